/*
 * Dialog that creates a new patch modelled on an existing component or patch. The constructor
 * finds the base component, builds a new patch from that component's properties and loads it into
 * a names-and-version panel. If that fails, the error is shown and the dialog never opens. On OK
 * the panel's values are checked and stored into the patch, the dialog closes and the patch
 * manager takes the patch over.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Makes a new patch like a given one (same base component): asks its names and version and opens
 * it.
 */
public class OisuhPatchCreatePropertiesPanel extends BufferedDialog implements ActionListener
{
  private final OisuaPatchManager m_oPatchManager;
  private final OisuhNameVersionPanel m_oNames;
  private final OisurOKPanel m_okPanel;
  private OiscsPatch m_oPatch;

  public OisuhPatchCreatePropertiesPanel(Frame oFrame, OiscsInstallComponent oLike, OisuaPatchManager oPatchManager)
  {
    super(oFrame, OisruUIResourceLoader.getString("S_PATCH_CREATE_LIKE_TITLE"), true);
    m_oPatchManager = oPatchManager;
    m_oNames = new OisuhNameVersionPanel(oFrame);
    try
    {
      // A patch given as the model is replaced by its base component, so the new patch is built on
      // the same base rather than on the patch itself.
      m_oPatch = new OiscsPatch(baseOf(oLike, oPatchManager).getCompProperties());
      m_oNames.setObject(m_oPatch);
    }
    catch (Exception e)
    {
      // A null patch makes show() do nothing, so a failed setup leaves only the error alert.
      m_oPatch = null;
      OisuaAlerter oAlert = new OisuaAlerter(oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
    }
    m_okPanel = new OisurOKPanel(this);
    EwtContainer p = new EwtContainer(new BorderLayout(5, 5));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(m_oNames, BorderLayout.CENTER);
    p.add(m_okPanel, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }

  /** The component the new patch is made of: for a patch, the open component it is for. */
  private static OiscsInstallComponent baseOf(OiscsInstallComponent oLike, OisuaPatchManager oPatchManager)
    throws OiscuTextException
  {
    if (!(oLike instanceof OiscsPatch))
      return oLike;
    OiscsPatch oPatch = (OiscsPatch) oLike;
    OiscuUniqueVector v = oPatchManager.getAppContainer().getComponentManager().getComponents();
    // Matches the open components' IDs against the patch's base ID; the base must be open, or the
    // thrown message names the patch's component.
    for (int i = 0; v != null && i < v.size(); i++)
      if (((OiscsInstallComponent) v.elementAt(i)).getID().equals(oPatch.getBaseID(), false))
        return (OiscsInstallComponent) v.elementAt(i);
    throw new OiscuTextException("S_PATCH_BASE_NOT_OPEN", new Object[] {oPatch.getCmpExternalName()});
  }

  public void show()
  {
    if (m_oPatch != null)
      super.show();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_okPanel.getOKButton())
    {
      // Invalid or refused values keep the dialog open so the user can correct them.
      if (!m_oNames.validateFields() || m_oNames.setValues() == -1)
        return;
      // The dialog is disposed before the manager opens the new patch.
      dispose();
      m_oPatchManager.createNewPatch(m_oPatch);
    }
    else if (e.getSource() == m_okPanel.getCancelButton())
      dispose();
    else if (e.getSource() == m_okPanel.getHelpButton())
    {
      setHelpBook("Swpkg");
      setHelpTopic("OisuhPatchCreatePropertiesPanel");
      showHelp();
    }
  }
}
