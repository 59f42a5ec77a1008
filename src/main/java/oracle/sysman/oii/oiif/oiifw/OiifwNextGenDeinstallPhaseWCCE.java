/*
 * Specializes the deinstall phase for components the deinstaller knows.
 * getInstallInvEntriesForDeinstall maps each component/home pair to its inventory entry.
 * doComponentDeinstalls walks those entries in the same index order: for each it replays the
 * logged actions for every phase, removes the files of matching deinstaller components, marks the
 * pair deinstalled and marks its home dirty. It then calls completeDeInstall once at the end. The
 * static doNextGenCopyDeinstall removes one component's files, walking its file maps on disk when
 * no deinstaller is given.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.cpd.Directory;
import com.oracle.cie.gdr.dao.cpd.FileGroup;
import com.oracle.cie.gdr.dao.cpd.FileMap;
import com.oracle.cie.gdr.deinstallation.DeInstaller;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicDelSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallLogManipulator;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompContext;

/**
 * The deinstall phase of a next generation home: the actions each component
 * removed logged at install are undone, then its files are taken out of the
 * home by the deinstaller, which drops them from the home's registry.
 */
public class OiifwNextGenDeinstallPhaseWCCE extends OiifwDeinstallPhaseWCCE
{
  private static final Logger _logger = Logger.getLogger(OiifwNextGenDeinstallPhaseWCCE.class.getName());

  /**
   * May be null; doComponentDeinstalls then returns at once, skipping even the logged-action
   * replay and the inventory marking.
   */
  private DeInstaller m_deInstaller;

  public OiifwNextGenDeinstallPhaseWCCE(OiifwActionsPhaseWCDE actionsPhase, DeInstaller deInstaller)
  {
    super(actionsPhase);
    m_deInstaller = deInstaller;
  }

  /** The home inventory's entries of the components to remove, in the order of the pairs. */
  protected OiiiInstallCompInvEntry[] getInstallInvEntriesForDeinstall(Vector<OiiiCompIdOhPair> deinstallIdOhs)
    throws IOException
  {
    // Reads entries from the delete session's inventory; the cast needs the phase's session to be
    // an OiicDelSession.
    OiiiInstallInventory inv = ((OiicDelSession) m_instSession).getInstallInventory();
    OiiiInstallCompInvEntry[] icies = new OiiiInstallCompInvEntry[deinstallIdOhs.size()];
    for (int i = 0; i < icies.length; i++)
      icies[i] = inv.getInstallCompInvEntry(deinstallIdOhs.elementAt(i).getCompID(), deinstallIdOhs.elementAt(i).getOHIndex());
    return icies;
  }

  protected void doComponentDeinstalls(Vector<OiiiCompIdOhPair> vDeinstallIdOhList,
                                       OiiiInstallCompInvEntry[] icies, OiiiInstallAreaControl iac)
    throws IOException, OiifbCancelException, ClassNotFoundException,
           InstantiationException, IllegalAccessException
  {
    if (m_deInstaller == null)
      return;
    // A null entry array skips the loop but still reaches completeDeInstall.
    for (int i = 0; icies != null && i < icies.length; i++)
    {
      // undoes the actions the install logged (phase 2 first), with the libraries saved in the home
      OiiiCompIdOhPair pair = vDeinstallIdOhList.elementAt(i);
      OiisCompContext ctx = OiisCompContext.createContextFromInstallInv(icies[i], pair.getOHIndex());
      // the logged %ORACLE_HOME% is the home removed (a clone's copy too)
      ctx.addVariable(m_instSession.getSessionContext().getVariable("ORACLE_HOME"));
      // Every phase from getPhases(false) is replayed for this entry before any of its files are
      // removed.
      for (int nPhase : OiiiInstallLogManipulator.getPhases(false))
        doManipulators(icies[i], pair, nPhase, null, ctx);
      for (Component c : m_deInstaller.getComponents())
      {
        // A component must match on both name and version, the version compared through
        // OiiiVersion; every match is removed, not only the first, and an entry with no match
        // loses no files but is still marked deinstalled.
        if (c.getName().equals(icies[i].getName()) &&
            new OiiiVersion(c.getVersion()).equals(icies[i].getVersion()))
        {
          _logger.info("Removing the files of " + c.getName() + " " + c.getVersion());
          m_deInstaller.removeComponentFiles(c);
        }
      }
      // marks the pair done, so the phase takes its entry out of the inventory, and its homes to save
      vDeinstallIdOhList.elementAt(i).setDeinstalled(true);
      iac.getInstallInventory().setModifiedHomesDirty(icies[i], vDeinstallIdOhList.elementAt(i).getOHIndex());
    }
    // completeDeInstall runs once, after all entries; an IOException passes through unchanged and
    // any other exception is wrapped in one that keeps it as the cause.
    try
    {
      m_deInstaller.completeDeInstall();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  /**
   * Takes the files of a component replaced by a newer one out of the home
   * (through the deinstaller when there is one). bRemoveDirs also removes
   * the directories left empty.
   */
  public static void doNextGenCopyDeinstall(Component c, DeInstaller deInstaller, String sHomeDir,
                                            boolean bRemoveDirs)
  {
    // With a deinstaller, it does all the work, and the file map walk below runs only when there
    // is none.
    if (deInstaller != null)
    {
      deInstaller.removeComponentFiles(c);
      return;
    }
    for (FileMap fm : c.getFileMaps())
    {
      // A null or empty root directory means the file map starts at the home itself; otherwise the
      // root is resolved under the home.
      File root = (fm.getRootDir() == null || fm.getRootDir().length() == 0)
        ? new File(sHomeDir) : new File(sHomeDir, fm.getRootDir());
      remove(fm, root, bRemoveDirs);
    }
  }

  private static void remove(FileGroup g, File dir, boolean bRemoveDirs)
  {
    // Subdirectories are handled first, depth first, so an emptied child is already gone when its
    // parent is listed; an empty destination keeps the same directory.
    for (Directory d : g.getDirectories())
      remove(d, d.getDest().length() == 0 ? dir : new File(dir, d.getDest()), bRemoveDirs);
    for (com.oracle.cie.gdr.dao.cpd.File f : g.getFiles())
      new File(dir, f.getDest()).delete();
    String[] left = dir.list();
    // A directory is removed only when bRemoveDirs is set and it is now empty; list returns null
    // for a missing directory, which is then left alone.
    if (bRemoveDirs && left != null && left.length == 0)
      dir.delete();
  }
}
