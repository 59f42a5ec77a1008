package oracle.sysman.ois.oisc.oiscs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/** A Patch is an installation unit formed of one or more Filegroups and which also contains patch numbers, dependencies etc.
 *<br><br>
 * .The region of valid versions of patches are defined as a function of the version of base component.
 *  For example, given base component A has a version B, valid patch versions on A are defined as the set of versions
 *  which is "later" than B. That is, OiscsPatch m_oPatchObject.getVersion().laterThan(m_oBaseVersion) should return true
 *
 *  .An Installable unit is an OiscsPatch if its install unit type is the patch type (2)
 */
public class OiscsPatch extends OiscsInstallComponent
{

  /**
   * Cached patch ID. A null value means getID recomputes it.
   */
  private OiiiPatchInstallID m_oPatchInstallID = null;

  /**
   * Changing this value makes previously serialized instances fail to deserialize.
   */
  static final long serialVersionUID = -6708373788711705403L;

  // Patches are based on a Versioned-Component
  private OiscsPatchCompProps m_oCmpProps;
  /**
   * This is set only by the properties constructor. getBaseVersion reads the version from
   * m_oCmpProps, not from this field.
   */
  private OiscsVersion        m_oBaseVersion;

  // Dependencies on other Patches
  private OiscsPatchDependencies m_oPatchDependencies;

  private boolean m_bBundledMergedPatch = false;

  /** This constructor instantiates the object.<br>
   *  @param oPatchProps : instance of OiscsPatchProperties that is non null.
   */
  public OiscsPatch(OiscsPatchProperties oPatchProps)
  {
    super(oPatchProps);
    m_oBaseVersion      = oPatchProps.getBaseVersion();
    m_oPatchDependencies = oPatchProps.getPatchDependencies();
    m_oCmpProps         = oPatchProps.getCmpProperties();
    // Install unit type 2 is the patch type, and every constructor sets it.
    setInstallUnitType(2);
    m_iOSPVersion = oPatchProps.getOSPVersion();
    m_oDependencies = null; // patches use m_oPatchDependencies instead.
  }

