package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisInstVer;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixProgressRun;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/*
 * Reads the staging inventory for the components selected through a
 * SourceAccess.
 */
public class OiiiNextGenStageReader implements OiiiStageInventoryReader {

	private static OiiiNextGenStageReader m_reader = null;
	private SourceAccess _sourceAccess = null;

	private OiiiNextGenStageReader(SourceAccess sourceAccess) {
		_sourceAccess = sourceAccess;
	}

	/**
	 * Returns the shared reader, creating a new one when the source access changes.
	 */
	static OiiiNextGenStageReader getReader(SourceAccess sourceAccess) {
		// SourceAccess is compared by reference, so a distinct but equal instance still replaces
		// the cached reader.
		if ((m_reader == null) || (m_reader._sourceAccess != sourceAccess)) {
			m_reader = new OiiiNextGenStageReader(sourceAccess);
		}
		return m_reader;
	}

	/*
	 * Called when reading the staging inventory from the staging area via source access (non-Javadoc)
	 * @param sInvLoc
	 * @param progressListener
	 * @param areaCtrl
     * @return a pointer to the read-in stage inventory (OiiiStageInventory object)
	 * @see oracle.sysman.oii.oiii.OiiiStageInventoryReader#readInventory(java.lang.String, oracle.sysman.oii.oiix.OiixProgressListener, oracle.sysman.oii.oiii.OiiiTargetAreaControl)
	 */
	public OiiiStageInventory readInventory(
		String sInvLoc,
		OiixProgressListener progressListener,
		OiiiTargetAreaControl areaCtrl)
		throws IOException {
		// Kick off the progress run here...

		Thread progThread = null;
		OiixProgressRun progRun = null;

		// A progress thread runs only when a listener is given, with the total fixed at 100.
		if (progressListener != null) {

			progressListener.setStatus(
				OiixResourceBundle.getString(
					"oracle.sysman.oii.oiir.OiirRuntimeRes",
					"S_STGINV_PROG_MSG"));
			progressListener.setTotalBytes(100L);

			progRun =
                new OiixProgressRun(
					progressListener,
					38,
					1000);
			progThread = new Thread(progRun);
			progThread.start();
		}

		// Read all the components and add them to the inventory

        OiiiStageInventory retInv = readComps(areaCtrl);

        // Read and add all the remaining stage inventory entities

        OiiiStageXMLReader rdr = OiiiStageXMLReader.getReader();
        rdr.readNextGenInventory(
        		sInvLoc,
        		progressListener,
        		areaCtrl,
                retInv,
                _sourceAccess);
        
        // progRun and progThread are both non-null here, since they were set under the same
        // condition. Updates stop before the join so the thread can end. Join errors are printed,
        // not rethrown.
        if (progressListener != null) {
			// Wait for the progress thread to finish
			try {
				progRun.setUpdateProgress(false);
				progThread.join();
							
			} catch (Exception e) {
				e.printStackTrace();
			}

	    }
		
  		return retInv;
	}

    /* read in comps for the stage inventory.  
     */
    private OiiiStageInventory readComps(OiiiTargetAreaControl areaCtrl) 
        throws IOException {

        long lTime = 0;

        if (OiixDebug.PRINT_TIME)
            lTime = System.currentTimeMillis();

        OiiiStageInventory m_inventory = new OiiiStageInventory();
        // Every selected component is added at index 0.
        for(Component c : _sourceAccess.getSelectedComponents())
        	m_inventory.addCompInvEntry(getCompEntry(c, areaCtrl), 0);
                    
         if (OiixDebug.PRINT_TIME) {
            OiixDebug.printTimeMsg("XML Reader, Read Comps for Stage Inventory ",
                             System.currentTimeMillis() - lTime);
        }
         return m_inventory;
   }
    
