// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.node.java;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.Icon;

/** Structure icons. The arrays are indexed by access: 0 private, 1 package, 2 protected, 3 public. */
public class JavaStructureIcons {
    private static final Color[] ACCESS = { new Color(200, 40, 40), new Color(40, 90, 200), new Color(210, 160, 20), new Color(30, 150, 60) };

    public static Icon ICON_PACKAGE = new Glyph('P', new Color(150, 110, 50));
    public static Icon[] ICONS_CLASS = set('C');
    public static Icon[] ICONS_INTERFACE = set('I');
    public static Icon[] ICONS_METHOD = set('m');
    public static Icon[] ICONS_CONSTRUCTOR = set('c');
    public static Icon[] ICONS_FIELD = set('f');

    private static Icon[] set(char kind) {
        Icon[] r = new Icon[ACCESS.length];
        for (int i = 0; i < r.length; i++) r[i] = new Glyph(kind, ACCESS[i]);
        return r;
    }

    /** A 16x16 shape per kind: square for classes, circle for methods, diamond for fields. */
    private static final class Glyph implements Icon {
        private final char kind;
        private final Color color;

        Glyph(char kind, Color color) { this.kind = kind; this.color = color; }

        public int getIconWidth() { return 16; }
        public int getIconHeight() { return 16; }
        public void paintIcon(Component c, Graphics g0, int x, int y) {
            Graphics2D g = (Graphics2D) g0.create();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            if (kind == 'm' || kind == 'c') {
                g.fillOval(x + 3, y + 3, 10, 10);
                if (kind == 'c') { g.setColor(Color.white); g.fillOval(x + 6, y + 6, 4, 4); }
            } else if (kind == 'f') {
                g.fillPolygon(new int[] { x + 8, x + 13, x + 8, x + 3 }, new int[] { y + 3, y + 8, y + 13, y + 8 }, 4);
            } else {
                g.fillRect(x + 2, y + 2, 12, 12);
                g.setColor(Color.white);
                g.drawString(String.valueOf(kind), x + 5, y + 12);
            }
            g.dispose();
        }
    }
}
