// Stand-in for the plugin server's API: the configuration's logger, writing to the console.
package com.inet.logging;

public class LogManager {

    public static LogManager getConfigLogger() {
        return new LogManager();
    }

    public void status(String message) {
        System.out.println("[config] " + message);
    }

    public void debug(Throwable throwable) {
        throwable.printStackTrace(System.out);
    }

    public void error(Throwable throwable) {
        throwable.printStackTrace();
    }
}
