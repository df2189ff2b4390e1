/*
 * Restores a backed-up configuration at startup and then keeps that backup up to date. When the
 * plugin is constructed, it asks ConfigStoreChangeManager for a stored configuration whose marker
 * differs from the live one. If there is one, it copies those values into the current
 * configuration, flushes them and exits the process with the exit code from the "restart.exitcode"
 * system property. Once the veto phase finishes with no veto, it registers a
 * ConfigStoreChangeManager, which writes the backup file right away and again after later changes.
 */
package com.inet.automaticconfigrestore;

import com.inet.classloader.I18nMessages;
import com.inet.config.Configuration;
import com.inet.config.ConfigurationManager;
import com.inet.logging.LogManager;
import com.inet.logging.SystemEventLog;
import com.inet.plugin.PluginInfo;
import com.inet.plugin.ServerPlugin;
import com.inet.plugin.ServerPluginManager;
import com.inet.plugin.ServerPluginManagerListener;
import com.inet.plugin.veto.VetoType;

import java.util.Properties;
import java.util.prefs.BackingStoreException;

import javax.annotation.Nullable;

/**
 * This is the server plugin entry point. It mapps the 'ServerPlugin' to the
 * given plugin id and provides the basic methods to react to the Plugins
 * lifecycle.
 *
 */
@PluginInfo(id = "configuration.automaticconfigrestore", dependencies = "", optionalDependencies = "", packages = "", group = "samples", version = "25.10.198", icon = "com/inet/maintenance/automaticconfigrestore/auto_config_restore_48.png", flags = "")
public class AutomaticConfigRestoreServerPlugin implements ServerPlugin {

    public static final I18nMessages MSG = new I18nMessages("com.inet.automaticconfigrestore.structure.i18n.ConfigStructure",
            AutomaticConfigRestoreServerPlugin.class);

    /**
     * Creates a new instance.
     */
    public AutomaticConfigRestoreServerPlugin() {
        // This is null when the backup file is missing or unreadable, or when its marker equals
        // the live configuration's marker, so a restore only happens when the two have diverged.
        Properties storedConfiguration = ConfigStoreChangeManager.getStoredConfiguration();
        if (storedConfiguration == null) {
            return;
        }
        Configuration current = ConfigurationManager.getInstance().getCurrent();
        // Keys in the backup overwrite the live ones, while live keys that are absent from the
        // backup are left untouched.
        current.putAll(storedConfiguration);
        try {
            // The restored values are persisted before the exit, so that they are still present
            // when the server starts again.
            current.flush();
            int restartExitCode = Integer.valueOf(System.getProperty("restart.exitcode"));
            SystemEventLog.ServerRestarted.log();
            LogManager.getConfigLogger().status("Restarting server due to automatic configuration restorement!");
            System.exit(restartExitCode);
        } catch (BackingStoreException ex) {
            // If the flush fails, the process does not exit and keeps running with the merged
            // values in memory only.
            LogManager.getConfigLogger().debug(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerExtension(ServerPluginManager spm) {
        spm.register(ServerPluginManagerListener.class, new ServerPluginManagerListener() {

            @Override
            public void vetoFinished(@Nullable VetoType vetoType) {
                // A null veto type is the only case that registers the listener, so any veto
                // leaves the backup unchanged.
                if (vetoType == null) {
                    ConfigurationManager.getInstance().addConfigurationChangeListener(new ConfigStoreChangeManager());
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(ServerPluginManager spm) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restart() {
    }
}
