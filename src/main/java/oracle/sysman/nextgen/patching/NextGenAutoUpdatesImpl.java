/*
 * Finds, downloads and queues automatic updates for one process. Listing and downloading go
 * through PatchDownloader, and downloaded patches are filtered for file conflicts by
 * NextGenPatchHelper before they are returned. addPatchesForInstall fills a shared queue,
 * publishes the download location to the inputs and system properties, and writes reboot
 * properties when a queued patch marks itself as an installer update.
 */
package oracle.sysman.nextgen.patching;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.external.PatchReference;
import com.oracle.cie.gdr.external.impl.ARUConfiguration;
import com.oracle.cie.gdr.external.impl.ARUDownloadProgressHolder;
import com.oracle.cie.gdr.external.impl.PatchDownloader;
import com.oracle.cie.gdr.utils.Xml;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.nextgen.NextGenAutoUpdates;
import oracle.sysman.nextgen.NextGenAutoUpdatesException;
import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiii.OiiiPatchMetadata;

/**
 * The automatic updates of a run. Queued updates are applied after the installation from the
 * download location (oracle.installer.downloadLocation, with oracle.installer.installUpdates
 * set); an update of the installer itself (installer="true" in its patch.xml) needs a restart,
 * for which the reboot properties are written.
 */
public class NextGenAutoUpdatesImpl implements NextGenAutoUpdates
{
  /**
   * A selected component whose name starts with this prefix turns automatic updates on.
   */
  public static final String TOOL_COMPONENT = "oracle.glcm.opatchauto";

  private static final NextGenAutoUpdatesImpl s_oInstance = new NextGenAutoUpdatesImpl();

  /**
   * Shared queue, guarded by the instance's synchronized methods; nothing in this class removes
   * from it, so it grows for the life of the process.
   */
  private final List<PatchReference> m_oQueued = new ArrayList<PatchReference>();

  public static NextGenAutoUpdatesImpl getInstance()
  {
    return s_oInstance;
  }

  public boolean isAutoUpdatesEnabled() throws NextGenAutoUpdatesException
  {
    try
    {
      // A missing session, or one that is not a SourceAccess, means updates are off.
      Object s = GdrSessionFactory.getGdrInstallSession();
      if (!(s instanceof SourceAccess))
        return false;
      for (Component c : ((SourceAccess) s).getSelectedComponents())
        if (c.getName().startsWith(TOOL_COMPONENT))
          return true;
      return false;
    }
    catch (NextGenInstallerException e)
    {
      throw new NextGenAutoUpdatesException(e);
    }
  }

  public synchronized boolean hasAutoUpdates()
  {
    return !m_oQueued.isEmpty();
  }

  public List<PatchReference> getAvailablePatchesFromARU(ARUConfiguration oConfig) throws NextGenAutoUpdatesException
  {
    try
    {
      // Copies into a fresh list the caller may change freely.
      List<PatchReference> out = new ArrayList<PatchReference>();
      for (PatchReference p : PatchDownloader.getInstance().getAvailablePatches(oConfig))
        out.add(p);
      return out;
    }
    catch (IOException e)
    {
      throw new NextGenAutoUpdatesException("Cannot list the updates of the patch server: " + e.getMessage(), e);
    }
  }

  private static File downloadDir()
  {
    // E.g. scratchPath /tmp/s gives /tmp/s/autoupdates; without it the JVM temp directory is used.
    return new File(System.getProperty("oracle.installer.scratchPath", System.getProperty("java.io.tmpdir")), "autoupdates");
  }

