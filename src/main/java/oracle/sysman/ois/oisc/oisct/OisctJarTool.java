package oracle.sysman.ois.oisc.oisct;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;

/**
 * class : OisctJarTool
 */
public class OisctJarTool
{

    /**
     * Chunk size in bytes for every copy and CRC loop.
     */
    private static final int   BUFFER_SIZE       = 8192;

    private final static boolean debug = false;

    // ----------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------

    /**
     * Append file to jar
     * 
     * @param sJarFile
     *            String
     * @param sFilename
     *            String
     * @param sEntryName
     *            String
     * @param bCompress
     *            boolean
     * @exception IOException
     */
    public void addFileToJar(String sJarFile, String sFilename,
            String sEntryName, boolean bCompress) throws IOException
    {
        String m_sJarFile, m_sModJarBakLoc;

        Hashtable zipEntryHash = new Hashtable();

        // back up the existing jar
        boolean bExists = false;

        try
        {
            // The canonical path is used when it can be resolved, otherwise the raw string. The
            // .bak name is derived from this same path, so the rename and the later reopen agree.
            m_sJarFile = new File(sJarFile).getCanonicalPath();
        }
        catch (IOException e)
        {
            m_sJarFile = new String(sJarFile);
        }

        m_sJarFile = m_sJarFile.replace('\\', '/');
        // Example: "C:\a\lib.jar" becomes "C:/a/lib.jar.bak".
        m_sModJarBakLoc = m_sJarFile + ".bak";

        File modJarFile = new File(m_sJarFile);

        // An existing jar is moved to .bak and its names are recorded as "old". The new jar is
        // then written at the original path, new entries first, then the backup entries still
        // marked "old", and finally the backup is deleted. When no jar exists, only the new
        // entries are written.
        if (modJarFile.exists())
        {

            bExists = true;

            File modJarBakFile = new File(m_sModJarBakLoc);

            if (modJarBakFile.exists())
            {
                // A .bak left from an earlier run is removed so the rename does not collide with
                // it.
                modJarBakFile.delete();
            }

            // Make copy and delete original zip
            modJarFile.renameTo(modJarBakFile);
            modJarFile.delete();

            try
            {
            	ZipFile ozf = new ZipFile(m_sModJarBakLoc);
                Enumeration en = ozf.entries();
                while (en.hasMoreElements())
                {
                    ZipEntry ze = (ZipEntry) en.nextElement();
                    // put entries from existing zip file into hashtable
                    zipEntryHash.put(ze.getName(), "old");
                }
                ozf.close();
            }
            catch (IOException e)
            {
                OiscuDebug.print(e);
                throw e;
            }
        }

        /*
         * Open a new zipoutputstream on the original zipfile name which should
         * be a filename.jar
         */
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try
        {
            fos = new FileOutputStream(m_sJarFile);
            zos = new ZipOutputStream(fos);

            String status = (String) zipEntryHash.get(sEntryName);
            // "old" marks a name read from the backup, and any other value marks a name already
            // written in this call. An "old" name is replaced, not reported as a duplicate.
            if (status != null && !(status.equals("old")))
            {
                OiscuDebug.print("Duplicate entry");
            }
            else
            {
                // Get filename length and lastmodified time
                File insertFile = new File(sFilename);
                ZipEntry ze = new ZipEntry(sEntryName);
                // STORED entries must carry their size and CRC before putNextEntry, so the length
                // is set here and the CRC is computed over the file before it is copied.
                ze.setMethod(bCompress ? ZipEntry.DEFLATED : ZipEntry.STORED);
                long enLen = insertFile.length();
                ze.setSize(enLen);
                ze.setTime(insertFile.lastModified());

                // Moving the status away from "old" keeps the backup pass from copying the
                // replaced entry as well. That would give the archive two entries with the same
                // name, which ZipOutputStream rejects.
                zipEntryHash.put(sEntryName, "InputStream");

                // Ignore old entry
                // Insert new entry into the zip output stream. The entry is
                // coming from sFilename
                long crcval = calcCrc(sFilename);
                // The file is read twice, once for the CRC and once here. For a STORED entry,
                // ZipOutputStream rejects the entry if the file changes between the two reads.
                FileInputStream is = new FileInputStream(sFilename);
                insertZipEntryFromStream(is, zos, ze, crcval);
                is.close();

                // Copy the remaining old entries from the backup
                if (bExists)
                {
                    // The backup is opened a second time to copy its remaining entries after the
                    // new ones, keeping only names still marked "old".
                    ZipFile ozf = new ZipFile(m_sModJarBakLoc);
                    Enumeration en = ozf.entries();
                    while (en.hasMoreElements())
                    {
                        ze = (ZipEntry) en.nextElement();
                        String enName = ze.getName();

                        Object hEn = zipEntryHash.get(enName);
                        if (hEn != null)
                        {
                            status = (String) hEn;
                            if (status.equals("old"))
                            {
                                ZipEntry nze = cloneZipEntry(ze, enName,
                                        enName);
                                insertZipEntry(ozf, zos, ze, nze);
                            }
                        }
                    }
                    ozf.close();
                    File modJarBakFile = new File(m_sModJarBakLoc);
                    // The backup is deleted only after all of its kept entries have been copied
                    // into the new jar.
                    modJarBakFile.delete();
                }
                zos.close();
                fos.close();
            }
        }
        catch (IOException e)
        {
            OiscuDebug.log(e + m_sJarFile);
            throw e;
        }
        finally
        {
            //ensure that we do these always
            if (zos != null)
            {
                zos.close();
            }
            if (fos != null)
            {
                fos.close();
            }
        }

    } //end addFileToJar

