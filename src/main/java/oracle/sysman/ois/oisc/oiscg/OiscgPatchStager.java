package oracle.sysman.ois.oisc.oiscg;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStagePatchInvEntry;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisPatchDepObj;
import oracle.sysman.oii.oiis.OiisPatchDeps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
* Title:       OiscgPatchStager.java
* Description: This class deals with staging patch install units.
*/
public class OiscgPatchStager extends OiscgComponentStager
{
    // patch which has been provided to stage
    private OiscsPatch m_oPatch;

    /**
     * Constructor
     * @param oStageInfo OiscgStageInfo
     */
    OiscgPatchStager(OiscgStageInfo oStageInfo)
    {
        super(oStageInfo);
    }

    /**
     * Remembers the patch being staged and lets the base class
     * stage the open install unit.
     *
     * @param oInstallUnit OiscsInstallUnit
     * @param plats int[]
     * @param oAttribs OiscsIncrStageOptHolder
     * @param ml OiscgIMessageListener
     * @exception IOException
     * @exception OiscuTextException
     * @exception OiscmAbortException
     */
    protected void stageOpenInstallUnit(OiscsInstallUnit oInstallUnit,
                                        int[] plats,
                                        OiscsIncrStageOptHolder oAttribs,
                                        OiscgIMessageListener ml)
                                        throws IOException,
                                               OiscuTextException,
                                               OiscmAbortException
    {
        // Must be assigned before delegating, because generateProperties, generateComponentInfo,
        // getInventoryEntry and generateResources all read m_oPatch. The cast fails with
        // ClassCastException for any install unit that is not an OiscsPatch.
        m_oPatch = (OiscsPatch)oInstallUnit;
        super.stageOpenInstallUnit(oInstallUnit, plats, oAttribs, ml);
    }

