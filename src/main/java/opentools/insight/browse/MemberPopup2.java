/*
 * Implements a filterable popup listing the members of the class at the caret, or the classes of
 * the file when no class context is found. canComplete resolves the class context through a
 * ContextSwitcher. collectMembers gathers and sorts the members into the shared members list, and
 * computeResults installs the list model and applies the typed prefix through filterList. Context
 * changes recollect and refilter through ContextChangeListener, while typing refilters via
 * updateResults. Subclasses decide which items are accepted and what accepting the selection does.
 */
package opentools.insight.browse;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotClassSource;
import com.borland.jbuilder.jot.JotField;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotNames;
import com.borland.jbuilder.jot.JotParseException;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import opentools.timeout.JavaTreeNavigator;
import opentools.timeout.keymap.TimeoutKeyBinding;
import opentools.help.JavaDocHelp;
import opentools.javadoc.HintBuilder;
import opentools.javadoc.MemberDescriptor;
import opentools.codegen.StatusMessages;
import opentools.insight.CompletionAction;
import opentools.insight.ContextSwitcher;
import opentools.insight.hint.HintManager;
import opentools.insight.help2.CompletionPanel;
import opentools.insight.help2.HelpTarget;
import opentools.insight.help2.InsightPopup;
import opentools.insight.help2.MemberCellRenderer;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.activation.LicenseChecker;

public abstract class MemberPopup2 extends CompletionAction implements ListSelectionListener {

    // Bit flags selecting which kinds of members are listed
    public static final int MODE_CLASSES = 0x1;

    public static final int MODE_METHODS = 0x2;

    public static final int MODE_FIELDS = 0x4;

    /**
     * MODE_ALL (value 7) lists methods, constructors, fields and inner classes, plus file classes
     * when there is no context.
     */
    public static final int MODE_ALL = MODE_CLASSES | MODE_METHODS | MODE_FIELDS;

    /**
     * Tracks the class context at the caret; it is refreshed in canComplete, and its change events
     * drive ContextChangeListener.
     */
    private ContextSwitcher classLocator = new ContextSwitcher(panel);

    /**
     * Bit mask of MODE_ flags; a kind of member is collected only if its bit is set.
     */
    private int memberKinds = MODE_ALL;

    /**
     * Becomes true once computeResults has installed the list model and renderer; the context
     * listener refilters only after that, since filterList casts the model to DefaultListModel.
     */
    protected boolean populated = false;

    /**
     * Shared list rebuilt by collectMembers and read by filterList; null until the first
     * collection.
     */
    protected List members = null;

    public MemberPopup2(String name, String groupName) {

        this(name, groupName, MODE_ALL);
        // Only the two-argument constructor hides the options panel; the three-argument one leaves
        // it as configured.
        panel.getOptionsPanel().setVisible(false);
    }

    public MemberPopup2(String name, String groupName, int category) {

        super(name);
        memberKinds = category;
        setSuppressed(false);
        // The popup listens to its own list so each selection change updates the displayed text.
        panel.getList().addListSelectionListener(this);
        classLocator.addChangeListener(new ContextChangeListener(this));
        panel.getAcceptButton().addListener(new AcceptListener(this));
        panel.getCloseButton().addListener(new CloseListener(this));
        putValue("com.softamis.opentools.ActionID", name);
        putValue("ActionGroup", groupName);
        putValue(Action.SHORT_DESCRIPTION, name);
        panel.setHelpDelegate(new MemberHelpBinding(this));
    }

    protected boolean shouldCommitOnEnter() {
        return canInsert();
    }

    protected boolean shouldCommitOnClick() {
        return canInsert();
    }

    public void actionPerformed(ActionEvent event) {

        // With FLAG_B set, the popup opens only when the license check passes; otherwise it opens
        // unconditionally.
        if (ClassInsightSettings.FLAG_B) {
            if (isFeatureEnabled()) {
                super.actionPerformed(event);
            }
        } else {
            super.actionPerformed(event);
        }
    }

    private final boolean isFeatureEnabled() {
        return LicenseChecker.checkLicense();
    }

