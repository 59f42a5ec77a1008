/*
 * Keeps one shared list of directories, filled by addDelDir during the run and emptied by
 * doExitOperations, which deletes each existing directory recursively.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFileOps;

/**
 * Work done when the installer exits: the directories registered (the scratch area) are
 * deleted.
 */
public class OiicExitOps
{
   private static final Logger _logger = Logger.getLogger(OiicExitOps.class.getName());

   private static OiicExitOps s_exitOps;

   private Vector m_vDelDirs = new Vector();

   public static synchronized OiicExitOps getExitOps()
   {
      if (s_exitOps == null)
         s_exitOps = new OiicExitOps();
      return s_exitOps;
   }

   /** Registers a directory to delete at exit. */
   public synchronized void addDelDir(String sDir)
   {
      // Null and repeated paths are ignored, so each directory is deleted at most once per
      // doExitOperations call.
      if (sDir != null && !m_vDelDirs.contains(sDir))
         m_vDelDirs.addElement(sDir);
   }

   public synchronized void doExitOperations()
   {
      for (int i = 0; i < m_vDelDirs.size(); i++)
      {
         File f = new File((String)m_vDelDirs.elementAt(i));
         if (f.exists() && !OiixFileOps.recdelete(f))
            _logger.info("Could not delete " + f.getPath());
      }
      // Cleared even when deletions failed, so a second call does nothing until new directories
      // are added.
      m_vDelDirs.removeAllElements();
   }
}
