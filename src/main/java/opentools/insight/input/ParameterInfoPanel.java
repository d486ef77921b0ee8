/*
 * Swing panel that lays out up to three label and value rows, for class, member and parameters,
 * and hides any row whose value is blank. Callers clear it, then set each row; every set adjusts
 * visibleRowCount, which NavigationHandler reads to decide whether the popup is worth showing.
 * rowFields indexes the rows so setRow can toggle a label and its value together.
 */
package opentools.insight.input;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import opentools.insight.help2.HelpPanel2;
import opentools.insight.help2.InsightColors;
import opentools.insight.help2.StyledLabel;

public class ParameterInfoPanel extends HelpPanel2 {
  GridBagLayout gridLayout = new GridBagLayout();

  StyledLabel paramsValue = new StyledLabel();
  StyledLabel paramsLabel = new StyledLabel();

  StyledLabel memberLabel = new StyledLabel();
  StyledLabel memberValue = new StyledLabel();

  StyledLabel classLabel = new StyledLabel();
  StyledLabel classValue = new StyledLabel();

  /**
   * Reapplies the member background each time the look and feel is updated.
   */
  JPanel contentPanel = new JPanel() {
    public void updateUI() {
      super.updateUI();
      this.setBackground(InsightColors.getMemberBackground());
    }
  };

  protected StyledLabel[][] rowFields = null;

  protected boolean rowsReady = false;

  /**
   * Starts at 3 because all three rows are visible after construction.
   */
  protected int visibleRowCount = 3;

  BorderLayout borderLayout = new BorderLayout();

  public ParameterInfoPanel() {
    try {
      buildLayout();
      initRows();

      // initRows must run before this loop, since rowFields is null until then; labels become bold
      // and values plain.
      for (int i = 0; i < 3; i++) {
        rowFields[i][0].setFontStyle(Font.BOLD);
        rowFields[i][0].updateUI();

        rowFields[i][1].setFontStyle(Font.PLAIN);
        rowFields[i][1].updateUI();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {

    paramsLabel.setText("Parameters:");
    memberLabel.setText("Member:");
    classLabel.setText("Class:");

    this.setLayout(borderLayout);
    this.add(contentPanel , BorderLayout.CENTER );

    contentPanel.setLayout(gridLayout);

    // Grid rows 0, 2 and 3 hold class, member and parameters; labels sit in column 0 with a
    // 5-pixel left inset, and values sit in column 1 with 5 pixels on both sides.
    contentPanel.add(paramsLabel , new GridBagConstraints
      (0 , 3 , 1 , 1 , 0.0 , 0.0 , GridBagConstraints.WEST ,
      GridBagConstraints.BOTH , new Insets( 0 , 5 , 0 , 0 ) , 0 , 0 ) );

    contentPanel.add( paramsValue , new GridBagConstraints
      (1 , 3 , 1 , 1 , 0.0 , 0.0 , GridBagConstraints.WEST ,
      GridBagConstraints.BOTH , new Insets( 0 , 5 , 0 , 5 ) , 0 , 0 ) );

    contentPanel.add(memberLabel, new GridBagConstraints
                     (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

    contentPanel.add(memberValue, new GridBagConstraints
                     (1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

    contentPanel.add(classLabel, new GridBagConstraints
                     (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

    contentPanel.add(classValue, new GridBagConstraints
                     (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
  }

  public void clear() {
    setMemberName( null );
    setParameters( (String[]) null );
    setClassName( null );
    // The three null sets each subtract one, so the count is reset to zero before the following
    // sets.
    visibleRowCount = 0;
  }

  protected void initRows() {

    // rowsReady keeps the array from being rebuilt; row 0 is class, 1 is member and 2 is
    // parameters, matching the three setters.
    if ( !rowsReady ) {
      rowFields = new StyledLabel[][]{
                   { classLabel , classValue },
                   { memberLabel , memberValue },
                   { paramsLabel , paramsValue }
      };
      rowsReady = true;
    }

  };

  public void setMemberName( String name ) {
    setRow( 1 , name );
  }

  public void setParameters( String[] pn ) {

    if ( pn == null ) {
      setRow(2, null);
    }
    else {
      if (pn.length == 0) {
        setRow(2, null);
      }
      else {

        // Example: {"int a", "String b"} joins to "int a, String b", with no separator after the
        // last name.
        StringBuffer paramValue = new StringBuffer();

        for (int l = 0; l < pn.length; l++) {

          paramValue.append(pn[l]);

          if (l != pn.length - 1) {
            paramValue.append(", ");
          }
        }

        setRow(2, paramValue.toString());
      }
    }

  }

  public void setClassName(String name) {
    setRow(0, name);
  }

  protected boolean isBlank(String test) {
    if (test == null) {
      return true;
    }

    if (test.trim().length() == 0) {
      return true;
    }

    return false;
  }

  protected void setRow(int row, String value) {

    // Blank means null or whitespace only: both cells hide and the count drops by one. Otherwise
    // both cells show, the value takes the new text and the count rises by one.
    if (isBlank(value)) {
      rowFields[row][0].setVisible(false);
      rowFields[row][1].setVisible(false);
      visibleRowCount--;
    }
    else {
      rowFields[row][0].setVisible(true);
      rowFields[row][1].setVisible(true);
      rowFields[row][1].setText(value);
      visibleRowCount++;
    }

  }

  /**
   * Returns the number of visible rows in
   * the current panel.
   */

  public int getVisibleRowCount() {
    return visibleRowCount;
  }

}
