/*
 * Extracts a jar into a target directory. When the jar path does not exist here, it fetches a
 * local copy through the file loader and deletes that copy afterwards. Each entry passes a cancel
 * check and skips META-INF and entries refused by acceptEntry. It must resolve inside the target,
 * and then becomes a directory or a written file stamped with the entry's time, its size added to
 * the progress listener. writeEntry streams through one buffer, which setBufferInfo can replace.
 */
package oracle.sysman.oii.oiij;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoader;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Extracts one jar of the stage into a directory of the home.
 */
public class OiijFastJarExtracter
{
  private static final Logger _logger = Logger.getLogger(OiijFastJarExtracter.class.getName());

  private String m_sJarLoc;
  private String m_sTargetDir;
  private boolean m_bCreateDirs;
  private OiixProgressListener m_progressListener;
  private OiiofFileLoader m_fileLoader;
  private byte[] m_buffer = new byte[8192];
  /**
   * Only the first m_nBufSize bytes of m_buffer are used for each read.
   */
  private int m_nBufSize = 8192;

  /**
   * @param bCreateDirs make the directory entries of the jar; false when the
   *        directory list already made them
   */
  public OiijFastJarExtracter(String sJarLoc, String sTargetDir, boolean bCreateDirs)
  {
    m_sJarLoc = sJarLoc;
    m_sTargetDir = sTargetDir;
    m_bCreateDirs = bCreateDirs;
  }

  public String getJarLocation()
  {
    return m_sJarLoc;
  }

  public void setProgressListener(OiixProgressListener listener)
  {
    m_progressListener = listener;
  }

  public void setBufferInfo(byte[] buffer, int nSize)
  {
    // An unusable pair is ignored and the previous buffer stays; nSize may not exceed the array
    // length.
    if (buffer != null && nSize > 0 && nSize <= buffer.length)
    {
      m_buffer = buffer;
      m_nBufSize = nSize;
    }
  }

  /** the loader that fetches the jar when it is not on this machine */
  public void setFileLoader(OiiofFileLoader loader)
  {
    m_fileLoader = loader;
  }

  /** true for an entry this extracter writes; all of them here */
  protected boolean acceptEntry(ZipEntry entry)
  {
    // Subclasses override this to choose entries; META-INF entries are skipped before it is asked.
    return true;
  }

  public void extract() throws IOException, OiifbCancelException
  {
    File jar = new File(m_sJarLoc);
    boolean bTemp = false;
    if (!jar.exists() && m_fileLoader != null)
    {
      String sLocal = m_fileLoader.getLocalCopy(m_sJarLoc);
      // Only a copy at a different path counts as temporary, so a loader that returns the same
      // path never has that jar deleted.
      bTemp = !sLocal.equals(m_sJarLoc);
      jar = new File(sLocal);
    }
    _logger.fine("Extracting " + jar.getPath() + " into " + m_sTargetDir);
    File target = new File(m_sTargetDir);
    // Computed once so every entry is checked against the same canonical target.
    String sTargetCanon = target.getCanonicalPath();
    ZipFile zip = new ZipFile(jar);
    try
    {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements())
      {
        ZipEntry entry = entries.nextElement();
        // Interruption is checked once per entry, so a cancel takes effect between files, not
        // during one.
        if (Thread.currentThread().isInterrupted())
          throw new OiifbCancelException("Extraction stopped", true);
        if (entry.getName().startsWith("META-INF/") || !acceptEntry(entry))
          continue;
        File out = new File(target, entry.getName());
        // An entry whose canonical path does not begin with the target's, such as one named ../x,
        // stops the whole extraction with an IOException.
        if (!out.getCanonicalPath().startsWith(sTargetCanon))
          throw new IOException("Entry outside the target: " + entry.getName());
        if (entry.isDirectory())
        {
          // With bCreateDirs false, directory entries are skipped entirely.
          if (m_bCreateDirs)
            out.mkdirs();
          continue;
        }
        // the directory list may leave out a directory of a file: make it then
        File parent = out.getParentFile();
        if (parent != null && !parent.exists())
          parent.mkdirs();
        writeEntry(zip, entry, out);
        // getTime is -1 for an entry without a time, so only known times are applied.
        if (entry.getTime() > 0)
          out.setLastModified(entry.getTime());
        if (m_progressListener != null)
          m_progressListener.addBytes((int)entry.getSize());
      }
    }
    finally
    {
      zip.close();
      // Runs after the zip is closed, so the temporary copy is no longer open when it is deleted.
      if (bTemp)
        jar.delete();
    }
  }

  private void writeEntry(ZipFile zip, ZipEntry entry, File out) throws IOException
  {
    InputStream in = zip.getInputStream(entry);
    try
    {
      OutputStream os = new FileOutputStream(out);
      try
      {
        // Extracters given the same buffer through setBufferInfo take turns here instead of
        // filling it at once.
        synchronized (m_buffer)
        {
          int n;
          while ((n = in.read(m_buffer, 0, m_nBufSize)) > 0)
            os.write(m_buffer, 0, n);
        }
      }
      finally
      {
        os.close();
      }
    }
    finally
    {
      in.close();
    }
  }
}
