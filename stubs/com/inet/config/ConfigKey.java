// Stand-in for the plugin server's API: the key of a configuration value, with its default.
package com.inet.config;

public class ConfigKey {

    private final String key;

    final String defaultValue;

    public ConfigKey(String key, String defaultValue, Class<?> type) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }
}
