// Stand-in for the plugin server's API: holds the current configuration, stored in "configuration.properties" in
// the base directory (see BaseLocator), and tells the listeners of each change.
package com.inet.config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurationManager {

    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private final List<ConfigurationChangeListener> listeners = new CopyOnWriteArrayList<>();

    private Configuration current;

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    public synchronized Configuration getCurrent() {
        if (current == null) {
            current = new Configuration(new File(System.getProperty("base.directory", "."), "configuration.properties"));
        }
        return current;
    }

    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        listeners.add(listener);
    }

    void fireChanged(Configuration configuration) {
        ConfigurationChangeEvent event = new ConfigurationChangeEvent(configuration, configuration == getCurrent());
        for (ConfigurationChangeListener listener : listeners) {
            listener.configurationChanged(event);
        }
    }
}
