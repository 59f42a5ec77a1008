/*
 * Loads a response file through a file loader into an IniFile and answers variable lookups from
 * it, turning each raw string into an OiisAdvisedValue. The constructors work out a source
 * location and offset and pass them to init, which fetches a local copy, parses it and deletes the
 * copy when it was a temporary one. getValue then tries sections and keys in a set order and
 * passes each trimmed string it finds to the installed validator, which by default is
 * validateValue on this object. The file's RSPVersion decides which lookup and include-file scheme
 * applies. generate works the other way, writing a session's variables into a new response file.
 */
package oracle.sysman.oii.oiio.oiioz;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.IniFile;
import com.oracle.cie.nextgen.common.ini.IniParsingException;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoader;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiis.OiisAdvisedValue;
import oracle.sysman.oii.oiis.OiisInvalidValueException;
import oracle.sysman.oii.oiis.OiisValueValidator;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiiz.OiizResourceBundle;

/**
 * This class will be used to get the access to response files.
 * A value in the response file can be given as
 * 1.  Forced: Value    --> the value is used as given
 * 2.  Default: Value   --> the value is advised but not forced
 * A value without a type is treated as forced.
 */
public class OiiozResponseFile implements OiisValueValidator {
    private static final Logger _logger =
        Logger.getLogger(OiiozResponseFile.class.getName());
    /**
     * Version string of current files; isVersion221 compares the file's RSPVersion with it, and
     * generate writes it as RESPONSEFILE_VERSION.
     */
    private static final String VERSION =
        OiiiVersion.getStandardForm(OiizResourceBundle.getString("S_RSP_VERSION_2.2.1")).toString();
    /** The delimiter **/
    private final int DELIM = (int) ':';
    /** to quickly see the types */
    private final String TYPE_FORCED = "Forced";
    /**
     * Matched case-insensitively against the first seven characters of a value, as TYPE_FORCED is
     * against the first six.
     */
    private final String TYPE_DEFAULT = "Default";
    /**
     * Display name given to init; used for equality, toString and log messages.
     */
    private String m_sResponseFileName = null;
    /**
     * Becomes true only when include files are read from the INCLUDE section of a file of another
     * version; init resets it.
     */
    private boolean m_bIncludeAdded = false;
    /**
     * Parsed contents, set only by init, so an instance built by the no-argument constructor has
     * none.
     */
    private IniFile m_oIniFile = null;


    private OiiofFileLoader m_fileLoader = null;
    /**
     * File name handed to the loader's getLocalCopy; init compares it with the local copy's name
     * to tell whether that copy is temporary.
     */
    private String m_srcOffset;

    /** Set until the first value is fetched; the first fetch logs which response file is used. */
    private boolean m_bfirstFetch = true;
    /**
     * Turns raw strings into advised values; every constructor sets it to this object, and
     * setValueValidator can replace it.
     */
    private OiisValueValidator m_valueValidator = null;

    public OiiozResponseFile(String dispFileName, OiiofFileLoader fileLoader,
                             String srcOffset) throws IOException {
        init(dispFileName, fileLoader, srcOffset);
    }

    /**
     * The parent directory of fileName becomes the loader's source location and the file name its
     * offset; a bare name with no parent is looked up in sTempLocation, which is created first.
     */
    public OiiozResponseFile(String fileName,
                             String sTempLocation ) throws IOException {
        String stdFn = OiixPathOps.getStandardForm(fileName);
        String srcLoc = OiixPathOps.getParentDir(stdFn);
        String srcOff = OiixPathOps.getFileName(stdFn);

        File f = new File(sTempLocation);
        OiixFileOps.mkdirs(f);

        if (srcLoc == null) {
            srcLoc = sTempLocation;
        }

        OiiofFileLoader fileLoader =
            OiiofFileLoaderFactory.createFileLoader(srcLoc, sTempLocation);
        init(stdFn, fileLoader, srcOff);
    }

    public OiiozResponseFile(String fileName) throws IOException {
        // Takes the temporary location from the oracle.installer.scratchPath system property.
        this(fileName, System.getProperty("oracle.installer.scratchPath"));
    }

