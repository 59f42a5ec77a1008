/*
 * Loads the session's properties once, in the constructor, and answers lookups with trimmed
 * values. List-valued properties are split on commas. getFilesListForProperty hands back the names
 * as written, while getPrereqInputFiles places each under the config location through resolvePath.
 * The rules engine uses the same resolvePath for its map and reference files.
 */
package oracle.sysman.oip.oipc.oipcu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Settings of a prerequisite session, read from a properties file (prerequisite.properties),
 * with the config location (where the input files live) and the results location. List-valued
 * properties (prerequisite_input, javalibs) hold comma separated file names relative to the
 * config location.
 */
public class OipcuPrereqProps
{
  private Properties m_oProps = new Properties();
  private String m_sConfigLoc;
  private String m_sResultsLoc;

  public OipcuPrereqProps(String sPropFile, String sConfigLoc, String sResultsLoc) throws IOException
  {
    m_sConfigLoc = sConfigLoc;
    m_sResultsLoc = sResultsLoc;
    // A missing file surfaces here as FileNotFoundException, an IOException, before anything is
    // loaded.
    InputStream in = new FileInputStream(sPropFile);
    try
    {
      m_oProps.load(in);
    }
    finally
    {
      // Closed in finally, so a failure inside load still releases the stream.
      in.close();
    }
  }

  public String getConfigLoc()
  {
    return m_sConfigLoc;
  }

  public String getResultsLoc()
  {
    return m_sResultsLoc;
  }

  /** @return the trimmed value, or null when the property is not set */
  public String getPropertyValue(String sName)
  {
    String s = m_oProps.getProperty(sName);
    return s == null ? null : s.trim();
  }

  /**
   * @return the file names listed in the property, as written (an empty iterator when it is not
   *         set)
   */
  public Iterator getFilesListForProperty(String sName)
  {
    return filesList(sName).iterator();
  }

  private List<String> filesList(String sName)
  {
    // "a.xml, ,b.xml" gives ["a.xml", "b.xml"]: each piece is trimmed and blank pieces are
    // dropped.
    List<String> oList = new ArrayList<String>();
    String sVal = getPropertyValue(sName);
    if (sVal != null)
    {
      for (String s : sVal.split(","))
      {
        if (s.trim().length() > 0)
          oList.add(s.trim());
      }
    }
    return oList;
  }

  /**
   * @return the prerequisite input files (property prerequisite_input) as paths under the config
   *         location
   */
  public Collection<String> getPrereqInputFiles()
  {
    Collection<String> oFiles = new ArrayList<String>();
    for (String s : filesList("prerequisite_input"))
      oFiles.add(resolvePath(m_sConfigLoc, s));
    return oFiles;
  }

  /**
   * sPath itself when it is absolute or there is no base, else sPath under sBase.
   */
  public static String resolvePath(String sBase, String sPath)
  {
    // With a null base the path comes back unchanged, relative or not.
    if (sBase == null || new File(sPath).isAbsolute())
      return sPath;
    return OiixPathOps.concatPath(sBase, sPath);
  }
}
