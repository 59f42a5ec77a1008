// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.ui.gui;

import javax.swing.AbstractButton;

/** Labels with a mnemonic: "&" marks the mnemonic letter ("&&" is a plain "&"). */
public class GUIUtilities
{
  public static void configureButton(AbstractButton b, String sLabel)
  {
    if (sLabel == null)
      return;
    int i = mnemonicIndex(sLabel);
    b.setText(stripMnemonic(sLabel));
    if (i >= 0)
    {
      b.setMnemonic(Character.toUpperCase(sLabel.charAt(i + 1)));
      b.setDisplayedMnemonicIndex(stripMnemonic(sLabel.substring(0, i)).length());
    }
  }

  /** Sets the label (as configureButton(b, label)) and the tool tip. */
  public static void configureButton(AbstractButton b, String sLabel, String sToolTip)
  {
    configureButton(b, sLabel);
    b.setToolTipText(sToolTip);
  }

  public static String stripMnemonic(String sLabel)
  {
    if (sLabel == null)
      return null;
    int i = mnemonicIndex(sLabel);
    String s = (i >= 0) ? sLabel.substring(0, i) + sLabel.substring(i + 1) : sLabel;
    return s.replace("&&", "&");
  }

  private static int mnemonicIndex(String s)
  {
    for (int i = 0; i < s.length() - 1; i++)
    {
      if (s.charAt(i) == '&')
      {
        if (s.charAt(i + 1) != '&')
          return i;
        i++;
      }
    }
    return -1;
  }
}