    public OiiozResponseFile() {
        // No file is read here; only the validator is set, so validateValue can be used on its
        // own.
        setValueValidator(this);
    }

    private void init(String dispFileName, OiiofFileLoader fileLoader,
                      String srcOffset) throws IOException {
        m_sResponseFileName = dispFileName;
        m_fileLoader = fileLoader;
        m_srcOffset = srcOffset;

        try {
            String fileName = m_fileLoader.getLocalCopy(srcOffset);
            m_oIniFile = new IniFile(fileName);
            m_oIniFile.readFile();
            String stdFn = OiixPathOps.getStandardForm(fileName);
            String srcOff = OiixPathOps.getFileName(stdFn);
            // A differing name marks a temporary copy, deleted only after readFile has already
            // loaded its contents.
            if (!srcOff.equalsIgnoreCase(srcOffset)) { // file remotely loaded, delete the local temp file
                new File(fileName).delete();
            }
        } catch (OiifbCancelException ie) {
            // Cancellation and parse errors reach the caller as IOException, so the constructors
            // declare only IOException.
            throw new IOException(ie.getMessage());
        } catch (IniParsingException e) {
            throw new IOException( e );
        }
        m_bIncludeAdded = false;
        m_bfirstFetch = true;
        setValueValidator(this);
    }

    public void setValueValidator(OiisValueValidator validator) {
        m_valueValidator = validator;
    }

    public String getResponseFileName() {
        return m_sResponseFileName;
    }

    public String getSrcOffset() {
        return m_srcOffset;
    }

    public OiiofFileLoader getFileLoader() {
        return m_fileLoader;
    }

    public boolean isIncludeFilesAdded() {
        return m_bIncludeAdded;
    }

    public boolean isVersion221() {
        // this is for older files as well
        if (m_oIniFile.getRSPVersion() == null) {
            return true;
        }
        // if this is the latest RSP file, then return true
        if (m_oIniFile.getRSPVersion().equals(VERSION)) {
            return true;
        } else
            return false;
    }

    public Vector<String> getIncludedResponseFiles() {
        Vector<String> v = null;
        // check the version
        if (isVersion221() == true) {
            v = m_oIniFile.getIncludeFiles();
            // Both branches return a vector, never null: here a missing include list becomes an
            // empty one.
            if (v == null) {
                v = new Vector<String>(0);
            }
            return v;
        } else {
            v = m_oIniFile.getVarsInSection("INCLUDE");
            Vector<String> retVal = new Vector<String>();
            if (!Util.isEmpty(v) ) {
                for(String file : v) {
                    String profile = null;
                    try {
                        // Each key in INCLUDE maps to a value that is added once its quotes are
                        // stripped; a read failure ends the loop, and the values gathered so far
                        // are returned.
                        profile = m_oIniFile.getProfileString("INCLUDE", file, null);
                        profile = Util.stripQuotes(profile);
                    } catch (IOException ioe) {
                        _logger.warning("getIncludedResponseFiles 2: Could not read response file " + m_sResponseFileName);
                        break;
                    }
                    if (profile != null)
                        retVal.addElement(profile);
                }
            }
            m_bIncludeAdded = true;
            return retVal;
        }
    }

