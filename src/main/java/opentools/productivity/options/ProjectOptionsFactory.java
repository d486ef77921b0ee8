/*
 * Creates project options pages. setProject stores a project, and each createPropertyPage builds a
 * new ProjectOptionsPage and gives it that stored project. getPageName and getPageIcon return
 * fixed values.
 */
package opentools.productivity.options;

import com.borland.jbuilder.node.JBProject;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

import javax.swing.Icon;

import opentools.productivity.res.Images;

class ProjectOptionsFactory extends PropertyPageFactory {
    public ProjectOptionsFactory(String pageName, String description) {
        super(pageName, description);
    }

    /**
     * A page takes whichever project was set last before this call. Calling setProject afterwards
     * does not change pages already built.
     */
    public PropertyPage createPropertyPage() {
        ProjectOptionsPage page = new ProjectOptionsPage();
        page.setProject(project);
        return page;
    }

    /**
     * Null until setProject runs. A page given null falls back to the active browser's project in
     * ProjectOptionsPage.getProject.
     */
    private JBProject project = null;

    void setProject(JBProject project_) {
        project = project_;
    }

    public String getPageName() {
        return "Productivity!";
    }

    public Icon getPageIcon() {
        return Images.LOGO_SMALL;
    }
}
