package oracle.sysman.ois.oisc.oiscx;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolsManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscxTextManager extends OiscxTextManagerBase
{
  private static OiscxTextDataDefnParser   s_oDataDefnParser      = null;
  private static OiscgIMessageListener     s_oMessageListener     = null;
  private static int[]                     s_aiFdbk               = {0, 0, 0};
  
  private static void resolveConfigToolCommandSection(OiscsInstallComponent  oComponent, 
                                                      String                 sToolName,
                                                      Hashtable              oCommandSection, 
                                                      boolean                bNative, 
                                                      boolean                bCommandTypeError,
                                                      Vector                 vPlats)
  {
    boolean bJavaToolFound = false; 
    // When the command type is already in error, no per-platform checks are made, so the same
    // problem is not reported twice.
    if (!bCommandTypeError)
    {
      Vector vPlatPrivs = new Vector(5,5);  
      for (Enumeration en = oCommandSection.keys() ; en.hasMoreElements() ;) 
      {
        String  sPlatShortName = (String)en.nextElement();  
        OiscxTextINIValue oVal = (OiscxTextINIValue) oCommandSection.get(sPlatShortName); 
        // A name is tried as a single platform first and then as a platform group. An ID of 0
        // means it matched neither.
        int platID = OiscsPlatform.getPlatformIDFromCommonName(sPlatShortName);
        if (platID == 0)
          platID = OiscsPlatform.getPlatGroupIDFromCommonName(sPlatShortName);
        Object[] asElems = null;      
        if (platID == 0)   
        {
          // "JAVA" is the only accepted non-platform key. It is valid only for a non-native tool,
          // and any real platform key is valid only for a native one.
          if (sPlatShortName.equalsIgnoreCase("JAVA"))            
          {
            if (bNative) // incorrect command type
            {
              asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, 
                                           sPlatShortName, oVal.getValue()};
              logErr("S_TEXT_CONFIGTOOL_JAVA_COMMAND_ERROR", asElems, 0, true); 
            }
            else
              bJavaToolFound = true;              
          }            
          else // invalid platform        
          {            
            asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sPlatShortName, sToolName};           
            logErr("S_TEXT_CONFIGTOOL_PLATFORM_INVALID", asElems, 0, true);                                      
          }
        }
        else // valid platform
        {                  
          if (!bNative) // incorrect command type
          { 
            asElems = new Object[] {String.valueOf(oVal.getLineNumber()), oVal.getValue(), sToolName};
            logErr("S_TEXT_CONFIGTOOL_NATIVE_COMMAND_ERROR", asElems, 0, true); 
          }
        }
      }
      // A non-native tool must have a JAVA entry. This is reported once, after every key has been
      // checked.
      if (!bNative && !bJavaToolFound)
      {
        Object[] asElems = {sToolName};
        logErr("S_TEXT_CONFIG_JAVA_COMMAND_NOT_SPECIFIED", asElems, 0, true);
      } 
    } // end of if (!bCommandTypeError)
  }

  private static void resolveConfigToolLaunchSettings(Hashtable oToolSection, String sToolName)
  {
    // ignored completely if it is not conditional
    boolean bConditionalLaunch = false;
    // A missing Launch key, or a null value, leaves the tool non-conditional. The value match
    // ignores case.
    OiscxTextINIValue oVal = (OiscxTextINIValue) oToolSection.get("Launch");    
    Object[] asElems = null;
    if (oVal != null)
    { 
      String sVal = (String) oVal.getValue();
      if (sVal != null)
        if  (sVal.equalsIgnoreCase("conditional"))
          bConditionalLaunch = true;
    }        
            
    // LaunchCondition and AddToPallete are accepted only for a conditional launch. The lookup uses
    // the key spelled exactly "AddToPallete".
    oVal = (OiscxTextINIValue) oToolSection.get("LaunchCondition");
    if (oVal != null)
    {          
      if (!bConditionalLaunch) // cannot have launch condition without conditional launch
      {
        asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, oVal.getValue()};
        logErr("S_TEXT_CONFIGTOOL_LAUNCH_CONDITION_INVALID", asElems, 1, true); 
      }
    }
            
    oVal = (OiscxTextINIValue) oToolSection.get("AddToPallete");
    if (oVal != null)
    {
      if (!bConditionalLaunch) // cannot have this key without a conditional launch
      {      	
        asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, oVal.getValue()};
        logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_INVALID", asElems, 0, true);
      }
      else
      {
        String sVal = (String) oVal.getValue();
        // Even when it is allowed, a non-null palette value is never applied; it is only reported.
        if (sVal != null) 
        {
          // log a warning that the palette value is ignored
          asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, sVal};
          logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_IGNORE", asElems, 2, true);
        }
      } // end of if (!bConditionalLaunch)
    }
  }

  // check for deleted nodes    
  private static void deleteMissingConfigTools(OiscsInstallComponent oComponent, Vector vTools)
  {
    OiscsConfigToolsManager oConfigToolsManager = (OiscsConfigToolsManager) oComponent.getConfigToolManager();
    if (oConfigToolsManager != null)      
      oConfigToolsManager.deleteTextMissingConfigTools(vTools);              
  }

  // updates the configuration tool info from text
  private static void updateConfigTools( OiscsInstallComponent  oComponent, 
                                         Hashtable             oAllSections,
                                         Vector                vTools,
                                         Hashtable             oAllSysData)
  {                           
    OiscsConfigToolsManager oConfigToolsManager = (OiscsConfigToolsManager) oComponent.getConfigToolManager();      
    if (oConfigToolsManager != null)
    {
      try
      {
        // Errors from the text update are logged and not rethrown, so loading goes on with the
        // next component. A component without a manager is skipped.
        oConfigToolsManager.updateConfigToolsFromText(oAllSections, vTools);
      }      
      catch(OiscuTextException e)
      {
        logErr(e);
      }       
      catch (OiscuCannotAddException e)
      {
        logErr(e);
      }
    }
  } 


  // gets the text version
  private String getTextVersion() throws OiscuFatalException 
  {
    return OiscsInstallUnit.getCurrentOSPVersion();
  }

  public static void updateObjectsOnError(int iType, OiscsInstallComponent oComponent)
  {  
    // A null component is a no-op, and unlisted types fall to the default branch and change
    // nothing.
    if (oComponent == null)
      return;
    try
    {      
      // The same empty vector is passed to every delete call for the chosen type.
      Vector vObject = new Vector(1);
      switch(iType)
      {                   
        case 4: // constants and user variables
        {
          deleteMissingConstants(oComponent, vObject);             
          deleteMissingUserVariables(oComponent, vObject);              
          break;
        }

        case 11: // dependencies and install types
        {
          // may be a component or a patch         
          if (oComponent.isComponent())
          {

            deleteMissingInstallTypes(oComponent);             
            deleteMissingDepGroups(oComponent);           
            deleteMissingDependees(oComponent);            
          }
          else if (oComponent.isPatch()) 
          {           
            ((OiscsPatch) oComponent).clearPatchDependencies();            
          }
        
          break;
        }      

        case 0: // help
        {
          updateHelpOnError(oComponent);
          break;
        } 

        case 5: // config tools
        {
          deleteMissingConfigTools(oComponent, vObject);
          break;
        }
      
        default:
          break;     
      }  // end of switch   
    }  // end of try    

    catch (Exception e)
    {      
      // Any failure during this cleanup is swallowed and only printed to debug output.
      OiscuDebug.print(OisrbResourceLoader.getString("S_ERROR_UPDATE_BIN_INFO"));
    }
  }
                      
  // Returns 0 when the parser hit <EOF> while expecting <HEADER>, i.e. the file
  // has no tokens at all; -1 for any other parse error.
  private static int checkParseError(ParseException e)
  {
    String sMessage = e.getMessage();
    if ((sMessage.indexOf("Encountered \"<EOF>\"") != -1) && (sMessage.indexOf("<HEADER>")) != -1)
      // File is empty
      return 0;   
    else
      return -1;     
  }
                      
            
  private static String constructParseErrorMessage(String sFile, String sObject, ParseException e, int iLineToSkip)
  {        
    // The result starts with a space and always ends with ".". It is appended to a caller's
    // sentence, even when every argument is null.
    String sMessage = "";   
    if (sFile != null)
      sMessage += " file " + sFile + " ";
    if (sObject != null)
      sMessage += " while loading " + sObject;
    if (e != null)
    {
      String sLineNo = getParseExceptionLineNumber(e);  
      if (!sLineNo.equals("-1")) // only if line Number is valid  
      {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PARSER_LINE_ERROR") + sLineNo);
        int iLineNo = (Integer.valueOf(sLineNo)).intValue();
        iLineNo += iLineToSkip;
        sLineNo = Integer.toString(iLineNo);
        
        String strErr = null;     
        // When the parser recorded a left-hand token, the message also names that property so the
        // user can check its value.
        if (s_oDataDefnParser.getLHSToken() != null)
        {   
          strErr = s_oDataDefnParser.getLHSToken() ;      
          strErr = OisrbResourceLoader.getString("S_CHECK_PROP_VALUE") + "\"" +  strErr + "\"";        
          sMessage += " at Line No. " + sLineNo + "." + strErr ;
        }
        else
          sMessage += " at Line No. " + sLineNo;
      }
    } // end of if (e != null)  
      
    sMessage += ".";
    return sMessage;
  }

  private static String constructParseErrorMessage(String sFile, String sObject, ParseException e)
  {
    return constructParseErrorMessage(sFile, sObject, e, 0);
  }
                                      
  private static String getParseExceptionLineNumber(ParseException e)
  {        
    String sLineNo = "-1";
    String sMessage = e.getMessage();  
    if (sMessage != null)
    {                            
      // Only the first "line" in the message counts. The caller parses the text between it and the
      // comma as an integer.
      int iStart = sMessage.indexOf("line");
      if (iStart == -1)
        return "-1";
                   
      int iEnd = sMessage.indexOf(",", iStart);
      if (iEnd == -1)
        iEnd = iStart + 8;
                     
      // the number follows "line "
      sLineNo = sMessage.substring(iStart + 5, iEnd);
    } 
    return sLineNo;
  }

  private static String constructTokenMgrErrorMessage(String sFile, String sObject, TokenMgrError e, int iLineToSkip)
  {
    String sMessage = "";   
    if (sFile != null)
      sMessage += " file " + sFile;   
    if (sObject != null)
      sMessage += " while loading " + sObject;                              
    
    if (e != null)
    {
      String sLineNo = getTokenMgrErrorLineNumber(e);
      if (!sLineNo.equals("-1")) // only if line Number is valid
      {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PARSER_LINE_ERROR") + sLineNo);
        int iLineNo = (Integer.valueOf(sLineNo)).intValue();
        iLineNo += iLineToSkip;
        sLineNo = Integer.toString(iLineNo);
        sMessage += " at Line No. " + sLineNo;
      }
    }
    sMessage += ".";
    return sMessage;
  }  

  private static String constructTokenMgrErrorMessage(String sFile, String sObject, TokenMgrError e)
  {
    return constructTokenMgrErrorMessage(sFile, sObject, e, 0);
  }

  private static String getTokenMgrErrorLineNumber(TokenMgrError e)
  {
    String sLineNo = "-1";
    String sMessage = e.getMessage();

    if (sMessage != null) 
    {                            
      int iStart = sMessage.indexOf("line");
      if (iStart == -1)       
        return "-1";
                                                
      int iEnd = sMessage.indexOf(",", iStart);
      if (iEnd == -1)
        iEnd = iStart + 8;
        
      // the number follows "line "
      sLineNo = sMessage.substring(iStart + 5, iEnd);
    }
    return sLineNo;
  }
                
                
  // Logs each non-null message and echoes it to the debug output unless running in GUI mode.
  private static void logErr(Vector vErrors)
  {
    int iSize = vErrors.size();     
    for (int i = 0; i < iSize; i++)
    {
      String s = (String) vErrors.elementAt(i);
      if (s != null)
      {      
        // The text is logged as is, without the resource loader or MessageFormat, so braces in it
        // are not treated as placeholders.
        logErr(s, 0, false); 
        // Messages are echoed when debugging is on, when osp.gui is unset, or when it is anything
        // other than "true".
        if (OiscuDebug.s_debug || 
            System.getProperty("osp.gui") == null ||
            !System.getProperty("osp.gui").equalsIgnoreCase("true"))
        {           
          OiscuDebug.print(OisrbResourceLoader.getString("S_TEXT_ERROR") + s);
        }
      }      
    }      
  } 

  private static void logErr(OiscuException e, int iLineNumber)
  {  
    // The line number and the exception message fill the resource message's two arguments.
    Object[] asElems = {String.valueOf(iLineNumber), e.getMessage()};
    logErr("S_TEXT_MESSAGE_WITH_LINE", asElems, 0, true);  
  }
    
  private static void logErr(OiscuException e)
  {
    String s = e.getMessage();
    logErr(s, 0, false);
  }

  // sKey is a resource key, or the message itself when the resource loader is not used
  private static void logErr(String sKey, int iStatus, boolean bUseResourceLoader)
  { 
    logErr(sKey, (Object[]) null, iStatus, bUseResourceLoader);
  }
                
  public static void logErr(String sKey, Object[] args, int iStatus, boolean bUseResourceLoader)
  {
    String s = "";
    if (bUseResourceLoader)
    {
      if (args != null)
        s = (String) OisrbResourceLoader.getString(sKey, args);     
      else
        s = (String) OisrbResourceLoader.getString(sKey);
    }
    else
    {
      // Without the resource loader, sKey is the message itself or a MessageFormat pattern. For
      // example, "{0} at {1}" with {"x","3"} gives "x at 3". Single quotes in a pattern are
      // quoting characters.
      if (args == null)
        s = sKey;
      else
        s = MessageFormat.format(sKey, args);
    }    
    // Every path goes through OiscuHelper with the shared listener and the three-slot feedback
    // array, which clearErrorLog resets.
    OiscuErrorInformation err = new OiscuErrorInformation(null, iStatus, s);
    OiscuHelper.logError(err, s_oMessageListener, s_aiFdbk);
  }

  public static void logErr(Exception excpn, int iStatus, OiscxTextINIValue oVal)
  {     
    String s = excpn.getMessage();
    // The value's error info is appended directly to the exception message.
    if (oVal != null)
      s += oVal.getErrorInfo();
    OiscuErrorInformation err = new OiscuErrorInformation(null, iStatus, s);
    OiscuHelper.logError(err, s_oMessageListener, s_aiFdbk);
  }

  private static void clearErrorLog()
  {
    if (s_oMessageListener != null)
    {
    }
    if (s_aiFdbk != null)
    {
      // All three feedback slots go back to zero before a new load.
      s_aiFdbk[0] = 0; 
      s_aiFdbk[1] = 0;
      s_aiFdbk[2] = 0;
    }    
  }

  public static OiiiCompInstallID getCompleteCompInstallID(OiiiCompInstallID oCompID)
  {
    OiiiCompInstallID oCompInstallID = null;
    OiscmComponentManager oCompMgr = null;

    // A text exception from the manager lookup is ignored. The method then returns null, as when
    // no component matches.
    try
    {
      oCompMgr = oracle.sysman.ois.oisc.oiscm.OiscmComponentManager.getComponentManager(null);
    }
    catch (OiscuTextException e)
    {
    }

    OiiiCompInstallID oTempID = null;
    OiscsInstallComponent oComp = null;
    
    if (oCompMgr != null)
    {
      OiscuUniqueVector oComps = oCompMgr.getComponents();
      int size = oComps.size();
      for (int i=0; i < size; i++)
      {
        oComp = (OiscsInstallComponent)oComps.elementAt(i);
        oTempID = oComp.getID();
        // The scan returns the first matching ID held by the manager, not the argument object.
        if (oTempID.equals(oCompID))
        {
          oCompInstallID = oTempID;
          break;          
        }
      }
    }

    return oCompInstallID;
  }

  /**
   * Prints to standard output: vector elements one per line and table entries indented. A null
   * table prints "null".
   */
  public static void printInOutData(Hashtable oInOutData)
  {
    if (oInOutData != null) 
    {
      Enumeration en = oInOutData.keys();
      while(en.hasMoreElements())
      {
        String key = (String) en.nextElement();
        Object o = oInOutData.get(key);
        if (o instanceof Vector)
        {
          System.out.println(key + " : ");
          Vector v = (Vector) o;
          int isize = v.size();
          for (int i = 0; i < isize; i++)
          {
            System.out.println(v.elementAt(i).toString());
          }
        }
        else if (o instanceof Hashtable)
        {
          System.out.println(key + " : ");
          Hashtable ht = (Hashtable) o;
          System.out.println("found table of size " + ht.size());
          Enumeration en2 = ht.keys();
          while (en2.hasMoreElements())
          {
            String key2 = (String) en2.nextElement();
            System.out.println("      " + key2 + " : " + ht.get(key2));
          }
        }
        else
        System.out.println(key + " : " + o);
      }
    }
    else
      System.out.println("null");
    System.out.println("returning from printInOut");
  }

  

}
