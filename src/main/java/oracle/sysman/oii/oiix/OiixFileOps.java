/*
 * Static file helpers built on java.io.File and java.nio.file: creating directory chains and
 * taking them back, recursive delete and copy, text copies with variable substitution, permissions
 * and ownership, sizes and free-space checks. Every single-file copy ends in the full copyFile,
 * which picks permissions in this order: the caller's octal mode, then the library mode for names
 * with a listed ending, then the source's own bits. That library mode and its ending list are
 * static and shared by all callers. A lack of space is raised as OiifbCancelException, which
 * copyPlain turns into an IOException.
 */
package oracle.sysman.oii.oiix;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;

/**
 * File helpers: copy, delete, permissions, space checks.
 */
public class OiixFileOps
{
   private static final Logger _logger = Logger.getLogger(OiixFileOps.class.getName());

   /**
    * Bytes read and written per step when copying; the listener hears of each step's count.
    */
   private static final int BUF_SIZE = 32 * 1024;

   /** Permission given to copied files whose name ends with one of s_vLibExtns ("0555"...). */
   private static String s_sExplicitLibPerms = null;
   /**
    * Replaced as a whole by setExplicitLibExtns; while it is empty no file gets the library
    * permission.
    */
   private static Vector s_vLibExtns = new Vector();

