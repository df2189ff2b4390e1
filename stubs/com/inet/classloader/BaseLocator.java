// Stand-in for the plugin server's API: the server's base directory, given by the system property "base.directory"
// (default: the working directory).
package com.inet.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseLocator {

    private final URL url;

    private BaseLocator(URL url) {
        this.url = url;
    }

    public static BaseLocator getBaseDirectory() throws MalformedURLException {
        return new BaseLocator(new File(System.getProperty("base.directory", ".")).getAbsoluteFile().toURI().toURL());
    }

    public URL getURL() {
        return url;
    }
}
