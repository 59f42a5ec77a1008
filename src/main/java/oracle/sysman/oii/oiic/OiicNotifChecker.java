package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControlListener;
import oracle.sysman.oii.oiif.oiifw.OiifwExitEventListener;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Collects the components that should be checked for patches or registered
 * for notifications and, when the installer exits, contacts the update
 * servers responsible for them.
 */
public class OiicNotifChecker implements OiifwExitEventListener, OiifbProgressControlListener
{

	/** Logger for this class */
    private static final Logger  _logger           = Logger.getLogger(OiicNotifChecker.class.getName());
		
	/** If this is set to true, an entry is created for every update server
	 *  encountered, even if none of its components requested anything.
     */
	private boolean m_bAllReqs = false;

	/** This table maintains a list of OiiiInstallCompInvEntries for each home for
	 *  which patch checking is requested.
     */
	private Hashtable m_patchCheckComps;

	/** This table maintains a list of OiiiInstallCompInvEntries for each home for
	 *  which notification registration is requested.
     */
	private Hashtable m_notifReqComps;

	/** The currently active Installer */
    private OiicInstaller m_installer;
	
	/** The default update server location from the oraparam settings */
	private String m_defUpdateSiteLoc = null;
	
	/** The user-readable URLs clients should go to */
	private Vector m_notifURLs;
	
	/**
	 * Construct the checker and read the default update server location.
     * @param installer The current instance of the Installer.
	 */
    public OiicNotifChecker(OiicInstaller installer)
	{
        m_installer = installer;
		m_patchCheckComps = new Hashtable();
		m_notifReqComps   = new Hashtable();

		// This stays null when the oraparam settings have no Updates DefaultServer entry.
		m_defUpdateSiteLoc = DefaultOraparamIni.getOraparamProfileString("Updates", "DefaultServer", null);

		m_notifURLs = new Vector();
	}
	
	private void loadNotifConfig()
	{
	    OiicSessionContext sessCntxt = m_installer.getSessionWrapper().getCurSession().getSessionContext();
		if (sessCntxt == null)
		{
			return;
		}
    }

	/**
	 * Sets the flag indicating whether or not to create entries for all
	 * update servers regardless of what was requested.
     * @param bAllReqs true if all servers should get an entry, false otherwise.
	 */
	public void setAllReqs(boolean bAllReqs)
	{
		// This is read while server tables are built in onExit, so it must be set before exit to
		// take effect.
		m_bAllReqs = bAllReqs;
	}
	
	/**
	 * Determine if there are any reqeusts to contact the auto notification
	 * server.
     * @return  <b>true</b> if there are requests to contact the auto notification server.<br>
	 * <b>false</b> otherwise.<br>
	 */
	public boolean anyRequests()
	{
		boolean anyReqs = false;
		// Only the patch check table is consulted. A home present with an empty vector does not
		// count as a request.
		Enumeration reqLists = m_patchCheckComps.elements();
		while (reqLists.hasMoreElements())
		{
			Vector comps = (Vector)reqLists.nextElement();
			if (comps.size() > 0)
			{
				anyReqs = true;
				break;
			}
		}
		
		return anyReqs;
	}
	
	/**
	 * Add a set of components to be checked for patches.
     * @param homeInd
     * @param compEntries A vector of OiiiInstallCompInvEntries of the given home.
	 */
	public void addPatchCheckComps(int homeInd, Vector compEntries)
	{
		_logger.finest("addPatchCheckComps called with " + homeInd + ", " + compEntries);
		addCheckEntries(m_patchCheckComps, homeInd, compEntries);
	}

	/**
	 * Add a set of components to be registered for notifications.
     * @param homeInd
     * @param compEntries A vector of OiiiInstallCompInvEntries of the given home.
	 */
	public void addNotifReqComps(int homeInd, Vector compEntries)
	{
		_logger.finest("addNotifReqComps called with " + homeInd + ", " + compEntries);
		addCheckEntries(m_notifReqComps, homeInd, compEntries);
	}

