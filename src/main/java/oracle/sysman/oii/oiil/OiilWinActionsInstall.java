/*
 * Keeps per-component Windows actions in a static table shared by all instances. Either
 * readWinActions overload first replaces the table with an empty one and, on Windows, logs that
 * none are described. runActions then looks up the component's vector and logs it, with a clone
 * marker set by setCloneMode. Because the table and the clone flag are static, each read replaces
 * what an earlier read held, for every instance.
 */
package oracle.sysman.oii.oiil;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * The Windows registry and shortcut actions of the components being installed. They exist only
 * on the Windows platforms; elsewhere nothing is read and nothing runs.
 */
public class OiilWinActionsInstall
{
   private static final Logger _logger = Logger.getLogger(OiilWinActionsInstall.class.getName());

   /** Actions per component ID, as read for the current group of components. */
   private static Hashtable s_htActions = new Hashtable();
   private static boolean s_bCloneMode = false;

   static boolean isWindows()
   {
      // The current platform counts as Windows when its platform group is the Windows group;
      // OiilWinActionsDeinstall relies on the same test.
      return OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()) == OiixPlatform.WINDOWS_GROUP;
   }

   public static void setCloneMode(boolean bClone)
   {
      s_bCloneMode = bClone;
   }

   /** Reads the actions the stage describes for the components (none off Windows). */
   public static void readWinActions(Object sourceAccess)
   {
      s_htActions = new Hashtable();
      if (isWindows())
         _logger.info("No Windows actions are described by the stage " + sourceAccess);
   }

   /** Reads the actions recorded in the inventory of a home (clone). */
   public static void readWinActions(OiiiInstallInventory inv, int iOHIndex)
   {
      s_htActions = new Hashtable();
      if (isWindows())
         _logger.info("No Windows actions are recorded for home " + iOHIndex);
   }

   /** Runs the actions read for the component. */
   public void runActions(OiiiCompInstallID cid, OiisCompContext context)
   {
      // Keys are component IDs, so the lookup depends on OiiiCompInstallID equality. A missing or
      // empty entry returns without logging anything.
      Vector v = (Vector)s_htActions.get(cid);
      if (v == null || v.isEmpty())
         return;
      _logger.info("Windows actions of " + cid + (s_bCloneMode ? " (clone)" : "") + ": " + v);
   }
}
