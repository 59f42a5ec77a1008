/*
 * Reading is a two-step protocol: readEntries loads the file into memory, and iterator then hands
 * the entries out in reverse. The log path comes from the install area control's component
 * directory for the component and home index held in the pair.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Reads the log of the files a component's default copy group put into the
 * home. The log lies in the component's directory of the home inventory; each
 * line names one file or directory, possibly with variables (%ORACLE_HOME%).
 */
public class OiiolDefaultCopyGroupLogManipulator
{
  private static final Logger _logger =
    Logger.getLogger(OiiolDefaultCopyGroupLogManipulator.class.getName());

  public static final String LOG_NAME = "defaultCopyGroupLog.txt";

  private OiiiCompIdOhPair m_compIdOh;
  /**
   * Null until a read succeeds, which tells no log apart from an empty one.
   */
  private Vector m_vEntries = null;

  public OiiolDefaultCopyGroupLogManipulator(OiiiCompIdOhPair compIdOh)
  {
    m_compIdOh = compIdOh;
  }

  public String getLogFileName()
  {
    OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
    String sDir = iac.getXMLCompFullLoc(m_compIdOh.getCompID(), m_compIdOh.getOHIndex());
    return OiixPathOps.getNativeForm(OiixPathOps.concatPath(sDir, LOG_NAME));
  }

  /** reads the log; no log leaves no entries */
  public void readEntries()
  {
    // Reset first so that a missing or unreadable log leaves null, not the entries of an earlier
    // read.
    m_vEntries = null;
    File f = new File(getLogFileName());
    if (!f.isFile())
      return;
    Vector v = new Vector();
    try
    {
      BufferedReader br = new BufferedReader(new FileReader(f));
      try
      {
        String sLine;
        // Lines are trimmed and blank ones dropped.
        while ((sLine = br.readLine()) != null)
          if (sLine.trim().length() > 0)
            v.addElement(sLine.trim());
      }
      finally
      {
        br.close();
      }
      // Set only after the whole file was read; an IOException leaves null and logs a warning.
      m_vEntries = v;
    }
    catch (IOException e)
    {
      _logger.warning("Could not read " + f.getPath() + ": " + e.getMessage());
    }
  }

  /** the entries (String) read, last written first; null when none were read */
  public Iterator iterator()
  {
    if (m_vEntries == null)
      return null;
    // Iterates a reversed copy, e.g. [a, b, c] gives c, b, a; removing through the iterator leaves
    // the read entries unchanged.
    Vector v = new Vector(m_vEntries.size());
    for (int i = m_vEntries.size() - 1; i >= 0; i--)
      v.addElement(m_vEntries.elementAt(i));
    return v.iterator();
  }
}
