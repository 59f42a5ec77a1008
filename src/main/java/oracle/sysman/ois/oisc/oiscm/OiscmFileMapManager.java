/*
 * Loads a properties file, copies its trimmed entries into the system properties, loads language
 * entries and builds a dummy install component wired to a file-map builder and reader. Callers
 * then set languages and platforms on that component and either parse an existing file map or
 * create an empty one; both come back wrapped in a proxy. For parsed maps, relative schema and
 * macro file locations are resolved against the map's own location.
 */
package oracle.sysman.ois.oisc.oiscm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMapProxy;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapBuilder;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapReader;
import oracle.sysman.ois.oisc.oiscx.OiscxLanguagesReader;

public class OiscmFileMapManager
{
    /**
     * Dummy component shared by the builder, the reader and empty maps; setLangsPlats changes it
     * for all of them.
     */
    private OiscsInstallComponent m_oComp;
    private OiscxFileMapBuilder m_oBuilder;
    private OiscxFileMapReader m_oReader;
    private Properties m_oProperties;

    public OiscmFileMapManager(String sOspPropFileLoc)
        throws FileNotFoundException, IOException
    {
        m_oComp = null;
        m_oBuilder = null;
        m_oReader = null;
        BufferedInputStream bis = null;
        bis = new BufferedInputStream(new FileInputStream(sOspPropFileLoc));
        m_oProperties = new Properties();
        m_oProperties.load(bis);
        Properties sysProps = System.getProperties();
        String propName;
        // The update clause runs after the body, so each value is trimmed in place first and the
        // trimmed value is then copied into the system properties.
        for(Enumeration propNames = m_oProperties.propertyNames(); propNames.hasMoreElements(); sysProps.put(propName, m_oProperties.get(propName)))
        {
            propName = (String)propNames.nextElement();
            m_oProperties.setProperty(propName, m_oProperties.get(propName).toString().trim());
        }

        // Set after the copy loop, so this overrides any osp.debug value from the file.
        System.setProperty("osp.debug", "true");
        OiscxLanguagesReader reader = OiscxLanguagesReader.getLanguagesReader();
        String sAdminLangLoc = m_oProperties.getProperty("Admin_Langs_Location");
        String sRuntimeLangLoc = m_oProperties.getProperty("Runtime_Langs_Location");
        String sNlsrtlMapLoc = m_oProperties.getProperty("NlsrtlMap_Location");
        try
        {
            // A fatal error is only logged and construction continues; missing keys pass null
            // locations.
            reader.loadLanguageEntries(sAdminLangLoc, sRuntimeLangLoc, sNlsrtlMapLoc);
        }
        catch(OiscuFatalException e)
        {
            OiscuDebug.log(e);
        }
        // Order matters: the builder takes the component and the reader takes the builder.
        m_oComp = new OiscsInstallComponent();
        m_oComp.markAsDummy();
        m_oBuilder = new OiscxFileMapBuilder(m_oComp);
        m_oReader = new OiscxFileMapReader(m_oBuilder);
    }

    public void setLangsPlats(String sLangs, String sPlats)
        throws OiscuTextException
    {
        try
        {
            // Parse and enum errors are only logged, so the call can return with languages set but
            // platforms not; only a modify refusal becomes an OiscuTextException with the same
            // message.
            m_oComp.setLanguages(OiscuHelper.getLanguagesfromShortNames(sLangs, null).toVector());
            Vector v = OiscuHelper.getPlatformsfromShortNames(sPlats);
            m_oComp.setPlatforms(OiscuHelper.getPlatformsFromCommonNames(v));
        }
        catch(OiscuCantModifyObjectExcpn e)
        {
            OiscuTextException eText = new OiscuTextException(e.getMessage());
            throw eText;
        }
        catch(OiscuParseException e)
        {
            OiscuDebug.log(e);
        }
        catch(OiscuEnumException e)
        {
            OiscuDebug.log(e);
        }
    }

    public OiscsFileMapProxy readFileMap(String sFileMapLoc)
        throws IOException
    {
        // The argument carries no suffix: for "maps/comp" the check is on "maps/comp.map.xml",
        // while the parser receives "maps/comp".
        File file = new File((new StringBuilder()).append(sFileMapLoc).append(".map.xml").toString());
        if(!file.exists())
            throw new IOException("File Not Found");
        OiscsFileMap filemap;
        try
        {
            m_oReader.parse(null, sFileMapLoc);
            // The parse result is collected by the builder and read back from it after parse
            // returns.
            filemap = m_oBuilder.getFileMap();
        }
        catch(OiscuFatalException e)
        {
            OiscuDebug.log(e);
            // A fatal parse error reaches the caller as an IOException with an empty message.
            throw new IOException("");
        }
        OiscsFileMapProxy proxy = new OiscsFileMapProxy(filemap);
        // SchemaLoc is a global system property, rewritten on each read when it is set.
        String sLoc = System.getProperty("SchemaLoc");
        if(sLoc != null)
        {
            String str = getAbsolutePath(sFileMapLoc, sLoc);
            System.setProperty("SchemaLoc", str);
        }
        sLoc = filemap.getMacroFileLoc();
        if(sLoc != null)
        {
            String str = getAbsolutePath(sFileMapLoc, sLoc);
            filemap.setMacroFileLoc(str);
        }
        return proxy;
    }

    public OiscsFileMapProxy createEmptyFileMap()
    {
        // An empty map takes its defaults from the dummy component and keeps a back reference to
        // it.
        OiscsFileMap oFileMap = new OiscsFileMap();
        oFileMap.setDefaultValues(m_oComp);
        oFileMap.setBackRef(m_oComp);
        return new OiscsFileMapProxy(oFileMap);
    }

    /**
     * A path that is not relative is returned as is. A relative one is joined to the file-path
     * part of sLoc and made canonical. On any exception the error is logged and the unchanged path
     * is returned.
     */
    private static String getAbsolutePath(String sLoc, String sRelativePath)
    {
        try
        {
            if(!OiscuHelper.isRelativePath(sRelativePath))
                return sRelativePath;
            File file = new File((new StringBuilder()).append(OiscuHelper.extractFilePath(sLoc)).append("/").append(sRelativePath).toString());
            return file.getCanonicalPath();
        }
        catch(Exception e)
        {
            OiscuDebug.log(e);
        }
        return sRelativePath;
    }
}
