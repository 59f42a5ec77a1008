/*
 * Runs prerequisite checks, locally and on remote cluster nodes, and sorts their outcomes into
 * results summaries. The constructor takes locations and input files from the prereq properties,
 * and initialize builds the rules engine, which must exist before any non-manual check runs.
 * executePrereqs lazily reads the input files into a collection, picks the set for an entry point,
 * runs each check through the engine and tells registered listeners about each stage with numbered
 * events. Progress UI callbacks feed back in: a stop sets a shared cancel flag, and a retry reruns
 * the failed and skipped checks on a new thread. executeRemotePrereqs copies the scratch directory
 * to the nodes, runs the installer there, pulls back each node's result files and evaluates them
 * into a per-node summary.
 */
package oracle.sysman.oip.oipc.oipcp;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterRunCmd;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixSet;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrRulesEngineFactory;
import oracle.sysman.oip.oipc.oipcr.OipcrRulesEngineInitException;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * A concrete implementation of <i>OipcpIPrereqChecker</i>. 
 * 
 */

public class OipcpPrereqChecker
implements OipcpIProgressUIListener, OipcpIPrereqNotifier, OipcpIPrereqChecker
{
    
    private static final Logger _logger =
        Logger.getLogger(OipcpPrereqChecker.class.getName());

    /**
     * File name looked up under the oracle.installer.oui_loc directory; it is passed to remote
     * runs with -paramFile only when it exists on the local machine.
     */
    private static final String CLUSTERPARAMFILE = "clusterparam.ini";
    /**
     * Remote launcher name used for the UNIX platform group and for any group other than Windows.
     */
    private static final String OUI_EXEC_UNIX    = "install.sh";
    private static final String OUI_EXEC_WINDOWS = "setup.exe";
    /**
     * Used to wrap each path and value in double quotes, so a value containing spaces stays one
     * argument on the remote command line.
     */
    private static final String QUOTE            = "\"";
    private static final String SPACE            = " ";
    private static final String EQ               = "=";
        
    /**
     * Null until loadPrereqs first runs, and null again after dispose, which makes the next load
     * reread the input files.
     */
    private OipcpPrereqCollection m_oPrereqCollection;

    /**
     * Listeners are notified in the order they were added.
     */
    private List<OipcpIPrereqListener> m_prereqListeners;

    private String m_sPrereqConfigLoc;

    private String m_sPrereqResultsLoc;
    
    private String m_sRuleMapFile;

    /**
     * Read only when the collection is first built, so changing the input files after a load has
     * no effect until dispose clears the collection.
     */
    private Collection<String> m_oPrereqInputFiles;

    /**
     * Set by initialize or setRuleEngine; executeCheck calls it for every check whose execution
     * mode is not 1, so it must be set before checks run.
     */
    private OipcrIRulesEngine m_oRulesEngine;
    
    private OipcuPrereqProps m_oPrereqProps;

    /**
     * Accumulates across runs; executePrereqs never clears it, and only resetForRetry in
     * onPrereqRetry resets it.
     */
    private OipcpIPrereqResultsSummary m_oResultsSummary;

    /**
     * Read and written only through synchronized methods, because the retry thread runs checks
     * while the UI thread may call onPrereqStop.
     */
    private boolean m_bSessionCancelled;
    /**
     * Static, so it is shared by every checker in the JVM: it holds the nodes that already
     * received the scratch directory, letting later remote runs skip copying to them again.
     */
    private static Vector s_saAlreadyCopied        = new Vector();
    /**
     * Rebuilt for each remote node from the result files fetched from that node.
     */
    private OipcpPrereqCollection m_oPrereqResultCollection;
    /**
     * Replaced with a fresh summary at the start of each node's iteration and then stored in
     * resultPrereqRemoteNode.
     */
    private OipcpIPrereqResultsSummary m_oResultsSummaryRemote;
    /**
     * Holds the entry set of the last remote node that was evaluated.
     */
    private OipcpPrerequisiteSet oEntrySetResult = null;
    

    /** The name of the property in which prereq input xml files resides */
    public static final String S_PREREQ_INPUT_PROP_NAME =
        "prerequisite_input";
    
    /**
     * Static, so setting it on one checker affects all of them; each constructor call resets it to
     * false.
     */
    private static boolean executeRemotePrereqs = false;


    /**
     * Maps each remote node name to its summary, or to null when that node's result files could
     * not all be fetched.
     */
    private HashMap<String, OipcpIPrereqResultsSummary> resultPrereqRemoteNode;
    /**
     * Set through setRemoteNodes; executeRemotePrereqs iterates over it and passes it to the copy
     * and run operations.
     */
    String[] remoteNodes;
    
    
    /**
     * These system properties are read when the object is constructed, so later changes to them
     * are not seen. The scratch path is the directory copied to the nodes, the base of the remote
     * log location and the directory for local copies of the result files.
     */
    String  scratchPath = System.getProperty(
            "oracle.installer.scratchPath");
    
    /**
     * Appended as -invPtrLoc only when not null or blank.
     */
    String  sInvPtrLoc  = System.getProperty(
                    "oracle.installer.invPtrLoc");
    
    /**
     * Default ORACLE_HOME used by the one-argument executeRemotePrereqs.
     */
    String sOracleHomeLoc = System.getProperty(
    		"oracle.installer.ORACLE_HOME");
    
    /**
     * Appended as INVENTORY_LOCATION whenever it is non-null, even when empty.
     */
    String sInvLoc = System.getProperty(
			"oracle.installer.inventory_location");
    
    /** Current Platform ID */
    public static final int s_curPlatformId    =
    OiixPlatform.getCurrentPlatform();

    /** Current hardware's platform group */
    
    public static final int s_curPlatformGroup =
    OiixPlatform.getPlatGroup(s_curPlatformId);

    /**
     * Constructs an instance of this class.
     * 
     * @param oPrereqProps
     *        Property file that contains informatio about prereq input files
     *        and results file. 
     * 
     */
    protected OipcpPrereqChecker(OipcuPrereqProps oPrereqProps)
    {
        // Initial capacity 5; the list grows beyond that as needed.
        m_prereqListeners = new ArrayList<OipcpIPrereqListener>(5); 
        
        m_sPrereqConfigLoc = oPrereqProps.getConfigLoc();
        m_sPrereqResultsLoc = oPrereqProps.getResultsLoc();
        m_oPrereqInputFiles = oPrereqProps.getPrereqInputFiles();
        // Kept only for getRuleMap and setRuleMap; nothing else in this class reads it.
        m_sRuleMapFile = oPrereqProps.getPropertyValue("rulemap");
        m_oPrereqProps = oPrereqProps;
        
        m_oResultsSummary = new OipcpPrereqResultsSummary();
        
        m_bSessionCancelled = false;

        resultPrereqRemoteNode = new HashMap<String, OipcpIPrereqResultsSummary>(1);
        // Resets the static remote flag, so constructing a checker turns remote execution off for
        // every instance until setExecuteRemotePrereqs(true) is called again.
        executeRemotePrereqs   = false;
    }

    /**
     * Initializes rule engine with configuration locations and
     * prepares prerequisite collection to execution.
     * 
     */
    public void initialize()
    throws OipcrRulesEngineInitException
    {
        // The factory receives the current config and results locations, so any setter calls for
        // them must come before initialize to take effect.
        m_oRulesEngine =
            OipcrRulesEngineFactory.getRulesEngine(
                getPrereqConfigLoc(), getPrereqResultsLoc(), this.getPrereqProps());

        // The engine must finish initializing before executeCheck can call executeRule on it.
        m_oRulesEngine.initialize();
    }

    /**
     * Gets the location of the prerequisite configuration files
     * 
     * @return the location of prerequisite checks configuration files
     * 
     */
    public String getPrereqConfigLoc()
    {
        return m_sPrereqConfigLoc;
    }

    /**
     * Sets the location of prerequisite configuration files.
     * 
     * @param sPrereqConfigLoc
     *        the location of prerequites check configiration files
     */
    public void setPrereqConfigLoc(String sPrereqConfigLoc)
    {
        m_sPrereqConfigLoc = sPrereqConfigLoc;
    }
    
    /**
     * Gets the location where prerequisite checks results should to be saved
     * 
     * @return the location where results of prereq checks are saved
     */
    public String getPrereqResultsLoc()
    {
        return m_sPrereqResultsLoc;
    }
    
    /**
     * Sets the location where prerequisite checks results should to be saved
     * 
     * @param sPrereqResultsLoc
     *        the location where results of prereq checks are saved
     * 
     */
    public void setPrereqResultsLoc(String sPrereqResultsLoc)
    {
        m_sPrereqResultsLoc = sPrereqResultsLoc;
    }

    /**
     * Gets the collection of prerequisite check input files
     * 
     * @return the collection of prereq check input files
     * 
     */
    public Collection<String> getPrereqInputFiles()
    {
        return m_oPrereqInputFiles;
    }

    /**
     * Sets the collection of prerequisite check input files
     * 
     * @param oPrereqInputFiles
     *        collection of prereq input files
     * 
     */
    public void setPrereqInputFiles(Collection<String> oPrereqInputFiles)
    {
        m_oPrereqInputFiles = oPrereqInputFiles;
    }

    /**
     * Sets the single prereq check input file
     * 
     * @param sPrereqInputFile
     *        absolute path of the the prereq check input file
     */
    public void setPrereqInputFile(String sPrereqInputFile)
    {
        // Replaces the whole input collection with a one-element list; the new file is read only
        // if the collection has not been loaded yet.
        Collection<String> oPrereqInputFiles = new ArrayList<String>();

        oPrereqInputFiles.add(sPrereqInputFile);
        setPrereqInputFiles(oPrereqInputFiles);
    }

    /**
     * Gets the rule map file
     *
     * @return the rule map file
     */
    public String getRuleMap()
    {
    	return m_sRuleMapFile;
    }
    
    /**
     * Sets the rule map file
     *
     * @param sRuleMap
     *        the rule map file
     */
    public void setRuleMap(String sRuleMap)
    {
    	m_sRuleMapFile = sRuleMap; 	
    }
    
    /**
     * Gets a reference to the rule engine
     * 
     * @return a reference to rule engine
     * 
     */
    public OipcrIRulesEngine getRuleEngine()
    {
        return this.m_oRulesEngine;
    }

    /**
     * Sets rule engine reference
     * 
     * @param oRuleEngine
     *        an implementation of <i>OipcrIRulesEngine</i>
     * 
     */
    public void setRuleEngine(OipcrIRulesEngine oRuleEngine)
    {
        this.m_oRulesEngine = oRuleEngine;
    }
    
    /**
     * Gets a reference to the prerequisite properties
     * 
     * @return a reference to the prerequisite properties
     * 
     */
    public OipcuPrereqProps getPrereqProps()
    {
        return this.m_oPrereqProps;
    }


    /**
     * Gets a reference to the prerequisite summary
     * 
     * @return a reference to the prerequisite summary
     * 
     */
    public synchronized OipcpIPrereqResultsSummary getResultsSummary()
    {
        return this.m_oResultsSummary;
    }

    
    /**
     * Set the status of Prerequisite execution session.
     * 
     * @param bCancel 
     *        true, if execution session is cancelled.
     *        false, otherwise
     */
    
    public synchronized void setSessionCancelled(boolean bCancel)
    {
        this.m_bSessionCancelled = bCancel;
    }
    
    /**
     * Gets the status of Prerequisite execution session is cancelled or not.
     *
     * @return true, if execution session is cancelled
     *         false otherwise
     *         
     */
    public synchronized boolean isSessionCancelled()
    {
        return m_bSessionCancelled;
    }
    

    /**
     * Adds listener to the prereq checker.
     * 
     * @param oListener
     *        an object to be registered as listener to prereq checker.
     * 
     */
    public void addPrereqListener(OipcpIPrereqListener oListener)
    {
        // registerChecker hands the listener a back-reference to this checker, through which it
        // can send the progress callbacks such as onPrereqStop and onPrereqRetry.
        m_prereqListeners.add(oListener);
        oListener.registerChecker(this);
    }

    /**
     * Removes listener
     * 
     * @param oListener
     *        an object registered as listener to prereq checker.
     * 
     */
    public void removePrereqListener(OipcpIPrereqListener oListener)
    {
        m_prereqListeners.remove(oListener);
    }

    /**
     * Steps run in a fixed order: validate the entry point, load the input files, find the entry
     * set, reject an empty set, send event 0 with the check list, run the checks, then send event
     * 1 with the cumulative summary.
     */
    public void executePrereqs(String sEntryPoint)
    throws OipcpPrereqExecException
    {
        // A null or empty entry point is rejected before any input file is read.
        if(StringUtil.isNullOrEmpty(sEntryPoint))
        {
            _logger.warning("Entry point is not specified, "+
                "therefore no checks to execute");
            throw new OipcpPrereqExecException("No entry point specified");
        }
        
        try
        {
            // Input parse errors are rewrapped, so callers only have to handle
            // OipcpPrereqExecException.
            this.loadPrereqs(); // lazy load
        }
        catch (OipcpPrereqInputException pie)
        {
            throw new OipcpPrereqExecException(pie.getMessage(), pie);
        }
 
        OipcpPrerequisiteSet oEntrySet;
        
        oEntrySet =
            this.m_oPrereqCollection.getPrereqSet(sEntryPoint);
        
        // getPrereqSet returns null for an entry point absent from the input files, and that is
        // treated as an error here.
        if (oEntrySet == null)
        {
            _logger.warning("No checks to execute for entry point: "
                + sEntryPoint + " (entry set is null)." +
                    " Please check input files");
            throw new OipcpPrereqExecException(
                "No checks found for entry point " + sEntryPoint);
        }
        else
        {
            OiixSet oChecks = oEntrySet.getContainedChecks();
            // A set that exists but contains no checks is also an error, so listeners never
            // receive an empty list in event 0.
            if(oChecks == null || oChecks.size() == 0){
                _logger.warning("No checks to execute.Please check the input files");
                throw new OipcpPrereqExecException(
                "No checks found");
            }
        }
                 
        Vector<OipcpPrerequisiteCheck> vChecks =
            oEntrySet.getContainedChecks().elementsVect();
                
        // Listeners get the full list before any check runs.
        this.notifyPrereqEvent(0, vChecks);
        
        this.runChecks(vChecks);
                
        this.notifyPrereqEvent(1, m_oResultsSummary);
    }

    public void loadPrereqs()
    throws OipcpPrereqInputException
    {

        // Only the first call reads and parses the input files; later calls reuse the cached
        // collection.
        if (m_oPrereqCollection == null)
        {
            OipcpPrereqDOMReader oReader =
                new OipcpPrereqDOMReader(this.getPrereqInputFiles());

            m_oPrereqCollection = oReader.buildPrereqCollection();
        }
    }
    
    /**
     * Loads the input files if needed, so this can throw OipcpPrereqInputException on the first
     * call even though it only answers a yes or no question.
     */
    public boolean entryPointExists(String sEntryPoint)
    throws OipcpPrereqInputException
    {
        if (m_oPrereqCollection == null)
        {
            this.loadPrereqs();
        }
        
        OipcpPrerequisiteSet oEntrySet;
        
        oEntrySet =
            this.m_oPrereqCollection.getPrereqSet(sEntryPoint);
        
        return oEntrySet != null;
    }

    /**
     * Executes the list of prereq checks
     * 
     * @param vChecks
     *            <i>Vector</i> of <i>OipcpPrerequisiteCheck</i> objects
     * @throws OipcpPrereqExecException 
     * 
     */
    public void runChecks(Vector<OipcpPrerequisiteCheck> vChecks)
    throws OipcpPrereqExecException       
    {
        // Collects the checks that were not run because the session was cancelled.
        Vector<OipcpPrerequisiteCheck> vSkippedChecks =
            new Vector<OipcpPrerequisiteCheck>(vChecks.size());
          
        try{   
            // For each check: event 2, then either run it or mark it skipped, then update the
            // summary, then event 3, so listeners see a start and an end event for every check,
            // skipped ones included.
            for (OipcpPrerequisiteCheck oCheck : vChecks)
            {
                this.notifyPrereqEvent(2, oCheck);   
                
                // Check to see it is in cancel state
                if (this.isSessionCancelled())
                {
                    vSkippedChecks.add(oCheck);   
                    oCheck.setResult(new OipcpPrerequisiteResult());
                }
                else
                {
                    this.executeCheck(oCheck);
                }

                // Skipped checks are summarized too, according to whatever their empty result
                // reports.
                updateResultsSummary(oCheck);
                
                this.notifyPrereqEvent(3, oCheck);
            }
 
            // After the loop, the skipped checks are sent with event 8 and the flag is cleared, so
            // the next run starts uncancelled.
            if (this.isSessionCancelled())
            {
                this.notifyPrereqEvent(8, vSkippedChecks);
                this.setSessionCancelled(false);
            }
        }
        catch (OipcrExecuteRuleException re)
        {
            if(re.getCause() != null)
            {
                _logger.warning(StringUtil.getStackTrace(re.getCause()));
            }
            throw new OipcpPrereqExecException(re.getMessage(), re);
        }
        
    }
    
    /**
     * Executes a single check
     *
     * @param oCheck 
     *            an instance of <i>OipcpPrerequisiteCheck</i>
     *            that is to be executed
     * @return part of the result associated with this check 
     *         execution session 
     * @throws OipcrExecuteRuleException
     * 
     */
    private OipcpPrerequisiteResult
    executeCheck(OipcpPrerequisiteCheck oCheck)
    throws OipcrExecuteRuleException
    {
        OipcpPrerequisiteResult oPrereqResult;
        
        // A check with execution mode 1 gets a default result without calling the rules engine, so
        // its outcome depends only on what a default OipcpPrerequisiteResult reports.
        if (this.isManualCheck(oCheck))
        {   
            oPrereqResult = new OipcpPrerequisiteResult();
            oCheck.setResult(oPrereqResult);
        }
        else
        {
            // The engine evaluates the check's rule from its rule set against its reference file;
            // any failure propagates as OipcrExecuteRuleException to the caller.
            OipcrIResult oResult =
                m_oRulesEngine.executeRule(oCheck.getRuleSet(),
                    oCheck.getRule(), oCheck.getRefFile());
    
            oPrereqResult = new OipcpPrerequisiteResult(oResult);
    
            // The result is stored on the check itself, which is where updateResultsSummary and
            // the remote loop read it back.
            oCheck.setResult(oPrereqResult);
        }

        return oPrereqResult;
    }
    
    /**
     * Checks whether the given check is of type manual 
     * or automatic
     * 
     * @return true, if the given check is manual
     *         false, otherwise
     * 
     */
    private boolean isManualCheck(OipcpPrerequisiteCheck oCheck)
    {
        return
            (oCheck.getExecutionMode() == 1);
    }

    /**
     * Notifies all the listeners of the prereq event
     * 
     * @param nEventId
     *        id of the event.
     * 
     * @param oEventInfo <i>Object</i> that contains details of the 
     *                 event such as <i>Vector</i> of <i>PrerequisiteChecks</i>
     *                 or selected <i>PrerequisiteCheck</i>, and so on.
     * 
     */
    public void notifyPrereqEvent(int nEventId, Object oEventInfo)
    {
        // A single event object is built and passed to every listener.
        OipcpPrereqEvent oEvent =
            new OipcpPrereqEvent(nEventId, oEventInfo);

        for (Object obj : m_prereqListeners)
        {
            OipcpIPrereqListener oListener = (OipcpIPrereqListener) obj;

            oListener.onPrereqEvent(oEvent);
        }
    }

    /**
     * Updates the results summary after each check execution
     * 
     * @param oCheck 
     *        an instance of <i>OipcpPrerequisiteCheck</i>
     *        that has been executed
     * 
     */
    private void updateResultsSummary(OipcpPrerequisiteCheck oCheck)
    {
        // Sorts a check by its result: success goes to successful checks; a failure goes to failed
        // checks when the check is required, or to warnings when it is not, and in both cases to
        // the retry list; a skip goes to the user-verify list and to the retry list. Every
        // non-null result is also added to all checks. A check whose result is null is left out of
        // every list.
        OipcpPrerequisiteResult oResult = oCheck.getResult();
        if (oResult != null) 
        {
            if (oResult.isSuccess())
            {
                m_oResultsSummary.addToSuccessfulChecks(oCheck);
            }
            else if (oResult.isFailed())
            {
                if (oCheck.isRequired())
                {
                    this.m_oResultsSummary.addToFailedChecks(oCheck);             
                }
                else
                {
                    this.m_oResultsSummary.addToWarnings(oCheck);
                }
                this.m_oResultsSummary.addToRetryList(oCheck);        
            }
            else if (oResult.isSkipped())
            {
                this.m_oResultsSummary.addToUserVerifyList(oCheck);
                this.m_oResultsSummary.addToRetryList(oCheck);
            }
            this.m_oResultsSummary.addToAllChecks(oCheck);
        }
    }

    /**
     * Only sets the flag; the running loop sees it before its next check.
     */
    public void onPrereqStop()
    {
        this.setSessionCancelled(true);
    }

    public void onPrereqRetry()
    {        
        // The retry list is copied before resetForRetry, so the checks to rerun are exactly what
        // the previous run left in it.
        final Vector<OipcpPrerequisiteCheck> v =
            (Vector) this.m_oResultsSummary.getChecksToRetry().clone();
        
        //Reset the results summary
        this.m_oResultsSummary.resetForRetry();
        
        Runnable runnable = new Runnable(){
            public void run()
            {
                try{
                    // Unless this option is set, the engine is disposed and initialized again
                    // before the rerun, so it starts from a fresh state.
                    if(!OiixInstallUtil.isOptionSet
                        ("oracle.installer.nodynamicLoadOnPrereqRetry"))
                    {
                        /* dispose off the existing resources(e.g:rule engine) */
                        m_oRulesEngine.dispose();
                        
                        /* re-initialize rule engine */
                        m_oRulesEngine.initialize();
                    }
                    
                    // The rerun fills the summary that was just reset, and event 5 carries that
                    // summary once the rerun finishes.
                    runChecks(v);
                        
                    notifyPrereqEvent(5, getResultsSummary());
                }catch(OipcpPrereqExecException pe)
                {
                    _logger.finest(StringUtil.getStackTrace(pe));
                }
                catch(OipcrRulesEngineInitException re)
                {
                    _logger.finest(StringUtil.getStackTrace(re));
                }
            }
        };
        
        // Event 4 with the retry list is sent on the caller's thread before the retry thread
        // starts, so listeners always see it before any check event from the rerun.
        this.notifyPrereqEvent(4, v);
        
        Thread retryThread = new Thread(runnable);
        retryThread.start();
    }

    public void onPrereqContinue()
    {
    }


    public void onPrereqSuspend()
    { 
    }
    
    /**
     * The checker acts as its own progress UI listener, so UI callbacks land in onPrereqStop and
     * onPrereqRetry.
     */
    public OipcpIProgressUIListener getProgressUIListener()
    {
        return this;
    }

    /**
     * Releases the engine and drops the collection and properties. After this, initialize must be
     * called again before checks run, and loadPrereqs will reread the input files.
     */
    public void dispose()
    {
        if (this.m_oRulesEngine != null)
        {
            this.m_oRulesEngine.dispose();
        }
        this.m_oRulesEngine = null;
        this.m_oPrereqCollection = null;
        this.m_oPrereqProps = null;
    }
    
    /**
     * Uses the ORACLE_HOME system property read at construction time.
     */
    public void executeRemotePrereqs(String sEntryPoint)
    throws OipcpPrereqExecException
    {
    	executeRemotePrereqs(sEntryPoint, sOracleHomeLoc);
    }
    
    public void executeRemotePrereqs(String sEntryPoint, String oracleHome)
    throws OipcpPrereqExecException
    {
    	// Does nothing unless setExecuteRemotePrereqs(true) was called after the last construction
    	// of any checker.
    	if (!getExecuteRemotePrereqs())
    		 return;
        // Remote runs get the config location from this system property, not from
        // m_sPrereqConfigLoc; both values are logged below so a mismatch can be seen.
        String  prereqConfigLoc = System.getProperty(
                    "oracle.installer.prereqConfigLoc");    
    	prereqConfigLoc = OiixPathOps.getNativeForm(prereqConfigLoc);
    	
        //construct clusterparam.ini path
    	String sOUILoc  = System.getProperty("oracle.installer.oui_loc");
    	// The parameter file path is built from the local installer location and is checked for
    	// existence only on this machine.
    	String s_paramFile = OiixPathOps.concatPath(sOUILoc,CLUSTERPARAMFILE);
    	
    	//Setting prereqLogLoc and resultsLoc at remote nodes
        String logLocAtRemoteNodes =  
        	OiixPathOps.concatPath(scratchPath,"logs");
        logLocAtRemoteNodes =  OiixPathOps.getNativeForm(logLocAtRemoteNodes);
        String sExecLoc = OiixPathOps.concatPath(sOUILoc,"bin");
        String jreLoc = System.getProperty("oracle.installer.jre_loc");
        String sOracleHomeName = System.getProperty("oracle.installer.ORACLE_HOME_NAME");
        // The service name is used only when running on the Windows platform group.
        String serviceNameIfWindows = "OracleOUI" + sOracleHomeName + "Service";
        String[] nodeList = getRemoteNodes();
        OiipgClusterRunCmd runCmdOnNodes = new OiipgClusterRunCmd();

        _logger.info("Setting  getPrereqConfigLoc to " + getPrereqConfigLoc() + ".");
        _logger.info("Setting System.getProperty() to " + System.getProperty("oracle.installer.prereqConfigLoc") + ".");
        _logger.info("Setting scratchPath to " + scratchPath + ".");
        _logger.info("Setting prereqConfigLoc to " + prereqConfigLoc + ".");
        _logger.info("Setting logLocAtRemoteNodes to " + logLocAtRemoteNodes + ".");
        _logger.info("Setting serviceNameIfWindows to " + serviceNameIfWindows + ".");
        _logger.info("Setting jreLoc to " + jreLoc + ".");
        _logger.info("Setting paramFile to " + s_paramFile + ".");

        boolean isAPIMode = OiixInstallUtil.isAPIMode() ;
        ClusterCmd clsCmd;
        
        OiipgClusterRunCmd  oiiRemoteCmdObj = new OiipgClusterRunCmd();
        // The copy happens in API mode, or outside API mode when the bootstrap option is set.
        if (!isAPIMode && OiixInstallUtil.isOptionSet("oracle.installer.bootstrap") 
        		|| isAPIMode)
        {
            // First, copy OUI codebase to the selected remote nodes
            // without overwriting the already existing info if any
            Vector newNodeList = OiixVectorOps.arrayToVect(nodeList);
            // Only nodes not yet copied in this JVM get the directory. Example: nodes {n1, n2, n3}
            // with n1 already in s_saAlreadyCopied leaves {n2, n3} to copy.
            Vector nodesToBootstrap = 
                OiixVectorOps.subtract(newNodeList,s_saAlreadyCopied);
        
            if(nodesToBootstrap != null && nodesToBootstrap.size() > 0) // otherwise nothing to copy
            {

            String[] nodesToBootstrapArr =
            OiixVectorOps.list2StrArr(nodesToBootstrap);
        
        
            clsCmd = OiipgClusterRunCmd.getClusterCmdObj();
        
        
            try {
            	//xfer the complete directory to remote nodes 
                clsCmd.transferDirToNodes(nodesToBootstrapArr,
                			scratchPath, null);
            
                // On success every selected node is recorded, so later calls skip it.
                OiixVectorOps.unionInPlace(s_saAlreadyCopied, 
                                            nodesToBootstrap);
            }catch(ClusterException ce) {
                try{
                    String[] args =
                    { scratchPath, ce.getMessage() } ;
                    OiipgClusterOps.throwRemoteOpsException(
                        "OUI-35031", args, ce
                    );
                }catch(OiipgRemoteOpsException fe) {
                    _logger.warning(fe.getMessage());
                }
                // Total failure: nothing is added to s_saAlreadyCopied
            }catch(RemoteFileOperationException rfoe) {
                try {
                    String[] args =
                    { scratchPath, rfoe.getMessage() } ;
                    // The call fills nodesOK with the nodes the transfer reached, and only those
                    // are recorded as copied; the formatted error is then thrown and caught at
                    // once, so it is only logged.
                    Vector nodesOK = new Vector();
                    String exceptionMsg = OiipgClusterOps.
                      constructOiipgRemoteFileOperationException (
                           "OUI-35031", args, rfoe, 
                           nodesToBootstrapArr, nodesOK
                      );
                    OiixVectorOps.unionInPlace(s_saAlreadyCopied, nodesOK);
                    throw new OiipgRemoteFileOperationException(
                        exceptionMsg,rfoe
                    );
                }catch(OiipgRemoteFileOperationException e) {
                    _logger.warning(e.getMessage());
                }
            }
            }
        }

        //Running prereqs at remote nodes
        String sOUIExecLoc;

        // Picks the launcher for this machine's platform group, assuming the remote nodes use the
        // same one.
        if (s_curPlatformGroup == OiixPlatform.UNIX_GROUP)         
        {
            sOUIExecLoc = OiixPathOps.concatPath(sExecLoc,OUI_EXEC_UNIX);
        }
        else if (s_curPlatformGroup == OiixPlatform.WINDOWS_GROUP)   
        {        	 
             sOUIExecLoc = OiixPathOps.concatPath(sExecLoc,OUI_EXEC_WINDOWS);       
        }
        else{
            sOUIExecLoc = OiixPathOps.concatPath(sExecLoc,OUI_EXEC_UNIX);
        }
        
        sOUIExecLoc = OiixPathOps.getNativeForm(sOUIExecLoc);

         StringBuffer cmdToRun = new StringBuffer(sOUIExecLoc);
         
         if (!StringUtil.isNullOrEmpty(sInvPtrLoc, true))
         {
         	cmdToRun.append(" -invPtrLoc ").
         		append(QUOTE).append(sInvPtrLoc).append(QUOTE);
         }
         if (sInvLoc != null)
         {
         	cmdToRun.append(SPACE).append(QUOTE).
         		append("INVENTORY_LOCATION").
         		append(EQ).append(sInvLoc).append(QUOTE);
         }
         
         cmdToRun.append(" -prereqchecker");
         cmdToRun.append(" -entryPoint ").append(QUOTE).
             append(sEntryPoint).append(QUOTE);
         cmdToRun.append(" -silent");    
         cmdToRun.append(" -ignoreSysPrereqs"); 
         cmdToRun.append(" -prereqLogLoc ").append(QUOTE).
         append(logLocAtRemoteNodes).append(QUOTE);
         cmdToRun.append(" -jreLoc ").append(QUOTE). 
         append(jreLoc).append(QUOTE);
         cmdToRun.append(" -noclusterenabled");
         cmdToRun.append(SPACE).append(QUOTE).
         	append("PREREQ_CONFIG_LOCATION").
         	append(EQ).append(prereqConfigLoc).append(QUOTE);
         // The existence check is made against the local file system.
         if ((new File(s_paramFile)).exists())
         {
        	 cmdToRun = cmdToRun.append(" -paramFile ").append(QUOTE).    
        	 append(s_paramFile).append(QUOTE);
         }
         else
             _logger.info(CLUSTERPARAMFILE+" does not exist at location:" + s_paramFile);
        
         // A null or empty ORACLE_HOME is left off the command.
         if (!StringUtil.isNullOrEmpty(oracleHome))
         {
           cmdToRun = cmdToRun.append(SPACE).append(QUOTE).
            	append("ORACLE_HOME").append(EQ).append(oracleHome).
            	append(QUOTE);
         }

         String cmd = cmdToRun.toString();
         
         _logger.info("Command to be executed is " + cmd);
         try{
        	//Separate service names for Unix and Windows
        	 if (s_curPlatformGroup == OiixPlatform.UNIX_GROUP)         
        	 {
        		 runCmdOnNodes.runAnyCmdOnNodes(cmd, nodeList, null); 
        	 }
        	 else if (s_curPlatformGroup == OiixPlatform.WINDOWS_GROUP)   
        	 {
        		 runCmdOnNodes.runAnyCmdOnNodes(cmd, nodeList, serviceNameIfWindows);       		 
        	 }
         }
         catch(OiipgRemoteOpsException e){
        	 _logger.finest(StringUtil.getStackTrace(e));
         }

         //Loop over all the remote nodes                                            
         for(String nodeName : nodeList)  
         {
        m_oResultsSummaryRemote =
            new OipcpPrereqResultsSummary();
         boolean fileNotNull = false;
         try
         {
            // Results are expected under the results folder of the remote log location that the
            // command passed with -prereqLogLoc.
            String logLocname = OiixPathOps.concatPath(logLocAtRemoteNodes, "results");
            logLocname = OiixPathOps.getNativeForm(logLocname);
            Collection files = getPrereqResultFiles(logLocname, nodeName);

            // A null entry marks a result file that could not be fetched
            Iterator checkFilesForNull = files.iterator();
            while (checkFilesForNull.hasNext())
            {
                if (checkFilesForNull.next() == null)
                {
                    fileNotNull = true;
                    break;
                }
            }
            if (!fileNotNull)
            {
                OipcpResultDOMReader oReaderResult =
                    new OipcpResultDOMReader(files);
                m_oPrereqResultCollection = oReaderResult.buildPrereqCollection();
            }
         }
        catch (OipcpPrereqInputException pie)
        {
            throw new OipcpPrereqExecException(pie.getMessage(), pie);
        }

        if (!fileNotNull)
        {
        // The same entry point used to launch the remote run selects the set in the fetched
        // results.
        oEntrySetResult = m_oPrereqResultCollection.getPrereqSet(sEntryPoint);
        if (oEntrySetResult == null)
        {
            _logger.warning("No checks to execute for entry point:" + sEntryPoint +
                "Please check input files");
            throw new OipcpPrereqExecException("No checks found");
        }

        OiixSet oChecks = oEntrySetResult.getContainedChecks();
        if(oChecks == null || oChecks.size() == 0){
            _logger.warning("No checks to execute.Please check the input files");
            throw new OipcpPrereqExecException(
            "No checks found");
        }
               
        //Evaluate the checks read from this node's result files
        OipcpPrerequisiteResult oPrereqResult = null;
         
        // Each check read from the node's results goes through executeCheck, so the local rules
        // engine must already be initialized.
        Vector<OipcpPrerequisiteCheck> vChecks =
        oEntrySetResult.getContainedChecks().elementsVect();
        
        Vector<OipcpPrerequisiteCheck> vSkippedChecks =
        new Vector<OipcpPrerequisiteCheck>(vChecks.size());
      
        // Same skip-or-run and classification steps as runChecks and updateResultsSummary, but the
        // results go into the node's own summary and no per-check events 2 and 3 are sent.
        try{   
        	int numChecks = vChecks.size();
        	for (int j = 0 ; j < numChecks; j++ )
        	{
        		OipcpPrerequisiteCheck oCheck = vChecks.elementAt(j);

				// Check to see it is in cancel state
				if (this.isSessionCancelled()) {
					vSkippedChecks.add(oCheck);
					oCheck.setResult(new OipcpPrerequisiteResult());
				} else {
					this.executeCheck(oCheck);
				}

				oPrereqResult = oCheck.getResult();
				if (oPrereqResult != null) {
					if (oPrereqResult.isSuccess()) {
						m_oResultsSummaryRemote.addToSuccessfulChecks(oCheck);
					} else if (oPrereqResult.isFailed()) {
						if (oCheck.isRequired()) {
							this.m_oResultsSummaryRemote
									.addToFailedChecks(oCheck);
						} else {
							this.m_oResultsSummaryRemote.addToWarnings(oCheck);
						}
						this.m_oResultsSummaryRemote.addToRetryList(oCheck);
					} else if (oPrereqResult.isSkipped()) {
						this.m_oResultsSummaryRemote
								.addToUserVerifyList(oCheck);
						this.m_oResultsSummaryRemote.addToRetryList(oCheck);
					}
					this.m_oResultsSummaryRemote.addToAllChecks(oCheck);
				}
			}
			if (this.isSessionCancelled()) {
				this.notifyPrereqEvent(8, vSkippedChecks);
				this.setSessionCancelled(false);
			}
        }
        catch (OipcrExecuteRuleException re)
        {
            if(re.getCause() != null)
            {
                _logger.warning(StringUtil.getStackTrace(re.getCause()));
            }
            throw new OipcpPrereqExecException(re.getMessage(), re);
        }
        // Storing under the node name replaces any summary left by an earlier remote run.
        resultPrereqRemoteNode.put(nodeName, m_oResultsSummaryRemote);
        }
        else
        {
        // A null entry tells callers of getPrereqResultObj that the node's results could not be
        // fetched.
        resultPrereqRemoteNode.put(nodeName, null);
        }
        }
	}
	
	/**
	 * For each input file listed in the prerequisite_input property, builds the result file's path
	 * on the node and a local file name, then copies the file over. Every ".xml" in the name is
	 * replaced: for node2, db.xml becomes db_results.xml on the node and db_node2_results.xml
	 * locally. The directory part up to the last '/' is then stripped, leaving a bare local file
	 * name.
	 */
	public Collection getPrereqResultFiles(String locAtLocalNode, String nodeName)
	{
		
	    Iterator oVal = this.m_oPrereqProps.getFilesListForProperty(S_PREREQ_INPUT_PROP_NAME);
	    
	    Collection<String> oFiles = new ArrayList<String>();
	    
	    String oldFormat = ".xml";
	    String newFormatRemote = "_results.xml";
	    String newFormatLocal = "_" + nodeName + "_results.xml";
	    String sDir="";
	    
	    if (oVal != null)
	    {
	        while (oVal.hasNext())
	        {
	        	boolean exceptionCaught = false;
	        	
	        	String fileNameDB = (String) oVal.next();
	        	
	        	// Result file on the remote node
	        	String fileName = OiixPathOps.concatPath(locAtLocalNode,fileNameDB);
	        	fileName = OiixPathOps.getNativeForm(fileName);
	        	fileName=fileName.replace(oldFormat,newFormatRemote);
	        	// Local copy, named after the node
	        	fileNameDB = OiixPathOps.concatPath(scratchPath,fileNameDB);
	        	fileNameDB = fileNameDB.replace(oldFormat, newFormatLocal);
	        	
	        	// The separator is searched before getNativeForm, so only '/' separators are found
	        	// here.
	        	int iSep = fileNameDB.lastIndexOf('/');
	        	if (iSep!=-1)
	        	{
	        	 sDir =fileNameDB.substring(0,iSep+1);
					
	        	}
	        	fileNameDB = fileNameDB.replaceFirst(sDir,"");
	        	fileNameDB = OiixPathOps.getNativeForm(fileNameDB);

				try {
					OiipgClusterOps.transferFileFromNode(nodeName, fileName, fileNameDB);
				} catch (OiipgRemoteOpsException fe) {
					_logger.warning(fe.getMessage());
					exceptionCaught = true;
				}
				
				// A failed transfer adds a null in place of the file name, so the list keeps one
				// entry per input file and the caller can tell that a file is missing.
				if (exceptionCaught)
				{
					oFiles.add(null);
					continue;
				}
				oFiles.add(fileNameDB);
	        }
	        return oFiles;
	    }else{
	    	// Returns null when the property lists no files.
	    	return null;
	    }
	}
	
	
	// API : to get the results summary objects
	public OipcpIPrereqResultsSummary getPrereqResultObj(String nodeName){
		
		// Returns null both for a node whose files could not be fetched and for a node that was
		// never run.
		return resultPrereqRemoteNode.get(nodeName);
	}
	
	//	API : To set and get internal state of executeRemotePrereqs
		public void setExecuteRemotePrereqs(boolean bRemotePrereqs){
			// Writes the static flag, so the setting applies to every checker instance.
			executeRemotePrereqs = bRemotePrereqs;
			
		}
		public boolean getExecuteRemotePrereqs(){
			return executeRemotePrereqs;
		}
		
		
		/**
		 * Keeps the caller's array itself, so later changes to that array change the node list.
		 */
		public void setRemoteNodes(String[] remoteNodesParam){
			remoteNodes = remoteNodesParam;
		}
		
		public String[] getRemoteNodes(){
			return remoteNodes;
		}

	
}
