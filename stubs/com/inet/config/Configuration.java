// Stand-in for the plugin server's API: a configuration, kept in a properties file as its store.
package com.inet.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;

public class Configuration {

    private final Properties properties = new Properties();

    private final File store;

    public Configuration(File store) {
        this.store = store;
        try (InputStream input = new FileInputStream(store)) {
            properties.load(input);
        } catch (IOException e) {
            // nothing stored yet
        }
    }

    public String get(ConfigKey key) {
        return properties.getProperty(key.getKey(), key.defaultValue);
    }

    public void put(ConfigKey key, String value) {
        properties.setProperty(key.getKey(), value);
        ConfigurationManager.getInstance().fireChanged(this);
    }

    public void putAll(Properties values) {
        properties.putAll(values);
        ConfigurationManager.getInstance().fireChanged(this);
    }

    public Properties getProperties() {
        return (Properties) properties.clone();
    }

    public void flush() throws BackingStoreException {
        try (OutputStream output = new FileOutputStream(store)) {
            properties.store(output, null);
        } catch (IOException e) {
            throw new BackingStoreException(e);
        }
    }
}
