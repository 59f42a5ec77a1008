package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Holds one version plus a rule for which earlier versions it replaces; m_iReplaceType decides how
 * a new version is checked against m_sReplaceVersion.
 */
public class OiscsVersion implements Serializable, Cloneable {

    /**
     * Keep this value fixed so that stored instances of this class can still be deserialized.
     */
    static final long serialVersionUID =  -1279230877681222466L;

    private String m_sVersion; //Version ID that defines only one version
    private String m_sReplaceVersion; //Replace Version ID that defines a range of versions
    private int    m_iReplaceType; //Type of replacing version (all, specific range, none)
    private int    m_iReleaseType;
    private String m_sReleaseLevel;

    //Version component for the first relase, to indicate that this component is
    //new to the software and should not replace any existing version
    private boolean  m_bFirstRelease = false;

    private static final int ALL_VERSION = 0;
    private static final int NONE_VERSION = 1;
    private static final int SPECIFY_VERSION = 2;

    public OiscsVersion() {
        m_iReplaceType = ALL_VERSION;
        // With ALL_VERSION, "0.0" acts as the lowest bound, so any version is accepted.
        m_sReplaceVersion = "0.0";
        m_sVersion = new String();
        m_iReleaseType = 0;
        m_sReleaseLevel = OiiiReleaseLevels.getReleaseLevelString(OiiiReleaseLevels.DefaultReleaseLevel());
    }

    public void setReleaseString (String sRelease) throws OiscuTextException {
        validateRelease (sRelease);
        m_sReleaseLevel = new String(sRelease);
    }

    public void setVersionString (String sVersion) throws OiscuTextException {
        setVersionString (sVersion, true);
    }

    private void setVersionString (String sVersion, boolean bValidate)
            throws OiscuTextException {
        ///////////////////////////////////////////////////////////////////////////////////////////
        // if the replace version type is NONE then this
        //     version must be the same as the replace version
        // else if the replace version type is ALL then this
        //     version can be anything
        // else (replace version range)
        //     this version must be higher than the replace version

        sVersion = sVersion.trim();
        if (bValidate)
            validateVersion(sVersion);

        // In NONE mode the replace version tracks the version, so both are rewritten together in
        // standard form.
        if (m_iReplaceType == NONE_VERSION) {
            //We need to convert the replace version and the version
            //to standard forms before setting the version
            //We don't need to validate again because the same version string
            //will be used in this case

            m_sVersion = new String(sVersion);
            m_sReplaceVersion = OiiiVersion.getStandardForm(sVersion).toString();

            // Only non-empty strings are converted to standard form; an empty version stays empty.
            if (m_sVersion.length() > 0)
                m_sVersion = OiiiVersion.getStandardForm(sVersion).toString();

            return;
        }
        else if (m_iReplaceType == ALL_VERSION) {
            m_sVersion = new String(sVersion);

            if (m_sVersion.length() > 0)
                m_sVersion = OiiiVersion.getStandardForm(sVersion).toString();

            return;
        }
        else {
            // In range mode the version may not be lower than the replace version. An equal
            // version passes because laterThan is strict. The check is skipped when either string
            // is empty or the caller has already validated.
            if (bValidate) {
                if (getReplaceVersion() != null &&
                    getReplaceVersion().length() != 0 &&
                    sVersion.length() != 0) {

                    OiiiVersion oVer = new OiiiVersion(sVersion);
                    OiiiVersion oReplVer = new OiiiVersion(m_sReplaceVersion);

                    boolean thisVersionNotNew = !oReplVer.laterThan(oVer);
                    if (! thisVersionNotNew)
                        throw new OiscuTextException("S_RVERSION_EXCEED");
                }
            }

            m_sVersion = new String(sVersion);

            if (m_sVersion.length() > 0)
                m_sVersion = OiiiVersion.getStandardForm(sVersion).toString();
        }
    }

