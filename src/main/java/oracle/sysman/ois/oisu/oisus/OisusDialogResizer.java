/*
 * A component listener that revalidates a wizard dialog, and then its source location variable
 * grid, whenever the dialog is resized.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import oracle.ewt.wizard.WizardDialog;

/**
 * Lays the pages of a wizard dialog out again when the dialog is resized; the source location
 * variable grid then takes the new width.
 */
public class OisusDialogResizer extends ComponentAdapter
{
  private final WizardDialog m_oDialog;
  private final OisusSLVGrid m_oSLV;

  public OisusDialogResizer(WizardDialog oDialog, OisusSLVGrid oSLV)
  {
    m_oDialog = oDialog;
    m_oSLV = oSLV;
  }

  public void componentResized(ComponentEvent e)
  {
    m_oDialog.validate();
    if (m_oSLV != null)
    {
      // The grid is invalidated first, so its own layout is recomputed even when nothing marked it
      // invalid; a null grid is allowed.
      m_oSLV.invalidate();
      m_oSLV.validate();
      m_oSLV.repaint();
    }
  }
}
