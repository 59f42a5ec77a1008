/*
 * Backs the tree node of one open patch set. Selecting it loads the patch set into the
 * application's shared patch set properties tab and shows that tab. Leaving it first applies the
 * tab's edits and cancels the move when they are refused. Save, save-as, close, verify and stage
 * go to the patch or component manager with this patch set, and every other command is passed up
 * to the parent proxy.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;

/**
 * The node of one open patch set: shows its properties and saves, closes, verifies and stages it.
 */
public class OisuhPatchSetProxy extends OisuaBaseProxy
{
  /**
   * Passed unchanged as the second argument of every manager call below.
   */
  private static final int PATCHSET = 4;
  private final OiscsPatchset m_oPatchset;
  private final OisuhPatchSetPropertiesTab m_oProperties;

  public OisuhPatchSetProxy(DataDrivenTree tree, TreeItem parent, OisuhPatchSetDataSource ds, OiscsPatchset oPatchset)
  {
    super(tree, parent, ds, oPatchset);
    m_oPatchset = oPatchset;
    m_oUnit = oPatchset;
    // One tab shared across the application, not owned by this node, which is why setObject is
    // called on every selection before the tab is shown.
    m_oProperties = (OisuhPatchSetPropertiesTab) m_appContainer.getRhsObject(OisuaAppContainer.PATCH_SET_PROPERTY_PANEL);
    setMenuMask();
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A refused edit keeps the selection on this node; the event must implement Cancelable for the
    // cast to succeed.
    if (applyChanges() == -1)
      ((Cancelable) evt).cancel();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);
    Object app = getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent && m_oProperties != null)
    {
      m_oProperties.setObject(m_oPatchset, m_appContainer.getPatchManager());
      ((TreeDetailAppComponent) app).getTreeDetail().showComponent(m_oProperties);
    }
  }

  public void commandIssued(BitSet command)
  {
    OisuaPatchManager pm = m_appContainer.getPatchManager();
    OisuaComponentManager cm = m_appContainer.getComponentManager();
    // Commands are compared as whole bit sets, so only an exact match is handled here.
    if (command.equals(OisuaMenuManager.FILE_SAVE))
      pm.save(m_oPatchset, PATCHSET);
    else if (command.equals(OisuaMenuManager.FILE_SAVEAS))
      pm.saveAs(m_oPatchset, PATCHSET);
    else if (command.equals(OisuaMenuManager.FILE_CLOSE))
      pm.close(m_oPatchset, PATCHSET);
    else if (command.equals(OisuaMenuManager.VERIFY))
      cm.verify(m_oPatchset, PATCHSET);
    else if (command.equals(OisuaMenuManager.STAGE))
      cm.stage(m_oPatchset, PATCHSET);
    else if (m_parent != null && m_parent.getProxy() instanceof OisuaBaseProxy)
      ((OisuaBaseProxy) m_parent.getProxy()).commandIssued(command);
  }

  protected void setMenuMask()
  {
    // Without a patch set, none of its commands is enabled.
    if (m_oPatchset == null)
      return;
    m_rMenuMask.or(OisuaMenuManager.FILE_SAVE);
    m_rMenuMask.or(OisuaMenuManager.FILE_SAVEAS);
    m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
    m_rMenuMask.or(OisuaMenuManager.VERIFY);
    m_rMenuMask.or(OisuaMenuManager.STAGE);
  }

  public int applyChanges()
  {
    return m_oProperties == null ? 0 : m_oProperties.apply();
  }

  public void focusGained(FocusEvent evt)
  {
  }

  public void cut(Object o)
  {
  }

  public void copy(Object o)
  {
  }

  public void paste(Object o)
  {
  }
}
