/*
 * Strips the mnemonic marker from a label or button text and sets the mnemonic key and underline
 * index from it; parse does the work and both processMnemonic forms apply its result.
 */
package oracle.sysman.oii.oiif.oiifm;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Turns a "&amp;" in the text of a label or button into its mnemonic: the
 * "&amp;" goes and the letter after it becomes the hot key ("&amp;&amp;" stands
 * for "&amp;").
 */
public class OiifmMnemonicOps
{
  /** [text without the marker, mnemonic index or -1] */
  static Object[] parse(String sText)
  {
    if (sText == null)
      return new Object[] {null, Integer.valueOf(-1)};
    StringBuilder sb = new StringBuilder();
    int idx = -1;
    // Walks the text once: "&&" becomes "&", the first other "&" is dropped and marks the next
    // character, and any later "&" stays as text, as does a final one.
    for (int i = 0; i < sText.length(); i++)
    {
      char c = sText.charAt(i);
      if (c == '&' && i + 1 < sText.length())
      {
        char n = sText.charAt(i + 1);
        if (n == '&')
        {
          sb.append('&');
          i++;
          continue;
        }
        // A "&" before a space or ';' gives no mnemonic, and neither does any text starting with
        // "<html>". For example, "Save &As" gives "Save As" with index 5, the 'A'.
        if (idx < 0 && n != ' ' && !sText.startsWith("<html>") && n != ';')
        {
          idx = sb.length();
          continue;
        }
      }
      sb.append(c);
    }
    return new Object[] {sb.toString(), Integer.valueOf(idx)};
  }

  public static void processMnemonic(JLabel label)
  {
    Object[] p = parse(label.getText());
    int idx = ((Integer)p[1]).intValue();
    // With no mnemonic the text is left exactly as it was, so a "&&" in it stays doubled.
    if (idx < 0)
      return;
    String s = (String)p[0];
    label.setText(s);
    label.setDisplayedMnemonic(s.charAt(idx));
    label.setDisplayedMnemonicIndex(idx);
  }

  public static void processMnemonic(AbstractButton button)
  {
    Object[] p = parse(button.getText());
    int idx = ((Integer)p[1]).intValue();
    if (idx < 0)
      return;
    String s = (String)p[0];
    button.setText(s);
    button.setMnemonic(s.charAt(idx));
    button.setDisplayedMnemonicIndex(idx);
  }
}
