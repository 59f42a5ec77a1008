package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Jar file helpers.
 */
public class OiixJarOps
{
   /**
    * Writes the entry of the jar into the directory, under the entry's file name; returns the
    * path of the file written.
    */
   public static String extractFile(String sEntryName, String sJar, String sDestDir) throws IOException
   {
      ZipFile zf = new ZipFile(OiixPathOps.getNativeForm(sJar));
      try
      {
         ZipEntry ze = zf.getEntry(sEntryName);
         if (ze == null)
            throw new IOException("No entry " + sEntryName + " in " + sJar);
         File fDest = new File(sDestDir, OiixPathOps.getFileName(sEntryName));
         OiixFileOps.mkdirs(fDest.getAbsoluteFile().getParentFile());
         InputStream in = zf.getInputStream(ze);
         OutputStream out = new FileOutputStream(fDest);
         try
         {
            byte[] buf = new byte[OiixOptimizer.getBufLen((int)ze.getSize())];
            int n;
            while ((n = in.read(buf)) > 0)
               out.write(buf, 0, n);
         }
         finally
         {
            out.close();
            in.close();
         }
         return fDest.getPath();
      }
      finally
      {
         zf.close();
      }
   }
}
