package opentools.timeout;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 *  A timeout panel with a slider control.
 */

public class TimeoutPanel extends JPanel {
  /**
   * Shows a header (or, in check mode, a check box), a caption, a slider and the slider value as
   * seconds with a unit. Check mode is off at construction.
   */
  JSlider slider = new JSlider();
  GridBagLayout layout = new GridBagLayout();
  JLabel headerLabel = new JLabel();
  JPanel spacer = new JPanel();
  JLabel captionLabel = new JLabel();
  JLabel timeLabel = new JLabel();
  JLabel unitLabel = new JLabel();

  private boolean checkMode = false;
  JCheckBox checkBox = new JCheckBox();

  public TimeoutPanel() {
    super();
    try {
      buildLayout();
      // Keeps the box hidden to match checkMode starting false; setCheckMode toggles it.
      checkBox.setVisible(false);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Build the layout
   *
   * @exception java.lang.Exception If the gui creation fails
   */
  void buildLayout() throws Exception {
    setLayout(layout);

    headerLabel.setHorizontalAlignment(JLabel.LEFT);
    headerLabel.setText("jLabel1");
    captionLabel.setText("jLabel2");
    timeLabel.setMaximumSize(new Dimension(40, 16));
    timeLabel.setMinimumSize(new Dimension(30, 16));
    timeLabel.setPreferredSize(new Dimension(30, 16));
    timeLabel.setHorizontalAlignment(JLabel.RIGHT);
    timeLabel.setText("60,00");
    unitLabel.setText("sec");
    checkBox.setText("jCheckBox1");
    checkBox.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent event) {
            onCheckChanged(event);
          }
        });
    checkBox.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent event) {
            onCheckBoxAction(event);
          }
        });
    slider.addChangeListener(new javax.swing.event.ChangeListener() {
          public void stateChanged(ChangeEvent event) {
            onSliderChanged(event);
          }
        });
    this.setMinimumSize(new Dimension(300, 47));
    this.setPreferredSize(new Dimension(300, 47));
    // Spans columns 1 and 2. The ipadx of 200 adds 200 pixels to the slider's minimum width.
    add(slider,
        new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
                               , GridBagConstraints.CENTER
                               , GridBagConstraints.BOTH
                               , new Insets(0, 3, 5, 0), 200, 0));
    // The vertical weight of 10 lets the header row take the panel's spare height.
    add(headerLabel,
        new GridBagConstraints(0, 0, 4, 1, 0.0, 10.0
                               , GridBagConstraints.NORTHWEST
                               , GridBagConstraints.HORIZONTAL
                               , new Insets(5, 5, 5, 0), 0, 0));
    add(spacer,
        new GridBagConstraints(2, 0, 1, 1, 10.0, 0.0
                               , GridBagConstraints.CENTER
                               , GridBagConstraints.NONE
                               , new Insets(0, 0, 0, 0), 0, 0));
    add(captionLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                               , GridBagConstraints.CENTER
                               , GridBagConstraints.NONE
                               , new Insets(0, 5, 5, 0), 0, 0));
    add(timeLabel,
        new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                               , GridBagConstraints.EAST
                               , GridBagConstraints.NONE
                               , new Insets(0, 0, 5, 5), 0, 0));
    add(unitLabel,
        new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                               , GridBagConstraints.CENTER
                               , GridBagConstraints.NONE
                               , new Insets(0, 0, 5, 5), 0, 0));
    // Shares cell (0,0) and width 4 with headerLabel; only one of them is visible at a time.
    add(checkBox,
        new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
                               , GridBagConstraints.NORTHWEST
                               , GridBagConstraints.HORIZONTAL
                               , new Insets(5, 5, 5, 0), 0, 0));
  }

  /**
   * The text shown on top of the slider.
   *
   * @param text The text shown on top of the slider
   */
  public void setValueText(String text) {
    // Writes only to the control for the current mode. Switching modes later does not carry the
    // text across, so set the mode first.
    if(checkMode) {
      checkBox.setText(text);
    } else {
      headerLabel.setText(text);
    }
  }

  /**
   * The text shown on top of the slider.
   *
   * @return The text shown on top of the slider
   */
  public String getValueText() {
    if(checkMode) {
      return checkBox.getText();
    } else {
      return headerLabel.getText();
    }
  }

  /**
   * The text shown left of the slider.
   *
   * @param caption The text shown left of the slider
   */
  public void setCaption(String caption) {
    this.captionLabel.setText(caption);
  }

  /**
   * The text shown left of the slider.
   *
   * @return The text shown left of the slider
   */
  public String getCaption() {
    return captionLabel.getText();
  }

  /**
   * The text shown after the value.
   *
   * @param unit The text shown after the value
   */
  public void setUnit(String unit) {
    this.unitLabel.setText(unit);
  }

  /**
   * The text shown after the value.
   *
   * @return The text shown after the value
   */
  public String getUnit() {
    return this.unitLabel.getText();
  }

  /**
   * Value at which the tuming position is at its left-most point.
   *
   * @param minimum Value at which the tuming position is at its left-most point
   */
  public void setSliderMinimum(int minimum) {
    slider.setMinimum(minimum);
  }

  /**
   *  Gets the maximum attribute of the TimeoutPanel
   *
   * @return            The maximum value
   */
  public int getMaximum() {
    return slider.getMaximum();
  }

  /**
   * Value at which the tuming position is at its right-most point.
   *
   * @param maximum Value at which the tuming position is at its right-most point
   */
  public void setSliderMaximum(int maximum) {
    slider.setMaximum(maximum);
  }

  /**
   * Value at which the tuming position is at its right-most point.
   *
   * @return Value at which the tuming position is at its right-most point
   */
  public int getSliderMaximum() {
    return slider.getMaximum();
  }

  /**
   * The actual value of the slider
   *
   * @param val The value of the slider
   */
  public void setSliderValue(int val) {
    this.slider.setValue(val);
  }

  /**
   * The actual value of the slider
   *
   * @return The value of the slider
   */
  public int getSliderValue() {
    return this.slider.getValue();
  }

  void onCheckBoxAction(ActionEvent event) {
  }

  /**
   * Swaps the check box and header in the shared top cell. Leaves the slider's enabled state
   * unchanged.
   */
  public void setCheckMode(boolean mode) {
    this.checkMode = mode;
    checkBox.setVisible(mode);
    headerLabel.setVisible(!mode);
  }

  public boolean isCheckMode() {
    return checkMode;
  }

  /**
   * Only valid in check mode; otherwise throws IllegalArgumentException, so call
   * setCheckMode(true) first.
   */
  public void setChecked(boolean checked) {
    if(checkMode) {
      checkBox.setSelected(checked);
    } else {
      throw new IllegalArgumentException("Panel should be in CheckMode");
    }
  }

  /**
   * Throws IllegalArgumentException outside check mode, like setChecked.
   */
  public boolean isChecked() {
    if(checkMode) {
      return checkBox.isSelected();
    } else {
      throw new IllegalArgumentException("Panel should be in CheckMode");
    }
  }

  void onSliderChanged(ChangeEvent event) {
    // Treats the slider value as milliseconds: 60000 gives 60 and 1500 gives 1.5. The ##.##
    // pattern drops trailing zeros and uses the default locale's decimal separator. The label
    // keeps its initial text until the first change.
    double value = (double) getSliderValue() / 1000.0;
    String s = java.text.MessageFormat.format("{0, number, ##.##}", new Object[] {new Double(value)});
    timeLabel.setText(s);
  }

  void onCheckChanged(ItemEvent event) {
    // Only a change of the check box's selection updates the slider; setCheckMode and the
    // constructor leave it as is.
    slider.setEnabled(this.checkBox.isSelected());
  }
}
