/*
 * Builds a stage inventory from XML files on disk through one shared reader. The products file is
 * parsed with a SAX handler into an OiiiStageInventory. Release notes, config tools and libraries
 * are then read from files with fixed names in the same directory and merged into that inventory.
 * readInventory does this for a single inventory file. readNextGenInventory skips the component
 * file and merges only the sibling files, from every distinct stage directory, into an inventory
 * the caller supplies.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cpd.Component;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixProgressRun;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Reader for this package's XML Stage Inventory
 *
 */

public class OiiiStageXMLReader implements OiiiStageInventoryReader {

  private static final Logger _logger = Logger.getLogger(OiiiStageXMLReader.class.getName());

  /**
   * The single shared instance, created on the first getReader call and returned by every later
   * call.
   */
  private static OiiiStageXMLReader m_reader;

  // Constructor

  OiiiStageXMLReader() {
  }

  // Reader pickup (singleton)

  public static OiiiStageXMLReader getReader() {
    if (m_reader == null) {
      m_reader = new OiiiStageXMLReader();
    }
    return m_reader;
  }

  // Reading

  @Override
  public OiiiStageInventory readInventory(String sInvLoc, OiixProgressListener progressListener, OiiiTargetAreaControl areaCtrl)
    throws IOException {

    // Only when a listener is given, an OiixProgressRun is started on its own thread so progress
    // can move while the files are parsed on this thread.
    OiixProgressRun progRun = null; // progress run for this operation
    Thread progThread = null;
    if (progressListener != null) {
      // Set up the progress run and thread
      progressListener.setStatus(OiixResourceBundle.getString("S_STGINV_PROG_MSG"));
      progressListener.setTotalBytes(100L);
      progRun = new OiixProgressRun(progressListener, 38, 1000);
      progThread = new Thread(progRun);
      progThread.start();
    }
    // Stage location - should be a standard form already
    sInvLoc = OiixPathOps.getStandardForm(sInvLoc);

    // Get the names of the other files
    String parDir = OiixPathOps.getParentDir(sInvLoc);
    // Sibling files are resolved against the directory holding the inventory file; for
    // /stage/products.xml the release notes come from /stage/releaseNotes.xml.
    String sRelNotesXML = getReleaseNotesFileName(parDir);
    String sConfigXML = getConfigFileName(parDir);
    String sLibsXML = getLibsFileName(parDir);

    // Components must be read first, because the release notes and config readers write into the
    // inventory this call returns.
    OiiiStageInventory retInv = readComps(sInvLoc, areaCtrl);
    readReleaseNotes(retInv, sRelNotesXML);
    readConfigTools(retInv, sConfigXML);

    // The returned array is indexed by the OiiiLibType constants, so each library type's vector is
    // picked out by its constant below.
    Vector[] libs = readLibs(sLibsXML);
    OiiiLibrariesInfo libInfo = new OiiiLibrariesInfo(libs);

    // The libraries are stored twice: as one OiiiLibrariesInfo for area 0, and as a separate
    // vector for each type.
    retInv.setAllCompsLibsInfo(0, libInfo);
    retInv.setAllLibsInfoForType(OiiiLibType.ACTIONS, libs[OiiiLibType.ACTIONS]);
    retInv.setAllLibsInfoForType(OiiiLibType.QUERIES, libs[OiiiLibType.QUERIES]);
    retInv.setAllLibsInfoForType(OiiiLibType.DIALOGS, libs[OiiiLibType.DIALOGS]);

    // Wait for the progress run to finish
    if (progressListener != null) {
      try {
        // Progress updates are switched off before joining, and join makes the method wait for the
        // progress thread to end before it returns.
        progRun.setUpdateProgress(false);
        progThread.join();
      } catch (Exception e) {
        _logger.warning(StringUtil.getStackTrace(e));
      }
    }

    return retInv;
  }

  
  /**
   * Reads no component file: the inventory passed in must already hold the components, and it
   * receives release notes, config tools and libraries from each stage directory.
   */
  public OiiiStageInventory readNextGenInventory(String sInvLoc, OiixProgressListener progressListener, OiiiTargetAreaControl areaCtrl, OiiiStageInventory retInv, SourceAccess sourceAccess)
  		throws IOException {

    // A set, so components that share a stage directory cause that directory to be read only once.
    Collection<String> invLocs = new HashSet<String>();
    // Stage location - should be a standard form already
    
    if (sourceAccess.getMetaDataHome().isShiphome()) {
    	invLocs.add(OiixPathOps.getStandardForm(sInvLoc));	
    } else {
    	Set<Component> comps = sourceAccess.getSelectedComponents();
    	for (Component comp : comps) {
    		// The stage directory is resolved three levels above the component's archive location;
    		// for an archive path /st/Components/x/1.0 this gives /st.
    		String stageLoc = OiixPathOps.getUnexpandedCanonicalPath(comp.getArchiveLocation().getPath() + "/../../..");
    		invLocs.add(OiixPathOps.getStandardForm(stageLoc));
    	}
    }

    OiiiLibrariesInfo libInfo = new OiiiLibrariesInfo();
    for(String invLoc:invLocs){
      // Get the names of the other files
      String sRelNotesXML = getReleaseNotesFileName(invLoc);
      String sConfigXML = getConfigFileName(invLoc);
      String sLibsXML = getLibsFileName(invLoc);
      readReleaseNotes(retInv, sRelNotesXML);
      readConfigTools(retInv, sConfigXML);
      Vector<OiiiLibInvEntry>[] libs = readLibs(sLibsXML);
      for(int x = 0;x<libs.length;x++){
        Vector<OiiiLibInvEntry> libVector = libs[x];
        for(OiiiLibInvEntry lie:libVector){
          // Each entry records the stage directory it was read from, which matters once several
          // directories are merged.
          lie.setStageLocation(invLoc);
          // In libInfo the first entry seen for a library ID and type is kept and later ones are
          // skipped, while every entry is still passed to retInv.
          if(libInfo.getLibInvEntry(lie.getLibraryID(),x)==null){
            libInfo.addLibInvEntry(lie,x);
          }
          retInv.addLibInvEntry(lie,x);
        }
      }
    }
    
    retInv.setAllCompsLibsInfo(0, libInfo);

    return retInv;
  }


