// Stand-in for the plugin server's API: a plugin's translated messages; it loads nothing, since nothing here reads a message.
package com.inet.classloader;

public class I18nMessages {
    public I18nMessages(String bundleName, Class<?> owner) {
    }
}
