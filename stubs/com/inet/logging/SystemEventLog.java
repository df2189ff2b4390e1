// Stand-in for the plugin server's API: events of the server's life, logged to the console.
package com.inet.logging;

public enum SystemEventLog {
    ServerRestarted;

    public void log() {
        System.out.println("[system event] " + name());
    }
}