    /**
     * Looks up a variable. Files of the current version or without a version are
     * searched in DEFAULT_SECTION, then GENERIC, then by component name and version;
     * other files use a section named after the component.
     * @param varName the variable name
     * @param cid the component, may be null
     * @return the advised value, or null if none is found
     */
    public OiisAdvisedValue getValue(String varName, OiiiCompInstallID cid) {
        String sectionName = "SESSION";
        OiisAdvisedValue retval = null;

        try {
            if (isVersion221() == false) {
                if (cid != null) {
                    // Older files use SESSION without a component, otherwise a section named
                    // name_version, e.g. a component db whose version prints as 1.0 gives db_1.0;
                    // no fallback follows.
                    StringBuffer sb = new StringBuffer(cid.getName());
                    sb.append("_");
                    sb.append(cid.getVersion());
                    sectionName = new String(sb);
                }
                retval = getValue(sectionName, varName, null);
                return retval;
            }

            // default_section
            sectionName = "DEFAULT_SECTION";
            // Current files: for component db, version 1.0 and variable X the keys tried are
            // DEFAULT_SECTION/X, GENERIC/X, DEFAULT_SECTION/db:X and DEFAULT_SECTION/db:1.0:X, and
            // the first hit wins.
            retval = getValue(sectionName, varName, null);
            if (retval != null) {
                return retval;
            }

            // Generic
            retval = getValue("GENERIC", varName, null);
            if (retval != null) {
                return retval;
            }

            // categoryname:varname
            if (cid == null)
                return null;
            // sectionName still holds DEFAULT_SECTION, so the component-qualified keys are looked
            // up there and not in GENERIC.
            String varName1 = cid.getName() + ":" + varName;
            retval = getValue(sectionName, varName1, null);
            if (retval != null) {
                return retval;
            }
            // categoryname:version:varname

            String varName2 =
                cid.getName() + ":" + cid.getVersion().toString() + ":" + varName;
            retval = getValue(sectionName, varName2, null);
            return retval;
        } catch (OiisInvalidValueException e) {
            // An invalid value is logged and treated as not found; retval is still null because
            // the failing call never assigned it.
            _logger.finest(StringUtil.getStackTrace(e));
            return retval;
        }
    }

    
    
    public OiisAdvisedValue getValue(String sSection, String sVarName,
                                     Object hint) throws OiisInvalidValueException {
        OiisAdvisedValue retval = null;
        // get the string profile and then check for advised values

        String profile = m_oIniFile.getValue(sSection, sVarName);

        // The message naming the file is logged on the first lookup even when the variable is
        // absent.
        if (m_bfirstFetch == true) {
            String sMsg =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_RSP_INSTALL",
                                             new Object[] { m_sResponseFileName });
            _logger.info(sMsg);
            m_bfirstFetch = false;
        }

        if (profile == null) {
            return retval;
        }
        profile = profile.trim();

