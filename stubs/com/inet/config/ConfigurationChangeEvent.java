// Stand-in for the plugin server's API: the change of one configuration.
package com.inet.config;

public class ConfigurationChangeEvent {

    private final Configuration changedConfiguration;

    private final boolean currentConfiguration;

    ConfigurationChangeEvent(Configuration changedConfiguration, boolean currentConfiguration) {
        this.changedConfiguration = changedConfiguration;
        this.currentConfiguration = currentConfiguration;
    }

    public Configuration getChangedConfiguration() {
        return changedConfiguration;
    }

    public boolean isCurrentConfiguration() {
        return currentConfiguration;
    }
}
