/*
 * Removes from the install inventory the homes that the session plan marks for removal, then saves
 * that inventory once. When nextgen concurrency control is on, it skips all of this and only
 * checks that the session is an OiicDeinstallSession. Control is on unless the "noncc" system
 * property is "true". A home that fails to be removed is logged and skipped so the others still
 * go. A failure while saving ends the wizard iteration.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicDeinstallSession;
import oracle.sysman.oii.oiic.OiicDelSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Removes the homes listed in the session plan from the inventory
 */
public class OiifwRemoveHomesWCCE implements OiifbWizOperation
{

	/**
	 * Logger of this class
	 */
	private static final Logger    _logger              = Logger
			.getLogger(OiifwRemoveHomesWCCE.class.getName());

	/**
	 * Whether nextgen concurrency control is on (off when "noncc" is set)
	 */
	private static final boolean    _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

	/**
	 * m_nextInd
	 */
	private int                 m_nextInd;

	/**
	 * Session whose plan supplies the homes; under concurrency control it must be an
	 * OiicDeinstallSession or doOperation throws.
	 */
	private OiicDelSession      m_session;
	private OiicSessionInterfaceManager m_interfaceManager = OiicSessionInterfaceManager
			.getInterfaceManager();
	
        /**
         * Constructor
         *
         */
        public OiifwRemoveHomesWCCE(OiicDelSession oSession, int nextInd)
        {
            m_nextInd = nextInd;
            m_session = oSession;
        }

	/* (non-Javadoc)
	 * @see oracle.sysman.oii.oiif.oiifb.OiifbWizOperation#initialize()
	 */
	@Override
	public void initialize() throws OiifbEndIterateException
	{
	}

	/* (non-Javadoc)
	 * @see oracle.sysman.oii.oiif.oiifb.OiifbWizOperation#doOperation(boolean)
	 */
	@Override
	public int doOperation(boolean isBack) throws OiifbEndIterateException
	{
		// Under concurrency control nothing is removed or saved here; the wrong session type is an
		// IllegalStateException rather than a wizard error.
		if (_nextgenConcurrencyControl) {
			if (!(m_session instanceof OiicDeinstallSession)) {
				throw new IllegalStateException("OiifwRemoveHomesWCCE not invoked by OiicDeinstallSession");
			}
			return 0;
		}
		
                OiicSessionPlan oSessionPlan = m_session.getSessionPlan();
		List<OiiiOracleHomeInfo> homes = oSessionPlan.getHomesToRemove();
		
		// A null or empty plan list skips both removal and the inventory save, so an unchanged
		// inventory is not rewritten.
		if (homes != null && homes.size() > 0)
		{
			// Failures on single homes are only logged inside removeHomes, so the save below still
			// records every home that was removed.
			removeHomes(homes);
			OiiiInstallAreaControl iac = 
		            OiiiInstallAreaControl.getInstallAreaControl();
			try
			{
				// Saving once after the loop persists all removals together; an IOException or a
				// cancel is rethrown as OiifbEndIterateException carrying the original message.
				iac.saveInstallInventory();
			}
			catch (IOException ioe )
			{
				throw new OiifbEndIterateException(
                                 ioe.getMessage());
			}
                        catch (OiifbCancelException cancelException)
                        {
 				throw new OiifbEndIterateException(
                                 cancelException.getMessage());
                             
                        }
			
		}
		return 0;
	}

	/**
	 * Remove oracle homes from the install inventory
	 * @param homes list of homes to remove
	 * @return whether operation succeeded
	 */
	private boolean removeHomes(List<OiiiOracleHomeInfo> homes)
	{
		boolean bRet = true;
		// A null list counts as success.
		if (homes == null) { return bRet; }
		
		OiiiInstallInventory instInv =
			OiiiInstallAreaControl.getInstallAreaControl().getInstallInventory(); 
	
		for (OiiiOracleHomeInfo homeInfo : homes) {
			try {
				// Throwable is caught so one bad home does not stop the loop; bRet becomes false
				// if any removal fails. For example, three homes with the second failing still
				// removes the first and third.
				instInv.removeHomeForce(homeInfo, true);
			} catch (Throwable th) {
				bRet = false;
                                _logger.warning(StringUtil.getStackTrace(th));
				String sMsg = OiixResourceBundle.getString("S_ERR_REMOVE_HOME",
                                                new Object[]{homeInfo.getLocation(), th.getMessage()});
                                _logger.info(sMsg);
				// Silent mode has no dialog, so the message also goes to the console in addition
				// to the log.
				if (OiicPullSession.isSilentMode()){
                    // No UI in silent mode, write the message to the console
                    OiiolTextLogger.writeMessageToConsole(sMsg);
				}
			}
		}
		return bRet;
	}

	/* (non-Javadoc)
	 * @see oracle.sysman.oii.oiif.oiifb.OiifbWizOperation#dispose()
	 */
	@Override
	public void dispose()
	{
	}

	/* (non-Javadoc)
	 * @see oracle.sysman.oii.oiif.oiifb.OiifbWizOperation#getNext()
	 */
	public int getNext()
	{
		return m_nextInd;
	}

}