    /**
     * Copies only the replace rule and first-release flag; the version and release level of this
     * object are kept.
     */
    void setReplaceVersion(OiscsVersion oVersion) {
        if (oVersion != null) {
            m_sReplaceVersion = oVersion.m_sReplaceVersion;
            m_iReplaceType = oVersion.m_iReplaceType;
            m_bFirstRelease = oVersion.m_bFirstRelease;
        }
    }

    public void makeFirstReleaseOfComp (boolean flag) {
        m_bFirstRelease = flag;
    }

    public boolean isFirstReleaseOfComp () {
        return m_bFirstRelease;
    }

    public void setVersionReplaceVersion(String sVersion, String sReplaceVersion)
                throws OiscuTextException {

        validateVersionReplaceVersion(sVersion, sReplaceVersion);

        // The pair was already checked together, so both setters skip validation. The version must
        // be set first: the replace setter compares against m_sVersion to detect NONE, and the
        // version setter still sees the old replace type.
        setVersionString(sVersion, false);
        setReplaceVersionString(sReplaceVersion, false);
    }

    public void setReplaceVersionString (String sReplaceVersion) throws OiscuTextException {
        setReplaceVersionString (sReplaceVersion, true);
    }

    private void setReplaceVersionString (String sReplaceVersion, boolean bValidate)
            throws OiscuTextException {

        // Trim before comparing with the resource strings, so surrounding spaces do not turn a
        // keyword into a range.
        sReplaceVersion = sReplaceVersion.trim();

        // Load version strings from the resource bundle
        String sAllMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        String sNoneMsg =  OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");

        ////////////////////////////////////////
        // Set the replace version

        if (sReplaceVersion.equals(sAllMsg)) {
            // All versions prior to the current one
            // will be replaced
            m_iReplaceType = ALL_VERSION;
            //All the versions lower than this will satisfy this
            m_sReplaceVersion = "0.0";
        }
        else if ( (sReplaceVersion.equals(sNoneMsg)) ||
                    ((m_sVersion != null) && (m_sVersion.equals(sReplaceVersion)))) {
            // No versions will be replaced
            // replace version will be set to the current version
            m_iReplaceType = NONE_VERSION;
            // A replace version equal to the current version is treated as NONE. The field then
            // points at the version string.
            m_sReplaceVersion = m_sVersion;
        }
        else if (sReplaceVersion.equals(OisrbResourceLoader.getString("S_FIRST_RELEASE"))) {
            // Only the flag is set here; the replace type and range stay as they were. The other
            // branches never clear the flag.
            m_bFirstRelease = true;
        }

        else {
            // This check runs even when validation is off, so an empty range is always rejected.
            if (sReplaceVersion.length() == 0)
                throw new OiscuTextException("S_REPLACEVERSION_EMPTY");
            ///////////////////////////////////////////////////////////////////////////////////////////
            // this version must be higher than the m_sReplaceVersion

            if (bValidate) {
                validateVersion(sReplaceVersion);

                // The ordering check is skipped while no version has been set yet.
                if ((m_sVersion.length() != 0) && (sReplaceVersion.length() != 0)) {
                    OiiiVersion oVer = new OiiiVersion(m_sVersion);
                    OiiiVersion oReplVer = new OiiiVersion(sReplaceVersion);

                    boolean thisVersionNotNew = !oReplVer.laterThan(oVer);
                    if (! thisVersionNotNew)
                        throw new OiscuTextException("S_RVERSION_EXCEED");
                }
            }

            // The type and range change only after every check has passed, so a thrown exception
            // leaves the previous state intact.
            m_iReplaceType = SPECIFY_VERSION;
            m_sReplaceVersion = sReplaceVersion;
        }
    }

