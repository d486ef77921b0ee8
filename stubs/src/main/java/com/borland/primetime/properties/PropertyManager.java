// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.properties;

import com.borland.primetime.vfs.Url;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Keeps the global settings in {@value #SETTINGS_DIR}/{@value #SETTINGS_FILE} under the user's home
 * (saved on every change) and shows the options dialogs built from the registered property groups.
 */
public class PropertyManager {
    public static final String SETTINGS_DIR = ".productivity-host";
    public static final String SETTINGS_FILE = "settings.properties";
    private static final List<PropertyGroup> GROUPS = new CopyOnWriteArrayList<PropertyGroup>();
    private static Properties settings;
    private static File settingsFile;

    public static Url getInstallRootUrl() { return new Url(new File(System.getProperty("user.dir"))); }
    public static Url getSettingsRootUrl() { return new Url(settingsDir()); }
    public static void registerPropertyGroup(PropertyGroup group) {
        GROUPS.add(group);
        group.initializeProperties();
    }

    /** Stand-in wiring: a stored global value, or defaultValue. */
    public static synchronized String getValue(String category, String name, String defaultValue) {
        return load().getProperty(category + "/" + name, defaultValue);
    }

    /** Stand-in wiring: stores a global value (null removes it) and saves the settings file. */
    public static synchronized void setValue(String category, String name, String value) {
        Properties p = load();
        if (value == null) p.remove(category + "/" + name); else p.setProperty(category + "/" + name, value);
        settingsFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            p.store(out, "global settings");
        } catch (IOException e) {
            System.err.println("Can't save " + settingsFile + ": " + e);
        }
    }

    /**
     * Stand-in wiring: the modal options dialog with the page of every registered group for the
     * topic (null: IDE options, the editor topic: editor options, a project: its properties).
     * OK writes every page back once all are valid. Returns whether OK was chosen.
     */
    public static boolean showPropertyDialog(Component parent, String title, Object topic) {
        Window owner = parent == null ? null : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, title, JDialog.ModalityType.APPLICATION_MODAL);
        final JTabbedPane tabs = new JTabbedPane();
        final List<PropertyPage> pages = new ArrayList<PropertyPage>();
        for (PropertyGroup group : GROUPS) {
            try {
                PropertyPageFactory factory = group.getPageFactory(topic);
                if (factory == null) continue;
                PropertyPage page = factory.createPropertyPage();
                if (page == null) continue;
                page.readProperties();
                tabs.addTab(factory.getPageName(), factory.getPageIcon(), page, factory.getDescription());
                pages.add(page);
            } catch (Throwable t) {
                System.err.println("Options page of " + group.getClass().getName() + " failed: " + t);
                t.printStackTrace();
            }
        }
        final boolean[] ok = {false};
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            for (PropertyPage page : pages)
                if (!page.isPageValid()) {
                    tabs.setSelectedComponent(page);
                    return;
                }
            for (PropertyPage page : pages) page.writeProperties();
            ok[0] = true;
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        dialog.getContentPane().add(pages.isEmpty() ? new JLabel("  No options pages are registered for this topic.  ") : tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setSize(Math.max(dialog.getWidth(), 520), Math.max(dialog.getHeight(), 380));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return ok[0];
    }

    private static File settingsDir() { return new File(System.getProperty("user.home"), SETTINGS_DIR); }

    private static Properties load() {
        File file = new File(settingsDir(), SETTINGS_FILE);
        if (settings == null || !file.equals(settingsFile)) {
            settingsFile = file;
            settings = new Properties();
            if (file.isFile())
                try (InputStream in = new FileInputStream(file)) {
                    settings.load(in);
                } catch (IOException e) {
                    System.err.println("Can't read " + file + ": " + e);
                }
        }
        return settings;
    }
}
