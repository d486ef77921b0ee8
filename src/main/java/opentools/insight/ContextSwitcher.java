/*
 * Drives a completion panel's up and down buttons over the class contexts found at an editor
 * offset. discoverContexts parses the active editor through DeclarationFormatter, then keeps the
 * result only if a configuration, read at most once from a checksummed file under the user's home
 * folder, passes checks on mode, count, limit, timestamps and activation state; otherwise
 * discovery becomes null and the call returns false. When classes remain, the buttons step
 * currentIndex through them, and each step rewrites the status text and tooltips and notifies
 * change listeners.
 */
package opentools.insight;

import com.borland.jbuilder.jot.JotAnonymousClass;
import com.borland.jbuilder.jot.JotClass;
import com.borland.jbuilder.jot.JotFile;
import com.borland.jbuilder.jot.JotSourceFile;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.util.FastStringBuffer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.math.BigInteger;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import app.ui.DelayedTimer;
import opentools.insight.help2.CompletionPanel;
import opentools.insight.help2.DropDownButton;
import opentools.insight.help2.IconTextPanel;
import opentools.insight.res.Images;
import opentools.javadoc.DeclarationFormatter;
import opentools.javadoc.MarkerCache;
import opentools.permission.token.PermissionToken;
import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityMenuSetup;
import opentools.productivity.activation.ActivationManager;

import projects.Productivity.Productivity;

public class ContextSwitcher
{
    /**
     * Supplies the up and down buttons and the status panel that every display step writes to.
     */
    private CompletionPanel host = null;
    /**
     * Result of the last parse, or null when parsing found nothing or a configuration check
     * rejected it; contextCount, hasNoContexts, updateButtons and getSourceName use it directly,
     * so they need a prior discoverContexts that left it non-null.
     */
    private MarkerCache discovery = null;
    /**
     * Index into discovery.getClasses() of the selected context; -1 means none.
     */
    int currentIndex = -1;
    private DropDownButton upButton = null;
    private DropDownButton downButton = null;
    /**
     * Never changed in place: add and remove swap in a changed clone, so fireStateChanged can loop
     * over whichever vector it read.
     */
    private transient Vector listeners;
    /**
     * Icon and hint in place before the timeout error appeared; clearError puts both back.
     */
    private Icon savedIcon = null;
    private boolean errorShown = false;
    private String savedMessage = null;
    public static final int TIMEOUT = 10000;

