/*
 * Models a named group of install files inside a component's file map, together with the platform
 * and language sets, unarchive location and copy settings that apply to them. The file list is
 * transient and loaded lazily: many accessors call loadFiles when isFilesLoaded is false, and
 * loadFiles reaches the component through the back reference to the parent OiscsFileMap. Changes
 * go out two ways: setDirty marks the parent map, and notifyObservers lets registered observers
 * veto a change before it happens. Changes made by the component and its identifiers come in
 * through propertyChanging. Platform and language sets are BitSets; while the group is platform or
 * language independent, the setters push the group's set down to every file. Transient specified
 * flags decide which properties generateFileGroup writes as text.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileEntry;
import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Besides the installer's serialization, observer, text, comparison, copy and offload contracts,
 * the private readObject and writeObject hooks further down adjust the standard Java serialization
 * of these fields.
 */
public class OiscsFileGroup implements OiscsISerializable,
			                           Cloneable,
			                           OiscfIVisible, OiscsIObserver, OiscsIObservable,
			                           OiscsIPortable, OiscsITranslatable, OiscdICompareDiffable,
			                           OiscsIVerifiable, OiscsICopiable, OiscsITextualize,
			                           OiscsIOffloadable
{
    /**
     * Locale that getDisplayName shows instead of the group name when it is set; setLanguage
     * ignores a call that repeats the current value.
     */
    private Locale m_sGroupLang;
    /**
     * Files stored in the older serialized layout. getFilesPre161 adopts this vector as the live
     * list, and setOldFilesListNull and offloadObjects drop it.
     */
    private OiscuUniqueVector m_oFiles = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile"); // Old Format
    private String m_sGroupName;
    private final static int NAME = 0;
    /**
     * Limit enforced by validateName: a 20-character name passes, and a 21-character name is
     * rejected with S_GROUPNAME_INVALID_MORECHARS.
     */
    public final static int MAX_GROUP_NAME_LENGTH = 20;

    private String m_sGroupSourceLocation;
    private String m_sGroupDestLocation;
    private String m_sGroupFilterString;
    public static final String USE_SOURCE_PERMS="source_perms";
    /**
     * The live file list. Because it is transient, it comes back null after deserialization, so
     * isFilesLoaded and loadFiles guard most reads of it. count and getSize fall back to the
     * serialized nCount and nGroupSize while it is null.
     */
    private transient OiscuUniqueVector m_oFilesVect = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile"); //New format
    private final static int FILES = 1;

    static final long serialVersionUID = -1233434545657878799L;
    /**
     * Property IDs that getObservedList reports, so observables know which of their changes this
     * group wants to hear about.
     */
    public static final int[] s_aiObserve = {
    										 100,
    										 600
											};

    // Boolean flag used to indicate whether a file group is used to copy zero byte files
    private Boolean m_bZeroInStage = Boolean.FALSE;

    // The Vector of observers
    private Vector m_vObserverList= null;
	/**
	 * Records whether registerObserver last ran with bAdd true. A repeated add first undoes the
	 * old registration, and a remove on an unregistered group does nothing.
	 */
	private boolean m_bRegistered = false;

    // Platform information
    // Flags indicating whether the group uses the component platforms and whether it is platform independent
    private boolean m_bCompPlatforms = true;
	/**
	 * While true, the platform setters copy the group's platform set into every file, and
	 * removeFile with a platform list drops the whole file instead of trimming its platforms.
	 */
	private boolean m_bPlatformIndependent = true;
	/**
	 * Transient specified flags such as this one record whether a property was set explicitly.
	 * They come back false after deserialization until initReadObject forces them all to true.
	 * generateFileGroup writes a property only when its flag is set.
	 */
	private transient boolean m_bIsPlatIndepSpecified=false;
	private transient boolean m_bIsPlatsSpecified=false;
    // The vector of platforms. This contains only Integer objects
    private OiscuUniqueVector m_vPlatforms = new OiscuUniqueVector("java.lang.Integer"); // old format, see convertVectorToBitSet
    /**
     * Current platform set, as bit indices understood by OiscsPlatform. getPlatformsBitSet returns
     * this object itself, so a caller that mutates it changes the group without setDirty being
     * called.
     */
    private BitSet m_bsPlatforms = new BitSet();
    /**
     * Current language set, as bit indices understood by OiscsLanguage; it is shared the same way
     * through getLanguagesBitSet.
     */
    private BitSet m_bsLanguages = new BitSet();
    private final static int PLATFORMS = 2;

    // Language information
    // Flags indicating whether the group uses the component languages and whether it is language independent
    private boolean m_bCompLanguages = true;
	/**
	 * Language counterpart of m_bPlatformIndependent. While it is true, the language setters copy
	 * the group's set into each file, and removeFile with a language list removes the whole file.
	 */
	private boolean m_bLanguageIndependent = true;
	private transient boolean m_bIsLangIndepSpecified = false;
	// The vector of languges. This contains only Locale objects
    private OiscuUniqueVector m_vLanguages = new OiscuUniqueVector("java.util.Locale"); // old format, see convertVectorToBitSet
    private transient boolean m_bIsLangsSpecified=false;
	private final static int LANGUAGES = 3;

	// Group archive
	private boolean m_bArchived = true;
	private transient boolean m_bIsArchiveSpecified = false;
	/**
	 * Unarchive directory. Null means none was given; setDefaultGroupLocation then fills in the
	 * group name followed by a slash.
	 */
	private String m_sGroupLocation = null;
	private transient boolean m_bIsGroupLocSpecified = false;
	/**
	 * Permission string of the group. The OiisFileGroup constructors take it from the first file
	 * entry that has one. getPermissions falls back to the observing copy actions when this is
	 * null or empty.
	 */
	private String m_sPermissions="";
	private transient boolean m_bPermissionSpecified=false;

	// Additional properties unarchive group
	private boolean m_bIsCheckVersionOnCopy = false;
	private transient boolean m_bIsCheckVersionSpecified = false;
	private boolean m_bIsCopyAsText = false;
	private transient boolean m_bIsCopyAsTextSpecified = false;
	private String m_sCheckVer;

	/**
	 * Parent file map. It supplies the owning component to loadFiles and getComponent and receives
	 * setDirty. On a detached group it is null: setDirty then does nothing and loadFiles returns
	 * without loading.
	 */
	private transient OiscsFileMap m_oBackRef;
	/**
	 * Lightweight container that stands for this group in observer lists. getLWContainer creates
	 * it on first use and caches it.
	 */
	private transient OiscsLWContainer m_oLWContainer;

	/**
	 * Load state for the stored-file path. Constructors set it true because a new group starts
	 * with a new, empty list.
	 */
	private transient boolean m_bFilesLoaded=false;
	/**
	 * Chooses the path that loadFiles and isFilesLoaded follow: the component's text manager when
	 * true, the stored component file otherwise.
	 */
	private transient boolean m_bIsLoadedFromText=false;
	/**
	 * Text load state. loadFiles moves it from 0 to 1, and isErrorInTextFiles treats -1 as a
	 * failed text load.
	 */
	private transient int m_iTextFilesLoaded=0;

	/**
	 * File count and total size kept in serialized fields. writeObject saves them, and count and
	 * getSize refresh them, so both values can be reported for a deserialized group whose
	 * transient list is still null.
	 */
	private int nCount=0;
	private int nGroupSize=0;
	/**
	 * Makes updateRFTObserverList filter the observer list only once per loaded instance.
	 */
	private transient boolean m_bAlreadyUpdatedRFTObserverList=false;
	/**
	 * Set by registerObserver when a text component's identifiers are not loaded yet. getFiles
	 * then calls registerObserver again on each call until a later registration clears it.
	 */
	private transient boolean bVarsNotLoaded = false;

	/**
	 * Creates a group without a component: both sets start empty and the file list starts loaded
	 * and empty.
	 */
	public OiscsFileGroup (String sName) {
		this(sName,null);
	}

    /**
     * Both generic flags start true from their field initializers, so with a component the group
     * always begins with whatever platforms and languages that component reports. Later edits
     * remove from these sets. With a null component both sets stay empty. The new list counts as
     * loaded.
     */
    public OiscsFileGroup (String sName, OiscsInstallComponent oComponent)
    {
        m_sGroupName = sName;
        m_bsPlatforms = new BitSet(); 
        m_bsLanguages = new BitSet();
        m_bFilesLoaded=true;
        if(oComponent != null) {
        	if(this.isGenericPlatforms()) {
		        // Add the platforms supported by the component so the user can delete them
		        int[] aiCompPlats = oComponent.getPlatforms();
		        if (aiCompPlats.length > 0)
		        {
		            BitSet bsPlatformsToAdd = OiscsPlatform.getBitSetFromPlatformsIntArray(aiCompPlats);
		            m_bsPlatforms.or(bsPlatformsToAdd);
		        }
        	}
        	if(this.isGenericLanguages()) {
        		// Add the languages supported by the component so the user can delete them
        		OiscuUniqueVector vCompLangs = oComponent.getLanguages();
        		if (vCompLangs != null)
        		{
        			BitSet bsLangsToAdd = OiscsLanguage.getBitSetFromLanguagesVector (vCompLangs);
        			m_bsLanguages.or (bsLangsToAdd);
        		}
        	}
        }
    }

    /**
     * Constructor OiscsFileGroup.
     *
     * @param oiGr
     * @throws OiscuCannotAddException
     */
    public OiscsFileGroup (OiisFileGroup oiGr) throws OiscuCannotAddException {    	
        // The list is marked loaded before the loop so that addFileToGroup never calls loadFiles.
        // The independent flags keep their initial true value, so addFileToGroup replaces each new
        // file's platform and language sets with the group's sets, which are still empty.
        m_sGroupName = oiGr.getName ();
        m_bsLanguages = new BitSet();
        m_bsPlatforms = new BitSet();
        setArchived(oiGr.isGroupArchived());
        setGroupLocation(oiGr.getGroupLocation());
        m_bFilesLoaded=true;

        // Platforms and languages of the source group are not copied here.
    	Vector vEntries = oiGr.getEntries ();
    	int size = vEntries.size();
    	// Null here makes the loop take the permissions of the first file entry that has any;
    	// later entries never overwrite them. If no entry has permissions, the field stays null
    	// and getPermissions consults the copy actions instead.
    	m_sPermissions=null;
    	for (int i = 0; i < size; i++)
    	{
    		// directory entries can be skipped
	    	if (vEntries.elementAt(i) instanceof OiisFileEntry)
	    	{
	    		OiisFileEntry oEntry = (OiisFileEntry) vEntries.elementAt(i);
	    		if(m_sPermissions == null && oEntry.getPermissions()!=null) {
	    			m_sPermissions=oEntry.getPermissions();
	    		}
	    		addFileToGroup (new OiscsFile (oEntry));
	    	}
    	}
    }

    /**
     * Constructor OiscsFileGroup.
     * Creates a group with the platforms and languages of the source group; these are marked generic
     * only if they match the given component languages and platforms.
     *
     * @param oiGr
     * @throws OiscuCannotAddException
     */
    public OiscsFileGroup (OiisFileGroup oiGr, OiscuUniqueVector compLangs, OiscuUniqueVector compPlats) throws OiscuCannotAddException {    	
        m_sGroupName = oiGr.getName ();
        m_bsLanguages = new BitSet();
        m_bsPlatforms = new BitSet();
        setArchived(oiGr.isGroupArchived());
        setGroupLocation(oiGr.getGroupLocation());
        m_bFilesLoaded=true;

        Vector vPlatforms = oiGr.getPlatforms();
        if(vPlatforms != null){
        	BitSet bsPlatformsToAdd = OiscsPlatform.getBitSetFromPlatformsVector(vPlatforms);
        	m_bsPlatforms.or(bsPlatformsToAdd);
        }
        Vector vLangs = oiGr.getLanguages();
        if(vLangs != null){
        	BitSet bsLangsToAdd = OiscsLanguage.getBitSetFromLanguagesVector(vLangs);
        	m_bsLanguages.or(bsLangsToAdd);
        }

        // The group counts as generic only when its set equals the component's set bit for bit.
        // For example, group languages {1,3} against component {1,3} are generic, while {1}
        // against {1,3} is not.
        BitSet bsCompLangs = OiscsLanguage.getBitSetFromLanguagesVector(compLangs);
        if (m_bsLanguages.length() == bsCompLangs.length() && m_bsLanguages.equals(bsCompLangs)) {
        	m_bCompLanguages = true;
        }
        else {
        	m_bCompLanguages = false;
        }
        BitSet bsCompPlats = OiscsPlatform.getBitSetFromPlatformsVector(compPlats);
        if (m_bsPlatforms.length() == bsCompPlats.length() && m_bsPlatforms.equals(bsCompPlats)) {
        	m_bCompPlatforms = true;
        }
        else {
        	m_bCompPlatforms = false;
        }
        // Both independent flags are cleared before the file loop, so addFileToGroup keeps each
        // file's own platforms and languages instead of replacing them with the group's sets.
        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        Vector vEntries = oiGr.getEntries ();
    	// A null entry vector leaves size at 0, which gives an empty group.
    	int size = 0;
    	if (vEntries != null)
            size = vEntries.size();

    	m_sPermissions=null;
    	for (int i = 0; i < size; i++)
    	{
    		// directory entries can be skipped
	    	if (vEntries.elementAt(i) instanceof OiisFileEntry)
	    	{
	    		OiisFileEntry oEntry = (OiisFileEntry) vEntries.elementAt(i);
	    		if(m_sPermissions == null && oEntry.getPermissions()!=null) {
	    			m_sPermissions=oEntry.getPermissions();
	    		}
	    		addFileToGroup (new OiscsFile (oEntry));
	    	}
    	}
    }

	/**
	 * @see oracle.sysman.ois.oisc.oiscf.OiscfIVisible#getDefaultValue(int)
	 */
	public Object getDefaultValue(int memberID)
	{
		// Defaults are looked up by member ID. The platform and language defaults come from the
		// owning component and are null for a group with no file map or no component.
		switch (memberID) {
			case 56: { // platforms
				if(m_oBackRef == null || m_oBackRef.getComponent() == null) {
					return null;
				}
				return m_oBackRef.getComponent().getPlatforms();
			}
			case 57: { // languages
				if(m_oBackRef == null || m_oBackRef.getComponent() == null) {
					return null;
				}
				return m_oBackRef.getComponent().getLanguages();
			}

			case 58:
			case 59:
			case 60:
				return "true";
			case 61: // unarchive directory
				// For a group named docs this yields docs/, the value setDefaultGroupLocation
				// installs.
				return getName() + "/";
			default:
				return null;
		}
	}
	/**
	 * @param bSpecified
	 */
	public void setAllSpecifiedFlags(boolean bSpecified) {
		// Sets every transient specified flag at once. initReadObject passes true so that a
		// deserialized group writes all its properties as text.
		setPlatsSpecified(bSpecified);
		setLangsSpecified(bSpecified);
		setPlatIndependentSpecified(bSpecified);
		setLangIndependentSpecified(bSpecified);
		setArchiveSpecified(bSpecified);
		setGroupLocSpecified(bSpecified);
		setCheckVersionSpecified(bSpecified);
		setCopyAsTextSpecified(bSpecified);
		setPermissionSpecified(bSpecified);
	}

	public boolean isPlatsSpecified( ) {
		return m_bIsPlatsSpecified;
	}
	public void setPlatsSpecified(boolean bSpecifiedOrNot) {
		m_bIsPlatsSpecified=bSpecifiedOrNot;
	}
	public boolean isLangsSpecified( ) {
		return m_bIsLangsSpecified;
	}
	public void setLangsSpecified(boolean bSpecifiedOrNot) {
		m_bIsLangsSpecified=bSpecifiedOrNot;
	}
	public boolean isPlatIndependentSpecified( ) {
		return m_bIsPlatIndepSpecified;
	}
	public void setPlatIndependentSpecified(boolean bSpecifiedOrNot) {
		m_bIsPlatIndepSpecified=bSpecifiedOrNot;
	}
	public boolean isLangIndependentSpecified( ) {
		return m_bIsLangIndepSpecified;
	}
	public void setLangIndependentSpecified(boolean bSpecifiedOrNot) {
		m_bIsLangIndepSpecified=bSpecifiedOrNot;
	}
	public boolean isArchiveSpecified( ) {
		return m_bIsArchiveSpecified;
	}
	public void setArchiveSpecified(boolean bSpecifiedOrNot) {
		m_bIsArchiveSpecified=bSpecifiedOrNot;
	}
    /**
     * Method setCopyAsZeroByte
     * Sets a Boolean flag indicating whether a file is copied as a zero byte file in the stage area
     * @param zero
     */
    public void setCopyAsZeroByte(Boolean zero) {
        // Stores the caller's Boolean as given and marks the file map dirty even when the value is
        // unchanged.
        m_bZeroInStage = zero;
        setDirty();
    }

    /**
     * Method getCopyAsZeroByte
     * Gets a Boolean flag indicating whether a file is copied as a zero byte file in the stage area
     * @return Boolean b
     */
    public Boolean getCopyAsZeroByte() {
        return m_bZeroInStage;
    }

	public boolean isGroupLocSpecified( ) {
		return m_bIsGroupLocSpecified;
	}
	public void setGroupLocSpecified(boolean bSpecifiedOrNot) {
		m_bIsGroupLocSpecified=bSpecifiedOrNot;
	}

    /**
     * Sets the default values for the properties of the file group that were not specified.
     *
     */
    public void setDefaultValues(OiscsInstallComponent oComp)
    {
    	// The group takes the component's platforms only when it has none and is generic.
    	// setPlatforms marks the property specified, so the flag is cleared afterwards to record
    	// that the value is a default. Every other case counts as explicitly specified. The
    	// language block below works the same way.
    	if(getPlatforms().length == 0 && isGenericPlatforms()) {
    		setGenericPlatforms(true);
        	setPlatforms(oComp.getPlatforms());
        	setPlatsSpecified(false);
    	}
    	else {
    		setPlatsSpecified(true);
        }
    	if(getLanguages().size() == 0 && isGenericLanguages()) {
    		setGenericLanguages(true);
        	setLanguages(oComp.getLanguages());
        	setLangsSpecified(false);
    	}
    	else {
    		setLangsSpecified(true);
        }

    	// Each default is applied only while its specified flag is false. The two-argument setters
    	// keep that flag false, so generateFileGroup never writes these defaults as explicit
    	// settings.
    	if(!isPlatIndependentSpecified()) {
    		setPlatformIndependent (true, false);
    	}

    	if(!isLangIndependentSpecified()) {
    		setLanguageIndependent (true, false);
    	}


    	if(!isArchiveSpecified()) {
    		setArchived (true, false);
    	}

    	if(!isCheckVersionSpecified()) {
    		setCheckVersionOnCopy (false, false);
    	}

    	if(!isPermissionSpecified()) {
    		setPermissions("", false);
    	}

    	if(!isCopyAsTextSpecified()) {
    		setCopyAsText (false, false);
    	}

    	if(!isGroupLocSpecified()) {
    		setDefaultGroupLocation();
    	}
    }

    /**
	 * @param location
	 */
	public void setGroupLocation(String sLocation) {
		// An equal non-null location returns early and leaves the specified flag alone. Any other
		// call, including one that sets null or replaces null, marks the location specified and
		// the map dirty.
		if(m_sGroupLocation != null && sLocation != null) {
			if(m_sGroupLocation.equals(sLocation)) {
				return;
			}
		}
		setGroupLocSpecified(true);
		m_sGroupLocation = sLocation;
        setDirty();
	}

	/* Set the default archive dir for this group if it was not specified earlier */
	public void setDefaultGroupLocation() {
		// setGroupLocation always marks the location specified, so when there was no previous
		// location the flag is cleared again to mark the value as a default. If the previous value
		// equals the default, setGroupLocation returns early and the flag is untouched. If the
		// previous value differs, it is replaced and stays marked specified.
		String prevLoc = getGroupLocation();
		setGroupLocation((String)getDefaultValue(61));
		if(prevLoc == null) {
			setGroupLocSpecified(false);
		}
	}

	/**
	 * @return
	 */
	public String getGroupLocation() {
		return m_sGroupLocation;
	}
	/**
	 * @return
	 */
	public boolean isArchived() {
		return m_bArchived;
	}
	/**
	 * @param b
	 */
	public void setArchived(boolean bArchived) {
		// Only a real change marks the property specified and the map dirty. For example,
		// setArchived(true) on a new group, whose initializer is already true, leaves the flag
		// false.
		if(m_bArchived != bArchived) {
			setArchiveSpecified(true);
			m_bArchived = bArchived;
			setDirty();
		}
	}

	/**
	 * Uses the same change test as the one-argument form, but the caller chooses the specified
	 * flag. setDefaultValues passes false and copyFrom passes true.
	 */
	public void setArchived(boolean bArchived, boolean bArchivedSpecified) {
		if(m_bArchived != bArchived) {
			setArchiveSpecified(bArchivedSpecified);
			m_bArchived = bArchived;
			setDirty();
		}
	}

	/**
	 * @return
	 */
	public boolean isCheckVersionOnCopy() {
		return m_bIsCheckVersionOnCopy;
	}

	/**
	 * @param b
	 */
	public void setCheckVersionOnCopy(boolean bCheckVer) {
		setCheckVersionOnCopy(bCheckVer, true);
	}

	/**
	 * @param b
	 */
	public void setCheckVersionOnCopy(boolean bCheckVer, boolean bSpecified) {
		// The specified flag moves only when the value actually changes.
		// setCheckVersionOnCopy(false, false) on a group that is already false leaves the flag as
		// it was.
		if(m_bIsCheckVersionOnCopy != bCheckVer) {
			setCheckVersionSpecified(bSpecified);
			m_bIsCheckVersionOnCopy = bCheckVer;
			setDirty();
		}
	}
	/**
	 * @param b
	 */
	public void setCheckVersionSpecified(boolean bSpecifiedOrNot) {
		m_bIsCheckVersionSpecified=bSpecifiedOrNot;
	}
	/**
	 * @return
	 */
	public boolean isCheckVersionSpecified() {
		return m_bIsCheckVersionSpecified;
	}

	/**
	 * @return
	 */
	public boolean isCopyAsText() {
		return m_bIsCopyAsText;
	}

	/**
	 * @param b
	 */
	public void setCopyAsText(boolean bCopyAsText, boolean bCopyAsTextSpecified) {
		// On a change, the one-argument setter marks the property specified; the second call then
		// overwrites that with the caller's flag. The flag therefore ends as bCopyAsTextSpecified
		// whether or not the value changed.
		setCopyAsText (bCopyAsText);
		setCopyAsTextSpecified (bCopyAsTextSpecified);
	}
	/**
	 * @param b
	 */
	public void setCopyAsText(boolean bCopyAsText) {
		if(m_bIsCopyAsText != bCopyAsText) {
			setCopyAsTextSpecified (true);
			m_bIsCopyAsText = bCopyAsText;
			setDirty();
		}
	}
	/**
	 * @param b
	 */
	public void setCopyAsTextSpecified (boolean bSpecifiedOrNot) {
		m_bIsCopyAsTextSpecified = bSpecifiedOrNot;
	}
	/**
	 * @return
	 */
	public boolean isCopyAsTextSpecified() {
		return m_bIsCopyAsTextSpecified;
	}

	/**
	 * @return
	 */
	public String getCheckVersion() {
		return m_sCheckVer;
	}
	/**
	 * @param b
	 */
	public void setCheckVersion(String sCheckVer) {
		m_sCheckVer = sCheckVer;
	}

	public void setPermissions(String sPermission) {
		// Nothing to do when the permissions are unchanged
		if(m_sPermissions == null || !m_sPermissions.equals(sPermission)) {
			// A null current value always counts as a change. After a constructor or a null load,
			// the first call therefore records its argument and marks it specified.
			m_sPermissions = sPermission;
			m_bPermissionSpecified = true;
			setDirty();
		}
	}
	/**
	 * Same change test as setPermissions(String), but the specified flag comes from the caller.
	 * setDefaultValues uses it to apply an empty default without marking it explicit.
	 */
	public void setPermissions(String sPermission, boolean specified) {
		// Nothing to do when the permissions are unchanged
		if(m_sPermissions == null || !m_sPermissions.equals(sPermission)) {
			m_sPermissions = sPermission;
			m_bPermissionSpecified = specified;
			setDirty();
		}
	}
	/**
	 * @return
	 */
	public boolean isPermissionSpecified() {
		return m_bPermissionSpecified;
	}
	/**
	 * @param b
	 */
	public void setPermissionSpecified(boolean bSpecified) {
		m_bPermissionSpecified=bSpecified;
	}

	public boolean isLoadedFromText(){
		return m_bIsLoadedFromText;
	}
	public void setLoadedFromText(boolean bLoadedFromText){
		m_bIsLoadedFromText=bLoadedFromText;
	}

	/**
	 * Fills the transient file list on demand. It gives up quietly when the group has no file map,
	 * the map has no component, or the component is imported; the loaded flag then stays false and
	 * the next accessor tries again. Any exception is printed and swallowed, so callers see
	 * whatever list state the failure left behind.
	 */
	private void loadFiles(){
		try {
			OiscsInstallComponent oComp=null;
			if(m_oBackRef == null) {
				OiscuDebug.log("Null m_oBackRef in loadfiles");
				return;
			}
			oComp=m_oBackRef.getComponent();
			if(oComp == null) {
				OiscuDebug.log("Null oComp in loadfiles");
				return;
			}
			// Files of imported components are not loaded here
			if(oComp.isImported()) {
				return;
			}

			// On the text path the state is switched to loaded before the text manager is called.
			// Any accessor that the text manager calls back into therefore sees isFilesLoaded as
			// true and does not reenter loadFiles. If the component is not a text install unit,
			// nothing is loaded.
			if(isLoadedFromText()) {
				// 0: not loaded yet, 1: loaded
				if(oComp.isTextInstallUnit() && (isLoadedFromText()) && (m_iTextFilesLoaded == 0)) {
					m_bFilesLoaded=true;
					m_iTextFilesLoaded = 1;
					oComp.getTextManager().getFiles(m_oBackRef, this);
				}
				return;
			}

			String sLocation = oComp.getLocation();
	    	// A location ending in .prp is mapped to the sibling path with the component's
	    	// file-name extension: /a/comp.prp becomes /a/comp followed by that extension.
	    	if(sLocation.endsWith(".prp")){
	    		sLocation=sLocation.substring(0,sLocation.length()-4);
	    		sLocation = sLocation+oComp.getFileNameExtension();
	    	}

			// 2: load the files of this group
			m_oFilesVect = (OiscuUniqueVector)OiscsComponentFileManager.loadObject (this, sLocation, 2);
			// Each loaded file gets this group as its back reference. Every observer in the list,
			// which must be an OiscsLWContainer here, is told the owning component. The loaded
			// flag is set last, so an exception in these steps leaves the group unloaded.
			if(m_oFilesVect != null) {
				int isize = m_oFilesVect.size();
				for(int i = 0; i < isize; i++){
					OiscsFile oFile = (OiscsFile)m_oFilesVect.elementAt(i);
					oFile.setBackRef(this);
				}
			}
			if(m_vObserverList != null) {
				int nObserverList = m_vObserverList.size();
				for(int i = 0; i < nObserverList; i++){
					OiscsLWContainer obsr=(OiscsLWContainer)m_vObserverList.elementAt(i);
					obsr.setComponent(oComp);
				}
			}
			m_bFilesLoaded=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On the text path only state 1 counts as loaded. Otherwise m_bFilesLoaded decides;
	 * constructors set it, and so does a successful run of loadFiles.
	 */
	public boolean isFilesLoaded(){
		if(isLoadedFromText()) {
			if(m_iTextFilesLoaded == 1) return true;
			else return false;
		}
		else{
			return m_bFilesLoaded;
		}
	}

	/**
	 * Only a group loaded from text can report an error, and only while its text state is -1.
	 */
	public boolean isErrorInTextFiles(){
		if(isLoadedFromText()) {
			if(m_iTextFilesLoaded == -1) return true;
			else return false;
		}
		else{
			return false;
		}
	}

    /**
     * Adds a file to the file group. If the file already exists, OiscuCannotAddException is thrown.
     * @param oFile
     */
    public void addFile(OiscsFile oFile) throws OiscuCannotAddException {
    	// Before the lookup, the new file is aligned with the group. An independent group
    	// overwrites the file's platform or language set with its own, and the file's independent
    	// flags are copied from the group.
    	OiscsFile file = null;
    	if(!isFilesLoaded()) {
			loadFiles();
		}
        if(isPlatformIndependent())
        	oFile.setPlatformsBitSet(getPlatformsBitSet());
        oFile.setPlatformIndependent(isPlatformIndependent());
        if(isLanguageIndependent())
        	oFile.setLanguagesBitSet(getLanguagesBitSet());
        oFile.setLanguageIndependent(isLanguageIndependent());
        try {
	    	// findFile throws OiscuNoSuchObjectException when no file has this name and
	    	// destination, and the catch below then adds the file. A match always ends in an
	    	// exception. A plain duplicate raises OiscuCannotAddException. A file and a directory
	    	// of the same name, or two directories with different filters, raise the prepared
	    	// not-found exception, which also leads to the add path.
	    	file = findFile (oFile.getName (), oFile.getDestination());
	        if(file != null) {    // duplicate file or directory found
	            boolean bDirFlag1 = file.isDirectoryEntry();
	        	boolean bDirFlag2 = oFile.isDirectoryEntry();
	        	OiscuNoSuchObjectException ex =
	                new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
	                                           OisrbResourceLoader.getString("S_FILE") + oFile.getName(),
	                                           OisrbResourceLoader.getString("S_GROUP") + getName());
	            if(bDirFlag1 != bDirFlag2) {  // one is dir other is not
	               throw ex;
	            }
	            if(bDirFlag1)  {  //both are directories
	                OiscuUniqueVector uvNewFilters = oFile.getFilters();
	                OiscuUniqueVector uvOldFilters = file.getFilters();
	                if(!uvNewFilters.equals(uvOldFilters))
	                    throw ex;
	            }
	            if(!oFile.isDirectoryEntry()) {
	        	    throw new OiscuCannotAddException("S_DUPLICATE_FILE");
	            }

                else {
	        	    throw new OiscuCannotAddException("S_DUPLICATE_DIR");
                }
         	}
        	else if(oFile.equals (file)) {
				if(!oFile.isDirectoryEntry()) {
					throw new OiscuCannotAddException("S_DUPLICATE_FILE");
				}
                else {
					throw new OiscuCannotAddException("S_DUPLICATE_DIR");
				}
       		} else if (file != null) {
				    if(!oFile.isDirectoryEntry()) {
					    throw new OiscuCannotAddException("S_DUPLICATE_FILE");
				    }
                    else {
					    throw new OiscuCannotAddException("S_DUPLICATE_DIR");
                    }
       		}
       		if(isPlatformIndependent()) {
               file.setPlatformsBitSet (getPlatformsBitSet());
       		}
           else {
               file.setPlatformsBitSet (oFile.getPlatformsBitSet());
           }
           file.setPlatformIndependent(isPlatformIndependent());
           if(isLanguageIndependent()) {
               file.setLanguagesBitSet (getLanguagesBitSet());
           }
           else {
               file.setLanguagesBitSet (oFile.getLanguagesBitSet());
           }
           file.setLanguageIndependent(isLanguageIndependent());
           file.setStageLocation(oFile.getStageLocation());
           if(oFile.isDirectoryEntry()) {
               file.setRecurse(oFile.isRecursed());
               file.setFilters(oFile.getFilters());
           }       		
        }
        catch (OiscuNoSuchObjectException e) {
			// Reached for a new file, or for a same-named entry of the other kind or with
			// different filters. The file is appended without further duplicate checks, and the
			// map is marked dirty.
			addFileToGroup (oFile);
            setDirty();
        } catch (OiscuTextException e1) {
        	// Ignore this
        }
    	// Only a file that was added, or a call whose OiscuTextException was ignored, reaches this
    	// message; a duplicate leaves earlier through its exception.
    	String sCompInfo = "";
    	if(getComponent() != null){
    		sCompInfo = " to Component "+getComponent().getName();
    	}
		OiscuDebug.print("Adding File " + oFile.getName() + sCompInfo);

    }

    /**
     * Internal method to add files to the installer internal vector of files
     *
     * @param oFile
     * @throws OiscuCannotAddException
     */
    private void addFileToGroup(OiscsFile oFile) throws OiscuCannotAddException{
    	// Unlike addFile, this makes no duplicate check. It aligns the file with the group's
    	// independence settings and appends it; any rejection raised by the unique vector
    	// propagates as OiscuCannotAddException.
    	if(!isFilesLoaded()) {
			loadFiles();
		}
        if(isPlatformIndependent())
        	oFile.setPlatformsBitSet(getPlatformsBitSet());
        oFile.setPlatformIndependent(isPlatformIndependent());
        if(isLanguageIndependent())
        	oFile.setLanguagesBitSet(getLanguagesBitSet());
        oFile.setLanguageIndependent(isLanguageIndependent());
    	m_oFilesVect.addElement(oFile);
    }

    /**
     * Update Destination with new token
     *
     * @param oFile
     */
    public void updateDestination(OiscsFile oFile) throws OiscuTextException, OiscuCantModifyObjectExcpn {
		// Files are matched by name only, so every file with that name gets the new destination,
		// whatever destination it had before.
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int numFiles = m_oFilesVect.size();
		for(int i=0; i< numFiles; i++) {
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
			if(oFile.getName().equals(file.getName())) {
				file.setDestination(oFile.getDestination());
			}
		}
    }

    /**
     * Updates the platforms of a file if found in the group.
     * @param oFile
     * @throws OiscuNoSuchObjectException if such a file is not found
     */
    public void updatePlatforms (OiscsFile oFile) throws OiscuNoSuchObjectException {
    	// findFile throws when no file has this name and destination, and the group is then left
    	// unchanged.
    	OiscsFile file = findFile (oFile.getName(), oFile.getDestination());
		file.setPlatformsBitSet(oFile.getPlatformsBitSet());
    }

    /**
     * Updates the languages of a file if found in the group.
     * @param oFile
     * @throws OiscuNoSuchObjectException if such a file is not found
     */
    public void updateLanguages (OiscsFile oFile) throws OiscuNoSuchObjectException {
    	OiscsFile file = findFile (oFile.getName(), oFile.getDestination());
		file.setLanguagesBitSet(oFile.getLanguagesBitSet());
    }

    /**
     * Returns the number of files in the group
     * @return
     */
    public int count ()
    {
    	// Does not load files. With a live list it refreshes the cached nCount. With a null list,
    	// as after deserialization and before loading, it returns the count that writeObject
    	// saved.
    	if(m_oFilesVect != null) {
    		nCount=m_oFilesVect.size();
		    return m_oFilesVect.size ();
		}
		else {
			return nCount;
		}
    }

    /**
     * Returns the number of files in the group for the given platform
     * @param platfrm
     * @return
     */
    public int count (int platfrm)
    {
        int count = 0;
		if(!isFilesLoaded()) {
			loadFiles();
		}
		// A one-platform bitset is intersected with each file's set, and a file counts when they
		// share that bit. The set is cloned for each file because and() mutates its receiver;
		// reusing one set would lose the bit after the first file that does not match.
		int[] plat = {platfrm};
        BitSet bsPlat = OiscsPlatform.getBitSetFromPlatformsIntArray(plat);
        int numFiles = m_oFilesVect.size ();
        for (int i = 0; i < numFiles; i++)
        {
        	BitSet bsPlatTemp = (BitSet)bsPlat.clone();
        	OiscsFile f = (OiscsFile)m_oFilesVect.elementAt(i);
            bsPlatTemp.and(f.getPlatformsBitSet());
            if(bsPlatTemp.length() > 0) {
            	count++;
            }
        }
        return count;
    }

    /**
     * Returns the number of files in the group for the given language
     * @param lang
     * @return
     */
    public int count (Locale lang)
    {
        int count = 0;
		if(!isFilesLoaded()) {
			loadFiles();
		}
		// Same shared-bit test as the platform count, using a one-element language vector
		// converted to a bitset.
		Vector vTemp = new Vector();
		vTemp.addElement(lang);
        BitSet bsLang = OiscsLanguage.getBitSetFromLanguagesVector(vTemp);
        int numFiles = m_oFilesVect.size();
        for (int i = 0; i < numFiles; i++)
        {
        	BitSet bsLangTemp = (BitSet)bsLang.clone();
        	OiscsFile f = (OiscsFile)m_oFilesVect.elementAt(i);
            bsLangTemp.and(f.getLanguagesBitSet());
            if(bsLangTemp.length() > 0) {
            	count++;
            }
        }
        return count;
    }

    /**
     * Returns the number of bytes in the group
     * @return
     */
    public long getSize()
    {
    	// Like count, this does not load files. The long sum is returned in full, and it is also
    	// narrowed to int for nGroupSize, the value served while the list is null.
    	if(m_oFilesVect != null) {
             long size = 0;
             int numFiles = m_oFilesVect.size ();
             for (int i = 0; i < numFiles; i++) {
                 size += ((OiscsFile)m_oFilesVect.elementAt(i)).getSize();
             }
             nGroupSize=(int)size;
		     return size;
		}
		else {
			return nGroupSize;
		}
    }

    /**
     * Returns the number of bytes in the group as an int
     * @return
     */
    public int getSizePre161()
    {
        // Sums in int arithmetic, casting each file size, and reads m_oFilesVect without loading
        // it first.
        int size = 0;
        int numFiles = m_oFilesVect.size ();
        for (int i = 0; i < numFiles; i++)
        {
            size += (int)((OiscsFile)m_oFilesVect.elementAt (i)).getSize ();
        }
        return size;
    }

   /**
     * Returns the number of bytes in the group matching the given platform
     * @param platfrm
     * @return
     */
    public int getSize(int platfrm)
    {
        int size = 0;
 		if(!isFilesLoaded()) {
			loadFiles();
		}
		// Files are included by the same shared-bit test as count(int). A file tagged with several
		// platforms is added once, with its full size.
		int[] plat = {platfrm};
        BitSet bsPlat = OiscsPlatform.getBitSetFromPlatformsIntArray(plat);
        int numFiles = m_oFilesVect.size();
        for (int i = 0; i < numFiles; i++)
        {
        	BitSet bsPlatTemp = (BitSet)bsPlat.clone();
        	OiscsFile f = (OiscsFile)m_oFilesVect.elementAt(i);
            bsPlatTemp.and(f.getPlatformsBitSet());
            if(bsPlatTemp.length() > 0) {
            	size += f.getSize();
            }
        }
        return size;
    }

    /**
     * Returns the number of bytes in the group matching the given language
     * @param lang
     * @return
     */
    public int getSize (Locale lang)
    {
        int size = 0;
 		if(!isFilesLoaded()) {
			loadFiles();
		}
		// Language version of getSize(int), cloning the one-language bitset for each file for the
		// same reason.
		Vector vTemp = new Vector();
		vTemp.addElement(lang);
        BitSet bsLang = OiscsLanguage.getBitSetFromLanguagesVector(vTemp);

        int numFiles = m_oFilesVect.size ();
        for (int i = 0; i < numFiles; i++)
        {
        	BitSet bsLangTemp = (BitSet)bsLang.clone();
        	OiscsFile f = (OiscsFile)m_oFilesVect.elementAt(i);
            bsLangTemp.and(f.getLanguagesBitSet());
            if(bsLangTemp.length() > 0) {
            	size += f.getSize();
            }
        }
        return size;
    }

	/**
	 * Method removeAll.
	 * Removes all files from the group.
	 */
	public void removeAll() throws OiscuCantModifyObjectExcpn  {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		// An empty or null list sends no notification and leaves the map clean. Observers hear
		// about the removal before it happens, so a veto thrown by notifyObservers keeps every
		// file in place.
		if(m_oFilesVect!= null && m_oFilesVect.size() > 0) {
			notifyObservers(700, null); // all files removed
			m_oFilesVect.removeAllElements ();
			setDirty();
		}
	}



    /**
     * Remove the file from the group.
     * @param oFile
     * @throws OiscuCantModifyObjectExcpn
     */
    public void removeFile (OiscsFile oFile) throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		OiscsFile oFileToRemove;
		// The caller's object is used when the list contains it. Otherwise the entry with the same
		// name and destination is looked up, and findFile throws if there is none.
		if(m_oFilesVect.contains(oFile)) {
		    oFileToRemove = oFile;
		    
		}
		else {
			oFileToRemove= findFile(oFile.getName(),oFile.getDestination());
		}
        // Notification comes before removal, so a veto leaves the file in the group. Observers
        // receive the caller's object, which is not necessarily the stored one.
        notifyObservers (799, oFile); // file deleted
    	if(!m_oFilesVect.removeElement (oFileToRemove)) {
            
        	OiscuNoSuchObjectException e =
                new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND", OisrbResourceLoader.getString("S_FILE")+
                    oFile.getName(), OisrbResourceLoader.getString("S_GROUP") + getName ());
            throw e;
        }
        setDirty();
    }

    /**
     * Remove the file from the group.
     * @param sFileName
     * @param sDestination
     * @throws OiscuCantModifyObjectExcpn
     * @throws OiscuNoSuchObjectException
     */
    public void removeFile (String sFileName, String sDestination) throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn
    {
    	OiscsFile f = findFile (sFileName, sDestination);
    	removeFile (f);
    }



	/**
	 * remove file for given platform
	 * @param oFile
	 * @param plats Array of platforms to be removed. These are of both availBale OR unavailable platforms.
	 * @throws OiscuNoSuchObjectException
	 * @throws OiscuCantModifyObjectExcpn
	 */
	public void removeFile(OiscsFile oFile, int[] plats) throws
													   OiscuNoSuchObjectException,
													   OiscuCantModifyObjectExcpn {
		// In a platform-independent group the files share the group's platforms, so removing
		// platforms for one file removes the file itself.
		if(isPlatformIndependent()) {
			removeFile(oFile);
		}
		else {
			BitSet bsPlat = OiscsPlatform.getBitSetFromPlatformsIntArray(plats);

			// If the plats to be removed is equal to the current file
			if(oFile.getPlatformsBitSet().length() == bsPlat.length() && bsPlat.equals(oFile.getPlatformsBitSet())) {
				removeFile(oFile);
			}
			else {
				BitSet bsOldPlats = oFile.getPlatformsBitSet();
				oFile.removePlatformsFromBitSet(bsPlat);
				try {
					if(oFile.getPlatformsBitSet().length() == 0) {
						removeFile(oFile);
					}
				}
				catch(OiscuCantModifyObjectExcpn e) {
					// Only an observer veto hands the set read before the subtraction back to the
					// file. A not-found error from removeFile propagates with the subtraction
					// still applied.
					oFile.setPlatformsBitSet(bsOldPlats);
					throw e;
				}
			}
		}
	}

	/**
	 * remove file for given platform and/or Language
	 * if 'plat' is -1 and 'lang' is null, all platforms and languages are removed for this file.
	 *
	 * @param oFile
	 * @param plat Platform to be removed, or -1
	 * @param lang Locale of the respective language to be removed
	 * @throws OiscuNoSuchObjectException
	 * @throws OiscuCantModifyObjectExcpn
	 */
	public void removeFile (OiscsFile oFile, int plat, Locale lang) throws
													   OiscuNoSuchObjectException,
													   OiscuCantModifyObjectExcpn {

		// Observers hear about a deletion before the sets are trimmed, even when the file survives
		// the trim.
		if(!isFilesLoaded()) {
			loadFiles();
		}
		OiscsFile oFileToRemove;
		if(m_oFilesVect.contains(oFile)) {
			oFileToRemove = oFile;
		}
		else {
			oFileToRemove = findFile(oFile.getName(), oFile.getDestination());
		}
		notifyObservers (799, oFileToRemove); // file deleted
		int[] platsToRemove = new int[1]; platsToRemove[0] = plat;
		OiscuUniqueVector langsToRemove = new OiscuUniqueVector("java.util.Locale");
		if (lang != null) {
			try {
				langsToRemove.addElement(lang);
			} catch (OiscuCannotAddException e) {
				// Should not come here
			}
		}
		BitSet bsPlatsToRemove = OiscsPlatform.getBitSetFromPlatformsIntArray (platsToRemove);
		BitSet bsLangsToRemove = OiscsLanguage.getBitSetFromLanguagesVector(langsToRemove);

		BitSet bsOldPlats = oFileToRemove.getPlatformsBitSet();
		BitSet bsOldLangs = oFileToRemove.getLanguagesBitSet();
		// Example: a file with platforms {2,5} and languages {en}. Plat 2 with a null lang leaves
		// {5} and {en}, and the file stays. Plat -1 with a null lang clears both sets, and the
		// file is removed.
		if (lang == null && plat == -1) { // Both plats and langs are to be removed
			oFileToRemove.removeAllPlatforms();
			oFileToRemove.removeAllLanguages();
		}
		else if (lang == null && plat != -1) { // Remove only plats
			oFileToRemove.removePlatformsFromBitSet (bsPlatsToRemove);
		}
		else if (lang != null && plat == -1) { // Remove only langs
			 oFileToRemove.removeLanguagesFromBitSet (bsLangsToRemove);
		}
		else {								 // Remove selected plats & selected langs
			oFileToRemove.removePlatformsFromBitSet (bsPlatsToRemove);
			oFileToRemove.removeLanguagesFromBitSet (bsLangsToRemove);
		}

		// The file leaves the list only when both sets are empty, and this method calls setDirty
		// only in that case. If the removal fails, the sets read earlier are handed back to the
		// file before the exception is thrown.
		if(oFileToRemove.getPlatformsBitSet().length() == 0 && oFileToRemove.getLanguagesBitSet().length() == 0) {
			if(!m_oFilesVect.removeElement(oFileToRemove)) {
				oFileToRemove.setPlatformsBitSet(bsOldPlats);
				oFileToRemove.setLanguagesBitSet(bsOldLangs);
					OiscuNoSuchObjectException e =
						new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND", OisrbResourceLoader.getString("S_FILE") + oFileToRemove.getName(),
								OisrbResourceLoader.getString("S_GROUP") + getName());
					throw e;
			}
		setDirty();
		}

	}

    /**
     * Remove the file for the given platforms
     * @param sFileName
     * @param sDestination
     * @param plats
     * @throws OiscuNoSuchObjectException
     * @throws OiscuCantModifyObjectExcpn
     */
	public void removeFile (String sFileName,
						    String sDestination,
						    int[] plats)
		throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn
    {
    	OiscsFile f = findFile (sFileName, sDestination);
 		removeFile(f, plats);
    }

    /**
     * Remove the file for the given language
     * @param oFile
     * @param langs
     * @throws OiscuNoSuchObjectException
     * @throws OiscuCantModifyObjectExcpn
     */
	public void removeFile (OiscsFile oFile, Vector langs)
		throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn
    {
        // A language-independent group shares its languages with every file, so removing languages
        // for one file removes the file.
        if(isLanguageIndependent()) {
			removeFile(oFile);
        }
		else {
	    	BitSet bsLangs = OiscsLanguage.getBitSetFromLanguagesVector(langs);

			// If the langs to be removed is equal to the current file
			// just removed the file itself
			if(bsLangs.length() == oFile.getLanguagesBitSet().length() && bsLangs.equals(oFile.getLanguagesBitSet())) {
				removeFile(oFile);
			}
			else {
				BitSet bsOldLangs = oFile.getLanguagesBitSet();
				oFile.removeLanguagesFromBitSet (bsLangs);
				try {
					if(oFile.getLanguagesBitSet().length() == 0) {
						removeFile(oFile);
					}
				}
				catch(OiscuCantModifyObjectExcpn e) {
					oFile.setLanguagesBitSet(bsOldLangs);
					throw e;
				}
			}
		}
	}

	private OiscuUniqueVector langVectorToUniqueVector(Vector langs) {
		OiscuUniqueVector vLangs = new OiscuUniqueVector("java.util.Locale", langs.size(), 1);
		for (int i =0; i < langs.size(); i++){
			try {
				vLangs.addElement(langs.elementAt(i));
			} catch (OiscuCannotAddException e) {
				// will never come here
			}
		}
		return vLangs;
	}
    /**
     * Remove the file with the given destination for the given languages
     * @param sFileName
     * @param sDestination
     * @param langs
     * @throws OiscuNoSuchObjectException
     * @throws OiscuCantModifyObjectExcpn
     */
	public void removeFile (String sFileName,
							String sDestination,
							Vector langs)
		throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn
    {
    	OiscsFile f = findFile (sFileName, sDestination);
    	removeFile (f, langs);
    }

    /**
     * Alias of findFile; it throws when no file matches both the name and the destination.
     */
    public OiscsFile getFile (String sFileName, String sDestination)	
    	throws OiscuNoSuchObjectException
    {
    	return findFile (sFileName, sDestination);
    }

    /**
     * Changes the name of the filegroup
     * @param name
     */
    public void setName (String name) throws OiscuCantModifyObjectExcpn, OiscuTextException
    {
		// Validation runs first, so an invalid name throws OiscuTextException before any observer
		// hears of it. The equality check comes after the notification, so observers are told even
		// when the new name equals the current one.
		try {
            validateName(name);
			notifyObservers (201, name);// group name change
			if(m_sGroupName != null && name != null) {
				if(m_sGroupName.equals(name)) {
					return;
				}
			}
			    // Identifier and component observers are detached under the old name and attached
			    // again after the rename. The lightweight container is renamed in between, so the
			    // new registrations see the new name.
			    OiscsInstallComponent oComp = getComponent ();
		        if(oComp != null){
		        	registerObserver(oComp, false);
		        	OiscuDebug.print("Setting name of File Group "+m_sGroupName+" in component "+oComp.getName() +" to "+name);
		        }
				m_sGroupName = name;
				m_oLWContainer=getLWContainer();
				m_oLWContainer.setName (m_sGroupName);
				if(oComp != null) {
					registerObserver(oComp, true);
				}
				setDirty ();
			}
			catch (OiscuCantModifyObjectExcpn e) {
				// On a veto, observers are notified a second time with the unchanged name, so any
				// observer that already accepted the new name can revert.
				notifyObservers (201, m_sGroupName);// restore the old group name
				throw e;
			}
    }

    /**
     * Method getName.
     * Returns the name of the filegroup
     * @return
     */
    public String getName ()
    {
        return m_sGroupName;
    }

    public void setLanguage (Locale lang)
    {
		if(m_sGroupLang != null && lang != null) {
			if(m_sGroupLang.equals(lang)) {
				return;
			}
		}
		m_sGroupLang = lang;
        setDirty ();
    }

    public Locale getLanguage ()
    {
        return m_sGroupLang;
    }

    /**
     * Sets the destination of all files in the group
     * @param sDestination
     */
    public void setDestination (String sDestination) throws OiscuCantModifyObjectExcpn
    {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size ();
		for(int i = 0; i < nFiles; i++) {
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
			try {
				file.setDestination (sDestination);
			}
			catch (OiscuTextException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * If all files in the group have the same destination, return it or null
     * @return
     */
    public String getDestination ()
    {
		// Returns the first file's destination when every file shares it, and null otherwise; an
		// empty group also returns null. For example, bin/a and bin/a give bin/a, while bin/a and
		// lib/a give null.
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		String sDest = null;
		if(nFiles >= 1) {
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (0);
			sDest = file.getDestination ();
		}
		for(int i = 1; i < nFiles; i++) {
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
			if(file.getDestination ().compareTo (sDest) != 0) {
				return null;
			}
		}
		return sDest;
   }

    /**
     * Method setStageAreaName.
     * Sets a unique name for the file in the staging area
     * @param nameList A list of names already used - no two files must have the same stage area name
     * @param file
     */
    private void setStageAreaName (Vector nameList, OiscsFile file)
    {
        String stageName = file.getStageAreaName ();
        if (nameList.contains (stageName))
        {
            //^ make it unique if already present
            int i = 0;
            while (nameList.contains (stageName + i++))
            {
                continue;
            }
            stageName += (i - 1);
        }
        nameList.addElement (stageName);
        file.setStageAreaName (stageName);
    }

    /**
     * Method getFilesPre161.
     * Returns the list of the files in the group stored in the old format
     * @return OiscuUniqueVector
     */
    public OiscuUniqueVector getFilesPre161 ()
    {
		// The old-format vector becomes the live list by reference, so both fields point at the
		// same vector until setOldFilesListNull drops the old one. The group then counts as
		// loaded.
		if(m_oFiles != null) {
			m_oFilesVect=m_oFiles;
			m_bFilesLoaded=true;
			return m_oFiles;
		}
		else {
			return null;
		}
    }

    public void setOldFilesListNull () {
    	m_oFiles=null;
    }

	/**
	 * Method getFiles.
	 * Returns a list of the files in the group
	 * @return OiscuUniqueVector
	 */
	public OiscuUniqueVector getFiles() {
		// Loading also registers the group with its component, which attaches it to the
		// identifiers used in its destinations. The vector returned is the live list, so changes
		// made through it bypass setDirty and the observers.
		if(!isFilesLoaded()) {
			loadFiles();
			if(m_oBackRef != null) {
				registerObserver(m_oBackRef.getComponent(),true);
			}
		}
		// Load the variable vector also.
		if(bVarsNotLoaded==true && m_oBackRef != null) {
			registerObserver(m_oBackRef.getComponent(), true);
		}
		return m_oFilesVect;
	}

	/**
	 * Method getFiles.
	 * Returns a list of the files in the group for a specified platform
	 * @param plat
	 * @return OiscuUniqueVector of OiscsFile objects
	 */
	public OiscuUniqueVector getFiles(int plat) {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		// Builds a new vector of the files whose platform set contains plat, cloning the one-bit
		// set for each file. A file the unique vector rejects is skipped.
		OiscuUniqueVector files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", nFiles, 1);
		int[] plats = new int[1]; plats[0] = plat;
		BitSet bsPlat = OiscsPlatform.getBitSetFromPlatformsIntArray (plats);
		for(int i = 0; i < nFiles; i++) {
			OiscsFile file = (OiscsFile) m_oFilesVect.elementAt (i);
			BitSet bsPlatTemp = (BitSet)bsPlat.clone();
			bsPlatTemp.and(file.getPlatformsBitSet());
			if(bsPlatTemp.length() > 0) {
				try {
					files.addElement (file);
				} catch (OiscuCannotAddException e) {
					// Should not come here
				}
			}
		}
		return files;
	}

	/**
	 * Method getFiles.
	 * Returns a list of the files in the group for a specified Language
	 * @param lang
	 * @return OiscuUniqueVector of OiscsFile objects
	 */
	public OiscuUniqueVector getFiles(Locale lang) {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		OiscuUniqueVector files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", nFiles, 1);
		Vector vLang = new Vector();
		vLang.addElement(lang);
		BitSet bsLang = OiscsLanguage.getBitSetFromLanguagesVector (vLang);

		for(int i = 0; i < nFiles; i++) {
			OiscsFile file = (OiscsFile) m_oFilesVect.elementAt (i);
			BitSet bsLangTemp = (BitSet)bsLang.clone();
			bsLangTemp.and(file.getLanguagesBitSet());
			if(bsLangTemp.length() > 0) {
				try {
					files.addElement (file);
				} catch (OiscuCannotAddException e) {
					// Should not come here
				}
			}
		}
		return files;
	}

	/**
	 * Method getFiles.
	 * Returns a list of the files in the group for a specified platform and language
	 * @param plat
	 * @param lang
	 * @return OiscuUniqueVector of OiscsFile objects
	 */
	public OiscuUniqueVector getFiles (int plat, Locale lang) {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		// A file is included only when it matches both the platform and the language.
		OiscuUniqueVector files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", nFiles, 1);
		Vector vLang = new Vector();
		vLang.addElement(lang);
		int[] plats = new int[1];plats[0] = plat;
		BitSet bsLang = OiscsLanguage.getBitSetFromLanguagesVector (vLang);
		BitSet bsPlat = OiscsPlatform.getBitSetFromPlatformsIntArray (plats);

		for(int i = 0; i < nFiles; i++) {
			OiscsFile file = (OiscsFile) m_oFilesVect.elementAt (i);
			BitSet bsLangTemp = (BitSet)bsLang.clone();
			BitSet bsPlatTemp = (BitSet)bsPlat.clone();
			bsLangTemp.and(file.getLanguagesBitSet());
			bsPlatTemp.and(file.getPlatformsBitSet());
			if(bsLangTemp.length() > 0 && bsPlatTemp.length() > 0) {
				try {
					files.addElement (file);
				} catch (OiscuCannotAddException e) {
					// Should not come here
				}
			}
		}
		return files;
	}

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return m_sGroupName;
    }

    /**
     * Compares the name, the independence and generic flags, then the platform and language sets,
     * and finally the file lists. The cheaper checks come first, so files are not loaded when the
     * groups already differ. Only this group's files are loaded; the other group's list is
     * compared as it stands.
     */
    public boolean equals (Object oOtherObject)
    {
        if (oOtherObject == null)
        {
            return false;
        }
        if(this == oOtherObject)
        {
            return true;
        }
        else if (! (oOtherObject instanceof OiscsFileGroup))
        {
            return false;
        }
        OiscsFileGroup oOtherGroup = (OiscsFileGroup)oOtherObject;
        if (m_sGroupName.compareTo (oOtherGroup.m_sGroupName) != 0)
        {
            return false;
        }

        if(oOtherGroup.m_bPlatformIndependent != this.m_bPlatformIndependent) {
        	return false;
        }
        if(oOtherGroup.m_bLanguageIndependent != this.m_bLanguageIndependent) {
        	return false;
        }

        if(oOtherGroup.m_bCompPlatforms != this.m_bCompPlatforms) {
       		return false;
		}
		if(oOtherGroup.m_bCompLanguages != this.m_bCompLanguages) {
			return false;
		}

		if (m_bsPlatforms.length () == oOtherGroup.m_bsPlatforms.length () &&
			m_bsPlatforms.equals (oOtherGroup.m_bsPlatforms) ) {
			// Continue with the rest of the matching
		}
		else {
			return false;
		}

        if (m_bsLanguages.length () == oOtherGroup.m_bsLanguages.length () &&
        		m_bsLanguages.equals (oOtherGroup.m_bsLanguages) ) {
        	// Continue with the rest of the matching
        	}
        	else {
        		return false;
        	}

		if(!isFilesLoaded()) {
			loadFiles();
		}
		if(!m_oFilesVect.equals (oOtherGroup.m_oFilesVect)) {
			return false;
		}
		return true;
    }

   /**
     * Method findFile.
     * Returns a file with the name and destination specified
     * @param sName
     * @param sDest
     * @return OiscsFile if found
     * @throws OiscuNoSuchObjectException - if a file with that name and location is not found
     */
    public OiscsFile findFile (String sName, String sDest) throws OiscuNoSuchObjectException
    {
		// Name and destination must both match exactly, case included; the first match in list
		// order wins.
		if(!isFilesLoaded()) {
			loadFiles();
		}
        int nFiles = m_oFilesVect.size();
        for (int i = 0; i < nFiles; i++)
        {
            OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
            if (file.getName().compareTo (sName) == 0 &&
	    	    file.getDestination().compareTo (sDest) == 0)
            {
                return file;
            }
        }
        OiscuNoSuchObjectException e =
            new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND", OisrbResourceLoader.getString("S_FILE") +
                sName, OisrbResourceLoader.getString("S_GROUP") + getName ());
        throw e;
    }

    /**
     * Returns the first file whose destination matches the given path, ignoring case, or null
     * @param sDest
     * @return
     * @throws OiscuNoSuchObjectException
     */
    public OiscsFile findFile (String sDest) throws OiscuNoSuchObjectException
    {
		// Unlike the two-argument form, this ignores case and returns null instead of throwing
		// when nothing matches.
		if(!isFilesLoaded()) {
			loadFiles();
		}
        int nFiles = m_oFilesVect.size();
        for (int i = 0; i < nFiles; i++)
        {
            OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
            if (file.getDestination().equalsIgnoreCase (sDest))
            {
                return file;
            }
        }
        return null;
    }

    /**
     * Method findFiles.
     * Returns all files who have the targetname
     * @param sTargetName Either a filename or a folder name
     * @return Vector of matching OiscsFile objects
     */
    public Vector findFiles (String sTargetName)
    {
		// A file matches when its destination ends with the target, or when its destination ends
		// in a slash and its name ends with the target. For example, destination bin/ with name
		// tool.sh matches the target tool.sh.
		if(!isFilesLoaded()) {
			loadFiles();
		}
        Vector files = new Vector();
        int nFiles = m_oFilesVect.size();
        for (int i = 0; i < nFiles; i++)
        {
            OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
            String destination = file.getDestination();
            if (destination.endsWith (sTargetName) || 
            		((destination.endsWith ("/")) && (file.getName().endsWith(sTargetName))) )
            {
                files.addElement (file);
            }
        }
        return files;
    }


    /**
     * Method validateName.
     * Checks if the name specified is a valid filegroup name
     * @param sName
     * @throws OiscuTextException - If the name is not a valid filegroup name
     */
    public static void validateName (String sName) throws OiscuTextException
    {
       	sName.trim();
    	// Checks run in this order: empty, a lone space character, more than MAX_GROUP_NAME_LENGTH
    	// characters, then the block-name rule in OiscuHelper. The first failure's message key is
    	// thrown. A null name fails with NullPointerException.
    	int nLength = sName.length();
        if (nLength == 0)
        {
            throw new OiscuTextException ("S_GROUP_NAME_EMPTY");
        }
    	if(nLength == 1 && Character.isSpaceChar(sName.charAt(0))) {
   			throw new OiscuTextException ("S_GROUP_NAME_EMPTY");
    	}

        if (nLength > MAX_GROUP_NAME_LENGTH)
        {
            throw new OiscuTextException ("S_GROUPNAME_INVALID_MORECHARS");
        }
        boolean valid = OiscuHelper.validateBlockName(sName);
        if(!valid){
            throw new OiscuTextException ("S_GROUP_NAME_INVALID1");	
        }
    }

    /**
     * @see oracle.sysman.ois.oisc.oiscf.OiscfIVisible#getDisplayName()
     */
    public String getDisplayName ()
    {
    	// When a language is set, the group displays as that locale's display name. createCopy
    	// also looks up new names by display name, so it depends on this.
    	if(m_sGroupLang != null){
    	    return m_sGroupLang.getDisplayName();
    	}
        return this.toString();
    }

    /**
     * Sets the size without header for each file in this group based on the archive map
     * @param filemap
     */
    public void setActualSize(OiscsFileMap filemap) {
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		for(int i = 0; i <nFiles; i++){
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
			file.setActualSize(filemap);
		}
    }

    /**
     * Validates the stage location string
     * @param sStageLoc
     * @return
     * @throws OiscuTextException
     */
    public static boolean validateStageLocation(String sStageLoc) throws OiscuTextException, OiscuFatalException {
    	// A null or empty location is accepted without a check. Otherwise
    	// OiscuHelper.isValidFileFormat may throw, so when the method returns normally it returns
    	// true.
    	if((sStageLoc != null) && (!sStageLoc.equals (""))) {
			OiscuHelper.isValidFileFormat (sStageLoc);
		}

    	return true;
	}

	/**
	 * @param plats platforms to verify
	 */
	public void verify(Object oHint,
					   int[] plats,
					   OiscgIMessageListener ml,
					   int[] aiFdbk,
					   OiscmThreadStatus oThreadStatus)
	throws OiscmAbortException {
		verify(oHint,OiscsPlatform.getBitSetFromPlatformsIntArray(plats), ml, aiFdbk, oThreadStatus);
	}

	public void verify(Object oHint,
					   BitSet bsPlatsToVerify,
					   OiscgIMessageListener ml,
					   int[] aiFdbk,
					   OiscmThreadStatus oThreadStatus) throws OiscmAbortException {
		// canContinue may throw OiscmAbortException to stop verification. It is checked here at
		// the start and again before the language messages.
		oThreadStatus.canContinue();

		// Verify name; severity 0 is an error, 1 a warning
        try {
            // Every finding is reported through OiscuHelper.logError to the listener and the
            // feedback array instead of being thrown, so verification continues after an error.
            validateName(getName ());
        }
        catch(OiscuTextException e) {
			Object[] args = {getName(), e.getMessage()};
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_GROUP_VERIFY_FAIL_ON_NAME"), args);
            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            OiscuHelper.logError (err, ml, aiFdbk);
        }

        if(m_bsPlatforms.length() == 0) {
				Object[] args = {getName()};
            	String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_NO_PLATFORMS_CHOSEN"), args);
            	OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            	OiscuHelper.logError (err, ml, aiFdbk);
        }
        if(m_bsLanguages.length() == 0) {
				Object[] args = {getName()};
            	String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_NO_LANGUAGES_CHOSEN"), args);
            	OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            	OiscuHelper.logError (err, ml, aiFdbk);
        }

		// When a platform filter is given and none of its platforms is in the group, the component
		// checks are skipped. A null filter always runs them. The name and empty-set checks above
		// run in either case.
		if(bsPlatsToVerify != null) {
			BitSet bsPlatsToVerifyTemp = (BitSet)bsPlatsToVerify.clone();
			bsPlatsToVerifyTemp.and(m_bsPlatforms);
			if(bsPlatsToVerifyTemp.length() == 0) {
				return;
			}
		}
        if (oHint instanceof OiscsInstallComponent) {
        	OiscsInstallComponent comp = (OiscsInstallComponent)oHint;
			// Get the platforms of the group which are not in the component
			BitSet bsCompPlats = OiscsPlatform.getBitSetFromPlatformsIntArray(comp.getPlatforms());
			// Platforms the group has but the component lacks are listed by name; for example,
			// group {1,4,6} against component {1} reports 4 and 6. Platforms without a name are
			// left out of the list and cause an extra warning. The singular or plural message key
			// depends on how many named platforms were listed.
			BitSet bsTempPlats = (BitSet)m_bsPlatforms.clone();
			bsTempPlats.andNot(bsCompPlats);
			boolean bFoundUnsupportedPlatform = false;
			// Create a message for the platforms of the group not in the component
			if(bsTempPlats.length() > 0) {
				int[] aiNotApplicablePlats = OiscsPlatform.getPlatformsIntArrayFromBitSet(bsTempPlats);
				String sPlats = "";
				String sComma=", ";
				int iSuppPlats=0;
				for(int i = 0; i < aiNotApplicablePlats.length; i++) {
					String sPlat = OiscsPlatform.getPlatformName(aiNotApplicablePlats[i]);
					if(sPlat != null) {
						sPlats += sPlat;
						if(i < aiNotApplicablePlats.length-1) {
							sPlats += sComma;
						}
						iSuppPlats++;
					}
					else {
						bFoundUnsupportedPlatform=true;
					}
				}
				Object[] args = {getName(), sPlats};
            	String sMsgResource;
				if(iSuppPlats == 1) {
					sMsgResource = "S_PLATFORM_NOT_APPLICABLE";
				}
				else {
					sMsgResource = "S_PLATFORMS_NOT_APPLICABLE";
				}
            	String sMsg = MessageFormat.format(OisrbResourceLoader.getString(sMsgResource), args);
            	OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            	OiscuHelper.logError (err, ml, aiFdbk);
            	if(bFoundUnsupportedPlatform) {
					String[] args1 = {getName() };
            	    sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_PLATFORM_UNSUPPORTED"), args);
            	 	err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
            	 	OiscuHelper.logError (err, ml, aiFdbk);
				}
			}

			// Get the languages of the group which are not in the component
			BitSet bsCompLangs = OiscsLanguage.getBitSetFromLanguagesVector(comp.getLanguages());
			// Languages outside the component are split into two groups. Those missing from
			// OiscsLanguage's supported list produce an error. Supported ones produce a warning.
			// Each message chooses its singular or plural key by its own count.
			BitSet bsTempLangs = (BitSet)m_bsLanguages.clone();
			bsTempLangs.andNot(bsCompLangs);
			if(bsTempLangs.length() > 0) {
				OiscuUniqueVector vNotApplicableLangs = OiscsLanguage.getLanguagesVectorFromBitSet(bsTempLangs);
				String sLangs = "";
				int iNotApplicableLangs = vNotApplicableLangs.size();
				String sUnSupportedLangs="";
				int nUnSupportedLangs=0;
				int nNotApplicable = 0;
				for(int i = 0; i < iNotApplicableLangs; i++) {
					Locale oLocale = (Locale)vNotApplicableLangs.elementAt(i);
					String sLocale = oLocale.toString();
					if(isLanguageSupported(oLocale) == false) {
						if(nUnSupportedLangs>=1) {
							sUnSupportedLangs += ", ";
						}
						sUnSupportedLangs += oLocale.toString() + " (" + OiscuLocale.getDisplayName (oLocale) + ")";
						nUnSupportedLangs++;
					}
					else {
						if(nNotApplicable>=1) {
							sLangs += ", ";
						}
						sLangs += oLocale.toString() + " (" + OiscuLocale.getDisplayName (oLocale) + ")";
						nNotApplicable++;
					}
				}

				oThreadStatus.canContinue();
				if(nNotApplicable>=1){
					String sMsgResource;
					if(nNotApplicable == 1) {
						sMsgResource = "S_LANGUAGE_NOT_APPLICABLE";
					}
					else {
						sMsgResource = "S_LANGUAGES_NOT_APPLICABLE";
					}
					Object[] args = {getName(), sLangs};
					String sMsg = MessageFormat.format(OisrbResourceLoader.getString(sMsgResource), args);
					OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
					OiscuHelper.logError (err, ml, aiFdbk);
				}
				if(nUnSupportedLangs>=1) {
					String sMsgResource;
					if(nUnSupportedLangs == 1) {
						sMsgResource = "S_GROUP_LANGUAGE_NOT_SUPPORTED";
					}
					else {
						sMsgResource = "S_GROUP_LANGUAGES_NOT_SUPPORTED";
					}
					Object[] args = {getName(), sUnSupportedLangs};
            		String sMsg = MessageFormat.format(OisrbResourceLoader.getString(sMsgResource), args);
            		OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
            		OiscuHelper.logError (err, ml, aiFdbk);
				}
			}
        }

	}

	boolean isLanguageSupported(Locale l) {
		boolean bSupported = false;
		// Locale strings are compared ignoring case, so en_US matches en_us; the first match ends
		// the scan.
		Locale[] supportedLanguages = OiscsLanguage.getLanguages();
		String lang = l.toString();
		for(int i = 0; i < supportedLanguages.length; i++) {
			if(lang.equalsIgnoreCase(supportedLanguages[i].toString())) {
				bSupported = true;
				break;
			}
		}
		return bSupported;
	}


	public void cleanup() {
    }

	/**
	 * Checks if the filename given is already available in the filegroup
	 * @param fname - The filename
	 * @return true if the file can be appended safely
	 */
    public boolean canAddFile(String fname){
		// Only the file name is compared, so a name already used at any destination blocks the
		// add.
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int numFiles = m_oFilesVect.size();
        for (int i = 0; i < numFiles; i++)
        {
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
			if(fname.equals(file.getName())){
				return false;
			}
        }
        return true;

    }
    /**
     * Returns a vector of varible names used in the destination names of the files belonging to this filegroup
     * @return
     */
	public OiscuUniqueVector getVarNamesUsed()
	{
		// Collects the identifiers that OiscsFileMap finds in each file destination; a name the
		// unique vector rejects is skipped by the empty catch.
		OiscuUniqueVector varNames = new OiscuUniqueVector("java.lang.String");
		if(!isFilesLoaded()) {
			loadFiles();
		}
	    int nFiles = m_oFilesVect.size();
        for (int i = 0; i < nFiles; i++)
        {
            OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
            String sDest = file.getDestination();
                   Vector sVarNames = OiscsFileMap.getDestinationFileIdentifiers(sDest);
                   int nVarNames = sVarNames.size();
                   for(int j= 0; j < nVarNames ;j++) {
                      String sVarName = (String)sVarNames.elementAt(j);
				try {
					varNames.addElement(sVarName);
				} catch (OiscuCannotAddException exp) {};
                   }

        }
		return varNames;
	}

    /**
     * Returns the variable name in the destination. like %xyx% will retun xyz.
     * @param sDest The destination string
     * @return The variable name in the string or null if not found.
     */

    private String getVariableName(String sDest) {
        String sNew = new String(sDest);
        int nStartPos = sNew.indexOf('%');
        if (nStartPos == -1) {
            return null;
        }
        int nEndPos = sNew.indexOf('%', nStartPos+1);
        if (nEndPos == -1) {
            return null;
        }
        return sNew.substring(nStartPos+1,nEndPos - nStartPos);

    }

    /**
	 * Sets all the attributes of this filegroup the same as the argument
	 * Does not change any other reference (eg files of this filegroup or the back pointer to the map
	 * @param oOtherGroup
	 */
	public void setAttributesFrom(OiscsFileGroup oOtherGroup) {
		// The independence flags are set before the platform and language sets, so the set setters
		// push the new sets to the files according to the new independence state. The files,
		// location, archive and copy settings are not changed.
		m_sGroupName = oOtherGroup.m_sGroupName;

		// Sync this filegroup's container
		m_oLWContainer=getLWContainer();
		m_oLWContainer.setName (m_sGroupName);

		setPlatformIndependent (oOtherGroup.m_bPlatformIndependent);
		setLanguageIndependent (oOtherGroup.m_bLanguageIndependent);
		m_bCompPlatforms = oOtherGroup.m_bCompPlatforms;
		m_bCompLanguages = oOtherGroup.m_bCompLanguages;
		setPlatformsBitSet(oOtherGroup.getPlatformsBitSet());
        setLanguagesBitSet(oOtherGroup.getLanguagesBitSet());
        setDirty ();
	}

    /**
     * Overrides Object.clone. Gets a clone of this filegroup.
     *
     * @return Object
     */
    public synchronized Object clone () {
    	// Builds a fresh group with the name-only constructor, so it gets no component defaults.
    	// It then copies archive state, location, platform and language sets and flags, and the
    	// back reference. The sets are copied while the new group's list is still empty, so no
    	// file is touched; the cloned file vector is attached afterwards. Permissions and the copy
    	// and version settings keep the new group's initial values.
    	OiscsFileGroup newGr = null;     	
        newGr = new OiscsFileGroup (m_sGroupName);
        newGr.setArchived (m_bArchived);
        newGr.setGroupLocation (m_sGroupLocation);
        newGr.setPlatformsBitSet(m_bsPlatforms);
        newGr.setPlatformIndependent(isPlatformIndependent());
        newGr.setGenericPlatforms(isGenericPlatforms());
        newGr.setLanguagesBitSet(m_bsLanguages);
        newGr.setLanguageIndependent(isLanguageIndependent());
        newGr.setGenericLanguages(isGenericLanguages());
        if(!isFilesLoaded()) {
			loadFiles();
        }
        newGr.m_oFilesVect = (OiscuUniqueVector)m_oFilesVect.clone();
        newGr.setBackRef(m_oBackRef);
        return newGr;
    }

    /**
     * @see oracle.sysman.ois.oisc.oiscs.OiscsICopiable#createCopy(OiscsInstallComponent, Vector, Vector, OiscmThreadStatus)
     */
    public OiscsICopiable createCopy(OiscsInstallComponent oComp,
                                      Vector vNameTables,
			                          Vector vMLs,
			                          OiscmThreadStatus oThreadStatus)
			                          throws OiscmAbortException {
        // Table 0 maps the old filegroup names to the new ones
        Hashtable oFGTable = (Hashtable)vNameTables.elementAt(0);
        // Table 0 is keyed by display name, so a group with a language set is looked up by its
        // locale's display name. A missing key gives the copy a null name.
        String sNewName = (String)oFGTable.get(this.getDisplayName());
        OiscsFileGroup oFileGrCopy = new OiscsFileGroup(sNewName);        
        oFileGrCopy.setBackRef(oComp.getFileMap());                        
        oFileGrCopy.setArchived (m_bArchived);
        oFileGrCopy.setGroupLocation (m_sGroupLocation);
        oFileGrCopy.setPlatformsBitSet(m_bsPlatforms);
        oFileGrCopy.setPlatformIndependent(isPlatformIndependent());
        oFileGrCopy.setGenericPlatforms(isGenericPlatforms());
        oFileGrCopy.setLanguagesBitSet(m_bsLanguages);
        oFileGrCopy.setLanguageIndependent(isLanguageIndependent());
        oFileGrCopy.setGenericLanguages(isGenericLanguages());
        if(!isFilesLoaded()) {
			loadFiles();
        }
        oFileGrCopy.m_oFilesVect = (OiscuUniqueVector)m_oFilesVect.clone();

        // Change the destination variables...
        // As the other attributes i.e platforms, languages etc have already been set, they need not be
        // changed at this point.
        int[] iCntnrs = {4, 5};
        // The tables at positions 4 and 5 map old identifier names to new ones. Each pair that
        // differs other than by case is rewritten in every destination of the copy; for example,
        // the pair dir1 to dir2 turns %dir1%/bin into %dir2%/bin. A rename failure is ignored and
        // stops that pair's rewrite at the failing file.
        for (int i = 0; i < iCntnrs.length; i++){
            Hashtable oTable = (Hashtable)vNameTables.elementAt(iCntnrs[i]);
            Enumeration keys = oTable.keys();
            if(keys != null) {
            	while(keys.hasMoreElements()){
		            Object oKey = keys.nextElement();
		            String sKey = (oKey == null) ? null:(String)oKey;
		            Object oVal = oTable.get(sKey);
		            String sVal = (oVal == null) ? null : (String)oVal;
		            try {
		                if ( (sKey != null)&&(sVal != null)&&(!sKey.equalsIgnoreCase(sVal))) {
		                    oFileGrCopy.changingIdenName(sKey,sVal);
		                }
		            } catch (OiscuCantChngPropExcpn e) {
		                // Ignored
		            }
	        	}
	    	}
		}
		return oFileGrCopy;
    }

    /*
     * Copies the files, platforms, languages, etc of the filegroup given as the argument to this.
     * However, it doesnot make the files available in the destination dir since this method is used
     * for cut/paste of filegroups
     * Note that this is used while pasting a filegroup.
     */
    public void copyFrom(OiscsInstallComponent oComp, OiscsFileGroup oOtherGroup, boolean bReplaceFiles)
	{
		// Signal that this filegroup would be invalidated
		registerObserver(oComp,false);
		// The component registration is removed before any change and restored at the end, so the
		// identifier and component links are rebuilt for the new name and files.
		m_sGroupName = oOtherGroup.getName();
		// Sync this filegroup's container
		m_oLWContainer=getLWContainer();
		m_oLWContainer.setName (m_sGroupName);

		// The archive and independence setters receive true as their specified flag; the generic
		// flags are copied as plain values.
		setArchived (oOtherGroup.isArchived(),true);
		setGroupLocation (oOtherGroup.getGroupLocation());
		setPlatformsBitSet(oOtherGroup.getPlatformsBitSet());
		setPlatformIndependent(oOtherGroup.isPlatformIndependent(),true);
		setGenericPlatforms(oOtherGroup.isGenericPlatforms());
		setLanguagesBitSet(oOtherGroup.getLanguagesBitSet());
		setLanguageIndependent(oOtherGroup.isLanguageIndependent(),true);
		setGenericLanguages(oOtherGroup.isGenericLanguages());
		// In replace mode the current files are removed first; an observer veto is only logged,
		// and the list is replaced anyway. The source group's files are detached before this
		// group's copy is attached. If both vectors hold the same file objects, this order leaves
		// them pointing at this group.
		if(bReplaceFiles){
				try {
					// Remove all files for this component first
					removeAll();
				} catch (OiscuCantModifyObjectExcpn e) {
					OiscuDebug.print("Cannot reset files in filegroup.copyFrom");
				}
				// now copy files from given filegroup
				m_oFilesVect = (OiscuUniqueVector)oOtherGroup.getFiles().clone();

				// Set the backreference of the given filegroup's files to be null
				// Set all the files in the copied vector to point back to this filegroup
				setBackRefToFilesVector(oOtherGroup.getFiles(), true);
				setBackRefToFilesVector(m_oFilesVect, false);
				m_bFilesLoaded=true;
		}
		else {
			// Add the files in the given filegroup to this filegroup
			OiscuUniqueVector files =oOtherGroup.getFiles();
			int nFilesOtherGrp = files.size ();

			// In merge mode each file is pointed at this group before addFile runs. A file
			// rejected as a duplicate keeps the new back reference but is not added.
			for (int j = 0; j < nFilesOtherGrp; j++)
			{
				OiscsFile file = (OiscsFile)files.elementAt(j);
				try {
					file.setBackRef(this);	// Set this filegroup as a new backreference
					addFile(file);
				} catch (OiscuCannotAddException e1) {
					// file already exists
				}
			}
		}
        // The source group loses its file map, and its container no longer refers to it.
        oOtherGroup.setBackRef(null);
        oOtherGroup.getLWContainer().setHWRef(null);
		setDirty ();
		
		// Signal that this filegroup has been validated
		registerObserver(oComp,true);
		System.gc();
	}
		/**
		 * With bNull true, each file's back reference is cleared; otherwise it is set to this
		 * group. A null vector is ignored.
		 */
		public void setBackRefToFilesVector(OiscuUniqueVector filesVect, boolean bNull) {
			if(filesVect != null ){
				for(int i= 0; i < filesVect.size();i++){
					if(bNull == false){
						((OiscsFile)filesVect.elementAt(i)).setBackRef(this);
					}else{
						((OiscsFile)filesVect.elementAt(i)).setBackRef(null);
					}
				}
			}
		}

    /**
	 * Copies the given filegroup into this one, replacing the files of this filegroup
	 */
	public void copyFrom(OiscsInstallComponent oComp, OiscsFileGroup oOtherGroup)
	{
        copyFrom(oComp,oOtherGroup,true);
	}

	/**
	 * @param oParentFileMap
	 */
	public void setBackRef(OiscsFileMap oParentFileMap) {
		m_oBackRef = oParentFileMap;
	}

	/**
	 * Returns the parent component for this filegroup
	 * @return
	 */
	public OiscsInstallComponent getComponent(){
		if(m_oBackRef != null){
			return m_oBackRef.getComponent();
		}
		else return null;
	}

	/**
	 * The dirty state lives on the parent file map; a group without one records nothing.
	 */
	public void setDirty() {
		if(m_oBackRef != null){
			m_oBackRef.setDirty();
		}
	}

    /**
     * Returns how many times a variable is used in the various destinations.
     * @param varname
     * @return
     */
    public int variableUsed(String varname)
    {
        // Counts every occurrence of %varname% across all destinations, so bin/%A%/%A% counts 2.
        // registerObserver uses a count above zero to decide which identifiers this group
        // observes. Calling it loads the files.
        int refCount = 0;
        if(!isFilesLoaded()){
			loadFiles();
        }
        int nSize = m_oFilesVect.size();
        for (int i = 0; i < nSize; i++)
        {
            int index = -1;
            OiscsFile file = (OiscsFile)m_oFilesVect.elementAt (i);
            String varStr = "%"+varname+"%";

            while((index = file.getDestination().indexOf(varStr, index+1)) != -1){
                refCount++;
            }
        }
        return refCount;
    }

	/**
	 * Applies only to text components, and only once per loaded instance. Besides the container
	 * types that are always kept, it keeps the observers whose text object the change manager does
	 * not report as latest, and drops the rest.
	 */
	public void updateRFTObserverList() {
		OiscsInstallComponent oComp = getComponent();
		if(oComp.isTextInstallUnit() == false) {
			return;
		}

		if(m_bAlreadyUpdatedRFTObserverList) {
			return;
		}
		Vector vNewObserverList = new Vector(10,1);
		if(m_vObserverList != null) {
			int iSize = m_vObserverList.size();
			for(int i=0; i < iSize; i++) {
				int v = m_vObserverList.size();
				OiscsIObserver obsr=(OiscsIObserver)m_vObserverList.elementAt(i);
				OiscsLWContainer oLW = obsr.getLWContainer();
				int iType = oLW.getContainerType();

				// Container types 16 and 7 are always kept
				if((iType == 16) || (iType == 7)) {
					vNewObserverList.addElement(obsr);
				}
				else if(isTextObjectLatest(iType) == false) {
					vNewObserverList.addElement(obsr);
				}
			}
			m_vObserverList = vNewObserverList;
		}
		m_bAlreadyUpdatedRFTObserverList=true;
	}

	/**
	 * Maps the container type to a change-manager type through OiscuHelper, then asks the owning
	 * component's change manager.
	 */
	private boolean isTextObjectLatest(int type) {
		OiscsInstallComponent oComp = getComponent();
		int iCMType = OiscuHelper.mapToCMType(type);
		OiscsComponentChangeManager oCM = oComp.getComponentChangeManager();
		return oCM.isTextObjectLatest(iCMType);
	}

	/**
	 * Every observer is asked, even after one vetoes. Each OiscuCantChngPropExcpn becomes an error
	 * entry, and all entries are thrown together as one OiscuCantModifyObjectExcpn after the loop.
	 * The size is read on each pass, so observers added during notification are also reached. With
	 * no observers there is no veto.
	 */
	public void notifyObservers(int iPropertyName, Object newValue)
		throws OiscuCantModifyObjectExcpn {
		Vector vErrorList = new Vector(1,1);
		if (m_vObserverList !=null){
			int v = m_vObserverList.size();

			for(int i=0; i < m_vObserverList.size() ; i++) {
				OiscsIObserver obsr=(OiscsIObserver)m_vObserverList.elementAt(i);


				try {
					obsr.propertyChanging (iPropertyName, this, newValue);
				}
				catch (OiscuCantChngPropExcpn e) {
					OiscuErrorInformation oErrorInfo =
						new OiscuErrorInformation(obsr, OiscuErrorInformation.ERROR, e.getMessage());
					vErrorList.addElement(oErrorInfo);
				}
			}

		}
		if(vErrorList != null && vErrorList.size() > 0){
		    throw new OiscuCantModifyObjectExcpn(vErrorList);
		}
	}

	public void canDelete() throws OiscuCantModifyObjectExcpn{
		// Asks observers with property 200 and a null value; a veto surfaces as the exception, and
		// nothing is removed here.
		notifyObservers(200, null);
	}

	public void delete() throws OiscuCantModifyObjectExcpn{
		// Only notifies observers with property 299; the group itself is not removed from any list
		// here.
		notifyObservers(299, null);
	}

	public void addObserver(OiscsIObserver obs) {
		if (m_vObserverList == null) {
			m_vObserverList=new Vector(1,1);
		}
		// A component is added only once
		if(!(obs instanceof OiscsInstallComponent || (obs instanceof OiscsLWContainer && ((OiscsLWContainer)obs).isComponent())) || !m_vObserverList.contains(obs)){
		  // Observers that are not components are appended even when already present, so such an
		  // observer can receive each notification more than once.
		  m_vObserverList.addElement(obs);
		}
	}

	public void removeObserver(OiscsIObserver obs) {
		if (m_vObserverList == null)
			return;
		// Vector.removeElement drops only the first occurrence of the observer.
		m_vObserverList.removeElement(obs);
	}


	public void removeAllObservers() {
		if (m_vObserverList == null)
			return;
		m_vObserverList.removeAllElements();
	}

	public void propertyChanging(int propname, Object old, Object newValue)
			throws OiscuCantChngPropExcpn {
		// Each case casts old and newValue to the types that property carries, so a payload of the
		// wrong type fails with ClassCastException. Unlisted properties are ignored, and a veto is
		// raised by throwing OiscuCantChngPropExcpn.
		switch(propname){
case 105 : { // component platforms
	changingCompPlatforms((OiscsInstallComponent)old,(int[])newValue);
	break;
}
case 106 : { // component languages
	changingCompLangs((OiscsInstallComponent)old,(Vector)newValue);
	break;
	}

case 600 :
case 699 : { // identifier deleted
	deletingVariable((OiscsIdentifier)old);
	break;
}

case 601 : { // identifier renamed
	changingIdenName(((OiscsIdentifier)old).getDisplayName(), (String)newValue);
	break;
}

case 602: { // identifier type changed
	changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
	break;
}
default: {
	break;
}

}

	}

	private void changingCompLangs(OiscsInstallComponent c, Vector vSuppLanguages)
		throws OiscuCantChngPropExcpn {
		// c.getLanguages() serves as the old list, so removed languages are those in it but not in
		// vSuppLanguages. A generic group follows the component: removed languages are stripped
		// from the group and its files, then the new list replaces the group's set. A non-generic
		// group only vetoes, and only when it still uses a removed language; for example, going
		// from {en, fr} to {en} vetoes a non-generic group that contains fr.
		OiscuUniqueVector removedLanguages = getRemovedLanguages(vSuppLanguages,c.getLanguages().toVector());
		boolean bError = false;
		String error = "";

		// Check if this file group has generic languages
		if(isGenericLanguages()) {
			if(removedLanguages.size() != 0){
				removeLanguages(removedLanguages);
			}
			try {
				OiscuUniqueVector vLangs = OiscuHelper.toUniqueVector(vSuppLanguages);
				setLanguages(vLangs);
			} catch (OiscuException e) {
				OiscuDebug.print(e.getMessage());
			}
		}
		else if(removedLanguages.size() != 0){
			BitSet bsRemovedLangs = OiscsLanguage.getBitSetFromLanguagesVector(removedLanguages);
			bsRemovedLangs.and(m_bsLanguages);
			if(bsRemovedLangs.length() != 0){

				Object[] args = {getName()};
				error = MessageFormat.format(OisrbResourceLoader.getString("S_GROUP_WITH_REMOVED_LANGUAGE_EXISTS"),args);
				throw new OiscuCantChngPropExcpn(error);
			}
		}
	}

	private void changingCompPlatforms(OiscsInstallComponent c, int[] aPlatforms)
		throws OiscuCantChngPropExcpn {

		// Works like changingCompLangs. For a generic group, removePlatforms(int[]) trims only the
		// group's own set, and setPlatforms then installs the new list, pushing it to the files
		// when the group is independent.
		int[] compPlats = c.getPlatforms();
		int[] removedPlatforms = getRemovedPlatforms(aPlatforms,compPlats);
		boolean bError = false;
		String error = "";

		// Check if this file group has generic platforms
		if(isGenericPlatforms()) {
			if(removedPlatforms.length != 0){
					removePlatforms(removedPlatforms);
			}
			setPlatforms(aPlatforms);
		}
		else if(removedPlatforms.length != 0){
			BitSet bsRemovedPlats = OiscsPlatform.getBitSetFromPlatformsIntArray(removedPlatforms);
			bsRemovedPlats.and(m_bsPlatforms);
			if(bsRemovedPlats.length() != 0){
				Object[] args = {getName()};
				error = MessageFormat.format(OisrbResourceLoader.getString("S_GROUP_WITH_REMOVED_PLATFORM_EXISTS"),args);
				throw new OiscuCantChngPropExcpn(error);
			}
		}
	}


	/**
	 * Given an array of (int) platforms, converts it to a OiscuUniqueVector consisting on only
	 * Integer objects.
	 *
	 * @param int[] ai -
	 * @return OiscuUniqueVector
	 */
	private OiscuUniqueVector toUniqueVector(int[] ai) {
		OiscuUniqueVector vInts = new OiscuUniqueVector("java.lang.Integer", ai.length, 1);
		for (int i = 0; i < ai.length; i++){
			try {
				vInts.addElement(new Integer(ai[i]));
			} catch (OiscuCannotAddException e) {
			}
		}
		return vInts;
	} 



/**
 * Returns the old platforms that are absent from the new array, in their old order; new {1,2} and
 * old {1,3} give {3}. Each old value is checked against the whole new array.
 */
private int[] getRemovedPlatforms(int[] newPlats, int[] oldPlats){
	Vector vRemovedPlats = new Vector(oldPlats.length);
	boolean bPlatFound = true;
	for (int i =0; i< oldPlats.length; i++){
		bPlatFound = false;
		for(int j = 0; j < newPlats.length; j++){
			if(newPlats[j] == oldPlats[i]){
				bPlatFound = true;
				break;
			}
		}
		if(bPlatFound == false){
			vRemovedPlats.addElement(new Integer(oldPlats[i]));
		}
	}

	int[] removedPlats = new int[vRemovedPlats.size()];
	for(int i = 0 ; i< removedPlats.length;i++){
		removedPlats[i] = ((Integer)vRemovedPlats.elementAt(i)).intValue();
	}
	return removedPlats;
}
/**
 * Collects the locales in the old list that are not in the new one, tested with Vector.contains
 * and therefore with Locale.equals.
 */
private OiscuUniqueVector getRemovedLanguages(Vector newLangs, Vector oldLangs){
	OiscuUniqueVector vRemovedLangs = new OiscuUniqueVector("java.util.Locale", oldLangs.size(), 1);
	boolean bPlatFound = true;
	for (int i=0, nLangs = oldLangs.size(); i< nLangs; i++){
		if(!newLangs.contains(oldLangs.elementAt(i))){
			try {
				vRemovedLangs.addElement(oldLangs.elementAt(i));
			} catch (OiscuCannotAddException e) {
				//Not possible
			}
		}
	}

	return vRemovedLangs;
}

/**
 * Builds one message, headed according to the identifier kind, that lists every file whose
 * destination contains %name%. The deletion is vetoed only when at least one file matched, so an
 * unused identifier can be deleted.
 */
private void deletingVariable(OiscsIdentifier v)
	throws OiscuCantChngPropExcpn{
		String error = "";
		Object[] args = {getDisplayName()};
	if(v instanceof OiscsVariable){
	    error = MessageFormat.format(OisrbResourceLoader.getString("S_FOLLOWING_FILES_USE_VARIABLE"), args);
	}
	else if(v instanceof OiscsConstant){
	    error = MessageFormat.format(OisrbResourceLoader.getString("S_FOLLOWING_FILES_USE_CONSTANT"), args);
	}

	boolean bError = false;
	if(!isFilesLoaded()) {
		loadFiles();
	}
	for(int i =0, nFiles= m_oFilesVect.size(); i< nFiles;i++){
		OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
		if(file.getDestination().indexOf("%"+v.getDisplayName()+"%") != -1){
			error += "\n   "+file.getDisplayName();
			bError = true;
		}
	}
	if (v instanceof OiscsVariable)
		error += "\n"+OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED");
	else if (v instanceof OiscsConstant)
		error += "\n"+OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED");
	if(bError){
		throw new OiscuCantChngPropExcpn(error);
	}
}

/**
 * Replaces the identifier name in the destinations of the files of this group
 * @param oldName The old name
 * @param name The new Name
 */
private void changingIdenName(String oldName, String name) throws OiscuCantChngPropExcpn{
	// Each pass replaces the first remaining %old% with %new% until none is left, so renaming A to
	// B turns bin/%A%/%A% into bin/%B%/%B%. Empty or null destinations are skipped. A failure to
	// set a rewritten destination becomes a veto that stops at that file, and earlier files stay
	// renamed.
	if(!isFilesLoaded()) {
		loadFiles();
	}
	for(int i = 0, nFiles = m_oFilesVect.size(); i< nFiles; i++){
		OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
		boolean bSubstrFound = true;
		String oldDestn = file.getDestination();
		if((oldDestn == null) || (oldDestn.equals(""))){
			continue;
		}
		String varStr = "%"+oldName+"%";
		do {
			int index = oldDestn.indexOf(varStr);
			if(index != -1){
				oldDestn = oldDestn.substring(0,index) + 
								"%"+ name+ "%" + 
								oldDestn.substring(index+varStr.length());
			}
			else{
				bSubstrFound = false;
			}
		} while (bSubstrFound == true);// For all matches in the string
		if((oldDestn != null) && (!(oldDestn.equals("")))){
			try{
				file.setDestination(oldDestn);
			} catch(OiscuTextException e){
				throw new OiscuCantChngPropExcpn(e.getMessage());
			}	
			 catch (OiscuCantModifyObjectExcpn e) {
			 	throw new OiscuCantChngPropExcpn(e.getMessage());
			}
		}
	}
}

/**
 * @param v
 * @param type
 */
private void changingIdenType(OiscsIdentifier v, int type)
	throws OiscuCantChngPropExcpn{
	
	// The change is vetoed when any file destination uses the identifier and the new type is not
	// 1; with type 1 it is never vetoed.
	Object[] args = {getDisplayName()};
	String error = "";
	if(v instanceof OiscsVariable){
        error = MessageFormat.format(OisrbResourceLoader.getString("S_FOLLOWING_FILES_USE_VARIABLE"), args);
	}
	else if(v instanceof OiscsConstant){
        error = MessageFormat.format(OisrbResourceLoader.getString("S_FOLLOWING_FILES_USE_CONSTANT"), args);
	}

	boolean bError = false;
	if(!isFilesLoaded()) {
		loadFiles();
	}
	for(int i=0; i < m_oFilesVect.size();i++) {
		OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
		// Only type 1 may be used in destinations
		if((file.getDestination().indexOf("%"+v.getDisplayName()+"%") != -1) && (type != 1)){
				error += "\n   "+file.getDisplayName();
				bError = true;
		}
	}

	if (v instanceof OiscsVariable)
		error += "\n"+OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
	else if (v instanceof OiscsConstant)
		error += "\n"+OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
	if(bError){
		throw new OiscuCantChngPropExcpn(error);
	}
}

	public boolean isExternal() {
		return false;
	}

	public int[] getObservedList() {
		return s_aiObserve;
	}

	 /**
	  * Adding while already registered first runs a full removal, so links are never doubled.
	  * Removing while unregistered does nothing. m_bRegistered records the direction of the last
	  * call.
	  */
	 public void registerObserver(OiscsInstallComponent oComp, boolean bAdd){
		if(oComp==null) {
			return;
		}
		boolean bLoadedFromText = false;
		boolean bTextComp = oComp.isTextInstallUnit();
		if(bTextComp) {
			if(oComp.getComponentChangeManager().isTextObjectLatest(OiscsComponentChangeManager.FILE_MAP)) {
				bLoadedFromText=true;
			}
		}
	 	if(m_bRegistered && bAdd){ // Add observer, when already some observers exist
	 		registerObserver(oComp,false);
	 	}
	 	if(!m_bRegistered && !bAdd){ // Remove observer, when no observers exist
	 		return;
	 	}
		m_oLWContainer=getLWContainer();
		OiscuUniqueVector vars = null;

        // For a text component, identifiers are used only once the identifier manager reports them
        // loaded; otherwise bVarsNotLoaded is set so that getFiles retries later. Other components
        // always supply their identifiers.
        if(bTextComp) {
        	if(oComp.getIdentifierManager().isCompVariablesLoaded()) {
	        	vars = oComp.getIdentifierManager().getAllIdentifiers();
	        	bVarsNotLoaded = false;
        	}
        	else {
        		bVarsNotLoaded = true;
        	}
        }
        else {
        	vars = oComp.getIdentifierManager().getAllIdentifiers();
        	bVarsNotLoaded = false;
        }
        // On add, the group's container observes only the identifiers its destinations use; this
        // calls variableUsed, which loads the files. On remove, the container is detached from
        // every identifier, used or not.
        if(vars != null){
            for(int i =0; i < vars.size() ; i++){
                if(bAdd){
                    if(variableUsed(((OiscsIdentifier)vars.elementAt(i)).getName()) > 0){
                            ((OiscsIdentifier) vars.elementAt(i)).addObserver(m_oLWContainer);
                    }
                }
                else {
                    ((OiscsIdentifier) vars.elementAt(i)).removeObserver(m_oLWContainer);
                }
            }
	    }

		// The link runs both ways: the component's container observes this group, and this group's
		// container observes the component.
		if(bAdd){
			OiscsLWContainer oLWComp = oComp.getLWContainer();
			addObserver(oLWComp);
			oComp.addObserver(m_oLWContainer);
		}
		else{
			OiscsLWContainer oLWComp = oComp.getLWContainer();
			removeObserver(oLWComp);
			oComp.removeObserver(m_oLWContainer);
		}
		m_bRegistered = bAdd;
	}

	/**
	 * Created on first use with the current name and then cached. Later renames have to call
	 * setName on it, as setName, setAttributesFrom and copyFrom do.
	 */
	public OiscsLWContainer getLWContainer(){
		if(m_oLWContainer != null){
			return m_oLWContainer;
		}
		String sName = getName();
		int iContainerType = 13; // file group container
		m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);

		return m_oLWContainer;
	}

	/**
	 * Brings the given container's name in line with this group's name.
	 */
	public void updateLWContainer(OiscsLWContainer oLWContainer) {
		oLWContainer.setName(getName());
	}

	/**
	 * On a change, the one-argument setter marks the flag true, so the flag is set afterwards to
	 * replace that with bSpecified.
	 */
	public void setPlatformIndependent(boolean bPlatformIndependent, boolean bSpecified) {
		setPlatformIndependent(bPlatformIndependent);
		// The specified flag is set even if the value is unchanged
		setPlatIndependentSpecified(bSpecified);
	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#setPlatformIndependent(boolean)
	 */
	public void setPlatformIndependent(boolean bPlatformIndependent){
		// Only an actual change does any work: the property is marked specified and the map dirty,
		// the files are loaded, and each file takes the new flag. Turning independence on also
		// copies the group's platforms into every file; turning it off leaves each file with the
		// platforms it had.
		if(m_bPlatformIndependent != bPlatformIndependent) {
			m_bPlatformIndependent = bPlatformIndependent;
			setPlatIndependentSpecified(true);
			setDirty ();
			if(!isFilesLoaded()) {
				loadFiles();
			}
			int size = m_oFilesVect.size ();
			for (int i = 0; i < size; i++)
			{
				OiscsFile f = (OiscsFile)m_oFilesVect.elementAt (i);
				if (m_bPlatformIndependent) {
					f.setPlatforms (getPlatforms ());
				}
		    f.setPlatformIndependent(m_bPlatformIndependent);
			}
		}
	}

    public void setGenericPlatforms(boolean bCompPlatform) {
        if(m_bCompPlatforms != bCompPlatform) {
            m_bCompPlatforms = bCompPlatform;
            setDirty ();
        }
    }

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#isPlatformIndependent()
	 */
	public boolean isPlatformIndependent(){
		return m_bPlatformIndependent;
	}

    public boolean isGenericPlatforms(){
        return m_bCompPlatforms;
    }

    /**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#getPlatforms()
	 */
	public int[] getPlatforms(){
        return OiscsPlatform.getPlatformsIntArrayFromBitSet(m_bsPlatforms);
	}

    public BitSet getPlatformsBitSet()
    {
        // Returns the live bitset, not a copy, so mutating it changes the group without marking
        // the map dirty.
        return m_bsPlatforms;
    }

    public BitSet getLanguagesBitSet()
    {
        return m_bsLanguages;
    }

    public OiscuUniqueVector getPlatformsVector()
    {
        return OiscsPlatform.getPlatformsVectorFromBitSet(m_bsPlatforms);
    }

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#setPlatforms(int[])
	 */
	public void setPlatforms(int[] plats){
		// Passes the work to the vector form of setPlatforms. A null array clears the platforms,
		// and a value the unique vector rejects is skipped.
		OiscuUniqueVector vPlats = new OiscuUniqueVector("java.lang.Integer");
		if(plats != null) {
			for(int i = 0; i < plats.length; i++){
				try {
					vPlats.addElement(new Integer(plats[i]));
				} catch (OiscuCannotAddException e) {
					// May not come here
				}
			}
		}

		setPlatforms(vPlats);
	}

	/**
	 * Marks languages specified on every call. A null argument resets the set to empty and marks
	 * the map dirty. Otherwise a clone is stored, and the map is marked dirty, only when the sets
	 * differ. An independent group then passes the caller's bitset, not the stored clone, to every
	 * file.
	 */
	public void setLanguagesBitSet(BitSet bsLangs){
	    setLangsSpecified(true);
	    if(bsLangs==null) {
	        m_bsLanguages = new BitSet();
	        setDirty();
	    }
	    else if(m_bsLanguages.length() != bsLangs.length() || !m_bsLanguages.equals(bsLangs)) {
	    	setDirty();
	    	m_bsLanguages = (BitSet)bsLangs.clone();
	    }

	    if (isLanguageIndependent()){
			if(!isFilesLoaded()) {
				loadFiles();
			}
	        int nFiles = m_oFilesVect.size();
	        for (int i = 0; i < nFiles; i++){
	            ((OiscsFile)m_oFilesVect.elementAt(i)).setLanguagesBitSet(bsLangs);
        	}
    	}
	}

	/**
	 * Unlike the language version, this stores a clone, or an empty set for null, and marks the
	 * map dirty on every call, even when nothing changed.
	 */
	public void setPlatformsBitSet(BitSet bsPlats){
		setPlatsSpecified(true);
	    if (bsPlats != null) {
	    	m_bsPlatforms = (BitSet)bsPlats.clone();
	    }
	    else {
	    	m_bsPlatforms = new BitSet();
	    }

		setDirty();

		if (isPlatformIndependent()){
			if(!isFilesLoaded()) {
				loadFiles();
			}
	        int nFiles = m_oFilesVect.size();
	        for (int i = 0; i < nFiles; i++)
	        {
	            ((OiscsFile)m_oFilesVect.elementAt(i)).setPlatformsBitSet(bsPlats);
	        }
		}
	}

    /**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#setPlatforms(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void setPlatforms(OiscuUniqueVector plats){
		// Rebuilds the bitset from the vector and marks the property specified and the map dirty
		// on every call. In an independent group each file gets a new bitset converted from the
		// same vector.
		setPlatsSpecified(true);
		if(plats != null) {
	    	m_bsPlatforms = OiscsPlatform.getBitSetFromPlatformsVector(plats);
	    }
        else {
	    	m_bsPlatforms = new BitSet();
	    }

		setDirty();

		if (isPlatformIndependent()){
			if(!isFilesLoaded()) {
				loadFiles();
			}
	        int nFiles = m_oFilesVect.size();
	        BitSet bsTemp =OiscsPlatform.getBitSetFromPlatformsVector(plats);
	        for (int i = 0; i < nFiles; i++)
	        {
	            ((OiscsFile)m_oFilesVect.elementAt(i)).setPlatformsBitSet(bsTemp);
	        }
		}
	}

	/**
	 * Recomputes the group's platforms as the union of the sets of its platform-dependent files
	 * and clears the generic flag. The group becomes independent only when every file is, which
	 * includes having no files. Example: files with {1,2} and {2,3} plus one independent file give
	 * {1,2,3} and a dependent group. If every file is independent the set ends empty, and if
	 * independence is newly switched on, that empty set is pushed into every file.
	 */
	public void refreshPlatforms(){
		setGenericPlatforms(false);
		m_bsPlatforms = new BitSet();
		boolean bPlatIndepGroup = true;
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int nFiles = m_oFilesVect.size();
		for(int i = 0; i < nFiles; i++){
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
			boolean bPlat = file.isPlatformIndependent();
			if(!bPlat){
				bPlatIndepGroup = false;
				addPlatformsToBitSet(file.getPlatformsBitSet());
			}
		}
		setPlatformIndependent(bPlatIndepGroup);
		setDirty();
	}

	/**
	 * Recomputes the languages of the group from its files
	 */
	public void refreshLanguages(){
		// Language counterpart of refreshPlatforms, with the same union rule and the same outcome
		// when every file is language independent.
		m_bsLanguages = new BitSet();
		setGenericLanguages(false);
		boolean bLangIndepGroup = true;
		if(!isFilesLoaded()) {
			loadFiles();
		}
		for(int i = 0; i < m_oFilesVect.size(); i++){
			OiscsFile file = (OiscsFile)m_oFilesVect.elementAt(i);
			boolean bLang = file.isLanguageIndependent();
			if(!bLang){
				bLangIndepGroup = false;
				addLanguagesToBitSet(file.getLanguagesBitSet());
			}
		}
		setLanguageIndependent(bLangIndepGroup);
		setDirty();
	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#addPlatforms(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void addPlatforms(OiscuUniqueVector plats){
		// ORs the new platforms into the group. Independent files receive the same additions.
		// Dirty and specified are set only when the vector is not empty.
		if(plats == null)
		return;
		boolean dirty=false;

		if (plats.size() > 0){
	    	BitSet bsPlatformsToAdd = OiscsPlatform.getBitSetFromPlatformsVector(plats);

			m_bsPlatforms.or(bsPlatformsToAdd);
			dirty = true;
		}

        if(isPlatformIndependent()){
    		if(!isFilesLoaded()) {
    			loadFiles();
    		}
            BitSet bsTemp = OiscsPlatform.getBitSetFromPlatformsVector(plats);
            int nFiles = m_oFilesVect.size();
            for (int i = 0; i < nFiles; i++){
                ((OiscsFile)m_oFilesVect.elementAt(i)).addPlatformsToBitSet(bsTemp);
            }
        }
		if(dirty){
		    setPlatsSpecified(true);
			setDirty ();
		}
	}

    /**
     * Marks the map dirty even when the set to add is null or empty; files are not touched.
     */
    public void addPlatformsToBitSet(BitSet bsPlats){
		if(bsPlats != null && bsPlats.length() > 0){
			m_bsPlatforms.or(bsPlats);
		}
		setDirty();
    }

    public void addLanguagesToBitSet(BitSet bsLangs){
		if(bsLangs != null && bsLangs.length() > 0){
			m_bsLanguages.or(bsLangs);
		}
		setDirty();
    }

    /**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#addPlatforms(int[])
	 */
	public void addPlatforms(int[] plats){
		// Changes only the group's own set, never the files, and marks the map dirty only when the
		// converted set has at least one bit.
		if(plats == null)
		return;
		// Set dirty Flag only if some new are added
        BitSet bsTemp = OiscsPlatform.getBitSetFromPlatformsIntArray(plats);

        if(bsTemp.length() > 0){
			m_bsPlatforms.or(bsTemp);
			setDirty ();
		}
	}

	/**
	 * Removes the platforms (available/or not) in the given array from this filegroup
	 * @param plats Array of platforms to be removed. These are of both availBale OR unavailable platforms.
	 */
	public void removePlatforms(int[] plats){
		// Removes from the group only: files keep their platforms, and the specified flag is not
		// touched. Null or empty input does nothing.
		if(plats == null)
		return;
		int numPlat = plats.length;
		if (numPlat == 0){
			return;
		}
	    BitSet bsPlatsToRemove =OiscsPlatform.getBitSetFromPlatformsIntArray(plats);

	    m_bsPlatforms.andNot(bsPlatsToRemove);

		setDirty ();
	}
	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#removePlatforms(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void removePlatforms(OiscuUniqueVector plats){
		// Unlike the array form, this also strips the platforms from every file, whether or not
		// the group is independent. It marks the property specified and loads the files if needed.
		if(plats == null)
		return;
	    BitSet bsPlatsToRemove = OiscsPlatform.getBitSetFromPlatformsVector(plats);

		m_bsPlatforms.andNot(bsPlatsToRemove);

		setDirty ();

    		setPlatsSpecified(true);
			if(!isFilesLoaded()) {
				loadFiles();
			}
            BitSet bsTemp = OiscsPlatform.getBitSetFromPlatformsVector(plats);
            int nFiles = m_oFilesVect.size();
            for (int i = 0; i < nFiles; i++)
            {
                ((OiscsFile)m_oFilesVect.elementAt(i)).removePlatformsFromBitSet(bsTemp);
            }
	}

	public void setLanguageIndependent(boolean bLanguageIndependent, boolean bSpecified) {
		setLanguageIndependent(bLanguageIndependent);
		// The specified flag is set even if the value is unchanged
		setLangIndependentSpecified(bSpecified);
	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#setLanguageIndependent(boolean)
	 */
	public void setLanguageIndependent(boolean bLanguageIndependent){
		// Mirror of setPlatformIndependent for languages: only a change does work, and turning
		// independence on copies the group's languages into every file.
		if(m_bLanguageIndependent != bLanguageIndependent) {
			setLangIndependentSpecified(true);
			m_bLanguageIndependent = bLanguageIndependent;
			setDirty ();
			if(!isFilesLoaded()) {
				loadFiles();
			}
			int size = m_oFilesVect.size ();
			for (int i = 0; i < size; i++)
			{
				OiscsFile f = (OiscsFile)m_oFilesVect.elementAt (i);
				if (m_bLanguageIndependent) {
					f.setLanguagesBitSet(getLanguagesBitSet());
				}
			    f.setLanguageIndependent(m_bLanguageIndependent);
			}
		}
	}

    /**
	 * set generic languages
	 */
	public void setGenericLanguages(boolean bCompLanguage){
        if(m_bCompLanguages != bCompLanguage) {
            m_bCompLanguages = bCompLanguage;
            setDirty();
        }
	}

    /**
     * are generic languages being used
     * @return boolean bCompLanguage
     */
    public boolean isGenericLanguages(){
        return m_bCompLanguages;
    }

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#isLanguageIndependent()
	 */
	public boolean isLanguageIndependent(){
		return m_bLanguageIndependent;
	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#getLanguages()
	 */
	public OiscuUniqueVector getLanguages(){
	    return OiscsLanguage.getLanguagesVectorFromBitSet(m_bsLanguages);
	}


	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#setLanguages(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void setLanguages(OiscuUniqueVector langs){
		// Languages are marked specified on every call. A null list clears the group's set but
		// leaves the files alone. A non-null list replaces the set, marking the map dirty only
		// when it differs, and an independent group then passes the converted set to each file
		// even when nothing differed.
		setLangsSpecified(true);
		BitSet bsLangs = null;
		if(langs == null) {
	        m_bsLanguages = new BitSet();
	        setDirty();
		}
		else {
	    	bsLangs = OiscsLanguage.getBitSetFromLanguagesVector(langs);
			if(m_bsLanguages.length() != bsLangs.length() || !m_bsLanguages.equals(bsLangs)) {
				setDirty();
				m_bsLanguages = bsLangs;
			}
	    }
		if (isLanguageIndependent()&& langs != null){
			if(!isFilesLoaded()) {
				loadFiles();
			}
	        int nFiles = m_oFilesVect.size();
	        for (int i = 0; i < nFiles; i++){
	            ((OiscsFile)m_oFilesVect.elementAt(i)).setLanguagesBitSet(bsLangs);
        	}
    	}
			
	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#addLanguages(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void addLanguages(OiscuUniqueVector langs){
		// ORs in the new languages. Dirty and specified are set only for a non-empty list, while
		// independent files receive the bitset in every case; it is empty for an empty list.
		if(langs == null){
			return;
		}
		int nLangs = langs.size();
	    BitSet bsLangs = OiscsLanguage.getBitSetFromLanguagesVector(langs);

		boolean dirty=false;
		if(nLangs >0){
			m_bsLanguages.or(bsLangs);
			dirty = true;
		}
		if(dirty){
			setDirty ();
			setLangsSpecified(true);
		}

		if(isLanguageIndependent()){
			if(!isFilesLoaded()) {
				loadFiles();
			}
            int nFiles = m_oFilesVect.size();
            for (int i = 0; i < nFiles; i++){
                ((OiscsFile)m_oFilesVect.elementAt(i)).addLanguagesToBitSet(bsLangs);
            }
		}

	}

	/**
	 * @see oracle.sysman.ois.oisc.oiscs.OiscsIPortable#removeLanguages(oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector)
	 */
	public void removeLanguages(OiscuUniqueVector langs){
		// For any non-null input this marks the map dirty and the property specified, then strips
		// the languages from every file, whether or not the group is language independent.
		if(langs == null)
		return;
		boolean dirty=false;
	
		int nLangs = langs.size();
		BitSet bsLangsToRemove = OiscsLanguage.getBitSetFromLanguagesVector(langs);

		m_bsLanguages.andNot(bsLangsToRemove);
		dirty=true;

		if(dirty){
		setDirty ();
		setLangsSpecified(true);
		}

	

			if(!isFilesLoaded()) {
				loadFiles();
			}
            int nFiles = m_oFilesVect.size();
            for (int i = 0; i < nFiles; i++){
                ((OiscsFile)m_oFilesVect.elementAt(i)).removeLanguagesFromBitSet(bsLangsToRemove);
            }
	}

	/**
	 * Orders groups by name with String.compareTo, which is case sensitive. Any other comparable
	 * type is rejected with OiscuDiffObjMismatchException.
	 */
	public int compareTo(OiscuIComparable otherObject)
		throws OiscuDiffObjMismatchException {
		if(otherObject instanceof OiscsFileGroup){
			return m_sGroupName.compareTo(((OiscsFileGroup)otherObject).m_sGroupName);
		}
		else{
			throw new OiscuDiffObjMismatchException(
				"Objects don't match. Expecting "+getClass()+" but got :"+otherObject.getClass());
		}
	}

	/**
	 * Restores the fields with the standard mechanism, then initReadObject rebuilds what the
	 * stream does not hold. Transient fields, including the file list, come back as null, false or
	 * 0.
	 */
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		initReadObject(null);
	}

	/**
	 * Initializes the state that is not read from the stream.
	 *
	 * @param oHint Currently ignored
	 */
	public void initReadObject(Object oHint) {
		// A missing location gets the default, and a missing observer list gets a new empty one.
		// All specified flags are then forced to true; this overrides the false that
		// setDefaultGroupLocation leaves on a defaulted location, so a deserialized group writes
		// every property.
		if(m_sGroupLocation == null) {
			setDefaultGroupLocation();
		}
		if(m_vObserverList == null) {
			m_vObserverList=new Vector(2,2);
		}
		setAllSpecifiedFlags(true);
	}

	/**
	 * Stores the file count and the group size before writing, so they are available
	 * when the files are not loaded.
	 */
	private void writeObject(ObjectOutputStream s) throws ClassNotFoundException, IOException {
		// Before the default write, the file count and total size are stored in the serialized
		// fields, because the transient file list itself is not written. With no live list, the
		// previous cached values are written unchanged.
		if(m_oFilesVect != null) {
    		nCount=m_oFilesVect.size();
    		long size = 0;
            int numFiles = m_oFilesVect.size();
            for (int i = 0; i < numFiles; i++) {
                size += ((OiscsFile)m_oFilesVect.elementAt(i)).getSize();
            }
            nGroupSize=(int)size;
		}
		s.defaultWriteObject();
	}

	public void generateText(PrintWriter pw, int iProperty)
		throws OiscuTextException {
		PrintWriter pWriter = pw;
		// Any other property code writes nothing.
		switch(iProperty){

			case 10 : { // filegroup properties
				generateFileGroup(pWriter);
				break;
			}
			case 11 : { // files of the group
				generateFiles(pWriter);
				break;
			}
		}
	}

	/**
	 * Writes the filegroup properties to a .map file next to the given location
	 */
	public void generateText(String sLocation)
		throws IOException, OiscuTextException {
		
		// A trailing .prp extension is stripped before .map is appended, so /x/comp.prp becomes
		// /x/comp.map and /x/comp also becomes /x/comp.map. Only the group properties are written.
		// The writer is flushed and closed on the normal path.
		String sFileLocation = sLocation;

		if(sFileLocation.endsWith(".prp")){
	 		int lIndex=sFileLocation.lastIndexOf(".");
	 		if(lIndex!= -1){
	 			sFileLocation=sFileLocation.substring(0,lIndex);
	 		}
	 	}

		PrintWriter pWriter= new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation+".map"),4096));

		generateText(pWriter, 10);

		pWriter.flush();
		pWriter.close();
	}

	/**
	 * @param pWriter PrintWriter to which the filegroup properties are written.
	 */
	private void generateFileGroup(PrintWriter pWriter) throws OiscuTextException {
		// Writes an INI-style section headed by the group name, with one line for each property
		// whose specified flag is set.
		pWriter.println("["+getName() + "]");
		String sPrint="";

		if(isPlatsSpecified()) {
			sPrint="Platforms=";
			// Generic platforms are written as a resource text rather than a list, an empty set as
			// {}, and any other set as a comma-separated list of common platform names in braces.
			if(isGenericPlatforms()) {
				sPrint += OisrbResourceLoader.getString("S_COMPONENT_PLATFORMS");
			}
			else if(getPlatforms().length == 0) {
				sPrint+= "{}";
			}
			else{
				sPrint+= "{"+getPlatformString(getPlatforms())+"}";
			}
			pWriter.println(sPrint);
		}

		if(isLangsSpecified()) {
			sPrint="Languages=";
			if(isGenericLanguages()) {
				sPrint += OisrbResourceLoader.getString("S_COMPONENT_LANGUAGES");
			}
			else if(getLanguages().size() ==0){
				sPrint+="{}";
			}
			else{
				// A single language is written without braces and several inside braces, for
				// example Languages=en or Languages={en,fr}.
				String sLangStr = getLanguageString(getLanguages());
				if(sLangStr.indexOf(",") == -1)
					sPrint+= sLangStr;
				else
					sPrint+= "{"+sLangStr+"}";
			}
			pWriter.println(sPrint);
		}

		if(isPlatIndependentSpecified()) {
			sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_PLATFORMS_FOR_ALL_FILES")+"="+isPlatformIndependent();
			pWriter.println(sPrint);
		}

		if(isLangIndependentSpecified()) {
			sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_LANGUAGES_FOR_ALL_FILES")+"="+isLanguageIndependent();
			pWriter.println(sPrint);
		}

		if(isArchiveSpecified()) {
			// The written property is the inverse of m_bArchived: an archived group writes false
			// and an unarchived one writes true.
			sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE")+"="+!isArchived();
			pWriter.println(sPrint);
		}

		if(isGroupLocSpecified()) {
			// A null directory is written as the not-applicable text, an empty one as two quotes,
			// and any other path through OiscuHelper.getTextPath.
			String sArchiveDir = getGroupLocation();
			if(sArchiveDir == null) {
				sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY");
				sPrint += "="+OisrbResourceLoader.getString("S_NOT_APPLICABLE");
			}
			else if(sArchiveDir.equals("")) {
				sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY");
				sPrint += "="+"\"\"";
			}
			else {
				sPrint = OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY");
					sPrint += "="+OiscuHelper.getTextPath(sArchiveDir);
			}
			pWriter.println(sPrint);
		}
	}

	private void generateFiles(PrintWriter pWriter) throws OiscuTextException {
		// Loads the files through getFiles, which may also register observers. An empty group
		// writes no section at all.
		OiscuUniqueVector vfiles = getFiles();
		int nFiles = vfiles.size();
		if(nFiles > 0){
			pWriter.println("["+getName()+ ".files"+"]");
			for(int i = 0; i < nFiles; i++){
				OiscsFile file = (OiscsFile)vfiles.elementAt(i);
				file.generateText(pWriter, 11);
			}
		}
	}

	/**
	 * @param plats
	 * @return
	 */
	private String getPlatformString(int[] plats) {
		// Joins common platform names with a bare comma, so two platforms give A,B with no space.
		String sPlatforms = "";
		if(plats == null) {
			return sPlatforms;
		}

		for(int i = 0; i < plats.length; i++){
			sPlatforms+=OiscsPlatform.getPlatformCommonName(plats[i]);
			if(i < plats.length-1){
				sPlatforms+= ",";
			}
		}

		return sPlatforms;
	}
	private String getLanguageString(OiscuUniqueVector langs) {
		String sLanguages = "";
		if(langs == null) {
			return sLanguages;
		}

		int nLangs = langs.size();
		for(int i =0; i < nLangs;i++){
			sLanguages += langs.elementAt(i).toString();
			if(i<nLangs-1){
				sLanguages+= ",";
			}
		}
		return sLanguages;
	}

	/**
	 * The old and live file vectors and the observer list are emptied in place before the
	 * references are dropped, so anyone still holding one of those vectors sees it emptied too.
	 * The platform and language sets, the back reference and the display locale are dropped as
	 * well.
	 */
	public void offloadObjects() {
		if(m_oFiles != null) { // Old Format
							  m_oFiles.removeAllElements();
		}

		if(m_oFilesVect != null) {
				m_oFilesVect.removeAllElements();
		}

		if(m_vObserverList != null) {
				m_vObserverList.removeAllElements();
		}
		m_oFiles = null;
		m_oFilesVect = null;
		m_bsPlatforms = null;
		m_bsLanguages = null;
		m_oBackRef = null;
		m_sGroupLang      = null;
	}

	/**
	 * Rebuilds both bitsets from the old serialized vectors and then sets those vectors to null,
	 * so it has to run while they are still present.
	 */
	public void convertVectorToBitSet() {
		m_bsLanguages = new BitSet();
		m_bsPlatforms = new BitSet();
		m_bsLanguages = OiscsLanguage.getBitSetFromLanguagesVector(m_vLanguages);
		m_bsPlatforms = OiscsPlatform.getBitSetFromPlatformsVector(m_vPlatforms);
        m_vLanguages = null;
        m_vPlatforms = null;
	}

	/**
	 * @return
	 */
	public Vector getObservingActions(){
		// Treats every observer as an OiscsLWContainer and collects, in observer order, the
		// objects they stand for that are action wrappers.
		Vector vActsList = new Vector(5);

		if(m_vObserverList != null) {
			Enumeration oObs = m_vObserverList.elements();
			while( oObs.hasMoreElements()) {
				OiscsLWContainer oCont = (OiscsLWContainer)oObs.nextElement();
				if(oCont.getHWRef() instanceof OiscfActionWrapper) {
					vActsList.addElement(oCont.getHWRef());
				}
			}
		}

		return vActsList;
	}


	public boolean isMarkedCopyAsText(){
		// Reads the copyAsText property of every observing action whose name matches the
		// copy-group action name, ignoring case. The last matching action decides, so true from
		// one action and false from a later one gives false.
		boolean bRetVal = false;
		String sCopyGroup = OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1");
		String sCopyAsTextProp = "copyAsText";
		Vector vObs = getObservingActions();
		Enumeration oAllObs = vObs.elements();
		while( oAllObs.hasMoreElements()) {
			OiscfActionWrapper oAct = (OiscfActionWrapper)oAllObs.nextElement();
			if(oAct.getActionName().equalsIgnoreCase(sCopyGroup)) {
				OiscfPropertyValue oCopyAsText = oAct.getProperty(sCopyAsTextProp);
				if(oCopyAsText != null) {
					Object oValue = oCopyAsText.getValue();
					String sValue = null;
					if(oValue != null) {
						sValue = oValue.toString();
						if(sValue != null) {
							bRetVal = sValue.trim().equalsIgnoreCase("true");
						}
					}
				}
			}
		}
		return bRetVal;
	}


