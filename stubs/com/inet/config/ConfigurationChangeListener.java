// Stand-in for the plugin server's API: told of each change of a configuration.
package com.inet.config;

public interface ConfigurationChangeListener {
    void configurationChanged(ConfigurationChangeEvent event);
}