  /**
   * A missing file gives a new empty inventory. SAX errors are rethrown as IOException. Any other
   * exception is only logged, and whatever the handler built so far is returned.
   */
  private OiiiStageInventory readComps(String sFileName, OiiiTargetAreaControl areaCtrl)
    throws IOException {

    long lTime = 0;
    if (OiixDebug.PRINT_TIME) {
      lTime = System.currentTimeMillis();
    }

    OiiiStageXMLHandler handler = null;

    FileInputStream fReader = null;
    InputStreamReader iReader  = null;
    BufferedReader bReader = null;

    try {

      Parser parser = OixsXMLOps.createSAXParser();

      handler = new OiiiStageXMLHandler(sFileName, areaCtrl);

      parser.setDocumentHandler(handler);
      parser.setErrorHandler(handler);

      // Parse the data
      try {
        // The products file is decoded explicitly as UTF-8, while the other readers use FileReader
        // with the platform's default encoding.
        fReader = new FileInputStream(sFileName);
        iReader = new InputStreamReader(fReader, "UTF-8");
        bReader = new BufferedReader(iReader);
      } catch (FileNotFoundException e) {
        String[] sArgs = {sFileName};
        _logger.info(OiixResourceBundle.getString("S_LOG_INV_READ_ERROR", sArgs));
        // Return new empty inventory
        return new OiiiStageInventory();
      }

      parser.parse(new InputSource(bReader));
    }
    catch (SAXException e) {
      _logger.finest(StringUtil.getStackTrace(e));
      throw new IOException(e.getMessage());
    }
    catch (Exception e) {
      _logger.warning(StringUtil.getStackTrace(e));
      _logger.warning("Exception in parsing comps:" + e.getMessage());
    }
    // Readers are closed in the reverse order of opening, and only those that were actually
    // created.
    if (bReader != null) bReader.close();
    if (iReader != null) iReader.close();
    if (fReader != null) fReader.close();

    if (OiixDebug.PRINT_TIME) {
      OiixDebug.printTimeMsg("XML Reader, Read Comps for Stage Inventory ",
                             (System.currentTimeMillis() - lTime));
    }
    return (OiiiStageInventory) handler.getInventory();
  }

  /**
   * Returns one vector per library type. A missing libs file gives three empty vectors instead of
   * an error.
   */
  Vector<OiiiLibInvEntry>[] readLibs(String sLibsFileLoc)
    throws IOException {

    long lTime = 0;
    if (OiixDebug.PRINT_TIME) {
      lTime = System.currentTimeMillis();
    }

    OiiiLibsXMLHandler handler = null;
    FileReader fReader  = null;
    BufferedReader bReader = null;

    try {
      boolean bStageSession = true; // this is a stage session
      // The handler is told that it runs in a stage session.
      handler = new OiiiLibsXMLHandler(bStageSession);
      Parser parser = OixsXMLOps.createSAXParser();

      parser.setDocumentHandler(handler);
      parser.setErrorHandler(handler);

      // Parse the data
      try {
        fReader = new FileReader(sLibsFileLoc);
        bReader = new BufferedReader(fReader);
      } catch (FileNotFoundException e) {
        // Return nothing
        return (new Vector[] {new Vector<OiiiLibInvEntry>(), new Vector<OiiiLibInvEntry>(), new Vector<OiiiLibInvEntry>()});
      }

      parser.parse(new InputSource(bReader));
    }
    catch (SAXException e) {
      _logger.finest(StringUtil.getStackTrace(e));
      throw new IOException(e.getMessage());
    }
    bReader.close();
    fReader.close();

    if (OiixDebug.PRINT_TIME) {
      OiixDebug.printTimeMsg("XML Reader, Read Libs from StageInventory ",
                             (System.currentTimeMillis() - lTime));
    }

    return (handler.getLibraries());
  }

