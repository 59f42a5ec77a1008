/*
 * Static helper functions over string arrays, strings, numbers, paths, files, logging, dialogs,
 * installer session modes and home or stage properties, each returning a boxed value, a string or
 * an array. The array helpers copy the input into a Vector with sarr2vect, work on it through
 * Vector methods or OiixVectorOps, and copy back with vect2sarr, so most of them hand back a new
 * array and leave the input untouched. Mode and location queries branch on
 * OiixInstallUtil.isAPIMode between the input handler or option set and the current installer
 * session. The home-property accessors all resolve the current home through
 * getOracleHomeInfoObject and turn any lookup failure into a null result. The only shared state is
 * the static logger.
 */
package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiShipHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisVariable;

public class OiixFunctionOps {

    /**
     * Shared logger for parse warnings, the log helpers, property changes and cluster file
     * tracing.
     */
    private static final Logger _logger = Logger.getLogger(OiixFunctionOps.class.getName());

    /**
     * A new zero-length array, the empty-list value that the other array helpers accept and
     * return.
     */
    public static String[] newList() {
        return new String[] {};
    }

    /**
     * Out-of-range positions return an empty string instead of throwing; for example, position 3
     * on a three-element array gives "".
     */
    public static String elementAt(String[] array, Integer position) {
        int ipos = position.intValue();
        if(ipos < 0 || ipos >= array.length)
            return "";
        return array[ipos];
    }

    /**
     * Positions outside 0..length-1 append instead of inserting. Inserting "x" into {"a","b"} at 1
     * gives {"a","x","b"}, and at 5 gives {"a","b","x"}.
     */
    public static String[] insertElementAt(String[] sa, String elem, Integer pos) {
        Vector<String> vl = sarr2vect(sa);
        int ipos = pos.intValue();
        if(ipos < 0 || ipos >= sa.length)
            vl.addElement(elem);
        else
            vl.insertElementAt(elem, ipos);

        return vect2sarr(vl);
    }

    public static Boolean isEmpty(String[] sa) {
        return new Boolean(Util.isEmpty(sa));
    }

    /**
     * Vector.removeElement drops only the first equal element, so {"a","b","a"} minus "a" gives
     * {"b","a"}.
     */
    public static String[] removeElement(String[] sa, String elem) {
        Vector<String> vl = sarr2vect(sa);
        vl.removeElement(elem);
        return vect2sarr(vl);
    }

    /**
     * An invalid position leaves the list as it is, but a new copy is still returned.
     */
    public static String[] removeElementAt(String[] sa, Integer pos) {
        Vector<String> vl = sarr2vect(sa);
        int ipos = pos.intValue();
        if(!(ipos < 0 || ipos >= sa.length))
            vl.removeElementAt(ipos);
        return vect2sarr(vl);
    }

    /**
     * Arrays that Util.isEmpty reports as empty count as 0 without touching length.
     */
    public static Integer size(String[] sa) {
        if(Util.isEmpty(sa))
            return new Integer(0);
        return new Integer(sa.length);
    }

    /**
     * Matching uses equals, so the test is case-sensitive.
     */
    public static Boolean contains(String[] sa, String elem) {
        Vector<String> vl1 = sarr2vect(sa);
        return new Boolean(vl1.contains(elem));
    }

    /**
     * Searches forward from startPos inclusive and returns -1 at once for a start outside the
     * array. For {"a","b","a"} with "a" from 1 the result is 2.
     */
    public static Integer nextPosOfElement(String[] sa, String elem, Integer startPos) {
        Vector<String> vl1 = sarr2vect(sa);
        int ipos = startPos.intValue();
        if(ipos < 0 || ipos >= sa.length)
            return new Integer(-1);
        return new Integer(vl1.indexOf(elem, ipos));
    }

    /**
     * Searches backward from endPos inclusive. For {"a","b","a"} with "a" ending at 1 the result
     * is 0.
     */
    public static Integer prevPosOfElement(String[] sa, String elem, Integer endPos) {
        Vector<String> vl1 = sarr2vect(sa);
        int ipos = endPos.intValue();
        if(ipos < 0 || ipos >= sa.length)
            return new Integer(-1);
        return new Integer(vl1.lastIndexOf(elem, ipos));
    }

    /**
     * The Vector round trip yields a new array holding the same string references.
     */
    public static String[] clone(String[] sa1) {
        Vector<String> vl1 = sarr2vect(sa1);
        return vect2sarr(vl1);
    }

    /**
     * An empty or null first list counts as a subset of anything, even an empty second list. A
     * non-empty first list against an empty second list is false. Every other case is decided by
     * OiixVectorOps.vectorSubset.
     */
    public static boolean subset(String[] sa1, String[] sa2) {
        if (sa1 == null || sa1.length <= 0 ) return true;
        if (sa2 == null || sa2.length <= 0 ) return false;

        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> vl2 = sarr2vect(sa2);

        return OiixVectorOps.vectorSubset(vl1, vl2);
    }

