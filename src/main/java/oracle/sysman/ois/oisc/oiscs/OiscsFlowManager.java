/*
 * Holds the four phase flows of one install component (interview, installation phase I, link and
 * installation phase II) and loads each one on its first get, either by parsing the component's
 * text files or by reading a serialized flow through OiscsComponentFileManager. Each phase has a
 * boolean loaded flag and, for text install units, a text state of 0, 1 or -1; a failed parse
 * leaves an empty flow and -1, which the isErrorIn methods and verification report. Around these
 * flows the class offers name lookups, deletion of actions, ID renumbering, observer and
 * back-reference wiring, verification and text output. It also counts the libraries of types 0 to
 * 2 that the component catalog refers to, and uses those counts to list or upgrade library
 * versions.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibType;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilDlgPropertyInfo;
import oracle.sysman.oii.oiil.OiilExceptionInfo;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuMarkerBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Class to hold and manage the flow for an install component
 * All objects and blocks of all phases of the install flow of an
 * install component for all platforms and locales are held here.
 */
public final class OiscsFlowManager extends OiscsObjectManager
        implements OiscsICopiable, OiscsIVerifiable, OiscsITextualize,
        OiscsIOffloadable {

    /**
     * Constant for the Interview phase
     */
    public static final int INTERVIEW_PHASE = 0;

    /**
     * Constant for Installation phase 1
     */
    public static final int INSTALLATION_PHASE_1 = 1;

    /**
     * Constant for the Link phase
     */
    public static final int LINK_PHASE = 2;

    /**
     * Constant for Installation phase 2
     */
    public static final int INSTALLATION_PHASE_2 = 3;

    /**
     * Default prefix for the name of a flow block.
     */
    public static final String DEFAULT_NAME = "FLOW_OBJECT";

    /**
     * Array containing the resource keys of the phase descriptions
     */
    public static final String[] asPhases = { "S_TEXT_INTERVIEW_PHASE",
            "S_TEXT_INSTALL_PHASE_I", "S_TEXT_LINK_PHASE",
            "S_TEXT_INSTALL_PHASE_II" };

    // Phase flows

    /**
     * Phase Interview phase flow
     */
    private OiscuFlow m_oInterviewPhase;

    /**
     * Phase Installation phase 1 flow
     */
    private OiscuFlow m_oInstallPhaseI;

    /**
     * Phase Link phase flow
     */
    private OiscuFlow m_oLinkPhase;

    /**
     * Phase Installation phase 2 flow
     */
    private OiscuFlow m_oInstallPhaseII;

    // All the loaded flags
    // Need to be transient so that they are not sent across wire

    /**
     * Transient flag to store whether dialogs of the component are initialized.
     */
    private transient boolean m_bDialogsLoaded = false;

    /**
     * Transient state of loading the text dialogs: 0 not loaded, 1 loaded,
     * -1 failed.
     */
    private transient int m_iTextDialogsLoaded = 0;

    /**
     * Transient flag to store whether install phase 1 of the component are
     * initialized.
     */
    private transient boolean m_bInstallPhaseILoaded = false;

    /**
     * Transient state of loading the text Installation phase I: 0 not
     * loaded, 1 loaded, -1 failed.
     */
    private transient int m_iTextInstallPhaseILoaded = 0;

    /**
     * Transient flag to store whether Link phase of the component are
     * initialized.
     */
    private transient boolean m_bLinkPhaseLoaded = false;

    /**
     * Transient state of loading the text Link phase: 0 not loaded,
     * 1 loaded, -1 failed.
     */
    private transient int m_iTextLinkPhaseLoaded = 0;

    /**
     * Transient flag to store whether install phase 2 of the component are
     * initialized.
     */
    private transient boolean m_bInstallPhaseIILoaded = false;

    /**
     * Transient state of loading the text Installation phase II: 0 not
     * loaded, 1 loaded, -1 failed.
     */
    private transient int m_iTextInstallPhaseIILoaded = 0;

    // the libraries used by this component

    /**
     * Vector describing the list of libs used by the component categorized by
     * lib type
     */
    private transient Vector[] m_libDeps;

    /**
     * Reference counts of the libs used by the component categorized by lib
     * type
     */
    private transient Hashtable[] m_oListOfLibsUsed;

    /**
     * The default starting suffix for a component name.
     */
    private static final long STARTSUFFIX = 1;

    /**
     * Running counter used to assign new IDs to the flow blocks.
     */
    private transient int m_nFlowIDRunningCount = 0;

    /**
     * Hash of flowblocks and their phase ID as values for that block
     */
    private transient Hashtable m_oBlocksPhasesHashTable = null;

    /**
     * Set while libraries are being replaced; no message listener is used
     * when loading flows from text during that time.
     */
    private transient boolean m_bInLibUpgrade = false;

    /**
     * String describing error.
     */
    private String m_sErr = "SEVERE:";

    /**
     * Creates a new <CODE>OiscsFlowManager</CODE> object.
     *
     */

    public OiscsFlowManager() {
        // Delegates with no component. The resulting manager starts without phase flows. The
        // static nameExists and createCopy build managers this way.
        this(null);
    }

    /**
     * Creates a new <CODE>OiscsFlowManager</CODE> object.
     *
     * @param oComp
     *            Component for which the flow manager is being created.
     *
     */

    public OiscsFlowManager(OiscsInstallComponent oComp) {
        // Phase flows stay null here, so each one is created on its first get by the matching load
        // method.
        this(oComp, false);
    }

    /**
     * Creates a new <CODE>OiscsFlowManager</CODE> object.
     *
     * @param oComp
     *            Component for which the flow manager is being created.
     * @param bCreateFlowObjects
     *            if true then flow objects will be created
     */
    public OiscsFlowManager(OiscsInstallComponent oComp,
            boolean bCreateFlowObjects) {
        super(oComp);
        // When true, the four phases start as empty flows and their boolean flags are set. A text
        // install unit also needs its text state at 1 to count as loaded, so its getters still
        // call the load methods.
        if (bCreateFlowObjects) {
            m_oInterviewPhase = new OiscuFlow();
            m_oInstallPhaseI = new OiscuFlow();
            m_oInstallPhaseII = new OiscuFlow();
            m_oLinkPhase = new OiscuFlow();
            setAllObjectsLoaded(true);
        }
        // Slot 0 holds action libraries, 1 query libraries and 2 dialog libraries, the order
        // updateLibReferences uses when it fills them. The size of 3 is why every loop over
        // library types stops at 3.
        m_libDeps = new Vector[3];
        for (int i = 0; i < 3; i++) {
            m_libDeps[i] = new Vector();
        }

        // One reference-count table per library type, keyed by library ID with Integer counts.
        // addLibraryDepdendency and removeLibraryDepdendency index it directly with libType.
        m_oListOfLibsUsed = new Hashtable[3];
        for (int i = 0; i < 3; i++) {
            m_oListOfLibsUsed[i] = new Hashtable();
        }

        // Replaces the default prefix with the localized alert text that the load methods put in
        // front of their error messages.
        m_sErr = OisrbResourceLoader.getString("S_LOG_ALERT_ERROR");
    }

    /**
     * After defaultReadObject the transient count tables are null, so they are rebuilt empty here.
     * The transient load flags come back as false and 0, so the getters call the load methods
     * again. m_libDeps stays null until updateLibReferences recreates it.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        m_oListOfLibsUsed = new Hashtable[3];
        for (int i = 0; i < 3; i++)
            m_oListOfLibsUsed[i] = new Hashtable();
    }

    /**
     * Set the Dialogs phase flow of the component
     *
     * @param oDialogs
     *            The OiscuFlow dialog flow to set
     */
    public void setDialogs(OiscuFlow oDialogs) {
        // The new flow replaces the interview phase and is marked loaded. For a text install unit,
        // isDialogsLoaded also needs m_iTextDialogsLoaded at 1, and this setter does not change
        // it. The change is then registered with the component's change manager; a failure there
        // is only logged.
        m_oInterviewPhase = oDialogs;
        m_bDialogsLoaded = true;

        try {
            m_oComponent.getComponentChangeManager()
                    .registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
    }
    
   /**
    * Parses one phase file into a flow. A missing file yields a new empty flow instead of an
    * error. The file is tokenized with oTm and compiled under a section key such as
    * INTERVIEW_PHASE. Callers keep oTm so they can report its line number on a TokenMgrError. The
    * result must pass validateFlow, and its OiscuFatalException reaches the calling load method.
    */
   private OiscuFlow loadFlowFromText(OiscpALTokenManager oTm, String sKey, String sLoc)
   throws IOException, OiscuFatalException, oracle.sysman.ois.oisc.oiscp.ParseException, oracle.sysman.ois.oisc.oiscp.TokenMgrError    {
       File oFile = new File(sLoc);
       if (oFile.exists())
       {
           RandomAccessFile raf = new RandomAccessFile(sLoc, "r");
           // The file length is cast to int and the whole file is read into one array. It is then
           // decoded with the platform default charset by the String constructor below.
           int nSize = (int)raf.length();
           byte bFileData[] = new byte [nSize];
           raf.readFully(bFileData);
           raf.close();
           String sCode = new String(bFileData);
           
           // While a library upgrade is running, the parser is built with no message listener, so
           // messages from such a reload do not go to the error logger.
           OiscgIMessageListener ml = OiscsInstallComponent.getErrorLogger();
           if (m_bInLibUpgrade) {
               ml = null;
           }
           
           OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(OiscuHelper.tokenize(oTm,
                                                                         sCode));
           // The parser gets the component, the token supplier and the listener chosen above. Its
           // other constructor arguments are passed the same way for every phase.
           OiscpALParser parser = new OiscpALParser(m_oComponent, null, false, 0, supplier, ml);
           // Text-loading mode is on only around the compile call and is switched off again once
           // the flow is built.
           parser.setTextLoading(true);
           OiscuFlow flow = parser.compileInstallFlow(sKey);
           parser.setTextLoading(false);
           
           //check for the syntax correctness of the loaded install flow 
           validateFlow(flow);
                   
           return flow;
       }
       // Returning a non-null empty flow lets the load methods mark the phase loaded even when its
       // text file is absent.
       return new OiscuFlow();
   }
   
   /**
    * Checks the install flow for any miss placed code.
    * @param oFlow
    * @throws OiscuFatalException
    */
   private boolean validateFlow(OiscuFlow oFlow) throws OiscuFatalException
   {
       // Walks the blocks and stops at the first one of block type 11, the type this code casts to
       // OiscfCalcElem. That block's text is logged trimmed, and an OiscuFatalException with key
       // S_INCORRECT_CODE_IN_FLOW is thrown, which the load methods turn into a failed text load.
       // A flow with no such block returns true.
       OiscuIterator oi = new OiscuIterator(oFlow);
       OiscfIBlock block = oi.getFirstBlock();
       boolean bInvalidBlock = false;
       String sCode = "";
       while(block != null)
       {
          int iBlockType = block.getBlockType();          
             if(iBlockType == 11){
                 sCode = ((OiscfCalcElem)block).getTextData();             
                 bInvalidBlock = true;
                 break;
              }      
             block = oi.getNextBlock();
          }
       
       if(bInvalidBlock){
           OiscuDebug.print("Invalid code present in Install flow: " + sCode.trim() );
           throw new OiscuFatalException("S_INCORRECT_CODE_IN_FLOW");
       }
       else{
           return true;
       }
   }

    /**
     * Get the Dialogs phase flow of the component
     *
     * @return The OiscuFlow dialog flow object
     */
    public OiscuFlow getDialogs() {

        // For a text unit whose parse failed, isDialogsLoaded stays false, so each call re-enters
        // loadDialogs. That call skips the parse because the state is -1 and returns the empty
        // flow left by the failure.
        if (!isDialogsLoaded()) {
            loadDialogs();
        }
        return m_oInterviewPhase;
    }
    
    /**
     * Loads the interview phase. A text unit parses the .ivw file only while its text state is 0;
     * a binary unit reads the serialized flow only while not yet loaded. A non-null flow then gets
     * component back-references and the loaded flag, and only a fresh parse registers the
     * component as observer of its blocks. Each failure sets state -1 and flag true, empties the
     * flow, replaces it with a new empty one, and reports to the error logger when there is one.
     */
    public void loadDialogs()  {
        boolean bRegisterObs = false;
        OiscpALTokenManager oTm = null;
        OiscuErrorLogger oLogger = OiscsInstallComponent.getErrorLogger();
        try {
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IVW, OiscuTimeLogger.START);
            
            OiscuDebug.log("Loading interview phase......");
            
            // Example: a fresh text unit has state 0 and parses. After success the state is 1 and
            // after a failure it is -1, so in both cases later calls skip this branch.
            if (m_oComponent.isTextInstallUnit() && m_iTextDialogsLoaded == 0) {
                String sLoc = m_oComponent.getTextLocation() + ".ivw";
                // The progress message appears only when a logger exists and the text manager
                // confirms the phase files. The parse below runs either way.
                if (oLogger != null &&
                    OiscxTextManager.checkForExistingFiles(7, m_oComponent.getTextLocation())) {
                    Object data[] = new Object[1];
                    data[0] = sLoc;
                    String sMsg =
                        MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_LOADING_INTERVIEW_PHASE"), data);
                    oLogger.displayProgressMessage(sMsg);
                }        
                oTm = new OiscpALTokenManager(new OiscpCharCollector());
                m_oInterviewPhase = new OiscuFlow();
                m_oInterviewPhase = loadFlowFromText(oTm, "INTERVIEW_PHASE", sLoc);
                // Dialog, action, calculation, condition and comment blocks are stamped with phase
                // 0 before back-references are set below.
                updateFlowObjectsWithPhase(m_oInterviewPhase, this.INTERVIEW_PHASE);
                bRegisterObs = true;
                m_iTextDialogsLoaded = 1;
            }
            else
            if (!m_oComponent.isTextInstallUnit() && !m_bDialogsLoaded) {
                // A binary unit reads the serialized interview flow from its binary location. If
                // that yields null, the loaded flag below is not set and the next get tries again.
                m_oInterviewPhase =
                    (OiscuFlow)OiscsComponentFileManager.loadObject(m_oComponent, m_oComponent.getBinaryLocation(),
                                                                    7);
            }
            
            // Platform help files are attached only for text units outside NextGen mode. This runs
            // on every call for such units, including calls where nothing was parsed.
            if(m_oComponent.isTextInstallUnit() && !OiixNextGenUtil.isNextGen() ) {
                updateDialogHelp();
            }
            
            if (m_oInterviewPhase != null) {

                // Reached on every call with a non-null flow, including retries after a failed
                // parse. There the empty replacement flow is what gets back-references and the
                // loaded flag.
                updateFlow(m_oInterviewPhase, true, true);

                m_bDialogsLoaded = true;

                OiscuDebug.log("Interview phase loaded.");
            }          
            // Only a freshly parsed text flow gets the component registered as observer; a binary
            // flow is used as read.
            if (bRegisterObs) {
                registerObservers(m_oInterviewPhase, true);
            }
        }
        catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            // The tokenizer built before parsing supplies the line number for the message. Setting
            // the flag true with state -1 stops later calls from parsing the file again.
            m_iTextDialogsLoaded = -1;
            m_bDialogsLoaded = true;
            if (m_oInterviewPhase != null) {
                // Blocks of any partly built flow are removed before it is replaced by a new empty
                // flow, so after a failure the interview phase is never null.
                m_oInterviewPhase.removeAllBlocks();
            }
            m_oInterviewPhase = new OiscuFlow();
               if (oLogger != null) {
                Object[] oArgs = {Integer.toString(oTm.getLineNumber())};
                String sMsg =
                      MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_LOADING_DIALOGS"),
                                           oArgs);
                oLogger.displayProgressMessage(m_sErr + sMsg + e.getMessage());
            }       
            OiscuDebug.log("fatal exception loading dialogs phase ");
        }
        catch (OiscuFatalException e) {
            // Fatal errors, including a type 11 block found by validateFlow, are shown as the
            // exception text followed by a phase-specific fatal line.
            m_iTextDialogsLoaded = -1;
            m_bDialogsLoaded = true;
            if (m_oInterviewPhase != null) {
                m_oInterviewPhase.removeAllBlocks();
            }
            m_oInterviewPhase = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
                oLogger.displayProgressMessage(m_sErr +
                                               OisrbResourceLoader.getString("S_FATAL_ERROR_LOADING_DIALOGS"));
            }
            OiscuDebug.log("fatal exception loading dialogs phase ");
        }
        catch (Exception e) {
            // Any other exception, such as an IOException while reading the file, gets the same
            // cleanup and a single logger line.
            m_iTextDialogsLoaded = -1;
            m_bDialogsLoaded = true;
            if (m_oInterviewPhase != null) {
                m_oInterviewPhase.removeAllBlocks();
            }
            m_oInterviewPhase = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
            }
            OiscuDebug.log("exception loading dialogs phase " +
                           e.getMessage());
        } finally {
            // The stop timing entry is written even after a failure, pairing with the start entry
            // at the top of the try.
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IVW, OiscuTimeLogger.STOP);
        }
    }

    /**
     * Set the Installation Phase 1 flow of the component
     *
     * @param oFlow
     *            The OiscuFlow install phase 1 flow to set
     */
    public void setInstallPhaseI(OiscuFlow oFlow) {
        // Same contract as setDialogs: marks the phase loaded without touching
        // m_iTextInstallPhaseILoaded, then registers a flow change and only logs a failure to do
        // so.
        m_oInstallPhaseI = oFlow;
        m_bInstallPhaseILoaded = true;
        try {
            m_oComponent.getComponentChangeManager()
                    .registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
    }

    /**
     * Get the Installation Phase 1 flow
     *
     * @return The OiscuFlow Installation phase 1 flow for the component
     */
    public OiscuFlow getInstallPhaseI() {
        // Loads on first use. For a text unit whose parse failed, this re-enters loadInstallPhaseI
        // on each call, which skips the parse and returns the empty flow.
        if (!isInstallPhaseILoaded()) {
            loadInstallPhaseI();
        }
        return m_oInstallPhaseI;
    }
    
    /**
     * Same sequence as loadDialogs, for installation phase I. Text comes from the .ip1 file under
     * INSTALLATION_PHASE_1 and blocks are stamped with phase 1, or a binary unit reads its
     * serialized flow. No dialog help is touched here. A failure leaves an empty flow, state -1
     * and the loaded flag set.
     */
    public void loadInstallPhaseI() {
        boolean bRegisterObs = false;
        OiscpALTokenManager oTm = null;
        OiscuErrorLogger oLogger = OiscsInstallComponent.getErrorLogger();
        try {
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IP1, OiscuTimeLogger.START);
            OiscuDebug.log("Loading InstallPhaseI......");
            // The text branch runs only while the state is 0, so a success (1) or a failure (-1)
            // both keep later calls from parsing again.
            if (m_oComponent.isTextInstallUnit() && m_iTextInstallPhaseILoaded == 0) {
                String sLoc = m_oComponent.getTextLocation() + ".ip1";
                if (oLogger != null &&
                    OiscxTextManager.checkForExistingFiles(8, m_oComponent.getTextLocation())) {
                    Object data[] = new Object[1];
                    data[0] = sLoc;
                    String sMsg =
                        MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_LOADING_INSTALL_PHASE_I"), data);
                    oLogger.displayProgressMessage(sMsg);
                }
                
                oTm = new OiscpALTokenManager(new OiscpCharCollector());
                m_oInstallPhaseI = new OiscuFlow();
                m_oInstallPhaseI = loadFlowFromText(oTm, "INSTALLATION_PHASE_1", sLoc);
                updateFlowObjectsWithPhase(m_oInstallPhaseI, this.INSTALLATION_PHASE_1);
                bRegisterObs = true;
                m_iTextInstallPhaseILoaded = 1;
            }
            else 
            if (!m_oComponent.isTextInstallUnit() && !m_bInstallPhaseILoaded) {
                m_oInstallPhaseI =
                    (OiscuFlow)OiscsComponentFileManager.loadObject(m_oComponent, m_oComponent.getBinaryLocation(),
                                                                    8);
            }

            if (m_oInstallPhaseI != null) {
                updateFlow(m_oInstallPhaseI, true, true);
                m_bInstallPhaseILoaded = true;
                OiscuDebug.log("InstallPhaseI loaded.");
            }
            if (bRegisterObs) {
                registerObservers(m_oInstallPhaseI, true);
            }
        }
        catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            // The lexical-error message here includes the line number but not the error's own
            // text, unlike the interview phase.
            m_iTextInstallPhaseILoaded = -1;
            m_bInstallPhaseILoaded = true;
            if (m_oInstallPhaseI != null) {
                m_oInstallPhaseI.removeAllBlocks();
            }
            m_oInstallPhaseI = new OiscuFlow();
            if (oLogger != null) {
                Object[] oArgs = {Integer.toString(oTm.getLineNumber())};
                String sMsg =
                      MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_LOADING_INSTALL_PHASE_I"),
                                           oArgs);
                oLogger.displayProgressMessage(m_sErr + sMsg);
            }
            OiscuDebug.log("TokenMgrError loading InstallPhaseI.");
        }
        catch (OiscuFatalException e) {
            m_iTextInstallPhaseILoaded = -1;
            m_bInstallPhaseILoaded = true;
            if (m_oInstallPhaseI != null) {
                m_oInstallPhaseI.removeAllBlocks();
            }
            m_oInstallPhaseI = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
                oLogger.displayProgressMessage(m_sErr +
                                               OisrbResourceLoader.getString("S_FATAL_ERROR_LOADING_INSTALL_PHASE_I"));
            }
            OiscuDebug.log("fatal exception loading install phase 1");
        }
        catch (Exception e) {
            // This handler shows the exception message without the m_sErr prefix that the other
            // handlers add.
            m_iTextInstallPhaseILoaded = -1;
            m_bInstallPhaseILoaded = true;
            if (m_oInstallPhaseI != null) {
                m_oInstallPhaseI.removeAllBlocks();
            }
            m_oInstallPhaseI = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(e.getMessage());
            }
            OiscuDebug.log("exception loading install phase 1" +
                           e.getMessage());
        } finally {
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IP1, OiscuTimeLogger.STOP);
        }
    }

    /**
     * Set the Link Phase flow of the component
     *
     * @param oLinkPhase
     *            The OiscuFlow LinkPhase to set
     */
    public void setLinkPhase(OiscuFlow oLinkPhase) {
        // Same contract as setDialogs, for the link phase. The text state is left as it is.
        m_oLinkPhase = oLinkPhase;
        m_bLinkPhaseLoaded = true;

        try {
            m_oComponent.getComponentChangeManager()
                    .registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
    }

    /**
     * Get the Link Phase flow of the component
     *
     * @return The OiscuFlow LinkPhase object
     */
    public OiscuFlow getLinkPhase() {
        // Loads on first use. For components that are not a Unix group, the first call already
        // leaves the phase counted as loaded.
        if (!isLinkPhaseLoaded()) {
            loadLinkPhase();
        }
        return m_oLinkPhase;
    }
    
    /**
     * Loads the link phase. A component that is not a Unix group gets an empty flow marked loaded
     * without reading anything. A Unix-group component parses the .lkp file under LINK_PHASE, with
     * blocks stamped with phase 2, or reads its serialized flow. Failures are handled as in the
     * other load methods.
     */
    public void loadLinkPhase() {
        OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_LKP, OiscuTimeLogger.START);
        boolean bRegisterObs = false;
        // Example: a text unit that is not a Unix group ends with an empty flow, flag true and
        // state 1, so isLinkPhaseLoaded is true and getLinkPhase does not call back in.
        if (!m_oComponent.isUnixGroup()) {
            m_oLinkPhase = new OiscuFlow();
            m_bLinkPhaseLoaded = true;
            if(m_oComponent.isTextInstallUnit()){
                m_iTextLinkPhaseLoaded = 1;
            }
            return;
        }
        OiscpALTokenManager oTm = null;
        OiscuErrorLogger oLogger = OiscsInstallComponent.getErrorLogger();
        try {
            OiscuDebug.log("Loading LinkPhase......");

            if (m_oComponent.isTextInstallUnit() && m_iTextLinkPhaseLoaded == 0) {
                String sLoc = m_oComponent.getTextLocation() + ".lkp";
                if (oLogger != null &&
                    OiscxTextManager.checkForExistingFiles(10, m_oComponent.getTextLocation())) {
                    Object data[] = new Object[1];
                    data[0] = sLoc;
                    String sMsg =
                        MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_LOADING_LINK_PHASE"), data);
                    oLogger.displayProgressMessage(sMsg);
                }
                
                oTm = new OiscpALTokenManager(new OiscpCharCollector());
                m_oLinkPhase = new OiscuFlow();
                m_oLinkPhase = loadFlowFromText(oTm, "LINK_PHASE", sLoc);
                updateFlowObjectsWithPhase(m_oLinkPhase, this.LINK_PHASE);
                bRegisterObs = true;
                m_iTextLinkPhaseLoaded = 1;
            }
            else
                if (!m_oComponent.isTextInstallUnit() && !m_bLinkPhaseLoaded) {
                    // A binary Unix-group component reads its serialized link phase. A null result
                    // leaves the flag unset, so the next get tries again.
                    m_oLinkPhase =
                        (OiscuFlow)OiscsComponentFileManager.loadObject(m_oComponent,
                                                                        m_oComponent.getBinaryLocation(),
                                                                        9);
                }

            if (m_oLinkPhase != null) {
                //possible null here if component phase is empty
                updateFlow(m_oLinkPhase, true, true);
                m_bLinkPhaseLoaded = true;
                OiscuDebug.log("LinkPhase loaded.");
            }
            if (bRegisterObs) {
                registerObservers(m_oLinkPhase, true);
            }
        }
        catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            m_iTextLinkPhaseLoaded = -1;
            m_bLinkPhaseLoaded = true;
            if (m_oLinkPhase != null) {
                m_oLinkPhase.removeAllBlocks();
            }
            m_oLinkPhase = new OiscuFlow();
            if (oLogger != null) {
                Object[] oArgs = {Integer.toString(oTm.getLineNumber())};
                String sMsg =
                      MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_LOADING_LINK_PHASE"),
                                           oArgs);
                oLogger.displayProgressMessage(m_sErr + sMsg);
            }
            OiscuDebug.log("fatal exception loading LinkPhase ");
        }
        catch (OiscuFatalException e) {
            m_iTextLinkPhaseLoaded = -1;
            m_bLinkPhaseLoaded = true;
            if (m_oLinkPhase != null) {
                m_oLinkPhase.removeAllBlocks();
            }
            m_oLinkPhase = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
                oLogger.displayProgressMessage(m_sErr +
                                               OisrbResourceLoader.getString("S_FATAL_ERROR_LOADING_LINK_PHASE"));
            }
            OiscuDebug.log("fatal exception loading link phase ");
        }
        catch (Exception e) {
            m_iTextLinkPhaseLoaded = -1;
            m_bLinkPhaseLoaded = true;
            if (m_oLinkPhase != null) {
                m_oLinkPhase.removeAllBlocks();
            }
            m_oLinkPhase = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
            }
            OiscuDebug.log("exception loading link phase " + e.getMessage());
        } finally {
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_LKP, OiscuTimeLogger.STOP);
        }
    }

    /**
     * Set the Installation Phase 2 flow of the component
     *
     * @param oPhaseII
     *            The OiscuFlow InstallPhase II to set
     */
    public void setInstallPhaseII(OiscuFlow oPhaseII) {
        // Same contract as setDialogs, for installation phase II.
        m_oInstallPhaseII = oPhaseII;
        m_bInstallPhaseIILoaded = true;
        try {
            m_oComponent.getComponentChangeManager()
                    .registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
    }

    /**
     * Get the Installation Phase 2 flow
     *
     * @return The OiscuFlow InstallPhaseII object
     */
    public OiscuFlow getInstallPhaseII() {
        // Loads on first use, with the same retry pattern after a failed parse as the other
        // phases.
        if (!isInstallPhaseIILoaded()) {
            loadInstallPhaseII();
        }
        return m_oInstallPhaseII;
    }
    
    /**
     * Installation phase II counterpart of loadInstallPhaseI. Text comes from the .ip2 file under
     * INSTALLATION_PHASE_2 and blocks are stamped with phase 3.
     */
    public void loadInstallPhaseII() {
        boolean bRegisterObs = false;
        OiscpALTokenManager oTm = null;
        OiscuErrorLogger oLogger = OiscsInstallComponent.getErrorLogger();
        // Here the start timing entry is written before the try, and the finally block still
        // writes the matching stop entry.
        OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IP2, OiscuTimeLogger.START);
        try {
            OiscuDebug.log("Loading InstallPhaseII......");

            if (m_oComponent.isTextInstallUnit() && m_iTextInstallPhaseIILoaded == 0) {
                OiscuDebug.log("Loading InstallPhaseII...... Loading from text");
                String sLoc = m_oComponent.getTextLocation() + ".ip2";      
                if (oLogger != null &&
                    OiscxTextManager.checkForExistingFiles(9, m_oComponent.getTextLocation())) {
                    Object data[] = new Object[1];
                    data[0] = sLoc;
                    String sMsg =
                        MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_LOADING_INSTALL_PHASE_II"), data);
                    oLogger.displayProgressMessage(sMsg);
                }
                oTm = new OiscpALTokenManager(new OiscpCharCollector());
                m_oInstallPhaseII = new OiscuFlow();
                m_oInstallPhaseII = loadFlowFromText(oTm, "INSTALLATION_PHASE_2", sLoc);
                updateFlowObjectsWithPhase(m_oInstallPhaseII, this.INSTALLATION_PHASE_2);
                bRegisterObs = true;
                m_iTextInstallPhaseIILoaded = 1;
            }
            else 
            if (!m_oComponent.isTextInstallUnit() && !m_bInstallPhaseIILoaded) {
                m_oInstallPhaseII =
                    (OiscuFlow)OiscsComponentFileManager.loadObject(m_oComponent, m_oComponent.getBinaryLocation(),
                                                                    10);
            }

            if (m_oInstallPhaseII != null) {
                updateFlow(m_oInstallPhaseII, true, true);
                m_bInstallPhaseIILoaded = true;
                OiscuDebug.log("InstallPhaseII  loaded");
            }
            if (bRegisterObs) {
                registerObservers(m_oInstallPhaseII, true);
            }
        }
        catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            // A lexical error marks the phase failed and loaded and reports the tokenizer's line
            // number. As in the other phases, the retry in getInstallPhaseII then returns the
            // empty flow.
            m_iTextInstallPhaseIILoaded = -1;
            m_bInstallPhaseIILoaded = true;
            if (m_oInstallPhaseII != null) {
                m_oInstallPhaseII.removeAllBlocks();
            }
            m_oInstallPhaseII = new OiscuFlow();
            if (oLogger != null) {
                Object[] oArgs = {Integer.toString(oTm.getLineNumber())};
                String sMsg =
                      MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_LOADING_INSTALL_PHASE_II"),
                                           oArgs);
                oLogger.displayProgressMessage(m_sErr + sMsg);
            }
            OiscuDebug.log("fatal exception loading dialogs phase ");
        }
        catch (OiscuFatalException e) {
            // Fatal errors print the exception text and then the phase-specific fatal message.
            m_iTextInstallPhaseIILoaded = -1;
            m_bInstallPhaseIILoaded = true;
            if (m_oInstallPhaseII != null) {
                m_oInstallPhaseII.removeAllBlocks();
            }
            m_oInstallPhaseII = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
                oLogger.displayProgressMessage(m_sErr +
                                               OisrbResourceLoader.getString("S_FATAL_ERROR_LOADING_INSTALL_PHASE_II"));
            }
            OiscuDebug.log("fatal exception loading install phase 2");
        }
        catch (Exception e) {
            // Any other exception gets the same cleanup with one prefixed logger line.
            m_iTextInstallPhaseIILoaded = -1;
            m_bInstallPhaseIILoaded = true;
            if (m_oInstallPhaseII != null) {
                m_oInstallPhaseII.removeAllBlocks();
            }
            m_oInstallPhaseII = new OiscuFlow();
            if (oLogger != null) {
                oLogger.displayProgressMessage(m_sErr + e.getMessage());
            }
            OiscuDebug.log("exception loading install phase 2" +
                           e.getMessage());
        } finally {
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.LOAD_IP2, OiscuTimeLogger.STOP);
        }
    }

    /**
     * Is a phase loaded.
     *
     * @param iPhase
     *            The phase for which installed status is required
     * @return <CODE>true</CODE> if the phase is intialized,
     *         <CODE>false</CODE> otherwise
     */
    public boolean isPhaseLoaded(int iPhase) {
        // Maps a phase constant to its loaded check; for example 2 returns isLinkPhaseLoaded().
        switch (iPhase) {
        case INTERVIEW_PHASE:
            return isDialogsLoaded();
        case INSTALLATION_PHASE_1:
            return isInstallPhaseILoaded();
        case LINK_PHASE:
            return isLinkPhaseLoaded();
        case INSTALLATION_PHASE_2:
            return isInstallPhaseIILoaded();
        default:
            // An unknown phase logs, prints a stack trace showing the caller, and answers false
            // rather than throwing.
            OiscuDebug.log("Invalid phase " + iPhase);
            new Throwable().printStackTrace();
            return false;
        }
    }

    /**
     * Is the dialogs part of the component initialized.
     *
     * @return <CODE>true</CODE> if the dialogs are intialized,
     *         <CODE>false</CODE> otherwise
     */
    public boolean isDialogsLoaded() {

        // Binary units rely on the boolean alone. Text units need both state 1 and the flag, so a
        // failed parse (state -1, flag true) and a setter call before any parse (state 0, flag
        // true) both read as not loaded.
        if (!m_oComponent.isTextInstallUnit()) {
            return m_bDialogsLoaded;
        }
        else if (m_iTextDialogsLoaded == 1 &&
                 m_bDialogsLoaded) {
            return true;
        }
        return false;
    }

    /**
     * Has loading the text dialogs of the component failed.
     *
     * @return <CODE>true</CODE> if error has occurred else
     *         <CODE>false</CODE>
     */
    public boolean isErrorInDialogs() {
        // Binary units never report an error here. A text unit reports one only when its state is
        // -1, which in this class is set only in loadDialogs' catch blocks.
        if (!m_oComponent.isTextInstallUnit()) {
            return false;
        }
        if (m_iTextDialogsLoaded == -1) {
            return true;
        }
        return false;
    }

    /**
     * Is the Installation phase 1 part of the component initialized.
     *
     * @return <CODE>true</CODE> if the installphase1 is intialized,
     *         <CODE>false</CODE> otherwise
     */
    public boolean isInstallPhaseILoaded() {
        // Same rule as isDialogsLoaded, applied to installation phase I.
        if (!m_oComponent.isTextInstallUnit()) {
            return m_bInstallPhaseILoaded;
        }
        else if (m_iTextInstallPhaseILoaded == 1 &&
                 m_bInstallPhaseILoaded) {
            return true;
        }
        return false;
    }

    /**
     * Is Text loading for Installation Phase I error ?
     *
     * @return <CODE>true</CODE> if error has occurred else
     *         <CODE>false</CODE>
     */
    public boolean isErrorInInstallPhaseI() {
        if (!m_oComponent.isTextInstallUnit()) {
            return false;
        }

        if (m_iTextInstallPhaseILoaded == -1) {
            return true;
        }
        return false;
    }

    /**
     * Is the Link Phase part of the component initialized.
     *
     * @return <CODE>true</CODE> if the LinkPhase is intialized,
     *         <CODE>false</CODE> otherwise
     */
    public boolean isLinkPhaseLoaded() {
        // Same rule as isDialogsLoaded. The early return in loadLinkPhase sets state 1, so such
        // components count as loaded.
        if (!m_oComponent.isTextInstallUnit()) {
            return m_bLinkPhaseLoaded;
        }
        else
            if (m_iTextLinkPhaseLoaded == 1 &&
                m_bLinkPhaseLoaded) {
                return true;
            }

        return false;
    }

    /**
     * Is Text loading for Link Phase error ?
     *
     * @return <CODE>true</CODE> if error has occurred else
     *         <CODE>false</CODE>
     */
    public boolean isErrorInLinkPhase() {
        // True only for a text unit whose link phase parse failed.
        if (!m_oComponent.isTextInstallUnit()) {
            return false;
        }

        if (m_iTextLinkPhaseLoaded == -1) {
            return true;
        }
        return false;
    }

    /**
     * Is the Installation phase 2 part of the component initialized.
     *
     * @return <CODE>true</CODE> if the installphase2 is intialized,
     *         <CODE>false</CODE> otherwise
     */
    public boolean isInstallPhaseIILoaded() {
        // Same rule as isDialogsLoaded, applied to installation phase II.
        if (!m_oComponent.isTextInstallUnit()) {
            return m_bInstallPhaseIILoaded;
        }
        else if (m_iTextInstallPhaseIILoaded == 1 &&
                 m_bInstallPhaseIILoaded) {
            return true;
        }
        return false;
    }

    /**
     * Is Text loading for Installation Phase II error ?
     *
     * @return <CODE>true</CODE> if error has occurred else
     *         <CODE>false</CODE>
     */
    public boolean isErrorInInstallPhaseII() {
        // True only for a text unit whose installation phase II parse failed.
        if (!m_oComponent.isTextInstallUnit()) {
            return false;
        }

        if (m_iTextInstallPhaseIILoaded == -1) {
            return true;
        }
        return false;
    }

    /**
     * Sets the loaded flags of all phase flows.
     *
     * @param bLoaded
     *            true if all these objects are being marked as loaded.
     */
    @Override
    public void setAllObjectsLoaded(boolean bLoaded) {
        // Only the four boolean flags change and the text states stay as they are, so for a text
        // install unit this alone does not make the getters skip loading.
        m_bDialogsLoaded = bLoaded;
        m_bInstallPhaseILoaded = bLoaded;
        m_bInstallPhaseIILoaded = bLoaded;
        m_bLinkPhaseLoaded = bLoaded;
    }

    /**
     * Builds iterators over the phases to search for a block type code. 2 gives only the interview
     * phase. 1 gives installation phase I, link and installation phase II in that order. Any other
     * value gives all four, indexed by the phase constants. Each phase is fetched through its
     * getter, so this can load flows.
     */
    private OiscuIterator[] getFlowIterator(int iType) {
        OiscuIterator[] iterActions = new OiscuIterator[4];
        if (iType == 2) {
            return (new OiscuIterator[] { new OiscuIterator(getDialogs()) });
        }
        else
            if (iType == 1) {
                iterActions = new OiscuIterator[3];
                iterActions[0] =
                        new OiscuIterator(getInstallPhaseI());
                iterActions[1] = new OiscuIterator(getLinkPhase());
                iterActions[2] =
                        new OiscuIterator(getInstallPhaseII());
            }
            else {
                iterActions = new OiscuIterator[INSTALLATION_PHASE_2 + 1];
                iterActions[INTERVIEW_PHASE] = new OiscuIterator(getDialogs());
                iterActions[INSTALLATION_PHASE_1] =
                        new OiscuIterator(getInstallPhaseI());
                iterActions[LINK_PHASE] = new OiscuIterator(getLinkPhase());
                iterActions[INSTALLATION_PHASE_2] =
                        new OiscuIterator(getInstallPhaseII());
            }
        return iterActions;
    }

    /**
     * Loads the link phase if needed and reports whether a named block of type iType exists there.
     * Because nameExists renames unnamed matching blocks, this check can change block names and
     * text.
     */
    public boolean isObjectPresentInLinkPhase(String sName, int iType) {
        OiscuFlow linkFlow = getLinkPhase();
        if (nameExists(linkFlow, sName, iType) != -1) {
            return true;
        }
        return false;
    }
    
    /**
     * Get the phase in which the block first appears
     * @param sName
     *         name of the block
     * @return int
     *         Return phase ID, -1 if not found
     */
    public int getPhaseOfObject(String sName){
        // The name-to-phase table is built once from the phase fields as they stand. Only
        // offloadObjects discards it, so blocks added or phases loaded later are not seen.
        if(m_oBlocksPhasesHashTable == null){
            m_oBlocksPhasesHashTable = new Hashtable();
            OiscuFlow[] flowSections = {m_oInterviewPhase, m_oInstallPhaseI, m_oLinkPhase, m_oInstallPhaseII};
            for (int i=0 ; i < flowSections.length; i++)
            {
               if (flowSections [i] != null) {
                 OiscuIterator iter = new OiscuIterator (flowSections [i]);
                    for (OiscfIBlock nextBlock = iter.getFirstBlock() ; nextBlock != null; nextBlock = iter.getNextBlock())
                     {
                       String sBlockName = nextBlock.getBlockName();
                       // Phases are scanned in order 0 to 3 and put replaces earlier entries, so a
                       // name in several phases maps to the last one. For example, a block named
                       // in both the interview and link phases gives 2.
                       m_oBlocksPhasesHashTable.put (sBlockName, new Integer(i));
                     }
                   }
                  }
        }       
        // The lookup is case-sensitive, and an unknown name gives -1.
        Object oPhase = m_oBlocksPhasesHashTable.get(sName);
        if( oPhase != null)
            return ((Integer)oPhase).intValue();
        return -1;
    }

    /**
     * Returns the first block of the mapped type whose name equals sName, ignoring case, or null.
     * The item type picks both block type and phases: 3 becomes 1 (actions, searched in
     * installation I, link and installation II); 4 becomes 2 (dialogs, interview only); 6 becomes
     * 0 and 14 becomes 5 (conditions and calculations, all four phases); anything else becomes 9,
     * searched in all four.
     */
    public Object getFlowItem(int itemType, String sName) {
        OiscuIterator[] iterActions = null;
        int iType;
        switch (itemType) {
        case 3:
            iType = 1;
            break;
        case 4:
            iType = 2;
            break;
        case 6:
            iType = 0;
            break;
        case 14:
            iType = 5;
            break;
        default:
            iType = 9;
        }
        iterActions = getFlowIterator(iType);
        if (iterActions != null) {
            for (int i = 0; i < iterActions.length; i++) {
                OiscfIBlock nextBlock = iterActions[i].getFirstBlock();
                while (nextBlock != null) {
                    if (nextBlock.getBlockType() == iType &&
                        nextBlock.getBlockName().equalsIgnoreCase(sName)) {
                        return nextBlock;
                    }
                    nextBlock = iterActions[i].getNextBlock();
                }
            }
        }

        return null;
    }

    /**
     * Deletes an action from the installation phases and the link phase.
     *
     * @param action
     *            The action to delete.
     */
    public void deleteAction(OiscfActionWrapper action)
            throws OiscuNoSuchObjectException, OiscuTextException {
        // Uses the phase fields directly rather than the getters, so it works on what is currently
        // loaded in installation I, link and installation II.
        OiscfIBlock nextBlock;
        OiscuIterator[] iterActions = new OiscuIterator[3];
        iterActions[0] = new OiscuIterator(m_oInstallPhaseI);
        iterActions[1] = new OiscuIterator(m_oLinkPhase);
        iterActions[2] = new OiscuIterator(m_oInstallPhaseII);
        OiscuFlow[] flowSections =
            { m_oInstallPhaseI, m_oLinkPhase, m_oInstallPhaseII };

        for (int i = 0; i < iterActions.length; i++) {
            nextBlock = iterActions[i].getFirstBlock();

            // Matches are collected during the walk and removed only afterwards, so a flow is not
            // changed while its iterator is walking it.
            Vector actionsToRem = new Vector();
            if (nextBlock != null) {
                do {
                    if (nextBlock instanceof OiscfActionWrapper) {
                        if (action.equals(((OiscfActionWrapper)nextBlock))) {
                            actionsToRem.addElement(action);
                        }
                    }

                    nextBlock = iterActions[i].getNextBlock();
                }
                while (nextBlock != null);

                for (int j = 0; j < actionsToRem.size(); j++) {
                    OiscfActionWrapper actionToDelete =
                            (OiscfActionWrapper)actionsToRem.elementAt(j);

                    // Each removed action is cleaned up, and then the component is unregistered as
                    // its observer.
                    flowSections[i].removeBlock(actionToDelete);
                    actionToDelete.cleanup();
                    actionToDelete.registerObserver(m_oComponent, false);
                }
            }
        }

    }

    /**
     * Deletes a copy action associated with the filegroup/section in all flow
     * sections
     *
     * @param actionName
     *            The name of copy action to delete.
     * @param grName
     *            The name of filegroup/section.
     */
    public void deleteCopyGroupAction(String actionName, String grName)
            throws OiscuNoSuchObjectException, OiscuTextException {
        // Only an exact match with the S_ACATALOG_ACTION_NAME1 resource text selects the
        // file-group variant; any other action name is treated as a section action.
        boolean bFileGroup =
                actionName.equals(OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1")) ? true
                        : false;
        String[] actions = new String[1];
        actions[0] = actionName;
        deleteCopyGroupAction(actions, grName, bFileGroup);
    }

    /**
     * Deletes a copy action associated with the filegroup/section in all flow
     * sections
     *
     * @param actionNames
     *            The array names of copy actions to delete.
     * @param grName
     *            The name of filegroup/section.
     * @param bFileGroup
     *            true if actions deleted because of file group, false if
     *            because of section.
     */
    public void deleteCopyGroupAction(String[] actionNames, String grName,
            boolean bFileGroup) throws OiscuNoSuchObjectException,
            OiscuTextException {

        // Loads the three non-interview phases through their getters. In each phase it collects
        // the actions whose name is in actionNames and whose group argument converts to grName;
        // bFileGroup chooses between the file-group and section arguments. Collected actions are
        // removed, cleaned up and unregistered after the walk.
        OiscuIterator[] iterActions = new OiscuIterator[3];

        OiscuFlow oInstallPhaseI = getInstallPhaseI();
        OiscuFlow oLinkPhase = getLinkPhase();
        OiscuFlow oInstallPhaseII = getInstallPhaseII();

        iterActions[0] = new OiscuIterator(oInstallPhaseI);
        iterActions[1] = new OiscuIterator(oLinkPhase);
        iterActions[2] = new OiscuIterator(oInstallPhaseII);

        OiscuFlow[] flowSections =
            { oInstallPhaseI, oLinkPhase, oInstallPhaseII };

        boolean bErrorEncountered = false;
        boolean bFoundCopyGroupAction = false;
        for (int i = 0; i < iterActions.length; i++) {
            OiscfIBlock nextBlock = iterActions[i].getFirstBlock();

            Vector actionsToRem = new Vector();
            if (nextBlock != null) {
                do {
                    if ((nextBlock instanceof OiscfActionWrapper)) {
                        OiscfActionWrapper copyGrAction =
                                (OiscfActionWrapper)nextBlock;

                        // Actions without a name, or that fail isValid, are not compared; they
                        // only mark that an error was met.
                        if ((copyGrAction.getActionName() == null)) {
                            bErrorEncountered = true;
                        }
                        else
                        if ((copyGrAction.isValid() == false)) {
                            bErrorEncountered |= true;
                        }
                        else
                            if (isCopyActionPresentInSet(copyGrAction.getActionName(),
                                                         actionNames)) {

                                Object groupname = null;
                                if (bFileGroup) {
                                    groupname =
                                            copyGrAction.getProperty(OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1")).getValue();
                                }
                                else {
                                    groupname =
                                            copyGrAction.getProperty(OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME2")).getValue();
                                }

                                // Only an expression value is converted to a group name and
                                // compared exactly with grName; any other value type is passed
                                // over.
                                if ((groupname != null) &&
                                    (groupname instanceof OiscuExpression)) {
                                    String grp =
                                            OiscfActionWrapper.convertExpToFileGroup((OiscuExpression)groupname);
                                    if (grp.equals(grName)) {
                                        actionsToRem.addElement(copyGrAction);
                                        bFoundCopyGroupAction = true;
                                    }
                                }
                            }
                    }
                    nextBlock = iterActions[i].getNextBlock();
                }
                while (nextBlock != null);

                for (int j = 0; j < actionsToRem.size(); j++) {
                    OiscfActionWrapper copyGrAction =
                            (OiscfActionWrapper)actionsToRem.elementAt(j);

                    flowSections[i].removeBlock(copyGrAction);
                    copyGrAction.cleanup();
                    copyGrAction.registerObserver(m_oComponent, false);
                }
            }
        }

        // if we managed to delete the copyGroup action in at least one block,
        // dont complain.
        if ((bFoundCopyGroupAction == false) && (bErrorEncountered == true)) {
            // Thrown only when nothing was removed and at least one unnamed or invalid action was
            // met. For example, when no action matches and all actions are valid, the call returns
            // quietly.
            throw new OiscuNoSuchObjectException("S_FILEGROUP_ACTION_NOTFOUND",
                                                 null, null);
        }

    }

    private boolean isCopyActionPresentInSet(String currentAction,
            String[] actions) {

        boolean bActionPresent = false;
        // Case-insensitive membership test that stops at the first hit; an empty array gives
        // false.
        for (int i = 0; i < actions.length; i++) {
            if (currentAction.equalsIgnoreCase(actions[i])) {
                bActionPresent = true;
                break;
            }
        }
        return bActionPresent;
    }

    /**
     * Finds if a block name exists in the flow or not. A matching block
     * without a specified name is given a default name instead.
     */
    public static int nameExists(OiscuFlow oFlow, String sName, int iType) {
        // Returns the ID of the first block of type iType whose name equals sName, ignoring case,
        // and whose name was given explicitly. A matching block of type 1, 0, 5, 13 or 2 without
        // an explicit name is renamed to a default name and its text rebuilt, and the search goes
        // on. Other types never match, and a null flow or no hit gives -1.
        if (oFlow == null) {
            return -1;
        }
        OiscuIterator iter = new OiscuIterator(oFlow);
        for (OiscfIBlock nextBlock = iter.getFirstBlock(); nextBlock != null;
             nextBlock = iter.getNextBlock()) {
            if (nextBlock.getBlockType() == iType &&
                nextBlock.getBlockName().equalsIgnoreCase(sName)) {
                switch (iType) {
                case 1: {
                    OiscfActionWrapper oaw = (OiscfActionWrapper)nextBlock;
                    if (!oaw.isActionNameSpecified()) {
                        // The default name comes from a fresh manager with no phase flows of its
                        // own, so oFlow is the only flow holding names it can check against.
                        oaw.setBlockName(new OiscsFlowManager().getDefaultName("",
                                                                               oFlow),
                                         false);
                        // The block text is regenerated from the block, so the new name also
                        // appears in the text that generateText writes.
                        OiscpTokenizer t = new OiscpTokenizer();
                        oaw.setTextData(t.getEditableString(oaw));
                    }
                    else {
                        return nextBlock.getID();
                    }
                    break;
                }
                case 0: {
                    OiscfConditionWrapper ocw =
                            (OiscfConditionWrapper)nextBlock;
                    if (!ocw.isCondNameSpecified()) {
                        ocw.setBlockName(new OiscsFlowManager().getDefaultName("",
                                                                               oFlow),
                                         false);
                        OiscpTokenizer t = new OiscpTokenizer();
                        ocw.setTextData(t.getEditableString(ocw));
                    }
                    else {
                        return nextBlock.getID();
                    }
                    break;
                }
                case 5: {
                    OiscfCalculation calc = (OiscfCalculation)nextBlock;
                    if (!calc.isCodeNameSpecified()) {
                        calc.setBlockName(new OiscsFlowManager().getDefaultName("",
                                                                                oFlow),
                                          false);
                        OiscpTokenizer t = new OiscpTokenizer();
                        calc.setTextData(t.getEditableString(calc));
                    }
                    else {
                        return nextBlock.getID(); 
                    }
                    break;
                }
                case 13: {
                    OiscfCommentBlock cmt = (OiscfCommentBlock)nextBlock;
                    if (!cmt.isCommentNameSpecified()) {
                        cmt.setBlockName(new OiscsFlowManager().getDefaultName("",
                                                                               oFlow),
                                         false);
                        OiscpTokenizer t = new OiscpTokenizer();
                        cmt.setTextData(t.getEditableString(cmt));
                    }
                    else {
                        return nextBlock.getID(); 
                    }
                    break;
                }
                case 2: {
                    OiscfDialogWrapper odw = (OiscfDialogWrapper)nextBlock;
                    if (!odw.isDlgNameSpecified()) {
                        odw.setBlockName(new OiscsFlowManager().getDefaultName("",
                                                                               oFlow),
                                         false);
                        OiscpTokenizer t = new OiscpTokenizer();
                        odw.setTextData(t.getEditableString(odw));
                    }
                    else {
                        return nextBlock.getID(); 
                    }
                    break;
                }
                }

            }
        }
        return -1;
    }

    /**
     * Finds if a block name exists in any flow or not. A matching block
     * without a specified name is given a default name instead.
     */
    public int nameExists(String sName, int iType) {
        // Checks the phases in order interview, installation I, link, installation II and returns
        // the first ID found. Phases scanned before a hit may have unnamed matching blocks renamed
        // along the way.
        OiscuFlow[] flowSections =
            { m_oInterviewPhase, m_oInstallPhaseI, m_oLinkPhase,
              m_oInstallPhaseII };
        for (int i = 0; i < flowSections.length; i++) {
            int iBlkLoc = nameExists(flowSections[i], sName, iType);
            if (iBlkLoc != -1) {
                return iBlkLoc;
            }
        }
        return -1;
    }

    /**
     * Setup the back references for all loaded phase flow objects and blocks.
     */
    public void setupBackRefs() {
        // Only phases already loaded are touched; null fields are skipped and nothing is loaded.
        if (m_oInterviewPhase != null) {
            setBackRefsForFlow(m_oInterviewPhase);
        }
        if (m_oInstallPhaseI != null) {
            setBackRefsForFlow(m_oInstallPhaseI);
        }
        if (m_oLinkPhase != null) {
            setBackRefsForFlow(m_oLinkPhase);
        }
        if (m_oInstallPhaseII != null) {
            setBackRefsForFlow(m_oInstallPhaseII);
        }
    }

    /**
     * Set back references for this flow.
     */
    private void setBackRefsForFlow(OiscuFlow oFlow) {
        updateFlow(oFlow, true, false);
    }

    /**
     * Set the platform specific help files for each dialog block of the
     * interview phase
     */
    private void updateDialogHelp() {
        // For each dialog block of the interview phase, creates its help entity and looks up the
        // dialog's _Help entry in the component's text manager, a table from platform short names
        // to help files. Each short name is resolved to platform IDs, and the quote-stripped file
        // is set for each. Afterwards checkExtraHelpEntries reports help entries without a dialog.
        OiscuFlow oFlow = m_oInterviewPhase;
        OiscxTextManager otm = m_oComponent.getTextManager();
        if (oFlow != null) {
            OiscuIterator iterActions = new OiscuIterator(oFlow);
            OiscfIBlock nextBlock;
            nextBlock = iterActions.getFirstBlock();

            while (nextBlock != null) {
                if ((nextBlock instanceof OiscfDialogWrapper)) { // Dialog
                                                                    // block

                    OiscfDialogWrapper odw = (OiscfDialogWrapper)nextBlock;
                    odw.createDialogHelp();
                    String szDlgName = odw.getDialogName();
                    if (szDlgName != null) {
                        Hashtable hDlgHelp =
                                otm.getHelp(szDlgName + "_Help");
                        if (hDlgHelp != null) {
                            Enumeration eValues = hDlgHelp.elements();
                            Enumeration eValKeys = hDlgHelp.keys();
                            if (eValues != null && eValKeys != null) {

                                // Keys and values are walked side by side, one of each per pass.
                                while (eValues.hasMoreElements() &&
                                       eValKeys.hasMoreElements()) {
                                    String sPlat =
                                            (String)eValKeys.nextElement();
                                    Vector vPlats = null;
                                    int nSize = 0;
                                    try {
                                        vPlats =
                                                OiscuHelper.getPlatformsfromShortNames(sPlat,
                                                                                       m_oComponent);
                                        nSize = vPlats.size();
                                    }
                                    catch (OiscuTextException e) {
                                        // A failed platform lookup leaves nSize at 0, so that
                                        // entry sets no file. The value below is still read, which
                                        // keeps the two enumerations in step.
                                        OiscuDebug.log("Error while reading platform specific "+
                                                       "Help for Dialogs");
                                    }
                                    String szFile =
                                            (String)eValues.nextElement();
                                    szFile =
                                            OiscuHelper.stripQuotes(szFile);
                                    for (int i = 0; i < nSize; i++) {
                                        try {
                                            int platID =
                                                    ((Integer)vPlats.elementAt(i)).intValue();
                                            // A failure for one platform is logged, and the
                                            // remaining platforms still get the file.
                                            odw.setHelpFileFor(platID, szFile);
                                        }
                                        catch (OiscuTextException e) {
                                            OiscuDebug.log("Error while setting platform specific"+
                                                           " Help for Dialogs");
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                nextBlock = iterActions.getNextBlock();
            }
        }
        checkExtraHelpEntries();
    }
   
    /**
      * Check if there is an extra _Help entry present in the install component
      * If yes then check if there is a corresponding Dialog present in the interview flow
      * Display a warning message if there is no dialog corresponding to the _Help property
      */
    private void checkExtraHelpEntries(){
        // Skipped when the interview parse failed, since the dialogs to match against are missing
        // then.
        OiscuFlow oFlow = m_oInterviewPhase;
        OiscxTextManager otm = m_oComponent.getTextManager();
        
        Hashtable oHelp = null;
        if(isErrorInDialogs()){//help was not previously loaded properly -- no need to report any help problems
            return;
        }
        // Any failure to read the help table is swallowed and leaves oHelp null, so nothing is
        // reported.
        try{
            oHelp = otm.getHelp();
        }catch (OiscuFatalException e) {
        }catch (FileNotFoundException e) {
        }catch (OiscmAbortException e) {
        }catch (OiscuParseException e) {
        }catch (oracle.sysman.ois.oisc.oiscx.ParseException e) {
        }
        if (oFlow != null && oHelp != null) {
            Enumeration eValKeys = oHelp.keys();
            if (eValKeys != null && eValKeys.hasMoreElements()) {
                while (eValKeys.hasMoreElements()) {
                    String sHelpEntity = (String)eValKeys.nextElement();
                    // The comparison with the two component-level keys is exact and
                    // case-sensitive.
                    if (!sHelpEntity.equals("Component_Help") &&
                        !sHelpEntity.equals("InstallType_Help")) { //ignore single entities, not [Dialog]_Help
                            // The dialog name is the text before the last _Help, so Welcome_Help
                            // gives Welcome. A key that starts with _Help or does not contain it
                            // yields 0 or -1 here and is skipped.
                            int ipostFixIndex = sHelpEntity.lastIndexOf("_Help");
                            if (ipostFixIndex > 0) {
                                String sDlg = sHelpEntity.substring(0, ipostFixIndex);
                                OiscfIBlock oDialog = oFlow.getBlock(sDlg);
                               if(oDialog == null){
                                   Object[] asElems = {sHelpEntity, m_oComponent.getTextLocation() + ".prp"};
                                   // The warning names the help key and the component's .prp path.
                                   OiscxTextManager.logErr("S_TEXT_HELP_FOR_NO_DIALOG", asElems, 1, true);
                                }
                            }
                        }
                 }
             }
        }
    }
   

    /**
     * Updates the flow blocks with back references to the component.
     *
     * @param oFlow
     *            The flow on which the updates are to be done
     * @param bSetBackRefs
     *            if set to true then back references are set for flow blocks
     * @param bCompile
     *            not used
     */
    private void updateFlow(OiscuFlow oFlow, boolean bSetBackRefs,
                            boolean bCompile) {
        // When bSetBackRefs is true, sets the component back-reference on every dialog, comment,
        // action, calculation and condition block; other block kinds are passed over. With false,
        // the walk changes nothing.
        OiscuIterator iterActions = new OiscuIterator(oFlow);
        OiscfIBlock nextBlock = iterActions.getFirstBlock();
        while (nextBlock != null) {
            if ((nextBlock instanceof OiscfDialogWrapper)) { // Dialog block

                OiscfDialogWrapper odw = (OiscfDialogWrapper)nextBlock;
                if (bSetBackRefs) {
                    odw.setComponent(m_oComponent);
                }
            }
            else
                if ((nextBlock instanceof OiscfCommentBlock)) {
                    OiscfCommentBlock oComment =
                            (OiscfCommentBlock)nextBlock;

                    if (bSetBackRefs) {
                        oComment.setComponent(m_oComponent);
                    }
                }
                else if ((nextBlock instanceof OiscfActionWrapper)) {
                    OiscfActionWrapper oaw = (OiscfActionWrapper)nextBlock;
                    if (bSetBackRefs) {
                        oaw.setComponent(m_oComponent);
                    }                  
                }
                else if ((nextBlock instanceof OiscfCalculation)) {
                    OiscfCalculation oCalc =
                                            (OiscfCalculation)nextBlock;

                    if (bSetBackRefs) {
                        oCalc.setComponent(m_oComponent);
                    }
                }
                else
                    if ((nextBlock instanceof OiscfConditionWrapper)) { // Condition
                                                                            // block

                        OiscfConditionWrapper oCond =
                                (OiscfConditionWrapper)nextBlock;

                        if (bSetBackRefs) {
                            oCond.setComponent(m_oComponent);
                        }
                    }

            nextBlock = iterActions.getNextBlock();
        }
    }


    /**
     * Get the action library dependencies and count their references.
     *
     * @return Vector The referred action library ids.
     */
    private Vector getReferredActionLibs() {

        // Adds one reference under type 0 for each action library ID the component catalog
        // reports. updateLibReferences clears that table first, so each count ends at 1 when the
        // IDs are distinct.
        OiscfComponentCatalog occ =
                m_oComponent.getComponentCatalog();
        OiscuUniqueVector uvLibIDs = occ.getReferredActionLibIDs(); // getting
                                                                      // all
                                                                      // action
                                                                      // lib
                                                                      // ids in
                                                                      // Action
                                                                      // Catalog
        int iSize = uvLibIDs.size();

        for (int i = 0; i < iSize; i++) {
            addLibraryDepdendency((OiiiLibraryID)uvLibIDs.elementAt(i),
                                  0);
        }
        return uvLibIDs.toVector();

    }

    /**
     * Get the dialog library dependencies and count their references.
     *
     * @return Vector The referred dialog library ids.
     */
    private Vector getReferredDialogLibs() {
        OiscfComponentCatalog occ =
                m_oComponent.getComponentCatalog();
        // Same as the action variant, but the dialog library IDs are counted under type 2.
        OiscuUniqueVector uvLibIDs = occ.getReferredDialogLibIDs(); // getting
                                                                      // all
                                                                      // dialog
                                                                      // lib ids
                                                                      // in
                                                                      // Dialog
                                                                      // Catalog
        int iSize = uvLibIDs.size();

        for (int i = 0; i < iSize; i++) {
            addLibraryDepdendency((OiiiLibraryID)uvLibIDs.elementAt(i),
                                  2);
        }

        return uvLibIDs.toVector();
    }

    /**
     * Get the query library dependencies and count their references.
     *
     * @return Vector The referred query library ids.
     */
    private Vector getReferredQueryLibs() {
        OiscfComponentCatalog occ =
                m_oComponent.getComponentCatalog();
        // Same as the action variant, but the query library IDs are counted under type 1.
        OiscuUniqueVector uvLibIDs = occ.getReferredQueryLibIDs(); // getting
                                                                     // all
                                                                     // query
                                                                     // lib ids
                                                                     // in Query
                                                                     // Catalog
        int iSize = uvLibIDs.size();

        for (int i = 0; i < iSize; i++) {
            addLibraryDepdendency((OiiiLibraryID)uvLibIDs.elementAt(i),
                                  1);
        }
        return uvLibIDs.toVector();
    }


    /**
     * Replace old query library references with the new query library in the
     * given queries.
     *
     * @param oldLib
     *            The old library which has been upgraded
     * @param newLib
     *            The upgraded library
     * @param libsUsed
     *            The queries to modify with the new library
     */
    private void replaceQueryLibWith(OiiiLibraryID oldLib,
                                     OiiiLibraryID newLib, Vector libsUsed,
                                     Vector errorMsg) {
        // Points every query in libsUsed that uses oldLib at newLib instead. Null entries and
        // queries without a library are skipped. Errors from setLibraryID go into errorMsg as
        // message strings and the loop goes on, so errorMsg must not be null.
        if (libsUsed == null) {
            return;
        }

        for (int i = 0; i < libsUsed.size(); i++) {
            OiscfQueryWrapper oqw =
                    (OiscfQueryWrapper)libsUsed.elementAt(i);
            if (oqw == null || oqw.getLibraryID() == null) {
                continue;
            }

            try {
                if (oqw.getLibraryID().equals(oldLib)) {
                    oqw.setLibraryID(newLib, m_oComponent); // change the library id

                }
            }
            catch (OiscuCannotAddException e) {
                errorMsg.addElement(e.getMessage());
            }
            catch (OiscuNoSuchObjectException e) {
                errorMsg.addElement(e.getMessage());
            }
            catch (OiscuTextException e) {
                errorMsg.addElement(e.getMessage());
            }


        }
    }


    /**
     * Replace old query library references with the new query library in the
     * specified flow section
     *
     * @param oldLib
     *            The old library which has been upgraded
     * @param newLib
     *            The upgraded library
     * @param oFlow
     *            The flow section to modify with the new library
     */
    private void replaceQueryLibWith(OiiiLibraryID oldLib,
                                     OiiiLibraryID newLib, OiscuFlow oFlow,
                                     Vector errorMsg) {

        // Gathers the queries used by each dialog, action, calculation and condition block of
        // oFlow and passes them to the vector variant. Calculation and condition queries are
        // collected into fresh vectors; a null flow is ignored.
        if (oFlow == null) {
            return;
        }
        OiscuIterator oi = new OiscuIterator(oFlow);
        OiscfIBlock block = oi.getFirstBlock();
        while (block != null) {

            if (block.getBlockType ( ) == 2) {
                OiscfDialogWrapper oDlg =
                        (OiscfDialogWrapper)block;
                Vector vQueries = oDlg.getQueriesUsed();

                this.replaceQueryLibWith(oldLib, newLib, vQueries, errorMsg);
            }
            if (block.getBlockType ( ) == 1) {
                OiscfActionWrapper oAction =
                        (OiscfActionWrapper)block;
                Vector vQueries = oAction.getQueriesUsed();

                this.replaceQueryLibWith(oldLib, newLib, vQueries, errorMsg);
            }
            if (block.getBlockType ( ) == 5) {
                OiscfCalculation oCalculation =
                        (OiscfCalculation)block;
                Vector vQueries = new Vector(2, 2);
                oCalculation.getQueriesUsed(vQueries);

                this.replaceQueryLibWith(oldLib, newLib, vQueries, errorMsg);
            }
            if (block.getBlockType ( ) == 0) {
                OiscfConditionWrapper oCondition =
                        (OiscfConditionWrapper)block;
                Vector vQueries = new Vector(5, 5);
                oCondition.getCondition().getQueriesUsed(vQueries);

                this.replaceQueryLibWith(oldLib, newLib, vQueries, errorMsg);
            }
            block = oi.getNextBlock();
        }
    }

    /**
     * Replace all references to the old library with the new library in the
     * component catalog.
     *
     * @param oldLib
     *            The old library which has been upgraded
     * @param newLib
     *            The upgraded library
     */
    public void replaceLibWith(OiiiLibraryID oldLib, OiiiLibraryID newLib, int libType, Vector errorMsg) {

        // Equal IDs need no work. The upgrade flag is raised around the catalog call, so any phase
        // parsed from text meanwhile gets no message listener. The catalog does the replacing and
        // adds its errors to errorMsg.
        if (oldLib.equals(newLib)) {
            return;
        }
        m_bInLibUpgrade = true;
        OiscfComponentCatalog occ =
                m_oComponent.getComponentCatalog();
        occ.replaceLibWith(oldLib, newLib, libType, errorMsg);
        m_bInLibUpgrade = false;
    }
    
    /**
     * Replace all references to the old libraries with the new libraries in
     * the component catalog.
     *
     * @param libMap
     *            map contains the map of old Libraries as keys and 
     *            new libraries as values
     * @param libType - type of the libs. 
     *            
     */
     public void replaceLibWith(Hashtable libMap, int libType, Vector errorMsg) {

        // Same flag handling as the single-library variant, without the equality check; the
        // catalog takes the whole old-to-new map.
        m_bInLibUpgrade = true;
        OiscfComponentCatalog occ = m_oComponent.getComponentCatalog();
        occ.replaceLibWith(libMap , libType, errorMsg);
        m_bInLibUpgrade = false;
    }


    /**
     * Convert all flow items to text
     */
    public void convertAllFlowItemsToText(OiscsInstallComponent comp) {

        convertVariableItemsToText(comp);

        convertPhaseItemsToText(comp);

    }

    /**
     * Convert all variables items to text
     */
    public void convertVariableItemsToText(OiscsInstallComponent comp) {

        // Calls convertToText on every variable known to comp's identifier manager.
        OiscuUniqueVector vars = comp.getIdentifierManager().getAllVariables();
        int size = vars.size();
        for (int i = 0; i < size; i++) {
            OiscsVariable ov = (OiscsVariable)vars.elementAt(i);
            ov.convertToText(comp);
        }
    }

    /**
     * Convert all the flow items to text in each phase
     */
    public void convertPhaseItemsToText(OiscsInstallComponent comp) {

        OiscuFlow oFlow = comp.getFlowManager().getDialogs();
        if (oFlow != null) {
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                if (block.getBlockType() == 2) {
                    OiscfDialogWrapper oDlg =
                            (OiscfDialogWrapper)block;
                    if (oDlg != null) {
                        oDlg.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 5) {
                    OiscfCalculation oCalculation =
                            (OiscfCalculation)block;
                    if (oCalculation != null) {
                        oCalculation.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 0) {
                    OiscfConditionWrapper oCondition =
                            (OiscfConditionWrapper)block;
                    if (oCondition != null) {
                        oCondition.convertToText(comp);
                    }
                }
                block = oi.getNextBlock();
            }
        }
        oFlow = comp.getFlowManager().getInstallPhaseI();
        if (oFlow != null) {
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                if (block.getBlockType ( ) == 1) {
                    OiscfActionWrapper oAction =
                            (OiscfActionWrapper)block;
                    if (oAction != null) {
                        oAction.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 5) {
                    OiscfCalculation oCalculation =
                            (OiscfCalculation)block;
                    if (oCalculation != null) {
                        oCalculation.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 0) {
                    OiscfConditionWrapper oCondition =
                            (OiscfConditionWrapper)block;
                    if (oCondition != null) {
                        oCondition.convertToText(comp);
                    }
                }
                block = oi.getNextBlock();
            }
        }
        oFlow = comp.getFlowManager().getInstallPhaseII();
        if (oFlow != null) {
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                if (block.getBlockType ( ) == 1) {
                    OiscfActionWrapper oAction =
                            (OiscfActionWrapper)block;
                    if (oAction != null) {
                        oAction.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 5) {
                    OiscfCalculation oCalculation =
                            (OiscfCalculation)block;
                    if (oCalculation != null) {
                        oCalculation.convertToText(comp);
                    }
                }
                if (block.getBlockType ( ) == 0) {
                    OiscfConditionWrapper oCondition =
                            (OiscfConditionWrapper)block;
                    if (oCondition != null) {
                        oCondition.convertToText(comp);
                    }
                }
                block = oi.getNextBlock();
            }
        }
        // Only Unix-group components get a link phase with content from loadLinkPhase, so other
        // components skip it here.
        if (comp.isUnixGroup()) {
            oFlow = comp.getFlowManager().getLinkPhase();
            if (oFlow != null) {
                OiscuIterator oi = new OiscuIterator(oFlow);
                OiscfIBlock block = oi.getFirstBlock();
                while (block != null) {
                    if (block.getBlockType ( ) == 1) {
                        OiscfActionWrapper oAction =
                                (OiscfActionWrapper)block;
                        if (oAction != null) {
                            oAction.convertToText(comp);
                        }
                    }
                    if (block.getBlockType ( ) == 5) {
                        OiscfCalculation oCalculation =
                                (OiscfCalculation)block;
                        if (oCalculation != null) {
                            oCalculation.convertToText(comp);
                        }
                    }
                    if (block.getBlockType ( ) == 0) {
                        OiscfConditionWrapper oCondition =
                                (OiscfConditionWrapper)block;
                        if (oCondition != null) {
                            oCondition.convertToText(comp);
                        }
                    }
                    block = oi.getNextBlock();
                }
            }
        }
    }

    /**
     * Adds a new library dependency for a given location in the component. If a
     * dependency was previously added then only the reference count of this
     * dependency will be incremented
     */
    public void addLibraryDepdendency(OiiiLibraryID lib, int libType) {
        addLibraryDepdendency(lib, libType, 1);
    }

    /**
     * Adds a new library dependency for a given location in the component. If a
     * dependency was previously added then only the reference count of this
     * dependency will be incremented
     */
    public void addLibraryDepdendency(OiiiLibraryID lib, int libType, int count) {

        // A null library is ignored, and so is a type that OiiiLibType.validType rejects;
        // otherwise the type indexes the tables directly. An existing count grows by count, so 2
        // plus 3 gives 5.
        if (lib == null) {
            return;
        }

        if (OiiiLibType.validType(libType)) {

            Integer refCount = (Integer)m_oListOfLibsUsed[libType].get(lib);

            if (refCount == null) {
                refCount = new Integer(1);
            }
            else {
                refCount = new Integer(refCount.intValue() + count);
            }
            m_oListOfLibsUsed[libType].put(lib, refCount);

        }
    }


    /**
     * Removes a library dependency for a given location in the component. If a
     * dependency was previously added then only the reference count of this
     * dependency will be decremented. If dependency has been removed completely
     * then the library is removed from the table of used libraries.
     */
    public void removeLibraryDepdendency(OiiiLibraryID lib, int libType) {
        removeLibraryDepdendency(lib, libType, 1);
    }

    /**
     * Removes a library dependency for a given location in the component. If a
     * dependency was previously added then only the reference count of this
     * dependency will be decremented. If dependency has been removed completely
     * then the library is removed from the table of used libraries.
     */
    public void removeLibraryDepdendency(OiiiLibraryID lib, int libType,
                                         int count) {

        // An unknown library is ignored. When count reaches or exceeds the stored value the entry
        // is removed, otherwise it shrinks. Example: stored 3 with count 1 gives 2; stored 2 with
        // count 2 removes the library.
        if (OiiiLibType.validType(libType)) {


            Integer refCount = (Integer)m_oListOfLibsUsed[libType].get(lib);
            // this condition for safety
            if (refCount != null) {
                if (refCount.intValue() <= count) {

                    m_oListOfLibsUsed[libType].remove(lib);
                }
                else {
                    refCount =
                            new Integer(refCount.intValue() - count);
                    m_oListOfLibsUsed[libType].put(lib, refCount);
                }
            }
        }

    }


    /**
     * Get the used libraries of the given type for which the catalog holds
     * multiple libraries.
     *
     * @param libType The library type
     * @return Hashtable mapping each such library id to the libraries found
     */
    public Hashtable getMultiLibsAvailable(int libType) {

        // Recounts this type's libraries from the component catalog first, so earlier add and
        // remove calls do not affect the result. Each used library for which the global catalog
        // returns a non-empty vector is mapped to that trimmed vector; others are left out, so an
        // empty table means none were found.
        updateLibReferences(libType);

        //check for each library used if multiple libraries of that type
        //exist in the Catalog
        Hashtable oMultiLibsAvailableTable = new Hashtable(3);
        OiscfCatalog catalog = OiscfCatalog.getCatalog();

        if (OiiiLibType.validType(libType)) {
            Enumeration libs = m_oListOfLibsUsed[libType].keys();

            while (libs.hasMoreElements()) {

                OiiiLibraryID key = (OiiiLibraryID)libs.nextElement();

                Vector multiLibs = catalog.getMultipleLibs(key, libType);
                if (multiLibs.size()>0) {
                    multiLibs.trimToSize();
                    oMultiLibsAvailableTable.put(key, multiLibs);

                }

            }

        }

        return oMultiLibsAvailableTable;
    }

    /**
     * Upgrade all the libraries for this component to the highest compatible
     * version
     *
     * @return Hashtable A hashtable containing the libs that were upgraded
     */

    public Hashtable upgradeToHeighestVersionLibs(Vector[] errMsgList) {

        // For each type 0 to 2, rebuilds the counts and compares every used library with the
        // highest compatible ID in the global catalog. When they differ, references are replaced,
        // errors go to errMsgList at the type's index, and the old ID is mapped to the new one. So
        // errMsgList needs at least three vectors, and a library already at its highest ID is
        // absent.
        Hashtable oReplaceIDTable = new Hashtable(3);

        for (int libType = 0; libType < 3; libType++) {

            if (OiiiLibType.validType(libType)) {

                updateLibReferences(libType);

                OiscfCatalog catalog = OiscfCatalog.getCatalog();


                Enumeration libs = m_oListOfLibsUsed[libType].keys();

                while (libs.hasMoreElements()) {

                    OiiiLibraryID key = (OiiiLibraryID)libs.nextElement();

                    // get the id of the highest version of this library in the
                    // catalog of the same type of this key id (action, dialog or query)
                    OiiiLibraryID heightestID =
                            catalog.getHeighestCompatibleID(key, libType);

                    if (heightestID != null && !heightestID.equals(key)) {

                        replaceLibWith(key, heightestID, libType, errMsgList[libType]);
                        oReplaceIDTable.put(key, heightestID);
                    }
                }
            }
        }

        return oReplaceIDTable;
    }

    /**
     * Sets the library dependencies for this component for a given library
     * type, replacing the previous ones.
     */
    public void setLibraryDependencies(Vector libDeps, int libType) {
        // Invalid types are ignored. For a component that is not imported, getLibraryDependencies
        // recomputes all three lists, overwriting what is stored here.
        if (OiiiLibType.validType(libType)) {
            m_libDeps[libType] = libDeps;
        }
    }
    
    public Vector getLibraryDependencies(int libType){
        // Non-imported components recompute all three lists from the catalog first; imported ones
        // get what was last stored. libType is used as an index without a validity check.
        if (!m_oComponent.isImported()) {
            updateLibReferences();
        }
        
        return m_libDeps[libType];
    }

    /**
     * Get the library dependencies for this component.
     */
    public Vector[] getLibraryDependencies() {
        // Returns the array itself, so changes made by the caller show up in this manager.
        if (!m_oComponent.isImported()) {
            updateLibReferences();
        }

        return (m_libDeps);
    }


    /**
     * Update the referenced library ids of this Component.
     */
    private void updateLibReferences(int libType) {

        if (OiiiLibType.validType(libType)) {
            m_oListOfLibsUsed[libType].clear();
            // empty the table so that its has no ids. The getReferred...Libs methods will
            // insert all the library ids from the respective catalog
        }

        // m_libDeps is null after deserialization, since readObject rebuilds only the count
        // tables, so it is recreated before one slot is filled.
        if (this.m_libDeps == null) {
            m_libDeps = new Vector[3];
            for (int i = 0; i < 3; i++) {
                m_libDeps[i] = new Vector();
            }
        }

        // Slots follow the type: 0 actions, 1 queries, 2 dialogs. Other values change no list.
        switch (libType) {
        case 0:
            m_libDeps[0] = getReferredActionLibs();
            break;

        case 2:
            m_libDeps[2] = getReferredDialogLibs();
            break;

        case 1:
            m_libDeps[1] = getReferredQueryLibs();
            break;

        default:
        }

    }

    /**
     * Recomputes all three lists and their counts in one pass, in the order action, dialog, query.
     * The clearing comes first, so counts from earlier calls do not add up.
     */
    private void updateLibReferences() {

        if (this.m_libDeps == null) {
            m_libDeps = new Vector[3];
            for (int i = 0; i < 3; i++) {
                m_libDeps[i] = new Vector();
            }
        }

        for (int i = 0; i < 3; i++) {
            m_oListOfLibsUsed[i].clear();
            // empty the table so that its contains only one of each library id.
        }

        m_libDeps[0] = getReferredActionLibs();
        m_libDeps[2] = getReferredDialogLibs();
        m_libDeps[1] = getReferredQueryLibs();


    }


    /**
     * Performs verification of all phase flows of this Component.
     *
     * @param o
     *            not used
     * @param plats
     *            The platforms to verify for.
     * @param ml
     *            The object to which error messages will be relayed in case of
     *            verification errors.
     * @param aiFdbk
     *            The feedback array.
     * @param oThreadStatus
     *            The status of the verifying thread.
     */
    @Override
    public void verify(Object o, int[] plats, OiscgIMessageListener ml, int[] aiFdbk,
                       OiscmThreadStatus oThreadStatus) throws OiscmAbortException {

        // The platforms in plats are filtered against the component's own platforms before any
        // phase is verified.
        int[] platsToVerify =
                OiscuHelper.filterIntArr(plats, m_oComponent.getPlatforms());

        // The info line reads the phase field as it stands, before the getter below may load it. A
        // phase that is still null or empty therefore sends no info line but is still verified.
        sendVerifyFlowInformation("S_VERIFYING_INTERVIEW_PHASE",
                      m_oInterviewPhase, ml, aiFdbk);
        verifyFlow(getDialogs(), platsToVerify, 
        				ml, aiFdbk, oThreadStatus, 0);
        
        sendVerifyFlowInformation("S_VERIFYING_INSTALL_PHASE_I",
                      m_oInstallPhaseI, ml, aiFdbk);
        verifyFlow(getInstallPhaseI(), platsToVerify, 
        				ml, aiFdbk, oThreadStatus, 1);

        sendVerifyFlowInformation("S_VERIFYING_LINK_PHASE", m_oLinkPhase, ml,
                      aiFdbk);
        verifyFlow(getLinkPhase(), platsToVerify, 
        				ml, aiFdbk, oThreadStatus, 2);

        sendVerifyFlowInformation("S_VERIFYING_INSTALL_PHASE_II",
                      m_oInstallPhaseII, ml, aiFdbk);
        verifyFlow(getInstallPhaseII(), platsToVerify, 
        				ml, aiFdbk, oThreadStatus, 3);

    }

    /**
     * Sends one information entry naming the component under the given message key, only for a
     * non-null, non-empty flow.
     */
    private void sendVerifyFlowInformation(String sMessageID, OiscuFlow oFlow,
                                           OiscgIMessageListener ml, int[] aiFdbk) {
        if (oFlow != null && oFlow.size() > 0) {
            Object[] info = new Object[1];
            info[0] = m_oComponent.getName();
            String sInfo =
                    MessageFormat.format(OisrbResourceLoader.getString(sMessageID),
                                         info);
            OiscuErrorInformation oInfo;
            oInfo = new OiscuErrorInformation(m_oComponent,
                                              OiscuErrorInformation.INFORMATION,
                                              sInfo);
            OiscuHelper.logError(oInfo, ml, aiFdbk);
        }
    }
    
   /**
    * Reports a phase that failed to load as an error. sErrMsg is a resource key, here one of
    * asPhases, whose text is put into the fatal-error message.
    */
   private void sendVerifyFlowError(String sErrMsg, OiscgIMessageListener ml, int[] aiFdbk) {
        Object[] info = new Object[1];
        info[0] = OisrbResourceLoader.getString( sErrMsg );
        String sInfo =
                MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_FATAL_ERROR_OCCURRED_WITH_DEBUG"),
                                     info);
        OiscuErrorInformation oInfo;
        oInfo = new OiscuErrorInformation(m_oComponent,
                                          OiscuErrorInformation.ERROR,
                                          sInfo);
        OiscuHelper.logError(oInfo, ml, aiFdbk);
        }
    
    /**
     * Returns -1 when the given phase's text load failed and 0 otherwise; binary units and unknown
     * phase numbers always give 0.
     */
    public int checkErrorInFlow(int iPhase){ 
        boolean bError = false;
        switch (iPhase) {
        case 0:  // Check the interview phase section of the component
                if(isErrorInDialogs()){
                    bError = true;
                }
                break;
        case 1:  // Check the install phase i section of the component
                if(isErrorInInstallPhaseI()){
                    bError = true;
                }
                break;
        case 2:  // Check the Link Phase section of the component
                if(isErrorInLinkPhase()){
                    bError = true;
                }
                break;        
        case 3:  // Check the Install Phase ii section of the component
                if(isErrorInInstallPhaseII()){
                    bError = true;
                }
                break;
        default :
                break;
        
        }
        if(bError){
            return -1;
        }
        return 0;
    }

    /**
     * Verifies one phase after one check of the thread status. A phase whose parse failed is
     * reported as a single error and is not walked. Otherwise each verifiable block runs its own
     * verify. Along the way, conditions raise a nesting count and non-verifiable type 4 blocks
     * lower it, and each action is told whether it lies inside a condition.
     */
    private Vector verifyFlow(OiscuFlow oFlow, int[] plats,
                              OiscgIMessageListener oMessageListener, int[] aiNofunctionbs,
                              OiscmThreadStatus oThreadStatus, int iPhase)
            throws OiscmAbortException {
        Hashtable dialogNames=new Hashtable();
        Hashtable ActionNames=new Hashtable();
        Hashtable ConditionNames=new Hashtable();
        Hashtable CodeBlockNames=new Hashtable();

        oThreadStatus.canContinue();
        
        if(checkErrorInFlow(iPhase) == -1){     
            sendVerifyFlowError(asPhases[iPhase], oMessageListener, aiNofunctionbs); 
            return new Vector(); 
        }
        
        int iCondCount=0;
        Vector msg = new Vector();
        OiscuIterator oIter = new OiscuIterator(oFlow);
        
        for (OiscfIBlock first = oIter.getFirstBlock(); first != null;
             first = oIter.getNextBlock()) {
            if (first instanceof OiscsIVerifiable) {
                Object[] args=new Object[2];
                int iType=0;
                iType=first.getBlockType();
                switch(iType)
                {
                    case 0:
                    {
                        // Example: condition, action A, type 4 block, action B marks A as inside a
                        // conditional and B as outside. A type 4 block at count 0 leaves the count
                        // at 0.
                        iCondCount++;
                        // Names are keyed in lowercase, so Setup and SETUP count as the same
                        // display name within one phase and block kind.
                        if(!ConditionNames.containsKey(((OiscfIVisible)first).getDisplayName().toLowerCase()))
                        {
                            ConditionNames.put(((OiscfIVisible)first).getDisplayName().toLowerCase(),((OiscfIVisible)first).getDisplayName());
                        }
                        else
                        {
                            args[0] =OisrbResourceLoader.getString("S_CONDITION_BLOCK");
                            args[1] = ((OiscfIVisible)first).getDisplayName();
                        }
                    }
                    break;
                    case 1:
                    {
                        OiscfActionWrapper oAct= (OiscfActionWrapper)first; 
                        if(iCondCount>0)
                        {
                            oAct.setInsideConditional(true);
                        }
                        else
                        {
                            oAct.setInsideConditional(false);
                        }
                        if(!ActionNames.containsKey(((OiscfIVisible)first).getDisplayName().toLowerCase()))
                        {
                            ActionNames.put(((OiscfIVisible)first).getDisplayName().toLowerCase(),((OiscfIVisible)first).getDisplayName());
                        }
                        else
                        {
                            args[0] =OisrbResourceLoader.getString("S_ACTION_BLOCK");
                            args[1] = ((OiscfIVisible)first).getDisplayName();
                        }
                    }
                    break;
                    case 2:
                    {
                        if(!dialogNames.containsKey(((OiscfIVisible)first).getDisplayName().toLowerCase()))
                        {
                            dialogNames.put(((OiscfIVisible)first).getDisplayName().toLowerCase(),((OiscfIVisible)first).getDisplayName());
                        }
                        else
                        {
                            args[0] =OisrbResourceLoader.getString("S_DIALOG_BLOCK");
                            args[1] = ((OiscfIVisible)first).getDisplayName();
                        }
                    }
                    break;
                    case 5:
                    {
                        if(!CodeBlockNames.containsKey(((OiscfIVisible)first).getDisplayName().toLowerCase()))
                        {
                            CodeBlockNames.put(((OiscfIVisible)first).getDisplayName().toLowerCase(),((OiscfIVisible)first).getDisplayName());
                        }
                        else
                        {
                            args[0] =OisrbResourceLoader.getString("S_CALCULATION_BLOCK");
                            args[1] = ((OiscfIVisible)first).getDisplayName();
                        }
                    }
                    break;    
                }
                
                ((OiscsIVerifiable)first).verify(m_oComponent, plats, oMessageListener, aiNofunctionbs,
                                                 oThreadStatus);
                
                  
            }
            else
                if (first.getBlockType() == 4) {
                    // Only a positive count is lowered, so extra type 4 blocks cannot make the
                    // count negative.
                    if (iCondCount>0)
                    {
                        iCondCount--;               
                    }
                }

        }

        return msg;
    }


    /**
     * Change all flow IDs to new IDs.
     */
    public void changeAllFlowIDs() {
        m_nFlowIDRunningCount = 0;
        changeIDs(getDialogs());
        changeIDs(getInstallPhaseI());
        changeIDs(getLinkPhase());
        changeIDs(getInstallPhaseII());
    }


    /**
     * Change the IDs of the flow objects from the given flow so that their IDs
     * are unique.
     */
    private void changeIDs(OiscuFlow oFlow) {

        if (oFlow == null) {
            return;
        }
        OiscuIterator oIter = new OiscuIterator(oFlow);
        for (OiscfIBlock first = oIter.getFirstBlock(); first != null;
             first = oIter.getNextBlock()) {
            // The block gets the current counter value, and the counter then advances for the next
            // block or phase.
            first.setID(m_nFlowIDRunningCount++);
        }
    }


    /**
     * creates a copy of the current object.
     */
    @Override
    public OiscsICopiable createCopy(OiscsInstallComponent oComp,
                                     Vector vNameTables,
                                     Vector vMLs, OiscmThreadStatus oThreadStatus)
            throws OiscmAbortException {
        // The copy has no component and its load flags stay at their defaults. All four phase
        // fields must be non-null here, since each is copied through its own createCopy with the
        // given name tables, listeners and thread status.
        OiscsFlowManager oFMCopy = new OiscsFlowManager();
        oFMCopy.m_oInterviewPhase =
                (OiscuFlow)m_oInterviewPhase.createCopy(oComp, vNameTables,
                                                        vMLs, oThreadStatus);
        oFMCopy.m_oInstallPhaseI =
                (OiscuFlow)m_oInstallPhaseI.createCopy(oComp, vNameTables,
                                                       vMLs, oThreadStatus);
        oFMCopy.m_oLinkPhase =
                (OiscuFlow)m_oLinkPhase.createCopy(oComp, vNameTables, vMLs,
                                                   oThreadStatus);
        oFMCopy.m_oInstallPhaseII =
                (OiscuFlow)m_oInstallPhaseII.createCopy(oComp, vNameTables,
                                                        vMLs, oThreadStatus);
        return oFMCopy;
    }

    /**
     * Generate a default name which can be used which does not conflict with
     * any other name in the flow manager. This is required because all names
     * for flow blocks should be unique within a component.
     */
    public String getDefaultName(String prefix) {
        // A null or empty prefix becomes FLOW_OBJECT. Block names of all four phases are gathered
        // into one unique vector, OiscuHelper picks a suffix starting from 1, and the name is the
        // prefix followed by that number.
        long lSuffix = STARTSUFFIX;
        String sPrefix;

        if (prefix == null || prefix.equals("")) {
            sPrefix = new String(DEFAULT_NAME);
        }
        else {
            sPrefix = prefix;
        }

        OiscuUniqueVector list;
        list = new OiscuUniqueVector("java.lang.Object");

        list = getFlowNames(m_oInterviewPhase, list);
        list = getFlowNames(m_oInstallPhaseI, list);
        list = getFlowNames(m_oLinkPhase, list);
        list = getFlowNames(m_oInstallPhaseII, list);

        lSuffix = OiscuHelper.getDefaultSuffix(list, sPrefix, lSuffix);

        return new String(sPrefix + lSuffix);
    }

    /**
     * Appends every block name of the flow to list and returns the same vector. A name the vector
     * refuses raises OiscuCannotAddException, which is ignored so the walk goes on.
     */
    private OiscuUniqueVector getFlowNames(OiscuFlow flow,
                                           OiscuUniqueVector list) {
        OiscuIterator iter = new OiscuIterator(flow);

        for (OiscfIBlock oib = iter.getFirstBlock(); oib != null;
             oib = iter.getNextBlock()) {
            try {
                list.addElement(oib.getBlockName());
            }
            catch (OiscuCannotAddException e) {
            }
        }
        return list;
    }

    /**
     * Returns a default name for a new flow block.
     *
     * @param prefix
     *            The prefix for the name
     * @param oFlow
     *            The flow being currently modified for which the names need to
     *            be unique
     */
    public String getDefaultName(String prefix, OiscuFlow oFlow) {

        // The suffix is passed through the four phases and then oFlow, each helper call starting
        // from the previous suggestion. The final suffix has therefore been checked against all of
        // them, including a flow being edited that is not one of the stored phases.
        String sPrefix;

        if (prefix == null || prefix.equals("")) {
            sPrefix = new String(DEFAULT_NAME);
        }
        else {
            sPrefix = prefix;
        }

        long lSuffix;
        lSuffix = STARTSUFFIX; // initial suggested suffix
        lSuffix = OiscuHelper.getDefaultSuffix(m_oInterviewPhase, sPrefix,
                                               lSuffix);
        lSuffix = OiscuHelper.getDefaultSuffix(m_oInstallPhaseI, sPrefix,
                                               lSuffix);
        lSuffix = OiscuHelper.getDefaultSuffix(m_oLinkPhase, sPrefix, lSuffix);
        lSuffix = OiscuHelper.getDefaultSuffix(m_oInstallPhaseII, sPrefix,
                                               lSuffix);

        if (oFlow != null) {
            lSuffix =
                    OiscuHelper.getDefaultSuffix(oFlow, sPrefix, lSuffix);
        }

        return new String(sPrefix + lSuffix);
    }

    /**
     * set up all the observers for the flow blocks.
     *
     * @param bSetReset
     *            true if the objects must be set, false if must reset.
     */
    public void setupObservers(boolean bSetReset) {
        // Registers or unregisters the component on all four phases as they are currently held.
        // Null phases are skipped by registerObservers, and nothing is loaded.
        OiscuIterator[] iterActions = new OiscuIterator[4];
        iterActions[0] = new OiscuIterator(m_oInterviewPhase);
        iterActions[1] = new OiscuIterator(m_oInstallPhaseI);
        iterActions[2] = new OiscuIterator(m_oLinkPhase);
        iterActions[3] = new OiscuIterator(m_oInstallPhaseII);
        OiscuFlow[] flowSections = { m_oInterviewPhase, m_oInstallPhaseI, m_oLinkPhase, m_oInstallPhaseII };

        for (int i = 0; i < flowSections.length; i++) {
           registerObservers(flowSections [i], bSetReset);
         }
    }

    /**
     * Registers the component as observer of all observable blocks of the
     * flow.
     *
     * @param oFlow the flow for which the observers are to be reset
     */
    private void registerObservers(OiscuFlow oFlow, boolean bSetReset) {
       // Only blocks implementing OiscsIObserver take part. bSetReset true registers the component
       // and false removes it, as deleteAction does for removed actions.
       if (oFlow == null) {
         return;
       }
       OiscuIterator iter = new OiscuIterator (oFlow);
       for (OiscfIBlock nextBlock = iter.getFirstBlock () ;  nextBlock != null;
            nextBlock = iter.getNextBlock ())
          {
            if (nextBlock instanceof OiscsIObserver) {
               ((OiscsIObserver) nextBlock).registerObserver (m_oComponent, bSetReset);
             }
          }
    }

    /**
     * Generate the textual representation of the flow
     *
     * @param pw
     *            The stream writer to which textual presentation is to be
     *            streamed.
     * @param iProperty
     *            The property to be streamed.
     * @exception OiscuTextException
     *                If error occurred while generating the textual
     *                presentation.
     */
    @Override
    public void generateText(PrintWriter pw, int iProperty)
            throws OiscuTextException {
        // Delegates with no header, so no bracketed section names are written.
        generateText(pw, iProperty, null);
    }

    public void generateText(PrintWriter pw, int iProperty, String sHeader)
            throws OiscuTextException {
        PrintWriter pWriter = pw;

        // Property 0 writes every phase in order, with the link phase only for Unix-group
        // components. 15 to 18 write one phase each and 29 writes the dialog help entries; other
        // values write nothing.
        switch (iProperty) {
        case 0: // All
            generateFlow(pWriter, INTERVIEW_PHASE, sHeader);
            generateFlow(pWriter, INSTALLATION_PHASE_1, sHeader);
            if (m_oComponent.isUnixGroup()) {
                generateFlow(pWriter, LINK_PHASE, sHeader);
            }
            generateFlow(pWriter, INSTALLATION_PHASE_2, sHeader);
            break;
       case 15:
               generateFlow(pWriter, INTERVIEW_PHASE, sHeader);
               break;
       case 16:
               generateFlow(pWriter, INSTALLATION_PHASE_1, sHeader);
               break;
       case 17:
                generateFlow(pWriter, LINK_PHASE, sHeader);
                break;
       case 18:
                generateFlow(pWriter, INSTALLATION_PHASE_2, sHeader);
                break;
       case 29:
            generateDialogHelp(pWriter);
            break;
            
       default:
           //do nothing
                       break;
      }       

    }
    
    /**
     * Generate the textual representation of the Components flow file
     *
     * @param sLocation
     *            The location at which the text file is generated .flw will be
     *            appended to this location
     * @exception IOException
     *                If error occurred while generating the textual
     *                presentation.
     * @exception OiscuTextException
     *                If error occurred while generating the textual
     *                presentation.
     */
    public void generateText(String sLocation) throws IOException,
            OiscuTextException {

        // strip the .prp extension if present
        String sFileLocation = sLocation;
        // Example: comp.prp becomes comp.flw, while a location without .prp just gets .flw
        // appended.
        if (sFileLocation.endsWith (".prp")) {
            int lIndex = sFileLocation.lastIndexOf (".");
            if (lIndex != -1) {
                sFileLocation = sFileLocation.substring (0, lIndex);
            }
        }
        // All phases are written through a buffer of 4096 characters. The writer is flushed and
        // closed once generation returns.
        PrintWriter pWriter =
                new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation +
                                                                  ".flw"),
                                                   4096));
        generateText(pWriter, 0);
        pWriter.flush();
        pWriter.close();
    }

    /**
     * Generate the text property representation of the Phase flow
     *
     * @param pWriter
     *            The stream writer to which textual presentation is to be
     *            streamed.
     * @param iPhase
     *            The phase for which flow is to be printed.
     * @exception OiscuTextException
     *                If error occurred while generating the textual
     *                presentation.
     */
    private void generateFlow(PrintWriter pWriter, int iPhase, String sHeader)
            throws OiscuTextException {
        // A bracketed header is written only when sHeader names this same phase, ignoring case.
        // For example, sHeader LINK_PHASE prints [LINK_PHASE] before the link phase and nothing
        // before the others. The flow is taken from the component's flow manager and is loaded if
        // needed.
        OiscuFlow oFlow = null;
        switch (iPhase) {
        case INTERVIEW_PHASE:
                if(sHeader != null &&
                    sHeader.equalsIgnoreCase("INTERVIEW_PHASE")){
                    pWriter.print("[INTERVIEW_PHASE]");  
                }
                oFlow = m_oComponent.getFlowManager().getDialogs();
                break;
        case INSTALLATION_PHASE_1:
                if(sHeader != null &&
                    sHeader.equalsIgnoreCase("INSTALLATION_PHASE_1")){
                    pWriter.print("[INSTALLATION_PHASE_1]");  
                }
                oFlow = m_oComponent.getFlowManager().getInstallPhaseI();
                break;
        case LINK_PHASE:
                if(sHeader != null &&
                    sHeader.equalsIgnoreCase("LINK_PHASE")){
                    pWriter.print("[LINK_PHASE]");  
                }
                oFlow = m_oComponent.getFlowManager().getLinkPhase();
                break;
        case INSTALLATION_PHASE_2:
                if(sHeader != null &&
                    sHeader.equalsIgnoreCase("INSTALLATION_PHASE_2")){
                    pWriter.print("[INSTALLATION_PHASE_2]");  
                }
                oFlow = m_oComponent.getFlowManager().getInstallPhaseII();
                break;
        }

            generateTextforPhaseItems(pWriter,oFlow); //Generation of Flow in text
    }
    
    /**
     * Writes each block's stored text in flow order, after OiscuHelper adjusts its line
     * separators. Dialogs, calculations, conditions, comments and type 4 blocks are always
     * written. Actions are written only when not implicit, and else blocks only when not loop
     * blocks. Other block types write nothing.
     */
    private void generateTextforPhaseItems(PrintWriter pWriter, OiscuFlow oFlow){
        if (oFlow != null){
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                if (block.getBlockType ( ) == 2) {
                    OiscfDialogWrapper oDlg =
                            (OiscfDialogWrapper)block;
                    if (oDlg != null) {
                        String dlgText = OiscuHelper.replaceLineSeparatorInFlow(oDlg.getTextData());
                        pWriter.print(dlgText);
                    }
                }
                                   
                if (block.getBlockType ( ) == 1) {
                    OiscfActionWrapper oAction =
                            (OiscfActionWrapper)block;
                    if (oAction != null && !oAction.isImplicit()) {
                        String actionText = OiscuHelper.replaceLineSeparatorInFlow(oAction.getTextData());
                        pWriter.print(actionText);
                    }
                }
                  
                if (block.getBlockType ( ) == 5) {
                    OiscfCalculation oCalculation =
                            (OiscfCalculation)block;
                    if (oCalculation != null) {
                        String calcText = OiscuHelper.replaceLineSeparatorInFlow(oCalculation.getTextData());
                        pWriter.print(calcText);
                    }
                }
                
                if (block.getBlockType ( ) == 0) {
                    OiscfConditionWrapper oCondition =
                            (OiscfConditionWrapper)block;
                    if (oCondition != null) {
                        String condText = OiscuHelper.replaceLineSeparatorInFlow(oCondition.getTextData());
                        pWriter.print(condText);
                    }
                }
                
                if (block.getBlockType ( ) == 13) {
                    OiscfCommentBlock oComment =
                            (OiscfCommentBlock)block;
                    if (oComment != null) {
                        String commText = OiscuHelper.replaceLineSeparatorInFlow(oComment.getTextData());
                        pWriter.print(commText);
                    }
                }
                
                if (block.getBlockType ( ) == 3) {
                    OiscuElseBlock oElse =
                            (OiscuElseBlock)block;
                    if (oElse != null && ! oElse.isLoopBlock()) {
                        String elseText = OiscuHelper.replaceLineSeparatorInFlow(oElse.getTextData());
                        pWriter.print(elseText);
                    }
                }
                
                if (block.getBlockType ( ) == 4) {
                    OiscuMarkerBlock oEnd =
                            (OiscuMarkerBlock)block;
                    if (oEnd != null) {
                        String endText = OiscuHelper.replaceLineSeparatorInFlow(oEnd.getTextData());
                        pWriter.print(endText);
                    }
                }
                block = oi.getNextBlock();
            }
        }
    }
    
    /**
     * For each interview dialog, writes an empty line, then the dialog name followed by _Help=,
     * then the dialog's help entity as text under property 29, the same code that selects this
     * method in generateText.
     */
    private void generateDialogHelp(PrintWriter pWriter){
        OiscuFlow oFlow = m_oComponent.getFlowManager().getDialogs();
        if (oFlow != null){
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                if (block.getBlockType ( ) == 2) {
                    OiscfDialogWrapper oDlg =
                            (OiscfDialogWrapper)block;
                    if (oDlg != null) {
                        OiscuHelpEntity oDlgHelp = oDlg.getHelp();
                        pWriter.println();
                        pWriter.println(oDlg.getDialogName() + "_Help=");
                        oDlgHelp.generateText(pWriter, 29);
                    }
                }
                block = oi.getNextBlock();
            }
        }    
    }


    /**
     * Offload contents of all objects in the flow manager.
     */
    @Override
    public void offloadObjects() {

        // Empties and drops all four phases, drops the component reference, resets every load flag
        // and text state, and drops the library lists, count tables and name-to-phase cache. After
        // this call m_oComponent and m_oListOfLibsUsed are null, and the load and library methods
        // read both.
        if (m_oInterviewPhase != null) {
            m_oInterviewPhase.removeAllBlocks();
        }
        if (m_oInstallPhaseI != null) {
            m_oInstallPhaseI.removeAllBlocks();
        }
        if (m_oInstallPhaseII != null) {
            m_oInstallPhaseII.removeAllBlocks();
        }
        if (m_oLinkPhase != null) {
            m_oLinkPhase.removeAllBlocks();
        }

        m_oInterviewPhase = null;
        m_oInstallPhaseI = null;
        m_oInstallPhaseII = null;
        m_oLinkPhase = null;
        m_oComponent = null;

        m_bDialogsLoaded = false;
        m_bInstallPhaseILoaded = false;
        m_bInstallPhaseIILoaded = false;
        m_bLinkPhaseLoaded = false;


        m_iTextDialogsLoaded = 0; // indifferent
        m_iTextInstallPhaseILoaded = 0;
        m_iTextInstallPhaseIILoaded = 0;
        m_iTextLinkPhaseLoaded = 0;

        m_libDeps = null;
        m_oListOfLibsUsed = null;

        m_oBlocksPhasesHashTable = null;
    }


    /**
     * Iterate through the flow section and store all libraries used.
     *
     * @param  oFlow                  The flow section being examined
     * @param  vQueryLibIDs           Receives the libraries of the queries used
     * @param  vActionOrDialogLibIDs  Receives the libraries of the actions and dialogs
     * @return                        The number of flow items examined
     */
    public int getLibrariesUsedinPhase(OiscuFlow oFlow,
                                       Vector vQueryLibIDs,
                                       Vector vActionOrDialogLibIDs) {
        // Counts dialog, action, calculation and condition blocks. Dialogs and actions add their
        // own library ID to vActionOrDialogLibIDs, and the libraries of the queries each of these
        // four kinds uses go to vQueryLibIDs. The vectors are appended to, not cleared, so IDs can
        // repeat; two dialogs from one library add that ID twice.
        int iItemCount = 0;
        if (oFlow != null) {
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                int iBlockType = block.getBlockType();
                if (iBlockType == 2) {
                    iItemCount++;
                    OiscfDialogWrapper oDlg =
                            (OiscfDialogWrapper)block;
                    if (oDlg != null) {
                        vActionOrDialogLibIDs.addElement(oDlg.getLibraryID()); // Add
                                                                                 // the
                                                                                 // dialog
                                                                                 // library
                                                                                 // used
                        Vector vQueries =
                                oDlg.getQueriesUsed(m_oComponent);
                        getQueryLibsInQueries(vQueries, vQueryLibIDs); // Add
                                                                        // queries
                                                                        // used
                                                                        // in the
                                                                        // dialog
                    }
                }
                else
                    if (iBlockType == 1) {
                        iItemCount++;
                        OiscfActionWrapper oAction =
                                (OiscfActionWrapper)block;
                        if (oAction != null) {
                            vActionOrDialogLibIDs.addElement(oAction.getLibraryID());
                            Vector vQueries =
                                    oAction.getQueriesUsed(m_oComponent);
                            getQueryLibsInQueries(vQueries, vQueryLibIDs); // Add queries used in the action wrapper
                        }
                    }
                    else
                        if (iBlockType == 5) {
                            iItemCount++;
                            OiscfCalculation oCalculation =
                                    (OiscfCalculation)block;
                            if (oCalculation != null) {
                                Vector vQueries = new Vector(5, 5);
                                oCalculation.getQueriesUsed(vQueries, m_oComponent);
                                getQueryLibsInQueries(vQueries, vQueryLibIDs); // Add queries used in the Calculation block
                            }
                        }
                        else
                            if (iBlockType == 0) {
                                iItemCount++;
                                OiscfConditionWrapper oCondition =
                                        (OiscfConditionWrapper)block;
                                if (oCondition != null) {
                                    Vector vQueries = new Vector(5, 5);
                                    oCondition.getCondition().getQueriesUsed(vQueries, m_oComponent);
                                    getQueryLibsInQueries(vQueries, vQueryLibIDs); // Add queries used in the condition
                                }
                            }
                            
                block = oi.getNextBlock();
            }
        }
        return iItemCount;
    }

    /**
     * Appends the library ID of every query wrapper in vQueries, in order. vQueries must not be
     * null.
     */
    private void getQueryLibsInQueries(Vector vQueries, Vector vLibIDs) {
        int nQueries = vQueries.size();
        for (int j = 0; j < nQueries; j++) {
            OiscfQueryWrapper oqw =
                    (OiscfQueryWrapper)vQueries.elementAt(j); // Cast the object to a query wrapper
            vLibIDs.addElement(oqw.getLibraryID());
        }
    }
    // All flow sections


    /**
     * Iterate through all flow sections and store all libraries used.
     *
     * @param  vLibIDs  Vector that stores all libraries referred
     * @return          The number of flow items examined
     */

    public int getLibrariesUsedinFlow(Vector vLibIDs) {
        // vLibIDs is passed as both targets, so query, action and dialog libraries all land in one
        // vector. Phases come through the component's flow manager and are loaded if needed. The
        // result is the sum of the four per-phase item counts.
        OiscuFlow oFlow = null;
        int iFlowItemsCount = 0;
        for (int i = 0; i < 4; i++) {
            switch (i) {
            case 0:
                oFlow = m_oComponent.getFlowManager().getDialogs();
                break;
            case 1:
                oFlow = m_oComponent.getFlowManager().getInstallPhaseI();
                break;
            case 2:
                oFlow = m_oComponent.getFlowManager().getLinkPhase();
                break;
            case 3:
                oFlow = m_oComponent.getFlowManager().getInstallPhaseII();
                break;
            }
            if (oFlow != null) {
                iFlowItemsCount +=
                        getLibrariesUsedinPhase(oFlow, vLibIDs, vLibIDs);
            }
        }
        return iFlowItemsCount;
    }
    
    /**
     * Stamps iPhase on every dialog, action, calculation, condition and comment block; else and
     * marker blocks are not touched. The load methods call this right after a text parse, passing
     * the matching phase constant.
     */
    public void updateFlowObjectsWithPhase(OiscuFlow oFlow, int iPhase){
        if (oFlow != null){
            OiscuIterator oi = new OiscuIterator(oFlow);
            OiscfIBlock block = oi.getFirstBlock();
            while (block != null) {
                int iBlockType = block.getBlockType();
                if (iBlockType == 2) {
                    OiscfDialogWrapper oDlg =
                            (OiscfDialogWrapper)block;
                    if (oDlg != null) {
                        oDlg.setPhase(iPhase);
                    }
                }else
                if (iBlockType == 1) {
                    OiscfActionWrapper oAction =
                            (OiscfActionWrapper)block;
                    if (oAction != null) {
                        oAction.setPhase(iPhase);
                    }
                }else
                if (iBlockType == 5) {
                    OiscfCalculation oCalculation =
                            (OiscfCalculation)block;
                    if (oCalculation != null) {
                        oCalculation.setPhase(iPhase);
                    }
                }else
                if (iBlockType == 0) {
                    OiscfConditionWrapper oCondition =
                            (OiscfConditionWrapper)block;
                    if (oCondition != null) {
                        oCondition.setPhase(iPhase);
                    }
                }else
                if (iBlockType == 13) {
                    OiscfCommentBlock oComment =
                            (OiscfCommentBlock)block;
                    if (oComment != null) {
                        oComment.setPhase(iPhase);
                    }
                }
                block = oi.getNextBlock();
            }
        }
    }
    
    /**
     * For binary units every phase is loaded and stamped. For a text unit, a phase is stamped only
     * when the change manager reports that its text object is not the latest, using the code
     * passed to isTextObjectLatest for that phase. Otherwise the phase is skipped and not loaded.
     */
    public void updateAllFlowItemsWithPhase(){
        OiscuFlow oFlow = null;
        OiscsComponentChangeManager oCCM = m_oComponent.getComponentChangeManager();
        for(int iPhase = 0; iPhase <= 3; iPhase++){
             switch (iPhase) {           
            case INTERVIEW_PHASE:               
                if(!m_oComponent.isTextInstallUnit() || !oCCM.isTextObjectLatest(14)){
                       oFlow = getDialogs();
                }
                else{
                    oFlow = null;
                }                
                break;
            case INSTALLATION_PHASE_1:
                 if(!m_oComponent.isTextInstallUnit() || !oCCM.isTextObjectLatest(15)){
                    oFlow = getInstallPhaseI();
                 }
                 else{
                     oFlow = null;
                 } 
                 break;
            case LINK_PHASE:
                 if(!m_oComponent.isTextInstallUnit() || !oCCM.isTextObjectLatest(16) ){
                    oFlow = getLinkPhase();
                 }
                 else{
                     oFlow = null;
                 } 
                 break;
            case INSTALLATION_PHASE_2:
                 if(!m_oComponent.isTextInstallUnit() || !oCCM.isTextObjectLatest(17)){
                    oFlow = getInstallPhaseII();
                 }
                 else{
                     oFlow = null;
                 } 
                 break;
            default:
                 oFlow = null;
                 break;      
            } 
            if (oFlow != null){
                 updateFlowObjectsWithPhase(oFlow, iPhase); 
            }
        }
    }


   /**
    * Builds a dialog wrapper for a library dialog. Each described property gets an empty
    * OiscfObject value, a type converted by OiscsVariable, its in-out flag, internal name and
    * description, and is added without validation. Errors are printed and swallowed, so the result
    * is null when the constructor fails, and later properties are missing when adding one fails.
    */
   public static OiscfDialogWrapper getDialogWrapper(OiiiLibraryID lid, OiilDialogInfo odi, String name)
   {
     OiscfDialogWrapper odw = null;
	 try {
               odw = new OiscfDialogWrapper(lid, odi.getInternalName(), "", name);
               Enumeration propInfoList = odi.getPropertyInfoList();
   	       while(propInfoList.hasMoreElements()) {
  		       OiilDlgPropertyInfo propInfo = (OiilDlgPropertyInfo)propInfoList.nextElement();
		       OiscfPropertyValue opv = new OiscfPropertyValue(propInfo.getName());
		       opv.setValue(new OiscfObject());
		       opv.setValueType(OiscsVariable.toAjantaVarType(propInfo.getType()));
		       boolean bInOut = propInfo.inOut();
		       opv.setInOut(new Boolean(bInOut));
		       // In-out properties are required, and all others are optional.
		       if (bInOut) {
		          opv.setOptional(false);
		       }
		       else {
			      opv.setOptional(true);
		       }
		       try {
		          // A failure to set the type only prints a trace; the property is still added
		          // below.
		          opv.setType(0);
		       }
		       catch (OiscuTextException e) {
		          e.printStackTrace();
		       }
		       opv.setInternalName(propInfo.getInternalName());
               opv.setDescription(propInfo.getDescription());
		    
               odw.setPropertyWithoutValidate(opv);
      	   }

	 }
      catch (OiscuTextException e) {
         e.printStackTrace();
     } catch (OiscuCannotAddException e) {
	     e.printStackTrace();
     }
     return odw;
   }


   /**
    * Builds an action wrapper for a library action. It sets description and platforms first, then
    * adds one property per argument with its optional and implicit flags, converted type,
    * description, internal name and platforms, then one handler property per declared exception.
    * Text errors are printed and the loops go on. An OiscuCannotAddException ends construction and
    * returns what was built, or null if the constructor failed.
    */
   public static OiscfActionWrapper getActionWrapper(OiiiLibraryID lid, OiilActionInfo oai, String name)
   {
     OiscfActionWrapper oaw = null;
     try {
           // Create a new action wrapper
            oaw = new OiscfActionWrapper(lid, "", oai.getInternalName(), name);
           
			oaw.setDescription(oai.getDescription());
			oaw.setSupportedPlatforms(oai.getPlatforms());

			int size = oai.getNumberOfArguments();
	        
	        for(int i=0; i < size; i++) {
	        
	        	OiilActionArg arg = oai.getArgument(i);
	        	OiscfPropertyValue opv = new OiscfPropertyValue(arg.getName(), arg.isOptional());
                opv.setImplicit(arg.isImplicit());

		        opv.setValue(new OiscfObject());
		        opv.setValueType(OiscsVariable.toAjantaVarType(arg.getType()));
				opv.setDescription(arg.getDescription());
		        try {
		            opv.setType(-1);
		        }
			    catch (OiscuTextException e) {
			        System.err.println( e.getMessage() );
				}
				opv.setInternalName(arg.getInternalName());
       
				opv.setPlatforms(arg.getPlatforms());
		    
                try {
                   oaw.setPropertyWithoutValidate(opv);
                }
                catch (OiscuTextException e) {
                    System.err.println(e.getMessage());
                }
	     
            }

	        //Set up Exception Handlers
	        
	        size = oai.getNumberOfExceptions();
	        
	        for (int i=0; i < size; i++)
	        {
				OiilExceptionInfo exp = oai.getException(i);
                String sExcpnMessage = exp.getExceptionString();
				OiscfExcpnHndlrWrapper oehw;
				// Each handler carries the library's exception text, is marked as not user
				// specified, and is wrapped in a property keyed by the exception name, with value
				// type 1 and the exception's internal name.
				oehw = new OiscfExcpnHndlrWrapper(exp.getExceptionName(), 
                                                  4,
												  3,
												  sExcpnMessage);
                oehw.setUserSpecifiedErrorMesg(false);
                OiscfPropertyValue opv = new OiscfPropertyValue(exp.getExceptionName());
				opv.setValue(oehw);
                opv.setInternalName(exp.getExceptionIntName());
				opv.setValueType(1);
                try {
                   oaw.setExceptionHandlingInfoWithoutValidate(opv);
                }
                catch (OiscuTextException e) {
                    System.err.println(e.getMessage());
                }
    		}
          
        } // end of try block
        catch(OiscuCannotAddException e) {
     	  System.err.println(e.getMessage());
		}
		return oaw;
   }
}
