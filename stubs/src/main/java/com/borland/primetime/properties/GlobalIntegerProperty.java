// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

public class GlobalIntegerProperty extends GlobalProperty {
    private final int defaultValue;

    public GlobalIntegerProperty(String category, String name, int defaultValue) {
        super(category, name, String.valueOf(defaultValue));
        this.defaultValue = defaultValue;
    }
    public int getInteger() {
        try {
            return Integer.parseInt(getValue().trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
    public void setInteger(int value) { setValue(String.valueOf(value)); }
}
