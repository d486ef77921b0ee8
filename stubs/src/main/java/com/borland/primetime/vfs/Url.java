// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.vfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Url {
    public Url(String a0, String a1) {}
    public Url(String a0, String a1, String a2) {}
    public Url(String a0, String a1, String a2, String a3) {}
    public String getProtocol() { return null; }
    public String getHost() { return null; }
    public String getFile() { return null; }
    public String getFullName() { return null; }
    public String getName() { return null; }
    public String getFileExtension() { return null; }
    public String getAnchor() { return null; }
    public File getFileObject() { return null; }
    public URL toURL() { return null; }
    public Url getRelativeUrl(String a0) { return null; }
    public Url.SynthFilesystem getFilesystem() { return null; }
    public static class SynthFilesystem {
        public InputStream getInputStream(Url a0) throws IOException { return null; }
    }
}
