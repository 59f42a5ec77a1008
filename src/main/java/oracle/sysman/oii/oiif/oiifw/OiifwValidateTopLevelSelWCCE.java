/*
 * Ends the wizard when the session's selected top level components can't be installed here: none
 * is selected, one is missing from the stage inventory, or one isn't supported on the current
 * platform. Components are checked in array order, and the first failure throws
 * OiifbEndIterateException.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Checks the chosen top level components: each must be in the stage and be
 * made for this platform.
 */
public class OiifwValidateTopLevelSelWCCE implements OiifbCondWizOperation
{
  private OiicSessionContext m_context;
  private int m_nextInd;

  public OiifwValidateTopLevelSelWCCE(OiicSessionContext context, int nextInd)
  {
    m_context = context;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    // Going back skips the checks and returns 1.
    if (isBack)
      return 1;
    OiicPullSession session = m_context.getSession();
    OiiiCompInstallID[] ids = session.getSelTopLevelCompIDs();
    if (ids == null || ids.length == 0)
      throw new OiifbEndIterateException("No product was chosen to install.");
    int plat = OiixPlatform.getCurrentPlatform();
    for (int i = 0; i < ids.length; i++)
    {
      OiiiStageCompInvEntry scie = session.getSourceAccess().getStageInventory().getStageCompInvEntry(ids[i]);
      // Null means the stage inventory has no component with this install ID, so the message takes
      // the name and version from the ID itself.
      if (scie == null)
        throw new OiifbEndIterateException(ids[i].getName() + " " + ids[i].getVersion() + " is not in the stage.");
      if (!scie.isSupportedOnPlat(plat))
        throw new OiifbEndIterateException(scie.getName() + " is not made for this platform.");
    }
    return 0;
  }

  public int getNext()
  {
    return m_nextInd;
  }

  public void dispose()
  {
  }
}
