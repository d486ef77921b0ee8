package app.ui;

import javax.swing.ImageIcon;

public class ImageLoader {
    public static ImageIcon loadIcon(String sPath) {
        ImageIcon imgIcon = null;
        // Resolved through this class's loader (the plug-in's), so a path without a leading slash
        // is taken relative to app/ui. A missing resource prints a message and returns null.
        java.net.URL url = ImageLoader.class.getResource(sPath);
        if (url == null) {
            System.err.println("Can't load image from resource " + sPath);
        } else {
            imgIcon = new ImageIcon(url);
        }

        return imgIcon;
    }

    static Class loadClass(String sName) {
        Class ret = null;
        try {
            ret = Class.forName(sName);
        } catch (ClassNotFoundException klassCastEx) {
            throw new NoClassDefFoundError(klassCastEx.getMessage());
        }
        return ret;
    }

    static Class stringClass;
}
