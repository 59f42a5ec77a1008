/*
 * Resolves offsets against the loader's source and delivers the file as a stream, a local path or
 * a copy at a chosen destination. resolve is the shared first step of every access; getLocalCopy
 * and getLocalCopyToDest both end in copy, which streams through one buffer that callers may swap
 * in with setBufferInfo. Whether the source is remote is fixed at construction.
 */
package oracle.sysman.oii.oiio.oiiof;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Fetches files of a source (a directory of this machine or an http/ftp
 * URL) by their offset below it. Local files are read where they are; remote
 * ones are copied into the temporary location first.
 */
public class OiiofFileLoader
{
  private String m_sSource;
  private String m_sTempLoc;
  private boolean m_bNetwork;
  private byte[] m_buffer = new byte[8192];
  private int m_nBufSize = 8192;

  /**
   * Package-private, so loaders come from OiiofFileLoaderFactory; a null source becomes empty and
   * a null temporary location becomes java.io.tmpdir.
   */
  OiiofFileLoader(String sSource, String sTempLoc)
  {
    m_sSource = (sSource == null) ? "" : sSource;
    m_sTempLoc = (sTempLoc == null) ? System.getProperty("java.io.tmpdir") : sTempLoc;
    m_bNetwork = OiiofFileLoaderFactory.isURL(m_sSource);
  }

  public String getSource()
  {
    return m_sSource;
  }

  public boolean isNetworkSource()
  {
    return m_bNetwork;
  }

  /** the buffer used for copying; shared with the caller */
  public void setBufferInfo(byte[] buffer, int nSize)
  {
    // An invalid buffer or size is ignored and the current one kept; because copy locks on the
    // buffer, loaders sharing one buffer copy one at a time.
    if (buffer != null && nSize > 0 && nSize <= buffer.length)
    {
      m_buffer = buffer;
      m_nBufSize = nSize;
    }
  }

  /** where sOffset lies: absolute paths and URLs stand for themselves */
  public String resolve(String sOffset)
  {
    if (OiiofFileLoaderFactory.isURL(sOffset) || new File(sOffset).isAbsolute())
      return sOffset;
    if (m_bNetwork)
    {
      String sBase = m_sSource.endsWith("/") ? m_sSource : m_sSource + "/";
      return sBase + OiixPathOps.getStandardForm(sOffset);
    }
    return OiixPathOps.concatPath(m_sSource, sOffset);
  }

  /** opens the file at sOffset */
  public InputStream getInputStream(String sOffset) throws IOException
  {
    String sLoc = resolve(sOffset);
    if (OiiofFileLoaderFactory.isURL(sLoc))
      return new URL(sLoc).openStream();
    return new FileInputStream(OiixPathOps.getNativeForm(sLoc));
  }

  /**
   * A path of this machine holding the file at sOffset: the file itself when
   * it is local, else a copy in the temporary location.
   */
  public String getLocalCopy(String sOffset) throws IOException, OiifbCancelException
  {
    String sLoc = resolve(sOffset);
    if (!OiiofFileLoaderFactory.isURL(sLoc))
    {
      // A local file is returned in place and never copied.
      File f = new File(OiixPathOps.getNativeForm(sLoc));
      if (!f.exists())
        throw new IOException("File not found: " + f.getPath());
      return f.getPath();
    }
    File dir = new File(m_sTempLoc);
    dir.mkdirs();
    // The URL's last segment ends the temp name, e.g. oiiof<random>_b.jar for .../b.jar, which
    // keeps the extension; createTempFile makes the name unique.
    String sName = sLoc.substring(sLoc.lastIndexOf('/') + 1);
    File tmp = File.createTempFile("oiiof", "_" + sName, dir);
    return getLocalCopyToDest(sOffset, tmp.getPath());
  }

  /**
   * Copies the file at sOffset to sDest, creating its directory.
   * @return sDest
   * @throws OiifbCancelException when the thread is interrupted (the install is stopped)
   */
  public String getLocalCopyToDest(String sOffset, String sDest) throws IOException, OiifbCancelException
  {
    File dest = new File(OiixPathOps.getNativeForm(sDest));
    File parent = dest.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.exists())
      parent.mkdirs();
    // The source opens before the output, so a missing source leaves no empty destination file;
    // the nested finally blocks close both streams even when copying fails.
    InputStream in = getInputStream(sOffset);
    try
    {
      OutputStream out = new FileOutputStream(dest);
      try
      {
        copy(in, out);
      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      in.close();
    }
    return dest.getPath();
  }

  /** copies in to out through the loader's buffer; an interrupt stops it */
  public void copy(InputStream in, OutputStream out) throws IOException, OiifbCancelException
  {
    synchronized (m_buffer)
    {
      int n;
      // read returns -1 at the end and can't return 0 here because the size is at least 1.
      while ((n = in.read(m_buffer, 0, m_nBufSize)) > 0)
      {
        // The check comes after a read, so the chunk just read is dropped and the destination
        // stays partial; isInterrupted leaves the flag set.
        if (Thread.currentThread().isInterrupted())
          throw new OiifbCancelException("Copy stopped", true);
        out.write(m_buffer, 0, n);
      }
    }
  }
}
