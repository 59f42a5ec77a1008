/*
 * Turns a list of patch metadata into download locations and hands them to BinaryPatchingHelper in
 * one call for the given home, logging what it applies.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.nextgen.patching.BinaryPatchingHelper;
import oracle.sysman.oii.oiic.OiicPullSession;

/**
 * Applies downloaded updates (one-off patches) to the Oracle home being installed.
 */
public class OiiiApplyUpdates
{
  private static final Logger _logger = Logger.getLogger(OiiiApplyUpdates.class.getName());

  private OiicPullSession m_session;

  public OiiiApplyUpdates(OiicPullSession session)
  {
    m_session = session;
  }

  /**
   * The directory of the given kind of updates ("CPUs", "OneOffs") in the download location, or
   * null when there is none.
   */
  public static String getLatestUpdatesLoc(String sDownloadLoc, String sKind)
  {
    if (sDownloadLoc == null)
      return null;
    File dir = new File(sDownloadLoc, sKind);
    // Example: download location /tmp/dl with kind OneOffs gives the absolute path of
    // /tmp/dl/OneOffs when that directory exists; a plain file of that name, or nothing there,
    // gives null.
    return dir.isDirectory() ? dir.getAbsolutePath() : null;
  }

  /**
   * Applies the patches (OiiiPatchMetadata with their download locations) to the home.
   *
   * @return true when there was nothing to apply or applying succeeded
   */
  public boolean applyOneOffs(String sDownloadLoc, String sStageLoc, String sOracleHome, ArrayList patches)
  {
    List<String> locations = new ArrayList<String>();
    // A null list counts as empty; patches without a download location are skipped and the rest
    // keep their list order. Each element must be an OiiiPatchMetadata, or the cast fails.
    for (int i = 0; patches != null && i < patches.size(); i++)
    {
      OiiiPatchMetadata pm = (OiiiPatchMetadata)patches.get(i);
      if (pm.getDownloadLocation() != null)
        locations.add(pm.getDownloadLocation());
    }
    // With nothing to apply, the helper is never called and the result is true.
    if (locations.isEmpty())
    {
      _logger.info("No updates to apply to " + sOracleHome);
      return true;
    }
    _logger.info("Applying updates " + locations + " to " + sOracleHome);
    // Otherwise the result is what the helper returns for all the locations together.
    return BinaryPatchingHelper.getInstance().applyBinaryPatching(locations, sOracleHome);
  }
}
