/*
 * Stage source access backed by a SourceAccess. It points the stage location at that source's
 * metadata home directory and loads the stage inventory through an OiiiStageInvLoader.
 * loadStageInventory creates the loader lazily when none was passed in, sets the ship home
 * properties file inside the stage location, and copies makedeps/makedeps.xml into the temp
 * location. For an HTTP stage the file is fetched; otherwise it is copied from the inventory
 * directory. Copy failures are only logged, while loader failures surface as IOException or
 * SSLHandshakeException.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

public class OiiNextGenSourceAccess extends OiiiSourceAccess
{

    /** Class Logger */
    private final static Logger _logger = Logger.getLogger(OiiNextGenSourceAccess.class.getName());
    
    /**
     * May be null; then m_stgLoc is not replaced here and the loader receives a null source
     * access.
     */
    private SourceAccess _sourceAccess;
    
    /**
     * Scratch directory into which makedeps.xml is copied.
     */
    private String _tempLoc;
    
    public OiiNextGenSourceAccess(String sourceInvLoc, String tempLoc, boolean bRetainPerm,
            OiixProgressListener l, boolean bKeepJarsOpen, boolean bLockSource,
            boolean bSecure, SourceAccess sourceAccess)
            throws IOException, OiitTargetLockNotAvailableException {
        
        // Passes no preset stage loader, so one is created on the first loadStageInventory call.
        this(sourceInvLoc, tempLoc, bRetainPerm, l, bKeepJarsOpen, bLockSource, 
                    bSecure, sourceAccess, null);                 
    }

    public OiiNextGenSourceAccess(String sourceInvLoc, String tempLoc, boolean bRetainPerm,
            OiixProgressListener l, boolean bKeepJarsOpen, boolean bLockSource,
            boolean bSecure, SourceAccess sourceAccess, OiiiStageInvLoader stageInvLoader)
            throws IOException, OiitTargetLockNotAvailableException {

        super(sourceInvLoc, tempLoc, bRetainPerm, l, bKeepJarsOpen, bLockSource, bSecure);
                                
        _sourceAccess = sourceAccess;
        
        _tempLoc=tempLoc;
        
        if (_sourceAccess != null) 
        {
            // Replaces the stage location with the metadata home directory, which is also where
            // loadStageInventory places shiphomeproperties.xml.
            m_stgLoc = _sourceAccess.getMetaDataHomeDir().getAbsolutePath(); 
        }
        
        // Assigned after super returns; null defers loader creation to loadStageInventory.
        m_stgLoader = stageInvLoader;
    }
    
    public static boolean stgAreaExists(String path) {
        // A stage area is an existing XML file under a "distributions" path.
        path = OiixPathOps.getStandardForm(path);
        // Both tests run on the standardized string, so a file such as x.xml outside a
        // distributions path returns false without touching the file system.
        if (path.contains("distributions") && (path.endsWith(".xml"))) {
            return OiiofFileLoaderFactory.pathExists(path);
        } else {
            return false;
        }
    }
    
    public static String getCanonicalForm(String path) {
        // A null path throws NullPointerException here, before the try. A missing path, or any
        // failure while canonicalizing, returns the trimmed input.
        String retVal = path.trim();
        try {
            File f = new File(retVal);
            if (f.exists()) {
                retVal = OiixPathOps.getFileCanonicalPath(retVal);
            }
        } catch (Exception e) {
            //do nothing.
        }
        return retVal;
    }
    
    public static String getAbsoluteForm(String path) {
        String retVal = path.trim();
        try {
            File f = new File(retVal);
            if (f.exists()) {
                // Same as getCanonicalForm, but uses the unexpanded canonical path.
                retVal = OiixPathOps.getUnexpandedCanonicalPath(retVal);
            }
        } catch (Exception e) {
            //do nothing.
        }
        return retVal;
    }
    
    @Override
    protected OiiiStageInventory loadStageInventory(String invPath, OiixProgressListener l)
            throws IOException
    {
        _logger.finest("loadStageInventory invPath=" + invPath+ " m_stgLoc="+m_stgLoc);
        try {
            // The loader is created once and reused on later calls.
            if (m_stgLoader==null)
                m_stgLoader = new OiiiStageInvLoader(m_stgLoc, l, this, _sourceAccess);
            OiiiStageInventory stageInv = m_stgLoader.getStageInventory();
            stageInv.setSHPropLoc(m_stgLoc+File.separator+
                                  "shiphomeproperties.xml");
            _logger.finest("shiphomeproperties.xml=" + stageInv.getSHPropLoc());
            // The path returned by saveToScratch is discarded, so a failed copy never fails the
            // load.
            saveToScratch(invPath, getMakeDepsPath());
            return stageInv;
        }
        catch(Exception e) {
            // A handshake failure is rethrown with the same type so callers can tell it apart;
            // anything else becomes an IOException carrying only the message.
            if (e instanceof  SSLHandshakeException)
                throw new SSLHandshakeException(e.getMessage());
            else
                throw new IOException(e.getMessage());            
        }
    }

    
    
    private String getMakeDepsPath() {
        // Relative path, joined to both the inventory location and the temp location in
        // saveToScratch.
        return OiixPathOps.concatPath("makedeps", "makedeps.xml");
    }
    
    private String saveToScratch(String InvLoc, String filePath)
        throws IOException, OiifbCancelException
    {
        String scratchPath = null;
        try {
            scratchPath = OiixPathOps.concatPath(_tempLoc,
                                                 filePath);
            scratchPath = scratchPath.trim();
            if (Util.isFileExists(scratchPath)) {
                // An existing scratch copy is deleted first, so a failed copy below cannot leave
                // an older makedeps.xml in place.
                new File(scratchPath).delete();
            }
            String bootStrapPath = OiixPathOps.concatPath(InvLoc, filePath);
            bootStrapPath = bootStrapPath.trim();
            if (isHttpStage()) {
                try{        
                    // For an HTTP stage the file is fetched by its relative path; the bootstrap
                    // path appears only in the log messages.
                    getLocalCopyToDest(filePath, scratchPath);
                    _logger.info("makedeps.xml File copied to:"+scratchPath);
                }
                catch(IOException ioe) {
                    _logger.info("Source file not copied :" + bootStrapPath);
                    _logger.finest(ioe.getMessage());
                }
                catch(OiifbCancelException ex) {
                    _logger.info("Source file not copied :" + bootStrapPath);
                    _logger.finest(ex.getMessage());                    
                }
            }
            else if (Util.isFileExists(bootStrapPath)) {
                // Copied only when the local source file exists; otherwise nothing is written.
                OiixFileOps.copyFile(bootStrapPath, scratchPath, true, true);
                _logger.info("Makedeps File copied to:"+scratchPath);
            }
        } catch(Exception ex) {
            // Other failures are logged at finest level; the scratch path is still returned, or
            // null if it could not be built.
            _logger.finest(StringUtil.getStackTrace(ex));
        }
        return scratchPath;
    }
    
    
    @Override
    public void fetchSHInfoProps() {        
        
    }
    
    @Override
    public String fetchFastCopyXML() {
        return null;
    }    
}
