/*
 * Keeps a properties-file backup of the current configuration in the base directory, in a file
 * named after CONFIGURATION_STORE_KEY. Each change to the current configuration stamps a
 * millisecond timestamp under that key, both in the live configuration and in the written copy.
 * The timestamp in the file therefore normally matches the live one. getStoredConfiguration treats
 * a mismatch as a sign that the live configuration is not what was last backed up, and returns the
 * file's contents for restoring. Writes run on the common ForkJoinPool, and an atomic flag
 * collapses bursts of changes into one pending write.
 */
package com.inet.automaticconfigrestore;

import com.inet.classloader.BaseLocator;
import com.inet.config.ConfigKey;
import com.inet.config.ConfigurationChangeEvent;
import com.inet.config.ConfigurationChangeListener;
import com.inet.config.ConfigurationManager;
import com.inet.lib.util.IOFunctions;
import com.inet.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

/**
 * listens to configuration changes, if found one, then store the current
 * configuration into a file.
 *
 */
public class ConfigStoreChangeManager implements ConfigurationChangeListener {

    private static final String CONFIGURATION_STORE_KEY = ".automatic.configuration.backup";

    private static final ConfigKey CONFIGURATION_KEY = new ConfigKey(CONFIGURATION_STORE_KEY, "", Long.class);

    /**
     * The flag is true from the moment a write is scheduled until its task starts, and change
     * events that arrive in that window schedule nothing.
     */
    private static final AtomicBoolean IS_STORING_CONFIGURATION = new AtomicBoolean(false);

    /**
     * Creates a instance and store the current configuration otherwise no
     * configuration will be available(if no configuration change happens).
     */
    public ConfigStoreChangeManager() {
        // The first write happens here, so a backup exists even if the configuration never
        // changes.
        storeConfigration(ConfigurationManager.getInstance().getCurrent().getProperties());
    }

    /**
     * Returns null when resolving the base directory throws an IOException.
     */
    @Nullable
    private static File getConfigurationFile() {
        try {
            URL baseURL = BaseLocator.getBaseDirectory().getURL();
            File baseFile = IOFunctions.getFile(baseURL);
            return new File(baseFile, CONFIGURATION_STORE_KEY);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void configurationChanged(ConfigurationChangeEvent event) {
        if (!event.isCurrentConfiguration()) {
            return;
        }
        // Only the caller that flips the flag from false to true schedules a write.
        if (IS_STORING_CONFIGURATION.compareAndSet(false, true)) {
            String value = "" + System.currentTimeMillis();
            ConfigurationManager.getInstance().getCurrent().put(CONFIGURATION_KEY, value);
            ForkJoinPool.commonPool().execute(() -> {
                synchronized (IS_STORING_CONFIGURATION) {
                    // The flag is cleared before the properties are read, so a change that arrives
                    // during the write schedules a fresh write with newer content.
                    IS_STORING_CONFIGURATION.set(false);
                    Properties configuration = event.getChangedConfiguration().getProperties();
                    // The same stamp goes into the written copy, for example "1000" in both, so
                    // that a later getStoredConfiguration sees them as equal and does not restore.
                    configuration.put(CONFIGURATION_KEY.getKey(), value);
                    storeConfigration(configuration);
                }
            });
        }
    }

    private void storeConfigration(Properties configuration) {
        // Each write replaces the whole file.
        try (OutputStream stream = new FileOutputStream(getConfigurationFile())) {
            configuration.store(stream, null);
        } catch (IOException ex) {
            LogManager.getConfigLogger().error(ex);
        }
    }

    /**
     * Checks if stored automatically configuration exist.
     * 
     * @return true if a stored configuration exist, otherwise false
     */
    public static boolean hasStoredConfiguration() {
        File configurationFile = getConfigurationFile();
        if (configurationFile == null || !configurationFile.exists()) {
            return false;
        }
        // An existing file whose marker equals the live marker still counts as having no stored
        // configuration.
        return getStoredConfiguration() != null;
    }

    /**
     * @return the saved configuration returns null if no configuration is
     *         stored or the saved configuration is the same as the current.
     */
    public static @Nullable Properties getStoredConfiguration() {
        Properties properties = new Properties();
        try (InputStream input = new FileInputStream(getConfigurationFile());) {
            properties.load(input);
            String marker = (String) properties.get(CONFIGURATION_KEY.getKey());
            // A missing marker, or one equal to the live marker, means there is nothing to
            // restore.
            if (marker == null || marker.contentEquals(ConfigurationManager.getInstance().getCurrent().get(CONFIGURATION_KEY))) {
                properties = null;
            }
        } catch (IOException e) {
            // A missing or unreadable file is treated the same as having no backup.
            properties = null;
        }

        return properties;
    }
}
