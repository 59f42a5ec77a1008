/*
 * Shows a welcome text from the resource bundle, or a built-in text when the bundle has none, then
 * the generic page.
 */
package oracle.sysman.oii.oiif.oiifp;

import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The welcome page: what the installer does, then the page's own texts.
 */
public class OiifpWizIntroPanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    String s = OiixResourceBundle.getString("S_WELCOME_TEXT");
    // A missing key may come back as null, as empty or as the key itself. All three fall back to
    // the built-in text.
    if (s == null || s.length() == 0 || s.equals("S_WELCOME_TEXT"))
      s = "The installer guides you through the installation and configuration of the products.\n\n"
          + "Click \"Installed Products...\" to see the products installed already.";
    addText(s);
    super.buildPage();
  }
}
