/*
 * Puts the node instruction above the generic rows, because addText runs before super.buildPage
 * and so takes the first grid row.
 */
package oracle.sysman.oii.oiif.oiifp;

/**
 * The cluster node page: the nodes the home is installed on.
 */
public class OiifpNodeSelPanel extends OiifpWizPanel
{
  protected void buildPage()
  {
    addText("Select the nodes (comma separated) to install on, this node included.");
    super.buildPage();
  }
}