    protected boolean computeResults() {

        boolean result = true;

        try {
            // Model and renderer are installed once, on the first computation.
            if (!populated) {
                panel.getList().setModel(new DefaultListModel());
                panel.getList().setCellRenderer(new MemberCellRenderer(this));
                populated = true;
            }

            // Members are recollected here only when the item source has no contexts; otherwise
            // the list gathered on the last context change is reused.
            if (getItemSource().hasNoContexts()) {
                collectMembers();
            }

            // Fails when nothing was ever collected, or when the list is empty with no context; an
            // empty list with a context still opens the popup.
            if (members == null
                    || (members.isEmpty() && getItemSource().hasNoContexts())) {
                result = false;
            } else {
                currentWord = prefix;
                filterList(prefix);
                // The flag is raised while the field text is replaced by code and reset in
                // finally, so it cannot stay set if setText throws.
                updatingText = true;
                try {
                    JTextComponent editor = panel.getInputField();
                    editor.setText(prefix);
                    if (prefix != null) {
                        editor.setCaretPosition(prefix.length());
                        // Selecting the whole prefix lets the next keystroke replace it.
                        editor.select(0, prefix.length());
                    }
                } finally {
                    updatingText = false;
                }
            }
        } catch (Exception e) {
            // Any failure only prints the trace and reports that no results were computed.
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Collects the members of the current class, or the classes of the file when there is no
     * class context.
     */

    protected void collectMembers() {
        beforeCollect();
        try {

            // The list is replaced before parsing, so a parse error leaves it empty or partly
            // filled rather than null.
            members = new ArrayList();

            JotClass jotClass = getItemSource().getCurrentContext();

            // Process members if we found a context
            if (jotClass != null) {
                if ((memberKinds & MODE_METHODS) == MODE_METHODS) {
                    addItems(members, jotClass.getDeclaredMethods());
                }
                if ((memberKinds & MODE_FIELDS) == MODE_FIELDS) {
                    addItems(members, jotClass.getDeclaredFields());
                }
                if ((memberKinds & MODE_CLASSES) == MODE_CLASSES) {
                    addItems(members, HintBuilder.getInnerClasses((JotClassSource) jotClass));
                }
                // Methods, fields and inner classes are sorted together by display name before
                // constructors are added.
                Collections.sort(members, nameComparator);

                if ((memberKinds & MODE_METHODS) == MODE_METHODS) {
                    // Constructors are inserted from index 0 in declaration order, ahead of the
                    // sorted members: constructors Foo() and Foo(int) with members size and add
                    // give Foo(), Foo(int), add, size.
                    addItemsFrom(members, jotClass.getDeclaredConstructors(), 0);
                }

            } else { // Contextless collections return class definitions

                JotFile file = classLocator.getSourceFile();
                JotClass[] tmp = (file != null) ? file.getClasses() : null;
                if (tmp != null && tmp.length > 0) {
                    // Without the MODE_CLASSES bit the contextless list stays empty.
                    if ((memberKinds & MODE_CLASSES) == MODE_CLASSES) {
                        addItems(members, tmp);
                        Collections.sort(members, nameComparator);
                    }
                }
            }

        } catch (JotParseException e) {
            // Parse errors appear in red on the status line; with error messages enabled, the
            // current node is also selected through JavaTreeNavigator.
            StatusMessages.setStatusText(
                    ((Throwable) e).getMessage(), Color.red, true);
            if (ClassInsightSettings.isShowErrorMessages()) {
                JavaTreeNavigator.selectCurrentNode(editor);
            }
        } finally {
            // Runs after success and after a parse error alike, so subclasses can pair it with
            // beforeCollect.
            afterCollect();
        }
    }

    protected void beforeCollect() {
    }

    protected void afterCollect() {
    }

    /**
     * Appends the accepted items at the end of the list.
     */
    protected void addItems(List list, Object objects[]) {
        addItemsFrom(list, objects, list.size());
    }

    /**
     * Accepted items are inserted one after another from start, keeping their array order, and
     * rejected items leave no gap. With start 0 and accepted c1, c2, the list begins c1, c2, then
     * its earlier contents.
     */
    protected void addItemsFrom(List list, Object objects[], int start) {
        int next = start;
        for (int i = 0; i < objects.length; i++) {
            if (acceptsItem(objects[i])) {
                list.add(next++, objects[i]);
            }
        }
    }

    protected abstract boolean acceptsItem(Object object);

    /**
     * Returns null for any object that is not a method, class or field; filterList drops such
     * items whenever the prefix is non-null.
     */
    protected String displayName(Object object) {
        String name = null;

        // calculate method names
        if (object instanceof JotMethod) {
            name = methodDisplayName((JotMethod) object);
        }

        else if (object instanceof JotClass) {
            name = JotNames.getShortClassName(((JotClass) object).getName());
        }

        else if (object instanceof JotField) {
            name = ((JotField) object).getName();
        }

        return name;
    }

    protected Comparator nameComparator = new DisplayNameComparator(this);

    /**
     * Fills the list with the members whose display name matches the prefix.
     */

    protected boolean filterList(String prefix) {

        boolean result = false;
        // Prefix mode matches only at the start of the name; otherwise the prefix may occur
        // anywhere in it.
        boolean startsWith = isPrefixMatch();

        boolean hasground = isIgnoreCase();

        // clear selection and model
        DefaultListModel model = (DefaultListModel) panel.getList().getModel();
        panel.getList().clearSelection();
        // Selection is cleared and the lead index reset before the model is emptied and refilled.
        panel.getList().getSelectionModel().setLeadSelectionIndex(0);
        model.clear();

        // loopThrough the other items and add the ones meeting the criteria
        if (members != null && !members.isEmpty()) {

            Iterator it = members.iterator();

            while (it.hasNext()) {

                Object item = it.next();
                String name = displayName(item);

                // A null prefix accepts every item, including those without a display name.
                boolean accept = (prefix == null);
                if (!accept && name != null) {
                    if (startsWith) {
                        // regionMatches compares only the first prefix.length() characters, so
                        // "get" matches "getName", and with ignore-case on "GET" does too; a
                        // prefix longer than the name fails.
                        accept = name.regionMatches(hasground, 0, prefix, 0, prefix.length());
                    } else {
                        if (hasground) {
                            // When ignoring case, contains mode lowercases both sides, so "NAME"
                            // matches "getName".
                            accept = name.toLowerCase().indexOf(prefix.toLowerCase()) != -1;
                        } else {
                            accept = name.indexOf(prefix) != -1;
                        }
                    }
                }

                if (accept) {
                    model.addElement(item);
                }
            }

            // True whenever there were members to filter, even if none matched.
            result = true;
            if (panel.isPreviewShown()) {
                panel.updatePreview();
            }

        }
        return result;
    }

    protected void refreshFilter(String prefix) {

        JList list = panel.getList();
        DefaultListModel model = (DefaultListModel) list.getModel();
        // Size is taken before filtering so the popup is resized only when the number of rows
        // changed.
        int originalSize = model.getSize();
        filterList(prefix);

        if (panel.getHelpWindow() != null && panel.getHelpWindow().isVisible() && originalSize != model.getSize()) {
            // show popup properly placed while taking empty cells out
            int height = panel.getHelpWindow().getSize().height;

            // Relayout and resizing to the preferred size let the window grow or shrink with the
            // row count; positionPopup receives the height from before the change.
            panel.relayout();
            panel.getHelpWindow().setSize(panel.getPreferredSize());
            positionPopup(height);
            panel.getHelpWindow().validate();
        }
    }

    protected void updateResults() {
        // Hides any hint, takes the typed text as the current word, then refilters and reselects.
        ensureInitialized();
        currentWord = panel.getInputField().getText();
        refreshFilter(currentWord);
        highlightMatches();
    }

    protected void highlightMatches() {

        // An empty or null word clears the selection. Otherwise, if any rows remain, the panel
        // selects a match using the same prefix and case rules as the filter.
        if ("".equals(currentWord) || currentWord == null) {
            panel.getList().clearSelection();
        } else if (panel.getList().getModel().getSize() > 0) {
            panel.selectMatch(currentWord, isPrefixMatch(), isIgnoreCase(), new DisplayNameProvider(this));
        }

    }

    protected void insertSingleResult() {
        acceptWithModifiers(0);
    }

    protected boolean shouldAutoInsert() {
        return false;
    }

    /**
     * Returns the auto setting rather than inspecting the list.
     */
    protected boolean hasSingleMatch() {
        return ClassInsightSettings.isAuto();
    }

    protected boolean canComplete() {

        boolean result = false;
        EditorPane editor = this.editor;
        // Without an editor nothing can complete.
        if (editor != null) {
            // A wait cursor shows while the context is refreshed, and the earlier cursor is
            // restored in finally even if refresh throws.
            Cursor save = editor.getCursor();
            try {
                editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                result = classLocator.refresh(editor);

                // When no context is found at the caret, a file with exactly one class is
                // re-resolved at that class's start position plus one. A file with several classes
                // still succeeds so the contextless path lists them, and a file with no classes
                // fails.
                if (!result) {
                    JotFile file = classLocator.getSourceFile();
                    if (file != null) {
                        if (file.getClasses().length == 1) {
                            result = classLocator.discoverContexts(editor, ((JotClassSource) file.getClasses()[0])
                                    .getStartPosition() + 1);
                        } else {
                            result = file.getClasses().length > 0;
                        }
                    }
                }
            } finally {
                editor.setCursor(save);
            }
        }
        return result;
    }

    protected boolean isPrefixMatch() {
        return ClassInsightSettings.isStartWith();
    }

    protected boolean isIgnoreCase() {
        return ClassInsightSettings.isIgnoreCase();
    }

    // Completion
    protected void setDisplayedText(String text) {

        // In contains mode the selected name is not written back into the displayed text.
        if (isPrefixMatch()) {
            super.setDisplayedText(text);
        }
    }

    public void valueChanged(ListSelectionEvent e) {

        // Events from other lists, and events on an empty list, are ignored.
        if (e.getSource() == panel.getList()) {
            if (panel.getList().getModel().getSize() > 0) {
                String name = displayName(panel.getList().getSelectedValue());
                if (name != null) {
                    setDisplayedText(name);
                }
            }
        }
    }

    public ContextSwitcher getItemSource() {
        return classLocator;
    }

    /**
     * Return an appropriate string representation for the supplied method.
     * 
     * @param method
     */
    protected String methodDisplayName(JotMethod method) {

        String name = null;

        // Constructors show the short name of the current context class, so every constructor of
        // Foo shows as Foo; with no context the name is null.
        if (isConstructor(method)) {
            if (getItemSource().getCurrentContext() != null) {
                name = JotNames.getShortClassName(getItemSource()
                        .getCurrentContext().getName());
            }
        } else {
            name = method.getName();
        }
        return name;
    }

    /**
     * Convenience method to identify constructors
     * 
     * @return true if this is a constructor otherwise return false
     */
    protected static boolean isConstructor(JotMethod method) {
        // A method counts as a constructor if it is named "<init>" or has the short name of its
        // declaring class.
        return method != null
                && (method.getName().equals("<init>") || method.getName().equals(
                        JotNames.getShortClassName(method.getDeclaringClass().getName())));
    }

    protected void clearResults() {
    }

    public int getPopupDelay() {
        return ClassInsightSettings.getHistoryOiLimit();
    }

    public boolean shouldPreviewSelection() {
        return ClassInsightSettings.isIncludeHistoryPackageIndex();
    }

    // List selection

    public void onListSelectionChanged() {
        ensureInitialized();
    }

    /**
     * Get the active JBProject node object
     * 
     * @return the active JBProject node object
     */
    protected JBProject getActiveJBProject() {
        Browser browser = Browser.getActiveBrowser();
        Project prj = browser.getActiveProject();
        // Null when the active project is not a JBProject.
        return prj instanceof JBProject ? (JBProject) prj : null;
    }

    public void onPreviewTimeout() {
        gotoSelectedDefinition();
    }

    protected void ensureInitialized() {
        // Hides the shared hint popup if it is showing; called before refiltering and on list
        // selection changes.
        InsightPopup tip = HintManager.getInstance();
        if (tip.getShowing()) {
            tip.hide();
        }
    }

    protected void gotoSelectedDefinition() {

        // Runs only while the popup is showing, with a selected item in a non-empty list.
        if (controller.getShowing() && panel.getList().getModel().getSize() > 0) {
            Object item = panel.getList().getSelectedValue();
            if (item != null) {
                MemberDescriptor md = MemberDescriptor.fromObject(item);
                // The hint is set up only if showSymbolHint found the member. It then appears at the
                // popup's right edge, with the panel's width, owned by the controller.
                HintManager tip = HintManager.getInstance();
                if (tip.showSymbolHint(getActiveJBProject(), md.className, md.memberName,
                        md.parameterTypeNames)) {
                    tip.getHintPanel().setDelegateMode(-1);
                    tip.setAlignment(panel.getWidth());
                    tip.setParentPopup(controller);
                    tip.show(panel, panel.getHelpWindow().getSize().width, 0);
                }
            }
        }
    }

    protected void updateButtons() {

        // The selection is re-highlighted after the inherited button update.
        super.updateButtons();
        highlightMatches();
    }

    static class ContextChangeListener implements ChangeListener {
        /**
         * On a context change, members are recollected. The list is refiltered and reselected only
         * once computeResults has installed the model, and any preview is hidden first.
         */
        public void stateChanged(ChangeEvent event) {
            // Recollection happens even before the first computeResults, so members are ready when
            // it runs.
            popup.collectMembers();
            if (popup.populated) {
                if (popup.panel.isPreviewShown()) {
                    popup.panel.setPreviewShown(false);
                }
                // Refilters with the word typed so far, then reselects its match.
                popup.refreshFilter(popup.currentWord);
                popup.highlightMatches();
            }

        }

        private final MemberPopup2 popup;

        ContextChangeListener(MemberPopup2 popup) {
            this.popup = popup;
        }

    }

    static class AcceptListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // acceptWithModifiers reads the list selection after this close, so closing must leave
            // the selection in place.
            popup.closePopup();
            popup.acceptWithModifiers(0);
        }
        private final MemberPopup2 popup;
        AcceptListener(MemberPopup2 popup) {
            this.popup = popup;
        }
    }

