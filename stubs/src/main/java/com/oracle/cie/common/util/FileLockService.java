// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/** Shared and exclusive locks on files, across processes (file-system locks) and in this JVM. */
public class FileLockService
{
  private static final Map<File, FileLock> s_oLocks = new HashMap<File, FileLock>();

  public static boolean getFileLockWithLimitedWait(File f, int iAttempts, int iWaitMillis) throws IOException
  {
    return lockWithWait(f, false, iAttempts, iWaitMillis);
  }

  public static boolean getSharedLockWithLimitedWait(File f, int iAttempts, int iWaitMillis) throws IOException
  {
    return lockWithWait(f, true, iAttempts, iWaitMillis);
  }

  public static boolean getSharedLock(File f) throws IOException
  {
    return lock(f, true);
  }

  public static void releaseFileLock(File f) throws IOException
  {
    FileLock l;
    synchronized (s_oLocks)
    {
      l = s_oLocks.remove(key(f));
    }
    if (l != null)
    {
      l.release();
      l.channel().close();
    }
  }

  private static boolean lockWithWait(File f, boolean bShared, int iAttempts, int iWaitMillis) throws IOException
  {
    for (int i = 0; i < Math.max(1, iAttempts); i++)
    {
      if (lock(f, bShared))
        return true;
      try
      {
        Thread.sleep(Math.max(0, iWaitMillis));
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return false;
  }

  private static File key(File f)
  {
    return f.getAbsoluteFile();
  }

  private static boolean lock(File f, boolean bShared) throws IOException
  {
    File k = key(f);
    synchronized (s_oLocks)
    {
      FileLock held = s_oLocks.get(k);
      if (held != null)
        return held.isShared() == bShared || !bShared;
      if (k.getParentFile() != null)
        k.getParentFile().mkdirs();
      FileChannel ch = new RandomAccessFile(k, "rw").getChannel();
      FileLock l = null;
      try
      {
        l = ch.tryLock(0L, Long.MAX_VALUE, bShared);
      }
      catch (OverlappingFileLockException e)
      {
        l = null;
      }
      if (l == null)
      {
        ch.close();
        return false;
      }
      s_oLocks.put(k, l);
      return true;
    }
  }
}
