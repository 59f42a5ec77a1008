/*
 * Parses a fast-copy XML metadata file once, at construction, into per-component detail objects
 * and a set of every file path the file names. The constructor calls processFMMetaData, which
 * parses the file and checks for the FASTCOPY root. It then calls processFastCopyTag, which reads
 * the top-level attributes and RACFILES and fills one OiijFastCopyCompDetails per
 * TOPLEVEL_COMPONENT through computeCompDiskDetails. Parse errors are caught and logged, and only
 * the flag read by isProcessingSuccess records them. Per-disk accessors act on the entry picked by
 * setTLDepMode, so that must be called first, because Hashtable.get throws NullPointerException
 * for a null key.
 */
package oracle.sysman.oii.oiij;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OiijFastCopyData
{
   private static final Logger _logger =
      Logger.getLogger(OiijFastCopyData.class.getName());

    private String m_sMetaDataFile;
    /**
     * Key of the current entry in m_hFCCompDetails, in the same "name" or "name_installtype" form
     * that processFastCopyTag uses when it stores entries.
     */
    private String m_sTLDepMode;
    /**
     * Component details keyed by NAME alone, or by NAME + "_" + INSTALL_TYPE when the install type
     * is non-empty; a later duplicate key replaces the earlier entry.
     */
    private Hashtable m_hFCCompDetails;
    private String m_sRACFilesLocation;
    private String m_sFilemapJarLocation;
    private String m_sFastCopyRoot;
    private int    m_nDisks;
    private String m_sFastCopyDir;
    /**
     * Stays false when parsing throws, when the root tag is not FASTCOPY, or when
     * TOPLEVEL_COMPONENT or RACFILES is missing.
     */
    private boolean m_bSuccess;
    /**
     * Created only after both required tags are found, so it stays null when processing stops
     * earlier, and getAllFiles then returns null.
     */
    private HashSet m_hsFiles;
    private String m_sVersion;

    // The min compatible Version: if the File Version is this
    // Version or later, then it is compatible with this Version of OUI.
    private static final String s_sCompatibleVersion = "10.2";


    /**
     * Parsing happens eagerly here, and failures are recorded in the success flag rather than
     * thrown, so callers must check isProcessingSuccess before using the getters.
     */
    public OiijFastCopyData(String sMetaDataFile)
    {
         // The Location of the fastcopy.xml
         m_sMetaDataFile = sMetaDataFile;

         // The Hashtable to hold the details of Fast Copy
         m_hFCCompDetails = new Hashtable(3);

         processFMMetaData();
    }

    private void processFMMetaData()
    {
         Document doc = null;
         Exception exception = null;

         try
         {

           doc = getDocument(m_sMetaDataFile);
           XMLElement elFastCopy =(XMLElement)doc.getDocumentElement();
           // A document whose root is not FASTCOPY leaves success false without logging anything,
           // since no exception is recorded.
           if (elFastCopy != null && elFastCopy.getTagName().equals("FASTCOPY") )
           {
              // Done with no Exception: May be an invalid fastcopy.xml.
              m_bSuccess = processFastCopyTag(elFastCopy);
              _logger.fine("FastCopyMode,  processing of fastcopy.xml: " +
                        m_bSuccess);
           }
           else
              m_bSuccess = false;
         }
         catch(IOException ioe)
         {
             m_bSuccess = false;
             exception = ioe;
         }
         catch(SAXException se)
         {
             m_bSuccess = false;
             exception = se;
         }
         catch(ParserConfigurationException pe)
         {
             m_bSuccess = false;
             exception = pe;
         }
         catch(Exception e)
         {
             m_bSuccess = false;
             exception = e;
         }

         // exception is assigned only in the catch blocks, so this logs only real failures and not
         // a wrong root tag.
         if (exception != null)
         {
             _logger.fine("fastcopy.xml parsing failed, error :" +
                    exception.getMessage());
         }
    }

    /**
     * Returns false when there is no TOPLEVEL_COMPONENT or no RACFILES element; the top-level
     * attributes read before those checks are already stored at that point.
     */
    private boolean processFastCopyTag(XMLElement elFastCopy)
    {
          String sDisks = elFastCopy.getAttribute("DISKS");
          m_sFastCopyDir = elFastCopy.getAttribute("DIR");
          // Throws NumberFormatException when DISKS is missing or non-numeric, and the exception
          // propagates to processFMMetaData's catch.
          m_nDisks = Integer.parseInt(sDisks);
          m_sVersion = elFastCopy.getAttribute("VERSION");

          // First thing, get TOP LEVEL COmponents element
          NodeList ntTopLevelComps = elFastCopy.getElementsByTagName(
                                      "TOPLEVEL_COMPONENT");
          // getElementsByTagName matches descendants at any depth, not only direct children.
          int nLen = ntTopLevelComps.getLength();

          // Check if there is no TOP_LEVEL_COMPONENT tag: This
          // means there is invalid fastcopy.xml
          if (nLen == 0 ) // Invalid fastcopy.xml
          {
              _logger.fine("FastCopyMode,  There is no TOP_LEVEL_COMPONENT" +
                             " tag in  fastcopy.xml");
              return false;
          }

          // Now get RACFILES Element
          XMLElement el = null;
          // Only the first RACFILES element is used.
          el = (XMLElement)elFastCopy.getElementsByTagName("RACFILES").item(0);

          // Check if there is no RACFILES tag: This
          // Means there is invalid fastcopy.xml
          if (el == null)
          {
              _logger.fine("FastCopyMode,  There is no RACFILES tag in  " +
                               "fastcopy.xml");
              return false;
          }

          m_sRACFilesLocation = getElementValue(el);

          m_hsFiles = new HashSet();
          addToFilesList( m_sRACFilesLocation );

          // SetPerms
          XMLElement elSetPerms = (XMLElement)elFastCopy.getElementsByTagName("SETPERMS").item(0);

          for (int i = 0; i < nLen; i++ )
          {
              el =(XMLElement)ntTopLevelComps.item(i);
              String sComp = el.getAttribute("NAME");
              String sInstallType = el.getAttribute("INSTALL_TYPE");
              OiijFastCopyCompDetails ofmc =
                 new OiijFastCopyCompDetails(sComp, sInstallType);
              // For example, NAME "compA" with INSTALL_TYPE "typeB" is stored under "compA_typeB",
              // while an empty INSTALL_TYPE stores it under "compA".
              if (sInstallType == null || sInstallType.length() == 0 )
                  m_hFCCompDetails.put(sComp, ofmc);
              else
                  m_hFCCompDetails.put(sComp + "_" + sInstallType, ofmc);


              // Now, its time to get all sub elements
              XMLElement elDir =(XMLElement)el.getElementsByTagName("DIRS_LIST").item(0);

              if(elDir != null)
              {
                 String sDirsLst = getElementValue(elDir);
                 ofmc.setDirsList (sDirsLst);
                 addToFilesList ( sDirsLst );
              }

              // Similarly set filemap root jar for each component
              XMLElement elFileMap = (XMLElement)el.getElementsByTagName("PREPROC_FILEMAP").item(0);
              if (elFileMap != null)
              {
                String sFilemapJarLocation = getElementValue(elFileMap);
                addToFilesList (sFilemapJarLocation);
                ofmc.setFilemapJarLocation(sFilemapJarLocation);
              }

              // Delete List
              XMLElement elDelFiles = (XMLElement)el.getElementsByTagName("DELETE_FILES_LIST").item(0);
              if (elDelFiles != null)
              {
                String sDelFilesList = getElementValue(elDelFiles);
                ofmc.setDelFilesList(sDelFilesList);
              }

              // Get all the specifics
              NodeList nlDefJars = el.getElementsByTagName ( "DEFAULT_JARS_LIST" );
              NodeList nlExpList = el.getElementsByTagName ( "EXPANDED_FILES_LIST" );
              NodeList nlPatchDefJars = el.getElementsByTagName ( "DEFAULT_PATCH_JARS_LIST" );
              NodeList nlPatchExpList = el.getElementsByTagName ( "EXPANDED_PATCH_FILES_LIST" );

              // RAC Files Location
              ofmc.setRACFilesJar ( m_sRACFilesLocation);

              computeCompDiskDetails(nlDefJars, nlExpList, nlPatchDefJars, nlPatchExpList, elSetPerms, ofmc);
          }

          return true;
    }

    /**
     * Handles the four per-disk lists and the SETPERMS scripts the same way: parse each element's
     * DISK attribute, record its trimmed text for that disk on ofmc, and add the text to the files
     * set.
     */
    private void computeCompDiskDetails(NodeList nlDefJars, NodeList nlExpList,
                                        NodeList nlPatchDefJars, NodeList nlPatchExpList, 
                                        XMLElement elSetPerms,
                                        OiijFastCopyCompDetails ofmc)
    {
        int nLength = nlDefJars.getLength();

        // Default JARS information
        for(int i = 0; i < nLength; i++)
        {
            XMLElement el = (XMLElement) nlDefJars.item(i);
            // Trimming before parseInt lets a value such as " 2 " parse as 2; a missing or
            // non-numeric DISK throws and stops the whole processing.
            String sDisk = el.getAttribute("DISK").trim();
            String sDefJarLoc = el.getText().trim();
            int nDisk = Integer.parseInt(sDisk);
            ofmc.setDefaultJarList (nDisk, sDefJarLoc);
            addToFilesList( sDefJarLoc );
        }

        // Expanded list information
        nLength = nlExpList.getLength();
        for(int i = 0; i < nLength; i++)
        {

            XMLElement el = (XMLElement)nlExpList.item(i);
            String sDisk = el.getAttribute("DISK").trim();
            String sExpFile = el.getText().trim();
            int nDisk = Integer.parseInt(sDisk);
            ofmc.setExpandedFilesList (nDisk, sExpFile);
            addToFilesList( sExpFile );
        }

        // Default patch jars information
        nLength = nlPatchDefJars.getLength();
        for(int i = 0; i < nLength; i++)
        {
            XMLElement el = (XMLElement) nlPatchDefJars.item(i);
            String sDisk = el.getAttribute("DISK").trim();
            String sDefJarLoc = el.getText().trim();
            int nDisk = Integer.parseInt(sDisk);
            ofmc.setPatchDefaultJarList (nDisk, sDefJarLoc);
            addToFilesList( sDefJarLoc );
        }

        // Expanded patch list information
        nLength = nlPatchExpList.getLength();
        for(int i = 0; i < nLength; i++)
        {

            XMLElement el = (XMLElement)nlPatchExpList.item(i);
            String sDisk = el.getAttribute("DISK").trim();
            String sExpFile = el.getText().trim();
            int nDisk = Integer.parseInt(sDisk);
            ofmc.setPatchExpandedFilesList (nDisk, sExpFile);
            addToFilesList( sExpFile );
        }

        // SetPerms
        // SetPerms script per disk
        if (elSetPerms != null)
        {
          NodeList nlScripts = elSetPerms.getElementsByTagName("SCRIPT");

          nLength = nlScripts.getLength();
          for(int i = 0; i < nLength; i++)
          {
            XMLElement el = (XMLElement) nlScripts.item(i);
            String sDisk = el.getAttribute("DISK").trim();
            String sScriptLoc = el.getText().trim();
            int nDisk = Integer.parseInt(sDisk);
            ofmc.setPermsScript (nDisk, sScriptLoc);
            addToFilesList( sScriptLoc );
          }
        }
    }

   private String getElementValue(XMLElement el)
   {
       return (el.getText().trim());
   }

    /**
     * Builds a new parser factory and builder on every call and throws parse and IO errors to the
     * caller.
     */
    public static Document getDocument(String sFile)
      throws IOException,SAXException,ParserConfigurationException
    {
        JXDocumentBuilderFactory oJXDocumentBuilderFactory =
              new JXDocumentBuilderFactory();
        DocumentBuilder oDocBuilder =
           oJXDocumentBuilderFactory.newDocumentBuilder();
        return oDocBuilder.parse(new File(sFile));
    }

    public int getDisks()
    {
        return m_nDisks;
    }

    public String getFastCopyDir()
    {
        return m_sFastCopyDir;
    }

   public String getRACFilesLocation()
   {
     return m_sRACFilesLocation;
   }

   // Get RAC Filemap Location
   public String getFilemapJarLocation()
   {
      // Reads from the entry chosen by setTLDepMode; an unmatched mode gives a null entry and a
      // NullPointerException here.
      OiijFastCopyCompDetails ofcd = getCurrentFCCompDetails();
      return ofcd.getFilemapJarLocation();
   }

   public OiijFastCopyPhaseDiskDetails getFCDiskDetails(int nDisk)
   {
      OiijFastCopyCompDetails ofcd = getCurrentFCCompDetails();
      return ofcd.getFCDiskDetails(nDisk);
   }

   public int getMaxDiskNumber()
   {
       OiijFastCopyCompDetails ofcd = getCurrentFCCompDetails();
       return ofcd.getMaxDiskNumber();
   }

   /**
    * A disk with no details is reported as done.
    */
   public boolean isFastCopyDone(int nDisk)
   {
      OiijFastCopyCompDetails ofcd = getCurrentFCCompDetails();
      OiijFastCopyPhaseDiskDetails ofcp = ofcd.getFCDiskDetails(nDisk);
      if (ofcp == null )
       return true;
      return ofcp.isFastCopyDone();
   }

   // This is the Lookup Method
   public OiijFastCopyCompDetails getFCCompDetails(String sTLDepMode)
   {
     return (OiijFastCopyCompDetails)m_hFCCompDetails.get(sTLDepMode);
   }

   // Lookup on the current TLDEP mode
   private OiijFastCopyCompDetails getCurrentFCCompDetails()
   {
      return (OiijFastCopyCompDetails)m_hFCCompDetails.get(m_sTLDepMode);
   }

   /**
    * An unknown disk is silently ignored.
    */
   public void setDoneFastCopy(int nDisk, boolean bDone)
   {
      OiijFastCopyCompDetails ofcd = getCurrentFCCompDetails();
      OiijFastCopyPhaseDiskDetails ofcp = ofcd.getFCDiskDetails(nDisk);
      if (ofcp == null) // Invalid disk
          return;

      ofcp.setDoneFastCopy(bDone);
      return;
   }

   public void setTLDepMode(String sTLDepMode)
   {
     m_sTLDepMode = sTLDepMode;
   }

   public boolean isProcessingSuccess()
   {
      return m_bSuccess;
   }

   /**
    * Because the set ignores duplicates, a path named by several components or disks is kept once.
    */
   private void addToFilesList( String sFile )
   {
      m_hsFiles.add(sFile);
   }

   public Iterator getAllFiles()
   {
       if (m_hsFiles == null)
           return null;
       else
           return m_hsFiles.iterator();
   }

   public String getVersion()
   {
       return m_sVersion;
   }

   /**
    * A missing or empty VERSION attribute returns false before any version comparison.
    */
   public boolean isFastCopyCompatible()
   {
        if (m_sVersion == null || m_sVersion.length() == 0)
        {
            // No VERSION attribute: not compatible
            _logger.info("FastCopy : File Version is NOT Compatible");
            return false;
        }

        // If File Version is equal to or laterThan this Version,
        // we have Compatible file version

        OiiiVersion fileVer = new OiiiVersion(m_sVersion);
        OiiiVersion compatVer = new OiiiVersion(s_sCompatibleVersion);

        if ( !fileVer.equals(compatVer) && (!fileVer.laterThan(compatVer)))
        {
            _logger.info("FastCopy : File Version is NOT Compatible");
            return false;
        }

        _logger.info("FastCopy : File Version is Compatible");

        return true;
  }

    /**
     * Expects the metadata path, the component name and the install type, and joins the last two
     * into the "name_type" key that processFastCopyTag builds.
     */
    public static void main (String args[])
    {
        OiijFastCopyData ofcd = new OiijFastCopyData(args[0]);
        ofcd.setTLDepMode(args[1] + "_" + args[2]);
        int nDisks = ofcd.getDisks();
System.out.println(">>> MAIN Disks :" +nDisks);
System.out.println(">>> MAIN Comp Disks :" +ofcd.getCurrentFCCompDetails().getDisks());
System.out.println(">>> MAIN Comp MAX Disk :" +ofcd.getMaxDiskNumber());

        // Iterates disks 1 through the top-level DISKS count, not the component's own maximum disk
        // number.
        for (int i = 1; i <= nDisks; i++)
        {
            OiijFastCopyPhaseDiskDetails ofcp = ofcd.getFCDiskDetails(i);
System.out.println(">>> MAIN DISK Details for :" +i);
System.out.println(">>> MAIN DEFAULT JAR :" +ofcp.getDefaultJarList());
System.out.println(">>> MAIN SCRIP :" +ofcp.getPermsScript());
        }
    }
}
