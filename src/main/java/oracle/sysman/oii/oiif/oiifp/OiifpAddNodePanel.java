/*
 * A wizard panel that adds its instruction text and then builds the rest through OiifpWizPanel's
 * buildPage.
 */
package oracle.sysman.oii.oiif.oiifp;

/**
 * The page of the nodes to add to a cluster home.
 */
public class OiifpAddNodePanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    addText("Specify the new nodes (comma separated) to add to the home.");
    super.buildPage();
  }
}