    /**
     * Append files in Filename to jar with entrynames in entrynames
     * 
     * @param sJarFile
     *            String
     * @param sFilename
     *            String[]
     * @param sEntryName
     *            String[]
     * @param bCompress
     *            boolean
     * @exception OisctJarException
     * @exception FileNotFoundException
     * @exception IOException
     */
    public void addFileToJar(String sJarFile, String sFilename[],
            String sEntryName[], boolean bCompress) throws IOException,
            OisctJarException, FileNotFoundException
    {
        String m_sJarFile, m_sModJarBakLoc;

        // File names and entry names pair up by index, so both arrays must be the same length.
        if (sFilename.length != sEntryName.length)
        {
            throw new OisctJarException(
                    ("Filenames array and Entrynames array length do not match"));
        }

        Hashtable zipEntryHash = new Hashtable();

        // back up the existing jar
        boolean bExists = false;

        FileOutputStream fos = null;
        ZipOutputStream zos = null;

        try
        {
            m_sJarFile = new File(sJarFile).getCanonicalPath();
        }
        catch (IOException e)
        {
            m_sJarFile = new String(sJarFile);
        }

        try
        {

            m_sJarFile = m_sJarFile.replace('\\', '/');
            m_sModJarBakLoc = m_sJarFile + ".bak";

            File modJarFile = new File(m_sJarFile);
            if (modJarFile.exists())
            {
                bExists = true;

                File modJarBakFile = new File(m_sModJarBakLoc);

                if (modJarBakFile.exists())
                {
                    modJarBakFile.delete();
                }

                // Make copy and delete original zip
                modJarFile.renameTo(modJarBakFile);
                modJarFile.delete();

                ZipFile ozf = new ZipFile(m_sModJarBakLoc);
                Enumeration en = ozf.entries();
                while (en.hasMoreElements())
                {
                    ZipEntry ze = (ZipEntry) en.nextElement();
                    // put entries from existing zip file into hashtable
                    zipEntryHash.put(ze.getName(), "old");
                }
                ozf.close();
            }

            /*
             * Open a new zipoutputstream on the original zipfile name which
             * should be a filename.jar
             */
            fos = new FileOutputStream(m_sJarFile);
            zos = new ZipOutputStream(fos);

            for (int i = 0; i < sFilename.length; i++)
            {

                String status = (String) zipEntryHash.get(sEntryName[i]);
                if (status != null && !(status.equals("old")))
                {
                    OiscuDebug.log("Duplicate entry " + sEntryName[i] + " in "
                            + sJarFile);
                    // After this throw, the finally block closes the partly written jar at the
                    // original path. The .bak file is not deleted and still holds the previous
                    // contents.
                    throw new OisctJarException(sEntryName[i]);
                }
                else
                {
                    // Get filename length and lastmodified time
                    File insertFile = new File(sFilename[i]);
                    ZipEntry ze = new ZipEntry(sEntryName[i]);
                    ze.setMethod(bCompress ? ZipEntry.DEFLATED
                            : ZipEntry.STORED);
                    long enLen = insertFile.length();
                    ze.setSize(enLen);
                    ze.setTime(insertFile.lastModified());

                    // New marker
                    zipEntryHash.put(sEntryName[i], "New");

                    // Ignore old entry
                    // Insert new entry into the zip output stream. The entry
                    // is coming from sFilename
                    long crcval = calcCrc(sFilename[i]);
                    FileInputStream is = new FileInputStream(sFilename[i]);
                    insertZipEntryFromStream(is, zos, ze, crcval);
                    is.close();

                } //end if
            } //end for

            // Copy the remaining old entries from the backup
            if (bExists)
            {
                ZipFile ozf = new ZipFile(m_sModJarBakLoc);
                Enumeration en = ozf.entries();
                while (en.hasMoreElements())
                {
                    ZipEntry ze = (ZipEntry) en.nextElement();
                    String enName = ze.getName();

                    Object hEn = zipEntryHash.get(enName);
                    if (hEn != null)
                    {
                        String status = (String) hEn;
                        if (status.equals("old"))
                        {
                            ZipEntry nze = cloneZipEntry(ze, enName, enName);
                            insertZipEntry(ozf, zos, ze, nze);
                        } //end if

                    }//end if
                } //end while

                ozf.close();
                File modJarBakFile = new File(m_sModJarBakLoc);
                modJarBakFile.delete();
                OiscuDebug.log("Deleted bakup file " + m_sModJarBakLoc);
            } //end if
        }
        catch (FileNotFoundException e)
        {
            OiscuDebug.print("FileNotFoundException : " + e.getMessage());
            throw e;
        }
        catch (IOException e)
        {
            OiscuDebug.print("IOException : " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        finally
        {
            //ensure that we do these always
            if (zos != null)
            {
                zos.close();
            }
            if (fos != null)
            {
                fos.close();
            }
        }
    } //end addFileToJar

    /**
     * Clone a ZipEntry
     * 
     * @param ze
     *            ZipEntry
     * @param curDir
     *            String
     * @param newDir
     *            String
     * @return ZipEntry
     */
    private ZipEntry cloneZipEntry(ZipEntry ze, String curDir, String newDir)
    {

        String origName = ze.getName();
        // Swaps the curDir prefix for newDir: name "a/x.txt" with curDir "a/" and newDir "b/"
        // gives "b/x.txt". The callers here pass the full name for both, so the name stays the
        // same.
        String newName = newDir + origName.substring(curDir.length());
        ZipEntry nze = new ZipEntry(newName);
        nze.setComment(ze.getComment());
        // CRC and size are copied so a STORED entry can be written without reading its data first.
        // Compressed size is not copied, so ZipOutputStream works it out for deflated entries.
        nze.setCrc(ze.getCrc());
        nze.setExtra(ze.getExtra());
        nze.setMethod(ze.getMethod());
        nze.setSize(ze.getSize());
        nze.setTime(ze.getTime());
        return nze;
    }

    /**
     * Insert a Zip entry into a Zip OutputStream
     * 
     * @param inputZipFile
     *            ZipFile
     * @param zos
     *            ZipOutputStream
     * @param ze
     *            ZipEntry
     * @param nze
     *            ZipEntry
     * @return void
     */
    private void insertZipEntry(ZipFile inputZipFile, ZipOutputStream zos,
            ZipEntry ze, ZipEntry nze) throws IOException
    {
        String comm = ze.getComment();
        if (comm != null)
        {
            // ZipOutputStream.setComment sets the comment of the whole archive, not of this entry,
            // so the last copied entry that has a comment decides it.
            zos.setComment(comm);
        }
        // Use the method of the original entry
        zos.setMethod(ze.getMethod());
        insertZipEntryFromStream(inputZipFile.getInputStream(ze), zos, nze,
                (int) ze.getSize(), "dummy");
    }

    /**
     * Insert a Zip entry into a Zip Stream
     * 
     * @param is
     *            InputStream
     * @param zos
     *            ZipOutputStream
     * @param nze
     *            ZipEntry
     * @return void
     */
    private void insertZipEntryFromStream(InputStream is, ZipOutputStream zos,
            ZipEntry nze) throws IOException
    {
        int byteRead;
        zos.putNextEntry(nze);
        InputStream fis = is;
        BufferedInputStream bis = new BufferedInputStream(fis);
        // The buffered wrapper is flushed but never closed, because closing it would close zos and
        // end the whole archive rather than just this entry.
        BufferedOutputStream bos = new BufferedOutputStream(zos);
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((byteRead = bis.read(buffer, 0, buffer.length)) != -1)
        {
            bos.write(buffer, 0, byteRead);
        }
        // Flushing before closeEntry puts the last buffered bytes into this entry. Without it they
        // would reach zos only after the entry was closed.
        bos.flush();
        zos.closeEntry();

    }

    private void insertZipEntryFromStream(InputStream is, ZipOutputStream zos,
            ZipEntry nze, int oldEntrySize, String newMethod)
            throws IOException
    {
        int byteRead;
        zos.putNextEntry(nze);
        InputStream fis = is;
        BufferedInputStream bis = new BufferedInputStream(fis);
        // Flushed but not closed, for the same reason as in the three-argument overload: closing
        // it would close zos.
        BufferedOutputStream bos = new BufferedOutputStream(zos);
        byte[] buffer = new byte[BUFFER_SIZE];

        // The limit is the uncompressed size of the source entry, passed through an int cast by
        // the caller. A size of -1, or one above Integer.MAX_VALUE that the cast turns negative,
        // copies no bytes at all.
        int remaining = oldEntrySize;
        while (remaining > 0
                && (byteRead = bis.read(buffer, 0, Math.min(buffer.length,
                        remaining))) != -1)
        {
            bos.write(buffer, 0, byteRead);
            remaining -= byteRead;
        }
        bos.flush();

        zos.closeEntry();
    } //end insertZipEntryFromStream

    /**
     * Calculate the Crc value of File
     * 
     * @param fileName
     *            String
     * @return long
     */
    private long calcCrc(String fileName) throws IOException
    {
        int byteRead;
        FileInputStream fis = new FileInputStream(fileName);
        CRC32 enCRC = new CRC32();
        enCRC.reset();
        BufferedInputStream bis = new BufferedInputStream(fis);
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((byteRead = bis.read(buffer, 0, buffer.length)) != -1)
        {
            enCRC.update(buffer, 0, byteRead);
        }
        bis.close();
        fis.close();

        return enCRC.getValue();
    }

    /**
     * Calculate the Crc value of InputStream
     * 
     * @param is
     *            InputStream
     * @return long
     */
    private long calcCrc(InputStream is) throws IOException
    {
        int byteRead;
        BufferedInputStream bis = null;

        // An already buffered stream is used as it is rather than being wrapped twice.
        if (is instanceof BufferedInputStream)
        {
            bis = (BufferedInputStream) is;
        }
        else
        {
            bis = new BufferedInputStream(is);
        }

        CRC32 enCRC = new CRC32();
        enCRC.reset();
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((byteRead = bis.read(buffer, 0, buffer.length)) != -1)
        {
            enCRC.update(buffer, 0, byteRead);
        }
        // Closing bis also closes the stream that was passed in, so the caller's stream is used up
        // and closed.
        bis.close();

        return enCRC.getValue();
    } //end calcCrc

    // Overloaded insertZipEntryFromStream
    /**
     * Insert a Zip File entry into a Zip Stream
     * 
     * @param is
     *            InputStream
     * @param zos
     *            ZipOutputStream
     * @param nze
     *            ZipEntry
     * @param crcval
     *            long
     * @return void
     */
    private void insertZipEntryFromStream(InputStream is, ZipOutputStream zos,
            ZipEntry nze, long crcval) throws IOException
    {
        nze.setCrc(crcval);
        insertZipEntryFromStream(is, zos, nze);

    }

    /**
     * Get an InputStream for a Jar Entry
     * 
     * @param sJarFileName
     *            String
     * @param sEntry
     *            String
     * @return InputStream
     */
    public InputStream getJarEntryInputStream(String sJarFileName, String sEntry)
            throws IOException
    {
        ZipFile zf = new ZipFile(OiixPathOps.getNativeForm(sJarFileName));
        ZipEntry ze = zf.getEntry(sEntry);
        if (ze != null)
        {
            // The stream reads from zf, which stays open. A missing entry gives null rather than
            // an exception.
            return zf.getInputStream(ze);
        }
        else
        {
            OiscuDebug.log("No entry for : " + sEntry + " in " + sJarFileName);
            return null;
        }
    }

    /**
     * Insert entries from a zip into another zip file.
     * 
     * @param sFileFrom
     *            String
     * @param sFileTo
     *            String
     * @throws IOException
     */
    public void copyZip(String sFileFrom, String sFileTo) throws IOException
    {

        Hashtable zipEntryHash = new Hashtable();

        boolean bExists = false;

        File fToJarFile = new File(sFileTo);

        // Same backup scheme as addFileToJar. The target is moved to .bak, its names are recorded
        // as "old", and the target is rewritten with the source entries first.
        if (fToJarFile.exists())
        {
            bExists = true;
            File fJarBakFile = new File(sFileTo + ".bak");

            if (fJarBakFile.exists())
            {
                fJarBakFile.delete();
            }
            fToJarFile.renameTo(fJarBakFile);
            fToJarFile.delete();

            ZipFile ozf = new ZipFile(sFileTo + ".bak");

            // Construct HashTable for check purposes
            Enumeration en = ozf.entries();
            while (en.hasMoreElements())
            {
                ZipEntry ze = (ZipEntry) en.nextElement();
                zipEntryHash.put(ze.getName(), "old");
            } //end while
            ozf.close();
            OiscuDebug.log("Read entries from " + sFileTo + " to " + sFileTo
                    + ".bak");

        } //end if

        /*
         * Open a new zipoutputstream on the original zipfile name which should
         * be a filename.jar
         */
        FileOutputStream fos = new FileOutputStream(sFileTo);
        ZipOutputStream zos = new ZipOutputStream(fos);
        try
        {

        // Retrieve zip entries from the first zip file
        ZipFile ozf = new ZipFile(sFileFrom);
        Enumeration en = ozf.entries();

        while (en.hasMoreElements())
        {
            ZipEntry ze = (ZipEntry) en.nextElement();
            String enName = ze.getName();
            Object hEn = zipEntryHash.get(enName);
            if (hEn != null)
            {
                String status = (String) hEn;
                // A target entry that also appears in sFileFrom becomes "new", so the backup pass
                // skips it and the source copy wins. Example: source {a, b}, target {b, c} gives a
                // and b from the source and c from the backup.
                if (status.equals("old"))
                {
                    // Set status from old to new.
                    zipEntryHash.put(enName, "new");
                }

            } //end if
            // Every source entry is written, whatever its status.
            ZipEntry nze = cloneZipEntry(ze, enName, enName);
            insertZipEntry(ozf, zos, ze, nze);
        }
        ozf.close();
        String sBakFile = sFileTo + ".bak";

        if (bExists)
        {

            ozf = new ZipFile(sBakFile);
            Enumeration en1 = ozf.entries();

            while (en1.hasMoreElements())
            {
                // get zip entries from the backup file
                ZipEntry ze = (ZipEntry) en1.nextElement();
                String enName = ze.getName();

                // Retrieve corresponding entry status
                Object hEn = zipEntryHash.get(enName);
                if (hEn != null)
                {
                    String status = (String) hEn;
                    if (status.equals("old"))
                    {
                        // Entry must not previously be written
                        ZipEntry nze = cloneZipEntry(ze, enName, enName);
                        insertZipEntry(ozf, zos, ze, nze);
                    }
                } //end if
            }
            ozf.close();
        } //end if

        }
        finally
        {
            // Closing zos also closes fos.
            zos.close();
        }

        // delete backup file
        File modJarBakFile = new File(sFileTo + ".bak");
        modJarBakFile.delete();

    } //end copyZip

    /**
     * Utility to extract a entry file out from a Jar file and write it to a
     * destination
     * 
     * @param sJarFile
     *            Alias name or full path filename of jar file
     * @param sEntry
     *            The entry file name
     * @param sDest
     *            The destination file or directory
     */
    public static void extractFileFromJar(String sJarFile, String sEntry,
            String sDest)
    {
        ZipFile zf = null;
        ZipEntry ze = null;
        InputStream in = null;

        // Every IOException is swallowed here. The method returns normally whether or not the file
        // was written, so callers must check the destination themselves.
        try
        {
            zf = new ZipFile(OiixPathOps.getNativeForm(sJarFile));
            ze = zf.getEntry(sEntry);
            if (ze != null)
            {
                in = zf.getInputStream(ze);
                if (in != null)
                {
                    File f = new File(sDest);
                    // getName is empty only for a path with no name part, such as an empty path or
                    // a root. In that case only directories are made and nothing is written.
                    if (f.getName().length() == 0)
                    {
                        f.mkdirs();
                    }
                    else
                    {
                        // Creates the parent directories of the destination; a bare file name has
                        // no parent.
                        File pf = f.getParentFile();
                        if (pf != null)
                        {
                            pf.mkdirs();
                        }
                        FileOutputStream fos = new FileOutputStream(sDest);
                        BufferedInputStream bis = new BufferedInputStream(in);
                        BufferedOutputStream bos = new BufferedOutputStream(
                                fos);

                        try
                        {
                            int byteRead;
                            // Byte-at-a-time copying is kept cheap by the buffered wrappers.
                            while ((byteRead = bis.read()) != -1)
                            {
                                bos.write(byteRead);
                            } //end while
                        }
                        // TODO - maybe remove this - not sure we want to allow
                        // this to just occur ! ?
                        catch (EOFException ee)
                        {
                            ee.printStackTrace();
                        }
                        bos.flush();
                        bos.close();
                        fos.close();
                        bis.close();
                    } //end if

                    in.close();
                }
            }
            else
            {
                OiscuDebug.log("No entry for : " + sEntry + " in " + sJarFile);
            }
        }
        catch (IOException ex)
        {
        }
        finally
        {
            try
            {
                //ensure that we do these always
                if (zf != null)
                {
                    zf.close();
                }
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException ioe)
            {
            }
        }
    } //end extractFileFromJar

    /**
     * Extracts the files matching the given end patterns from the given JAR
     * file into a given directory.
     * 
     * @param sJarFile
     *            The path of the jar file from which the files are to be
     *            extracted.
     * @param sEntryEndPattern
     *            File endpatterns.
     * @param sCurDir
     *            If not null, only entries in this directory are extracted.
     * @param sNewDir
     *            The directory to extract into.
     * @return true if an entry in sCurDir was found
     */
    public static boolean extractFilesFromJar(String sJarFile,
            String sEntryEndPattern[], String sCurDir, String sNewDir)
            throws IOException
    {
        ZipFile zf = null;
        InputStream in = null;

        boolean b_entryExists = false;

        zf = new ZipFile(OiixPathOps.getNativeForm(sJarFile));

        // sCurDir is reduced to its directory part so it compares like for like with the directory
        // part of each entry.
        if (sCurDir != null)
        {
            sCurDir = OiscuHelper.extractFilePath(sCurDir);
        }

        Enumeration en = zf.entries();

        while (en.hasMoreElements())
        {
            ZipEntry ze = (ZipEntry) en.nextElement();

            String sEntryName = ze.getName();

            if (sCurDir != null)
            {
                String sFileDir = OiscuHelper.extractFilePath(sEntryName);

                // Entries in other directories are skipped. An entry whose directory part is null
                // is not filtered out.
                if (sFileDir != null && !sFileDir.equals(sCurDir))
                {
                    continue;
                }

                // This flag is set on the directory match alone, before the pattern test, so it
                // can be true even when no file there matched a pattern. It is always false when
                // sCurDir is null.
                if (sFileDir != null && sFileDir.equals(sCurDir))
                {
                    b_entryExists = true;
                }
            }

            // Null patterns accept every entry, and an empty array accepts none. With {".html",
            // ".htm"}, "doc/a.htm" is kept and "doc/a.txt" is skipped.
            if (sEntryEndPattern != null)
            {
                int i = 0;

                for (i = 0; i < sEntryEndPattern.length; i++)
                {
                    if (sEntryName.endsWith(sEntryEndPattern[i]))
                    {
                        break;
                    }
                }

                // i reaches the array length only when no pattern matched.
                if (i == sEntryEndPattern.length)
                {
                    continue;
                }
            }

            // A directory entry only makes sure sNewDir exists; nothing is created below it.
            if (ze.isDirectory())
            {
                File f = new File(sNewDir);
                f.mkdirs();
                continue;
            }

            // The output path is sNewDir joined with the extractFilename result. Entries that give
            // the same result write the same file, and the later one in enumeration order wins.
            String sFileName = OiscuHelper.extractFilename(sEntryName);
            String sOutFile = OiixPathOps
                    .getNativeForm(OiixPathOps.concatPath(sNewDir, sFileName));

            InputStream is = zf.getInputStream(ze);
            FileOutputStream fos = new FileOutputStream(sOutFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            try
            {
                int byteRead;
                while ((byteRead = bis.read()) != -1)
                {
                    bos.write(byteRead);
                } //end while
            }
            catch (EOFException ee)
            {
                ee.printStackTrace();
            }
            finally
            {
                if (bos != null)
                {
                    bos.flush();
                    bos.close();
                }

                if (fos != null)
                {
                    fos.close();
                }

                if (bis != null)
                {
                    bis.close();
                }
                if (is != null)
                {
                    is.close();
                }
            } //end try{}catch {}

        } //end while

        return b_entryExists;
    } //end extractFilesFromJar

    /**
     * Arguments are the jar path, the target directory and an optional directory filter. Fewer
     * than two arguments throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String args[]) throws IOException
    {

        int nArgs = args.length;

        String sJar = args[0];
        String sNewDir = args[1];
        String sCurDir = null;

        if (nArgs > 2)
        {
            sCurDir = args[2];
        }

        String[] sEntryEndPatterns =
        {
                ".html", ".htm"
        };

        // make sure we have a new location
        File f = new File(sNewDir);
        // The target directory is created up front, so output files can be opened even when the
        // jar has no directory entries.
        f.mkdirs();

        extractFilesFromJar(sJar, sEntryEndPatterns, sCurDir, sNewDir);
    } //end main

} //end class OisctJarTool
