package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Inventory session for a given platform.
 * (This is just a wrapper around the OiicInventorySession
 * that sets the library location for that platform.)
 *
 */
public class OiicDetachedInventorySession extends OiicInventorySession
{
    private int m_nPlatform;

    /**
     * Constructor
     *
     * @param sAppID  Application Identifier which identifies the installer to other products.
     * @param sAppVer Application Version which denotes the installer version to other products.
     */
    public OiicDetachedInventorySession(String sAppID, String sAppVer)
    {
        // Defaults to the platform the installer runs on.
        this(sAppID, sAppVer, OiixPlatform.getCurrentPlatform());
    }

    /**
     * Constructor
     * Takes platform for which this session is to be constructed
     * @param sAppID Application Identifier which identifies the installer to other products.
     * @param sAppVer Application Version which denotes the installer version to other products.
     */
    public OiicDetachedInventorySession(String sAppID, String sAppVer, int nPlatform)
    {
        super(sAppID, sAppVer);
        m_nPlatform = nPlatform;

        // set the libarary location to the oui/lib/<plat> rather than oui/lib/<current plat>.
        String sOUILoc = System.getProperty("oracle.installer.oui_loc");

        // The library location is derived only when oui_loc is set and library_loc is unset or
        // empty; an explicit value wins.
        String sLibLoc = System.getProperty("oracle.installer.library_loc", null);
        if (sOUILoc != null && (sLibLoc == null || sLibLoc.length() == 0))
        {
            // construct the library directory
            String sLibraryLoc = OiixPathOps.concatPath(sOUILoc, "lib");
            // For example, with oui_loc "/u/oui" this becomes "/u/oui/lib/" plus the platform's
            // directory name, in native form.
            sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc, OiixPlatform.getPlatformDirectoryName(nPlatform));
            sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc);
            // This is a JVM-wide system property, so it affects everything in the process.
            System.setProperty("oracle.installer.library_loc", sLibraryLoc);
        }
    }

    public void initSession()
    {
        // Only the constructor's side effect is usable; starting a session always fails.
        throw new IllegalStateException("OiicDetachedInventorySession not supported");
    }

    public OiiiInstallInventory createInstallInventory()
    {
        throw new IllegalStateException("OiicDetachedInventorySession not supported");
    }

    public void endSession()
    {
       // Nothing to do here
    }
}