    /**
     * Generate the properties.ci script
     *
     * @exception OiscmAbortException
     * @exception OiscuTextException
     * @exception IOException
     */
    protected void generateProperties() throws OiscmAbortException,
                                               OiscuTextException,
                                               IOException
    {
        canContinue();

        // Bit 0x100 (256) of the generate mask switches properties.ci generation on. When it is
        // clear, nothing is generated and no progress message is shown.
        if ((m_lGenerateMask & 0x100L) ==
            256L)
        {
            OiscgGenerator cig = new OiscgCIGenerator(this);
            Vector<String> files = cig.generateScripts(m_oPatch, m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            files = null;

            OiscuDebug.log("properties.ci  generated");
            m_oMesgListener.displayProgressMessage(
                OisrbResourceLoader.getString("S_STAGE_GENERATED_PROPERTIES_CI"));
        }
    }

    /**
     * Generate the component information jar
     *
     * @return OiisCompProperties
     * @exception OiscmAbortException
     * @exception OiscuTextException
     * @exception IOException
     */
    protected OiisCompProperties generateComponentInfo() throws OiscmAbortException,
                                                OiscuTextException,
                                                IOException
    {
        canContinue();

        // Bit 4 of the generate mask switches component info on. When it is clear, the method
        // returns null, so callers must accept a null result.
        if ((m_lGenerateMask & 4L) ==
            4L)
        {
            OiscgComponentInfoGenerator cig = new OiscgComponentInfoGenerator(m_aiPlatsToStage, this);
            Vector<String> files = cig.generateScripts(m_oPatch, m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            // The generated file list is kept here as well as in the general generated-files list.
            m_vStagedCompProps = files; // Save for later
            OiscuDebug.log("Component Info generated");
            return cig.getCompProperties();
        }
        return null;
    }

    /**
     * Method to create an inventory entry for the patch that is currently
     * being staged.
     *
     * @param sTargetLoc String
     * @param platsToStage int[]
     * @param oFileSizeInfo OiisFileSizeInfo
     * @return OiiiStageCompInvEntry
     * @exception OiscmAbortException
     * @exception OiscuTextException
     * @exception IOException
     */
    protected OiiiStageCompInvEntry getInventoryEntry(String sTargetLoc,
                                                      int[] platsToStage,
                                                      OiisFileSizeInfo oFileSizeInfo)
                                                      throws OiscmAbortException,
                                                             OiscuTextException,
                                                             IOException
    {
        // get list of languages
        Vector vLangs          = m_oPatch.getLanguages().toVector();
        // In m_aCompLocations, index 5 is the group files location, index 2 a dotted name, and
        // index 1 the jar name.
        String sDataFilesLoc   = m_aCompLocations[5];

        OiiiPatchInstallID oPID = (OiiiPatchInstallID)m_oPatch.getID();
        // The dotted name becomes a slash path, e.g. "a.b.c" gives "a/b/c". It is used only for
        // the help directory below.
        String             sPackagePath = m_aCompLocations[2];
        // Replace all . with / to get package path
        sPackagePath = sPackagePath.replace('.','/');

        // Imported patches do not get a new entry. The existing m_oOldStageCompInvEntry is updated
        // in place and returned.
        if (m_oPatch.isImported())
        {
            Vector vPlats;
            // A null platform array means the platforms recorded in the patch ID are kept.
            if (platsToStage != null)
            {
                vPlats = OiscuHelper.intArrtoVector(platsToStage);
            }
            else
            {
                vPlats = oPID.getPlatforms();
            }
            m_oOldStageCompInvEntry.setPlatforms(vPlats);

            m_oOldStageCompInvEntry.setDescription(m_oPatch.getDescription());
            m_oOldStageCompInvEntry.setName(m_oPatch.getNameWithMnemonics());
            m_oOldStageCompInvEntry.setCanDefaultify(m_oPatch.getDefaultifyFilegroups());

            // Clear the merged flag
            if (!m_oPatch.getMerged())
            {
                m_oOldStageCompInvEntry.setMerged(false);
            }
            // The entry's merged flag is read from the patch before the patch flag is cleared. An
            // already merged patch leaves the entry's flag as it was, while the patch itself
            // always ends up unmerged.
            m_oPatch.setMerged(false);

            // Only 2x installs also get the "./" install definition location and the jar name.
            // Both branches set the jar contents location.
            if (m_oPatch.isInstVersion2x())
            {
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
                m_oOldStageCompInvEntry.setInstallDefnLoc("./");
                m_oOldStageCompInvEntry.setJarName(
                    m_aCompLocations[1]);
            }
            else
            {
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
            }
            m_oOldStageCompInvEntry.setLocation(sTargetLoc);

            m_oOldStageCompInvEntry.setGroupFilesLoc(sDataFilesLoc);
            // Size and index mappings are copied only in this mode. oFileSizeInfo must then be
            // non-null.
            if (m_bRefactorImported)
            {
                m_oOldStageCompInvEntry.setFileSizeInfoEx(oFileSizeInfo);
                m_oOldStageCompInvEntry.setPlatIndexMapping(oFileSizeInfo.getPlatIndexMapping());
                m_oOldStageCompInvEntry.setLangIndexMapping(oFileSizeInfo.getLangIndexMapping());
                m_oOldStageCompInvEntry.setDestIndexMapping(oFileSizeInfo.getDestIndexMapping());
            }
            return m_oOldStageCompInvEntry;
        }
        else
        {
            OiiiStagePatchInvEntry oStagePatchInvEntry;
            /*
            *  If we are dealing with an incremental stage,
            *  we need to get the new StagePatchInvEntry
            *  which will be in the ConflictList
            */
            if (m_bIncrStage)
            {
                // Incremental staging requires m_vConflicts to be non-empty with an
                // OiiiStagePatchInvEntry first. Otherwise elementAt or the cast throws.
                oStagePatchInvEntry = (OiiiStagePatchInvEntry)m_vConflicts
                    .elementAt(0);
            }
            // Else check if we are applying on an explicit platform.
            // If not, constuct a new stage component inventory entry
            // with just the staging location
            else if (platsToStage == null)
            {
                // With no explicit platforms, the entry covers every platform in the patch ID.
                oStagePatchInvEntry = new OiiiStagePatchInvEntry(oPID,
                    sTargetLoc,
                    sDataFilesLoc,
                    vLangs,
                    oPID.getPlatforms(),
                    sTargetLoc,
                    null);
            }

            // Construct a inventory entry with the specified platforms.
            else
            {
                // Go through an OiscuUniqueVector so that duplicate
                // platforms are dropped.

                Vector vPlats = OiscuHelper.IntArrtoOiscuUniqueVector(
                    platsToStage).toVector();

                // Duplicate platforms are removed first. For example, three array values with one
                // repeat yield two platforms.
                oStagePatchInvEntry = new OiiiStagePatchInvEntry(oPID,
                    sTargetLoc,
                    sDataFilesLoc,
                    vLangs,
                    vPlats,
                    sTargetLoc,
                    null);
            }

            //setup the properties if we generated them earlier
            if (m_oProperties != null)
            {
                // Reached only when properties were produced earlier. The jar info is rebuilt here
                // rather than reused.
                OiisCompJarInfo oCompInfo = OiscgCIGenerator.getCompProperties(m_oPatch, isActionCodeGenerated());

                // Append resource class name info
                String sCompResClass = m_aCompLocations[2] +
                                       ".resources.CompRes";
                // The resource class uses the dotted form, e.g. "a.b.c.resources.CompRes", while
                // the help directory uses the slash form.
                oCompInfo.setResourcesClass(sCompResClass);

                String sHelpDir = OiixPathOps.concatPath(sPackagePath, "help/");
                oCompInfo.setHelpDir(sHelpDir);

                setFilesStaged (oCompInfo);

                m_oProperties.setCompJarInfo(oCompInfo);

                oStagePatchInvEntry.setCompProperties(m_oProperties);
            }

            oStagePatchInvEntry.setName(m_oPatch.getNameWithMnemonics());
            oStagePatchInvEntry.setDescResourceId(m_oPatch.getDescriptionID());
            oStagePatchInvEntry.setJarName(m_aCompLocations[1]);
            oStagePatchInvEntry.setJarContentsLoc(sTargetLoc);
            oStagePatchInvEntry.setInstallDefnLoc("./");
            oStagePatchInvEntry.setGroupFilesLoc(m_aCompLocations[5]);

            // Unlike the imported branch, size info is always applied here, so oFileSizeInfo must
            // not be null.
            oStagePatchInvEntry.setFileSizeInfoEx(oFileSizeInfo);
            oStagePatchInvEntry.setPlatIndexMapping(oFileSizeInfo.getPlatIndexMapping());
            oStagePatchInvEntry.setLangIndexMapping(oFileSizeInfo.getLangIndexMapping());
            oStagePatchInvEntry.setDestIndexMapping(oFileSizeInfo.getDestIndexMapping());

            //put patch deps into INV
            OiscsPatchDependencies oPatchDeps = m_oPatch.getPatchDependencies();

            // convert this to OiisPatchDeps and store it in INV
            OiisPatchDeps oDeps = getOiisPatchDeps(oPatchDeps);

            // The patch must return a non-null dependency holder, because getOiisPatchDeps
            // dereferences it.
            oStagePatchInvEntry.setPatchDeps(oDeps);


            // Set canDefaultify info into INV
            oStagePatchInvEntry.setCanDefaultify(m_oPatch.getDefaultifyFilegroups());

            return oStagePatchInvEntry;
        }
    }

    /**
     * Method to get an OiisPatchDeps object from an
     * OiscsPatchDependencies object.
     *
     * @param oPatchDeps OiscsPatchDependencies
     * @return OiisPatchDeps
     */
    private OiisPatchDeps getOiisPatchDeps(OiscsPatchDependencies oPatchDeps)
    {
        // Converts each dependee into an OiisPatchDepObj, keeping list order. A null dependency
        // list yields an empty OiisPatchDeps.
        OiisPatchDeps oiPatchDeps = new OiisPatchDeps();

        OiscuUniqueVector oPatchDepInfo = oPatchDeps.getPatchDependencies();
        if (oPatchDepInfo != null)
        {
            int nDeps = oPatchDepInfo.size();

            for (int i = 0; i< nDeps; i++)
            {
                OiscsPatchDependeeInfo oPDI = (OiscsPatchDependeeInfo)oPatchDepInfo.elementAt(i);

                OiiiCompInstallID id = oPDI.getCompDependeeID();
                // Every dependee ID is given comp type 1, whatever type it held before.
                id.setCompType(1);

                OiisPatchDepObj oiPDO; 
                // Upgraded dependees also carry their dependee ID. Others are recorded by
                // component ID only.
                if (oPDI.isUpgraded())
                {
                    oiPDO = new OiisPatchDepObj(id, oPDI.getDependeeID());
                }
                else
                {
                    oiPDO = new OiisPatchDepObj(id);
                }
                oiPatchDeps.addDepObj(oiPDO);
            }
        }
        return oiPatchDeps;
    }

    /**
     * Operate on the imported install units and call the base class
     * to do the work.
     *
     * @param oInstallUnit OiscsInstallUnit
     * @param platsToStage int[]
     * @param ml OiscgIMessageListener
     * @exception IOException
     * @exception OiscuTextException
     * @exception OiscmAbortException
     */
    protected void stageImportedInstallUnit(OiscsInstallUnit oInstallUnit,
                                            int[] platsToStage,
                                            OiscgIMessageListener ml)
                                            throws IOException,
                                                   OiscuTextException,
                                                   OiscmAbortException
    {
        m_oPatch = (OiscsPatch)oInstallUnit;
        super.stageImportedInstallUnit(oInstallUnit, platsToStage, ml);
    }

    /**
     * Generate string resources for the install unit.
     *
     * @param sResourceDir String
     * @return Vector
     * @exception IOException
     * @exception OiscuTextException
     */
    protected Vector<String> generateResources(String sResourceDir) throws OiscuTextException, 
                                                            IOException
    {
        OiscgResourceGenerator rg = new OiscgResourceGenerator(this);
        // m_oPatch must already be set by one of the stage methods, or the generator receives
        // null.
        return rg.generateScripts(m_oPatch, sResourceDir);
    }
}