    public static String[] intersect(String[] sa1, String[] sa2) {
        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> vl2 = sarr2vect(sa2);

        // Element order and duplicate handling in the result are those of OiixVectorOps.intersect;
        // subtract, union, reverse and sort below follow the same convert, delegate, convert-back
        // pattern.
        Vector<String> retv = OiixVectorOps.intersect(vl1, vl2);
        return vect2sarr(retv);
    }

    public static String[] reverse(String[] sa1) {
        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> retv = OiixVectorOps.reverse(vl1);
        return vect2sarr(retv);
    }

    public static String[] sort(String[] sa1) {
        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> retv = OiixVectorOps.sort(vl1);
        return vect2sarr(retv);
    }

    public static String[] subtract(String[] sa1, String[] sa2) {
        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> vl2 = sarr2vect(sa2);

        Vector<String> retv = OiixVectorOps.subtract(vl1, vl2);
        return vect2sarr(retv);
    }

    public static String[] subtractStr(String[] sa1Arr, String sa2) {
        // Defaults to case-sensitive removal.
        return subtractStr(sa1Arr, sa2, true);
    }

    public static String[] subtractStr(String[] sa1Arr, String sa2, boolean isCaseSensitive) {
        // A null element returns the caller's own array, not a copy. An empty array returns null
        // rather than an empty array.
        if (null == sa2)
            return sa1Arr;
        if (Util.isEmpty(sa1Arr))
            return null;
        String[] sa2Arr = new String[1];
        sa2Arr[0] = sa2;
        // The case-sensitive path removes the single-element array through subtract. The other
        // path drops every case-insensitive match through removeElementIgnoringCase.
        return isCaseSensitive ? subtract(sa1Arr, sa2Arr) : removeElementIgnoringCase(sa1Arr, sa2);
    }

    public static String[] unionStr(String sa1, String[] sa2Arr) {
        // A null element returns sa2Arr itself. An empty or null array yields just the wrapped
        // element. Otherwise the element is placed first in the union.
        if (null == sa1)
            return sa2Arr;
        String[] sa1Arr = new String[1];
        sa1Arr[0] = sa1;
        if (sa2Arr == null || sa2Arr.length == 0 )
            return sa1Arr;

        return union(sa1Arr, sa2Arr);
    }

    public static String[] union(String[] sa1, String[] sa2) {
        Vector<String> vl1 = sarr2vect(sa1);
        Vector<String> vl2 = sarr2vect(sa2);

        Vector<String> retv = OiixVectorOps.union(vl1, vl2);
        return vect2sarr(retv);
    }

    public static String implodeList(String[] sarr, String sDele) {

        String sOneString = null;
        // A null array gives null, while an empty array gives "" because the block below is
        // skipped.
        String v_sRetVal = (null != sarr) ? "" : null;
        int i = 0;
        int numElems = 0;

        if((sarr != null) && ((numElems = sarr.length) > 0)) {
            sOneString = new String();

            // A null delimiter joins with nothing between elements.
            if(sDele == null)
                sDele = "";

            // The loop stops before the last element, so the delimiter goes only between elements.
            // A null element adds nothing but keeps its delimiter, so {"a",null,"c"} with ","
            // gives "a,,c".
            for(i=0; i < numElems - 1; i++){
                if(true == (null != sarr[i]))
                    sOneString = sOneString + sarr[i];
                sOneString = sOneString + sDele;
            }

            if(true == ( null != sarr[numElems-1]))
                sOneString = sOneString + sarr[numElems-1];

            v_sRetVal = sOneString;
        }

        return  v_sRetVal;
    }

    public static String[] explodeString(String str, String sDele) {

        // A null or empty delimiter falls back to a single space, and a null input is treated as
        // empty, which yields an empty array.
        String v_sDelim = (sDele == null || sDele.equals("")) ? " " : sDele;
        int v_iDelimLen = v_sDelim.length();
        String v_str =  (null != str) ? str : "";
        Vector<String> v = new Vector<String>();
        String  sOne = null;
        int index = -1;

        // The delimiter is matched literally. Each piece is trimmed, and empty pieces between
        // adjacent delimiters are kept. A trailing delimiter adds no final empty piece because the
        // loop ends once the remainder is empty. "a, b,,c," with "," gives {"a","b","","c"}.
        while(0 < v_str.length()){
            index = v_str.indexOf(v_sDelim,0);
            sOne = (-1 == index) ? v_str : v_str.substring(0, index);
            sOne = sOne.trim();
            v.addElement(sOne);
            // Skipping the full delimiter length consumes multi-character delimiters whole.
            v_str = (-1 == index) ? "" :  v_str.substring(index + v_iDelimLen);
        }

        return vect2sarr(v);
    }


