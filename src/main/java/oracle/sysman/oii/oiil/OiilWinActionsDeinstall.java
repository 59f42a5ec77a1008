/*
 * On Windows, only logs that no Windows actions are recorded for the given home; elsewhere it does
 * nothing. It uses OiilWinActionsInstall.isWindows for the platform test and reads nothing from
 * the inventory.
 */
package oracle.sysman.oii.oiil;

import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

/**
 * Undoes the Windows registry and shortcut actions recorded for a home. They exist only on the
 * Windows platforms.
 */
public class OiilWinActionsDeinstall
{
   private static final Logger _logger = Logger.getLogger(OiilWinActionsDeinstall.class.getName());

   public static void readWinActions(OiiiInstallInventory inv, int iOHIndex)
   {
      if (OiilWinActionsInstall.isWindows())
         _logger.info("No Windows actions are recorded for home " + iOHIndex);
   }
}
