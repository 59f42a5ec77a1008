// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.external.LibraryGenerator;
import com.oracle.cie.gdr.libraries.LibraryKey;
import com.oracle.cie.gdr.libraries.LibraryProcessorManager;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * Library making for a home: its libraries are those recorded in the inventory; the old jars
 * are kept in inventory/libbackup/&lt;patch&gt; when they are made again for a patch.
 */
public class LibraryGeneratorImpl implements LibraryGenerator
{
  private final File m_oHome;

  public LibraryGeneratorImpl(File oHome)
  {
    m_oHome = oHome;
  }

  private File inventory()
  {
    return new File(m_oHome, Home.INVENTORY);
  }

  private static String canon(File f)
  {
    try
    {
      return f.getCanonicalPath();
    }
    catch (IOException e)
    {
      return f.getAbsolutePath();
    }
  }

  private Set<LibraryKey> affected(Map<File, Set<String>> files) throws GdrException
  {
    Set<String> changed = new LinkedHashSet<String>();
    for (File f : files.keySet())
      changed.add(canon(f.isAbsolute() ? f : new File(m_oHome, f.getPath())));
    Set<LibraryKey> out = new LinkedHashSet<LibraryKey>();
    try
    {
      for (LibraryKey k : LibraryProcessorManager.read(inventory()))
        for (File m : k.getMembers())
          if (changed.contains(canon(m)))
            out.add(k);
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
    return out;
  }

  public Set<File> queryLibraries(Map<File, Set<String>> files) throws GdrException
  {
    Set<File> out = new LinkedHashSet<File>();
    for (LibraryKey k : affected(files))
      out.add(k.getFile());
    return out;
  }

  public boolean regenerateLibrary(Map<File, Set<String>> files, String sPatchId) throws GdrException
  {
    File backup = new File(new File(inventory(), "libbackup"), sPatchId == null ? "current" : sPatchId);
    try
    {
      for (LibraryKey k : affected(files))
      {
        if (k.getFile().isFile())
        {
          File b = new File(backup, m_oHome.toPath().relativize(k.getFile().toPath()).toString());
          b.getParentFile().mkdirs();
          Files.copy(k.getFile().toPath(), b.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LibraryProcessorManager.build(k);
      }
      return true;
    }
    catch (IOException e)
    {
      throw new GdrException("Cannot make the libraries again: " + e.getMessage(), e);
    }
  }

  public boolean rollbackLibraries(String sPatchId) throws GdrException
  {
    final File backup = new File(new File(inventory(), "libbackup"), sPatchId);
    if (!backup.isDirectory())
      return false;
    try
    {
      java.util.List<java.nio.file.Path> saved = new java.util.ArrayList<java.nio.file.Path>();
      try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(backup.toPath()))
      {
        s.filter(Files::isRegularFile).forEach(saved::add);
      }
      for (java.nio.file.Path p : saved)
      {
        File target = new File(m_oHome, backup.toPath().relativize(p).toString());
        target.getParentFile().mkdirs();
        Files.copy(p, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      com.oracle.cie.common.util.Delete.delete(backup, true);
      return true;
    }
    catch (IOException e)
    {
      throw new GdrException("Cannot put the libraries back: " + e.getMessage(), e);
    }
  }
}