    /**
     * Copies elements in order, nulls included; an array that Util.isEmpty rejects becomes an
     * empty Vector.
     */
    private static Vector<String> sarr2vect(String[] sarr) {
        Vector<String> vect = new Vector<String>();

        if(Util.isEmpty(sarr))
            return vect;
        else {
            for(String item : sarr)
                vect.addElement(item);
        }

        return vect;
    }

    /**
     * Copies in index order into an array of exactly vect.size() elements. A raw Vector with
     * non-String elements makes the assignment throw ClassCastException.
     */
    private static String[] vect2sarr(Vector<String> vect) {
        int numElems = vect.size();
        String[] sarr;

        sarr = new String[numElems];
        for(int i = 0; i < numElems; i++)
            sarr[i] = vect.elementAt(i);

        return sarr;
    }

    public static String[] splitString(String str, String sDele) {

        // Unlike explodeString, the delimiter here is a regular expression for String.split, and
        // the pieces are not trimmed.
        String v_sDelim = (sDele == null || sDele.equals("")) ? " " : sDele;
        // A null or blank string gives an empty array, not an array holding one empty string.
        if(null == str || 0 == str.trim().length()) {
            return new String[0];
        }
        String v_str =  str.trim();

        // Only the whole input is trimmed, and split drops trailing empty strings. "a  b" with the
        // default space gives {"a","","b"}.
        return v_str.split(v_sDelim);
    }

    public static Integer strLength(String str) {
        // Null counts as length 0.
        if( str == null) {
            return new Integer(0);
        } else {
            return new Integer(str.length());
        }
    }

    public static String numToString(Integer num) {
        // Null maps to an empty string rather than "null".
        if( num == null) {
            return "";
        } else {
            return String.valueOf(num);
        }
    }

    public static String boolToString(Boolean bval) {
        // Null is treated as false.
        if(bval == null) {
            return "false";
        } else {
            return String.valueOf(bval.booleanValue());
        }
    }

    /**
     * Surrounding whitespace is ignored. Any non-numeric text is logged and yields 0, so "abc" and
     * "0" give the same result.
     */
    public static Integer parseInt(String str) {
        int anum = 0;
        try {
            anum = Integer.parseInt(str.trim());
        } catch(NumberFormatException nfe) {
            _logger.finest(StringUtil.getStackTrace(nfe));
            _logger.warning( "Returning 0 instead" );
            anum = 0;
        }
        return new Integer(anum);
    }

    public static Boolean parseBool(String str) {
        // Boolean.valueOf is true only for "true" in any case. Null and every other text give
        // false.
        return Boolean.valueOf(str);
    }

    public static Boolean startsWith(String str, String prefix) {
        // A null string never matches; startsWith, endsWith and strContains all follow this rule.
        if(str == null) {
            return new Boolean(false);
        } else {
            return new Boolean(str.startsWith(prefix));
        }
    }

    public static Boolean endsWith(String str, String suffix) {

        if(str == null) {
            return new Boolean(false);
        } else {
            return new Boolean(str.endsWith(suffix));
        }
    }

    public static Boolean strContains(String str, String search) {
        if(str == null) {
            return new Boolean(false);
        } else {
            return new Boolean(str.indexOf(search) != -1);
        }
    }

    public static Boolean strEquals(String str1, String str2) {
        return new Boolean(Util.equals(str1, str2, false));
    }

    public static Boolean strEqualsIgnoreCase(String str1, String str2) {
        return new Boolean(Util.equals(str1, str2, true));
    }

    public static String toLowerCase(String str) {
        // Null passes through unchanged. The case mapping uses the default locale, and so does
        // toUpperCase below.
        if(str == null) {
            return str;
        } else {
            return str.toLowerCase();
        }
    }

    public static String toUpperCase(String str) {
        if(str == null) {
            return str;
        } else {
            return str.toUpperCase();
        }
    }

    /**
     * A null first string compares as "". The result is the compareTo difference, not just -1, 0
     * or 1, so "a" against "c" gives -2.
     */
    public static Integer strCompare(String str1, String str2) {
        if(str1 == null) {
            str1 = "";
        }

        return new Integer(str1.compareTo(str2));
    }

    /**
     * The position is clamped to the string instead of throwing. "abc" at 10 gives "c", at -4
     * gives "a", and a null or empty string gives "".
     */
    public static String charAt(String str, Integer pos) {

        if(str == null) {
            str = "";
        }

        if(str.length() == 0) {
            return "";
        }

        int nIndex = pos.intValue();
        if(nIndex < 0) {
            nIndex = 0;
        }
        if(nIndex >= str.length()) {
            nIndex = str.length() -1 ;
        }

        return ("" + str.charAt(nIndex));
    }

