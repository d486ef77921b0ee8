// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalIntegerProperty;
import com.borland.primetime.properties.GlobalProperty;
import com.borland.primetime.properties.GlobalPropertyListener;
import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The host's code-insight display settings (global properties of category "javainsight"). */
public class JavaInsightSettings {
    private static JavaInsightSettings instance;

    public static synchronized JavaInsightSettings getInstance() {
        if (instance == null) instance = new JavaInsightSettings();
        return instance;
    }

    public GlobalBooleanProperty CUSTOM_MEMBER_DISPLAY = new GlobalBooleanProperty("javainsight", "custom.member.display", false);
    public GlobalBooleanProperty SHOW_ERROR_MESSAGES = new GlobalBooleanProperty("javainsight", "show.error.messages", true);
    public JavaInsightSettings.SynthOption MEMBER_FOREGROUND = new SynthOption("member.foreground", "#000000");
    public JavaInsightSettings.SynthOption MEMBER_BACKGROUND = new SynthOption("member.background", "#ffffe1");
    public JavaInsightSettings.SynthOption MEMBER_SELECTION_FOREGROUND = new SynthOption("member.selection.foreground", "#ffffff");
    public JavaInsightSettings.SynthOption MEMBER_SELECTION_BACKGROUND = new SynthOption("member.selection.background", "#000080");
    public JavaInsightSettings.SynthOption MEMBER_FONTFAMILY = new SynthOption("member.fontfamily", "Dialog");
    public GlobalIntegerProperty MEMBER_FONTSIZE = new GlobalIntegerProperty("javainsight", "member.fontsize", 12);

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    private JavaInsightSettings() {
        GlobalPropertyListener l = new GlobalPropertyListener() {
            public void globalPropertyChanged(GlobalProperty p, String oldValue, String newValue) {
                ChangeEvent e = new ChangeEvent(JavaInsightSettings.this);
                for (ChangeListener c : listeners) c.stateChanged(e);
            }
        };
        GlobalProperty[] all = { CUSTOM_MEMBER_DISPLAY, SHOW_ERROR_MESSAGES, MEMBER_FOREGROUND, MEMBER_BACKGROUND,
            MEMBER_SELECTION_FOREGROUND, MEMBER_SELECTION_BACKGROUND, MEMBER_FONTFAMILY, MEMBER_FONTSIZE };
        for (GlobalProperty p : all) p.addPropertyListener(l);
    }

    public void addChangeListener(ChangeListener l) { listeners.add(l); }
    public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

    /** A colour ("#rrggbb") or text setting. */
    public static class SynthOption extends GlobalProperty {
        SynthOption(String name, String dflt) { super("javainsight", name, dflt); }

        public Color getColor() {
            try {
                return Color.decode(getValue().trim());
            } catch (RuntimeException e) {
                return null;
            }
        }
        public String getString() { return getValue(); }
    }
}
