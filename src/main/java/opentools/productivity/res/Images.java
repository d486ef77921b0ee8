/*
 * Holds the plugin's shared icons as static final ImageIcon fields, each built by
 * ImageLoader.loadIcon from an absolute path under /opentools/productivity/res/, plus two license
 * image paths and a method that picks one of them. Every loadIcon call runs once, in declaration
 * order, when the class is first initialized, for example on the first read of any field here or
 * the first call to getLicenseURL. Later reads return the same icon objects to every caller. A
 * field's name does not always match its file name, so check the path string before renaming or
 * replacing a resource.
 */
package opentools.productivity.res;

import app.ui.ImageLoader;

import javax.swing.ImageIcon;

public class Images {

	/**
	 * Each field is final, so the reference cannot be reassigned, but the ImageIcon is one object
	 * shared by every user of the field; changing its image in one place changes it everywhere it
	 * is shown.
	 */
	public final static ImageIcon IMPORTS_BEAUTIFY = ImageLoader.loadIcon("/opentools/productivity/res/ImportsBeautify.gif");

	/**
	 * Each path repeats this class's package, opentools/productivity/res, after a leading '/', and
	 * is passed to loadIcon unchanged, so the spelling and case of the file name must match the
	 * resource exactly.
	 */
	public final static ImageIcon BROWSE_CLASSES = ImageLoader.loadIcon("/opentools/productivity/res/BrowseClasses.gif");
	public final static ImageIcon BROWSE_HELP = ImageLoader.loadIcon("/opentools/productivity/res/BrowseHelp.gif");
	public final static ImageIcon CLASS_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/ClassInsight.gif");
	public final static ImageIcon IMPLEMENT_INTERFACE = ImageLoader.loadIcon("/opentools/productivity/res/ImplementInterface.gif");
	public final static ImageIcon INSTANTIATE = ImageLoader.loadIcon("/opentools/productivity/res/Instantiate.gif");
	public final static ImageIcon BROWSE_MEMBERS = ImageLoader.loadIcon("/opentools/productivity/res/BrowseMembers.gif");

	/**
	 * The file names use mixed case, for example 'JavaDoc.gif' for JAVADOC, which differs from a
	 * plain capitalisation of the field name.
	 */
	public final static ImageIcon JAVADOC = ImageLoader.loadIcon("/opentools/productivity/res/JavaDoc.gif");
	public final static ImageIcon JAVADOC_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/JavaDocInsight.gif");
	
	/**
	 * GET_SET, SET and GET each load their own file; GET_SET is not built from the other two.
	 */
	public final static ImageIcon GET_SET = ImageLoader.loadIcon("/opentools/productivity/res/GetSet.gif");
	public final static ImageIcon SET = ImageLoader.loadIcon("/opentools/productivity/res/Set.gif");
	public final static ImageIcon GET = ImageLoader.loadIcon("/opentools/productivity/res/Get.gif");

	public final static ImageIcon OVERRIDE_CONSTRUCTORS = ImageLoader.loadIcon("/opentools/productivity/res/OverrideConstructors.gif");
	public final static ImageIcon OVERRIDE_METHODS = ImageLoader.loadIcon("/opentools/productivity/res/OverrideMethods.gif");
	/**
	 * Fields prefixed BUTTON_ load files prefixed 'btn'; this pair differs only by the 'Pressed'
	 * suffix in the file name.
	 */
	public final static ImageIcon BUTTON_SHOW_ALL = ImageLoader.loadIcon("/opentools/productivity/res/btnShowAll.gif");
	public final static ImageIcon BUTTON_SHOW_ALL_PRESSED = ImageLoader.loadIcon("/opentools/productivity/res/btnShowAllPressed.gif");
	public final static ImageIcon BUTTON_CODE_ANALYZER = ImageLoader.loadIcon("/opentools/productivity/res/btnCodeAnalyzer.gif");
	public final static ImageIcon SMART_BRACES = ImageLoader.loadIcon("/opentools/productivity/res/SmartBraces.gif");

	/**
	 * Both help insight icons read files with a '2' suffix, 'HelpInsight2.gif' and
	 * 'HelpInsightMembers2.gif', not the suffix-free names.
	 */
	public final static ImageIcon HELP_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/HelpInsight2.gif");
	public final static ImageIcon HELP_INSIGHT_MEMBERS = ImageLoader.loadIcon("/opentools/productivity/res/HelpInsightMembers2.gif");
	public final static ImageIcon CONTEXT_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/ContextInsight.gif");