        // The string is trimmed before delegation, so the prefix check starts at its first visible
        // character.
        retval = (OiisAdvisedValue) m_valueValidator.validateValue(sVarName, profile, hint);
        return retval;
    }
    
    @Override
    public Object validateValue(String name, String value, Object hint) throws OiisInvalidValueException
    {
    	OiisAdvisedValue retval = null;
    	String profile = value;
        String advice = null;

        // det. what kind of variable are we handling
        int ind = -1;
        // A value shorter than six characters cannot carry a prefix. ind keeps the colon position
        // so the value after it can be cut out, and stays -1 when no prefix with a colon matches.
        if (profile.length() >= 6) {
            String start = profile.substring(0, 6);
            if (start.equalsIgnoreCase(TYPE_FORCED)) {
                // indexOf finds the first colon, so Forced: a:b yields the value a:b; without any
                // colon, as in Forcedly, nothing is treated as a prefix.
                ind = profile.indexOf(DELIM);
                if (ind != -1) {
                    advice = profile.substring(0, ind);
                    advice = advice.trim();
                }
            }
        }

        if (advice == null) {
            // check for default type
            if (profile.length() >= 7) {
                String start = profile.substring(0, 7);
                if (start.equalsIgnoreCase(TYPE_DEFAULT)) {
                    ind = profile.indexOf(DELIM);
                    if (ind != -1) {
                        advice = profile.substring(0, ind);
                        advice = advice.trim();
                    }
                }
            }
        }

        // No recognised prefix means forced, and with ind at -1 the substring below is the whole
        // text, so c:/tmp keeps its colon.
        if (advice == null) {
            advice = TYPE_FORCED;
        }

        // Example: for Default: 8080 the seven-character check matches, ind is 7, and the text
        // from index 8, trimmed, is 8080.
        String sValue = profile.substring(ind + 1);
        if (sValue == null) {
            return retval;
        }
        // trim the value
        sValue = sValue.trim();
        Object oValue = sValue;
        try {
            // Integer parsing is tried first, so 8080 becomes Integer 8080; digits out of int
            // range, such as 99999999999, fail it and stay a string.
            Integer iValue = Integer.valueOf(sValue);
            oValue = iValue;
        } catch (NumberFormatException nfe) {
            // try with a Boolean
            if (Boolean.TRUE.toString().equalsIgnoreCase(sValue) == true ||
                Boolean.FALSE.toString().equalsIgnoreCase(sValue) == true) {
                oValue = Boolean.valueOf(sValue);
            }
            // we don't have Integer/Bool. Are we string
            // we need to check if we have string
            else if (sValue.length() > 0 && sValue.charAt(0) == '{' &&
                sValue.endsWith("}")) {                              
                oValue = Util.getStringArray(sValue, true);
            } else if (sValue.startsWith("\"") && sValue.endsWith("\"")) {
                // just being safe
                if (sValue.length() > 1) {

                    oValue = Util.stripQuotes(sValue);
                }

            } else if (!sValue.startsWith("\"") || sValue.endsWith("\"")) {
                oValue = sValue;
            }
        }

        // oValue starts as the trimmed string, so it can be null only if a Util conversion
        // returned null.
        if (oValue == null) {
            return null;
        }
        // The advice is trimmed before this comparison, so Forced : x is forced, while Default: x
        // gives an advised value flagged false.
        if (advice.equalsIgnoreCase(TYPE_FORCED) == true) {
            retval = new OiisAdvisedValue(oValue, true); // forced value
        } else {
            retval = new OiisAdvisedValue(oValue, false);
        }

        return retval;
    }

    @Override
    public boolean equals(Object o) {
        // Two response files are equal when their display names match exactly; any other type
        // falls back to Object.equals.
        if (o != null) {
            if (!(o instanceof OiiozResponseFile)) {
                return super.equals(o);
            }

            OiiozResponseFile other = (OiiozResponseFile) o;
            if (other.getResponseFileName().equals(this.getResponseFileName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return getResponseFileName();
    }

    /**
     * Writes the settings of the session as a response file to the file named by
     * oracle.installer.destinationFile: its version, then each session variable with a
     * value as NAME=value (text quoted, lists as {"a","b"}); secure values are left out.
     */
    public void generate(oracle.sysman.oii.oiic.OiicPullSession session) {
        String sDest = System.getProperty("oracle.installer.destinationFile");
        if (sDest == null || session == null || session.getSessionContext() == null) {
            _logger.info("No destination file to record the session settings in");
            return;
        }
        StringBuilder sb = new StringBuilder("RESPONSEFILE_VERSION=" + VERSION + "\n");
        for (java.util.Enumeration e = session.getSessionContext().getAllVariables(); e.hasMoreElements();) {
            oracle.sysman.oii.oiis.OiisVariable v = (oracle.sysman.oii.oiis.OiisVariable) e.nextElement();
            Object val = v.getValue();
            if (val == null || v.isSecure())
                continue;
            String sVal;
            if (val instanceof Object[]) {
                // Arrays are written as {"a","b"}: the comma is added only once the builder holds
                // more than the opening brace.
                StringBuilder l = new StringBuilder("{");
                for (Object o : (Object[]) val)
                    l.append(l.length() > 1 ? "," : "").append('"').append(o).append('"');
                sVal = l.append('}').toString();
            } else if (val instanceof Boolean || val instanceof Number) {
                // Numbers and booleans are written unquoted, so an Integer or Boolean reads back
                // as the same type; no Forced or Default prefix is written, so every value reads
                // back as forced.
                sVal = val.toString();
            } else {
                sVal = "\"" + val + "\"";
            }
            sb.append(v.getName()).append('=').append(sVal).append('\n');
        }
        try {
            // The destination is overwritten; the finally block closes the writer even when write
            // throws, and a failure is only logged.
            java.io.FileWriter w = new java.io.FileWriter(sDest);
            try {
                w.write(sb.toString());
            } finally {
                w.close();
            }
        } catch (IOException e) {
            _logger.warning("Could not write " + sDest + ": " + e.getMessage());
        }
    }
}