    public static String substring(String str, Integer startPos, Integer endPos) {
        if(str == null) {
            str = "";
        }

        int startIndex = startPos.intValue();
        // A start outside 0..length-1 is reset to 0 rather than clamped to the end.
        if(startIndex < 0 || startIndex >=  str.length()) {
            startIndex = 0;
        }

        int endIndex = endPos.intValue();
        if(endIndex > str.length()) {
            endIndex = str.length();
        }

        // An end that is negative or before the start collapses to an empty result. "hello" from 1
        // to 99 gives "ello", and from 3 to 1 gives "".
        if(endIndex < 0 || endIndex < startIndex) {
            endIndex = startIndex;
        }

        return str.substring(startIndex, endIndex);
    }

    public static String trim(String str) {
        if(str == null) {
            str = "";
        }

        return str.trim();
    }

    public static Integer strIndexOf(String str, String search) {
        // Null is searched as "", so a non-empty search term then gives -1; strLastIndexOf below
        // does the same.
        if(str == null) {
            str = "";
        }

        return new Integer(str.indexOf(search));
    }

    public static Integer strLastIndexOf(String str, String search) {
        if(str == null) {
            str = "";
        }

        return new Integer(str.lastIndexOf(search));
    }

    public static Boolean isNull(Object obj) {
        return new Boolean(obj == null);
    }

    /**
     * Replaces literal, non-overlapping matches from left to right. "aaa" with "aa" replaced by
     * "b" gives "ba". An empty origS returns the string unchanged.
     */
    public static String replaceStr(String str, String origS, String newS) {
        StringBuffer retBuf = new StringBuffer();
        int lastPos = str.indexOf(origS);
        int curPos = 0;
        final int origStrLen = origS.length();
        if(origStrLen == 0) {
            return str;
        }

        // Copies the text before each match and then the replacement. Moving curPos past the match
        // keeps matches from overlapping.
        while(lastPos != -1) {
            retBuf.append(str.substring(curPos, lastPos));
            retBuf.append(newS);
            curPos = lastPos + origStrLen;
            lastPos = str.indexOf(origS, curPos);
        }

        // The tail after the last match is appended; with no match this is the whole string.
        retBuf.append(str.substring(curPos));

        return retBuf.toString();
    }

    public static String msgFormat(String pattern, String[] arguments) {
        String sMsg = null;
        try {
            // Arguments fill the {0}, {1} placeholders of the pattern. Any formatting exception
            // returns the raw pattern instead of failing.
            sMsg = MessageFormat.format(pattern, (Object[]) arguments);
        } catch (Exception e) {
            sMsg = pattern; /* Handling error gracefully */
        }
        return sMsg;
    }

    public static String pathify(String path) {
        // The path is unescaped first, then backslashes become forward slashes, and every slash
        // becomes the platform separator. So "a\\b" gives "a/b" on Unix and "a\b" on Windows.
        String retBuf = OiixPathOps.unEscape(path);
        retBuf = retBuf.replace('\\', '/');
        retBuf = retBuf.replace('/', File.separatorChar);
        return retBuf;
    }

    public static String concatPath(String path, String relPath) {
        // Both parts are joined in standard form and the result is converted back to native form.
        final String stdPath = OiixPathOps.getStandardForm(path);
        final String concPath = OiixPathOps.concatPath(stdPath, relPath);
        return OiixPathOps.getNativeForm(concPath);
    }

    public static Boolean validatePath(String path) {
        // Any exception from validation means false, and its detail is discarded; writablePath
        // below works the same way.
        try {
            OiipgFileSystem.validatePath(path);
        } catch (Exception e) {
            return new Boolean(false);
        }
        return new Boolean(true);
    }


    public static Boolean writablePath(String path) {
        try {
            OiipgFileSystem.checkWritablePath(path);
        } catch (Exception e) {
            return new Boolean(false);
        }
        return new Boolean(true);
    }

    public static Boolean existsFile(String fileName) {
        return new Boolean(Util.isFileExists(fileName));
    }

    public static Boolean isDirectory(String fileName) {
        return new Boolean(Util.isFileExists(fileName, true));
    }

    public static String getStandardForm(String filePath) {
        // Null gives an empty string instead of a canonical path.
        if( null == filePath )
            return new String("");

        return OiixPathOps.getStandardCanonicalPath(filePath);
    }

    /**
     * Returns bare names from File.list, not full paths, in the order File.list returns them. A
     * null path or a non-directory gives an empty array.
     */
    public static String[] getFileList(String dirPath) {
        if( null == dirPath )
            return new String[] { };
        final File file = new File(dirPath);
        if(!file.isDirectory()) return new String[] { };
        final int len = file.list().length;
        final String[] sa = new String[len];
        System.arraycopy(file.list(), 0, sa, 0, len);
        return sa;
    }

    public static String addToLog(String str) {
        // Logs at INFO and returns the text unchanged; addToConfigLog below writes to this same
        // logger in the same way.
        _logger.info(str);
        return str;
    }