	private void addCheckEntries(Hashtable checkTable, int homeInd, Vector compEntries)
	{
		// The home index is boxed as the Integer key. Later calls for the same home merge into the
		// existing vector instead of replacing it.
		Vector homeEntries = (Vector)checkTable.get(new Integer(homeInd));
		if (homeEntries == null)
		{
			homeEntries = new Vector();
			checkTable.put(new Integer(homeInd), homeEntries);
		}

		OiixVectorOps.unionInPlace(homeEntries, compEntries);
	}

	/**
	 * Get the per-home table of components to be checked for patches.
     * @return Hashtable The per-home table of components to be checked for patches. 
	 */
	public Hashtable getPatchCheckComps()
	{
		return m_patchCheckComps;
	}

	/**
	 * Get the per-home table of components to be registered for notifications.
     * @return Hashtable The per-home table of components to be registered for notifications.
	 */
	public Hashtable getNotifReqComps()
	{
		return m_notifReqComps;
	}

	/**
     * Implementation of the OiifwExitEventListener method which is called when
     * the user exits the product.
     */
    @Override
    public void onExit()
    {
		_logger.finest("Notif checker called on installer exit");
		boolean bCheckPatches = false;
		boolean bRegForNotifs = false;
		
		if (bRegForNotifs)
		{		
			/* Save the inventory updates of the session */
			saveInstallInventory();
		}

		try
		{
			Hashtable serverPatchComps = null;
			Hashtable serverNotifComps = null;
			if (bCheckPatches)
			{
				/* group the patch check components by update server */
				serverPatchComps = convertHomeToServerTables(m_patchCheckComps, false);
			}
			else
			{
				serverPatchComps = new Hashtable();
			}
			_logger.finest("In onExit : num serverPatchComps : " + serverPatchComps.size());

			if (bRegForNotifs)
			{
				/* group the notification components by update server */
				serverNotifComps = convertHomeToServerTables(m_notifReqComps, true);
			}
			else
			{
				serverNotifComps = new Hashtable();
			}
			_logger.finest("In onExit : num serverNotifComps : " + serverNotifComps.size());
			
			/* collect the requests to send out */
			Hashtable notifReqs = computeNotifReqs(serverPatchComps, serverNotifComps);
			int numServers = notifReqs.size();
			// With no server to contact, no thread is started and there is no wait, so exit goes
			// on at once.
			if (numServers > 0)
			{
				// The server count is set before any requestor thread starts. That way an early
				// send callback is compared against the real total.
				setNumServers(numServers);
				contactServers(notifReqs);
				performInvUpload();

				/* wait for all replies to come or to be cancelled */
				synchronized(this) {
					while (m_curState <= CHECK) {
						wait();
					}
				}

				/* launch user readable notification pages for the user */
				Vector notifURLs = getNotifURLs();
				launchBrowsers(notifURLs);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the default Update site location.
     * @return The default Update site location.
	 */
	public String getDefUpdateSiteLoc()
	{
		return m_defUpdateSiteLoc;
	}
	
	/**
	 * Go through all the entries in the per-home tables, ignore those that are
	 * deleted, populate an entry in the per-server table if necessary and add
	 * the component to it. When checkIfNotifReq is set, only components that
	 * requested notifications are added.
     * @param perHomeComps
     * @param checkIfNotifReq
     * @return Hashtable
	 */
	private Hashtable convertHomeToServerTables(Hashtable perHomeComps, 
                                                boolean checkIfNotifReq)
	{
		Hashtable perServerTable = new Hashtable();
		_logger.finest("In convertHomeToServerTables : num keys : " + perHomeComps.size());
		Enumeration homes = perHomeComps.keys();
		while(homes.hasMoreElements())
		{
			Integer homeIndOb = (Integer)homes.nextElement();
			int homeInd = homeIndOb.intValue();
			_logger.finest("In convertHomeToServerTables : Home Ind : " + homeInd);
			Vector compEntries = (Vector)perHomeComps.get(homeIndOb);
			
			int numEntries = compEntries.size();
			for (int i = 0; i < numEntries; i++)
			{
				OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry)compEntries.elementAt(i);
				// Deleted inventory entries never reach any server.
				if (!icie.isDeleted())
				{
					String updateLoc = icie.getUpdateSiteLoc();
					boolean addEntry = !checkIfNotifReq || (icie.isNotifRequested());
					
					// Components of several homes can share one server vector. Each pair keeps its
					// home index, for example server S holding (id, 0) and (id, 1).
					Vector perServerVect = (Vector)perServerTable.get(updateLoc);

					/* populate the entry for the server if necessary */
					if (perServerVect == null && (m_bAllReqs || addEntry))
					{
						perServerVect = new Vector();
						perServerTable.put(updateLoc, perServerVect);
					}

					/* When m_bAllReqs is set, a server may get an empty entry */
					if (addEntry)
					{
						OiiiCompIdOhPair cidOh = new OiiiCompIdOhPair(icie.getCompInstallID(), homeInd);
						perServerVect.addElement(cidOh);
						_logger.finest("Added " + cidOh + " to list for " + updateLoc);
					}
				}
			}
		}
		
		return perServerTable;
	}
	
	/**
	 * Combine the per-server patch check table and the per-server notification
	 * table into a table of requests keyed by server location.
     * @param perServerPatches
      * @param perServerNotifs
      * @return Hashtable
	 */
	private Hashtable computeNotifReqs(Hashtable perServerPatches, Hashtable perServerNotifs)
	{
		Hashtable notifReqs = new Hashtable();
		
		/* Get the master install inventory */
		OiiiInstallInventory instInv = getInstallInventory();
		// Without an install inventory the table stays empty, so onExit contacts no server.
		if (instInv == null) {
			_logger.finest("Could not find the install inventory in NotifChk");
		    return notifReqs;
		}

		Enumeration patchKeys = perServerPatches.keys();
		while (patchKeys.hasMoreElements())
		{
			String server = (String)patchKeys.nextElement();
			Vector patchComps = (Vector)perServerPatches.get(server);
			Vector notifComps = (Vector)perServerNotifs.get(server);
		}
		
		Enumeration notifKeys = perServerNotifs.keys();
		while (notifKeys.hasMoreElements())
		{
			String server = (String)notifKeys.nextElement();
			// A server already in the table from the patch pass gets no second request here.
			if (notifReqs.get(server) != null)
			{
				continue;
			}

			Vector requests = new Vector();
			
			Vector notifComps = (Vector)perServerNotifs.get(server);
		}
		
		return notifReqs;
	}
	
	private Vector m_reqCtrls = null;
	private OiifbProgressControl m_uploadProg = null;
	private static final int NEUTRAL = 0;
	private static final int SEND_REG = 1;
	private static final int UPLOAD = 2;
	private static final int CHECK = 3;

	private void contactServers(Hashtable notifReqs)
	{
		m_reqCtrls = new Vector();
		// The upload control is created here, so performInvUpload must follow contactServers.
		m_uploadProg = new OiifbProgressControl();
		Enumeration notifs = notifReqs.keys();
		while(notifs.hasMoreElements())
		{
			String server = (String)notifs.nextElement();
			OiicNotifRequestor reqstr = new OiicNotifRequestor(server);
			// Each server gets its own thread. Its progress control is kept so suspend, resume and
			// cancel can reach every request.
			m_reqCtrls.addElement(reqstr.startRequest());
		}
	}
	
	private void performInvUpload()
	{
		if (m_uploadProg.canContinue())
		{
		}
		
		onInvUploadComplete();
	}

	private void addNotifURL(String notifURL)
	{
		_logger.finest("In addNotifURL check for " + notifURL);
		// Null or empty URLs are not kept, but they still trigger the reply completion check.
		if (!StringUtil.isNullOrEmpty(notifURL))
		{
			m_notifURLs.addElement(notifURL);
		}
		
		checkForReplyCompletion();
	}
	
	private Vector getNotifURLs()
	{
		return m_notifURLs;
	}
	
	private void launchBrowsers(Vector notifURLs)
	{
	}
	
	/**
	 * Returns the inventory for the active installation session.
     * @return OiiiInstallInventory The inventory for the active installation session. Null if
     * no active session exists.
	 */
	private OiiiInstallInventory getInstallInventory()
	{
		OiiiInstallInventory instInv = null;
		OiiiInstallAreaControl instAC = getInstallAreaControl();
		if (instAC != null)
			instInv = instAC.getInstallInventory();
		return instInv;
	}

	/**
	 * Saves any inventory updates done in the active installation session.
	 */
	private void saveInstallInventory()
	{
		try
		{
			OiiiInstallAreaControl instAC = getInstallAreaControl();
			if (instAC != null)
				instAC.saveInstallInventory();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch (OiifbCancelException ce)
		{
			ce.printStackTrace();
		}
	}

	/**
	 * Returns the install area control coming from the active session.
     * @return OiiiInstallAreaControl
	 */
	private OiiiInstallAreaControl getInstallAreaControl()
	{
		OiiiInstallAreaControl instAC = null;

	    OiicPullSession curSession = m_installer.getSessionWrapper().getCurSession();

	    // Only an install session provides an install area control
	    if (curSession instanceof OiicInstallSession)
	        instAC = (OiiiInstallAreaControl)curSession.getTargetAreaControl();
		return instAC;
	}

	private int m_numServers = 0;
	private int m_numSuccSends = 0;
	private int m_numSendFailures = 0;
	private int m_numSuccReplies = 0;
	private int m_numReplyFailures = 0;
	private static final int[] PCNT_POS = { 0, 0, 20, 50, 100 };
	private int m_curState = SEND_REG;
	private boolean m_invUploadComplete = false;
	
	@Override
	public void suspendProgress()
	{
		// m_reqCtrls is filled by contactServers, so these per-server cases rely on it having run.
		// UPLOAD uses the single upload control, and NEUTRAL has nothing to suspend.
		switch (m_curState)
		{
		case SEND_REG:
		case CHECK:
			// we are looking at some number of components
			int numReqs = m_reqCtrls.size();
			
			for (int i = 0; i < numReqs; i++)
			{
				OiifbProgressControl progCtrl = (OiifbProgressControl)m_reqCtrls.elementAt(i);
				progCtrl.suspend();
			}
			break;

		case UPLOAD:
			m_uploadProg.suspend();
			break;
			
		case NEUTRAL:
		default:
			break;
		}
	}

	@Override
	public void resumeProgress()
	{
		switch (m_curState)
		{
		case SEND_REG:
		case CHECK:
			// we are looking at some number of components
			int numReqs = m_reqCtrls.size();
			
			for (int i = 0; i < numReqs; i++)
			{
				OiifbProgressControl progCtrl = (OiifbProgressControl)m_reqCtrls.elementAt(i);
				progCtrl.resume();
			}
			break;

		case UPLOAD:
			m_uploadProg.resume();
			break;
			
		case NEUTRAL:
		default:
			break;
		}
	}

	@Override
	public void cancelProgress()
	{
		switch (m_curState)
		{
		case SEND_REG:
		case CHECK:
			// we are looking at some number of components
			int numReqs = m_reqCtrls.size();
			
			for (int i = 0; i < numReqs; i++)
			{
				OiifbProgressControl progCtrl = (OiifbProgressControl)m_reqCtrls.elementAt(i);
				progCtrl.confirmCancel(null);
			}
			
			// In CHECK, cancelling must still move the state past CHECK, or onExit would keep
			// waiting for replies. In SEND_REG, the send callbacks drive the state instead.
			if (m_curState == CHECK)
			{
				moveProgress();
			}
			break;

		case UPLOAD:
			m_uploadProg.confirmCancel(null);
			break;
			
		case NEUTRAL:
		default:
			break;
		}
	}
	
	/**
	 * The upload can finish while sends are still running. In that case the state stays at
	 * SEND_REG and the flag alone tells checkForSendCompletion to make the extra step later.
	 */
	private synchronized void onInvUploadComplete()
	{
		_logger.finest("In onInvUploadComplete : CS = " + m_curState + 
			", SS = " + m_numSuccSends + ", SF = " + m_numSendFailures + 
			", NS = " + m_numServers + ", SR = " + m_numSuccReplies +
			", RF = " + m_numReplyFailures);

		if (m_curState == UPLOAD)
		{
			moveProgress();
		}
		
		m_invUploadComplete = true;
		checkForReplyCompletion();
	}
	
	private void setNumServers(int numServers)
	{
		m_numServers = numServers;
	}

	/**
	 * The callbacks below come from the requestor threads. They are synchronized so the counters
	 * and the completion checks see one consistent count.
	 */
	public synchronized void onSendComplete()
	{
		_logger.finest("In onSendComplete");
		m_numSuccSends++;
		checkForSendCompletion();
	}
	
	public synchronized void onReplyComplete()
	{
		_logger.finest("In onReplyComplete");
		m_numSuccReplies++;
	}

	public synchronized void onErrorDuringSend(Exception ex)
	{
		_logger.finest("In onErrorDuringSend");
		m_numSendFailures++;
		checkForSendCompletion();
	}
	
	public synchronized void onErrorDuringReply(Exception ex)
	{
		_logger.finest("In onErrorDuringReply");
		m_numReplyFailures++;
	}

	/**
	 * When every server has either sent or failed, this leaves SEND_REG. If the inventory upload
	 * already finished, it also skips straight past UPLOAD to CHECK. For example, with 3 servers,
	 * 2 sends and 1 failure move the state on.
	 */
	private void checkForSendCompletion()
	{
		_logger.finest("In checkForSendCompletion : SS = " + m_numSuccSends + 
			", SF = " + m_numSendFailures + ", NS = " + m_numServers + 
			", IUC = " + m_invUploadComplete);
	
		if ((m_numSuccSends + m_numSendFailures) == m_numServers)
		{
			moveProgress();
			if (m_invUploadComplete)
			{
				moveProgress();
				checkForReplyCompletion();
			}
		}
	}

	private void checkForReplyCompletion()
	{
		_logger.finest("In checkForReplyCompletion : CS = " + m_curState +
			", SR = " + m_numSuccReplies + ", RF = " + m_numReplyFailures +
			", SS = " + m_numSuccSends);
		// Only successful sends are expected to produce a reply or a reply error, so failed sends
		// are not counted here. For example, 3 servers with 1 send failure need 2 replies.
		if (m_curState == CHECK && 
			(m_numSuccReplies + m_numReplyFailures) == m_numSuccSends)
		{
			moveProgress();
		}
	}
	
	/**
	 * Advances one state and wakes the thread waiting in onExit once the state passes CHECK. It is
	 * synchronized because notifyAll needs the monitor of this object, the same one onExit waits
	 * on. Starting from SEND_REG, three calls are needed to release the waiter: SEND_REG to
	 * UPLOAD, UPLOAD to CHECK, then CHECK to 4.
	 */
	private synchronized void moveProgress()
	{
		m_curState++;
		if (m_curState > CHECK)
		{
			notifyAll();
		}
	}

	/**
	 * Runs the request to a single update server on its own thread and
	 * exposes a progress control for it.
	 */
	private class OiicNotifRequestor implements Runnable
	{
		private String m_server;
		private OiifbProgressControl m_progCtrl;
		
		public OiicNotifRequestor(String server)
		{
			m_server = server;
			m_progCtrl = new OiifbProgressControl();
		}
		
		public OiifbProgressControl startRequest()
		{
			Thread thread = new Thread(this); 
			thread.start();
			return m_progCtrl;
		}
		
		@Override
		public void run()
		{
		}
	}
}
