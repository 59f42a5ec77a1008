package oracle.sysman.oii.oiii;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.PatchMetaData;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;

/**
 * Keeps the component version to patch mapping of a "legacy" home. This is read from the home's inventory, so it
 * reads and parses the inventory.
 */
public class LegacyHome
{
    /** Class Logger */
    private final static Logger _logger = Logger.getLogger(LegacyHome.class.getName());

    private File _home;
    OiiiInvHomeInfo _homeInfo = null;

    /**
     * Here we parse the inventory, note that constructing this will have an impact on performance as parsing takes a
     * while, so need to construct as needed/lazily if possible.
     * @throws NextGenInstallerException
     */
    public LegacyHome(File home) throws NextGenInstallerException
    {
        // A null or missing home is rejected at once. The message then shows the absolute path, or
        // "null".
        if ((home != null) && (home.exists()))
        {
            _home = home;
            readComponents();
        }
        else
        {
            throw new NextGenInstallerException("Invalid Home: Home is null or Not Exists - "
                    + ((home == null) ? null : home.getAbsolutePath()));
        }
    }

    private void readComponents() throws NextGenInstallerException
    {
        OiiiCompsXMLHandler handler = null;

        FileReader reader = null;
        BufferedReader bReader = null;
        try
        {
            // Components are read from <home>/inventory/ContentsXML/comps.xml.
            File compsXML = new File(new File(new File(_home, "inventory"), "ContentsXML"), "comps.xml");
            if (!compsXML.exists() || !compsXML.canRead())
            {
                _logger.finest("Can't read " + compsXML);
                // This is caught by the catch below and rewrapped, so callers receive a
                // NextGenInstallerException whose cause is this one.
                throw new NextGenInstallerException("Invalid home");
            }
            else
            {
                Parser parser = OixsXMLOps.createSAXParser();
                handler = new OiiiCompsXMLHandler(-1, 0, OiixPlatform.getCurrentPlatform());
                parser.setDocumentHandler(handler);
                parser.setErrorHandler(handler);

                try
                {
                    reader = new FileReader(compsXML);
                    bReader = new BufferedReader(reader);
                }
                catch (FileNotFoundException e)
                {
                    _logger.finest("clean machine, return an empty list");
                    _homeInfo = new OiiiInvHomeInfo(-1);
                }

                parser.parse(new InputSource(bReader));
            }

        }
        catch (Exception e)
        {
            // Every failure, parse errors included, surfaces as NextGenInstallerException.
            throw new NextGenInstallerException(e);
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the FileReader it wraps. The second close
                // has no further effect.
                if (bReader != null)
                {
                    bReader.close();
                }
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
                /**
                 * IO can be closed even after when it fails to open, so should not give a warning. *
                 */
                _logger.info("Error in closing IO streams");
            }
        }
        // Reached only when no exception escaped, so the handler was created and has parsed the
        // file.
        _homeInfo = handler.getComps();
    }

    /**
     * Returns all components of the home.
     * @return
     */
    public Set<OiiiCompInstallID> getComponents()
    {
        return getComponents(false);
    }

    /**
     * Returns only the top level components of the home.
     * @return
     */
    public Set<OiiiCompInstallID> getTopLevelComponents()
    {
        return getComponents(true);
    }

    private Set<OiiiCompInstallID> getComponents(boolean onlyTopLevel)
    {
        Vector<OiiiCompInvEntry> comps = _homeInfo.getCompsVect();
        // Components with the same install ID collapse into one entry.
        Set<OiiiCompInstallID> retVal = new HashSet<OiiiCompInstallID>(_homeInfo.getCompsVect().size());

        for (OiiiCompInvEntry comp : comps)
        {
            if (onlyTopLevel && !comp.isTopLevel())
            {
                continue;
            }
            retVal.add(comp.getCompInstallID());
        }
        return retVal;
    }

    /**
     * utility method to see if an inventory comp entry has a component of name name and version version Note that this
     * will be really inefficient as it reconstitutes the name and version as Strings for each comp. Not a big deal for
     * now.
     * @param name The name of the component
     * @param version the version of the component as a string
     * @return
     */
    public boolean isComponentInstalled(String name, String version)
    {
        return isComponentInstalled(name, version, false);
    }

    public boolean isComponentInstalled(String name, String version,
            boolean onlyTopLevel)
    {
        for (OiiiCompInstallID comp : getComponents(onlyTopLevel))
        {
            // Exact match on name and version string; an equal version with a different spelling
            // does not match.
            if (Util.equals(comp.getName(), name) && Util.equals(comp.getVersion().getVerString(), version))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Similar API to isComponentInstalled(String, String), but here if minVersion is true then returns true if the
     * version is equal or greater.
     * @param name
     * @param version
     * @param minVersion If true then isComponentInstalled returns true if the version is equal or greater to the
     *            version
     * @return
     */
    public boolean isComponentInstalled(String name, OiiiVersion version,
            boolean minVersion)
    {
        if (version == null)
        {
            // A null version is treated as "0.0.0.0.0". Without minVersion this means an exact
            // match on that string.
            version = new OiiiVersion("0.0.0.0.0");
        }

        if (!minVersion)
        {
            return isComponentInstalled(name, version.getVerString());
        }
        return getInstalledComponentVersion(name, version) != null;
    }

    public OiiiVersion getInstalledComponentVersion(String name,
            OiiiVersion minVersion)
    {
        if (minVersion == null)
        {
            minVersion = new OiiiVersion("0.0.0.0.0");
        }

        for (OiiiCompInstallID comp : getComponents(false))
        {
            if (Util.equals(comp.getName(), name))
            {
                // An equal or later version qualifies. If several entries qualify, the one
                // returned depends on HashSet iteration order.
                if (comp.getVersion().equals(minVersion)
                        || comp.getVersion().laterThan(minVersion))
                {
                    return comp.getVersion();
                }
            }
        }
        return null;
    }

    private Set<OiiiInstallOneoffInvEntry> getOneOffs()
    {
        // Returns null rather than an empty set when the home has no one-offs.
        if (Util.isEmpty(_homeInfo.getOneoffsVect()))
        {
            return null;
        }
        return new HashSet<OiiiInstallOneoffInvEntry>(_homeInfo.getOneoffsVect());
    }

    /**
     * If there are no one-offs returns null.
     * @return PatchMetaData for patches that are applied.
     */
    public Set<PatchMetaData> getOneOffDetails()
    {
        if (Util.isEmpty(getOneOffs()))
        {
            return null;
        }
        Set<PatchMetaData> retVal = new HashSet<PatchMetaData>();
        try
        {
            // One PatchMetaData is produced per base component of each one-off. A one-off with no
            // base components contributes nothing.
            for (OiiiOneoffInvEntry oneoff : getOneOffs())
            {
                Vector<OiiiCompIdOhPair> comps = oneoff.getBaseComps();
                if (!Util.isEmpty(comps))
                {
                    for (OiiiCompIdOhPair comp : comps)
                    {
                        PatchMetaData patch = new PatchMetaData();
                        patch.setCompName(comp.getCompID().getName());
                        patch.setCompVersion(comp.getCompID().getVersion().getVerString());
                        patch.setUniqueId(oneoff.getUniqID());
                        patch.setPatchId(oneoff.getID().getID());

                        // Bug IDs and languages are set only when non-empty; otherwise they are
                        // left untouched.
                        if (!Util.isEmpty(oneoff.getBugs()))
                        {
                            patch.setBugIds(new HashSet<>(oneoff.getBugs()));
                        }
                        if (!Util.isEmpty(oneoff.getLangs()))
                        {
                            patch.setLanguages(new HashSet<>(oneoff.getLangs()));
                        }
                        retVal.add(patch);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The partially filled set is still returned after a failure.
            _logger.warning("Unable to read patch details from home " + _home.getAbsolutePath());
        }

        return retVal;
    }

}
