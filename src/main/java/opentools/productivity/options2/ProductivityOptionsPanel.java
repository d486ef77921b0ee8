/*
 * Shows two ImportPanel editors stacked in one column, the upper one for package exclusion and the
 * lower one for import grouping, with an empty spacer panel beneath them. loadSettings copies four
 * project values from ClassInsightSettings into the two panels, and saveSettings writes the same
 * four values back, each panel contributing an enabled flag and a text value. The getter and
 * setter pairs forward straight to the matching ImportPanel, so this panel keeps no copy of its
 * own and saveSettings stores whatever the ImportPanels report at that moment.
 */
package opentools.productivity.options2;

import com.borland.jbuilder.node.JBProject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import opentools.productivity.ClassInsightSettings;
import opentools.timeout.ImportPanel;

public class ProductivityOptionsPanel extends JPanel
{
  Border etchedBorder;
  TitledBorder codeGenerationBorder;
  private boolean dirty = false;
  Border projectRefreshInner;
  TitledBorder projectRefreshBorder;
  Border methodsParamsInner;
  TitledBorder methodsParamsBorder;
  Border methodsCodeGenInner;
  TitledBorder methodsCodeGenBorder;
  ButtonGroup buttonGroup = new ButtonGroup();
  Border beautifyImportsInner;
  TitledBorder beautifyImportsBorder;
  Border importsBeautifyInner;
  TitledBorder importsBeautifyBorder;
  Border packagesExclusionInner;
  TitledBorder packagesExclusionBorder;
  Border fieldsNamingInner;
  Border methodParamsNamingInner;
  TitledBorder methodParamsNamingBorder;
  GridBagLayout layout = new GridBagLayout();
  JPanel spacerPanel = new JPanel();
  ImportPanel importsPanel = new ImportPanel();
  ImportPanel packagesPanel = new ImportPanel();
  /**
   * Exceptions thrown while laying out are printed and swallowed, so a failure leaves a partly
   * built panel instead of failing construction.
   */
  public ProductivityOptionsPanel()
  {
    try
    {
      buildComponents();
    } 
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }
  /**
   * Creates the titled etched borders, then gives the two ImportPanels their borders and places
   * them with the spacer in a three-row grid.
   */
  void buildComponents() throws Exception
	{
		etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
		codeGenerationBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Code generation");
		projectRefreshInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		projectRefreshBorder = new TitledBorder(projectRefreshInner,"Project refresh");
		methodsParamsInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		methodsParamsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Methods parameters naming");
		methodsCodeGenInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		methodsCodeGenBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Methods code generation");
		beautifyImportsInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		beautifyImportsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Beautify Imports");
		importsBeautifyInner = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
		importsBeautifyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Imports.Beautify");
		packagesExclusionInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		packagesExclusionBorder = new TitledBorder(packagesExclusionInner,"Packages Exclusion");
		fieldsNamingInner =  new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Fields Naming");
		methodParamsNamingInner = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
		methodParamsNamingBorder = new TitledBorder(methodParamsNamingInner,"Method Prameters Naming");
		this.setLayout( layout );
		spacerPanel.setMinimumSize(new Dimension(0,0));
		spacerPanel.setPreferredSize(new Dimension(0,0));
		importsPanel.setBorder( importsBeautifyBorder );
		packagesPanel.setBorder( packagesExclusionBorder );
		// Only packagesPanel receives a custom checkbox text and border title here; importsPanel
		// keeps its own.
		packagesPanel.setGroupCheckText("Enable packages exclusion");
		packagesPanel.setBorderTitle("Exclude packages");
		// All three rows have weighty 1.0, so extra height is split evenly among them; the
		// spacer's weightx of 1.0 lets the column widen, and both ImportPanels fill it because
		// they use BOTH.
		add(spacerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
					  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(packagesPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
					  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(importsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0,1.0
					  ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

  }

  public void setImportsText( String txt )
  {
    importsPanel.setPackageText( txt );
  }
  public String getImportsText( )
  {
    return importsPanel.getPackageText( );
  }
  /**
   * The flag is the ImportPanel's enabled state, so disabling the component here is exactly what
   * saveSettings later stores as the off setting.
   */
  public void setImportsEnabled( boolean value )
  {
    importsPanel.setEnabled( value );
  }
  public boolean isImportsEnabled( )
  {
    return importsPanel.isEnabled( );
  }
  public void setPackagesText( String txt )
  {
    packagesPanel.setPackageText( txt );
  }
  public String getPackagesText( )
  {
    return packagesPanel.getPackageText( );
  }
  public void setPackagesEnabled( boolean value )
  {
    packagesPanel.setEnabled( value );
  }
  public boolean isPackagesEnabled( )
  {
    return packagesPanel.isEnabled( );
  }
  /**
   * The imports panel takes the group imports flag and group names, and the packages panel takes
   * the excluded packages flag and names; each flag is set before its text.
   */
  public void loadSettings( JBProject project )
  {
    setImportsEnabled( ClassInsightSettings.isGroupImports( project ) );
    setImportsText( ClassInsightSettings.getGroupNames( project ) );
    setPackagesEnabled( ClassInsightSettings.isExPackages( project ) );
    setPackagesText( ClassInsightSettings.getExPackagesNames( project ) );
  }
  /**
   * Mirrors loadSettings value for value, so a load followed by a save with no edits writes back
   * the values it read, provided the ImportPanels return their text as it was given to them.
   */
  public void saveSettings( JBProject project )
  {
    ClassInsightSettings.setGroupImports( project, isImportsEnabled( ) );
    ClassInsightSettings.setGroupNames( project, getImportsText( ) );
    ClassInsightSettings.setExPackages( project, isPackagesEnabled( ) );
    ClassInsightSettings.setExPackagesNames( project, getPackagesText( ) );
  }
  
}