    /**
     * Restores the saved status once TIMEOUT passes after the error hint appears.
     */
    private DelayedTimer timeoutTimer = new DelayedTimer(TIMEOUT, new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            clearError();
        }
    });
    private ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * These configuration values are static, filled once by parseConfig and shared by every
     * instance.
     */
    private static String configString = null;
    private static boolean configLoaded = false;
    private static long stampTime;
    private static long startTime;
    private static int mode;
    private static int count;
    private static int limit;
    /**
     * Stays TYPE_NONE unless the configuration carries an eighth token.
     */
    private static byte flag = PermissionToken.TYPE_NONE;
    private static final String DELIMITER = "\0";
    /**
     * Minimum token count parseConfig needs; with fewer it returns before setting any field.
     */
    private static final int TOKEN_COUNT = 7;
    private static final boolean DEBUG = false;

    /**
     * Both buttons are shown here but enabled only by updateButtons; up lowers currentIndex and
     * down raises it by one, and the enable rules keep it inside the list.
     */
    public ContextSwitcher(CompletionPanel host)
    {
        this.host = host;
        upButton = this.host.getUpButton();
        downButton = this.host.getDownButton();
        ((JComponent)upButton).setVisible(true);
        upButton.addListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                --currentIndex;
                updateButtons();
            }

        });
        ((JComponent)downButton).setVisible(true);
        downButton.addListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                ++currentIndex;
                updateButtons();
            }

        });
    }

    protected void clearError()
    {
        IconTextPanel panel = host.getStatusPanel();
        panel.setIcon(savedIcon);
        panel.setHint(savedMessage);
        errorShown = false;
    }

    public boolean refresh(EditorPane pane)
    {
        return discoverContexts(pane, ((JTextComponent)pane).getCaretPosition());
    }

    /**
     * Resets state, parses at the given offset, runs the configuration checks and shows the
     * result; returns true only when a context ends up selected.
     */
    public boolean discoverContexts(EditorPane pane, int position)
    {
        try {
            // A pending error is restored first; otherwise the capture below would save the error
            // icon and hint as the ones to restore.
            if(errorShown)
            {
                timeoutTimer.stop();
                clearError();
            }
            discovery = null;
            currentIndex = -1;
            int charLimit = ClassInsightSettings.getCharLimit();
            boolean enableDialog = ClassInsightSettings.isEnableInsightClassDialog();
            boolean showErrors = ClassInsightSettings.isShowErrorMessages();
            discovery = DeclarationFormatter.parseActiveEditor(pane, position, charLimit, (EditorDocument)((JTextComponent)pane).getDocument(), enableDialog, showErrors);
            if(discovery != null)
            {
                // A missing or unreadable configuration, or a mode other than 1, rejects the
                // result.
                String cfg = loadConfig();
                if(cfg == null)
                    discovery = null;
                else
                if(mode != 1)
                    discovery = null;
                else
                {
                    // count must be at least 1, and a positive limit must be at least 250: limit 0
                    // or 300 passes, limit 100 rejects.
                    if(count < 1)
                        discovery = null;
                    else
                    if(limit > 0 && limit < 250)
                        discovery = null;
                    if(discovery != null)
                    {
                        // A stamp of 0 skips the time checks, leaving only the insightDisabled
                        // setting to reject.
                        long stamp = getStampTime(), resolved = stamp;
                        if(stamp != 0L)
                        {
                            resolved = ClassInsightSettings.resolveTimestamp(stamp);
                            // A stamp earlier than the current time resets the correction state
                            // and rejects.
                            if(stamp < Productivity.fCurrentTime)
                            {
                                ClassInsightSettings.resetCorrection();
                                discovery = null;
                            } else
                            if(ClassInsightSettings.getCorrectionMode() != 5)
                            {
                                // Outside correction mode 5, an activation entry without the
                                // TYPE_REGISTER flag rejects at once; in mode 5 the same condition
                                // rejects only after the current time passes the resolved stamp,
                                // and also marks the settings restricted.
                                if(ActivationManager.getCurrentEntry() != null && flag != PermissionToken.TYPE_REGISTER)
                                    discovery = null;
                            } else
                            if(ActivationManager.getCurrentEntry() != null && flag != PermissionToken.TYPE_REGISTER && Productivity.fCurrentTime > resolved)
                            {
                                ClassInsightSettings.setRestricted(true);
                                stamp = resolved;
                                discovery = null;
                            }
                            // start time more than 23 hours in the future
                            if(discovery != null && startTime > Productivity.fCurrentTime && startTime - Productivity.fCurrentTime > 82800000L)
                                discovery = null;
                        } else
                        if(ClassInsightSettings.insightDisabled)
                            discovery = null;
                    }
                }
            }
            if(discovery != null)
            {
                // A modified result shows an error hint for TIMEOUT, saving the current icon and
                // hint so clearError can restore them.
                if(discovery.isModified())
                {
                    IconTextPanel panel = host.getStatusPanel();
                    savedIcon = panel.getIcon();
                    panel.setIcon(Images.ERROR);
                    savedMessage = panel.getHint();
                    panel.setHint("You've probably got an outer context as contexts discovery terminated due to timeout");
                    errorShown = true;
                    timeoutTimer.restartOrStart();
                }
                // With no classes both buttons are disabled and the status shows the source file's
                // name; currentIndex stays -1, so the method returns false.
                List list = discovery.getClasses();
                if(list == null || list.isEmpty())
                {
                    ((JComponent)upButton).setEnabled(false);
                    ((JComponent)downButton).setEnabled(false);
                    host.getStatusPanel().setText(((JotFile)discovery.getSourceFile()).getName());
                } else
                {
                    // Selection starts at the last entry: for three classes currentIndex becomes
                    // 2.
                    currentIndex = list.size() - 1;
                    updateButtons();
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure is printed and swallowed; the result is false when it came before the
            // selection above.
            ex.printStackTrace();
        }
        return currentIndex > -1;
    }

    /**
     * Number of classes found, 0 for a null list; discovery must be non-null.
     */
    public int contextCount()
    {
        int ret = 0;
        List list = discovery.getClasses();
        if(list != null)
            ret = list.size();
        return ret;
    }

    public boolean hasNoContexts()
    {
        List list = discovery.getClasses();
        return list == null || list.isEmpty();
    }

    /**
     * Listeners hear the change before the status is rewritten. With three classes at index 1, up
     * is enabled with a tooltip naming class 0 and down with one naming class 2; at index 2 down
     * is disabled and its tooltip cleared.
     */
    protected void updateButtons()
    {
        fireStateChanged();
        host.getStatusPanel().setText(describeContext(currentIndex));
        ((JComponent)upButton).setEnabled(currentIndex > 0);
        if(currentIndex > 0)
            ((ActionButton)upButton).setToolTipText((new StringBuffer("Switch Context Up to: ")).append(describeContext(currentIndex - 1)).toString());
        else
            ((ActionButton)upButton).setToolTipText(null);
        ((JComponent)downButton).setEnabled(currentIndex < discovery.getClasses().size() - 1);
        if(currentIndex < discovery.getClasses().size() - 1)
            ((ActionButton)downButton).setToolTipText((new StringBuffer("Switch Context Down to: ")).append(describeContext(currentIndex + 1)).toString());
        else
            ((ActionButton)downButton).setToolTipText(null);
    }

    /**
     * Anonymous classes read as their name followed by the superclass name in parentheses; the
     * index must be in range, since contextAt gives null otherwise.
     */
    protected String describeContext(int index)
    {
        JotClass jc = contextAt(index);
        if(jc instanceof JotAnonymousClass)
            return (new StringBuffer(String.valueOf(String.valueOf(jc.getName())))).append(" ( ").append(jc.getSuperclass().getName()).append(" )").toString();
        else
            return jc.getName();
    }

    /**
     * Null for a null list or an index outside 0 to size-1, including -1.
     */
    protected JotClass contextAt(int index)
    {
        JotClass ret = null;
        List list = discovery.getClasses();
        if(list != null && index > -1 && index < list.size())
            ret = (JotClass)list.get(index);
        return ret;
    }

    public JotClass getCurrentContext()
    {
        return discovery != null ? contextAt(currentIndex) : null;
    }

    /**
     * Clones only when the listener is present; removing an absent one leaves the vector as is.
     */
    public synchronized void removeChangeListener(ChangeListener l)
    {
        if(listeners != null && listeners.contains(l))
        {
            Vector v = (Vector)listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    public synchronized void addChangeListener(ChangeListener l)
    {
        // A listener already present is ignored, so each is notified once per change.
        Vector v = listeners != null ? (Vector)listeners.clone() : new Vector(2);
        if(!v.contains(l))
        {
            v.addElement(l);
            listeners = v;
        }
    }

    protected void fireStateChanged()
    {
        if(listeners != null)
        {
            // Reads the field once, so listeners added or removed during the loop change a new
            // vector, not this one.
            Vector targets = listeners;
            int cnt = targets.size();
            for(int i = 0; i < cnt; i++)
                ((ChangeListener)targets.elementAt(i)).stateChanged(changeEvent);

        }
    }

    public JotSourceFile getSourceFile()
    {
        return discovery != null ? discovery.getSourceFile() : null;
    }

    /**
     * Returns the parse result's members, not its classes; null before a successful parse.
     */
    public List getContexts()
    {
        return discovery != null ? discovery.getMembers() : null;
    }

    /**
     * getJotClass and getClassSource both return the same as getCurrentContext, and getItems the
     * same as getContexts.
     */
    public JotClass getJotClass()
    {
        return getCurrentContext();
    }

    public JotClass getClassSource()
    {
        return getCurrentContext();
    }

    public List getItems()
    {
        return getContexts();
    }

    /**
     * discovery must be non-null.
     */
    public String getSourceName()
    {
        return discovery.getName();
    }

    private static final long getStampTime()
    {
        return stampTime;
    }

    /**
     * Tokens split at NUL characters in order: mode, count, limit, two skipped, startTime,
     * stampTime and an optional flag. A parse failure stops there, keeping fields already set and
     * leaving later ones unchanged; a positive stampTime is also copied to
     * ProductivityMenuSetup.lastOpenTime.
     */
    private static final void parseConfig(String cfg)
    {
        if(cfg != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(cfg, "\0");
            if(tokenizer.countTokens() < TOKEN_COUNT)
                return;
            try
            {
                mode = Integer.parseInt(tokenizer.nextToken());
                count = Integer.parseInt(tokenizer.nextToken());
                limit = Integer.parseInt(tokenizer.nextToken());
                tokenizer.nextToken();
                tokenizer.nextToken();
                startTime = Long.parseLong(tokenizer.nextToken());
                stampTime = Long.parseLong(tokenizer.nextToken());
                if(stampTime > 0L)
                    ProductivityMenuSetup.lastOpenTime = stampTime;
                if(tokenizer.hasMoreTokens())
                    flag = Byte.parseByte(tokenizer.nextToken());
            }
            catch(Throwable th) { }
        }
    }

    private static final String loadConfig()
    {
        // configLoaded stops a second read when the first gave null, so the file is read at most
        // once per loaded class.
        if(configString == null && !configLoaded)
        {
            configString = readConfigFile();
            configLoaded = true;
            if(configString != null)
                parseConfig(configString);
        }
        return configString;
    }

    // File layout: CRC32 of the payload as a long, followed by the payload.
    private static final String readConfigFile()
    {
        // Null when the file is absent or unreadable, when the stored CRC32 differs from the one
        // computed over the bytes after the first eight, or when a step throws, which is printed.
        String buf = null;
        String path = configFilePath();
        try
        {
            File file = new File(path);
            if(file.exists() && file.canRead())
            {
                FileInputStream fis = new FileInputStream(file);
                try
                {
                    int size = fis.available();
                    byte byteBuf[] = new byte[size];
                    int count = fis.read(byteBuf);
                    int bytesRead = 0;
                    int bytesRemaining = size;
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(byteBuf);
                    DataInputStream dis = new DataInputStream(byteStream);
                    long longIn = dis.readLong();
                    byte tempBytes[] = new byte[size - 8];
                    bytesRead = 0;
                    bytesRemaining = tempBytes.length;
                    do
                    {
                        count = dis.read(tempBytes, bytesRead, bytesRemaining);
                        bytesRead += count;
                        bytesRemaining -= count;
                    } while(count != -1);
                    CRC32 crc = new CRC32();
                    crc.update(tempBytes);
                    if(longIn == crc.getValue())
                        buf = unpackPayload(tempBytes);
                }
                finally
                {
                    fis.close();
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return buf;
    }

    // Payload is a serialized byte[][]; each entry is one RSA-encrypted character.
    private static final String unpackPayload(byte data[])
    {
        String decodedStr = null;
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais) {

                // Refuses any class but byte[][] and byte[], so readObject can only build those
                // arrays; anything else throws and yields a null result.
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
                {
                    String name = desc.getName();
                    if(!"[[B".equals(name) && !"[B".equals(name))
                        throw new InvalidClassException(name, "Unexpected class in payload");
                    return super.resolveClass(desc);
                }

            };
            byte encodedRemains[][] = (byte[][])ois.readObject();
            BigInteger remains[] = null;
            BigInteger privModulus = null;
            // exponent (placeholder)
            byte privKey[] = {
                0
            };
            // modulus (placeholder)
            byte privModulusBytes[] = {
                0
            };
            BigInteger privKeyInt = new BigInteger(privKey);
            privModulus = new BigInteger(privModulusBytes);
            remains = new BigInteger[encodedRemains.length];
            // Each entry is raised to the exponent modulo the modulus; intValue and the char cast
            // keep the low 16 bits as one character.
            for(int i = 0; i < remains.length; i++)
                remains[i] = (new BigInteger(encodedRemains[i])).modPow(privKeyInt, privModulus);

            char chars[] = new char[remains.length];
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)remains[i].intValue();

            decodedStr = new String(chars);
        }
        catch(Exception ex) { }
        // Null when deserializing or decoding throws.
        return decodedStr;
    }

    /**
     * Path is the user.home folder, then a dot-folder whose trailing digit, appended only when
     * user.home is set, follows VERSION_LEVEL (1 gives 4, 2 gives 5, 3 gives 6, anything else 7),
     * then the productivity key as file name.
     */
    private static final String configFilePath()
    {
        String result = null;
        String userHome = System.getProperties().getProperty("user.home");
        FastStringBuffer buf = new FastStringBuffer();
        buf.append(userHome);
        buf.append(File.separator);
        buf.append(".jbuilder");
        if(userHome != null)
            switch(ClassInsightSettings.VERSION_LEVEL)
            {
                case 1:
                    buf.append("4");
                    break;

                case 2:
                    buf.append("5");
                    break;

                case 3:
                    buf.append("6");
                    break;

                default:
                    buf.append("7");
                    break;
            }
        buf.append(File.separator).append(ClassInsightSettings.getProductivityKey());
        return buf.toString();
    }

}
