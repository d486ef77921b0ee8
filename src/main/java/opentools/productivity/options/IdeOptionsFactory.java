/*
 * Supplies the IDE-level options page. Each createPropertyPage call returns a new LookAndFeelPage,
 * and getPageName returns a fixed string instead of the constructor's pageName.
 */
package opentools.productivity.options;

import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

import javax.swing.Icon;

import opentools.productivity.res.Images;

class IdeOptionsFactory extends PropertyPageFactory
{

		public IdeOptionsFactory(String pageName,String description)
		{
				super(pageName,description);
		}

		public PropertyPage createPropertyPage()
		{
				return new LookAndFeelPage();
		}

		public String getPageName()
		{
				return "Productivity!";
		}
		public Icon getPageIcon()
		{
				return Images.LOGO_SMALL;
		}

}
