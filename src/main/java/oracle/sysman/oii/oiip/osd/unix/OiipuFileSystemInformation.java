/*
 * Passes a reset request to OiipuUnixOps.clearVolList, so the next volume query reads the mounts
 * again.
 */
package oracle.sysman.oii.oiip.osd.unix;

/**
 * The volume information of this Unix machine. The list of mounted volumes is
 * read once and kept; clearDiskInfo drops it so the next query reads the
 * mounts again (after the destination home changed, say).
 */
public class OiipuFileSystemInformation
{
  public static void clearDiskInfo()
  {
    OiipuUnixOps.clearVolList();
  }
}
