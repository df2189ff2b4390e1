// Example start: does the plugin server's part for the plugin, and no more.
package com.inet.plugin;

import com.inet.automaticconfigrestore.AutomaticConfigRestoreServerPlugin;
import com.inet.config.Configuration;
import com.inet.config.ConfigurationManager;

import java.util.Properties;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public class ExampleServer {

    public static void main(String[] args) throws Exception {
        ServerPlugin plugin = new AutomaticConfigRestoreServerPlugin();
        ServerPluginManager spm = new ServerPluginManager();
        plugin.registerExtension(spm);
        plugin.init(spm);
        for (ServerPluginManagerListener listener : spm.get(ServerPluginManagerListener.class)) {
            listener.vetoFinished(null);
        }

        Properties changes = new Properties();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            changes.setProperty(pair[0], pair[1]);
        }
        Configuration current = ConfigurationManager.getInstance().getCurrent();
        if (!changes.isEmpty()) {
            current.putAll(changes);
        }
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        current.flush();
        System.out.println(current.getProperties());
    }
}