    /**
     * Runs the same checks as setVersionReplaceVersion without changing any object, so a pair can
     * be tested before it is stored.
     */
    public static void validateVersionReplaceVersion(String sVersion, String sReplaceVersion)
                throws OiscuTextException {

        validateVersion(sVersion);

        if (sReplaceVersion.length() == 0)
            throw new OiscuTextException("S_REPLACEVERSION_EMPTY");

        sReplaceVersion = sReplaceVersion.trim();

        // Load version strings from the resource bundle
        String sAllMsg = OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        String sNoneMsg =  OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");

        ////////////////////////////////////////
        // Check the replace version

        if (sReplaceVersion.equals(sAllMsg)) {
            // All versions prior to the current one
            // will be replaced
            return;
        }
        else if (sReplaceVersion.equals(sNoneMsg)) {
            // No versions will be replaced
            return;
        }

        else if (sReplaceVersion.equals(OisrbResourceLoader.getString("S_FIRST_RELEASE"))) {
            return;
        }

        else {

            ///////////////////////////////////////////////////////////////////////////////////////////
            // this version must be higher than the m_sReplaceVersion

            validateVersion(sReplaceVersion);

            if ((sVersion.length() != 0) && (sReplaceVersion.length() != 0)) {
                OiiiVersion oVer = new OiiiVersion(sVersion);
                OiiiVersion oReplVer = new OiiiVersion(sReplaceVersion);

                boolean thisVersionNotNew = !oReplVer.laterThan(oVer);
                if (! thisVersionNotNew)
                    throw new OiscuTextException("S_RVERSION_EXCEED");
            }
        }
    }

    /**
     * Side effect: the stored version is rewritten in standard form on each call. A null version
     * reads as "".
     */
    public String getVersionString() {
        if (m_sVersion == null)
            return "";

        if (!m_sVersion.equals("")) {
            m_sVersion = OiiiVersion.getStandardForm(m_sVersion).toString();
        }

        return m_sVersion;
    }

    /**
     * A null release level is reset to the default before it is returned.
     */
    public String getReleaseString() {
        if (m_sReleaseLevel == null)
            m_sReleaseLevel = OiiiReleaseLevels.getReleaseLevelString(OiiiReleaseLevels.DefaultReleaseLevel());
        return m_sReleaseLevel;
    }

    /**
     * The first-release flag takes precedence over the replace type.
     */
    public String getReplaceVersionString() {
        if (m_bFirstRelease) {
            return OisrbResourceLoader.getString("S_FIRST_RELEASE");
        }

        if (m_iReplaceType == ALL_VERSION) {
            return OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        }
        else if (m_iReplaceType == NONE_VERSION) {
            return OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");
        }

        return m_sReplaceVersion;
    }

    /**
     * Same precedence as getReplaceVersionString. A specific range is inserted as {0} into the
     * S_REPLACE_VERSION message.
     */
    public String getReplaceVersionAsText() {

        if (m_bFirstRelease) {
            return OisrbResourceLoader.getString("S_FIRST_RELEASE");
        }

        if (m_iReplaceType == ALL_VERSION) {
            return OisrbResourceLoader.getString("S_REPLACEVERSION_ALL");
        }
        else if (m_iReplaceType == NONE_VERSION) {
            return OisrbResourceLoader.getString("S_REPLACEVERSION_NONE");
        }

        Object[] args = new Object[1];
        args[0] = m_sReplaceVersion;
        return MessageFormat.format(
               OisrbResourceLoader.getString("S_REPLACE_VERSION"), args);
    }

    public String getReplaceVersion() {

        return m_sReplaceVersion;
    }

