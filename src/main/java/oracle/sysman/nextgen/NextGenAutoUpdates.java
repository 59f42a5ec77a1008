/*
 * Finds updates on the patch server through an ARUConfiguration or in a directory, and downloads
 * server patches while reporting progress to a holder. It then queues chosen patches with
 * addPatchesForInstall, after which hasAutoUpdates and isRebootNeeded describe that queue. Every
 * call can fail with NextGenAutoUpdatesException.
 */
package oracle.sysman.nextgen;

import java.util.List;

import com.oracle.cie.gdr.external.PatchReference;
import com.oracle.cie.gdr.external.impl.ARUConfiguration;
import com.oracle.cie.gdr.external.impl.ARUDownloadProgressHolder;

/** Updates applied during an installation: found on the patch server or in a directory, queued for install. */
public interface NextGenAutoUpdates
{
  /** True when the distribution installed brings the automatic update tool. */
  boolean isAutoUpdatesEnabled() throws NextGenAutoUpdatesException;

  /** True when updates are queued for this installation. */
  boolean hasAutoUpdates() throws NextGenAutoUpdatesException;

  List<PatchReference> getAvailablePatchesFromARU(ARUConfiguration oConfig) throws NextGenAutoUpdatesException;

  /** Downloads the patches; those that can go in together. */
  List<PatchReference> downloadPatchesFromARU(List<PatchReference> patches, ARUConfiguration oConfig,
                                              ARUDownloadProgressHolder oProgress) throws NextGenAutoUpdatesException;

  List<PatchReference> getPatchesFromLocation(String sLocation) throws NextGenAutoUpdatesException;

  void addPatchesForInstall(List<PatchReference> patches) throws NextGenAutoUpdatesException;

  /** True when a queued update changes the installer itself, so it must start again first. */
  boolean isRebootNeeded() throws NextGenAutoUpdatesException;
}
