package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * This class is a reader for the install XML inventory files within the install
 * area. It reads the inventory, comps and libs XML files.
 */
public class OiiiInstallXMLReader implements OiiiInstallInventoryReader
{
    /**
     * Logging for the reader: inventory list errors go to info, composite-home misuse to severe
     * and parse stack traces to finest.
     */
    private static final Logger _logger = Logger.getLogger(OiiiInstallXMLReader.class.getName());

    /**
     * Read once at class load with Boolean.getBoolean, so this is true unless the system property
     * "noncc" is set to "true" before the class loads. Setting it later has no effect.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

    /**
     * Created on the first call to getReader and returned by every later call.
     */
    private static OiiiInstallXMLReader m_reader;

    /**
     * Constructor. Since this is implemented as a singleton it is private
     */
    private OiiiInstallXMLReader()
    {
    }

    /**
     * Reads all Oracle homes registred in the inventory file.
     * 
     * @return vector of OiiiOracleHomeInfo objects.
     * @throws IOException
     *             on underlying parser error or when finding that the inventory
     *             requires a later version of the installer than this one.
     */
    public Vector readHomes() throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        return readHomes(iac);
    }

    /**
     * Reads all Oracle homes registred in the inventory file.
     * 
     * @param cac
     *            The composite area control; composite homes are not supported.
     * @return vector of OiiiOracleHomeInfo objects.
     * @throws IOException
     *             on underlying parser error or when finding that the inventory
     *             requires a later version of the installer than this one.
     */
    public Vector readHomes(OiiiCompositeAreaControl cac) throws IOException
    {
        // This check comes before the cac test, so with the flag on the call throws even when cac
        // is null.
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("readHomes(OiiiCompositeAreaControl) not supported");
        }

        // cac ignored.
        if (cac != null)
        {
            _logger.severe("Composite homes are not supported");
        }

        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();

        // Always reads through the current install area control, whatever cac was passed.
        return readHomes(iac);
    }

    /**
     * Reads all Oracle homes registred in the inventory file.
     * 
     * @param iac
     *            The install area control object.
     * @return vector of OiiiOracleHomeInfo objects.
     * @throws IOException
     *             on underlying parser error or when finding that the inventory
     *             requires a later version of the installer than this one.
     */
    public Vector readHomes(OiiiInstallAreaControl iac) throws IOException
    {
        _logger.fine("@ncc: OiiiInstallXMLReader.readHomes");

        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        // The inventory object names the file to parse and, after a successful parse, receives the
        // unknown elements that the writer reuses.
        OiiiInstallInventory inv = iac.getInstallInventory();

        BufferedReader br = null;
        OiiiInventoryXMLHandler handler = null;
        try
        {
            br = new BufferedReader(new FileReader(inv.getInventoryFile()));
            Parser parser = OixsXMLOps.createSAXParser();
            handler = new OiiiInventoryXMLHandler();
            parser.setDocumentHandler(handler);
            // The handler also receives the parser errors.
            parser.setErrorHandler(handler);
            parser.parse(new InputSource(br));
            // Handler contains the vector of home information objects.
        }
        catch (FileNotFoundException e)
        {
            // A missing inventory file means no homes are registered. This is not an error.
            _logger.info(OiixResourceBundle.getString("S_LOG_INV_READ_HOMELIST_ERROR"));
            // Returning here skips the version check and leaves the inventory's unknown elements
            // unchanged.
            return new Vector();
        }
        catch (SAXException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
            // A parse error is rethrown as OiiiInstallInventoryReadException with the parser's
            // message. Other IOExceptions from the parse propagate unchanged.
            throw new OiiiInstallInventoryReadException(e, e.getMessage());
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    // A failure to close is swallowed so that it cannot replace the result or the
                    // exception from the parse.
                    br.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // The inventory may require a minimum installer version which is
        // later than the version of this installer.
        OiiiVersion minVer = handler.getMinOUIVersion();
        // laterThan is a strict test, so an inventory that needs exactly this installer version is
        // accepted. handler is set here, because every path that left it null has already returned
        // or thrown.
        if (minVer.laterThan(OiicInstVersion.getInstallerVersion()))
        {
            String[] args = { minVer.getVerString() };
            String msg = OiixResourceBundle.getString("S_ERR_INVENTORY_VERSION", args);
            throw new OiiiInstallInventoryReadException(msg);
        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Reader, Read Homes", System.currentTimeMillis() - lTime);
        }

        // These elements let writeHomes write back the attributes and unrecognised children of
        // INVENTORY and HOME_LIST.
        inv.setXMLInvUnknownElement(handler.getUnknownInventoryElement());
        inv.setXMLHLUnknownElement(handler.getUnknownHomeListElement());

        // Homes are returned only after the version check has passed.
        return handler.getHomes();
    }

    /**
     * Reads component information for one home.
     * 
     * @param homeIndex
     *            index of the home whose components are being read.
     * @return an OiiiInvHomeInfo object which contains the component objects
     *         and other information obtained from the file.
     */
    public OiiiInvHomeInfo readComps(int homeIndex) throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        return readComps(iac, homeIndex);
    }

    /**
     * Reads component information for one home.
     * 
     * @param cac
     *            The composite area control; composite homes are not supported.
     * @param homeIndex
     *            index of the home whose components are being read.
     * @return an OiiiInvHomeInfo object which contains the component objects
     *         and other information obtained from the file.
     */
    public OiiiInvHomeInfo readComps(OiiiCompositeAreaControl cac, int homeIndex)
        throws IOException
    {
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("readComps(OiiiCompositeAreaControl,int) not supported");
        }

        // cac ignored
        if (cac != null)
        {
            _logger.severe("Composite homes are not supported");
        }

        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        
        return readComps(iac, homeIndex);
    }

    /**
     * Reads component information for one home.
     * 
     * @param iac
     *            The install area control for the inventory.
     * @param homeIndex
     *            index of the home whose components are being read.
     * @return an OiiiInvHomeInfo object which contains the component objects
     *         and other information obtained from the file.
     */
    public OiiiInvHomeInfo readComps(OiiiInstallAreaControl iac, int homeIndex) throws IOException
    {
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        OiiiInstallInventory inventory = iac.getInstallInventory();

        // Home index 0 keeps this value without a lookup. Any other index takes the type recorded
        // for that home among all OUI homes.
        int homeType = OiiiOracleHomeInfo.S_VIRTUAL_HOME;

        // find out if this is a composite or non-composite
        if (homeIndex != 0)
        {
            // The lookup runs before the comps file is opened, so it happens even when that file
            // turns out to be missing.
            OiiiOracleHomeInfo homeInfo = inventory.getHomeInfo(homeIndex,
                    inventory.getAllOUIHomes());
            homeType = homeInfo.getHomeType();
        }

        OiiiCompsXMLHandler handler = null;

        BufferedReader br = null;
        String sFileLoc = iac.getXMLCompsFileLoc(homeIndex);

        try
        {
            br = new BufferedReader(new FileReader(sFileLoc));
            Parser parser = OixsXMLOps.createSAXParser();
            handler = new OiiiCompsXMLHandler(homeIndex, homeType, inventory.getPlatform());
            parser.setDocumentHandler(handler);
            parser.setErrorHandler(handler);
            parser.parse(new InputSource(br));
            // handler contains the vector of component info objects.
        }
        catch (FileNotFoundException e)
        {
            String[] sArgs = { sFileLoc };
            _logger.info(OiixResourceBundle.getString("S_LOG_INV_READ_ERROR", sArgs));
            // FileReader throws FileNotFoundException both when the file is absent and when it
            // cannot be opened. This check tells the two cases apart.
            File fComps = new File(sFileLoc);
            // An existing but unreadable file is an error. An absent file yields an empty
            // OiiiInvHomeInfo for the index.
            if (fComps.exists() && !fComps.canRead())
            { throw new IOException(e.getMessage()); }
            else
            {
                return new OiiiInvHomeInfo(homeIndex);
            }
        }
        catch (SAXException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
            // Unlike readHomes, a parse error here becomes a plain IOException.
            throw new IOException(e.getMessage());
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Reader, Read Comps for Home " + homeIndex, System
                    .currentTimeMillis()
                    - lTime);
        }
        return handler.getComps();
    }

    /**
     * Reads library and related information from the libs XML file.
     * 
     * @param homeIndex
     *            index of the home being inspected.
     * @return the vectors of library entries read from the libs file.
     */
    public Vector[] readLibs(int homeIndex) throws IOException
    {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();

        return readLibs(iac, homeIndex);
    }

    /**
     * Reads library and related information from the libs XML file.
     * 
     * @param cac
     *            The composite area control; composite homes are not supported.
     * @param homeIndex
     *            index of the home being inspected.
     * @return the vectors of library entries read from the libs file.
     */
    public Vector<OiiiLibInvEntry>[] readLibs(OiiiCompositeAreaControl cac, int homeIndex)
        throws IOException
    {
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("readLibs(OiiiCompositeAreaControl,int) not supported");
        }

        // cac is ignored.
        if (cac != null)
        {
            _logger.severe("Composite homes are not supported");
        }

        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();

        return readLibs(iac, homeIndex);
    }

    /**
     * Reads library and related information from the libs XML file.
     * 
     * @param iac
     *            The install area control pertaining to the inventory.
     * @param homeIndex
     *            index of the home being inspected.
     * @return the vectors of library entries read from the libs file.
     */
    public Vector<OiiiLibInvEntry>[] readLibs(OiiiInstallAreaControl iac, int homeIndex)
        throws IOException
    {
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
        {
            lTime = System.currentTimeMillis();
        }

        String sLibsFileLoc = iac.getXMLLibsFileLoc(homeIndex);

        OiiiLibsXMLHandler handler = null;

        BufferedReader br = null;
        OiiiInstallInventory inventory = iac.getInstallInventory();

        try
        {
            br = new BufferedReader(new FileReader(sLibsFileLoc));
            Parser parser = OixsXMLOps.createSAXParser();
            handler = new OiiiLibsXMLHandler(inventory.getPlatform());
            parser.setDocumentHandler(handler);
            parser.setErrorHandler(handler);
            parser.parse(new InputSource(br));
            // handler contains the vector of libs info objects.
        }
        catch (FileNotFoundException e)
        {
            // A missing libs file yields three empty vectors, and the home's unknown library
            // element table is not updated.
            return new Vector[] { new Vector(), new Vector(), new Vector() };
        }
        catch (SAXException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
            throw new IOException(e.getMessage());
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        if (OiixDebug.PRINT_TIME)
        {
            OiixDebug.printTimeMsg("XML Reader, Read Libs for Home " + homeIndex, System
                    .currentTimeMillis()
                    - lTime);
        }

        // set the unknown library element table for saving.
        inventory.setAllCompsUnknownLibElementsTable(homeIndex, handler.getUnknownElementsTable());

        return handler.getLibraries();
    }

    /**
     * Reading configuration tool information is not supported; only logs an
     * error.
     */
    void readConfigTools(int homeIndex) throws IOException
    {
        // Does nothing apart from logging.
        _logger.severe("readConfigTools() not supported");
    }
    
    /**
     * Reading configuration tool information is not supported; only logs an
     * error.
     */
    void readConfigTools(OiiiCompositeAreaControl cac, int homeIndex) throws IOException
    {
        _logger.severe("readConfigTools() not supported");
    }

    /**
     * Returns the singleton for reading install area XML.
     * 
     * @return the OiiiInstallXMLReader instance.
     */
    public static OiiiInstallInventoryReader getReader()
    {
        // Lazy creation on first use. Later calls return the same instance.
        if (m_reader == null)
        {
            m_reader = new OiiiInstallXMLReader();
        }

        return m_reader;
    }

    public static OiiiInstallXMLReader getInstallXMLReader()
    {
        // The cast holds because getReader only ever creates OiiiInstallXMLReader.
        return (OiiiInstallXMLReader)OiiiInstallXMLReader.getReader();
    }
}
