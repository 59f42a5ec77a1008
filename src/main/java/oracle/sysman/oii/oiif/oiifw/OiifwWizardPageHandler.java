package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;

/**
 * Shows a wizard page to the user and tells where to go next.
 */
public interface OiifwWizardPageHandler
{
  /**
   * @return 1 to go back, 0 to go on
   * @throws OiifbEndIterateException when the wizard ends (finish or exit)
   */
  int processWizardPage(OiifbWizChainDlgElem wizElem, boolean isBack)
    throws OiifbEndIterateException;
}
