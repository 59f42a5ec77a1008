/*
 * Subclass of FileHandler that adds only construction details and a directory getter.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * A log file handler that remembers the directory it writes to, so the free
 * space there can be checked, and reports write failures to an
 * OiiolErrorManager.
 */
public class OiiolFileHandler extends FileHandler
{
  private String m_sLogDir;

  public OiiolFileHandler(String sLogDir, String sLogFile, boolean bAppend) throws IOException
  {
    // FileHandler reads % sequences such as %t and %g in its pattern, so each literal % is doubled
    // to keep the path unchanged.
    super(new File(sLogDir, sLogFile).getPath().replace("%", "%%"), bAppend);
    m_sLogDir = sLogDir;
    // Replaces the default error manager so that failed writes set a flag that can be queried.
    setErrorManager(new OiiolErrorManager());
  }

  public String getLogDir()
  {
    return m_sLogDir;
  }
}
