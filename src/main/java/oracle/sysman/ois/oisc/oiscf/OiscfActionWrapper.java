package oracle.sysman.ois.oisc.oiscf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiil.OiilExceptionInfo;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;
import oracle.sysman.ois.oisc.oiscp.OiscpLibUserToken;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.ParseException;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVarVerifier;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
* OiscfActionWrapper .
* This class is a wrapper for an action in the OIS component file.
*/

public class OiscfActionWrapper extends OiscuTextBlock
    implements OiscfIVisible, OiscsISerializable, OiscfIExcepThrowable,
    OiscsIObserver, OiscsIVerifiable, OiscdICompareDiffable, OiscfILibrary
{

    static final long serialVersionUID = 3560397245689385904L;

    /**
     * Serialized form version. writeObject always stores 180, and initReadObject acts only on that
     * value.
     */
    private int m_iVersion = 180;
    private String m_sLibraryName;
    private String m_sActionName;
    private String m_sDescription;
    private String m_sJarName;
    private String m_sLibAlias;
    private boolean m_bInstallExecute  = true;
    private boolean m_bDeinstallExecute = true;
    private boolean m_bCloneExecute = true;
    private boolean m_bUpgradeExecute = true;
    private boolean m_bDataDeinstallExecute  = true;
    private boolean m_bInsideConditional = false;
    private OiscuUniqueVector m_vPropertyValuePair;
    private OiscuUniqueVector m_vExceptionHandlingInfo;

    //The types of handling that are possible with each item in the list.
    private static final int[] s_aiExcepType = {0, 1, 4};
    private final static int s_iAllowUserOptions = 3;
    private final static int s_iAllowUserSettings = 3;
    private OiiiVersion m_oiVersion;
    private OiiiVersion m_oiReplaceVersion;
    private String m_sBlockName;
    // True when the block name has not been specified by the user.
    private boolean m_bIsActionNameUnspecified = false;

    private int m_aPlatforms[];
    private OiiiLibraryID m_oiLibraryID;
    private int m_nID;

    /**
     * List of item Ids that are being observed.
     */
    public static final int s_aiObserve[] = {100, 200, 600};


    /**
     * Records whether this container is currently registered with a component. registerObserver
     * reads it to avoid duplicate additions and removals with nothing to remove.
     */
    private boolean m_bRegistered = false;

    /**
    * The component this action belongs to.
    * It either holds a null value or the valid component.
    */
    private transient OiscsInstallComponent m_oComp;

    /**
     * The lightweight container for this instance of the action wrapper.
     */
    private transient OiscsLWContainer m_oLWContainer;

    /**
     * Holds whether the action comes from a link phase flow.
     */
    private transient boolean m_bLinkPhaseFlow = false;

    /**
     * Indicates whether an action is implicitly included or not.
     */
    private transient boolean m_bImplicit = false;

    /**
     * Constructor for Action
     * @param sActionName String - Action name
     */
    public OiscfActionWrapper(String sActionName)
    {
        m_oiLibraryID = null;
        m_sJarName = "";
        m_sActionName = sActionName;
        m_sBlockName = "";
        Vector vPlatforms = null;
        // No platforms are set here, so canBeAdded and changingCompPlatforms need
        // setSupportedPlatforms or copyFrom to run first.
        m_aPlatforms = null;

        m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
    }

    /**
     * Constructor for Action.
     * @param sActionName String - Action name.
     * @param sBlockName String - Block name.
     */
    public OiscfActionWrapper(String sActionName, String sBlockName)
    {
        m_oiLibraryID = null;
        m_sJarName = "";
        m_sActionName = sActionName;
        m_sBlockName = sBlockName;

        Vector vPlatforms = null;
        m_aPlatforms = null;

        m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
    }

    public OiscfActionWrapper()
    {
        this("");
    }

    
    /** 
     * Object current phase
     */
    protected int                   m_iPhase          = -1;

    /**
     * Retrieve object's current phase
     * @return object phase
     */
    public int getPhase()
    {
        return m_iPhase;
    }

    /**
     * Set object's current phase
     * @param iPhase
     */
    public void setPhase(int iPhase)
    {
        // getLWContainer creates the container if none exists, so a phase set before any other use
        // is still carried into it.
        this.m_iPhase = iPhase;

        //Update Lw Container phase accordingly
        getLWContainer().setPhase(m_iPhase);
    }


    /**
     * Retrieve the java object version for this class
     * @return int
     */
    public int getObjectVersion() {
        return m_iVersion;
    }

    /**
     * Creates a dummy wrapper from the current action wrapper object.
     * The dummy has the same property value pairs as the original object,
     * but every argument value is replaced by a plain object of type -1.
     * @return the dummy action wrapper.
     */
    public OiscfActionWrapper createDummyWrapper()
    {
        OiscfActionWrapper oaw = (OiscfActionWrapper)clone();
        // One shared placeholder object becomes the value of every argument.
        OiscfObject obj = new OiscfObject();

        try
        {
            Enumeration args = oaw.elements();
            while (args.hasMoreElements())
            {
                OiscfPropertyValue opv = (OiscfPropertyValue)(args.nextElement());
                opv.setValue(obj);
                opv.setType(-1);
            }
            
            oaw.excpnHandlerElements();
            while (args.hasMoreElements()) {
                OiscfPropertyValue opv = (OiscfPropertyValue) (args.nextElement());
                opv.setValue(obj);
                opv.setType(-1);
            }
        } catch (OiscuTextException e)
        {
            OiscuDebug.log(e);
        }

        return oaw;
    }

    /**
     * Updates the block name from the text of this action.
     * If the text cannot be parsed, the block name is taken from the raw text.
     */
    public void updateBlockName() {
        OiscpALTokenSupplier   supplier =
                new OiscpALTokenSupplier(tokenize());
        OiscpALParser parser = new OiscpALParser(m_oComp, null, false,
            0, supplier, null);
        parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);
        try {
            // Either parse failure falls back to scanning the raw text for the block name.
            m_sBlockName = parser.getBlockName("action");
        } catch (ParseException e) {
            m_sBlockName = getBlockNameFromText("action");
        } catch (OiscuFatalException e) {
            m_sBlockName = getBlockNameFromText("action");
        }
    }


    /**
     * Compiles the text data of this action into its processed data.
     */
    public void compile() {
        OiscpALTokenSupplier   supplier =
            				       new OiscpALTokenSupplier(tokenize());
                                       
       OiscpALParser parser = new OiscpALParser(m_oComp, null, false,
           0, supplier, null);
       parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);
       OiscfActionWrapper oaw = null;
       try {
           // Only a wrapper returned by the parser is copied, and the text is not rewritten, so
           // the source text stays as written. A ParseException leaves the processed data as it
           // was.
           oaw = (OiscfActionWrapper) parser.compileAction();
           //Only copy when the parser returned a wrapper.
           if (oaw != null) {
               setProcessedDataValid(true);
               copyFrom(m_oComp,oaw,false);
           }
       } catch (ParseException e) {
           e.printStackTrace();
       }
    }


    public Object getDefaultValue(int memberID)
    {
        if(m_oComp == null)
            return null;

        OiscsFlowManager flowMgr = m_oComp.getFlowManager();
        if(flowMgr == null)
            return null;

        // Only member 64 has a default, the flow manager's default flow object name. Every other
        // id, and a missing component or flow manager, gives null.
        switch(memberID)
        {
        case 64:
            return flowMgr.getDefaultName("FLOW_OBJECT");
        default: ;
        }
        return null;
    }

    public void setDefaultValues()
    {
        // Passing false marks the default name as not user-specified.
        setBlockName((String)getDefaultValue(64), false);
    }

    /**
    * Returns <true> if the user has specified the action name.
    * @return boolean
    */
    public boolean isActionNameSpecified()
    {
        return !m_bIsActionNameUnspecified;
    }

    /**
    * Used to set that the action name is valid.
    * @param bSpecified boolean -- if name should be clarified
    * @return void
    */
    public void setIsActionNameSpecified(boolean bSpecified)
    {
        // Stored negated, so the field's default of false means the name counts as specified.
        m_bIsActionNameUnspecified =
            !bSpecified;
    }

    /**
    * Sets the block name of the action.
    * This overloaded form is used to set a flag that indicates whether
    * the block has been created automatically or if user has specified
    * the block name.
    * @param sName String -- name to set
    * @param bSpecified boolean
    * @return void
    */
    public void setBlockName(String sName, boolean bSpecified)
    {
        setBlockName(sName);
        // Order matters here: setBlockName(String) always sets the flag to specified, so
        // bSpecified must be applied after it.
        setIsActionNameSpecified(bSpecified);
    }


    /**
    * Returns the need action information from a library name and the action name.
    * @param sLibraryName name of the library to find the action.
    * @param sActionName name of the action.
    * @return a OiilActionInfo object that has all than needs to be known
    * from the catalog about an action.
    * @exception OiscuNoSuchObjectException, if,
    * action or library does not exist.
    */
    public static OiilActionInfo findAction(String sLibraryName, String sActionName)
        throws oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException
    {
        return findAction(sLibraryName,sActionName,null);
    }

    /**
    * Returns the need action information from a library name and the action name.
    * @param sLibraryName name of the library to find the action.
    * @param sActionName name of the action.
    * @param oComp Install component for which this action must be dealt with
    * @return a OiilActionInfo object that has all than needs to be known
    * from the catalog about an action.
    * @exception OiscuNoSuchObjectException, if,
    * action or library does not exist.
    */
    public static OiilActionInfo findAction(String sLibraryName, String sActionName,
                                            OiscsInstallComponent oComp)
        throws oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException
    {
        // The library id is resolved through oComp's catalog alias first, falling back to the
        // global catalog by name. Without a component, only the global catalog is used.
        OiilActionInfo aInfo = null;
        OiscfCatalog catalog = OiscfCatalog.getCatalog();
        OiilActionTable table = null;
        OiiiLibraryID lid = null;
        OiiiLibraryID reqlid = null;
        if(oComp != null)
        {
            OiscfComponentCatalog oCompCatalog = oComp.getComponentCatalog();
            try
            {
                reqlid = oCompCatalog.getLibraryID(0,sLibraryName);
            }
            catch(oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException ex)
            {
                reqlid = catalog.getLibID(sLibraryName);
            }
        }
        else
        {
            reqlid = catalog.getLibID(sLibraryName);
        }
        // An unknown alias fails here, before any action library is scanned.
        if(reqlid == null)
        {
            throw new oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException(
                "S_ILLEGAL_ALIAS_RAW",sLibraryName,null);
        }
        Enumeration libs = catalog.getActionLibs();
        boolean bfound = false;
        while(libs.hasMoreElements())
        {
            table = (OiilActionTable)libs.nextElement();
            lid = table.getLibraryID();
            // A library table without an id ends the whole search with an exception, even if a
            // later table would match.
            if(lid == null)
            {
                throw new oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException(
                    "S_LIBRARY_NOT_IN_CATALOG",null,reqlid);
            }
            if(lid.equals(reqlid))
            {
                Enumeration action = table.getAllActionElements();
                while(action.hasMoreElements() && !bfound)
                {
                    aInfo = (OiilActionInfo)action.nextElement();
                    // The first visible action whose internal name matches, ignoring case, wins.
                    // Hidden actions never match, and the method never returns null.
                    if(aInfo.isVisible() && sActionName.equalsIgnoreCase(aInfo.getInternalName()))
                    {
                        bfound = true;
                        break;
                    }
                }
                if(bfound)
                {
                    break;
                }
            }
        }
        // At this point aInfo may hold the last non-matching entry, so bfound, not aInfo, decides
        // the result.
        if(!bfound) {
            throw new oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException(
                "S_ILLEGAL_ACTION_NAME",null,null);
        }
        return aInfo;
    }

    /* ********************************************************
    *                Interface - OiscfILibrary
    * ********************************************************
    */

    /**
    * Getter method for the library alias.
    * @return library alias
    */
    public String getAlias()
    {
        validate();
        // A blank alias is filled from the library id's name through setAlias, which also rewrites
        // the text. With no library id, the stored alias is returned, possibly null.
        if((m_sLibAlias == null || m_sLibAlias.trim().length() == 0)
           && m_oiLibraryID != null)
        {
            if(m_oiLibraryID != null)
            {
                String szAlias = m_oiLibraryID.getName();
                setAlias(szAlias);
            }
            else
            {
                m_sLibAlias = "";
            }
        }
        return m_sLibAlias;
    }


    /**
    * Setter method for the library alias.
    * @param sAlias alias
    * @returns void
    */
    public void setAlias(String sAlias)
    {
        validate();
        // Nothing happens when the alias is unchanged. A null current alias is always replaced;
        // otherwise sAlias must be non-null.
        if((m_sLibAlias == null) || (!sAlias.equals(m_sLibAlias)))
        {
            String sOldAlias = (m_sLibAlias == null) ? sAlias : m_sLibAlias;
            m_sLibAlias = sAlias;
            changingAliasName(sOldAlias,sAlias);
        }
    }

    /**
     * Get whether the action is implicitly included or not.
     * @return
     */
    public boolean isImplicit() {
        return m_bImplicit;
    }

    /**
     * Implicit is set to true if the action is implicitly added to the 
     * component.
     * @param implicit true if the action is implicitly included.
     */
    public void setImplicit(boolean implicit) {
        this.m_bImplicit = implicit;
    }

    //~ **************************************************************
    //~                     Other Public Methods
    //~ **************************************************************

    /**
    * Constructor for creating a new action from an
    * action of jar file.
    * @param lid, OiiiLibraryID - lib of the jar file.
    * @param sJarName String - jar name
    * @param sActionName String - action name
    * @param sBlockName String - block name for the action.
    */
    public OiscfActionWrapper(OiiiLibraryID lid, String sJarName, String sActionName,
                              String sBlockName)
    {
        super();
        m_oiLibraryID = lid;
        // lid must be non-null. The alias here always comes from the library name.
        setAlias(lid.getName());
        m_sJarName = sJarName;
        m_sActionName = sActionName;
        m_sBlockName = sBlockName;
        setIsActionNameSpecified(true);
        Vector vPlatforms = lid.getPlatforms();
        m_aPlatforms = new int[vPlatforms.size()];
        m_bInstallExecute = true;
        m_bDeinstallExecute = true;
        m_bUpgradeExecute = true;
        m_bDataDeinstallExecute = true;
        m_bCloneExecute = true;

        for(int i=0; i<m_aPlatforms.length; i++)
        {
            m_aPlatforms[i] = ((Integer)vPlatforms.elementAt(i)).intValue();
        }

        m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

        m_bRegistered = false;
    }

    /**
    * Constructor for creating a new action from an
    * action of jar file.
    * @param lid, OiiiLibraryID - lib of the jar file.
    * @param sJarName String - jar name
    * @param sActionName String - action name
    * @param sBlockName String - block name for the action.
    * @param oComp is the component for which the action is created.
    */
    public OiscfActionWrapper(OiiiLibraryID lid, String sJarName, String sActionName,
                              String sBlockName, OiscsInstallComponent oComp)
    {
        super();
        m_oiLibraryID = lid;
        String szAlias = new String("");
        // The alias comes from oComp's catalog. If the library is not registered there, its own
        // name is used, or a default name derived from it when that name is already taken.
        if (oComp != null) {
            try {
                szAlias = oComp.getComponentCatalog().getAlias(0, lid);
                setAlias(szAlias);
            }
            catch (OiscuNoSuchObjectException e) {
                szAlias = lid.getName();
                if (oComp.getComponentCatalog().isLibExisting(szAlias)) {
                    szAlias = oComp.getComponentCatalog().getDefaultName(szAlias);
                    new OiscfComponentCatalogItem(0, szAlias, lid);
                }
                setAlias(szAlias);
            }
        } else {
            setAlias(lid.getName());
        }
        m_sJarName = sJarName;
        m_sActionName = sActionName;
        m_sBlockName = sBlockName;
        // lid must be non-null, and its platforms vector must hold Integer values; they are
        // unboxed in order into m_aPlatforms.
        Vector vPlatforms = lid.getPlatforms();
        m_aPlatforms = new int[vPlatforms.size()];
        m_bInstallExecute = true;
        m_bDeinstallExecute = true;
        m_bUpgradeExecute = true;
        m_bDataDeinstallExecute = true;
        m_bCloneExecute = true;

        for(int i=0; i<m_aPlatforms.length; i++)
        {
            m_aPlatforms[i] = ((Integer)vPlatforms.elementAt(i)).intValue();
        }

        m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

        m_bRegistered = false;
    }


    /**
     * Creates an action item, using the action name, libary ID and block name.
     * @param lid OiiLibraryId of the action.
     * @param oai ActionInfo object that specifies the action details.
     * @param sBlockName Name of the block being wrapped.
     * @param oComp InstallComponent for which we need to create the action.
     * @return the action wrapper.
     */
    public static OiscfActionWrapper createActionWrapper(OiiiLibraryID lid,
                                                         OiilActionInfo oai,
                                                         String sBlockName,
                                                         OiscsInstallComponent oComp) {
        // Builds a processed wrapper straight from catalog data, with no source text. Each
        // argument starts as a placeholder OiscfObject with type -1, and each catalog exception
        // becomes a handler whose message is not user-specified. The WithoutValidate setters add
        // entries without calling validate().
        OiscfExcpnHndlrWrapper oehw;
        OiscfPropertyValue opv;
        OiilExceptionInfo exp;
        String sExcpnMessage;

        OiscfActionWrapper oaw = null;
        OiscfCatalog catalog = OiscfCatalog.getCatalog();
        try {
            oaw = new OiscfActionWrapper(lid, catalog.getJarName(lid),
                    oai.getInternalName(), sBlockName, oComp);
            oaw.setProcessedDataValid(true);
            oaw.setDescription(oai.getDescription());
            // Ids come from the component-wide running count.
            oaw.setID(OiscsInstallComponent.getRunningCount());
            oaw.setSupportedPlatforms(oai.getPlatforms());

            int size = oai.getNumberOfArguments();
            for (int i = 0; i < size; i++) {
                OiilActionArg arg = oai.getArgument(i);
                opv = new OiscfPropertyValue(arg.getName(), arg.isOptional());
                opv.setImplicit(arg.isImplicit());
                opv.setValue(new OiscfObject());
                opv.setValueType(OiscsVariable.toAjantaVarType(arg.getType()));
                opv.setDescription(arg.getDescription());
                try {
                    opv.setType(-1);
                } catch (OiscuTextException e) {
                    OiscuDebug.log(e);
                }
                opv.setInternalName(arg.getInternalName());
                opv.setPlatforms(arg.getPlatforms());
                try {
                    oaw.setPropertyWithoutValidate(opv);
                } catch (OiscuTextException e) {
                    OiscuDebug.log(e);
                }
            }
            size = oai.getNumberOfExceptions();
            for (int i = 0; i < size; i++) {
                exp = oai.getException(i);
                exp.getExceptionName();
                sExcpnMessage = exp.getExceptionString();

                oehw = new OiscfExcpnHndlrWrapper(exp.getExceptionName(),
                        4,
                        3,
                        sExcpnMessage);
                oehw.setUserSpecifiedErrorMesg(false);
                opv =
                        new OiscfPropertyValue(exp.getExceptionName());
                opv.setValue(oehw);
                opv.setInternalName(exp.getExceptionIntName());
                opv.setValueType(1);
                try {
                    oaw.setExceptionHandlingInfoWithoutValidate(opv);
                } catch (OiscuTextException e) {
                    OiscuDebug.log(e);
                }
            }

        } catch (OiscuNoSuchObjectException e) {
            OiscuDebug.log(e);
        } catch (OiscuCannotAddException e) {
            OiscuDebug.log(e);
        }

        // These are set after the try block, so even a wrapper whose arguments were only partly
        // added runs in every operation and counts as explicit.
        if (oaw == null) {
            return null;
        }
        oaw.m_bInstallExecute = true;
        oaw.m_bDeinstallExecute = true;
        oaw.m_bDataDeinstallExecute = true;
        oaw.m_bUpgradeExecute = true;
        oaw.m_bCloneExecute = true;
        oaw.setImplicit(false);

        return oaw;
    }

    /**
    * Return all the constants used in the definition.
    * @param vConstants, vector to add to.
    */
    public void getConstantsUsed(Vector vConstants)
    {
        // A null vector is ignored. Constants are appended from argument expressions and from
        // non-null error message expressions.
        if(vConstants == null)
            return;

        validate();

        if(m_vPropertyValuePair == null)
            return;

        int nArgs = m_vPropertyValuePair.size();
        for(int i=0;i< nArgs; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vPropertyValuePair.elementAt(i));
            Object value = opv.getValue();
            if(value instanceof OiscuExpression)
            {
                ((OiscuExpression)value).getConstantsUsed(vConstants);
            }
        } // end of for loop

        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i = 0; i < nExcpns; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper)
            {
                OiscuExpression oErrorMsgExpr = ((OiscfExcpnHndlrWrapper)value).getErrorMesgExpression();
                if(oErrorMsgExpr != null) oErrorMsgExpr.getConstantsUsed(vConstants);
            }
        } // end of excpn loop

    }

    /* *************************************************************
    *               Interface - OiscfIVisible
    * *************************************************************
    */

    /**
    * Getter method for returning property value pairs to and enumartion
    * @return enumeration with both property name and the value
    */
    public final synchronized Enumeration elements()
    {
        validate();
        return m_vPropertyValuePair.toVector().elements();
    }

    /**
    * Getter method the library type value
    * @return library type
    */
    public int getLibraryType()
    {
        return 0;
    }

    /**
    * Getter method the entity the jar name
    * @return jar name
    */
    public String getJarName()
    {
        validate();
        return m_sJarName;
    }

    /**
    * Getter method the value of the Install Execution Option,
    * whether to execute it during install operation
    * @return true - if value set to yes else false
    */
    public boolean getInstallExecuteOption() {
        validate();
        return m_bInstallExecute;
    }

    /**
    * Getter method the value of the De-install Execution Option,
    * whether to execute it during deinstall operation
    * @return true - if value set to yes else false
    */
    public boolean getDeinstallExecuteOption() {
        validate();
        return m_bDeinstallExecute;
    }

    /**
    * Getter method the value of the Upgrade Execution Option,
    * whether to execute it during upgrade operation
    * @return true - if value set to yes else false
    */
    public boolean getUpgradeExecuteOption() {
        validate();
        return m_bUpgradeExecute;
    }

    /**
     * Getter method for the value of the Data Deinstall Execution Option,
     * whether to execute it during data deinstall operation
     * @return true - if value set to yes else false
     */
    public boolean getDataDeinstallExecuteOption() {
        validate();
        return m_bDataDeinstallExecute;
    }

    /**
    * Setter method to set the value of the Install Execution Option,
    * whether to execute it during install operation
    * @param bOption set to true if you want to execute else false.
    * @return void
    */
    public void setInstallExecuteOption(boolean bOption)
    {
        validate();
        m_bInstallExecute = bOption;
    }

    /**
    * Setter method to set the value of the De-Install Execution Option,
    * whether to execute it during de-install operation.
    * Also sets the Upgrade and Data Deinstall Execution Options.
    * @param bOption set to true if you want to execute else false.
    * @return void
    */
    public void setDeinstallExecuteOption(boolean bOption)
    {
        validate();
        // Deinstall also sets the upgrade and data-deinstall options. To give those a different
        // value, call their setters after this one.
        m_bDeinstallExecute = bOption;
        m_bUpgradeExecute = bOption;
        m_bDataDeinstallExecute = bOption;
    }

    /**
    * Setter method to set the value of the Upgrade Execution Option,
    * whether to execute it during upgrade operation
    * @param bOption set to true if you want to execute else false.
    * @return void
    */
    public void setUpgradeExecuteOption(boolean bOption)
    {
        validate();
        m_bUpgradeExecute = bOption;
    }

    /**
     * Setter method to set the value of the Data Deinstall Execution Option,
     * whether to execute it during data deinstall operation
     * @param bOption set to true if you want to execute else false.
     * @return void
     */
    public void setDataDeinstallExecuteOption(boolean bOption)
    {
        validate();
        m_bDataDeinstallExecute = bOption;
    }
    
    /**
    * Setter method to set the value of the Clone Execution Option,
    * whether to execute it during clone operation
    * @param bOption set to true if you want to execute else false.
    * @return void
    */
    public void setCloneExecuteOption(boolean bOption)
    {
        validate();
        m_bCloneExecute = bOption;
    }

    /**
    * Getter method the value of the Clone Execution Option,
    * whether to execute it during clone operation
    * @return true - if value set to yes else false
    */
    public boolean getCloneExecuteOption() {
        validate();
        return m_bCloneExecute;
    }
    
    /**
    * Getter method for supported platforms.
    * @return Array of supported platforms.
    */
    public int[] getSupportedPlatforms()
    {
        validate();
        // The internal array is returned, and setSupportedPlatforms stores the caller's array, so
        // changes on either side affect this action.
        return m_aPlatforms;
    }

    /**
    * Setter method for supported platforms.
    * @param aiPlatforms, array containing platforms values.
    * @return void.
    */
    public void setSupportedPlatforms(int[] aiPlatforms)
    {
        validate();
        m_aPlatforms = aiPlatforms;
    }

    /**
    * Getter method for arguments.
    * @param <code>boolean</code> specifies whether implicit arguments should be considered.
    * @return vector of elements.
    */
    public OiscuUniqueVector getArguments(boolean bReturnImplicit)
    {
        validate();
        // Returns a new vector on every call, never null. Implicit arguments are left out unless
        // bReturnImplicit is true.
        OiscuUniqueVector vSupportedPlatforms = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        if(m_vPropertyValuePair == null || m_vPropertyValuePair.size() == 0) {
            return vSupportedPlatforms;
        }

        int iNumArgs = m_vPropertyValuePair.size();
        for(int i=0; i<iNumArgs; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vPropertyValuePair.elementAt(i));
            if(opv.isImplicit() && !bReturnImplicit) {
                continue;
            }
            try {
                vSupportedPlatforms.addElement(opv);
            } catch (OiscuCannotAddException e) {
                OiscuDebug.log(e);
            }
        }

        return vSupportedPlatforms;
    }

    /**
    * Getter method for arguments.
    * @return vector of elements.
    */
    public OiscuUniqueVector getArguments()
    {
        return getArguments(false);
    }

    /**
    * Getter method for arguments, supported on the current component.
    * @param oComponent Install compoent.
    * @return vector of elements.
    */
    public OiscuUniqueVector getSupportedArguments(OiscsInstallComponent oComponent)
    {
        return getArguments(false);
    }

    /**
    * Getter method for arguments supported on current component and required platforms.
    * @param oComponent Install compomnent.
    * @param bReturnImplicit <code>boolean</code> specifies that implicit arguments should be considered too.
    * @return vector of elements.
    */
    public OiscuUniqueVector getSupportedArguments(OiscsInstallComponent oComponent,
                                                   boolean bReturnImplicit)
    {
        return getArguments(bReturnImplicit);
    }

    /**
    * Getter method for arguments supported on required platforms.
    * @param aSupportedPlatforms required platforms.
    * @param bReturnImplicit <code>boolean</code> specifies that implicit arguments should be considered too.
    * @return vector of elements.
    */
    public OiscuUniqueVector getSupportedArguments(int[] aSupportedPlatforms,
                                                   boolean bReturnImplicit)
    {
        return getArguments(bReturnImplicit);
    }

    /**
    * This method returns the minimum of the passed platoforms and action platforms.
    * defined in the action library.
    * @param aSupportedPlatforms, array containing supported platforms.
    * @return OiscuUniqueVector - vector containing minimum supported platfoms.
    */
    private OiscuUniqueVector getMinSupportedPlatforms(int []aSupportedPlatforms)
    {
        // Keeps this action's platforms that also appear in aSupportedPlatforms, in this action's
        // order. A failed add is ignored.
        int i=0, j;
        OiscuUniqueVector vActionSupportedPlatforms = new OiscuUniqueVector("java.lang.Integer");

        for(i=0; i<m_aPlatforms.length; i++)
        {
            for(j=0; j<aSupportedPlatforms.length; j++)
            {
                if(m_aPlatforms[i] == aSupportedPlatforms[j])
                {
                    try{vActionSupportedPlatforms.addElement(new Integer((m_aPlatforms[i])));}
                    catch(OiscuCannotAddException ex){}
                }
            }
        }
        return vActionSupportedPlatforms;
    }

    /**
     * This method checks if this action can be added to the 
     * given component or not.
     * This is basically done by seeing if the platforms supported
     * by the action are common to the platforms.
     * @param oComponent The component for which we need to add this action.
     * @return true if this action can be added to the component.
     */
    public boolean canBeAdded(OiscsInstallComponent oComponent) {
        return canBeAdded(oComponent.getPlatforms());
    }

    /**
     * This method checks if this action can be added to the 
     * platforms passed or not.
     * This is basically done by seeing if the platforms supported
     * by the action are common to the platforms.
     * @param aiPlatforms The platforms to check against.
     * @return true if at least one of the platforms is supported by the action.
     */
    public boolean canBeAdded(int []aiPlatforms) {
        // Returns true as soon as one platform is shared; an empty array on either side gives
        // false. m_aPlatforms must be set.
        validate();

        for(int i=0; i<m_aPlatforms.length; i++) {
            for(int j=0; j<aiPlatforms.length; j++) {
                if(m_aPlatforms[i] == aiPlatforms[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getActionName This method returns the action name.
     * @return String
     */
    public String getActionName()
    {
        validate();
        return 	m_sActionName;
    }

    /*
     * This method retursn the component set for this action.
     * @return OiscsInstallComponent
     */
    public OiscsInstallComponent getComponent() {
        return m_oComp;
    }

    /**
     * getDescription This method returns the description of this action.
     * @return String
     */
    public String getDescription()
    {
        validate();
        return 	m_sDescription;
    }

    /**
    * Get method for obtaining the libid associated with this package element.
    * @return a reference to the library id.
    */
    public OiiiLibraryID getLibraryID()
    {
        validate();
        return m_oiLibraryID;
    }

    /**
     * This method is used to set the description of this action.
     * @param String -- descriptionstring to set
     * @return void
     */
    public void setDescription(String sDescription)
    {
        m_sDescription = sDescription;
    }

    /**
    * Getter method for obtaining the block type.
    * @return int - block type for uniquely identifying the block type
    */
    public int getBlockType()
    {
        return 1;
    }

    /**
    * Getter method for obtaining the block name associated
    * with this package element.
    * @return an object of type String.
    */

    public String getBlockName()
    {
        return m_sBlockName;
    }

    /**
    * This method sets the block name and re-registers the observers
    * of the bound component.
    * @param sBlockName name of the block
    * @return void
    */
    public void setBlockName(String sBlockName)
    {
        // Returns early only when both names are non-null and equal. A null name always goes
        // through the full path.
        if(sBlockName != null) {
            if(m_sBlockName != null) {
                if(m_sBlockName.equals(sBlockName)) {
                    return;
                }
            }
        }

        m_oLWContainer = getLWContainer();
        // Pass if component is bound to this action.
        if(m_oComp != null)
        {
            // Observers are removed before the rename and added again after it, so the container
            // is unregistered under its old name and registered under the new one.
            registerObserver(m_oComp,false);
        }

        m_sBlockName = sBlockName;
        m_oLWContainer.setName(m_sBlockName);
        // Any rename through this method marks the name as user-specified. The two-argument form
        // then overrides that flag.
        setIsActionNameSpecified(true);

        if(m_oComp != null)
        {
            registerObserver(m_oComp,true);
        }
    }

    /**
    * Method used by JavaUi to get the display name of the action
    * @return Action's block name in string format
    */
    public String toString()
    {
        return getDisplayName();
    }

    /**
     * This method allows the ID of the action to be changed.
     * If the id belongs to a query library, the compatible queries used
     * by this action are pointed to the new id.
     * @param id libid to set
     * @param oComponent Install component that owns this object
     * @throws OiscuCantChngPropExcpn
     */
    public void setLibraryID(OiiiLibraryID id, OiscsInstallComponent oComponent)
    throws OiscuCantChngPropExcpn
    {
        // Setting the same id is a no-op.
        if (m_oiLibraryID != null && m_oiLibraryID.equals(id)) {
                return;
        }
        OiscfCatalog ctlg = OiscfCatalog.getCatalog();
        OiscfCatalogItem oItem = null;
        try {
            oItem = ctlg.getItem(id, 0);
        } catch (OiscuNoSuchObjectException e) {

        }
        // Only the id of an action library (catalog item type 0) replaces m_oiLibraryID. A query
        // library id instead repoints the compatible queries in the arguments and leaves this
        // action's id unchanged; failures there are ignored.
        if (oItem != null) {
            // id belongs to valid action lib item. So, we can change
            m_oiLibraryID = id;
        } else {
            // id doesnt belong to an action.
            // check if it belongs to an query.
            try {
                oItem = ctlg.getItem(id, 1);
                if (oItem != null) {
                    // We need to check what queries are contained in this action's arguments.
                    Vector vQueries = getQueriesUsed();
                    int nQueries = vQueries.size();
                    for (int j = 0; j < nQueries; j++)
                    {
                        // See if the query compatible with the id passed.
                        OiscfQueryWrapper oqw = (OiscfQueryWrapper)vQueries.elementAt(j);
                        if (id.isCompatible(oqw.getLibraryID())) {
                            try {
                                // Make changes to the query, so that it
                                // can point to new id.
                                oqw.setLibraryID(id, m_oComp);
                            } catch (OiscuCannotAddException ex1) 
                            {
                            } catch (OiscuTextException e2)
                            {
                            }
                        }
                    }
                }
            } catch (OiscuNoSuchObjectException ex) 
            {
            }
        }
        // The change is recorded for any id that differs from the current one, whichever branch
        // ran.
        if (oComponent != null) {
            OiscsComponentChangeManager oCompChngMgr = oComponent.getComponentChangeManager();
            if (oCompChngMgr != null) {
                try {
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                } catch (OiscuTextException excp) {
                    OiscuDebug.log(excp);
                }
            }
        }   
    }
    
    /**
    * This method is used to get all the queries that are being used in an action wrapper.
    * @return Vector containing all queries being used in the action.
    */
    public Vector getQueriesUsed()
    {
        validate();
        int size = m_vPropertyValuePair.size();
        Vector vQueries = new Vector(5, 5);
        for(int i=0; i< size; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getValue() instanceof OiscuExpression) {
                OiscuExpression value = (OiscuExpression) opv.getValue();
                value.getQueriesUsed(vQueries);
            }
        }

        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i = 0; i < nExcpns; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper) {
                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                // Only user-specified messages contribute queries.
                if (oehw.isUserSpecifiedErrorMesg()) {
                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                    oErrorMsgExpr.getQueriesUsed(vQueries);
                }
            }
        } // end of excpn loop

        return vQueries;
    }

    /**
    * This method is used to get all the queries that are being used in an action wrapper.
    * @param comp - the install component used to resolve the queries.
    * @return Vector containing all queries being used in the action.
    */
    public Vector getQueriesUsed(OiscsInstallComponent comp)
    {
        validate();
        int size = m_vPropertyValuePair.size();
        Vector vQueries = new Vector(5, 5);
        for(int i=0; i< size; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getValue() instanceof OiscuExpression) {
                OiscuExpression value = (OiscuExpression) opv.getValue();
                value.getQueriesUsed(vQueries,comp);
            }
        }

        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i = 0; i < nExcpns; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper) {
                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                if (oehw.isUserSpecifiedErrorMesg()) {
                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                    if (oErrorMsgExpr != null) {
                        oErrorMsgExpr.getQueriesUsed(vQueries, comp);
                    }
                }
            }
        } // end of excpn loop

        return vQueries;
    }
    
    /**
    * Method is used to find out the property given the property name.
    * @param propertyName a String specifying the name of the property
    * @return the OiscfPropertyValue handler containing the object represent
    * by the property.<br>
    * Otherwise <code>null</code>.
    */
    private OiscfPropertyValue findProperty(String propertyName)
    {
        // Matches the internal name exactly, case included. The first match wins, and null means
        // no match. Every stored pair must have a non-null internal name.
        int i = 0;
        OiscfPropertyValue tempPair =  null;

        // get all the property value pairs one by one and compare the
        // property names with the name that is passed as the parameter
        for(i=0; i<m_vPropertyValuePair.size(); i++)
        {
            tempPair = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if((tempPair.getInternalName()).equals(propertyName))
            {
                break;
            }
            tempPair =  null;
        }

        return tempPair;
    }

    /**
    * Method is used to add a new property value pair using the
    * OiscfPropertyValue object.
    * @exception OiscuCannotAddException.
    * @param OiscfPropertyValue opv -POJO wrapper for the property value pair.
    * @return void
    */
    private void addProperty(OiscfPropertyValue opv) throws OiscuCannotAddException
    {
        // The vector receives a clone, so later changes to opv do not reach this action.
        OiscfPropertyValue tempPair = (OiscfPropertyValue)opv.clone();
        m_vPropertyValuePair.addElement(tempPair);
    }

    /**
    *   Method is used to set a property value. If the property exists
    *	   in the table then it's value is updated with the value of the
    *   object passed else a new property value pair the passed object
    *   values is added to the table.
    * @param OiscfPropertyValue opv -POJO wrapper for the property value pair.
    * @return void
    */
    public void setProperty(OiscfPropertyValue opv)
    throws OiscuTextException, OiscuCannotAddException
    {
        validate();
        setPropertyWithoutValidate(opv);
    }

    /**
    * Sets a property value without validating this object first.
    * @param OiscfPropertyValue opv -POJO wrapper for the property value pair.
     * @return void
    */
	public void setPropertyWithoutValidate(OiscfPropertyValue opv)
    throws OiscuTextException, OiscuCannotAddException
    {
        // An existing pair with the same internal name is updated in place, so references to it
        // stay valid; otherwise a clone is added.
        OiscfPropertyValue tempPair = findProperty(opv.getInternalName());
        if(tempPair== null)
        {
            addProperty(opv);
        }
        else
        {
            if(tempPair.getValue() instanceof OiscsVariable)
            {
                OiscsVariable v = (OiscsVariable)tempPair.getValue();
            }
            tempPair.copyFrom(opv);
        }

        // A variable value is given the argument's value type; a failure there is ignored.
        if(opv.getValue() instanceof OiscsVariable)
        {
            OiscsVariable v = (OiscsVariable)opv.getValue();
            try
            {
             v.setType(opv.getValueType());
            }
            catch(Exception e)
            {
            }
        }
   }

    /**
    * Getter method for a property.
    * @param propertyName name of the property whose value you want to retrieve
    * @return OiscfPropertyValue object
    */
    public OiscfPropertyValue getProperty(String propertyName)
    {
        validate();
        OiscfPropertyValue returnPair =  null;
        OiscfPropertyValue tempPair = findProperty(propertyName);

        if(tempPair!=null)
        {
            returnPair = tempPair;
        }

        return returnPair;
    }

    /**
    * Get the size of the arguments
    * @return int suggesting the size of the input property values
    */
    public int getArgumentsSize() {
        validate();
        if(m_vPropertyValuePair != null)
            return m_vPropertyValuePair.size();
        return 0;
    }

    /**
    * Remove all the properties.
    * @return void
    */
    public void removeAllArgs()
    {
        validate();
        if(m_vPropertyValuePair != null)
        {
            m_vPropertyValuePair.removeAllElements();
        }
    }

    /**
     * Method to get the display name for the item.
     * @return String representing the item's display name
     */
    public String getDisplayName()
    {
        return getBlockName();
    }

    /**
     * Verifies the block and its sub-group properties.
     * @param o Object being verified against.
     * @param plats Platforms.
     * @param ml Message listener.
     * @param aiFdbk Feedback array maintaining total errors and warnings.
     * @param oThreadStatus
     */
    public void verify(Object o, int []plats,
                       OiscgIMessageListener ml, int[] aiFdbk,
                       OiscmThreadStatus oThreadStatus) throws OiscmAbortException {
        oThreadStatus.canContinue();

        Object info[] = {getDisplayName()};
        String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_ACTION"), info);
        OiscuErrorInformation oInfo = new OiscuErrorInformation(this,
                OiscuErrorInformation.INFORMATION, sInfo);
        OiscuHelper.logError(oInfo, ml, aiFdbk);

        try {
            // An action missing from the catalog is not reported here; only a deprecated one is.
            OiilActionInfo aInfo = OiscfActionWrapper.findAction(m_sLibAlias, m_sActionName);
            if (aInfo != null && aInfo.isDeprecated()) {
                String sDep = aInfo.getDeprecatedDescription();
                OiscuErrorInformation oDep = new OiscuErrorInformation(this,
                        OiscuErrorInformation.WARNING,
                        sDep);
                OiscuHelper.logError(oDep, ml, aiFdbk);
            }
        } catch(OiscuNoSuchObjectException ex) {
            // An action that cannot be found is ignored here.
        }

        if (!OiscuHelper.validateBlockName(getBlockName())) {
            String sErrorMsg = OisrbResourceLoader.getString("S_INVALID_BLOCKNAME");
            OiscuErrorInformation oErr = new OiscuErrorInformation(this,
                    OiscuErrorInformation.ERROR,
                    sErrorMsg);
            OiscuHelper.logError(oErr, ml, aiFdbk);
        }

        // Requires a bound component, because m_oComp is read without a null check. The link-phase
        // flag is recomputed on every call and affects the parser below.
        OiscsFlowManager flowMgr = m_oComp.getFlowManager();
        if(flowMgr != null && flowMgr.isObjectPresentInLinkPhase(getDisplayName(),
                getBlockType()))
            m_bLinkPhaseFlow = true;
        else
            m_bLinkPhaseFlow = false;

        OiscpALTokenSupplier   supplier =
				       new OiscpALTokenSupplier(tokenize());
       // Parsing with the listener sends the parser's own messages to ml; its counts are added
       // separately below.
       OiscpALParser parser = new OiscpALParser(m_oComp, null, false,
           0, supplier, ml);
   	   parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);

       try
       {
           parser.compileAction();
       }
       catch(ParseException e)
       {
           OiscuErrorInformation err = new OiscuErrorInformation(this,
											                         OiscuErrorInformation.ERROR,
																	 getBlockName() + " : " + e.getMessage());
	       OiscuHelper.logError(err, ml, aiFdbk);
       }

       // aiFdbk is expected as {errors, warnings}. An array of any other length is not updated
       // with the parser counts.
       if(aiFdbk != null && aiFdbk.length == 2)
       {
           aiFdbk[0] += parser.getErrors();
           aiFdbk[1] += parser.getWarnings();
       }

        if(m_vPropertyValuePair != null) {
            OiscuUniqueVector args = m_vPropertyValuePair;
            int size = args.size();
            for(int i=0; i< size; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)args.elementAt(i);
                if (opv.getValue() instanceof OiscuExpression) {
                    OiscuExpression value = (OiscuExpression) opv.getValue();
                    // Arguments named copyDllGroup or copyGroup, ignoring case, are not lexed.
                    if(!(opv.getInternalName().equalsIgnoreCase("copyDllGroup") ||
                        opv.getInternalName().equalsIgnoreCase("copyGroup"))) {
                        try {
                            String szValue = value.getStringValue();
                            if(szValue != null && szValue.length() > 0)
                                OiscuHelper.tokenize(szValue);
                        } catch(TokenMgrError e) {
                            Object errArgs[] = {opv.getProperty()};
                            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_ACTION_ARGUMENT"),
                                                               errArgs);
                        OiscuErrorInformation err = new OiscuErrorInformation(this,
																			                    OiscuErrorInformation.ERROR,
																				            	  sMsg);
	                        OiscuHelper.logError(err, ml, aiFdbk);
                        }
                        Vector expVector = value.getValue();
                        int expSize = expVector.size();
                        for (int j = 0; j < expSize; j++) {
                            OiscfIAnalyzable item = (OiscfIAnalyzable)expVector.elementAt(j);
                            // Functions and queries inside an argument are reported at level 1,
                            // the same level as the deprecation notice, not as lexical errors.
                            if ((item instanceof OiscfFunctionWrapper) || (item instanceof OiscfQueryWrapper)) {
                                Object errArgs[] = {opv.getProperty()};
                                String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_ERROR_ACTION_ARGUMENT_FN_QUERY"),
                                                                   errArgs);
                                OiscuErrorInformation err = new OiscuErrorInformation(this,
                                                                                      OiscuErrorInformation.WARNING,
                                                                                      sMsg);
                                OiscuHelper.logError(err, ml, aiFdbk);
                            }
                        }
                    }
                }
                else if(opv.getValue() instanceof String) {
                    String value = (String) opv.getValue();
                    if(!(opv.getInternalName().equalsIgnoreCase("copyDllGroup") ||
                        opv.getInternalName().equalsIgnoreCase("copyGroup"))) {
                        try {
                            OiscuHelper.tokenize(value);
                        } catch(TokenMgrError e) {
                            Object errArgs[] = {opv.getProperty()};
                            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_ACTION_ARGUMENT"),
                                                               errArgs);
                        OiscuErrorInformation err = new OiscuErrorInformation(this,
																			                    OiscuErrorInformation.ERROR,
																				            	  sMsg);
	                        OiscuHelper.logError(err, ml, aiFdbk);
                        }
                    }
                }
            }
        }

        if(m_vExceptionHandlingInfo != null) {
            int nExcpns = m_vExceptionHandlingInfo.size();
            for(int i = 0; i < nExcpns; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
                Object value = opv.getValue();
                if (value instanceof OiscfExcpnHndlrWrapper) {
                    OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                    // Only user-specified error messages are lexed; catalog messages are not
                    // checked.
                    if (oehw.isUserSpecifiedErrorMesg()) {
                        OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                        if (oErrorMsgExpr != null) {
                            try {
                                String szValue = oErrorMsgExpr.getStringValue();
                                if(szValue != null && szValue.length() > 0)
                                    OiscuHelper.tokenize(szValue);
                            } catch(TokenMgrError e) {
                                Object errArgs[] = {opv.getProperty()};
                                String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_ACTION_EXCEPTION"),
                                                                   errArgs);
                            OiscuErrorInformation err = new OiscuErrorInformation(this,
        																			                    OiscuErrorInformation.ERROR,
        																				            	  sMsg);
                                OiscuHelper.logError(err, ml, aiFdbk);
                            }
                        }
                    }
                }
            } // end of for loop
        }
    }


    /**
    * Cleanup hook for the items that are inside the action.
    * @return void
    */
    public void cleanup()
    {
        int size = getArgumentsSize();

        for(int i=0; i< size; i++)
        {
            OiscfPropertyValue opv =
            (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getType() == 1)
            {
                if(opv.getValue() instanceof OiscsVariable)
                {
                    OiscsVariable oVar = (OiscsVariable)opv.getValue();
                }
            }
        }
    }

    public String getLibraryName()
    {
        return m_sLibraryName;
    }

    public OiiiVersion getReplaceVersion()
    {
        return m_oiReplaceVersion;
    }

    public OiiiVersion getVersion()
    {
        return m_oiVersion;
    }

    /**
     * Copies the values of another action wrapper into this one and updates the text.
     @param -- oaw a OiscfActionWrapper object whose value has to be copied to this
     */
    public void copyFrom(OiscsInstallComponent oComp, OiscfActionWrapper oaw) {
        copyFrom(oComp,oaw,true);
    }
    
    /**
     * Copies the values of another action wrapper into this one.
     * @param oComp The install component to which this action belongs.
     * @param oaw a OiscfActionWrapper object whose value has to be copied to this
     * @param bUpdateText A flag that indicates whether the text data should be updated or not.
     */
    public void copyFrom(OiscsInstallComponent oComp, OiscfActionWrapper oaw, boolean bUpdateText)
    {
        // Observers are removed before the arguments change and added again at the end, so
        // registrations follow the new arguments.
        registerObserver(oComp,false);

        setProcessedDataValid(true);
        this.m_sLibraryName = oaw.m_sLibraryName;
        this.m_nID = oaw.m_nID;
        this.m_sActionName = oaw.m_sActionName;
        this.m_sDescription = oaw.m_sDescription;
        this.m_sLibAlias = oaw.m_sLibAlias;
        this.m_sJarName = oaw.m_sJarName;
        // setPhase also updates this action's container, creating it if needed.
        setPhase(oaw.getPhase());
        this.m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        // The argument lists are rebuilt through the setters, which store clones. Platforms and
        // the library id are assigned directly, so both actions then share those objects.
        for (Enumeration e = oaw.m_vPropertyValuePair.elements(); e.hasMoreElements() ; )
        {
            try
            {
                setPropertyWithoutValidate((OiscfPropertyValue)e.nextElement());
            }
            catch(OiscuException excep)
            {
                OiscuDebug.log(excep);
            }
        }
        this.m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        for (Enumeration e = oaw.m_vExceptionHandlingInfo.elements(); e.hasMoreElements() ; )
        {
            try
            {
                setExceptionHandlingInfoWithoutValidate((OiscfPropertyValue)e.nextElement());
            }
            catch(OiscuException excep)
            {
                OiscuDebug.log(excep);
            }
        }
        this.m_oiVersion = oaw.m_oiVersion;
        this.m_oiReplaceVersion = oaw.m_oiReplaceVersion;
        this.m_sBlockName = oaw.m_sBlockName;

        m_oLWContainer = getLWContainer();
        m_oLWContainer.setName(m_sBlockName);

        this.m_aPlatforms = oaw.m_aPlatforms;
        this.m_oiLibraryID = oaw.m_oiLibraryID;
        setAlias(oaw.getAlias());
        this.m_bInstallExecute = oaw.m_bInstallExecute;
        this.m_bDeinstallExecute = oaw.m_bDeinstallExecute;
        this.m_bUpgradeExecute = oaw.m_bUpgradeExecute;
        this.m_bDataDeinstallExecute = oaw.m_bDataDeinstallExecute;
        this.m_bCloneExecute = oaw.m_bCloneExecute;
        
        // Track component change in changeManager.
        if (oComp != null) {
            OiscsComponentChangeManager oCompChngMgr = oComp.getComponentChangeManager();
            if (oCompChngMgr != null) {
                try {
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                } catch (OiscuTextException excp) {
                    OiscuDebug.log(excp);
                }
            }
        }
        // compile() passes false here, so the text just parsed into oaw is not rewritten from
        // processed data.
        if(bUpdateText) {
            updateText();
        }
        registerObserver(oComp, true);
    }

    /**
     * Sets the text data of this object from its processed data.
     */
     public void updateText() {
        setTextData(getString());
     }

    /**
     * Copies the values of another action wrapper into this one through its accessors.
     @param -- oaw a OiscfActionWrapper object whose value has to be copied to this
     */
    public void copyActionFrom(OiscsComponent oComp, OiscfActionWrapper oaw)
    {
        // Reads through oaw's accessors, so oaw is validated first. Unlike copyFrom, the existing
        // exception list is kept and merged: handlers with a matching internal name are
        // overwritten in place, and others stay. The text is always regenerated.
        this.m_sLibraryName = oaw.getLibraryName();
        this.m_sActionName = oaw.getActionName();
        this.m_sDescription = oaw.getDescription();
        this.m_sJarName = oaw.getJarName();
        this.m_bInstallExecute = oaw.getInstallExecuteOption();
        this.m_bDeinstallExecute = oaw.getDeinstallExecuteOption();
        this.m_bUpgradeExecute = oaw.getUpgradeExecuteOption();
        this.m_bDataDeinstallExecute = oaw.getDataDeinstallExecuteOption();
        this.m_bCloneExecute = oaw.getCloneExecuteOption();

        setPhase(oaw.getPhase());
        
        this.m_vPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        for (Enumeration e = oaw.elements(); e.hasMoreElements() ; )
        {
            try
            {
                setPropertyWithoutValidate((OiscfPropertyValue)e.nextElement());
            }
            catch(OiscuException excep)
            {
                OiscuDebug.log(excep);
            }
        }
        if(this.m_vExceptionHandlingInfo == null)
        {
            this.m_vExceptionHandlingInfo = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        }
        for (Enumeration e = oaw.excpnHandlerElements(); e.hasMoreElements() ; )
        {
            try
            {
                setExceptionHandlingInfoWithoutValidate((OiscfPropertyValue)e.nextElement());
            }
            catch(OiscuException excep)
            {
                OiscuDebug.log(excep);
            }
        }
        this.m_oiVersion = oaw.getVersion();
        this.m_oiReplaceVersion = oaw.getReplaceVersion();
        this.m_sBlockName = oaw.getBlockName();

        m_oLWContainer = getLWContainer();
        m_oLWContainer.setName(m_sBlockName);

        this.m_aPlatforms = oaw.getSupportedPlatforms();
        this.m_oiLibraryID = oaw.getLibraryID();
        setAlias(oaw.getAlias());
        this.m_bInstallExecute = oaw.getInstallExecuteOption();
        this.m_bDeinstallExecute = oaw.getDeinstallExecuteOption();
        this.m_bCloneExecute = oaw.getCloneExecuteOption();

        // Track component change in changeManager.
        if (oComp != null) {
            OiscsComponentChangeManager oCompChngMgr = oComp.getComponentChangeManager();
            if (oCompChngMgr != null) {
                try {
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                } catch (OiscuTextException excp) {
                    OiscuDebug.log(excp);
                }
            }
        }
        updateText();
    }

    /**
     * This method is used to implement the copy functionality of an action-wrapper.
     */
    public synchronized Object clone()
    {
        // Validation runs first so the copy is taken from current processed data. If the object is
        // still not valid afterwards, the result of super.clone() is returned without the library
        // id or the argument lists being rebuilt.
        validate();
        OiscfActionWrapper newOaw = (OiscfActionWrapper) super.clone();
        if (!isValid()) {
            return newOaw;
        }
        else {
            // Rebuilding happens only when a library id with a version exists. getReplaceVersion()
            // must then be non-null as well, because its string form is used.
            if(m_oiLibraryID != null && m_oiLibraryID.getVersion() != null) {
                OiiiVersion ver = new OiiiVersion(m_oiLibraryID.getVersion().
                                                  toString());
                OiiiVersion replaceVer = new OiiiVersion(m_oiLibraryID.
                        getReplaceVersion().toString());
                Vector plats = (Vector) m_oiLibraryID.getPlatforms().clone();
                // A new library id is built from string copies of the versions and a cloned
                // platform vector, so changing the copy's id does not reach this one.
                OiiiLibraryID newLid = new OiiiLibraryID(m_oiLibraryID.
                        getName(), ver,
                        plats, replaceVer);
                newLid.setInstVer(m_oiLibraryID.getInstVer());
                newOaw.m_oiLibraryID = newLid;

                int iSize = m_vPropertyValuePair.size();
                OiscuUniqueVector tempArgs = (OiscuUniqueVector)
                                             m_vPropertyValuePair.clone();
                newOaw.m_vPropertyValuePair = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
                for (int i = 0; i < iSize; i++) {
                    try {
                        // addProperty stores a clone of each pair. A pair that cannot be added is
                        // dropped silently.
                        newOaw.addProperty((OiscfPropertyValue) tempArgs.
                                           elementAt(i));
                    } catch (OiscuCannotAddException ex) {
                    }
                }
                newOaw.m_vExceptionHandlingInfo = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
                iSize = m_vExceptionHandlingInfo.size();
                OiscuUniqueVector tempEHI = (OiscuUniqueVector)
                                            m_vExceptionHandlingInfo.clone();
                for (int i = 0; i < iSize; i++) {
                    // addExcpnHndlr clones the pair but gives it the source pair's value, so the
                    // copy and this object refer to the same handler wrapper.
                    newOaw.addExcpnHndlr((OiscfPropertyValue) tempEHI.elementAt(i));
                }
                // The container is cleared before setPhase because setPhase goes through
                // getLWContainer. Otherwise the phase would land on whatever container the copy
                // inherited, and the copy would never build its own.
                newOaw.m_oLWContainer = null;
                newOaw.setPhase(getPhase());
            }
            return newOaw;
        }
    }

    /**
    * Method to check if action level combinations are valid.
    * Validation includes checking for valid combinations of user allowance
    * options.
    * @param flags - Int value representing the possible combinations.
    * @return true if combinations are valid, else false.
    */
    public boolean isAllowUserCombnValid(int flags)
    {
        // Valid when flags shares a bit with 3. For example, 2 and 5 are valid, while 4 and 0 are
        // not.
        if((s_iAllowUserOptions&flags) == 0)
            return false;
        return true;
    }

    /**
    * Returns a vector of all the exception handling type parameters.
    * @return vector containing all exception handling type information.
    */
    public OiscuUniqueVector getExcpnHndlrWrappers()
    {
        validate();
        // Returns the live vector, so changes made through it change this action.
        return m_vExceptionHandlingInfo;
    }

    /**
    * Adds an exception handling information to the vector.
    * @param opv - OiscfPropertyValue representing exception handling info.
    * @return void
    */
    private void addExcpnHndlr(OiscfPropertyValue opv)
    {
        OiscfPropertyValue tempPair = (OiscfPropertyValue)opv.clone();
        tempPair.setValue(opv.getValue());
        tempPair.setDescription(opv.getDescription());
        try
        {
            m_vExceptionHandlingInfo.addElement(tempPair);
        }
        catch(OiscuCannotAddException ex)
        {
            OiscuDebug.print("Cannot add exception handler wrapper");
        }
    }

    /**
    * Returns the vector of all OISCF exceptions supported by the action.
    * @return vector of allowed exceptions for an action.
    */
    public OiscuUniqueVector getExcpnList()
    {
        return getExcpnHndlrWrappers();
    }

    /**
    * Method to tie up the different possible combinations to an array whose size can be returned.
    * @return array of exception handling options types.
    */
    public int[] getExcpnHndlrList()
    {
        // Returns the shared static array itself, so a caller that changes an element changes it
        // for every action.
        return s_aiExcepType;
    }

    /**
    * Method to tie up the different possible combinations of user allowance options.
    * @return One value of the options possible.
    */
    public int getAllowUserOptionsList()
    {
        return s_iAllowUserSettings;
    }

    /***********************************************************
    *                       INTERFACE-OiscfIExcepThrowable
    * **********************************************************
    */

    /**
     * This method returns the enumeration object containing properties of
     * all the keywords used in this setting.
     * @return enumeration object of all the exception handling info.
     */
    public Enumeration excpnHandlerElements()
    {
        validate();
        return m_vExceptionHandlingInfo.toVector().elements();
    }

    /**
     * This method is used to find out the exception handling info.
     * given the exception name.
     * @param - exceptionName the name of the exception object.
     * @return the OiscfPropertyValue object containing the exception handling info.
     */
    private OiscfPropertyValue findExceptionHandler(String exceptionName)
    {
        int i = 0;
        OiscfPropertyValue tempPair =  null;
    	// get all the property value pairs one by one and compare the
    	// property names with the name that is passed as the parameter
    	// remove all the quotes for comparing
        for(i=0; i<m_vExceptionHandlingInfo.size(); i++)
        {
    	    tempPair = (OiscfPropertyValue)m_vExceptionHandlingInfo.elementAt(i);
            if((OiscuHelper.stripQuotes(tempPair.getProperty())).equals(
                OiscuHelper.stripQuotes(exceptionName)))
            {
                break;
    	    }
    	    tempPair =  null;
        }
    	return tempPair;
    }

    /**
    * This method is used to find out the exception handling info.
    * given the internal exception name.
    * @param - exceptionName the internal name of the exception object.
    * @return the OiscfPropertyValue object containing the exception handling info.
    */
    private OiscfPropertyValue findExceptionHandlerInternal(String exceptionName)
    {

        int i = 0;
        OiscfPropertyValue tempPair =  null;

        // get all the exception values 1 by 1 and compare the internal exception names
        // remove all the quotes for comparison
        for(i=0; i<m_vExceptionHandlingInfo.size(); i++)
        {
            tempPair = (OiscfPropertyValue)m_vExceptionHandlingInfo.elementAt(i);
            if((OiscuHelper.stripQuotes(tempPair.getInternalName())).equals(
                OiscuHelper.stripQuotes(exceptionName)))
            {
                break;
            }
            tempPair =  null;
        }
        return tempPair;
    }

    /**
     * This method is used to get the size of the exceptionhandling info vector.
     * @return int - size of vector
     */
    public int getExceptionsSize()
    {
        validate();
        return m_vExceptionHandlingInfo.size();
    }

    /**
     * Remove all the exceptions.
     */
    public void removeAllExceptions()
    {
    	validate();
        m_vExceptionHandlingInfo.removeAllElements();
    }

    /**
     * This method is used to get the exception handling info.
     * given the exception name.
     * @param - exceptionName the name of the exception object.
     * @return the OiscfPropertyValue object containing the exception handling info.
     */
    public OiscfPropertyValue getExceptionHandlerInfo(String exceptionName)
    {
        validate();
        OiscfPropertyValue tempPair = null;
        // Looks up first by property name, then by internal name, with quotes stripped on both
        // sides, so "Err" and "\"Err\"" match.
        tempPair = findExceptionHandler(exceptionName);

    	// if the exception object is not found then try to get by the internal name
        if(tempPair == null)
    	{
            return findExceptionHandlerInternal(exceptionName);
        }
        return tempPair;
    }

    /**
     * This method is used to set the exception handling info.
     * @param OiscfPropertyValue opv -POJO wrapper for the property value pair.
     * @return void
     */
    public void setExceptionHandlingInfo(OiscfPropertyValue opv)
        throws OiscuTextException, OiscuCannotAddException
    {
    	validate();
        setExceptionHandlingInfoWithoutValidate(opv);
    }

    /**
     * Sets the exception handling info without validating this object first.
     * @param OiscfPropertyValue opv -POJO wrapper for the property value pair.
     * @return void
     */
    public void setExceptionHandlingInfoWithoutValidate(OiscfPropertyValue opv)
        throws OiscuTextException, OiscuCannotAddException
    {
        // Matched by internal name. An existing handler object is updated in place through
        // copyValueAttribsFrom, so references to it stay valid. Both values must be
        // OiscfExcpnHndlrWrapper.
        OiscfPropertyValue tempPair = findExceptionHandlerInternal(opv.getInternalName());
        if(tempPair == null)
        {
            addExcpnHndlr(opv);
        }
        else
        {
            OiscfExcpnHndlrWrapper oOldExcpnHndlr = (OiscfExcpnHndlrWrapper) (tempPair.getValue());
            OiscfExcpnHndlrWrapper oNewExcpnHndlr = (OiscfExcpnHndlrWrapper) (opv.getValue());
            oOldExcpnHndlr.copyValueAttribsFrom(oNewExcpnHndlr);
        }
    }

    /* *************************************************************
    *                   INTERFACE OiscsIObserver
    * *************************************************************
    */
    /**
     * This method observes the property changing for the action items inside an action.
     * @param propname property name whose value is being changed
     * @param old value that will be changed if property is changed.
     * @param newValue value that would be assigned to the object
     * @return void
     */
    public void propertyChanging(int propname,Object old,Object newValue)
        throws OiscuCantChngPropExcpn
    {
        validate();
        switch(propname)
        {
            // An old value that is neither a variable nor a constant is accepted without further
            // action. Ids not listed here are ignored.
            case 600:
            case 699:
                if(old instanceof OiscsVariable)
                    throw new OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
                if(old instanceof OiscsConstant)
                    throw new OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
            break;
            case 105:
                // Without a library id there are no platforms to compare, so the platform change
                // is accepted.
                if(m_oiLibraryID == null)
                    return;
                changingCompPlatforms((OiscsInstallComponent)old, (int[])newValue);
            break;
            case 201:
                changingFileGroupName((OiscsFileGroup)old,(String)newValue);
            break;
            case 601:
                changingIdenName((OiscsIdentifier)old,(String)newValue);
            break;
            case 602:
            changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
            break;
            case 800:
                changingAliasName((String)old,(String)newValue);
                break;
            case 802:
                changingLibraryID((OiiiLibraryID)old, (OiiiLibraryID)newValue);
                break;
        }
    }

    /**
    * Change the alias name for an action.
    */
    public void changingAliasName(String oldAlias,String newAlias)
    {
        // get the text of this object
        Vector vTkns = new Vector();

        // First tokenize this object
        vTkns = tokenize();

        // See if this token has the token of type alias.Name
        int iSize = vTkns.size();
        // Empty text returns before m_sLibAlias is updated, so the alias stays as it was.
        if(iSize == 0)
        {
            return;
        }

        // Make a vector for the tokens with the replaced library name that is
        // being changed
        Vector newTkns = new Vector();
        for(int i=0;i<iSize;i++)
        {
            boolean bAliasFound = false;

            // Default token is same as the token being parsed
            OiscpLibUserToken repTkn = new OiscpLibUserToken(
                OiscpALParserTokenManager.LIB_NAME,"");
            Object o = vTkns.elementAt(i);
            if(o instanceof OiscpLibUserToken)
            {
                OiscpLibUserToken oTkn = (OiscpLibUserToken)o;
                String szLibraryName = oTkn.getLibraryName();
                String szName = oTkn.getName();
                // Only tokens whose library part equals oldAlias, ignoring case, are rebuilt as
                // newAlias plus the name. For example, oldAlias "lib" and token "LIB.copyGroup"
                // with newAlias "lib2" give "lib2.copyGroup". Other tokens are kept unchanged.
                if(oldAlias.equalsIgnoreCase(szLibraryName))
                {
                    // We need to replace this token
                    repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME,
                                                newAlias + "." + szName);
                    bAliasFound = true;
                }
            }

            // Now that we have the replaced token replace it
            if(bAliasFound)
            {
                newTkns.addElement(repTkn);
            }
            else
            {
                newTkns.addElement(vTkns.elementAt(i));
            }
        }

        // Now create text for the new tokens received from above
        String sText = new String("");
        // newTkns has exactly one entry per original token, so the rebuilt text keeps every token
        // in its original order.
        for(int j=0; j<iSize; j++)
        {
            sText += ((OiscpToken)(newTkns.elementAt(j))).textualize();
        }

        m_sLibAlias = newAlias;
        // Now set the new text obtained above
        setTextData(sText);
    }

    /**
    * This method is used to notify that the action libid is being changed.
    * @param old, OiiiLibraryID -- library to be changed.
    * @param newValue, OiiiLibraryID -- new library.
    * @return void
    * @exception OiscuCantChngPropExcpn -- thrown.
    */
    private void changingLibraryID(OiiiLibraryID old, OiiiLibraryID newValue)
    throws OiscuCantChngPropExcpn
    {
        setLibraryID(newValue, m_oComp);
    }

    /**
    * This method is used to notify that the platforms of the component are changing.
    * @param c InstallComponent -- component fired.
    * @param aPlatforms int[] -- list of platforms the comp will support.
    * @return void
    * @exception OiscuCantChngPropExcpn -- thrown.
    */
    private void changingCompPlatforms(OiscsInstallComponent c,int []aPlatforms)
    throws OiscuCantChngPropExcpn
    {
        int i,j;
        if(m_vPropertyValuePair == null)
            return;
        int iNumArgs = m_vPropertyValuePair.size();
        // These are the platforms supported by both the action and the new set. For example,
        // action {1,2,3} with new {2,3,4} gives {2,3}.
        OiscuUniqueVector vActionSupportedPlatforms = getMinSupportedPlatforms(aPlatforms);
        boolean bArgSupported = false;
        // if the action is not supported on the passed platform set, refuse the change.
        if(!getActionName().equals(OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1")) &&
            !getActionName().equals(OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME2")))
                if(!canBeAdded(aPlatforms))
                    throw new OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_ACTION_NOT_SUPPORTED"));

        for(i=0; i<iNumArgs; i++)
        {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            // remove the identifier in all cases, and add it back if we can.
            if(opv.getType()==1)
                ((OiscsIdentifier)opv.getValue()).removeObserver(this);
            // if the argument belongs to the supported list, then add the observer
			bArgSupported = false;
            for(j=0;j<vActionSupportedPlatforms.size(); j++)
            {
                if(opv.isArgumentSupportedOnPlatform(((Integer)vActionSupportedPlatforms.elementAt(j)).intValue()))
                    bArgSupported=true;
            }
			// A supported identifier argument is observed again only if its type still equals the
			// argument's value type; otherwise its value is reset to a plain OiscfObject. An
			// argument supported on none of the common platforms stays unregistered and keeps its
			// value.
			if(bArgSupported)
			{
	            // Add the observer on the identifier if the property value pair holds an identifier
    	        if(opv.getType() == 1)
        	    {
            	    // but only if the identifier type still matches the argument type
	                if(((OiscsIdentifier)opv.getValue()).getType() == opv.getValueType())
                    {
						((OiscsIdentifier)opv.getValue()).addObserver(this);
					}
					else
					{
						// Reset the value to a plain object.
						opv.setValue(new OiscfObject());
                    }
				}
	            else if(opv.getType() == 0)
    	        {
        	    }
			} // end of if arg exists
		} // end of for in property value loop
    }

    /**
    * This method has the feature for changing the file group name.
     * @param -- g is a file group that is related to this action
     * @param -- name is a new name of the file group
     * @return void
     * @exception OiscuCantChngPropExcpn -- thrown.
      */
    private void changingFileGroupName(OiscsFileGroup g,String name)
    throws OiscuCantChngPropExcpn
    {
        // Unprocessed objects are edited at the token level: quoted string tokens equal to the old
        // group name, ignoring case, become the quoted new name. Processed objects instead get a
        // new group argument and regenerated text.
        if(!this.isValid())
        {
            // Get the text of this object
            Vector vTkns = new Vector();

            // First tokenize this object
            vTkns = tokenize();

            int iSize = vTkns.size();
            if(iSize == 0)
            {
                return;
            }

            // Make a vector for the tokens with the replaced file group name
            Vector newTkns = new Vector();
            for(int i=0;i<iSize;i++)
            {
                boolean bNameFound = false;

                // Default token is same as the token being parsed
                OiscpGenericToken repTkn = new OiscpGenericToken(
                    OiscpALParserTokenManager.STRING,"");
                Object o = vTkns.elementAt(i);
                if(o instanceof OiscpGenericToken)
                {
                    OiscpGenericToken oTkn = (OiscpGenericToken)o;
                    if(oTkn.kind == OiscpALParserTokenManager.STRING)
                    {
                        String szValue = oTkn.image;
						// Both names pass through padWithQuotes so they are compared in the same
						// quoted form as the token image.
						String szNameInQuotes = OiscuHelper.padWithQuotes(name);
						String szGroupName = OiscuHelper.padWithQuotes(g.getName());
                        // We have the string value
                        if(szValue.equalsIgnoreCase(szGroupName))
                        {
                            // We need to replace this token
							repTkn = new OiscpGenericToken(OiscpALParserTokenManager.STRING,
								szNameInQuotes);
                            bNameFound = true;
                        }
                    }
                }
                // Now that we have the replaced token replace it
                if(bNameFound)
                {
                    newTkns.addElement(repTkn);
                }
                else
                {
                    newTkns.addElement(vTkns.elementAt(i));
                }
            }

            // Now create text for the new tokens received from above
            String sText = new String("");
            for(int j=0; j<iSize; j++)
            {
                sText += ((OiscpToken)(newTkns.elementAt(j))).textualize();
            }

            // Now set the new text obtained above
            setTextData(sText);
    	} else {
			// It is valid
	    	OiscfPropertyValue opv = getProperty(OisrbResourceLoader.getString(
            "S_ACATALOG_ACTION_ARG_NAME1"));
    	    if(opv != null)
        	{
	            // A null or empty new name makes convertFileGroupToExp throw NullPointerException,
	            // which is not turned into OiscuCantChngPropExcpn.
	            OiscuExpression exp = convertFileGroupToExp(name);
    	        opv.setValue(exp);
            	try {
                	setPropertyWithoutValidate(opv);
	            } catch (OiscuTextException e) {
					throw new OiscuCantChngPropExcpn(e.getMessage());
                } catch (OiscuCannotAddException e) {
					throw new OiscuCantChngPropExcpn(e.getMessage());
                }
        	}
        	updateText();
    	}
    }

    private void changingIdenName(OiscsIdentifier v, String name)
        throws OiscuCantChngPropExcpn
    {
        // Get the text of this object
        Vector vTkns = new Vector();
        boolean bCopyGroupAction = false;
        String sGroupName = null;

        // First tokenize this object
        vTkns = tokenize();

        int iSize = vTkns.size();
        if(iSize == 0)
        {
            return;
        }
        // For copy-group actions, the current group name is read before the text is replaced so
        // the group argument can be restored after recompiling.
        if (isCopyAction(vTkns)) {
            bCopyGroupAction = true;
            if (isValid()) {
                Object groupname = null;
                groupname = getProperty(OisrbResourceLoader.getString(
                    "S_ACATALOG_ACTION_ARG_NAME1")).getValue();
                if (groupname != null && groupname instanceof OiscuExpression) {
                    sGroupName = convertExpToFileGroup((OiscuExpression)groupname);
                }
            }
    	}

        // Make a vector for the tokens with the replaced identifier name
        Vector newTkns = new Vector();
        for(int i=0;i<iSize;i++)
        {
            boolean bNameFound = false;

            // Default token is same as the token being parsed
            OiscpGenericToken repTkn = new OiscpGenericToken(
                OiscpALParserTokenManager.IDENTIFIER,"");
            Object o = vTkns.elementAt(i);
            if(o instanceof OiscpGenericToken)
            {
                OiscpGenericToken oTkn = (OiscpGenericToken)o;
                // Only identifier tokens matching the old name, ignoring case, are renamed. The
                // text is replaced even when no token matched.
                if(oTkn.kind == OiscpALParserTokenManager.IDENTIFIER)
                {
                    String szValue = oTkn.image;
                    // We have the string value
                    if(szValue.equalsIgnoreCase(v.getName()))
                    {
                        // We need to replace this token
                        repTkn = new OiscpGenericToken(OiscpALParserTokenManager.IDENTIFIER,
                                                name);
                        bNameFound = true;
                    }
                }
            }
            // Now that we have the replaced token replace it
            if(bNameFound)
            {
                newTkns.addElement(repTkn);
            }
            else
            {
                newTkns.addElement(vTkns.elementAt(i));
            }
        }

        // Now create text for the new tokens received from above
        String sText = new String("");
        for(int j=0; j<iSize; j++)
        {
            sText += ((OiscpToken)(newTkns.elementAt(j))).textualize();
        }

        // Now set the new text obtained above
        setTextData(sText);

        if(!this.isValid())
        {
            return;
        }
        else
        {
            // Processed data is updated too: argument expressions and user-specified error
            // messages are told about the rename.
            int size = m_vPropertyValuePair.size();
            Vector vQueries = new Vector(5, 5);
            for(int i=0; i< size; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
                if(opv.getValue() instanceof OiscuExpression) {
                    OiscuExpression value = (OiscuExpression) opv.getValue();
                    value.identifierNameChanged(v, name);
                }
            }

            int nExcpns = m_vExceptionHandlingInfo.size();
            for(int i = 0; i < nExcpns; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
                Object value = opv.getValue();
                if (value instanceof OiscfExcpnHndlrWrapper) {
                    OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                    if (oehw.isUserSpecifiedErrorMesg()) {
                        OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                        oErrorMsgExpr.identifierNameChanged(v, name);
                    }
                }
            } // end of excpn loop

            boolean bError = false;
            for (Enumeration enum1 = elements(); enum1.hasMoreElements() ; )
            {
                OiscfPropertyValue opv = (OiscfPropertyValue)enum1.nextElement();
                StringBuffer newValue = new StringBuffer();
                // Plain string arguments keep variables as %name% references, which are rewritten
                // as text. For example, "a%X%b%X%" with display name X and new name Y becomes
                // "a%Y%b%Y%". This search uses the display name, while the token match above uses
                // getName().
                if(
                    opv.getType() == 0 &&
                    opv.getValueType() == OiscpALParser.TYPE_STRING &&
                    (opv.getValue() instanceof String)
                  )
                {
                    boolean bSubstrFound = true;
                    String parameter = (String)(opv.getValue());
                    int index = 0;
                    int lastIndex = 0;

                    // Replace every %oldName% reference by %newName%.
                    while (true)
                    {
                        String varStr = "%" + v.getDisplayName() + "%";

                        index = parameter.indexOf(varStr, lastIndex);
                        if(index!=-1)
                        {
                            newValue.append(parameter.substring(lastIndex, index) +
                                                "%" + name + "%");
                            lastIndex = index + varStr.length();
                            // A match that ends the string stops the loop, since the tail append
                            // below would add nothing.
                            if(lastIndex>=parameter.length())
                            {
                                break;
                            }
                            else
                            {
                                continue;
                            }
                        }
                        else
                        {
                            newValue.append(parameter.substring(lastIndex, parameter.length()));
                            break;
                        }
                    }
                    opv.setValue(newValue.toString());
                }

            }
        }

        // Compiles twice: first to rebuild processed data from the renamed text, then again after
        // the group argument is put back and the text regenerated. Failures in the second step are
        // ignored.
        if (bCopyGroupAction && sGroupName != null) {
            // Recompile and restore the file group argument of the copy group action.
            compile();
            OiscfPropertyValue opv = getProperty(OisrbResourceLoader.getString(
            "S_ACATALOG_ACTION_ARG_NAME1"));
            if(opv != null)
            {
            OiscuExpression exp = convertFileGroupToExp(sGroupName);
                opv.setValue(exp);
                try {
                    setPropertyWithoutValidate(opv);
                    updateText();
                    compile();
                } catch (Exception e) {
                }
            }
        }

    }

    public boolean isCopyAction(Vector vTkns)
    {
        if(vTkns == null || vTkns.size()==0)
        return false;

        int iSize = vTkns.size();

        for(int i=0;i<iSize;i++)
        {
            boolean bNameFound = false;

            Object o = vTkns.elementAt(i);
            if(o instanceof OiscpLibUserToken)
            {
                OiscpLibUserToken oTkn = (OiscpLibUserToken)o;
                String szLibraryName = oTkn.getLibraryName();
                String szName = oTkn.getName();
                // Any library-user token named copygroup or copydllgroup, ignoring case and
                // regardless of its library, marks a copy action.
                if(szName.equalsIgnoreCase("copygroup") || szName.equalsIgnoreCase("copydllgroup"))
                    return true;
            }
        }
        return false;
    }


    public void handleRefIdNameChange()
    {
    	validate();
        // Does nothing unless the processed data is valid after validate().
        if (isValid()) {
			int size = m_vPropertyValuePair.size();
	        Vector vQueries = new Vector(5, 5);
	        for(int i=0; i< size; i++) {
	            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
	            if(opv.getValue() instanceof OiscuExpression) {
	                OiscuExpression value = (OiscuExpression) opv.getValue();
	                value.handleRefIdNameChange(m_oComp);
	            }
	        }
	
	        int nExcpns = m_vExceptionHandlingInfo.size();
	        for(int i = 0; i < nExcpns; i++) {
	            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
	            Object value = opv.getValue();
	            if (value instanceof OiscfExcpnHndlrWrapper) {
	                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
	                if (oehw.isUserSpecifiedErrorMesg()) {
	                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
	                    oErrorMsgExpr.handleRefIdNameChange(m_oComp);
	                }
	            }
	        } // end of excpn loop
		}
    }

    /**
    * Method to change the type of the identifier change event
    * .@param v original identifier object
     * @param type the type of the identifier
      * @return void
       * @exception OiscuCantChngPropExcpn -- thrown
        */
    private void changingIdenType(OiscsIdentifier v,int type)
    throws OiscuCantChngPropExcpn
    {
        // Identifier type changes are always refused; only the message depends on whether the
        // identifier is a variable.
        String error = "";
        if(v instanceof OiscsVariable)
        {
            error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
        }
        else
        {
            error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
        }
        throw new OiscuCantChngPropExcpn(error);
    }

    /**
    * Returns whether or not this is an external setting or internal setting
    * @return boolean true if external false otherwise
    */
    public boolean isExternal()
    {
        return false;
    }

     /**
    * Returns a list of properties observed by this Oisco entity
    * @return an integer array of properties
    */
    public int[] getObservedList()
    {
        // Returns the shared static array itself, so changing an element changes the observed list
        // of every action.
        return s_aiObserve;
    }

    /**
     * This method converts an expression to a meaningful string
     * by simply taking the first element as string.
     * This is a utility method, which should be used only when a biased
     * expression has just one argument.
     * @return String that has the first arguments string value.
     */
    public static String convertExpToFileGroup(OiscuExpression expn) {
        // Returns "" when the expression is null, when its first item is not a local of type 1 and
        // object type 1, or when its plain string is blank. The string form is used only when the
        // expression holds no items.
        String filegrp = "";
        if(expn != null)
        {
            if(expn.getValue() != null && expn.getValue().size() > 0)
            {
                OiscfIAnalyzable str = expn.getAt(0);
                if(str instanceof OiscfLocal)
                {
                    OiscfLocal loc = (OiscfLocal)str;
                    if( loc.getType() == OiscpALParser.TYPE_STRING
                        && loc.getObjectType() == 1)
                    {
                        filegrp = OiscsVarVerifier.trimOutQuotes(
                            (String)loc.getValue());
                    }
                }
            }
            else {
                String expStr = expn.getStringValue();
                if((expStr!=null) && (expStr.trim().length() > 0)) {
                    filegrp = OiscsVarVerifier.trimOutQuotes(expStr);
                }
            }
        }
        return filegrp;
    }

    /**
     * Builds a one-item expression holding a local of type 1 and object type 1, the form
     * convertExpToFileGroup reads back. A null or empty name throws NullPointerException with an
     * empty message.
     */
    public static OiscuExpression convertFileGroupToExp(String filegrp)
        throws NullPointerException
    {
        OiscfLocal loc = new OiscfLocal();
        if(filegrp !=null && !filegrp.equals(""))
        {
            loc.setValue(filegrp);
            loc.setType(OiscpALParser.TYPE_STRING, 1);

            OiscuExpression expn = new OiscuExpression();
            expn.addItem(loc);
            expn.setType(OiscpALParser.TYPE_STRING);
            return expn;
        }
        else
        {
            throw new NullPointerException("");
        }
    }
    
    public void registerObserver(OiscsInstallComponent oComp,boolean bAdd)
    {
        //Handle re-registration
        if ( m_bRegistered && bAdd == true ) {
            registerObserver(oComp, false);
        }
        // Removing when nothing is registered is a no-op. This lets copyFrom and setBlockName
        // unregister unconditionally. Past this point oComp must be non-null.
        if ( m_bRegistered == false && bAdd == false ) {
            return;
        }

        validate();
        if(m_vPropertyValuePair == null
            && m_vExceptionHandlingInfo == null)
        return;

        m_oLWContainer = getLWContainer();

        boolean bLoadedFromText = false;
        boolean bTextComp = oComp.isTextInstallUnit();
        // Copy-group and copy-DLL actions also observe the file group named by their group
        // argument, so a change to that group reaches this action's container.
        if(
            ( m_sActionName!=null &&
              m_sActionName.equalsIgnoreCase(OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1"))
            ) ||
              m_sActionName.equalsIgnoreCase(OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_NAME"))
          ) //Copy group actions observe their file group
        {
            // get the internal value of the file group
            Object groupname = null;
            OiscfPropertyValue opv = getProperty(OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1"));
            if(opv != null)
            {
                groupname = opv.getValue();
            }
            // register the filegroup with this action if the input is an expression
            if(groupname != null && groupname instanceof OiscuExpression)
            {
                String grp = OiscfActionWrapper.convertExpToFileGroup((OiscuExpression)groupname);
                if(bTextComp)
                {
                    try
                    {
                        if(bAdd)
                        {
                            // For text install units the group is looked up only when the file map
                            // is already loaded; otherwise that registration is skipped.
                            if (oComp.isFilemapLoaded()) {
                                oComp.getFileMap().findGroup(grp).addObserver(m_oLWContainer);
                            }
                        }
                        else
                        {
                            if (oComp.isFilemapLoaded()) {
                            oComp.getFileMap().findGroup(grp).removeObserver(m_oLWContainer);
                            }
                        }
                    }
                    catch(OiscuNoSuchObjectException excep)
                    {
                        OiscuDebug.log(excep);
                    }
                }
                else
                {
                    try
                    {
                        if(bAdd)
                        {
                            oComp.getFileMap().findGroup(grp).addObserver(m_oLWContainer);
                        }
                        else
                        {
                            oComp.getFileMap().findGroup(grp).removeObserver(m_oLWContainer);
                        }
                    }
                    catch(OiscuNoSuchObjectException excep)
                    {
                        OiscuDebug.log(excep);
                    }
                }

            }
        }

        if(bTextComp)
        {
            // Component variables are loaded on demand. If loading still leaves them unloaded, the
            // expression registrations are skipped, but the component and catalog registrations
            // below still happen.
            if(!oComp.getIdentifierManager().isCompVariablesLoaded())
            {
                oComp.getIdentifierManager().loadCompVariables();
            }
            if(oComp.getIdentifierManager().isCompVariablesLoaded())
            {
                for (Enumeration enum1 = elements(); enum1.hasMoreElements() ; )
                {
                    OiscfPropertyValue opv = (OiscfPropertyValue)enum1.nextElement();
                    Object v = opv.getValue();
                    if(v instanceof OiscuExpression)
                    {
                        ((OiscuExpression)v).setLWContainer(m_oLWContainer);
                        ((OiscuExpression)v).registerObserver(oComp,bAdd);
                    }
                }
                int nExcpns = m_vExceptionHandlingInfo.size();
                for(int i = 0; i < nExcpns; i++) {
                    OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
                    Object value = opv.getValue();
                    if (value instanceof OiscfExcpnHndlrWrapper)
                    {
                        OiscuExpression oErrorMsgExpr = ((OiscfExcpnHndlrWrapper)value).getErrorMesgExpression();
                        if(oErrorMsgExpr != null)
                        {
                            oErrorMsgExpr.setLWContainer(m_oLWContainer);
                            oErrorMsgExpr.registerObserver(oComp,bAdd);
                        }
                    }
                } // end of excpn loop
            }
        }
        else
        {
            for (Enumeration enum1 = elements(); enum1.hasMoreElements() ; )
            {
                OiscfPropertyValue opv = (OiscfPropertyValue)enum1.nextElement();
                Object v = opv.getValue();
                if(v instanceof OiscuExpression)
                {
                    ((OiscuExpression)v).setLWContainer(m_oLWContainer);
                    ((OiscuExpression)v).registerObserver(oComp,bAdd);
                }
            }
            int nExcpns = m_vExceptionHandlingInfo.size();
            for(int i = 0; i < nExcpns; i++) {
                OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
                Object value = opv.getValue();
                if (value instanceof OiscfExcpnHndlrWrapper)
                {
                    OiscuExpression oErrorMsgExpr = ((OiscfExcpnHndlrWrapper)value).getErrorMesgExpression();
                    if(oErrorMsgExpr != null)
                    {
                        oErrorMsgExpr.setLWContainer(m_oLWContainer);
                        oErrorMsgExpr.registerObserver(oComp,bAdd);
                    }
                }
            } // end of excpn loop
        } // end of else

        if(bAdd)
        {
            oComp.addObserver(m_oLWContainer);
        }
        else
        {
            oComp.removeObserver(m_oLWContainer);
        }

        //Register component catalog items for library.
        registerCatalogItems(oComp, bAdd);

        // The component is remembered only on add. After a removal, m_oComp still points at the
        // old component.
        if(bAdd)
        {
            m_oComp = oComp;
        }

        // This is set last, so the recursive removal at the top of the method sees the previous
        // state.
        m_bRegistered = bAdd;
    }

    /**
     * This method registers the component catalog items.
     * @param oComp The install component that has the items.
     * @param bAdd adds or removes the item.
     */
    private void registerCatalogItems(OiscsInstallComponent oComp, boolean bAdd) {
        // This looks up the library's catalog item (type 0) and each query's item (type 1). A
        // missing item is created and added to the catalog, in either direction, only when its
        // alias is non-empty and its library id non-null. Items that stay missing are skipped.
        OiscfComponentCatalog occ = oComp.getComponentCatalog();
        OiscfComponentCatalogItem occi = occ.getCatalogItem(0, getAlias(), getLibraryID());
        if (occi == null) {
            String szAlias = m_sLibAlias;
            OiiiLibraryID olid = m_oiLibraryID;
            if (szAlias != null &&
                szAlias.length() != 0 &&
                olid != null) {
                occi = new OiscfComponentCatalogItem(0, m_sLibAlias, m_oiLibraryID);
                try {
                    occ.addLibrary(0, occi);
                } catch (OiscuTextException e) {
                    OiscuDebug.log(e);
                }
            }
        }
        if (bAdd == false) {
            if (occi != null) {
                occi.removeObserver(getLWContainer());
            }
        } else {
            if (occi != null) {
                occi.addObserver(getLWContainer());
            }
        }
        Vector vQueries = getQueriesUsed(oComp);
        if(vQueries != null) {
            int iSize = vQueries.size();
            for(int i=0; i<iSize; i++) {
                OiscfQueryWrapper oqw = (OiscfQueryWrapper)vQueries.elementAt(i);
                occi = occ.getCatalogItem(1, oqw.getAlias(), oqw.getLibraryID());
                if (occi == null) {
                    String szAlias = oqw.getAlias();
                    OiiiLibraryID olid = oqw.getLibraryID();
                    if (szAlias != null &&
                        szAlias.length() != 0 &&
                        olid != null) {
                        occi = new OiscfComponentCatalogItem(1, oqw.getAlias(), oqw.getLibraryID());
                        try {
                            occ.addLibrary(1, occi);
                        } catch (OiscuTextException e) {
                            OiscuDebug.log(e);
                        }
                    }
                }
                if (bAdd == false) {
                    if (occi != null) {
                        occi.removeObserver(getLWContainer());
                    }
                } else {
                    if (occi != null) {
                        occi.addObserver(getLWContainer());
                    }
                }
            }
        }
    }

    /**
     * Returns the lightweight container instance,
     * which is an entity of the numerous events that the action wrapper
     * is interested in handling.
     * @return the lightweight container.
     */
    public OiscsLWContainer getLWContainer() {
        // Created lazily with the block name and phase current at that moment, then reused. Later
        // renames must go through setName, as setBlockName and copyFrom do.
        if(m_oLWContainer !=null)
        {
            return m_oLWContainer;
        }
        String sName = m_sBlockName;
        int iContainerType = 3;
        m_oLWContainer= new OiscsLWContainer(sName,iContainerType,this);
        m_oLWContainer.setPhase(m_iPhase);
        return m_oLWContainer;
    }
    
    /**
     * Updates light weight container instance for reuse
     */
    public void updateLWContainer(OiscsLWContainer oLWContainer) {

        // Brings a reused container in line with this action's current name and phase.
        oLWContainer.setName(getBlockName());
        oLWContainer.setPhase(getPhase());

    }

     /**
    * Method used to create a duplicate of this entity
    * @return the copied object
    */
   public OiscsICopiable createCopy(OiscsInstallComponent oComp,Vector vNameTables,Vector vMLs,OiscmThreadStatus oThreadStatus)
   throws OiscmAbortException
   {
        validate();
        // Unlike clone(), this dereferences the library id, its version and its replace version
        // without checks, so all three must be non-null.
        OiiiVersion ver = new OiiiVersion(m_oiLibraryID.getVersion().toString());
        OiiiVersion replaceVer = new OiiiVersion(m_oiLibraryID.getReplaceVersion().toString());
        Vector plats = (Vector)m_oiLibraryID.getPlatforms().clone();
        OiiiLibraryID newLid = new OiiiLibraryID(m_oiLibraryID.getName(),ver, plats,replaceVer);
        // vNameTables holds Hashtables mapping old display names to new ones. Entry 11 is tried,
        // then entry 14, and the name is kept unchanged when neither has it.
        Hashtable oActionTable = (Hashtable)vNameTables.elementAt(11);
        String sNewName;
        if(oActionTable.containsKey(getDisplayName()))
        {
            sNewName = (String)oActionTable.get(getDisplayName());
        }
        else
        {
            oActionTable = (Hashtable)vNameTables.elementAt(14);
            if(oActionTable.containsKey(getDisplayName()))
            {
                sNewName = (String)oActionTable.get(getDisplayName());
            }
            else
            {
                oActionTable = (Hashtable)vNameTables.elementAt(11);
                if(oActionTable.containsKey(getDisplayName()))
                {
                    sNewName = (String)oActionTable.get(getDisplayName());
                }
                else
                {
                    sNewName = getDisplayName();
                }
            }
        }

        // The four-argument constructor takes the alias from the library name, not from oComp's
        // catalog.
        OiscfActionWrapper newOaw = new OiscfActionWrapper(newLid,m_sJarName,
                                            m_sActionName,sNewName);
        newOaw.setID(getID());
        // The component is assigned directly, and no observers are registered for the copy here.
        newOaw.m_oComp = oComp;
        int iSize = m_vPropertyValuePair.size();
        for(int i=0; i< iSize ; i++)
        {
            try
            {
                OiscfPropertyValue value = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
                // Each argument is copied through its own createCopy. An argument that cannot be
                // added is dropped.
                newOaw.addProperty((OiscfPropertyValue)value.createCopy(oComp,vNameTables,vMLs,oThreadStatus));
            }
            catch(OiscuCannotAddException e)
            {

            }
        }

        iSize = m_vExceptionHandlingInfo.size();
        OiscuUniqueVector tempEHI = (OiscuUniqueVector)m_vExceptionHandlingInfo.clone();
        for(int i=0; i< iSize; i++)
        {
                OiscfPropertyValue value = (OiscfPropertyValue)m_vExceptionHandlingInfo.elementAt(i);
                newOaw.addExcpnHndlr((OiscfPropertyValue)value.createCopy(oComp,vNameTables,vMLs,oThreadStatus));
        }
        newOaw.setInstallExecuteOption(m_bInstallExecute);
        // setDeinstallExecuteOption also overwrites upgrade and data-deinstall. In the copy, both
        // therefore follow this action's deinstall option.
        newOaw.setDeinstallExecuteOption(m_bDeinstallExecute);
        newOaw.setCloneExecuteOption(m_bCloneExecute);
        newOaw.setPhase(getPhase());
        return newOaw;
    }

    public String getExprnString(OiscuExpression exprn) {
        return (new OiscpTokenizer()).getEditableString(exprn);
    }

    public int compareTo(OiscuIComparable otherObject) throws OiscuDiffObjMismatchException
    {

        if (otherObject instanceof OiscfActionWrapper)
        {
            validate();
            // Orders by block name ignoring case, so "Copy" and "copy" compare equal. Both block
            // names must be non-null.
            return m_sBlockName.toLowerCase().compareTo(((OiscfActionWrapper)otherObject).m_sBlockName.toLowerCase());
        }
        else
        {
            throw new OiscuDiffObjMismatchException("Objects don't match. Expecting " + getClass() + " but got :" + otherObject.getClass());
        }
    }

    /**
     * Converts the argument expressions and user specified error messages to text.
     */
    public void convertToText(OiscsInstallComponent comp) {
        validate();
        int size = m_vPropertyValuePair.size();
        Vector vQueries = new Vector(5, 5);
        for(int i=0; i< size; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getValue() instanceof OiscuExpression) {
                OiscuExpression value = (OiscuExpression) opv.getValue();
                value.convertToText(comp);
            }
        }

        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i = 0; i < nExcpns; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper) {
                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                if (oehw.isUserSpecifiedErrorMesg()) {
                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                    oErrorMsgExpr.convertToText(comp);
                }
            }
        } // end of excpn loop
    }

    /**
    * Converts the action wrapper from the 1.7.0 object format.
    * @return void.
    */
    public void convert170(OiscsInstallComponent comp) {
        int size = m_vPropertyValuePair.size();
        Vector vQueries = new Vector(5, 5);
        for(int i=0; i < size; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getValue() instanceof OiscuExpression) {
                OiscuExpression value = (OiscuExpression) opv.getValue();
                value.convert170(comp);
            }
        }

        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i=0; i < nExcpns; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper) {
                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                String szExcpTypeString = oehw.getExcpnTypeString();
                if (szExcpTypeString != null) {
                    // A PROPAGATE handler is rewritten to type 4 with retry and ignore set and a
                    // catalog message, so its message expression is not converted below.
                    if (szExcpTypeString.trim().equals("PROPAGATE")) {
                        oehw.setType(4);
                        oehw.setRetry(true);
                        oehw.setIgnore(true);
                        oehw.setUserSpecifiedErrorMesg(false);
                    }
                }
                if (oehw.isUserSpecifiedErrorMesg()) {
                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                    oErrorMsgExpr.convert170(comp);
                }
            }
        } // end of excpn loop
        // Marked registered before the rename so that setBlockName's removal step actually runs
        // for a bound component.
        m_bRegistered = true;
        setBlockName(OiscuHelper.makeInternalName(getBlockName()));
        // Text is regenerated last, from the converted processed data.
        setTextData(getString());
    }

    public void convert161(OiscsInstallComponent comp) {
        int size = m_vPropertyValuePair.size();
        Vector vQueries = new Vector(5, 5);
        for(int i=0;  i < size; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)m_vPropertyValuePair.elementAt(i);
            if(opv.getValue() instanceof OiscuExpression) {
                OiscuExpression value = (OiscuExpression) opv.getValue();
                value.convert161(comp);
            }
        }
        int nExcpns = m_vExceptionHandlingInfo.size();
        for(int i = 0; i < nExcpns; i++) {
            OiscfPropertyValue opv = (OiscfPropertyValue)(m_vExceptionHandlingInfo.elementAt(i));
            Object value = opv.getValue();
            if (value instanceof OiscfExcpnHndlrWrapper) {
                OiscfExcpnHndlrWrapper oehw = ((OiscfExcpnHndlrWrapper)value);
                if (oehw.isUserSpecifiedErrorMesg()) {
                    OiscuExpression oErrorMsgExpr = oehw.getErrorMesgExpression();
                    oErrorMsgExpr.convert161(comp);
                }
            }
        } // end of excpn loop
    }

    /**
     * {@inheritDoc}
     */
    public void initReadObject(Object oHint) {
        // Only version 180 triggers the rebuild. An object read with any other version keeps the
        // nulled processed fields, including a null block name.
        switch(m_iVersion) {
            case 180:
                // The block name arrives null from the stream because writeObject cleared it.
                // invalidate() runs before the name is recovered from the text.
                invalidate();
                updateBlockName();
        }
    }



    /* ******************************************************************************************
    *                       Class OiscsISerializable Implementation
    * ******************************************************************************************
    */
    private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {

        in.defaultReadObject();
        // This must follow defaultReadObject because it works on the fields just read. Transient
        // fields such as the component and the container stay null until registerObserver or
        // getLWContainer sets them.
        initReadObject(null);
    }

    /**
    * Clears the processed data fields while the default serialization runs
    * and restores them afterwards, so only the remaining state is written.
    */
    private void writeObject(ObjectOutputStream out) throws java.io.IOException {
        // Every processed field is saved, set to null for the default write, and put back in the
        // finally block. The stream therefore carries only the fields left untouched (flags,
        // phase, id and inherited state), while the live object keeps its data. An IOException is
        // held until the fields are restored and only then rethrown, so a failed write never
        // leaves this object with nulled fields.
        IOException ioExcpn = null;
        final String sLibraryName = m_sLibraryName;
        final String sActionName = m_sActionName;
        final String sDescription = m_sDescription;
        final String sJarName = m_sJarName;
        final String sLibAlias = m_sLibAlias;
        final OiscuUniqueVector vPropertyValuePair = m_vPropertyValuePair;
        final OiscuUniqueVector vExceptionHandlingInfo = m_vExceptionHandlingInfo;
        final OiiiVersion oiVersion = m_oiVersion;
        final OiiiVersion oiReplaceVersion = m_oiReplaceVersion;
        final String sBlockName = m_sBlockName;
        final int[] aPlatforms = m_aPlatforms;
        final OiiiLibraryID oiLibraryID = m_oiLibraryID;

        m_sLibraryName = null;
        m_sActionName = null;
        m_sDescription = null;
        m_sJarName = null;
        m_sLibAlias = null;
        m_vPropertyValuePair = null;
        m_vExceptionHandlingInfo = null;
        m_oiVersion = null;
        m_oiReplaceVersion = null;
        m_sBlockName = null;
        m_aPlatforms = null;
        m_oiLibraryID = null;
        // The stream always records version 180. That is the only value initReadObject acts on, so
        // changing one without the other leaves read objects with null processed fields.
        m_iVersion = 180;

        try
        {
            out.defaultWriteObject();
        }
        catch(IOException e)
        {
            ioExcpn = e;
        }
        finally
        {
            m_sLibraryName = sLibraryName;
            m_sActionName = sActionName;
            m_sDescription = sDescription;
            m_sJarName = sJarName;
            m_sLibAlias = sLibAlias;
            m_vPropertyValuePair = vPropertyValuePair;
            m_vExceptionHandlingInfo = vExceptionHandlingInfo;
            m_oiVersion = oiVersion;
            m_oiReplaceVersion = oiReplaceVersion;
            m_sBlockName = sBlockName;
            m_aPlatforms = aPlatforms;
            m_oiLibraryID = oiLibraryID;
            if(ioExcpn != null)
            {
                throw ioExcpn;
            }
        }
    }

    /**
     * getter method to derive whether the current action resides inside a conditional
     * @return true if action resides in a conditional else false
     */
    public boolean isInsideConditional() {
        return m_bInsideConditional;
    }

    /**
     * setter method to set whether action resides inside a conditional
     * @param bStatus passed as true if action resides inside a conditional else false is set
     */
    public void setInsideConditional(boolean bStatus)
    {
        m_bInsideConditional = bStatus;
    }
}