    public static String addToConfigLog(String str) {
        _logger.info(str);

        return str;
    }

    public static String addToLogWithLogLevel(String str, Integer logLevel) {
        // The level is unboxed before delegating, so a null level throws.
        OiiolTextLogger.appendText(str, logLevel.intValue());
        return str;
    }

    public static String setProgressMessage(String sMessage) {
        // The progress listener may be absent; the message is returned either way.
        OiixProgressListener prgListener =  OiicSessionInterfaceManager.getInterfaceManager().getProgressListener();
        if(null != prgListener )
            prgListener.setStatus(sMessage);

        return sMessage;
    }

    /**
     * Logs the message and shows a modal retry dialog titled with the S_WARNING resource.
     * Requesting a retry passes flags value 6 instead of 0. A doModal result of 2 throws
     * OiixRetryException; every other result returns TRUE.
     */
    public static Boolean showWarning(String sMessage, Boolean bRetry) throws OiifbCancelException,OiixRetryException {

        _logger.info(sMessage);

        int flags = 0;
        OiifbIRetry actionDlg;

        if (bRetry.booleanValue() == true) {
            flags = 6;
        }

        actionDlg = OiicSessionInterfaceManager.getInterfaceManager().getRetryHandler
                (OiixResourceBundle.getString("S_WARNING"), sMessage, flags, 1, false );

        int retVal = actionDlg.doModal();
        if (retVal == 2) throw new OiixRetryException();

        return Boolean.TRUE;
    }

    /**
     * Always passes flags 0, ignores the dialog result and returns TRUE.
     */
    public static Boolean showWarning(String sMessage)   {

        _logger.info(sMessage);

        int flags = 0;
        OiifbIRetry actionDlg;

        actionDlg = OiicSessionInterfaceManager.getInterfaceManager().getRetryHandler
                (OiixResourceBundle.getString("S_WARNING"), sMessage, flags, 1, false );

        actionDlg.doModal();

        return Boolean.TRUE;
    }

    public static Integer showAlert(String title, String msg, Integer iconType,
                                    Boolean isError, Integer  nButtons, Integer defaultButton) {
        int alertType = OiifmAlert.TYPE_CAUTION;
        int userChoice = 0;
        int defaultChoice = OiifmAlert.BUTTON_YES;
        int severity;

        int choice;

        // A missing title or message returns -1 before any dialog is shown.
        if (null == title || null == msg)
            return new Integer (-1);

        // Icon codes 1, 2 and 3 select caution, note or stop; any other code keeps the caution
        // default.
        switch (iconType.intValue()) {
            case 1 : alertType = OiifmAlert.TYPE_CAUTION; break;
            case 2 : alertType = OiifmAlert.TYPE_NOTE; break;
            case 3 : alertType = OiifmAlert.TYPE_STOP; break;
            default : break;
        }

        // Unboxing isError means a null value throws here.
        if (isError)
            severity = OiifmAlert.ERROR;
        else
            severity = OiifmAlert.WARNING;

        // The caller's button-set code becomes an OiifmAlert button mask. Unknown codes fall back
        // to the yes-only set, the same as code 1.
        switch (nButtons.intValue()) {
            case 1  : userChoice |= OiifmAlert.BUTTON_YES; break;
            case 3  : userChoice |= 7; break;
            case 21 : userChoice |= 5; break;
            case 22 : userChoice |= 3; break;
            default : userChoice |= OiifmAlert.BUTTON_YES; break;
        }

        // Default 2 selects cancel for set 21 and no for sets 3 and 22. Default 3 selects cancel
        // only for set 3. Every other combination keeps yes.
        switch (defaultButton.intValue()) {
            case 1 : defaultChoice = OiifmAlert.BUTTON_YES; break;
            case 2 : {
                if(nButtons.intValue() == 21)
                    defaultChoice = OiifmAlert.BUTTON_CANCEL;
                if (nButtons.intValue() == 3 ||
                        nButtons.intValue() == 22 )
                    defaultChoice = OiifmAlert.BUTTON_NO;
                break;
            }
            case 3 : {
                if(nButtons.intValue() == 3)
                    defaultChoice = OiifmAlert.BUTTON_CANCEL;
                break;
            }
            default : break;
        }

        choice = OiifmAlert.displayAlert(title, msg, alertType, userChoice, defaultChoice, severity);

        // Choices map back to caller codes: yes gives 1 and no gives 2. Cancel gives 3 only for
        // the three-button set and 2 otherwise, so with set 21 cancelling returns 2. Any other
        // result gives -1.
        switch (choice) {
            case OiifmAlert.BUTTON_YES : return new Integer(1);
            case OiifmAlert.BUTTON_NO : return new Integer(2);
            case OiifmAlert.BUTTON_CANCEL : {
                if (nButtons.intValue() == 3)
                    return new Integer (3);
                return new Integer (2);
            }
            default: return new Integer(-1);
        }
    }

