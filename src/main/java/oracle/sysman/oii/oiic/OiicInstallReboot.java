/*
 * Holds the reboot request of an install, with its message and relaunch flag fixed at
 * construction. It performs the restart by launching the shutdown command of the platform.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * The reboot an install asks for at its end: the message to show, and whether the installer
 * starts again after the reboot.
 */
public class OiicInstallReboot
{
   private static final Logger _logger = Logger.getLogger(OiicInstallReboot.class.getName());

   private String m_sMessage;
   private boolean m_bLaunchOUI;

   public OiicInstallReboot(String sMessage, boolean bLaunchOUI)
   {
      m_sMessage = sMessage;
      m_bLaunchOUI = bLaunchOUI;
   }

   /** The message of the reboot; null or empty for the standard one. */
   public String getMessage()
   {
      return m_sMessage;
   }

   /** Whether the installer starts again after the reboot. */
   public boolean isLaunchOUI()
   {
      return m_bLaunchOUI;
   }

   /**
    * Restarts the machine when asked to and no next session follows.
    *
    * @param bReboot whether to restart now
    * @param bNextSession whether another session runs first (then nothing is done)
    */
   public void reboot(boolean bReboot, boolean bNextSession) throws IOException
   {
      // Nothing happens unless a reboot is asked for and no other session follows.
      if (!bReboot || bNextSession)
         return;
      // Windows runs shutdown /r /t 0 and other systems run /sbin/shutdown -r now; both restart at
      // once.
      String[] cmd = OiixInstallUtil.isWindows() ? new String[] { "shutdown", "/r", "/t", "0" }
                                                 : new String[] { "/sbin/shutdown", "-r", "now" };
      _logger.info("Restarting the system");
      // Starts the command without waiting for it; a failure to start it surfaces as IOException.
      Runtime.getRuntime().exec(cmd);
   }
}
