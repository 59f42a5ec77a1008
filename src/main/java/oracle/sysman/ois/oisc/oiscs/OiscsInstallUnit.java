package oracle.sysman.ois.oisc.oiscs;

import com.oracle.cie.gdr.dao.cpd.Component;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import oracle.bali.share.nls.StringUtils;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiix.OiixEnumException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscd.OiscdIDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * This class is a generic representation of an install unit, which serves as 
 * the parent class for both patches and components.
 * Patches and components have some common features, such as name, version,
 * platform etc. By encapsulating these features in this class, the maintenance 
 * is easier. A room for improvement would be, however, to encapsulate 
 * the although distinct but similar other features of patches and components
 * in other classes and have patches and components be the bridges for these objects. 
 */
public abstract class OiscsInstallUnit
        implements OiscsISerializable,
        OiscfIVisible,
        OiscsIObserver,
        OiscsIObservable,
        OiscdIDiffable,
        OiscsIVerifiable,
        OiscsITextualize,OiscsIOffloadable
{    
    protected Component component;
    /**
     * Internal name of this click point.
     * This uniquely represents a component in the system and serves 
     * as its unique identifier.
     */
    protected String m_sInternalName=new String();

    /**
     * This is display name of the component.
     */
    protected String m_sName;

    /**
     * Display description of this InstallUnit.
     */
    protected String m_sDescription;

    /**
     * Version of this InstallUnit.
     */
    protected OiscsVersion m_oVersion;

    /**
     * Build number of this InstallUnit.
     */
    protected transient int m_iBuildNumber=0;

    /**
     * Location of this InstallUnit.
     */
    protected transient String m_sLocation;

    /**
     * Set of Platform IDs of this InstallUnit.
     */
    protected int[] m_oPlatforms=null;

    /**
     * This attribute was for component size, but thats no longer used, hence this.
     */
    protected int m_nSize;

    /**
     * Type of this InstallUnit.
     * For possible types, see OiisCompProperties constants
     */
    protected int m_iType;

    /** This is the list of supported languages by this InstallUnit */
    protected OiscuUniqueVector m_oLanguages=null;
    
    /**
     * Flag for whether this InstallUnit was imported.
     */
    protected boolean m_bImported;

    /**
     * This component's location during import. Used in tracing back to where
     * this component was imported from.
     */
    protected String m_sImportedLocation;

    /**
     * This component's location after import. Used to install from the staging 
     * area and view the screens of this component.
     */
    protected transient String m_sStagedLocation;
    
    /** This is the stage component inventory entry read from the inventory for this InstallUnit. */
    protected transient OiiiStageCompInvEntry m_oStageCompInvEntry;
    
    /**
     * This refers to the inventory format version
     */
    protected transient boolean m_bInstVersion2xFormat = false;

    /**
     * Keeps track of the changes made to this InstallUnit.
     */
    protected OiscsComponentChangeManager m_oComponentChangeManager;
    
    protected transient int[] m_aiStagedPlatforms;
                
    /** An object that encapsulates the fields of the component in a named-group */
    protected transient OiiiCompInstallID m_oCompInstallID=null;
    
    /** This is the Top Level Flag, that indicates if this component is specified as top level or not */
    protected Boolean m_bTopLevel;
    
    ////////////////////////////////////////////////////
    //  OTHER UTILITY DATA MEMBERS
    ///////////////////////////////////////////////////
    /**
     * Used to decide whether Save & Close is to be or Save As Close is to be used.
     */
    public boolean m_oEverSaved=false;
    
    /** True for a new component that has not been saved yet. */
    public transient boolean m_bNewComp=false;

    /** If the ODM is in read-only mode. Used when the component is imported*/
    protected boolean m_bReadOnly=false;
    
    /** This is a running counter, incremented by getRunningCount(). 
     * Used to facilitate the creation of new names by appending a
     * proper running count.*/
    protected static int m_nRunningCount = 0;

    /** Keeps track of the default product home, if any */
    protected String m_sDefProdHome=null;
    
    protected final static String COMP_TOP_LEVEL_HELP_ID = "CompTopLevelHelp";
    
    /** help entity object */
    protected OiscuHelpEntity m_oCompHelp = new OiscuHelpEntity(COMP_TOP_LEVEL_HELP_ID);

    /** maintain a list of observers */
    protected Vector m_vObserverList=null;

    /** Install Unreleased Version of ODM inventory */
    public static final String IMPORT_COMPAT_MIN_VERSION="2.0.0.0.0";
    
    /**
     * list of objects to observe - same as what we export.This array is expected
     * to be in sorted order.
     */
    public static final int[] s_aiObserve = {200, 600};
                                             
    static final long serialVersionUID = -8087557238165888469L;

     protected boolean m_bRegistered = false;

     /**
      * This is the lowest suffix getNextSuffix returns for a name equal to its prefix.
      */
     protected final static long STARTSUFFIX = 1;

     /** This variable store the version of OSP for which the Install Unit was created */
     protected int 		m_iOSPVersion = -1;

    /** This varibles holds OSP version as string which is used for inventory save */
    protected String    m_sOSPVersionString = "";
    
    /** Current OSP version, since all new IU will have this version */
    private static String  s_sOSPVersionString=null;

    protected OiscsConstant m_oTranslatableName;

    protected OiscsConstant m_oTranslatableDesc;

    /** container for the observer */
    protected transient OiscsLWContainer m_oLWContainer;
    
    protected transient String m_sPrevLocation=null;
    
    /** 
	 * Marking the component with m_bMOH as true will signify that the 
	 * component can be multihomed. 
	 */
	protected boolean m_bMOH = true;
	
	/** Similarly marking the component with m_bSingleOH as true will signify that the 
	 * component cannot be multihomed and can be linked to only 1 singleton product home 
	 */
	protected boolean m_bSingleOH = false;
	
	/** And lastly, marking the component with m_bNoOH as true will signify that the 
	 * component is not linked to any product home and will be linked to the runtime 
	 * product home by default.
	 */
	protected boolean m_bNoOH = false;

    /**
     * This flag determines whether this component/prod-home is ApplTop type
     *
     */
     protected boolean m_bApplTopH = false;
     /*
     * The type of the unit: 1 for a component, 2 for a patch, 4 for a patchset.
     */
    protected int m_iInstallUnitType = 1;
	
	/**
	 * CONFIG_XML is 0xa and OUTPUT is 0x9; the values, not the declaration order, identify each
	 * section.
	 */
	public static final int PROPERTIES 					= 0x0;
	public static final int DEPENDENCIES 				= 0x1;
	public static final int FILEMAP 					= 0x2;
	public static final int IDENTIFIERS 				= 0x3;
	public static final int INTERVIEW_PHASE			    = 0x4;
	public static final int INSTALL_PHASE_I 			= 0x5;
	public static final int LINK_PHASE 					= 0x6;
	public static final int INSTALL_PHASE_II			= 0x7;
	public static final int POSTINSTALL 				= 0x8;
	public static final int CONFIG_XML                  = 0xa;
	public static final int OUTPUT 						= 0x9;

    /**
     * This indicates whether this <code>OiscsInstallUnit</code> was or
     * was not defined with <i>replace range</i> specified. In the
     * latter case, default range value is set when writing out the
     * parameter file.
     */
    protected boolean m_bIsReplRangeUnspecified = false;

    /**
     * This indicates whether this <code>OiscsInstallUnit</code> was or
     * was not defined with <i>release level</i> specified. In the
     * latter case, default level value is set when writing out the
     * parameter file.
     */
    protected boolean m_bIsRelLevelUnspecified = false;

    /**
     * This indicates whether this <code>OiscsInstallUnit</code> was or
     * was not defined with <i>languages</i> specified. In the
     * latter case, default language value is set when writing out the
     * parameter file.
     */
    protected boolean m_bIsLanguageUnspecified = false;

    /**
     * This indicates whether this <code>OiscsInstallUnit</code> was or
     * was not defined with <i>description</i> specified. In the
     * latter case, default description value is set when writing out the
     * parameter file.
     */
    protected boolean m_bIsDescriptionUnspecified = false;

    protected boolean m_bIsTopLevelUnspecified = false;

    protected boolean m_bIsOracleHomeUnspecified = false;
    
    /*******************************************************************************
    * *********               BLOCK TO SPECIFY FILE GROUP TYPES             ********
    * ******************************************************************************/
    public static final boolean BINARY = false; 
    public static final boolean TEXT = true;

    private transient boolean m_bDefaultifyFilegroups = true;
    
    /**
     *  This says if this component is a textual install unit
     * 
     */
    private boolean m_bTextInstallUnit = false;
    
    private transient boolean m_bAlreadyUpdatedRFTObserverList = false;
    
    protected transient OiscxTextManager m_oTextManager;
    protected static transient OiscuErrorLogger m_oErrLogger;
    
    
    /**
     * This flag is independent of isOracleHomeSpecified(); neither setter updates the other.
     */
    transient boolean m_bOHTpeSpecified = true;

    /**
    *  Marks all the properties as not specified and applies their default values.
    */
    public OiscsInstallUnit(){
        // Delegates with location ".", no description and no text manager. The six flags are then
        // cleared so that setDefaultValues, which fills only unspecified properties, sets every
        // one of them. The delegated constructor's top-level flag is overridden here.
        this(".", false, null);
        setIsReplRangeSpecified( false );
        setIsRelLevelSpecified( false );
        setIsLanguageSpecified( false );
        setIsDescriptionSpecified( false );
        setIsTopLevelSpecified( false );
        setIsOracleHomeSpecified( false );
        setDefaultValues();
    }

    
   
    /**
     * This creates and instance of OiscsInstallUnit using the given properties object
     */
    public OiscsInstallUnit(OiscsCompProperties oProps){
    	m_sInternalName 		= oProps.getInternalName();
    	m_oVersion 				= oProps.getVersionObject();
 		m_oPlatforms 			= oProps.getPlatforms();
    	m_nSize 				= oProps.getSize();
    	m_iType 				= oProps.getType();
        m_oLanguages            = oProps.getLanguages();
        m_oComponentChangeManager 	= oProps.getComponentChangeManager();
        // The change manager's back reference is pointed at this new unit so that its change
        // registrations are attributed to it.
        m_oComponentChangeManager.setBackRef( this );

        m_bTopLevel 			= oProps.isTopLevel();
        m_oEverSaved			= oProps.m_oEverSaved;
        
        m_sDefProdHome      	= oProps.getDefProdHome();
   	 	m_vObserverList 		= oProps.getObservers();
   	 	m_bRegistered 			= oProps.isRegisteredAsObserver();
   	 	
   	 	m_bMOH 					= oProps.getMOH();
   	 	m_bSingleOH 			= oProps.getSingleOH();
   	 	m_bNoOH 				= oProps.getNoOH();

 		m_bApplTopH 			= oProps.getApplTopH();
        m_iOSPVersion			= oProps.getOSPVersion();
		m_sOSPVersionString	    = oProps.getOSPVersionString();
        m_oTranslatableName     = oProps.getTranslatableNameConst();
	    m_oTranslatableDesc     = oProps.getTranslatableDescConst();
	    
	    m_sLocation 			= oProps.getLocation();
	    m_iInstallUnitType      = oProps.getInstallUnitType();
        m_oCompHelp             = oProps.getComponentHelp();
        if(m_oCompHelp == null){
            m_oCompHelp = new OiscuHelpEntity(COMP_TOP_LEVEL_HELP_ID);
        }
        // This constructor never assigns m_oTextManager, so it is still null here and the unit is
        // always marked as new.
        if(m_oTextManager==null){// this is a new component being created using the API
        	m_bNewComp=true;
        }
    }
     
    /**
     * This creates a <code>OiscsInstallUnit</code> with all its contents as
     * specified by the oics.
     */
	public OiscsInstallUnit(OiisCompProperties oicp, String sStagedLoc, OiiiStageCompInvEntry oScie)
	                                                throws OiscuCantModifyObjectExcpn{
		// m_bImported must be set first. setStagedLocation below only stores a value for imported
		// units, and setTopLevel and isTopLevel route through the stage inventory entry when it is
		// set.
		m_bImported = true;
		setReadOnly(true);
		m_oStageCompInvEntry=oScie;
        OiiiVersion v2 = new OiiiVersion("2.0");
        m_bInstVersion2xFormat = !OiiiVersion.isInstVersionPreX(v2, oScie.getInstVersionsArray());

		// initialize the contents to default and set the read back flag
		try{
			// This must run before the setters below. It creates m_oVersion and the change
			// manager, which setRelease, setPlatforms and the version calls dereference.
			initContentsReadBack();
												
			// The properties are taken from the CompInstallID of oicp.
			
			OiiiCompInstallID cID = oicp.getCompInstallID();
			
			// Make value of m_iBuildNumber a function of CompID
			// so it will not be serialized separately, but rather come with the object value
			m_iBuildNumber = cID.getVersion().getBuildNumber();
				
			m_oCompInstallID =  cID;				
			
			// Set from CompID only
			m_sInternalName = cID.getName();
						
			// Set from CompID only
			Vector vPlatforms = cID.getPlatforms();
			int[] oPlatforms = new int[vPlatforms.size()];
			for( int i = 0 ; i < oPlatforms.length; i++ ) {
				oPlatforms[i] = ((Integer) vPlatforms.elementAt(i)).intValue();
			}
			
			setPlatforms(oPlatforms);
			
			// Release Level setting needs to be set from String Array defined
			// in OiscsVersion.java.
			
            // If release level is not defined in Inventory, assume it to be default 
            Vector vect = OiscsVersion.getAllStandardString();
            
            // -1 means the inventory gives no release level, so the default level is used. Any
            // other value must be a valid index into the standard release strings, or elementAt
            // throws.
            int index = cID.getReleaseLevel();
            
            String sReleaseLevel;
            if( index == -1 )
                sReleaseLevel = OiiiReleaseLevels.getReleaseLevelString(OiiiReleaseLevels.DefaultReleaseLevel());                                                        
            else
                sReleaseLevel = (String) vect.elementAt(index);                
            setRelease(sReleaseLevel);
			
            // Home types: 0 none, 1 single, 2 multiple, 3 ApplTop
			if (cID.getHomeType() == 0) {
			    
			    // set to none oracle home and rest all false
				setNoOH(true);
				setSingleOH(false);
				setMOH(false);
				setApplTopH(false);

			} else if (cID.getHomeType() == 1) {

			    // set to single oracle home and rest all false
				setSingleOH(true);
				setNoOH(false);
				setMOH(false);
				setApplTopH(false);

			} else if (cID.getHomeType() == 2) {

			    // set to multi oracle home and rest all false
				setNoOH(false);
				setSingleOH(false);
				setMOH(true);
				setApplTopH(false);

			} else if(cID.getHomeType() == 3)
			{
				// set to ApplTop home and rest all false
				setApplTopH(true);
				setNoOH(false);
				setSingleOH(false);
				setMOH(false);
				
			} 
			else {
				// If the home type is not recognized, set it to single oracle home
				setSingleOH(true);
				setNoOH(false);
				setMOH(false);
				setApplTopH(false);
			}          
			
			// Set from Version 
			m_oVersion.setVersionString(cID.getVersion().toString());

			// Set from Replace Version 
			m_oVersion.setReplaceVersionString(cID.getReplaceVersion().toString());

			// Set from CompID
			m_iType = cID.getCompType();

			setStagedLocation(sStagedLoc);

			m_oCompInstallID =  cID;
		}
        catch ( OiscuException e ) {
            // Failures are only logged, so the unit is still constructed with whatever fields were
            // set before the exception.
            OiscuDebug.log(e);
        }      
        // The value is assigned directly rather than through setInstallUnitType, so its 1/2/4
        // check does not apply here.
        m_iInstallUnitType = m_oCompInstallID.getCompType();
	}
	
	/**
     * Creates a <code>OiscsComponent</code> with given the location.
     */
    public OiscsInstallUnit( String sLocation, boolean bAddDescription, OiscxTextManager oTextManager ){
        m_sLocation = sLocation;
        m_bImported = false;        
        m_oTextManager = oTextManager;
        // Text mode is switched on only when a text manager is supplied. With none, the unit
        // counts as newly created through the API.
        if(m_oTextManager!=null){
        	m_bTextInstallUnit = true;
        }
        m_bTopLevel = new Boolean(false);
        setIsTopLevelSpecified( true );
		m_iOSPVersion		= OiscsOSPVersion.getCurrentVersion();
		m_sOSPVersionString = getCurrentOSPVersion();
        initInstallUnitContents( bAddDescription );     
        if(m_oTextManager==null){// this is a new component being created using the API
        	m_bNewComp=true;
        }
    }
    
    /**
     * Creates a <code>OiscsInstallUnit</code> with given the OiscsComponent.
     */
    public OiscsInstallUnit( OiscsComponent oComp ){
    	m_sInternalName 		= oComp.getInternalName();
        m_oVersion 				= oComp.getVersionObject();
        m_oPlatforms 			= oComp.getPlatforms();
        m_iType 				= oComp.getType();
        m_oLanguages            = oComp.getLanguages();
        m_oComponentChangeManager 	= oComp.getComponentChangeManager();
        m_oComponentChangeManager.setBackRef( this );

        m_bTopLevel 			= new Boolean(oComp.isTopLevel());
        m_oEverSaved			= true;
        
        m_sDefProdHome      	= oComp.getDefProdHome();

        m_bMOH 					= oComp.getMOH();
        m_bSingleOH 			= oComp.getSingleOH();
        m_bNoOH 				= oComp.getNoOH();
        // The ApplTop flag is not taken from oComp; it always starts false here.
        m_bApplTopH				= false;

        m_iOSPVersion			= oComp.getOSPVersion();
		m_sOSPVersionString	    = oComp.getOSPVersionString();
        m_oTranslatableName     = oComp.getTranslatableNameConst();
	    m_oTranslatableDesc     = oComp.getTranslatableDescConst();
	    
	    m_sLocation 			= oComp.getLocation();
	    m_bImported 			= oComp.isImported();
	    
	    // When the display name or description is null, this falls back to the value kept in
	    // m_sName or m_sDescription of oComp.
	    m_sName = oComp.getDisplayName() ; 
	    if(m_sName == null){
	    	m_sName = oComp.getOldDisplayName();
	    }
	    
	    m_sDescription = oComp.getDescription();
	    if(m_sDescription == null){
	    	m_sDescription = oComp.getOldDescription();
	    }
    }


    /**
     * The flags are stored inverted, so the field default false means "specified". Every unit not
     * built through the no-argument constructor starts with all properties marked specified.
     */
    public boolean isReplRangeSpecified(){
        return !m_bIsReplRangeUnspecified;
    }

    public void setIsReplRangeSpecified( boolean bFlag ){
        m_bIsReplRangeUnspecified = !bFlag;
    }

    public boolean isRelLevelSpecified(){
        return !m_bIsRelLevelUnspecified;
    }

    public void setIsRelLevelSpecified( boolean bFlag ){
        m_bIsRelLevelUnspecified = !bFlag;
    }

    public boolean isLanguageSpecified(){
        return !m_bIsLanguageUnspecified;
    }

    public void setIsLanguageSpecified( boolean bFlag ){
        m_bIsLanguageUnspecified = !bFlag;
    }

    public boolean isDescriptionSpecified(){
        return !m_bIsDescriptionUnspecified;
    }

    public void setIsDescriptionSpecified( boolean bFlag ){
        m_bIsDescriptionUnspecified = !bFlag;
    }

    public boolean isTopLevelSpecified(){
        return !m_bIsTopLevelUnspecified;
    }

    public void setIsTopLevelSpecified( boolean bFlag ){
        m_bIsTopLevelUnspecified = !bFlag;
    }

    public boolean isOracleHomeSpecified(){
        return !m_bIsOracleHomeUnspecified;
    }

    public void setIsOracleHomeSpecified( boolean bFlag ){
        m_bIsOracleHomeUnspecified = !bFlag;
    }

    /**
     * This method returns the default value of a specified property of the
     * component. If a default does not exist, then it returns null.
     */
    public Object getDefaultValue( int memberID ) {
        Object retVal = null;

        // The IDs are the ones setDefaultValues asks for: 44 replace range, 45 release level, 37
        // languages, 32 description, 42 top level, 43 home type. Any other ID yields null.
        switch ( memberID ) {
            case 44 :
                retVal = new String ( OisrbResourceLoader.getString("S_REPLACEVERSION_ALL"));
                break;
            case 45 :
                retVal = new String ( OiiiReleaseLevels.getReleaseLevelString(OiiiReleaseLevels.DefaultReleaseLevel()) );
                break;
            case 37 :
                retVal = new Vector( 2, 2 );
                ((Vector)retVal).addElement( OiscsLanguage.ENGLISH );
                break;
            case 32 :
                retVal = new String( "" );
                break;
            case 42 :
                retVal = new Boolean( "false" );
                break;
            case 43 :
                // Home type 2 is mapped by setDefaultValues to multiple Oracle homes.
                retVal = new Integer(2);
                break;
        }  // switch statement

        return retVal;
    }

    /**
     * Returns true if the Oracle type was specified;false otherwise
     */
    public boolean isOHTypeSpecified(){
			return  m_bOHTpeSpecified;
    }

	/**
     * sets whether the OracleHome was specified in the input
     */
	public void setOHTypeSpecified(boolean bFlag){
			m_bOHTpeSpecified=bFlag;
	}
	

    /**
     * This method sets the default properties for the component, in case
     * they were not specified in the parameter file or text file.
     */
    public void setDefaultValues() {

        // Each default is applied through the two-argument setter with false, so the property
        // stays marked as unspecified. A failing setter is only printed, and the old value and
        // flag remain.
        if ( !isReplRangeSpecified() ) {
            try {
                setStartReplaceVersion( (String) getDefaultValue( 44 ), false );
            } catch ( OiscuTextException e ) {
                OiscuDebug.print( e.getMessage() );
            }
        }
        if ( !isRelLevelSpecified() ) {
            try {
                setRelease( (String) getDefaultValue( 45 ), false );
            } catch ( OiscuTextException e ) {
                OiscuDebug.print( e.getMessage() );
            }
        }
        if ( !isLanguageSpecified() ) {
            try {
                setLanguages( (Vector) getDefaultValue( 37 ), false );
            } catch ( OiscuCantModifyObjectExcpn e ) {
                OiscuDebug.print( e.getMessage() );
            }
        }
        if ( !isDescriptionSpecified() ) {
            try {
                setDescription( (String) getDefaultValue( 32 ), false );
            } catch ( OiscuTextException e ) {
                OiscuDebug.print( e.getMessage() );
            }
        }
        if ( !isTopLevelSpecified() ) {
            setTopLevel(((Boolean) getDefaultValue(42)).booleanValue(), false);
        }
        if (!isOracleHomeSpecified()) {
			int nOH=((Integer)  getDefaultValue(43)).intValue();
			switch(nOH) {
				case 0:
					 setNoOH( true );
					 setSingleOH( false );
					 setMOH( false);
					 setApplTopH( false );
					break;
				case 1:
					 setNoOH( false );
					 setSingleOH( true);
					 setMOH( false );
					 setApplTopH( false );
					break;
				case 3:
					 setNoOH( false );
					 setSingleOH( false);
					 setMOH( false );
					 setApplTopH( true );
					break;
				// Case 2 shares the default branch, so any unlisted code also selects multiple
				// Oracle homes.
				case 2:
				default:
					 setNoOH( false );
					 setSingleOH( false);
					 setMOH( true );
					 setApplTopH( false );
					break;
			}

				// The setNoOH/setSingleOH/setMOH/setApplTopH calls above each mark the Oracle home
				// as specified whenever they change a flag. This resets it, so the home type still
				// counts as defaulted and is written with the default value.
				setIsOracleHomeSpecified( false );
		}


    }

    /**
     * This sets the start replace version of this component and
     * updates the corresponding boolean field
     */
    public void setStartReplaceVersion( String sVersion, boolean bFlagSpecified ) throws OiscuTextException {
        // Order matters: the one-argument setter marks the range as specified when the value
        // changes, and this call then overrides that with the caller's flag. If the value is
        // unchanged, only the flag is updated. If the setter throws, the flag keeps its old state.
        setStartReplaceVersion( sVersion );
        setIsReplRangeSpecified( bFlagSpecified );
    }

    /**
     * This sets the release level of this component and
     * updates the corresponding boolean field
     */
    public void setRelease( String sData, boolean bFlagSpecified ) throws OiscuTextException {
        setRelease( sData );
        setIsRelLevelSpecified( bFlagSpecified );
    }

    /**
     * This sets the languages supported by this component and
     * updates the corresponding boolean field
     */
    public void setLanguages( Vector vSuppLanguages, boolean bFlagSpecified ) throws OiscuCantModifyObjectExcpn {
        setLanguages( vSuppLanguages );
        setIsLanguageSpecified( bFlagSpecified );
    }

    /**
     * This sets the description of this component and
     * updates the corresponding boolean field
     */
    public void setDescription( String sDescription, boolean bFlagSpecified ) throws OiscuTextException {
        setDescription( sDescription );
        setIsDescriptionSpecified( bFlagSpecified );
    }

    /**
     * This sets the top level flag of this component and
     * updates the corresponding boolean field
     */    
    public void setTopLevel( boolean bTopLevel, boolean bFlagSpecified ) {
        setTopLevel( bTopLevel );
        setIsTopLevelSpecified( bFlagSpecified );
    }

    public void setNoOH( boolean flag, boolean bFlagSpecified ) {
        setNoOH( flag );
        setIsOracleHomeSpecified( bFlagSpecified );
    }

    public void setSingleOH( boolean flag, boolean bFlagSpecified ) {
        setSingleOH( flag );
        setIsOracleHomeSpecified( bFlagSpecified );
    }

    public void setMOH( boolean flag, boolean bFlagSpecified ) {
        setMOH( flag );
        setIsOracleHomeSpecified( bFlagSpecified );
    }

    public void setApplTopH( boolean flag, boolean bFlagSpecified ) {
        setApplTopH( flag );
        setIsOracleHomeSpecified( bFlagSpecified );
    }

    /**
     * This function returns the PP file version of the Description of the Install Unit
     */
    public  String getOldDescription()
     {
         return m_sDescription;
     }

     /**
         This function returns the PP file version of the DisplayName of the Install Unit
     */
    public   String getOldDisplayName()
    {
         return m_sName;
    }

    /**
     * Set the version number of OSPackager using which this Installunit was 
     * either imported or created using GUI.
     */
     public void setOSPVersion( int iVersion )
	 {
	 	m_iOSPVersion = iVersion;
	 }

     /*
      * Gets the version number of OSPackaget using which this 
      * InstallUnit was generated or imported.
      */
     public int getOSPVersion()
     {
     	return m_iOSPVersion;
     }

	 public String getOSPVersionString()
	 {
		  return m_sOSPVersionString;
	 }
	 
	 /**
	  * The current version is looked up once and then cached in a static field for all units.
	  */
	 public static String getCurrentOSPVersion(){
	     if(s_sOSPVersionString==null){
           	s_sOSPVersionString = OiscsOSPCurrentVersion.getOSPCurrentVersion();
	     }
		 return s_sOSPVersionString;
	}

	/**
	 * Gets the state of whether the InstallUnit is saved or not. This is used
	 * to decide whether Save & Close or Save As Close is to be used on the object.
	 * Important for OODS only.
	 */
    public synchronized boolean getSavedOrNot() { return m_oEverSaved; }

    /**
	 * Sets the state of whether the InstallUnit is saved or not. This is used
	 * to decide whether Save & Close or Save As Close is to be used on the object.
	 * Important for OODS only.
	 */
    protected synchronized void setSavedOrNot(boolean flag) { m_oEverSaved = flag; }

    //  METHODS FOR INITITIALIZATION OF MEMBERS
    /**
     * Used to initiliaze the contents of a newly formed InstallUnit object.
     * This method is being called after reading the contents of an InstallUnit read
     * from disk.
     */
    protected void initContentsReadBack() {
        // initialize components
        m_oLanguages = new OiscuUniqueVector("java.util.Locale");

        // default name
        m_oComponentChangeManager = new OiscsComponentChangeManager();
        m_oComponentChangeManager.setBackRef( this );

        // default version
        m_oVersion = new OiscsVersion();

    }

    /**
     * Used to initiliaze the contents of a newly formed InstallUnit object.
     * This method is being called after the object is newly created within OODS.
     * This method calls initInstallUnitContents( true ) with the flag true,
     * so that a description is definitely added for the object.
     */
    protected void initInstallUnitContents( ) {
        initInstallUnitContents( true );
    }

    /**
     * Used to initiliaze the contents of a newly formed InstallUnit object.
     * This method is being called after the object is newly created within OODS.
     */
    protected void initInstallUnitContents( boolean bAddDescription ) {
        // default name
        m_oComponentChangeManager = new OiscsComponentChangeManager();
        m_oComponentChangeManager.setBackRef( this );
        // initialize InstallUnit info
        m_oLanguages = new OiscuUniqueVector("java.util.Locale");
        // default version
        m_oVersion = new OiscsVersion();
        m_oPlatforms = new int[0];
        // initialize components
        
        m_oCompHelp = new OiscuHelpEntity(COMP_TOP_LEVEL_HELP_ID);

        if ( bAddDescription ) {
            try {
            	// first time when component is added, set description = "";
                if (getDescription() == null) {
                	setDescription( "" );
                }
            } catch ( OiscuTextException e ) {
                OiscuDebug.log( e );
            }
        }
    }


    //  METHODS FOR MANIPULATING MEMBER OBJECTS
    /**
     * Set that this component is a top level or not.
     * This method first updates the boolean value and then marks that
     * this properties value has changed.
     * @param bTopLevel if true, means, its top level.
     */
    public void setTopLevel(boolean bTopLevel) {
    	// For an imported unit the value goes only to the stage inventory entry, and the call does
    	// nothing when there is no entry. For other units a change is registered only when the
    	// value differs, and a null current value always counts as a change.
    	if(m_bImported){
    		if(m_oStageCompInvEntry!=null){
    			m_oStageCompInvEntry.setTopLevel(bTopLevel);
    		}
    	}else{
    		if(m_bTopLevel==null || m_bTopLevel.booleanValue() != bTopLevel) {
	            m_bTopLevel = new Boolean(bTopLevel);
	            setIsTopLevelSpecified(true);
	            try{
	                m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
	            }catch(OiscuTextException e){
	                // do nothing
	                OiscuDebug.log(e);
	            }
            }
    	}
    }

    /**
     * Gets whether this component is top level or not.
     * Wether this component is top level or not specifies the fact
     * whether this component needs to be installed by the user
     * <i>directly</i> or whether it will get automatically installed
     * by another component as its dependency.
     * @return true if component is a top level, otherwise, false.
     */
    public boolean isTopLevel() {    	
		// Imported units answer from the stage inventory entry when one exists, because
		// setTopLevel writes there instead of m_bTopLevel.
		if (m_bImported && m_oStageCompInvEntry != null) {		
			return m_oStageCompInvEntry.isTopLevel();
    	}
    	return m_bTopLevel.booleanValue();
    }
    
    /**
     * Set that this component is a readonly or not.
     * If true set this InstallUnit to read only .
     * @param read if true, means, its read only.
     */
    public void setReadOnly(boolean read) {
        	m_bReadOnly = read;
    }

    /**
     * Gets whether this component is read only or not.
     * @return true if InstallUnit is a read only, otherwise, false.
     */
    public boolean isReadOnly() {
            return m_bReadOnly;
    }
        
    public boolean getMOH() {    	
    	return m_bMOH;
    }
    
    public void setMOH( boolean flag) {
        // These setters change only their own flag, so callers must clear the other three home
        // flags themselves. Each effective change invalidates the ID, because the home type is
        // part of it.
        if( m_bMOH != flag ){
            m_bMOH = flag;
            invalidateID();
            setIsOracleHomeSpecified( true );
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            } catch(OiscuTextException e) {
                // do nothing
                OiscuDebug.log(e);
            }
        }
    }

    public boolean getSingleOH() {
    	return m_bSingleOH;
    }
    
    public void setSingleOH( boolean flag) {
        if( m_bSingleOH != flag ){
            m_bSingleOH = flag;
            invalidateID();
            setIsOracleHomeSpecified( true );
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            } catch(OiscuTextException e) {
                // do nothing
                OiscuDebug.log(e);
            }
        }
    }

    public boolean getNoOH() {
    	return m_bNoOH;
    }
    
    public void setNoOH( boolean flag ) {
        if( m_bNoOH != flag ){
            m_bNoOH = flag;
            setIsOracleHomeSpecified( true );
            invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            } catch(OiscuTextException e) {
                // do nothing
                OiscuDebug.log(e);
            }
        }
    }

    public boolean getApplTopH() {
    	return m_bApplTopH;
    }

	public void setApplTopH(boolean flag){
		if( m_bApplTopH != flag ){
            m_bApplTopH = flag;
            invalidateID();
			setIsOracleHomeSpecified( true );
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            } catch(OiscuTextException e) {
                // do nothing
                OiscuDebug.log(e);
            }
        }
	}

    /**
     * Determines whether this component is imported or not.
     * If the component is not imported, then it will return false.
     * Components created within OODS are not imported.
     * Components imported through script or user interface are imported.
     */
    public boolean isImported() {
        return m_bImported;
    }

    /**
     * Sets the location of the component from which it was imported.
     * If the component is not imported through an import operation,
     * then calling this method will not have any effect.
     * @param sImportedLocation A String representing the Imported
     * Location from which this component should be set.
     */
    public void setImportedLocation( String sImportedLocation ) {
        if ( m_bImported )
            m_sImportedLocation = sImportedLocation;
    }

    /**
     * This method returns the location from which this component
     * was imported.
     * @return the Import Location of the component
     */
    public String getImportedLocation() {
        return m_sImportedLocation;
    }

    /**
     * This sets the location after import (Staged location)
     */
    public void setStagedLocation( String sStagedLocation ){
        if ( m_bImported )
            m_sStagedLocation = sStagedLocation;
    }

    /**
     * This method returns the location of this component after import.
     * @return the staged location of the component.
     */
    public String getStagedLocation() {
        return m_sStagedLocation;
    }


    /** This returns the component inventory entry read from the inventory for this InstallUnit */
    public OiiiStageCompInvEntry getSourceStageCompInvEntry() {
    	return m_oStageCompInvEntry;
    }


     public boolean isInstVersion2x() {
		return m_bInstVersion2xFormat;
	}
    /**
     * Checks if a platform of the installunit falls under the unix group of {@link OiixPlatform}
     * @return true if any platform of the installunit is in the group
     */
    public boolean isUnixGroup()
    {
        // An empty platform array returns false.
        int[] platforms = getPlatforms();
        for( int i=0; i< platforms.length; i++)
        {
            // Each platform is tested against group -1 of OiixPlatform.
            if(OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, platforms[i]))
            {
                    return true;
            }
        }
        return false;
    }

    /**
     * Determines whether this object is equal to the passed object
     * This is used by the Installer Repository Manager to ensure
     * correctness of the settings
     * @param oComp Object to be compared to. If oComp is not a subclass of OiscsInstallUnit, then the equality
     * will fail. The first object just needs to be the superclass of the second. 
     * @return true if the two objects are equal, else false
     * @see OiscsComponent#equals(Object)
     */

    public boolean equals(Object oComp) {

        if(!(oComp instanceof OiscsInstallUnit)) {
            return false;
        }

        OiscsInstallUnit oComponent = (OiscsInstallUnit) oComp;

        // Checks run from cheapest to costliest: unit type, internal name, version, then start
        // replace version. Any mismatch returns false immediately.
        if ( m_iInstallUnitType != oComponent.getInstallUnitType() ) {
            return false;
        }

        if (m_sInternalName.compareTo(oComponent.getInternalName()) != 0) {
            return false;
        }

        if (getVersion().compareTo(oComponent.getVersion()) != 0) {
            return false;
        }

        if (getStartReplaceVersion().compareTo(oComponent.getStartReplaceVersion()) != 0) {
            return false;
        }

        int nIndex, nSubIndex;
        int[] oTargetPlatforms = oComponent.getPlatforms();

        // Platforms are compared regardless of order: lengths must match and every platform of
        // this unit must occur in the other. For example, {1,2} equals {2,1}.
        if (oTargetPlatforms.length != m_oPlatforms.length) {
            return false;
        }

        for (nIndex = 0; nIndex < m_oPlatforms.length; ++nIndex) {
            for (nSubIndex = 0; nSubIndex < oTargetPlatforms.length; ++nSubIndex) {
                if (oTargetPlatforms[nSubIndex] == m_oPlatforms[nIndex]) {
                    break;
                }
            }

            if (nSubIndex == oTargetPlatforms.length) {
                return false;
            }
        }

        // When both units are imported and neither is a patch set, the remaining result depends
        // only on the staged platforms. A unit with no staged platforms falls back to its declared
        // platforms. Example: staged {1,2} against {2,3} is equal, and {1} against {2} is not.
        // getStagedPlatforms cannot throw here, because both units are imported.
        if (this.isImported() && oComponent.isImported() && !this.isPatchSet() && !oComponent.isPatchSet()) {

            int[] aiStagedPlatsThis = null;
            try {
				aiStagedPlatsThis = this.getStagedPlatforms();
				if (aiStagedPlatsThis == null)
					aiStagedPlatsThis = this.getPlatforms();
			} catch (OiscuTextException e) { }

            int[] aiStagedPlatsOther = null;
            try {
				aiStagedPlatsOther = oComponent.getStagedPlatforms();
				if (aiStagedPlatsOther == null)
					aiStagedPlatsOther = oComponent.getPlatforms();
			} catch (OiscuTextException e) {}

            Vector vThisStagedPlats = OiscuHelper.intArrtoVector(aiStagedPlatsThis);
            Vector vOtherStagedPlats = OiscuHelper.intArrtoVector(aiStagedPlatsOther);
            Vector inter = OiixVectorOps.intersect(vThisStagedPlats, vOtherStagedPlats);
            if (inter.isEmpty())
                return false;
            else
                return true;
        }

        return true;
    }

    /** Validate and Set the internal name of this InstallUnit */
    public void setInternalName( String sName ) throws OiscuTextException {
    	String str = new String(sName);
    	// Validation and change registration happen only when the name differs. A validation
    	// failure throws before the stored name is touched.
    	if (!m_sInternalName.equals(sName)) {
	    	
	      	validateInternalName(sName);
	       
	      	m_sInternalName = new String(str);
	      	invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }

    /** Get the internal name of this InstallUnit */
    public String getInternalName() {
        return m_sInternalName;
    }

    /** Set the help file name for this install unit for the specified platform */
    public void setHelpFileFor( int platform, String sHelpFile) throws OiscuTextException{
        m_oCompHelp.setHelpFor(platform, sHelpFile);
        try{
            m_oComponentChangeManager.registerChange( 12, OiscsComponentChangeManager.MODIFIED );
        } catch ( OiscuTextException e ) {
            // do nothing
            OiscuDebug.log( e );
        }
    }

    /** Get the help file name for this install unit for the specified platform */
    public String getHelpFileNameFor(int platform)
    {
        return m_oCompHelp.getHelpFileNameFor(platform);
    }
    
    /** Get the help entitiy for this install unit */
    public OiscuHelpEntity getHelp()
    {
        return m_oCompHelp;
    }    

    public void setVersionReplaceVersion(String sVersion, String sReplaceVersion) throws OiscuTextException{

        /**
         * If the new replace version is different from the old, then we'll need to set the boolean
         * isReplRangeSpecified to true.
         */
        if ( !m_oVersion.getReplaceVersionString().equals(sReplaceVersion) )
            setIsReplRangeSpecified(true);

    	if (!m_oVersion.getVersionString().equals(sVersion) || 
    		!m_oVersion.getReplaceVersionString().equals(sReplaceVersion)) {
    		m_oVersion.setVersionReplaceVersion(sVersion, sReplaceVersion);
    		invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }



    /**
     * Sets the version of the component. The String is validated
     * before it is actually set.
     * @throws OiscuTextException if the version was not set due to
     * invalid input format. Note that this method will not allow
     * null or empty value, unline the Constructor.
     */
    public void setVersion( String sVersion ) throws OiscuTextException {
    	// An unchanged version skips OiscsVersion's validation as well as change registration.
    	if (!m_oVersion.getVersionString().equals(sVersion)){
            m_oVersion.setVersionString( sVersion );
            invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }

    /**
     * Sets the release level.
     */
    public void setRelease( String sData ) throws OiscuTextException {
    	if(!m_oVersion.getReleaseString().equals(sData)){
            m_oVersion.setReleaseString(sData);
            setIsRelLevelSpecified( true );
            invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }


    /**
     * Gets the Version of the component
     */
    public String getVersion() {
        return m_oVersion.getVersionString();
    }

    /**
     * Gets the Version Object of the component.
     */
    public OiscsVersion getVersionObject() {
        return m_oVersion;
    }

    /**
     * This invalidates the ID but registers no change with the change manager.
     */
    public void setVersionObject( OiscsVersion oVersion ) {
        m_oVersion = oVersion;
        invalidateID();
    }


    public void setFirstRelease(boolean flag) {
    	if (m_oVersion.isFirstReleaseOfComp() != flag){
            m_oVersion.makeFirstReleaseOfComp(flag);
            setIsReplRangeSpecified( true );
            invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }

    /**
     * This follows the same pattern as the other two-argument setters: the caller's flag overrides
     * the one setFirstRelease(boolean) sets.
     */
    public void setFirstRelease(boolean flag, boolean bSpecified ) {
        setFirstRelease( flag );
        setIsReplRangeSpecified( bSpecified );
    }

    public boolean isFirstRelease() {
        return m_oVersion.isFirstReleaseOfComp();
    }

    public String getRelease() {
        return m_oVersion.getReleaseString();
    }

    /**
     * Sets the starting replace version from which the current version(this component) sholud replace
     * components installed in Oracle Home. This could be the start of a range or the first version
     * that should be replaced.
     */
    public void setStartReplaceVersion( String sVersion ) throws OiscuTextException {
    	if( !m_oVersion.getReplaceVersionString().equals(sVersion) ){
            m_oVersion.setReplaceVersionString( sVersion );
            setIsReplRangeSpecified( true );
            invalidateID();
            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
    	}
    }

    /**
     * Get the replace from version of this InstallUnit as a string.
     */
    public String getStartReplaceVersionString() {
        return m_oVersion.getReplaceVersionString();
    }

    /**
     * Get the from replace version of this InstallUnit as a string.
     */
    public String getStartReplaceVersion() {
        return m_oVersion.getReplaceVersion();
    }

    public static void validateVersion( String sVersion ) throws OiscuTextException {
        sVersion.trim();
        OiscsVersion.validateVersion( sVersion );
    }

    public static void validateReplaceVersion( String sVersion ) throws OiscuTextException {
        sVersion.trim();
        String sAllMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        String sNoneMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");
        // The localised "all" and "none" resource strings are accepted as they are; only other
        // values must parse as a version.
        if ( sVersion.equals(sAllMsg) || sVersion.equals(sNoneMsg) ) {
            return;
        }
        OiscsVersion.validateVersion(sVersion);
    }

    public static void validateVersionReplaceVersion( String sVersion, String sReplaceVersion ) throws OiscuTextException {
        sReplaceVersion.trim();
        String sAllMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        String sNoneMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");
        if ( sReplaceVersion.equals(sAllMsg) || sReplaceVersion.equals(sNoneMsg) ) {
            return;
        }
        OiscsVersion.validateVersion(sReplaceVersion);
        sVersion.trim();
        OiscsVersion.validateVersion(sVersion);
    }

    /**
     * The compoennt InstallUnit will be considered to have its Platforms changed only if
     * none of the new components platforms exist in the components of the InstallUnit.
     * But if at least one occurs, which probably means the other parameters like
     * commands and filemap are valid, hence the platforms has not changed.
     */
    protected  boolean isPlatformChanged(int[] oPlatforms)
    {
        boolean retVal  = true;

        if ( m_oPlatforms == null )
            return oPlatforms.length==0;

        if (m_oPlatforms.length > 0 && (m_oPlatforms.length == oPlatforms.length))
        {
            for (int i=0; i<oPlatforms.length; i++)
            {
                boolean bIsPesent = false;
                for (int j=0; j < m_oPlatforms.length; j++)
                {
                     if (oPlatforms[i] == m_oPlatforms[j])
                        bIsPesent = true;
                }
                if (bIsPesent == false)
                      break;
            }
            retVal = false;
        }
        return retVal;
    }

    /**
     * Set the platforms for the InstallUnit.
     * First this method notifies the observers that platform is going to change, and
     * if all are ok with it, then this event is registered for giving description
     * to the user later on if they think save this InstallUnit
     * @throws OiscuEnumException if a platform is not valid
     */
    public void setPlatforms( int[] oPlatforms ) throws OiscuEnumException, OiscuCantModifyObjectExcpn
    {
        // An identical array returns early, without notifying observers, invalidating the ID or
        // registering a change.
        boolean bPlatsNotChanged = OiscuHelper.equalIntArrays( oPlatforms, m_oPlatforms );
        
   		if ( bPlatsNotChanged ) {
            return;
        }

		// Observers are asked with property code 105 and the new array before anything is stored.
		// A veto leaves the current platforms in place.
		notifyObservers( 105, oPlatforms );

		int[] aiNewPlatforms = new int[oPlatforms.length];
			for(int nIndex = 0; nIndex < oPlatforms.length; ++nIndex)
			{
				try {
					OiscsPlatform.validatePlatform(oPlatforms[nIndex]);
				} 
				catch (OiixEnumException e) {
					throw new OiscuEnumException(e.getMessage());
				}
				aiNewPlatforms[nIndex] = oPlatforms[nIndex];
			}
			m_oPlatforms = aiNewPlatforms;
            invalidateID();
			// register the change as the component platform has successfully changed.
            if ( !bPlatsNotChanged ) {
    			try{
			    	m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
	    		}catch(OiscuTextException e){
		    		// do nothing
			    	OiscuDebug.log(e);
			    }
            }

            // platforms changed, so update the help entity
            updateHelpEntities();

    }

    /**
     * update installunit's the help entitiy
     */
    protected void updateHelpEntities()
    {
        if(m_oCompHelp != null)
            m_oCompHelp.updatePlatformInfo(this);
    }

    /**
     * Gets the Platforms for the InstallUnit
     */
    public int[] getPlatforms() {
        return m_oPlatforms;
    }

    /**
     * Gets the Staged Platforms for the component
     * @throws OiscuTextException if the component is not imported
     */
    public int[] getStagedPlatforms() throws OiscuTextException {
    	// An imported unit that was never staged returns null here. equals falls back to
    	// getPlatforms() in that case.
    	if(isImported()) {
    		return m_aiStagedPlatforms;
    	} else throw new OiscuTextException("S_COMPONENT_NOT_IMPORTED", new String[] {getDisplayName()});
    }
    
    /**
     * Sets the Staged Platforms for the component from a Vector of Integers
     * @throws OiscuTextException if the component is not imported
     */
    public void setStagedPlatforms(Vector stagePlatforms) throws OiscuTextException {
    	if(isImported()) {
    		m_aiStagedPlatforms = OiscuHelper.vectorToIntArr(stagePlatforms);
    	} else throw new OiscuTextException("S_COMPONENT_NOT_IMPORTED", new String[] {getDisplayName()});
    }

public abstract void setName(String sName) throws OiscuTextException;

/*
 * Returns the file name extension for the given install unit type
 */
public static String getFileNameExtension(int iUnitType) {
    // The type is not consulted; every unit type gets ".prp".
    return ".prp";
}
    
/*
 * Returns the default Parameter file location for this product
 */
public abstract String getDefaultFileName();

public abstract String getDefualtFileNameBinary();
public abstract String getDefualtFileNameText();

/*
 * Returns the Constant Prefix to be used while generating the Name ID
 */
public abstract String getNameConstantPrefix();

    /**
     * Gets the Display Name of the InstallUnit
     */
    public String getName() 
    {  
    	if (m_oTranslatableName != null)
    	{
            return StringUtils.stripMnemonic(m_oTranslatableName.getValue());
        }
	    else
        {
    	    return null;
    	}
    }

    public String getNameWithMnemonics()
    {
        if (m_oTranslatableName != null) {
            return m_oTranslatableName.getValue();
        } else {
            return null;
        }
    }
    
/*
 * Returns the Constant Prefix to be used while generating the  Description ID
 */
public abstract String getDescConstantPrefix();


    /**
     * Sets the new description of the component.
     * @param sDescription new description to be set.
     * @throws OiscuTextException if the description cannot be set
     *                        because it exceeds maximum length.
     */
    public abstract void setDescription( String sDescription ) throws OiscuTextException;


    /**
     * Gets the description of the InstallUnit.
     */
    public String getDescription() {
    	if (m_oTranslatableDesc != null)
    		return m_oTranslatableDesc.getValue();
    	else
    	    return null;
    }

    /**
     * Sets the location of this InstallUnit.
     * We dont to notify the observer of this change in location, as this will mark
     * the object as modified, thereby causing the user to save the InstallUnit everytime
     * if she changes any property after importing the InstallUnit.
     */
    public void setLocation( String sLocation ) {
        // A null location is ignored, and a path equal to the current one (per
        // OiscuHelper.equalPaths) changes nothing. The old location is remembered only when it
        // names an existing regular file, so a failed save can restore it.
        if ( sLocation != null ){
            if(m_sLocation!=null){
                if ( !OiscuHelper.equalPaths(m_sLocation,sLocation) ){
                	File f=new File(m_sLocation);
                	if(f.isFile()){
                		m_sPrevLocation=m_sLocation;
                	}
                    m_sLocation = sLocation;
                }
            }    else {
            	m_sLocation = sLocation;
            }
        }
    }

    public String getLocation() {
        return m_sLocation;
    }
    /**
     * Gets the location to which this InstallUnit can be saved. If the location is
     * the current directory, the display name with the file name extension is used.
     * @return Location to which an InstallUnit can be saved
     */
    public String getComputedLocation() {
        String sLocation = getLocation();
        String locXtn = " ";
        // Only the literal "." is replaced. For example, display name "Foo" gives "Foo.prp".
        if ( sLocation.equals(".") ) {
            locXtn = OiscsInstallUnit.getFileNameExtension(this.getID().getCompType());
            sLocation = getDisplayName() + locXtn;
        }
        return sLocation;
    }

    /**
     * Sets the previous save location of this InstallUnit.
     *
     */
    public void setPreviousSaveLocation( String sLocation ) {
            m_sPrevLocation = sLocation;
    }

    /**
     * Gets the PreviousSaveLocation of this InstallUnit.
     */
    public String getPreviousSaveLocation() {
            return m_sPrevLocation;
    }

    public abstract int getSize();

    /**
     * Returns the build number for this InstallUnit.
     */
    public int getBuildNumber() {
        return m_iBuildNumber;
    }

    /**
     * Sets the build number for this InstallUnit.
     */
    public void setBuildNumber( int iBuildNo) {
        m_iBuildNumber = iBuildNo;
    }
    
    /**
     * Gets the Component Install ID
     */
    public OiiiCompInstallID getID() {
    	// The ID is computed lazily. Any setter that calls invalidateID() forces a recomputation
    	// on the next call.
    	if (m_oCompInstallID == null)
    		computeCompID();

    	return m_oCompInstallID;
    }
    
    /**
     * Invalidate the ID of the InstallUnit
     */
    protected void invalidateID() {
    	m_oCompInstallID = null;
    }
    
    /**
     * Generate the Component Install ID for this InstallUnit
     */
    protected void computeCompID() {
    	int plat[] = getPlatforms();
    	Vector oPlatforms = new Vector();
    	OiiiCompInstallID id = null;
    	for (int i = 0; i < plat.length; i++)
    		oPlatforms.addElement( new Integer(plat[i]) );

    	Vector vect = OiscsVersion.getAllStandardString();
    	// This is -1 when the release string is not in the standard list. The imported constructor
    	// treats -1 as the default release level.
    	int index = vect.indexOf(getRelease());
    	
    	// product home type: 0 none, 1 single, 2 multiple, 3 ApplTop
    	int prod_home = 1;

		// Exactly one home flag is expected to be set. If several are true, the first match in the
		// order single, multiple, none, ApplTop wins. If none is set, the type falls back to 1.
		// The codes match the ones the imported constructor reads: 0 none, 1 single, 2 multiple, 3
		// ApplTop.
		if (getSingleOH()) {
			prod_home = 1;
		} else if (getMOH()) {
			prod_home = 2;
		} else if (getNoOH()) {
			prod_home = 0;
		} else if (getApplTopH()) {
			prod_home = 3;
		} else {
			prod_home = 1;
		}

        String sSetReplaceVersion;
        String sSetVersion;
        if ((getStartReplaceVersion() == null) || (getStartReplaceVersion().length() == 0)) {
        	
			sSetReplaceVersion = "";
			
        } else {
        	sSetReplaceVersion = getStartReplaceVersion();
        }
        
        // An empty version forces an empty replace version as well. Otherwise both come straight
        // from the version object.
        if (getVersion().length() == 0) {
        	
			sSetVersion = "";
			sSetReplaceVersion = "";
			
        } else {        	
			sSetVersion = getVersion();
			sSetReplaceVersion = getStartReplaceVersion();
        }

    	id = new OiiiCompInstallID(m_sInternalName, new OiiiVersion(sSetVersion), oPlatforms, 
    										new OiiiVersion(sSetReplaceVersion), 
    										1, prod_home, index);

		// Set the release level also.
		try {
			id.setReleaseLevel(index);
		} catch (OiixEnumException exp) {
			OiscuDebug.print("OiixEnumException:: setting release level exception "+exp);	
		}
    	
    	m_oCompInstallID = id;
    }
    
    public String getDefProdHome() {
    	return m_sDefProdHome;		
    }
    
	/**
	 * Gets the languages
	 */
    public OiscuUniqueVector getLanguages() {
        return m_oLanguages;
    }
    
    protected boolean isLanguageChanged(Vector vSuppLanguages)
    {
      boolean retVal = true;
      if (m_oLanguages.size() > 0 && (m_oLanguages.size() == vSuppLanguages.size()))
      {
         for (int i=0; i<vSuppLanguages.size(); i++)
         {
           boolean bIsPesent = false;
           for (int j=0; j < m_oLanguages.size(); j++)
           {
             if (vSuppLanguages.elementAt(i) == m_oLanguages.elementAt(j))
               bIsPesent = true;
           }
           if (bIsPesent == false)
             break;
         }
         retVal = false;
      }
      return retVal;
    }

    /**
     * Set the languages supported by the InstallUnit.
     * @param vSuppLanguages Vector of Locale objects
     * @throws OiscuCantModifyObjectExcpn containing reason why object language(s) cannot be changed.
     */
    public void setLanguages( Vector vSuppLanguages ) throws OiscuCantModifyObjectExcpn {
        if (m_oLanguages == null) {
            m_oLanguages = new OiscuUniqueVector("java.util.Locale");
        }
        boolean bLangsChanged = ! OiscuHelper.equalVectors(vSuppLanguages,m_oLanguages.toVector());
        if ( bLangsChanged ) {
            // Observers are asked with property code 106 before the list is cleared, so a veto
            // leaves the current languages intact. An empty vector clears all languages.
            notifyObservers( 106, vSuppLanguages );
            m_oLanguages.removeAllElements();
            int iLangSize = vSuppLanguages.size();
            for ( int i = 0; i < iLangSize; i++ ){
                try{
                    // Duplicates are rejected by the unique vector and silently skipped, so {en,
                    // en} stores a single entry.
                    m_oLanguages.addElement( vSuppLanguages.elementAt(i) );
                } catch(OiscuCannotAddException e){
		        // duplicates are ignored
                }
            }

            setIsLanguageSpecified( true );

            try{
                m_oComponentChangeManager.registerChange( OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED );
            }catch(OiscuTextException e){
                // do nothing
                OiscuDebug.log(e);
            }
        }
    }

    public static void validateInternalName( String sName ) throws OiscuTextException {
        sName.trim();
        /**
         * first of all, all the characters in the name shd be valid.
         * valid chars are -
         * -Letters (upper/lower - any).
         * -Digits - 0-9.
         * -Special characters underscore(_), hyphen (-) and dot(.).
         */
        /**
         * If the length is greater than 0, then
         * we can just proceed, else need to throw an exception
         */
         int nLength = sName.length();
         // The length is checked before any charAt(0) below, so an empty name fails with
         // S_INAME_EMPTY rather than an index exception.
         if( nLength == 0 ) {
                throw new OiscuTextException( "S_INAME_EMPTY" );
         }

        for( int nIndex = 0; nIndex < nLength; ++nIndex ) {
            // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII. The
            // first-character check below rejects only the ASCII digits 0 to 9.
            if( !Character.isLetterOrDigit(sName.charAt(nIndex)) &&
                !(sName.charAt(nIndex) == '_') &&
                !(sName.charAt(nIndex) == '.') &&
                !(sName.charAt(nIndex) == '-')) {
                    throw new OiscuTextException( "S_INAME_INVALID" );
            }
        }

        /**
         * We throw another specific exception if the internal name ends with a dot
         */
        if ( sName.endsWith(".") ) {
             throw new OiscuTextException( "S_INAME_ENDS_WITH_DOT" );
        }

        /**
         * If string starts with "." or a Number(0-9), we don't allow it. As its not a valid java.
         * class name. This is limited because package is a folder and a class is a file.
         * internal name of an installunit is used for both of them.
         */
        if ( sName.startsWith(".") ) {
              throw new OiscuTextException( "S_INAME_STARTS_WITH_DOT" );
        }
        
    	if ((sName.charAt(0) == '0') ||
    			(sName.charAt(0) == '1') ||
    			(sName.charAt(0) == '2') ||
    			(sName.charAt(0) == '3') ||
    			(sName.charAt(0) == '4') ||
    			(sName.charAt(0) == '5') ||
    			(sName.charAt(0) == '6') ||
    			(sName.charAt(0) == '7') ||
    			(sName.charAt(0) == '8') ||
    			(sName.charAt(0) == '9')
    			){
    	
              throw new OiscuTextException( "S_JAVA_CLASS_NAME_ERROR" );
        }
    	
    	/**
    	 * There should not be two consecutive dots.
    	 */
    	if (sName.indexOf("..")!= -1)
    	   throw new OiscuTextException( "S_COSECUTIVE_DOTS" );
    	
    	String str = sName;
    	int index = -1;
    	/**
    	 * The string between two dots should not exceed 32 characters
    	 */
    	while(true) {
    		index = str.indexOf('.');
    		++index;
    		if (index == 0) {
    			break;
    		}
    		// index is one past the dot, so index - 1 is the length of the segment before it.
    		// Example: for "abc.defg", index is 4, the segment is 3 characters, the next character
    		// checked is 'd', and str becomes "defg". A segment of 33 characters is rejected; 32
    		// is accepted.
    		if (index - 1 > 32) {
    			throw new OiscuTextException( "S_NUMBER_OF_CHARS_BETWEEN_DOTS_INVALID" );
    		}
    		/**
    		 * A number should not follow a dot
    		 */
    		if (str.charAt(index) == '0' ||
    		 str.charAt(index) == '1' ||	
    		 str.charAt(index) == '2' ||
    		 str.charAt(index) == '3' ||
    		 str.charAt(index) == '4' ||
    		 str.charAt(index) == '5' ||	
    		 str.charAt(index) == '6' ||
    		 str.charAt(index) == '7' ||
    		 str.charAt(index) == '8' ||
    		 str.charAt(index) == '9') {
    		    throw new OiscuTextException( "S_NUMBER_AFTER_DOT_INVALID" );
    		}
    		str = str.substring(index);
    	}
    	// This checks the last segment, or the whole name when it has no dot, against the same
    	// 32-character limit.
    	if(str.length() > 32) {
    		throw new OiscuTextException( "S_NUMBER_OF_CHARS_BETWEEN_DOTS_INVALID" );
    	}
    }

    public static void validateName( String sName ) throws OiscuTextException {

        // The trimmed copy is checked, so an all-blank name fails as empty.
        sName = sName.trim();
        /**
         * If the length is greater than 0, then
         * we can just proceed, else need to throw an exception
         */
         int nLength = sName.length();
         if( nLength == 0 ) {
                throw new OiscuTextException( "S_NAME_EMPTY" );
         }

        /**
         * Now we need to loop through all the characters and verify if
         * they are defined in the Java code points.
         */
        if((sName.indexOf("\n") != -1) || (sName.indexOf("\r") != -1))
        {
            throw new OiscuTextException( "S_NAME_INVALID" );
        }
        else
        {
            for( int nIndex = 0; nIndex < nLength; ++nIndex ) {
                if( !Character.isDefined(sName.charAt(nIndex)) ) {
                       throw new OiscuTextException( "S_NAME_INVALID" );
                }
            }
        }
    }

    /**
     * Replaces the dots in the given name with underscores, so that it can be
     * used as a file name in code generation.
     */
    public String validateNameForFileNameInCodeGeneration(String sNameOfComponent) {
    	String sFileName = new String(sNameOfComponent);
        sFileName.trim();
        // For example, "a.b.c" becomes "a_b_c".
        return sFileName.replace('.', '_');
    }

    public static void validateDescription( String sDescription ) throws OiscuTextException {
        sDescription.trim();
        /**
         * The description may not exceed the maximum length
         */
        int nLength = sDescription.length();
        // Exactly 1024 characters is still accepted; 1025 is rejected.
        if( nLength > 1024 ){
            throw new OiscuTextException( "S_DESCRIPTION_EXCEEDS" );
        }
    }
    
	public String getDisplayName()
	{
		if(m_oTranslatableName == null)
			return null;
    	String sName = getName();
    	if(sName != null)
    	return new String(sName);    	
		// This returns an empty string, not null, when a translatable name exists but getName()
		// yields null.
		return new String("");
	}

    /**
     * Verify the InstallUnit
     */
	 public void verify (Object o, int[] plats, OiscgIMessageListener ml,
                        int[] aiFdbk, OiscmThreadStatus oThreadStatus)
                        throws OiscmAbortException {

        boolean bVerifyFailed = false;
        oThreadStatus.canContinue();

        boolean bFullStage = true;
        OiscsIncrStageOptHolder oAttribs = null;
        
        // A Vector argument carries the full-stage flag at index 1 and, for non-patch-set units,
        // the incremental-stage options at index 2.
        if ( o instanceof Vector) {
            Vector v = ((Vector)o );
            bFullStage = ((Boolean)v.elementAt(1)).booleanValue();
            if ( !isPatchSet()) 
                oAttribs = (OiscsIncrStageOptHolder)v.elementAt(2);
        }        
        try{            
            boolean versionEmpty=false;
                     	
            // The general checks run only for a full stage, when incremental option 100 is
            // enabled, or when change-manager object 0 has changed.
            if (bFullStage ||         
			       ((oAttribs != null) && oAttribs.isEnabled(OiscsIncrStageOptHolder.COMP_PROPS)) ||
            		m_oComponentChangeManager.isObjectChanged(OiscsComponentChangeManager.COMP_PROPERTIES))
            {
                String extName = getName().trim();
                if(extName.length() == 0)
                {
                    String sMsg = OisrbResourceLoader.getString("S_NAME_EMPTY");
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err,ml, aiFdbk);

                    bVerifyFailed = true;
                }

                if(m_sInternalName.length() == 0)
                {
                    String sMsg = OisrbResourceLoader.getString("S_INAME_EMPTY");
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFdbk);

                    bVerifyFailed = true;
                }

                if(getVersion().length() == 0)
                {
                    String sMsg = OisrbResourceLoader.getString("S_VERSION_EMPTY");
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err,ml,aiFdbk);

                    bVerifyFailed = true;
                    versionEmpty=true;
                }

				if (!isPatchSet()) {
				
					if(!versionEmpty)
					{

                        if((getStartReplaceVersion() == null) || (getStartReplaceVersion().length() == 0))
                        {

                                String sMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_EMPTY");
                                OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                                OiscuHelper.logError(err,ml,aiFdbk);
                                bVerifyFailed = true;

                        }
                        else
                            {

                                if(getVersion().length() != 0)
                                {
                                        OiiiVersion oVer = new OiiiVersion(getVersion());
                                        OiiiVersion oReplVer = new OiiiVersion(getStartReplaceVersion());
                                        // A replace version equal to the version passes; only a
                                        // later one fails. For example, version 2.0 with replace
                                        // version 2.1 is reported.
                                        boolean bIsEqOrLess=!((oReplVer.laterThan(oVer)));
                                        if(!bIsEqOrLess)
                                        {

                                                String sMsg = OisrbResourceLoader.getString("S_RVERSION_EXCEED");
                                                OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                                                OiscuHelper.logError(err,ml,aiFdbk);

                                                bVerifyFailed = true;

                                        }

                                }
                            else
                                {
                                        String sMsg = OisrbResourceLoader.getString("S_RVERSION_EXCEED");
                                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                                        OiscuHelper.logError(err,ml,aiFdbk);

                                        bVerifyFailed = true;

                                 }


                        }

					}
					
					if(getPlatforms().length == 0) {
	
							String sMsg = OisrbResourceLoader.getString("S_PLATFORM_EMPTY");
							OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
							OiscuHelper.logError(err, ml, aiFdbk);
							bVerifyFailed = true;
						
					}
					
					// list the languages that are not supported, and warn if english is not in the list
					OiscuUniqueVector compLangs = getLanguages();
					if(compLangs.size()!=0){ 
					    oThreadStatus.canContinue();
					    int nSize=compLangs.size();
                        Locale[] supportedLangs= OiscsLanguage.getLanguages();
                        Vector vNotApplicableLangs=new Vector(2,2);
					    boolean bEnglishPresent=false;
					    for(int i=0;i<nSize;i++){
					        Locale compLang=(Locale)compLangs.elementAt(i);
					        // Only the exact locale string "en" counts, so a list holding only
					        // "en_US" still triggers the English warning. That warning does not
					        // fail verification.
					        if(compLang.toString().equals("en")){
					            bEnglishPresent=true;
					            break;
					        }
					    }
		                if(!bEnglishPresent)
	        	        {
	    	                Object [] args= new Object[1];
	    	                args[0] = getName();

	        	            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_ENGLISH_NOT_SUPPORTED"),args);
		                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,sMsg);
	                	    OiscuHelper.logError(err,ml,aiFdbk);
	                	}
					    for(int i=0;i<nSize;i++){
					        Locale compLang=(Locale)compLangs.elementAt(i);
					        int j=0;
		                    for( ;j<supportedLangs.length;j++){
		                        if(supportedLangs[j].equals(compLang))
		                            break;
		                    }
		                    if(j==supportedLangs.length)
	    	                    vNotApplicableLangs.addElement(compLang);
					    }
	       	            // get the list of Locales which do not belong to the range of supported languages
	       	            if(vNotApplicableLangs.size()>0){ // some are present
	       	                StringBuffer sLangs =new StringBuffer();
	       	                String sMsgResource;
	       	                int iNotApplicableLangs= vNotApplicableLangs.size();
	       	                if(iNotApplicableLangs==1)
	       	                    sMsgResource="S_LANGUAGE_NOT_SUPPORTED";
	       	                else
	       	                    sMsgResource="S_LANGUAGES_NOT_SUPPORTED";
	       	                // All entries but the last get a trailing ", ". For example, two
	       	                // unsupported locales give "x (name), y (name)". The singular or
	       	                // plural message key is chosen from the count, and this error is
	       	                // logged with level 1.
	       	                iNotApplicableLangs=iNotApplicableLangs-1;
	       	                int i=0;
	       	                for(;i<iNotApplicableLangs;i++){
	       	                    Locale oLocale=(Locale)vNotApplicableLangs.elementAt(i);
	       	                    sLangs.append(oLocale.toString()+" ("+OiscuLocale.getDisplayName(oLocale)+")"+", ");
	       	                }
	       	                Locale oLocale=(Locale)vNotApplicableLangs.elementAt(i);
	       	                sLangs.append(oLocale.toString()+" ("+OiscuLocale.getDisplayName(oLocale)+")");
					        Object [] args= new Object[2];
				 			args[0] = sLangs.toString();
				 			args[1] = getName();
               				String sMsg = MessageFormat.format(OisrbResourceLoader.getString(sMsgResource),args);
                			OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING,sMsg);
                			OiscuHelper.logError(err,ml,aiFdbk);
                			bVerifyFailed=true;
	       	            }
	       	        }else{
	       	                String sMsg = OisrbResourceLoader.getString("S_LANGUAGE_EMPTY");
							OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
							OiscuHelper.logError(err, ml, aiFdbk);
	       	                bVerifyFailed=true;
	       	        }
                    	
				}

				// The unit is marked verified only when every check above passed.
				if(!bVerifyFailed)
				{
					m_oComponentChangeManager.setVerified(OiscsComponentChangeManager.COMP_PROPERTIES);
				}
		}
	}
    catch(OiscuTextException e){
        // do nothing
        OiscuDebug.log(e);
    }
}

	public static int getRunningCount()
	{
		// This counter is static and shared by all instances; the first call returns 1.
		m_nRunningCount++;
		return m_nRunningCount;
	}

	/**
     * Returns the next Suffix which is available.
     * This method is invoked to determine what the suffix should be assigned to the new name, where
     * new name is in the form <name><number>
     * This method starts looking forward from the given value and returns the next availale
     * index.
     * @param name Name to be checked against
     * @param prefix The static part of the name i.e. <newComponent>
     * @param suffix The current start suffix value
     * @return the least index which is available
     */
    protected long getNextSuffix(String name,String prefix,long suffix){
        String lcName = new String(name);
        String lcPrefix = new String(prefix);

        lcName = lcName.toLowerCase();
        lcPrefix = lcPrefix.toLowerCase();

        // The prefix match is case-insensitive. Example with prefix "newComponent" and suffix 3:
        // "NewComponent7" gives 8, "newComponent" gives 3 (at least STARTSUFFIX), and
        // "newComponentX" fails to parse and leaves 3.
        if(lcName.startsWith(lcPrefix)){
            String remaining = lcName.substring(lcPrefix.length(),lcName.length());
            if(remaining == null || (remaining.equals(""))){
                suffix = Math.max(STARTSUFFIX,suffix);
            }else{
                try{
                    suffix = Math.max((Long.parseLong(remaining)+1),suffix);
                }catch(NumberFormatException e){
                    OiscuDebug.print(e.getMessage());
                }
            }
        }
        return suffix;
    }

    //  METHODS FOR DISPLAY
    /**
     * Shows the component property in string forms.
     * @return String is the string representing this OiscsInstallUnit.
     */
    public String toString() {
        // getID() computes and stores a new ID if it was invalidated, so printing can have that
        // side effect.
        return "Name = "+getName()+"Desc = "+getDescription()+"CompInstallID = "+getID();
    }

    //OiscsIObserver
    public void propertyChanging( int propname, Object old, Object newValue ) throws OiscuCantChngPropExcpn {
    }

    public boolean isExternal() {
        return false;
    }

    /**
	 * Return the list of objects to observe
	 * @return int value
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIObserver#getObservedList
	 */
	public int[] getObservedList(){
		return s_aiObserve;
	}

	/**
     * This method gets the vector of observers
     * @return the observers
     */
    public Vector getObservers(){
        return m_vObserverList;
    }

    /**
     * This method gives us the information on whther this object is registered with the observers or not.
     * @return boolean
     */
	 public boolean isRegisteredAsObserver() {

	 	return m_bRegistered;
     }


    /** Register the classes with this object - empty
     * @param oComp Component this install unit is based on
     * @param bUpdate If true, observer list should be updated before end of method
     */
    public void registerObserver( OiscsComponent oComp, boolean bUpdate ){

    }

    /**
     * Updates the lightweight observer
     * @param oLWContainer observers container
     */
    public void updateLWContainer( OiscsLWContainer oLWContainer){
        return;
    }

    /** Filters the observer list of a text install unit by the container types of the observers.
     * This is done only once.
     */

    public void updateRFTObserverList(){

    	// This applies only to text units, and runs once per instance. Container types 16 and 7
    	// are always kept; other observers are kept only while the change manager says their text
    	// object is not the latest.
    	if(!isTextInstallUnit())
    		return;
		
    	if(m_bAlreadyUpdatedRFTObserverList){
    		return;
    	}
    	Vector vNewObserverList=new Vector(10,1);
    	OiscsLWContainer oLW=null;
    	int iType=0;
    	if(m_vObserverList!=null){
        	int iSize =m_vObserverList.size();
        	for(int i=0;i<iSize;i++){
        		int iLVsize=m_vObserverList.size();

			OiscsIObserver obsr=(OiscsIObserver)m_vObserverList.elementAt(i);
        		oLW=obsr.getLWContainer();    			
        		iType=oLW.getContainerType();
        		if(   iType==16
        			|| iType==7){
        			vNewObserverList.addElement(obsr);
        		} else {
        			if(!isTextObjectLatest(iType))
        				vNewObserverList.addElement(obsr);
				}
        	}			
        	m_vObserverList=vNewObserverList;
    	}
    	m_bAlreadyUpdatedRFTObserverList=true;

    }

    
    /**
     * This function returns the filegroup defaultification status. ie, whether or not defaultification is enabled
     *
     * @return true if filegroups are defaultified/being defaultified else returns false
     *
     */
    public boolean getDefaultifyFilegroups(){
    	return m_bDefaultifyFilegroups;
    }

    /**
     * This is used to set the value of m_bDefaultifyFilegroups
     */
    public void setDefaultifyFilegroups(boolean bNewVal){
    	m_bDefaultifyFilegroups = bNewVal;
    }


    /**
     * Asks the change manager whether the text object of the given container type is the latest.
     * @param type container type
     */
    private boolean isTextObjectLatest(int type){
    	int iCMType= OiscuHelper.mapToCMType(type);
    	OiscsComponentChangeManager oCM=getComponentChangeManager();
    	return oCM.isTextObjectLatest(iCMType);
    }
    
    /**
     * Notifies all the Observers that a property of this object is going to change.
     *
     * @param iPropertyName
     * @param newValue
     * @throws OiscuCantModifyObjectExcpn if an observer does not allow the change
     */
    public void notifyObservers( int iPropertyName, Object newValue ) throws OiscuCantModifyObjectExcpn {
        // notify the Observers that this object is going to change.
		updateRFTObserverList();  // first bring the observer list up to date
		Vector vErrorList = new Vector(1,1);
		OiscsIObserver obsr = null;
		Vector vNewObserverList=null;
		
        if ( m_vObserverList != null ) {
            int isize = m_vObserverList.size();
            vNewObserverList=new Vector(isize,1);
            
            // The list is copied before any callback runs. This lets an observer add or remove
            // observers from inside propertyChanging without disturbing this loop.
            for ( int i = 0; i < isize; i++ ){
            	obsr=(OiscsIObserver)m_vObserverList.elementAt(i);
            	vNewObserverList.addElement(obsr);
            }
            // Every observer is asked, even after one refuses. All refusals are gathered so one
            // exception can report them together.
            for (int i = 0; i < isize; i++ ) {
            	obsr=(OiscsIObserver)vNewObserverList.elementAt(i);
                try{
	                obsr.propertyChanging( iPropertyName, this, newValue );
	            }catch(OiscuCantChngPropExcpn e){
                    // add it to the error list.
        		    OiscuErrorInformation oErrorInfo = new OiscuErrorInformation( obsr, OiscuErrorInformation.ERROR, e.getMessage() );
                    vErrorList.addElement(oErrorInfo);
                }
            }
		}
		// The exception is thrown before the caller stores anything. Callers such as setPlatforms
		// and setLanguages therefore keep their old values when any observer vetoes.
		if ( vErrorList != null && vErrorList.size() > 0 ) {
            // if an exception occurred that cannot change property.
		    throw new OiscuCantModifyObjectExcpn(vErrorList);
		}
    }

	public void canDelete() throws OiscuCantModifyObjectExcpn {
	}

    public void delete() throws OiscuCantModifyObjectExcpn {
    }

    /**
     * Add an observer to this InstallUnit.
     * If this observer is already there in the observer list, then
     * see if it is there because of a refresh. If it is, then
     * replace this observer with the parameter observer.
     * @param obs the Observer to be added to this InstallUnit.
     */
    public void addObserver( OiscsIObserver obs ) {
        // add this observer in the list.
        if ( m_vObserverList == null ) {
            m_vObserverList = new Vector(1,1);
        }

        // An observer already in the list is left alone when its HW reference matches. Otherwise
        // (as for an entry read back from a file, which may not find its object) the old entry is
        // removed and the new one appended at the end.
        if ( m_vObserverList.contains(obs) ) {
            /**
             * It already contains this observer. See for which window it is monitoring
             */
            for(int i=0;i<m_vObserverList.size();i++)
            {
              OiscsLWContainer o=(OiscsLWContainer)m_vObserverList.elementAt(i);
              if(o.equals(obs)) {
                if(obs.getLWContainer().getHWRef().equals(o.getHWRef()))
                  return;   ////// EXIT
                else {
                  m_vObserverList.remove(o);
                  m_vObserverList.addElement(obs);
                  return;   ////// EXIT
                }
              }
            }
        }
        
        m_vObserverList.addElement( obs );
    }

    /**
     * Removes an Observer from this InstallUnit.
     * @param obs the Observer to be removed from this InstallUnit.
     */
    public void removeObserver( OiscsIObserver obs ) {
        if ( m_vObserverList == null ) {
            return;
        }
        m_vObserverList.removeElement( obs );
    }
    
    public void removeAllObservers() {
	if ( m_vObserverList == null ) {
            return;
        }
	m_vObserverList.removeAllElements();
    }
    
    /** This returns the change manager of this InstallUnit */
    public OiscsComponentChangeManager getComponentChangeManager() {
    	return m_oComponentChangeManager;
    }
    
	/** This returns the locale-sensitive lookup string for the display name */
    public String getNameID() {
    	if (m_oTranslatableName != null) {
    		return m_oTranslatableName.getName();
		}    	
		return null;
    }


	/** This returns the translatable constant for the display name */
    public OiscsConstant getTranslatableNameConst() {
    	return m_oTranslatableName;
    }
    
	/** This returns the translatable constant for the description */
    public OiscsConstant getTranslatableDescConst() {
    	return m_oTranslatableDesc;
    }
	
	/** This returns if the component object changed or not */
    public boolean isChanged() {
    	return m_oComponentChangeManager.isChanged();
    }

	/** This returns the locale-sensitive lookup string for the description */
    public String getDescriptionID() {
    	if (m_oTranslatableDesc != null) {
    		return m_oTranslatableDesc.getName();
		}    	
		return null;
    }
    
    /** Returns the type of this this <code>OiscsInstallUnit</code> */
    public int getInstallUnitType(){
        return m_iInstallUnitType;
    }
    
    /** Sets the type of this this <code>OiscsInstallUnit</code> */
    public void setInstallUnitType( int iType ){
        // Only 1 (component), 2 (patch) and 4 (patch set) are accepted. Other values are logged
        // and ignored.
        if ( iType != 1 &&
             iType != 2 &&
             iType != 4) {
          OiscuDebug.log("error setting install unit type : " + iType);
          return;
        }
        m_iInstallUnitType = iType;
    }

    /** Returns the type of this this <code>OiscsInstallUnit</code> is a <code>OiscsComponent</code> */
    public boolean isComponent(){
        return m_iInstallUnitType == 1;
    }

    /** Returns the type of this this <code>OiscsInstallUnit</code> is a <code>OiscsPatch</code> */
    public boolean isPatch(){
        return m_iInstallUnitType == 2;
    }

    /** Returns the type of this this <code>OiscsInstallUnit</code> is a <code>OiscsPatchSet</code> */
    public boolean isPatchSet(){
        return m_iInstallUnitType == 4;
    }
    
    public boolean isTextInstallUnit(){
    	return m_bTextInstallUnit;
    }
 
  public void setTextInstallUnit(boolean bReadFromText) {
    m_bTextInstallUnit=bReadFromText;
  }
  
  
  /**
   * Returns the location of the components source directory (.ctdz or .mtdz or .ptdz )
   * 
   * @return String
   */
	public String getTextLocation() {
		if (m_sLocation != null) {
			return OiscuHelper.removeExtension(m_sLocation);
		}
		return null;
	}
	
  
  /**
   * Returns the location of ODS binary file along the lines of {@link #getLocation}
   * @return
   */
  public String getBinaryLocation() {
      // For a text unit the binary location is built from getTextLocation() followed by
      // getFileNameExtension(). Otherwise the stored location is returned as it is.
      if(isTextInstallUnit()){
          if(m_sLocation != null){
          	return getTextLocation()+getFileNameExtension();
          }
          return null;
      }
      return m_sLocation;
  }
  
  /**
   * Returns the Text translation wrapper
   * @return
   */
  public OiscxTextManager getTextManager(){
  	return m_oTextManager;
  }
  
  
  /**
   * sets the text manager wrapper to the new m_oTextManager and sets the mode to text mode
   * @param oTextManager
   */
  public void setTextManager(OiscxTextManager oTextManager){
    // A null manager is ignored here, and text mode is never switched off by either overload.
    if(oTextManager!=null){
      	m_oTextManager=oTextManager;
      	m_bTextInstallUnit =true;
    }
  }
  
  /**
   * sets the text manager wrapper and, if bTextInstallUnit is true, the text mode
   * @param oTextManager
   * @param bTextInstallUnit
   */
  public void setTextManager(OiscxTextManager oTextManager,boolean bTextInstallUnit){
  	m_oTextManager=oTextManager;
  	if(bTextInstallUnit)
  		m_bTextInstallUnit=true;
  }

  /**
   * gets the error logger
   * @return
   */
  public static OiscuErrorLogger getErrorLogger(){
  	return m_oErrLogger;
  }
  
  /**
   * sets the error logger
   * @param oErrLogger
   */
  public static void setErrorLogger(OiscuErrorLogger oErrLogger){
  	m_oErrLogger=oErrLogger;
  }

    /**
     * Creates a copy of this InstallUnit.
     * @return the newly copied object.
     */
    public  OiscsICopiable createCopy( OiscsInstallComponent oCompCopy,
								       Vector oTablesList, 
			                           Vector oTargetMLs,
    							       OiscmThreadStatus oThreadStatus ) throws OiscmAbortException
    {
		// Version and languages are cloned and platforms copied element by element. The
		// translatable constants and imported location are shared references, and fields not
		// listed keep whatever oCompCopy already holds.
		oCompCopy.m_sInternalName = new String( m_sInternalName );
		oCompCopy.m_oVersion = (OiscsVersion) m_oVersion.clone();
		if(m_sLocation!=null){
		    oCompCopy.m_sLocation = new String( m_sLocation );
		}
		int size = m_oPlatforms.length;
		oCompCopy.m_oPlatforms = new int[size];
		for(int i=0;i<size;i++){
			oCompCopy.m_oPlatforms[i] = m_oPlatforms[i];
		}
		oCompCopy.m_nSize = m_nSize;
		oCompCopy.m_iType = m_iType;
		oCompCopy.m_oLanguages = (OiscuUniqueVector) m_oLanguages.clone();
		oCompCopy.m_bImported = m_bImported;
		if(m_sImportedLocation!=null){
		    oCompCopy.m_sImportedLocation = m_sImportedLocation;
		}
		oCompCopy.m_oTranslatableName= m_oTranslatableName;
		oCompCopy.m_oTranslatableDesc= m_oTranslatableDesc;

        oCompCopy.m_iInstallUnitType=m_iInstallUnitType;
		return oCompCopy;
    }

    /**
     * Performs the initialization after a created object is input from a stream.
     * This is just a hook for the children classes; the default does nothing.
     */
    public void initReadObject(Object oHint){}


    /**
     *  Returns the extension of the file, when writing out the file.
     */
    public abstract String getFileNameExtension();
    
    /**
     * This saves the install unit to its location.
     * @throws IOException
     * @throws OiscuTextException
     */
    public void save() throws IOException,OiscuTextException {
            String sLocation = getLocation();
    		// The previous location is captured before setLocation below, which can overwrite it.
    		// rollbackChanges needs the value from before this save.
    		String sPrevLocation= getPreviousSaveLocation();
            String locXtn    = getFileNameExtension();
            m_sOSPVersionString = getCurrentOSPVersion();
            // A location without an extension that names an existing directory gets the internal
            // name and extension appended. For example, "/stage" becomes "/stage" + File.separator
            // + internal name + extension.
            if ( !sLocation.endsWith(locXtn) 
            	&& !sLocation.endsWith(".prp")
            ) {  
                File f = new File( sLocation );
                if ( f.exists() && f.isDirectory() ) {
                    if(!sLocation.endsWith(File.separator))
	                    sLocation += File.separator+getInternalName();
                    else
                        sLocation += getInternalName();
                    sLocation += locXtn;
                    setLocation( sLocation );
                }
            }
            // The save status is archived before writing so that rollbackChanges can restore it if
            // the write fails.
            m_oComponentChangeManager.updateSaveStatusArchive();
            try{
                setSavedOrNot(true);

                String sLog =  "";
                if (isComponent()) {
                    sLog = "Saving Component whose Internal Name = " + getInternalName() + ", External Name = " + getName() + ", Version = " + getVersion() + " to " + sLocation;
                }
                else if (isPatch()) {
                    sLog = "Saving Patch (whose Internal Name = " + getInternalName() 
                    									  + ", External Name = " + getName() 
	                                                      + ", Version = "  + getVersion() + ")" 
	                                                      + "of Component (Internal Name =" + ((OiscsPatch) this).getCmpInternalName() 
	                                                      					+ ", External Name = " + ((OiscsPatch) this).getCmpExternalName() 
	                                                      					+ ", Version = "  + ((OiscsPatch) this).getBaseVersion() + ")"	 
	                                                      					+ " to " + sLocation;
                }
                else{
                    sLog = "Saving Patchset whose Internal Name = " + getInternalName() + ", External Name = " + getName() + ", Version = " + getVersion() + " to " + sLocation;
                }

                OiscuDebug.print( sLog );
                OiscsComponentFileManager.saveComponent(this,sLocation);
                // The new-component flag is cleared only after a successful write. rollbackChanges
                // relies on it to reset a never-saved unit to ".".
                m_bNewComp=false;
    	        m_oComponentChangeManager.setSaved();
        	}catch(IOException e){
				rollbackChanges(sPrevLocation);
				throw e;
        	}catch(OiscuTextException e){
        		rollbackChanges(sPrevLocation);
        		throw e;
        	}
	}
	
	/**
	 * Restores the location and save state after a failed save.
	 */
	private void rollbackChanges(String sPrevLocation){
    	// With no previous location, a new unit goes back to ".". An already-saved unit keeps the
    	// location computed by save.
    	if(sPrevLocation==null){
    		if(m_bNewComp)
    			setLocation(".");
    	}else{
    		setLocation(sPrevLocation);
    	}
    	setPreviousSaveLocation(null);
    	setSavedOrNot(false);
		m_oComponentChangeManager.rollBackSaveStatusArchive();
	}   

	protected abstract String[] getTextExtensions();
	
	
	/**
	 * Loads the objects of the given codes in memory.
	 * @param aiPlatforms This is the Object codes that are to be loaded
	 */
	abstract void ensureObjectsLoaded(int[] aiPlatforms);
    
    
    //utility methods
    public void generateText( PrintWriter pw, int iProperty ){
        PrintWriter pWriter =  pw;
		// Codes 1 and 2 write general and full properties, 27 and 29 are delegated to the help
		// entity, and any other code writes nothing.
		switch(iProperty) {
            case 1:
            	generateGeneralProperties(pWriter);
				break;
			case 2:
				generateProperties(pWriter);
				break;
            case 27:
                m_oCompHelp.generateText(pWriter, 27);
                break;
            case 29:
                m_oCompHelp.generateText(pWriter, 29);
                break;
			default:
				break;
		}
    }

    /** Generates the text file for this InstallUnit */
    public void generateText( String sLocation ){
        String sFileLocation = sLocation;
        PrintWriter pWriter;
        try{	
            // An existing file at this path is overwritten. Write failures are only logged.
            pWriter = new PrintWriter( new BufferedWriter(new FileWriter(sFileLocation)) );
			generateText( pWriter, 2 );
            pWriter.flush();
            pWriter.close();
        } catch (IOException e) {
        	OiscuDebug.log(e);
		}
    }

    public abstract void generateGeneralProperties(PrintWriter pw);

    public abstract void generateProperties(PrintWriter pw);

    /**
     * Frees objects from memory; the default does nothing.
     */
	public void offloadObjects(){}

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

   }
