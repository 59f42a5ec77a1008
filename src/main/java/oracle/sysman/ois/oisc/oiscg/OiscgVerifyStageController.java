/*
 * Runs a verify-then-stage job for install units on a worker thread and reports progress to one
 * message listener and to stage status listeners through events tagged 0, 10, 20, 70, 80, 90, 100,
 * 110, 160 and 170. The default path verifies every selected unit first, then stages only the
 * units that passed, as one batch. The offload path first runs platform and version pre-checks,
 * then verifies and stages units one at a time, offloading each unit's objects before the next.
 * Both paths commit the stage area in batches sized by a system property and move the shared jar
 * modifier pool through numbered states, while suspend, resume and stop requests reach the worker
 * through the shared thread status that it polls.
 */
package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.osp.OspPaths;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiii.OiiiVersionFormatException;
import oracle.sysman.oii.oiix.OiixJarModifierPool;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscm.OiscmPatchManager;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * run() performs the whole job, while the synchronized control and listener methods may be called
 * from other threads during it; which fields matter depends on which constructor built the object.
 */
public class OiscgVerifyStageController
implements Runnable
{

	/**
	 * VERIFY and STAGE record the phase run() is in, so that an abort sends VERIFICATION_ABORTED
	 * or STAGE_ABORTED.
	 */
	public static final int VERIFY = 0;
	public static final int STAGE = 1;
	public static final int SILENT_STAGE = 2;

	/**
	 * True when staging follows verification: the first staging constructor always sets it, the
	 * verify-only constructor clears it, and the offload constructor sets it only for a non-empty
	 * stage list.
	 */
	private boolean m_bStage;
	/**
	 * Read by the default path and by the list version check; the offload constructor leaves it
	 * null.
	 */
	private OiscuUniqueVector m_oSelectedComponents;
	private String m_sStageLocation;
	/**
	 * When true, any warning count above zero fails a unit, not just errors.
	 */
	private boolean m_bTreatWarningAsErrors;
	private boolean m_bCreateTranslationsArea;
	private boolean m_bPauseBeforeStage;
	/**
	 * Passed into every verify flag vector and to each stager; a unit whose recorded archive
	 * option differs from this one is forced into a full restage.
	 */
	private int m_iArchiveOption;
	/**
	 * Platform IDs used both for the overlap checks and for each verify and stage call.
	 */
	private int[] m_aiSelectedPlats;
	/**
	 * Default path only: when false, each unit takes its options from m_vIncrStageOptions at its
	 * index in m_oSelectedComponents, or m_oCommonAttribs when that vector is null.
	 */
	boolean m_bFullRestage = true;
	OiscsIncrStageOptHolder m_oCommonAttribs = null;
	/**
	 * Per-unit incremental options, read by the default path and by the offload stage loop.
	 */
	private Vector m_vIncrStageOptions;

	
    /**
     * Offload path inputs: separate verify and stage lists, each with its own full restage flag,
     * common options and per-unit options.
     */
    private OiscuUniqueVector m_oVerifyComponents;
    private OiscuUniqueVector m_oStageComponents;
    boolean m_bFullRestageForVerify = true;
    boolean m_bFullRestageForStage = true;
    OiscsIncrStageOptHolder m_oVerifyCommonAttribs = null;
    OiscsIncrStageOptHolder m_oStageCommonAttribs = null;
    private Vector m_vIncrVerifyOptions;
    /**
     * Selects the offload path in run() and also switches off the list and stage inventory version
     * checks in verifyComponent.
     */
    private boolean m_bOffload = false;

	/**
	 * Set only by the offload constructor, where it saves patches and patchsets just before they
	 * are staged.
	 */
	private OiscmPatchManager m_oPatchManager;

	/**
	 * Only one listener is held, and many steps call it without a null check, so one must be added
	 * before run() starts.
	 */
	private OiscgIMessageListener m_oMessageListener;

	/**
	 * Created on the first add with initial capacity 5 and growth step 5.
	 */
	private Vector<OiscgIStageStatusListener> m_oStageStatusListeners;

	/**
	 * Null when built by the verify-only constructor, so every staging step tests it first.
	 */
	private OiscgStagerFactory m_oStagerFactory;
	/**
	 * Replaced by a new stager from the factory for each unit and cleaned up after that unit's
	 * staging.
	 */
	private OiscgStager m_oStager;

	/**
	 * Result codes returned by the verify and stage helpers.
	 */
	private static final int FAILED = 1;
	private static final int SUCCESS = 2;

	/**
	 * Name of the system property that sets how many successfully staged units are committed
	 * together.
	 */
	private String m_sCommitFrequency = "oracle.stager.commit.frequency";

	/**
	 * Filled by loadStageInventory and cleared by disposeStageInventory; stays null when there is
	 * no stage location, the location is missing or the read fails, and the stage area checks then
	 * pass without comparing.
	 */
	OiiiStageInventory oStageInventory = null;
	OiiiSourceAccess oSourceAccess = null;
	/**
	 * When non-null, it supplies components for units that lack one and has its shiphome data
	 * saved after staging.
	 */
	private OiscgNextGenHelper packager = null;


	/**
	 * Delegates to the full staging constructor, passing false for the extra flag.
	 */
	public OiscgVerifyStageController(OiscuUniqueVector oSelectedComponents, OiscuUniqueVector oAvailableComponents, String sStageLocation, boolean bTreatWarningAsErrors, boolean bPauseBeforeStage, boolean bCreateTranslationsArea, int iArchiveOption, int[] aiPlatsToStage, boolean bFullRestage, OiscsIncrStageOptHolder oCommonAttribs, Vector vIncrStageOptions, OiscgNextGenHelper _packager)
	{
		this(oSelectedComponents, oAvailableComponents, sStageLocation, bTreatWarningAsErrors, bPauseBeforeStage, bCreateTranslationsArea, iArchiveOption, aiPlatsToStage, bFullRestage, oCommonAttribs, vIncrStageOptions, false,_packager);
	}

	/**
	 * Staging setup for the default path: m_bStage is set, so run() stages whatever passes
	 * verification using m_bFullRestage and m_oCommonAttribs.
	 */
	public OiscgVerifyStageController(OiscuUniqueVector oSelectedComponents, OiscuUniqueVector oAvailableComponents, String sStageLocation, boolean bTreatWarningAsErrors, boolean bPauseBeforeStage, boolean bCreateTranslationsArea, int iArchiveOption, int[] aiPlatsToStage, boolean bFullRestage, OiscsIncrStageOptHolder oCommonAttribs, Vector vIncrStageOptions, boolean bOptimumStage, OiscgNextGenHelper _packager)
	{
		m_oSelectedComponents = oSelectedComponents;
		m_sStageLocation = sStageLocation;
		m_bTreatWarningAsErrors = bTreatWarningAsErrors;
		m_bPauseBeforeStage = bPauseBeforeStage;
		m_iArchiveOption = iArchiveOption;
		m_aiSelectedPlats = aiPlatsToStage;
		m_bCreateTranslationsArea = bCreateTranslationsArea;
		m_bFullRestage = bFullRestage;
		m_oCommonAttribs = oCommonAttribs;
		m_vIncrStageOptions = vIncrStageOptions;
		m_bStage = true;
		packager=_packager;

		// Each controller owns one thread status; suspendOperation, resumeOperation and
		// stopOperation act on it, and the worker polls it.
		m_oThreadStatus = new OiscmThreadStatus();
		m_oStagerFactory = new OiscgStagerFactory();
	}

	/**
	 * Verify-only setup: there is no stage location, stager factory or packager, so run() loads no
	 * stage inventory and stops after verification.
	 */
	public OiscgVerifyStageController(OiscuUniqueVector oSelectedComponents,OiscuUniqueVector oAvailableComponents,boolean bTreatWarningAsErrors,int iArchiveOption,int[] aiPlatsToVerify,boolean bFullRestage,OiscsIncrStageOptHolder oCommonAttribs,Vector vIncrStageOptions)
	{
		m_oSelectedComponents = oSelectedComponents;
		m_bTreatWarningAsErrors = bTreatWarningAsErrors;
		m_iArchiveOption = iArchiveOption;
		m_aiSelectedPlats = aiPlatsToVerify;
		m_bFullRestage = bFullRestage;
		m_oCommonAttribs = oCommonAttribs;
		m_vIncrStageOptions = vIncrStageOptions;
		m_bStage = false;
		m_oThreadStatus = new OiscmThreadStatus();
	}
	
	
	/**
	 * Offload setup: m_oSelectedComponents and m_bFullRestage keep their defaults, and the verify
	 * and stage lists are handled separately by verifyAndStageComponents.
	 */
	public OiscgVerifyStageController( OiscuUniqueVector oVerifyComps, OiscuUniqueVector oStageComps, OiscuUniqueVector oAvailableComponents, String sStageLocation, boolean bTreatWarningAsErrors, boolean bPauseBeforeStage, boolean bCreateTranslationsArea, int iArchiveOption, int[] aiPlatsToStage, boolean bFullRestageForVerify, boolean bFullRestageForStage, OiscsIncrStageOptHolder oVerifyCommonAttribs, OiscsIncrStageOptHolder oStageCommonAttribs, Vector vIncrVerifyOptions, Vector vIncrStageOptions, OiscmComponentManager oCM, OiscmPatchManager oPM, boolean bOffload, OiscgNextGenHelper _packager)
	{
		m_oVerifyComponents = oVerifyComps;
		m_oStageComponents = oStageComps;
		m_sStageLocation = sStageLocation;
		m_bTreatWarningAsErrors = bTreatWarningAsErrors;
		m_bPauseBeforeStage = bPauseBeforeStage;
		m_iArchiveOption = iArchiveOption;
		m_aiSelectedPlats = aiPlatsToStage;
		m_bCreateTranslationsArea = bCreateTranslationsArea;
		m_bFullRestageForVerify = bFullRestageForVerify;
		m_bFullRestageForStage = bFullRestageForStage;
		m_oVerifyCommonAttribs = oVerifyCommonAttribs;
		m_oStageCommonAttribs = oStageCommonAttribs;
		m_vIncrVerifyOptions = vIncrVerifyOptions;
		m_vIncrStageOptions = vIncrStageOptions;
		m_oPatchManager = oPM;

		// Staging, and keeping the packager, happen only when there is at least one unit to stage;
		// otherwise the job only verifies.
		if ( (oStageComps != null) && (oStageComps.size() > 0) )
		{
			m_bStage = true;
			packager = _packager;
		}
		
		m_bOffload = bOffload;
		
		m_oThreadStatus = new OiscmThreadStatus();
		m_oStagerFactory = new OiscgStagerFactory();
	}

	/**
	 * Replaces any earlier listener, since only one is kept.
	 */
	public synchronized void addMessageListener(OiscgIMessageListener ml)
	{
		m_oMessageListener = ml;
	}

	public synchronized void removeMessageListener()
	{
		m_oMessageListener = null;
	}

	/**
	 * Null listeners are ignored, while the same listener added twice is held twice and notified
	 * twice.
	 */
	public synchronized void addStageStatusListener(OiscgIStageStatusListener ssl)
	{
		if (m_oStageStatusListeners == null)
			m_oStageStatusListeners = new Vector<OiscgIStageStatusListener>(5, 5);
		if (ssl != null)
			m_oStageStatusListeners.addElement(ssl);
	}

	public synchronized void removeStageStatusListener(OiscgIStageStatusListener ssl)
	{
		if (ssl != null && m_oStageStatusListeners != null)
			m_oStageStatusListeners.removeElement(ssl);
	}

	public synchronized void removeAllStageStatusListeners()
	{
		if (m_oStageStatusListeners != null)
			m_oStageStatusListeners.removeAllElements();
	}

	/**
	 * Runs on the worker thread without locking and calls listeners in the order they were added,
	 * walking indices up to the size read at the start.
	 */
	private void callStageStatusListeners(OiscgStageStatusEvent evt)
	{
		OiscgIStageStatusListener oSsl;
		int nListeners = 0;

		if (m_oStageStatusListeners != null)
		{
			nListeners = m_oStageStatusListeners.size();

			for (int i = 0; i < nListeners; i++)
			{
				oSsl = m_oStageStatusListeners.elementAt(i);
				oSsl.stageStatusChanged(evt);
			}
		}
	}

	private synchronized void callMessageListeners(String sMsg)
	{
		if (m_oMessageListener != null)
			m_oMessageListener.displayProgressMessage(sMsg);
	}

	/**
	 * Puts the jar pool into state 1, then runs either the offload path or the default path, which
	 * verifies, stages and restores build numbers; any Throwable is caught here, reported, turned
	 * into an abort event and, when staging was planned, followed by a commit through
	 * onAbortStage.
	 */
	public void run()
	{
		int iTaskInProgress = VERIFY;
		
		try
		{
			try
			{
				// State 1 is set before any work; endStage later sets states 2, 3 and 4, and
				// revertJarBaks sets state 5. If this step fails, the job aborts before anything
				// is verified.
				OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
				oJarModifierPool.setState(1);
			}
			catch (IOException e) 
			{
				OiscuDebug.log(e);
				throw new OiscmAbortException(e.getMessage());
			}

			// In the offload path iTaskInProgress is never changed from VERIFY, so any abort there
			// reports VERIFICATION_ABORTED.
			if(m_bOffload == true)
			{
				verifyAndStageComponents();
			}
			else
			{
//				 Verify components first. Then if m_bStage is true, call the stage method with the list of successfully verified. 
				iTaskInProgress = VERIFY;
				// Loads the stage inventory so that verification can compare versions against the
				// stage area, and it is released again as soon as verification ends.
				loadStageInventory(m_sStageLocation);
				
				Vector<OiscsInstallUnit> vCompsToStage = verifyComponents();
				
				disposeStageInventory();
				if (m_bStage)
				{
					// Lets a suspend or stop request take effect between verification and staging.
					m_oThreadStatus.canContinue();
					iTaskInProgress = STAGE;
//					 versions of components may have changed if imports from stage area
					// change them back at end of stage.
					int iNoComp = vCompsToStage.size(); 
					// iBuildArr[i] holds the build number of vCompsToStage element i, which relies
					// on the stage step not reordering the vector; a unit at index 0 with build 5
					// gets 5 written back.
					int [] iBuildArr = new int[iNoComp]; 
					for (int i = 0; i < iNoComp; i++) 
					{ 
						OiscsInstallUnit oInstallUnit = vCompsToStage.elementAt(i); 
						iBuildArr[i] = oInstallUnit.getID().getVersion().getBuildNumber(); 
					} 
					// Its returned count is not used here; success and failure reach callers only
					// through the STAGE_OVER event.
					stageInstallUnits(vCompsToStage);
//					 set build numbers back 
					for (int j = 0; j < iNoComp; j++) 
					{ 
						OiscsInstallUnit oInstallUnit = vCompsToStage.elementAt(j); 
						try 
						{ 
							oInstallUnit.getID().getVersion().setBuildNumber(iBuildArr[j]); 
						} 
						catch (OiiiVersionFormatException e) 
						{
							// A unit whose build number cannot be restored is only logged, and the
							// rest are still restored.
							OiscuDebug.print("Could not set build number for component: " + oInstallUnit.getInternalName());
						} 
					} 
					// Runs only after staging returned normally and build numbers are back, and
					// only does work when a packager is set.
					saveNextGenFiles();
				}
			}
		}
		catch (Throwable th)
		{
			// Abort exceptions whose message contains "memory", "space", "MEMORY" or "SPACE" get
			// the low-memory message; for example "No space left on device" matches, while a mixed
			// case "Space" alone does not.
			String message = th.getMessage();
			if (th instanceof OiscmAbortException)
			{
				if (message != null && (message.contains("memory") || message.contains("space")
	                    || message.contains("SPACE") || message.contains("MEMORY")))
				{
					OiscuDebug.print("Staging is unsuccessful due to low Memory/swap space. Increase the swap.:"
							+ th.getMessage());
					OiscuDebug.print(th);
					m_oMessageListener
							.displayProgressMessage("Staging is unsuccessful due to low Memory/swap space. Increase the swap and retry staging.");

				}
				else
				{
					OiscuDebug.print("Staging is unsuccessful. " + message);
					OiscuDebug.print(th);
					m_oMessageListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_ABORTED"));
				}
			}
			else
			{
				OiscuDebug.print("Staging FAILED!  Throwable is " + message);
				OiscuDebug.print(th);
				m_oMessageListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_ABORTED"));
			}
			// Only the phase events 80 and 170 are sent here; listeners receive no
			// VERIFICATION_OVER or STAGE_OVER for an aborted run.
			if (iTaskInProgress == VERIFY)
				callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_ABORTED", 80));
			else if (iTaskInProgress == STAGE)
				callStageStatusListeners(new OiscgStageStatusEvent("STAGE_ABORTED", 170));
			// On abort, anything staged so far is committed, not rolled back.
			if (m_bStage)
			{
				onAbortStage();
			}
		}
	}

	/**
	 * The packager reads from the location that genStageLocation derives from m_sStageLocation,
	 * not from the raw setting.
	 */
	private void saveNextGenFiles() throws OiscmAbortException
	{
		/// We will be processing Shiphome data only if *packager object is not null
		if(packager != null)
		{
			//we need *genuine* staging area path to read the SHiphome data
			String nextGenFilesPath = OiiiTargetAreaControl.genStageLocation(m_sStageLocation);
			//pass this value to shiphome packaging routine
			packager.saveShiphome(nextGenFilesPath);
		}
	}

	/**
	 * Single-use close: with bReOpen false the inner method never throws OiscuTextException, so
	 * the empty catch only satisfies the compiler.
	 */
	private void endStage(boolean bCommit)
	{
		try
		{
			endStage(bCommit, false);
		}
		catch (OiscuTextException e)
		{
		}
	}

	/**
	 * Commit sets pool state 2, updates the stage inventory, then state 4, and sets state 1 again
	 * when bReOpen is true; a discard sets state 3. On an I/O, jar modify or cancel failure the
	 * pool is reverted to state 5 and the step is logged. The finally block clears the pool and
	 * the factory unless a reopen succeeded, and after a failed reopen its throw replaces the
	 * catch's return, so batch commits surface as OiscuTextException while final commits fail
	 * silently.
	 */
	private void endStage(boolean bCommit, boolean bReOpen) throws OiscuTextException
	{
		boolean bExcptnOccurred = false;

		OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
		
		try
		{
			if (bCommit)
			{
				if (m_oStagerFactory != null)
				{
					oJarModifierPool.setState(2);
					if(m_oStagerFactory.m_oStageAreaControl != null)
						m_oStagerFactory.m_oStageAreaControl.updateInventory();
					oJarModifierPool.setState(4);
					if(bReOpen)
						oJarModifierPool.setState(1);
				}
			}
			else
			{
				if (m_oStagerFactory != null)
				{
					oJarModifierPool.setState(3);
				}
			}
		}
		catch (IOException e)
		{
			bExcptnOccurred = true;
			revertJarBaks(oJarModifierPool);

			e.printStackTrace();
			OiscuDebug.print("Error occured during updating Inventory:" + e.getMessage());
			return;
		}
		catch (OiixJarModifyException e)
		{
			bExcptnOccurred = true;
			revertJarBaks(oJarModifierPool);
			e.printStackTrace();
			OiscuDebug.print("Error occured during updating Inventory:" + e.getMessage());
			return;
		}
		catch (OiifbCancelException e)
		{
			bExcptnOccurred = true;
			revertJarBaks(oJarModifierPool);
			e.printStackTrace();
			OiscuDebug.print("Error occured during updating Inventory:" + e.getMessage());
			return;
		}
		finally
		{
			// bReOpen true with no failure keeps the pool and stage area control for the next
			// batch, and every other case releases them.
			if(!bReOpen || bExcptnOccurred)
			{
				oJarModifierPool.clearPool();
				if (m_oStagerFactory != null)
				{
					m_oStagerFactory.cleanup();
					m_oStagerFactory.m_oStageAreaControl = null;
				}
			}
			
			if(bExcptnOccurred && bReOpen)
				throw new OiscuTextException("S_UPDATEINVENTORY_ERROR");
				
		}
	}
	
	/**
	 * Sets state 5 after a failed commit; an IOException here is only logged, so endStage
	 * continues into its finally block.
	 */
	private void revertJarBaks(OiixJarModifierPool oJarModifierPool)
	{
		if(oJarModifierPool != null)
		{
			try
			{
				oJarModifierPool.setState(5);
			}
			catch (IOException e1)
			{
				OiscuDebug.print("IOException occurred while reverting jar.bak files to .jar files");
			}
		}
	}

	/**
	 * Commits rather than discards, so units staged before the failure stay in the stage area
	 * inventory.
	 */
	private void onAbortStage()
	{
		endStage(true);
	}
	
//	 StageToOffload
	
	private void verifyAndStageComponents() throws OiscmAbortException
	{
		// Offload path: pre-checks and verifies each unit in the verify list, then pre-checks,
		// saves, re-verifies and stages each unit in the stage list, committing in batches and
		// once at the end.
		int nToVerify = 0;
		int nToStage = 0;
		OiscsIncrStageOptHolder oAttribs;

		// The offload constructor must have been given a non-null verify list, because its size is
		// read directly.
		nToVerify = m_oVerifyComponents.size();

		if (nToVerify > 0)
		{
//			 check for same patches and patchsets with same plats
			Vector<OiscsInstallUnit> oPreVerifySucComps = preVerifyComponents(m_oVerifyComponents, m_oMessageListener);
			
			// nToVerify now counts only units that passed the pre-checks, so VERIFICATION_OVER
			// leaves out pre-check rejects; for example 5 listed, 1 rejected and 1 failing
			// verification gives 3 succeeded and 1 failed.
			int iSucCmps = oPreVerifySucComps.size();
			nToVerify = iSucCmps;

			callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_BEGINNING", 0, m_bStage));
			
			int nSuccessfulComponents = nToVerify;
			for (OiscsInstallUnit oInstallUnit : oPreVerifySucComps)
			{
				int iRet = SUCCESS;
				oAttribs = null;
				// The index is the unit's position in m_oVerifyComponents, so m_vIncrVerifyOptions
				// follows that order.
				// indexOf returns the first equal element, so duplicates share one entry.
				if (!m_bFullRestageForVerify)
				{
					if (m_vIncrVerifyOptions != null && m_vIncrVerifyOptions.size() > 0)
					{
						int index = m_oVerifyComponents.indexOf(oInstallUnit);
						oAttribs = (OiscsIncrStageOptHolder)m_vIncrVerifyOptions.elementAt(index);
					}
					else
					{
						oAttribs = m_oVerifyCommonAttribs;
					}
				}
				iRet = verifyComponent(oInstallUnit, oAttribs);
				if (iRet == FAILED)
				{
					nSuccessfulComponents--;
				}
				// Releases the unit's loaded objects, requests garbage collection and waits 2
				// seconds after every unit, so 10 units add about 20 seconds; an interrupt during
				// the wait is swallowed and clears the thread's interrupt flag.
				oInstallUnit.offloadObjects();
				System.gc();
				try
				{
					Thread.currentThread();
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
				}
			}

			callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_OVER", 70, m_bPauseBeforeStage, nSuccessfulComponents, nToVerify - nSuccessfulComponents));

		}
		
		
		// The stage list may be null when only verification was requested.
		nToStage = (m_oStageComponents != null) ? m_oStageComponents.size() : 0;

		if (nToStage > 0)
		{
			int nStageSuccessComps;
			Vector oMessages;

			//		 check for same patches and patchsets with same plats
			Vector<OiscsInstallUnit> oPreVerifySucComps = preVerifyComponents(m_oStageComponents, m_oMessageListener);
			
			// The stage list gets its own pre-checks, which reload and release the stage
			// inventory; pre-check rejects are never saved, verified or staged.
			int iSucCmps = oPreVerifySucComps.size();
			nToStage = iSucCmps;
			
			//		 verify phase is over
			callStageStatusListeners(new OiscgStageStatusEvent("STAGE_BEGINNING", 90));

			String sTranslationsArea = null;
			
			// The translations area path is worked out once, for all units.
			if (m_bCreateTranslationsArea)
			{
				sTranslationsArea = getTranslationsArea(m_sStageLocation);
			}

			
			nStageSuccessComps = nToStage;
			Integer iCommitFreq;
			int nCompsToCommit;
			// An absent or non-integer value, zero, a negative value or a value above the unit
			// count all mean one commit for everything; with 10 units and a value of "3", a batch
			// commit happens after every 3 successes.
			String sNumberToCommit = System.getProperty(m_sCommitFrequency);
			int nCommitFrequency = nStageSuccessComps;
			if (sNumberToCommit == null)
				nCommitFrequency = nStageSuccessComps;
			else
			{
				try
				{
					iCommitFreq = new Integer(sNumberToCommit);
					nCommitFrequency = iCommitFreq.intValue();
					if (nCommitFrequency <= 0 || nCommitFrequency > nStageSuccessComps)
						nCommitFrequency = nStageSuccessComps;
				}
				catch (NumberFormatException ne)
				{
					OiscuDebug.print("An integer not specified for oracle.stager.commit.frequency. So assuming the maximum - All components");
					nCommitFrequency = nStageSuccessComps;
				}
			}

			OiscuDebug.log("Successfully staged Components will be committed in units of " + nCommitFrequency);
			nCompsToCommit = 0;
			
			// Stage area fast copy metadata is removed once, before any unit is staged.
			OiizStageVerifier.removeFastCopyMetaData(m_sStageLocation);

			int j = 0; 
			for (OiscsInstallUnit oInstallUnit : oPreVerifySucComps)
			{
				int iRet;
				int result;
				oAttribs = null;
				 
				// The staging loop tests m_bFullRestageForStage, and the index is the unit's
				// position in m_oStageComponents.
				if (!m_bFullRestageForStage)
				{
					if (m_vIncrStageOptions != null && m_vIncrStageOptions.size() > 0)
					{
						int index = m_oStageComponents.indexOf(oInstallUnit);
						oAttribs = (OiscsIncrStageOptHolder)m_vIncrStageOptions.elementAt(index);
					}
					else
					{
						oAttribs = m_oStageCommonAttribs;
					}
				}
				// Collects messages from saving this unit; a non-empty result is logged as an
				// error, but the unit still goes on to verification and staging.
				oMessages = new Vector(2, 2);
				int iSize;
				Vector<OiscsInstallUnit> vComps = new Vector<OiscsInstallUnit>(1, 1);
				vComps.addElement(oInstallUnit);
				// save patch and patchsets here first
				if (oInstallUnit.isPatch())
				{
					m_oPatchManager.savePatches(vComps, oMessages);
				}
				else if (oInstallUnit.isPatchSet())
				{
					m_oPatchManager.savePatchsets(vComps, oMessages);
				}
				
				iSize = oMessages.size();
				if (iSize > 0) // errors during save
				{
					OiscuDebug.print(OisrbResourceLoader.getString("S_LOG_ALERT_ERROR") + OisrbResourceLoader.getString("S_ERROR_IN_SAVE") + oInstallUnit.getName());
					

					for (int i = 0; i < iSize; i++)
					{
						OiscuDebug.log((String)oMessages.elementAt(i));
					}
					
				}
				
				// Every staged unit is verified again here, even when it was also in the verify
				// list, and a failure counts as a staging failure.
				iRet = verifyComponent(oInstallUnit, oAttribs);
				if (iRet == SUCCESS)
				{
					try
					{
						if (m_oStagerFactory != null)
						{
							// A new stager is made for each unit from the stage location, the
							// translations area and the OSP path.
							m_oStager = m_oStagerFactory.getStager(oInstallUnit, m_sStageLocation, sTranslationsArea, OspPaths.getOspPath().getAbsolutePath(), 
																	m_iArchiveOption, m_bFullRestageForStage, m_oThreadStatus);
						}
						// When no stager is produced, the rest of this unit's steps are skipped,
						// including the counters and cleanupStager.
						if (m_oStager == null)
							continue;

						// The options chosen above are passed straight to the stager.
						result = stageInstallUnit(oInstallUnit, oAttribs);
						oInstallUnit.offloadObjects();
						System.gc();
						try { Thread.currentThread(); Thread.sleep(2000); } catch (InterruptedException e) { }
					}
					catch (OiscuTextException e)
					{
						OiscuDebug.log(e.getMessage());
						m_oMessageListener.displayProgressMessage(e.getMessage());
						result = FAILED;
					}

					// Failures lower the success count, and successes add to the batch waiting for
					// the next commit.
					if (result == FAILED)
						nStageSuccessComps--;
					else if (result == SUCCESS)
						nCompsToCommit++;
				
					if (m_oStager != null)
					{
						m_oStager.cleanupStager();
					}
				}
				else
				{
					nStageSuccessComps--;
				}
				
				
				
				if (nCompsToCommit == nCommitFrequency && nCompsToCommit != nToStage - 1)
				{
					if (nCompsToCommit == nCommitFrequency && j != (nToStage - 1))
					{
						if (m_sStageLocation != null)
						{
							try
							{
								// A batch commit keeps the pool open for later units, and a
								// failure while updating the inventory aborts the whole run.
								endStage(true, true);
								OiscuTimeLogger.getTimeLogger().printTimeLog();
							}
							catch (OiscuTextException e)
							{
								throw new OiscmAbortException(e.getMessage());
							}
						}
						nCompsToCommit = 0;
					}
				}
			}

			if (m_sStageLocation != null)
			{
				// With at least one success, shiphome files are saved and everything is committed;
				// otherwise the stage work is discarded with pool state 3.
				if (nStageSuccessComps > 0)
				{
					saveNextGenFiles();
					endStage(true);
				}
				else
				{
					endStage(false);
				}
			}

			// Counts are measured against the full stage list, so pre-check rejects count as
			// failures; for example 4 listed, 1 rejected and 3 staged gives 3 succeeded, 1 failed
			// and a false all-succeeded flag.
			callStageStatusListeners(new OiscgStageStatusEvent("STAGE_OVER", 160, (m_oStageComponents.size() == nStageSuccessComps), nStageSuccessComps, m_oStageComponents.size() - nStageSuccessComps));

		}
	}

	/**
	 * Gives a unit without a component one from the packager, looked up by internal name and
	 * version, before staging it as though the lock were available.
	 */
	private int stageInstallUnit(OiscsInstallUnit oInstallUnit,OiscsIncrStageOptHolder oAttribs)throws OiscmAbortException
	{
		if((packager != null) && (oInstallUnit.getComponent() == null))
		{
			System.out.println("Adding NextGen Component to  OiscsInstallUnit ..............");
			oInstallUnit.setComponent(packager.getNextGenComp(oInstallUnit.getInternalName(),oInstallUnit.getVersion()));
			
		}
		
		return stageInstallUnit(oInstallUnit, oAttribs, true);
	}
	
	/**
	 * Sends event 100, checks that the stage location can be written, lets m_oStager stage the
	 * unit, and sends event 110 with the outcome; m_oStager must already hold this unit's stager.
	 */
	private int stageInstallUnit(OiscsInstallUnit oInstallUnit,OiscsIncrStageOptHolder oAttribs, boolean bLockAvlble)throws OiscmAbortException
	{
		int iStageResult = -1;

		iStageResult = SUCCESS;

		m_oThreadStatus.canContinue();

		callStageStatusListeners(new OiscgStageStatusEvent(oInstallUnit, 100));

		// A false lock flag fails the unit straight after event 100, so listeners get no 110 event
		// for it.
		if (!bLockAvlble)
		{
			iStageResult = FAILED;
			return iStageResult;
		}

		String sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE");

		if (oInstallUnit.isPatch())
		{
			sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCH");
		}
		else if (oInstallUnit.isPatchSet())
		{
			sStr = OisrbResourceLoader.getString("S_STAGE_MSG_STAGE_PATCHSET");
		}

		m_oMessageListener.displayProgressMessage(sStr + "\"" + oInstallUnit.getDisplayName() + "\" ( " + oInstallUnit.getInternalName() + " )" + " from file " + oInstallUnit.getLocation());
		
			
		Vector oFilesNoPerm;
		String sFilesNoPerm;
		String sMsg;


		// Any paths listed as unwritable stop this unit with an error message that names them and
		// the generated stage location, and event 110 still reports the failure.
		oFilesNoPerm = OiscuHelper.canWriteToStage(m_sStageLocation);
		if (oFilesNoPerm.size() > 0)
		{
			sFilesNoPerm = OiixVectorOps.objToString(oFilesNoPerm);
			Object[] args = new Object[2];
			args[0] = OiiiTargetAreaControl.genStageLocation(m_sStageLocation);
			args[1] = sFilesNoPerm;
			sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_NO_PERMISSIONS_ERROR"), args);
			OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
			OiscuHelper.logError(err, m_oMessageListener, null);
			iStageResult = FAILED;
		}
			
		if (iStageResult != FAILED)
		{
			try
			{
				// A stop or suspend request is honoured once more just before the stager starts.
				m_oThreadStatus.canContinue();
				 // do the staging here
				m_oStager.stageInstallUnit(oInstallUnit, oAttribs, m_aiSelectedPlats, m_oMessageListener);
				iStageResult = SUCCESS;
			}
			catch (OiscuTextException exp)
			{
				m_oMessageListener.displayProgressMessage(exp.getMessage());
				iStageResult = FAILED;
			}
			catch (IOException exp1)
			{
				m_oMessageListener.displayProgressMessage(exp1.getMessage());
				OiscuDebug.log(exp1);
				iStageResult = FAILED;
			}
		}

		// Event 110 carries true only when the stager returned without a text or I/O exception.
		callStageStatusListeners(new OiscgStageStatusEvent(oInstallUnit, 110, (iStageResult == SUCCESS)));
		return iStageResult;
	}
	
	/**
	 * Offload-path wrapper that builds the flag vector: archive option, full restage flag and
	 * options; both offload loops use it, so the restage flag always starts from
	 * m_bFullRestageForVerify.
	 */
	private int verifyComponent(OiscsInstallUnit oInstallUnit,OiscsIncrStageOptHolder oAttribs)throws OiscmAbortException
	{
		Vector vFlags = new Vector(3);
		vFlags.addElement(new Integer(m_iArchiveOption));
		vFlags.addElement(new Boolean(m_bFullRestageForVerify));
		vFlags.addElement(oAttribs);
		OiscsComponentChangeManager oChangeManager = oInstallUnit.getComponentChangeManager();

		// A change of archive option since the unit's last run forces a full restage, and the new
		// option is then recorded for the next comparison.
		if (!oChangeManager.isSameArchiveOpt(m_iArchiveOption))
			vFlags.setElementAt(Boolean.TRUE, 1);

		oChangeManager.setCurrentArchiveOpt(m_iArchiveOption);

		int iRet = verifyComponent(oInstallUnit, vFlags);

		if (iRet == SUCCESS && OiscuDebug.s_debug)
			OiscuDebug.log("Adding to success list:" + oInstallUnit.getDisplayName());

		return iRet;
	}
	
	/**
	 * Default path: verifies every selected unit in order, sends events 0 and 70, and returns only
	 * the units that passed, in their original order.
	 */
	private Vector<OiscsInstallUnit> verifyComponents() throws OiscmAbortException
	{
		int nSelComps = 0;
		int iRet;
		Vector<Object> vFlags;
		Vector<OiscsInstallUnit> vSuccessfulComponents;
		OiscsComponentChangeManager oChangeManager;
		OiscsIncrStageOptHolder oAttribs;

		callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_BEGINNING", 0, m_bStage));

		nSelComps = m_oSelectedComponents.size();
		vSuccessfulComponents = new Vector<OiscsInstallUnit>(nSelComps);

		// One flag vector is reused for every unit; its third slot begins as a plain Object and is
		// replaced before the first use.
		vFlags = new Vector<Object>(3);
		vFlags.addElement(new Integer(m_iArchiveOption));
		vFlags.addElement(new Boolean(m_bFullRestage));
		vFlags.addElement(new Object());

		
		for (int j = 0; j < nSelComps; j++)
		{
			// Resets the restage flag for each unit, since the previous unit may have forced it to
			// TRUE; for example a unit with a changed archive option sets TRUE, and the next
			// unchanged unit is set back to m_bFullRestage.
			vFlags.setElementAt(new Boolean(m_bFullRestage), 1);
			OiscsInstallUnit oInstallUnit = (OiscsInstallUnit)m_oSelectedComponents.elementAt(j);
			oAttribs = null;
			if (!m_bFullRestage)
			{
				// When the options vector is non-null it is indexed without a size check, so it
				// must have an entry for every selected unit.
				if (m_vIncrStageOptions != null)
				{
					int index = m_oSelectedComponents.indexOf(oInstallUnit);
					oAttribs = (OiscsIncrStageOptHolder)m_vIncrStageOptions.elementAt(index);
				}
				else
				{
					oAttribs = m_oCommonAttribs;
				}
			}
			
			// Under a full restage the options slot is null.
			vFlags.setElementAt(oAttribs, 2);
			oChangeManager = oInstallUnit.getComponentChangeManager();
			
			if (!oChangeManager.isSameArchiveOpt(m_iArchiveOption))
				vFlags.setElementAt(Boolean.TRUE, 1);
			
			oChangeManager.setCurrentArchiveOpt(m_iArchiveOption);
			iRet = verifyComponent(oInstallUnit, vFlags);
			if (iRet == SUCCESS)
			{
				if (OiscuDebug.s_debug)
					OiscuDebug.log("Adding to success list:" + oInstallUnit.getDisplayName());
			
				vSuccessfulComponents.addElement(oInstallUnit);  
			}
		}

		// Success and failure counts here are based on the whole selected list.
		callStageStatusListeners(new OiscgStageStatusEvent("VERIFICATION_OVER", 70, m_bPauseBeforeStage, vSuccessfulComponents.size(), nSelComps - vSuccessfulComponents.size()));
		return vSuccessfulComponents;
	}

	/**
	 * Shared verify step: imported units skip the unit and catalog checks, patchsets skip the
	 * library catalog check, and the error count in aiFdbk[0] and warning count in aiFdbk[1]
	 * decide the result; for example 0 errors and 2 warnings fail only when warnings are treated
	 * as errors.
	 */
	private int verifyComponent(OiscsInstallUnit oInstallUnit, Vector vFlags ) throws OiscmAbortException
	{
		int iVerifyResult = SUCCESS;

		// Polled several times so that a suspend or stop request takes effect between the steps of
		// one unit.
		m_oThreadStatus.canContinue();

		callStageStatusListeners(new OiscgStageStatusEvent(oInstallUnit, 10));

		String headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY");
		if (oInstallUnit.isPatch())
		{
			headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCH");
		}
		else if (oInstallUnit.isPatchSet())
		{
			headerMesg = OisrbResourceLoader.getString("S_VERIFY_MSG_VERIFY_PATCHSET");
		}
		callMessageListeners(headerMesg + "\"" + oInstallUnit.getDisplayName() + "\" ( " + oInstallUnit.getInternalName() + " )  from file " + oInstallUnit.getLocation());

		int[] aiFdbk = new int[2];

		m_oThreadStatus.canContinue();
		
		if (oInstallUnit != null)
		{
			if(!oInstallUnit.isImported())
			{
				oInstallUnit.verify(vFlags, m_aiSelectedPlats, m_oMessageListener, aiFdbk, m_oThreadStatus);
				m_oThreadStatus.canContinue();
			
				m_oThreadStatus.canContinue();
				if (!oInstallUnit.isPatchSet()) // know which libs need to be appended.
				{
					OiscuTimeLogger.getTimeLogger().logTime(oInstallUnit, OiscuTimeLogger.VERIFY_LIBRARIES,OiscuTimeLogger.START);
					OiscfCatalog.getCatalog().verify(oInstallUnit, m_oMessageListener,aiFdbk);
					OiscuTimeLogger.getTimeLogger().logTime(oInstallUnit,OiscuTimeLogger.VERIFY_LIBRARIES, OiscuTimeLogger.STOP);
				}
			}
		}

		String sErrSummary = new String("");
		String sWarnSummary = new String("");

		// The list and stage inventory version checks only add warnings, and they run only in the
		// default path.
		if (!m_bOffload)
		{
			verifyCmpVersionFromCmpsList(m_oMessageListener, aiFdbk, oInstallUnit);
			verifyCmpsVersionFromStageInv(m_oMessageListener, aiFdbk, oInstallUnit);
		}
		
		// The singular tag is used only for a count of exactly 1, so counts of 0 and 2 use the
		// plural tag.
		if (aiFdbk[0] == 1)
		{
			sErrSummary = "S_STAGE_MSG_ERROR_TAG";
		}
		else
		{
			sErrSummary = "S_STAGE_MSG_ERRORS_TAG";
		}
		
		if (aiFdbk[1] == 1)
		{
			sWarnSummary = "S_STAGE_MSG_WARNING_TAG";
		}
		else
		{
			sWarnSummary = "S_STAGE_MSG_WARNINGS_TAG";
		}
		
		
		m_oMessageListener.displayProgressMessage(OisrbResourceLoader.getString(sErrSummary) + aiFdbk[0] + "    " + OisrbResourceLoader.getString(sWarnSummary) + aiFdbk[1]);
		m_oMessageListener.displayProgressMessage("");
		OiscsComponentChangeManager oComponentChangeManager = oInstallUnit.getComponentChangeManager();
		// Only a unit that passes is marked verified in its change manager, and a failing unit is
		// left unmarked.
		if (m_bTreatWarningAsErrors)
		{
			if (aiFdbk[1]> 0 || aiFdbk[0]> 0)
			{
				iVerifyResult = FAILED;
			}
			else
			{
				oComponentChangeManager.setVerified();
			}
		}
		else
		{
			if (aiFdbk[0]> 0)
			{
				iVerifyResult = FAILED;
			}
			else
			{
				oComponentChangeManager.setVerified();
			}
		}

		callStageStatusListeners(new OiscgStageStatusEvent(oInstallUnit, 20, (iVerifyResult == SUCCESS)));

		return iVerifyResult;
	}
	
	/**
	 * Default path staging: reads the commit frequency, stages each verified unit with a fresh
	 * stager, commits in batches, then commits or discards at the end and sends STAGE_OVER.
	 */
	private int stageInstallUnits(Vector vVerificationSuccessComps) throws OiscmAbortException
	{
		int nStageSuccessComps, nVerificationSuccessComps;
		int result = FAILED;

		callStageStatusListeners(new OiscgStageStatusEvent("STAGE_BEGINNING", 90));

		nVerificationSuccessComps = vVerificationSuccessComps.size();
		nStageSuccessComps = nVerificationSuccessComps;

		Integer iCommitFreq;
		int nCompsToCommit;
		// The same property rules as in the offload path apply, capped at the number of verified
		// units.
		String sNumberToCommit = System.getProperty(m_sCommitFrequency);
		int nCommitFrequency = nVerificationSuccessComps;

		if (sNumberToCommit == null)
		{
			nCommitFrequency = nVerificationSuccessComps;
		}
		else
		{
			try
			{
				iCommitFreq = new Integer(sNumberToCommit);
				nCommitFrequency = iCommitFreq.intValue();
				if (nCommitFrequency <= 0 || nCommitFrequency > nVerificationSuccessComps)
					nCommitFrequency = nVerificationSuccessComps;
			}
			catch (NumberFormatException ne)
			{
				OiscuDebug.print("An integer not specified for oracle.stager.commit.frequency. So assuming the maximum - All components");
				nCommitFrequency = nVerificationSuccessComps;
			}
		}

		OiscuDebug.log("Successfully staged Components will be committed in units of " + nCommitFrequency);

		nCompsToCommit = 0;
		String sTranslationsArea = null;
		if (m_bCreateTranslationsArea)
		{
			sTranslationsArea = getTranslationsArea(m_sStageLocation);
		}
		
		OiizStageVerifier.removeFastCopyMetaData(m_sStageLocation);
		
		for (int j = 0; j < nVerificationSuccessComps; j++)
		{

			OiscsInstallUnit oInstallUnit = (OiscsInstallUnit)vVerificationSuccessComps.elementAt(j);
			try
			{
				// The stager is built with m_bFullRestage, the default path's restage flag.
				if (m_oStagerFactory != null)
				{
					m_oStager = m_oStagerFactory.getStager(oInstallUnit, m_sStageLocation, sTranslationsArea, OspPaths.getOspPath().getAbsolutePath(), 
															m_iArchiveOption, m_bFullRestage, m_oThreadStatus);
				}
				if (m_oStager == null)
					continue;
				result = stageInstallUnit(oInstallUnit);
				if (result == SUCCESS)
					nCompsToCommit++;
			}
			catch (OiscuTextException e)
			{
				OiscuDebug.log(e.getMessage());
				// A text exception whose message starts with "Lock" is passed through the
				// lock-unavailable branch, which only sends event 100 and returns FAILED.
				if (e.getMessage().startsWith("Lock"))
				{    
					stageInstallUnit(oInstallUnit, null, false);
				}
				
				m_oMessageListener.displayProgressMessage(e.getMessage());
				result = FAILED;
			}

			if (result == FAILED)
				nStageSuccessComps--;
			/*
			 * Clear and disconnect the JarModifier used in this round of staging so that it can be reused for 
			 * the next subsequent ones
			 */
			if (m_oStager != null)
				m_oStager.cleanupStager();
			

			// A batch commit happens when the success count reaches the frequency, except on the
			// last unit, which the final commit covers; with 5 successes and a frequency of 2,
			// commits come after the 2nd and 4th units and the 5th is committed at the end.
			if (nCompsToCommit == nCommitFrequency && j != (nVerificationSuccessComps - 1))
			{
				if (m_sStageLocation != null)
				{
					try
					{
						endStage(true, true);
					}
					catch (OiscuTextException e)
					{
						throw new OiscmAbortException(e.getMessage());
					}
				}
				nCompsToCommit = 0;
			}
		}
		
		
		if (m_sStageLocation != null)
		{
			if (nStageSuccessComps > 0)
			{
				try
				{
					// Any exception from the final commit is followed by a discard and an abort,
					// which run() reports.
					endStage(true);
				}
				catch (Exception e)
				{
					endStage(false);
					throw new OiscmAbortException(e.getMessage());
				}
			}
			else
			{
				endStage(false);
			}
		}

		// Counts are measured against all selected units, so units that failed verification count
		// as staging failures; for example 6 selected, 5 verified and 4 staged gives 4 succeeded
		// and 2 failed.
		callStageStatusListeners(new OiscgStageStatusEvent("STAGE_OVER", 160, (m_oSelectedComponents.size() == nStageSuccessComps), nStageSuccessComps, m_oSelectedComponents.size() - nStageSuccessComps));

		return nStageSuccessComps;

	}

	/**
	 * Chooses the default path's options with the same rules as verifyComponents, then adds a
	 * packager component if needed and stages the unit.
	 */
	private int stageInstallUnit(OiscsInstallUnit oInstallUnit)throws OiscmAbortException
	{
		OiscsIncrStageOptHolder oAttribs = null;
		if (!m_bFullRestage)
		{
			if (m_vIncrStageOptions != null)
			{
				int index = m_oSelectedComponents.indexOf(oInstallUnit);
				oAttribs = (OiscsIncrStageOptHolder)m_vIncrStageOptions.elementAt(index);
			}
			else
			{
				oAttribs = m_oCommonAttribs;
			}
		}
		return stageInstallUnit(oInstallUnit, oAttribs);
	}

	/**
	 * Returns null for a null location; otherwise it turns forward slashes into the platform
	 * separator and returns an absolute directory path that ends with a separator, either the
	 * sibling Translations directory or the child one.
	 */
	public static String getTranslationsArea(String sStageLoc)
	{
		if (sStageLoc == null)
			return null;

		sStageLoc = sStageLoc.replace('/', File.separatorChar);

		String sTranslationLoc = new String(sStageLoc);

		if (!sTranslationLoc.endsWith(File.separator))
			sTranslationLoc += File.separator;
		String sOldTranslationLoc = sTranslationLoc + ".." + File.separator + "Translations" + File.separator;
		String sNewTranslationLoc = sTranslationLoc + "Translations" + File.separator;
		File fOldTranslationLoc = new File(sOldTranslationLoc);
		File fNewTranslationLoc = new File(sNewTranslationLoc);

		// the old translations area is only used when the stage location holds a products file
		File fProdsJar = new File(sTranslationLoc + "products.jar");
		File fProdsXML = new File(sTranslationLoc + "products.xml");

		// For example, a stage location "/s" that holds products.xml while "/s/../Translations"
		// exists gives "/s/../Translations/"; without either products file the result is
		// "/s/Translations/", whether or not that directory exists.
		if ( fOldTranslationLoc.exists() && ((fProdsJar.exists()) || (fProdsXML.exists())) )
		{
			String sOldRetTranslationLoc = fOldTranslationLoc.getAbsolutePath();
			if (!sOldRetTranslationLoc.endsWith(File.separator))
				return sOldRetTranslationLoc + File.separator;
			return sOldRetTranslationLoc;
		}

		String sNewRetTranslationLoc = fNewTranslationLoc.getAbsolutePath();
		if (!sNewRetTranslationLoc.endsWith(File.separator))
			return sNewRetTranslationLoc + File.separator;

		return sNewRetTranslationLoc;
	}

	/**
	 * Returns the first unit in list order whose ID isCompatible with compId, or null when either
	 * argument is null or nothing matches.
	 */
	public OiscsInstallUnit getComponent(OiiiCompInstallID compId, OiscuUniqueVector components)
	{
		if (components == null || compId == null)
		{
			return null;
		}
		int numComps = components.size();
		OiscsInstallUnit tcomp;
		for (int i = 0; i < numComps; i++)
		{
			tcomp = (OiscsInstallUnit)components.elementAt(i);
			if (tcomp.getID().isCompatible(compId))
				return tcomp;
		}
		return null;
	}

	/**
	 * Shared between the worker, which polls canContinue, and the control methods called from
	 * other threads.
	 */
	private OiscmThreadStatus m_oThreadStatus;

	/**
	 * The worker pauses only at its next canContinue call.
	 */
	public synchronized void suspendOperation()
	{
		m_oThreadStatus.suspendThread();
	}

	public synchronized void resumeOperation()
	{
		m_oThreadStatus.resumeThread();
	}

	public synchronized void stopOperation()
	{
		m_oThreadStatus.stopThread();
	}

	/**
	 * A null location, a missing path or a read failure leaves both fields unchanged, and read
	 * failures are swallowed.
	 */
	public void loadStageInventory(String sStageLocation)
	{
		if (sStageLocation != null)
		{
			String sStageLoc = getCompleteStageLocation(sStageLocation);
			File fStageLoc = new File(sStageLoc);
			if (fStageLoc.exists())
			{
				try
				{
					oSourceAccess = OiscgReadBack.getSourceAccess(sStageLoc);
					oStageInventory = oSourceAccess.getStageInventory();
				}
				catch (OiscuTextException e)
				{
				}
			}
		}
	}

	/**
	 * When the generated location is missing, "products.xml" is appended to it; otherwise the
	 * stage inventory location is looked up there, and the generated location is kept if that
	 * lookup fails.
	 */
	private String getCompleteStageLocation(String sStagePath)
	{
		String sStageLocation = OiiiTargetAreaControl.genStageLocation(sStagePath);
		if (!(new File(sStageLocation).exists()))
		{
			sStageLocation = sStageLocation + "products.xml";
		}
		else
		{
			try
			{
				sStageLocation = OiscgStagerOps.getStageInvLocation(sStageLocation);
			}
			catch (OiscuTextException e)
			{
			}
		}
		return sStageLocation;
	}

	/**
	 * After this call oStageInventory is null, so the stage area checks pass without comparing
	 * until the next load.
	 */
	public void disposeStageInventory()
	{
		if (oSourceAccess != null)
		{
			oSourceAccess.dispose();
			oStageInventory = null;
		}
	}
	
	/**
	 * Loads the stage inventory, prints a checking line for each unit, and keeps a unit only when
	 * both the list overlap check and the stage inventory overlap check report no error; warnings
	 * never reject a unit, and the inventory is released at the end.
	 */
	private Vector<OiscsInstallUnit> preVerifyComponents(OiscuUniqueVector oCmpsToVerify, OiscgIMessageListener ml)
	{
		Vector<OiscsInstallUnit> oResultVector = new Vector<OiscsInstallUnit>();
		String sMsg;
		boolean bSelectedCmpsSuc = true;
		boolean bStagedCmpsSuc = true;
		OiscsInstallUnit oUnit = null;
		int iSize = oCmpsToVerify.size();

		callMessageListeners(OisrbResourceLoader.getString("S_START_PREVERIFY_PHASE"));

		loadStageInventory(m_sStageLocation);

		for (int i = 0; i < iSize; i++)
		{
			bSelectedCmpsSuc = true;
			bStagedCmpsSuc = true;

			int[] aifdbk = new int[2];
			oUnit = (OiscsInstallUnit)oCmpsToVerify.elementAt(i);

			Object[] args = new Object[4];
			OiiiCompInstallID oCompID = oUnit.getID();
			int iCompType = oCompID.getCompType();
			// Types 1, 2 and 4 get a component, patch or patchset label, and any other type leaves
			// the label null in the message.
			if (iCompType == 1)
			{
				args[0] = OisrbResourceLoader.getString("S_COMPONENT");
			}
			else if (iCompType == 2)
			{
				args[0] = OisrbResourceLoader.getString("S_PATCH");
			}
			else if (iCompType == 4)
			{
				args[0] = OisrbResourceLoader.getString("S_PATCHSET");
			}

			args[1] = oUnit.getName();
			args[2] = oUnit.getVersion();
			sMsg = "";

			// Patchsets use a message without the platform list.
			if (iCompType != 4)
			{
				Vector oCompPlats = oCompID.getPlatforms();
				String[] oPlatsNames = OiixPlatform.platIDsToCommonNameArray(oCompPlats);
				String sCompPlats = OiixVectorOps.objToString(oPlatsNames);
				args[3] = sCompPlats;

				sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CHECKING_COMPONENT_PATCH"), args);
			}
			else
				sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CHECKING_PATCHSET"), args);

			m_oMessageListener.displayProgressMessage(sMsg);

			// Both checks always run, so every problem with a unit is reported even after the
			// first one fails.
			bSelectedCmpsSuc = verifyCmpsPlatsVersionFromCmpsList(ml, aifdbk, oUnit, oCmpsToVerify);
			bStagedCmpsSuc = verifyCmpsPlatsVersionFromStageInv(ml, aifdbk, oUnit);

			if (bSelectedCmpsSuc && bStagedCmpsSuc)
			{
				oResultVector.addElement(oUnit);
			}

			String sErrSummary = "S_STAGE_PREVERIFICATION_ERROR_TAG";
			String sWarnSummary = "S_STAGE_PREVERIFICATION_WARNING_TAG";
			
			m_oMessageListener.displayProgressMessage(OisrbResourceLoader.getString(sErrSummary) + aifdbk[0] + "    " + OisrbResourceLoader.getString(sWarnSummary) + aifdbk[1]);
			m_oMessageListener.displayProgressMessage("");
		}

		disposeStageInventory();

		callMessageListeners("");

		return oResultVector;
	}

	/**
	 * Compares one unit with every other unit in the list: an ID that equalsWithPlatInt it and
	 * shares a platform is an error that blocks staging, and the same name and type with a
	 * different version string is only a warning.
	 */
	private boolean verifyCmpsPlatsVersionFromCmpsList(OiscgIMessageListener ml, int[] aiFdbk, OiscsInstallUnit oInstallUnit, OiscuUniqueVector oCmpsToVerify)
	{
		OiscuErrorInformation err;
		OiscsInstallUnit oStageUnit;
		Vector oCurrUnitPlats = null;
		Vector oCmpsListPlats = null;
		String sMsg;
		OiiiCompInstallID oStageID;
		boolean bCanStage = true;

		// Imported units are compared on the platforms they were staged for, and all other units
		// on the platforms selected for this run.
		if (oInstallUnit.isImported())
		{
			try
			{
				oCurrUnitPlats = OiscuHelper.intArrtoVector(oInstallUnit.getStagedPlatforms());
			}
			catch (OiscuTextException e)
			{
			}
		}
		else
		{
			oCurrUnitPlats = OiscuHelper.intArrtoVector(m_aiSelectedPlats);
		}

		for (int i = 0; i < oCmpsToVerify.size(); i++)
		{
			oStageUnit = (OiscsInstallUnit)oCmpsToVerify.elementAt(i);
			oStageID = oStageUnit.getID();

			// The comparison is by object identity, so an equal but separate unit object is still
			// checked against this one.
			if (oStageUnit != oInstallUnit)
			{
				if (oStageID.equalsWithPlatInt(oInstallUnit.getID()))
				{
					if (oStageUnit.isImported())
					{
						try
						{
							oCmpsListPlats = OiscuHelper.intArrtoVector(oStageUnit.getStagedPlatforms());
						}
						catch (OiscuTextException e1)
						{
						}
					}
					else
					{
						oCmpsListPlats = OiscuHelper.intArrtoVector(m_aiSelectedPlats);
					}

					// Two non-imported units both use the selected platforms, so any non-empty
					// selection gives an overlap and the error.
					Vector vStagePlatsToCheck = OiixVectorOps.intersect(oCmpsListPlats, oCurrUnitPlats);

					if (vStagePlatsToCheck != null && vStagePlatsToCheck.size() > 0)
					{
						Vector oCompPlats = oStageID.getPlatforms();
						String[] oPlatsNames = OiixPlatform.platIDsToCommonNameArray(oCompPlats);
						String sCompPlats = OiixVectorOps.objToString(oPlatsNames);
						Object[] args =
						{oStageID.getName(), oStageUnit.getVersion(), sCompPlats};
						sMsg = "";
						if (oStageID.getCompType() == 1)
							sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_OVERLAPPING_PLATS"), args);
						else if (oStageID.getCompType() == 2)
							sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_PATCH_OVERLAPPING_PLATS"), args);
						err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
						OiscuHelper.logError(err, ml, aiFdbk);
						bCanStage = false;
					}
				}
				// Names are compared without regard to case, and version strings are also compared
				// that way.
				if (oStageID.getName().equalsIgnoreCase(oInstallUnit.getID().getName()) && oStageID.getCompType() == oInstallUnit.getID().getCompType())
				{
					String ver = oStageUnit.getVersion();
					if (!ver.equalsIgnoreCase(oInstallUnit.getVersion()))
					{
						Object[] args = getNameTypeArray(oInstallUnit);
						sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_WITH_DIFFERENT_VERSIONS"), args);
						err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
						OiscuHelper.logError(err, ml, aiFdbk);
					}

				}

			}
		}

		return bCanStage;
	}

	/**
	 * Compares one unit with each stage inventory entry: an entry with a different ID that
	 * equalsWithPlatInt it and shares a selected platform is an error, and a different version
	 * under the same name and type is a warning; with no inventory loaded it always returns true.
	 */
	private boolean verifyCmpsPlatsVersionFromStageInv(OiscgIMessageListener ml, int[] aiFdbk, OiscsInstallUnit oInstallUnit)
	{

		OiscuErrorInformation err;
		Vector oCmpsToVerify = null;
		OiiiStageCompInvEntry oStageEntry = null;
		OiiiCompInstallID oStageCompInstallID = null;
		OiiiCompInstallID oCurrentCompInstallID = null;
		OiiiVersion oStageCompVersion = null;
		OiiiVersion oCurrentCompVersion = null;
		String sMsg;
		boolean bCanStage = true;

		if (oStageInventory != null)
		{
			oCmpsToVerify = oStageInventory.getAllCompsVect(0);
			oCurrentCompInstallID = oInstallUnit.getID();
			oCurrentCompVersion = oCurrentCompInstallID.getVersion();

			if (oCmpsToVerify != null && oCmpsToVerify.size() > 0)
			{
				for (int i = 0; i < oCmpsToVerify.size(); i++)
				{
					oStageEntry = (OiiiStageCompInvEntry)oCmpsToVerify.elementAt(i);
					oStageCompInstallID = oStageEntry.getCompInstallID();

					// An entry with exactly the same ID is skipped.
					if (!oStageCompInstallID.equals(oCurrentCompInstallID))
					{
						if (oStageCompInstallID.equalsWithPlatInt(oCurrentCompInstallID))
						{
							Vector vStagePlatsToCheck = OiixVectorOps.intersect(OiscuHelper.intArrtoVector(m_aiSelectedPlats), oStageEntry.getPlatforms());
							if (vStagePlatsToCheck != null && vStagePlatsToCheck.size() > 0)
							{
								Vector oCompPlats = oStageCompInstallID.getPlatforms();
								String[] oPlatsNames = OiixPlatform.platIDsToCommonNameArray(oCompPlats);
								String sCompPlats = OiixVectorOps.objToString(oPlatsNames);

								Object[] args =
								{oStageCompInstallID.getName(), oStageCompInstallID.getVersion().toString(), sCompPlats};
								sMsg = "";
								if (oStageCompInstallID.getCompType() == 1)
									sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_OVERLAPPING_PLATS_IN_STAGEAREA"), args);
								else if (oStageCompInstallID.getCompType() == 2)
									sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_PATCH_OVERLAPPING_PLATS_IN_STAGEAREA"), args);
								err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
								OiscuHelper.logError(err, ml, aiFdbk);
								bCanStage = false;
							}
						}

 
						if (oCurrentCompInstallID.getName().equalsIgnoreCase(oStageCompInstallID.getName()) && oCurrentCompInstallID.getCompType() == oStageCompInstallID.getCompType())
						{
							oStageCompVersion = oStageCompInstallID.getVersion();
							if (!oCurrentCompVersion.equals(oStageCompVersion))
							{
								Object[] args = getNameTypeArray(oInstallUnit);
								sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_WITH_DIFFERENT_VERSIONS_IN_STAGEAREA"), args);

								err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
								OiscuHelper.logError(err, ml, aiFdbk);

								// A merged patch entry that is older than the unit adds a second
								// warning, so one entry can raise the warning count by 2.
								if (oStageCompInstallID.getCompType() == 2 && oStageEntry.isMerged() && (oCurrentCompVersion.laterThan(oStageCompVersion)))
								{
									Object[] argsPat =
									{oInstallUnit.getName(), oStageCompVersion};
									String sMsgPat = MessageFormat.format(OisrbResourceLoader.getString("S_MERGED_PAT_LOWER_VERSIONS_IN_STAGEAREA"), argsPat);
									OiscuErrorInformation errPat = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsgPat);
									OiscuHelper.logError(errPat, ml, aiFdbk);
								}
							}
						}

					}
				}
			}
		}
		return bCanStage;

	}
	
	/**
	 * Warning-only check of the unit against the other selected units with the same name and type
	 * but a different version string; it reads m_oSelectedComponents, so it is used only in the
	 * default path.
	 */
	private void verifyCmpVersionFromCmpsList(OiscgIMessageListener ml, int[] aiFdbk, OiscsInstallUnit oInstallUnit)
	{
		OiscuErrorInformation err;
		OiscuUniqueVector oCmpsToVerify = m_oSelectedComponents;
		OiiiCompInstallID oCurrentCompInstallID = oInstallUnit.getID();

		for (int i = 0; i < oCmpsToVerify.size(); i++)
		{
			OiscsInstallUnit oStageUnit = (OiscsInstallUnit)oCmpsToVerify.elementAt(i);
			OiiiCompInstallID oStageID = oStageUnit.getID();

			if (oStageUnit != oInstallUnit)
			{
				if (oStageID.getName().equalsIgnoreCase(oCurrentCompInstallID.getName()) && oCurrentCompInstallID.getCompType() == oStageID.getCompType())
				{
					String ver = oStageUnit.getVersion();
					if (!ver.equalsIgnoreCase(oInstallUnit.getVersion()))
					{
						Object[] args = getNameTypeArray(oInstallUnit);
						String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_WITH_DIFFERENT_VERSIONS"), args);
						err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
						OiscuHelper.logError(err, ml, aiFdbk);
					}

				}

			}
		}

	}
	
	/**
	 * Warning-only version check against every stage inventory entry with the same name and type,
	 * adding the extra merged patch warning when the unit is newer; with no inventory loaded it
	 * does nothing.
	 */
	private void verifyCmpsVersionFromStageInv(OiscgIMessageListener ml, int[] aiFdbk, OiscsInstallUnit oInstallUnit)
	{

		OiscuErrorInformation err;
		Vector oCmpsToVerify = null;
		OiiiStageCompInvEntry oStageEntry = null;
		OiiiCompInstallID oStageCompInstallID = null;
		OiiiCompInstallID oCurrentCompInstallID = null;
		OiiiVersion oStageCompVersion = null;
		OiiiVersion oCurrentCompVersion = null;

		if (oStageInventory != null)
		{
			oCmpsToVerify = oStageInventory.getAllCompsVect(0);
			oCurrentCompInstallID = oInstallUnit.getID();
			oCurrentCompVersion = oCurrentCompInstallID.getVersion(); 

			if (oCmpsToVerify != null && oCmpsToVerify.size() > 0)
			{
				for (int i = 0; i < oCmpsToVerify.size(); i++)
				{
					oStageEntry = (OiiiStageCompInvEntry)oCmpsToVerify.elementAt(i);
					oStageCompInstallID = oStageEntry.getCompInstallID();
					if (oCurrentCompInstallID.getName().equalsIgnoreCase(oStageCompInstallID.getName()) &&
							oCurrentCompInstallID.getCompType() == oStageCompInstallID.getCompType())
					{
						oStageCompVersion = oStageCompInstallID.getVersion();
						if (!oCurrentCompVersion.equals(oStageCompVersion))
						{
							Object[] args = getNameTypeArray(oInstallUnit);
							String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMPS_WITH_DIFFERENT_VERSIONS_IN_STAGEAREA"), args);
							err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
							OiscuHelper.logError(err, ml, aiFdbk);

							if (oStageCompInstallID.getCompType() == 2 && oStageEntry.isMerged() && (oCurrentCompVersion.laterThan(oStageCompVersion)))
							{
								Object[] argsPat =
								{oInstallUnit.getName(), oStageCompVersion};
								String sMsgPat = MessageFormat.format(OisrbResourceLoader.getString("S_MERGED_PAT_LOWER_VERSIONS_IN_STAGEAREA"), argsPat);
								OiscuErrorInformation errPat = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsgPat);
								OiscuHelper.logError(errPat, ml, aiFdbk);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the two message arguments, the name and a type label, for the version warnings; any
	 * type other than 1, 2 or 4 leaves the label null.
	 */
	private Object[] getNameTypeArray(OiscsInstallUnit oUnit)
	{
		Object[] args = new Object[2];
		OiiiCompInstallID oInstallID = oUnit.getID();
		String sName = oInstallID.getName();
		int iCompType = oInstallID.getCompType();
		
		args[0] =  sName;
		if(iCompType == 1)
		{
			args[0] = sName;
			args[1] = OisrbResourceLoader.getString("S_COMPONENT");
		}
		else if(iCompType == 2)
		{
			// For patches the unit's name is used in place of the ID name.
			args[0]  = oUnit.getName();
			args[1] = OisrbResourceLoader.getString("S_PATCH");
		}
		else if(iCompType == 4)
		{
			args[0] = sName;
			args[1] = OisrbResourceLoader.getString("S_PATCHSET");
		}
		return args;
	}
}
