/*
 * Base for help windows whose subclasses map an int key to a help topic and a topic name.
 * showHelpForKey sends keys without a name to showHelpTopic. That method shows zip topics in a new
 * dialog or in the active browser, depending on ClassInsightSettings.VERSION_LEVEL. The dialog
 * fields are static, so all instances share one current dialog and one list of earlier dialogs.
 */
package opentools.help;

import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.help.ZipHelpTopic;
import com.borland.primetime.ide.Browser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

import opentools.productivity.ClassInsightSettings;

public abstract class HelpWindowManager {
    private final static boolean DEBUG = false;

    protected static JDialog helpDialog = null;
    protected static ArrayList openDialogs = new ArrayList();

    public abstract HelpTopic getHelpTopic(int i);

    public abstract String getTopicName(int i);

    /**
     * Dialogs that own no windows are disposed and dropped from the list. Null entries are skipped
     * and stay in the list.
     */
    protected static void closeUnusedDialogs() {
        Iterator iterator = openDialogs.iterator();

        while (iterator.hasNext()) {
            JDialog dialog = (JDialog) iterator.next();
            // Dispose dialogs that no longer own any windows
            if (dialog != null && dialog.getOwnedWindows().length == 0) {
                dialog.dispose();
                iterator.remove();
            }
        }
    }

    protected static JDialog openNewDialog() {
        closeUnusedDialogs();

        // The previous dialog moves into the list (it is null on the first call), and the new one
        // becomes current. The current dialog is therefore checked for disposal only on a later
        // call.
        JDialog prevDialog = helpDialog;
        openDialogs.add(prevDialog);

        helpDialog = new JDialog(Browser.getActiveBrowser());
        return helpDialog;
    }
    
    public void showHelpTopic(int key) {
        HelpTopic helpTopic = getHelpTopic(key);
        if (helpTopic != null) {
            // Null topics and topics other than ZipHelpTopic are ignored.
            if (helpTopic instanceof ZipHelpTopic) {
                // Versions below 4 show the topic in a separate dialog
                if (ClassInsightSettings.VERSION_LEVEL < 4)
                    ((ZipHelpTopic)helpTopic).show(openNewDialog());
                else
                    ((ZipHelpTopic)helpTopic).show(Browser.getActiveBrowser());
            }
        }
    }


    public void showHelpForKey(int key) {
       String tName = getTopicName(key);
       
       if (tName == null)
           showHelpTopic(key);

       else {
           // A named key with a topic throws UnsupportedOperationException; a named key whose
           // topic is null does nothing.
           HelpTopic tTopic = getHelpTopic(key);

           if (tTopic != null) {
               throw new UnsupportedOperationException("showJBuilderHelpWithTree(int aKey)");
           }
       }
       
    }
    
    
    protected static DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode aStartNode, 
								  String aText) {

        // Searches the children depth first; the start node's own text is never compared. A
        // child's trimmed toString must equal aText exactly, and the first match in that order
        // wins. A null start node or no match returns null.
        DefaultMutableTreeNode lFoundNode = null;
        if (aStartNode != null){
            Enumeration e = aStartNode.children();

            while (e.hasMoreElements()) {
                DefaultMutableTreeNode lNextNode = (DefaultMutableTreeNode) 
		    e.nextElement();
                if (aText.equals(lNextNode.toString().trim()))
                    return (lNextNode);
                
                // This node has children
                if (lNextNode.getChildCount() > 0){
                    lFoundNode = findTreeNode(lNextNode, aText);
                    if (lFoundNode != null)
                        return lFoundNode;
                }
            }
        }
        return null;
    }
}
