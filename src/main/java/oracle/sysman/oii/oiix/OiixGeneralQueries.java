/*
 * Keeps the cluster node lists as static state shared by the whole process under the class lock,
 * and answers date, platform, free-space and volume queries. Each cluster setter trims its
 * argument, stores "" for null and returns Boolean.TRUE. getClusterList shows the stored list only
 * while setClusterON is in effect.
 */
package oracle.sysman.oii.oiix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Answers of the general queries: system date and time, platform, free space, volumes, and the
 * cluster nodes the session installs to.
 */
public class OiixGeneralQueries
{
   /**
    * These strings are never null: each setter maps a null argument to "".
    */
   private static String s_sClusterList = "";
   private static String s_sNewNodesList = "";
   private static String s_sNewNodesVIPList = "";
   private static boolean s_bClusterOn = false;

   /** The cluster nodes, comma separated; empty when the install is not a cluster install. */
   public static synchronized String getClusterList()
   {
      // setClusterOFF hides the list without clearing it, so after setClusterList("a,b") the list
      // reads "", then "a,b" after setClusterON, and "" again after setClusterOFF.
      return s_bClusterOn ? s_sClusterList : "";
   }

   public static synchronized Boolean setClusterList(String sNodes)
   {
      s_sClusterList = sNodes == null ? "" : sNodes.trim();
      return Boolean.TRUE;
   }

   public static synchronized Boolean setClusterNewNodesList(String sNodes)
   {
      s_sNewNodesList = sNodes == null ? "" : sNodes.trim();
      return Boolean.TRUE;
   }

   public static synchronized Boolean setClusterNewNodesVIPList(String sNodes)
   {
      s_sNewNodesVIPList = sNodes == null ? "" : sNodes.trim();
      return Boolean.TRUE;
   }

   public static synchronized Boolean setClusterON()
   {
      s_bClusterOn = true;
      return Boolean.TRUE;
   }

   public static synchronized Boolean setClusterOFF()
   {
      s_bClusterOn = false;
      return Boolean.TRUE;
   }

   public static String getSystemDate()
   {
      return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
   }

   public static String getSystemTime()
   {
      return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
   }

   /** Free space on the file system holding the path, in bytes or in MB; -1 when unknown. */
   public static Integer getFreeSpaceux(String sPath, boolean bInMegaBytes)
   {
      // A null path is measured at "/". Walking up to the nearest existing ancestor lets a
      // directory not yet created, such as /u01/app/new, be measured on /u01/app. -1 is returned
      // only when no ancestor exists.
      File f = new File(sPath == null ? "/" : sPath).getAbsoluteFile();
      while (f != null && !f.exists())
         f = f.getParentFile();
      if (f == null)
         return Integer.valueOf(-1);
      long l = f.getUsableSpace();
      // Integer division rounds down, e.g. 1610612736 bytes gives 1536 MB.
      if (bInMegaBytes)
         l = l / (1024L * 1024L);
      // Counts above Integer.MAX_VALUE are capped, so a large file system asked in bytes reports
      // 2147483647.
      return Integer.valueOf((int)Math.min(l, Integer.MAX_VALUE));
   }

   public static String getCurrentPlatformOSName()
   {
      return System.getProperty("os.name");
   }

   public static String getCurrentPlatformOSVer()
   {
      return System.getProperty("os.version");
   }

   /** Common name of the current platform. */
   public static String getCurrentPlatformCommonNameEx()
   {
      return OiixPlatform.getPlatformName(OiixPlatform.getCurrentPlatform());
   }

   public static boolean isPlatInGroup(int iGroup, int iPlat)
   {
      return OiixPlatform.isPlatInGroup(iGroup, iPlat);
   }

   /** The mount points of the local file systems (from /etc/mtab, else the roots). */
   public static String[] getAllVolumeNames()
   {
      File mtab = new File("/etc/mtab");
      if (!mtab.canRead())
         return OiixFileOps.getAllVolumeNames();
      Vector v = new Vector();
      try
      {
         BufferedReader br = new BufferedReader(new FileReader(mtab));
         try
         {
            String s;
            while ((s = br.readLine()) != null)
            {
               StringTokenizer st = new StringTokenizer(s);
               // Lines with fewer than two fields are skipped; the second field is the mount
               // point.
               if (st.countTokens() < 2)
                  continue;
               String sDev = st.nextToken();
               String sMount = st.nextToken();
               // Only entries whose device is a path, such as /dev/sda1, are kept, which drops
               // pseudo file systems whose device field is a plain name. A mount point listed
               // twice is kept once, in order of first appearance.
               if (sDev.startsWith("/") && !v.contains(sMount))
                  v.addElement(sMount);
            }
         }
         finally
         {
            br.close();
         }
      }
      catch (IOException e)
      {
         return OiixFileOps.getAllVolumeNames();
      }
      // When the file cannot be read, or none of its entries qualify, the answer comes from
      // OiixFileOps instead.
      if (v.isEmpty())
         return OiixFileOps.getAllVolumeNames();
      return OiixVectorOps.vect2StrArr(v);
   }
}
