/*
 * Supplies the editor options page to the IDE property framework. Each createPropertyPage call
 * returns a new IdeOptionsPage, and the page name and icon are fixed values rather than the
 * constructor's pageName.
 */
package opentools.productivity.options;

import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

import javax.swing.Icon;

import opentools.productivity.res.Images;

class EditorOptionsFactory extends PropertyPageFactory
{
		public EditorOptionsFactory(String pageName, String description)
		{
				super(pageName,description);
		}
		public PropertyPage createPropertyPage()
		{
				return  new IdeOptionsPage();
		}
		public String getPageName()
		{
				return "Productivity!";
		}
		public Icon getPageIcon()
		{
				return  Images.LOGO_SMALL;
		}
}
