package oracle.sysman.ois.oisu.oisua;

import java.awt.Frame;

/**
 * What the managers behind the component menus (files, dependencies, variables, libraries,
 * configuration tools) share: the frame their dialogs belong to and the refresh of the nodes of
 * the component in focus.
 */
public abstract class OisuaBaseUIManager
{
  /** The frame of the application, for the managers' dialogs. */
  protected static Frame getAppFrame(OisuaAppContainer oAppContainer)
  {
    return oAppContainer == null ? null : oAppContainer.getContainer().getFrame();
  }

  /**
   * Reloads the nodes of the given type below the node of the component in focus.
   */
  protected static void refreshTreeNode(String sType)
  {
    OisuaTreeManager.getTreeManager().refreshNodeForCurrentComponent(sType);
  }
}
