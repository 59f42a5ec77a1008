package oracle.sysman.ois.oisc.oiscx;

import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessageAdapter;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

public class OiscxTextManager
     extends OiscxTextManagerBase
{
  private static OiscxTextDataDefnParser s_oDataDefnParser;

  private static OiscgIMessageListener s_oMessageListener;

  /**
   * Shared feedback counters filled by the parser; index 0 holds the error count read after a
   * section is processed.
   */
  private static int[] s_aiFdbk = {0, 0, 0};

  private String m_sTextComponent;

  private OiscsInstallUnit m_oTextInstallUnit;

  private int m_iTextInstallUnitType = 1;

  private boolean m_bNewInstallUnit = false;

  private transient Hashtable m_hHelpTable = null;

  protected transient boolean m_bHelpLoaded = true;

  // 0 = not loaded yet, 1 = loaded, -1 = loading failed
  protected transient int m_iTextHelpLoaded = 0;

  /**
   * Every check runs even after a failure, so all missing files are reported in one pass, not just
   * the first.
   */
  public boolean checkAllFilesExist(String sCompName)
  {
    String sFileName = sCompName;
    boolean bFileExist = true;

    if(!checkAllRequiredFilesExist(1, 0, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 11, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 1, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 4, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 5, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 6, sFileName))
    {
      bFileExist = false;
    }

    return bFileExist;
  }

  /**
   * Like checkAllFilesExist, all four flow file kinds are checked before the result is returned.
   */
  public boolean checkFlowFiles(String sCompName)
  {
    String sFileName = sCompName;
    boolean bFileExist = true;

    if(!checkAllRequiredFilesExist(1, 7, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 8, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 9, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 10, sFileName))
    {
      bFileExist = false;
    }

    return bFileExist;
  }

  private void updateComponentHelpFiles(OiscsInstallComponent oComp)
  {
    if(oComp != null)
    {
      oComp.createComponentHelp();

      Hashtable hCompHelp = getHelp("Component_Help");
      if(hCompHelp != null)
      {
        Enumeration eValues = hCompHelp.elements();
        Enumeration eValKeys = hCompHelp.keys();
        if(eValues != null && eValKeys != null)
        {
          // keys() and elements() are walked in step to pair each platform key with its file; this
          // relies on both visiting the unchanged table in the same order.
          while(eValues.hasMoreElements() && eValKeys.hasMoreElements())
          {
            String sPlat = (String)eValKeys.nextElement();
            Vector vPlats = null;
            int nSize = 0;
            try
            {
              vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat, oComp);
              nSize = vPlats.size();
            }
            catch(OiscuTextException e)
            {
              OiscuDebug.log("Error while reading platform specific Help for Component_Help");
            }

            // The value is taken even when the platform lookup failed (nSize stays 0), so the two
            // enumerations stay paired for the next entry.
            String szFile = (String)eValues.nextElement();
            szFile = OiscuHelper.stripQuotes(szFile);

            for(int i = 0; i < nSize; i++)
            {
              try
              {
                int platID = ((Integer)vPlats.elementAt(i)).intValue();
                oComp.setHelpFileFor(platID, szFile);
              }
              catch(OiscuTextException e)
              {
                OiscuDebug
                    .log("Error while reading platform specific Help for Component_Help");
              }
            }
          }
        }
      }
      // Clears errors logged while mapping help files, so they do not carry over into later
      // checks.
      clearErrorLog();
    }
  }

  /**
   * Units that are not text units keep their own flag; a text unit counts as loaded only once its
   * help has loaded successfully.
   */
  public boolean isHelpLoaded()
  {
    if(m_oTextInstallUnit == null)
    {
      return true;
    }
    if(!m_oTextInstallUnit.isTextInstallUnit())
    {
      return m_bHelpLoaded;
    }
    if(m_iTextHelpLoaded == 1)
    {
      return true;
    }
    return false;
  }

  /**
   * True only for a text unit whose help loading failed; a unit not yet loaded is not an error.
   */
  public boolean isErrorInHelp()
  {
    if(m_oTextInstallUnit == null)
    {
      return false;
    }
    if(!m_oTextInstallUnit.isTextInstallUnit())
    {
      return false;
    }
    if(m_iTextHelpLoaded == -1)
    {
      return true;
    }
    return false;
  }

  // Central point for all Help access

  public Hashtable getHelp()
      throws FileNotFoundException,
        OiscuFatalException,
        OiscuParseException,
        ParseException,
        OiscmAbortException
  {
    try
    {
      clearErrorLog();

      // Loading runs once: after success (1) or failure (-1) the stored result is returned, which
      // is null after a failure, and the file is not read again.
      if(m_iTextHelpLoaded != 0)
      {
        return m_hHelpTable;
      }
      {
        //1 read all help file
        String[] asElems = new String[]
        { m_sTextComponent + ".prp" };
        logErr("S_TEXT_LOADING_HELP", asElems, 2, true);

        try
        {
          initDataDefnParser(m_sTextComponent + ".prp");
        }
        catch(FileNotFoundException e)
        {
          String[] asElems1 = new String[]
          { m_sTextComponent + ".prp" };
          logErr("S_TEXT_FILE_NOT_FOUND", asElems1, 0, true);
          throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems1);
        }

        //1.1 Get Help section & get its data

        s_oDataDefnParser.setCheckDetail(false);

        Hashtable oHelp = new Hashtable();
        Hashtable oSysData = new Hashtable();
        boolean bSectExist = false;

        // Sections are read in order until one named HELP is found; each other section is dropped.
        while(!bSectExist)
        {
          try
          {
            s_oDataDefnParser.getINISection(oHelp, oSysData, true,
                s_oMessageListener, s_aiFdbk, null);
          }
          catch(ParseException e)
          {
            // A parse error rated 0 by checkParseError ends the search without failing, and
            // processing goes on with the tables from the last read.
            if(checkParseError(e) != 0)
            {
              String sSubstitute = constructParseErrorMessage(
                  m_sTextComponent + ".prp", "HELP", e);
              String[] asElems1 = new String[]
              { sSubstitute };
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
            }
            break;
          }
          catch(TokenMgrError e1)
          {
              String sSubstitute = constructTokenMgrErrorMessage(m_sTextComponent + ".prp", "HELP", e1);
              String[] asElems1 = new String[]
              { sSubstitute };
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
          }

          if(oSysData == null)
          {
            //  Missing required section
            String[] asElems1 = new String[]
            { "HELP" };
            logErr("S_TEXT_MISSING_SECTION", asElems1, 0, true);
            throw new OiscuFatalException("S_TEXT_MISSING_SECTION");
          }
          Enumeration en = oSysData.keys();
          if(en == null)
          {
            // Missing required section
            String[] asElems1 = new String[]
            { "HELP" };
            logErr("S_TEXT_MISSING_SECTION", asElems1, 0, true);
            throw new OiscuFatalException("S_TEXT_MISSING_SECTION", asElems1);
          }
          String sSectionName = (String)oSysData.get("SYS_SECTION_NAME");
          if(sSectionName.equalsIgnoreCase("HELP"))
          {
            bSectExist = true;
            break;
          }
          // ReInit Data
          oHelp = new Hashtable();
          oSysData = new Hashtable();

        }//end while

        // Preprocess Help section
        resolveHelp((OiscsInstallComponent)m_oTextInstallUnit, oHelp);
        // resolveHelp only logs its problems; they are counted in s_aiFdbk, and any counted error
        // here marks help as failed instead of throwing.
        if(checkErrors(s_aiFdbk) == -1)
        {
          int nErrors = s_aiFdbk[0];
          if(nErrors > 0)
          {
            m_iTextHelpLoaded = -1;
            m_hHelpTable = null;
            return null;
          }
        }

        m_hHelpTable = oHelp;
        m_iTextHelpLoaded = 1;
        return oHelp;
      }
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "HELP", m_sTextComponent + ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
 
    }
    finally
    {
      // Runs on every exit, including the cached return and all throws.
      cleanup();
    }
  }  // end getHelp

  public Hashtable getHelp(String szHelp)
  {
    try
    {
      Hashtable oHelp = null;
      Hashtable retHelp = null;

      try
      {
        // Loading failures are not passed on; they only set the state to -1, so callers see null
        // and can check isErrorInHelp().
        oHelp = getHelp();
      }
      catch(OiscuFatalException ofe)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(FileNotFoundException fnfe)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(OiscmAbortException oae)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(OiscuParseException ope)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(ParseException pe)
      {
        m_iTextHelpLoaded = -1;
      }

      if(oHelp != null)
      {
        OiscxTextINIValue retIniValue = (OiscxTextINIValue)oHelp.get(szHelp);
        if(retIniValue != null)//get the actual value out of the ini value object
        {
          // Entries are INI values wrapping a table keyed by platform short names.
          retHelp = (Hashtable)retIniValue.getValue();
        }
      }
      else
      {
        m_iTextHelpLoaded = -1;
      }

      return retHelp;
    }
    finally
    {
      cleanup();
    }
  } // end getHelp(String)

  private void resolveHelp(OiscsInstallComponent oComp, Hashtable hHelp)
      throws OiscuFatalException
  {
    if(oComp == null)
    {
      return;
    }

    if(hHelp == null)
    {
      return;
    }
    Enumeration eValKeys = hHelp.keys();
    if(eValKeys == null || !eValKeys.hasMoreElements())
    {
      return;
    }

    Hashtable hHelpEntity = null;
    
    // A missing Component_Help is logged but does not stop the checks below.
    OiscxTextINIValue oValue = (OiscxTextINIValue)hHelp.get("Component_Help");
    
    if(oValue != null)
    {
      hHelpEntity = (Hashtable)oValue.getValue();
    }

    if(hHelpEntity == null)
    {
      String[] asElems = new String[]
      { oComp.getInternalName() + ".prp" };
      logErr("S_TEXT_COMPONENT_HELP_NOT_FOUND", asElems, 0, true);

    }

    //   Get install type help from help read from prp file

    oValue = (OiscxTextINIValue)hHelp.get("InstallType_Help");
   
    if(oValue != null)
    {
      hHelpEntity = (Hashtable)oValue.getValue();
    }
    else
    {
      hHelpEntity = null;
    }


    // InstallType_Help is only required when the unit type is 1 (component).
    if(hHelpEntity == null && m_iTextInstallUnitType == 1)
    {
      String[] asElems1 = new String[]
      { oComp.getInternalName() + ".prp" };
      logErr("S_TEXT_INSTALL_TYPE_HELP_NOT_FOUND", asElems1, 0, true);
    }

    // from the components platforms
    Vector vComponentPlatforms = OiscuHelper
        .intArrtoVector(oComp.getPlatforms());
    if(vComponentPlatforms == null)
    {
      // create new object
      vComponentPlatforms = new Vector(1, 1);
    }

    // check that the help platforms are valid, belong to the component
    // and are not mapped twice for one help entity

    while(eValKeys.hasMoreElements())
    {
      String sHelpEntity = (String)eValKeys.nextElement();
      
      oValue = (OiscxTextINIValue)hHelp.get(sHelpEntity);
      
      if(oValue != null)
      {
        hHelpEntity = (Hashtable)oValue.getValue();
      }
      else
      {
        hHelpEntity = null;
      }

      if(hHelpEntity == null)
      {
        continue;
      }

      Enumeration eHelpEntityValKeys = hHelpEntity.keys();
      if(eHelpEntityValKeys != null)
      {
        // platforms already seen for this entity, used to detect
        // the same platform being mapped by more than one key
        Vector oUnqPlatvalues = new Vector(1, 1);

        while(eHelpEntityValKeys.hasMoreElements())
        {
          String sPlat = (String)eHelpEntityValKeys.nextElement();
          Vector vPlats = null;
          int nSize = 0;
          Integer oPlat = new Integer(0);
          try
          {
            vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
            nSize = vPlats.size();
            for(int j = 0; j < nSize; j++)
            {
              oPlat = (Integer)vPlats.elementAt(j);
              if(!vComponentPlatforms.contains(oPlat))
              {
                String sPlatform = OiscsPlatform.getPlatformCommonName(oPlat);
                String[] asElems = new String[]
                { sHelpEntity, sPlatform, sPlat };
                logErr("S_TEXT_HELP_PLATFORMS_NOT_IN_COMP", asElems, 0, true);
              }
              if(oUnqPlatvalues.contains(oPlat))
              {
                String sPlatform = OiscsPlatform.getPlatformCommonName(oPlat);
                String[] asElems = new String[]
                { sHelpEntity, sPlatform, sPlat };
                logErr("S_TEXT_HELP_PLATFORMS_DUPLICATE", asElems, 0, true);
              }
              else
              {
                oUnqPlatvalues.addElement(oPlat);
              }
            }
          }
          catch(OiscuTextException e)
          {
            // An unknown short name is reported once for the whole key; the platforms after it in
            // that key are not checked.
            Object[] asElems = new Object[]
            { sHelpEntity, sPlat };
            logErr("S_TEXT_HELP_PLATFORMS_NOT_VALID", asElems, 0, true);
          }
        }
      }
    }
  }

  public void readHelpFromFile()
  {
    try
    {
      Hashtable oHelp = getHelp();
      if(oHelp != null)
      {
        Enumeration keys = oHelp.keys();
        while(keys != null && keys.hasMoreElements())
        {
          Hashtable value = null;
          String szKey = (String)keys.nextElement();
          // Each entry is read once through the per-entry lookup; the result is not kept, the call
          // only reports failures through the load state.
          value = getHelp(szKey);
        }
      }
    }
    catch(OiscuFatalException ofe)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(FileNotFoundException fnfe)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(OiscmAbortException oae)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(OiscuParseException ope)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(ParseException pe)
    {
      m_iTextHelpLoaded = -1;
    }

    // On any load failure, help-dependent data of the component is reset.
    if(m_iTextHelpLoaded == -1)
    {
      updateObjectsOnError(0, (OiscsInstallComponent)m_oTextInstallUnit);
    }
  }

  /**
   * Sets every platform of the component to an empty help file name; oComp must not be null.
   */
  private static void updateHelpOnError(OiscsInstallComponent oComp)
  {
    // from the components platforms
    Vector vComponentPlatforms = OiscuHelper
        .intArrtoVector(oComp.getPlatforms());

    int nSize = vComponentPlatforms.size();

    for(int i = 0; i < nSize; i++)
    {
      try
      {
        int platID = ((Integer)vComponentPlatforms.elementAt(i)).intValue();
        // Failures for one platform are logged and the rest are still processed.
        oComp.setHelpFileFor(platID, "");
      }
      catch(OiscuTextException e)
      {
        logErr(e);
      }
    }
  }

  // Central point for obtaining textInstallUnitType (Component/patch/patchSet)
  public static int getTextInstallUnitType(String sTextInstallUnitFile)
      throws OiscuFatalException, OiscmAbortException
  {
    try
    {
      // A trailing ".prp" is stripped and added back, so "comp" and "comp.prp" both open
      // "comp.prp".
      int i = sTextInstallUnitFile.lastIndexOf(".prp");
      if(i != -1)
      {
        sTextInstallUnitFile = sTextInstallUnitFile.substring(0, i);
      }

      try
      {
        initDataDefnParser(sTextInstallUnitFile + ".prp");
      }
      catch(FileNotFoundException e)
      {
        String[] asElems = new String[]
        { sTextInstallUnitFile + ".prp" };
        logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
        // Returns -1 when the file, the GENERAL section or the TYPE value is missing; only an
        // unrecognised TYPE is fatal.
        return -1;
      }

      Hashtable oGeneral = getGeneralSection();
      if(oGeneral == null)
      {
        return -1;
      }

      OiscxTextINIValue oVal = (OiscxTextINIValue)oGeneral.get("TYPE");

      String sType = null;

      if(oVal == null)
      {
        logErr("S_TEXT_TYPE_EMPTY", 0, true);
        return -1;
      }

      sType = (String)oVal.getValue();
      int iTextInstallUnitType = -1;

      if(sType != null)
      {
        // TYPE is matched without regard to case and mapped to 1 (component), 2 (patch) or 4
        // (patchSet).
        if(sType.equalsIgnoreCase("component"))
        {
          iTextInstallUnitType = 1;
          return iTextInstallUnitType;
        }
        else
          if(sType.equalsIgnoreCase("patch"))
          {
            iTextInstallUnitType = 2;
            return iTextInstallUnitType;
          }
          else
            if(sType.equalsIgnoreCase("patchSet"))
            {
              iTextInstallUnitType = 4;
              return iTextInstallUnitType;
            }
            else
            //user has misentered in the .prp file
            {
              Object[] asElems = new Object[]
              { String.valueOf(oVal.getLineNumber()), oVal.getValue() };
              logErr("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems, 0, true);
              throw new OiscuFatalException("S_TEXT_INVALID_INSTALL_UNIT_TYPE",
                  asElems);
            }
      }
      // sType == null
      logErr("S_TEXT_TYPE_EMPTY", 0, true);
      return -1;
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "GENERAL", sTextInstallUnitFile + ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      cleanup();
    }
  }  // getTextInstallUnitType()

  public boolean isNewInstallUnit()
  {
    return m_bNewInstallUnit;
  }

  /**
   * The listener is static, so it applies to every manager; it also receives log file messages
   * through the adapter.
   */
  public static void setMessageListener(OiscgIMessageListener oML)
  {
    s_oMessageListener = oML;
    OiscuProgressMessageAdapter oMessageAdapter = new OiscuProgressMessageAdapter(
        oML);
    OiscxLogUtil.setMessageListener(OiscxLogUtil.LOG_FILE, oMessageAdapter);
  }

  public static OiscgIMessageListener getMessageListener()
  {
    return s_oMessageListener;
  }

  private static Hashtable getGeneralSection() throws OiscmAbortException,
      OiscuFatalException
  {
    try
    {
      // TextInstallUnit specific checks for the general section:
      // get top level values of Version and Type and do processing
      clearErrorLog();
      // get values from INI parser for keys in this section
      Hashtable oGeneral = new Hashtable();
      Hashtable oSysData = new Hashtable();
      Exception e = null;
      // OSPVERSION and TYPE are entered before the parse; the checks below read them back from
      // this table.
      oGeneral.put("OSPVERSION", new OiscxTextINIValue(0));
      oGeneral.put("TYPE", new OiscxTextINIValue(0));

      try
      {
        s_oDataDefnParser.getINISection(oGeneral, oSysData, false,
            s_oMessageListener, s_aiFdbk, null);
      }
      catch(ParseException e1)
      {
          String sSubstitute = constructParseErrorMessage(".prp",
                "GENERAL properties", e1);
          String[] asElems = new String[]
          { sSubstitute };
          logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems);
      }
      catch(TokenMgrError e1)
      {
          String sSubstitute = constructTokenMgrErrorMessage(".prp",
                "GENERAL properties", e1);
          String[] asElems = new String[]{ sSubstitute };
          logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
          throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems );
      }
      catch(OiscuParseException e2)
      {
        e = e2;
      }
      if(e != null)
      {
        logErr("S_TEXT_CMP_PARSE_ERR_GENERAL_PROPS", 0, true);
        throw new OiscuFatalException(e);
      }

      // process Category name key
      String sSectionHeader = (String)oSysData.get("SYS_SECTION_NAME");
      // GENERAL must be the first section read from a newly opened file; any other section there
      // is reported as unexpected and as missing GENERAL.
      if(sSectionHeader == null
          || !sSectionHeader.equalsIgnoreCase("GENERAL"))
      {
        // Unexpected section
        String[] asElems1 = new String[]
        { sSectionHeader };
        logErr("S_TEXT_UNEXPECTED_SECTION", asElems1, 1, true);

        // Missing required section
        String[] header = new String[]
        { "GENERAL" };
        logErr("S_TEXT_MISSING_SECTION", header, 0, true);
        throw new OiscuFatalException("S_TEXT_MISSING_SECTION", header);
      }

      // process Version
      OiscxTextINIValue oVal = (OiscxTextINIValue)oGeneral.get("OSPVERSION");
      if(oVal == null)
      {
        logErr("S_TEXT_OSPVERSION_EMPTY", 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_EMPTY");
      }
      String sVer = (String)oVal.getValue();
      if(sVer == null)
      {
        logErr("S_TEXT_OSPVERSION_EMPTY", 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_EMPTY");
      }
      // Only versions equal to 1.7, 2.1, 2.2 or 2.3 are accepted; "2.0" or "2.4" fail.
      OiiiVersion oVer_17 = new OiiiVersion("1.7");
      OiiiVersion oVer_21 = new OiiiVersion("2.1");
      OiiiVersion oVer_22 = new OiiiVersion("2.2");
      OiiiVersion oVer_23 = new OiiiVersion("2.3");
      OiiiVersion oVer = new OiiiVersion(sVer);
      
      if(!oVer.equals(oVer_17) && !oVer.equals(oVer_17) && !oVer.equals(oVer_21) 
          && !oVer.equals(oVer_22) && !oVer.equals(oVer_23))
      {
        String[] asElems = new String[]
        { sVer };
        logErr("S_TEXT_OSPVERSION_INVALID", asElems, 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_INVALID", asElems);
      }

      return oGeneral;
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "GENERAL", ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      cleanup();
    }
  }  // getGeneralSection()
}  // class OiscxTextManager
