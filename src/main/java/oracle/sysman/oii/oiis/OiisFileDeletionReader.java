/*
 * Reads a deletion list from a file and turns each entry into a path under the home. loadFromFile
 * must run before getFilesToDelete returns anything, and each call appends to the same list.
 */
package oracle.sysman.oii.oiis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a file deletion list: one file or directory per line, relative to the home or starting
 * with %ORACLE_HOME%; blank lines and lines starting with # are skipped.
 */
public class OiisFileDeletionReader
{
  private String    m_sLoc;
  private String    m_sHome;
  private ArrayList m_files = new ArrayList();

  public OiisFileDeletionReader(String sLoc, String sHome)
  {
    m_sLoc = sLoc;
    m_sHome = sHome;
  }

  public void loadFromFile() throws IOException
  {
    // FileReader uses the platform's default charset.
    BufferedReader oIn = new BufferedReader(new FileReader(m_sLoc));
    try
    {
      String sLine;
      while ((sLine = oIn.readLine()) != null)
      {
        sLine = sLine.trim();
        if (sLine.length() == 0 || sLine.startsWith("#"))
          continue;
        // The home token is replaced literally wherever it appears in the line.
        sLine = sLine.replace("%ORACLE_HOME%", m_sHome);
        File f = new File(sLine);
        // With home /h, bin/x becomes /h/bin/x, while a line that was absolute, or became absolute
        // after the replacement, stays as it is.
        if (!f.isAbsolute())
          f = new File(m_sHome, sLine);
        m_files.add(f.getPath());
      }
    }
    finally
    {
      // Closing in finally releases the file even when reading throws.
      oIn.close();
    }
  }

  /**
   * @return the paths (String) read
   */
  public ArrayList getFilesToDelete()
  {
    return m_files;
  }
}
