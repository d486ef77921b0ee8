// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.jbuilder.insight.java;

import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalIntegerProperty;
import java.awt.Color;
import javax.swing.event.ChangeListener;

public class JavaInsightSettings {
    public static JavaInsightSettings getInstance() { return null; }
    public GlobalBooleanProperty CUSTOM_MEMBER_DISPLAY;
    public GlobalBooleanProperty SHOW_ERROR_MESSAGES;
    public JavaInsightSettings.SynthOption MEMBER_FOREGROUND;
    public JavaInsightSettings.SynthOption MEMBER_BACKGROUND;
    public JavaInsightSettings.SynthOption MEMBER_SELECTION_FOREGROUND;
    public JavaInsightSettings.SynthOption MEMBER_SELECTION_BACKGROUND;
    public JavaInsightSettings.SynthOption MEMBER_FONTFAMILY;
    public GlobalIntegerProperty MEMBER_FONTSIZE;
    public void addChangeListener(ChangeListener a0) { }
    public void removeChangeListener(ChangeListener a0) { }
    public static class SynthOption {
        public Color getColor() { return null; }
        public String getString() { return null; }
    }
}
