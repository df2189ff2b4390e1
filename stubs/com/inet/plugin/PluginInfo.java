// Stand-in for the plugin server's API: the annotation that describes a plugin to the server.
package com.inet.plugin;

public @interface PluginInfo {
    String id();

    String dependencies();

    String optionalDependencies();

    String packages();

    String group();

    String version();

    String icon();

    String flags();
}
