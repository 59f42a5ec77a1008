/*
 * Models a patchset install unit that holds a duplicate-rejecting list of OiscsPatchInfo entries
 * and reads and writes that list in binary or text form. Patches are loaded lazily:
 * m_bPatchesLoaded tells getPatches, addPatch, removePatch and getNumPatches whether to call
 * loadPatches first, which goes through the text manager or a binary object load. Adding or
 * removing a patch, and changing the name or description, registers a property change with the
 * component change manager. The generate methods write sectioned text ([GENERAL], [PROPERTIES],
 * [PATCHES] and one section per patch), and verify reports an empty patchset and patches with
 * empty versions or platforms. The install ID is built from the internal name and version, cached,
 * and rebuilt after invalidateID or read.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Writes itself as text through the generateText overloads, switching on a section code.
 */
public class OiscsPatchset extends OiscsInstallUnit implements OiscsITextualize
{

/**
 * Holds OiscsPatchInfo entries and rejects duplicates by throwing OiscuCannotAddException. It can
 * be null after the file-staging or properties constructors, or after a failed binary load, so
 * readers test for null.
 */
private                                  OiscuUniqueVector          m_oPatches;
final static long                        serialVersionUID          = -6708373788711705403L;
/**
 * Returned by getTextExtensions as the accepted text-model extensions.
 */
protected final static String[]          s_asExtns                 = {".prp",".o"};
/**
 * invalidateID sets this back to null so that the next getID rebuilds it.
 */
private OiiiPatchSetInstallID            m_oPatchSetInstallID      = null; // computed lazily in getID()
/**
 * Being transient, it deserializes as false, so the first access after a Java deserialization
 * triggers loadPatches.
 */
private transient boolean                m_bPatchesLoaded          = false;


// ------------------------------------------------------------------------


    //====================================================================================
    // Create a default Empty Patchset
    //====================================================================================
    public OiscsPatchset()  throws OiscuTextException
    {
        // Goes through the four-argument constructor, which creates an empty, already-loaded patch
        // vector, and only then marks the description unspecified and applies defaults.
        this(".",false);
        setIsDescriptionSpecified(false);
        setDefaultValues();
    }
    /**
      * File-Staging Constructor
      */
    public OiscsPatchset(OiisCompProperties oicp,
                         String sStagedLoc, OiiiStageCompInvEntry oScie)
        throws OiscuCantModifyObjectExcpn
    {
        super(oicp,sStagedLoc,oScie);
        // The cast throws ClassCastException unless the properties carry a patchset install ID.
        m_oPatchSetInstallID = (OiiiPatchSetInstallID)oicp.getCompInstallID();
        m_oPatches = null;
        // The list is null but flagged as loaded, so getPatches returns null without trying to
        // load; addPatch creates the vector when needed.
        m_bPatchesLoaded = true;

    }



    //====================================================================================
    // Constructor for a binary (non-text) patchset at the given location
    //====================================================================================
    public OiscsPatchset(String sLocation, boolean bAddDescription)
        throws OiscuTextException
    {
        this(sLocation, bAddDescription,
             false,
             null);
    }