    /**
     * Only the version and replace version are compared; release level, replace type and
     * first-release flag are ignored. The other object's version is read through its normalizing
     * getter.
     */
    public boolean equals(Object oOtherObject) {
        if (oOtherObject == this)
            return true;
        else if (oOtherObject instanceof OiscsVersion) {
            OiscsVersion ver = (OiscsVersion)oOtherObject;
            if (m_sVersion.equals(ver.getVersionString()) &&
                m_sReplaceVersion.equals(ver.getReplaceVersion()))
                    return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Validate the release. The release must match one of the standard
     * release level strings, ignoring case.
     * @param sRelease the release name to be checked.
     * @exception OiscuTextException thrown if the release name is invalid.
     */
    public static void validateRelease(String sRelease) throws OiscuTextException {
        // Compare sRelease to see if it a valid entry as defined in OiiiReleaseLevels
        Vector vect = getAllStandardString();

        // Release names match case-insensitively.
        for (int i = 0; i < vect.size(); i++) {
            if (((String)vect.elementAt(i)).equalsIgnoreCase(sRelease))
                return;
        }

        String[] asElems = new String[1];
        asElems[0] = sRelease;

        throw new OiscuTextException("S_RELEASE_TYPE_INVALID", asElems);
    }

    /**
     * Returns the level names in the order given by OiiiReleaseLevels.getReleaseLevels.
     */
    public static Vector getAllStandardString() {
        Vector vect = new Vector();
        int[] numOfLevels = OiiiReleaseLevels.getReleaseLevels();
        for (int i = 0; i < numOfLevels.length ; i++) {
            vect.addElement(OiiiReleaseLevels.getReleaseLevelString(numOfLevels[i]));
        }
        return vect;
    }

    /**
     * Validate the version name. This method allows the name to be
     * empty.
     * @param sVersion the version name to be checked.
     * @exception OiscuTextException thrown if the version name is invalid.
     */
    public static void validateVersion(String sVersion) throws OiscuTextException {
        int nLength = sVersion.length();

        // if string is empty then return, no error
        if (nLength == 0)
            return;

        // next use the OiiiVersion validate method
        if (! OiiiVersion.validate(sVersion)) {
            throw new OiscuTextException("S_VERSION_INVALID");
        }
    }

    /**
     * Validate the replace version name. This method allows the name to be
     * empty.
     * @param sVersion the replace version name to be checked.
     * @exception OiscuTextException thrown if the version name is invalid.
     */
    public static void validateReplaceVersion(String sVersion) throws OiscuTextException {
        // Same rule as validateVersion, but failures report the replace-range message key.
        int nLength = sVersion.length();

        // if string is empty then return, no error
        if (nLength == 0)
            return;

        // next use the OiiiVersion validate method
        if (! OiiiVersion.validate(sVersion)) {
            throw new OiscuTextException("S_TEXT_REPLACERANGE_INVALID");
        }
    }

    /**
     * The copy has no replace version, so its toString returns just the version.
     */
    public OiscsVersion getVersionObject() {
        OiscsVersion oVerCopy = (OiscsVersion)this.clone();
        oVerCopy.m_sReplaceVersion = null;

        return oVerCopy;
    }

    /**
     * The copy has no version, so its toString returns only the replace-version text.
     */
    public OiscsVersion getReplaceRangeObject() {
        OiscsVersion oVerCopy = (OiscsVersion)this.clone();
        oVerCopy.m_sVersion = null;

        return oVerCopy;
    }

 /**
  * Returns a text string representation of this object.
  *
  * @return Returns a Object that contains a text string representing this object.
  */
    public String toString() {

        // One field null selects a single-part text; when both are set or both are null, both are
        // shown.
        if (m_sVersion == null && m_sReplaceVersion != null)
            return getReplaceVersionAsText();
        else if (m_sVersion != null && m_sReplaceVersion == null)
            return m_sVersion;
        else
            return "Version: " + m_sVersion + " Replace Version: " + m_sReplaceVersion;
    }

 /**
  * Returns a copy of this OiscsVersion object.
  *
  * @return Returns a Object that contains a copy of this OiscsVersion object.
  */
    public Object clone() {

        // Returns null only if cloning is refused, which cannot happen because this class
        // implements Cloneable.
        OiscsVersion oVersion = null;
        try {
            oVersion = (OiscsVersion)super.clone();
            if (m_sVersion != null)
                oVersion.m_sVersion = new String(m_sVersion);

            if (m_sReplaceVersion != null)
                oVersion.m_sReplaceVersion = new String(m_sReplaceVersion);
        }
        catch (CloneNotSupportedException oExcpt) {
            /* This should never happen */
            OiscuDebug.log(oExcpt);
        }

        return oVersion;
    }

}