    static class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            popup.closePopup();
        }
        private final MemberPopup2 popup;
        CloseListener(MemberPopup2 popup) {
            this.popup = popup;
        }
    }

    static class MemberHelpBinding extends TimeoutKeyBinding {
        public void detach(HelpTarget target) {
            popup.popupTimer.stop();
            Object selected = popup.panel.getList().getSelectedValue();
            // With no selection the inherited behaviour applies; otherwise JavaDoc for the
            // selected member is shown by class, member name and parameter types.
            if(selected == null) {
                super.detach(target);
                return;
            }
            MemberDescriptor md = MemberDescriptor.fromObject(selected);
            JavaDocHelp.showHelpFor(md.className, md.memberName, md.parameterTypeNames);
        }
        public void attach(HelpTarget target) {
            // Shows the symbol hint for the selection, as the preview timeout does.
            popup.gotoSelectedDefinition();
        }
        MemberHelpBinding(MemberPopup2 popup) {
            this.popup = popup;
        }

        private final MemberPopup2 popup;
    }

    static class DisplayNameComparator implements Comparator {
        public int compare(Object first, Object second) {
            // Identical references compare equal without computing names.
            if (first == second) {
                return 0;
            }
            // String.compareTo orders by character code, so case matters: "Zeta" sorts before
            // "alpha".
            return popup.displayName(first).compareTo(popup.displayName(second));
        }
        private final MemberPopup2 popup;
        DisplayNameComparator(MemberPopup2 popup) {
            this.popup = popup;
        }
    }

    static class DisplayNameProvider implements CompletionPanel.NameProvider {
        public String getText(Object object) {
            // Lets the panel's match selection use the same names as filtering and sorting.
            return popup.displayName(object);
        }
        private final MemberPopup2 popup;
        DisplayNameProvider(MemberPopup2 popup) {
            this.popup = popup;
        }
    }
}
