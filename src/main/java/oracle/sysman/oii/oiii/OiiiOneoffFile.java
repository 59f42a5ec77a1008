/*
 * Names a patched file by its path and, for a member of a composite file, the member's name.
 * Equality covers both parts, and hashing covers only the path.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * A file a one-off patch touched: a plain file, or a member (child) of a composite file such as
 * an archive.
 */
public class OiiiOneoffFile implements Serializable
{
  private String m_sParentPath;
  private String m_sChildFile;

  public OiiiOneoffFile(String sParentPath)
  {
    this(sParentPath, null);
  }

  public OiiiOneoffFile(String sParentPath, String sChildFile)
  {
    m_sParentPath = sParentPath;
    m_sChildFile = sChildFile;
  }

  public String getParentPath()
  {
    return m_sParentPath;
  }

  public String getChildFile()
  {
    return m_sChildFile;
  }

  public boolean isCompositeFile()
  {
    // A file is composite exactly when a child name was given.
    return m_sChildFile != null;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiOneoffFile))
      return false;
    OiiiOneoffFile f = (OiiiOneoffFile)obj;
    // The parent path must be non-null, or equals throws; child names compare with null equal only
    // to null.
    return m_sParentPath.equals(f.getParentPath()) &&
           (m_sChildFile == null ? f.getChildFile() == null : m_sChildFile.equals(f.getChildFile()));
  }

  @Override
  public int hashCode()
  {
    // Hashing only the parent is consistent with equals, but all members of one archive share a
    // hash bucket.
    return m_sParentPath.hashCode();
  }

  @Override
  public String toString()
  {
    // For parent "a.jar" and child "x.class" this gives "a.jar!x.class".
    return isCompositeFile() ? m_sParentPath + "!" + m_sChildFile : m_sParentPath;
  }
}
