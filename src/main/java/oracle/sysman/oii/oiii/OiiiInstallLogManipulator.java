package oracle.sysman.oii.oiii;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiio.oiiol.OiiolLogManipulator;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLInstallLog;
import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * Builds log readers for the install phases of one component in one home. The home index comes
 * from the pair, and the inventory location from the entry.
 */
public class OiiiInstallLogManipulator
{
  // Used to associate the logs with a particular install. Set in the ctor
  OiiiCompIdOhPair        m_IdOh = null;
  OiiiInstallCompInvEntry m_icie = null;
  
  // Were we instantiated for an install or remove action
  private boolean         isInstall = true;
  
  /**
   * The phases are kept in ascending install order. Index 1 is the phase that get23LogLoc skips on
   * Windows, so reordering changes which phase is dropped.
   */
  private static final int[]
                   PHASES = new int[]
                            {
                                 OiifwActionsPhaseWCDE.PHASE_1,
                                 OiifwActionsPhaseWCDE.PHASE_LINK,
                                 OiifwActionsPhaseWCDE.PHASE_2                            
                            };
  
  public OiiiInstallLogManipulator(OiiiInstallCompInvEntry icie, OiiiCompIdOhPair IdOh, boolean isInstall)
  {
    m_IdOh = IdOh;
    m_icie = icie;
    this.isInstall = isInstall; 
  }     
    
  // Could be used by both Install and Deinstall code
  public static int[] getPhases(boolean bInstall) {
   
    if (bInstall) {
      return new int[] {   OiifwActionsPhaseWCDE.PHASE_1,
                           OiifwActionsPhaseWCDE.PHASE_LINK,
                           OiifwActionsPhaseWCDE.PHASE_2 };
    
    } else {
      
      // Deinstall walks the install phases in reverse and then adds phase 16. A new array is
      // returned each call, so callers may change it.
      return new int[] {   OiifwActionsPhaseWCDE.PHASE_2,
                           OiifwActionsPhaseWCDE.PHASE_LINK,
                           OiifwActionsPhaseWCDE.PHASE_1,
                           OiifwActionsPhaseWCDE.PHASE_LANGADDON };
    }
  }
  
  // The last version of the installer which used a single phase for linking
  // and copying.
  public static OiiiVersion getSinglePhaseVersion()
  {
    return new OiiiVersion("2.3.0.2.0");
  }
  
  public Vector<OiiolLogManipulator> getInstallLogManipulators()
  {
    return get23InstallLogManipulators();
  }
  
  /**
   * Returns the single install manipulator for the given phase.
   */
  public Vector<OiiolLogManipulator> getInstallLogManipulator(int phase)
  {
      Vector<OiiolLogManipulator> logManips = new Vector<OiiolLogManipulator>(1);
        
      // Returns an empty vector when the log file is missing, otherwise one element.
      String logLoc = get23LogLoc(m_IdOh.getOHIndex(), m_icie.getLocationInXMLInventory(), phase);
      
      if (Util.isFileExists(logLoc))
      {
          logManips.addElement(new OiiolXMLInstallLog(logLoc));
      }
      
      return logManips;        
  }
  
  public Vector<OiiolLogManipulator> get23InstallLogManipulators()
  {
    Vector<OiiolLogManipulator> logManips = new Vector<OiiolLogManipulator>(PHASES.length);

    /* Scan for the three phases in ascending order */
    String logLoc = null;
    for (int i = 0 ; i < PHASES.length ; i++)
    {
      // scan in reverse order if !isInstall
      int phase = PHASES[i];
      // Removal walks PHASES backwards: 8, 2, then 1.
      if (!isInstall)
        phase = PHASES[PHASES.length - 1 - i];

      logLoc = get23LogLoc(m_IdOh.getOHIndex(), m_icie.getLocationInXMLInventory(), phase);
      // Only null locations are skipped. Unlike the single-phase method, files are not checked for
      // existence here.
      if (logLoc != null)
        logManips.addElement(new OiiolXMLInstallLog(logLoc));
    }

    return logManips;
  }
  
  public OiiolLogManipulator getInstallLogManipulator(String logLoc) throws IOException
  {
      return new OiiolXMLInstallLog(logLoc);
  }
    
  private String get23LogLoc(int index, String location, int phase)
  {
    // on Windows, there's no copy files phase
    if (OiixInstallUtil.isWindows() &&  phase == PHASES[1])
      return null;
      
    OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
    
    return iac.getXMLLogLoc(index, location, phase);
  }
}
