package app.ui;

import javax.swing.ImageIcon;

public class ImageLoader {
    public static ImageIcon loadIcon(String sPath) {
        ImageIcon imgIcon = null;
        // Resolved through String's class, so a path without a leading slash is taken relative to
        // java/lang. Because String has no class loader, lookup goes to the system class loader. A
        // missing resource prints a message and returns null.
        java.net.URL url = (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getResource(sPath);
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
