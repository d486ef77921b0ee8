/*
 * Editor action that shows a help hint popup for Java code at the caret, after permission and
 * settings checks pass and no member popup was open. In symbol scope it tries a hint for the file
 * position first. In member scope it goes straight to the declaration parsed at the caret. If that
 * member hint fails, it retries with an inherited declaration: the supertype of a class, a
 * matching superclass constructor, or a matching supertype method. All display goes through the
 * shared HintManager, aligned with setAlignment(-1) and anchored at the caret offset.
 */
package opentools.insight.hint;

import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotConstructor;
import com.borland.jbuilder.jot.JotMarker;
import com.borland.jbuilder.jot.JotMethod;
import com.borland.jbuilder.jot.JotType;
import com.borland.jbuilder.node.JBProject;
import com.borland.jbuilder.node.JavaFileNode;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Node;

import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;

import opentools.codegen.StubGenerator;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;
import opentools.javadoc.MemberDescriptor;
import opentools.insight.help.HelpPanel;
import opentools.permission.FeaturePermission;
import opentools.permission.PermissionProvider;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;
import opentools.productivity.activation.LicenseChecker;

/**
 * Action for displaying hint of symbol at a certain position inside the editor.
 */

public class InsightHelpAction extends EditorAction implements PermissionProvider {
	private static final boolean legacyFlag = false;
	protected FeaturePermission actionId;
	/**
	 * True tries the position-based hint first; false goes straight to member hints, with a retry
	 * on failure.
	 */
	protected boolean symbolScope = true;
	private final static boolean verbose = true;
	private final static boolean trace = false;

	public InsightHelpAction(String actionName, String actionGroupName) {
		this(actionName, actionGroupName, true);
	}
	public InsightHelpAction(String actionName, String actionGroupName, boolean symbolScope) {
		super(actionName);
		this.symbolScope =  symbolScope;
		this.putValue(SHORT_DESCRIPTION, symbolScope ? "Help.Insight" : "Help.Insight.OnMember");
		this.putValue(LONG_DESCRIPTION, symbolScope ?
							"Displays hint with help for symbol at caret position." :
							"Displays hint with help for member at caret position.");
		this.putValue("ActionGroup", actionGroupName);
		this.putValue("com.softamis.opentools.ActionID", actionName);

		actionId =new FeaturePermission(actionName, 4L);
	}

	public FeaturePermission getPermission() {
		return(actionId);
	}

    public void actionPerformed(ActionEvent e) {
    	// check the activation status of the tool
		if (!(ProductivityActions.actionList.implies(actionId) && ClassInsightSettings.isLshEnabled())) return;
		if (ClassInsightSettings.FLAG_B && !LicenseChecker.checkLicense()) return;
	    // a popup that is still visible gets hidden instead
	    if (!MemberPopupMonitor.hidePopup(Browser.getActiveBrowser())) {
	        long startTime = 0;
	        EditorPane editorPane = getEditorTarget(e);
        	if (editorPane != null) {
           	    showHint(editorPane, editorPane.getCaretPosition());
            }
	    }
    }