  public List<PatchReference> downloadPatchesFromARU(List<PatchReference> patches, ARUConfiguration oConfig,
                                                     ARUDownloadProgressHolder oProgress) throws NextGenAutoUpdatesException
  {
    List<String> dirs = new ArrayList<String>();
    try
    {
      // Each download may hold several patches, such as a zip or a directory of them, so each one
      // is expanded into its patch directories. The first IOException stops the loop and leaves
      // earlier downloads on disk.
      for (PatchReference p : patches)
      {
        PatchReference got = PatchDownloader.getInstance().download(p, oConfig, downloadDir(), oProgress);
        for (File d : NextGenPatchHelper.getInstance().getPatches(got.getLocation()))
          dirs.add(d.getPath());
      }
    }
    catch (IOException e)
    {
      throw new NextGenAutoUpdatesException("Cannot download the updates: " + e.getMessage(), e);
    }
    List<OiiiPatchMetadata> meta = new ArrayList<OiiiPatchMetadata>();
    List<PatchReference> refs = NextGenPatchHelper.getInstance().getPatchRefs(toFiles(dirs));
    for (PatchReference r : refs)
    {
      // A bug value that is not a number becomes 0 rather than failing the download.
      OiiiPatchMetadata m = new OiiiPatchMetadata(bugNumber(r.getBug()), 0);
      m.setDownloadLocation(r.getLocation());
      meta.add(m);
    }
    // The conflict check keeps patches in order and drops any that touch a file an earlier kept
    // patch touches.
    List<OiiiPatchMetadata> free = NextGenPatchHelper.getInstance().checkConflictAmongPatches(null, meta);
    List<PatchReference> out = new ArrayList<PatchReference>();
    // Refs are matched back by location string, e.g. a patch at /tmp/s/autoupdates/p1 survives
    // only if a kept metadata entry carries that exact path.
    for (PatchReference r : refs)
      for (OiiiPatchMetadata m : free)
        if (r.getLocation().equals(m.getDownloadLocation()))
          out.add(r);
    return out;
  }

  /**
   * Trims first: " 42 " gives 42; null, letters or a value past the int range throw a
   * RuntimeException and give 0.
   */
  private static int bugNumber(String s)
  {
    try
    {
      return Integer.parseInt(s.trim());
    }
    catch (RuntimeException e)
    {
      return 0;
    }
  }

  private static List<File> toFiles(List<String> l)
  {
    List<File> out = new ArrayList<File>();
    for (String s : l)
      out.add(new File(s));
    return out;
  }

  public List<PatchReference> getPatchesFromLocation(String sLocation) throws NextGenAutoUpdatesException
  {
    if (sLocation == null || !new File(sLocation).exists())
      throw new NextGenAutoUpdatesException("The updates location " + sLocation + " does not exist");
    return NextGenPatchHelper.getInstance().getPatchRefs(sLocation);
  }

  /** Queues the updates: the location of the first becomes the download location applied after the installation. */
  public synchronized void addPatchesForInstall(List<PatchReference> patches) throws NextGenAutoUpdatesException
  {
    // Null or empty input changes nothing: no location is set and no file is written.
    if (patches == null || patches.isEmpty())
      return;
    m_oQueued.addAll(patches);
    // E.g. a first patch at /tmp/s/autoupdates/p1 makes /tmp/s/autoupdates the download location.
    File parent = new File(patches.get(0).getLocation()).getParentFile();
    InputHandler.getInputs().setVariable("oracle.installer.downloadLocation", parent.getPath());
    // Set as a system property so later steps of this process see that updates are due.
    System.setProperty("oracle.installer.installUpdates", "true");
    // The check covers the whole queue, so an installer update queued earlier makes the file be
    // written again.
    if (isRebootNeeded())
      writeRebootProperties(parent);
  }

  public synchronized boolean isRebootNeeded()
  {
    for (PatchReference p : m_oQueued)
    {
      try
      {
        // Reads each queued patch's patch.xml; the first one flagged as installer returns true at
        // once.
        Element e = Xml.read(new File(p.getLocation(), NextGenPatchHelper.PATCH_FILE));
        if (Xml.flag(e, "installer"))
          return true;
      }
      catch (DataHandlerException e)
      {
        // not a readable patch: no restart for it
      }
    }
    return false;
  }

  private void writeRebootProperties(File oLocation) throws NextGenAutoUpdatesException
  {
    // The same location goes in under two keys along with the install flag, for
    // getRebootProperties to read after the restart.
    Properties p = new Properties();
    p.setProperty("INSTALLER_UPDATES_LOCATION", oLocation.getPath());
    p.setProperty("oracle.installer.downloadLocation", oLocation.getPath());
    p.setProperty("oracle.installer.installUpdates", "true");
    File f = NextGenPatchHelper.getInstance().getRebootFile();
    f.getParentFile().mkdirs();
    // The file is replaced whole; a write failure becomes NextGenAutoUpdatesException.
    try (OutputStream out = new FileOutputStream(f))
    {
      p.store(out, "updates to apply after the installer starts again");
    }
    catch (IOException e)
    {
      throw new NextGenAutoUpdatesException("Cannot write " + f + ": " + e.getMessage(), e);
    }
  }
}
