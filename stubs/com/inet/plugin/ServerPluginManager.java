// Stand-in for the plugin server's API: keeps the extensions that plugins register, by type.
package com.inet.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerPluginManager {

    private final Map<Class<?>, List<Object>> extensions = new HashMap<>();

    public <T> void register(Class<T> type, T extension) {
        extensions.computeIfAbsent(type, key -> new ArrayList<>()).add(extension);
    }

    public <T> List<T> get(Class<T> type) {
        return extensions.getOrDefault(type, List.of()).stream().map(type::cast).toList();
    }
}
