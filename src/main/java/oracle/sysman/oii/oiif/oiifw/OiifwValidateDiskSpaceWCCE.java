/*
 * Stops the wizard before the install when any volume lacks the space the dependency engine
 * reports the planned components need there. It walks the volumes from getRequiredSpace(false) and
 * logs needed and free bytes for each. The first shortfall throws OiifbEndIterateException.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiio.oiiod.OiiodVolumeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;

/**
 * Before the install: each volume must have the space the planned
 * components need there (oracle.installer.skipDiskSpaceCheck skips it).
 */
public class OiifwValidateDiskSpaceWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwValidateDiskSpaceWCCE.class.getName());

  private OiicSessionContext m_context;

  public OiifwValidateDiskSpaceWCCE(OiicSessionContext context)
  {
    m_context = context;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    // Going back skips the check and returns 1; Boolean.getBoolean is true only when the property
    // is set to "true", ignoring case.
    if (isBack)
      return 1;
    if (Boolean.getBoolean("oracle.installer.skipDiskSpaceCheck"))
      return 0;
    OiicPullSession session = m_context.getSession();
    List vols = session.getDepEngine().getRequiredSpace(false);
    OiipgFileSystem fs = new OiipgFileSystem();
    for (int i = 0; i < vols.size(); i++)
    {
      OiiodVolumeInfo v = (OiiodVolumeInfo)vols.get(i);
      long lNeed = v.getTotalRequiredSpace(true);
      long lFree = fs.getVolumeFreeSpace(v.getVolumeName());
      _logger.info("Space on " + v.getVolumeName() + ": needed " + lNeed + ", free " + lFree);
      // A negative free value never fails the check. Sizes in the message are truncated whole
      // megabytes: 2,097,152,000 bytes needed shows as 2000 MB.
      if (lFree >= 0 && lNeed > lFree)
        throw new OiifbEndIterateException("Not enough space on " + v.getVolumeName() + ": " +
                                           (lNeed / 1024 / 1024) + " MB needed, " +
                                           (lFree / 1024 / 1024) + " MB free.");
    }
    return 0;
  }

  public void dispose()
  {
  }
}
