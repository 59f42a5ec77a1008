/*
 * Writes each progress message as one line to a file or to standard output, and copies it to the
 * debug log. Every message kind ends in the synchronized string method, the single path to the
 * writer. Typed and error-information messages first gain an error or warning prefix from the
 * resource loader, and stage-tool text arrives through appendToMessage. close flushes, and it
 * closes only a file.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import oracle.sysman.oii.oiiz.OiizCallback;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * A message listener that writes the progress messages of silent operations
 * line by line to a file, or to standard output when no file is given. The stage tools
 * (post-stage steps) report through it as their callback.
 */
public class OiscuProgressMessagesFile implements OiscgIMessageListener, OiizCallback
{
  private PrintWriter m_oWriter;
  /**
   * True only when writing to standard output, so that close leaves System.out open for the rest
   * of the process.
   */
  private boolean m_bStdOut;

  /** Writes to the file (its directory is made when missing); null means standard output. */
  public OiscuProgressMessagesFile(String sFile) throws IOException, OiscuTextException
  {
    if (sFile == null || sFile.trim().length() == 0)
    {
      useStdOut();
      return;
    }
    File f = new File(sFile.trim());
    File dir = f.getAbsoluteFile().getParentFile();
    // Missing parent directories are made first; if that fails, OiscuTextException names the
    // directory.
    if (dir != null && !dir.exists() && !dir.mkdirs())
      throw new OiscuTextException("S_CANT_MKDIR_FOR_FILE", new Object[] {dir.getPath()});
    // FileOutputStream replaces any existing content, and the writer uses the platform's default
    // encoding.
    m_oWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f)));
  }

  /** Writes to the writer; null means standard output. */
  public OiscuProgressMessagesFile(OutputStreamWriter oWriter)
  {
    if (oWriter == null)
      useStdOut();
    else
      m_oWriter = new PrintWriter(oWriter);
  }

  private void useStdOut()
  {
    m_oWriter = new PrintWriter(new OutputStreamWriter(System.out));
    m_bStdOut = true;
  }

  public synchronized void displayProgressMessage(String sMsg)
  {
    // Flushing after each line lets the file be read while the operation runs, and the lock keeps
    // lines from separate threads whole.
    m_oWriter.println(sMsg);
    m_oWriter.flush();
    OiscuDebug.log(sMsg);
  }

  /** A message of a stage tool. */
  public void appendToMessage(String sMessage)
  {
    displayProgressMessage(sMessage);
  }

  /** A message of the given type: 0 error, 1 warning, others plain. */
  public void displayProgressMessage(String sMsg, int iType)
  {
    displayProgressMessage(getPrefix(iType) + sMsg);
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (oErr != null)
      displayProgressMessage(oErr.getError(), oErr.getErrorType());
  }

  private static String getPrefix(int iType)
  {
    if (iType == OiscuErrorInformation.ERROR)
      return OisrbResourceLoader.getString("S_ERROR_PREFIX");
    if (iType == OiscuErrorInformation.WARNING)
      return OisrbResourceLoader.getString("S_WARNING_PREFIX");
    return "";
  }

  public synchronized void flush()
  {
    m_oWriter.flush();
  }

  /** Closes the file; standard output stays open. */
  public synchronized void close()
  {
    m_oWriter.flush();
    if (!m_bStdOut)
      m_oWriter.close();
  }
}
