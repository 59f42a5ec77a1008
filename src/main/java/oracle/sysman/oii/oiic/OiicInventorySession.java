/*
 * Holds the name and version of the program that opens the session; these are used only in the
 * message logged by dispose.
 */
package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

/**
 * A session of a program (other than the installer) that reads or changes the central
 * inventory; the program names itself and its version.
 */
public class OiicInventorySession
{
   private static final Logger _logger = Logger.getLogger(OiicInventorySession.class.getName());

   private String m_sAppID;
   private String m_sAppVer;

   /**
    * @param sAppID name of the program that opens the session
    * @param sAppVer its version
    */
   public OiicInventorySession(String sAppID, String sAppVer)
   {
      m_sAppID = sAppID;
      m_sAppVer = sAppVer;
   }

   /** Ends the session of the program. */
   public void dispose()
   {
      // Logs at the finest level and frees nothing, so calling it again only logs again.
      _logger.finest("Inventory session of " + m_sAppID + " " + m_sAppVer + " ended");
   }
}
