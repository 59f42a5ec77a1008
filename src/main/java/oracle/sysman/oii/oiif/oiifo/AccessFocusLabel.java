/*
 * A JLabel that can be made focusable and given an accessible name and description in one call.
 */
package oracle.sysman.oii.oiif.oiifo;

import javax.swing.JLabel;

/**
 * A label that can take the keyboard focus, so screen readers reach the
 * text of notes and links.
 */
public class AccessFocusLabel extends JLabel
{
  public AccessFocusLabel(String sText)
  {
    super(sText);
  }

  /**
   * @param bFocusable whether the label takes the focus
   * @param sName the name read out for it
   * @param sDesc the description read out for it
   */
  public void setLabelAccessAndFocus(boolean bFocusable, String sName, String sDesc)
  {
    // Both texts are set on the label's AccessibleContext whether or not it takes the focus.
    setFocusable(bFocusable);
    getAccessibleContext().setAccessibleName(sName);
    getAccessibleContext().setAccessibleDescription(sDesc);
  }
}