    /**
     * Constructor; for a text based patchset the patches are loaded lazily.
     */
    public OiscsPatchset(String sLocation, boolean bAddDescription,
                         boolean bIsTextBased, OiscxTextManager oTM)
        throws OiscuTextException
    {
        super(sLocation,bAddDescription,oTM);
        m_oLanguages=null;
        setTopLevel (true);
        setMOH (true);
        setRelease ("Production");
        getVersionObject().setReplaceVersionString ("");
        // Uses the same type code that read passes to loadInstallUnit.
        setInstallUnitType (4);
        m_oPatches = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo",
            10,
            10);
        // A text-based patchset starts unloaded, so its first access pulls patches through the
        // text manager. A binary one starts with an empty vector that already counts as loaded.
        m_bPatchesLoaded = !bIsTextBased;

    }


    /**
     * Constructor copying the properties of the given patchset properties object.
     */
    public OiscsPatchset(OiscsPatchsetProperties oPatchsetProps)
    {
        setIsDescriptionSpecified(true);
        m_sInternalName      = oPatchsetProps.m_sInternalName;
        m_oVersion           = oPatchsetProps.getVersionObject();
        m_oPlatforms         = oPatchsetProps.getPlatforms();
        m_oLanguages         = oPatchsetProps.getLanguages();
        m_oComponentChangeManager = oPatchsetProps.getComponentChangeManager();
        // The change manager object comes from the properties. Pointing it back at this patchset
        // makes later registerChange calls refer to the new object.
        m_oComponentChangeManager.setBackRef(this);
        m_bTopLevel          = new Boolean(oPatchsetProps.isTopLevel());
        m_oEverSaved         = oPatchsetProps.getSavedOrNot();
        m_iOSPVersion        = oPatchsetProps.getOSPVersion();
        m_sOSPVersionString  = oPatchsetProps.getOSPVersionString();
        m_oTranslatableName  = oPatchsetProps.getTranslatableNameConst();
        m_oTranslatableDesc  = oPatchsetProps.getTranslatableDescConst();
        m_sLocation          = oPatchsetProps.getLocation();
        m_iInstallUnitType   = oPatchsetProps.getInstallUnitType();
        // Must come after m_sInternalName is assigned, because getID builds the ID from the
        // internal name and version.
        m_oPatchSetInstallID = (OiiiPatchSetInstallID)this.getID();
        // m_oPatches is not assigned here, so it stays null until the first lazy load fills it.
        m_bPatchesLoaded = false; // patches are loaded lazily
    }

    //==================================================================================
    // getTextExtension: Return the array of acceptable text model extensions for
    // this class of install unit (see s_asExtns).
    //==================================================================================
    protected String[] getTextExtensions() { return s_asExtns; }


    /**
        * Returns the patches for this patchset.
      */
    public OiscuUniqueVector getPatches()
    {
        // lazy behaviour for patches, if it is not yet loaded then load it..
        if (m_bPatchesLoaded) {
            // Can still be null, for example after the file-staging constructor or a failed binary
            // load.
            return m_oPatches;
        }
        // If loading fails, the flag stays false, so every later call retries the load.
        loadPatches();
        // return patches
        return m_oPatches;
    }

    public boolean isPatchesLoaded() {
        return m_bPatchesLoaded;
    }


    /**
     * The text branch passes this patchset to the text manager and gets nothing back, so
     * m_oPatches holds whatever that call puts there. Any exception is printed and swallowed,
     * leaving m_bPatchesLoaded false so that a later access tries again.
     */
    public void loadPatches() {
        try {
        if (isTextInstallUnit()) {
            //TextModel
            OiscxTextManager.getPatchesForPatchSet(this);
            m_bPatchesLoaded = true;
            return;
        }
        else {
          // LoadObject
          m_oPatches = (OiscuUniqueVector) OiscsComponentFileManager.loadObject(this,
              getBinaryLocation(), 12);
          m_bPatchesLoaded = true;
        }

        }catch(Exception e){
          OiscuDebug.print("Exception loading " + e.getMessage());
        }
    }


    public void addPatch(OiscsPatch oPatch) throws OiscuCannotAddException
    {
        // Wraps the patch's ID, location and display name in a new info entry and delegates to the
        // OiscsPatchInfo overload.
        OiscsPatchInfo oPatchInfo = new OiscsPatchInfo((OiiiPatchInstallID)oPatch.getID(),oPatch.getLocation(), oPatch.getDisplayName() );
        addPatch(oPatchInfo);
    }

    public void addPatch(OiscsPatchInfo oPatchInfo) throws OiscuCannotAddException
    {
        // Loads first, so the duplicate check and the name numbering below see the existing
        // entries.
        if (!m_bPatchesLoaded) loadPatches();
        if(m_oPatches==null)
        {
            m_oPatches=new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo",
                10,
                10);
        }
        try
        {
            // The entry goes into the list before its name is chosen, so
            // getNextPatchInfoInternalName also scans the new entry. With patchinfo1 and
            // patchinfo2 present and an unnamed new entry, it gets patchinfo3.
            m_oPatches.addElement(oPatchInfo);

            String sIntName = getNextPatchInfoInternalName();

            oPatchInfo.setPatchInfoIntName(sIntName);
        }
        catch(OiscuCannotAddException e) {
            // A duplicate rejected by the unique vector is reported again as
            // S_PATCH_ALREADY_EXISTS_PATCH with the display name. No change is registered in that
            // case.
            String[] args = {oPatchInfo.getDisplayName()};
            throw new OiscuCannotAddException("S_PATCH_ALREADY_EXISTS_PATCH", args);
        }
        try {
            // If registration fails, the trace is printed and the patch stays added.
            m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException ignore) {
            (new Throwable()).printStackTrace();
        }
    }

    protected void setPatches(OiscuUniqueVector oPatchInfoObjects)
    {
        // Replacing the list also marks it loaded, so no lazy load overwrites it afterwards.
        m_oPatches = oPatchInfoObjects;
        m_bPatchesLoaded = true;
    }

    public void removePatch(OiscsPatch oPatch) throws OiscuTextException
    {
        // Builds the lookup entry from the ID and location only. The display name shown in
        // S_PATCH_NOT_FOUND comes from this object.
        OiscsPatchInfo oPatchInfo = new OiscsPatchInfo((OiiiPatchInstallID)oPatch.getID(),oPatch.getLocation());
        removePatch(oPatchInfo);
    }

    public void removePatch(OiscsPatchInfo oPatchInfo) throws OiscuTextException
    {
        if (!m_bPatchesLoaded) loadPatches();
        // With no list at all, the call returns quietly instead of throwing S_PATCH_NOT_FOUND.
        if (m_oPatches==null)
            return;

        int index = m_oPatches.indexOf(oPatchInfo);
        // A missing entry throws before anything changes, so no change is registered.
        if(index==-1)
        {
            String[] args = {oPatchInfo.getDisplayName()};
            throw new OiscuTextException("S_PATCH_NOT_FOUND", args);
        }

        m_oPatches.removeElementAt(index);

        try {
            m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException ignore) {
            (new Throwable()).printStackTrace();
        }
    }

    public int getNumPatches(){
        // Counting triggers the lazy load. A null list counts as 0.
        if (!m_bPatchesLoaded) loadPatches();

        if (m_oPatches != null) {
            return m_oPatches.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Returns the ID for this patch set, which is a combination of the
     * internal name and version of this patch set.
     */
    public OiiiCompInstallID getID()
    {
        if ( m_oPatchSetInstallID == null )
        {
            computePatchsetID();
        }
        return m_oPatchSetInstallID;
    }

    protected void invalidateID()
    {
        this.m_oPatchSetInstallID = null;
    }

    protected void computePatchsetID()
    {
        // An empty version gives an OiiiVersion built from the empty string. Otherwise the current
        // version string is used.
        if (getVersion().length() == 0)
            m_oPatchSetInstallID = new OiiiPatchSetInstallID(m_sInternalName,new OiiiVersion(""));
        else
            m_oPatchSetInstallID = new OiiiPatchSetInstallID(m_sInternalName,new OiiiVersion(getVersion()));
    }

    /**
     * @param sName - name of the component.
     * @throws OiscuTextException
     */
    public void setName(String sName) throws OiscuTextException
    {
        // Validates first, so an invalid name changes nothing.
        validateName(sName);
        if ( m_oTranslatableName == null )
        {
            // The first name constant is always the prefix plus 1, giving PATCHSET_NAME_1.
            String name = getNameConstantPrefix() + 1L;
            try
            {
                m_oTranslatableName = new OiscsConstant(name,sName,false,true, (OiscsInstallComponent) null);
            }
            catch (OiscuTextException _oe) {
                throw _oe;
            }
            catch (OiscuCantModifyObjectExcpn e) {
                // A cant-modify failure becomes S_NAME_INVALID, while a text exception is rethrown
                // unchanged.
                throw new OiscuTextException("S_NAME_INVALID");
            }
            try {
                m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
            }
            catch (OiscuTextException e) {
                e.printStackTrace();
                throw e;
            }
        }
        else if ( !m_oTranslatableName.getValue().equals(sName) )
        {
            m_oTranslatableName.setValue(sName);
            try {
                m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
            }
            catch (OiscuTextException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public String getNameConstantPrefix() {
        return "PATCHSET_NAME_";
    }

    /**
     * Returns the constant-name-prefix which the description of this install
     * unit will have when saved to an NLS model.
     */
    public String getDescConstantPrefix(){return "PATCHSET_DESC_";}

    public void setDescription(String sDescription) throws OiscuTextException
    {
        // Box characters are stripped before validation, so both the check and the equality test
        // below see the cleaned text.
        sDescription = OiscuHelper.clearBoxChars(sDescription);
        validateDescription(sDescription);
        if ( m_oTranslatableDesc == null )
        {
            // The first description constant is named PATCHSET_DESC_1.
            String name = getDescConstantPrefix() + 1L;

            try
            {

                m_oTranslatableDesc = new OiscsConstant(name,sDescription,true,true, (OiscsInstallComponent) null);
                 try {
                     m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
                 }
                 catch (OiscuTextException e) {
                     (new Throwable()).printStackTrace();
                 }
            }
            catch ( OiscuTextException e ) {
                (new Throwable()).printStackTrace();
            }
            catch (OiscuCantModifyObjectExcpn e) {
                throw new OiscuTextException("S_NAME_INVALID");
            }

        }
        else if ( !m_oTranslatableDesc.getValue().equals(sDescription) )
        {
            m_oTranslatableDesc.setValue(sDescription);
            // Marks the description as specified so that generateProperties writes it out.
            setIsDescriptionSpecified(true);
            try {
                m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
            }
            catch (OiscuTextException e) {
                (new Throwable()).printStackTrace();
            }
        }
    }

    /**
     * Simply returns the amount of stage-space needed for the patchset.
     * @return (always 0 at present)
     */
    public int getSize() { return  0; }

    /**
     * The binary extension; getDefaultFileName appends this.
     */
    public String getFileNameExtension() { return ".pst"; }

    public String getFileNameExtensionText() {return ".prp"; }

    /**
     * Hard-codes .pst, whereas getDefaultFileName goes through getFileNameExtension.
     */
    public String getDefualtFileNameBinary() {
        return getInternalName() + ".pst";
    }

    public String getDefualtFileNameText() {
        return getInternalName() + getFileNameExtensionText();
    }

    public String getDefaultFileName()
    {
        return getInternalName() + getFileNameExtension();
    }

    /**
     * Perform any "cleanup" necessary on this OiscsInstallUnit before
     * adding it to a stage area; nothing to do for a patchset.
     */
    public void cleanup()
    {

    }

    public OiscsLWContainer getLWContainer() {
        // The container is built once, using the internal name at that moment. Later calls return
        // the cached object.
        if (m_oLWContainer != null) return m_oLWContainer ;

        String sName = getInternalName();
        int iContainerType = 17;
        m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this );

        return m_oLWContainer;
    }

    /**
     * This is a dummy implementation.
     */
    public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
    {
    }

    /**
     * Loads the unit with type code 4 and casts the result, so a file holding another unit type
     * throws ClassCastException.
     */
    public static OiscsPatchset read(String sPatchsetFile)
        throws ClassNotFoundException, IOException {

        OiscsPatchset oPatchset = null;
        try {
          oPatchset = (OiscsPatchset)
                OiscsComponentFileManager.loadInstallUnit(sPatchsetFile, 4);
        } catch (IOException ioex) {
          OiscuDebug.log("Error reading "+sPatchsetFile);
          // Logs the file name, then rethrows, so callers see the original IOException.
          throw ioex;
        } catch (OiscuTextException tex) {
          OiscuDebug.log("Error reading "+sPatchsetFile);
          // Text errors reach callers as an IOException that carries the same message.
          throw new IOException(tex.getMessage());
        }


        if (!sPatchsetFile.endsWith(".prp")) {

        }
        // Rebuilds the ID from the loaded name and version, replacing any ID that came with the
        // loaded object.
        oPatchset.computePatchsetID();

        return oPatchset;
    }

    public void initReadObject(Object oHint)
    {

    }
    /**
     * Verifies the patchset: reports an error if it contains no patches and
     * a warning for each patch with an empty version or empty platforms.
     */
    public void verify(
                       Object oErrorSrc,
                       int[] aiLocales,
                       OiscgIMessageListener oMessageListener,
                       int[] aiFeedbacks,
                       OiscmThreadStatus oThreadStatus
                       )
            throws OiscmAbortException
    {
        // following rules are for a patchset
        // -empty versions
        // -no patches
        // -components with empty platforms
        OiiiVersion ver = new OiiiVersion("0");

        // Superclass checks run first, and their messages come before the patch checks.
        super.verify(oErrorSrc, aiLocales, oMessageListener, aiFeedbacks, oThreadStatus);
        // Counting triggers the lazy load, so m_oPatches is non-null whenever the loop below runs.
        int nPatches = getNumPatches();
        if (nPatches == 0) {

            // Log error...
            String sMsg = OisrbResourceLoader.getString("S_PATCHSET_CONTAINS_NO_PATCHES");
            // An empty patchset is logged at WARNING level and returns early, so no per-patch
            // checks run.
            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);

            OiscuHelper.logError(err, oMessageListener, aiFeedbacks);
            return;
        }
        for (int i = 0; i < nPatches; i++) {
            OiscsPatchInfo oPatch = (OiscsPatchInfo) m_oPatches.elementAt(i);
            // A version equal to OiiiVersion("0"), created above, counts as empty.
            if (oPatch.getInstallID().getVersion().equals(ver)) {

                Object[] info = {oPatch.getDisplayName() };
                String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_PATCH_WITH_EMPTY_VERSION"), info);
                OiscuErrorInformation oInfo = new OiscuErrorInformation(this,
                        OiscuErrorInformation.ERROR, sInfo);

                OiscuHelper.logError(oInfo, oMessageListener, aiFeedbacks);
            }
            // Both checks are independent, so one patch can produce two ERROR messages.
            if (oPatch.getInstallID().getPlatforms().size() == 0) {

                Object[] info = {oPatch.getDisplayName() };
                String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_PATCH_WITH_EMPTY_PLATFORMS"), info);
                OiscuErrorInformation oInfo = new OiscuErrorInformation(this,
                        OiscuErrorInformation.ERROR, sInfo);

                OiscuHelper.logError(oInfo, oMessageListener, aiFeedbacks);
            }
        }
    }

    /**
     * Simply updates the patches with the vectors specified..
     */
    public void updatePatches(Hashtable oTextPatchesTable,
                              OiscuUniqueVector vTextPatchInfoObjects)
    {
        // A null vector is ignored. Each entry is added as-is: no internal names are assigned and
        // no change is registered, unlike addPatch.
        if (vTextPatchInfoObjects == null ) return;

        // Loop through all the patch infos stored in vTextPatchInfoObjects and
        // add each one to this patchset. If adding fails, the patch is
        // skipped and the failure is logged.

        int nTextPatches = vTextPatchInfoObjects.size();
        for (int i = 0; i < nTextPatches; i++ ) {
            OiscsPatchInfo oTextPatchInfo = (OiscsPatchInfo) vTextPatchInfoObjects.elementAt(i);
            oTextPatchInfo.getPatchInfoIntName();

            try {
                // A duplicate rejected by the unique vector is skipped and its message printed,
                // and the remaining entries are still added.
                m_oPatches.addElement(oTextPatchInfo);
            }catch(OiscuCannotAddException oce) {
                OiscuDebug.print(oce.getMessage());
                // Ignore this Patch, But Log the information..
            }
        }
    }

    public void generateText(java.io.PrintWriter pw, int iProperty)
    {
        PrintWriter pWriter = pw;
        // Code 1 writes [GENERAL], 2 writes [PROPERTIES] and 3 writes [PATCHES]. Any other value
        // writes nothing.
        switch (iProperty)
        {
            case 1:
                generateGeneralProperties(pWriter);
                break;
            case 2:
                generateProperties(pWriter);
                break;
            case 3:
                generatePatchNames(pWriter);
                break;
        }

    }

    public void generateText(String sLocation) {
        String sFileLocation = sLocation;
        try {
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation)));
            // Only the [PROPERTIES] and [PATCHES] sections go to the file, in that order. An
            // IOException produces no message.
            generateText(pWriter,2);
            generateText(pWriter,3);
            pWriter.flush();
            pWriter.close();
        }catch(IOException e) {

        }
    }

    public void generateGeneralProperties(java.io.PrintWriter pw)
    {
        pw.println("[GENERAL]");

        // Writes the minimum OSP text version, not this patchset's m_iOSPVersion.
        String sOSPVersion = "OSPVersion=" +
             OiscsOSPVersion.getOSPMinTextVersion();
        pw.println(sOSPVersion);
        String sTypeString = "Type=patchSet";
        pw.println(sTypeString);
    }

    public void generateProperties(java.io.PrintWriter pw)
    {
        pw.println("[PROPERTIES]");

        String sWriteAsText = "Name=" +
             OiscuHelper.getTextString(getNameWithMnemonics());
        pw.println(sWriteAsText);

        sWriteAsText = "InternalName=" + getInternalName();
        pw.println(sWriteAsText);

        sWriteAsText = "Version=";
        String sVer = getVersion();
        // A null or empty version is written as two double quotes, giving Version="".
        if (sVer == null || sVer.length() == 0)
            sVer = "\"\"";
        sWriteAsText += sVer;
        pw.println(sWriteAsText);

        // The Description line appears only when a description has been marked as specified.
        if (isDescriptionSpecified()) {
            String sDescText = OiscuHelper.getTextString(getDescription());
            // Where the platform line separator is not "\n", such as "\r\n", separators are
            // normalised first. Either way, the text is quoted if it contains a newline.
            if (!System.getProperty("line.separator").equals("\n")) {
                sDescText = OiscuHelper.replaceLineSeparator(sDescText);
                sWriteAsText = "Description=" + OiscuHelper.padWithQuotesIfNewLineFound(sDescText);
            } else
                sWriteAsText = "Description=" + OiscuHelper.padWithQuotesIfNewLineFound(sDescText);

             pw.println(sWriteAsText);
        }
    }


    //==================================================================================
    // generatePatchNames() : generate the list of names of patches contained within the patchset,
    // written as a comma-separated list
    //==================================================================================
    private void generatePatchNames(PrintWriter pWriter)
    {
        pWriter.println("[PATCHES]");
        // Uses getPatches, so writing can trigger the lazy load.
        OiscuUniqueVector vPatches = getPatches();
        String sPatches = "patches={";
        if (vPatches != null && vPatches.size() > 0) {

            for (int i = 0; i < vPatches.size(); i++) {
                OiscsPatchInfo patchInfo = (OiscsPatchInfo) vPatches.elementAt(i);
                sPatches +=  patchInfo.getPatchInfoIntName() + ",";
            }
            // Trims the trailing comma. Entries patchinfo1 and patchinfo2 give
            // patches={patchinfo1,patchinfo2}, and an empty or null list gives patches={}.
            if (sPatches.endsWith(",")) {
                int iLength = sPatches.length();
                sPatches = sPatches.substring(0, iLength-1);
            }
        }

        sPatches = sPatches + "}";
        pWriter.println(sPatches);

    }



    public void generatePatch(PrintWriter pWriter, String sInternalName)
        throws OiscuTextException
    {

        // A null name, or one that matches no entry, writes nothing, not even the section header.
        if (sInternalName == null) return;
        OiscsPatchInfo patchInfo = getPatchInfo(sInternalName);

        if (patchInfo == null) return;

        // The section header is the entry's internal name, the same name listed under [PATCHES].
        pWriter.println("[" + patchInfo.getPatchInfoIntName() + "]");
        String sPrint = "";
        OiiiPatchInstallID oPatchID = patchInfo.getInstallID();
        pWriter.println("Name=" + oPatchID.getName());

        OiiiVersion oVersion = oPatchID.getVersion();
        if (oVersion == null)
            sPrint = "\"\"";
        else
            sPrint = oVersion.toString();
        // A null or empty version is written as two double quotes. BaseVersion below does the
        // same.
        if (sPrint.length() == 0) sPrint = "\"\"";
        pWriter.println("Version=" + sPrint);

        pWriter.println("Platforms=" +
            OiscuHelper.getPlatformsShortNamesinBraces(oPatchID.getPlatforms(),
            null));

        oVersion = oPatchID.getCompVersion();
        if (oVersion == null)
            sPrint = "\"\"";
        else
            sPrint = oVersion.toString();
        if (sPrint.length() == 0) sPrint = "\"\"";
        pWriter.println("BaseVersion=" + sPrint);

        // BasePlatforms may be null
        sPrint = OiscuHelper.getPlatformsShortNamesinBraces(oPatchID.getCompPlatforms(),
            null);
        // A null result is written as an empty value, not as quotes.
        if (sPrint == null) sPrint = "";
        pWriter.println("BasePlatforms=" + sPrint);

        // Location is written only when marked as specified. An empty location becomes two double
        // quotes.
        if (patchInfo.isPatchLocationSpecified()) {
            sPrint = patchInfo.getPatchLocation();
            if (sPrint == null || sPrint.equals("")) {
                sPrint = "\"\"";
            }
            else { // quote locations containing spaces
                if ( sPrint.indexOf(" ") != -1) {
                    // A location containing a space is wrapped in quotes, so /u01/my patch becomes
                    // "/u01/my patch".
                    sPrint = "\"" + sPrint + "\"";
                }

            }
            pWriter.println("Location=" + sPrint);
        }
    }

    /**
      * ensureObjectsLoaded : load the specified array of OiscuUniqueVector
      * object types.
      */
    void ensureObjectsLoaded(int[] aiObjTypes)
    {
        // A null array loads nothing.
        if(aiObjTypes == null)
        {
            return;
        }

        // If there is a previous save location, load the objects from there:
        // swap current and previous locations while loading, then swap back.

        if (getPreviousSaveLocation() != null) {
            // While loading, the previous save location stands in as m_sLocation, so loads read
            // from where the unit was last saved.
            String sTemp = m_sPrevLocation;
            m_sPrevLocation = m_sLocation;
            m_sLocation = sTemp;
        }

        for(int i=0; i<aiObjTypes.length; i++)
        {
            switch(aiObjTypes[i])
            {
                // Type 3 loads the patch list through getPatches. This loads anything only if the
                // list is not loaded yet.
                case 3:
                    getPatches();
            }
        }

        // Switch Back..
        if (getPreviousSaveLocation() != null) {
            // Swaps the two locations back after loading.
            String sTemp = m_sPrevLocation;
            m_sPrevLocation = m_sLocation;
            m_sLocation = sTemp;
        }

    }

    private String getNextPatchInfoInternalName() {
        String sPreFix = "PatchInfo";
        // Matching ignores case, and generated names are always lowercase.
        sPreFix = sPreFix.toLowerCase();

        long iSuffix  = 1L;

        for (int i = 0; i < m_oPatches.size(); i++ ) {
            OiscsPatchInfo patchInfo = (OiscsPatchInfo) m_oPatches.elementAt(i);
            String sIntName = patchInfo.getPatchInfoIntName();
            if ( sIntName != null ) sIntName = sIntName.toLowerCase();
            // Only names starting with patchinfo count. A bare patchinfo leaves the suffix at
            // least 1, and a non-numeric tail such as patchinfoX is printed and ignored.
            if (sIntName != null && sIntName.startsWith(sPreFix)) {
                String sRemaining = sIntName.substring(sPreFix.length());
                if (sRemaining == null  || sRemaining.equals("")) {
                   iSuffix = Math.max(1L, iSuffix);
                } else {
                    try {
                        // The suffix becomes one more than the largest numeric tail. patchinfo2
                        // and PatchInfo7 give patchinfo8, and an empty list gives patchinfo1.
                        iSuffix = Math.max(Long.parseLong(sRemaining)+ 1L , iSuffix);
                    }
                    catch (NumberFormatException e) {
                      OiscuDebug.print(e.getMessage());
                    }
                }
            }
        }
        String sSuffix = String.valueOf(iSuffix);

        return sPreFix + sSuffix;
    }


    public void setPatchInfoInternalNames() {

        // A null or empty list is left alone.
        if ( m_oPatches == null || m_oPatches.size() == 0 ) return;

        for (int i = 0; i < m_oPatches.size(); i++) {
            OiscsPatchInfo oInfo = (OiscsPatchInfo) m_oPatches.elementAt(i);
            String sIntName = oInfo.getPatchInfoIntName();
            if (sIntName == null || sIntName.equals("")) {
               // Each call rescans the list, including entries already named in this pass. With
               // patchinfo1 present, two unnamed entries become patchinfo2 and patchinfo3.
               sIntName = getNextPatchInfoInternalName();
               oInfo.setPatchInfoIntName(sIntName);
            }
        }

    }

    public Vector getPatchInfoInternalNames() {
        Vector vPatchInfos = null;
        // Returns null when the list is null but an empty Vector when it is empty, and it does not
        // trigger a lazy load. Null names are kept as null elements.
        if ( m_oPatches != null) {
            int nPatches = m_oPatches.size();
            vPatchInfos = new Vector(nPatches);
            for (int i = 0; i < nPatches;  i++) {
                OiscsPatchInfo oInfo = (OiscsPatchInfo) m_oPatches.elementAt(i);
                String sIntName = oInfo.getPatchInfoIntName();
                vPatchInfos.addElement(sIntName);
            }
        }

        return vPatchInfos;
    }

    public OiscsPatchInfo getPatchInfo(String sIntName) {
        // Does not trigger a lazy load, and matches names exactly, with case, even though name
        // generation ignores case.
        if (m_oPatches == null) return null;
        int nPatches = m_oPatches.size();
        for (int i = 0; i < nPatches; i++) {
            OiscsPatchInfo oInfo = (OiscsPatchInfo) m_oPatches.elementAt(i);
            String sIntNameMatch = oInfo.getPatchInfoIntName();
            if (sIntNameMatch != null && sIntNameMatch.equals(sIntName)) {
                return oInfo;
            }
        }
        return null;
    }

    public String getDisplayName() {
        // With an empty version the result ends with a trailing space.
        return super.getDisplayName() + " " + getVersion();
    }
}
