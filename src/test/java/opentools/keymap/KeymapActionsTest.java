/*
 * Checks that binding an action when the editor keymap changes lets Ctrl+D in a new editor reach
 * that action. A listener on EditorManager's "keymap" property calls KeymapActions.bindAction, and
 * the change is fired. The editor's focused input map and action map are then looked up for the
 * stroke. Running the action found there, with the editor as source, must hand the editor to the
 * action and leave Ctrl+D as its accelerator.
 */
package opentools.keymap;

import static org.junit.Assert.*;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import opentools.productivity.KeymapDefinitions;

import org.junit.Test;

/** A plug-in action gets its shortcut on the "keymap" change and runs when the key is pressed. */
public class KeymapActionsTest {

    /**
     * Records the pane that getEditorTarget yields, so the test can see where the action ran; the
     * ID is stored under KeystrokeRegistry.ACTION_ID_KEY as well as being the action name.
     */
    static class TestAction extends EditorAction {
        EditorPane target;
        TestAction() {
            super("Easy.JavaDoc");
            putValue(KeystrokeRegistry.ACTION_ID_KEY, "Easy.JavaDoc");
        }
        public void actionPerformed(ActionEvent e) {
            target = getEditorTarget(e);
        }
    }

    @Test
    public void boundStrokeRunsTheActionInTheEditor() {
        final TestAction action = new TestAction();
        EditorManager.addPropertyChangeListener("keymap", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                KeymapActions.bindAction(action, KeymapDefinitions.getInstance());
            }
        });
        EditorManager.fireKeymapChanged();

        // The editor is created only after the keymap change has been fired and the action bound.
        EditorPane pane = EditorManager.createEditor(null);
        KeyStroke ctrlD = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK);
        // The lookup JComponent.processKeyBinding does for a key pressed in the focused editor.
        Object key = pane.getInputMap(JComponent.WHEN_FOCUSED).get(ctrlD);
        Action bound = pane.getActionMap().get(key);
        assertSame(action, bound);
        bound.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null));
        assertSame(pane, action.target);
        // Binding also sets the action's accelerator to the stroke it was bound to.
        assertEquals(ctrlD, action.getValue("Accelerator"));
    }
}
