/*
 * Places the registration instruction above the generic texts and editors of the page's element.
 */
package oracle.sysman.oii.oiif.oiifp;

/**
 * The registration page: the product code shown, and the key the user got
 * for it.
 */
public class OiifpRegistrationPanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    addText("Enter the registration key you received for the product code below.");
    super.buildPage();
  }
}
