// Stand-in for the plugin server's API: the lifecycle that the server calls on a plugin.
package com.inet.plugin;

public interface ServerPlugin {
    void registerExtension(ServerPluginManager spm);

    void init(ServerPluginManager spm);

    void reset();

    void restart();
}
