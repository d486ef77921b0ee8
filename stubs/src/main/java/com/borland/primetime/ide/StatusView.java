// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.ide;

import java.awt.Color;

public class StatusView {
    public void setText(String a0) { }
    public void setText(String a0, Color a1) { }
    public void setHintText(String a0, boolean a1) { }
    public void setHintText(String a0, Color a1, boolean a2) { }
}
