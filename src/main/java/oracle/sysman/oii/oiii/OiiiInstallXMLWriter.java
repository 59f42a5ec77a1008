package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.NodeList;

/**
 * Writes inventory xml files (inventory, comps and libs files)
 */
class OiiiInstallXMLWriter implements OiiiInstallInventoryWriter
{

    private static final Logger _logger = Logger.getLogger(OiiiInstallXMLWriter.class.getName());

    private static final boolean _nextgenConcurrencyControl = !Boolean
            .getBoolean("noncc");

    /**
     * When true, each write logs the caller's stack at finest level.
     */
    private static final boolean _debug = Boolean
            .getBoolean("oracle.installer.debug.ncc");

    // singleton instance
    private static OiiiInstallXMLWriter m_writer = null;

    /**
     * Constructor, private since it is a singleton
     */
    private OiiiInstallXMLWriter()
    {
    }

    /**
     * Returns the singleton instance
     * 
     * @return the instance
     */
    public static OiiiInstallInventoryWriter getWriter()
    {
        // Lazy creation on first use. Later calls return the same instance.
        if (m_writer == null)
        {
            m_writer = new OiiiInstallXMLWriter();
        }
        return m_writer;
    }

    /**
     * Writes install area for all Oracle homes in the inventory.
     */
    public void writeHomes() throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl
                .getInstallAreaControl();
        writeHomes(iac);
    }

    /**
     * Writes install area for all Oracle homes in the inventory.
     */
    public void writeHomes(OiiiInstallAreaControl iac) throws IOException
    {
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        // Log the caller's stack trace when debugging is enabled.
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }

        _logger.fine("@ncc: writeHomes");

        OiiiInstallInventory instInv = iac.getInstallInventory();

        Vector<OiiiOracleHomeInfo> homes = instInv.getAllOUIHomes();

        // Find the highest index among the homes that are not removed.
        int highestValidHomeIndex = -1;
        // The cutoff is computed before writing so that removed homes with a lower index are still
        // kept. For example, indexes 0 removed, 1 live and 2 removed give 1, so home 0 is written
        // and home 2 is dropped. If every home is removed, the value stays -1 and no removed home
        // is written.
        for (int i = 0; i < homes.size(); i++)
        {
            OiiiOracleHomeInfo oHome = homes.elementAt(i);
            if (!oHome.isRemoved()
                    && (oHome.getIndex() > highestValidHomeIndex))
            {
                highestValidHomeIndex = oHome.getIndex();
            }
        } // end highestValidHome

        String sInventoryFileLoc = iac.getInventoryFileLoc();
        // The parent directory is created before opening, so a first write into a new inventory
        // location works.
        OiixFileOps.createDirForDest(OiixPathOps.getNativeForm(OiixPathOps
                .getParentDir(sInventoryFileLoc)));
        PrintWriter pWriter = null;

        try
        {
            // FileWriter truncates any existing file before anything is written.
            pWriter = new PrintWriter(new BufferedWriter(new FileWriter(
                    sInventoryFileLoc)));
            pWriter.println(OixsXMLOps.createXMLDirective(true));
            pWriter.println(OixsXMLOps.getStandardHeader());

            // Reusing the element kept by the reader preserves unknown attributes and children
            // across a read-and-write cycle. The deep clone leaves the stored element untouched.
            XMLElement elemInv = instInv.getXMLInvUnknownElement();
            if (elemInv == null)
            {
                elemInv = new XMLElement("INVENTORY");
            }
            else
            {
                elemInv = (XMLElement)elemInv.cloneNode(true);
            }
            // Only the start tag and existing children are written here. The INVENTORY end tag is
            // printed by hand after both home lists.
            writeNodesWithoutEndTag(elemInv, pWriter);

            XMLElement elemVerInfo = new XMLElement("VERSION_INFO");

            XMLElement elemSavedWith = new XMLElement("SAVED_WITH");
            // SAVED_WITH records this installer's version.
            XMLText textSavedWith = new XMLText(OiicInstVersion
                    .getInstallerVersion().getVerString());
            elemVerInfo.appendChild(elemSavedWith);
            elemSavedWith.appendChild(textSavedWith);

            XMLElement elemMinOUIVersion = new XMLElement("MINIMUM_VER");
            // MINIMUM_VER is the value that readHomes compares against the running installer's
            // version.
            XMLText textMinOUIVersion = new XMLText(OiicInstVersion
                    .getInventoryMinInstVersion().getVerString());
            elemVerInfo.appendChild(elemMinOUIVersion);
            elemMinOUIVersion.appendChild(textMinOUIVersion);

            // VERSION_INFO is printed as a complete element, end tag included.
            elemVerInfo.print(pWriter);

            // HOME_LIST
            XMLElement elemHL = instInv.getXMLHLUnknownElement();
            if (elemHL == null)
            {
                elemHL = new XMLElement("HOME_LIST");
            }
            else
            {
                elemHL = (XMLElement)elemHL.cloneNode(true);
            }
            // As with INVENTORY, the closing HOME_LIST tag is written by hand after the loop.
            writeNodesWithoutEndTag(elemHL, pWriter);

            for (int i = 0; i < homes.size(); i++)
            {
                OiiiOracleHomeInfo oHome = homes
                        .elementAt(i);

                // Removed homes beyond the highest valid home index are not
                // written. The composite home with its components will be
                // written in composite home list.
                if ((!oHome.isRemoved()
                        || (oHome.getIndex() <= highestValidHomeIndex))
                        && !oHome.isRefCompositeHome())
                {
                    OixsXMLizable homeInfo = (OixsXMLizable)homes.elementAt(i);
                    homeInfo.writeXML(pWriter);
                }
                // The flag is cleared for every home, including the ones skipped above.
                oHome.setAddedSinceLastUpdate(false);
            }
            pWriter.println("</HOME_LIST>");

            // COMPOSITE_HOME_LIST
            pWriter.println("<COMPOSITEHOME_LIST>");
            Vector<OiiiOracleHomeInfo> compHomes = instInv
                    .getCompositeHomes();
            for (int idx = 0; idx < compHomes.size(); idx++)
            {
                OiiiOracleHomeInfo oHome = compHomes
                        .elementAt(idx);

                // Removed homes beyond the highest valid home index are not
                // written.
                if (oHome.isRemoved()
                        && (oHome.getIndex() > highestValidHomeIndex))
                {
                    continue;
                }

                // Write COMPOSITE_HOME
                OixsXMLizable homeInfo = (OixsXMLizable)compHomes
                        .elementAt(idx);

                homeInfo.writeXML(pWriter);
                // A warning is logged for each composite home that is written.
                _logger.warning("Omitting the update of "
                    + "Composite Home inventory at " + oHome.getLocation());
            }
            pWriter.println("</COMPOSITEHOME_LIST>");

            pWriter.println("</INVENTORY>");

            pWriter.flush();
            if (pWriter.checkError())
            {
                throw new IOException("Error writing inventory file "
                        + sInventoryFileLoc);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                if (pWriter != null)
                {
                    pWriter.close();
                }
            }
            catch (Exception e)
            {
            }

        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Writer, Writing Homes ", System
                    .currentTimeMillis()
                    - lTime);
        }
    }

    /**
     * write composite homes; not supported, only logs an error.
     */
    public void writeHomes(OiiiCompositeAreaControl cac,
            Vector<OiiiOracleHomeInfo> homes, String compositeHome)
        throws IOException
    {
        // Writes nothing. Only logs an error.
        _logger.severe("Composite Homes are not supported");
    }

    /**
     * Do nothing method.
     */
    public void writeAll() throws IOException
    {
    }

    /**
     * Do nothing method.
     */
    public void writeDirty() throws IOException
    {
    }

    /**
     * Writes component information for one Oracle home.
     * 
     * @param homeIndex
     *            index of the home whose components are being written.
     */
    public void writeComps(int homeIndex) throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl
                .getInstallAreaControl();
        writeComps(homeIndex, iac);
    }

    /**
     * Writes component information for one Oracle home.
     * 
     * @param homeIndex
     *            index of the home whose components are being written.
     * @param iac
     *            The install area control
     */
    public void writeComps(int homeIndex, OiiiInstallAreaControl iac)
        throws IOException
    {
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        // Log the caller's stack trace when debugging is enabled.
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }

        _logger.fine("@ncc: writeComps");

        OiiiInstallInventory instInv = iac.getInstallInventory();
        String sCompsFileLoc = iac.getXMLCompsFileLoc(homeIndex);
        OiiiInvHomeInfo oihi = instInv.getCompOHListInfo(homeIndex);
        Vector vComps = oihi.getCompsVect();
        Hashtable hTags = oihi.getUnknownCompElementsTable();

        // These come from the table that the reader filled, so unknown attributes and children are
        // kept. Missing entries become fresh empty elements.
        XMLElement elPrdList = getElementFromTable("PRD_LIST", hTags);
        XMLElement elTLList = getElementFromTable("TL_LIST", hTags);
        XMLElement elCompList = getElementFromTable("COMP_LIST", hTags);

        OiixFileOps.createDirForDest(OiixPathOps.getNativeForm(OiixPathOps
                .getParentDir(sCompsFileLoc)));

        // When attaching a home, a failure to create the file is ignored.
        final boolean bIsAttachHome = Boolean
                .getBoolean("oracle.installer.attachHome");
        PrintWriter pWriter = null;
        try
        {
            pWriter = new PrintWriter(new BufferedWriter(new FileWriter(
                    sCompsFileLoc)));
        }
        catch (IOException e)
        {
            // With attach-home set, the method returns without writing. The parent directory may
            // already have been created.
            if (bIsAttachHome)
            {
                return;
            }

            throw e;
        }

        try
        {
            pWriter.println(OixsXMLOps.createXMLDirective(true));
            pWriter.println(OixsXMLOps.getStandardHeader());

            // WRITE the PRODUCTS node first
            writeNodesWithoutEndTag(elPrdList, pWriter);

            // Now write the top level products
            writeNodesWithoutEndTag(elTLList, pWriter);
            // vComps is walked twice. Top-level entries go under TL_LIST and all others under
            // COMP_LIST, each in vector order.
            int nCount = vComps.size();

            for (int i = 0; i < nCount; i++)
            {
                OiiiCompInvEntry invEntry = (OiiiCompInvEntry)vComps
                        .elementAt(i);
                if (invEntry.isTopLevel())
                {
                    OixsXMLizable comp = (OixsXMLizable)vComps.elementAt(i);
                    comp.writeXML(pWriter);
                }
            }

            // Close TL_LIST
            pWriter.println("</TL_LIST>");

            // Now write the components
            writeNodesWithoutEndTag(elCompList, pWriter);
            for (int i = 0; i < nCount; i++)
            {
                OiiiCompInvEntry invEntry = (OiiiCompInvEntry)vComps
                        .elementAt(i);
                if (!invEntry.isTopLevel())
                {
                    OixsXMLizable comp = (OixsXMLizable)vComps.elementAt(i);
                    comp.writeXML(pWriter);
                }
            }

            // Close COMP_LIST
            pWriter.println("</COMP_LIST>");

            // Now write the ONEOFF information
            instInv.writeOneoffs(homeIndex, pWriter, false);

            // Now write the PATCHSET_UPDATE information
            instInv.writeMiniPatchsets(homeIndex, pWriter, false);

            // Close PRD_LIST
            pWriter.println("</PRD_LIST>");
        }
        finally
        {
            try
            {
                // pWriter is non-null here, because a failed open has already returned or thrown.
                pWriter.close();
            }
            catch (Exception e)
            {
            }
        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Writer, Writing Comps for Home "
                    + homeIndex, System.currentTimeMillis() - lTime);
        }
    }

    /**
     * Writes ONEOFF information into the XML file
     * 
     * @param oihi
     *            Pointed at components of a particular home.
     */
    static void writeOneoffs(OiiiInvHomeInfo oihi, PrintWriter pWriter)
        throws IOException
    {
        // A null vector still produces an empty ONEOFF_LIST element.
        Vector vOneoffs = oihi.getOneoffsVect();

        Hashtable hTags = oihi.getUnknownCompElementsTable();
        XMLElement elOneoffList = getElementFromTable("ONEOFF_LIST", hTags);
        if (elOneoffList == null)
            elOneoffList = new XMLElement("ONEOFF_LIST");

        writeNodesWithoutEndTag(elOneoffList, pWriter);
        if (vOneoffs != null)
        {
            int nCount = vOneoffs.size();

            for (int i = 0; i < nCount; i++)
            {
                OixsXMLizable comp = (OixsXMLizable)vOneoffs.elementAt(i);
                comp.writeXML(pWriter);
            }
        }
        // Close ONEOFF_LIST
        pWriter.println("</ONEOFF_LIST>");
    }

    /**
     * Writes MiniPatchset information into the XML file
     * 
     * @param oihi
     *            Pointed at components of a particular home.
     */
    static void writeMiniPatchsets(OiiiInvHomeInfo oihi, PrintWriter pWriter)
        throws IOException
    {
        // A null vector still produces an empty PATCHSET_UPDATE_LIST element.
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();

        Hashtable hTags = oihi.getUnknownCompElementsTable();
        XMLElement elMiniPatchsetList = getElementFromTable("PATCHSET_UPDATE_LIST", hTags);

        if (elMiniPatchsetList == null)
            elMiniPatchsetList = new XMLElement("PATCHSET_UPDATE_LIST");

        writeNodesWithoutEndTag(elMiniPatchsetList, pWriter);
        if (vMiniPatchsets != null)
        {
            int nCount = vMiniPatchsets.size();

            for (int i = 0; i < nCount; i++)
            {
                OixsXMLizable comp = (OixsXMLizable)vMiniPatchsets.elementAt(i);
                comp.writeXML(pWriter);
            }
        }
        // Close PATCHSET_UPDATE_LIST
        pWriter.println("</PATCHSET_UPDATE_LIST>");
    }

    /**
     * Writes libraries and related information files
     * 
     * @param homeIndex
     *            Index of the home whose libraries and related information is to
     *            be saved away.
     */
    public void writeLibs(int homeIndex) throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl
                .getInstallAreaControl();
        writeLibs(homeIndex, iac);
    }

    /**
     * Writes libraries and related information files
     * 
     * @param homeIndex
     *            Index of the home whose libraries and related information is to
     *            be saved away.
     * @param iac
     *            The install area control object of the inventory
     */
    public void writeLibs(int homeIndex, OiiiInstallAreaControl iac)
        throws IOException
    {
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        // Log the caller's stack trace when debugging is enabled.
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }

        _logger.fine("@ncc: writeLibs");

        OiiiInstallInventory instInv = iac.getInstallInventory();
        String sLibsFileLoc = iac.getXMLLibsFileLoc(homeIndex);
        OiixFileOps.createDirForDest(OiixPathOps.getNativeForm(OiixPathOps
                .getParentDir(sLibsFileLoc)));
        // libsInfo must be non-null, and each getLibrariesOfType result must be a non-null vector.
        OiiiLibrariesInfo libsInfo = instInv.getLibsInfo(homeIndex);

        // When attaching a home, a failure to create the file is ignored.
        final boolean bIsAttachHome = Boolean
                .getBoolean("oracle.installer.attachHome");
        PrintWriter pWriter = null;
        try
        {
            pWriter = new PrintWriter(new BufferedWriter(new FileWriter(
                    sLibsFileLoc)));
        }
        catch (IOException e)
        {
            if (bIsAttachHome)
            {
                return;
            }

            throw e;
        }

        try
        {
            pWriter.println(OixsXMLOps.createXMLDirective(true));
            pWriter.println(OixsXMLOps.getStandardHeader());

            // enter library details
            Hashtable hTags = instInv.getCompOHUnknownLibElementsTable(homeIndex);

            XMLElement elLibList = getElementFromTable("LIB_LIST", hTags);
            XMLElement elActionList = getElementFromTable("ACTION_LIST", hTags);
            XMLElement elDialogList = getElementFromTable("DIALOG_LIST", hTags);
            XMLElement elQueryList = getElementFromTable("QUERY_LIST", hTags);

            writeNodesWithoutEndTag(elLibList, pWriter);
            // library types in the order of the list elements below
            int[] libTypes = { 1, 2, 0 };

            // This array and libTypes pair by position. Reordering one without the other writes
            // libraries under the wrong list element.
            XMLElement[] xmlelements = { elQueryList, elDialogList,
                    elActionList };

            for (int i = 0; i < libTypes.length; i++)
            {
                Vector vLibs = libsInfo.getLibrariesOfType(libTypes[i]);
                writeNodesWithoutEndTag(xmlelements[i], pWriter);

                for (int j = 0; j < vLibs.size(); j++)
                {
                    OixsXMLizable libEntry = (OixsXMLizable)vLibs.elementAt(j);
                    libEntry.writeXML(pWriter);
                }
                // These end tags are derived from the element, but the LIB_LIST end tag is written
                // as a literal.
                pWriter.println(OixsXMLOps.getEndTag(xmlelements[i]));
            }

            pWriter.println("</LIB_LIST>");
        }
        finally
        {
            try
            {
                pWriter.close();
            }
            catch (Exception e)
            {
            }

        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Writer, Writing Libs for Home "
                    + homeIndex, System.currentTimeMillis() - lTime);
        }
    }

    /**
     * Given a hashtable of XMLElements, finds the element with name "name". Ff
     * the hashtable is null or does not have the element, then a new element is
     * created with name "name" and returned.
     * 
     * @param name
     *            name of the node
     * @param tagstable
     *            hastable of XMLElements
     */

    private static XMLElement getElementFromTable(String name,
            Hashtable tagstable)
    {
        // The result is never null. A null table or an absent entry yields a new empty element.
        if (tagstable == null)
            return new XMLElement(name);

        XMLElement el = (XMLElement)tagstable.get(name);
        if (el == null)
            el = new XMLElement(name);
        return el;
    }

    /**
     * Writes the nodes of the XMLElement to the output file, without the end
     * tag. This allows the existing nodes of a given DOM tree structure to be
     * written.
     * 
     * @param element
     *            XMLElement instance
     * @param pWriter
     *            output stream
     */

    private static void writeNodesWithoutEndTag(XMLElement element,
            PrintWriter pWriter) throws IOException
    {

        // The caller must write the matching end tag itself. Anything printed before then becomes
        // extra children that follow the existing ones.
        String sCurrentTag = OixsXMLOps.getStartTag(element);
        pWriter.println(sCurrentTag);
        NodeList nl = element.getChildNodes();

        if (nl != null)
        {
            int len = nl.getLength();
            for (int i = 0; i < len; i++)
            {
                // Every child node must be an XMLElement for this cast.
                XMLElement el = (XMLElement)nl.item(i);
                el.print(pWriter);
            }
        }
    }
}
