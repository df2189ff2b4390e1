// Stand-in for the plugin server's API: the kind of veto against the server's start.
package com.inet.plugin.veto;

public enum VetoType {
    StartVetoed
}
