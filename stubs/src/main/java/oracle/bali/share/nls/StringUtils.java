// Stand-in for the maker's shared library: labels whose mnemonic letter follows an '&' ("&&" is a
// plain '&').
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

public class StringUtils
{
  /** The label without its mnemonic marker. */
  public static String stripMnemonic(String label)
  {
    if (label == null)
      return null;
    StringBuilder b = new StringBuilder(label.length());
    for (int i = 0; i < label.length(); i++)
    {
      char c = label.charAt(i);
      if (c == '&' && i + 1 < label.length())
        c = label.charAt(++i);
      b.append(c);
    }
    return b.toString();
  }

  /** Index of the mnemonic letter in the stripped label, or -1. */
  public static int getMnemonicIndex(String label)
  {
    if (label == null)
      return -1;
    int removed = 0;
    for (int i = 0; i < label.length() - 1; i++)
      if (label.charAt(i) == '&')
      {
        if (label.charAt(i + 1) != '&')
          return i - removed;
        removed++;
        i++;
      }
    return -1;
  }

  /** Key code of the mnemonic letter, or 0 (KeyEvent.VK_UNDEFINED). */
  public static int getMnemonicKeyCode(String label)
  {
    int i = getMnemonicIndex(label);
    if (i < 0)
      return KeyEvent.VK_UNDEFINED;
    return KeyEvent.getExtendedKeyCodeForChar(stripMnemonic(label).charAt(i));
  }
}