  void readReleaseNotes(OiiiStageInventory inv, String sFileName) throws IOException {

    // The release notes file is optional; if it is absent the inventory is left unchanged. The
    // handler writes notes straight into inv.
    if (!new File(sFileName).exists()) {
      return;
    }

    long lTime = 0;
    if (OiixDebug.PRINT_TIME) {
      lTime = System.currentTimeMillis();
    }

    OiiiReleaseNotesXMLHandler handler = null;
    FileReader fReader  = null;
    BufferedReader bReader = null;

    try {
      Parser parser = OixsXMLOps.createSAXParser();

      handler = new OiiiReleaseNotesXMLHandler(inv);

      parser.setDocumentHandler(handler);
      parser.setErrorHandler(handler);

      // Parse the data
      try {
        fReader = new FileReader(sFileName);
        bReader = new BufferedReader(fReader);
      } catch (FileNotFoundException e) {
        String[] sArgs = {sFileName};
        _logger.info(OiixResourceBundle.getString("S_LOG_INV_READ_ERROR", sArgs));
      }

      parser.parse(new InputSource(bReader));
    }
    catch (SAXException e) {
      _logger.finest(StringUtil.getStackTrace(e));
      throw new IOException(e.getMessage());
    }
    bReader.close();
    fReader.close();

    if (OiixDebug.PRINT_TIME) {
      OiixDebug.printTimeMsg("XML Reader, Relase notes for Stage Inventory ",
                             (System.currentTimeMillis() - lTime));
    }
  }

  void readConfigTools(OiiiStageInventory inv, String sFileName) throws IOException {

    // The config file is optional as well; the handler adds config tool data directly to inv.
    if (!new File(sFileName).exists()) {
      return;
    }

    long lTime = 0;
    if (OiixDebug.PRINT_TIME) {
      lTime = System.currentTimeMillis();
    }

    OiiiConfigXMLHandler handler = null;
    FileReader fReader  = null;
    BufferedReader bReader = null;

    try {
      Parser parser = OixsXMLOps.createSAXParser();

      handler = new OiiiConfigXMLHandler(inv);

      parser.setDocumentHandler(handler);
      parser.setErrorHandler(handler);

      // Parse the data
      try {
        fReader = new FileReader(sFileName);
        bReader = new BufferedReader(fReader);
      } catch (FileNotFoundException e) {
        String[] sArgs = {sFileName};
        _logger.info(OiixResourceBundle.getString("S_LOG_INV_READ_ERROR", sArgs));
      }

      parser.parse(new InputSource(bReader));
    }
    catch (SAXException e) {
      _logger.finest(StringUtil.getStackTrace(e));
      throw new IOException(e.getMessage());
    }
    bReader.close();
    fReader.close();

    if (OiixDebug.PRINT_TIME) {
      OiixDebug.printTimeMsg("XML Reader, Relase notes for Stage Inventory ",
                             (System.currentTimeMillis() - lTime));
    }
  }

  /**
   * The helpers below join a fixed file name to the given directory, so every stage directory is
   * expected to use these exact names.
   */
  static String getReleaseNotesFileName(String parDir) {
    return OiixPathOps.concatPath(parDir, "releaseNotes.xml");
  }

  static String getTopLevelUserActionsPropsName(String parDir) {
    
    return OiixPathOps.concatPath(parDir, "TopLevel_UserAction.properties");
  }

  static String getConfigFileName(String parDir) {
    return OiixPathOps.concatPath(parDir, "config.xml");
  }

  static String getLibsFileName(String parDir) {
    return OiixPathOps.concatPath(parDir, "libs.xml");
  }

  static String getOUIConfigVarFileName(String parDir) {
    return OiixPathOps.concatPath(parDir, "OuiConfigVariables.xml");
  }

  static String getShipHomeInfoPropertiesFileName (String parDir){
    return OiixPathOps.concatPath(parDir,"shiphomeinfo.properties");
  }
  
  /**
   * Unlike the other name helpers, this one is public.
   */
  public static String getSHPropsFileName (String parDir){
    return  OiixPathOps.concatPath(parDir,"shiphomeproperties.xml");
  }
  

}
