/*
 * Keeps the enable state in a static flag shared by every instance. In graphical mode it pushes
 * the new state to the INSTALLED_PRODUCTS navigation button of the wizard dialog. getNext always
 * returns the index given at construction.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;

/**
 * Switches the "Installed Products" (deinstall) button of the wizard on or
 * off from here on: off while the install runs, on again after it.
 */
public class OiifwEnableDeinstallWCCE implements OiifbCondWizOperation
{
  /**
   * Shared by all instances: the state last set by any of them going forward or restored by any
   * going back.
   */
  private static boolean s_bEnabled = true;

  private OiicSessionContext m_context;
  private boolean m_bEnable;
  private int m_nNext;
  /**
   * The shared state as it was before this instance last went forward; Back puts it back.
   */
  private boolean m_bWas = true;

  public OiifwEnableDeinstallWCCE(OiicSessionContext context, boolean bEnable, int nNext)
  {
    m_context = context;
    m_bEnable = bEnable;
    m_nNext = nNext;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
    {
      // Going back only restores the shared flag; the button itself is not changed on this path.
      s_bEnabled = m_bWas;
      return 1;
    }
    m_bWas = s_bEnabled;
    s_bEnabled = m_bEnable;
    OiicSessionInterfaceManager sim = OiicSessionInterfaceManager.getInterfaceManager();
    // With any other kind of interface manager only the flag changes.
    if (sim instanceof OiifmGraphicInterfaceManager)
      ((OiifmGraphicInterfaceManager)sim).getWizardDialog().setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, m_bEnable);
    return 0;
  }

  public int getNext()
  {
    return m_nNext;
  }

  public void dispose()
  {
  }
}