    public  static String nlsGetSystemLanguage () {
        // The language, country and variant all come from the installer's system locale.
        return   OiicInstaller.getSystemLocale().getLanguage();
    }

    public  static String nlsGetSystemCountry () {
        return   OiicInstaller.getSystemLocale().getCountry();
    }

    public  static String nlsGetSystemVariant () {
        return   OiicInstaller.getSystemLocale().getVariant();
    }

    public  static Boolean isCloneMode() {
        // In API mode this reads the oracle.installer.clone option; otherwise it asks the current
        // session. isAddNodeMode below follows the same split.
        if (OiixInstallUtil.isAPIMode()) {
            return OiixInstallUtil.isOptionSet("oracle.installer.clone");
        } else {
            return (OiicInstaller.getSessionWrapper().getCurSession().isCloneMode()) ? Boolean.TRUE: Boolean.FALSE;
        }
    }

    public  static Boolean isAddNodeMode() {
        if (OiixInstallUtil.isAPIMode()) {
            return OiixInstallUtil.isOptionSet("oracle.installer.addNode");
        } else {
            return (OiicInstaller.getSessionWrapper().getCurSession().isAddNodeMode()) ? Boolean.TRUE: Boolean.FALSE;
        }
    }

    public  static Boolean isInstallMode() {
        if (OiixInstallUtil.isAPIMode()) {
            // In API mode this is true when the operation mode type is install. Failing that, it
            // is true when no clone, add-node, deinstall or installUpdates mode is set. With no
            // operation mode and no options at all, the result is true.
            return ((InputHandler.getInputs().getOperationModeType() != null
                    && InputHandler.getInputs().getOperationModeType().isInstall())
                    || (!isCloneMode() && !isAddNodeMode()
                    && !OiixInstallUtil.isOptionSet("oracle.installer.deinstall")
                    && !OiixInstallUtil.isOptionSet("oracle.installer.installUpdates")));
        } else {
            return (OiicInstaller.getSessionWrapper().getCurSession().isInstallMode()) ? Boolean.TRUE: Boolean.FALSE;
        }
    }

    public static String getFromLocation() {
        // The value comes from the FROM_LOCATION input in API mode and from the current session
        // otherwise.
        if (OiixInstallUtil.isAPIMode()) {
            return InputHandler.getInputs().getStringValue("FROM_LOCATION");
        } else {
            return OiicInstaller.getSessionWrapper().getCurSession().getFromLocation();
        }
    }

    public static String getSessionVariable(String varName) {
        OiisVariable variable = OiixInstallUtil.getSession().getSessionContext().getVariable(varName);

        // An unknown variable returns "", which cannot be told apart from a variable whose value
        // is empty.
        if (variable != null) {
            return variable.getValueAsString();
        } else {
            return "";
        }
    }

    public  static String getSystemProperty(String propName, String defValue) {

        String propValue = "";

        // The name is trimmed first. An unset property gives defValue.
        propName = propName.trim();

        try {
            propValue = System.getProperty(propName,defValue);
        } catch (IllegalArgumentException e) {
            propValue = "";
        }

        return propValue;
    }


    public  static String setSystemProperty(String propName, String propValue) {

        // Both the name and the value are trimmed. The returned value is the trimmed one that was
        // set, or "" when the name is rejected.
        propName = propName.trim();

        try {
            propValue = propValue.trim();
            System.setProperty(propName,propValue);
            _logger.fine("Set " + propName + " to " + propValue);
        } catch (IllegalArgumentException e) {
            propValue = "";
        }

        return propValue;
    }

    public  static Integer longCompare(String s1, String s2) {

        boolean bException = false;
        long l1 = 0;
        long l2 = 0;
        final int EQUALS    = 0;
        final int LESSER    = -1;
        final int GREATER   = 1;
        final int EXCEPTION = -2;
        // Null or empty input returns EXCEPTION (-2), which is outside the -1..1 range of real
        // comparisons.
        if ((s1 == null) || (s1.length() == 0) || (s2 == null) || (s2.length() == 0)) {
            return new Integer(EXCEPTION);
        }

        s1 = s1.trim();
        s2 = s2.trim();

        // Whitespace-only input passes the length test but trims to "" and fails parsing, so it
        // also returns -2. " 10" against "9" gives 1.
        try {
            l1 = Long.parseLong(s1);
            l2 = Long.parseLong(s2);
        } catch (NumberFormatException nfe) {
            bException = true;
        }

        if (bException) {
            return new Integer(EXCEPTION);
        }
        if (l1 == l2) {
            return new Integer(EQUALS);
        }
        if (l1 > l2) {
            return new Integer(GREATER);
        }
        return new Integer(LESSER);
    }