/**
 * Returns the permissions of this group. If none are set, the permission property value of the
 * observing copy group actions is used.
 * @return the permission property for the copy group action
 */
	public String getPermissions(){
            
            // The group's own non-empty permissions take precedence. Otherwise the permissions
            // property of each matching copy-group action is read and cached in the field, with
            // the last match winning. A surrounding pair of quotes is removed, so "755" becomes
            // 755, and a blank value becomes null.
            if (m_sPermissions!= null && !m_sPermissions.equals("")) {
                return m_sPermissions;
            }
          
		String sCopyGroup = OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1");
		String sPermsProp = "permissions";
		Vector vObs = getObservingActions();
		Enumeration oAllObs = vObs.elements();
		while( oAllObs.hasMoreElements()) {
			OiscfActionWrapper oAct = (OiscfActionWrapper)oAllObs.nextElement();
			if(oAct.getActionName().equalsIgnoreCase(sCopyGroup)) {
				OiscfPropertyValue oPerms = oAct.getProperty(sPermsProp);
				if(oPerms != null) {
					Object oValue = oPerms.getValue();
					String sValue = null;
					if(oValue != null) {
						sValue = oValue.toString();
						if(sValue != null) {
							m_sPermissions = sValue.trim();
							if(m_sPermissions.equals("")) {
								m_sPermissions=null;
							}
							else if(m_sPermissions.charAt(0)=='\"') {
                                m_sPermissions=m_sPermissions.substring(1, m_sPermissions.lastIndexOf("\""));
                            }

						}
					}
				}
			}
		}
		return m_sPermissions;
	}

	public static String generateKey(String sPermissions, boolean bArchived, boolean bIsCopyAsText, boolean bIsCheckVersionOnCopy, boolean bCopyAsZeroBytes){
		// Concatenates the permissions and the four flags without separators; for example, 644,
		// true, false, false, true gives 644truefalsefalsetrue. A null permission string
		// contributes the text null.
		return sPermissions+String.valueOf(bArchived)+String.valueOf(bIsCopyAsText)+String.valueOf(bIsCheckVersionOnCopy)+String.valueOf(bCopyAsZeroBytes);
	}

	public void applyMacros(HashMap macros) throws OiscuTextException {	
		// Applies the macros to each file in list order. The first OiscuTextException stops the
		// loop and leaves the later files unchanged.
		if(!isFilesLoaded()) {
			loadFiles();
		}
		int numFiles = m_oFilesVect.size ();
		for(int i = 0; i < numFiles; i++){
			OiscsFile file= (OiscsFile) m_oFilesVect.elementAt(i);
	   		file.applyMacros(macros);
	    }   
	}
}
