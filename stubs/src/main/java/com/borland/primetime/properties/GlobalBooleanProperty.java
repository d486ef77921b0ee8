// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

public class GlobalBooleanProperty extends GlobalProperty {
    public GlobalBooleanProperty(String category, String name, boolean defaultValue) {
        super(category, name, String.valueOf(defaultValue));
    }
    public boolean getBoolean() { return "true".equals(getValue()); }
    public void setBoolean(boolean value) { setValue(String.valueOf(value)); }
}
