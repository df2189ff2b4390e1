// Stand-in for the plugin server's API: holds the current configuration (configuration.properties in the base
// directory) and tells the listeners of each change.
package com.inet.config;

import com.inet.classloader.BaseLocator;
import com.inet.lib.util.IOFunctions;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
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
            try {
                File baseDirectory = IOFunctions.getFile(BaseLocator.getBaseDirectory().getURL());
                current = new Configuration(new File(baseDirectory, "configuration.properties"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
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
