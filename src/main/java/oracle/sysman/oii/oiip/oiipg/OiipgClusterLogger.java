/*
 * Keeps five line-per-path list files under the installer scratch directory: files to copy,
 * directories to create, files to remove, directories to remove, and paths to exclude. A single
 * lazily created instance owns one append-mode writer per list, and the static log* methods reach
 * it through getClusterLogger(). updateListFiles closes those writers and rewrites the lists
 * against a home path: the copy and dir lists keep only paths that exist, and relative entries in
 * the other lists become absolute. It then appends each list, after a session separator line, to a
 * same-named file in a target directory. copyFilesToCentralInv and resetListFiles then archive or
 * delete the lists, and any later log call reopens the writers in append mode.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtilityOps;

/**
 * This class logs the files being copied locally for cluster installation in
 * files
 *
 */
public class OiipgClusterLogger {

    /**
     * java.util.logging logger for the FINEST call traces, the FINER progress notes and the
     * warning and info messages built from the runtime resource bundle.
     */
    private static final Logger _logger           = Logger.getLogger(OiipgClusterLogger.class.getName());

    /**
     * Writer for the copy list, opened in append mode by getCopyFileWriter; closeWriters sets it
     * back to null so the next use reopens it.
     */
    private PrintWriter         m_pwFile          = null;

    /**
     * Writer for the directory list, opened and reset in the same way by getDirListWriter and
     * closeWriters.
     */
    private PrintWriter         m_pwDir           = null;

    /**
     * Writer for the remove list, opened and reset in the same way by getRemListWriter and
     * closeWriters.
     */
    private PrintWriter         m_pwRem           = null;

    /**
     * Writer for the remove-directory list, opened and reset in the same way by getRemDirWriter
     * and closeWriters.
     */
    private PrintWriter         m_pwRemDir        = null;

    /**
     * Writer for the exclude list, opened and reset in the same way by getExclListWriter and
     * closeWriters.
     */
    private PrintWriter         m_pwEx            = null;

    /**
     * The one instance that every static log method writes through; dispose sets it to null so the
     * next getClusterLogger call builds a new one.
     */
    private static OiipgClusterLogger s_clusterLogger = null;

    private static final String SEPARATOR         = "|";

    /**
     * Built once when the class loads, so every separator written in one run carries the same
     * session timestamp; appendFilesToOH writes it before each list's contents to mark where a
     * session begins.
     */
    private static final String SESSION_SEPARATOR = "*******  "
                                                          + OiixUtilityOps
                                                                  .getSessionTimeStamp()
                                                          + "  *******";

    private String              m_sCopyListFile   = null;

    private String              m_sRmListFile     = null;

    private String              m_sRmDirListFile  = null;

    private String              m_sDirListFile    = null;

    private String              m_sExcludeListFile = null;

    private String              m_sFileToExclude   = null;

    public static final String  COPY_FILE_NAME    = "installCopyFile.lst";

    public static final String  DIR_FILE_NAME     = "installDirFile.lst";

    public static final String  RM_FILE_NAME      = "installRemoveFile.lst";

    public static final String  RMDIR_FILE_NAME   = "installRemoveDirFile.lst";

    public static final String  EXCLUDE_FILE_NAME = "installExcludeFile.lst";

    /**
     * Read once when the class loads; the constructor resolves all five list paths against it, so
     * changing the property later has no effect on an existing instance.
     */
    public static final String  scratchPath       = System
                                                          .getProperty("oracle.installer.scratchPath");

    // default number of stack trace lines written to the log
    private static final int    S_DEFAULT_STACK_TRACE_LINES = 5;

    // singleton types only.
    private OiipgClusterLogger() {

        // list files are kept in the scratch path
        OiipgFileSystem fileSystem = new OiipgFileSystem();
        // The directorified scratch path is joined to each file name by plain string concatenation
        // below.
        String tmpScratchPath = fileSystem.directorify(scratchPath);
        m_sCopyListFile = tmpScratchPath + COPY_FILE_NAME;
        m_sRmListFile = tmpScratchPath + RM_FILE_NAME;
        m_sRmDirListFile = tmpScratchPath + RMDIR_FILE_NAME;
        m_sDirListFile = tmpScratchPath + DIR_FILE_NAME;
        m_sExcludeListFile = tmpScratchPath + EXCLUDE_FILE_NAME;
        // Opens all five writers in append mode, so entries left in the scratch path by an earlier
        // run stay there until resetListFiles deletes them.
        initWriters();
    }