	/**
	 * ARROW reads the all lower-case 'arrow.gif', unlike its neighbours.
	 */
	public final static ImageIcon PACKAGE = ImageLoader.loadIcon("/opentools/productivity/res/Package.gif");
	public final static ImageIcon ARROW = ImageLoader.loadIcon("/opentools/productivity/res/arrow.gif");
	public final static ImageIcon LOGO_SMALL = ImageLoader.loadIcon("/opentools/productivity/res/LogoSmall.gif");
	public final static ImageIcon LOGO = ImageLoader.loadIcon("/opentools/productivity/res/Logo.gif");

    /**
     * The cache refresh files are 'CacheRefresh' plus a scope suffix; CACHE_REFRESH itself has no
     * suffix.
     */
    public final static ImageIcon CACHE_REFRESH = ImageLoader.loadIcon("/opentools/productivity/res/CacheRefresh.gif");
    public final static ImageIcon CACHE_REFRESH_ALL = ImageLoader.loadIcon("/opentools/productivity/res/CacheRefreshAll.gif");
    public final static ImageIcon CACHE_REFRESH_GROUPS = ImageLoader.loadIcon("/opentools/productivity/res/CacheRefreshGroups.gif");
    public final static ImageIcon CACHE_REFRESH_LIBS = ImageLoader.loadIcon("/opentools/productivity/res/CacheRefreshLibs.gif");
    public final static ImageIcon CACHE_REFRESH_PROJECT = ImageLoader.loadIcon("/opentools/productivity/res/CacheRefreshProject.gif");
 
    /**
     * TEMPLATE_EXPAND reads 'ExpandTemplate.gif', with the words in the reverse order of the field
     * name.
     */
    public final static ImageIcon TEMPLATE = ImageLoader.loadIcon("/opentools/productivity/res/Template.gif");
    public final static ImageIcon TEMPLATE_EXPAND = ImageLoader.loadIcon("/opentools/productivity/res/ExpandTemplate.gif");

    /**
     * These MARK_ fields read 'Mark*.gif' files with an upper-case M, while MARK_READONLY and
     * MARK_MODIFIED further down read lower-case 'mark' files.
     */
    public final static ImageIcon MARK_HIDE = ImageLoader.loadIcon("/opentools/productivity/res/MarkHide.gif");;
    public final static ImageIcon MARK_HIDE_HIGH = ImageLoader.loadIcon("/opentools/productivity/res/MarkHideHigh.gif");;
    public final static ImageIcon MARK_OVERRIDE = ImageLoader.loadIcon("/opentools/productivity/res/MarkOverride.gif");;
    public final static ImageIcon MARK_OVERRIDE_ABSTRACT = ImageLoader.loadIcon("/opentools/productivity/res/MarkOverrideAbstract.gif");;
    public final static ImageIcon MARK_IMPLEMENT = ImageLoader.loadIcon("/opentools/productivity/res/MarkImplement.gif");;
    public final static ImageIcon MARK_CONSTRUCTOR = ImageLoader.loadIcon("/opentools/productivity/res/MarkConstructor.gif");;
    public final static ImageIcon MARK_ERROR = ImageLoader.loadIcon("/opentools/productivity/res/MarkError.gif");;
    public final static ImageIcon MARK_WARNING = ImageLoader.loadIcon("/opentools/productivity/res/MarkWarning.gif");;
    public final static ImageIcon MARK_WARNING_HIGH = ImageLoader.loadIcon("/opentools/productivity/res/MarkWarningHigh.gif");;
    public final static ImageIcon MARK_NAVIGATE = ImageLoader.loadIcon("/opentools/productivity/res/MarkNavigate.gif");;
    
    public final static ImageIcon BUTTON_LINE_HIGHLIGHT = ImageLoader.loadIcon("/opentools/productivity/res/btnLineHighlight.gif");;
    public final static ImageIcon BUTTON_LINE_NUMBERS = ImageLoader.loadIcon("/opentools/productivity/res/btnLineNumbers.gif");
    public final static ImageIcon BUTTON_MEMBER_DIVIDER = ImageLoader.loadIcon("/opentools/productivity/res/btnMemberDivider.gif");
    public final static ImageIcon BUTTON_SMART_GUTTER = ImageLoader.loadIcon("/opentools/productivity/res/btnSmartGutter.gif");
    
    /**
     * These two have no BUTTON_ prefix, yet their files still use the 'btn' prefix.
     */
    public final static ImageIcon EXPAND_ALL = ImageLoader.loadIcon("/opentools/productivity/res/btnExpandAll.gif");
    public final static ImageIcon COLLAPSE_ALL = ImageLoader.loadIcon("/opentools/productivity/res/btnCollapseAll.gif");

