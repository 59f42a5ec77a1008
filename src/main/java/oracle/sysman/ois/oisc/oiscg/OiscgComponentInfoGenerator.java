package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.osp.OspPaths;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolsManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Builds the OiisCompProperties for one component (languages, default home, config tools, library
 * dependencies per phase) and collects the files it writes. Call generateScripts first, then read
 * the result through getCompProperties.
 */
class OiscgComponentInfoGenerator extends OiscgGenerator {
    private int[] m_aiPlatsToStage;
    private boolean m_bIsNoProdHomeAvailable = false;
    private OiisCompProperties m_oCompProperties;


    public OiscgComponentInfoGenerator(int[] aiPlatsToStage, OiscgStager oStager) {

        m_oCompProperties = null;
        m_aiPlatsToStage = aiPlatsToStage;
        m_oStager = oStager;
    }

    @Override
    public Vector<String> generateScripts(OiscsInstallComponent oComponent, String sLocation) 
        throws IOException, OiscuTextException {

        // Both arguments are required. A null component or location fails before any file is
        // written.
        if ((oComponent == null) || (sLocation == null)) {
            throw (new OiscuTextException("S_PARAMETER_ERROR"));
        }

        Vector<String> files = new Vector<String>();

        OiisCompProperties prop = new OiisCompProperties((OiiiCompInstallID) null);
        

        // Extract the  languages supported by this component
        prop.setSupportedLangs(oComponent.getLanguages().toVector());

        //Set default component
        prop.setLocation(oComponent.getDefProdHome());

        //Set the no prod Home available
        prop.setNoProdHomeAvailable(m_bIsNoProdHomeAvailable);



        //Set the bIsNoPreReqAvailable, if the $PRE_REQUISITE variable exists.
        OiscsInstallerVariable oInstVar = (OiscsInstallerVariable)oComponent.getIdentifierManager().getVariable("PRE_REQUISITE");
        // The no-prerequisite flag is set only when a PRE_REQUISITE variable exists; otherwise
        // prop keeps its own default.
        boolean bFlag = false;
        if (oInstVar != null)
        {
            bFlag = OiscgStagerOps.isNoPreReqAvailable(oComponent);
            prop.setNoPreReqAvailable(bFlag);          
        }
        
        // Populate the  config tools defined by this component
        OiscsConfigToolsManager configMgr = oComponent.getConfigToolManager();
        // configMgr is also used after this block for the suppression list, so it must be non-null
        // even when there are no config tools.
        OiscuUniqueVector oCTs = configMgr.getConfigTools();


        Vector<OiisConfigToolDetails> vInstCfgTools = new Vector<OiisConfigToolDetails>(2, 2);

        OiscgToolGenerator toolGen = null;

        
        // One tool generator serves every tool. Its generated class name and aggregate name are
        // read right after each tool is processed, so they describe that tool, and that order must
        // be kept.
        toolGen = new OiscgToolGenerator(m_aiPlatsToStage, m_oStager);
        
        if (oCTs != null) {

            //Post install stage starting .. so put the start time in the time logger.
            OiscuTimeLogger.getTimeLogger().logTime(oComponent, OiscuTimeLogger.STAGE_POST_INSTALL, 
                            OiscuTimeLogger.START);
            
            // Start and stop times for the post-install stage are logged only when the component
            // has a config tool list.
            Vector vCfgTools = oCTs.toVector();
            int nTools = vCfgTools.size();
            
            if (nTools > 0) {        
                
                for (int i = 0; i < nTools; i++) {
                    OiscsConfigToolDetails cfgDetails = (OiscsConfigToolDetails)vCfgTools.elementAt(i);
        
                    // Generate scripts for every config tool

                    Vector<String> vfilesAdded = new Vector<String>();
                    
                    if(!cfgDetails.isXMLFormat()){
                        // The tool index i is passed along. vfilesAdded starts empty, so the copy
                        // loop below adds nothing for the top-level XML branch.
                        vfilesAdded = toolGen.generateScripts(oComponent, cfgDetails, i, sLocation);
                    } else{
                        //Copy the aggregate xml to the stage location
                        if(!oComponent.isTopLevel()){
                            vfilesAdded = toolGen.copyAggregateXML(oComponent, sLocation);
                        } else{
                            // For top-level components the XML goes to the stage location, not
                            // sLocation. The returned files are dropped and not reported in files.
                            toolGen.copyAggregateXML(oComponent, m_oStager.m_oStageInfo.m_sStageLocation);
                        }
                    }

                    for (String file : vfilesAdded) {
                        files.addElement(file);
                    }

                    
                    OiisConfigToolDetails oiCfgTool =  cfgDetails.getOiisConfigToolDetails();

                    // XML-format tools have no generated class, so only the aggregate name is set
                    // for them.
                    if (!cfgDetails.isXMLFormat()){
                    // Set the class name of the generated tool
                        oiCfgTool.setToolClassName(toolGen.getGeneratedClassName());
                    }

                    //Set the aggregate name of the config tool, this will be used for XML configtools, in which case the 
                    //xmlIndex does not represent the appropriate xml file.
                    oiCfgTool.setAggregateName(toolGen.getAggregateName());


                    // Add the config tool to the list of config tools
                    vInstCfgTools.addElement(oiCfgTool);   

                }

                // The aggregate XML is generated only when the tools are not already defined in
                // XML.
                if(!configMgr.isConfigToolinXML()){
                    // for patches and non-top-level components, the aggregate xml goes in the component location;
                    // otherwise it gets placed in the parent stage location.
                    if(oComponent.isPatch() || (oComponent.isComponent() && !oComponent.isTopLevel())) {

                        Vector<String> vfilesAdded = toolGen.generateAggregateXML(oComponent, nTools, sLocation);

                        for (String file : vfilesAdded) {
                            files.addElement(file);
                        }
                    } else {
                        toolGen.generateAggregateXML(oComponent, nTools, m_oStager.m_oStageInfo.m_sStageLocation);
                    }
                }
                
            } 
            else if(oComponent.isComponent() && oComponent.isTopLevel()){
                 // A top-level component with an empty tool list still gets an aggregate XML,
                 // built with nTools = 0. Patches and child components get none in that case.
                 toolGen.generateAggregateXML(oComponent, nTools, m_oStager.m_oStageInfo.m_sStageLocation);
            }
            
            
            //Copy the OuiConfigVariables.xml to the stage location
            if( (oComponent.isComponent() && oComponent.isTopLevel()) || (oComponent.isPatchSet())){
                // Copy failures are only logged, so staging continues without
                // OuiConfigVariables.xml. Nothing is copied when the source file does not exist.
                try {
                	File configFile = OspPaths.getConfigVarPath();
                	if (configFile.exists()){
	                    OiixFileOps.copyFile(configFile.getAbsolutePath(), m_oStager.m_oStageInfo.m_sStageLocation+
	                            java.io.File.separator + "OuiConfigVariables.xml", true, true, false, true, "0777", null,
	                            null, null, false, true);
                	}
                } catch (IOException e) {
                    OiscuDebug.print("Error while trying to copy the OuiConfigVariables.xml.");           
                } catch (OiifbCancelException ce) {
                    ce.printStackTrace();
                }
                
            }
            

            //Post install stage is over.
            OiscuTimeLogger.getTimeLogger().logTime(oComponent, OiscuTimeLogger.STAGE_POST_INSTALL, 
            		                                OiscuTimeLogger.STOP );
            
        }

        // Set the config tools associated with the OiisCompProperties object
        prop.setConfigToolDetails(vInstCfgTools);

        // Set the list of config tools that are to be suppressed
        prop.setConfigToolsToSuppress(configMgr.getConfigToolsToSupressVector());


        // Determine which shared libraries are used by this Oiic component
        Vector vQueryLibIDs     = new Vector(10, 10);
        Vector vActionDlgLibIDs = new Vector(10, 10);

        // Determine which libraries are used by the OiisCompProperties object
        // in the dialogs flow
        OiscsFlowManager oFM = oComponent.getFlowManager();
        OiscuFlow oFlow = oFM.getDialogs();

        // Each phase is recorded under its own power-of-two code (1, 2, 4, 8, 16, 32, 64). Query
        // libraries always use 1 as the first argument. Action/dialog libraries use 2 for dialogs
        // and 0 for the install and link phases.
        oFM.getLibrariesUsedinPhase(oFlow, vQueryLibIDs, vActionDlgLibIDs);
        prop.setLibraryDeps(vQueryLibIDs,     1, 1);
        prop.setLibraryDeps(vActionDlgLibIDs, 2, 1);

        // The same two vectors are reused for every phase, so they are emptied before the next
        // phase is queried.
        vQueryLibIDs.removeAllElements();
        vActionDlgLibIDs.removeAllElements();

        // Determine which libraries are used by the OiisCompProperties object
        // in InstallerPhaseI
        oFlow = oFM.getInstallPhaseI();
        oFM.getLibrariesUsedinPhase(oFlow, vQueryLibIDs, vActionDlgLibIDs);
        prop.setLibraryDeps(vQueryLibIDs,     1, 2);
        prop.setLibraryDeps(vActionDlgLibIDs, 0, 2);

        vQueryLibIDs.removeAllElements();
        vActionDlgLibIDs.removeAllElements();

        // Determine which libraries are used by the OiisCompProperties object
        // in InstallerPhaseII
        oFlow = oFM.getInstallPhaseII();
        oFM.getLibrariesUsedinPhase(oFlow, vQueryLibIDs, vActionDlgLibIDs);
        prop.setLibraryDeps(vQueryLibIDs,     1, 4);
        prop.setLibraryDeps(vActionDlgLibIDs, 0, 4);

        vQueryLibIDs.removeAllElements();
        vActionDlgLibIDs.removeAllElements();

        // The link phase is checked only for Unix group components.
        if (oComponent.isUnixGroup()) {
            // Determine which libraries are used by the OiisCompProperties object
            // in LinkPhase
            oFlow = oFM.getLinkPhase();
            oFM.getLibrariesUsedinPhase(oFlow, vQueryLibIDs, vActionDlgLibIDs);
            prop.setLibraryDeps(vQueryLibIDs,     1, 8);
            prop.setLibraryDeps(vActionDlgLibIDs, 0, 8);

            vQueryLibIDs.removeAllElements();
            vActionDlgLibIDs.removeAllElements();
        }

        // now look for libraries used in the variables, $PROD_HOME and $PRE_REQUISITE
        OiscsIdentifierManager oIDM = oComponent.getIdentifierManager();
        oIDM.getLibrariesUsedInVariables(vQueryLibIDs);
        prop.setLibraryDeps(vQueryLibIDs, 1, 64);
        vQueryLibIDs.removeAllElements();

        oIDM.getLibrariesUsedInVariable("PROD_HOME", vQueryLibIDs, 64);
        prop.setLibraryDeps(vQueryLibIDs,     1, 32);
        vQueryLibIDs.removeAllElements();

        //Get libraries for pre-requisites
        oIDM.getLibrariesUsedInVariable("PRE_REQUISITE", vQueryLibIDs, 64);
        prop.setLibraryDeps(vQueryLibIDs,     1, 16);
        vQueryLibIDs.removeAllElements();
        
        
        // Assigned only after every step succeeds. If an exception is thrown, the previous value,
        // initially null, stays in place.
        m_oCompProperties = prop;

        return (files);
    }


    /**
     * A patchset produces empty component properties and no files.
     */
    public Vector<String> generateScripts(OiscsPatchset oPatchset, String sLocation) 
        throws IOException, OiscuTextException {
        if ((oPatchset == null) || (sLocation == null)) {
            throw (new OiscuTextException("S_PARAMETER_ERROR"));
        }
        
        m_oCompProperties = new OiisCompProperties((OiiiCompInstallID) null);

        return new Vector<String>();
    }
    
    /**
     * Returns null until one of the generateScripts overloads has completed.
     */
    public OiisCompProperties getCompProperties(){
        return m_oCompProperties;
    }


    /**
     * Must be set before generateScripts, which copies the value into the properties.
     */
    public void setIsNoProdHomeAvailable(boolean bIsNoProdHomeAvailable) {

        m_bIsNoProdHomeAvailable = bIsNoProdHomeAvailable;
    }

}


/* end of class OiscgComponentInfoGenerator */