    public  static String setChainInstallProgress(Boolean bShow, String sTitle, String sText) {
        // Delegates to the session and returns "", as setCustomRootShMessage below also does.
        OiixInstallUtil.getSession().setChainInstallProgress(bShow,sTitle,sText);
        return "";
    }

    public static  String setCustomRootShMessage( String sMessage ) {
        OiixInstallUtil.getSession().setCustomRootShMessage(sMessage);

        return "";
    }

    public static Integer abs ( Integer nNumber ) {
        // Math.abs leaves Integer.MIN_VALUE negative.
        return new Integer(Math.abs( nNumber.intValue()));
    }

    public static Integer mod ( Integer nDividend, Integer nDivisor) {
        // Java's remainder takes the sign of the dividend, so -7 mod 3 gives -1. A zero divisor
        // throws ArithmeticException.
        return new Integer(nDividend.intValue() % nDivisor.intValue());
    }

    public static  Boolean isPlatformWindows() {
        return OiixInstallUtil.isWindows();
    }

    public static  Boolean isPlatformUnix() {
        return OiixInstallUtil.isUnix();
    }

    public static  Boolean isPlatformLinux() {

        int platID = OiixPlatform.getCurrentPlatform();

        // Linux platform ids
        if (OiixInstallUtil.isUnix() && (46 == platID || 211 == platID || 110 == platID || 525 == platID)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static String getPlatformDirectoryName() {

        String platDir = OiixPlatform.getCurrentPlatformDirectoryName();

        // A null directory name becomes "".
        if (null!=platDir) {
                    return  platDir;
        }
        return  "";
     }



    /**
     * Private method to get the 'home' for which the property has to be queried
     */
    private static OiiiOracleHomeInfo getOracleHomeInfoObject() {

        String oracleHome = null;
        OiiiOracleHomeInfo oHome = null;

        // In API mode the home location comes from the ORACLE_HOME input, otherwise from the
        // session variable of the same name. It is then looked up by location in the session's
        // install inventory. Any exception is swallowed and yields null, so callers cannot tell a
        // failed lookup from an unregistered home.
        try{
            if (OiixInstallUtil.isAPIMode()) {
                oracleHome = InputHandler.getInputs().getStringValue("ORACLE_HOME");
            } else {
                oracleHome =  (String) OiicInstaller.getSessionWrapper().getCurSession().getSessionVarValue("ORACLE_HOME");
            }
            oHome = OiixInstallUtil.getSession().getInstallInventory().getHomeWithLocation(oracleHome);

        } catch(Exception e){

        }
        return oHome;

    }

    /**
     * Private method to get the install inventory for home meta data.
     */
    private static OiiiInstallInventory getInstallInventory(){
        // Reached through the session's install area control.
        return OiixInstallUtil.getSession().getInstallAreaControl().getInstallInventory();
    }

    public static String getAdditionalOracleHomeProperty(String propertyName) {

        // Returns null for a missing home, a null property name or any exception. Every
        // home-property getter below uses the same null-on-failure pattern.
        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null || propertyName == null){
                return null;
            }

            String propertyValue = oHome.getAdditionalOracleHomeProperty(propertyName);

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static Integer getOracleHomePropertyAruId() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            // The ARU id is boxed; a missing home gives null instead of a number.
            Integer propertyValue = new Integer(oHome.getARUID());

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static String getOracleHomePropertyAruIdDescription() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            String propertyValue = oHome.getARUIDDescription();

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static String getOracleHomePropertyGUID() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            String propertyValue = oHome.getGUID();

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static Boolean getOracleHomePropertyIsCRSHome() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            // Boxed so that null can stand for "no home or failure" apart from a false answer.
            Boolean propertyValue = new Boolean(oHome.isCRSHome());

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static String[] getOracleHomePropertyClusterNodes() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            Vector propertyValue = oHome.getNodeList();

            // The node list is a raw Vector. A non-String element makes the copy throw
            // ClassCastException, which the catch turns into null.
            return vect2sarr(propertyValue);

        } catch (Exception e){
            return null;
        }

    }


