/*
 * Builds and runs the post-install wizard steps for one install session. initialize() gathers the
 * readmes of the session's successful additions and reads the ROOTSH_STATUS values to decide
 * whether the privileged-operations step goes before or after configuration. It then queues the
 * auto-config, config-log save, deinstall-enable and end-session operations on a linear iterator,
 * which doOperation() drives. Config tool logs collect in a shared set through getConfigLog and
 * registerConfigLogToSave, and writeConfigLog merges them into the XML config tools file when the
 * inner save step runs. initialize() must run before doOperation(), because it creates the
 * iterator.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwEnableDeinstallWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstEndSessionWCDE;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiReadmeID;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLConfigLog;
import oracle.sysman.oii.oiip.oiipg.OiipgActionsPhase;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiis.OiisReadmeDetails;
import oracle.sysman.oii.oiis.OiisRootShVar;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixInvalidDataException;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSet;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class OiicInstPostActionsPhase
implements OiifbWizOperation
{
	private static final Logger _logger = 
		Logger.getLogger(OiicInstPostActionsPhase.class.getName());

	/**
	 * True unless the JVM system property noncc is set to "true", because Boolean.getBoolean reads
	 * a system property rather than parsing a string.
	 */
	private static final boolean _nextgenConcurrencyControl = 
  		!Boolean.getBoolean("noncc");

    private static final String HASH =  "#";
    private static final String FORWARD_SLASH = "/";
    /**
     * Both static names are read from OiiiInstallAreaControl once, when the class loads.
     */
    private static final String sConfigXMLRltPath = OiiiInstallAreaControl.getConfigXMLDirRltPath();
    private static final String addLanguage = OiiiInstallAreaControl.getAddLanguageAggregateName();
	/**
	 * Source of the session context, session plan, install area and inventory that every method
	 * here queries.
	 */
	private OiicPullSession m_pullSession;
    /**
     * Created in initialize(); it stays null before that, so calling doOperation() or dispose()
     * first reaches a null iterator (dispose checks for null).
     */
    OiifbLinearIterator m_iter;
	private OiicSessionPlan m_sessionPlan; 

    // Readme objects
    Vector m_toolsToSuppress;
    /**
     * Readme IDs gathered from each component's properties; readmeShouldBeSuppressed matches
     * entries against this list.
     */
    Vector m_readmesToSuppress;
    Vector<OiisConfigToolDetails> m_toolDetails;
    /**
     * Instantiated, platform-filtered readmes; m_readmeNames is rebuilt from it index by index.
     */
    Vector<OiisReadmeDetails> m_readmeDetails;	

	//Required Tool Objects
	Vector<OiisConfigToolDetails> m_recToolDetails;

	//Optional Auto Launch Tool Objects
	Vector<OiisConfigToolDetails> m_optALToolDetails; 

	//Optional Non Auto Launch Tool Objects
    Vector<OiisConfigToolDetails> m_optNonALToolDetails;

	Vector m_recToolNames;
	Vector<String> m_optALToolNames;
	/**
	 * setRebootExitToolsInfo loops over this vector's size and reads
	 * getOptNonALConfigToolDetails(i), so entry i here must line up with entry i of
	 * m_optNonALToolDetails.
	 */
	Vector<String> m_optNonALToolNames;

	//this is used by pages. Tools, which we intend to run for the pages.
	String[] m_toolNames;
	/**
	 * Holds the external names of m_readmeDetails in the same order; it is rebuilt by
	 * prepareListOfReadmes and getNewReadmes.
	 */
	String[] m_readmeNames;

	private ArrayList m_alToolsToExecuteForClone;
	private ArrayList m_alToolsToExecuteForAddNode;

	//Config Tools XML Log collection
	OiixSet m_vConfigLogs;

	/**
	 * Global configuration context, fetched once in the constructor and shared with OiicInstaller.
	 */
	OiicConfigContext  m_cfgCtx;

	/**
	 * Set from the config context only in the last session; when it is non-empty the configuration
	 * assistant page is shown and checkConfigToolsRan returns true.
	 */
	Vector m_allPlugInList;
	Vector m_allExitOnlyPlugInList;
	Vector m_compsHavingRecCfgTools;


    /**
     * Constructor
     */
    public OiicInstPostActionsPhase(OiicPullSession pullSession)
    {
		// The plug-in lists start null; initialize() fills them later, and only for the last
		// session.
		m_cfgCtx     = OiicInstaller.getConfigContext();
		m_allPlugInList      = null;
		m_allExitOnlyPlugInList = null;
		m_compsHavingRecCfgTools = null;

		m_pullSession = pullSession;

		try
		{
			// The set is built from a class name string; if that throws, a warning is logged and
			// m_vConfigLogs stays null for every later log method.
			m_vConfigLogs = 
			new OiixSet("oracle.sysman.oii.oiio.oiiol.OiiolXMLConfigLog");
		}
		catch( OiixInvalidDataException e )
		{
			_logger.warning(StringUtil.getStackTrace(e));
		}
    }

    public void dispose()
    {
		// Empties the collections but keeps their references; m_vConfigLogs is cleared instead by
		// the inner save step's dispose.
		if (m_toolsToSuppress != null)
			m_toolsToSuppress.removeAllElements();
		if (m_readmesToSuppress != null)
			m_readmesToSuppress.removeAllElements();
	    if (m_toolDetails != null)
		{
			m_toolDetails.removeAllElements();
		}
		
		if (m_readmeDetails != null)
		{
			m_readmeDetails.removeAllElements();
		}
		
		if (m_recToolDetails != null)
		{
			m_recToolDetails.removeAllElements();
		}
		if (m_optALToolDetails != null)
		{
			m_optALToolDetails.removeAllElements();
		}
		if (m_optNonALToolDetails != null)
		{
			m_optNonALToolDetails.removeAllElements();
		}
		if (m_recToolNames != null)
		{
			m_recToolNames.removeAllElements();
		}
		if (m_optALToolNames != null)
		{
			m_optALToolNames.removeAllElements();
		}
		if (m_optNonALToolNames != null)
		{
			m_optNonALToolNames.removeAllElements();
		}
		if(m_alToolsToExecuteForClone != null)
		{
			m_alToolsToExecuteForClone.clear();
		}
		if(m_alToolsToExecuteForAddNode != null)
		{
			m_alToolsToExecuteForAddNode.clear();
		}

		if(m_allPlugInList != null)
		{
			m_allPlugInList.clear();
		}
		if(m_allExitOnlyPlugInList != null)
		{
			m_allExitOnlyPlugInList.clear();
		}
		// The iterator is disposed last, after the lists its operations may have referenced have
		// been emptied.
		if(m_iter != null)
			m_iter.dispose();
    }
    
    /**
    * OiisConfigToolDetails is a class containing information about
    * one tool, such as type of tool, name of command to run, 
    * command line variables, etc...
    */
    public OiisConfigToolDetails getConfigToolDetails(int i)
    {
		// The index comes from the pages and must be below the vector's size; in language add-on
		// mode initialize() leaves this vector empty.
		return m_toolDetails.elementAt(i);
    }

	public OiisConfigToolDetails getReqConfigToolDetails(int i)
	{
		return m_recToolDetails.elementAt(i);
	}

	public OiisConfigToolDetails getOptALConfigToolDetails(int i)
	{
		// When the oraparam setting runs recommended tools first, the index reads the optional
		// auto-launch list; otherwise the same index is applied to the required list.
		if(DefaultOraparamIni.runRecommendedConfigToolsFirst())
			return m_optALToolDetails.elementAt(i);
		else
			return getReqConfigToolDetails(i);
	}

	public OiisConfigToolDetails getOptNonALConfigToolDetails(int i)
	{
		return m_optNonALToolDetails.elementAt(i);
	}

    /**
    * OiisReadmeDetails is a class containing information about
    * one readme, such as location, and the preferred display tool
    * for the readme
    */
    public OiisReadmeDetails getReadmeDetails(int i)
    {
		return m_readmeDetails.elementAt(i);
    }

	/**
	 * Wraps the path in a new log and adds it to the shared set, returning the element addElement
	 * hands back; it returns null if construction or the add throws, so callers must check for
	 * null.
	 */
	public OiiolXMLConfigLog getConfigLog(String sConfigLogPath) {
		OiiolXMLConfigLog oConfigLog = null;
		try {
			Object oLog = new OiiolXMLConfigLog(sConfigLogPath);
			oConfigLog = (OiiolXMLConfigLog) m_vConfigLogs.addElement( oLog );
		}
		catch( OiixInvalidDataException e ) {
			_logger.warning(StringUtil.getStackTrace(e));
		}
		return oConfigLog;
	}
	
	/**
	 * Adds a log built elsewhere so that the next writeConfigLog() merges its component entry into
	 * the XML file.
	 */
	public void registerConfigLogToSave( OiiolXMLConfigLog oConfigLog ) {
		try {
			m_vConfigLogs.addElement( oConfigLog );
		}
		catch( OiixInvalidDataException oInvalidDataEx ){
			_logger.warning(StringUtil.getStackTrace(oInvalidDataEx));
		}
	}

    /*
     * Iterates through the wizard operations of this phase. Accepts a
     * boolean value to indicate next or previous page click; iteration
     * is repeated while an operation reports a back step (1).
     * 
     * @param isBack true if previous page clicked
     * @throws OiifbEndIterateException when nothing in the set
     * 
     * @return the result of the last iteration
     */
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
		// Only the first iterate uses the caller's direction; isBack is then forced to true, so
		// each result of 1 steps back again until an operation returns something else. For
		// example, a forward click that returns 1 is followed by backward iterates.
		int retVal;
		do
		{
            retVal = m_iter.iterate(isBack);
            isBack = true;
		}
		while (retVal == 1); 

        return retVal;
    }

    /**
    * prepare the list of readmes and tools to show in this page.
    */
    public void initialize()
    {

		// The ROOTSH_STATUS session variable decides where the privileged-operations step is
		// queued relative to configuration.
		OiicSessionContext sessionContext = m_pullSession.getSessionContext();
		OiisRootShVar oRootShVar =
		  (OiisRootShVar)sessionContext.getVariable("ROOTSH_STATUS");

		// A new iterator replaces any earlier one, and the operations are added to it below in the
		// order they will run.
		m_iter = new OiifbLinearIterator(true);
		
	// Readmes are collected only outside language add-on mode; in add-on mode the block below
	// resets every list to empty and both name arrays to length zero.
	if(!OiicPullSession.isLangAddonMode())
	      prepareListOfReadmes();


	if(OiicPullSession.isLangAddonMode()) 
	{
		m_toolsToSuppress = new Vector();
		m_readmesToSuppress = new Vector();
		//Readme Objects
		m_toolDetails = new Vector();
		m_readmeDetails = new Vector();

		//Required Tool Objects
		m_recToolDetails = new Vector();

		//Optional Auto Launch Tool Objects
		m_optALToolDetails = new Vector();

		//Optional Non Auto Launch Tool Objects
		m_optNonALToolDetails = new Vector();

		m_recToolNames = new Vector();
		m_optALToolNames = new Vector();
		m_optNonALToolNames = new Vector();

		//this is used by pages. Tools, which we intend to run for the pages.
		m_toolNames = new String[0];
		m_readmeNames = new String[0];
	}

	OiipgActionsPhase actionsPhase = 
    m_pullSession.getPgActionsPhase();
	// Set when this session's variable already requests root.sh before or after configuration; the
	// global status scan is then skipped.
	boolean b_rootShExist = false;
	
	if(oRootShVar.isRootShBeforeConfig() || oRootShVar.isRootShAfterConfig())
	{
	  b_rootShExist = true;
	}
	// Otherwise the global context's ROOTSH_STATUS values are parsed in order, stopping at the
	// first nonzero one. For example, "0","3","1" yields 3; a non-numeric value makes new Integer
	// throw NumberFormatException.
	int i_RootShStatus = 0;
	if(!b_rootShExist)
	{
	  OiicGlobalContext oGlobalContext = OiicGlobalContext.getGlobalContext();
	  if(oGlobalContext != null)
	  {
        Iterator rootIter = oGlobalContext.getAllVarValues("ROOTSH_STATUS"); 
	    if(rootIter != null && rootIter.hasNext())
	    {
	      do
	      {
	        if(rootIter.hasNext())
	        {
	          String sStatusVal = (String)rootIter.next();
	          i_RootShStatus = new Integer(sStatusVal).intValue();
	        }
	        else
	        {
	          break;
	        }
	      }
	      while (i_RootShStatus == 0);
	    }
	  }
	  
	}
	
	// The privileged step goes first only when no status was set anywhere (0) and the session
	// reports root.sh as needed.
	if(!b_rootShExist && m_pullSession.isInstRootSHNeeded())
	{
	  // If "ROOTSH_STATUS" variable exist, then already Privileged ops is added in 1st Page
	  if(i_RootShStatus == 0)
	  {
	    OiifbWizOperation wizOp = actionsPhase.getPrivelegedOps();
	    if (wizOp != null)
		
	    {
		m_iter.addElement(wizOp);
	    }
	  }
	}

	
	// Get the list of tools to show in this subsession
	
	// Now, if we want to find which tools to run, we'll need to
	// consult OiicConfigContext
	
	String sOHLoc = 
      (String)m_pullSession.getContext().getVariable("ORACLE_HOME").getValue();

	// Before we get the plugins and exit-only lists, let's make sure we're
	// supposed to
    m_cfgCtx.canProceedForConfiguration(m_pullSession); // make sure it's initialized

	if(OiicConfigContext.isChainInstall(m_pullSession) && !OiicConfigContext.isNextSessionExist(m_pullSession))
    //Last session in chain-install case
	{
	  String encapAggrName = getEncapsulatingAggregateName();

	}

	// For a single install, the exit-only list is built for the top-level component, and only when
	// configuration may proceed.
	if(!OiicConfigContext.isChainInstall(m_pullSession))
	{

	       if(m_cfgCtx.canProceedForConfiguration(m_pullSession))
	       {
         	// get the tool for only toplevel aggregate

			  OiiiCompInstallID TLCompID          = m_cfgCtx.getCurrentTLCompID(m_pullSession);
	          String sTLCompExtName = getCurrentTLCompInstallInvEntry().getName();
              makeDetachedToolList(TLCompID.getName(),sTLCompExtName);
              _logger.info("exit-only tools are created in single installation");
	       }
    }
	else
	{ 
	    // it's a chain install; if any sessions remain; don't generate info. for Detached tools
		// last session - get the encapsulating aggregate name
		if(!OiicConfigContext.isNextSessionExist(m_pullSession) && m_cfgCtx.canProceedForConfiguration(m_pullSession)) 
		{
			// In a chain install this runs only in the final session; a blank aggregate name comes
			// back as null and skips the list.
			String encapAggrName = getEncapsulatingAggregateName();
			if(encapAggrName != null)
			{
			  makeDetachedToolList(encapAggrName,encapAggrName);
			  _logger.info("exit only tools are created for chain installation");
			}
			else
			{
				_logger.info("encap aggr is found as null in making exit tool-list");
			}

			
		}
	}
	// In the last session the plug-in list is refreshed from the config context; in a middle
	// session showAL reflects whatever list this object already holds, which is null after
	// construction, so showAL is false there.
	boolean showAL = false;
	// we want configuration assistant's page to be shown if we are at the last session (probably installed at least one component) and
	// if there is at least one tool in the list of tools to be run
	

	if(!OiicConfigContext.isNextSessionExist(m_pullSession))
	{
		m_allPlugInList = m_cfgCtx.getPlugInList();
		showAL = !Util.isEmpty(m_allPlugInList);
		if(m_allPlugInList != null)
		{
         _logger.info("no. of sets of tools to be run: "+m_allPlugInList.size());
		}
		else
		{
		 _logger.info("no. of sets of tools to be run: 0 ");
		}
	}
	else
	{
		// we don't check for m_cfgCtx.canProceedForConfiguration(m_pullSession) because for middle session this is not set up
		showAL = !Util.isEmpty(m_allPlugInList);
	}
	_logger.info("ca page to be shown: "+showAL);
	


    /*
    * Checking for root.sh variable
    */
    	if(oRootShVar.isRootShBeforeConfig() || i_RootShStatus == 3)
    	{
    		// The privileged step is queued before auto-config when the session asks for root.sh
    		// before configuration or the global status was 3.
    		OiifbWizOperation wizOp = m_pullSession.getPgActionsPhase().getPrivelegedOps();
    		if (wizOp != null)
    		{
             		m_iter.addElement(wizOp);
    		}
    	}

        // The resulting run order is: privileged (before), auto-config, log save, deinstall
        // enable, privileged (after), end session. Auto-config is queued whenever the list is
        // non-null, even when it is empty.
        if (m_allPlugInList != null)
        {   
            m_iter.addElement(new OiifwAutoConfigWCDE(this, m_allPlugInList, false, m_pullSession));
        }
	// Clone mode skips the log-save step, so writeConfigLog() is not reached through the iterator.
	if(!m_pullSession.isCloneMode())
	{
	 // logs should be saved in OiicConfigLogSaveWCCE, if not clone mode
	  m_iter.addElement(new OiicConfigLogSaveWCCE());
	}
		
			
	// Enables deinstall for the session; it sits after configuration and log saving in the
	// sequence.
	m_iter.addElement(new OiifwEnableDeinstallWCCE(sessionContext, false, 1));
    	// Checking for root.sh variable
    	if(oRootShVar.isRootShAfterConfig() || i_RootShStatus == 1)
    	{
    		// The privileged step is queued after configuration when the session asks for root.sh
    		// after configuration or the global status was 1.
    		OiifbWizOperation wizOp = m_pullSession.getPgActionsPhase().getPrivelegedOps();
    		if (wizOp != null)
    		{
        		m_iter.addElement(wizOp);
    		}
    	}

        if(m_optNonALToolNames != null)
		{
		  _logger.info("exitonly tools to be excuted passed: "+m_optNonALToolNames.size());
		}
		else
		{
		  _logger.info("exitonly tools to be excuted passed: 0");
		}
		// This must follow makeDetachedToolList, which creates m_optNonALToolNames in the last
		// session.
		setRebootExitToolsInfo();

		// Only the last session hands readme names and exit tools to the end-session page; earlier
		// sessions pass nulls.
		if(!OiicConfigContext.isNextSessionExist(m_pullSession))
	    {
	
            m_iter.addElement(new OiifwInstEndSessionWCDE(sessionContext, this, m_readmeNames, m_optNonALToolNames,showAL));
	    }
	    else
	    {
           m_iter.addElement(new OiifwInstEndSessionWCDE(sessionContext, this, null, null,showAL));

	    }
    }

    public boolean isLastSession()
    {
       // There is a next session exactly when this is not the last one, as reported by the config
       // context.
       return (!OiicConfigContext.isNextSessionExist(m_pullSession));
    }


    /**
     * Takes the first key of the global context and reads its ORACLE_HOME value; it logs and
     * returns null when there are no keys or no value.
     */
    private String getFirstOraHomeLoc()
    {
      String firstKey = null;
      String sOHLoc = null;
      if(OiicGlobalContext.getGlobalContext().getKeys().hasNext())
      {
        firstKey = OiicGlobalContext.getGlobalContext().getKey(0);
      }
      if(firstKey != null)
      {
        sOHLoc = OiicGlobalContext.getGlobalContext().getVariableValue(firstKey,"ORACLE_HOME");
      }
      if(sOHLoc == null) _logger.info("not found: first orahome loc");
      return sOHLoc;

    }

    /**
     * Each element must be an OiiiCompInstallID, or the cast throws. For example, a list holding a
     * component and a patch returns only the component.
     */
    private Vector getCompIDsForAddLang(Vector compsPlusPatchSetList)
    {
      Vector<OiiiCompInstallID> l = new Vector<OiiiCompInstallID>();

      for(int i=0; i<compsPlusPatchSetList.size(); i++)
      {
	OiiiCompInstallID cid = (OiiiCompInstallID) compsPlusPatchSetList.elementAt(i);
	// keep plain components only
	if(cid.getCompType() == 1)
	  l.addElement(cid);
      }
      return l; 	
    }
  	
    /**
     * Acts only in the last session: it stores the exit-only plug-in list and makes sure
     * m_optNonALToolNames exists as an empty vector; in other sessions it changes nothing.
     */
    private void makeDetachedToolList(String TLCompName, String extName)
    {
		
		if(!OiicConfigContext.isNextSessionExist(m_pullSession))
		{//last session
            m_allExitOnlyPlugInList = m_cfgCtx.getExitOnlyPlugInList();
            if(m_optNonALToolNames == null) 
            {	
	     	     m_optNonALToolNames   = new Vector<String>();
	    	}	
			_logger.info("no detached only tools in this session");
        }

   }

    private void setRebootExitToolsInfo()
    {
        /*
        * If user choose reboot option, then we should save the exe path and corresponding arguments
        * so that they can be run on reboot.
        * If the exit tools are more than one, then they are added in order.
        */
        // Next action on reboot

        if( m_pullSession.isRebootInfoSet() &&

            !Util.isEmpty(m_optNonALToolNames) )
        {
          // Appends to any list the session already holds; otherwise it starts a new vector sized
          // to the exit tool count.
          Vector<String> vExitTools = m_pullSession.getOnRebootExitTools();
          if( vExitTools == null )
          {
            vExitTools = new Vector<String>(m_optNonALToolNames.size());
          }
          //adding all exit tools to run on reboot
        	OiisPostInstallTool pTool = null;
        	String sCommand = null;
        	int iSize = m_optNonALToolNames.size();
        	for(int i = 0; i < iSize; i++)
        	{

				// Each exit tool's command line is built with constructCommandLine(1), logged, and
				// queued for the reboot run in list order.
				pTool = (getOptNonALConfigToolDetails(i)).getPostInstallTool();
				sCommand = pTool.constructCommandLine(1);
				_logger.info(OiixResourceBundle.getString("S_REBOOT_LOG_MESSAGE_EXITTOOLS_COMMAND"));
				_logger.info(sCommand);
				vExitTools.addElement(sCommand);
        	}
          // The list is stored back on the session so that the commands run after the reboot.
          m_pullSession.setOnRebootExitTools(vExitTools);
        }
    }

    public String[] getNewReadmes(Vector vDeinstallCompIds)
    {

        // Drops the readmes of components already installed in earlier sessions, matched with
        // equalsWithPlatInt. After a removal, i-- rechecks the element that shifted into slot i.
        // For example, with [A,B,C] and B matching, B is removed at 1, i returns to 0, and the
        // next pass checks C at 1.
        for(int i=0; i<m_readmeDetails.size(); i++)// read-me details contains all comps installed in this session
        {
           OiisReadmeDetails rmd = m_readmeDetails.elementAt(i);
           OiiiCompInstallID id = rmd.getReadmeID().getCompID();
           int nComps = vDeinstallCompIds.size();
           for(int j=0; j<nComps; j++)// vDeinstallCompIds comtains comps installed in prev sessions
           {
               OiiiCompIdOhPair ohPair = (OiiiCompIdOhPair)vDeinstallCompIds.elementAt(j);
               if(ohPair.getCompID().equalsWithPlatInt(id))
               {
                   m_readmeDetails.removeElementAt(i);//remove
                   i--;
                   break;
               }
           }
        }
		// The name array is rebuilt so that it stays parallel to the pruned details.
		int totalReadmes = m_readmeDetails.size();
		m_readmeNames = new String[totalReadmes];
		for(int i = 0; i < totalReadmes; i++)
		{
			OiisReadmeDetails rmd =
			m_readmeDetails.elementAt(i);
			m_readmeNames[i] = rmd.getExternalName();
		}

        return m_readmeNames;
    }

    public Vector getNewTools(Vector vDeinstallCompIds)
    {
		// Both paths return an empty Vector; the non-null path also replaces m_optNonALToolNames
		// with that empty vector.
		Vector exitPlugInList = m_cfgCtx.getExitOnlyPlugInList();
		if(exitPlugInList == null) return new Vector();
        for(int i=0; i<vDeinstallCompIds.size(); i++)
        {
           OiiiCompIdOhPair ohPair = (OiiiCompIdOhPair)vDeinstallCompIds.elementAt(i);
        }
		m_optNonALToolNames = new Vector();
		return m_optNonALToolNames;
     
    }
    
    public String getTopLevelAggregateName()
    {
		return m_cfgCtx.getTopLevelAggregateName(m_pullSession);
   }
    
    public void prepareListOfReadmes()
    {
		// Stores the plan in a field because allDepsPastPhase reads it, so that method depends on
		// this call having run.
		m_sessionPlan = m_pullSession.getSessionPlan();
      Vector installIEs =  m_sessionPlan.getSuccessfulAdditions(40, true);
      int numInstalls = installIEs.size();

      m_readmesToSuppress = new Vector();

      //Readme Objects
      m_readmeDetails = new Vector();
      // Walks the additions from last to first, so readmes are gathered in reverse plan order.
      for(int i=numInstalls-1;i>=0;i--)
      {
        OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry)
        installIEs.elementAt(i);
        OiiiCompInstallID cid = icie.getCompInstallID();
	      //Only query the component if all dependees have past the UI dependent
        //phase.  Here we know that all dependers are past that phase.
       if(allDepsPastPhase(icie,60))
	      {
	        OiisCompInstallation ci = m_pullSession.getCompInstall(cid);
	        OiisCompProperties compProps = ci.getProperties();
	        
			Vector readmes = compProps.getReadmeDetails();
			Vector suppressReadmes = compProps.getReadmesToSuppress();
				
			//Readme Section
					_logger.finest("For "+cid+"Number of readmes : "+readmes.size()+"::Number of readmes to suppress : " +suppressReadmes.size());
			int noOfReadmesToSuppress = suppressReadmes.size();
			for(int j = 0;j<noOfReadmesToSuppress;j++)
				m_readmesToSuppress.addElement(suppressReadmes.elementAt(j));

			int noOfReadmes = readmes.size();
			for(int j = 0;j<noOfReadmes;j++)
				{
					OiisReadmeDetails dt = (OiisReadmeDetails)readmes.elementAt(j);

					// Location and display tool are instantiated on the shared details object
					// before the platform test, so the stored object itself changes.
					String l_Loc = ci.instantiate(dt.getLocation());
					dt.setLocation(l_Loc);
					dt.setPreferredDisplayTool(ci.instantiate(dt.getPreferredDisplayTool()));

					if(dt.isApplicableOnThisPlatform())
						m_readmeDetails.addElement(dt);
				}	

		}
	
       }
 
      // Iterate over the list of Readmes to remove the ones to be suppressed 
      // and create the array.
      
      Vector<OiisReadmeDetails> removeList = new Vector<OiisReadmeDetails>();
      int totalReadmes = m_readmeDetails.size();
      int i;
      // Matches are collected first and removed afterwards, so the scan's indexes stay valid.
      for(int i1 = 0;i1<totalReadmes;i1++)
	  {
		    OiisReadmeDetails readmeDet = m_readmeDetails.elementAt(i1);
			OiiiReadmeID readmeId = readmeDet.getReadmeID();
			if(readmeShouldBeSuppressed(readmeId,m_readmesToSuppress))
			{
			   removeList.addElement(readmeDet);
			}
	  }
       int numRemoves = removeList.size();
	   // removeElement drops the first equal occurrence for each match.
	   for( i=0; i<numRemoves; i++)
			m_readmeDetails.removeElement(removeList.elementAt(i));


       totalReadmes = m_readmeDetails.size();
       m_readmeNames = new String[totalReadmes];
       for(i = 0; i < totalReadmes; i++)
       {
          OiisReadmeDetails rmd =
          m_readmeDetails.elementAt(i);
	      m_readmeNames[i] = rmd.getExternalName();
       }
  }
  
  public String getStringCommand(String args[])
  {
    // Joins the arguments with single spaces and trims the trailing one: {"a","b"} builds "a b "
    // and returns "a b". It returns null when Util.isEmpty reports the array as empty.
    if(Util.isEmpty(args)) return null;
    StringBuffer sb  = new StringBuffer();
    for (String arg: args)
    {
      sb = sb.append(arg).append(" ");
    }
    return sb.substring(0, sb.length() -1);
  }
  
  private String getEncapsulatingAggregateName()
  {
	// A null or blank name is turned into null, so callers only need to test for null.
	String encapAggr = m_cfgCtx.getEncapsulatingAggregateName();
	if(Util.isNullOrBlank(encapAggr,true) )
	{
		_logger.info("encap aggregate name is empty string: no configuration");
		return null;
	}
	else
		return encapAggr;
		
  }

  private OiiiInstallCompInvEntry getCurrentTLCompInstallInvEntry()
  {
    // Looks up the install inventory entry for the current top-level component in the home index
    // the session assigns to it.
    OiiiCompInstallID TLCompID          = m_cfgCtx.getCurrentTLCompID(m_pullSession);
	OiiiInstallAreaControl iac =
    m_pullSession.getInstallAreaControl();
	OiiiInstallInventory instInv = 
    iac.getInstallInventory();
	    OiiiInstallCompInvEntry icie = 
    instInv.getInstallCompInvEntry(TLCompID, m_pullSession.getHomeIndex(TLCompID));
	return icie;
  }

  private boolean readmeShouldBeSuppressed(OiiiReadmeID readmeID, Vector readmesToSuppress)
  {
    int size = readmesToSuppress.size();
    OiiiReadmeID rdid;
    for(int i = 0;i<size;i++)
    {
      rdid = (OiiiReadmeID)readmesToSuppress.elementAt(i);
      // A readme is suppressed only if its internal name matches and its component ID is
      // compatible with the suppression entry's.
      if(readmeID.getInternalName().equals(rdid.getInternalName()))
      {
        OiiiCompInstallID cid1 = readmeID.getCompID();
        OiiiCompInstallID cid2 = rdid.getCompID();
        if(cid1.isCompatible(cid2))
          return true;
      }
    }
    return false;
  }
  
  /**
   * Checks whether all dependees of the given entry (and, for a patch,
   * its base component) have reached the given addition phase or are
   * already in the inventory.
   * @param cie is a reference to the cie
   * @param phase the addition phase to check against
   * @return true means all dependees are past the given phase
   */
    public boolean allDepsPastPhase(OiiiCompInvEntry cie, int phase)
    {
        // A dependee blocks only when all three conditions hold: its planned addition phase is
        // below the given phase, the inventory has no compatible entry at its home index, and its
        // dependency type is nonzero. For example, phase 50 against 60, absent from the inventory,
        // with type 1, gives false. The do/while(false) body runs once.
        boolean bAllDepsPast = true;
        Vector dependees = cie.getDependees();
        OiiiCompIdOhPair depIdOh;
        OiiiCompInstallID depID;
        int numDeps = dependees.size();

        OiiiInstallAreaControl iac =   m_pullSession.getInstallAreaControl();
        OiiiInstallInventory instInv = iac.getInstallInventory();
        
        do
        {
        for(int i = 0; i<numDeps; i++)
        {
            depIdOh = (OiiiCompIdOhPair)dependees.elementAt(i);
            depID = depIdOh.getCompID();
          
        	if((m_sessionPlan.getAdditionPhase(depID)  < phase)
        		&&
        		instInv.getCompatCompEntry(depID, depIdOh.getOHIndex()) == null
        		&&
        		depIdOh.getDepType() != 0
        		)
        	{
                    bAllDepsPast = false;
                    break;
                }
        }

      	OiiiCompInstallID id = cie.getCompInstallID();
      	// patches also depend on their base component
      	if (id.getCompType() == 2)
      	{
      	  OiiiCompInstallID baseId = 
          ((OiiiPatchInstallID)id).getCompInstallID();
      	  if(m_sessionPlan.getAdditionPhase(baseId)  < phase
          &&
          instInv.getCompatCompEntry(baseId,m_pullSession.getHomeIndex(baseId)) == null)
          {
      	    bAllDepsPast = false;
          }	
      	}
      } while (false);
       return (bAllDepsPast);
    }
  
  
  public OiicPullSession getSession()
  {
     return m_pullSession;
  }
  
  public void writeConfigLog(){
		OiiiInstallAreaControl iac =   m_pullSession.getInstallAreaControl();
    // Reads any existing config tools file as UTF-8; if it is missing or fails to parse, the merge
    // starts from a new COMP_LIST root.
    String configFileLoc = iac.getXMLConfigToolsLoc(m_pullSession.getOHIndex());
		XMLDocument doc = null;
		File f = new File(configFileLoc);
		if(f.exists())
		{
			DOMParser parser = OixsXMLOps.createDOMParser();
			parser.showWarnings(true);
			FileInputStream iStream = null;
			InputStreamReader iReader = null;
			try
			{
				iStream = new FileInputStream(f);
				iReader = new InputStreamReader(iStream, "UTF-8");
				parser.parse(iReader);
				doc = parser.getDocument();
			}
			catch(Exception e)
			{
				_logger.info(OiixResourceBundle.getString("S_ERROR_PARSING_CONFIGTOOLS_LOG"));
			}
			finally
			{
				try
				{
					if (iReader != null)
					{
						iReader.close();
					}				
					if (iStream != null)
					{
						iStream.close();
					}
				}
				catch (IOException ie)
				{
				}
			}
		}
		// Each collected log replaces any COMP element with the same NAME and is then appended, so
		// each name keeps one entry.
		int nConfigLogCount = m_vConfigLogs.size();
		Vector vConfigLogs = m_vConfigLogs.elementsVect();
		XMLElement components = null;
		if(doc == null) {
			components = new XMLElement("COMP_LIST");
		}
		else{
		    components = (XMLElement)doc.getDocumentElement();
		}

		for(int i=0;i<nConfigLogCount;i++){
			OiiolXMLConfigLog oConfigLog = (OiiolXMLConfigLog)vConfigLogs.elementAt(i);
			XMLElement component = oConfigLog.getComponentTools();
			String compName = component.getAttribute("NAME");
			XMLElement comp = null;
			try{
        // quote the name so that an apostrophe in it can't break the expression
        String quotedName = (compName != null && compName.indexOf('\'') >= 0)
            ? "\"" + compName + "\"" : "'" + compName + "'";
        comp = (XMLElement)components.selectSingleNode("//COMP[@NAME="+quotedName+"]");
			}
			catch(Exception e)
			{
				_logger.info(OiixResourceBundle.getString("S_ERROR_SEARCH_COMP"));
			}
      if(comp != null) components.removeChild(comp);
			components.appendChild(oConfigLog.getComponentTools());
		}
		// The merged tree is written back to the same file, or the file is deleted when the tree
		// has no children.
		writeConfigLog(components, f);
	}
	
  public void saveConfigToolsXMLToNodes(){
    // Returns at once when the clone option is set; otherwise it copies the file to REMOTE_NODES
    // only if the file exists and the node list is non-empty.
    if(OiixInstallUtil.isOptionSet("oracle.installer.clone"))
      return;
    OiiiInstallAreaControl iac =   m_pullSession.getInstallAreaControl();
    String configFileLoc = iac.getXMLConfigToolsLoc(m_pullSession.getOHIndex());
    File f = new File(configFileLoc);
    if(f.exists())
    {	  
      OiisVariable clusterNodeNames =  m_pullSession.getContext().getVariable("REMOTE_NODES");
      String nodes[] = (String[])clusterNodeNames.getValue();
      if(!Util.isEmpty(nodes)){
        String files[] = new String[1];
		    files[0] = configFileLoc;
        OiicConfigContext.propagateFilesToRemoteNodes(files, nodes);
      }
    }
  }
  
  /**
   * Uses the same clone check and node list as saveConfigToolsXMLToNodes, but copies the caller's
   * files, and only when both arrays are non-empty.
   */
  public void saveCFInstanceFilesToNodes(String files[]){
    if(OiixInstallUtil.isOptionSet("oracle.installer.clone"))
      return;
    OiisVariable clusterNodeNames =  m_pullSession.getContext().getVariable("REMOTE_NODES");
    String nodes[] = (String[])clusterNodeNames.getValue();
    if(!Util.isEmpty(nodes) && !Util.isEmpty(files)){
      OiicConfigContext.propagateFilesToRemoteNodes(files, nodes);
    }
  }
   
  private void writeConfigLog(XMLElement components, File f)
	{
		// Writes the XML directive, the standard header and then the tree in UTF-8; a childless or
		// null tree instead deletes an existing file, so no empty log is left on disk.
		if(components != null && components.getChildNodes().getLength()  != 0)
		{
			FileOutputStream oFOStream = null;
			BufferedWriter oBufferedWriter = null;
			PrintWriter oPrintWriter = null;
			try
			{
				oFOStream = new FileOutputStream(f);
				oBufferedWriter = new BufferedWriter(
						new OutputStreamWriter(oFOStream, "UTF-8"));
				oPrintWriter = new PrintWriter(oBufferedWriter);
				oPrintWriter.println(OixsXMLOps.createXMLDirective(true));
				oPrintWriter.println(OixsXMLOps.getStandardHeader());
				components.print(oPrintWriter);
			}
			catch (IOException e)
			{
				_logger.finest(StringUtil.getStackTrace(e));
				_logger.info(OiixResourceBundle.getString("S_ERROR_WRITTING_CONFIGTOOLS_LOG",
						new Object [] {f.getName()}));
			}
			finally
			{
				try
				{
					// The writers are closed outermost first, and close errors are ignored so the
					// remaining streams still get closed.
					if (oPrintWriter != null)
					{
						oPrintWriter.close();
					}
					if (oBufferedWriter != null)
					{
						oBufferedWriter.close();
					}
					if (oFOStream != null)
					{
						oFOStream.close();
					}
				}
				catch (IOException ioe)
				{
				}
			}
		}
		else if(f.exists())
		{
			f.delete();
		}
	}

  public boolean checkConfigToolsRan(){
	  // Reports whether the plug-in list is non-empty; it does not check whether any tool
	  // executed.
	  return !Util.isEmpty(m_allPlugInList);
  }

  /**
   * Wizard step queued by initialize() that merges the collected logs into the config tools file.
   */
  private class OiicConfigLogSaveWCCE
  	implements OiifbWizOperation
  {
    public OiicConfigLogSaveWCCE(){

    }

    public void initialize(){

    }

    /**
     * Merges on both forward and back moves, and returns 1 when going back so that doOperation
     * keeps stepping backward past it.
     */
    public int doOperation(boolean isBack)	throws OiifbEndIterateException {

             
      writeConfigLog();
      return isBack ? 1 : 0;
    }

    public void dispose()
    {
      // Clears and then nulls the outer set, so getConfigLog, registerConfigLogToSave and
      // writeConfigLog have no set to use afterwards.
      m_vConfigLogs.removeAllElements();
      m_vConfigLogs = null;
    }
  }	




}
