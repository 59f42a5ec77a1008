/*
 * Keeps one help file name per platform number for a component, install type or dialog page, and
 * checks, filters and exports that map. All state is a Hashtable from platform Integer to file
 * name, plus an ID string. The setter and validator guard single entries, verify checks each
 * requested platform's file on disk after optional substitution through an OiscuISLVizer, and the
 * SLV methods pass the stored names to that same helper. updatePlatformInfo trims the map to a
 * component's platforms. The generate methods invert the map into groups of platforms per file and
 * print them as one bracketed text section.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsITextualize;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Holds the help file names, per platform, of a component, install type
 * or dialog page.
 */
public class OiscuHelpEntity implements Serializable, Cloneable, OiscsIVerifiable, OiscsICopiable,
                                        OiscsITextualize
{
    /**
     * This is the unique id of this object.
     */
    private String   m_sID = " DEFAULT_HELP_ID";

    /**
     * Line ending written between entries of the help section, whatever the host platform's line
     * separator is.
     */
    private static final String EOL = "\r\n";

    public static final String HTML_EXTN = "*.html";
    /**
     * Allowed extensions, compared with the upper-cased text after the last dot, so ".Html" and
     * ".htm" both pass.
     */
    public static final String [] SUPPORTED_EXTNS = { "HTML", "HTM" };

    /**
     * Construct a help entity with no help files.
     */
    public OiscuHelpEntity()
    {
    }

    /**
     * Construct a help entity with the passed ID.
     */
    public OiscuHelpEntity(String sID)
    {
        m_sID = sID;
    }

    /**
     * Get the identifier of this entity.
     */
    public String
    getID()
    {
        return m_sID;
    }

    /**
     * @return the name of the help file for this page for the passed platform.
     */
    public String
    getHelpFileNameFor(int platform)
    {
        // Boxes the platform into an Integer key; returns null when no file is stored for that
        // platform.
        return (String)m_oPlatHelpTable.get(new Integer(platform));
    }

    /**
     * Sets the name of the help file name for this page for the passed platform.
     */
    public void
    setHelpFor(int platform, String fileName)
    {
        // A null or empty name removes the platform instead of storing it, so the table never
        // holds an empty value; a whitespace-only name is stored as given.
        if (fileName == null || fileName.length() == 0)
            m_oPlatHelpTable.remove(new Integer(platform));
        else
            m_oPlatHelpTable.put(new Integer(platform), fileName);
    }

    /**
     * @throws OiscuTextException if the passed help file name is not valid.
     */
    public void
    validateHelpFileName(int platform, String fileName)
        throws OiscuTextException
    {
        // Null or empty means no help for the platform and is accepted; only non-empty names are
        // checked.
        if (fileName == null || fileName.length() == 0)
            return;

        // A whitespace-only name such as "  " reports S_EMPTY_HELP_FILE with the platform's common
        // name, while the extension errors below use getPlatformName.
        if (fileName.trim().length() == 0)
        {
            Object [] args = { OiscsPlatform.getPlatformCommonName(platform) };
            throw new OiscuTextException("S_EMPTY_HELP_FILE", args);
        }

        // With no dot, lastIndexOf gives -1 and the substring below takes the whole name, so
        // "readme" becomes "README" and is rejected; a trailing dot, as in "page.", is caught
        // first because it would leave an empty extension.
        int lastIndexForExtn = fileName.lastIndexOf('.');
        if ( lastIndexForExtn == (fileName.length()-1)  )
        {
            Object [] args = { OiscsPlatform.getPlatformName(platform) };
            throw new OiscuTextException("S_INVALID_HELP_FILE_EXTN", args);
        }

        String file_extn = fileName.substring(lastIndexForExtn + 1, fileName.length()).toUpperCase();
        if ( !file_extn.equals(SUPPORTED_EXTNS[0]) &&
             !file_extn.equals(SUPPORTED_EXTNS[1]) )
        {
            Object [] args = { OiscsPlatform.getPlatformName(platform) };
            throw new OiscuTextException("S_INVALID_HELP_FILE_EXTN", args);
        }
        return;
    }

    /**
     * Enumerates the platform Integer keys; callers pass them on to getFileID, getFileName and
     * getFullFileName.
     */
    public Enumeration		getFileInfos()
    {
        return m_oPlatHelpTable.keys();
    }
    public String		getFileID(Integer plat)
    {
        // The ID is the entity ID followed by the platform number, e.g. ID "H" and platform 46
        // give "H46".
        return (m_sID + plat.intValue());
    }
    public String		getFileID(int plat)
    {
        return (m_sID + plat);
    }
    public String		getFileName(Integer plat)
    {
        // Unboxes into the int overload; a null result is returned as is instead of reaching
        // OiscuHelper.extractFilename.
        String fileName = getHelpFileNameFor(plat);
        if (fileName == null) {
            return null;
        }
        else {
            return OiscuHelper.extractFilename(fileName);
        }
    }
    public String		getFileName(int plat)
    {
        String fileName = getHelpFileNameFor(plat);
        if (fileName == null) {
            return null;
        }
        else {
            return OiscuHelper.extractFilename(fileName);
        }
    }
    public String		getFullFileName(Integer plat)
    {
        // Unlike getFileName, this returns the stored name unchanged, with no extraction through
        // OiscuHelper.
        return (String)m_oPlatHelpTable.get(plat);
    }
    public String		getFullFileName(int plat)
    {
        return (String)m_oPlatHelpTable.get(new Integer(plat));
    }

    public String		toString()
    {
        StringBuffer strBuf = new StringBuffer();
        // Each row holds the per-platform ID from getFileID and the stored name, not the bare
        // platform number.
        strBuf.append("ID is :" + getID() + "\n");
        strBuf.append("Platform\tFilename\n");
        for(Enumeration files = getFileInfos(); files.hasMoreElements();)
        {
            Integer plat = (Integer) files.nextElement();
            String helpID = getFileID(plat);
            getFileName(plat);
            strBuf.append(helpID + "\t" + getFullFileName(plat) + "\n");
        }
        return strBuf.toString();
    }
    public void setID(String id)
    {
        this.m_sID = id;
    }
    public Object		clone()
    {
        try
        {
            // super.clone copies fields shallowly, so the table is cloned to let the copy add or
            // remove platforms without changing this entity; the String values are shared.
            OiscuHelpEntity help = (OiscuHelpEntity) super.clone();
            help.m_sID = m_sID;
            help.m_oPlatHelpTable = (Hashtable)m_oPlatHelpTable.clone();
            return help;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();   // a "should not happen" internal
                                         // error
        }
    }

    public void updateSLVs(OiscuISLVizer oSLVizer)
    {
        // Passes every stored help file name, one call per platform, to the SLVizer's addSLVFrom.
        Enumeration keys = m_oPlatHelpTable.keys();
        while (keys.hasMoreElements())
        {
            oSLVizer.addSLVFrom((String)m_oPlatHelpTable.get(keys.nextElement()));
        }
    }


    public void getSLVs(OiscuISLVizer oSLVizer, int[] platforms, Vector platformSLVlist, Vector otherSLVList)
    {
        Vector vSLVList; int platID;

        // Every SLV name found in a platform's file goes to platformSLVlist when
        // OiscuHelper.containsPlat matches that platform against platforms, and to otherSLVList
        // otherwise; names are appended without removing duplicates, so a file shared by two
        // platforms adds its names twice.
        Enumeration keys = m_oPlatHelpTable.keys();
        while (keys.hasMoreElements())
        {
            Integer objval = (Integer)keys.nextElement();
            platID = objval.intValue();
            vSLVList = oSLVizer.getSLVNames((String)m_oPlatHelpTable.get(objval));
            int nSize = vSLVList.size();
            for(int i = 0; i < nSize; i++) {
                if (OiscuHelper.containsPlat(platID, platforms))
                    platformSLVlist.addElement(vSLVList.elementAt(i));
                else
                    otherSLVList.addElement(vSLVList.elementAt(i));
            }
        }
    }

    public void verify(Object oHintObj, int[] plats, OiscgIMessageListener ml, int[] aiFdbk, OiscmThreadStatus oThreadStatus) throws OiscmAbortException
    {
        // The thread status is consulted once before any checking, not between platforms.
        oThreadStatus.canContinue();

        OiscuISLVizer oSLVizer = null;
        // Only an OiscuISLVizer hint turns on substitution; any other hint, including null, leaves
        // paths as stored.
        if (oHintObj instanceof OiscuISLVizer)
        {
            oSLVizer = (OiscuISLVizer)oHintObj;
        }

        for (int i = 0; i < plats.length; i++)
        {
            // Requested platforms with no stored file are skipped without any message.
            String filename = getHelpFileNameFor(plats[i]);
            if (filename != null)
                filename = new String(filename);
            if (filename != null)
            {
                File file = null;
                if (oSLVizer != null)
                    file = new File(oSLVizer.getSubstitutedString(filename));
                else
                    file = new File(filename);

                // The blank check uses the raw stored name, while the extension and disk checks
                // below use the path after substitution.
                if (filename.trim().length() == 0)
                {
                    Object [] args = { OiscsPlatform.getPlatformCommonName(plats[i]) };
                    String sMsg = (MessageFormat.format(OisrbResourceLoader.getString("S_EMPTY_HELP_FILE"), args));
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFdbk);
                    continue;
                }

                boolean bError = false;
                String errMsg = "";
                String filePath = file.getPath();
                // Same extension rule as validateHelpFileName, here applied to the substituted
                // path, and the path is put in front of the message.
                int lastIndexForExtn = filePath.lastIndexOf('.');
                if ( lastIndexForExtn == (filePath.length()-1)  )
                {
                    Object [] args = { OiscsPlatform.getPlatformName(plats[i]) };
                    errMsg = OisrbResourceLoader.getString("S_INVALID_HELP_FILE_EXTN", args);
                    bError = true;
                }
                else
                {
                    String file_extn = filePath.substring(lastIndexForExtn + 1, filePath.length()).toUpperCase();
                    if ( !file_extn.equals(SUPPORTED_EXTNS[0]) &&
                         !file_extn.equals(SUPPORTED_EXTNS[1]) )
                    {
                        Object [] args = { OiscsPlatform.getPlatformName(plats[i]) };
                        errMsg = OisrbResourceLoader.getString("S_INVALID_HELP_FILE_EXTN", args);
                        bError = true;
                    }
                    else
                    {
                        bError = false;
                    }
                }

                // Checks run in the order extension, existence, directory, and at most one error
                // is logged per platform; a file with a bad extension is never looked up on disk.
                if (bError)
                {
                    bError = false;
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, file.getPath()+" : "+errMsg);
                    OiscuHelper.logError(err, ml, aiFdbk);
                }
                else if (!file.exists())
                {
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, OisrbResourceLoader.getString("S_FILE_NOT_EXIST") + file.getPath());
                    OiscuHelper.logError(err, ml, aiFdbk);
                }
                else if ( file.isDirectory() )
                {
                    Object [] args = { file.getPath() };
                    String sMsg = (MessageFormat.format(OisrbResourceLoader.getString("S_HELP_FILE_CANNOT_BE_DIRECTORY"), args));
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFdbk);
                }
            }
        }
    }

    /**
     * Tweak the structure of this entity to match the platforms in the passed
     * object.  The passed object can be an instance of OiscsComponent or
     * OiscsInstallUnit.
     */
    public void updatePlatformInfo(Object oComp)
    {
        // A null object leaves the table unchanged.
        if ( oComp == null )
        {
            return;
        }

        int [] aiCompPlats = null;
        // Only OiscsComponent and OiscsInstallUnit supply a platform list here.
        if ( oComp instanceof OiscsComponent )
        {
            aiCompPlats = ((OiscsComponent)oComp).getPlatforms();
        }
        else if ( oComp instanceof OiscsInstallUnit )
        {
            aiCompPlats = ((OiscsInstallUnit)oComp).getPlatforms();
        }

        // Remove the platform info from m_oPlatHelpTable for platforms in
        // it but not in platforms list of component.

        boolean [] abCompPlatsVisited = new boolean[aiCompPlats.length];

        // First pass: drop each stored platform the component lacks, and mark in
        // abCompPlatsVisited each component platform that already has an entry; e.g. stored {1,2}
        // against component {2,3} removes 1 and marks only 2.
        for (Enumeration oFilePlats = getFileInfos();
             oFilePlats.hasMoreElements();)
        {
            Integer oPlat = (Integer) oFilePlats.nextElement();
            boolean bPlatfound = false;
            for (int i = 0; i < aiCompPlats.length; i++)
            {
                if (aiCompPlats[i] == oPlat.intValue())
                {
                    abCompPlatsVisited[i] = true;
                    bPlatfound = true;
                    break;
                }
            }
            if (!bPlatfound)
            {
                m_oPlatHelpTable.remove(oPlat);
            }
        }

        // Add new platform stubs for component platforms, not in
        // OiscuFilesInfo sections

        for (int i = 0; i < abCompPlatsVisited.length; i++)
        {
            boolean bPlatFound = false;
            if (!abCompPlatsVisited[i])
            {
                // Second pass: each component platform left unmarked is searched for again in the
                // table before setHelpFor and validateHelpFileName are called with an empty name.
                for (Enumeration oFilePlats = getFileInfos();
                     oFilePlats.hasMoreElements();)
                {
                    Integer oPlat = (Integer) oFilePlats.nextElement();
                    if (aiCompPlats[i] == oPlat.intValue())
                    {
                        bPlatFound = true;
                    }
                }
                if (!bPlatFound)
                {
                    try
                    {
                        setHelpFor(aiCompPlats[i], "");
                        validateHelpFileName(aiCompPlats[i], "");
                    }
                    catch(OiscuTextException e){}
                }
            }
        }

        for (Enumeration oFilePlats = getFileInfos();
             oFilePlats.hasMoreElements();)
        {
            Integer oPlat = (Integer) oFilePlats.nextElement();
        }
    }


    /**
     * Compare the contentsof entities and enity ids to determine equality of this
     * and the other entity.
     */
    public boolean equals(Object oOther)
    {
        if (oOther == null)
            return false;
        if ( !(oOther instanceof OiscuHelpEntity) )
            return false;

        OiscuHelpEntity ohe = (OiscuHelpEntity)oOther;
        // Equal entities need the same ID and the same platform-to-file pairs; because the sizes
        // already match, checking each key of this table in one direction is enough.
        if ( !m_sID.equals(ohe.m_sID) )
            return false;
        if ( m_oPlatHelpTable.size() != ohe.m_oPlatHelpTable.size() )
            return false;

        for (Enumeration keys = m_oPlatHelpTable.keys(); keys.hasMoreElements(); )
        {
            Integer key = (Integer)keys.nextElement();
            if (!ohe.m_oPlatHelpTable.containsKey(key))
                return false;
            if (!m_oPlatHelpTable.get(key).equals(ohe.m_oPlatHelpTable.get(key)))
                return false;
        }

        return true;
    }


    public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables,
                                          Vector vMLs, OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
    {
        return (OiscsICopiable)null;
    }

    // implement OiscsITextualize methods
    public void generateText(PrintWriter pw, int iProperty)
    {
        PrintWriter pWriter = pw;
        switch (iProperty)
        {
          // Property 27 writes the component section, 28 the install type section and 29 the
          // dialog section; any other value writes nothing.
          case 27 :
              generateComponentHelp(pWriter);
              break;
          case 28 :
              generateInstallTypeHelp(pWriter);
              break;
          case 29 :
              generateDialogHelp(pWriter);
              break;
        }
    }

    public void generateText(String sLocation)
    {
        String sFileLocation = sLocation;
        try
        {
            // Creates or overwrites the file with the component help section; an IOException is
            // logged through OiscuDebug and not passed to the caller.
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation)));
            generateText(pWriter, 27);
            pWriter.flush();
            pWriter.close();
        } catch (IOException e) {
            OiscuDebug.log(e);
        }
    }


    public void generateComponentHelp(PrintWriter pw)
    {
        pw.println();
        // A blank line and this heading come before the bracketed section.
        pw.println("Component_Help=");
        generateTextComSection(pw);
    }

    private Hashtable getPlatformsHelpFile(Enumeration plats)
    {
        // Inverts the table so platforms sharing a file share one entry, e.g. {1:a.html, 2:a.html,
        // 3:b.html} gives {a.html:[1,2], b.html:[3]}, with each Vector in enumeration order.
        Hashtable val = new Hashtable();
        if (plats != null)
        {
            while(plats.hasMoreElements())
            {
                Integer iPlat = (Integer)plats.nextElement();
                String key = getFullFileName(iPlat.intValue());
                if (val.containsKey(key))
                {
                    Vector v = (Vector)val.get(key);
                    v.addElement(iPlat);
                }
                else
                {
                    Vector v = new Vector();
                    v.addElement(iPlat);
                    val.put(key,v);
                }
            }
            return val;
        }
        // A null enumeration yields null rather than an empty table.
        return null;
    }

    public void generateInstallTypeHelp(PrintWriter pw)
    {
        pw.println();
        pw.println("InstallType_Help=");
        generateTextComSection(pw);
    }

    public void generateDialogHelp(PrintWriter pw)
    {
        // Dialog help writes only the bracketed section, with no blank line or heading.
        generateTextComSection(pw);
    }

    private void generateTextComSection(PrintWriter pw)
    {
        Enumeration files = getFileInfos();
        Hashtable hPlatFiles = getPlatformsHelpFile(files);
        generateTextHelpSection(hPlatFiles, pw);
    }

    /*
     * Writes the entries as "\t[<platforms> : <path>,EOL\t<platforms> : <path>]".
     */
    public static void generateTextHelpSection(Hashtable hPlatFiles, PrintWriter pw)
    {
        boolean firstStr = true;
        // The text opens with a tab and a bracket; each entry after the first starts with a tab,
        // and every entry ends with a comma and EOL.
        String sWriteAsText = "\t[";
        int count = 0;
        Enumeration ePlat = hPlatFiles.keys();
        while(ePlat.hasMoreElements())
        {
            String filename = (String)ePlat.nextElement();
            Vector val = (Vector)hPlatFiles.get(filename);
            if (count > 0)
                sWriteAsText += "\t";
            // The platforms sharing the file are rendered together by
            // getPlatformsShortNamesinBraces, and the path goes through
            // getTextPathForFilesWithSLVs.
            sWriteAsText += OiscuHelper.getPlatformsShortNamesinBraces(val, null) + " : ";
            sWriteAsText += OiscuHelper.getTextPathForFilesWithSLVs(filename)+ "," + EOL;
            count++;
        }
        // The char plus String concatenation searches for a comma followed by EOL, and cutting at
        // the last one drops the final separator; with no entries the search gives -1, nothing is
        // cut and a tab followed by "[]" is printed.
        int iLength = sWriteAsText.lastIndexOf(',' + EOL);
        if ( iLength > 0)
            sWriteAsText = sWriteAsText.substring(0,iLength);
        sWriteAsText += ']';
        // println adds the host line separator after the closing bracket, unlike the EOL used
        // between entries.
        pw.println(sWriteAsText);
    }

    /**
     * Help file names keyed by platform.
     */
    private Hashtable          m_oPlatHelpTable = new
        Hashtable(2);

    /**
     * Serialized entities stay readable only while this value stays the same and the fields stay
     * compatible.
     */
    static final long serialVersionUID = 1839143493666471070L;

}