    public static String getOracleHomePropertyLocalNode() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            String propertyValue = oHome.getLocalNode();

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }


    /**
     * Private method to get the ship home properties of the current stage
     */
    private static OiiiShipHomeInfo getOiiiShipHomeInfoObject() {

        // The stage's ship-home properties come through the session's source access. Exceptions
        // are not caught here; they are handled by the callers' try blocks.
        OiiiShipHomeInfo shHome = OiixInstallUtil.getSession().getSourceAccess().getStageInventory().getSHPropObj();

        return shHome;
    }

    public static String getAdditionalShipHomeProperty(String propertyName) {

        // Returns null for a missing stage object, a null name or any exception; the ship-home
        // getters below follow the same pattern.
        try{
            OiiiShipHomeInfo shHome = getOiiiShipHomeInfoObject();
            if (shHome == null || propertyName == null){
                return null;
            }

            String propertyValue = shHome.getAdditionalOracleHomeProperty(propertyName);

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static Integer getShipHomePropertyAruId() {

        try{
            OiiiShipHomeInfo shHome = getOiiiShipHomeInfoObject();
            if (shHome == null){
                return null;
            }

            Integer propertyValue = new Integer(shHome.getARUID());

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }

    public static String getShipHomePropertyAruIdDescription() {

        try{
            OiiiShipHomeInfo shHome = getOiiiShipHomeInfoObject();
            if (shHome == null){
                return null;
            }

            String propertyValue = shHome.getARUIDDescription();

            return propertyValue;

        } catch (Exception e){
            return null;
        }

    }


    public static void setAdditionalOracleHomeProperty(String propertyName, String propertyValue) {

        // Does nothing when there is no home, when either argument is null, or when the update
        // throws. The caller gets no sign of failure.
        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null || propertyName == null || propertyValue == null){
                return;
            }

            oHome.setAdditionalOracleHomeProperty(propertyName,propertyValue);

        } catch (Exception e){

        }

    }


    /**
     * Records the home at homeLoc as a dependee of the current Oracle home.
     */
    public static void addDependeeHome(String homeLoc){

        // The dependency is keyed by the current home's location in the install inventory. A
        // missing home, a null location or any exception is ignored silently.
        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null || homeLoc == null ){
                return;
            }

            OiiiInstallInventory instInv =  getInstallInventory();

            instInv.updateHomeDeps(oHome.getLocation(), homeLoc);

        } catch (Exception e){

        }

    }



    public static ArrayList parseClusterConfFile(String sCCFile,int nColumns) throws FileNotFoundException,IOException {

        // A missing file throws FileNotFoundException before any parsing.
        File fCCFile = new File(sCCFile);
        FileInputStream fInStream = new FileInputStream (fCCFile);
        return parseClusterConfFile(fInStream,nColumns);
    }


    public static String[] getDependeeHomes() {

        try{
            OiiiOracleHomeInfo oHome = getOracleHomeInfoObject();
            if (oHome == null){
                return null;
            }

            // Copies the home's dependency list into a new Vector before converting it with
            // OiixVectorOps.vect2StrArr.
            Vector depHomeList = new Vector(oHome.getDepHomeList());

            return OiixVectorOps.vect2StrArr(depHomeList);

        } catch (Exception e){
            return null;
        }
    }



    /**
     * Parses whitespace-separated rows and returns one String[] per valid line, in file order. The
     * reader uses the platform default charset.
     */
    public static ArrayList parseClusterConfFile(InputStream iCCFStream,int nColumns) throws IOException {

        String curLine = null;
        String[] tempString = null;
        ArrayList<String[]> nodeRows = new ArrayList<String[]>();
        ArrayList<String> nodeInfoCCF = new ArrayList<String>();
        BufferedReader bufReaderObj = new BufferedReader(new InputStreamReader (iCCFStream));

        while ((curLine = bufReaderObj.readLine()) != null) {
            curLine = curLine.trim();
            _logger.finest(curLine);
            // Lines are trimmed before the test, so indented comments and whitespace-only lines
            // are skipped too.
            if (curLine.startsWith("#") || curLine.length() == 0) { //skip commented and blank lines
                continue;
            } else {
                // Runs of whitespace separate columns. A line whose column count differs from
                // nColumns is dropped without error.
                tempString = curLine.split("\\s+");
                if (tempString.length != nColumns) { // invalid line
                    nodeInfoCCF.clear();
                    continue;
                } else {
                    for (int i = 0; i < nColumns;i++) {
                        // A "-" placeholder becomes a single space. "node1 - vip1" with three
                        // columns gives {"node1"," ","vip1"}.
                        if (tempString[i].equals("-")){
                            tempString[i] = " ";
                        }
                        nodeInfoCCF.add(tempString[i]);
                    }
                    // Each row is copied to its own array before the shared list is cleared for
                    // the next line.
                    nodeRows.add(nodeInfoCCF.toArray(new String[nodeInfoCCF.size()]));
                    nodeInfoCCF.clear();
                }
            }
        }
        return nodeRows;

    }

    /**
     * Returns the new remaining list upon removing the element from the input list, ignoring case
     */
    private static String[] removeElementIgnoringCase( String[] input, String element) {
        // An empty input gives a new empty array.
        if (Util.isEmpty(input)) {
            return new String[0];
        }
        List<String> result = new LinkedList<String>();
        // Every case-insensitive match is removed, not just the first, so {"A","b","a"} minus "a"
        // gives {"b"}. Null items are kept because equalsIgnoreCase(null) is false. The element
        // must not be null; subtractStr returns before reaching here when it is.
        for (String item : input) {
            if (! element.equalsIgnoreCase(item)) {
                result.add(item);
            }
        }
        return result.toArray(new String[0]);
    }
}
