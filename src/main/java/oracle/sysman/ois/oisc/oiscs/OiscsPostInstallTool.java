package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oisci.OisciINIFile;
import oracle.sysman.ois.oisc.oisci.OisciINISection;
import oracle.sysman.ois.oisc.oisci.OisciINIVarValuePair;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 *	OiscsPostInstallTool contains the post install tool information. It will be used by the component.
 *	<br>
 *	Objects of this class can be created when spec files are parsed.
 */
public class OiscsPostInstallTool implements OiscsISerializable,
		Cloneable,OiscsIObserver,OiscsICopiable
{
	//Constants for TypesOfDifferences
   public static final int DIFF_AUTO_LAUNCH = 0;
	public static final int DIFF_AUTO_LAUNCH_VAR = 1;
	public static final int DIFF_VISIBLE = 2;
	public static final int DIFF_REQUIRED = 3;
	public static final int DIFF_JAVA_TOOL_TYPE = 4;
	public static final int DIFF_PLATFORM = 5;
	public static final int DIFF_JAVA_TOOL_CLASSNAME = 6;
	public static final int DIFF_ARGUMENTS =7;
	public static final int DIFF_DEINSTALL_SUPPORTED = 8;
	public static final int DIFF_SILENT_SUPPORTED = 9;
	public static final int DIFF_LANGUAGE_SUPPORTED = 10;
	public static final int DIFF_COMMAND_ENCOUNTERED = 11;
	public static final int DIFF_NAME = 12;
	public static final int DIFF_DESCRIPTION = 13;
	

	//Store the locale specific strings
	private OiscsConfigToolRes  m_oLocaleResource;

	//constants added for the special arguments
	public	static final String S_SILENT = "SILENT";
	public	static final String S_DEINSTALL = "DEINSTALL";
	public	static final String S_COMPUTEATCLONE = "CLONE";
	public	static final String S_CLUSTER = "ADDNODE";
	/**
	 * Property codes this tool observes, handed out by getObservedList; propertyChanging handles
	 * 600 together with 601, 602 and 699.
	 */
	public static final int [] s_aiObserve = {600};
	/**
	 * Reflects the last call to registerObserver, so a second add first detaches the earlier
	 * observers instead of attaching them twice.
	 */
	private boolean m_bRegistered = false;
    private transient OiscsInstallComponent m_oComponent;
		/*	This stores the autolaunch configuration:
		 */
	private int m_nAutoLaunch ;
	/**
	 * Holds CHECK_VARIABLE_FOR_DEINSTALL, INSTALL_LAUNCH or ALWAYS_DEINSTALL_AUTOLAUNCH;
	 * generateArguments writes any value other than the first two as "auto", the initial 0
	 * included.
	 */
	private int m_nAutoLaunchForDeinstall ;
	public static final int ALWAYS_AUTOLAUNCH = 0;
	public static final int NEVER_AUTOLAUNCH = 1;
	public static final int CHECK_VARIABLE = 2;
	public static final int ALWAYS_DEINSTALL_AUTOLAUNCH = 3;
	public static final int CHECK_VARIABLE_FOR_DEINSTALL = 4;
	public static final int INSTALL_LAUNCH = 5;
	
	/**
	 * Both launch variables are kept only while the matching mode is the check-variable one; their
	 * setters drop them, and detach the container observer, in any other mode.
	 */
	public OiscsVariable m_oLaunchDeinstallVariable = null; // Variable on which Autolaunch is done for deinstall.
	public OiscsVariable m_oLaunchVariable = null; /* The variable on which the autolaunching is done. */

		/*	This keeps track if the tool is visible in the install pallette.
		*/
	private boolean m_bVisible ;
	
	private boolean m_bRequired;

	private boolean m_bJavaTooltype;
	/**
	 * Only Integer platform codes go in; additions the vector refuses surface as
	 * OiscuCannotAddException.
	 */
	private OiscuUniqueVector  m_vSupportedPlats = new OiscuUniqueVector("java.lang.Integer");
	/**
	 * Maps an Integer platform code to a two-slot String array: index 0 is the command, index 1
	 * the location. The setters fill a missing slot with "", so neither slot starts out null.
	 */
	private Hashtable m_htPlatformCommand = new Hashtable();
	private String javaToolClassName;
	private OiscuUniqueVector m_vConfigArgVect = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConfigArgElm");
	private boolean m_bDeinstallSupported = false;
	private boolean m_bSilentModeSupported = false;
	private boolean m_bLanguageSupported = false;
	private boolean m_bCOMMANDEncountered = false;
	/**
	 * When true, names and descriptions of the tool and its arguments are the literal spec file
	 * texts; when false they are keys looked up in m_oLocaleResource, which must then be set.
	 */
	private boolean m_bVersion17 = true;
	private String m_sConfigToolName; // This would be the resource stringName
	private String m_sDescription;
	

	private transient String  m_sSpecFilename;
	
	/* This contains the platform groups read from the spec file.
	*/
	private transient Vector  m_platformGroups = new Vector();

	static final long serialVersionUID = -7782469585914500520L;


	/**
	 * Mode selectors for getArguments and verifyArgumentValue. The values 1 and 2 also act as the
	 * per-argument levels required and optional, so INTERACTIVE_INSTALL and INTERACTIVE_DEINSTALL
	 * are compared against those levels throughout this class.
	 */
	public static final int INTERACTIVE_INSTALL = 1;
	public static final int INTERACTIVE_DEINSTALL = 2;
	public static final int SILENT_INSTALL = 3;
	public static final int SILENT_DEINSTALL = 4;
	public static final int CLONE_VALUE = 5;
	public static final int CLUSTER_VALUE = 6;

	OiscsConstant m_oTranslatableName;
	OiscsConstant m_oTranslatableDesc;

	private static final String NAME_PREFIX = "CONFIG_TOOL_NAME_";
	private static final String DESC_PREFIX = "CONFIG_TOOL_DESC_";
	private transient OiscsLWContainer m_oLWContainer;
	

	// This is used to generate the specfile.txt for the ConfigTool
	private transient boolean m_bSpecGeneration = false;

	/**
	 * Switch text from the RECORD section; stays null when the spec file has none.
	 */
	private String m_sRecordSwitch = null;
	
	private boolean m_bRecordModeSpecified;

	private boolean m_bCloneModeSupported = false;
	
	private	boolean m_bClusterModeSupported = false;
	
	private String m_sInternalName = null;
	
	/**
	 * True only when the spec file says UseCommandArray=true.
	 */
	private boolean m_bUseCommandArray;
	
	private boolean m_bInvokeAtInstall = true;
	
	private boolean m_bInvokeAtDeinstall = true;
	
	/**
	 * Constructor for the object. This constructor shall be used for construction 
	 * when the parameters to be set are known. 
	 * @param sNameKey the name of the tool
	 * @param sDescriptionKey the description of the tool
	 */
	public OiscsPostInstallTool(String sNameKey,String sDescriptionKey)
	{
		// Nothing is parsed here; m_bVersion17 keeps its initial true, so both strings are used as
		// literal text, and no component is set yet.
		m_sConfigToolName = sNameKey;
		m_sDescription = sDescriptionKey;
	}
	
	/**
	 * Constructor for the object. This constructor shall be used for construction 
	 * when file information is to be parsed. At this stage, the object shall not have
	 * the component reference. 
	 * @param sFileName the file to parse
	 */
	public OiscsPostInstallTool(String sFileName) throws IOException,oracle.sysman.ois.oisc.oisci.ParseException,
						oracle.sysman.ois.oisc.oisci.TokenMgrError,OiscuTextException
	{
		OisciINIFile specFile = null;
		
		m_sSpecFilename = sFileName;
		specFile = new OisciINIFile(sFileName);
		// m_oComponent is still null, so the setters run while parsing record no component change.
		init(specFile);
	}
 
	/**
	 * Constructor for the object. This constructor shall be used for construction 
	 * when file information is to be parsed. 
	 * @param sFileName the file to parse
	 * @param oInstallComponent the component the tool belongs to.
	 */
	public OiscsPostInstallTool(String sFileName,OiscsInstallComponent oInstallComponent) throws IOException,oracle.sysman.ois.oisc.oisci.ParseException,
						oracle.sysman.ois.oisc.oisci.TokenMgrError,OiscuTextException
		{
			OisciINIFile specFile = null;
			
			m_sSpecFilename = sFileName;
			specFile = new OisciINIFile(sFileName);
			// Set before init so the setters run while parsing register their changes with the
			// component.
			m_oComponent = oInstallComponent;
			init(specFile);
		}

	/**
	 * Constructor for the object. This constructor shall be used for construction 
	 * when file information is to be parsed. 
	 * @param sFileName the file to parse
	 * @param oInstallComponent the component the tool belongs to.
	 * @param sInternalName the keyword of file for this
	 */
	public OiscsPostInstallTool(String sFileName,OiscsInstallComponent oInstallComponent,String sInternalName) throws IOException,oracle.sysman.ois.oisc.oisci.ParseException,
						oracle.sysman.ois.oisc.oisci.TokenMgrError,OiscuTextException
		{
			OisciINIFile specFile = null;
			
			m_sSpecFilename = sFileName;
			specFile = new OisciINIFile(sFileName);
			m_oComponent = oInstallComponent;
			// Set before init because the light weight container created during parsing takes its
			// name from the internal name.
			m_sInternalName = sInternalName;
			init(specFile);
		}

	
	/**
	 * This method returns the Internal Name of the Config Tool object as set 
	 * by the text UI parser. 
	 * 
	 * @return String the Internal Name of this Config Tool object
	 */
	public String getInternalName()
	{
		return m_sInternalName;
	}

	
	/**
	 * This method sets the Internal Name of the Config Tool object  
	 * internally. Set by the text UI parser. 
	 * 
	 * @param internalName String Internal Name of this Config Tool object
	 */
	public void setInternalName(String internalName)
	{
		m_sInternalName = internalName;
	}
	
	/**
	 * This method sets the name of the post install tool. The information is got
	 * from the post install tool file.
	 * 
	 * @param name String name of the post install tool
	 * @see #getConfigToolName()
	 */
	public void setConfigToolName(String name)
	{
		m_sConfigToolName = name;
	}
 		
	/**
	 * This method returns name of the post install tool. 
	 * 
	 * @return String the name of the post install tool
	 * @see #setConfigToolName(String)
	 */
	public String getConfigToolName()
	{
		// In resource mode the name is a key; m_oLocaleResource must be non-null, and a key
		// missing from it yields null.
		if ( m_bVersion17 )
		{
			return m_sConfigToolName;
		}
		Properties pResources = m_oLocaleResource.getProperty();
		return pResources.getProperty(m_sConfigToolName);
	}

  /**
   * Specifies the switch (text) of the config tool to enable record mode for
   * the SilentResponse document  
   * 
   * @param sSwitch the switch 
   */
  public void setRecordModeSwitch(String sSwitch)
  {
    m_sRecordSwitch = sSwitch;
  }
  
  /**
   * Returns the switch (text) of the config tool to enable record mode for
   * the SilentResponse document  
   * 
   * @return String the switch 
   */
   public String getRecordModeSwitch()
   {
     return m_sRecordSwitch;
   }
   
   
   /**
    * Specifies if the RECORD section in the specfile is specified or not  
    *
	* @param bRecord true if the RECORD section was specified
    */
   public void setRecordModeSpecified(boolean bRecord)
   {
     m_bRecordModeSpecified = bRecord;
   }
   
     
   /**
     * Returns if the RECORD section is specified or not  
     *
     * @return boolean true if the RECORD section was included in spec file  
    */
   public boolean isRecordModeSpecified()
   {
	 return m_bRecordModeSpecified;
   }
   
   
 	/**
	 * This method sets the description for the post install tool. 
	 * 
	 * @param desc String the description of the tool.
     * @see #getConfigToolDescription()
	 */
	public void setConfigToolDescription(String desc)
	{
        // A change is recorded only when the new text differs from the stored one; the stored text
        // has its surrounding quotes removed.
        if ((m_sDescription == null) || (!m_sDescription.equals(desc)))    
        {
			m_sDescription = desc;        
		    m_sDescription = OiscuHelper.stripQuotes(m_sDescription);
			configToolModified();
        }
	}
 	
	
	/**
	 * This method returns the description for the post install tool. The 
	 * description is got from the resouce bundle. 
	 * 
	 * @return String the description for the post install tool
	 * @see #setConfigToolDescription(String)
	 */
	
	public String getConfigToolDescription()
	{
		if ( m_bVersion17 )
		{
			return m_sDescription;
		}
		Properties pResources = m_oLocaleResource.getProperty();
		return pResources.getProperty(m_sDescription);
	}

	/**
	 * This method sets the autolaunching for the post install tool.
	 * 
	 * @param nLaunchType int the type of autolaunch
	 * @see #getAutoLaunch()
	 */
	public void setAutoLaunch(int nLaunchType)
	{
		// Only a real change is recorded, so setting the current mode again leaves the component
		// unmarked.
		if ( m_nAutoLaunch != nLaunchType )
		{
			m_nAutoLaunch = nLaunchType;
			configToolModified();
		}
	}
	
	/**
	 * This method returns the type of autolaunching for the post install tool.
	 * 
	 * @return int type of autolaunch
	 * @see #setAutoLaunch(int)
	 */
	public int getAutoLaunch()
	{
		return m_nAutoLaunch;
	}

	/**
	 * This method sets the invoke at install for the configuration tool.
	 * 
	 * @param bInvokeAtInstall boolean true if the config tool is to be invoked at install
	 * @see #getInvokeAtInstall()
	 */
	public void setInvokeAtInstall(boolean bInvokeAtInstall)
	{
			m_bInvokeAtInstall = bInvokeAtInstall;
	}
	
	/**
	 * This method returns if the config tool is to be invoked at install
	 * @return boolean true if the config tool is to be invoked at install
	 * @see #setInvokeAtInstall(boolean)
	*/

	public boolean getInvokeAtInstall()
	{
		return m_bInvokeAtInstall;
	}

	/**
	 * This method sets the invoke at deinstall for the configuration tool.
	 * 
	 * @param bInvokeAtDeinstall boolean true if the config tool is to be invoked at deinstall
	 * @see #getInvokeAtDeinstall()
	 */
	public void setInvokeAtDeinstall(boolean bInvokeAtDeinstall)
	{
			m_bInvokeAtDeinstall = bInvokeAtDeinstall;
	}
	
	/**
	 * This method returns if the config tool is to be invoked at deinstall
	 * @return boolean true if the config tool is to be invoked at deinstall
	 * @see #setInvokeAtDeinstall(boolean)
	*/

	public boolean getInvokeAtDeinstall()
	{
		return m_bInvokeAtDeinstall;
	}
	
	/**
	 * This method sets the autolaunching for the post install tool
	 * for deinstall.
	 * 
	 * @param nLaunchType int the type of autolaunch
	 * @see #getAutoLaunchForDeinstall()
	 */
	public void setAutoLaunchForDeinstall(int nLaunchType)
	{
		if ( m_nAutoLaunchForDeinstall != nLaunchType )
		{
			m_nAutoLaunchForDeinstall = nLaunchType;
			configToolModified();
		}
	}
	
	/**
	 * This method returns the type of autolaunching for the post install tool
	 * for deinstall.
	 * 
	 * @return int type of autolaunch
	 * @see #setAutoLaunchForDeinstall(int)
	 */
	public int getAutoLaunchForDeinstall()
	{
		return m_nAutoLaunchForDeinstall;
	}

	/**
	 * This method returns the variable in the post install tool for deinstall
	 * 
	 * @return OiscsVariable the variable 
	 * @see #setAutoLaunchDeinstallVariable(OiscsVariable)
	 */
	public OiscsVariable getAutoLaunchDeinstallVariable()
	{
		return m_oLaunchDeinstallVariable;
	}
	
	/**
	 * This method associates the variable with the post install tool for Deinstall
	 * 
	 * @param oVariable the object which links the variable to the tool. 
	 * @see #getAutoLaunchDeinstallVariable
	 */
	public void setAutoLaunchDeinstallVariable(OiscsVariable oVariable)
	{
		// Any earlier variable is detached from the container before a different one, or null,
		// replaces it.
		if ( m_oLaunchDeinstallVariable != null && 
				!m_oLaunchDeinstallVariable.equals(oVariable))
		{
			m_oLaunchDeinstallVariable.removeObserver(getLWContainer());
			m_oLaunchDeinstallVariable = null;
		}

		if ( m_oLaunchDeinstallVariable != null && oVariable == null )
		{
			m_oLaunchDeinstallVariable.removeObserver(getLWContainer());
			m_oLaunchDeinstallVariable = null;
		}

		// The new variable is stored and observed only in CHECK_VARIABLE_FOR_DEINSTALL mode, so
		// callers set the mode first, as clone and createCopy do.
		if ( getAutoLaunchForDeinstall() == OiscsPostInstallTool.CHECK_VARIABLE_FOR_DEINSTALL && oVariable != null &&
				(m_oLaunchDeinstallVariable == null ||
				!m_oLaunchDeinstallVariable.equals(oVariable)))
		{
			m_oLaunchDeinstallVariable = oVariable;
			m_oLaunchDeinstallVariable.addObserver(getLWContainer());
			configToolModified();
		}
	}
	
	/**
	 * This method returns the variable in the post install tool 
	 * 
	 * @return OiscsVariable the variable 
	 * @see #setAutoLaunchVariable(OiscsVariable)
	 */
	public OiscsVariable getAutoLaunchVariable()
	{
		return m_oLaunchVariable;
	}
	
	/**
	 * This method associates the variable with the post install tool 
	 * 
	 * @param oVariable the object which links the variable to the tool. 
	 * @see #getAutoLaunchVariable
	 */
	public void setAutoLaunchVariable(OiscsVariable oVariable)
	{
		// Any earlier variable is detached from the container before a different one replaces it.
		if ( m_oLaunchVariable != null && !m_oLaunchVariable.equals(oVariable) )
		{
			m_oLaunchVariable.removeObserver(getLWContainer());
			m_oLaunchVariable = null;
		}
		
		//In case the argument of setAutoLaunchVariable is null, this sets the m_oLaunchVariable
		//to null and removes the LWContainer as an observer of it.
		if ( m_oLaunchVariable != null && oVariable == null )
		{
			m_oLaunchVariable.removeObserver(getLWContainer());
			m_oLaunchVariable = null;
		}
		
		// Stored and observed only in CHECK_VARIABLE mode, so setAutoLaunch has to run first, as
		// setLaunch, clone and createCopy arrange.
		if ( getAutoLaunch() == OiscsPostInstallTool.CHECK_VARIABLE && oVariable != null &&
				(m_oLaunchVariable == null ||
				!m_oLaunchVariable.equals(oVariable)))
		{
			m_oLaunchVariable = oVariable;
			m_oLaunchVariable.addObserver(getLWContainer());
			configToolModified();
		}
	}	
	
    /**
     * This method associates the component with the post install tool.
     * 
     * @param oComponent the component the post install tool belongs.
     * @see #getComponent()
     */
	public void setComponent(OiscsInstallComponent oComponent)
	{
		m_oComponent = oComponent;
    }

    /**
     * This method associates the component with the post install tool.
     * 
     * @param oComponent the component the post install tool belongs.
     * @see #getComponent()
     */
	public void setBackRef(OiscsInstallComponent oComponent)
	{
		m_oComponent = oComponent;
	}

    /**
     * This method returns the component the post install tool belongs.
     * 
     * @return OiscsInstallComponent the component this tool associated
     * @see #setComponent(OiscsInstallComponent)
     */

    public OiscsInstallComponent getComponent()
	{
        // Without a direct reference, the component is taken from the light weight container,
        // which getLWContainer creates on first use.
        if(m_oComponent == null && getLWContainer() != null)
        {
            return getLWContainer().getComponent();
        }
		return m_oComponent;
	}
	
    /**
     * This method returns whether the post install tool will be visible in the palette.
     * 
     * @return boolean whether the post install tool will be visible or not
     * @see #setVisible(boolean)
     */
	public boolean isVisible()
	{
		return m_bVisible;
	}
	
    /**
     * This method determines whether the post install tool will be visible in the palette or not.
     * 
     * @param bVisible whether the post install tool will be visible or not
     * @see #isVisible()
     */
	public void setVisible(boolean bVisible)
	{
		if ( m_bVisible != bVisible )
		{
			m_bVisible = bVisible;
			configToolModified();
		}
	}

	/**
	 * This method associates whether the config tool is required or not required
	 * during install 
	 * @param bReq
	 * @see #isRequired()
	 */
	public void setRequired(boolean bReq)
	{
			m_bRequired = bReq;
	}
	
	/**
	 * This method returns whether the config tool is required or not required
	 * during install 
	 * @return boolean true if requuired false otherwise
	 * @see #setRequired(boolean)
	 */
	public boolean isRequired()
	{
		return m_bRequired;
	}
	
    /**
     * This method adds the platform on which the post install tool can be invoked.
     * 
     * @param nPlatform platform on which the configuration assistant is to be invoked.
     * @exception OiscuCannotAddException if the platform cannot be added
     * @see #getSupportedPlats()
     */
	public void addSupportedPlats(int nPlatform) throws OiscuCannotAddException
	{
	    // A change is recorded after each successful add.
	    m_vSupportedPlats.addElement( new Integer(nPlatform) );
		configToolModified();
	}

	/**
	 * This method adds the platforms on which the post install tool can be invoked.
	 * 
	 * @param platforms platforms on which the configuration tool is valid
	 * @exception OiscuCannotAddException
	 * @see #getSupportedPlats()
	 */
	public void addSupportedPlats(Vector platforms) throws OiscuCannotAddException
	{
		// A null vector does nothing. A non-Integer element throws, and the elements before it
		// stay added; a change is recorded per element.
		boolean bModified = false;

		if (platforms != null)
		{
			int platsize = platforms.size(); 
		  
			for( int i = 0 ; i < platsize ; i++)
			{
				if(!(platforms.elementAt(i) instanceof Integer) )
                {
                	throw new OiscuCannotAddException("");
                }
        			
				Integer plat = (Integer)platforms.elementAt(i);
				m_vSupportedPlats.addElement(plat);
				configToolModified();
			}
		}		
	}
	
	
    /**
     * This method returns the platforms on which the post install tool can be invoked.
     * 
     * @return Vector vector of the unique platform codes as Integer
     * @see #addSupportedPlats(int)
     */
	public Vector getSupportedPlats()
	{
		return m_vSupportedPlats.toVector();
	}
	
    /**
     * This method returns the platforms on which the post install tool can be invoked.
     * 
     * @return vector of the unique platform codes
     * @see #addSupportedPlats(int)
     */
	public int[]  getSupportedPlatArray()
	{       
		int nSize = m_vSupportedPlats.size();
		int platsArray[] = new int[nSize];

		for( int i=0; i < nSize; i++ )
		{
			platsArray[i] = ( (Integer) m_vSupportedPlats.elementAt(i)).intValue();
		}
		return platsArray;
	}

	/**
	* This method returns the platforms on which the post install tool can be invoked.
	* 
	* @return vector of the unique platform codes
	* @see #addSupportedPlats(int)
	*/
	public OiscuUniqueVector getSupportedPlatsVector()
	{       
		// Returns the field itself, so changes made through it do not pass through
		// configToolModified.
		return m_vSupportedPlats;
	}		
	
	/**
	 * This method returns the platforms on which the post install tool can be invoked.
	 * The platforms are represented as integers in the array
	 * @return int[] an array of platforms.
	 */
	 public int [] getPlatformsInt()
	 {
		return OiscuHelper.VectortoInt(m_vSupportedPlats); 
	 }

	/**
	* This method whether the Tool is JavaTooltype
	* 
	* 	@param  bJavaTooltype  boolean whether the Tool is JavaTooltype or not
	* @see #isJavaTooltype()
	* */
	public void setJavaTooltype(boolean bJavaTooltype)
	{
		if ( m_bJavaTooltype != bJavaTooltype )
		{
			m_bJavaTooltype = bJavaTooltype;
			configToolModified();
		}
	}

	/**
	* This method returns whether the Tool is JavaTooltype
	* 
	* 	@return boolean whether the Tool is a JavaTooltype or not
	* @see #setJavaTooltype(boolean)
	* */
	public boolean isJavaTooltype()
	{
		return m_bJavaTooltype;
	}

	/**
	* This method sets the location for the  platform.
	* 
	* 	@param nPlatform the platform
	*	@param  sLocation string which holds the location
	* @see  #getPlatformLocation(int)
	*/
	public void setPlatformLocation( int nPlatform , String sLocation )
	{
		Integer oPlat = new Integer( nPlatform );
		// Keeps any command already stored for the platform and replaces only the location slot.
		String[] sCommandLocation = ( String[] )m_htPlatformCommand.get( oPlat );
		if ( sCommandLocation == null )
		{
			sCommandLocation = new String[2];
			sCommandLocation[0] = "";
			sCommandLocation[1] = "";
		}
		sCommandLocation[1] = sLocation;
		m_htPlatformCommand.put( oPlat , sCommandLocation );
		configToolModified();
	}

	/**
	* This method returns the location of the platform.
	* 
	* 	@param  nPlatform the platform whose location is needed.
	*	@return  String the location of the platform
	* @see  #setPlatformLocation(int,String)
	*/
	public String  getPlatformLocation( int nPlatform )
	{
		// Returns null for a platform never set, and "" when only its command was set.
		if(m_htPlatformCommand.get(new Integer(nPlatform)) == null)
		{
			return null;
		}	
		String[] sCommandLocation = ( String[] )m_htPlatformCommand.get( new Integer( nPlatform ) );
		return sCommandLocation[1];
	}

	/**
	* This method sets the command for the platform
	* 
	* 	@param nPlatform the platform
	*	@param  sCommand string which holds the command
	* @see  #getPlatformCommand(int)
	*/

	public void setPlatformCommand( int nPlatform , String sCommand )
	{
		Integer oPlat = new Integer( nPlatform );
		// Keeps any stored location and replaces only the command slot.
		String[] sCommandLocation = ( String[] )m_htPlatformCommand.get( oPlat );
		if ( sCommandLocation == null )
		{
			sCommandLocation = new String[2];
			sCommandLocation[0] = "";
			sCommandLocation[1] = "";
		}
		sCommandLocation[0] = sCommand;
		m_htPlatformCommand.put( oPlat , sCommandLocation );
		configToolModified();
	}

	/**
	* This method returns the command corresponding to the platform.
	* 
	* 	@param  nPlatform the platform whose command is needed.
	*	@return  String the command corresponding to the platform
	* @see  #setPlatformCommand(int,String)
	*/
	public String  getPlatformCommand( int nPlatform )
	{
		// Returns null for a platform never set, and "" when only its location was set.
		if(m_htPlatformCommand.get(new Integer(nPlatform)) == null)
		  {
			  return null;
		  }	
		  String[] sCommandLocation = ( String[] )m_htPlatformCommand.get( new Integer( nPlatform ) );
		return sCommandLocation[0];
	}

	
	/**
	* This method sets the execution jar for the ConfigTool
	* 
	* 	@param className String containing the class name of the ConfigTool which tool to invoke if it is a Java tool
	* @see  #getJavaToolClassName()
	*/
	public void setJavaToolClassName(String className)
	{
		if ( javaToolClassName == null || ! javaToolClassName.equals(className) )
		{
			javaToolClassName = className;
			configToolModified();
		}
	}

	/**
	* This method returns the execution jar for the ConfigTool
	* 
	*	@return String the name of the ConfigTool
	* @see  #setJavaToolClassName(String)
	*/
	public String getJavaToolClassName()
	{
		return javaToolClassName;
	}	

	/**
	* This method returns whether the silent mode is supported by the "-silent" option / not.
	* 
	* 		@param  bSilentInstall boolean whether the silent mode is supported by the "-silent" option / not.
	*  @see #isSilentModeSupported
	*/
	public void setSilentModeSupported(boolean bSilentInstall)
	{
		if ( m_bSilentModeSupported != bSilentInstall )
		{
			m_bSilentModeSupported = bSilentInstall;
			configToolModified();
		}
	}
	
	/**
	 * This method returns whether the silent mode is supported by the "-silent" option / not.
	 * 
	 * 		@return  boolean whether the silent mode is supported by the "-silent" option / not.
	   * @see #setSilentModeSupported
	 */
	public boolean isSilentModeSupported()
	{
		return m_bSilentModeSupported;
	}
	
	/**
	* This method sets the support for Deinstall 
	* 
	* 		@param  bDeinstallSupported boolean whether the Deinstall mode supported by the "-deinstall" option / not.
	* @see #isDeinstallSupported()
	*/
	public void setDeinstallSupported(boolean bDeinstallSupported)
	{
		if ( m_bDeinstallSupported != bDeinstallSupported )
		{
			m_bDeinstallSupported =	bDeinstallSupported;
			configToolModified();
		}
	}
	
	/**	This method returns whether the Deinstall  mode is supported by the "-Deinstall" option / not.
	 * 
	 * 		@return  boolean whether the Deinstall  mode is supported by the "-Deinstall" option / not.
	 * @see #setDeinstallSupported
	 */
	public boolean isDeinstallSupported()
	{
		return m_bDeinstallSupported;
	}
		
	/**
	 * This method sets the boolean for the LANGUAGE
	 *
	 * 		@param bLanguageSupported encountered LANGUAGE
	 */
	public void setLanguageSupported(boolean bLanguageSupported)
	{
		if ( m_bLanguageSupported != bLanguageSupported )
		{
			m_bLanguageSupported = bLanguageSupported;
			configToolModified();
		}
	}
	
	/**
	 * This method returns whether LANGUAGE is encountered
	 *
	 * 		 @return  whether LANGUAGE is supported
	 */
	public boolean isLanguageSupported()
	{
		return m_bLanguageSupported;
	}

	/**
	 * This method sets the boolean for the COMMAND encountered
	 *
	 * 		@param  bCOMMANDEncountered boolean whether the COMMAND is encountered
	 */
	public void setCOMMANDEncountered(boolean bCOMMANDEncountered)
	{
		if ( m_bCOMMANDEncountered != bCOMMANDEncountered )
		{
			m_bCOMMANDEncountered = bCOMMANDEncountered;
			configToolModified();
		}
	}	
	/**
	 * This method returns whether COMMAND is encountered
	 *
	 * 		 @return  boolean whether COMMAND is encountered
	 */
	public boolean isCOMMANDEncountered()
	{
		return m_bCOMMANDEncountered;
	}

	
	/**
	 * This method sets the ConfigToolResource Object which contains the locale specific information required
	 * to display the configtool details.
	 * 
	 * 
	 * 	@param res the ConfigToolResource object 
     * @see #getResourceObject()
	 */
	public void setResourceObject(OiscsConfigToolRes res)
	{
		if ( m_oLocaleResource == null || m_oLocaleResource.equals(res))
		{
			m_oLocaleResource = res;
			configToolModified();
		}
	}
	
	
	/**
     * This method returns the ConfigToolResource Object which contains the locale specific information required
     * to display the configtool details.
     * 
     * 
     * 	@return OiscsConfigToolRes the ConfigToolResource object 
     * @see #setResourceObject(OiscsConfigToolRes)
     */
	public OiscsConfigToolRes getResourceObject()
	{
		return m_oLocaleResource;
	}
	
	
    /**
     * This is used to check if all the argument initializaton has been done correctly. It is used when the
     * object has been created using setXXX() methods.
     * 
     * @exception OiscuTextException whenever an invalid argument has been given.
     */
	public void checkConsistency() throws OiscuTextException
	{
		Properties pResources = null;
		// In literal mode only the presence of name and description is checked; in resource mode
		// each must resolve in m_oLocaleResource.
		if ( !m_bVersion17 )
		{
			pResources = m_oLocaleResource.getProperty();
			/*	Check whether the name and the description can be got from the resource bundle
 			*/
			if ( pResources.getProperty(m_sConfigToolName) == null )
			{
				throw new OiscuTextException("S_TOOLNAME_RESOURCENOTFOUND" );
			}
			if ( pResources.getProperty(m_sDescription) == null )
			{
				throw new OiscuTextException("S_TOOLDESCRIPTION_RESOURCENOTFOUND" );
			}
		}
		else
		{
			if ( m_sConfigToolName == null )
			{
				throw new OiscuTextException("S_TOOLNAME_RESOURCENOTFOUND" );
			}
			if ( m_sDescription == null )
			{
				throw new OiscuTextException("S_TOOLDESCRIPTION_RESOURCENOTFOUND" );
			}
		}

		/* Check for the toolType.
		 */
		if ( !m_bJavaTooltype && m_bCOMMANDEncountered )
		{
			// COMMAND in the Arguments list is accepted only for Java tools.
			throw new OiscuTextException("S_COMMANDENCOUNTERED_FORNATIVE_TOOL" );
		}
		
		if ( !m_bJavaTooltype )
		{
			// Native tools need m_oComponent set, and its platforms must overlap the tool's, as
			// checkPlatforms requires.
			OiscuHelper.IntArrtoOiscuUniqueVector(m_oComponent.getPlatforms());
			checkPlatforms();
		}
		else
		{
			// Java tools need a class name; javaToolClassName must be non-null at this point.
			if ( javaToolClassName.equals("") )
			{
				throw new OiscuTextException("S_JAVA_CLASSNAME_NOTSPECIFIED" );
			}
		}
		
		/* Consistency check for the arguments
  		*/
		int nArgs = m_vConfigArgVect.size();
		// No two arguments may share a display name; null names are skipped. Each pair is compared
		// once, n(n-1)/2 comparisons, e.g. 10 for 5 arguments.
		for( int i = 0 ;i < nArgs ; i++ )
		{
			OiscsConfigArgElm oArg = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
			String sArgName = oArg.getArgumentName();
			for( int j = i + 1 ;j < nArgs ; j++ )
			{
				OiscsConfigArgElm oTempArg = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(j);
				String sTempArgName = oTempArg.getArgumentName();
				if ( ( sArgName != null ) && (sTempArgName != null) &&( sArgName.equals(sTempArgName)) )
				{
					Object args[] = { sArgName, oArg.getInternalName(), oTempArg.getInternalName(), m_sConfigToolName };
					throw new OiscuTextException("S_SAME_ARGNAME_FOR_CONFIG",args );
				}
			}
		}
		
		for( int i = 0 ;i < nArgs ; i++ )
		{
			OiscsConfigArgElm args = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
			String argName = args.getInternalName();
			// Special arguments and COMMAND and LANGUAGE carry no session levels worth checking,
			// so they are skipped.
			if ( argName.equalsIgnoreCase("COMMAND") || argName.equalsIgnoreCase("LANGUAGE")|| 
				argName.equalsIgnoreCase(S_SILENT) || argName.equalsIgnoreCase(S_DEINSTALL) || argName.equalsIgnoreCase(S_COMPUTEATCLONE) 
				|| argName.equalsIgnoreCase(S_CLUSTER) )
			{
				continue;
			}
			
            /* Only check for the Interactive arguments though for the deinstall,this can be done.
			*/
			if ( !m_bSilentModeSupported && 
				 ( args.getSilentInstall() == INTERACTIVE_INSTALL  )&&
				 ( args.getInteractiveInstall() == INTERACTIVE_DEINSTALL ) )
			{
				Object args1[] = { args.getInternalName() };
				throw new OiscuTextException("S_ARG_CANNOT_SUPPORT_SILENT",args1 );
			}

			/*	Can the argument support deinstall.
  			*/ 
        	if ( !m_bDeinstallSupported )
			{
				// Without deinstall support, any nonzero deinstall level on an argument is
				// rejected.
				if ( (args.getSilentDeinstall() != 0 )
					||(args.getInteractiveDeinstall() != 0 ) )
				{
					Object args1[] = { args.getInternalName() };
					throw new OiscuTextException("S_ARG_CANNOT_SUPPORT_DEINSTALL",args1 );
				}
			}
			else if ( !m_bSilentModeSupported && 
				( args.getSilentDeinstall() == INTERACTIVE_INSTALL  )&&
				( args.getInteractiveDeinstall() == INTERACTIVE_DEINSTALL ) )
			{
				Object args1[] = { args.getInternalName() };
				throw new OiscuTextException("S_ARG_CANNOT_SUPPORT_SILENT",args1 );
			}
						

			// An argument required at clone (level 1) needs clone support; the add-node check
			// below follows the same rule.
			if ( !m_bCloneModeSupported && ( args.getClone() == INTERACTIVE_INSTALL  ) )
			{
				Object args1[] = { args.getInternalName() };
				throw new OiscuTextException("S_ARG_CANNOT_SUPPORT_CLONE",args1 );
			}
			
		 	if ( !m_bClusterModeSupported && ( args.getCluster() == INTERACTIVE_INSTALL  ) )
			{
				Object args1[] = { args.getInternalName() };
				throw new OiscuTextException("S_ARG_CANNOT_SUPPORT_CLUSTER",args1 );
			}
					
			
			/* Start validating the argument name/description.
		 	*/
			if ( !m_bVersion17 )
			{
				// pResources was loaded at the top in resource mode, so it is non-null here.
				if ( pResources.getProperty( args.getArgumentNameKey() ) == null )
				{
					Object args1[] = { args.getInternalName() };
					throw new OiscuTextException("S_ARGNAME_RESOURCENOTFOUND",args1 );
				}
				if ( pResources.getProperty( args.getArgumentDescriptionKey() ) == null )
				{
					Object args1[] = { args.getInternalName() };
					throw new OiscuTextException("S_ARGDESCRIPTION_RESOURCENOTFOUND",args1 );
				}
			}
			else
			{
				if ( args.getArgumentNameKey() == null )
				{
					Object args1[] = { args.getInternalName() };
					throw new OiscuTextException("S_ARGNAME_RESOURCENOTFOUND",args1 );
				}
				if ( args.getArgumentDescriptionKey() == null )
				{
					Object args1[] = { args.getInternalName() };
					throw new OiscuTextException("S_ARGDESCRIPTION_RESOURCENOTFOUND",args1 );
				}
				
			}
		}
    }
	
    /**
     * This method checks for intersectionof platforms of component and tool.
     * @exception OiscuTextException when no platform of the component is supported by the tool.
     */
	private void checkPlatforms() throws OiscuTextException
	{
		int[] oCompPlatArray = m_oComponent.getPlatforms();
		// One shared platform is enough; an empty component platform list always fails.
		boolean bNotAtleastOnePlatsPresent = true;
		for(int i = 0; i < oCompPlatArray.length ; i++)
		{
			if(m_vSupportedPlats.contains(new Integer(oCompPlatArray[i])))
			{
				bNotAtleastOnePlatsPresent = false;
				break;
			}
		}
		
		if(bNotAtleastOnePlatsPresent)
		{
			throw new OiscuTextException("S_COMPONENTTOOL_PLATFORM_MISMATCH");
		}
	}


    /**
     * This method adds OiscsConfigArgElm objects to the post install tool object.
     * 
     * @param elm the argument to be added to the post install tool
     * @exception OiscuCannotAddException if the arguments is already present.
     * @see #getArguments()
     */
	public void addArgument(OiscsConfigArgElm elm) throws OiscuCannotAddException
	{
		// The argument takes on the tool's text mode and resource before it joins the list, so
		// both must be set on the tool before arguments are added.
		elm.setVersion17(m_bVersion17);
		elm.setResourceObject(m_oLocaleResource);
		m_vConfigArgVect.addElement( elm );		
		configToolModified();
	}
	
	
    /**
     * This method returns all the OiscsConfigArgElm objects for the post install tool.
     * 
     * @return Vector the vector containing all the arguments
     * @see #addArgument(OiscsConfigArgElm)
     */
	public Vector getArguments()
	{
		return m_vConfigArgVect.toVector();
	}
	
    /**
     * This method returns the OiscsConfigArgElm objects of the post install tool available in the given mode.
     * 
     * @return Vector the vector containing the arguments
     * @see #addArgument(OiscsConfigArgElm)
     */
	public Vector getArguments(int nMode)
	{
		int nSize = m_vConfigArgVect.size();
		// Level 0 means not applicable; any other level puts the argument in the result.
		int na = 0;
		Vector vArgs = new Vector(nSize);
		for( int i =0; i < nSize ;i++ )
		{
			OiscsConfigArgElm arg = (OiscsConfigArgElm)m_vConfigArgVect.elementAt(i);
            
			/*	The custom arguments introduced for any specific functionality	in the	tool should not be taken into
				account for this check
			*/
			if ( arg.getInternalName().equals(S_SILENT) || arg.getInternalName().equals(S_DEINSTALL) || arg.getInternalName().equals(S_COMPUTEATCLONE)
				|| arg.getInternalName().equals(S_CLUSTER) )
			{
				continue;
			}
			
            // A mode outside the six constants matches no case and yields an empty vector.
            switch( nMode )
			{
				case INTERACTIVE_INSTALL :
					if ( arg.getInteractiveInstall() != na  )
					{
						vArgs.addElement( arg );
					}
				break;
				case INTERACTIVE_DEINSTALL :
					if ( arg.getInteractiveDeinstall() != na  )
					{
						vArgs.addElement( arg );
					}
				break;
				case SILENT_INSTALL :
					if ( arg.getSilentInstall() != na )
					{
						vArgs.addElement( arg );
					}
				break;
				case SILENT_DEINSTALL :
					if ( arg.getSilentDeinstall() != na )
					{
						vArgs.addElement( arg );
					}
				break;
				case CLONE_VALUE :
					if ( arg.getClone() != na )
					{
						vArgs.addElement( arg );
					}
				break;
			 	case CLUSTER_VALUE :
					if ( arg.getCluster() != na )
					{
						vArgs.addElement( arg );
					}
				break;
			}
		}
		return vArgs;
	}	
	
	/**
	* This method returns all the OiscsConfigArgElm objects for the post install tool.
	* 
	* @return OiscuUniqueVector the vector containing all the arguments.
	* @see #addArgument(OiscsConfigArgElm)
	*/
	public OiscuUniqueVector getArgumentsVector()
	{
    	return m_vConfigArgVect;
    }

	

    /**
     * This function initializes the class with the file passed in the constructor. This is done by creating an
     * OisciINIFile object of the file passed as a string in the constructor.
     * @param specFile the object which is to be used to do the initialization of the class.
     * @exception OiscuTextException when there is a parsing error or a duplicate error.
     */
	private void init(OisciINIFile specFile) throws OiscuTextException
	{
		// A null file leaves the object with its field defaults and raises no error.
		if ( specFile == null )
		{
			return;
		}

		OisciINISection general = specFile.getSection("General");

		if ( general == null )
		{
			throw new OiscuTextException("S_SPECFILE_GENERAL_NOT_FOUND" );
		}

        /*	Fill all info from the General section.
 		*/
		fillFromGeneralSection(general);
		
		// The General section has already set type and platforms, which fillFromCommandSection
		// depends on.
		OisciINISection command = specFile.getSection("Command");
		if ( command != null )
		{
           /*	Fill all info from the Command section
			*/
			fillFromCommandSection(command);
			// SILENT is read before the ordinary argument sections because setArgumentInstall and
			// setArgumentDeinstall consult m_bSilentModeSupported.
			String s_SilentOrDeInst = new String( "SILENT" );
			/*	Read the section corresponding to the SILENT argument
			*/
			OisciINISection argSilorDeInstSection =  specFile.getSection(s_SilentOrDeInst);
			if ( argSilorDeInstSection == null )
			{
				setSilentModeSupported(false);
			}
			else
			{
				setSilentModeSupported(true);
 				OiscsConfigArgElm argElem = new OiscsConfigArgElm( s_SilentOrDeInst);
				try
				{
					addArgument( argElem );
					fillArgumentsForSilentAndDeinstall( argSilorDeInstSection, argElem, s_SilentOrDeInst );
				}
				catch(OiscuCannotAddException e)
				{
					OiscuDebug.print("Cannot add argument " + e.getMessage());
				}
			}

			/*	Read the section corresponding to the DEINSTALL argument
			*/
			s_SilentOrDeInst = new String( "DEINSTALL" );
			argSilorDeInstSection =  specFile.getSection(s_SilentOrDeInst);
			if ( argSilorDeInstSection == null )
			{
				setDeinstallSupported(false);
			}
			else
			{
				// Deinstall support is switched on before filling, since
				// fillArgumentsForSilentAndDeinstall reads InvokeAtDeinstall and Launch only when
				// it is set; SILENT was filled before this point, so those keys are taken from the
				// DEINSTALL section.
				setDeinstallSupported(true);
 				OiscsConfigArgElm argElem = new OiscsConfigArgElm( s_SilentOrDeInst );
				try
				{
					addArgument( argElem );
					fillArgumentsForSilentAndDeinstall( argSilorDeInstSection, argElem, s_SilentOrDeInst );
				}
				catch(OiscuCannotAddException e)
				{
					OiscuDebug.print("Cannot add argument " + e.getMessage());
				}
			}


			/*	Read the section corresponding to the CLONE argument
			*/
			String s_Clone = new String( "CLONE" );
			OisciINISection argCloneSection =  specFile.getSection(s_Clone);
			if ( argCloneSection == null )
			{
				setCloneModeSupported(false);
			}
			else
			{
				setCloneModeSupported(true);
 				OiscsConfigArgElm argElem = new OiscsConfigArgElm( s_Clone );
				try
				{
					addArgument( argElem );
					fillArgumentsForClone( argCloneSection, argElem, s_Clone );
				}
				catch(OiscuCannotAddException e)
				{
					OiscuDebug.print("Cannot add argument " + e.getMessage());
				}
			}
			
			/*	Read the section corresponding to the CLUSTER argument
			*/
			String s_Cluster = new String( "ADDNODE" );
			OisciINISection argClusterSection =  specFile.getSection(s_Cluster);
			if ( argClusterSection == null )
			{
				setClusterModeSupported(false);
			}
			else
			{
				setClusterModeSupported(true);
 				OiscsConfigArgElm argElem = new OiscsConfigArgElm( s_Cluster );
				try
				{
					addArgument( argElem );
					fillArgumentsForCluster( argClusterSection, argElem, s_Cluster );
				}
				catch(OiscuCannotAddException e)
				{
					OiscuDebug.print("Cannot add argument " + e.getMessage());
				}
			}
		
			// Section names must be unique; the comparison is exact, so names differing only in
			// case both pass. The first repeat found aborts parsing.
			Vector vSectionNames = specFile.getSectionNames();
			int numArgs = vSectionNames.size();
			for ( int k = 0; k < numArgs; k++)
			{
				String sArg = (String)vSectionNames.elementAt(k);
				for ( int l = k+1 ; l < numArgs; l++)
				{
					String sArgNext = (String)vSectionNames.elementAt(l);
					if ( sArg.equals(sArgNext))
					{
						String asElems[] = { sArg };
						throw new OiscuTextException ("S_DUPLICATE_SECTION_FOR_SPEC", asElems);
					}
				}
			}

            // Each ordinary argument from the Arguments list needs a section of the same name;
            // special entries, COMMAND and LANGUAGE are skipped.
            numArgs = m_vConfigArgVect.size();
			for( int i = 0; i < numArgs; i++ )
			{
				OiscsConfigArgElm argElem = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
				String argName = argElem.getInternalName();
				if ( argName.equalsIgnoreCase("COMMAND") || argName.equalsIgnoreCase("LANGUAGE")|| argName.equalsIgnoreCase(S_SILENT) || argName.equalsIgnoreCase(S_DEINSTALL)
						|| argName.equalsIgnoreCase( S_COMPUTEATCLONE ) || argName.equalsIgnoreCase( S_CLUSTER ))
					continue;
 				OisciINISection argSection = specFile.getSection( argName );
				if ( argSection == null )
				{
					throw new OiscuTextException("S_SPECFILE_ARGSECTION_NOT_FOUND");
				}
				// The Command section has already been read, so platform groups that argument
				// sections add to m_platformGroups play no part in command lookup during this
				// parse.
				fillArgument( argSection , argElem );
			}
			// RECORD is optional; without it the tool has no record switch.
			OisciINISection record = specFile.getSection("RECORD");
			if (record != null)
			{
				setRecordModeSwitch(record.getValue("Switch"));
				setRecordModeSpecified(true);
			}
			else
			  setRecordModeSpecified(false);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_COMMAND_NOT_FOUND");
		}
	}
	
	
    /**
     * This method fills the General section info from the OisciINISection object.
     * @param general the section object
     * 	@exception OiscuTextException with the appropriate message
     */
	private void fillFromGeneralSection(OisciINISection general) throws OiscuTextException
	{
		OisciINIVarValuePair varValue = null;
		// A missing or empty Version aborts parsing.
		varValue = general.getVarValue("Version");
		if ( varValue == null || varValue.value.equals("") )
		{
            m_bVersion17 = false;
			throw new OiscuTextException("S_SPECFILE_UNSUPPORTED_VERSION" );
		}
		m_bVersion17 = true;

		if ( m_bVersion17 )
		{
			varValue = general.getVarValue("Name");
		}
		else
		{
			varValue = general.getVarValue("NameKey");
		}
		// The name must be present and non-empty; the description only needs to be present and may
		// be empty.
		if ( varValue == null || varValue.value.equals("") )
		{
			throw new OiscuTextException("S_SPECFILE_NAME_NOT_FOUND" );
		}
		m_sConfigToolName = new String(varValue.value);
		m_sConfigToolName = OiscuHelper.stripQuotes(m_sConfigToolName);
		
		if ( m_bVersion17 )
		{
			varValue = general.getVarValue("Description");
		}
		else
		{
			varValue = general.getVarValue("DescKey");
		}

		if ( varValue == null )
		{
			throw new OiscuTextException("S_SPECFILE_DESCKEY_NOT_FOUND" );
		}

		setConfigToolDescription( new String( varValue.value ) );
		
		if ( !m_bVersion17 )
		{
			varValue = general.getVarValue("MSGS");
			if ( varValue == null )
			{
				throw new OiscuTextException("S_SPECFILE_MSGS_ENTRY_NOT_FOUND" );
			}

			setResourceObject(createResObjectFromValue(varValue.value));
		}
		else
		{
			setResourceObject(null);
		}

		// Type must read Java or Native, in any case; it is set before the Command section is
		// read, which is handled differently for each.
		varValue = general.getVarValue("Type");
		if ( varValue == null )
		{
			throw new OiscuTextException("S_SPECFILE_TYPE_ENTRY_NOT_FOUND" );
		}

		if ( varValue.value.equalsIgnoreCase("Java") )
		{
			setJavaTooltype(true);
		}
		else if ( varValue.value.equalsIgnoreCase("Native") )
		{
			setJavaTooltype(false);
		}
		else 
		{
			throw new OiscuTextException("S_SPECFILE_INVALID_TYPE" );
		}


		// Platforms are read before Arguments and before the Command section, whose lookup walks
		// the groups and platforms collected here, and before ALL_PLATFORMS in argument sections
		// copies them.
		varValue = general.getVarValue("Platforms");
		if ( varValue == null )
		{
			throw new OiscuTextException("S_SPECFILE_PLATFORM_ENTRY_NOT_FOUND" );
		}
		createPlatformsFromValue( varValue.value );

		varValue = general.getVarValue("Arguments");
		if ( varValue == null )
		{
			throw new OiscuTextException("S_SPECFILE_ARGUMENT_ENTRY_NOT_FOUND" );
		}
		// Arguments are created after the resource object is set, so addArgument passes it on to
		// each of them.
		createArgumentsFromValue( varValue.value );
		
		// Only true or false, in any case, is accepted; absence leaves the command array off.
		varValue = general.getVarValue("UseCommandArray");
		if ( varValue == null )
		{ //Not specified, the command array is not used
			setCommandArraySupported(null);
		}
		else
		{
			if ( varValue.value.equalsIgnoreCase("true") || varValue.value.equalsIgnoreCase("false")  )
			{
				setCommandArraySupported(varValue.value);
			}
			else
			{
				throw new OiscuTextException("S_SPECFILE_INVALID_COMMANDARRAYOPTION" );
			}
		}
		
		// Absent means the tool runs at install.
		varValue = general.getVarValue("InvokeAtInstall");
		if ( varValue == null )
		{ //Default sets to true 
			setInvokeAtInstall(true);
		}
		else
		{
			if ( varValue.value.equalsIgnoreCase("true") || varValue.value.equalsIgnoreCase("false")  )
			{
				setInvokeAtInstall(Boolean.parseBoolean(varValue.value));
			}
			else
			{
				throw new OiscuTextException("S_SPECFILE_INVALID_INVOKEATINSTALL" );
			}
		}
		
	    Hashtable ohLaunchSettings = new Hashtable();
	    boolean bCorruptedLHS = false;

		// Launch is read only when the tool runs at install. conditional needs both
		// LaunchCondition and AddToPallete, otherwise no launch setting is applied and no error is
		// raised; askUser and auto apply Launch alone, so visibility stays as it was; other values
		// are ignored.
		varValue = general.getVarValue("Launch");
		if ( varValue == null )
		{
			bCorruptedLHS = true;
		}
		else if ( getInvokeAtInstall() )
		{
			if ( varValue.value.equalsIgnoreCase("conditional") )
			{
				OiscxTextINIValue oVal = new OiscxTextINIValue(0);
				oVal.setValue(varValue.value);
				ohLaunchSettings.put("Launch",oVal);

				varValue = general.getVarValue("LaunchCondition");
				if ( varValue == null )
				{ // Invalid combination
					bCorruptedLHS = true;
				}
				else
				{
					OiscxTextINIValue oVal1 = new OiscxTextINIValue(0);
					oVal1.setValue(varValue.value);
					ohLaunchSettings.put("LaunchCondition",oVal1);
				}
				varValue = general.getVarValue("AddToPallete");
				if ( varValue == null )
				{
					bCorruptedLHS = true;
				}
				else
				{
					OiscxTextINIValue oVal2 = new OiscxTextINIValue(0);
					oVal2.setValue(varValue.value);
					ohLaunchSettings.put("AddToPallete",oVal2);
				}
				if (! bCorruptedLHS )
				{
					setLaunch(ohLaunchSettings);
				}
			}
			else if ( varValue.value.equalsIgnoreCase("askUser") || varValue.value.equalsIgnoreCase("auto") )
			{
				OiscxTextINIValue oVal = new OiscxTextINIValue(0);
				oVal.setValue(varValue.value);
				ohLaunchSettings.put("Launch",oVal);
				setLaunch(ohLaunchSettings);
			}
		}

		// Only the exact lower-case text true marks the tool required; any other value clears it,
		// and absence leaves it unchanged.
		varValue = general.getVarValue("ToolRecommended");
		if ( varValue != null )
		{
			if( varValue.value.equals("true") )
			{
				setRequired(true);
			}
			else
			{
				setRequired(false);
			}
		}
	}
	
    /**
     * This method retuurns a OiscsConfigToolRes object to the caller. The file is loaded as a properties file.
     * @param value the filename to be loaded.
     * @return OiscsConfigToolRes the object containg the loaded properties
     * @exception OiscuTextException with appropriate message
     */
	private OiscsConfigToolRes createResObjectFromValue(String value) throws OiscuTextException
	{
		Properties propFile = new Properties();
		BufferedInputStream file = null;
		try
		{
        	/*	A relative file name is resolved against the directory of the spec file.
			*/
			File specFile = new File(m_sSpecFilename);
            String specPath = OiscuHelper.extractFilePath(specFile.getCanonicalPath());
			if ( !specPath.equals("") )
			{
				value = specPath + File.separator + value;
			}
			file = new BufferedInputStream (new FileInputStream(value));
			// Properties.load reads the file as ISO 8859-1 key=value lines.
			propFile.load(file);

			// The resources are tied to Locale.US whatever the running locale is.
			return new OiscsConfigToolRes(propFile,Locale.US);
		}
		catch ( FileNotFoundException e)
		{
			// A missing file and any other read error give the same message.
			throw new OiscuTextException("S_SPECFILE_MESSAGE_FILE_NOT_FOUND" );
		}
		catch ( IOException e )
		{
			throw new OiscuTextException("S_SPECFILE_MESSAGE_FILE_NOT_FOUND" );
		}
		finally
		{
			// The stream is closed on every path; a failure to close is only logged.
			try
			{
				if ( file != null )
				{
					file.close();
				}
			}
			catch (IOException e)
			{
				OiscuDebug.print(e.getMessage());
			}
		}
	}


    /**
     * This method sets the properties to the post install tool object from value. The platform value passed is separated by a
     * "," and each of the tokens are translated to platform codes.
     * @param value the platform value
     * @exception OiscuTextException if the platform is not valid
     */
	private void createPlatformsFromValue(String value) throws OiscuTextException
	{
        // Entries are comma-separated and trimmed, e.g. " A , B " gives "A" and "B". A group name
        // is tried before a single platform name, and 0 from either lookup means unknown.
        StringTokenizer sToken = new StringTokenizer(value,",");
		Vector platforms = null;
		
		while ( sToken.hasMoreTokens() )
		{
			String platStr = ( sToken.nextToken() ).trim();
			int platID = OiscsPlatform.getPlatGroupIDFromCommonName(platStr);
			if ( platID != 0 )
			{
				// The group is recorded even when adding its platforms fails, so
				// fillFromCommandSection still looks up its command.
				m_platformGroups.addElement( new Integer( platID ) );
				try
				{
					platforms = OiscsPlatform.getAllPlatsInGroup(platID);
					if ( platforms != null )
					{
						addSupportedPlats(platforms);
					}
				}
				catch(OiscuCannotAddException e)
				{
					// Platforms the vector refuses are logged, not fatal.
					OiscuDebug.log(e);
				}
			}
			else if ( (platID = OiscsPlatform.getPlatformIDFromCommonName(platStr)) != 0 )
			{
				try
				{
					addSupportedPlats(platID);
				}
                catch(OiscuCannotAddException e)
				{
					OiscuDebug.log(e);
				}
			}
			else
			{
				// An unknown name aborts parsing, but platforms from earlier entries stay added.
				throw new OiscuTextException("S_SPECFILE_UNSUPPORTED_PLATFORM");
			}
		}
	}
	
    /**
     * This method sets the properties to the post install tool object from value. The argument value  passed is separated by a
     * "," and each of the tokens is translated to corresponding objects of type OiscsConfigArgElm.
     * @param value the platform value
     * @exception OiscuTextException when the argument is not valid
     */
	private void createArgumentsFromValue(String value) throws OiscuTextException
	{
        StringTokenizer sToken = new StringTokenizer(value,",");
		while ( sToken.hasMoreTokens() )
		{
			String argStr = ( sToken.nextToken() ).trim();
			
			// The special names get their own sections in init, which create those arguments, so
			// they are skipped here; the match is case-sensitive.
			if ( argStr.equals("DEINSTALL")  || argStr.equals("SILENT") || argStr.equals(S_COMPUTEATCLONE) || argStr.equals(S_CLUSTER) )
			{
				continue;
			}
			try
			{
				// LANGUAGE and COMMAND become arguments as well; here they only raise their flags,
				// and later passes skip them.
				OiscsConfigArgElm argElem = new OiscsConfigArgElm(argStr);
				argElem.setLWContainer(getLWContainer());
				addArgument(argElem);
				
				if ( argStr.equals("LANGUAGE") )
				{
					setLanguageSupported(true);
				}
				
				if ( argStr.equals("COMMAND") )
				{
					setCOMMANDEncountered(true);
				}
				
			}
            catch(OiscuCannotAddException e)
			{
				// A refused add, such as a repeated name, aborts parsing.
				Object args[] = { argStr, m_sConfigToolName };
				throw new OiscuTextException("S_SAME_ARG_FOR_CONFIG",args );
			}
		}
	}


    /**
     * This method reads the command section and sets the execution jar name.
     * @param command the OisciINISection object from which the data is obtained.
     */	
	private void fillFromCommandSection( OisciINISection command )
	{
		String cmd=null;
			
		// Java tools read cmd_JAVA first and fall back to JAVA; an empty result counts as missing.
		if(isJavaTooltype())
		{
			cmd = command.getValue("cmd_JAVA");
			if(cmd.equals(""))
			{
				cmd = command.getValue("JAVA");
			}
			setJavaToolClassName(cmd);
		}
		else
		{
			/*	Take 1 set of plats at a time and get the corresponding command if any.
			*/
			int numGroups = m_platformGroups.size();
			// Group commands are applied first so that the per-platform pass below can replace
			// them.
			for( int i = 0; i < numGroups; i++ )
			{
				int grpID =  ((Integer)( m_platformGroups.elementAt(i) )).intValue();
				String groupStr = OiscsPlatform.getPlatGroupCommonName(grpID);
				cmd = command.getValue(groupStr);
				Vector group = OiscsPlatform.getPlatsInGroup( grpID );
				if ( group != null )
				{
					int numGroup = group.size();
					for ( int j = 0; j < numGroup ; j++ )
					{
						Integer platID = ( Integer )group.elementAt(j);
						// Backslashes become forward slashes, e.g. bin\run.sh is stored as
						// bin/run.sh.
						cmd = cmd.replace('\\', '/');
						setPlatformCommand(platID.intValue(),cmd);
					}
				}
			}

			int numPlats = m_vSupportedPlats.size();
			for( int i = 0; i < numPlats; i++ )
			{
				cmd = "";
				int nPlat = ( (Integer)m_vSupportedPlats.elementAt(i) ).intValue();
				String platStr = OiscsPlatform.getPlatformCommonName(nPlat);
                if ( !m_bVersion17 )
				{
					switch ( nPlat )
					{
						case 912 :
						
							cmd = command.getValue("cmd_NT");
						break;
						case 453 :
							cmd = command.getValue("cmd_SOLARIS");
						break;
						case 615 :
							cmd = command.getValue("cmd_W95");
						break;
					}	
					if(cmd.equals(""))
					{
						cmd = command.getValue(platStr);
					}
				}
				else
				{
					// The per-platform key is the platform's common name.
					cmd = command.getValue(platStr);
				}
				cmd = cmd.replace('\\', '/');
								
				// An empty platform entry keeps the command already stored for the platform, such
				// as one set from its group above, instead of wiping it.
				if(cmd.equals(""))
				{
					String sCmdPlat = getPlatformCommand(nPlat); // Get this from the custom part
					if(sCmdPlat != null)
					{
						cmd = sCmdPlat;
					}
				}												
				setPlatformCommand(nPlat,cmd);
			}	
		}
	}


    /**
     * This method fills the argument from the OisciINISection object
     * @param argSection section from which the data is obtained.
     * @param argElem the OiscsConfigArgElm to which the information is added to.
     * @exception OiscuTextException with appropriate message.
     */
	private void fillArgument(OisciINISection argSection , OiscsConfigArgElm argElem) throws OiscuTextException 
	{
	   
        /*	Neccessary components to create an element : Name/ID/Type/Switch/NLS Desc/Help Desc / Interactive_install / Silent_install
 		*/
		OisciINIVarValuePair varValue = null;
		
		// Required keys are Name, Description, Switch, Platforms, Install_Session and Type; each
		// missing one aborts with the argument's internal name in the message.
		String[] param = {argElem.getInternalName()};

		if ( m_bVersion17 )
		{
			varValue = argSection.getVarValue("Name");
		}
		else
		{
			varValue = argSection.getVarValue("NameKey");
		}
		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_NAME_NOT_FOUND",param );
		}
		String sName = OiscuHelper.stripQuotes(varValue.value);
		argElem.setArgumentName( new String(sName) );
		
		if ( m_bVersion17 )
		{
			varValue = argSection.getVarValue("Description");
		}
		else
		{
			varValue = argSection.getVarValue("DescKey");
		}
		
		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_DESC_ENTRY_NOT_FOUND",param );
		}
		String sName1 = OiscuHelper.stripQuotes(varValue.value);
		argElem.setArgumentDescription( new String(sName1) );

		
		varValue = argSection.getVarValue("Switch");

		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_SWITCH_ENTRY_NOT_FOUND",param );
		}
		argElem.setSwitch( new String(varValue.value));

		varValue = argSection.getVarValue("Platforms");

		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_PLATFORM_ENTRY_NOT_FOUND",param);
		}

		// ALL_PLATFORMS copies the tool's platforms as they stand now; platforms added to the tool
		// later do not reach this argument.
		if ( varValue.value.equals("ALL_PLATFORMS") )
		{
			addAllToolPlatformsToArgument( argElem );
		}
		else
		{
			addPlatformsToArgument(varValue.value, argElem );
		}

		varValue = argSection.getVarValue("Install_Session");
		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_INSTALLSESSION_ENTRY_NOT_FOUND" , param);
		}

		// Install and deinstall levels depend on m_bSilentModeSupported, which the SILENT section
		// has already set.
		setArgumentInstall(varValue.value,argElem);

		varValue = argSection.getVarValue("Deinstall_Session");
		if ( varValue != null  )
		{
			setArgumentDeinstall(varValue.value,argElem);
		}
		
		varValue = argSection.getVarValue("Clone_Session");
		if ( varValue != null  )
		{
			setArgumentClone(varValue.value,argElem);
		}
		
		varValue = argSection.getVarValue("AddNode_Session");
		if ( varValue != null  )
		{
			setArgumentCluster(varValue.value,argElem);
		}
		
		
		varValue = argSection.getVarValue("Type");
		if ( varValue == null  )
		{
			throw new OiscuTextException("S_SPECFILE_ARG_TYPE_ENTRY_NOT_FOUND" , param);
		}
		setArgumentType(varValue.value,argElem);


		// Values are kept as raw expression text; verify checks them against the argument type
		// later.
		varValue = argSection.getVarValue("Interactive_Install_value");
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setInteractiveInstallValue(exp);
		}

		varValue = argSection.getVarValue("Interactive_Deinstall_value");
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setInteractiveDeinstallValue(exp);
		}

		varValue = argSection.getVarValue("Silent_Install_value" );
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setSilentInstallValue(exp);
		}


		varValue = argSection.getVarValue("Silent_Deinstall_value");
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setSilentDeinstallValue(exp);
		}
		
		varValue = argSection.getVarValue("Clone_value");
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setCloneValue(exp);
		}
		
		varValue = argSection.getVarValue("AddNode_value");
		if ( varValue != null  )
		{
			OiscuExpression exp = new OiscuExpression();
			exp.setValueString(varValue.value);
			argElem.setClusterValue(exp);
		}
	}
	
	/**
	 * Fills a SILENT or DEINSTALL section: Switch and Platforms are required, and the argument's
	 * levels are set so it is always passed in the modes the section enables.
	 */
	private void fillArgumentsForSilentAndDeinstall(OisciINISection argSection , OiscsConfigArgElm argElem, String argName) throws OiscuTextException
	{
			OisciINIVarValuePair varValue = null;
			String[] param = {argElem.getInternalName()};
			varValue = argSection.getVarValue("Switch");
			
			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_SWITCH_ENTRY_NOT_FOUND",param );
			}
			argElem.setSwitch( new String(varValue.value));

			varValue = argSection.getVarValue("Platforms");

			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_PLATFORM_ENTRY_NOT_FOUND",param);
			}

			if ( varValue.value.equals("ALL_PLATFORMS") )
			{
				addAllToolPlatformsToArgument( argElem );
			}
			else
			{
				addPlatformsToArgument(varValue.value, argElem );
			}

            // Both special arguments are required (level 1) for silent deinstall; SILENT is also
            // required for silent install, DEINSTALL for interactive deinstall.
            argElem.setSilentDeinstall(INTERACTIVE_INSTALL);
            
            if(argName.equalsIgnoreCase(S_SILENT))
            {
				argElem.setSilentInstall(INTERACTIVE_INSTALL);
            }
            else
            {
				argElem.setInteractiveDeinstall(INTERACTIVE_INSTALL);
            }
    		
			// Read only once deinstall support is on, which init sets just before filling the
			// DEINSTALL section.
			if ( isDeinstallSupported() )
			{
				varValue = argSection.getVarValue("InvokeAtDeinstall");
				if ( varValue == null )
				{ //Default sets to true 
					setInvokeAtDeinstall(true);
				}
				else
				{
					if ( varValue.value.equalsIgnoreCase("true") || varValue.value.equalsIgnoreCase("false")  )
					{
						setInvokeAtDeinstall(Boolean.parseBoolean(varValue.value));
					}
					else
					{
						// An invalid value leaves the setting at true before parsing is aborted.
						setInvokeAtDeinstall(true);
						throw new OiscuTextException("S_SPECFILE_INVALID_INVOKEATDEINSTALL" );
					}
				}
		
			    Hashtable ohLaunchSettings = new Hashtable();
			    boolean bCorruptedLHS = false;
					
				// Launch is read only for tools run at deinstall; conditional needs
				// LaunchCondition and AddToPallete, auto is taken alone, and any other value is
				// ignored.
				if ( getInvokeAtDeinstall() )
				{
				varValue = argSection.getVarValue("Launch");
					if ( varValue == null )
					{ 
						bCorruptedLHS = true;
					}
					else			
					{
						if ( varValue.value.equalsIgnoreCase("conditional") )
						{
							OiscxTextINIValue oVal = new OiscxTextINIValue(0);
							oVal.setValue(varValue.value);
							ohLaunchSettings.put("Launch",oVal);
								
							varValue = argSection.getVarValue("LaunchCondition");
							if ( varValue == null )
							{ // Invalid combination
								bCorruptedLHS = true;
							}
							else
							{					
								OiscxTextINIValue oVal1 = new OiscxTextINIValue(0);
								oVal1.setValue(varValue.value);
								ohLaunchSettings.put("LaunchCondition",oVal1);
							}
							varValue = argSection.getVarValue("AddToPallete");
							if ( varValue == null )
							{
								bCorruptedLHS = true;
							}
							else
							{					
								OiscxTextINIValue oVal2 = new OiscxTextINIValue(0);
								oVal2.setValue(varValue.value);
								ohLaunchSettings.put("AddToPallete",oVal2);
							}					
							if (! bCorruptedLHS )
							{
								setDeinstallLaunch(ohLaunchSettings);
							}
						}
						else if ( varValue.value.equalsIgnoreCase("auto") )
						{
							OiscxTextINIValue oVal = new OiscxTextINIValue(0);
							oVal.setValue(varValue.value);
							ohLaunchSettings.put("Launch",oVal);
							setDeinstallLaunch(ohLaunchSettings);
						}
					}
				}
					
		
			}
	}

	/**
	 * Applies Launch and LaunchCondition of a DEINSTALL section to the deinstall launch settings.
	 */
	private void setDeinstallLaunch(Hashtable oSection)
	{
		String sVal = (String)((OiscxTextINIValue)oSection.get("Launch")).getValue();
		if (sVal.equalsIgnoreCase("conditional"))
		{
			setAutoLaunchForDeinstall(CHECK_VARIABLE_FOR_DEINSTALL);
			OiscxTextINIValue oVal = (OiscxTextINIValue)oSection.get("LaunchCondition");
			if (oVal != null && m_oComponent != null)
			{
				OiscsIdentifier oIdentifier = m_oComponent.getIdentifierManager().getIdentifier((String)oVal.getValue());
				if (oIdentifier instanceof OiscsVariable && ((OiscsVariable)oIdentifier).getType() == OiscsIdentifier.BOOL) // boolean variable
				{
					setAutoLaunchDeinstallVariable((OiscsVariable)oIdentifier);
				}
			}
		}
		else if (sVal.equalsIgnoreCase("auto"))
		{
			setAutoLaunchForDeinstall(ALWAYS_DEINSTALL_AUTOLAUNCH);
		}
	}

    /**
     * This method adds all the platforms to that of the argument. This is used when the specfile text contains ALL_PLATFORMS
     * which indicates all the platforms.
     * @param argElem the object to which the platforms have to be added.
     */
	private void addAllToolPlatformsToArgument( OiscsConfigArgElm argElem )
	{
		try
		{
			// A copy is handed over so later changes to either set stay separate; failures are
			// only logged.
			OiscuUniqueVector platforms = OiscuHelper.cloneIntegerUniqueVector(m_vSupportedPlats);
			argElem.setPlatforms(platforms);
		}
		catch(OiscuTextException e)
		{
			OiscuDebug.print(e.getMessage());
		}
		catch(OiscuCannotAddException e)
		{
			OiscuDebug.print(e.getMessage());
		}
	}

   /**
    * This method adds all the platforms from a string vararible to that of the argument.
    * @param value this is the string as specified in the text file.
    * @param argElem the objrct to which the platforms have to be added.
    * @exception OiscuTextException with appropriate message.
    */
	private void addPlatformsToArgument(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		// A group merges by union, so it may overlap earlier entries, and it is recorded in the
		// tool's group list too; a single platform named twice aborts with
		// S_SPECFILE_DUPLICATE_PLATFORM.
		StringTokenizer sToken = new StringTokenizer(value,",");
		OiscuUniqueVector  platforms = new OiscuUniqueVector("java.lang.Integer");
		
		while ( sToken.hasMoreTokens() )
		{
			String platStr = ( sToken.nextToken() ).trim();
			int platID = OiscsPlatform.getPlatGroupIDFromCommonName(platStr);
			if ( platID != 0 )
			{
				m_platformGroups.addElement( new Integer( platID ) );
				Vector group = OiscsPlatform.getAllPlatsInGroup(platID);
				if ( group != null )
				{
					try
					{
						platforms =	 OiscuHelper.makeUnionOfIntegers(platforms,OiscuHelper.toUniqueVector(group));
					}
					catch( OiscuTextException e )
					{
						OiscuDebug.log(e);
					}
					catch(OiscuCannotAddException e)
					{
						OiscuDebug.log(e);
					}
				}
			}
			else if ( (platID = OiscsPlatform.getPlatformIDFromCommonName(platStr)) != 0 )
			{
				try
				{
					platforms.addElement( new Integer( platID ) );
				}
				catch(OiscuCannotAddException e)
				{
		        	throw new OiscuTextException("S_SPECFILE_DUPLICATE_PLATFORM");
				}
 			}
			else
			{
				throw new OiscuTextException("S_SPECFILE_UNSUPPORTED_PLATFORM");
			}
		}
		try
		{
			argElem.setPlatforms(platforms);
		}
		catch(OiscuCannotAddException e)
		{
		}
	}

   /**
    * This method sets the type to the argument. The value is a string value in the text file and hence it is converted
    * into its corresponding Integer value.
    * @param value the text string of the argument type.
    * @param argElem the Tool argument to which the type has to be added.
    * @exception OiscuTextException with appropriate message
    */
	private void setArgumentType(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		// Codes are STRING 1, NUMBER 2 and BOOLEAN 3, names matched in any case; the same numbers
		// are compared with identifier types in verify.
		if ( value.equalsIgnoreCase("STRING") )
		{
			argElem.setType(1);
		}
		else if ( value.equalsIgnoreCase("NUMBER") )
		{
			argElem.setType(2);
		}
		else if ( value.equalsIgnoreCase("BOOLEAN") )
		{
			argElem.setType(3);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_UNSUPPORTED_ARGUMENTTYPE");
		}
	}

    /**
     * This method sets the type of install session to the argument. The arguments can be required,
	 * Required and silent Optional Silent & Optional　etc　
     * @param value the string value of the type
     * @param argElem the argument to which the type is to be added.
     * @exception OiscuTextException with appropriate message
     */
	private void setArgumentInstall(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		/*	Break the value to the corresponding enumerations (0 = NA, 1 = required, 2 = optional).
 		*/
		if ( value.equals("R") )
		{
			// As (interactive, silent): R gives (1, 1) with silent support and (1, 0) without, RS
			// (2, 1), OS (1, 2), O (2, 2), NA (0, 0). Codes are case-sensitive, and the SILENT
			// section must be read before this runs.
			argElem.setInteractiveInstall(1);
			if(m_bSilentModeSupported)
            argElem.setSilentInstall(1);
			else
 			argElem.setSilentInstall(0);
		}
		else if ( value.equals("RS") )
		{
			argElem.setInteractiveInstall(2);
			argElem.setSilentInstall(1);
		}
		else if ( value.equals("OS") )
		{
			argElem.setInteractiveInstall(1);
			argElem.setSilentInstall(2);
		}
		else if ( value.equals("O") )
		{
			argElem.setInteractiveInstall(2);
			argElem.setSilentInstall(2);
		}
		else if ( value.equals("NA") )
		{
			argElem.setInteractiveInstall(0);
			argElem.setSilentInstall(0);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_INVALID_INSTALL_DEINSTALL_PARAMETER");
		}
	}

    /**
     * This method sets the type of Deinstall session to the argument. The arguments can be required,
	 * Required and silent Optional Silent & Optional　etc　
     * @param value the string value of the type
     * @param argElem the argument to which the type is to be added.
     * @exception OiscuTextException with appropriate message
     */
	private void setArgumentDeinstall(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		// Same codes and mapping as setArgumentInstall, applied to the deinstall levels.
		if ( value.equals("R") )
		{
			argElem.setInteractiveDeinstall(1);
			if(m_bSilentModeSupported)
            argElem.setSilentDeinstall(1);
			else
 			argElem.setSilentDeinstall(0);
		}
		else if ( value.equals("RS") )
		{
			argElem.setInteractiveDeinstall(2);
			argElem.setSilentDeinstall(1);
		}
		else if ( value.equals("OS") )
		{
			argElem.setInteractiveDeinstall(1);
			argElem.setSilentDeinstall(2);
		}
		else if ( value.equals("O") )
		{
			argElem.setInteractiveDeinstall(2);
			argElem.setSilentDeinstall(2);
		}
		else if ( value.equals("NA") )
		{
			argElem.setInteractiveDeinstall(0);
			argElem.setSilentDeinstall(0);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_INVALID_INSTALL_DEINSTALL_PARAMETER");
		}
	}  

	/**
	 * Clone accepts R (1), O (2) and NA (0) only; RS and OS are rejected.
	 */
	private void setArgumentClone(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		/*	Break the value to the corresponding enumerations.
 		*/
		if ( value.equals("R") )
		{
			argElem.setClone(1);
		}
		else if ( value.equals("O") )
		{
			argElem.setClone(2);
		}
		else if ( value.equals("NA") )
		{
			argElem.setClone(0);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_INVALID_CLONE_PARAMETER");
		}
	}
	

    /**
     * This method verifies the post install tool object. This verifies the existence of the location variables.
     * @param comp the component the tool belongs to
     * @param sToolExternalName the name of the tool used in messages
     * @param vVars the vector of variables in the component.
     * @param plats the platforms on which to stage.
     * @param errMsgs vector to which any error messages are put.
     */
	public void verify(OiscsInstallComponent comp,  String sToolExternalName, Vector vVars, int plats[], Vector errMsgs )
	{
		Object args[];
        String msgFmt; 
		vVars = m_oComponent.getIdentifierManager().getAllIdentifiers().toVector();
		
		// In CHECK_VARIABLE mode the launch variable must be set, present among the component's
		// identifiers, and boolean.
		if (getAutoLaunch() == OiscsPostInstallTool.CHECK_VARIABLE )
		{
			if ( m_oLaunchVariable == null )
			{
        		Object[] args1 = new Object[] { sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_NOTSPECIFIED") , args1);
				// Severity 0 marks an error and 1 a warning, as in verifyArgumentValue.
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
            else
			{
				int nIndex = 0;
				if ((nIndex = vVars.indexOf(m_oLaunchVariable )) == -1 ) // Not Found the variable
				{
					args = new Object[] { m_oLaunchVariable.getName(), sToolExternalName };
					msgFmt =  MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_NOTFOUND"),args);
					errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
				}
				else
				{
					OiscsIdentifier oCompVar = ( OiscsIdentifier )vVars.elementAt(nIndex);
					if ( oCompVar.getType() != OiscsIdentifier.BOOL ) // launch variable must be boolean
					{
                		args = new Object[] { m_oLaunchVariable.getName(), sToolExternalName };
						msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_NOTBOOLEAN"),args);
						errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
					}
				}
			}
		}

		if ( isJavaTooltype() )
		{
			// Null and empty class names give the same message.
			if ( (javaToolClassName == null) )
			{
        		args = new Object[] { sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_JAVA_CLASSNAME_NOTSPECIFIED"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
            else if(javaToolClassName.length() == 0)
			{
        		args = new Object[] { sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_JAVA_CLASSNAME_NOTSPECIFIED"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
		}
		else
		{    
        	try
			{
        		// A throw from checkPlatforms skips both command checks for this tool; its message
        		// is added as a warning naming the tool.
        		checkPlatforms();		
				checkCommandLocation(errMsgs);
 				checkCommandSpecified(plats,errMsgs);
			}
			catch(OiscuTextException e)
			{
				errMsgs.addElement(new OiscuErrorInformation(this,OiscuErrorInformation.WARNING,e.getMessage() + " :" + getConfigToolName() ));
			}
		}
		
        /*	Verification of the configuration assistant arguments.If the variable in the "Install_Session" is required
 			and is not specified, that is treated as error else it is treated as a warning.
		*/

        registerObserver(comp,false);
		// Observers were detached just above and are attached again at the end of verify, which
		// leaves the tool registered whatever its earlier state.
		for(int i = 0 ;i < m_vConfigArgVect.size() ;i++ )
        {
			OiscsConfigArgElm toolArg = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
			
			// Special arguments and COMMAND are skipped; LANGUAGE is checked like any other
			// argument.
			if ( toolArg.getInternalName().equalsIgnoreCase(S_DEINSTALL) || toolArg.getInternalName().equalsIgnoreCase(S_SILENT) ||
							toolArg.getInternalName().equalsIgnoreCase("COMMAND") || toolArg.getInternalName().equalsIgnoreCase(S_COMPUTEATCLONE) || toolArg.getInternalName().equalsIgnoreCase(S_CLUSTER) )
			{
				continue;
			}

			int nInteractiveInstall = toolArg.getInteractiveInstall();
			int nSilentInstall = toolArg.getSilentInstall();
			int nInteractiveDeinstall = toolArg.getInteractiveDeinstall();
			int nSilentDeinstall = toolArg.getSilentDeinstall();
			
			Object oInteractiveInstallValue = toolArg.getInteractiveInstallValue();
			Object oSilentInstallValue = toolArg.getSilentInstallValue();
			Object oInteractiveDeinstallValue = toolArg.getInteractiveDeinstallValue();
			Object oSilentDeinstallValue = toolArg.getSilentDeinstallValue();
		
            // A required level combined with an OiscfObject value is reported as an empty required
            // argument.
            if ( (nInteractiveInstall == 1 ) &&( oInteractiveInstallValue instanceof OiscfObject ) )
			{
        		args = new Object[] { toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEINSTALL"), sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_REQDARGUMENT_EMPTY"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
            
			if ( (nSilentInstall == 1 ) &&( oSilentInstallValue instanceof OiscfObject ) )
			{
        		args = new Object[] { toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTINSTALL"), sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_REQDARGUMENT_EMPTY"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
			
			if ( (nInteractiveDeinstall == 1 ) &&( oInteractiveDeinstallValue instanceof OiscfObject ) )
			{
        		args = new Object[] { toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEDEINSTALL"), sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_REQDARGUMENT_EMPTY"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
            
			if ( (nSilentDeinstall == 1 ) &&( oSilentDeinstallValue instanceof OiscfObject ) )
			{
        		args = new Object[] { toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTDEINSTALL"), sToolExternalName };
				msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_REQDARGUMENT_EMPTY"),args);
				errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
			}
			
			
			// An identifier value must exist in the component and have the argument's type;
			// expressions and plain strings go through the expression parser instead. The same
			// three-way check repeats for each mode.
			if ( oInteractiveInstallValue instanceof OiscsIdentifier )
			{
				int nIndex = 0;
				if ((nIndex = vVars.indexOf(oInteractiveInstallValue)) == -1 ) // Not Found the variable
				{
        			args = new Object[] { ((OiscsIdentifier)oInteractiveInstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEINSTALL"),sToolExternalName };
					msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_VARIABLE_NOTFOUND"),args);
					errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
				}
				else
				{
					OiscsIdentifier oCompVar = ( OiscsIdentifier )vVars.elementAt(nIndex);
					if ( oCompVar.getType() != toolArg.getType() )
					{
        				args = new Object[] { ((OiscsIdentifier)oInteractiveInstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEINSTALL"),sToolExternalName ,OiscsVariable.getTypeString(toolArg.getType()) };
						msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_ILLEGALTYPE"),args);
						errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
					}
				}
			}
			else if ( oInteractiveInstallValue instanceof OiscuExpression )
			{
				verifyArgumentValue(comp, (OiscuExpression)oInteractiveInstallValue, INTERACTIVE_INSTALL, toolArg ,errMsgs); 
			}
		    else if( oInteractiveInstallValue instanceof String)
			{
				OiscuExpression oExp = new OiscuExpression();
				oExp.setValueString((String)oInteractiveInstallValue);
				verifyArgumentValue(comp, oExp, INTERACTIVE_INSTALL, toolArg ,errMsgs);
			}
			
			if ( oSilentInstallValue instanceof OiscsIdentifier )
			{
				int nIndex = 0;
				if ((nIndex = vVars.indexOf(oSilentInstallValue)) == -1 ) // Not Found the variable
				{
        			args = new Object[] { ((OiscsIdentifier)oSilentInstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTINSTALL"), sToolExternalName };
					msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_VARIABLE_NOTFOUND"),args);
					errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
				}
				else
				{
					OiscsIdentifier oCompVar = ( OiscsIdentifier )vVars.elementAt(nIndex);
					if ( oCompVar.getType() != toolArg.getType() )
					{
                		args = new Object[] { ((OiscsIdentifier)oSilentInstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTINSTALL"), sToolExternalName, OiscsVariable.getTypeString(toolArg.getType())  };
						msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_ILLEGALTYPE"),args);
						errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
					}
				}
			}
			else if ( oSilentInstallValue instanceof OiscuExpression )
			{
				verifyArgumentValue(comp, (OiscuExpression)oSilentInstallValue, SILENT_INSTALL, toolArg ,errMsgs); 
			}
			else if( oSilentInstallValue instanceof String)
			{
				OiscuExpression oExp = new OiscuExpression();
				oExp.setValueString((String)oSilentInstallValue);
				verifyArgumentValue(comp, oExp, SILENT_INSTALL, toolArg ,errMsgs);
			}

			
			if ( oInteractiveDeinstallValue instanceof OiscsIdentifier )
			{
				int nIndex = 0;
				if ((nIndex = vVars.indexOf(oInteractiveDeinstallValue)) == -1 ) // Not Found the variable
				{
        			args = new Object[] { ((OiscsIdentifier)oInteractiveDeinstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEDEINSTALL"), sToolExternalName };
					msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_VARIABLE_NOTFOUND"),args);
					errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
				}
				else
				{
					OiscsIdentifier oCompVar = ( OiscsIdentifier )vVars.elementAt(nIndex);
					if ( oCompVar.getType() != toolArg.getType() )
					{
                    	args = new Object[] { ((OiscsIdentifier)oInteractiveDeinstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_INTERACTIVEDEINSTALL"),sToolExternalName ,OiscsVariable.getTypeString(toolArg.getType()) };
						msgFmt =  MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_ILLEGALTYPE"),args);
						errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
					}
				}
			}
			else if ( oInteractiveDeinstallValue instanceof OiscuExpression )
			{
				verifyArgumentValue(comp, (OiscuExpression)oInteractiveDeinstallValue, INTERACTIVE_DEINSTALL, toolArg ,errMsgs); 
			}
			else if( oInteractiveDeinstallValue instanceof String)
			{
				OiscuExpression oExp = new OiscuExpression();
				oExp.setValueString((String)oInteractiveDeinstallValue);
				verifyArgumentValue(comp, oExp, INTERACTIVE_DEINSTALL, toolArg ,errMsgs);
			}
			
			
			if ( oSilentDeinstallValue instanceof OiscsIdentifier )
			{
				int nIndex = 0;
				if ((nIndex = vVars.indexOf(oSilentDeinstallValue)) == -1 ) // Not Found the variable
				{
        			args = new Object[] { ((OiscsIdentifier)oSilentDeinstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTDEINSTALL"), sToolExternalName };
					msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_VARIABLE_NOTFOUND"),args);
					errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
				}
				else
				{
					OiscsIdentifier oCompVar = ( OiscsIdentifier )vVars.elementAt(nIndex);
					if ( oCompVar.getType() != toolArg.getType() )
					{
						args = new Object[] { ((OiscsIdentifier)oSilentDeinstallValue).getName(), toolArg.getArgumentName(), OisrbResourceLoader.getString("S_TOOLMODE_SILENTDEINSTALL"), sToolExternalName, OiscsVariable.getTypeString(toolArg.getType())  };
						msgFmt = MessageFormat.format(OisrbResourceLoader.getString("S_VRF_AUTOLAUNCHVAR_ILLEGALTYPE"),args);
						errMsgs.addElement( new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,msgFmt) );
					}
				}
			}
			else if ( oSilentDeinstallValue instanceof OiscuExpression )
			{
				verifyArgumentValue(comp, (OiscuExpression)oSilentDeinstallValue, SILENT_DEINSTALL, toolArg ,errMsgs); 
			}
			else if( oSilentDeinstallValue instanceof String)
			{
				OiscuExpression oExp = new OiscuExpression();
				oExp.setValueString((String)oSilentDeinstallValue);
				verifyArgumentValue(comp, oExp, SILENT_DEINSTALL, toolArg ,errMsgs);
			}

		}


		if ( isSilentModeSupported() )
		{
			// The response-file variable name is built from the tool name, e.g. tool Net needs
			// s_Net_responseFileName, an exported string variable that is not an installer
			// variable.
			String sReqVarName = "s_" +m_sConfigToolName + "_responseFileName";
			int varSize = vVars.size();
			boolean bFound = false;
			Object oVar;
			/*	Look for the variable in the component identifier table.If not found add the error/warning message.
			*/
				
			if ( ( ( oVar = m_oComponent.getIdentifierManager().getVariable(sReqVarName) ) != null) && 
					( oVar instanceof OiscsVariable ) && 
					( !(oVar instanceof OiscsInstallerVariable ) ) )
			{
				OiscsVariable vVar = ((OiscsVariable)oVar);
				if ( ( vVar.getType() == OiscsIdentifier.STRING ) && ( vVar.isExported() ) ) // exported string variable
				{
					bFound = true;
				}
			}
			if ( !bFound )
			{

            	String[] args1 = new String[]{ m_sConfigToolName, sReqVarName };
				int errType;
                // A missing variable is an error when a RECORD section exists and a warning
                // otherwise.
                if(isRecordModeSpecified())
				{
					errType = 0;
					String temp = OisrbResourceLoader.getString("S_SILENT_VAR_NOT_FOUND_2");
					msgFmt =  MessageFormat.format(temp,args1);
				}
				else
				{
					errType = 1;
					String temp = OisrbResourceLoader.getString("S_SILENT_VAR_NOT_FOUND_1");
					msgFmt =  MessageFormat.format(temp,args1);
				}
				errMsgs.addElement( new OiscuErrorInformation(this,errType, msgFmt) );
			}
		}
		
		// A tool run neither at install nor at deinstall only draws a warning.
		if(!getInvokeAtInstall() && !getInvokeAtDeinstall())
		{
			String[] args1 = new String[]{ m_sConfigToolName };
			int errType = 1;
			String temp = OisrbResourceLoader.getString("S_CONFIG_NOT_LAUNCHED_AT_INSTALL_AND_DEINSTALL");
			msgFmt =  MessageFormat.format(temp,args1);
			errMsgs.addElement( new OiscuErrorInformation(this,errType, msgFmt) );
		}

        registerObserver( comp,true );
	}
	
    /**
     * Reports in one error every platform both supported by the tool and being staged whose
     * command is missing or blank; each platform name is appended after a space.
     */
    private void checkCommandSpecified(int platsToVerify[],Vector errMsgs)
    {
		
		Vector vPlatsToStage = OiscuHelper.intArrtoVector(platsToVerify);
		
		/* Obtain the intersection of the tool platforms and platforms on which to stage
 		*/
		Vector vPlats = OiixVectorOps.intersect(m_vSupportedPlats.toVector(),vPlatsToStage);
		
        int nPlatforms = vPlats.size();
        
		/* Whether the error message is to sent or not
		*/
		boolean bError = false;
		
		StringBuffer sPlatforms = new StringBuffer();
		
		/*	Iterate through the platforms to stage that the ConfigTool supports. For each of them
		*	a non-blank command has to be specified.
		*/
        
		for( int i = 0 ;i <  nPlatforms ; i++ )
		{
			
            /* Get the command if any for the platform	
			*/
			
  			Integer oPlatform = ( Integer )vPlats.elementAt(i);

	            /*	Check for the command. If the command is not specified for the platform
				*	it is an error
				*/
				if ( m_htPlatformCommand.get(oPlatform) == null )
				{
                  
					bError = true;
					sPlatforms.append(" " + OiscsPlatform.getPlatformName(oPlatform.intValue()));
				}
				else if ( ((String[])m_htPlatformCommand.get( oPlatform ) ).length < 2 )
				{
					bError = true;
					sPlatforms.append(" " + OiscsPlatform.getPlatformName(oPlatform.intValue()));
				}
				else
				{
					String[] saCommandLocation = (String[])m_htPlatformCommand.get( oPlatform );

                    if(saCommandLocation[0] == null)
					{
						bError = true;
						sPlatforms.append(" " + OiscsPlatform.getPlatformName(oPlatform.intValue()));
					}
					else if(saCommandLocation[0].trim().equals(""))
					{
						bError = true;
						sPlatforms.append(" " + OiscsPlatform.getPlatformName(oPlatform.intValue()));
					}
				}
		}

		if ( bError )
		{
  			String[] args = { sPlatforms.toString() };
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_COMMANDS_NOTPRESENT"),args);
			OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
			errMsgs.addElement(err);
		}
    }


 	
	/**
	 * For each supported platform the location, or the command when the location is empty, is
	 * scanned for identifier references; each must name a string identifier of the component,
	 * matched without regard to case.
	 */
	private void checkCommandLocation(Vector errMsgs)
    {
		int nPlatforms = m_vSupportedPlats.size();
		for( int i = 0 ;i <  nPlatforms ; i++ )
		{
			Vector vIdentifiers = m_oComponent.getIdentifierManager().getAllIdentifiers().toVector();
        	Integer oPlatform = ( Integer )m_vSupportedPlats.elementAt(i);
			if(m_htPlatformCommand.get(oPlatform) != null)
			{
				String[] saCommandLocation = (String[])m_htPlatformCommand.get( oPlatform );
				String sDest = saCommandLocation[1];
				if(sDest.equals(""))
				{
					sDest = saCommandLocation[0];
				}
				
				if(!sDest.equals(""))
				{
					Vector sIdentNames = OiscsConfigToolDetails.getLocationIdentifiers(sDest);
					int iSize = sIdentNames.size();
					
				    for(int j = 0; j < iSize; j++)
					{
						String sIdentName = (String)sIdentNames.elementAt(j);
						OiscsIdentifier ident = null;
						int iIdentSize = vIdentifiers.size();
						for(int nVar = 0; nVar < iIdentSize; nVar++)
						{
							OiscsIdentifier oIdentifier = (OiscsIdentifier)vIdentifiers.elementAt(nVar);
							if(oIdentifier.getName().equalsIgnoreCase(sIdentName))
							{
								ident = oIdentifier;
								break;
							}
						}
						
						if(ident == null)
						{
							Object args[] = new Object[]{sIdentName,OiscsPlatform.getPlatformCommonName(oPlatform)};							
							String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMD_VAR_NOTFOUND"),args);
							OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
							errMsgs.addElement(err);
						}
						else if(ident.getType() != OiscsIdentifier.STRING) // must be a string identifier
						{
							Object args[] = new Object[]{sIdentName,OiscsPlatform.getPlatformCommonName(oPlatform)};							
							String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_CMD_VAR_NO_STRING_TYPE"),args);
							OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
							errMsgs.addElement(err);
						}
					}
				}
			}
		}	
	}

		
	/**
	 * Lexes and parses an argument value against the argument's type; lexical failures, parse
	 * exceptions and parser errors are added as errors, parser warnings as warnings.
	 */
	public void verifyArgumentValue(OiscsInstallComponent comp, OiscuExpression value, int type, OiscsConfigArgElm toolArg, Vector errMsgs)
	{
		String lexicalErrorString = new String();
		
		if(type == INTERACTIVE_INSTALL)
		lexicalErrorString = OisrbResourceLoader.getString("S_LEXICAL_ERROR_INTERACTIVE_INSTALL");
		else if(type == INTERACTIVE_DEINSTALL)
		lexicalErrorString = OisrbResourceLoader.getString("S_LEXICAL_ERROR_INTERACTIVE_DEINSTALL");
		else if(type == SILENT_INSTALL)
		lexicalErrorString = OisrbResourceLoader.getString("S_LEXICAL_ERROR_SILENT_INSTALL");
		else if(type == SILENT_DEINSTALL)
		lexicalErrorString = OisrbResourceLoader.getString("S_LEXICAL_ERROR_SILENT_DEINSTALL");
		
		// Brought to text form first, since the lexer reads the string value.
		value.convertToText(comp);
		Vector tokens = new Vector();
		
			try
			{
				
				OiscpALTokenManager oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());	       					   	   
				try
				{
					
					// If lexing fails, tokens stays the empty vector and parsing still goes ahead
					// on it.
					tokens = oLexicalAnalyser.processData(value.getStringValue());	   
					
				}
				catch(TokenMgrError e)
				{
					Object[] args = { toolArg.getArgumentName() };
					String sMsg = MessageFormat.format(lexicalErrorString, args);
					OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
					errMsgs.addElement( new OiscuErrorInformation( this, OiscuErrorInformation.ERROR, err.getError() ) );
				}	   	
				
				
				/* Provide tokens to parser */	   	
				
				OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(tokens);
				
				OiscpALParser parser = new OiscpALParser( comp, null, false, toolArg.getType(), supplier, null );									   		 
				
				parser.setInfoTable( OiscuHelper.getQueriesUsed(value) );
				
				try
				{											        
					
					parser.Expressions(false, false, null );
					
					
					int nErrors = parser.getErrors();
					
					int nWarnings = parser.getWarnings();
					
					
					if ( nErrors > 0 )
					{
						Object[] args = { toolArg.getArgumentName() };
						
						Vector errorMsgs = parser.getErrorMessages();
						
						String eMsg = new String();
						
						for(int iMsg = 0, eSize = errorMsgs.size(); iMsg < eSize; iMsg++)
						{
							eMsg = (String)errorMsgs.elementAt(iMsg);
							
							
							String sMsg = toolArg.getArgumentName() + " : " + MessageFormat.format(eMsg, args);
							OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
							errMsgs.addElement(new OiscuErrorInformation( this, OiscuErrorInformation.ERROR, err.getError()) );
						}
						
						
					}
					
					if ( nWarnings > 0 )
					{
						Object[] args = { toolArg.getArgumentName() };
						
						Vector errorMsgs = parser.getErrorMessages();
						
						String eMsg = new String();
						
						for(int iMsg = 0, eSize = errorMsgs.size(); iMsg < eSize; iMsg++)
						{
							
							eMsg = (String)errorMsgs.elementAt(iMsg);
							
							String sMsg = toolArg.getArgumentName() + " : " + MessageFormat.format(eMsg, args);
							OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.WARNING,sMsg );
							errMsgs.addElement( new OiscuErrorInformation( this, OiscuErrorInformation.WARNING, err.getError() ) );
						}
						
						
					}
				}
				catch(oracle.sysman.ois.oisc.oiscp.ParseException e)
				{
					OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,e.getMessage());
					errMsgs.addElement( new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,err.getError() ) );
				}
				
				
				
			}
			catch(oracle.sysman.ois.oisc.oiscp.TokenMgrError e)
			{
				Object[] args = { toolArg.getArgumentName() };
				String sMsg = MessageFormat.format(lexicalErrorString, args);
				OiscuErrorInformation err = new OiscuErrorInformation( this,OiscuErrorInformation.ERROR,sMsg );
				errMsgs.addElement( new OiscuErrorInformation( this, OiscuErrorInformation.ERROR, err.getError() ) );
			}
		
	}
	

    /**
     * This method is called for deserialization.
     */
	public void initReadObject(Object obj)
	{
	}
	
	/**
	 * This method overrides the method in the Object class. This gives the String representation of the object.
	 *	@return String the string representation of the object.
	 */
	public String toString()
	{
		/*	Create a configuration tool string and return it.	*/
		return m_sConfigToolName + "[" + 
			m_vConfigArgVect.toVector() + "]";
	}


	/**
	 *	This method overrides the clone() method in Object class. 
 	 *	@return Object a new OisPostInstallTool instance
	 */
	public Object clone()
	{
		// The copy is built through setters; those called before setComponent record no change, as
		// the copy has no component yet. Mode setters precede their variable setters because
		// variables are kept only in check-variable mode.
		String sToolName = null; 
		String sDesc = null;
		
		if(m_sConfigToolName != null)
			sToolName = new String(m_sConfigToolName);
		if(m_sDescription != null)
			sDesc = new String(m_sDescription);
		
		OiscsPostInstallTool oPit = new OiscsPostInstallTool(sToolName,sDesc);
        oPit.setInvokeAtInstall(m_bInvokeAtInstall);
		oPit.setAutoLaunch(m_nAutoLaunch);
		oPit.setAutoLaunchVariable(m_oLaunchVariable);
		oPit.setComponent(m_oComponent);
		oPit.setVisible(m_bVisible);
		oPit.setRequired(m_bRequired);
		oPit.m_vSupportedPlats = (OiscuUniqueVector)m_vSupportedPlats.clone();
		oPit.setJavaTooltype(m_bJavaTooltype);
		// Hashtable.clone copies the table only; the String[] command and location pairs are the
		// same arrays in both tools.
		oPit.m_htPlatformCommand = (Hashtable)m_htPlatformCommand.clone();
		oPit.setJavaToolClassName(javaToolClassName);
		oPit.setSilentModeSupported(m_bSilentModeSupported);
		oPit.setDeinstallSupported(m_bDeinstallSupported);
		// Deinstall settings are copied only for tools that support deinstall.
		if(m_bDeinstallSupported)
		{
		  oPit.setInvokeAtDeinstall(m_bInvokeAtDeinstall);
		  oPit.setAutoLaunchForDeinstall(m_nAutoLaunchForDeinstall);
		  oPit.setAutoLaunchDeinstallVariable(m_oLaunchDeinstallVariable);
		}
		oPit.setLanguageSupported(m_bLanguageSupported);
		oPit.setCOMMANDEncountered(m_bCOMMANDEncountered);
		oPit.setResourceObject( (m_oLocaleResource == null ) ? null : (OiscsConfigToolRes)m_oLocaleResource.clone());
		if ( m_sSpecFilename != null )
		{
			oPit.m_sSpecFilename = m_sSpecFilename;
		}	
        oPit.m_vConfigArgVect = (OiscuUniqueVector)m_vConfigArgVect.clone();
        return oPit ;
	}

	/**
	 * Vetoes changes to identifiers this tool depends on by throwing OiscuCantChngPropExcpn: 600
	 * and 699 with a variable or constant as old value always throw, 601 goes through the rename
	 * check and 602 through the type check.
	 */
	public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn
	{
    	/* If a Variable/identifier that is referenced is being removed/name being changed */		
		switch (propname)
		{
		case 600:
		case 699:
			if( old instanceof OiscsVariable)
				throw new OiscuCantChngPropExcpn(getConfigToolName() + ": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
			else if ( old instanceof OiscsConstant)
				throw new OiscuCantChngPropExcpn(getConfigToolName() + ": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
			break;
		case 601:
			changingIdenName((OiscsIdentifier)old, (String)newValue);
			break;
		case 602:
			changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
			break;
		}
	}

	public void changingIdenName(OiscsIdentifier v, String name) throws OiscuCantChngPropExcpn
	{
		if ( m_vConfigArgVect != null )
		{	
			int nConfigArgVect = m_vConfigArgVect.size();
			for(int i = 0; i < nConfigArgVect ;i++)
			{
				OiscsConfigArgElm ocae = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
				ocae.changingIdenName(v ,name );
			}
		}

		if ( !m_bJavaTooltype)
		{
			int nPlatforms = m_vSupportedPlats.size();
			for( int i = 0 ;i <  nPlatforms ; i++ )
			{
				boolean bError = false;
	        	Integer oPlatform = ( Integer )m_vSupportedPlats.elementAt(i);
				if(m_htPlatformCommand.get(oPlatform) != null)
				{
					String[] saCommandLocation = (String[])m_htPlatformCommand.get( oPlatform );
					String sDest = saCommandLocation[1];
					if(!sDest.equals(""))
					{
						Vector sIdentNames = OiscsConfigToolDetails.getLocationIdentifiers(sDest);
						 for(int j = 0; j < sIdentNames.size(); j++)
						{
							String sIdentName = (String)sIdentNames.elementAt(j);
							if(v.getName().equalsIgnoreCase(sIdentName))
							{
								String sSubDir = saCommandLocation[0];
								sDest = sDest.replace("%" + sIdentName + "%", "%" + name + "%");
								String[] saCmdLoc = {sSubDir, sDest};
								m_htPlatformCommand.put(oPlatform, saCmdLoc);
								configToolModified(); 
							}
						}
					}	
				}
			}
													   
		}
		
	}
	
	
	/**
	 * Any type change is refused once a launch variable is set and, for deinstall tools, a
	 * deinstall launch variable as well; the message names variable or constant, and is empty for
	 * other identifiers.
	 */
	private void changingIdenType(OiscsIdentifier v, int type) throws OiscuCantChngPropExcpn
	{
		/* if the poast install tool variables do not have the variable then return */
		if((m_oLaunchVariable == null))
		{
			return;
		}
		if(isDeinstallSupported())
		{
			if((m_oLaunchDeinstallVariable == null))
			{
				return;
		    }
		}
			
		String error = "";
		if (v instanceof OiscsVariable)
			error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
		else if( v instanceof OiscsConstant)
			error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
				  			
		throw new OiscuCantChngPropExcpn(error);  			
		
	}
	
	public boolean isExternal()
	{
		return false;
	}
	
	public int[] getObservedList()
	{
		return s_aiObserve;
	}

	/**
	 * Attaches (bAdd true) or detaches the light weight container as observer of every identifier
	 * the tool refers to: launch variables, translatable name, argument values, and identifiers
	 * named in commands, locations or the Java class name.
	 */
	public void registerObserver(OiscsInstallComponent oComp,boolean bAdd)
	{
		// Detaching first keeps a repeated add from attaching the container twice.
		if ( m_bRegistered && bAdd )
		{
			registerObserver(oComp,false);
		}
		

		
		m_oLWContainer = getLWContainer();

        boolean bLoadedFromText = false;
		boolean bTextComp = oComp.isTextInstallUnit();

		if(bTextComp && oComp.getComponentChangeManager().isTextObjectLatest( OiscsComponentChangeManager.CONFIG_TOOLS ) )
			bLoadedFromText = true;
		
		// Variables are touched always for non-text components, and for text ones only once their
		// variables are loaded.
		if(bTextComp == false || (bTextComp && oComp.getIdentifierManager().isCompVariablesLoaded() ) )
		{
			if(m_oLaunchVariable != null)
			{
				if(bAdd)
					m_oLaunchVariable.addObserver(m_oLWContainer);
				else
					m_oLaunchVariable.removeObserver(m_oLWContainer);
			}
			
			if(isDeinstallSupported())
			{
				if(m_oLaunchDeinstallVariable != null)
				{
					if(bAdd)
						m_oLaunchDeinstallVariable.addObserver(m_oLWContainer);
					else
						m_oLaunchDeinstallVariable.removeObserver(m_oLWContainer);
				}
			}
			
			if(m_oTranslatableName != null)
			{
				if(bAdd)
					m_oTranslatableName.addObserver(m_oLWContainer);
				else
					m_oTranslatableName.removeObserver(m_oLWContainer);
			}
			
		}
		
		if ( m_vConfigArgVect != null )
		{	
			int nConfigArgVect = m_vConfigArgVect.size();
			for(int i = 0; i < nConfigArgVect ;i++)
			{
				OiscsConfigArgElm oConfigArgElem = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
				oConfigArgElem.setLWContainer(m_oLWContainer);
				oConfigArgElem.registerObserver( oComp,bAdd );
			}
		}

		
		
		if ( !m_bJavaTooltype)
		{
			int nPlatforms = m_vSupportedPlats.size();
			for( int i = 0 ;i <  nPlatforms ; i++ )
			{
				boolean bError = false;
	        	Integer oPlatform = ( Integer )m_vSupportedPlats.elementAt(i);
				if(m_htPlatformCommand.get(oPlatform) != null)
				{
					String[] saCommandLocation = (String[])m_htPlatformCommand.get( oPlatform );
					String sDest = saCommandLocation[1];
					String sCommand = saCommandLocation[0];
					if(!sDest.equals("") || !sCommand.equals(""))
					{
						Vector sIdentNames = OiscsConfigToolDetails.getLocationIdentifiers(sDest);
						sIdentNames.addAll(OiscsConfigToolDetails.getLocationIdentifiers(sCommand));
						Vector vIdentifiers = m_oComponent.getIdentifierManager().getAllIdentifiers().toVector();
						 
						// Names match without regard to case, and only the first matching
						// identifier is used.
						for(int j = 0; j < sIdentNames.size(); j++)	
						{
						   String sIdentName = (String)sIdentNames.elementAt(j);
						   
						   for(int nVar = 0; nVar < vIdentifiers.size(); nVar++)
						   {
								OiscsIdentifier oIdentifier = (OiscsIdentifier)vIdentifiers.elementAt(nVar);
								if(oIdentifier.getName().equalsIgnoreCase(sIdentName))
								{
									if( bAdd)
										oIdentifier.addObserver(m_oLWContainer);
									else
										oIdentifier.removeObserver(m_oLWContainer);
									break;
								}
						   }
						}
					}	
				}
			}
		}
		else
		{
		      String sCommand = getJavaToolClassName();
		      Vector sIdentNames = OiscsConfigToolDetails.getLocationIdentifiers(sCommand);	
			  Vector vIdentifiers = m_oComponent.getIdentifierManager().getAllIdentifiers().toVector();
			  if(!sCommand.equals(""))
			  {
				for(int j = 0; j < sIdentNames.size(); j++)
				{
					String sIdentName = (String)sIdentNames.elementAt(j);
					
					for(int nVar = 0; nVar < vIdentifiers.size(); nVar++)
					{
						OiscsIdentifier oIdentifier = (OiscsIdentifier)vIdentifiers.elementAt(nVar);
						if(oIdentifier.getName().equalsIgnoreCase(sIdentName))
						{
							if( bAdd)
								oIdentifier.addObserver(m_oLWContainer);
							else
								oIdentifier.removeObserver(m_oLWContainer);
							break;
						}
					}
				}
			  }
		}				  	
		
		// Records the direction of this call for the next one.
		m_bRegistered = bAdd;
	}
	
	/**
	 * This method returns the light weight container of the tool, creating it if needed.
	 */
	public OiscsLWContainer getLWContainer() 
	{
		if(m_oLWContainer != null)
			return m_oLWContainer;
		

		// The internal name, not the display name, names the container; it is null for tools built
		// without one.
		String sName = getConfigToolName();
		sName = getInternalName();
		// Container type 9 is the same code passed to registerChange and isTextObjectLatest.
		int iContainerType = 9;

		m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);	
		return m_oLWContainer;
	}

	public void updateLWContainer(OiscsLWContainer oLWContainer)
	{
		
	}
	
	public void setLWContainer(OiscsLWContainer oLWContainer)
	{
		m_oLWContainer = oLWContainer;
	}
	/**
	 * This method indicates that a PostInstallTool has been modified
	 */
	public void configToolModified() 
	{
		// Without a component or its change manager nothing is recorded; a failure to record is
		// only logged.
		if(m_oComponent != null)
		{
			OiscsComponentChangeManager oCompChngMgr = m_oComponent.getComponentChangeManager();
			if(oCompChngMgr != null)
			{
				try
				{
					oCompChngMgr.registerChange(OiscsComponentChangeManager.CONFIG_TOOLS, OiscsComponentChangeManager.MODIFIED);
				}
				catch (OiscuTextException e)
				{
					OiscuDebug.log(e);
				}
			}
		}
		
	}

	/**
	 * This method creates a copy of the OiscsPostInstallTool object
	 * @param oComp
	 * @param vNameTables
	 * @param vMLs
	 * @param oThreadStatus
	 * @return OiscsICopiable
	 */
	public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus) throws OiscmAbortException
	{
		String sToolName = null; 
		String sDesc = null;
		
		if(m_sConfigToolName != null)
			sToolName = new String( m_sConfigToolName );
		if(m_sDescription != null)
			sDesc = new String( m_sDescription );
		
		OiscsPostInstallTool oPitCopy = new OiscsPostInstallTool(sToolName, sDesc);
		
        oPitCopy.setInvokeAtInstall(m_bInvokeAtInstall);
		oPitCopy.setAutoLaunch(m_nAutoLaunch);
		if(m_oLaunchVariable != null)
		{
			// Name table 4 maps each old display name to its name in the target component, where
			// the variable is then looked up.
			Hashtable oVarTable = (Hashtable)vNameTables.elementAt(4);
			String sNewName = (String)oVarTable.get(m_oLaunchVariable.getDisplayName());
			
			OiscsVariable oVar = (OiscsVariable)oComp.getIdentifierManager().getIdentifier(sNewName);
			oPitCopy.setAutoLaunchVariable(oVar);
		}
		oPitCopy.setComponent(oComp);
		oPitCopy.setVisible(m_bVisible);
		oPitCopy.setRequired(m_bRequired);
		oPitCopy.m_vSupportedPlats = (OiscuUniqueVector)m_vSupportedPlats.clone();
		oPitCopy.setJavaTooltype(m_bJavaTooltype);
		oPitCopy.m_htPlatformCommand = m_htPlatformCommand != null ? (Hashtable)m_htPlatformCommand.clone() : null;
		oPitCopy.setJavaToolClassName(javaToolClassName);
		oPitCopy.setSilentModeSupported(m_bSilentModeSupported);
		oPitCopy.setDeinstallSupported(m_bDeinstallSupported);
		if(m_bDeinstallSupported)
		{
		  oPitCopy.setInvokeAtDeinstall(m_bInvokeAtDeinstall);
		  oPitCopy.setAutoLaunchForDeinstall(m_nAutoLaunchForDeinstall);
		  if(m_oLaunchDeinstallVariable != null)
		  {
			   Hashtable oVarTable = (Hashtable)vNameTables.elementAt(4);
				String sNewName = (String)oVarTable.get(m_oLaunchDeinstallVariable.getDisplayName());
			   
				OiscsVariable oVar = (OiscsVariable)oComp.getIdentifierManager().getIdentifier(sNewName);  
		      	oPitCopy.setAutoLaunchDeinstallVariable(oVar);
		  }
		}
		oPitCopy.setLanguageSupported(m_bLanguageSupported);
		oPitCopy.setCOMMANDEncountered(m_bCOMMANDEncountered);
		oPitCopy.setResourceObject( (m_oLocaleResource == null ) ? null : (OiscsConfigToolRes)m_oLocaleResource.clone());
		oPitCopy.m_sSpecFilename = m_sSpecFilename;


		OiscuUniqueVector vConfigArgVect = null;
		if ( m_vConfigArgVect != null )
		{	
			int nConfigArgVect = m_vConfigArgVect.size();
			vConfigArgVect = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConfigArgElm",
			                                        nConfigArgVect,5);


			for(int i = 0; i < nConfigArgVect ;i++)
			{
				OiscsConfigArgElm ocae = ( OiscsConfigArgElm )m_vConfigArgVect.elementAt(i);
				// Each argument is copied through its own createCopy against the target component;
				// one that cannot be added is logged and left out.
				OiscsConfigArgElm ocaeCopy = (OiscsConfigArgElm)ocae.createCopy(oComp,vNameTables, vMLs, oThreadStatus) ;
				try
				{
					vConfigArgVect.addElement(ocaeCopy);
				}
				catch(OiscuCannotAddException e)
				{
					OiscuDebug.print(e.getMessage());
				}
			}
		}

		
        oPitCopy.m_vConfigArgVect = vConfigArgVect;

		return oPitCopy;
	}

	/**
	 * This method is only for text input/output purposes. Updates the arguments in the
	 * volatile object with those found in the spec file section.
	 */
	public void updateArgumentsFromText(String sToolInternalName, Vector vTextArgs, Hashtable oAllSections) throws OiscuTextException,OiscuCannotAddException
	{
		// Makes the argument list match vTextArgs: drops arguments no longer listed, adds new ones
		// from their sections and refreshes the rest. Sections are keyed as tool name, dot,
		// argument name.
		int nTextArgs = vTextArgs.size();

		if (m_vConfigArgVect != null)
		{
		    int nArgs = m_vConfigArgVect.size();
			for (int i = 0; i < nArgs; i++)
			{
				OiscsConfigArgElm oArg = (OiscsConfigArgElm)m_vConfigArgVect.elementAt(i);
				String sArgIntName = oArg.getInternalName();

				if (vTextArgs.contains(sArgIntName))
				{
				}
				else
				{
					//Arg was removed from the text, remove it here
					m_vConfigArgVect.removeElementAt(i);
					// Stepping i and nArgs back keeps the element shifted into slot i from being
					// skipped; with A, B, C and text A, C, removing B at 1 moves C to 1, which is
					// checked next.
					i--;
					nArgs--;
				}
			}
		}
        
		for (int i = 0; i < nTextArgs; i++)
		{
			String sArgInternalName = (String)vTextArgs.elementAt(i);
			OiscsConfigArgElm oOldArg = getArgWithInternalName(sArgInternalName);

			if (oOldArg == null)
			//The arguments was not present before, add it now
			{
				addArgumentFromText(sToolInternalName, sArgInternalName, oAllSections);
			}
			else
			{
				// Arguments edited from text always use literal texts.
				oOldArg.setVersion17(true);
				//Get the hashtable from oAllSections
				Hashtable oArgTable = (Hashtable)oAllSections.get(sToolInternalName + "." + sArgInternalName);

				// Special names match here without regard to case.
				if (sArgInternalName.equalsIgnoreCase(S_SILENT) || sArgInternalName.equalsIgnoreCase(S_DEINSTALL))
				{
					updateSpecialArgumentFromText(oOldArg, oArgTable);
				}
				else if (sArgInternalName.equalsIgnoreCase(S_COMPUTEATCLONE))
				{
					updateCloneArgumentFromText(oOldArg, oArgTable);
				}
				else if (sArgInternalName.equalsIgnoreCase(S_CLUSTER))
				{
					updateClusterArgumentFromText(oOldArg, oArgTable);
				}
				else if (!sArgInternalName.equalsIgnoreCase("COMMAND"))
				{
					updateArgumentFromText(oOldArg, oArgTable);
				}
			}
		}
	}

	/**
	 * This method adds an argument to the volatile object with the internal name as specified
	 */
	private void addArgumentFromText(String sToolInternalName, String sArgInternalName, Hashtable oAllSections) throws OiscuTextException, OiscuCannotAddException
	{
		//Get the hashtable from oAllSections
		Hashtable oArgTable = (Hashtable)oAllSections.get(sToolInternalName + "." + sArgInternalName);

		if (oArgTable != null)
		{
			// A Name key marks an ordinary argument; without it only the special names and COMMAND
			// are recognised, and any other name, or a missing section, adds nothing.
			OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get("Name");

			if (oVal != null)
			{
				//This is a normal arg
				String sVal = (String)oVal.getValue();
				OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
				updateArgumentFromText(oArg, oArgTable);
				addArgument(oArg);
			}
			else
			//This be a special Arg
			{
				if (sArgInternalName.equalsIgnoreCase(S_SILENT))
				{
					OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
					updateSpecialArgumentFromText(oArg, oArgTable);
					addArgument(oArg);
				}
				else if (sArgInternalName.equalsIgnoreCase(S_DEINSTALL))
				{
					OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
					updateSpecialArgumentFromText(oArg, oArgTable);
					addArgument(oArg);
				}
				// Adding special arguments for CLONE and CLUSTER	
				else if (sArgInternalName.equalsIgnoreCase(S_COMPUTEATCLONE))
				{
					OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
					updateCloneArgumentFromText(oArg, oArgTable);
					addArgument(oArg);
				}
				else if (sArgInternalName.equalsIgnoreCase(S_CLUSTER))
				{
					OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
					updateClusterArgumentFromText(oArg, oArgTable);
					addArgument(oArg);
				}
				else if (sArgInternalName.equalsIgnoreCase("COMMAND"))
				{
					OiscsConfigArgElm oArg = new OiscsConfigArgElm(sArgInternalName);
					addArgument(oArg);
					setCOMMANDEncountered(true);
				}
			}
		}
	}

	/**
	 * This method finds and returns the argument with the specified internal name
	 */
	public OiscsConfigArgElm getArgWithInternalName(String sArg)
	{
		if (m_vConfigArgVect != null)
		{
			int nArgs = m_vConfigArgVect.size();
			for (int i = 0; i < nArgs; i++)
			{
				OiscsConfigArgElm oArg = (OiscsConfigArgElm)m_vConfigArgVect.elementAt(i);
				String sArgIntName = oArg.getInternalName();
				// Exact, case-sensitive match.
				if (sArg.equals(sArgIntName))
				{
					return oArg;
				}
			}
			return null;
		}
		else
			return null;
	}

	/**
	 * This method updates the supported platforms of the tool from the given platforms. This is
	 * only for Text processing of text installer units
	 */
	public void updateSupportedPlats(Vector vPlats)
	{
		if (vPlats != null)
		{
			if (m_vSupportedPlats == null)
			{
				try
				{
					addSupportedPlats(vPlats);
				}
				catch (OiscuCannotAddException e)
				{
					OiscuDebug.print(e.getMessage());
				}
			}
			else
			{
				int nCurPlats = m_vSupportedPlats.size();
				int nPlatsBefore = nCurPlats;
				boolean bModified = false;

				// Removes platforms no longer listed, stepping back after each removal, then adds
				// the listed ones; a change is recorded only when either pass alters the size.
				for (int i = 0; i < nCurPlats; i++)
				{
					Integer oPlat = (Integer)m_vSupportedPlats.elementAt(i);
					if (vPlats.contains(oPlat))
					{
					}
					else
					{
						//Plat was removed from the text, remove it here
						m_vSupportedPlats.removeElementAt(i);
						i--;
						nCurPlats--;
					}
				}

				int nPlatsNow = m_vSupportedPlats.size();
				if (nPlatsBefore != nPlatsNow)
				{
					bModified = true;
				}
				nPlatsBefore = nPlatsNow;

				int nPlats = vPlats.size();
				for (int i = 0; i < nPlats; i++)
				{
					Integer oPlat = (Integer)vPlats.elementAt(i);
					try
					{
						m_vSupportedPlats.addElement(oPlat);
					}
					catch (OiscuCannotAddException e)
					{
						// Platforms already present are refused and only logged.
						OiscuDebug.print(e.getMessage());
					}
				}

				nPlatsNow = m_vSupportedPlats.size();
				if (nPlatsBefore != nPlatsNow)
				{
					bModified = true;
				}

				if (bModified)
				{
					configToolModified();
				}
			}
		}
	}

	/**
	 * This method updates the ConfigArg from oArgTable
	 */
	public void updateSpecialArgumentFromText(OiscsConfigArgElm oArg, Hashtable oArgTable) throws OiscuTextException
	{
		OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get("Switch");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			oArg.setSwitch(sVal);
		}

		Vector vPlats = OiscsConfigToolDetails.getPlatsFromText(oArgTable);
		if (vPlats != null)
		{
			try
			{
				oArg.setPlatforms(vPlats);
			}
			catch (OiscuCannotAddException e)
			{
				OiscuDebug.print("Error adding platforms to configtool argumrnt");
			}
		}

		// Same levels as fillArgumentsForSilentAndDeinstall sets when reading a spec file.
		oArg.setSilentDeinstall(INTERACTIVE_INSTALL);
		if (oArg.getInternalName().equalsIgnoreCase(S_SILENT))
			oArg.setSilentInstall(INTERACTIVE_INSTALL);
		else oArg.setInteractiveDeinstall(INTERACTIVE_INSTALL);

		oVal = (OiscxTextINIValue)oArgTable.get("InvokeAtDeinstall");
		if (oVal != null)
		{
			setInvokeAtDeinstall(true);

			oVal = (OiscxTextINIValue)oArgTable.get("Launch");

			boolean bConditionalLaunch = false;
			if (oVal != null)
			{
				String sVal = (String)oVal.getValue();
				if (sVal != null)
				{
					if (sVal.equalsIgnoreCase("conditional"))
					{
						// conditional needs LaunchCondition to name a boolean variable of the
						// component; otherwise an error with the line number is logged and
						// processing continues.
						setAutoLaunchForDeinstall(OiscsPostInstallTool.CHECK_VARIABLE_FOR_DEINSTALL);
						oVal = (OiscxTextINIValue)oArgTable.get("LaunchCondition");

						if (oVal != null)
						{
							sVal = (String)oVal.getValue();
							boolean bValidVariable = false;
							OiscsIdentifier oIdentifier = m_oComponent.getIdentifierManager().getIdentifier(sVal);
							if (oIdentifier != null)
							{
								if (oIdentifier instanceof OiscsVariable)
								{
									OiscsVariable oVar = (OiscsVariable)oIdentifier;
									int iVarType = oVar.getType();

									if ((iVarType == 3)) // boolean variable
									{
										setAutoLaunchDeinstallVariable(oVar);
										bValidVariable = true;
									}
								}
							}

							if (bValidVariable == false)
							{
								String sName = "";
								OiscxTextINIValue oNameVal = (OiscxTextINIValue)oArgTable.get("Name");
								if (oNameVal != null)
								{
									sName = (String)oNameVal.getValue();
								}
								// The translatable name, when set, replaces the Name entry in the
								// message.
								if (m_oTranslatableName != null)
								{
									sName = m_oTranslatableName.getValue();
								}
								Object[] asElems =
								{
									String.valueOf(oVal.getLineNumber()), oVal.getValue(), sName
								};
								OiscxTextManager.logErr("S_TEXT_CONFIGTOOL_LAUNCH_VARIABLE_INVALID", asElems, 0, true);
								asElems = null;
							}
						}
					}
					else if (sVal.equalsIgnoreCase("install"))
					{
						setAutoLaunchForDeinstall(INSTALL_LAUNCH);
					}
					else if (sVal.equalsIgnoreCase("auto"))
					{
						setAutoLaunchForDeinstall(ALWAYS_DEINSTALL_AUTOLAUNCH);
					}
				}
			}
		}
	}

	/**
	 * This method updates the ConfigArg CLONE from oArgTable
	 */
	public void updateCloneArgumentFromText(OiscsConfigArgElm oArg, Hashtable oArgTable) throws OiscuTextException
	{
		OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get("Switch");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			oArg.setSwitch(sVal);
		}

		Vector vPlats = OiscsConfigToolDetails.getPlatsFromText(oArgTable);
		if (vPlats != null)
		{
			try
			{
				oArg.setPlatforms(vPlats);
			}
			catch (OiscuCannotAddException e)
			{
				OiscuDebug.print("Error adding platforms to configtool argumrnt");
			}
		}

		oArg.setClone(INTERACTIVE_INSTALL);
	}
	
	
	
	/**
	 * This method updates the ConfigArg CLUSTER from oArgTable
	 */
	public void updateClusterArgumentFromText(OiscsConfigArgElm oArg, Hashtable oArgTable) throws OiscuTextException
	{
		OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get("Switch");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			oArg.setSwitch(sVal);
		}

		Vector vPlats = OiscsConfigToolDetails.getPlatsFromText(oArgTable);
		if (vPlats != null)
		{
			try
			{
				oArg.setPlatforms(vPlats);
			}
			catch (OiscuCannotAddException e)
			{
				OiscuDebug.print("Error adding platforms to configtool argumrnt");
			}
		}

		oArg.setCluster(INTERACTIVE_INSTALL);
	}	

	/**
	 * This method updates the ConfigArg from oArgTable
	 */
	public void updateArgumentFromText(OiscsConfigArgElm oArg, Hashtable oArgTable) throws OiscuTextException
	{
		OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get("Name");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			sVal = OiscuHelper.stripQuotes(sVal);
			oArg.setArgumentName(sVal);
		}

		oVal = (OiscxTextINIValue)oArgTable.get("Description");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			sVal = OiscuHelper.stripQuotes(sVal);
			oArg.setArgumentDescription(sVal);
		}

		// Type is set before the values, which setArgumentValue converts according to it.
		oVal = (OiscxTextINIValue)oArgTable.get("Type");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			setArgumentType(sVal, oArg);
		}

		oVal = (OiscxTextINIValue)oArgTable.get("Switch");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			oArg.setSwitch(sVal);
		}

		Vector vPlats = OiscsConfigToolDetails.getPlatsFromText(oArgTable);
		if (vPlats != null)
		{
			try
			{
				oArg.setPlatforms(vPlats);
			}
			catch (OiscuCannotAddException e)
			{
				OiscuDebug.print("Error adding platforms to configtool argumrnt");
			}
		}

		oVal = (OiscxTextINIValue)oArgTable.get("Install_Session");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			setArgumentInstall(sVal, oArg);
		}
		else
		{
				// A missing session key counts as NA.
				setArgumentInstall("NA", oArg);
		}

		oVal = (OiscxTextINIValue)oArgTable.get("Deinstall_Session");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			setArgumentDeinstall(sVal, oArg);
		}
		else
		{
			setArgumentDeinstall("NA",oArg);
	    }
		
		
		oVal = (OiscxTextINIValue)oArgTable.get("Clone_Session");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			setArgumentClone(sVal, oArg);
		}
		else
		{
			setArgumentClone("NA",oArg);
		}	
		
		oVal = (OiscxTextINIValue)oArgTable.get("AddNode_Session");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			setArgumentCluster(sVal, oArg);
		}
		else
		{
			setArgumentCluster("NA",oArg);
		}	
		
		// Values come last because which of them are read depends on the session levels just set.
		setArgumentValue(oArgTable, oArg);
	}

	/**
	 * This method sets the Values for the interactive/silent install/deinstall from oArgTable
	 */
	private void setArgumentValue(Hashtable oArgTable, OiscsConfigArgElm oArg) 
	{
		int iSupportedType = oArg.getInteractiveInstall();
		Object oVal = getValueFromText("Interactive_Install_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setInteractiveInstallValue(oVal);
		}
		
		
		iSupportedType = oArg.getInteractiveDeinstall();
		oVal = getValueFromText("Interactive_Deinstall_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setInteractiveDeinstallValue(oVal);
		}
		
		
		iSupportedType = oArg.getSilentInstall();
		oVal = getValueFromText("Silent_Install_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setSilentInstallValue(oVal);
		}
		
		
		iSupportedType = oArg.getSilentDeinstall();
		oVal = getValueFromText("Silent_Deinstall_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setSilentDeinstallValue(oVal);
		}
		
		iSupportedType = oArg.getClone();
		oVal = getValueFromText("Clone_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setCloneValue(oVal);
		}		
		
		iSupportedType = oArg.getCluster();
		oVal = getValueFromText("AddNode_value", oArg, iSupportedType, oArgTable);
		if(oVal != null)
		{
			oArg.setClusterValue(oVal);
		}				
	}

	/**
	 * This method gets and returns the interactive/silent install/deinstall value from oArgTable
	 */
	private Object getValueFromText(String sValueKey, OiscsConfigArgElm oArg, int iSupportedType, Hashtable oArgTable)
	{
		// Level 0 reads nothing. A missing value logs an error only at level 1 (required); at
		// level 2 it is simply absent.
		if (iSupportedType != 0)
		{
				OiscxTextINIValue oVal = (OiscxTextINIValue)oArgTable.get(sValueKey);

			if (oVal == null)
			{
				//If the value is required, log an error
				if (iSupportedType == 1)
				{
					String[] mesg =
					{
						sValueKey,
						oArg.getInternalName(),
						m_sConfigToolName
					};
					OiscxTextManager.logErr("S_TEXT_MISSING_MANDATORY_FIELD_IN_CONFIG", mesg, 0, true);
					mesg = null;
				}
				return null;
			}

			String sVal = (String)oVal.getValue();
			int iArgType = oArg.getType();
			OiscuExpression oExp = convertToExpression(sVal, iArgType);
			// The stored string is regenerated from the expression flow, so it reads as the
			// expression was parsed.
			oExp.setValueString(oExp.convertFlowToText(null));

			return oExp;
		}

		return null;
	}

	/**
	 * This method converts a String to a expression. This is only for Text Processing of Installer Units
	 */
	private OiscuExpression convertToExpression(String sVal, int iType)
	{
		OiscuExpression oExp = null;

		OiscfLocal oLoc = new OiscfLocal();

		if (sVal == null)
		{
			return null;
		}

		sVal = OiscuHelper.stripQuotes(sVal);

		oExp = new OiscuExpression();

		OiscsIdentifier oIdentifier = null;
		try
		{
            // A value naming an identifier becomes a reference to it, ahead of any literal
            // reading; a failed lookup is logged and the value read as a literal.
            oIdentifier = m_oComponent.getIdentifierManager().getIdentifier(sVal);
		}
		catch(Exception e)
		{
			OiscuDebug.print("Null pointer exception in OiscsPostInstallTool.java Fn : convertToExpression");
		}
		if (oIdentifier != null)
		{
			oExp.addItem(oIdentifier);
			oExp.setType(iType);
		}
		else
		{
			try
			{
				// An unknown type code leaves the expression empty.
				switch (iType)
				{
				case 3: // boolean

					// new Boolean gives true only for "true" in any case; any other text is false.
					oLoc.setValue(new Boolean(sVal));
					oLoc.setType(OiscpALParser.TYPE_BOOLEAN, 1);
					oExp.addItem(oLoc);
					oExp.setType(oLoc.getType());
					break;

				case 2: // number

					// Non-numeric text such as 12a throws here and ends up as a string literal in
					// the catch below.
					oLoc.setValue(new Integer(sVal));
					oLoc.setType(OiscpALParser.TYPE_NUMBER, 1);
					oExp.addItem(oLoc);
					oExp.setType(oLoc.getType());
					break;

				case 1: // string

					sVal = OiscuHelper.stripQuotes(sVal);
					oExp.setValueString(OiscsConverter.getConvertedStringValue(sVal.substring(0, sVal.length())));

					oExp.createExpressionFlow(m_oComponent);
					OiscsConverter.addStringToExpression(m_oComponent, oExp, sVal);
					break;
				}
			}
			catch (Exception e)
			{
				OiscuDebug.print(e.getMessage());
				oLoc.setValue(sVal);
				oLoc.setType(OiscpALParser.TYPE_STRING, 1);
				oExp.addItem(oLoc);
				oExp.setType(oLoc.getType());
			}
		}

		return oExp;
	}

	/**
	 * Applies Launch and AddToPallete from a section table: conditional selects CHECK_VARIABLE and
	 * then needs a boolean variable named by LaunchCondition, askUser or onExit selects
	 * NEVER_AUTOLAUNCH, auto selects ALWAYS_AUTOLAUNCH, other values leave the mode.
	 */
	public void setLaunch(Hashtable oToolSection)
	{
		OiscxTextINIValue oVal = (OiscxTextINIValue)oToolSection.get("Launch");

		boolean bConditionalLaunch = false;
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			if (sVal != null)
			{
				if (sVal.equalsIgnoreCase("conditional"))
				{
					// The mode is set first because setAutoLaunchVariable keeps a variable only in
					// CHECK_VARIABLE mode.
					setAutoLaunch(CHECK_VARIABLE);

					oVal = (OiscxTextINIValue)oToolSection.get("LaunchCondition");

					if (oVal != null && m_oComponent != null)
					{
						sVal = (String)oVal.getValue();

						boolean bValidVariable = false;

						OiscsIdentifier oIdentifier = m_oComponent.getIdentifierManager().getIdentifier(sVal);

						if (oIdentifier != null)
						{
							if (oIdentifier instanceof OiscsVariable)
							{
								OiscsVariable oVar = (OiscsVariable)oIdentifier;
								int iVarType = oVar.getType();

								if ((iVarType == 3)) // boolean variable
								{
									setAutoLaunchVariable(oVar);
									bValidVariable = true;
								}
							}
						}

						if (bValidVariable == false)
						{
							String sName = "";
							OiscxTextINIValue oNameVal = (OiscxTextINIValue)oToolSection.get("Name");
							if (oNameVal != null)
							{
								sName = (String)oNameVal.getValue();
							}
							if (m_oTranslatableName != null)
							{
								sName = m_oTranslatableName.getValue();
							}

							Object[] asElems =
							{
								String.valueOf(oVal.getLineNumber()), oVal.getValue(), sName
							};
							OiscxTextManager.logErr("S_TEXT_CONFIGTOOL_LAUNCH_VARIABLE_INVALID", asElems, 0, true);
							asElems = null;
						}
					}
				}
				else if (sVal.equalsIgnoreCase("askUser") || sVal.equalsIgnoreCase("onExit"))
				{
					setAutoLaunch(NEVER_AUTOLAUNCH);
				}
				else if (sVal.equalsIgnoreCase("auto"))
				{
					setAutoLaunch(ALWAYS_AUTOLAUNCH);
				}
			}
		}

		oVal = (OiscxTextINIValue)oToolSection.get("AddToPallete");
		if (oVal != null)
		{
			String sVal = (String)oVal.getValue();
			// The tool is shown only for true, in any case.
			if (sVal.equalsIgnoreCase("true"))
			{
				setVisible(true);
			}
			else
			{
				setVisible(false);
			}
		}
	}

	/**
	 * This method writes out the product_tools.txt for the ConfigTool section
	 */
	public void generateArguments(PrintWriter pw, String sInternalNameOfArg, String sInternalNameOfTool, boolean bSpecGeneration)
	{
		// The flag holds only for this call and is cleared after it.
		m_bSpecGeneration = bSpecGeneration;
		generateArguments(pw, sInternalNameOfArg, sInternalNameOfTool);
		m_bSpecGeneration = false;
	}

  
   /**
	* This method writes out the product_tools.txt for the Record Section
	*/
  public void generateRecordSection(PrintWriter pw, String sToolInternalName)
	{
		// Written only when a RECORD section was read and it carried a switch.
		if ( isRecordModeSpecified() && (getRecordModeSwitch() != null))
		{
			pw.println();
			String contents = new StringBuilder().append("[").append(sToolInternalName ).append( "." ).append( "RECORD" ).append( "]" ).toString();
			pw.println(contents);
			contents = "Switch=" + getRecordModeSwitch();
			pw.println(contents);
			pw.println();
		}
	}
  
  
  /**
   * This method writes out the product_tools.txt for the ConfigTool section
   */
   public void generateArguments(PrintWriter pw, String sInternalNameOfArg, String sInternalNameOfTool)
   {
	   // COMMAND and LANGUAGE produce no section at all.
	   if ( !sInternalNameOfArg.equalsIgnoreCase("COMMAND") && !sInternalNameOfArg.equalsIgnoreCase("LANGUAGE"))
	   {
		   String sConfigToolArg = "["  + sInternalNameOfTool+"."+sInternalNameOfArg+ "]";
		   if(m_bSpecGeneration)
		   {
			   sConfigToolArg =  "["  + sInternalNameOfArg+ "]"; //Spec file sections carry no tool name prefix
		   }
		   pw.println(sConfigToolArg);
		   OiscsConfigArgElm argElm = new OiscsConfigArgElm(sInternalNameOfArg);
		   // The stored argument is found only through OiscsConfigArgElm.equals; when none
		   // matches, only the section header is written.
		   int nIndex = m_vConfigArgVect.indexOf(argElm);

		   if ( nIndex != -1 )
		   {
			   argElm = (OiscsConfigArgElm)m_vConfigArgVect.elementAt(nIndex);

			   boolean bDeInstOrSilent = false;
			   boolean bClone = false;
			   boolean bCluster = false;
				if ( sInternalNameOfArg.equalsIgnoreCase(S_DEINSTALL) || sInternalNameOfArg.equalsIgnoreCase(S_SILENT) )
				{
					bDeInstOrSilent = true;
					String sSwitch = argElm.getSwitch();
					if ( sSwitch == null || sSwitch.equals("") )
					{
						sConfigToolArg =  "Switch=" + OiscuHelper.padWithQuotes("");
					}
					else
					{
						sConfigToolArg =  "Switch=" + sSwitch;
					}
					pw.println(sConfigToolArg);
				}
				else if (sInternalNameOfArg.equalsIgnoreCase(S_COMPUTEATCLONE))
				{
					bClone = true;
					String sSwitch = argElm.getSwitch();
					if ( sSwitch == null || sSwitch.equals("") )
					{
						sConfigToolArg =  "Switch=" + OiscuHelper.padWithQuotes(""); 
					}
					else
					{
						sConfigToolArg =  "Switch=" + sSwitch;
					}
					pw.println(sConfigToolArg);
				}
				else if (sInternalNameOfArg.equalsIgnoreCase(S_CLUSTER))
				{
					bCluster = true;
					String sSwitch = argElm.getSwitch();
					if ( sSwitch == null || sSwitch.equals("") )
					{
						sConfigToolArg =  "Switch=" + OiscuHelper.padWithQuotes(""); 
					}
					else
					{
						sConfigToolArg =  "Switch=" + sSwitch;
					}
					pw.println(sConfigToolArg);
				}


				
                else
				{
					sConfigToolArg = "Name=" + OiscuHelper.getTextString(argElm.getArgumentName());
					pw.println(sConfigToolArg);

					String sRaw = argElm.getArgumentDescription();
					sRaw = OiscuHelper.replaceLineSeparator(OiscuHelper.getTextString(sRaw));
					sConfigToolArg = "Description=" + OiscuHelper.padWithQuotesIfNewLineFound(sRaw);
					pw.println(sConfigToolArg);


					sConfigToolArg = "Type=";
					String szArgType = new String( "STRING" );
					if ( argElm.getType() == 1 )
					{
						szArgType = new String( "STRING" );
					}
					else if ( argElm.getType() == 2 )
					{
						szArgType = new String( "NUMBER" );
					}
					else if ( argElm.getType() == 3 )
					{
						szArgType = new String( "BOOLEAN" );
					}
					sConfigToolArg += szArgType;
					pw.println(sConfigToolArg);

					String sSwitch = argElm.getSwitch();
					if ( !sSwitch.equals("") )
					{
						sConfigToolArg =  "Switch=" + sSwitch;
						pw.println(sConfigToolArg);
					}
					else if (m_bSpecGeneration)
					{
						sConfigToolArg =  "Switch=";
						pw.println(sConfigToolArg);
					}
				}

				if(sInternalNameOfArg.equalsIgnoreCase("DEINSTALL"))
				{
					String sConfigTool = "";
					sConfigTool = "InvokeAtDeinstall=";
					
					boolean bInvokeAtDeinstall = getInvokeAtDeinstall();
					if(bInvokeAtDeinstall)
					{
						sConfigTool += "true";
					}
					else
					{
						sConfigTool += "false";
					}
					pw.println(sConfigTool);
					
					if(bInvokeAtDeinstall)
					{
						sConfigTool = "Launch=";
						//Obtain the deinstall launch mode and its variable
						int iAutoLaunch = getAutoLaunchForDeinstall();
						// The deinstall mode maps back to conditional, install, or auto for any
						// other value.
						if( iAutoLaunch == CHECK_VARIABLE_FOR_DEINSTALL)
						{
							sConfigTool += "conditional";
						}
						 else if (iAutoLaunch == INSTALL_LAUNCH)
						{
							sConfigTool += "install";
						}
						else
						{
							sConfigTool += "auto";
						}
						pw.println(sConfigTool);
						
						if( iAutoLaunch == CHECK_VARIABLE_FOR_DEINSTALL)
						{
							sConfigTool = "LaunchCondition=";
							OiscsVariable oVar = getAutoLaunchDeinstallVariable();
							if ( oVar != null)
							{
								String sVarName = oVar.getName();
								int iVarType = oVar.getType();
								// LaunchCondition is written only for a named boolean variable.
								if(sVarName != null && iVarType == 3) // boolean variable
								{
									sConfigTool += sVarName;
									pw.println(sConfigTool);
								}
							}
						}
					}	

				}  
				sConfigToolArg = "Platforms=";
				OiscuUniqueVector argElmPlatVector = argElm.getPlatformsVector();
				// A null platform set, or one equal to the tool's, is written as ALL_PLATFORMS.
				if(argElmPlatVector == null)
				{
					sConfigToolArg += "ALL_PLATFORMS";
				}
				else if(OiscuHelper.equalUniqueVectors(m_vSupportedPlats, argElmPlatVector ))
				{
					sConfigToolArg += "ALL_PLATFORMS";
				}	
				else
                {
					sConfigToolArg += OiscuHelper.getPlatformsShortNamesinBraces(argElmPlatVector.toVector(), null);
				}
				pw.println(sConfigToolArg);

                
                
				if ( !bDeInstOrSilent && !bClone && !bCluster )
				{
					boolean bConfigArgNAInst = false;
					sConfigToolArg = "Install_Session=";
					int iInteractInst = argElm.getInteractiveInstall();
					int iSilentInst = argElm.getSilentInstall();
 
					if ( iInteractInst == INTERACTIVE_INSTALL && iSilentInst != INTERACTIVE_DEINSTALL )
					{
						sConfigToolArg += "R";
					}
					else if ( (iInteractInst == INTERACTIVE_DEINSTALL) && (iSilentInst == INTERACTIVE_INSTALL) )
					{
						sConfigToolArg += "RS";
					}
					else if ( (iInteractInst == INTERACTIVE_DEINSTALL) && (iSilentInst == INTERACTIVE_DEINSTALL) )
					{
						sConfigToolArg += "O";
					}
					else if ( iInteractInst == 0 )
					{
						// For NA the line is printed at once and the matching value lines below
						// are left out.
						sConfigToolArg += "NA";
						pw.println(sConfigToolArg);
						bConfigArgNAInst = true;
					}
					else
					{
						sConfigToolArg += "OS";
					}

					if ( !bConfigArgNAInst )
					{
						pw.println(sConfigToolArg);
					}

					boolean bConfigArgNADeInst = false;
					sConfigToolArg = "Deinstall_Session=";
					int iInteractDeInst = argElm.getInteractiveDeinstall();
					int iSilentDeInst = argElm.getSilentDeinstall();
 
					if ( iInteractDeInst == INTERACTIVE_INSTALL && iSilentDeInst != INTERACTIVE_DEINSTALL )
					{
						sConfigToolArg += "R";
					}
					else if ( (iInteractDeInst == INTERACTIVE_DEINSTALL) && (iSilentDeInst == INTERACTIVE_INSTALL) )
					{
						sConfigToolArg += "RS";
					}
					else if ( (iInteractDeInst == INTERACTIVE_DEINSTALL) && (iSilentDeInst == INTERACTIVE_DEINSTALL) )
					{
						sConfigToolArg += "O";
					}
					else if ( iInteractDeInst == 0 )
					{
						sConfigToolArg += "NA";
						pw.println(sConfigToolArg);
						bConfigArgNADeInst = true;
					}
					else
					{
						sConfigToolArg += "OS";
					}

					if ( !bConfigArgNADeInst )
					{
						pw.println(sConfigToolArg);
					}

					boolean bConfigArgNAClone = false;
					sConfigToolArg = "Clone_Session=";
					int iClone = argElm.getClone();
					if ( iClone == INTERACTIVE_INSTALL )
					{
						sConfigToolArg += "R";
					}
					else if ( iClone == INTERACTIVE_DEINSTALL )
					{
						sConfigToolArg += "O";
					}
					else if ( iClone == 0 )
					{
						sConfigToolArg += "NA";
						pw.println(sConfigToolArg);
						bConfigArgNAClone = true;
					}
					if ( !bConfigArgNAClone )
					{
						pw.println(sConfigToolArg);
					}
					
					boolean bConfigArgNACluster = false;
					sConfigToolArg = "AddNode_Session=";
					int iCluster = argElm.getCluster();
					if ( iCluster == INTERACTIVE_INSTALL )
					{
						sConfigToolArg += "R";
					}
					else if ( iCluster == INTERACTIVE_DEINSTALL )
					{
						sConfigToolArg += "O";
					}
					else if ( iCluster == 0 )
					{
						sConfigToolArg += "NA";
						pw.println(sConfigToolArg);
						bConfigArgNACluster = true;
					}
					if ( !bConfigArgNACluster )
					{
						pw.println(sConfigToolArg);
					}


					/* Start processing the values */

					String sArgVal = argElm.getInteractiveInstallValue().toString();
                    
					if ( !bConfigArgNAInst )
					{
						sConfigToolArg = "Interactive_Install_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}

					if ( !bConfigArgNADeInst )
					{
						sArgVal = argElm.getInteractiveDeinstallValue().toString();
						sConfigToolArg = "Interactive_Deinstall_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}

					if ( !bConfigArgNAInst )
					{
						sArgVal = argElm.getSilentInstallValue().toString();

						sConfigToolArg = "Silent_Install_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}

					if ( !bConfigArgNADeInst )
					{
						sArgVal = argElm.getSilentDeinstallValue().toString();

						sConfigToolArg = "Silent_Deinstall_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}

					if ( !bConfigArgNAClone )
					{
						sArgVal = argElm.getCloneValue().toString();

						sConfigToolArg = "Clone_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}

					if ( !bConfigArgNACluster )
					{
						sArgVal = argElm.getClusterValue().toString();

						sConfigToolArg = "AddNode_value=" + OiscuHelper.getTextString(sArgVal);
						pw.println(sConfigToolArg);
					}


				}
			}
		}
	}


	public void setCloneModeSupported(boolean bCloneInstall)
	{
		if ( m_bCloneModeSupported != bCloneInstall )
		{
			m_bCloneModeSupported = bCloneInstall;
			configToolModified();
		}
	}

 	 
	public boolean isCloneModeSupported()
	{
		return m_bCloneModeSupported;
	}

	private void fillArgumentsForClone(OisciINISection argSection , OiscsConfigArgElm argElem, String argName) throws OiscuTextException
	{
			OisciINIVarValuePair varValue = null;
			String[] param = {argElem.getInternalName()};
			varValue = argSection.getVarValue("Switch");

			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_SWITCH_ENTRY_NOT_FOUND",param );
			}
			argElem.setSwitch( new String(varValue.value));


			varValue = argSection.getVarValue("Platforms");
			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_PLATFORM_ENTRY_NOT_FOUND",param);
			}

			if ( varValue.value.equals("ALL_PLATFORMS") )
			{
				addAllToolPlatformsToArgument( argElem );
			}
			else
			{
				addPlatformsToArgument(varValue.value, argElem );
			}
            // The CLONE argument is required (level 1) at clone.
            argElem.setClone(INTERACTIVE_INSTALL);
	}

	
 	public void setCommandArraySupported(String sUseCommandArray)
	{
		//The command array is used only when the value is "true";
		//null (not specified) or "false" turn it off
		if (sUseCommandArray != null && sUseCommandArray.equalsIgnoreCase("true"))
		{
			m_bUseCommandArray = true;
		}
		else
		{
			m_bUseCommandArray = false;
		}
	}
 	 
	public boolean isCommandArraySupported()
	{
		return m_bUseCommandArray;
	}
	
	public void setClusterModeSupported(boolean bClusterInstall)
	{
		if ( m_bClusterModeSupported != bClusterInstall )
		{
			m_bClusterModeSupported = bClusterInstall;
			configToolModified();
		}
	}
	
	public boolean isClusterModeSupported()
	{
		return m_bClusterModeSupported;
	}
	
	private void fillArgumentsForCluster(OisciINISection argSection , OiscsConfigArgElm argElem, String argName) throws OiscuTextException
	{
			OisciINIVarValuePair varValue = null;
			String[] param = {argElem.getInternalName()};
			varValue = argSection.getVarValue("Switch");

			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_SWITCH_ENTRY_NOT_FOUND",param );
			}
			argElem.setSwitch( new String(varValue.value));


			varValue = argSection.getVarValue("Platforms");
			if ( varValue == null  )
			{
				throw new OiscuTextException("S_SPECFILE_ARG_PLATFORM_ENTRY_NOT_FOUND",param);
			}

			if ( varValue.value.equals("ALL_PLATFORMS") )
			{
				addAllToolPlatformsToArgument( argElem );
			}
			else
			{
				addPlatformsToArgument(varValue.value, argElem );
			}
            // The ADDNODE argument is required (level 1) at add-node.
            argElem.setCluster(INTERACTIVE_INSTALL);
	}
	
	/**
	 * Add-node accepts R (1), O (2) and NA (0) only; RS and OS are rejected.
	 */
	private void setArgumentCluster(String value , OiscsConfigArgElm argElem ) throws OiscuTextException
	{
		/*	Break the value to the corresponding enumerations.
 		*/
		if ( value.equals("R") )
		{
			argElem.setCluster(1);
		}
		else if ( value.equals("O") )
		{
			argElem.setCluster(2);
		}
		else if ( value.equals("NA") )
		{
			argElem.setCluster(0);
		}
		else
		{
			throw new OiscuTextException("S_SPECFILE_INVALID_CLUSTER_PARAMETER");
		}
	}	

}
