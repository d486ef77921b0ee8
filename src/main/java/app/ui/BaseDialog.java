/*
 * Base dialog that reports how it was closed through an integer result code. Closing the window,
 * or pressing Escape in any focusable component, sets RESULT_CANCEL and hides the dialog. Showing
 * it attaches the Escape handler across the content tree and a resize listener that snaps the size
 * back inside optional minimum and maximum bounds. The static showInFrame path wraps a panel in a
 * modal dialog, packs, centres and shows it, reads the result once the show returns and disposes
 * it. A static table shared by all dialogs keeps per-key don't-show-again flags.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class BaseDialog extends JDialog implements java.awt.event.WindowListener {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_OTHER = 3;
    /**
     * Every constructor registers the dialog as its own window listener, which is what drives the
     * result codes on open and close.
     */
    public BaseDialog() {
        super();
        registerWindowListener();
    }
    public BaseDialog(java.awt.Frame owner) {
        super(owner);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Frame owner, boolean modal) {
        super(owner, modal);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Frame owner, String title) {
        super(owner, title);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Dialog owner) {
        super(owner);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Dialog owner, boolean modal) {
        super(owner, modal);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Dialog owner, String title) {
        super(owner, title);
        registerWindowListener();
    }
    public BaseDialog(java.awt.Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        registerWindowListener();
    }


    private void registerWindowListener() {
        addWindowListener(this);
    }

    private void unregisterWindowListener() {
        removeWindowListener(this);
    }

    /**
     * Escape listeners go only to components in the content pane at this moment, so components
     * added while visible get none. For a modal dialog super.setVisible(true) blocks until the
     * dialog is hidden.
     */
    public void setVisible(boolean b) {
        final Container cont = getContentPane();
        setKeyListenerRecursive(cont, b);
        if (b) {
            addComponentListener(resizeListener);
        } else {
            removeComponentListener(resizeListener);
        }
        super.setVisible(b);
    }

    public boolean isEscapeEnabled() {
        return escapeEnabled;
    }
    public void setEscapeEnabled(boolean value) {
        escapeEnabled = value;
    }
    /**
     * Resize events from other components are ignored.
     */
    public void onResized(ComponentEvent e) {
        if (e.getSource() != this) return;
        enforceBounds();
    }

    /**
     * Minimum is applied before maximum, so maximum wins when they conflict. Example: size 300x100
     * with minimum 200x150 and maximum 250x400 becomes 250x150. setSize runs only on change, so
     * the resize event it triggers finds the size in range and stops there.
     */
    protected void enforceBounds() {

        Dimension dim = getSize();
        int nWidth = dim.width;
        int nHeight = dim.height;
        Dimension dimMinimum = getMinimumBound();
        Dimension dimMaximum = getMaximumBound();

        if (dimMinimum != null) {
            if (nWidth < dimMinimum.width) nWidth = dimMinimum.width;
            if (nHeight < dimMinimum.height) nHeight = dimMinimum.height;
        }
        if (dimMaximum != null) {
            if (nWidth > dimMaximum.width) nWidth = dimMaximum.width;
            if (nHeight > dimMaximum.height) nHeight = dimMaximum.height;
        }

        if ((dim.width != nWidth) || (dim.height != nHeight)) {
            dim = new Dimension(nWidth, nHeight);
            setSize(dim);
        }
    }

    /**
     * Limits against the component's own getMinimumSize and getMaximumSize rather than the bound
     * fields, again minimum first.
     */
    protected Dimension clampDimension(Dimension dim) {
        int width = dim.width;
        int height = dim.height;
        Dimension minLimit = getMinimumSize();
        Dimension maxLimit = getMaximumSize();

        if (minLimit != null) {
            if (width < minLimit.width) width = minLimit.width;
            if (height < minLimit.height) height = minLimit.height;
        }
        if (maxLimit != null) {
            if (width > maxLimit.width) width = maxLimit.width;
            if (height > maxLimit.height) height = maxLimit.height;
        }
        return new Dimension(width, height);
    }

    /**
     * The new bound is clamped to the dialog's size limits and applied to the current size at
     * once.
     */
    public void setMinimumBound(Dimension dim) {
        minimumBound = clampDimension(dim);
        enforceBounds();
    }

    public Dimension getMinimumBound() {
        return minimumBound;
    }

    public void setMaximumBound(Dimension dim) {
        maximumBound = clampDimension(dim);
        enforceBounds();
    }

    public Dimension getMaximumBound() {
        return maximumBound;
    }

    public int getResult() {
        return result;
    }
    public void setResult(int val) {
        result = val;
    }

    /**
     * Checks only direct children of the content pane and stops at the first that reports invalid;
     * true when none implement Validatable.
     */
    public boolean validateChildren() {
        boolean bOK = true;
        Container cont = getContentPane();
        for (int i = 0; i < cont.getComponentCount(); i++) {
            Component c = cont.getComponent(i);
            if (c instanceof BaseDialog.Validatable) {
                bOK = ((BaseDialog.Validatable)c).checkValid();
                if (!bOK) break;
            }
        }
        return bOK;
    }

    /**
     * windowOpened fires only on the first showing, so later showings start with the result left
     * by the previous close.
     */
    public void windowOpened(WindowEvent e) {
        setResult(RESULT_NONE);
    }

    /**
     * Hides without disposing, so the caller can still read the result.
     */
    public void windowClosing(WindowEvent e) {
        setResult(RESULT_CANCEL);
        setVisible(false);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
    /**
     * When java.vm.version is present and does not start with "1.4", the content and root panes
     * are emptied and detached before the normal dispose; otherwise only super.dispose runs.
     */
    public void dispose() {
        unregisterWindowListener();
        boolean bPre14 = true;
        String sVer = System.getProperties().getProperty("java.vm.version");
        if ((sVer != null) && (!sVer.startsWith("1.4"))) bPre14 = false;
        if (!bPre14) {
            final JRootPane rp = getRootPane();
            if (rp != null) {
                Container cont = getContentPane();
                if (cont != null) {
                    cont.removeAll();
                    cont.setLayout(null);
                }
                rp.setDefaultButton(null);
                rp.setLayout(null);
                rp.removeAll();
                setRootPane(null);
            }
        }
        super.dispose();
    }

    public static boolean isHidden(String sType) {
        return !shouldShow(sType);
    }

    /**
     * True unless setDontShowAgain was called for sType more recently than clearDontShowAgain. The
     * table is a static Hashtable, so sType must be non-null and the flags are shared by every
     * dialog.
     */
    public static boolean shouldShow(String sType) {
        boolean bSet = true;
        if (dontShowFlags.containsKey(sType)) bSet = !((Boolean)dontShowFlags.get(sType)).booleanValue();
        return bSet;
    }

    public static void setDontShowAgain(String sType) {
        dontShowFlags.put(sType, new Boolean(true));
    }

    public static void clearDontShowAgain(String sType) {
        dontShowFlags.put(sType, new Boolean(false));
    }

    /**
     * Uses the current size, so call it after pack. Example: a 400x300 dialog on a 1920x1080
     * screen lands at (760, 390).
     */
    public void centerOnScreen() {
        Dimension dsiz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension siz = getSize();
        setLocation((dsiz.width - siz.width) / 2, (dsiz.height - siz.height) / 2);
    }

    public boolean isFixedSizeOnLinux() {
        return notResizable && OnLinux;
    }

    /**
     * On Linux a false value is only recorded and not passed to the window. pack then pins both
     * bounds to the preferred size, so enforceBounds undoes any resize. Elsewhere, and for true,
     * the window setting changes as usual.
     */
    public void setResizable(boolean value) {
        notResizable = !value;
        if (value || !isFixedSizeOnLinux()) {
            super.setResizable(value);
        }
    }

    /**
     * Listeners go only on focus-traversable components, the ones that receive key events, but
     * containers are walked regardless.
     */
    protected void setKeyListenerRecursive(Component c, boolean bAssign) {
        if (c == null) return;
        if (c.isFocusTraversable()) {
            if (bAssign) {
                c.addKeyListener(escapeKeyListener);
            } else {
                c.removeKeyListener(escapeKeyListener);
            }
        }
        if (c instanceof Container) {
            Component[] ca = ((Container)c).getComponents();
            for (int i = 0; i < ca.length; i++) {
                setKeyListenerRecursive(ca[i], bAssign);
            }
        }
    }

    /**
     * In fixed-size mode both bounds become the same clamped preferred size.
     */
    public void pack() {
        super.pack();
        if (isFixedSizeOnLinux()) {
            maximumBound = clampDimension(getPreferredSize());
            minimumBound = maximumBound;
        }
    }

    /**
     * Walks up the parent chain; null when there is no Frame ancestor.
     */
    public static java.awt.Frame getOwnerFrame(final Component cmp) {
        Component c = cmp;
        Frame f = null;
        while (c != null) {
            if (c instanceof Frame) {
                f = (Frame)c;
                break;
            }
            c = c.getParent();
        }
        return f;
    }

    /**
     * Ignored for null. The fresh text field is used only to reach its keymap.
     */
    public void makeDefaultButton(JButton btn) {

        if (btn != null) {
            btn.setDefaultCapable(true);
            getRootPane().setDefaultButton(btn);
            // remove Enter from string keymap
            new JTextField().getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        }
    }

    /**
     * getFrameForComponent falls back to JOptionPane's shared root frame when cmp has no Frame
     * ancestor.
     */
    public static int showInComponent(Component cmp,
                                      String sTitle,
                                      JPanel contentPanel) {
        return showInFrame(JOptionPane.getFrameForComponent(cmp), sTitle, contentPanel);
    }

    /**
     * Always modal, and disposed in finally even if showing fails.
     */
    public static int showInFrame(Frame frm,
                                  String sTitle,
                                  JPanel contentPanel) {
        BaseDialog dlg = new BaseDialog(frm, sTitle, true);
        try {
            return showAndGetResult(dlg, contentPanel);
        } finally {
            dlg.dispose();
        }
    }

    /**
     * The panel goes into the BorderLayout centre, and a ShowFocusListener moves focus into it
     * once shown, or into the content pane when there is no panel. Blocking until close depends on
     * dlgPlug being modal. Any exception is printed and RESULT_NONE returned.
     */
    public static int showAndGetResult(BaseDialog dlgPlug, JPanel contentPanel) {
        int nRet = BaseDialog.RESULT_NONE;
        try {
            if (contentPanel != null) {
                dlgPlug.getContentPane().add(contentPanel, BorderLayout.CENTER);
                dlgPlug.addComponentListener(new ShowFocusListener(contentPanel));
            } else {
                dlgPlug.addComponentListener(new ShowFocusListener(dlgPlug.getContentPane()));
            }

            dlgPlug.pack();
            dlgPlug.centerOnScreen();
            dlgPlug.setVisible(true);
            nRet = dlgPlug.getResult();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nRet;
    }

    protected int result = RESULT_NONE;
    private Dimension minimumBound;
    private Dimension maximumBound;
    protected boolean escapeEnabled = true;
    private ComponentListener resizeListener = new ResizeListener(this);
    private boolean shown = false;
    private static Hashtable dontShowFlags = new Hashtable();
    /**
     * Evaluated once per instance from os.name, ignoring case.
     */
    protected  boolean OnLinux = "Linux".equalsIgnoreCase(System.getProperty("os.name"));
    protected boolean notResizable = false;

    /**
     * A single listener instance shared by every component it is attached to, so the removal in
     * setVisible(false) matches it.
     */
    protected KeyListener escapeKeyListener = new EscapeKeyListener(this);

    /**
     * Content-pane children implement this so validateChildren can ask them to check their input.
     */
    public interface Validatable {
        boolean checkValid();
    }
}
