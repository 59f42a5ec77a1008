/*
 * Attaches an existing home directory to the inventory in silent mode, using one shared instance
 * that main creates and hands the arguments to through main_helper. doOperation first calls
 * getOracleHomeInfo, which reads the home variables from the session context into fields and
 * registers the canonical path with attachHomeEx. It then updates the home's properties and plugin
 * flag, optionally stamps every component with one install time, saves the inventory, and only
 * after a successful save writes registry entries. Composite homes, a location mismatch and remote
 * nodes are only logged, so none of them stops the attach.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryUpdateException;
import oracle.sysman.oii.oiii.OiiiMissingDependeeException;
import oracle.sysman.oii.oiii.OiiiMultipleSOHException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterException;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiip.oiipg.OiipgRegistryException;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiicAttachHome extends OiicBaseInventoryApp
{

	/**
	 * Variable <code>_logger</code> holds class associated logger object. 
	 */
	private static final Logger _logger = Logger.getLogger (OiicAttachHome.class.getName ());
	/**
	 * True unless the system property noncc is set to true; for example -Dnoncc=true makes it
	 * false, and a missing property keeps it true.
	 */
	private static final boolean _nextgenConcurrencyControl = ! Boolean.getBoolean ("noncc");

	private static final String ATTACH_HOME_LOG_PREFIX = "attachHome";

	/**
	 * The single instance, created on first call to getOiicAttachHomeInstance and reused
	 * afterwards.
	 */
	private static OiicAttachHome s_oiicAttachHome = null;

	private final static String appName = "attachhome";


	/**
	 * Private so the instance can only come from getOiicAttachHomeInstance; setting the attachHome
	 * and silent options here puts them in force before main_helper runs.
	 */
	private OiicAttachHome ()
	{
		super (appName);
		OiixInstallUtil.setOption ("oracle.installer.attachHome");
		OiixInstallUtil.setOption ("oracle.installer.silent");
	}


	/**
	 * Get an instance of this class.
	 *
	 * @return an instance of this class.
	 */
	public static synchronized OiicAttachHome getOiicAttachHomeInstance ()
	{
		// The method is synchronized, so two concurrent first calls still create only one
		// instance.
		if (null == s_oiicAttachHome)
		{
			s_oiicAttachHome = new OiicAttachHome ();
		}

		return s_oiicAttachHome;
	}


	/**
	 * Fills the m_sOracleHome, name and composite fields that doOperation relies on, so it must
	 * run before the rest of doOperation; m_sOracleHome is left in canonical form for the later
	 * location check.
	 */
	protected OiiiOracleHomeInfo getOracleHomeInfo (OiiiInstallAreaControl iac,
	                                                OiicSessionContext oContext)
		throws OiiiMultipleSOHException, OiiiMissingDependeeException, IOException
	{
		m_sOracleHome = (String) oContext.getVarValue ("ORACLE_HOME");
		m_sOracleHomeName = (String) oContext.getVarValue ("ORACLE_HOME_NAME");
		m_sCompositeHome = (String) oContext.getVarValue ("COMPOSITE_HOME");
		m_sCompositeHomeType = (String) oContext.getVarValue ("COMPOSITE_HOME_TYPE");
		// Composite settings are only logged at severe level; execution falls through and the
		// plain home is still attached.
		if ((null != m_sCompositeHome) || (null != m_sCompositeHomeType) || m_bIsCompositeHomeOnly)
		{
			_logger.severe ("Composite homes are not supported");
			if (null != m_sCompositeHome)
			{
				_logger.severe ("COMPOSITE_HOME=" + m_sCompositeHome);
			}
			if (null != m_sCompositeHomeType)
			{
				_logger.severe ("COMPOSITE_HOME_TYPE=" + m_sCompositeHomeType);
			}
		}

		// Canonicalizing before registering means the location stored by attachHomeEx and the
		// comparison in doOperation both use the same path form.
		m_sOracleHome = Util.getCanonicalPath (m_sOracleHome);
		final OiiiInstallInventory instinv = iac.getInstallInventory ();
		final int[] depOhs = {0};
		return instinv.attachHomeEx (m_sOracleHomeName, m_sOracleHome, OiiiOracleHomeInfo.S_ORACLE_HOME, depOhs, null, null);
	}


	protected void updateOHProperties (OiiiOracleHomeInfo homeInfo, OiicSessionContext oContext,
	                                   boolean bSharedHome, OiiiInstallAreaControl iac)
		throws OiisVarSettingException, OiifbCancelException, OiipgClusterException
	{
		// Let the base class update the common properties
		super.updateOHProperties (homeInfo, oContext, bSharedHome, iac);

		homeInfo.updateDirtyFlags (2048L);
		
	}
	
	
	protected String getLogPrefix ()
	{
		return ATTACH_HOME_LOG_PREFIX;
	}
	
	
	public void doOperation (final OiiiInstallAreaControl iac, final OiicSessionContext oContext)
		throws OiifbCancelException, OiiiInventoryUpdateException, IOException, OiixException,
		       OiiiMissingDependeeException, OiisVarSettingException
	{
		final OiiiOracleHomeInfo homeInfo = getOracleHomeInfo (iac, oContext);
		final String ohLoc = homeInfo.getLocation ();
		// A location that differs from the requested home is only logged; the attach continues
		// with the location the inventory returned.
		if (! OiipgFileSystem.equalPathStrs (ohLoc, m_sOracleHome))
		{
			_logger.severe ("ohLoc=" + ohLoc + " m_sOracleHome=" + m_sOracleHome);
		}

		boolean sharedHome = isSharedHome (ohLoc, m_sLocalNode);

		// Update oracle home properties
		updateOHProperties (homeInfo, oContext, sharedHome, iac);

		// If the inventory's record for this location is a different object from homeInfo, it gets
		// the same plugin flag, so both copies agree when saved.
		OiiiOracleHomeInfo cached = iac.getInstallInventory ().getHomeWithLocation (ohLoc);
		if (cached != homeInfo)
		{
			_logger.severe ("cached!=homeInfo, cached=" + cached.toString () +
			                " homeInfo=" + homeInfo.toString ());
			cached.setPluginHome (OiixInstallUtil.isOptionSet ("oracle.installer.plugin"));
		}

		// Mark whether this is a plugin home
		homeInfo.setPluginHome (OiixInstallUtil.isOptionSet ("oracle.installer.plugin"));

		// An IOException from the save is logged, shown on the console and rethrown, so registry
		// entries are never created for an unsaved inventory.
		try
		{
			//
			// Update install time for all comps in this home.
			//
			if (!m_bIsCompositeHomeOnly
				&&
				OiixInstallUtil.isOptionSet ("oracle.installer.updateInstallTime"))
			{
				OiiiInstallInventory instinv = iac.getInstallInventory ();
				Vector installIEs = instinv.getAllCompsVect (homeInfo.getIndex (), OiixPlatform.getCurrentPlatform ());
				int nComps = installIEs.size ();
				
				// One Date is shared by every component, so all components of the home get an
				// identical install time.
				Date newInstallTime = new Date (System.currentTimeMillis ());
				for (int i=0; i<nComps; i++)
				{
					OiiiInstallCompInvEntry ie = (OiiiInstallCompInvEntry) installIEs.elementAt (i);
					ie.setInstallTime (newInstallTime);
				}
			}
			
			//
			// Saving the inventory
			//
			iac.saveInstallInventory ();
		}
		catch (IOException ex)
		{
			final String msg = ex.getMessage ();
			_logger.warning (msg);
			OiiolTextLogger.writeMessageToConsole (msg);
			throw ex;
		}

		//
		// Create registry entries
		//
		createRegEntries (oContext);

		// Remote nodes are checked only after the local attach, save and registry work are done,
		// and produce just a warning.
		if (!Util.isEmpty (m_saRemoteNodes))
		{
			_logger.warning ("Remote nodes are not supported");
			return;
		}
	} // end of doOperation


	/**
	 * Chooses between the two registry layouts by home name; setupRegEntriesAndContext gets the
	 * negated flag, and only when the 10g layout is required are three key/value pairs written
	 * under ORACLE_HOME_KEY.
	 */
	private void createRegEntries (OiicSessionContext oContext)
		throws IOException
	{
		String sHomeName = (String) oContext.getVarValue ("ORACLE_HOME_NAME");
		boolean is10gRegistrySetupRequired = OiipgOracleHomes.is10gRegistrySetupRequired (sHomeName);
		
		OiipgOracleHomes.setupRegEntriesAndContext (oContext, !is10gRegistrySetupRequired);
		
		if (is10gRegistrySetupRequired)
		{
			String sHomeKey = (String) oContext.getVarValue ("ORACLE_HOME_KEY");
			// Keys and values pair by position: ORACLE_HOME gets the home location,
			// ORACLE_HOME_NAME the name, and ORACLE_GROUP_NAME the ORACLE_HOME_FOLDER value.
			String[] asRegKeys = {"ORACLE_HOME",
		                          "ORACLE_HOME_NAME",
		                          "ORACLE_GROUP_NAME"};
			String sHomeLoc = (String) oContext.getVarValue ("ORACLE_HOME");
			String sHomeFolder = (String) oContext.getVarValue ("ORACLE_HOME_FOLDER");
			String[] asRegValues = {sHomeLoc, sHomeName, sHomeFolder};
			try
			{
				OiipgOracleHomes.setup10gStyleRegEntries (sHomeKey, asRegKeys, asRegValues);			
			} catch (OiipgRegistryException e)
			{
				// A registry failure is shown as an error alert and not thrown, so the attach
				// still completes.
				OiifmAlert.displayError (e.getErrorMessage ());
			}
		}		
	}


	/* 
	 * CLS specific implementation of attach home; not supported.
	 */
	public void clsCmdAttachHome (String[] nodeList,
	                              String[] nodesToRunOn,
	                              String oracleHome,
	                              String oracleHomeName,
	                              boolean bCRS,
	                              String currentNodeName,
	                              String invLoc,
	                              String invPtrLoc,
	                              boolean bSharedHome,
	                              boolean bGenerateGUID)
	{
		// Every call throws, whatever the arguments.
		throw new IllegalStateException ("clsCmdAttachHome is not supported");
	}
	
	
	/**
	 * Base-class validation failures are swallowed and logged at finest; a missing
	 * ORACLE_HOME_NAME, unless only a composite home is being attached, ends the process with exit
	 * code -1.
	 */
	public void performValidations(OiicSessionContext oContext)
	{
		try
		{
			super.performValidations (oContext);
		} catch (OiisVarSettingException e)
		{
			_logger.finest (StringUtil.getStackTrace (e));
		}
		String oracleHomeName = (String) oContext.getVarValue ("ORACLE_HOME_NAME");
		if (! m_bIsCompositeHomeOnly && oracleHomeName == null)
		{
			String sError = OiixResourceBundle.getString (
					"oracle.sysman.oii.oiir.OiirRuntimeRes",
					"S_ORACLE_HOME_NAME_MISSING_ATTACHHOME_ERROR");		
			OiiolTextLogger.writeMessageToConsole (sError);
			_logger.severe (sError);
			OiicExitCode.setExitCode (-1);
			System.exit (OiicExitCode.getExitCode ());
		}
	}
	
	
	public static void main (String[] args)
	{
		try
		{
			// A logging setup failure is ignored so the attach still proceeds.
			OUILogManagerFactory.getInstance ().setupLogging (ATTACH_HOME_LOG_PREFIX);
		}
		catch (Exception e)
		{}

		_logger.finest ("Entering OiicAttachHome.main()");
		
		final OiicAttachHome oAttachHome = getOiicAttachHomeInstance ();
		oAttachHome.main_helper (args);
	}

}