	public void showHint(EditorPane editor, int loc) {
		Browser browser = Browser.getActiveBrowser();
		if ( browser == null ) return;
		Node node = browser.getActiveNode();
		// Only Java files inside a JBProject are handled; any other node does nothing.
		if (node instanceof JavaFileNode && node.getProject() instanceof JBProject) {
			JavaFileNode jfNode = (JavaFileNode) node;
			JBProject project = (JBProject) jfNode.getProject();
			if (symbolScope) {
				if (!showNodeHint(browser, jfNode, editor, loc)) {
					HelpPanel panel = getHintManager().getHintPanel();
					// fall back to the member hint
					if (panel.isLoading()) {
						showMemberHint(browser, project, editor, loc, false);
					}
				}
			} else {
				showMemberHint(browser, project, editor, loc, true);
			}

		}
	}
	public void resetHint() {
		getHintManager().hide();
	}
	public HintManager getHintManager() {
		return(HintManager.getInstance());
	}
	protected boolean showNodeHint(Browser browser, JavaFileNode node, EditorPane editor, int loc) {
		try {
			HintManager mgr = getHintManager();
			// A popup that is already showing is not replaced: the call yields false without
			// asking for a new hint. Panel type 1 is used here.
			if (!mgr.getShowing() && mgr.showHintAt(browser, editor, node,  editor.getLineNumber(loc), editor.getColumnNumber(loc), 1)) {
				mgr.setAlignment(-1);
				mgr.showAtOffset(editor, loc);
				return(true);
			}
 		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return(false);
	}


	protected void showMemberHint(Browser browser, JBProject project, EditorPane editor, int loc, boolean showFail) {
		Object target = findTarget(editor, loc);
		// The retry runs only when the first attempt failed and showFail is set. It uses panel
		// type 1 instead of 2 through the member flag.
		if (!showHintFor(target, editor, loc, project, false) && showFail) {
			Object retry = resolveTarget(target, project);
            showHintFor(retry,editor, loc, project, true);
		}
	}

	protected boolean showHintFor(Object target, EditorPane editor, int loc, JBProject project, boolean member) {
		boolean success = false;
		if (target != null) {
			MemberDescriptor desc = MemberDescriptor.fromObject(target);
			HintManager mgr = getHintManager();
			if (mgr.showSymbolHint(project, desc.className, desc.memberName, desc.parameterTypeNames, member ? 1 : 2)) {
				success = true;
				mgr.setAlignment(-1);
				mgr.showAtOffset(editor, loc);
			}
		}
		return(success);
	}

	protected Object findTarget(EditorPane editor, int loc) {
		JotMarker target = null;
		int lineBound = ClassInsightSettings.getCharLimit();
		boolean dialog = ClassInsightSettings.isEnableInsightClassDialog();
		boolean clear = ClassInsightSettings.isShowErrorMessages();
		// Parsing is bounded by the configured character limit and takes the dialog and
		// error-message settings. The last marker in the resulting cache is taken as the symbol at
		// the caret, or null when no cache comes back.
		MarkerCache cache = DeclarationFormatter.parseActiveEditor(editor, loc, lineBound, (EditorDocument)editor.getDocument(), dialog, clear);
		if (cache != null) {
			target = cache.getLastMarker();
		}
		return (target);
	}

	protected Object resolveTarget(Object target, JBProject project) {
		Object retry = null;
		if (target != null) {
			// For an interface, the retry target is its first super-interface; for a class, its
			// superclass. With neither, retry stays null.
			if ((target instanceof JotClass)) {
				JotClass jotClass = (JotClass) target;
				if (jotClass.isInterface()) {
					JotType[] ifs = jotClass.getInterfaces();
					if (ifs.length > 0) {
						retry = ifs[0].getJotClass();
					}
				} else if (jotClass.getSuperclass() != null)  {
					retry = jotClass.getSuperclass().getJotClass();
				}
			} else if (target instanceof JotMethod) {
				JotMethod jotMethod = (JotMethod) target;
				if (jotMethod.getDeclaringClass() != null) {
					JotType zuper = jotMethod.getDeclaringClass().getSuperclass();
					if ((StubGenerator.isConstructor(jotMethod))) {
						if (zuper != null && zuper.getJotClass() != null) {
							JotConstructor[] cons = zuper.getJotClass().getDeclaredConstructors();
							// Superclass constructors are scanned from the last one, and the first
							// one with a matching signature wins.
							for (int i = cons.length - 1; i >= 0; i--) {
									JotConstructor con = cons[i];
									if (StubGenerator.sameSignature(con, jotMethod, true)) {
										retry = con;
										break;
									}
							}
						}
					} else {
						JotClass decl = jotMethod.getDeclaringClass();
						JotMethod[] methods = StubGenerator.getAllMethods(decl, project.getJotPackages(), false);
						for (int k = methods.length - 1; k >= 0; k--) {
							JotMethod meth = methods[k];
							boolean sameSig = StubGenerator.sameSignature(meth, jotMethod);
							// skip methods declared by the class itself
							boolean differenceFound = !meth.getDeclaringClass().getName().equals(decl.getName());
							// The first inherited match becomes retry, and if it is non-abstract
							// the search ends at once. If it is abstract, the next match ends the
							// search and replaces retry only when that match's declaring class is
							// an interface. Example: abstract A.m then interface I.m gives I.m;
							// abstract A.m then class B.m keeps A.m.
							if (sameSig && differenceFound) {
								if (retry != null) {
									if ((meth.getDeclaringClass().isInterface())) {
										retry = meth;
									}
									break;
								} else {
									retry = meth;
								}
								// stop at the first non-abstract match
								if (retry != null && !Modifier.isAbstract(meth.getModifiers())) {
									break;
								}
							}
						}
					}
				}
			}
		}
		return retry;
	}
}
