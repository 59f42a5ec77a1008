/*
 * Shows the element's generic page. When that produced no rows at all, it adds a fixed closing
 * sentence so the page is never blank.
 */
package oracle.sysman.oii.oiif.oiifp;

/**
 * The end of the installation: its outcome, and what remains to do.
 */
public class OiifpWizEndPanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    super.buildPage();
    if (m_form.getComponentCount() == 0)
      addText("The installation has ended.");
  }
}
