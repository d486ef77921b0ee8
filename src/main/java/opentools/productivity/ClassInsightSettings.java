/*
 * Holds the plug-in's settings as static state, with nothing kept per instance. Global options are
 * IDE-wide properties, mostly under the "class.insight" group. Per-project options are string
 * properties on a JBProject, with booleans stored as "1" or "0". A shared property listener
 * forwards changes of a few global options to listeners registered through addPropertyListener2.
 * Other helpers keep run times and counters as comma-grouped numbers in properties of other
 * groups. initSettings must run first, because FIRST_RUN_TIME and VERSION_LEVEL feed the placement
 * time, the first-run value and the config directory.
 */
package opentools.productivity;

import com.borland.jbuilder.insight.java.JavaInsightSettings;
import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalIntegerProperty;
import com.borland.primetime.properties.GlobalProperty;
import com.borland.primetime.properties.GlobalPropertyListener;
import com.borland.primetime.util.FastStringBuffer;
import com.borland.primetime.util.Strings;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import opentools.productivity.options.ProductivityPropertyGroup;

import projects.Productivity.Productivity;

/**
 * Every member is static, so callers reach the settings through the class itself rather than
 * through an instance.
 */
public class ClassInsightSettings
{
  /**
   * Group name for all "class.insight" global properties and for every per-project key below, so
   * renaming it makes previously stored values unreachable.
   */
  public final static String PROPERTY_GROUP = "class.insight";
  /**
   * Appended to the BTL_LSH and FNL_LSH keys, so a different VERSION reads fresh keys that start
   * at their default of false.
   */
  public final static String VERSION = "1.0";
  public final static int MODE_SINGLE = 1;
  public final static int MODE_DOUBLE = 2;
  public final static int MODE_TRIPLE = 3;
  public final static int MODE_FIVE = 5;

  /**
   * Read through isUseInsight, which also applies the restricted override, rather than directly.
   */
  public final static GlobalBooleanProperty USE_INSIGHT = new GlobalBooleanProperty(PROPERTY_GROUP, "usei",true);
  public final static GlobalBooleanProperty USE_BASIC_INSIGHT = new GlobalBooleanProperty(PROPERTY_GROUP, "ubi",true);
  public final static GlobalBooleanProperty USE_CODE_INSIGHT = new GlobalBooleanProperty(PROPERTY_GROUP, "uci",true);

  public final static GlobalBooleanProperty PAK_IMPORTS = new GlobalBooleanProperty(PROPERTY_GROUP,"pakImports",true);
  public final static GlobalBooleanProperty IMPORT_CLASS = new GlobalBooleanProperty(PROPERTY_GROUP,"importClass",false);
  public final static GlobalBooleanProperty IMPORT_PACKAGE = new GlobalBooleanProperty(PROPERTY_GROUP,"importPackage",false);
  public final static GlobalBooleanProperty START_WITH = new GlobalBooleanProperty(PROPERTY_GROUP,"startWith",false);
  public final static GlobalBooleanProperty AUTO = new GlobalBooleanProperty(PROPERTY_GROUP,"auto",false);
  public final static GlobalBooleanProperty STOP_ON_MATCH = new GlobalBooleanProperty(PROPERTY_GROUP,"stopOnMatch",false);
  public final static GlobalBooleanProperty IGNORE_CASE = new GlobalBooleanProperty(PROPERTY_GROUP,"ignoreCase",true);
  public final static GlobalBooleanProperty SORT_BY_CLASS = new GlobalBooleanProperty(PROPERTY_GROUP,"sortByClass",true);
  public final static GlobalBooleanProperty BTL_LSH = new GlobalBooleanProperty(PROPERTY_GROUP,"btlsh"+VERSION,false);
  public final static GlobalBooleanProperty FNL_LSH = new GlobalBooleanProperty(PROPERTY_GROUP,"fnllsh"+VERSION,false);
  /**
   * Stored as plain strings; getNumClasses and getMaxImports parse them and fall back to 300 and 3
   * when the stored text is not a number.
   */
  public final static GlobalProperty NUM_CLASSES = new GlobalProperty(PROPERTY_GROUP,"numClasses","200");
  public final static GlobalProperty MAX_IMPORTS = new GlobalProperty(PROPERTY_GROUP,"maxImports","3");

