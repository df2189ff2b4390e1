// Stand-in for the plugin server's API: the configuration's logger, which writes to the console.
package com.inet.logging;

public class LogManager {

    private static final LogManager CONFIG_LOGGER = new LogManager();

    public static LogManager getConfigLogger() {
        return CONFIG_LOGGER;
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