    public final static ImageIcon BUTTON_CLIPBOARD_SWAP = ImageLoader.loadIcon("/opentools/productivity/res/btnClipboardSwap.gif");
    public final static ImageIcon BUTTON_CLIPBOARD_POP_PASTE = ImageLoader.loadIcon("/opentools/productivity/res/btnClipboardPopPaste.gif");
    public final static ImageIcon CLIPBOARD_CONTENT = ImageLoader.loadIcon("/opentools/productivity/res/ClipboardContent.gif");
    public final static ImageIcon CLIPBOARD_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/ClipboardInsight.gif");
    
    /**
     * The file is named 'btnShowDescedants.gif', with the same spelling as the field.
     */
    public final static ImageIcon BUTTON_SHOW_DESCEDANTS = ImageLoader.loadIcon("/opentools/productivity/res/btnShowDescedants.gif");
    public final static ImageIcon BUTTON_SHOW_TREE_VIEW = ImageLoader.loadIcon("/opentools/productivity/res/btnShowTreeView.gif");
    public final static ImageIcon BUTTON_SYNCHRONIZE_PROJECT = ImageLoader.loadIcon("/opentools/productivity/res/btnSynchronizeProject.gif");
    /**
     * The file name puts 'Auto' first, 'btnAutoSynchronizeProject.gif', while the field puts AUTO
     * last.
     */
    public final static ImageIcon BUTTON_SYNCHRONIZE_PROJECT_AUTO = ImageLoader.loadIcon("/opentools/productivity/res/btnAutoSynchronizeProject.gif");
    public final static ImageIcon BUTTON_SHOW_DETAILS = ImageLoader.loadIcon("/opentools/productivity/res/btnShowDetails.gif");


    public final static ImageIcon EXPAND_SELECTION = ImageLoader.loadIcon("/opentools/productivity/res/ExpandSelection.gif");
    public final static ImageIcon NARROW_SELECTION = ImageLoader.loadIcon("/opentools/productivity/res/NarrowSelection.gif");
    
    public final static ImageIcon MARK_READONLY = ImageLoader.loadIcon("/opentools/productivity/res/markReadOnly.gif");
    public final static ImageIcon MARK_MODIFIED = ImageLoader.loadIcon("/opentools/productivity/res/markModified.gif");
    
    public final static ImageIcon DELEGATE_METHODS = ImageLoader.loadIcon("/opentools/productivity/res/DelegateMethods.gif");
    public final static ImageIcon INTRODUCE_CONSTRUCTOR = ImageLoader.loadIcon("/opentools/productivity/res/IntroduceConstructor.gif");

    /**
     * The ten numbered bookmark icons are separate fields rather than an array, and BOOKMARK0 is
     * declared after BOOKMARK9, so choosing one by digit needs a lookup outside this class.
     */
    public final static ImageIcon NAVIGATOR = ImageLoader.loadIcon("/opentools/productivity/res/Navigator.gif");
    public final static ImageIcon BOOKMARK = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark.gif");
    public final static ImageIcon BOOKMARK1 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark1.gif");
    public final static ImageIcon BOOKMARK2 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark2.gif");
    public final static ImageIcon BOOKMARK3 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark3.gif");
    public final static ImageIcon BOOKMARK4 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark4.gif");
    public final static ImageIcon BOOKMARK5 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark5.gif");
    public final static ImageIcon BOOKMARK6 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark6.gif");
    public final static ImageIcon BOOKMARK7 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark7.gif");
    public final static ImageIcon BOOKMARK8 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark8.gif");
    public final static ImageIcon BOOKMARK9 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark9.gif");
    public final static ImageIcon BOOKMARK0 = ImageLoader.loadIcon("/opentools/productivity/res/Bookmark0.gif");
    
    public final static ImageIcon BOOKMARK_INSIGHT = ImageLoader.loadIcon("/opentools/productivity/res/BookmarkInsight.gif");

    /**
     * These are plain path strings, not loaded icons, so no load is made for them when the class
     * initializes.
     */
    public final static String LICENSE_URL_TRIAL = "/opentools/productivity/res/pde.gif";
    public final static String LICENSE_URL_LEGAL = "/opentools/productivity/res/pqe.gif";
	
    /**
     * Chooses on each call from the current ClassInsightSettings.isEnabled() result, not once at
     * load time. True gives the 'pde.gif' path, equal to LICENSE_URL_TRIAL, and false gives the
     * 'pqe.gif' path, equal to LICENSE_URL_LEGAL. The literals repeat the constants' values, so an
     * edit to one pair needs the same edit to the other. Productivity's browser listener passes
     * the result to LicenseDialog.showLicenseResourceInBrowser.
     */
    public static String getLicenseURL() {
    	if (opentools.productivity.ClassInsightSettings.isEnabled()) {
    		return "/opentools/productivity/res/pde.gif";
    	} else {
    		return "/opentools/productivity/res/pqe.gif";
    	}
    }
}