  /**
   * Numeric limits for the hidden and history data; the getters and setters below pass them
   * straight through as integers.
   */
  public final static GlobalIntegerProperty HIDDEN_ID_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "nhid", 500);
  public final static GlobalIntegerProperty HIDDEN_CODE_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "nhcd", 20000);

  public final static GlobalIntegerProperty HISTORY_ID_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "hhid", 500);
  public final static GlobalIntegerProperty HISTORY_CODE_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "hhcd", 35000);
  public final static GlobalIntegerProperty HISTORY_OI_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "hoiid", 500);
  public final static GlobalBooleanProperty INCLUDE_HISTORY_HITS = new GlobalBooleanProperty(PROPERTY_GROUP, "ihhi", true);
  public final static GlobalBooleanProperty INCLUDE_HISTORY_PACKAGE_INDEX = new GlobalBooleanProperty(PROPERTY_GROUP, "ihpi", true);
  public final static GlobalBooleanProperty SHOW_NHD = new GlobalBooleanProperty(PROPERTY_GROUP, "snhd", false);
  public final static GlobalBooleanProperty SHOW_HHD = new GlobalBooleanProperty(PROPERTY_GROUP, "shhd", false);
  public final static GlobalIntegerProperty CHAR_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "cpd", 4000);

  public final static GlobalBooleanProperty SHOW_CLI_LI = new GlobalBooleanProperty(PROPERTY_GROUP, "shclili", false);
  public final static GlobalBooleanProperty ENABLE_INSIGHT_CLASS_DIALOG = new GlobalBooleanProperty(PROPERTY_GROUP, "eicldi", true);

  public final static GlobalBooleanProperty HIGHLIGHT_ALL_HITS = new GlobalBooleanProperty(PROPERTY_GROUP, "hpah", false);
  public final static GlobalIntegerProperty SCCP_LIMIT = new GlobalIntegerProperty(PROPERTY_GROUP, "sccp", 2);

  public final static GlobalProperty COLOR_THEME = new GlobalProperty(PROPERTY_GROUP, "ctmn", "Steel");

  public final static GlobalBooleanProperty USE_IMPORT_OPTIONS = new GlobalBooleanProperty(PROPERTY_GROUP, "umiocfhn", false);

  /**
   * Sentinel value: resolveTimestamp treats a stored value equal to this as "no timestamp written
   * yet".
   */
  private final static String DEFAULT_ATTRS_VALUE = "0,0,1,1";
  /**
   * Lives in the "designer" group, not PROPERTY_GROUP; after the first resolveTimestamp call it
   * holds an encoded timestamp instead of the sentinel.
   */
  public final static GlobalProperty DEFAULT_PROXY_ATTRS = new GlobalProperty("designer", "DefaultProxyComponentAttributes", DEFAULT_ATTRS_VALUE);

  /**
   * Comma-separated value whose first token getCorrectionMode reads; resetCorrection writes
   * "1,250,1,0" here.
   */
  public final static GlobalProperty CORRECTION_PROP = new GlobalProperty("printing", "currentCorrection", "");
  /**
   * Grows only through updateFilesCacheCount; a stored 0 makes that method run initFirstRun.
   */
  public final static GlobalIntegerProperty FILES_CACHE_PROP = new GlobalIntegerProperty("history", "files.cache", 0);
  /**
   * Holds a comma-grouped offset time written by storeDate and read back by getPlacementTime.
   */
  public final static GlobalProperty PLACEMENT_PROP = new GlobalProperty("packagebrowser", "placement", "0");

  /**
   * Keys of per-project properties stored under PROPERTY_GROUP; groupName and groupPackages get a
   * numeric index appended, such as "groupPackages0".
   */
  public final static String GROUPS_COUNT_KEY = "groupsCount";
  public final static String GROUP_NAME_KEY = "groupName";
  public final static String GROUP_PACKAGES_KEY = "groupPackages";
  public final static String ADD_DEFAULTS_KEY = "addDefaults";
  public final static String USE_PARAM_PREFIX_KEY = "useParamPrefix";
  public final static String USE_PARAM_SUFFIX_KEY = "useParamSuffix";
  public final static String PARAM_SUFFIX_KEY = "paramSuffix";
  public final static String PARAM_PREFIX_KEY = "paramPrefix";

  public final static String USE_FIELD_PREFIX_KEY = "useFieldPrefix";
  public final static String USE_FIELD_SUFFIX_KEY = "useFieldSuffix";
  public final static String FIELD_SUFFIX_KEY = "fieldSuffix";
  public final static String FIELD_PREFIX_KEY = "fieldPrefix";
  public final static String GEN_METHOD_POS_KEY = "genMethodInCurrentPos";

  public final static String REFRESH_AFTER_BUILD_KEY = "refreshAfterBuild";
  public final static String REFRESH_AFTER_MAKE_KEY = "refreshAfterMake";

  public final static String GENERATE_THROW_ALWAYS_KEY = "generateThrowAlways";
  public final static String GROUP_IMPORTS_KEY = "groupImports";

  public final static String GROUP_NAMES_KEY = "groupNames";
  public final static String EX_PACKAGES_NAMES_KEY = "exPackagesNames";
  public final static String EX_PACKAGES_KEY = "exPackages";

  public final static String JD_POLICY_KEY = "jdPolicy";
  public final static String JD_GENERATE_KEY = "jdGenerate";
  public final static String JD_GENERATE_M_AUTHOR_KEY = "jdGenerateMAuthor";
  public final static String JD_GENERATE_M_SEE_KEY = "jdGenerateMSee";
  public final static String JD_GENERATE_M_SINCE_KEY = "jdGenerateMSince";
  public final static String JD_GENERATE_M_DEPRECATED_KEY = "jdGenerateMDeprecated";

  public final static String JD_GENERATE_C_AUTHOR_KEY = "jdGenerateCAuthor";
  public final static String JD_GENERATE_C_SEE_KEY = "jdGenerateCSee";
  public final static String JD_GENERATE_C_SINCE_KEY = "jdGenerateCSince";
  public final static String JD_GENERATE_C_DEPRECATED_KEY = "jdGenerateCDeprecated";
  public final static String JD_GENERATE_C_VERSION_KEY = "jdGenerateCVersion";
  public final static String JD_GENERATE_AUTO_DESCR_KEY = "jdGenerateAutoDescrForGetSet";

  /**
   * Per-project booleans are stored as these strings; fromFlag reads any other stored text,
   * including null, as false.
   */
  public final static String FLAG_ON = "1";
  public final static String FLAG_OFF = "0";

  /**
   * Default for the indexed group getters and also the marker getGroupList skips, so changing this
   * mutable field changes both at once.
   */
  public static String DEFAULT_TEXT = "";
  /**
   * Values for the Javadoc policy; getJdPolicy returns KIND_TWO when the project has no stored
   * policy.
   */
  public static final int KIND_NONE = 0;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;


  /**
   * Returned by getGroupNames when the project has no stored names; entries are separated by a
   * semicolon and a newline.
   */
  protected final static String DEFAULT_GROUP_NAMES= "java;\njavax;\ncom;\ncom.borland;\ncom.borland.primetime;\ncom.borland.jbuilder";
  protected final static String DEFAULT_EX_PACKAGES= "sunw";

  /**
   * Holds SoftReferences added by addPropertyListener2; entries are never removed, so cleared
   * references stay in the Vector and are skipped during notification.
   */
  static Vector LISTENERS = new Vector();
  /**
   * Created before the static block so it is non-null when attached there; it drops null and
   * unchanged values before fanning out to LISTENERS.
   */
  static GlobalPropertyListener PROPERTY_LISTENER = new GlobalPropertyListener()
  {
    // For example, setting IGNORE_CASE from "true" to "true" notifies nobody, while "true" to
    // "false" notifies every live listener.
    public void globalPropertyChanged(GlobalProperty property, String oldvalue, String newvalue) {
      if(newvalue != null && !newvalue.equals(oldvalue))
        notifyPropertyListeners();
    }
  };

  /**
   * Attaches the forwarding listener to eight options only; changes to SORT_BY_CLASS, the limits
   * or the colour theme reach no registered listener.
   */
  static
  {
    USE_INSIGHT.addPropertyListener(PROPERTY_LISTENER);

    PAK_IMPORTS.addPropertyListener(PROPERTY_LISTENER);
    IMPORT_CLASS.addPropertyListener(PROPERTY_LISTENER);
    IMPORT_PACKAGE.addPropertyListener(PROPERTY_LISTENER);
    START_WITH.addPropertyListener(PROPERTY_LISTENER);
    AUTO.addPropertyListener(PROPERTY_LISTENER);
    STOP_ON_MATCH.addPropertyListener(PROPERTY_LISTENER);
    IGNORE_CASE.addPropertyListener(PROPERTY_LISTENER);
  }

  /**
   * Separator addTokens splits group package lists on.
   */
  public static String NAME_SEPARATOR = ";";
  /**
   * Chooses between the BTL_LSH and FNL_LSH keys in setLshEnabled and isLshEnabled; this class
   * never assigns it.
   */
  public static boolean ENABLED = false;
  /**
   * Set by setTriggered; nothing in this class resets it to false.
   */
  public static boolean TRIGGERED = false;

  private final static String COMMA = ",";

  public static boolean FLAG_B = false;
  /** Blocks context discovery for keys without an expiry; it never unblocks anything. */
  public static boolean insightDisabled = false;
  public static boolean browserActivationEnabled = false;
  /**
   * While true, isUseInsight reports false whatever USE_INSIGHT holds; changed only through
   * setRestricted.
   */
  private static boolean restricted = false;

  /**
   * Both are set to the same moment by initSettings; FIRST_RUN_TIME then seeds initFirstRun and
   * bounds the value getPlacementTime returns, and it is 0 before that call.
   */
  public static long LAST_RUN_TIME;
  public static long FIRST_RUN_TIME;
  /**
   * VERSION_LEVEL, the second initSettings argument, picks the config directory suffix and drives
   * isVersionAtLeast3.
   */
  public static int MAJOR_VERSION;
  public static int VERSION_LEVEL;
  public final static boolean FLAG_FALSE_1 = false;
  public final static boolean FLAG_FALSE_2 = false;
  private static String authorName;


  private final static String toFlag(boolean flag) {
    return flag ? FLAG_ON : FLAG_OFF;
  }

  /**
   * A missing value reads as false, because FLAG_ON.equals(null) is false.
   */
  private final static boolean fromFlag(String result) {
    if(FLAG_ON.equals(result))
      return true;
    else
      return false;
  }

  private final static void setProjectFlag(JBProject node, String pname, boolean flag) {
   node.setProperty(PROPERTY_GROUP, pname, toFlag(flag));
  }

  /**
   * A project that never stored the key reads false, since the default passed is "0".
   */
  private final static boolean getProjectFlag(JBProject node, String pname) {
   return fromFlag(node.getProperty(PROPERTY_GROUP, pname, toFlag(false)));
  }

  /**
   * Same as getProjectFlag but with a caller-chosen default, used where an unset key must read
   * true.
   */
  private final static boolean getProjectFlagOr(JBProject node, String pname,boolean defaultValue) {
   return fromFlag(node.getProperty(PROPERTY_GROUP, pname, toFlag(defaultValue)));
  }

  private final static void setBooleanProperty(GlobalBooleanProperty property,boolean flag) {
   property.setBoolean(flag);
  }

  private final static boolean getBooleanProperty(GlobalBooleanProperty property) {
   return property.getBoolean();
  }

  public final static boolean isSortByClass() {
   return getBooleanProperty(SORT_BY_CLASS);
  }

  public final static void setSortByClass(boolean flag) {
   setBooleanProperty(SORT_BY_CLASS,flag);
  }

  public final static void setPakImports(boolean flag) {
   setBooleanProperty(PAK_IMPORTS,flag);
  }

  public final static boolean isPakImports() {
    return getBooleanProperty(PAK_IMPORTS);
  }

  public final static void setImportClass(boolean flag) {
   setBooleanProperty(IMPORT_CLASS,flag);
  }

  public final static boolean isImportClass() {
    return getBooleanProperty(IMPORT_CLASS);
  }

  public final static void setImportPackage(boolean flag) {
   setBooleanProperty(IMPORT_PACKAGE,flag);
  }

  public final static boolean isImportPackage() {
    return getBooleanProperty(IMPORT_PACKAGE);
  }

  public final static void setAuto(boolean flag) {
   setBooleanProperty(AUTO,flag);
  }

  public final static boolean isAuto() {
    return getBooleanProperty(AUTO);
  }

  public final static void setUseInsight(boolean flag) {
   setBooleanProperty(USE_INSIGHT,flag);
  }


  public final static void setUseCodeInsight(boolean flag) {
   setBooleanProperty(USE_CODE_INSIGHT,flag);
  }
  public final static boolean isUseCodeInsight() {
    return getBooleanProperty(USE_CODE_INSIGHT);
  }

  public final static void setUseBasicInsight(boolean flag) {
   setBooleanProperty(USE_BASIC_INSIGHT,flag);
  }
  public final static boolean isUseBasicInsight() {
    return getBooleanProperty(USE_BASIC_INSIGHT);
  }


  /**
   * The restricted check only masks the stored value, so after setRestricted(false) the stored
   * USE_INSIGHT value shows again.
   */
  public final static boolean isUseInsight() {
    boolean value = getBooleanProperty(USE_INSIGHT);
    if(value && restricted)
      value = false;
    return value;
  }

  public final static void setStartWith(boolean flag) {
   setBooleanProperty(START_WITH,flag);
  }

  public final static boolean isStartWith() {
    return getBooleanProperty(START_WITH);
  }

  public final static void setIgnoreCase(boolean flag) {
   setBooleanProperty(IGNORE_CASE,flag);
  }

  public final static boolean isIgnoreCase() {
    return getBooleanProperty(IGNORE_CASE);
  }


  /**
   * The same logical flag lives under two keys; a value set while ENABLED is false is not seen
   * once ENABLED becomes true, and the reverse also holds.
   */
  public final static void setLshEnabled(boolean flag) {
    if(isEnabled())
      setBooleanProperty(BTL_LSH,flag);
    else
      setBooleanProperty(FNL_LSH,flag);
  }

  public final static boolean isLshEnabled() {
    if(isEnabled())
      return getBooleanProperty(BTL_LSH);
    else
      return getBooleanProperty(FNL_LSH);
  }

  public final static void setStopOnMatch(boolean flag) {
   setBooleanProperty(STOP_ON_MATCH,flag);
  }

  public final static boolean isStopOnMatch() {
    return getBooleanProperty(STOP_ON_MATCH);
  }

  /**
   * Stored as a decimal string, for example 4 becomes "4", which getMaxImports parses back.
   */
  public final static void setMaxImports(int max) {
    MAX_IMPORTS.setValue(Integer.toString(max));
  }

  public final static void setNumClasses(int num) {
    NUM_CLASSES.setValue(Integer.toString(num));
  }

  public final static int getHiddenIdLimit() {
    return HIDDEN_ID_LIMIT.getInteger();
  }
  public final static void setHiddenIdLimit(int value) {
    HIDDEN_ID_LIMIT.setInteger(value);
  }

  public final static int getHiddenCodeLimit() {
    return HIDDEN_CODE_LIMIT.getInteger();
  }

  public final static void setHiddenCodeLimit(int value) {
    HIDDEN_CODE_LIMIT.setInteger(value);
  }

  public final static int getHistoryIdLimit() {
    return HISTORY_ID_LIMIT.getInteger();
  }

  public final static void setHistoryIdLimit(int value) {
    HISTORY_ID_LIMIT.setInteger(value);
  }
  public final static int getHistoryCodeLimit() {
    return HISTORY_CODE_LIMIT.getInteger();
  }
  public final static void setHistoryCodeLimit(int value) {
    HISTORY_CODE_LIMIT.setInteger(value);
  }

  public final static int getHistoryOiLimit() {
    return HISTORY_OI_LIMIT.getInteger();
  }

  public final static void setHistoryOiLimit(int value) {
    HISTORY_OI_LIMIT.setInteger(value);
  }

  public final static int getCharLimit() {
    return CHAR_LIMIT.getInteger();
  }

   public final static void setCharLimit(int num) {
     CHAR_LIMIT.setInteger(num);
   }


  public final static boolean isIncludeHistoryPackageIndex() {
    return getBooleanProperty(INCLUDE_HISTORY_PACKAGE_INDEX);
  }

  public final static void setIncludeHistoryPackageIndex(boolean flag) {
    setBooleanProperty(INCLUDE_HISTORY_PACKAGE_INDEX,flag);
  }

  public final static boolean isIncludeHistoryHits() {
    return getBooleanProperty(INCLUDE_HISTORY_HITS);
  }

  public final static void setIncludeHistoryHits(boolean flag) {
    setBooleanProperty(INCLUDE_HISTORY_HITS,flag);
  }

  public final static boolean isShowHhd() {
    return getBooleanProperty(SHOW_HHD);
  }

  public final static void setShowHhd(boolean flag) {
    setBooleanProperty(SHOW_HHD,flag);
  }

  public final static boolean isShowNhd() {
    return getBooleanProperty(SHOW_NHD);
  }

  public final static void setShowNhd(boolean flag) {
    setBooleanProperty(SHOW_NHD,flag);

  }

  public final static void setEnableInsightClassDialog(boolean flag) {
    setBooleanProperty(ENABLE_INSIGHT_CLASS_DIALOG,flag);
  }

  public final static boolean isEnableInsightClassDialog() {
    return getBooleanProperty(ENABLE_INSIGHT_CLASS_DIALOG);
  }

  public final static void setShowCliLi(boolean flag) {
    setBooleanProperty(SHOW_CLI_LI,flag);
  }

  public final static boolean isShowCliLi() {
    return getBooleanProperty(SHOW_CLI_LI);
  }

  public final static void setHighlightAllHits(boolean flag) {
    setBooleanProperty(HIGHLIGHT_ALL_HITS,flag);

  }

  public final static boolean isHighlightAllHits() {
    return getBooleanProperty(HIGHLIGHT_ALL_HITS);
  }


  public final static int getSccpLimit() {
    return SCCP_LIMIT.getInteger();
  }

  public final static void setSccpLimit(int value) {
    SCCP_LIMIT.setInteger(value);
  }

  /**
   * Any parse failure, caught as Throwable, prints a stack trace to System.out and yields 3; a
   * stored "abc" gives 3, a stored "5" gives 5.
   */
  public final static int getMaxImports() {
    String max = MAX_IMPORTS.getValue();
    int result = 3;
    try {
      result = Integer.parseInt(max);
    } catch(Throwable t) {
      t.printStackTrace(System.out);
    }
    return result;
  }

  /**
   * An unparsable stored value prints a stack trace and yields 300.
   */
  public final static int getNumClasses() {
    String num = NUM_CLASSES.getValue();
    int result = 300;
    try {
      result = Integer.parseInt(num);
    } catch(Throwable t) {
      t.printStackTrace(System.out);
    }
    return result;
  }

  /**
   * Only a soft reference is kept, so the caller must hold the listener strongly or it may be
   * collected and stop hearing changes; adding the same listener twice makes it fire twice.
   */
  public static void addPropertyListener2(GlobalPropertyListener listener)
  {
    SoftReference ref = new SoftReference(listener);
    LISTENERS.add(ref);
  }

  /**
   * The size is re-read on each pass, so a listener added during notification is also called in
   * the same round.
   */
  private static void notifyPropertyListeners()
  {
    for(int i = 0; i < LISTENERS.size(); i++)
    {
      SoftReference ref = (SoftReference) LISTENERS.get(i);
      if(ref != null)
      {
        GlobalPropertyListener l = (GlobalPropertyListener) ref.get();
        if(l != null)
        {
          // Receivers get a null property and empty values, so they learn only that one of the
          // watched options changed and must re-read the getters.
          l.globalPropertyChanged(null, "", "");
        }
      }
    }
  }

  public final static void setAddDefaults(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,ADD_DEFAULTS_KEY,selected);
  }

  public final static boolean getAddDefaults(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,ADD_DEFAULTS_KEY);
  }

  public final static void setGroupsCount(JBProject project, int count)
  {
    project.setProperty(PROPERTY_GROUP, GROUPS_COUNT_KEY, Integer.toString(count));
  }

  /**
   * A missing count reads as 0; unparsable text prints a stack trace and also yields 0, so
   * getGroupList then returns an empty list.
   */
  public final static int getGroupsCount(JBProject project)
  {
    int result = 0;
    String count = project.getProperty(PROPERTY_GROUP, GROUPS_COUNT_KEY, "0");
    try
    {
      result = Integer.parseInt(count);
    } catch(Throwable t)
    {
      t.printStackTrace(System.out);
    }
    return result;
  }

  public final static void setRefreshAfterBuild(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,REFRESH_AFTER_BUILD_KEY,selected);
  }

  public final static boolean isRefreshAfterBuild(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,REFRESH_AFTER_BUILD_KEY);
  }

  public final static void setRefreshAfterMake(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,REFRESH_AFTER_MAKE_KEY,selected);
  }

  public final static boolean isRefreshAfterMake(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,REFRESH_AFTER_MAKE_KEY);
  }

  public final static void setUseParamPrefix(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,USE_PARAM_PREFIX_KEY,selected);
  }

  public final static boolean isUseParamPrefix(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,USE_PARAM_PREFIX_KEY);
  }

  public final static void setUseParamSuffix(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,USE_PARAM_SUFFIX_KEY,selected);
  }

  public final static boolean isUseParamSuffix(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,USE_PARAM_SUFFIX_KEY);
  }

  /**
   * The prefix is stored as given; getParamPrefix returns "" when the project never stored one.
   */
  public final static void setParamPrefix(JBProject project, String prefix)
  {
    project.setProperty(PROPERTY_GROUP, PARAM_PREFIX_KEY, prefix);
  }

  public final static String getParamPrefix(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, PARAM_PREFIX_KEY, "");
  }

  public final static void setParamSuffix(JBProject project, String suffix)
  {
    project.setProperty(PROPERTY_GROUP, PARAM_SUFFIX_KEY, suffix);
  }

  public final static String getParamSuffix(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, PARAM_SUFFIX_KEY, "");
  }

  public final static void setUseFieldPrefix(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,USE_FIELD_PREFIX_KEY,selected);
  }

  public final static boolean isUseFieldPrefix(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,USE_FIELD_PREFIX_KEY);
  }

  public final static void setUseFieldSuffix(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,USE_FIELD_SUFFIX_KEY,selected);
  }

  public final static boolean isUseFieldSuffix(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,USE_FIELD_SUFFIX_KEY);
  }

  public final static void setFieldPrefix(JBProject project, String prefix)
  {
    project.setProperty(PROPERTY_GROUP, FIELD_PREFIX_KEY, prefix);
  }

  public final static String getFieldPrefix(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, FIELD_PREFIX_KEY, "");
  }

  public final static void setFieldSuffix(JBProject project, String suffix)
  {
    project.setProperty(PROPERTY_GROUP, FIELD_SUFFIX_KEY, suffix);
  }

  public final static String getFieldSuffix(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, FIELD_SUFFIX_KEY, "");
  }

  public final static void setGenerateThrowAlways(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,GENERATE_THROW_ALWAYS_KEY,selected);
  }

  public final static boolean isGenerateThrowAlways(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, GENERATE_THROW_ALWAYS_KEY);
  }

  public final static void setGroupImports(JBProject project, boolean select)
  {
    ClassInsightSettings.setProjectFlag(project,GROUP_IMPORTS_KEY,select);
  }

  public final static boolean isGroupImports(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,GROUP_IMPORTS_KEY);
  }


  public final static void setGroupNames(JBProject project, String names)
  {
    project.setProperty(PROPERTY_GROUP, GROUP_NAMES_KEY, names);
  }

  /**
   * Falls back to DEFAULT_GROUP_NAMES for projects that never stored their own names.
   */
  public final static String getGroupNames(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, GROUP_NAMES_KEY, DEFAULT_GROUP_NAMES);
  }


  public final static void setExPackages(JBProject project, boolean select)
  {
    ClassInsightSettings.setProjectFlag(project,EX_PACKAGES_KEY,select);
  }

  public final static boolean isExPackages(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project,EX_PACKAGES_KEY);
  }

  public final static void setExPackagesNames(JBProject project, String names)
  {
    project.setProperty(PROPERTY_GROUP, EX_PACKAGES_NAMES_KEY, names);
  }

  public final static String getExPackagesNames(JBProject project)
  {
    return project.getProperty(PROPERTY_GROUP, EX_PACKAGES_NAMES_KEY, DEFAULT_EX_PACKAGES);
  }


  /**
   * The key is the base name plus the index, so idx 2 writes "groupName2"; no bound is checked
   * against the stored groups count.
   */
  public final static void setGroupName(JBProject project,int idx, String tag)
  {
    project.setProperty(PROPERTY_GROUP, GROUP_NAME_KEY+idx, tag);
  }

  public final static String getGroupName(JBProject project,int idx)
  {
    return project.getProperty(PROPERTY_GROUP, GROUP_NAME_KEY+idx, DEFAULT_TEXT);
  }

  public final static void setGroupPackages(JBProject project, int idx, String tag)
  {
    project.setProperty(PROPERTY_GROUP, GROUP_PACKAGES_KEY+idx, tag);
  }

  public final static String getGroupPackages(JBProject project, int idx)
  {
    return project.getProperty(PROPERTY_GROUP, GROUP_PACKAGES_KEY+idx, DEFAULT_TEXT);
  }

  /**
   * Reads package lists only for indices below getGroupsCount and flattens them in order; with
   * count 2, "java;javax" at 0 and "com" at 1 it returns java, javax, com. Duplicates are kept and
   * empty groups are skipped.
   */
  public final static ArrayList getGroupList(JBProject project)
  {
    ArrayList result = new ArrayList();
    int count = ClassInsightSettings.getGroupsCount(project);
    for(int idx = 0; idx < count; idx++)
    {
      String group = getGroupPackages(project,idx);
      if(!group.equals(DEFAULT_TEXT))
      {
        ClassInsightSettings.addTokens(result,group);
      }
    }
    return result;
  }

  /**
   * StringTokenizer drops empty tokens, so "a;;b" adds only a and b; tokens are not trimmed, so
   * spaces or newlines around names stay in them.
   */
  private final static void addTokens(ArrayList list, String value)
  {
    StringTokenizer tokens = new StringTokenizer(value, NAME_SEPARATOR);
    while(tokens.hasMoreTokens())
    {
      list.add(tokens.nextToken());
    }
  }

  public final static void setJdPolicy(JBProject project, int kind)
  {
    project.setProperty(PROPERTY_GROUP, JD_POLICY_KEY, Integer.toString(kind));
  }

  /**
   * Defaults to "2" when unset; a stored non-numeric value makes Integer.parseInt throw
   * NumberFormatException to the caller, unlike getGroupsCount.
   */
  public final static int getJdPolicy(JBProject project)
  {
    String kind = project.getProperty(PROPERTY_GROUP, JD_POLICY_KEY,"2");
    return kind == null ? KIND_TWO : Integer.parseInt(kind);
  }

  public final static void setJdGenerate(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_KEY,selected);
  }

  public final static boolean isJdGenerate(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_KEY);
  }

  public final static void setJdGenerateCVersion(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_C_VERSION_KEY,selected);
  }

  public final static boolean isJdGenerateCVersion(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_C_VERSION_KEY);
  }

  public final static void setJdGenerateCDeprecated(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_C_DEPRECATED_KEY,selected);
  }

  public final static boolean isJdGenerateCDeprecated(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_C_DEPRECATED_KEY);
  }

  public final static void setJdGenerateCSince(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_C_SINCE_KEY,selected);
  }

  public final static boolean isJdGenerateCSince(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_C_SINCE_KEY);
  }

  public final static void setJdGenerateCSee(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_C_SEE_KEY,selected);
  }

  public final static boolean isJdGenerateCSee(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_C_SEE_KEY);
  }

  public final static void setJdGenerateAutoDescr(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_AUTO_DESCR_KEY,selected);
  }

  public final static boolean isJdGenerateAutoDescr(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_AUTO_DESCR_KEY);
  }

  public final static void setJdGenerateCAuthor(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_C_AUTHOR_KEY,selected);
  }

  public final static boolean isJdGenerateCAuthor(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_C_AUTHOR_KEY);
  }

  public final static void setJdGenerateMDeprecated(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_M_DEPRECATED_KEY,selected);
  }

  public final static boolean isJdGenerateMDeprecated(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_M_DEPRECATED_KEY);
  }

  public final static void setJdGenerateMSince(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_M_SINCE_KEY,selected);
  }

  public final static boolean isJdGenerateMSince(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_M_SINCE_KEY);
  }

  public final static void setJdGenerateMSee(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_M_SEE_KEY,selected);
  }

  public final static boolean isJdGenerateMSee(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_M_SEE_KEY);
  }

  public final static void setJdGenerateMAuthor(JBProject project, boolean selected)
  {
    ClassInsightSettings.setProjectFlag(project,JD_GENERATE_M_AUTHOR_KEY,selected);
  }

  public final static boolean isJdGenerateMAuthor(JBProject project)
  {
    return ClassInsightSettings.getProjectFlag(project, JD_GENERATE_M_AUTHOR_KEY);
  }


  /**
   * Reads the project's "sys" Author auto-property and returns it after passing it through
   * Strings.decode.
   */
  public final static String getAuthor(JBProject project)
  {
    return Strings.decode(project.getAutoProperty("sys", "Author"));
  }

  /**
   * Passes no default, unlike the other project getters.
   */
  public final static String getVersion(JBProject project)
  {
    return project.getProperty("sys", "Version");
  }


  /**
   * Uses getProjectFlagOr so an unset key reads true, where most project flags here default to
   * false.
   */
  public final static boolean isGenMethodInCurrentPos(JBProject project) {
    return ClassInsightSettings.getProjectFlagOr(project, GEN_METHOD_POS_KEY,true);
  }

  public final static void setGenMethodInCurrentPos(JBProject project, boolean value)
  {
    ClassInsightSettings.setProjectFlag(project,GEN_METHOD_POS_KEY,value);
  }

  /**
   * Delegates to the IDE's own Java Insight setting instead of a property of this class.
   */
  public final static boolean isShowErrorMessages() {
    return JavaInsightSettings.getInstance().SHOW_ERROR_MESSAGES.getBoolean();
  }

  public final static String getColorTheme() {
    return COLOR_THEME.getValue();
  }

  public final static void setColorTheme(String name) {
    COLOR_THEME.setValue(name);
  }

  /**
   * Returns the first timestamp ever stored. If the property still holds the sentinel, the given
   * time is encoded, stored and returned. Otherwise the stored value is decoded, and a result
   * below the fixed offset is replaced by the given time. A first call with T stores and returns
   * T, and a later call with T2 still returns T.
   */
  public static long resolveTimestamp(long time) {
    long result = time;
    String value = DEFAULT_PROXY_ATTRS.getValue();
    if(value.equals(DEFAULT_ATTRS_VALUE)) {
      value = encodeTimestamp(time);
      DEFAULT_PROXY_ATTRS.setValue(value);
    } else {
      long someTime = decodeTimestamp(value);
      // Also covers decode failures, because decodeTimestamp returns a value just below this
      // offset when parsing fails, so corrupt text is overwritten with the given time.
      if(someTime < 1012514400000L) {
        someTime = time;
        value = encodeTimestamp(someTime);
        DEFAULT_PROXY_ATTRS.setValue(value);
      }
      result = someTime;
    }
    return result;
  }


  /**
   * Subtracts the fixed offset and inserts commas. For values shorter than 12 characters, the
   * first comma comes after two digits and later ones after every three. For example "1234567"
   * becomes "12,345,67" and "12345" becomes "12,345,". Longer values get a comma after every three
   * characters.
   */
  private final static String encodeTimestamp(long time) {
    String value = Long.toString(time - 1012514400000L);
    StringBuffer result = new StringBuffer();
    boolean first = true;
    boolean put = false;
    int count = 0;
    boolean flag4 = value.length() < 12;
    for(int i = 0; i < value.length(); i++) {
      result.append(value.charAt(i));
      // count is reset to 0 after each comma, so reaching 2 again triggers the early comma only
      // once because first is cleared.
      if(++count == 2) {
        // shorter values get their first separator after two digits
        if(flag4 && first) {
          put = true;
          first = false;
        }
      } else if(count == 3)
        put = true;
      if(put) {
        result.append(COMMA);
        count = 0;
        put = false;
      }
    }
    String flag2 = result.toString();
    return flag2;
  }


  /**
   * Concatenates the comma-separated pieces, so any grouping encodeTimestamp chose decodes the
   * same, then adds the offset back. Empty or non-numeric text falls back to 10 ms below the
   * offset, which resolveTimestamp treats as invalid.
   */
  private final static long decodeTimestamp(String value) {
    StringTokenizer st = new StringTokenizer(value,COMMA);
    StringBuffer buff = new StringBuffer();
    while(st.hasMoreTokens())
      buff.append(st.nextToken());
    value = buff.toString();
    long result;
    try {
      result = Long.parseLong(value);
      result += 1012514400000L;
    } catch(Exception ex)
    {
      result= 1012514399990L;
    }
    return result;
  }

  public static boolean isEnabled() {
    return ENABLED;
  }

  /**
   * Returns 5 for an empty value, 10 when the first comma-separated token is a number of at least
   * 1, and 5 otherwise. After resetCorrection the value "1,250,1,0" gives 10, while "0,250,1,0" or
   * "x,1" gives 5.
   */
  public final static int getCorrectionMode() {
    String value = CORRECTION_PROP.getValue();
    if(value.equals(""))
      return 5;
    StringTokenizer st = new StringTokenizer(value,COMMA);
    st.countTokens();
    try
    {
      int flag = Integer.parseInt(st.nextToken());
      return flag >= 1 ? 10 : 5;
    } catch(Exception ex)
    {
    }
    return 5;
  }

    /**
     * Writes a value whose first token is 1, so getCorrectionMode afterwards returns 10.
     */
    public final static void resetCorrection() {
      CORRECTION_PROP.setValue("1,250,1,0");
    }


  /**
   * Turning restriction on also rewrites the correction value; turning it off leaves that value as
   * it is.
   */
  public static void setRestricted(boolean value) {
    restricted = value;
    if(restricted)
       resetCorrection();
  }

  public static boolean isRestricted() {
    return restricted;
  }

  /**
   * Records the current wall-clock time in the Productivity.fCurrentTime static field.
   */
  public static void touchCurrentTime() {
    Productivity.fCurrentTime = System.currentTimeMillis();
  }

  /**
   * Whatever state is passed, it resets the correction value and returns false.
   */
  public static boolean disableCorrection(boolean state) {
    resetCorrection();
    return false;
  }
  public final static String getProductivityKey() {
    return "productivity.key";
  }
  public static void initHelpers() {
    ProductivityPropertyGroup.startup();
  }
  public static void throwNotImplemented() {
    throw new RuntimeException("Functionality is not implemented");
  }

  public static void setTriggered() {
    TRIGGERED = true;
  }

  public static boolean isTriggered() {
    return TRIGGERED;
  }

  /**
   * Keeps the largest count seen: stored 5 with count 3 stays 5, and count 8 stores 8. The zero
   * check runs before the write, so initFirstRun repeats on every call while the stored value
   * stays 0, for example when count is 0 or negative.
   */
  public  static void updateFilesCacheCount(int count) {
     int value = getFilesCache();
     if(value == 0)
       initFirstRun();
     if(count > value)
        FILES_CACHE_PROP.setInteger(count);
  }

  /**
   * Seeding Random with FIRST_RUN_TIME makes the offset repeatable for the same start time.
   * nextInt(10) gives 0 to 9, raised to at least 2, so the stored time lies between 2 and 9 days
   * after FIRST_RUN_TIME. A draw of 0 stores start plus two days, measured from the fixed base.
   */
  private static void initFirstRun() {
    Random rnd = new Random(FIRST_RUN_TIME);
    long ms = rnd.nextInt(10);
    if(ms < 2) ms = 2;
    // ms is a long, so 86400000*ms is computed in long arithmetic and cannot overflow int.
    storeDate(FIRST_RUN_TIME - 1006984860000l + 86400000*ms);
  }

  /**
   * Inserts a comma after every three digits, so 12345 becomes "123,45" and 123456 becomes
   * "123,456,". getPlacementTime strips the commas again.
   */
  private final static void storeDate(long l) {
    String value = Long.toString(l);
    StringBuffer ret = new StringBuffer();
    int count = 0;
    for(int i = 0; i < value.length(); i++) {
      ret.append(value.charAt(i));
      if(++count == 3) {
        ret.append(",");
        count = 0;
      }

    }
    String result = ret.toString();
    PLACEMENT_PROP.setValue(result);
  }

  /**
   * Strips commas and parses the stored offset. A zero offset runs initFirstRun and returns 0, and
   * a parse failure, including an empty value, returns 0 without storing. Otherwise it adds the
   * base back and clamps the result to FIRST_RUN_TIME - 1000 when it lies before the start.
   */
  public static long getPlacementTime() {
    String value = PLACEMENT_PROP.getValue();
    long res = 0;
    try {
      StringTokenizer st = new StringTokenizer(value, ",");
      StringBuffer ret = new StringBuffer();
      while(st.hasMoreTokens())
        ret.append(st.nextToken());
      res = Long.parseLong(ret.toString());
      if (res == 0) {
        initFirstRun();
        return 0;
      }
      res += 1006984860000l;
      if(res < FIRST_RUN_TIME) res = FIRST_RUN_TIME-1000;
      else if(res - FIRST_RUN_TIME > 864000000) {
        res = FIRST_RUN_TIME + 172800000;
        storeDate(res - 1006984860000l);
      }
    } catch(Exception ex)
    {
      return 0;
    }
    return res;
  }

  public static int getFilesCache() {
     return  FILES_CACHE_PROP.getInteger();
  }


  /**
   * Treats an unparsable or zero placement as not expired. Otherwise the result is true only when
   * the start is later than the placement. Because getPlacementTime clamps earlier times to
   * FIRST_RUN_TIME - 1000, any stored time before this start yields true. Each of the two calls
   * may rewrite PLACEMENT_PROP.
   */
  public static boolean isExpired() {
    boolean res = false;
    if(getPlacementTime() == 0)
      return false;
    if(FIRST_RUN_TIME > getPlacementTime())
      res = true;
    return res;
  }

  public static boolean isHelperFlag() {
    return ProductivityPropertyGroup.startupDone;
  }

  /**
   * Doubles the files-cache count, adds 256, XORs with 0xCDFA and formats the result in uppercase
   * hex. A count of 0 gives 256 = 0x100, and 0x100 ^ 0xCDFA = 0xCCFA, so it returns "0xCCFA".
   */
  public static String getHexKey() {
    int value = getFilesCache();
    value = value*2 + 256;
    return "0x"+Integer.toHexString(value ^ 0xCDFA).toUpperCase();
  }

  /**
   * True only when ProductivityConstants.getCreationDay returns 1, 4 or 6.
   */
  public static boolean checkFormatType() {
    boolean res = false;
    int day = ProductivityConstants.getCreationDay();
    if(day == 1 || day == 4 || day == 6) res = true;
    return res;
  }

  public static void setVersion(int flag, int version) {
    MAJOR_VERSION = flag;
    VERSION_LEVEL = version;
  }

  /**
   * First step of the plug-in start: stores the host version (so the key path and the version
   * branches follow the host) and takes this start as the first and last run time. No stored
   * licence state is touched here.
   */
  public static void initSettings(int major, int minor) {
    setVersion(major, minor);
    FIRST_RUN_TIME = System.currentTimeMillis();
    LAST_RUN_TIME = FIRST_RUN_TIME;
  }

  /**
   * Tests VERSION_LEVEL, which is the minor argument given to initSettings, not MAJOR_VERSION.
   */
  public static boolean isVersionAtLeast3() {
    return VERSION_LEVEL >= 3;
  }

  public static String getAuthorName() {
    return authorName;
  }

  public static void setAuthorName(String authorName) {
    ClassInsightSettings.authorName = authorName;
  }

  public static boolean isUseImportOptions() {
    return getBooleanProperty(USE_IMPORT_OPTIONS);
  }

  public static void setUseImportOptions(boolean flag) {
    setBooleanProperty(USE_IMPORT_OPTIONS, flag);
  }

  /**
   * Builds user.home, a separator, ".jbuilder", a digit chosen from VERSION_LEVEL and a trailing
   * separator. VERSION_LEVEL 1, 2 and 3 map to 4, 5 and 6, and any other value maps to 7. With
   * home H, a "/" separator and level 2 it returns "H/.jbuilder5/". Before initSettings the level
   * is 0, so the digit is 7.
   */
  public static String getUserConfigDir() {
    String dirPath = null;
    Properties props = System.getProperties() ;
    String userHome = props.getProperty("user.home");
    FastStringBuffer buff = new FastStringBuffer();
    buff.append(userHome);
    buff.append(File.separator);
    buff.append(".jbuilder");
    // The digit is appended only when user.home is set.
    if (userHome != null) {
      switch (VERSION_LEVEL) {
        case 1:
          buff.append("4");
          break;
        case 2:
          buff.append("5");
          break;
        case 3:
          buff.append("6");
          break;
        default:
          buff.append("7");
      }
    }
    buff.append(File.separator);
    dirPath = buff.toString();
    return dirPath;
  }


}