  /**
   * This constructor clones a Component's properties as a Patch's properties. Some of the properties
   * are uninitialized or default. It then creates a Patch on the clone of the properties of the
   * component.
   * @param oCmpProps OiscsCompProperties of the base component object
   */
  public OiscsPatch(OiscsCompProperties oCmpProps)  throws OiscuTextException
  {
    // The patch starts with the base version and gets its own empty catalog and file map, both
    // marked as loaded.
    super(( OiscsCompProperties ) oCmpProps.cloneForPatch(), true);
    OiscsCompProperties oProps = getCompProperties();
    setInstallUnitType(2);

    // Set the version to base version
    m_oVersion = new OiscsVersion();
    OiscsVersion oCompVer = oProps.getVersionObject();
    try
    {
      m_oVersion.setReplaceVersionString(oCompVer.getVersionString() );
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
    // initialize the hierarchy
    m_oCatalog = new OiscfComponentCatalog();
    m_bCatalogLoaded = true;
    m_oCatalog.setBackRef( this );
    // Modify the properties of the patch
    if (oProps != null)
    {
      m_oCmpProps = new OiscsPatchCompProps((OiscsCompProperties) oProps.clone());
      m_oFileMap = new OiscsFileMap();
      m_oFileMap.setBackRef(this);
      m_bFileMapLoaded = true;
      // The patch-side base properties are validated before the identifiers are adjusted.
      m_oCmpProps.validate();
      setLocation(".");
      setPreviousSaveLocation(null);

      // make OiscsDependencies in OiscsCompObject a reference for OiscsPatchDependencies
      oProps.getDependencies().setComponent(this);
      m_oPatchDependencies = new OiscsPatchDependencies(getDependencies());
      m_oPatchDependencies.setPatchRef( this );

      OiscsIdentifierManager oIdentifierManager = getIdentifierManager();

      // Installer variables are refreshed only for imported components. ORACLE_HOME is dropped
      // only when the base has no Oracle home.
      if ( oCmpProps.isImported() )
      {
        // refresh installer variables and drop ORACLE_HOME when there is no Oracle home
        try
        {
          oIdentifierManager.updateInstallerVariables( this );
          boolean bNOH = oCmpProps.getNoOH();
          if ( bNOH )
          {
            OiscsInstallerVariable oOracleHome = oIdentifierManager.getInstallerVariable("ORACLE_HOME");
            if (oOracleHome != null)
            {
              oIdentifierManager.removeIdentifier(oOracleHome);
            }
          }
        }
        catch (OiscuEnumException e)
        {
          // Failures here only print a stack trace. Construction goes on with the variables as
          // they were.
          new Throwable().printStackTrace();
        }
        catch (OiscuCantModifyObjectExcpn e)
        {
          new Throwable().printStackTrace();
        }
      }

      // Every identifier inherited from the base is repointed to this patch and made RHS-only.
      // Constants are removed from the identifier manager. Variables are retyped as patch
      // variables (21) and lose their calculation and validation, so base logic never runs inside
      // the patch.
      Vector oIdentVector = oIdentifierManager.getAllLWIdentifiers();
      for (int i=0; i < oIdentVector.size(); i++)
      {
        OiscsLWIdentifier olid = (OiscsLWIdentifier) oIdentVector.elementAt(i);
        // set component back ref to our new component
        olid.setComponent(this);
        // set back ref to our new component for hw rep (all back refs point to our new patch component)
        OiscsIdentifier oHid = (OiscsIdentifier) olid.getHWRef();
        // Every lightweight identifier needs an OiscsIdentifier behind it, and every variable
        // needs an OiscsVariable, or the casts fail.
        oHid.setBackRef(this);
        olid.setRHSOnly(true);
        if (olid.isConstant())
        {
          // remove inherited constants
          oIdentifierManager.removeIdentifier( oHid );
        }
        else
        if (olid.isVariable())
        {
          // change hier type from base variable to patch variable
          olid.setContainerType(21);
          // change hw type from base variable to patch variable
          oHid.setPatchBaseIdentifierType(21);
          // remove validator and calculation
          ((OiscsVariable) oHid).setCalcMethod( null, null );
          ((OiscsVariable) oHid).setValidationMethod( null, null );
        }
      }
    }
    // Set other properties
    m_oBaseVersion = null;
    m_oDependencies = null; // patches use m_oPatchDependencies instead.
    // Clearing these makes setName and setDescription below create fresh PATCH_NAME and PATCH_DESC
    // constants instead of updating the ones inherited from the base component.
    m_oTranslatableName = null;
    m_oTranslatableDesc = null;
    m_iOSPVersion = OiscsOSPVersion.getCurrentVersion();
    // getDefaultName needs m_oCmpProps, so this must stay after the properties are built. For a
    // base with external name X, the name becomes "Patch of X".
    setName(getDefaultName());
    setDescription("");
    setSavedOrNot(false);

    try
    {
      m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }

    // Turn defaultify filegroups off
    setDefaultifyFilegroups(false);
  }
  /**
   * Creates a patch from staged component properties.
   * @param oicp Component properties whose install ID is a patch install ID
   * @param sStagedLoc Staged location
   * @param oScie Stage component inventory entry
   */
  public OiscsPatch(OiisCompProperties oicp, String sStagedLoc, OiiiStageCompInvEntry oScie)
      throws OiscuCantModifyObjectExcpn
  {
    super(oicp, sStagedLoc, oScie);
    setInstallUnitType(2);
    // The install ID must be an OiiiPatchInstallID, or the cast fails. It is cached here, so getID
    // does not recompute it.
    OiiiPatchInstallID oPID = (OiiiPatchInstallID) oicp.getCompInstallID();
    // This constructor leaves m_oPatchDependencies null, so getPatchDependencies and
    // getDependeeLocations return null for staged patches.
    m_oCmpProps = new OiscsPatchCompProps(oPID.getCompInstallID(), oicp.getSupportedLangs());
    m_oPatchInstallID = oPID;

    // Set defaultifyFileGroups flag to false
    setDefaultifyFilegroups(false);
  }

  /** This constructor instantiates the object.<br>
   *  @param sLocation the full path of the Patch's properties file.
   *  @param bAddDescription If true a filegroup with description will be added else no filegroup will be added.
   */
  public OiscsPatch(String sLocation, boolean bAddDescription)
  {
    this(sLocation, bAddDescription, false, null);
  }

  public OiscsPatch(String sLocation, boolean bAddDescription, boolean bText, OiscxTextManager oTextManager)
  {
    super(sLocation, bAddDescription, bText, oTextManager);
    setInstallUnitType(2);
    m_oCmpProps = new OiscsPatchCompProps(this);
    // make patch dependencies persistent only on non-text installation units
    if ( ! bText )
    {
      m_oPatchDependencies = new OiscsPatchDependencies(this);
    }
    else
    {
      // Prevent extracting Patch Dependencies when creating the Patch
      m_oPatchDependencies = new OiscsPatchDependencies(( OiscsDependencies ) null);
    }
    m_oPatchDependencies.setPatchRef( this );
    m_oDependencies = null; // Patches use m_oPatchDependencies instead.

    m_oBaseVersion = null;

    m_iOSPVersion = OiscsOSPVersion.getCurrentVersion();

    // Set defaultifyFileGroups flag to false
    setDefaultifyFilegroups(false);
  }

  /**
   * Returns the installation ID for this
   * installation unit.
   * @return the installation ID for this
   * installation unit.
   */
  public OiiiCompInstallID getID()
  {
    // The ID is built from the base ID, version and platforms. It is computed lazily and rebuilt
    // only after invalidateID clears it.
    if (m_oPatchInstallID == null)
    {
      computePatchID();
    }
    return m_oPatchInstallID; 
  }
  
  /**
   * Invalidate the ID for this
   * installation unit. Patches compute their IDs internally.
   */  
  protected void invalidateID()
  {
    m_oPatchInstallID = null;
  }

  /**
   * Computes the patch ID from the base component ID, the patch version and the platforms.
   */
  private void computePatchID()
  {
    // Platforms are boxed into a Vector of Integer in their array order.
    int plat[] = this.getPlatforms();
    Vector oPlatforms = new Vector();    
    for (int i = 0; i < plat.length; i++)
    {
      oPlatforms.addElement(new Integer(plat[i]));
    }    

    OiiiPatchInstallID pid = null; 
    // This is null when there are no base component properties.
    OiiiCompInstallID cid = this.getBaseID(); 
    pid = new OiiiPatchInstallID(cid, new OiiiVersion(this.getVersion()), oPlatforms);     
    m_oPatchInstallID = pid;     
  }
  
  /**
   * Returns the Base Component ID for this patch
   * @return Base Component ID for this patch
   */
  public OiiiCompInstallID getBaseID()
  {
    if (m_oCmpProps != null)
    {
      return m_oCmpProps.getID();
    }
    return null;
  }
  
  /**
   * Retrieves the Properties of the Component object on which this Patch is based.
   * @return oiscsPatchCompProps of the Base Component object.
   */
  public OiscsPatchCompProps getBaseProperties()
  {
    return m_oCmpProps;
  }

  /**
   * Retrieves the Internal Name of the Component object on which this Patch is based.
   * @return Internal Name of the Base Component object.
   */
  public String getCmpInternalName()
  {
    if (m_oCmpProps != null)
    {
      return m_oCmpProps.getInternalName();
    }
    return null;
  }

  /**
   * Retrieves the External Name of the Component object on which this Patch is based.
   * @return External Name of the Base Component object.
   */
  public String getCmpExternalName()
  {
    if (m_oCmpProps != null)
    {
      return m_oCmpProps.getExternalName();
    }
    return null;
  }

  /** Sets the Patch Dependencies of this Patch
   *  @param oPatchDeps : object of OiscsPatchDependencies that is non null
   */
  public void setPatchDependencies( OiscsPatchDependencies oPatchDeps )
  {
    // oPatchDeps must not be null, or setPatchRef fails.
    m_oPatchDependencies = oPatchDeps;
    m_oPatchDependencies.setPatchRef( this );
  }

  /** Gets the Patch Dependencies of this Patch
   *  @return object of OiscsPatchDependencies that is non null
   */
  public OiscsPatchDependencies getPatchDependencies()
  {
    // get patch deps without ignoring text deps by default
    return getPatchDependencies(false);
  }

  public boolean isPatchDependenciesLoaded()
  {
    if ( ! isTextInstallUnit() )
    {
      // non-text installation units always have their dependencies
      return true;
    }
    // A failed load (-1) reports false, the same as not yet loaded.
    return ( m_iTextDependenciesLoaded == 1 )?true:false;
  }

  /** Gets the Patch Dependencies of this Patch
   *  @return object of OiscsPatchDependencies that is non null
   */
  public OiscsPatchDependencies getPatchDependencies( boolean bIgnoreTextDependency )
  {
    // This repairs a missing back reference before the dependencies are handed out.
    if ( ( m_oPatchDependencies != null ) && ( m_oPatchDependencies.getPatchRef() == null ) )
    {
      // make sure patch ref properly set
      m_oPatchDependencies.setPatchRef( this );
    }
    // m_iTextDependenciesLoaded is 0 for not loaded, 1 for loaded and -1 for a failed load. Only
    // state 0 triggers a read, so after a failure the read is never tried again.
    if ( isTextInstallUnit() && ! bIgnoreTextDependency )
    {
      // 0 = not loaded, 1 = loaded, -1 = load error
      if ( ( m_iTextDependenciesLoaded == 0 )
          &&
        m_oComponentChangeManager.isTextObjectLatest(OiscsComponentChangeManager.DEPENDENCIES) )
      {
        try
        {
          OiscxTextManager.getDependencies(this);
          m_iTextDependenciesLoaded = 1;
        }
        catch (OiscuFatalException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscmAbortException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscuParseException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (oracle.sysman.ois.oisc.oiscx.ParseException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (FileNotFoundException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        finally
        {
          // On any of the caught failures the text manager is told about the error. The
          // dependencies object is still returned.
          if ( m_iTextDependenciesLoaded == -1 )
          {
            OiscxTextManager.updateObjectsOnError( 11, this);
          }
        } // try/finally
      } // if not loaded
    } // if text installation unit

    /* dependencies have not been loaded yet but this does NOT require calling of the text manager */
    if ( ( m_oPatchDependencies != null ) && isTextInstallUnit() && ( m_iTextDependenciesLoaded == 0 )
        &&
          ! m_oComponentChangeManager.isTextObjectLatest(OiscsComponentChangeManager.DEPENDENCIES) )
    {
      m_iTextDependenciesLoaded = 1;
    }

    return m_oPatchDependencies;
  }

  public void clearPatchDependencies()
  {
    if ( m_oPatchDependencies != null )
    {
      m_oPatchDependencies.clear();
    }
  }

  /** Gets the locations of all the patches this patch depends on.
   *  @return Vector of String with the locations of the Patches we depend on.
   */
  public Vector getDependeeLocations()
  {
    if ( m_oPatchDependencies != null)
    {
      return m_oPatchDependencies.getDependeeLocations();
    }
    return null;
  }

  /**
   *  Returns the base version of this Patch's Base Component.
   *  @return String representation of the Base Component's version.
   */
  public String getBaseVersion()
  {
    if(m_oCmpProps != null)
    {
      return m_oCmpProps.getVersionObject().getVersionString();
    }

    return null;
  }

  /**
   *  Returns the base version Object of this Patch's Base Component.
   *  @return OiscsVersion representation of the Base Component's version.
   */
  public OiscsVersion getBaseVersionObject()
  {
    if(m_oCmpProps != null)
    {
      return m_oCmpProps.getVersionObject();
    }

    return null;
  }
  
  /** Sets a Bundle Merged Flag
   * 
   * @param bMerge boolean Flag to represent whether Bundle is merged bundle.
   */
  public void setMerged(boolean bMerge)
  {
	  this.m_bBundledMergedPatch = bMerge;
  }
  
  /** Gets a Bundle Merged Flag
   * 
   * @return boolean Flag to represent whether Bundle is merged bundle
   */
  public boolean getMerged()
  {
	  return this.m_bBundledMergedPatch;
  }

  /**
   * Builds the next patch version from the base version: one trailing non-digit is kept as a
   * suffix, the rest is split on dots into at most five numeric parts, and the fifth part is
   * incremented. For example, "8.1.7" gives {8,1,7,0,0}, then "8.1.7.0.1"; "8.1.7a" gives
   * "8.1.7.0.1a"; "9.2.0.1.3" gives "9.2.0.1.4". The base version must be non-empty with numeric
   * parts and no more than five of them. A sixth part overruns nVerParts, and a second trailing
   * letter reaches Integer parsing.
   */
  public String getDefaultVersionString()
  {
    int nVerParts[] = { 0, 0, 0, 0, 0};
    String sBaseVersion = getBaseVersion();
    String sVersion = new String(sBaseVersion);
    int nLength = sVersion.length();
    String sSubStr;
    String sSuffix = "";
    boolean bSuffix = false;

    // check if the last character is non-numeric
    if (!Character.isDigit(sVersion.charAt(nLength - 1))) //if last character is not numeric
    {
      bSuffix = true;
      sSuffix = sVersion.substring(nLength - 1);
      sSubStr = sVersion.substring(0, nLength - 1);
    }
    else // last character is numeric
    {
      sSubStr = new String(sVersion);
    }

    StringTokenizer oStrTok = new StringTokenizer(sSubStr, ".", false);
    String subVersion;
    int index = 0;

    while (oStrTok.hasMoreTokens())
    {
      subVersion = oStrTok.nextToken();
      nVerParts[index++] = (new Integer(subVersion)).intValue();
    }

    // Increment the version
    nVerParts[4]++;

    // Compute the default version
    String sDefVersion = Integer.toString(nVerParts[0]);

    for (index = 1; index <= 4; index++)
    {
      sDefVersion = sDefVersion.concat("." + Integer.toString(nVerParts[index]));
    }

    if ( bSuffix )
    {
      sDefVersion = sDefVersion.concat(sSuffix);
    }

    return sDefVersion;
  }

  /**
   * Get the next default version for a patch
   *
   * @return Default Version
   * @throws  OiscuTextException oiscuTextException
   */
  public OiscsVersion getDefaultVersion() throws OiscuTextException
  {
    String sDefVersion = getDefaultVersionString();

    // Assign the new default version for this Patch
    OiscsVersion oDefVer = new OiscsVersion();
    oDefVer.setVersionString(sDefVersion);

    return oDefVer;
  }

  /**
   * Get all constants used by the installer to populate the patch  object
   * This information is collected from the constants of the Base Component that the user
   * had selected while creating the Patch
   * @returns OiscuUniqueVector of OiscsConstant objects that contains all the constants
   */
   public OiscuUniqueVector getBaseConstants()
   {
     // get patch constants that came from the base component
     Vector oIdentVector = getIdentifierManager().getAllLWIdentifiers();
     // The vector is typed by class name. An identifier that cannot be added is logged and
     // skipped, not propagated.
     OiscuUniqueVector oBaseConstants = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
     for (int i=0; i < oIdentVector.size(); i++)
     {
       OiscsLWIdentifier olid = (OiscsLWIdentifier) oIdentVector.elementAt(i);
       // Container type 20 is the one paired with OiscsConstant here.
       if (olid.getContainerType() == 20)
       {
         try
         {
           oBaseConstants.addElement(olid.getHWRef());
         }
         catch (OiscuCannotAddException e)
         {
           OiscuDebug.log(e);
         }
       }
     }
     return oBaseConstants;
   }

  /**
   * Get all variables used by the installer to populate the patch  object
   * This information is collected from the variables of the Base Component that the user
   * had selected while creating the Patch
   * @returns OiscuUniqueVector of OiscsVariable objects that contains all the variables
   */
  public OiscuUniqueVector getBaseVariables()
   {
     // get patch variables that came from the base component
     Vector oIdentVector = getIdentifierManager().getAllLWIdentifiers();
     OiscuUniqueVector oBaseVars = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
     for (int i=0; i < oIdentVector.size(); i++)
     {
       OiscsLWIdentifier olid = (OiscsLWIdentifier) oIdentVector.elementAt(i);
       // Container type 21 is the patch-variable type the constructors assign to inherited
       // variables.
       if (olid.getContainerType() == 21)
       {
         try
         {
           oBaseVars.addElement(olid.getHWRef());
         }
         catch (OiscuCannotAddException e)
         {
           OiscuDebug.log(e);
         }
       }
     }
     return oBaseVars;
   }

   /**
    * Get all Identifiers used by the installer to populate the patch  object
    * This information is collected from the identifiers of the Base Component that the user
    * had selected while creating the Patch
    * @returns Vector of LWIdentifier objects that contains all the identifiers
    */
   public Vector getBaseIdentifiers()
   {
     // get patch variables and constants that came from the base component
     Vector oIdentVector = getIdentifierManager().getAllLWIdentifiers();
     Vector oBaseIdentifiers = new Vector();
     for (int i=0; i < oIdentVector.size(); i++)
     {
       OiscsLWIdentifier olid = (OiscsLWIdentifier) oIdentVector.elementAt(i);
       if (olid.getContainerType() == 21
           ||
           olid.getContainerType() == 20
          )
       {
         oBaseIdentifiers.addElement(olid);
       }
     }
     return oBaseIdentifiers;
   }

  /**
   * The container is created once, with the internal name at the time of the first call. Later
   * renames do not change it.
   */
  public OiscsLWContainer getLWContainer()
  {
    if (m_oLWContainer != null)
    {
      return m_oLWContainer;
    }
    String sName = getInternalName();
    int iContainerType = 16;

    m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
    return m_oLWContainer;
  }

  /** Gets the display name of this object.
   *  @return returns the display name ie name+version
   */
  public String getDisplayName()
  {
    String sName = null;
    if (m_oCmpProps != null)
    {
      // The display name is null when there are no base properties. Otherwise it is the name, a
      // space and the version.
      sName = getName() + " " + getVersion().toString();
    }
    return sName;
  }

  /** Gets the default display name of any patch object
   */
   public String getDefaultName()
   {
     if (m_oCmpProps != null)
     {
       return "Patch of " + getCmpExternalName();
     }
     return null;
   }

  /** Sets the name of this object.
   *  @param sName The name; it is stored in a translatable OiscsConstant.
   */
  public void setName(String sName)
    throws OiscuTextException
  {
    validateName(sName);
    if (m_oTranslatableName == null)
    {
      try
      {
        m_oTranslatableName = new OiscsConstant(getNameConstantPrefix(), sName, false, true, this);
      }
      catch (OiscuTextException e) {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        throw new OiscuTextException("S_NAME_INVALID");
      }

      try
      {
        // First call only: the constant is registered and observed by the lightweight container.
        // Later calls just change its value.
        m_oIdentifierManager.addIdentifier(m_oTranslatableName);
        m_oTranslatableName.addObserver(getLWContainer());
        try
        {
          m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
      catch (OiscuCannotAddException e)
      {
        // If adding fails, m_oTranslatableName stays set. Later calls then take the update branch
        // and never retry the add.
        OiscuDebug.print("Unable to add constant for component!!" + e.getMessage());
      }
    }
    else
    {
      // A change is registered only when the value really differs.
      if (!m_oTranslatableName.getValue().equals(sName))
      {
        m_oTranslatableName.setValue(sName);
        try
        {
          m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
  }

   public String getNameConstantPrefix()
   {
     return "PATCH_NAME";
   }

   public String getDescConstantPrefix()
   {
     return "PATCH_DESC";
   }

  /** Sets the Description datum of this object.
   *  @param sDescription The description; it is stored in a translatable OiscsConstant.
   */
  public void setDescription(String sDescription)
    throws OiscuTextException
  {
    // Box characters are stripped before validation, so the stored value is the cleaned text.
    sDescription = OiscuHelper.clearBoxChars( sDescription );
    validateDescription(sDescription);

    // The identifier manager is created here on demand. setName uses m_oIdentifierManager without
    // this check.
    if (m_oIdentifierManager == null)
    {
      m_oIdentifierManager = new OiscsIdentifierManager(this, true);
    }

    if (m_oTranslatableDesc == null)
    {
      try
      {
        m_oTranslatableDesc = new OiscsConstant(getDescConstantPrefix(), sDescription, true, true, this);
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        throw new OiscuTextException("S_NAME_INVALID");
      }

      try
      {
        m_oIdentifierManager.addIdentifier(m_oTranslatableDesc);
        m_oTranslatableDesc.addObserver(getLWContainer());
        try
        {
          m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.print("Unable to add constant!! " + e.getMessage());
      }
    }
    else
    {
      if (!m_oTranslatableDesc.getValue().equals(sDescription))
      {
        // Only a change to an existing description marks it as specified. The first value, such as
        // the "" set by the component constructor, does not, so generateProperties leaves it out.
        setIsDescriptionSpecified(true);
        m_oTranslatableDesc.setValue(sDescription);
        try
        {
          m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }

  }

  /** Sets the patch number for Patch
   *  @param sVersion : a String that is in the region of valid patch versions given base version.
   */
  public void setVersion(String sVersion)
    throws OiscuTextException
  {
    // Validation runs before the equality test, so an invalid version throws even if it equals the
    // current one.
    validatePatchVersion(sVersion);

    // Assign the version, if the versions passed in is different than current version
    if (!m_oVersion.getVersionString().equals(sVersion))
    {
      m_oVersion.setVersionString(sVersion);
      // The cached ID includes the version, so it must be recomputed after a change.
      invalidateID();
      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   * Check for basic validity of versions also ensure that the patches we are creating for a base component, we are
   * setting only versions of patches that are "later" than that of the versions of the base
   * @param sVersion Patch version to be checked for basic validity
   * @throws OiscuTextException exception thrown in case the base version is later than the patch version we are setting
   */
  public void validatePatchVersion(String sVersion)
    throws OiscuTextException
  {
    // Check for basic validations
    validateVersion(sVersion);

    OiiiVersion baseVer = new OiiiVersion(getBaseVersion());
    OiiiVersion patchVer = new OiiiVersion(sVersion);
    String strPatchVer = OiiiVersion.getStandardForm(sVersion).toString();
    // A version whose standard form matches that of the empty string is accepted only when the
    // text trims to nothing. Any other version must be strictly later than the base version.
    String sZeroVersion = OiiiVersion.getStandardForm("").toString();
    // the patch version must be later than the base version
       if (!patchVer.equals("") || !patchVer.equals(null))
      {
        if (!strPatchVer.equals(sZeroVersion) )
        {
          if (!patchVer.laterThan(baseVer))
          {
            throw new OiscuTextException("S_PATCH_VERSION_LOW");
          }
        }
        else // a zero version is only allowed as an empty string
        if (sVersion != null)
        {
          // even if version is empty, then should not be having any spaces
          sVersion = sVersion.trim();

          if (sVersion.length() > 0)
          {
            throw new OiscuTextException("S_PATCH_WITH_VERSION_ZERO");
          }
        }
      }
  }

  /** Reads a Patch object from the given file.
   * @param sComponentJar location of the Patch file
   *
   */
  public static OiscsInstallComponent read(String sComponentJar)
    throws ClassNotFoundException, IOException
  {
    OiscsPatch oPatch;
    try
    {
      oPatch = (OiscsPatch)OiscsComponentFileManager.loadInstallUnit(sComponentJar, 2);
    }
    catch (oracle.sysman.ois.oisc.oiscu.OiscuTextException e)
    {
      // Only the message of the text exception is carried over into the IOException.
      throw new IOException(e.getMessage());
    }
    if ( !sComponentJar.endsWith(".prp") )
    {
    }
    // The ID is recomputed from the loaded base ID, version and platforms, so it matches the
    // loaded state.
    oPatch.computePatchID();
    return oPatch;
  }


  /**
   * Verify the component
   * @param  o Vector of archive option, full stage flag and incremental staging options, or any other object
   * @param  plats An int[] of platforms for filtering
   * @param  ml message listener to log errors
   * @param  aiOpts int[] of feedback codes
   * @param  oThreadStatus OiscmThreadStatus
   * @throws OiscmAbortException oiscmAbortException
   */
  public void verify(Object o, int[] plats, OiscgIMessageListener ml, int[] aiOpts, OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException
  {
    super.verify(o, plats, ml, aiOpts, oThreadStatus);
    boolean bVerifyFailed = false;
    // This may block for a pause or throw OiscmAbortException.
    oThreadStatus.canContinue(); // Abort or Pause
    OiscuHelper.filterIntArr(plats, this.getPlatforms());
    // If o is not a Vector, these defaults apply: archive option 1, full stage, and no incremental
    // options.
    Integer iArchiveOption = new Integer(1);
    boolean bFullStage = true;
    OiscsIncrStageOptHolder oAttribs = null ;
    if(o instanceof Vector)
    {
    	// The Vector must hold an Integer, a Boolean and an OiscsIncrStageOptHolder at positions
    	// 0, 1 and 2.
    	Vector v = (Vector)o;
    	iArchiveOption = (Integer)v.elementAt(0);
    	bFullStage = ((Boolean)v.elementAt(1)).booleanValue();
    	oAttribs = (OiscsIncrStageOptHolder)v.elementAt(2);
    }


    // Check Patch Version
    try
    {
      // The version is checked only on a full stage, when incremental option 100 is enabled, or
      // when object 0 is reported changed.
      if ( (bFullStage) || (oAttribs!=null && oAttribs.isEnabled(OiscsIncrStageOptHolder.COMP_PROPS)) ||
           (m_oComponentChangeManager.isObjectChanged(OiscsComponentChangeManager.COMP_PROPERTIES)) )
      {
        OiiiVersion baseVer = new OiiiVersion(getBaseVersion());
        OiiiVersion patchVer = new OiiiVersion(getVersion());

        // An empty version skips the later-than check, just as validatePatchVersion accepts a
        // blank version.
        if (getVersion().length() != 0)
        {
          if (!patchVer.laterThan(baseVer))
          {
            // Raise error
            String sMsg     = OisrbResourceLoader.getString("S_PATCH_WITH_NO_VERSION");
            OiscuErrorInformation err = new OiscuErrorInformation(this,
             OiscuErrorInformation.ERROR, sMsg);
            OiscuHelper.logError(err, ml, aiOpts);
            bVerifyFailed = true;
          }
        }

        if (!bVerifyFailed)
        {
          // The object is marked verified only when the version check passed. A text exception is
          // logged and the object is not marked.
          m_oComponentChangeManager.setVerified(OiscsComponentChangeManager.COMP_PROPERTIES);
        }
      }
    }
    catch(OiscuTextException e)
    {
      OiscuDebug.log(e);
    }

  }

  public String getDefaultFileName()
  {
    // The file name is the internal name, then "_", then the version, then the extension. For
    // example, internal name "a.b" with version "1.0.0.0.1" gives "a.b_1.0.0.0.1" plus the
    // extension.
    return (getInternalName() + "_" + getVersion().toString() +
            getFileNameExtension());
  }

  /**
   * Creates a Patch object for text installation units.
   * @param sLocation String representation of Patch location.
   * @param bAddDescription If true a filegroup with description will be added.
   * @param oTextManager OiscxTextManager object.
   * @return OiscsPatch created from text.
   */
  public static OiscsPatch getPatchFromText(String sLocation,
      boolean bAddDescription,
      OiscxTextManager oTextManager)
  {
    OiscsPatch oPatch = new OiscsPatch(sLocation,
                                           bAddDescription, true, oTextManager);

    // Set the default languages
    try
    {
      oPatch.setLanguages(( Vector ) oPatch.getDefaultValue(37), false);
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      OiscuDebug.print(e.getMessage());
    }

    oPatch.setIsDescriptionSpecified(false);

    // Apply the default description
    try
    {
      // Default values 37 and 32 supply the languages and the description for a text patch.
      oPatch.setDescription(( String ) oPatch.getDefaultValue(32), false);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.print(e.getMessage());
    }


    // change hw objects in all the identifiers to point to the patch
    Vector oIdentVector = oPatch.getIdentifierManager().getAllLWIdentifiers();
    int isize = oIdentVector.size();
    // Same retyping as the component constructor, except that constants are kept here.
    for (int i=0; i < isize; i++)
    {
      OiscsLWIdentifier olid = (OiscsLWIdentifier) oIdentVector.elementAt(i);
      // set back ref to our new component for hw rep (all back refs point to our new patch component)
      OiscsIdentifier oHid = (OiscsIdentifier) olid.getHWRef();
      oHid.setBackRef( oPatch );
      olid.setRHSOnly(true);
      if (olid.isVariable())
      {
        // change hier type from base variable to patch variable
        olid.setContainerType(21);
        // change hw type from base variable to patch variable
        oHid.setPatchBaseIdentifierType(21);
        // remove validator and calculation
        ((OiscsVariable) oHid).setCalcMethod( null, null );
        ((OiscsVariable) oHid).setValidationMethod( null, null );
      } // if
    } // for

    // point the base component properties back to the patch
    OiscsPatchCompProps oBaseProps = oPatch.getBaseProperties();
    // The base properties point back to the patch so that they resolve against it.
    oBaseProps.setBackRef( oPatch );

    return oPatch;
  }
  /**
   * Generates [GENERAL] section of the properties file
   * @param pw PrintWriter object
   */

  public void generateGeneralProperties(PrintWriter pw)
  {
    pw.println("[GENERAL]");

    // Write the OSPVersion
    String sOSPVersion = "OSPVersion="+OiscsOSPVersion.getOSPMinTextVersion();
    // The minimum text OSP version is written here, not the current OSP version held by the
    // object.
    pw.println(sOSPVersion);

    String sTypeString = "Type=patch";
    pw.println(sTypeString);
  }

  /**
   * Generates [PROPERTIES] section of the properties file
   * @param pw PrintWriter object
   */
  public void generateProperties(PrintWriter pw)
  {
    pw.println("[PROPERTIES]");

    // write name
    String sWriteAsText = "Name="+
        OiscuHelper.getTextString(this.getNameWithMnemonics());

    pw.println(sWriteAsText);

    // write version
    sWriteAsText = "Version=";
    String sVer = getVersion();
    // An empty or null version is written as a literal pair of quotes, so the line reads
    // Version="".
    if (sVer == null || sVer.length() == 0)
    {
      sVer = "\"\"";
    }

    sWriteAsText += sVer;
    pw.println(sWriteAsText);

    // write platform
    sWriteAsText = "Platforms=" + OiscuHelper.getPlatformsShortNamesinBraces(
        OiscuHelper.intArrtoVector( m_oPlatforms ), null);
    pw.println(sWriteAsText);

    /*Add Base Component */
    sWriteAsText = "BaseComponent={" + m_oCmpProps.getInternalName() + "," +
        getBaseVersion() + "," +
        OiscuHelper.getPlatformsShortNamesinBraces(
        OiscuHelper.intArrtoVector( m_oCmpProps.getPlatforms() ) , null) + "}";
    pw.println(sWriteAsText);


    // write language
    if (isLanguageSpecified())
    {
      if (m_oLanguages.size() == 0)
      {
      }
      sWriteAsText = "Languages=" + OiscuHelper.getLanguagesShortNamesinBraces(
          m_oLanguages, null);
      pw.println(sWriteAsText);
    }

    // write description
    if (isDescriptionSpecified())
    {
      String sDescText = OiscuHelper.getTextString(getDescription());

      // Both branches quote multi-line text. Only platforms whose line separator is not "\n"
      // convert separators first.
      if (!System.getProperty("line.separator").equals("\n"))
      {
        sDescText = OiscuHelper.replaceLineSeparator(sDescText);
        sWriteAsText = "Description=" +
                       OiscuHelper.padWithQuotesIfNewLineFound(sDescText);
      }
      else
      {
        sWriteAsText = "Description=" +
                       OiscuHelper.padWithQuotesIfNewLineFound(sDescText);
      }

      pw.println(sWriteAsText);
    }

    // Write the filemap location
    generateFilemapLocation(pw);
  }
}
