// Stand-in for the plugin server's API: told when the server's start has finished.
package com.inet.plugin;

import com.inet.plugin.veto.VetoType;

public interface ServerPluginManagerListener {
    void vetoFinished(VetoType vetoType);
}