   /**
    * Index i holds the permission for bit i of a Unix mode, lowest bit first: index 0 (value 1) is
    * others-execute and index 8 (0400) is owner-read. getPermission and setPermissions both
    * convert through this order.
    */
   private static final PosixFilePermission[] S_PERM_BITS = {
      PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
      PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
      PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

   // ---------------------------------------------------------------- directories

   /** Creates the directory and its parents; true when it exists afterwards. */
   public static boolean mkdirs(File f)
   {
      if (f == null)
         return false;
      if (f.isDirectory())
         return true;
      // mkdirs also returns false when the directory appeared meanwhile, so the isDirectory check
      // keeps that case a success.
      return f.mkdirs() || f.isDirectory();
   }

   public static boolean mkdirs(String s)
   {
      return s != null && mkdirs(new File(s));
   }

   /**
    * Creates the directory (and its parents) and returns the part of the path that already
    * existed before, so that recdelete(existing, dir) can take back what was made.
    */
   public static String createDirForDest(String sDir) throws IOException
   {
      File f = new File(sDir).getAbsoluteFile();
      File fExist = f;
      // Walks up to the nearest existing ancestor before anything is made; for /u/a/b/c where only
      // /u exists, the result is /u.
      while (fExist != null && !fExist.exists())
         fExist = fExist.getParentFile();
      if (!mkdirs(f))
         throw new IOException("Cannot create directory " + f.getPath());
      return fExist == null ? null : fExist.getPath();
   }

   // ---------------------------------------------------------------- delete

   /** Deletes a file or a directory tree; true when it is gone. */
   public static boolean recdelete(File f)
   {
      if (f == null || !exists(f))
         return true;
      // A symbolic link to a directory is not descended into, so only the link is removed and the
      // target's files stay.
      if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
      {
         File[] af = f.listFiles();
         if (af != null)
            for (int i = 0; i < af.length; i++)
               recdelete(af[i]);
      }
      // A child that could not be deleted leaves the directory non-empty, so this delete then
      // fails and false is returned.
      return f.delete();
   }

   public static boolean recdelete(String s)
   {
      return recdelete(new File(s));
   }

   /**
    * Deletes sPath and then its parents up to (not including) sStop; used to take back the
    * directories made by createDirForDest.
    */
   public static void recdelete(String sStop, String sPath)
   {
      File fStop = sStop == null ? null : new File(sStop).getAbsoluteFile();
      File f = new File(sPath).getAbsoluteFile();
      // The path itself is removed as a whole tree; its parents below are removed only while they
      // are empty.
      recdelete(f);
      f = f.getParentFile();
      while (f != null && !f.equals(fStop))
      {
         // File.delete fails on a non-empty directory, which ends the walk; sStop itself is never
         // deleted, and a null sStop lets the walk go up to the root.
         if (!f.delete())
            break;
         f = f.getParentFile();
      }
   }

   /** Deletes the file or tree, logging what could not be removed instead of failing. */
   public static void cleanupdelete(File f)
   {
      if (!recdelete(f))
         _logger.info("Could not delete " + f.getPath());
   }

   /** Deletes the empty parent directories of the given file, going upwards. */
   public static void deleteParentDirs(String sPath)
   {
      deleteParentDirs(sPath, false);
   }

   /**
    * Deletes the empty parent directories of the given file, going upwards, until a directory is
    * not empty. In a cluster install the removed directories are listed for the other nodes.
    */
   public static void deleteParentDirs(String sPath, boolean bCluster)
   {
      // Starts from the parent, so the named file itself is never touched.
      File f = new File(OiixPathOps.getNativeForm(sPath)).getAbsoluteFile().getParentFile();
      while (f != null)
      {
         String[] as = f.list();
         // Stops at the first directory that cannot be listed, still has entries, or cannot be
         // deleted.
         if (as == null || as.length > 0 || !f.delete())
            break;
         if (bCluster)
            _logger.finest("Removed directory " + f.getPath());
         f = f.getParentFile();
      }
   }

   private static boolean exists(File f)
   {
      // A dangling symbolic link reports exists() as false, so links are checked separately so
      // that they can still be deleted or replaced.
      return f.exists() || Files.isSymbolicLink(f.toPath());
   }

   // ---------------------------------------------------------------- copy

   public static void copyFile(String sSrc, String sDest, boolean bOverwrite) throws IOException, OiifbCancelException
   {
      copyFile(sSrc, sDest, bOverwrite, true);
   }

   /**
    * Copies a file. bOverwrite: replace an existing destination (else it is left as it is).
    * bCreateDirs: create the destination's directory.
    */
   public static void copyFile(String sSrc, String sDest, boolean bOverwrite, boolean bCreateDirs)
      throws IOException, OiifbCancelException
   {
      // Defaults: modification time not kept, no mode, owner, group or listener, no backup and no
      // space check.
      copyFile(sSrc, sDest, bOverwrite, bCreateDirs, false, false, null, null, null, null, false, false);
   }

   public static void copyFile(String sSrc, String sDest, boolean bOverwrite, boolean bCreateDirs,
                               boolean bKeepTime, String sPerms, String sOwner, String sGroup,
                               OiixProgressListener listener) throws IOException, OiifbCancelException
   {
      // Permissions are set exactly when a mode string is given.
      copyFile(sSrc, sDest, bOverwrite, bCreateDirs, bKeepTime, sPerms != null, sPerms, sOwner, sGroup,
               listener, false, false);
   }

   public static void copyFile(String sSrc, String sDest, boolean bOverwrite, boolean bCreateDirs,
                               boolean bKeepTime, boolean bSetPerms, String sPerms, String sOwner,
                               String sGroup, OiixProgressListener listener, boolean bBackup)
      throws IOException, OiifbCancelException
   {
      copyFile(sSrc, sDest, bOverwrite, bCreateDirs, bKeepTime, bSetPerms, sPerms, sOwner, sGroup,
               listener, bBackup, false);
   }

   /**
    * Copies a file.
    * @param bKeepTime   give the copy the source's modification time
    * @param bSetPerms   set sPerms (octal, e.g. "0644") on the copy; else the source's
    *                    permissions are kept (or the explicit library permission applies)
    * @param sOwner      owner to give the copy, or null
    * @param sGroup      group to give the copy, or null
    * @param listener    told of the bytes copied, or null
    * @param bBackup     an existing destination is first renamed to dest.bak
    * @param bCheckSpace the free space at the destination is checked first
    */
   public static void copyFile(String sSrc, String sDest, boolean bOverwrite, boolean bCreateDirs,
                               boolean bKeepTime, boolean bSetPerms, String sPerms, String sOwner,
                               String sGroup, OiixProgressListener listener, boolean bBackup,
                               boolean bCheckSpace) throws IOException, OiifbCancelException
   {
      File fSrc = new File(sSrc);
      File fDest = new File(sDest);
      // Copying a file onto a directory places the copy inside it, under the source's name.
      if (fDest.isDirectory() && !fSrc.isDirectory())
         fDest = new File(fDest, fSrc.getName());
      if (!fSrc.exists())
         throw new IOException("File " + fSrc.getPath() + " does not exist");
      if (fDest.exists())
      {
         // An existing destination without bOverwrite makes the call return silently, without
         // copying and without an error.
         if (!bOverwrite)
            return;
         if (bBackup)
            backUpFile(fDest.getPath(), fDest.getPath() + ".bak");
      }
      if (bCreateDirs && fDest.getAbsoluteFile().getParentFile() != null)
         mkdirs(fDest.getAbsoluteFile().getParentFile());
      // The space needed is the source's whole length, even when an existing destination would be
      // replaced and its space freed.
      if (bCheckSpace)
         validateDiskSpace(fSrc.length(), fDest, false);
      // A read-only destination is made writable for its owner, so that the FileOutputStream below
      // can open it.
      if (fDest.exists() && !fDest.canWrite())
         fDest.setWritable(true, true);
      InputStream in = new FileInputStream(fSrc);
      try
      {
         OutputStream out = new FileOutputStream(fDest);
         try
         {
            byte[] buf = new byte[BUF_SIZE];
            int n;
            while ((n = in.read(buf)) > 0)
            {
               out.write(buf, 0, n);
               if (listener != null)
                  listener.addBytes(n);
            }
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
      if (bKeepTime)
         fDest.setLastModified(fSrc.lastModified());
      // The caller's mode wins; otherwise the library mode applies to a matching name; otherwise
      // the source's bits are copied.
      if (bSetPerms && sPerms != null)
         setPermissions(fDest.getPath(), sPerms);
      else if (s_sExplicitLibPerms != null && isExplicitLib(fDest.getName()))
         setPermissions(fDest.getPath(), s_sExplicitLibPerms);
      else
      {
         // The source's bits are turned into octal text, for example 493 into "755", which
         // setPermissions parses back; -1 (bits unreadable) leaves whatever mode the new file was
         // given.
         int iPerm = getPermission(fSrc.getPath());
         if (iPerm >= 0)
            setPermissions(fDest.getPath(), Integer.toOctalString(iPerm));
      }
      // Owner and group are set last, after the content and the permissions.
      if (sOwner != null || sGroup != null)
         setOwner(fDest, sOwner, sGroup);
   }

   private static boolean isExplicitLib(String sName)
   {
      // Matches a plain suffix, so the ending ".so" matches "libx.so" but not "libx.so.1".
      for (int i = 0; i < s_vLibExtns.size(); i++)
         if (sName.endsWith((String)s_vLibExtns.elementAt(i)))
            return true;
      return false;
   }

   private static void setOwner(File f, String sOwner, String sGroup) throws IOException
   {
      PosixFileAttributeView view = Files.getFileAttributeView(f.toPath(), PosixFileAttributeView.class);
      // Without a POSIX attribute view, as on Windows, owner and group are left unchanged.
      if (view == null)
         return;
      UserPrincipalLookupService ls = f.toPath().getFileSystem().getUserPrincipalLookupService();
      if (sOwner != null)
      {
         UserPrincipal up = ls.lookupPrincipalByName(sOwner);
         view.setOwner(up);
      }
      if (sGroup != null)
      {
         GroupPrincipal gp = ls.lookupPrincipalByGroupName(sGroup);
         view.setGroup(gp);
      }
   }

   /** Copies a text file line by line, writing the platform's line ends. */
   public static void copyFileAsText(String sSrc, String sDest) throws IOException
   {
      // Reads and writes in the platform's default encoding; println ends every line with the
      // platform's separator, including a last line that had none.
      BufferedReader br = new BufferedReader(new FileReader(sSrc));
      try
      {
         File fDest = new File(sDest);
         if (fDest.getAbsoluteFile().getParentFile() != null)
            mkdirs(fDest.getAbsoluteFile().getParentFile());
         PrintWriter pw = new PrintWriter(new FileWriter(fDest));
         try
         {
            String s;
            while ((s = br.readLine()) != null)
               pw.println(s);
         }
         finally
         {
            pw.close();
         }
      }
      finally
      {
         br.close();
      }
   }

   public static void copyDir(File fSrc, File fDest) throws IOException
   {
      copyDir(fSrc, fDest, true, true, false);
   }

   public static void copyDir(File fSrc, File fDest, boolean bOverwrite, boolean bKeepTime)
      throws IOException
   {
      copyDir(fSrc, fDest, bOverwrite, bKeepTime, false);
   }

   /**
    * Copies a directory tree. bOverwrite replaces existing files, bKeepTime keeps modification
    * times, bKeepLinks copies symbolic links as links instead of following them.
    */
   public static void copyDir(File fSrc, File fDest, boolean bOverwrite, boolean bKeepTime,
                              boolean bKeepLinks) throws IOException
   {
      if (!fSrc.isDirectory())
         throw new IOException("Directory " + fSrc.getPath() + " does not exist");
      mkdirs(fDest);
      File[] af = fSrc.listFiles();
      if (af == null)
         return;
      for (int i = 0; i < af.length; i++)
      {
         File fTo = new File(fDest, af[i].getName());
         // With bKeepLinks the link's stored target is copied as it is, so a relative link stays
         // relative; without it, a link is followed and its file or tree is copied.
         if (bKeepLinks && Files.isSymbolicLink(af[i].toPath()))
         {
            if (exists(fTo))
            {
               if (!bOverwrite)
                  continue;
               // The existing entry is removed first, because createSymbolicLink fails when the
               // name already exists.
               fTo.delete();
            }
            Files.createSymbolicLink(fTo.toPath(), Files.readSymbolicLink(af[i].toPath()));
         }
         else if (af[i].isDirectory())
            copyDir(af[i], fTo, bOverwrite, bKeepTime, bKeepLinks);
         else
            copyPlain(af[i].getPath(), fTo.getPath(), bOverwrite, bKeepTime);
      }
   }

   /** Copies a file where no cancel can be asked for: a lack of space is an I/O failure. */
   private static void copyPlain(String sSrc, String sDest, boolean bOverwrite, boolean bKeepTime)
      throws IOException
   {
      try
      {
         // Parent directories are always created here, and no permissions, owner, listener, backup
         // or space check are passed.
         copyFile(sSrc, sDest, bOverwrite, true, bKeepTime, false, null, null, null, null, false, false);
      }
      catch (OiifbCancelException e)
      {
         // Only the cancel's message is kept in the IOException.
         throw new IOException(e.getMessage());
      }
   }

   /** Makes dest a symbolic link to source (existing dest is replaced). */
   public static void createLink(String sSource, String sDest) throws IOException
   {
      Path pDest = new File(sDest).toPath();
      // NOFOLLOW_LINKS finds an existing link even when it dangles, so that it is replaced too.
      if (Files.exists(pDest, LinkOption.NOFOLLOW_LINKS))
         Files.delete(pDest);
      if (pDest.getParent() != null)
         Files.createDirectories(pDest.getParent());
      // The source path is stored as given, so a relative source is resolved against the link's
      // own directory when the link is followed.
      Files.createSymbolicLink(pDest, new File(sSource).toPath());
   }

   /** Copies the file to the backup name; a missing file is not an error. */
   public static boolean backUpFile(String sFile, String sBackup) throws IOException
   {
      if (!new File(sFile).exists())
         return false;
      // Overwrites any earlier backup and gives it the original's modification time.
      copyPlain(sFile, sBackup, true, true);
      return true;
   }

   /** Renames a file, replacing an existing target. */
   public static boolean rename(String sFrom, String sTo)
   {
      File fFrom = new File(sFrom);
      File fTo = new File(sTo);
      if (!fFrom.exists())
         return false;
      // The target is deleted first, because how renameTo treats an existing target depends on the
      // platform.
      if (fTo.exists())
         fTo.delete();
      if (fFrom.renameTo(fTo))
         return true;
      // When renaming fails, for example across file systems, the file is copied and then the
      // original deleted; the result is whether that delete succeeded.
      try
      {
         copyPlain(sFrom, sTo, true, true);
         return fFrom.delete();
      }
      catch (IOException e)
      {
         return false;
      }
   }

   /**
    * Copies a text file replacing each key of the map (e.g. "%oracle_home%") by its value. The
    * delimiter is the character that brackets variable names; keys are matched without case.
    */
   public static void instantiateFile(String sSrc, String sDest, Map varMap, String sDelim)
      throws IOException
   {
      // The whole source is test-decoded in the default charset. If it holds bytes that are
      // invalid there, ISO-8859-1 is used for both reading and writing, since it maps every byte
      // to one char and back, so no byte changes.
      Charset cs = Charset.defaultCharset();
      try
      {
         cs.newDecoder().decode(ByteBuffer.wrap(Files.readAllBytes(new File(sSrc).toPath())));
      }
      catch (CharacterCodingException e)
      {
         cs = StandardCharsets.ISO_8859_1;
      }
      BufferedReader br = new BufferedReader(new FileReader(sSrc, cs));
      PrintWriter pw = null;
      try
      {
         // The destination is truncated and written in the same charset the source is read with.
         pw = new PrintWriter(new FileWriter(sDest, cs));
         String sLine;
         while ((sLine = br.readLine()) != null)
            pw.println(instantiateLine(sLine, varMap, sDelim));
      }
      finally
      {
         br.close();
         if (pw != null)
            pw.close();
      }
   }

   private static String instantiateLine(String sLine, Map varMap, String sDelim)
   {
      // A line is copied unchanged when there is no delimiter, or when the delimiter is null or
      // empty.
      if (sDelim == null || sDelim.length() == 0 || sLine.indexOf(sDelim) < 0)
         return sLine;
      StringBuffer sb = new StringBuffer();
      int iPos = 0;
      while (true)
      {
         int iStart = sLine.indexOf(sDelim, iPos);
         // A key runs from one delimiter to the next; an opening delimiter with no closing one
         // ends the scan and the rest is copied as is.
         int iEnd = iStart < 0 ? -1 : sLine.indexOf(sDelim, iStart + sDelim.length());
         if (iEnd < 0)
         {
            sb.append(sLine.substring(iPos));
            return sb.toString();
         }
         String sKey = sLine.substring(iStart, iEnd + sDelim.length());
         // The lower-case key is tried first and then the exact key, so a map with lower-case keys
         // matches "%HOME%" as well as "%home%".
         Object oVal = varMap.get(sKey.toLowerCase());
         if (oVal == null)
            oVal = varMap.get(sKey);
         if (oVal != null)
         {
            // With delimiter "%" and key "%home%" mapped to "/u", "5% of %home%" first tries the
            // key "% of %", then replaces "%home%", giving "5% of /u".
            sb.append(sLine.substring(iPos, iStart)).append(oVal);
            iPos = iEnd + sDelim.length();
         }
         else
         {
            // For an unknown key the text up to its closing delimiter is kept, and that delimiter
            // is reused to open the next key, as in "5% of %home%".
            sb.append(sLine.substring(iPos, iEnd));
            iPos = iEnd;
         }
      }
   }

   /** Writes the first iLen bytes of the data to the stream and flushes it. */
   public static void writeStream(OutputStream os, byte[] data, int iLen, String sDest)
      throws IOException, OiifbCancelException
   {
      try
      {
         os.write(data, 0, iLen);
         os.flush();
      }
      catch (IOException e)
      {
         // a write that failed for want of space cancels the operation
         if (sDest != null)
            validateDiskSpace(iLen, sDest);
         // Reached when the space check finds enough room or cannot read the space; a null
         // destination skips the check.
         throw new IOException("Error writing " + sDest + ": " + e.getMessage());
      }
   }

   // ---------------------------------------------------------------- append

   public static void appendLine(String sFile, String sLine) throws IOException
   {
      // Opens in append mode, which creates a missing file; the text is written in the platform's
      // encoding with its line separator.
      PrintWriter pw = new PrintWriter(new FileWriter(sFile, true));
      try
      {
         pw.println(sLine);
      }
      finally
      {
         pw.close();
      }
   }

   /** Appends the lines of sAppend to sFile. */
   public static void appendFile(String sFile, String sAppend) throws IOException
   {
      PrintWriter pw = new PrintWriter(new FileWriter(sFile, true));
      try
      {
         appendFilePw(pw, sAppend);
      }
      finally
      {
         pw.close();
      }
   }

   /** Writes the lines of the file to the writer. */
   public static void appendFilePw(PrintWriter pw, String sFile) throws IOException
   {
      BufferedReader br = new BufferedReader(new FileReader(sFile));
      try
      {
         String s;
         while ((s = br.readLine()) != null)
            pw.println(s);
         // The lines are flushed, but the writer stays open; closing it is the caller's job.
         pw.flush();
      }
      finally
      {
         br.close();
      }
   }

   // ---------------------------------------------------------------- permissions

   /** The permission bits of the file (e.g. 0755 = 493), or -1 when they cannot be read. */
   public static int getPermission(String sFile)
   {
      try
      {
         // Each permission present sets its bit from S_PERM_BITS, so rwxr-xr-x gives 0755, which
         // is 493.
         Set perms = Files.getPosixFilePermissions(new File(sFile).toPath());
         int iMode = 0;
         for (int i = 0; i < S_PERM_BITS.length; i++)
            if (perms.contains(S_PERM_BITS[i]))
               iMode |= (1 << i);
         return iMode;
      }
      catch (Exception e)
      {
         // Any failure, such as a missing file or a file system without POSIX permissions, gives
         // -1.
         return -1;
      }
   }

   /** Sets the permission given in octal ("0644", "755"); no-op where there are no such bits. */
   public static void setPermissions(String sFile, String sOctal) throws IOException
   {
      int iMode;
      try
      {
         // Parsed in base 8, so "0644" and "644" both give 420.
         iMode = Integer.parseInt(sOctal.trim(), 8);
      }
      catch (NumberFormatException e)
      {
         throw new IOException("Invalid permission " + sOctal);
      }
      Set perms = new HashSet();
      // Only the nine bits up to 0777 are mapped; higher bits, such as the 4000 in "4755", are
      // dropped.
      for (int i = 0; i < S_PERM_BITS.length; i++)
         if ((iMode & (1 << i)) != 0)
            perms.add(S_PERM_BITS[i]);
      try
      {
         Files.setPosixFilePermissions(new File(sFile).toPath(), perms);
      }
      catch (UnsupportedOperationException e)
      {
         // Without POSIX support, each of read, write and execute is on if any class has it, and
         // owner-only when neither group nor others have it. So 0755 gives read and execute to
         // everyone and write to the owner only.
         File f = new File(sFile);
         f.setReadable((iMode & 0444) != 0, (iMode & 044) == 0);
         f.setWritable((iMode & 0222) != 0, (iMode & 022) == 0);
         f.setExecutable((iMode & 0111) != 0, (iMode & 011) == 0);
      }
   }

   /** Sets the permission on a file, or on a directory and everything below it. */
   public static void changePermissions(String sFile, String sOctal) throws IOException
   {
      File f = new File(sFile);
      // listFiles is null for a plain or missing file, so only directories recurse; children are
      // changed before their directory, so a mode that takes away read or execute cannot block
      // reaching them.
      File[] af = f.listFiles();
      if (af != null)
         for (int i = 0; i < af.length; i++)
            changePermissions(af[i].getPath(), sOctal);
      if (f.exists())
         setPermissions(sFile, sOctal);
   }

   /** Octal permission given to libraries copied with the extensions set by setExplicitLibExtns. */
   public static void setExplicitLibPerms(String sPerms)
   {
      // Null or blank text clears the library permission.
      s_sExplicitLibPerms = (sPerms == null || sPerms.trim().length() == 0) ? null : sPerms.trim();
   }

   /** Comma separated file name endings that get the explicit library permission. */
   public static void setExplicitLibExtns(String sExtns)
   {
      // Each call replaces the earlier list, and null leaves it empty; for example " .so, ,.sl"
      // gives ".so" and ".sl".
      s_vLibExtns = new Vector();
      if (sExtns == null)
         return;
      StringTokenizer st = new StringTokenizer(sExtns, ",");
      while (st.hasMoreTokens())
      {
         String s = st.nextToken().trim();
         if (s.length() > 0)
            s_vLibExtns.addElement(s);
      }
   }

   // ---------------------------------------------------------------- sizes and lists

   /** Size of a file, or of all files below a directory when bRecurse (else its own files). */
   public static long getTotalFileSize(File f, boolean bRecurse)
   {
      if (f == null || !f.exists())
         return 0;
      if (!f.isDirectory())
         return f.length();
      long l = 0;
      File[] af = f.listFiles();
      if (af == null)
         return 0;
      for (int i = 0; i < af.length; i++)
      {
         // Without bRecurse a subdirectory adds nothing, so only the directory's own files count.
         if (af[i].isDirectory())
         {
            if (bRecurse)
               l += getTotalFileSize(af[i], true);
         }
         else
            l += af[i].length();
      }
      return l;
   }

   /** Number of files below the file or directory. */
   public static int countFiles(File f)
   {
      if (f == null || !f.exists())
         return 0;
      // Only non-directories are counted, so an empty directory gives 0.
      if (!f.isDirectory())
         return 1;
      int n = 0;
      File[] af = f.listFiles();
      if (af != null)
         for (int i = 0; i < af.length; i++)
            n += countFiles(af[i]);
      return n;
   }

   public static int countFiles(String s)
   {
      return s == null ? 0 : countFiles(new File(s));
   }

   /** Names (not paths) of the files in the directory whose name ends with the extension. */
   public static Vector searchFiles(String sDir, String sExt)
   {
      Vector v = new Vector();
      File[] af = sDir == null ? null : new File(sDir).listFiles();
      if (af == null)
         return v;
      for (int i = 0; i < af.length; i++)
         if (af[i].isFile() && (sExt == null || af[i].getName().endsWith(sExt)))
            v.addElement(af[i].getName());
      return v;
   }

   /** The roots of the file systems (drives on Windows). */
   public static String[] getAllVolumeNames()
   {
      File[] af = File.listRoots();
      String[] as = new String[af == null ? 0 : af.length];
      for (int i = 0; i < as.length; i++)
         as[i] = af[i].getPath();
      return as;
   }

   // ---------------------------------------------------------------- disk space

   public static void validateDiskSpace(long lNeeded, String sDest) throws OiifbCancelException
   {
      validateDiskSpace(lNeeded, new File(sDest), false);
   }

   public static void validateDiskSpace(long lNeeded, File fDest) throws OiifbCancelException
   {
      validateDiskSpace(lNeeded, fDest, false);
   }

   public static void validateDiskSpace(long lNeeded, String sDest, boolean bAsk)
      throws OiifbCancelException
   {
      validateDiskSpace(lNeeded, new File(sDest), bAsk);
   }

   /**
    * Checks that the file system holding dest (or its nearest existing parent) has lNeeded free
    * bytes; when it has not, the operation is cancelled with a message naming the place and the
    * shortfall.
    */
   public static void validateDiskSpace(long lNeeded, File fDest, boolean bAsk)
      throws OiifbCancelException
   {
      // Walks up to the nearest existing ancestor, because free space can only be read for an
      // existing path.
      File f = fDest.getAbsoluteFile();
      while (f != null && !f.exists())
         f = f.getParentFile();
      // With no existing ancestor there is nowhere to measure, and the check passes.
      if (f == null)
         return;
      long lFree = f.getUsableSpace();
      // Both sizes being zero means they could not be read, so the check passes instead of
      // cancelling.
      if (lFree == 0 && f.getTotalSpace() == 0)
         return;            // space cannot be read here
      // A file system with no free space cancels even when zero bytes are needed.
      if (lNeeded > lFree || lFree == 0)
      {
         // The shortfall is needed minus free; for example 5 MB needed with 2 MB free reports 3
         // MB.
         Object[] args = { f.getPath(), OiixPathOps.getDiskSpaceString(lNeeded - lFree, 2) };
         throw new OiifbCancelException(OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NOT_ENOUGH_SPACE", args));
      }
   }
}