    private OiiiCompInvEntry getCompEntry(Component c, OiiiTargetAreaControl areaCtrl){
    	OiiiVersion v = OiiiVersion.getStandardForm(c.getVersion());
    	Vector<Integer> plats = OiixPlatform.getPlatformsAsVect();
    	OiiiCompInstallID cid = new OiiiCompInstallID(c.getName(), v, plats,  new OiiiVersion("0.0.0.0.0"), 1,1,0);
    	cid = OiiiCompIDPool.getInstance().get(cid);
    	
    	String stageLoc;
        File archiveLoc = c.getArchiveLocation();
        if (archiveLoc != null) {
        	// Three levels above the archive, for example /st/comps/c1/files gives /st. Without an
        	// archive, the metadata home directory is used.
        	stageLoc=OiixPathOps.getUnexpandedCanonicalPath(archiveLoc.getPath()+ "/../../..");
        } else {
        	stageLoc = _sourceAccess.getMetaDataHomeDir().getAbsolutePath();
        }
        
        String installJarName;
        String installJarDir;
        String installJarPath;
        // Shiphome installs use the single install jar in the area root
        if(_sourceAccess.getMetaDataHome().isShiphome()){
        	installJarName = "install.jar";
        	installJarDir= areaCtrl.getAreaRoot();
        	installJarPath = OiixPathOps.concatPath(installJarDir,
        										installJarName);
        }else{
        	//Provide the component name specific jar name and location.
        	installJarName = OiiiTargetAreaControl.getComponentSuffix(cid) + 
					OiixNextGenUtil.getComponentInstallJarName(cid.getName());
        	installJarDir = stageLoc;
			installJarPath = OiixPathOps.concatPath(stageLoc, installJarName);
        }
        
        // Network installs always use the component specific jar
        Boolean lrpmEnvFlag = Boolean.valueOf(DefaultOraparamIni.getOraparamProfileString("NETWORK_INSTALL", "false"));
        // Boolean.valueOf is true only for "true" in any case. Any other NETWORK_INSTALL value,
        // including the default "false", keeps the choice made above.
        if (lrpmEnvFlag) {
            installJarName = OiiiTargetAreaControl.getComponentSuffix(cid) + OiixNextGenUtil.getComponentInstallJarName(cid.getName());
            installJarDir = stageLoc;
            installJarPath = OiixPathOps.concatPath(stageLoc, installJarName);
        }

        OiiiStageCompInvEntry m_curEntry = 
        	new OiiiStageCompInvEntry(cid, stageLoc, null, null,plats,null);
        m_curEntry.setStageVersion(OiicInstVersion.getCompatibleInstallerVersion());
        // every component is marked as top level
        m_curEntry.setTopLevel(true);
        // The install definition location is the directory holding the chosen jar, which is the
        // area root for shiphome installs.
        m_curEntry.setInstallDefnLoc(installJarDir);
        m_curEntry.setName(c.getName());
        m_curEntry.setJarName(installJarName);
        
        
        OiisCompProperties props = new OiisCompProperties(m_curEntry.getCompInstallID());
        OiisCompJarInfo cji=OiixNextGenUtil.getCompJarInfo(installJarPath ,m_curEntry);
        props.setCompJarInfo(cji);
        m_curEntry.setCompProperties(props);

        m_curEntry.setAreaControl(areaCtrl);

        OiisPlatIndexMapping platIdxMap = new OiisPlatIndexMapping();
        m_curEntry.setPlatIndexMapping(platIdxMap);

        OiisLangIndexMapping langIdxMap = new OiisLangIndexMapping();
        m_curEntry.setLangIndexMapping(langIdxMap);

        OiisDestinationIndexMapping destIdxMapping = new OiisDestinationIndexMapping();
        m_curEntry.setDestIndexMapping(destIdxMapping);

        // Make sure we have a file size info object created for this comp...
        // NOTE: this will not be populated with any data...

        OiisFileSizeInfo fileSizeInfo = m_curEntry.getFileSizeInfoEx();
        if (fileSizeInfo == null) {
            OiisPlatIndexMapping pim = m_curEntry.getPlatIndexMapping();
            OiisLangIndexMapping lim = m_curEntry.getLangIndexMapping();
            OiisDestinationIndexMapping dim = m_curEntry.getDestIndexMapping();

            if ((pim != null) && (lim != null) && (dim != null)) {
                fileSizeInfo = new OiisFileSizeInfo(pim, lim, dim);
                m_curEntry.setFileSizeInfoEx(fileSizeInfo);
            }
        }

        // Holds one installer version: OSP_Version when the property is set and not empty,
        // otherwise the running installer's own version.
        Vector instVers = new Vector();
        String ospVersion = System.getProperty("OSP_Version");
        if (StringUtil.isNullOrEmpty(ospVersion, true)) {
        	ospVersion = OiicInstVersion.getInstallerVersion().getVerString();
        }
        instVers.add(new OiisInstVer(new OiiiVersion(ospVersion),
                Integer.valueOf(1)));
        m_curEntry.setInstVersions(instVers);
        
        m_curEntry.setComponent(c);
        return m_curEntry;
    }

}
