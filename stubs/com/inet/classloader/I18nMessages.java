// Stand-in for the plugin server's API: a plugin's translated messages (nothing here reads one).
package com.inet.classloader;

public class I18nMessages {
    public I18nMessages(String bundleName, Class<?> owner) {
    }
}
