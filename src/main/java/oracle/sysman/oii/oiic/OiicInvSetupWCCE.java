/*
 * Runs the inventory setup step of a wizard chain: on Next it reads two variables from the
 * variable owner, hands them to the interface manager and returns 0 on success; a failure returns
 * 1 or ends the chain.
 */
package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The step that sets up the central inventory chosen (INVENTORY_LOCATION, owned by the group
 * UNIX_GROUP_NAME): it is made when new, and opened for the session. A failure sends the user
 * back to the choice, or ends a session that cannot ask.
 */
public class OiicInvSetupWCCE implements OiifbCondWizOperation
{
   private static final Logger _logger = Logger.getLogger(OiicInvSetupWCCE.class.getName());

   /**
    * Holds the location and group variables, and gives access to the session for the mode check.
    */
   private OiisVariableOwner m_vo;
   /**
    * Fixed index of the step after this one, returned by getNext whatever doOperation did.
    */
   private int m_nextInd;

   public OiicInvSetupWCCE(OiisVariableOwner vo, int nextInd)
   {
      m_vo = vo;
      m_nextInd = nextInd;
   }

   public void initialize()
   {
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // Going back skips the setup entirely, so nothing is made when the user leaves the step
      // backwards.
      if (isBack)
         return 1;
      Object oInvLoc = m_vo.getVariable(OiicSessionContextConstants.INVENTORY_LOCATION).getValue();
      Object oGroup = m_vo.getVariable(OiicSessionContextConstants.UNIX_GROUP_NAME).getValue();
      // Unset variables stay null here, since calling toString on them would throw.
      String sInvLoc = oInvLoc == null ? null : oInvLoc.toString();
      String sGroup = oGroup == null ? null : oGroup.toString();
      _logger.info("Setting up the inventory " + sInvLoc);
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      // Only a result of 0 counts as success; with no interface manager the setup is treated as
      // failed.
      if (im != null && im.doInvSetupOperations(sInvLoc, sGroup) == 0)
         return 0;
      OiicPullSession session = m_vo.getSession();
      // In silent or API mode nobody can choose another location, so instead of returning 1 the
      // failure ends the iteration with a message from the runtime resources.
      if (OiicPullSession.isSilentMode() || (session != null && session.isAPIMode()))
         throw new OiifbEndIterateException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                         "S_INV_SETUP_ERR"));
      return 1;
   }

   public int getNext()
   {
      return m_nextInd;
   }

   public void dispose()
   {
   }
}
