package oracle.sysman.nextgen.config;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class PatchMetaDataHelper
{
  public static final String PATCH_META_DATA = "PatchMetaData.txt";
  private static final Logger _logger = Logger.getLogger(PatchMetaDataHelper.class.getName());


  /*
   * Reads patch meta data from the given file, one entry per non-blank line
   */
  public static Set<PatchMetaData> read(File patchDetailsFile)
  {
    // Returned even when reading fails, so callers get an empty or partial set and never null.
    Set<PatchMetaData> patchDetails = new HashSet<PatchMetaData>();

    try
    {
      // A missing or unreadable file is caught below and yields whatever was read so far, which
      // may be nothing.
      FileInputStream fis = new FileInputStream(patchDetailsFile);

      // Get the object of DataInputStream
      DataInputStream in = new DataInputStream(fis);
      // The reader decodes with the platform default charset.
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String lineData;
      _logger.finest("Writing following patch meta data from farb\n");
      while ((lineData = br.readLine()) != null)
      {
        if(!Util.isNullOrBlank(lineData, true)) {
          PatchMetaData p = new PatchMetaData(lineData);
          _logger.finest(p.display());
          patchDetails.add(p);
        }
      }
      in.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return patchDetails;
  }

  /**
   * Writes the patch meta data to a file in the temp directory.
   * @param patchDetails the patch meta data to write
   * @return the written file, or null if there was nothing to write or writing failed
   */
  public static File write(Set<PatchMetaData> patchDetails)
  {
    // Nothing to write means no file is created and any earlier file is left where it was.
    if(Util.isEmpty(patchDetails))
       return null;
    try
    {
      // The name in the temp directory is always the same, so each call replaces the file from the
      // previous call.
      File file = new File(Util.getTempDir(), PATCH_META_DATA);
      if(file.exists()){
        file.delete();
      }

      FileWriter fw = new FileWriter(file.getAbsoluteFile());
      BufferedWriter bw = new BufferedWriter(fw);
      _logger.finest("Writing following patch meta data for migration\n");
      for (PatchMetaData p : patchDetails)
      {
        _logger.finest(p.display());
        // Nothing is written between entries, and read() splits on line breaks, so any separation
        // between entries has to come from getCompleteData().
        bw.write(p.getCompleteData());
      }
      bw.close();
      return file;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return null;

  }

}
