// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A global setting kept by the {@link PropertyManager} under "category/name". */
public class GlobalProperty {
    private final String category;
    private final String name;
    private final String defaultValue;
    private final List<GlobalPropertyListener> listeners = new CopyOnWriteArrayList<GlobalPropertyListener>();

    public GlobalProperty(String category, String name, String defaultValue) {
        this.category = category;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getValue() { return PropertyManager.getValue(category, name, defaultValue); }
    public void setValue(String value) {
        String old = getValue();
        PropertyManager.setValue(category, name, value);
        if (old == null ? value != null : !old.equals(value))
            for (GlobalPropertyListener l : listeners) l.globalPropertyChanged(this, old, value);
    }
    public void addPropertyListener(GlobalPropertyListener listener) { listeners.add(listener); }
}