    /**
     * Builds the instance on the first call, so the first static log call creates or opens the
     * list files; the check and the assignment are not synchronized.
     */
    public static OiipgClusterLogger getClusterLogger() {
        if (s_clusterLogger == null) {
            s_clusterLogger = new OiipgClusterLogger();
        }
        return s_clusterLogger;
    }

    /**
     * @return Returns the rmdirListFile.
     */
    public String getRmdirListFile() {
        return m_sRmDirListFile;
    }

    /**
     * @return Returns the copyListFile.
     */
    public String getCopyListFile() {
        return m_sCopyListFile;
    }

    /**
     * @return Returns the rmListFile.
     */
    public String getRemoveListFile() {
        return m_sRmListFile;
    }

    /**
     * @return Returns the dirListFile.
     */
    public String getDirListFile() {
        return m_sDirListFile;
    }

    /**
     * @return Returns the m_sExcludeListFile.
     */
    public String getExcludeListFile() {
        return m_sExcludeListFile;
    }
    

    /**
     * Rewrites a remove, rmdir or exclude list so that each entry is absolute: relative entries
     * are resolved against ohPath, a trailing "/." is stripped, and entries left empty are
     * dropped.
     */
    private void changeRelToAbs(String filename, String ohPath) {
        //Backup the list file
        String filenameBackup = filename + ".bak";
        // The list is renamed to a .bak file and used as the source; if the rename fails, the list
        // stays as it is.
        if(!(backupListFiles(filename, filenameBackup)))
            return;
        PrintWriter rmWriter = null;
        BufferedReader rmReader = null;
        String rmfileName = null;
        try {
            // FileWriter without the append flag creates the list again empty, so only lines
            // written by the loop below end up in it.
            rmWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(filename)), true);
            rmReader = new BufferedReader(new FileReader(filenameBackup));
        } catch (IOException e) {
            OiiolTextLogger.appendException(e);
            return;
        }
        try {
            while ((rmfileName = rmReader.readLine()) != null) {
                File file = new File(rmfileName);
                // Absolute entries are kept apart from the "/." stripping; for example "/."
                // becomes "" and is dropped, while "/h/lib/." becomes "/h/lib".
                if (file.isAbsolute()) {
                    String newrmfileName = removeTrailingDots(rmfileName);
                    if (newrmfileName != null && !newrmfileName.equals("")) {
                        rmWriter.println(newrmfileName);
                    }
                    continue;
                } else {
                    // For example, with ohPath "/h" and the entry "lib/." on a system using "/",
                    // the path built here is "/h/lib/.", which is written as "/h/lib".
                    String standardOHPath = OiixPathOps.getStandardForm(ohPath);
                    standardOHPath = OiixPathOps.directorify(standardOHPath);
                    standardOHPath = standardOHPath
                            + OiixPathOps.getStandardForm(rmfileName);
                    rmfileName = OiixPathOps.getNativeForm(standardOHPath);
                    String newrmfileName = removeTrailingDots(rmfileName);
                    if (newrmfileName != null && !newrmfileName.equals("")) {
                        rmWriter.println(newrmfileName);
                    }
                }
            }
        } catch (IOException e) {
            OiiolTextLogger.appendException(e);
        } finally {
            try {
                rmWriter.close();
                rmReader.close();
            } catch (IOException e) {
                OiiolTextLogger.appendException(e);
            }
        }
        // The backup is removed only after the loop has finished or stopped on a read error; the
        // early returns above skip this step.
        deleteFile(filenameBackup);
    }

    /**
     * Finishes a session's lists: path is the home that relative entries resolve against and, when
     * no override property is set, the home whose cluster location receives the appended lists.
     */
    public void updateListFiles(String path) {
        // Writers are closed first so the lists can be renamed and rewritten while no writer holds
        // them open; the next log call reopens them.
        closeWriters();
        //Filter Copy and Dir List File
        filterListFiles(getCopyListFile(), getDirListFile(), path );
        // The copy and dir lists are filtered by what exists on disk; these three lists are only
        // made absolute, because their entries may already be gone.
        changeRelToAbs(getRemoveListFile(), path);
        changeRelToAbs(getRmdirListFile(), path);
        changeRelToAbs(getExcludeListFile(), path);
        // This system property, when set, names the directory that receives the appended lists;
        // otherwise the home's cluster location is used, and it is created if missing.
        String racFilesLoc = System.getProperty("oracle.installer.racFilesLoc");
        if (racFilesLoc != null) {
            appendFilesToOH(racFilesLoc);
        } else {
            OiiiInstallAreaControl iac = OiiiInstallAreaControl
            .getInstallAreaControl();
            String clusterDirPath = iac.getOHClusterLoc(path);
            File clusterDir = new File(clusterDirPath);
            if (!clusterDir.exists()) {
                clusterDir.mkdirs();
            }
            appendFilesToOH(clusterDirPath);
        }
    }

    /*
     * Copies the list files into the log directory. The session timestamp is
     * added to the file names so that files of earlier sessions are not
     * overwritten.
     */
    public void copyFilesToCentralInv() {
        // Archives the five lists into the log directory, each with the session timestamp added to
        // its name.
        try {
            String sLogDir = OiiolTextLogger.getLogDir();
            // The two arrays are parallel: destination name i is the archive name for source path
            // i.
            String[] dstFileNames = { COPY_FILE_NAME, DIR_FILE_NAME, RM_FILE_NAME, RMDIR_FILE_NAME,EXCLUDE_FILE_NAME};
            String[] srcFileNames = { getCopyListFile(), getDirListFile(), getRemoveListFile(),
                    getRmdirListFile(), getExcludeListFile() };
            // For example, the copy list is archived as "installCopyFile.lst." followed by the
            // session timestamp.
            String sTimestamp = "."+OiixUtilityOps.getSessionTimeStamp(); // add appending timestamp to the copied filenames.
            for (int i = 0; i < dstFileNames.length; i++) {
                // add session timestamp to file name.

                String sDestFile = OiixPathOps.concatPath(sLogDir, dstFileNames[i]+sTimestamp);
                // overwrite destination, but preserve dest date.

                OiixFileOps.copyFile(srcFileNames[i], sDestFile,
                        true, true); // overwrite - true, preserve date - true

            }
        } catch (IOException ioe) {
            // A failed copy ends the loop, so later lists are not archived; the exception text is
            // logged as message OUI-5006.
            String[] args = { ioe.getMessage() };
            _logger.info(OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-5006", args));
        } catch (OiifbCancelException ex) {
            String[] args = { ex.getMessage() };
            _logger.info(OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-5006", args));

        }
    }

    /**
     * Closes the writers before deleting, so no open handle keeps a list alive; the next log call
     * creates the lists again, empty.
     */
    public void resetListFiles() {
        closeWriters();
        deleteFile(getCopyListFile());
        deleteFile(getRemoveListFile());
        deleteFile(getRmdirListFile());
        deleteFile(getDirListFile());
        deleteFile(getExcludeListFile());
    }

    /**
     * @param fileName
     */
    private void deleteFile(String fileName) {
        // The boolean result of delete is not checked, so a missing file is a silent no-op.
        File file = new File(fileName);
        file.delete();
    }
    
    /**
     * 
     * @param homeLoc
     */
    public void updateExcludeListFileForHomeInv(String homeLoc) {
        File excludeFile = new File(getExcludeListFile());
        String ohPropFileLoc = OiixPathOps.getNativeForm(OiiiInstallAreaControl.getOHPropertiesFileLoc(homeLoc));
        // Adds the home's properties file location, in native form, to the exclude list; if the
        // writer was closed, it is reopened in append mode.
        getExclListWriter().println(ohPropFileLoc);
        _logger.finer(" Updated exclude list file " + getExcludeListFile() + " with oraclehomeproperties.xml");
    }    
    
    /**
     * 
     * @param homeLoc
     */
    public void updateExcludeListFileForConfig(String homeLoc) {
       File excludeFile = new File(getExcludeListFile());       
       // Adds the home's configuration tool log location, in native form, to the exclude list in
       // the same way.
       String configLogsLoc = OiixPathOps.getNativeForm(OiiiInstallAreaControl.getConfigToolLogsLoc(homeLoc));
       getExclListWriter().println(configLogsLoc);
       _logger.finer(" Updated exclude list file " + getExcludeListFile() + " with configtoollogs/cfgfw directory");
   }    

    /**
	 * Renames fileName to fileNameBackup.
	 * @return true if the rename succeeded
	 */
	private boolean backupListFiles(String fileName,
			String fileNameBackup) {
		// Moves the list out of the way so that callers can read the old contents while they write
		// new ones under the original name.
		boolean couldRename = OiixFileOps.rename(fileName,
                fileNameBackup);
		if (!couldRename) {
			String[] args = { fileName, fileNameBackup };
	        // Logs warning OUI-35070 with both names; callers return at once when this gives
	        // false.
	        _logger.warning(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-35070", args));
	        return false;
		}
		return true;
	}

	/**
     * This method updates files installCopyFile.lst and installDirFile.lst to
     * exclude the names of nonexisting files and directories. Relative names
     * are resolved against ohPath.
     */
    private void filterListFiles(String copyFileName, String dirFileName, String ohPath) {

        //Backup copy and dir list files
		String copyFileNameBackup = copyFileName + ".bak";
		if(!(backupListFiles(copyFileName, copyFileNameBackup)))
            return;
		String dirFileNameBackup = dirFileName + ".bak";
		if(!(backupListFiles(dirFileName, dirFileNameBackup)))
            return;
		
		PrintWriter copyWriter = null;
		BufferedReader copyReader = null;
		PrintWriter dirWriter = null;
		BufferedReader dirReader = null;
		String fileName = null;
		try {
			// Both originals are recreated empty, and either list may gain entries from the
			// other's backup.
			copyWriter = new PrintWriter(new BufferedWriter(
					new FileWriter(copyFileName)), true);
			copyReader = new BufferedReader(new FileReader(
					copyFileNameBackup));
			dirWriter = new PrintWriter(new BufferedWriter(
					new FileWriter(dirFileName)), true);
			dirReader = new BufferedReader(new FileReader(
					dirFileNameBackup));
		} catch (IOException e) {
			OiiolTextLogger.appendException(e);
			return;
		}
        
		try {
            // Copy-list entries that are regular files go to the copy list, directories go to the
            // dir list, and entries that exist as neither are dropped.
            while ((fileName = copyReader.readLine()) != null) {
               
                File file = new File(fileName);
                if (file.isAbsolute()) {
                    if (file.isFile()) {
                        copyWriter.println(fileName);
                    } else if (file.isDirectory())  {
                        dirWriter.println(fileName);
                    }
                    continue;
                } else {
                    // Relative entries are resolved against ohPath before the existence test, and
                    // the resolved path is what gets written.
                    String standardOHPath = OiixPathOps.getStandardForm(ohPath);
                    standardOHPath = OiixPathOps.directorify(standardOHPath);
                    standardOHPath = standardOHPath
                            + OiixPathOps.getStandardForm(fileName);
                    fileName = OiixPathOps.getNativeForm(standardOHPath);
                    file = new File(fileName);
                    if (file.isFile()) {
                        copyWriter.println(fileName);
                    } else if (file.isDirectory()) {
                        dirWriter.println(fileName);
                    }
                }
            }
            
            // Dir-list entries test directory first and file second, so an entry whose type on
            // disk changed moves to the matching list.
            while ((fileName = dirReader.readLine()) != null) {
               
                File file = new File(fileName);
                if (file.isAbsolute()) {
                    if (file.isDirectory())  {
                        dirWriter.println(fileName);
                    } else if (file.isFile()) {
                        copyWriter.println(fileName);
                    }
                    continue;
                } else {
                    String standardOHPath = OiixPathOps.getStandardForm(ohPath);
                    standardOHPath = OiixPathOps.directorify(standardOHPath);
                    standardOHPath = standardOHPath
                            + OiixPathOps.getStandardForm(fileName);
                    fileName = OiixPathOps.getNativeForm(standardOHPath);
                    file = new File(fileName);
                    if (file.isDirectory())  {
                        dirWriter.println(fileName);                        
                    } else if (file.isFile()) {
                        copyWriter.println(fileName);
                    }
                }
            }

            _logger.finer(" Filtered list files " + copyFileName + " and "
                    + dirFileName + "  to remove non-existing files and directories");

        } catch (IOException e) {
            OiiolTextLogger.appendException(e);
        } finally {
            try {
            	copyWriter.close();
        		copyReader.close();
        		dirWriter.close();
        		dirReader.close();
            } catch (IOException e) {
                OiiolTextLogger.appendException(e);
            }
        }
        // Both backups are removed only when the method gets past the open step; the early returns
        // above leave them in place.
        deleteFile(copyFileNameBackup);
        deleteFile(dirFileNameBackup);
    }

    /**
     * Appends the lists in a fixed order: remove, rmdir, dir, copy, then exclude.
     */
    private void appendFilesToOH(String path) {
        appendFilesToOH(getRemoveListFile(), path);
        appendFilesToOH(getRmdirListFile(), path);
        appendFilesToOH(getDirListFile(), path);
        appendFilesToOH(getCopyListFile(), path);
        appendFilesToOH(getExcludeListFile(),path);
        _logger.finer(" Appended list files to OH");
    }

    
    /**
     * Appends one list to the file of the same name inside path, after a session separator line.
     */
    private void appendFilesToOH(String appendFile, String path) {
        String appendFileCanonicalPath = null;
        try {
            // The canonical path is used only to get the bare file name, for example
            // "installCopyFile.lst".
            appendFileCanonicalPath = OiixPathOps
                    .getCanonicalPath(appendFile);
        } catch (IOException e) {
            OiiolTextLogger.appendException(e);
            return;
        }

        String appendFileName = OiixPathOps
                .getFileName(appendFileCanonicalPath);
        //Append session separator and list file contents to OH
        OiipgFileSystem filesystem = new OiipgFileSystem();
        String origFile = filesystem.directorify(path) + appendFileName;
        try {
            // Both appends share one try block, so if writing the separator fails, the list
            // contents are not appended; each session adds a separator and then its entries.
            OiixFileOps.appendLine(origFile, SESSION_SEPARATOR);
            OiixFileOps.appendFile(origFile, appendFile);
        } catch (IOException e) {
            OiiolTextLogger.appendException(e);
        }
    }

    /**
     * Appends the contents of listFile to installCopyFile.lst.
     * 
     * @param listFile
     *            can be null as well
     * @throws IOException
     */
    public void logCopyListFile(String listFile) throws IOException {
        // Does nothing when listFile is null, does not exist, or the copy writer could not be
        // opened.
        PrintWriter pw = getCopyFileWriter();
        if (listFile != null && new File(listFile).exists() && pw != null) {
            OiixFileOps.appendFilePw(pw, listFile);
        }
    }

    /**
     * This method logs the names of the files to be copied in the
     * installCopyFile.lst file. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logCopyFiles(String[] fileNames) {
        // Static entry point that routes to the shared instance's writer.
        getClusterLogger().logCopyFilesImpl(fileNames);
    }

    private void logCopyFilesImpl(String[] fileNames) {
        // The FINEST message and stack trace are built only when that level is enabled, so the
        // loop costs nothing otherwise.
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logCopyFilesImpl::";
            for (int i = 0; i < fileNames.length; i++) {
                msg += fileNames[i] + ", ";
            }
            writeStackTraceToLog(msg, Level.FINEST);
        }
        PrintWriter pw = getCopyFileWriter();
        // If the copy list could not be opened, the names are silently dropped.
        if (pw != null) {
            for (int j = 0; j < fileNames.length; j++) {
                pw.println(fileNames[j]);
            }
        }
    }

    /**
     * This method logs the name of the file to be copied in the
     * installCopyFile.lst file. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logCopyFile(String fileName) {
        getClusterLogger().logCopyFileImpl(fileName);
    }

    private void logCopyFileImpl(String fileName) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logCopyFileImpl::";
            msg += fileName;
            writeStackTraceToLog(msg, Level.FINEST);
        }
        PrintWriter pw = getCopyFileWriter();
        if (pw != null) {
            pw.println(fileName);
        }
    }

    /**
     * This method logs the names of the jar files, prefixed with destRoot, in
     * the installCopyFile.lst file. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logJarFiles(String destRoot, String[] fileNames) {
        getClusterLogger().logJarFilesImpl(destRoot, fileNames);
    }

    /**
     * Prefixes each name with destRoot and logs it to the copy list.
     */
    private void logJarFilesImpl(String destRoot, String[] fileNames) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logJarFilesImpl::destRoot = " + destRoot
                    + " fileNames=";
            for (int i = 0; i < fileNames.length; i++) {
                msg += fileNames[i] + ", ";
            }
            writeStackTraceToLog(msg, Level.FINEST);
        }
        PrintWriter pw = getCopyFileWriter();
        if (pw != null) {
            for (int j = 0; j < fileNames.length; j++) {
                // This changes the caller's array in place, and no separator is added; for
                // example, destRoot "/h/jlib/" and "a.jar" give "/h/jlib/a.jar" in both the array
                // and the list.
                fileNames[j] = destRoot + fileNames[j];
                pw.println(fileNames[j]);
            }
        }
    }

    /**
     * This method logs the name of the directories to be created in the
     * installDirFile.lst file. Static method to directly called without any
     * instance restrictions
     */
    public static void logDirCommands(String dirName) {
        getClusterLogger().logDirCommandsImpl(dirName);
    }

    private void logDirCommandsImpl(String dirName) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logDirCommandsImpl::";
            msg += dirName;
            writeStackTraceToLog(msg, Level.FINEST);
        }
        // Directory names go to the dir list, which filterListFiles later checks against the disk.
        PrintWriter pw = getDirListWriter();
        if (pw != null) {
            pw.println(dirName);
        }
    }

    /**
     * This method logs the name of the parent directory to be created in the
     * installDirFile.lst file. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logRecursiveDirCommands(String dirName) {
        getClusterLogger().logRecursiveDirCommandsImpl(dirName);
    }

    /**
     * Writes the single given name to the dir list, exactly as logDirCommandsImpl does; parent
     * directories are not expanded.
     */
    private void logRecursiveDirCommandsImpl(String dirName) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logRecursiveDirCommandsImpl::";
            msg += dirName;
            writeStackTraceToLog(msg, Level.FINEST);
        }
        PrintWriter pw = getDirListWriter();
        if (pw != null) {
            pw.println(dirName);
        }
    }

    /**
     * This method logs the name of the directories to be removed in the
     * installRemoveDirFile.lst file. Static method to directly called without
     * any instance restrictions
     * 
     */
    public static void logRmdirCommands(String dirName) {
        getClusterLogger().logRmdirCommandsImpl(dirName);
    }

    private void logRmdirCommandsImpl(String dirName) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logRmdirCommandsImpl::";
            msg += dirName;
            writeStackTraceToLog(msg, Level.FINEST);
        }
        // Directory names go to the rmdir list, which changeRelToAbs later makes absolute.
        PrintWriter pw = getRemDirWriter();
        if (pw != null) {
            pw.println(dirName);
        }
    }

    /**
     * This method logs a file move in the installCopyFile.lst and
     * installRemoveFile.lst files. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logMoveFiles(String source, String destination) {

        // Step 1: create the destination file in the installcopyfile.lst.
        getClusterLogger().logCopyFileImpl(destination);

        // Step 2: delete the source file in the installrmfile.lst
        getClusterLogger().logRmfileCommandsImpl(source);

        // Step 3: create the source file in the installcopyfile.lst
        getClusterLogger().logCopyFileImpl(source);

    }

    /**
     * Appends the contents of listFile to installRemoveFile.lst.
     */
    public void logRmListFile(String listFile) throws IOException {
        // Does nothing when listFile is null, does not exist, or the remove writer could not be
        // opened.
        PrintWriter pw = getRemListWriter();
        if (listFile != null && new File(listFile).exists() && pw != null) {
            OiixFileOps.appendFilePw(pw, listFile);
        }
    }

    /**
     * Appends the contents of listFile to installRemoveDirFile.lst.
     */
    public void logRmdirListFile(String listFile) throws IOException {
        // Does nothing when listFile is null, does not exist, or the rmdir writer could not be
        // opened.
        PrintWriter pw = getRemDirWriter();
        if (listFile != null && new File(listFile).exists() && pw != null) {
            OiixFileOps.appendFilePw(pw, listFile);
        }
    }

    /**
     * Appends the contents of listFile to installDirFile.lst and the contents
     * of excludeFile to installExcludeFile.lst.
     *
     */
    public void logDirListFile(String listFile,String excludeFile) throws IOException {
        PrintWriter pw = getDirListWriter();
        if (listFile != null && new File(listFile).exists() && pw != null) {
            OiixFileOps.appendFilePw(pw, listFile);
        }
        // The exclude file is handled even when listFile is skipped.
        updateExcludeListFromFile(excludeFile);
    }
    
    /**
     * Appends the contents of sFile to installExcludeFile.lst.
     * 
     */
    public void updateExcludeListFromFile(String sFile) throws IOException
    {
        // A null name is ignored, and so is a path that is missing or is a directory.
        if(null == sFile) return;
        File oFile = new File(sFile);
        if(oFile.exists() && oFile.isFile())
        {
            OiixFileOps.appendFilePw(getExclListWriter(), sFile);
        }
    }

    /**
     * This method logs the name of the parent directory to be deleted in the
     * installRemoveDirFile.lst file. Static method to directly called without
     * any instance restrictions
     * 
     */
    public static void logRecursiveRmdirCommands(String dirName) {
        getClusterLogger().logRecursiveRmdirCommandsImpl(dirName);
    }

    /**
     * Logs the single given name to the rmdir list, with the same trace as the non-recursive call.
     */
    private void logRecursiveRmdirCommandsImpl(String dirName) {
        logRmdirCommandsImpl(dirName);
    }

    /**
     * This method logs the name of the files to be removed in the
     * installRemoveFile.lst file. Static method to directly called without any
     * instance restrictions
     * 
     */
    public static void logRmfileCommands(String fileName) {
        getClusterLogger().logRmfileCommandsImpl(fileName);
    }

    private void logRmfileCommandsImpl(String fileName) {
        if (_logger.isLoggable(Level.FINEST)) {
            String msg = "logRmfileCommandsImpl::";
            msg += fileName;
            writeStackTraceToLog(msg, Level.FINEST);
        }
        // File names go to the remove list, which changeRelToAbs later makes absolute.
        PrintWriter pw = getRemListWriter();
        if (pw != null) {
            pw.println(fileName);
        }
    }

    /**
     * Strips a trailing "/." from the path; returns "" when nothing is left.
     * @param path
     * @return
     */
    private String removeTrailingDots(String path) {
        // Only one trailing "/." is removed: "a/b/." becomes "a/b", "a/./." becomes "a/.", and
        // both "." and "/." become "".
        if (path.endsWith("/.") || path.equals(".")) {
            if (path.length() <= 2) {
                return "";
            }
            return path.substring(0, path.length() - 2);
        }
        return path;
    }
    
    /**
     * Drops the shared reference without closing the writers; the next getClusterLogger call opens
     * new ones.
     */
    public static void dispose() {
        s_clusterLogger = null;
    }
    
    public void finalize()
    {
       // The writers are closed here only if the garbage collector finalizes the instance.
       closeWriters();
    }
    
    /**
     * Each writer is set to null after closing, so the matching getter reopens it in append mode
     * when next needed.
     */
    private void closeWriters() {
        
        if (m_pwFile != null) {
            m_pwFile.close();
            m_pwFile = null;
        }
        if (m_pwDir != null) {
            m_pwDir.close();
            m_pwDir = null;
        }
        if (m_pwRem != null) {
            m_pwRem.close();
            m_pwRem = null;
        }
        if (m_pwRemDir != null) {
            m_pwRemDir.close();
            m_pwRemDir = null;
        }
        if (m_pwEx != null) {
            m_pwEx.close();
            m_pwEx = null;
        }
    }
    
    private PrintWriter getCopyFileWriter() {
        if (m_pwFile == null) {
            try {
                // Opened in append mode with autoflush on, so each println reaches the file at
                // once; if opening fails, null is stored and returned, and callers that check for
                // null skip writing.
                m_pwFile = new PrintWriter(new BufferedWriter(
                        new FileWriter(getCopyListFile(), true)), true); // append
                // to
                // copy
                // list
                // file.
            } catch (IOException e) {
                m_pwFile = null;
            }
        }
        return m_pwFile;
    }

    private PrintWriter getDirListWriter() {
        if (m_pwDir == null) {
            try {
                // Opens the dir list the same way; null means it could not be opened.
                m_pwDir = new PrintWriter(new BufferedWriter(
                        new FileWriter(getDirListFile(), true)), true);// append
                // to
                // dir
                // list
                // file.
            } catch (IOException e) {
                m_pwDir = null;
            }
        }
        return m_pwDir;
    }

    private PrintWriter getRemListWriter() {
        if (m_pwRem == null) {
            try {
                // Opens the remove list the same way; null means it could not be opened.
                m_pwRem = new PrintWriter(new BufferedWriter(
                        new FileWriter(getRemoveListFile(), true)), true); // append
                // to
                // remove
                // list
                // file.
            } catch (IOException e) {
                m_pwRem = null;
            }
        }
        return m_pwRem;
    }

    private PrintWriter getRemDirWriter() {
        if (m_pwRemDir == null) {
            try {
                // Opens the rmdir list the same way; null means it could not be opened.
                m_pwRemDir = new PrintWriter(new BufferedWriter(
                        new FileWriter(getRmdirListFile(), true)), true); // append
                // to
                // rmdir
                // list
                // file.
            } catch (IOException e) {
                m_pwRemDir = null;
            }
        }
        return m_pwRemDir;
    }
    
    private PrintWriter getExclListWriter() {
        if (m_pwEx == null) {
            try {
                // Opens the exclude list the same way; null means it could not be opened.
                m_pwEx = new PrintWriter(new BufferedWriter(
                        new FileWriter(getExcludeListFile(), true)), true); // append
                // to
                // exclude
                // list
                // file.
            } catch (IOException e) {
                m_pwEx = null;
            }
        }
        return m_pwEx;
    }

    /**
     * Opens all five writers up front, so each list file exists from the time the instance is
     * created, if it can be opened.
     */
    private void initWriters() {
        getCopyFileWriter();
        getDirListWriter();
        getRemListWriter();
        getRemDirWriter();
        getExclListWriter();
        if (_logger.isLoggable(Level.FINER)) {
            _logger.finer("installCopyFile is " + getCopyListFile());
            _logger.finer("installDirFile is " + getDirListFile());
            _logger.finer("installRemFile is " + getRemoveListFile());
            _logger.finer("installRmdirFile is " + getRmdirListFile());
            _logger.finer("installExFile is " + getExcludeListFile());
        }
    }
    
    /**
     * Logs msg and then the first frames of a new Throwable's stack, which usually start with this
     * method and then the *Impl method that called it.
     */
    private static void writeStackTraceToLog(String msg, Level level) {
        if(_logger.isLoggable(level)) {
            Throwable t = new Throwable(msg);
            _logger.log(level, msg);
            StackTraceElement [] stack = t.getStackTrace();
            // Integer.getInteger returns the default of 5 when the property is missing or is not
            // an integer.
            int noOfOutLines = Integer.getInteger("oracle.installer.stackTraceLines", S_DEFAULT_STACK_TRACE_LINES );
            // Capped at the stack depth; a negative property value makes the loop run zero times,
            // so only msg is logged.
            noOfOutLines = Math.min(noOfOutLines, stack.length); // shouldn't select more than available ....
            for(int i = 0; i < noOfOutLines; i ++) {
                _logger.log(level, stack[i].toString());
            }
        }
    }

}
