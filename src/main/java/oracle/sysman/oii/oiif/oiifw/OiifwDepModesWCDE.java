/*
 * Wizard step that picks the install type (dependency mode) for the selected top-level component
 * and, when moving forward in install mode, loads the install properties for that type. initialize
 * refreshes the cached component ID and source location from the session. It then calls
 * updateDepMode, which fills DEP_MODE and TLDepModes: for most components it matches the
 * response-file INSTALL_TYPE against the component's dependency modes, and for component types 2
 * and 4 it uses "Custom". doOperation runs after the superclass step and looks up a properties
 * file in shiphomeinfo.properties under a key built from the component name and DEP_MODE.
 * logDialog logs the chosen mode's display name for type 1 components only.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.factory.NextGenInstallerFactory;
import oracle.sysman.nextgen.impl.InstallerBase;
import oracle.sysman.nextgen.impl.NextGenInstallerImpl;
import oracle.sysman.oii.oiic.OiicBaseApp;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixHelpDetails;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwDepModesWCDE extends OiifwLangsSelWCDE
{
  private static final Logger _logger = Logger.getLogger(OiifwDepModesWCDE.class.getName());
  private OiicPullSession m_pullSession;
  /**
   * Top-level component ID cached by initialize and read by updateDepMode and logDialog; dispose
   * clears it.
   */
  private OiiiCompInstallID m_comp;
  /**
   * FROM_LOCATION value recorded by the last initialize.
   */
  private String m_sSourceLoc;
  /**
   * Index returned by getNext, fixed at construction.
   */
  private int m_nextInd;

  /**
   * Panel class constants.
   */
  public static final String   s_panelClass = "oracle.sysman.oii.oiif.oiifp.OiifpDepModesPanel";

  public OiifwDepModesWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    // Links the panel's InstallType and TopLevelInstallType entries to the DEP_MODE and TLDepModes
    // variables.
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("InstallType", "DEP_MODE"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("TopLevelInstallType", "TLDepModes"));
    m_pullSession = vo.getSession();
    setWizPanelClassName(s_panelClass);
    setHelpKey("OiicDepModesWCDE");
    // Starts empty so the first initialize records whatever FROM_LOCATION holds.
    m_sSourceLoc = "";
    m_nextInd = nextInd;
  }

  /**
   * Get the index of the next state to go to.
   */
  public int getNext()
  {
    return m_nextInd;
  }

  public void initialize() throws OiifbEndIterateException
  {
    super.initialize();

    OiiiCompInstallID id = m_pullSession.getSelTopLevelCompID();
    // Afterwards m_comp matches the session's selected top-level component, even if the selection
    // changed since the last visit.
    if(m_comp == null || m_comp.equals(id) == false)
    {
      m_comp = id;
    }
    OiisVariable oSource = m_pullSession.getSessionContext().getVariable("FROM_LOCATION");
    String sSource = (String)oSource.getValue();
      
    if(m_sSourceLoc.equals(sSource) == false)
    {
      m_sSourceLoc = sSource;
    }

    // Must follow the m_comp update above, because updateDepMode reads the component type and
    // dependency modes from m_comp.
    updateDepMode();

  } // initialize

  private void updateDepMode()
  {
    OiisVariable oDepMode = m_varOwner.getVariable("DEP_MODE");
    OiisVariable oMultiDepModes = m_varOwner.getVariable("TLDepModes");
    OiisVariable oRespDepMode = m_varOwner.getVariable("INSTALL_TYPE"); // INSTALL_TYPE, response file

    String nMode;
    boolean bAdvice;
    // Component types 2 and 4 skip matching and take the else branch, which forces "Custom".
    if( m_comp.getCompType() != 4 && m_comp.getCompType() != 2 )
    {
      try
      {
        // Failures here are swallowed, so matching below uses whatever value INSTALL_TYPE already
        // holds.
        oRespDepMode.setVariable();
      }
      catch(Exception e)
      {
        // ignored
      }
        OiiiSourceAccess sacc = m_pullSession.getSourceAccess();
        OiiiStageCompInvEntry scie = sacc.getStageInventory().getStageCompInvEntry(m_comp);
        OiisDeps oDeps = scie.getDeps();

        // The stage inventory entry may carry no deps; the modes then come from the component
        // install's dependency info.
        if(oDeps == null)
        {
          oDeps = m_pullSession.getCompInstall(m_comp).getDepInfo().getDeps();
        }

        Vector dModes = oDeps.getDepModes(); // list of OiisDepMode


      // we get the internal name here based on value ( could be internal name )
      nMode = getDepModeValue(dModes, oRespDepMode.getValue());
      // DEP_MODE and TLDepModes are rewritten only while DEP_MODE's advice flag is false; a true
      // flag leaves both as they are.
      if(oDepMode.getAdvice() == false)
      {
        bAdvice = false;
      
        // With no match, an empty mode list gives "Custom" and a single mode gives its internal
        // name, both with advice true. With two or more modes nMode stays null and advice false,
        // so null is written; for example, modes Typical and Custom with INSTALL_TYPE "foo".
        if(nMode == null)
        {
          if(dModes.isEmpty())
          {
            nMode = "Custom";
            bAdvice = true;
          }
          else if(dModes.size() == 1)
          {
            OiisDepMode oMode = (OiisDepMode)dModes.elementAt(0);
            nMode = oMode.getInternalName();
            bAdvice = true;
          }
        }
        else
        {
          // A matched value inherits the advice flag of the response-file variable.
          bAdvice = oRespDepMode.getAdvice();
        }

        // If setting DEP_MODE throws, its advice flag and TLDepModes are not updated, because the
        // remaining steps sit in the same try.
        try
        {
          oDepMode.setValue(nMode, false);
          oDepMode.setAdvice(bAdvice);

          // TLDepModes holds a one-element array that mirrors DEP_MODE.
          String [] nModes = new String[1];       
          nModes[0] = nMode;
          oMultiDepModes.setValue(nModes, false);
          oMultiDepModes.setAdvice(bAdvice);
        }
        catch(OiisVarSettingException vse)
        {
        }
        catch(OiifbCancelException ce)
        {
        }
      }
      return;
    }
    else
    {
      try
      {
        String defVal = "Custom";
        oDepMode.setValue(defVal,false);
        String [] nModes = new String[1];
        nModes[0] = defVal;
        oMultiDepModes.setValue(nModes, false);
      }
      catch(Exception e)
      {
      }
      // Advice is set outside the try, so it becomes true even when a setValue above failed.
      oDepMode.setAdvice(true);
      oMultiDepModes.setAdvice(true);

    }
  }

  /**
   * Returns the internal name of the first mode whose display name, name ID or internal name
   * equals typedValue, ignoring case. Returns null for a non-String or null value, and for no
   * match; for example, "typical" matches a mode named "Typical" and yields that mode's internal
   * name.
   */
  private String getDepModeValue(Vector dModes, Object typedValue)
  {
    String origVal = null;

    if(typedValue instanceof String)
    {
      origVal = (String)typedValue;
      int nSize = dModes.size();
      if(nSize > 0)
      {
        for(int i=0;i<nSize;i++)
        {
          OiisDepMode oMode = (OiisDepMode)dModes.elementAt(i);
          if(origVal.equalsIgnoreCase(oMode.getName()) ||
          
             origVal.equalsIgnoreCase(oMode.getNameID())||
              origVal.equalsIgnoreCase(oMode.getInternalName()))
          {
                return oMode.getInternalName();
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Get the name of this step as a human readable string.
   *
   * @return The panel name as a human readable string.
   */
  public String getDisplayName()
  {
    String sTitle;

    sTitle = OiixResourceBundle.getString("S_INSTALL_TYPE");
    return (sTitle);
  }

  /**
   * Set generic panel properties before displaying the panel.
   */
  protected void setDialogProperties()
  {
    super.setDialogProperties();
  }

  /**
   * Get the help details for the Component Mode Topic.
   *
   * @return Component Mode Help Details.
   * @see    oracle.sysman.oii.oiix.OiixHelpDetails
   */
  public OiixHelpDetails getHelpDetails()
  {
    // Builds the help details from the session's current selection rather than the cached m_comp.
    OiiiCompInstallID cid = m_pullSession.getSelTopLevelCompID();
    OiixHelpDetails helpDetails;
    helpDetails = new OiixHelpDetails(m_varOwner,cid,"CompInstallTypeHelp","OiicDepModesWCDE");
    return helpDetails;

  } // getHelpDetails

  /**
   * Write the details to the logger
   */
  protected void logDialog()
  {
    super.logDialog();

    // Only type 1 components get their install type logged.
    if (m_comp.getCompType() != 1)
    {
      return;
    }

    String logStr = OiixResourceBundle.getString("S_LOG_SELECTED_INSTALL_TYPE");
    String[] args = new String[1];
    OiisVariable var = m_varOwner.getVariable("DEP_MODE");
    // The DEP_MODE log value is compared with each mode's internal name to find the display name
    // to log.
    String internalName = (String)var.getLogValue();

    // Without a component install for m_comp, nothing is logged.
    if (m_pullSession.getCompInstall(m_comp) == null)
      return;
    Vector depModes =
        m_pullSession.getCompInstall(m_comp).getDepInfo().getDeps().getDepModes();

    for (int i = 0; i < depModes.size(); i++) {
      OiisDepMode dm = (OiisDepMode)depModes.elementAt(i);
      if (dm.getInternalName().equals(internalName)) {
        args[0] = dm.getName();
        break;
      }
    }

    // MessageFormat receives the literal "null" when no mode's internal name matched.
    if (args[0] == null)
    {
      args[0] = "null";
    }
    logStr = MessageFormat.format(logStr, args);
    _logger.info(logStr);
  } // logDialog()

  public void dispose()
  {
    if(m_comp != null)
    {
      m_comp = null;
    }
    // initialize and doOperation both dereference m_pullSession, so the step cannot be reused
    // after dispose.
    m_pullSession = null;
    super.dispose();
  }

  /**
   * Download the installation parameters
   * associated with the installation type
   */
  public int doOperation(boolean isBack) throws OiifbEndIterateException 
  {
    int retVal = super.doOperation(isBack);
    
    // Properties are loaded only when the superclass step returned 0, the session is in install
    // mode, and alternate install properties are not in use.
    if ((retVal == 0) && (m_pullSession.isInstallMode()) && 
				        (!OiicBaseApp.getAltInstallProps())) 
    {
        // The factory's installer is cast to NextGenInstallerImpl, so any other implementation
        // raises ClassCastException.
        InstallerBase base = (NextGenInstallerImpl)NextGenInstallerFactory.getInstaller();
			    
      // reset the install properties before loading those of the selected install type
      base.resetInstallProperties();
			    
      // load the shiphomeinfo
      String sTempLoc = System.getProperty("oracle.installer.scratchPath");
      // Without a scratch path the install properties stay reset and nothing is loaded.
      if(sTempLoc != null)
      {
        String localFile = OiixPathOps.concatPath(sTempLoc, "shiphomeinfo.properties");
        _logger.finer("load the properties from file: " + localFile );

        Properties props = null;
        try
        {

          // An IOException while opening the file leaves props null, which skips the lookup.
          FileInputStream fs = new FileInputStream(localFile);
          props = new Properties();
          props.load(fs);

          fs.close();
        } catch (IOException ex) {
        }

        if (props != null)
        {

          OiisVariable topLevelCompName = m_varOwner.getVariable("ToplevelComp");
          OiisVariable installType = m_varOwner.getVariable("DEP_MODE");


          // ToplevelComp must hold an OiiiCompInstallID. The key is built from its name, for
          // example component "db" with DEP_MODE "EE" gives "db_EE_properties".
          String name =  ((OiiiCompInstallID)topLevelCompName.getValue()).getName();

          if (installType != null)
          {
            name = name + "_" + installType.getValueAsString();
          }

          name = name + "_properties";
          String propFileName;
          if ((propFileName = props.getProperty(name)) != null)
          {
            // load the properties files
              OiiiSourceAccess sacc = m_pullSession.getSourceAccess();
              // The named file is fetched from the source. A null result skips recording the name
              // in oracle.installer.shprops and loading the properties.
              propFileName = sacc.fetchShiphomeProperties(name, propFileName);


                if (propFileName != null)
                {
		            _logger.info("install properties filename: " + propFileName);
                System.setProperty("oracle.installer.shprops", propFileName);
                                        
                base.loadInstallProperties(propFileName);
              }
            
              // The deletion file list is fetched whenever the key was found, whether or not the
              // properties fetch succeeded.
              String deletionFile = System.getProperty("oracle.installer.deletionFileList", null);
              if(deletionFile != null)
              {
                 sacc.fetchDeletionFile(deletionFile);                                        
              }
          }
          else
          {
 	      //  otherwise set the system property - "" .
              System.setProperty("oracle.installer.shprops", "");                                        
          }
        }
            

      }
    }
    return retVal;
  }
}
