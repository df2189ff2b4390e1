// Stand-in for the plugin server's API: the server's base directory, given by the system property "base.directory"
// (default: the working directory).
package com.inet.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseLocator {

    public static BaseLocator getBaseDirectory() {
        return new BaseLocator();
    }

    public URL getURL() throws MalformedURLException {
        return new File(System.getProperty("base.directory", ".")).getAbsoluteFile().toURI().toURL();
    }
}
