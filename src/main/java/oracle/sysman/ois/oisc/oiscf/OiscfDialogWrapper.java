package oracle.sysman.ois.oisc.oiscf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.lwAWT.LWContainer;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilDialogTable;
import oracle.sysman.oii.oiil.OiilDlgPropertyInfo;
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
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * The Ajanta dialog wrapper class
 *
 */
public class OiscfDialogWrapper extends OiscuTextBlock
                                implements OiscsISerializable,
                                           OiscfIBlock, OiscfIVisible, Cloneable,
                                           OiscsIObserver, OiscsIVerifiable, OiscdICompareDiffable, OiscfILibrary
{
  private int      m_iVersion     = 180;
  private String   m_sDialogName;
  // the dialog name may be expressed as an expression that resolves to blank
  private boolean  m_bIsDialogNameUnspecified = false;

  private String   m_sBeanName ; // internal name referenced in library
  private String   m_sJarName ; // Jar containing class referenced in library
  private OiiiLibraryID m_oLibID; // jar containing class (LibraryType = DIALOG)
  protected String m_sLibAlias = null; // alias of the dialog library
  private String   m_sClassName = new String("");

  private int      m_nID;
  /**
   * Not serialized, so after reading it stays null until setComponent, registerObserver or
   * copyFrom sets it.
   */
  private transient OiscsInstallComponent m_oComp;
  private OiscuHelpEntity m_oDlgHelp;

  /**
   * This dialog observes property 600, one of the codes vetoed in propertyChanging.
   */
  public static final int[] s_aiObserve = { 600 };

  static final long serialVersionUID = -228393786051074482L;

  private OiscuUniqueVector m_oPropertyValuePair ;
  private boolean  m_bRegistered   = false;

  //These are  non-management, transient items.
  private transient OiscsLWContainer m_oLWContainer;
  public static final String WCE_DIALOG_STRING = "_WCE_Dialog";

  protected int m_iPhase = 0;

  /**
  * constructor to create an OiscfdialogWrapper.
  */
  public OiscfDialogWrapper(String dialog)
  {
      m_oLibID = null;
      m_sBeanName = "";
      m_sJarName  = "";

      m_sDialogName = dialog;

      m_oPropertyValuePair = new OiscuUniqueVector(
         "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
      // get unique running number
      m_nID = OiscsInstallComponent.getRunningCount();
      m_bRegistered = false;

      m_oDlgHelp = new OiscuHelpEntity(WCE_DIALOG_STRING + m_nID);

      // Starts with an empty alias, and the processed data is marked as needing validation.
      setAlias("");
      invalidate();
  } /*----- EOM: DialogWrapper() -----*/

  /**
  * constructor to create an OiscfdialogWrapper.
  */
  public OiscfDialogWrapper(OiiiLibraryID lid,
                            String bean,
                            String sJarName,
                            String dialog)
  {
        m_oLibID = lid;
        m_sBeanName = bean;
        m_sJarName  = sJarName;

        m_sDialogName = dialog;

        m_oPropertyValuePair = new OiscuUniqueVector(
                                        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
        // Get unique running number
        m_nID = OiscsInstallComponent.getRunningCount();
        m_bRegistered = false;

        m_oDlgHelp = new OiscuHelpEntity(WCE_DIALOG_STRING + m_nID);

        // use LibID name as alias
        setAlias(lid.getName());
  } /*----- EOM: DialogWrapper(String,String,String,String) -----*/

 /**
  * constructor to create an OiscfdialogWrapper. This constructor should be used
  * where the alias corresponding to the oiiiLibraryID is known.
  */
  public OiscfDialogWrapper(OiiiLibraryID  lid,
                            String         bean,
                            String         sJarName,
                            String         dialog,
                            OiscsInstallComponent  oComp)
  {
    m_oLibID = lid;
    m_sBeanName = bean;
    m_sJarName  = sJarName;

    m_sDialogName = dialog;

    m_oPropertyValuePair = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
    // Get unique running number
    m_nID = OiscsInstallComponent.getRunningCount();
    m_bRegistered = false;

    m_oDlgHelp = new OiscuHelpEntity(WCE_DIALOG_STRING + m_nID);
    //set the alias based on the lib id.

    String szAlias = new String("");
    // The alias comes from the component catalog. If it is missing there, the library name is
    // used, made unique through getDefaultName when a library of that name already exists.
    if(oComp != null)
    {
      try
      {
        szAlias = oComp.getComponentCatalog().getAlias(2, lid);
        setAlias(szAlias);
      }
      catch(OiscuNoSuchObjectException nsoe )
      {
        // no alias in the component catalog: use the library name,
        // made unique if a library of that name already exists
        szAlias = lid.getName();
        if(oComp.getComponentCatalog().isLibExisting(szAlias))
        {
          szAlias = oComp.getComponentCatalog().getDefaultName(szAlias);
          OiscfComponentCatalogItem occItem = new  OiscfComponentCatalogItem(
              2, szAlias, lid);
        }
        setAlias(szAlias);
      }
    }
    else
    {
      szAlias = lid.getName();
    }
  } /*----- EOM: DialogWrapper(oiiiLib,String,String,String) -----*/

  public int getPhase()
  {
    return m_iPhase;
  } /*----- EOM: getPhase() -----*/

  public void setPhase(int iPhase)
  {
    m_iPhase = iPhase;
    // Pushes the phase to the LW container as well, creating the container if it does not exist
    // yet.
    getLWContainer().setPhase(m_iPhase);
  } /*----- EOM: setPhase(int) -----*/

  /**
   * Returns the property's default value.
   *
   * @param memberID the member property ID
   *
   * @return Object The default value for a given property
   *
  */
  public Object getDefaultValue(int memberID)
  {
    String retVal;

    // Only member 66 has a default, taken from the flow manager's default "FLOW_OBJECT" name.
    // Without a component or flow manager, every member yields null.
    if (m_oComp == null)
      return null;

    OiscsFlowManager flowMgr = m_oComp.getFlowManager();

    if (flowMgr == null)
      return null;

    switch(memberID)
    {
    case 66:
        retVal = flowMgr.getDefaultName("FLOW_OBJECT");
        return retVal;

    default:
        return null;
    }
  } /*----- EOM: getDefaultValue(int) -----*/

  /**
   * Set the values of all the properties to their defaults.
   *
   * @return void
   *
  */
  public void setDefaultValues()
  {
    // The generated default name is marked as not specified by the user.
    setBlockName((String)getDefaultValue(66),false);
  } // --- EOM: setDefaultValues() ---

  /**
   * Sets the dialog name indicating whether it was specified.
   *
   * @return void
   *
   */
   public void setBlockName(String sName, boolean bSpecified)
   {
     setBlockName(sName);
     setIsDlgNameSpecified(bSpecified);
   }  // --- EOM: setBlockName(String sName, boolean bSpecified) ---

   /**
   * Sets the dialog name indicating whether it was specified.
   *
   * @return void
   *
   */
   public void setDialogName(String sName, boolean bSpecified)
   {
    setDialogName(sName);
    setIsDlgNameSpecified(bSpecified);
   } // --- EOM: setDialogName(String sName, boolean bSpecified) ---

   /**
   * Determines if the dialog name was specified.
   *
   * @return the indicator for specification of dialog name
   *
   */
   public boolean isDlgNameSpecified()
   {
     // The flag is stored inverted, so a new wrapper counts as having a specified name.
     return !m_bIsDialogNameUnspecified;
   } // --- EOM: isDlgNameSpecified() ---

   /**
   * Sets the indicator for specification of dialog name.
   *
   * @return void
   *
   */
   public void setIsDlgNameSpecified(boolean bSpecified)
   {
     m_bIsDialogNameUnspecified = !bSpecified;
   } // --- EOM: setIsDlgNameSpecified(boolean bSpecified) ---

  /**
  * get the internal version
  */
  public int getVersion()
  {
    return m_iVersion;
  } // --- EOM: getVersion() ---

  /**
   * Creates a dummy Dialog Wrapper for a block, that is, a copy in which
   * every argument holds a blank value.
   *
   * @return the dummy Dialog Wrapper object.
   *
   */
  public OiscfDialogWrapper createDummyWrapper()
  {
    // The clone gets cloned arguments, so blanking them (type -1 with a placeholder value) leaves
    // this wrapper untouched.
    OiscfDialogWrapper odw = (OiscfDialogWrapper)this.clone();
    OiscfPropertyValue opv;
    OiscfObject        obj = new OiscfObject();

    try
    {
      Enumeration args = odw.elements();

      while(args.hasMoreElements())
      {
        opv = (OiscfPropertyValue)args.nextElement();
        opv.setValue(obj);
        opv.setType(-1);
      }
    }
    catch(OiscuTextException excpn)
    {
      // internal error
      OiscuDebug.log(excpn);
    }

    return odw;

  } // --- EOM: createDummyWrapper() ---

  /**
   * Get the alias
   *
   */
  public String getAlias()
  {
    // A null or whitespace-only alias is filled lazily from the library name, or set to "" when
    // there is no library ID.
    if(m_sLibAlias == null || m_sLibAlias.trim().length() == 0)
    {
      if(m_oLibID != null)
      {
        String szAlias = m_oLibID.getName();
        setAlias(szAlias);
      }
      else
      {
        setAlias("");
      }
    }

    return m_sLibAlias;
  } // --- EOM: getAlias() ---

  /**
   * Set the alias
   *
   */
  public void setAlias(String sAlias)
  {
    // sAlias must not be null. An unchanged alias does nothing.
    if (!sAlias.equals(m_sLibAlias))
    {
      String sOldAlias = (m_sLibAlias != null) ? m_sLibAlias : sAlias;
      m_sLibAlias = sAlias;
      changingAliasName(sOldAlias, sAlias) ;
    }
  } // --- EOM: setAlias() ---

  /*
   * Returns a vector of all the queries used by the dialog.
   *
   * @return Vector of all the queries in the dialog
   */
  public Vector getQueriesUsed()
  {
     int size = m_oPropertyValuePair.size();
     Vector vQueries = new Vector(5,5);

     for(int i = 0; i < size; i++)
     {
       OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
       if(opv.getValue() instanceof OiscuExpression)
       {
         OiscuExpression value = (OiscuExpression)opv.getValue();
         value.getQueriesUsed(vQueries);
       }
       // INOUT arguments also contribute the queries of their default values.
       if(opv.getInOut())
       {
         Object defVal = opv.getDefaultValue();
         if(defVal instanceof OiscuExpression)
         {
           OiscuExpression exp = (OiscuExpression) defVal;
           exp.getQueriesUsed(vQueries);
         }
       }
     }

     return vQueries;
  } // --- EOM: getQueriesUsed() ---

  @Override
  public void compile()
  {
    // Parses this block's own text. A successful parse marks the processed data valid and copies
    // the result into this wrapper. Parse errors are only printed, and the wrapper is left as it
    // was.
    OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(tokenize());

    OiscpALParser parser = new OiscpALParser(m_oComp, null, false,
                                             0,  supplier, null);

    OiscfDialogWrapper odw = null;
    try
    {
      odw = (OiscfDialogWrapper)parser.compileDialog();
      if(odw != null)
      {
        setProcessedDataValid(true);
        // Gives the parsed wrapper this wrapper's help. setHelp keeps the parsed wrapper's help
        // ID, and copyFrom then clones that help back.
        odw.setHelp(m_oDlgHelp);
        copyFrom(m_oComp, odw, false);
      }
    }
    catch(ParseException e)
    {
      // Just print a stack trace
      e.printStackTrace();
    }
  } // --- EOM: compile() ---

  /**
   * Create an OiscfDialogWrapper from an OiiiDialogInfo. You should know what
   * you are doing when calling this method. The argument, name, should be a
   * newly generated name, so as to avoid duplicate dialog names.
   *
   * @param lid    the main OiiiLibraryID
   * @param odi    the Oiil dialog info
   * @param name   the new name generated for this wrapper
   * @param oComp  the current component
   */
  public static OiscfDialogWrapper createDialogWrapper(OiiiLibraryID lid, OiilDialogInfo odi, String name, OiscsInstallComponent oComp)
  {
    OiscfDialogWrapper odw = null;
    OiscfCatalog oCatalog = OiscfCatalog.getCatalog();

    String sInternalName = odi.getInternalName();

    try
    {
      odw = new OiscfDialogWrapper(lid, sInternalName, oCatalog.getJarName(lid), name, oComp);
      odw.setProcessedDataValid(true);
      // Replaces the ID taken by the constructor with a fresh running count, so two counts are
      // consumed per wrapper built here.
      odw.setID(OiscsInstallComponent.getRunningCount());

      Enumeration propInfoList = odi.getPropertyInfoList();
      while(propInfoList.hasMoreElements())
      {
        OiilDlgPropertyInfo propInfo = (OiilDlgPropertyInfo)propInfoList.nextElement();
        OiscfPropertyValue opv = new  OiscfPropertyValue(propInfo.getName());

        opv.setValue(new OiscfObject());
        opv.setValueType(OiscsVariable.toAjantaVarType(propInfo.getType()));

        // INOUT arguments are mandatory and IN arguments optional, the same rule that convert170
        // applies.
        boolean bInOut = propInfo.inOut();
        opv.setInOut(new Boolean(bInOut));
        if( bInOut )
          opv.setOptional(false);
        else
          opv.setOptional(true);

        try
        {
          // The argument starts blank (-1), as its placeholder value is; it becomes a literal (0)
          // below only when the bean gives an initial value and the argument is not INOUT.
          opv.setType(-1);
        }
        catch(OiscuTextException excpn)
        {
          // internal error
          OiscuDebug.log(excpn);
        }

        opv.setInternalName(propInfo.getInternalName());

        opv.setDescription(propInfo.getDescription());

        // Take the initial value from the dialog bean itself, only when the
        // "osp.gui" system property is set to something other than "true".
        if(System.getProperty("osp.gui") != null && !System.getProperty("osp.gui").equalsIgnoreCase("true") )
        {
            LWContainer oBeanPanel = (LWContainer)oCatalog.getDialogInstance(lid, sInternalName);
            Object initialVal = getBeanPropertyValue(oBeanPanel,propInfo.getInternalName());

            // For inout dialog argument, default value will be blank which means no default value
            // So check for inout dialog argument and no default value, set type to Blank
            if((initialVal != null) && !(opv.getInOut()))
            {
              opv.setValue(initialVal);
            }
            else
            {
              try
              {
                opv.setType(-1);
              }
              catch(OiscuTextException excpn)
              {
                // internal error
                OiscuDebug.log(excpn);
              }
            }
        }

        // Added without validation. Exceptions are logged, so the returned wrapper may hold only
        // part of the arguments, or be null if construction failed.
        odw.setPropertyWithoutValidate(opv);
      }
    }
    catch(OiscuNoSuchObjectException excpn)
    {
        OiscuDebug.log(excpn);
    }
    catch(OiscuTextException excpn)
    {
        OiscuDebug.log(excpn);
    }
    catch(OiscuCannotAddException excpn)
    {
        OiscuDebug.log(excpn);
    }
    return odw;
  }

  private static Object getBeanPropertyValue(LWContainer oBeanPanel, String sPropName)
  {
    try
    {
      // Reads the bean property through a no-argument getter named "get" plus the property name,
      // e.g. "Port" calls getPort(). Any failure, including a missing getter, yields null.
      Method getter = oBeanPanel.getClass().getMethod("get" + sPropName);
      return getter.invoke(oBeanPanel);
    }
    catch(Exception excpn)
    {
      OiscuDebug.print ("Error in setting bean method .. ");
      OiscuDebug.print ("method name not found for property: "+sPropName+" is: "+"get"+sPropName);
    }
    return null;
  }

  public static OiilDialogInfo findDialog(String alias, String dialogName) throws OiscuNoSuchObjectException
  {
    OiscfCatalog catalog = OiscfCatalog.getCatalog();
    Enumeration dialogLibs = catalog.getDialogLibs();

    while(dialogLibs.hasMoreElements())
    {
      // The requested library ID is looked up again for each table. An unknown alias is reported
      // only when at least one dialog library exists; with none, the result is
      // S_ILLEGAL_DIALOG_NAME.
      OiilDialogTable table      = (OiilDialogTable)dialogLibs.nextElement();
      OiiiLibraryID    lid        = table.getLibraryID();
      OiiiLibraryID    reqlid     = catalog.getLibID(alias);

      if (reqlid == null)
        throw new OiscuNoSuchObjectException("S_ILLEGAL_ALIAS_RAW",alias,null);

      // A table without a library ID ends the whole search with an exception, even if a later
      // table would match.
      if (lid == null)
        throw new OiscuNoSuchObjectException("S_LIBRARY_NOT_IN_CATALOG",null,reqlid);

      if(lid.equals(reqlid))
      {
        Enumeration dialog = table.getDialogInfoList();

        while(dialog.hasMoreElements())
        {
          OiilDialogInfo dInfo = (OiilDialogInfo)dialog.nextElement();

          // Dialog names are matched case-insensitively against the internal name.
          if(dialogName.equalsIgnoreCase(dInfo.getInternalName()))
            return dInfo;
        }
      }
    }

    throw new OiscuNoSuchObjectException("S_ILLEGAL_DIALOG_NAME",null,null);
  }

  /**
   * Finds the dialog, resolving the alias through the component catalog
   * first, to support NG queries.
   */
  public static OiilDialogInfo findDialog(String alias, String dialogName, OiscsInstallComponent oComp)
    throws OiscuNoSuchObjectException
  {
    OiscfCatalog catalog = OiscfCatalog.getCatalog();
    OiiiLibraryID    reqlid     = null;

    if(oComp != null)
    {
      OiscfComponentCatalog oCompCatalog = oComp.getComponentCatalog();

      // The component catalog alias takes priority. The global catalog is used only when the
      // component catalog has no such alias, or there is no component.
      try
      {
        reqlid = oCompCatalog.getLibraryID(2, alias);
      }
      catch(OiscuNoSuchObjectException excpn)
      {
        reqlid     = catalog.getLibID(alias);
      }
    }
    else
    {
      reqlid     = catalog.getLibID(alias);
    }

    if (reqlid == null)
      throw new OiscuNoSuchObjectException("S_ILLEGAL_ALIAS_RAW",alias,null);

    Enumeration dialogLibs = catalog.getDialogLibs();

    while(dialogLibs.hasMoreElements())
    {
      OiilDialogTable table      = (OiilDialogTable)dialogLibs.nextElement();
      OiiiLibraryID    lid        = table.getLibraryID();

      if (lid == null)
        throw new OiscuNoSuchObjectException("S_LIBRARY_NOT_IN_CATALOG",null,reqlid);

      if(lid.equals(reqlid))
      {
        Enumeration dialog = table.getDialogInfoList();

        while(dialog.hasMoreElements())
        {
          OiilDialogInfo dInfo = (OiilDialogInfo)dialog.nextElement();

          if(dialogName.equalsIgnoreCase(dInfo.getInternalName()))
            return dInfo;
        }
      }
    }

    throw new OiscuNoSuchObjectException("S_ILLEGAL_DIALOG_NAME",null,null);
  }

  /*
   * Returns a vector of all the queries used by the dialog.
   *
   * @param comp	install component
   *
   * @return Vector of all the queries in the dialog
   *
   *
   */
  public Vector getQueriesUsed(OiscsInstallComponent comp)
  {
     int size = m_oPropertyValuePair.size();
     Vector vQueries = new Vector(5,5);

     for(int i = 0; i < size; i++)
     {
       OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
       if(opv.getValue() instanceof OiscuExpression)
       {
         OiscuExpression value = (OiscuExpression)opv.getValue();
         value.getQueriesUsed(vQueries, comp);
       }
       if(opv.getInOut())
       {
         Object defVal = opv.getDefaultValue();
         if(defVal instanceof OiscuExpression)
         {
           OiscuExpression exp = (OiscuExpression) defVal;
           exp.getQueriesUsed(vQueries, comp);
         }
       }
     }

     return vQueries;
  } // --- EOM: getQueriesUsed(OiscsInstallComponent) ---

  /**
  * Set the install component to which this component belongs
  * </p>
  * @param oComp Parent install component
  *
  */
  public void setComponent(OiscsInstallComponent oComp)
  {
    m_oComp = oComp;
  } // --- EOM: setComponent(OiscsInstallComponent) ---

  /**
   * Sets the help file name for this WCE.
   *
   * @param platform - platform ID
   *
   * @param sHelpFile - help file name
   *
   * @throws OiscuTextException - This method throws an OiscuTextException if
   * 		      	          the help file parameter is blank or a null
   *
   */
  public void setHelpFileFor(int platform, String sHelpFile) throws OiscuTextException
  {
    m_oDlgHelp.setHelpFor(platform, sHelpFile);
  } // --- EOM: setHelpFileFor(int, String) ---

  /**
   * Returns the help file name for a given platform.
   *
   * @param platform - platform ID
   *
   * @return the name of the help file
   */
  public String getHelpFileNameFor(int platform)
  {
    return m_oDlgHelp.getHelpFileNameFor(platform);
  } // --- EOM: getHelpFileNameFor(int) ---

  /**
  * Sets the help entity, keeping the current help ID
  *
  * @param help Help entity
  */
  public void setHelp(OiscuHelpEntity help)
  {
    // The ID of the current help entity is kept. The given entity is cloned, so later changes to
    // the caller's copy do not reach this dialog.
    String id = m_oDlgHelp.getID();
    m_oDlgHelp = (OiscuHelpEntity)help.clone() ;
    m_oDlgHelp.setID(id);
  } // --- EOM: setHelp(OiscuHelpEntity) ---

  /**
  * Sets the default help for this dialog
  */
  public void createDialogHelp()
  {
    String id = WCE_DIALOG_STRING + m_nID;
    m_oDlgHelp = new OiscuHelpEntity(id);
  } // --- EOM: createDialogHelp() ---

  /**
  * Returns the help entity for this dialog
  *
  */
  public OiscuHelpEntity getHelp()
  {
    return m_oDlgHelp;
  } // --- EOM: getHelp() ---

  /**
   * Return the size of the argument list.
   *
   */
  public int getArgumentsSize()
  {
    return m_oPropertyValuePair.size();
  } // --- EOM: getArgumentsSize() ---

  public OiscuUniqueVector  getArguments(boolean bReturnImplicit, boolean bInArgs, boolean bInOutArgs)
  {
    OiscuUniqueVector vSupportedPlatforms =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

    if(m_oPropertyValuePair == null || m_oPropertyValuePair.size() == 0)
      return vSupportedPlatforms;
    int iNumArgs = m_oPropertyValuePair.size();
    for(int i=0; i<iNumArgs; i++)
    {
       OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

       // bInArgs selects arguments that are not INOUT and bInOutArgs selects INOUT ones. Implicit
       // arguments are skipped unless bReturnImplicit is set.
       if((bInArgs && !opv.getInOut()) || (bInOutArgs && opv.getInOut()))
       {
         if(!opv.isImplicit() || bReturnImplicit)
         {
           try
           {
             vSupportedPlatforms.addElement(opv);
           }
           catch(OiscuCannotAddException  exception)
           {
             OiscuDebug.log(exception);
           }
         }
       }
    }

    return vSupportedPlatforms;
  } // --- EOM: getArguments(boolean, boolean, boolean) ---

  /**
   * Returns a vector of Arguments for this dialog which are both 'IN'
   * and 'INOUT' parameters.
   *
   */
  public OiscuUniqueVector getArguments(boolean bReturnImplicit)
  {
    return getArguments(bReturnImplicit, true, true);
  } // --- EOM: getArguments(boolean) ---

  /**
   * Returns a vector of Arguments for this dialog which are both 'IN'
   * and 'INOUT' parameters and no implicit ones.
   *
   */
  public OiscuUniqueVector getArguments() {
    return getArguments(false, true, true);
  } // --- EOM: getArguments() ---

  /**
   * Returns a vector of 'IN' parameters passed to the dialog.
   *
   */
  public OiscuUniqueVector getInputArguments() {
    return getArguments(false, true, false);
  } // --- EOM: getInputArguments() ---

  /**
   * Returns a vector of 'OUT' parameters passed to the dialog.
   *
   */
  public OiscuUniqueVector getOutputArguments() {
    // The OUT arguments are the INOUT ones, since this wrapper has no pure OUT kind.
    return getArguments(false, false, true);
  } // --- EOM: getOutputArguments() ---

  /**
   * Returns the type of library associated with this component.
   * </p>
   * @return 2, the dialog library type
   */
  public int getLibraryType()
  {
    return 2;
  } // --- EOM: getLibraryType() ---

  /**
   * Returns the Library ID referred to by the dialog wrapper
   * </p>
   * @return the library ID.
   * @see #validate()
   */
  public OiiiLibraryID getLibraryID()
  {
    validate();
    return m_oLibID;
  } // --- EOM: getLibraryID() ---

  /**
   * Returns the platforms supported by the dialog library.
   * </p>
   * @return the supported platforms for this component, or null if they
   *         cannot be converted
   */
  public int[] getSupportedPlatforms()
  {
    try
    {
      // Returns null when the platform vector cannot be converted.
      return oracle.sysman.ois.oisc.oiscu.OiscuHelper.vectorToIntArr(m_oLibID.getPlatforms());
    }
    catch(OiscuTextException  excpn)
    {
      return null;
    }
  } // --- EOM: getSupportedPlatforms() ---

  /**
  * Sets the new library ID. If the ID is a dialog library it becomes this
  * wrapper's library; if it is a query library, the compatible queries used
  * by this dialog are moved to it.
  * </p>
  * @param id the new library ID
  * @param oComponent the component to notify of the change
  */
  public void setLibraryID(OiiiLibraryID id,OiscsInstallComponent oComponent) throws OiscuCantChngPropExcpn
  {
    // An unchanged ID returns before the change is registered. Every other path, including an
    // unknown library, registers the change when a component is given.
    if (m_oLibID != null && m_oLibID.equals(id))
      return;
     OiscfCatalog ctlg = OiscfCatalog.getCatalog();

    OiscfCatalogItem oItem =null;
    try
    {
        oItem = ctlg.getItem(id,2);
    }
    catch(OiscuNoSuchObjectException excp)
    {
    }

    if( oItem != null)
    {//Its a valid dialog
        m_oLibID = id;
    }
    else
    {//May be an query; change the dependent queries
         try
         {
           oItem = ctlg.getItem(id,1);
           if( oItem != null )
           {
               Vector vQueries = getQueriesUsed();
               int  nQueries = vQueries.size();
               for (int j =0; j < nQueries;j++)
               {//change all queries that are compatible with the id passed
                   OiscfQueryWrapper oqw = (OiscfQueryWrapper)vQueries.elementAt(j);
                   if(id.isCompatible(oqw.getLibraryID()))
                   {
                       try
                       {
                           oqw.setLibraryID(id,m_oComp);
                       }
                       catch(OiscuCannotAddException eaddExcp)
                       {
                       }
                       catch(OiscuTextException excp1)
                       {
                       }
                   }
               }
           }
         }
         catch(OiscuNoSuchObjectException excp)
         {
         }

    }

     if( oComponent !=null )
    {
      OiscsComponentChangeManager oCompChngMgr =
                                    oComponent.getComponentChangeManager();
      if( oCompChngMgr != null )
      {
        try
        {
          oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch(OiscuTextException excpn)
        {
            OiscuDebug.log(excpn);
        }
      }
    }

  }  // --- EOM: setLibraryID(OiiiLibraryID, OiscsInstallComponent) ---

  public void updateText()
  {
    setTextData(getString());
  }

  public int  getID()
  {
    return m_nID;
  } // --- EOM: getID() ---

  public void  setID(int id)
  {
    m_nID = id;
    // Keeps the help ID in line with the wrapper ID, e.g. ID 7 gives "_WCE_Dialog7".
    m_oDlgHelp.setID(WCE_DIALOG_STRING + m_nID);
  } // --- EOM: setID(int) ---

  public String getBeanName() {
    validate();
    return m_sBeanName;
  } // --- EOM: getBeanName() ---

  public String getJarName() {
    validate();
    return m_sJarName;
  } // --- EOM: getJarName() ---

  public final synchronized Enumeration elements()
  {
    validate();
    return m_oPropertyValuePair.toVector().elements();
  } // --- EOM: elements() ---

    /**
   * Get the Name of this Dialog.
   *
   * @retval string indicating the name.
   */
  public String getDialogName() {
    return m_sDialogName;
  } // --- EOM: getDialogName() ---

  /**
   * Sets the name of the Dialog. This does not go through the registration
   * mechanism done by the setBlockName function.
   *
   */
  public void setDialogName(String name)
  {
      // the dialog name may be an expression that resolves to blank
      if(m_sDialogName == null && name != null && name.equals( "" ))
          setIsDlgNameSpecified(true);
      if ((m_sDialogName != null) && !(m_sDialogName.equals(name)))
          setIsDlgNameSpecified(true);

      m_sDialogName = name;
  } // --- EOM: setDialogName(String) ---

  public int getBlockType()
  {
    return 2;
  }
  /**
   * Get the name of the dialog
   *
   */
  public String getBlockName()
  {
    return m_sDialogName;
  } // --- EOM: getBlockName() ---

  /**
   * Sets the class name for the dialog
   *
   * @retval None
   */
  public void setClassName(String s)
  {
    m_sClassName = s;

  }

  /**
   * Returns the class name for the dialog
   *
   * @retval The class name of the dialog
   */
  public String getClassName() {
    return m_sClassName;
  } // --- EOM: getClassName() ---

  /**
   * Sets the name of the Block. The wrapper is unregistered from its
   * component, the dialog name is changed, the OiscsLWContainer is renamed
   * and the wrapper is registered again.
   *
   * @param sBlockName the new name to set as
   */
  public void setBlockName(String sBlockName)
  {
     //a new name is being set.
    if(sBlockName != null && m_sDialogName != null && m_sDialogName.equals(sBlockName) )
    {
        return ;
    }

    // Deregister under the old name and re-register after the container is renamed, so the
    // component and catalog registrations follow the new name.
    if(m_oComp != null)
    {
      registerObserver(m_oComp,false);
    }
    setDialogName(sBlockName);
    m_oLWContainer = getLWContainer();
    m_oLWContainer.setName(m_sDialogName);
    if(m_oComp != null)
    {
      registerObserver(m_oComp,true);
    }
  } // --- setBlockName(String) ---

  public String toString() {
    return getDisplayName();
  } // --- EOM: toString() ---

  private void addProperty(String propertyName, Object value, int type) throws OiscuCannotAddException
  {
    m_oPropertyValuePair.addElement(new OiscfPropertyValue(propertyName, value, type));
  } // --- EOM: addProperty(String, Object, int) ---

  /**
   * Keeps IN arguments ahead of INOUT arguments. An INOUT argument, or any argument added to an
   * empty list, is appended. An IN argument is inserted before the first INOUT one, e.g. adding IN
   * c to [a(IN), b(INOUT)] gives [a, c, b].
   */
  private void addProperty(OiscfPropertyValue opv) throws OiscuCannotAddException {

      int nArgs = m_oPropertyValuePair.size();
      if( opv.getInOut() || nArgs==0)
      {
          m_oPropertyValuePair.addElement(opv);
      }
      else
      {
          //get no of paramters and insert before first inout para
          int i=0;
          for (;i<nArgs;i++)
          {
              OiscfPropertyValue prop = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
             if( prop.getInOut() )
              break;
          }
          // If no INOUT argument exists, i equals nArgs, so the insert appends.
          m_oPropertyValuePair.insertElementAt(opv, i);
      }
  } // --- EOM: addProperty(OiscfPropertyValue) ---

  /**
   * Matches on internal name after stripping quotes from the requested name. The comparison is
   * case-sensitive, and null is returned when nothing matches.
   */
  private OiscfPropertyValue findProperty(String propertyName)
  {
    OiscfPropertyValue tempPair = null;

    for(int i=0; i<m_oPropertyValuePair.size(); i++)
    {
      tempPair = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
      if(tempPair.getInternalName().equals(OiscuHelper.stripQuotes(propertyName)))
        break;
      else
        tempPair = null;
    }

    return tempPair;
  } // --- EOM: findProperty(String) ---

  public void setProperty(OiscfPropertyValue opv) throws OiscuTextException, OiscuCannotAddException
  {
    validate();
    setPropertyWithoutValidate(opv);
  } // --- EOM: setProperty(OiscfPropertyValue) ---

  public void setPropertyWithoutValidate(OiscfPropertyValue opv) throws OiscuTextException, OiscuCannotAddException
  {
    OiscfPropertyValue tempPair = findProperty(opv.getInternalName());

    if (tempPair == null)
      addProperty(opv);
    else
    {

      if (tempPair.getValue() instanceof OiscsVariable)
      {
        OiscsVariable v = (OiscsVariable)tempPair.getValue();
      }

      // An existing argument is updated in place, so its position in the list, and so the
      // IN-before-INOUT order, is kept.
      tempPair.copyFrom(opv);
    }

    if (opv.getValue() instanceof OiscsVariable)
    {
      OiscsVariable v = (OiscsVariable) opv.getValue();

      //Ensure type of variable and expression are consistent

      try
      {
        // Keeps the variable's type in line with the argument's value type. A failure here is only
        // printed, not thrown.
        v.setType(opv.getValueType());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }

  } // --- EOM: setPropertyWithoutValidate(OiscfPropertyValue) ---

  public int getSize()
  {
    validate();
    if (m_oPropertyValuePair == null)
      return 0;

    return m_oPropertyValuePair.size();
  } // --- EOM: getSize() ---

  public void removeAllArgs()
  {
      validate();
      m_oPropertyValuePair.removeAllElements();
  } // --- EOM: removeAllArgs() ---

  public OiscfPropertyValue   getProperty(int i)
  {
    validate();

    // An index outside 0 to size-1 returns null instead of throwing.
    if ( i < 0 || i >= m_oPropertyValuePair.size())
      return null;

    return (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

  } // --- EOM: getProperty(int) ---

  public OiscfPropertyValue   getProperty(String propertyName)
  {
    validate() ;

    OiscfPropertyValue tempPair = null;

    OiscfPropertyValue opv = findProperty(propertyName);

    return opv;

  } // --- EOM: getProperty(String) ---

  /**
   * Returns the name of the wrapper.
   */
  public String  getDisplayName()
  {
    return m_sDialogName;
  } // --- EOM: getDisplayName() ---

  /*
   * Finds all the constant variables used in the dialog and returns them
   *
   * @param vConstants list of the constants returned by this function
   */
  public void getConstantsUsed(Vector vConstants)
  {
    if(vConstants == null)
      return;

    validate();
    if (m_oPropertyValuePair == null)
      return;

    int nProperties = m_oPropertyValuePair.size();

    for (int i=0;i<nProperties;i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

      Object value = opv.getValue();

      if(value instanceof OiscuExpression)
      {
        ((OiscuExpression)value).getConstantsUsed(vConstants);
      }

    }
  } // --- EOM: getConstantsUsed(Vector) ---

  /**
  * Verifies this object
  *
  */
  public void verify(Object o, int[] plats, OiscgIMessageListener ml, int[] aiFdbk,
                     OiscmThreadStatus oThreadStatus)
         throws OiscmAbortException
  {
     // The abort check runs first and again before the help check, so a cancelled verification
     // stops between stages.
     oThreadStatus.canContinue();
     Object[] info = new Object[] { getDisplayName() };
     String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_DIALOG"), info);
     OiscuErrorInformation oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.INFORMATION, sInfo );
     OiscuHelper.logError( oInfo, ml, aiFdbk );

     // If the item in the catalog is deprecated, issue a warning.
     try
     {
       OiilDialogInfo dInfo = findDialog(m_sLibAlias, m_sDialogName);
       if(dInfo != null)
       {
         if(dInfo.isDeprecated())
         {
           String sDep = dInfo.getDeprecatedDescription();
           OiscuErrorInformation oDep = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sDep);
           OiscuHelper.logError( oDep, ml, aiFdbk );
         }
       }
     }
     catch(OiscuNoSuchObjectException sone)
     {
       // dialog not found; nothing to report here
     }

     // validation of name
     if( OiscuHelper.validateBlockName(getBlockName()) == false )
     {
       String sErrorMsg = OisrbResourceLoader.getString("S_INVALID_BLOCKNAME");
       OiscuErrorInformation oErr = new OiscuErrorInformation( this,
                           OiscuErrorInformation.ERROR, sErrorMsg );
       OiscuHelper.logError( oErr, ml, aiFdbk );
     }

     OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(tokenize());

     OiscpALParser parser = new OiscpALParser(m_oComp, null, false, 0, supplier, ml);

     // catch parse time errors
     try
     {
         parser.compileDialog();
     }
     catch(ParseException excpn)
     {
         OiscuErrorInformation err = new OiscuErrorInformation(this,
                                     OiscuErrorInformation.ERROR,
                                     getBlockName() + " : " + excpn.getMessage());
         OiscuHelper.logError(err, ml, aiFdbk);
     }
     // Feedback counts are accumulated as [errors, warnings] only when the array has exactly two
     // entries.
     if( aiFdbk != null && aiFdbk.length == 2)
     {
       aiFdbk[0] += parser.getErrors();
       aiFdbk[1] += parser.getWarnings();
     }

     //Resolving all the variables used
     OiscsInstallComponent comp = null;
     if(o instanceof OiscsInstallComponent)
     {
      comp = (OiscsInstallComponent)o;
     }

     if (m_oPropertyValuePair != null)
     {
        int size = m_oPropertyValuePair.size();
        // Observers are detached while argument values are checked and possibly replaced, then
        // attached again.
        registerObserver(comp, false);
        for (int i=0;i<size;i++)
        {
           OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
           // For expression values
           if ((!(opv.getValue() instanceof OiscfObject)) && (!opv.getInOut())
                                                          && (opv.getValue() instanceof OiscuExpression))
           {
              verifyLexicalErrors(opv,aiFdbk,ml, 0);
           }

           //For Inout values
           if (opv.getInOut())
           {
              // A null INOUT value is replaced by a placeholder before its default value is
              // checked.
              if(opv.getValue() == null)
              {
                opv.setValue(new OiscfObject());
              }
              if (opv.getDefaultValue() instanceof OiscuExpression)
              {
                verifyLexicalErrors(opv,aiFdbk,ml, 1);
              }
           }
        }

        registerObserver(comp, true);
     }

     oThreadStatus.canContinue();

     if(comp != null)
     {
       m_oDlgHelp.verify(comp.getSLVizer(), plats, ml, aiFdbk, oThreadStatus);
     }

     if(o instanceof OiscsComponent)
     {
       m_oDlgHelp.verify(((OiscsComponent)o).getSLVizer(), plats, ml, aiFdbk, oThreadStatus);
     }
   } // --- EOM: verify(Object, int[], OiscgIMessageListener, int[], OiscmThreadStatus) ---

  private void verifyLexicalErrors(OiscfPropertyValue opv, int[] aiFdbk,
                                   OiscgIMessageListener ml,int defValue)
  {
    OiscuExpression value = null;

    Object oVal = null;
    // In the migration process null value can be expected
    if(defValue != 0)
    {
      oVal = opv.getDefaultValue();
    }
    else
    {
      oVal = opv.getValue();
    }

    if(oVal == null)
    {
      return ;
    }

    String szValue = null;
    // In most cases the value would be of type
    // OiscuExpression .. but it could also be String
    if(oVal instanceof OiscuExpression)
    {
      szValue = ((OiscuExpression)oVal).getStringValue();
    }
    else if(oVal instanceof String)
    {
      szValue = (String)oVal;
    }

    // if the expression is blank .. there is nothing to tokenize
    try
    {
      if((szValue != null) && (szValue.length() > 0))
      {
        OiscuHelper.tokenize(szValue);
      }
    }
    catch(TokenMgrError error)
    {
      OiscuDebug.log(error);

      // Display the lexical error for the current dialog wrapper.
      Object[] errArgs = { opv.getProperty()};

      String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_DIALOG_ARGUMENT"),errArgs);

      OiscuErrorInformation err = new OiscuErrorInformation(this,
                                  OiscuErrorInformation.ERROR,
                                  sMsg);
      OiscuHelper.logError(err, ml, aiFdbk);

      return ;
    }
  } // --- EOM: verifyLexicalErrors(OiscfPropertyValue, int[], OiscgIMessageListener, int) ---

  /*
   * This method will not only do validation for errors, but also will do
   * all the token resolving for the queries to ensure that there are no missing
   * or undefined variables.
   *
  */
   private void verifyPropertyValueExpression(OiscsInstallComponent comp,
                                             OiscfPropertyValue opv,
                                             int[] aiFdbk, OiscgIMessageListener ml,
                                             int defValue,
                                             boolean bShowLexicalErrors)
  {
    // ********** WARNING **************** //
    // All the exceptions are caught over here and not thrown back. If some one
    // changes the code to rethrow the exceptions, be very aware of the
    // implications of the chnages on the state of the SL
    OiscuExpression value;

    // Both the chosen value and the default must be OiscuExpression, or the cast fails.
    if ( defValue != 0)
    {
      value = (OiscuExpression)opv.getDefaultValue();
    }
    else
    {
      value = (OiscuExpression)opv.getValue();
    }

    value.createExpressionFlow(comp);

    // if the expression value is not blank
    if( value.getValue() != null && value.getSize()>0)
    {
        try
        {
          Vector tokens = oracle.sysman.ois.oisc.oiscu.OiscuHelper.tokenize(comp,value);

      //validate the generated tokens
          OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(tokens);
          OiscpALParser parser =
            new OiscpALParser(comp, null, false, opv.getValueType(), supplier, ml);

          parser.setInfoTable(oracle.sysman.ois.oisc.oiscu.OiscuHelper.getQueriesUsed(value));

          // Parse the expression and save the resolved tokens
          try
          {
            if(defValue != 0)
            {
              opv.setDefaultValue(parser.Expressions(true,true,null));
            }
            else
            {
              opv.setValue(parser.Expressions(true, true, null));
            }
          }
          catch(ParseException excpn)
          {
            //Parse time errors
            if(!bShowLexicalErrors)
            {
              // Wrapping the exception message in
              // a message format the UI expects
              OiscuErrorInformation err = new OiscuErrorInformation(this,
                 OiscuErrorInformation.ERROR,
                                  getDisplayName() + " : " + excpn.getMessage());
              OiscuHelper.logError(err, ml, aiFdbk);

            }
          }
          if((!bShowLexicalErrors) && (aiFdbk != null) && (aiFdbk.length == 2))
          {
            aiFdbk[0] += parser.getErrors();
            aiFdbk[1] += parser.getWarnings();
          }
        }
        catch(TokenMgrError error)
        {
        if(bShowLexicalErrors)
        {
            OiscuDebug.log( error);

            // Display the lexical error for the action
            // taking additional information from the user.
            Object[] errArgs = { opv.getProperty()};

            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_DIALOG_ARGUMENT"),errArgs);

            OiscuErrorInformation err = new OiscuErrorInformation(this,
                                                              OiscuErrorInformation.ERROR,
                                                              sMsg);
            OiscuHelper.logError(err, ml, aiFdbk);
        }
        }
    }
    else
    {
        // the expression value is not being set. Hence verifying the code string.
        if((value.getStringValue() != null)  && (value.getStringValue().trim().length()>0))
        {
            try
            {
                value.verifyCodeString(comp,aiFdbk, ml, opv.getProperty());
            }
            catch(ParseException excpn)
            {
                if(!bShowLexicalErrors)
                {
                    // Wrapping the exception message in
                    // a message format the UI expects
                    OiscuErrorInformation err = new OiscuErrorInformation(this,
                                           OiscuErrorInformation.ERROR,
                                           excpn.getMessage());
                    OiscuHelper.logError(err, ml, aiFdbk);
                }
            }
            catch(TokenMgrError err)
            {
                if(bShowLexicalErrors)
                {
                    // Display the lexical error for the action
                    // taking additional information from the user.
                    Object[] errArgs = { opv.getProperty()};

                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_LEXICAL_ERROR_DIALOG_ARGUMENT"),errArgs);

                    OiscuErrorInformation errObj = new OiscuErrorInformation(this,
                                                              OiscuErrorInformation.ERROR,
                                                              sMsg);
                    OiscuHelper.logError(errObj, ml, aiFdbk);
                }

            }

        }
    }

  } /*----- EOM: verifyPropertyValueExpression(OiscsInstallComponent,
                                            OiscfPropertyValue,
                                            int[], OiscgIMessageListener,
                                            int, boolean) -----*/

   /**
    * Visits the arguments whose value is a variable. No state is changed.
    */
  public void cleanup()
  {
    int size = getSize();
    for(int i=0;i < size;i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)(m_oPropertyValuePair.elementAt(i));

      if( opv.getType() == 1 && opv.getValue() instanceof OiscsVariable )
      {
          OiscsVariable oVar = (OiscsVariable)opv.getValue();
      }
    }
  } // --- EOM: cleanup() ---

  /**
   * Codes 600 and 699 veto any change while the old value is a variable or constant referenced by
   * this dialog. The other codes apply the change to this dialog's text and arguments.
   */
  public void propertyChanging(int propname, Object old, Object newValue) throws  OiscuCantChngPropExcpn
  {
    switch(propname)
    {
    	case 600:
    	case 699:
        if(old instanceof OiscsVariable )
        {
          throw new OiscuCantChngPropExcpn(getDisplayName() + ": " +
                                           OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
        }
        else if(old instanceof OiscsConstant )
        {
          throw new OiscuCantChngPropExcpn(getDisplayName() + ": " +
                                           OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
        }
          break;
    	case 601:
		    validate();
		    changingIdenName((OiscsIdentifier)old, (String)newValue) ;
		break;

		case 602:
		    validate();
		    // Type changes are always refused, since changingIdenType always throws.
		    changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue()) ;
		break;

		case 603:
		    validate();
		    changingIdenExported((OiscsIdentifier)old, ((Boolean)newValue).booleanValue()) ;
		break;

		case 800:
		    validate();
		    changingAliasName((String)old,(String)newValue) ;
		break;

        case 802:
            validate();
            changingLibraryID((OiiiLibraryID)old,(OiiiLibraryID)newValue);
        break;
    }
  } // --- EOM: propertyChanging(int, Object, Object) ---

  /**
   * Rewrites every alias.name token whose library part equals the old alias, ignoring case. For
   * example, with old alias "lib" and new alias "Lib2", "LIB.x" becomes "Lib2.x". The text is then
   * rebuilt from all tokens.
   */
  public void changingAliasName(String oldAlias, String newAlias)
  {
    Vector vTkns = new Vector(5, 5);

    vTkns = tokenize();

    int    iSize;
    iSize = vTkns.size();

    // With no tokens, neither the text nor the stored alias is changed.
    if( iSize == 0 )
      return;

    for(int i=0; i<iSize; i++)
    {
      boolean bAliasFound = false;
      OiscpLibUserToken repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, "");

      Object o = vTkns.elementAt(i);

      if((o instanceof OiscpLibUserToken))
      {
        OiscpLibUserToken oTkn = (OiscpLibUserToken)o;

        String szLibraryName = oTkn.getLibraryName();
        String szName        = oTkn.getName();

        // Replace the alias.name identifier that may be used.
        repTkn = oTkn;
        if( oldAlias.equalsIgnoreCase(szLibraryName))
        {
            repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME,
                                 newAlias + "." + szName);
        }
        vTkns.setElementAt(repTkn, i);

      }

    }

    StringBuffer sText = new StringBuffer("");
    for(int j=0; j<iSize; j++)
       sText.append((((OiscpToken)vTkns.elementAt(j)).textualize()));

    //set the alias name to the new name
    m_sLibAlias = newAlias;
    setTextData(sText.toString());

  } // --- EOM: changingAliasName(String, String) ---

  private void changingLibraryID(OiiiLibraryID old, OiiiLibraryID newValue)
                                throws OiscuCantChngPropExcpn
  {
    setLibraryID(newValue,m_oComp);
  } // --- EOM: changingLibraryID(OiiiLibraryID, OiiiLibraryID) ---

  private void changingIdenName(OiscsIdentifier v, String name) throws  OiscuCantChngPropExcpn
  {
    Vector vTkns = new Vector();
    Vector newTkns;
    vTkns = tokenize();

    int       iSize;
    iSize = vTkns.size();

    if( iSize == 0 )
      return;

    newTkns = new Vector();

    for(int i=0; i<iSize; i++)
    {
      boolean bNameFound = false;

      OiscpGenericToken repTkn = new OiscpGenericToken(OiscpALParserTokenManager.IDENTIFIER,"");

      Object o = vTkns.elementAt(i);

      if((o instanceof OiscpGenericToken))
      {
        OiscpGenericToken oTkn = (OiscpGenericToken)o;

        // Only identifier tokens of kind 103 are renamed, matched case-insensitively against the
        // identifier's name.
        switch(oTkn.kind)
        {
            case OiscpALParserTokenManager.IDENTIFIER:
            {
                String szValue = oTkn.image;
                if(szValue.equalsIgnoreCase(v.getName()))
                {
                   repTkn = new OiscpGenericToken(OiscpALParserTokenManager.IDENTIFIER, name);
                   bNameFound = true;
                }
            }
        }

      }

      if(bNameFound)
        newTkns.addElement(repTkn);
      else
        newTkns.addElement(vTkns.elementAt(i));
    }

    String sText = new String("");
    for(int j=0; j<iSize; j++)
      sText = sText + ((OiscpToken)newTkns.elementAt(j)).textualize();

    setTextData(sText);

    // Also rename the identifier inside the value and default value expressions.
    if(! isValid())
        return;

    int size = m_oPropertyValuePair.size();
    for(int i=0; i< size; i++)
    {
        OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
        if(opv.getValue() instanceof OiscuExpression)
        {
            OiscuExpression value = (OiscuExpression)opv.getValue();
            value.identifierNameChanged(v,name);
        }

        if(opv.getInOut())
        {
            Object defVal = opv.getDefaultValue();
            if(defVal instanceof OiscuExpression)
            {
                OiscuExpression exp = (OiscuExpression) defVal;
                exp.identifierNameChanged(v,name);
            }
        }
    }

    // Replace %name% references in plain string values
    boolean bError = false;
    Enumeration elementList = elements();
    OiscfPropertyValue opv;

    while(elementList.hasMoreElements())
    {
      opv = (OiscfPropertyValue)elementList.nextElement();

      String newValue = "";

      // Plain string arguments of type 0 and value type 1 refer to variables as %name%. Each
      // occurrence of the display name is replaced, e.g. "%OLD%/bin" becomes "%NEW%/bin" when
      // renaming OLD to NEW.
      if (opv.getType() == 0 && opv.getValueType() == OiscpALParser.TYPE_STRING && opv.getValue() instanceof String)
      {
        boolean bSubstrFound = true;
        String parameter = ( String )opv.getValue();
        do
        {
          String varStr = "%" + v.getDisplayName() + "%";
          int index = parameter.indexOf(varStr);

          if(index != -1)
          {
            newValue = parameter.substring(0,index) +
             "%" + name + "%" + parameter.substring(index+varStr.length());
            parameter = newValue;
          }
          else
            bSubstrFound = false;
        }
        while(bSubstrFound);

        opv.setValue(parameter);

      }
    }

  } // --- EOM: changingIdenName(OiscsIdentifier, String) ---

    /**
     * The argument id has been changed, lib statements refreneced changed id no longer exists
     * Get all thr references to this id and change them accordingly.
     * Invoked after the component id changing manager has handle the change.
     */
    public void handleRefIdNameChange()
    {
      validate();

      if(! isValid())
          return;

      int size = m_oPropertyValuePair.size();
      for(int i=0; i< size; i++)
      {
  	    OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
        if(opv.getValue() instanceof OiscuExpression)
        {
            OiscuExpression value = (OiscuExpression)opv.getValue();
            value.handleRefIdNameChange(m_oComp);
        }

        if(opv.getInOut())
        {
            Object defVal = opv.getDefaultValue();
            if(defVal instanceof OiscuExpression)
            {
    	    	OiscuExpression exp = (OiscuExpression) defVal;
    	    	exp.handleRefIdNameChange(m_oComp);
            }
        }
      }
    } // --- EOM: handleRefIdNameChange() ---

  /**
   * Always throws. The message depends on whether the identifier is a variable or a constant.
   */
  private void changingIdenType(OiscsIdentifier v, int type) throws  OiscuCantChngPropExcpn
  {
    String error = "";

    if( v instanceof OiscsVariable )
      error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
    else
      error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");

      throw new OiscuCantChngPropExcpn(error);

  } // --- EOM: changingIdenType(OiscsIdentifier, int) ---

  /**
   * A variable passed as the first element of an INOUT argument's expression must stay exported.
   * Changing it to not exported is refused, and all other changes pass.
   */
  private void changingIdenExported(OiscsIdentifier v, boolean bExported) throws  OiscuCantChngPropExcpn
  {
    String error = "";

    if( v instanceof OiscsVariable )
    {
      int size = m_oPropertyValuePair.size();

      // a variable used as an in-out argument must stay exported
      for(int i=0; i< size; i++)
      {
        OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

        if(opv.getInOut() && opv.getValue() != null )
        {
          if(opv.getValue() instanceof OiscuExpression)
          {

            Object param = ((OiscuExpression)opv.getValue()).getAt(0);
            if( param instanceof OiscsVariable && v.equals(param))
            {
              if( !bExported)
              {
                error = OisrbResourceLoader.getString("S_VARIABLE_PUBLIC_CHANGE_NOT_ALLOWED");
                throw new OiscuCantChngPropExcpn(error);
              }
            }
          }
        }

      }
    }

  } // --- EOM: changingIdenExported(OiscsIdentifier, boolean) ---

  /**
  * Returns false. OiscfDialogWrapper cannot be an external.
  */
  public boolean isExternal()
  {
    return false;
  } // --- EOM: isExternal() ---

  public int[] getObservedList()
  {
    return s_aiObserve;
  } // --- EOM: getObservedList() ---

  /**
   * Adding while already registered first removes the existing registration, so observers are
   * never added twice. Removing while not registered is a no-op.
   */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    if (m_bRegistered && bAdd)
      registerObserver(oComp,false);

    if (!m_bRegistered && !bAdd)
      return;

    if (oComp == null)
      return;

    m_oLWContainer = getLWContainer();

    if (m_oPropertyValuePair == null)
      return;

    validate();

    boolean bLoadedFromText = false;
    boolean bTextComp  = oComp.isTextInstallUnit();

    // in case of text component, we need to load the variables from metadata
    // before registering so that the expressions can lookup variables
    // when we register

    if (bTextComp)
    {
      if (!oComp.getIdentifierManager().isCompVariablesLoaded())
      {
        oComp.getIdentifierManager().loadCompVariables();
      }

      if (oComp.getIdentifierManager().isCompVariablesLoaded())
      {
        for (int i=0;i< m_oPropertyValuePair.size();i++)
        {
          OiscfPropertyValue opv=
            (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

          // Only expression values, and expression default values of INOUT arguments, are
          // registered; placeholders and plain values (a String, a bean's initial value) are not.
          if (opv.getValue() instanceof OiscuExpression)
          {
            OiscuExpression value = (OiscuExpression) opv.getValue();

            //Register for the default value if the argument is an INOUT one
            OiscuExpression valNew;
            if (opv.getInOut() && opv.getDefaultValue() instanceof OiscuExpression)
            {
              valNew = (OiscuExpression) opv.getDefaultValue();

              valNew.setLWContainer(m_oLWContainer);
              valNew.registerObserver(oComp,bAdd);
            }

            value.setLWContainer(m_oLWContainer);
            value.registerObserver(oComp,bAdd);
          }
        }
      }
    } //if (bTextComp)
    else
    {
      for (int i=0;i< m_oPropertyValuePair.size();i++)
      {
        OiscfPropertyValue opv =
           (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

        if (opv.getValue() instanceof OiscuExpression)
        {
            OiscuExpression value = (OiscuExpression) opv.getValue();

            //Register for the default value if the argument is an INOUT one
            OiscuExpression valNew;
            if (opv.getInOut() && opv.getDefaultValue() instanceof OiscuExpression)
            {
                valNew = (OiscuExpression) opv.getDefaultValue();

                valNew.setLWContainer(m_oLWContainer);
                valNew.registerObserver(oComp,bAdd);
            }

            value.setLWContainer(m_oLWContainer);
            value.registerObserver(oComp,bAdd);
        }
      }

    }



    // The container is added to or removed from the component's observers after the expressions,
    // matching the bAdd direction.
    if (bAdd)
    {
      oComp.addObserver(m_oLWContainer);
    }
    else
    {
      oComp.removeObserver(m_oLWContainer);
    }

    // Register the dialog lib id, library name and its queries
    registerCatalogItems(oComp, bAdd);

    // The component is remembered only on add. m_bRegistered always records the last direction
    // taken.
    if(bAdd)
    {
      m_oComp = oComp;
    }
    m_bRegistered = bAdd;
  } // --- EOM: registerObserver(OiscsInstallComponent, boolean) ---

  // Register the dialog lib id, library name and its queries
  // as component catalog items
  private void registerCatalogItems(OiscsInstallComponent oComp, boolean bAdd)
  {
    OiscfComponentCatalog occ = oComp.getComponentCatalog();
    if( occ == null)
      return;

    OiscfComponentCatalogItem occi = occ.getCatalogItem(
                        2,
                        m_sLibAlias, m_oLibID);

    // A catalog item is created for the dialog library only when the alias is non-blank and the
    // library ID is known. With either missing, no item is added and no observer is attached.
    if(( occi == null) && (m_sLibAlias != null) && (m_sLibAlias.length() != 0) && (m_oLibID != null))
    {
      occi = new OiscfComponentCatalogItem(
                        2,
                        m_sLibAlias,
                        m_oLibID);
      try{
      occ.addLibrary(2, occi);
      }catch(OiscuTextException oExcp)
      {
        OiscuDebug.log(oExcp);
      }
    }
    // The LW container observes the dialog library item while registered and is detached on
    // removal.
    if(!bAdd)
    {
      if(occi != null)
      {
        occi.removeObserver(getLWContainer());
      }
    }
    else
    {
      if(occi != null)
      {
        occi.addObserver(getLWContainer());
      }
    }

      Vector vQueries= getQueriesUsed(oComp);
    if(vQueries != null)
    {
      int iSize = vQueries.size();
      for(int i=0; i<iSize; i++)
      {
        OiscfQueryWrapper oqw = (OiscfQueryWrapper)vQueries.elementAt(i);
        // The same rule applies to each query used by the dialog, with library type 1 instead of
        // 2.
        occi = occ.getCatalogItem(1,
                   oqw.getAlias(), oqw.getLibraryID());
        if( occi == null )
        {
          String szAlias = oqw.getAlias();
          OiiiLibraryID olid = oqw.getLibraryID();
          if((szAlias != null) && (szAlias.length() !=0 ) && ( olid!=null))
          {
            occi = new OiscfComponentCatalogItem(
                      1,
                      oqw.getAlias(), oqw.getLibraryID());
              try
              {
                    occ.addLibrary(1, occi);
              }
              catch(OiscuTextException oExcp)
              {
                OiscuDebug.log(oExcp);
              }
          }
        }
        if(!bAdd)
        {
          if(occi != null)
          {
            occi.removeObserver(getLWContainer());
          }
        }
        else
        {
          if(occi != null)
          {
            occi.addObserver(getLWContainer());
          }
        }

      }
    }

    return ;
  } // --- EOM: registerCatalogItems(OiscsInstallComponent, boolean) ---

  /**
  * Get the LW Container associated with this component. Check if one
  * is already created , cached, and return it or create a new one,
  * set the fields and return it.
  *
  * @return The Lightweight container for this component
  */
  public OiscsLWContainer getLWContainer()
  {
    // The container is created lazily once and cached. It is built with the current block name,
    // container type 4 and the current phase.
    if(m_oLWContainer != null)
    {
      return m_oLWContainer;
    }

    String sName = getBlockName();  //natural or interal

    int iContainerType =  4;

    // get new Container
    m_oLWContainer = new OiscsLWContainer(sName,iContainerType,this);

    // Set Phase Also for the LW Container
    m_oLWContainer.setPhase(m_iPhase);

    return m_oLWContainer;
  } // --- EOM: getLWContainer() ---

  /**
  * Updates the name and phase of a provided container from this object.
  */
  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
    oLWContainer.setName(getBlockName());
    oLWContainer.setPhase(getPhase());
  } // --- EOM: updateLWContainer(OiscsLWContainer) ---

  public synchronized Object clone()
  {
    validate();
    OiscfDialogWrapper newOdw = (OiscfDialogWrapper)super.clone();

    // When the processed data is not valid, the plain superclass copy is returned and shares the
    // library ID and argument list with this wrapper.
    if(! isValid())
        return newOdw;

    // Build a new library ID from the values of the current one;
    // the platforms vector is cloned.
    OiiiVersion ver = new OiiiVersion(m_oLibID.getVersion().toString());
    OiiiVersion replaceVer = new OiiiVersion(m_oLibID.getReplaceVersion().toString());
    Vector plats = (Vector)m_oLibID.getPlatforms().clone();
    OiiiLibraryID newLid = new OiiiLibraryID(m_oLibID.getName(),ver,plats,replaceVer);
    newLid.setInstVer(m_oLibID.getInstVer());
    newOdw.m_oLibID = newLid;

    newOdw.m_oPropertyValuePair = new OiscuUniqueVector(
    "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

    // The install component is shared, not copied.
    newOdw.m_oComp = m_oComp;

    int iSize = m_oPropertyValuePair.size();
    for (int i=0;i<iSize;i++)
      try
      {
        OiscfPropertyValue value = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
        // Each argument is cloned and goes through addProperty, so the IN-before-INOUT order is
        // rebuilt. An argument that cannot be added is dropped silently.
        newOdw.addProperty((OiscfPropertyValue)value.clone());
      }
      catch(OiscuCannotAddException exception)
      {
      }

    newOdw.m_oDlgHelp = (OiscuHelpEntity)m_oDlgHelp.clone();
    // Cleared so the clone lazily creates its own container instead of sharing this one.
    newOdw.m_oLWContainer = null;

    // Copy the phase when cloning the item.
    newOdw.setPhase(this.m_iPhase);

    return newOdw;
  } // --- EOM: clone() ---

  public void copyFrom(OiscsInstallComponent oComp,OiscfDialogWrapper odw)
  {
    copyFrom(oComp, odw, true);
  }//--- EOM: copyFrom(OiscsInstallComponent, OiscfDialogWrapper) ---

  /**
   * Copies the given dialog wrapper into this one. If the text is NOT to be
   * updated from the processed data, bUpdateText should be false.
   *
   */
  public void copyFrom(OiscsInstallComponent oComp, OiscfDialogWrapper odw,
                       boolean bUpdateText)
  {
    // Deregister before the fields change and register again at the end, so observers are attached
    // with the copied values.
    registerObserver(oComp,false);

    setProcessedDataValid(true);

    // The dialog name is copied directly rather than through setBlockName()
    m_nID = odw.m_nID;

    m_sDialogName = odw.m_sDialogName;
    // re create LWContainer
    m_oLWContainer = getLWContainer(); // This will create it lazily
    m_oLWContainer.setName(m_sDialogName);

    m_sJarName = odw.m_sJarName;
    m_sBeanName = odw.m_sBeanName;
    m_sClassName = odw.m_sClassName;
    m_sLibAlias = odw.m_sLibAlias;

    int iSize = odw.getSize();
    if(m_oPropertyValuePair != null)
    {
        m_oPropertyValuePair.removeAllElements();
    }
    else
    {
        m_oPropertyValuePair = new OiscuUniqueVector(
        "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");
    }

    for (int i=0;i<iSize;i++)
      try
      {
        // Argument objects are taken over from the source wrapper, not cloned, so both wrappers
        // hold the same OiscfPropertyValue instances.
        OiscfPropertyValue value = odw.getProperty(i);
        m_oPropertyValuePair.addElement(value);
      }
    catch(OiscuException excpn)
    {
    }

    // The library ID object is shared with the source, while the help entity below is cloned.
    m_oLibID = odw.m_oLibID;


    m_oDlgHelp  =  (OiscuHelpEntity)odw.getHelp().clone();
    m_oDlgHelp.updateSLVs(oComp.getSLVizer());
    //Added for phase flag
    setPhase(odw.getPhase());

    if( oComp != null )
    {
       OiscsComponentChangeManager oCompChngMgr =
                                    oComp.getComponentChangeManager();
      if( oCompChngMgr != null )
      {
        try
        {
          // Records the change with the component's change manager as change 7, 1. The same code
          // is used in setLibraryID.
          oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
        }
        catch(OiscuTextException excpn)
        {
            OiscuDebug.log(excpn);
        }
      }

       m_oComp = oComp;
    }


     // Regenerate the text from the copied data only when asked. compile() passes false because
     // the text is the source it was just parsed from.
     if( bUpdateText )
     {
       updateText();
     }

    registerObserver(oComp,true);
  } // --- EOM: copyFrom(OiscsInstallComponent, OiscfDialogWrapper, boolean) ---

  public void initReadObject(Object oHint)
  {
    switch(m_iVersion)
    {
    // Version 180 data is marked for reprocessing, and the dialog name is recomputed from the
    // "dialog" base through updateBlockName.
    case 180:
        invalidate() ;
        m_sDialogName = updateBlockName("dialog");
        break;

    default:
        break;
    }

    // A stream without a help entity gets a fresh one whose ID follows the wrapper ID, e.g. ID 42
    // gives "_WCE_Dialog42".
    if(m_oDlgHelp == null)
    {
      m_oDlgHelp = new OiscuHelpEntity(WCE_DIALOG_STRING + m_nID);
    }
  } // --- EOM: initReadObject(Object) ---

  private void readObject170(ObjectInputStream in) throws IOException, ClassNotFoundException,
                                                                        OiscuCannotAddException
  {
    try
    {
      Integer iID = (Integer)in.readObject() ;
      m_nID = iID.intValue();
      m_oDlgHelp = (OiscuHelpEntity)in.readObject();
    }// end try
    catch(StreamCorruptedException exp)
    {
       exp.printStackTrace();
    }
    catch(IOException exp)
    {
       exp.printStackTrace();
    }
  } // --- EOM: readObject170(ObjectInputStream) ---

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException,
                                                                    OiscuCannotAddException
  {
    try
    {
      // The type of the first object selects the layout. An Integer starts the version-tagged
      // layout, which holds the version, then the ID and help entity read by readObject170.
      // Anything else is the older layout: an optional help entity, then bean name, jar name,
      // dialog name, library ID, ID, an int count and that many property values.
      Object firstObj = in.readObject() ;

      if( firstObj instanceof Integer )
      {
         Integer oVersion;

         oVersion = (Integer)firstObj;
         m_iVersion = oVersion.intValue();
         readObject170(in);
      }
      else
      {
        if (firstObj instanceof String)
          m_sBeanName = (String)firstObj;
        else
        {
          // In the older layout, a first object that is not a String must be the help entity, and
          // the bean name follows it.
          m_oDlgHelp = (OiscuHelpEntity)firstObj;
          m_sBeanName = (String)in.readObject();
        }

        m_sJarName  = (String)in.readObject();

        m_sDialogName  = (String)in.readObject();
        m_oLibID = (OiiiLibraryID)in.readObject();
        Integer id = (Integer) in.readObject();
        m_nID = id.intValue();

        m_oPropertyValuePair = new OiscuUniqueVector(
                             "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

        // The count is a primitive int written with writeInt, not an object, so it must be read
        // with readInt to keep the stream aligned.
        int size = in.readInt();

        for (int i=0;i<size;i++)
           m_oPropertyValuePair.addElement((OiscfPropertyValue)in.readObject());

        for (int i=0;i<size;i++)
        {
           OiscfPropertyValue opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
        }

        updateText();

      }

      // Runs for both layouts, after all fields are read, so the name update and help fallback see
      // the final state.
      initReadObject(null);
    }// end try
    catch(StreamCorruptedException exp)
    {
      // On a corrupted stream, the rest is retried as the version-tagged layout on the same
      // stream, and post-read initialisation still runs.
      exp.printStackTrace();
      readObject170(in);
      initReadObject(null);
    }
    catch(IOException e)
    {
      e.printStackTrace();
      throw e;
    }
  } // --- EOM: readObject(ObjectInputStream) ---

  /**
   * Only the version, the ID and the help entity are written explicitly. The other fields are
   * nulled during the write and restored in the finally block, so the live object is unchanged
   * even when a write fails. The first IOException is rethrown after the restore.
   */
  private void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException,
                                                                       OiscuCannotAddException
  {
    IOException ioExcpn = null;
    // Making all the objects null for serializing.
    String sDialogName = m_sDialogName;
    String sBeanName = m_sBeanName ;
    String sJarName = m_sJarName;
    OiiiLibraryID oLibID = m_oLibID;
    String sLibAlias = m_sLibAlias;
    String sClassName = m_sClassName ;
    OiscuUniqueVector oPropertyValuePair = m_oPropertyValuePair ;

    m_sDialogName = null;
    m_sBeanName = null ;
    m_sJarName = null;
    m_oLibID = null;
    m_sLibAlias = null;
    m_sClassName = null ;
    m_oPropertyValuePair = null ;
    // The stored version is always rewritten as 180 before writing, whatever was read earlier.
    m_iVersion = 180;

    try
    {
      out.writeObject(new Integer(m_iVersion));
      out.writeObject(new Integer(m_nID));
      out.writeObject(m_oDlgHelp);
    }
    catch(IOException e)
    {
      ioExcpn = e ;
    }
    finally
    {
      m_sDialogName = sDialogName;
      m_sBeanName = sBeanName ;
      m_sJarName = sJarName;
      m_oLibID = oLibID;
      m_sLibAlias = sLibAlias;
      m_sClassName = sClassName ;
      m_oPropertyValuePair = oPropertyValuePair ;
      if( ioExcpn != null )
        throw ioExcpn;
    }
  } // --- EOM: writeObject(ObjectOutputStream) ---

  /**
   * Create a copy of the object.
   *
   */
  public OiscsICopiable  createCopy(
            OiscsInstallComponent oComp,
            Vector vNameTables,
            Vector vMLs,
            OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    OiiiVersion ver = new OiiiVersion(m_oLibID.getVersion().toString());
    OiiiVersion replaceVer = new OiiiVersion(m_oLibID.getReplaceVersion().toString());
    Vector plats = (Vector)m_oLibID.getPlatforms().clone();
    OiiiLibraryID newLid = new OiiiLibraryID(m_oLibID.getName(),ver,plats,replaceVer);
    // The name table at index 8 maps the old display name to the new one. A missing entry gives
    // the copy a null name.
    Hashtable oVarTable = (Hashtable)vNameTables.elementAt(8);

    String sNewName = (String)oVarTable.get(getDisplayName());
    OiscfDialogWrapper newOdw = new OiscfDialogWrapper(newLid, m_sBeanName, m_sJarName, sNewName);

    newOdw.m_oPropertyValuePair = new OiscuUniqueVector(
    "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue");

    newOdw.m_oComp = oComp;

    int iSize = m_oPropertyValuePair.size();
    for (int i=0;i<iSize;i++)
      try
      {
        OiscfPropertyValue value = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
        newOdw.addProperty((OiscfPropertyValue)value.createCopy(oComp, vNameTables, vMLs, oThreadStatus));
      }
      catch(OiscuCannotAddException exception)
      {
      }

    // The copy keeps this wrapper's ID, replacing the running number taken by the constructor. Its
    // help entity is a clone.
    newOdw.setID(m_nID);
    newOdw.m_oDlgHelp = (OiscuHelpEntity)m_oDlgHelp.clone();

    return newOdw;
  }

  public String getExprnString(OiscuExpression exprn)
  {
    return (new OiscpTokenizer()).getEditableString(exprn);
  }

  /**
   * {@inheritDoc}
   */
  public int compareTo( OiscuIComparable otherObject )
    throws OiscuDiffObjMismatchException
  {
    if( !(otherObject instanceof OiscfDialogWrapper) )
      throw new OiscuDiffObjMismatchException("Objects don't match. Expecting "+
                                              getClass()+
                                              " but got :" +
                                              otherObject.getClass() );
    else {
      // Ordering is by dialog name, ignoring case. Both names must be non-null.
      return m_sDialogName.toLowerCase().compareTo( (
             (OiscfDialogWrapper)otherObject ).m_sDialogName.toLowerCase());
    }
  } // --- EOM: compareTo(OiscuIComparable) ---

  /**
   * Convert any Expression based arguments to Text based arguments. 
   * 
   * @param comp The component containing the dialog
   */
  public void convertToText(OiscsInstallComponent comp)
  {
    validate();

    OiscfPropertyValue opv;
    OiscuExpression exp;
    int size = m_oPropertyValuePair.size();  
    
    for(int i=0;i<size;i++)
    {
      opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);
      
      // Non-INOUT arguments convert their value and INOUT arguments convert their default value.
      // The same split is used in convert161.
      boolean bInOut = opv.getInOut();
      Object opvVal = opv.getValue();
      
      // Process values for all non object, non in-out dialog arguments.
      if(opvVal != null && !(opvVal instanceof OiscfObject) &&
                                            bInOut == false)
      {        
        if(opvVal instanceof OiscuExpression)
        {
          exp = (OiscuExpression) opvVal;  
          exp.convertToText(comp);    
        }
      }
      
      if(bInOut)
      {
        Object defVal = opv.getDefaultValue();
        if(defVal != null && defVal instanceof OiscuExpression)
        {
          exp = (OiscuExpression) defVal;
          exp.convertToText(comp);
        }
      }
    }
  } //--- EOM: convertToText(OiscsInstallComponent) ---
  
  /** Converts the expression arguments of a 1.6.1 DialogWrapper.
   * @param comp installation component for this dialogWrapper
   */
  public void convert161(OiscsInstallComponent comp)
  {
      final int size = getSize();
      OiscfPropertyValue opv = null;
      OiscuExpression exp = null;

      for(int i=0; i < size; i ++)
      {
        opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

        boolean bInOut = opv.getInOut();

        Object opvVal = opv.getValue();

        // Process values for all non object, non in-out dialog arguments.
        if(opvVal != null && !(opvVal instanceof OiscfObject) &&
                                              bInOut == false)
        {
          if(opvVal instanceof OiscuExpression)
          {
            exp = (OiscuExpression) opvVal;
            exp.convert161(comp);
          }
        }

        // Process the default values for all the in/out parameters
        if(bInOut) // For inout properties.
        {
          Object defVal = opv.getDefaultValue();
          if(defVal != null && defVal instanceof OiscuExpression)
          {
            exp = (OiscuExpression) defVal;
            exp.convert161(comp);
          }
        }
      }
    } //---EOM convert161()

  /** Converts the arguments, alias and block name of a previous version
   * DialogWrapper to 1.7.
   * @param comp installation component for this dialogWrapper
   */
  public void convert170(OiscsInstallComponent comp)
  {
      final int size = getSize();
      OiscfPropertyValue opv = null;
      OiscuExpression exp = null;

      for(int i=0; i < size; i ++)
      {
        opv = (OiscfPropertyValue)m_oPropertyValuePair.elementAt(i);

        boolean bInOut = opv.getInOut();

        Object opvVal = opv.getValue();  
        
        // Process values for all non object, non in-out dialog arguments.
        if(opvVal != null && !(opvVal instanceof OiscfObject) &&
                                              bInOut == false)
        {          
          if(opvVal instanceof OiscuExpression)
          {
            exp = (OiscuExpression) opvVal;  
            exp.convert170(comp);  
          }
        }

        // In-out arguments are mandatory, all others optional.
        if(bInOut)
        {
          // INOUT arguments become mandatory and have both value and default converted. All other
          // arguments become optional.
          opv.setOptional(false);
          
          if(opvVal != null && !(opvVal instanceof OiscfObject))
          {
            if(opvVal instanceof OiscuExpression)
            {
              exp = (OiscuExpression) opvVal;
              exp.convert170(comp);
            }
          }  
        }
        else
          opv.setOptional(true);

        // Process the default values for all the in/out parameters
        if(bInOut) // For inout properties.
        {
          Object defVal = opv.getDefaultValue();
          if(defVal != null && defVal instanceof OiscuExpression)
          {
            exp = (OiscuExpression) defVal;              
            exp.convert170(comp);              
          } 
        }
      }
    
    OiscfCatalog oCatalog  = OiscfCatalog.getCatalog();
    String       szAlias   = null;       
      
    // The alias comes from the global catalog, falling back to its default alias for the library.
    try
    {
      szAlias = oCatalog.getAlias(getLibraryID());      
    }
    catch(OiscuNoSuchObjectException oException)
    {       
      szAlias = oCatalog.getDefaultAlias(getLibraryID());      
    }
    m_sLibAlias = szAlias;
    // Marked as registered so the rename below goes through deregistration and registration.
    m_bRegistered = true;      
    // The block name is turned into an internal name, and the text is regenerated afterwards so it
    // shows the new name and alias.
    setBlockName(OiscuHelper.makeInternalName(getBlockName()));
    
    // update the text once the block name has been set
    setTextData(getString());
  } //---EOM convert170()
}
