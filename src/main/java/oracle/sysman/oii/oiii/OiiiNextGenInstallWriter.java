/*
 * Writes the inventory for next-gen homes by passing homes, components and libraries on to the
 * legacy XML install writer. Component writing adds one-off writing and is skipped in installer
 * update mode. With concurrency control on, writeHomes without an area control throws. writeAll
 * and writeDirty do nothing.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;

import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixInstallUtil;

public class OiiiNextGenInstallWriter implements OiiiInstallInventoryWriter {
    /**
     * True unless the system property "noncc" is "true"; while true, writeHomes() without an area
     * control throws.
     */
    private static final boolean _nextgenConcurrencyControl =!Boolean.getBoolean("noncc");
    /**
     * Created when the class loads, so getWriter returns this object.
     */
    private static OiiiNextGenInstallWriter _instance = new OiiiNextGenInstallWriter();

    /**
     * The legacy writer is obtained when the instance is built, and every write is passed to it.
     */
    private OiiiInstallXMLWriter _legacyInstallWriter=(OiiiInstallXMLWriter)OiiiInstallXMLWriter.getWriter();

    private OiiiNextGenInstallWriter() {
    }

    public static OiiiNextGenInstallWriter getWriter() throws IOException {
        if (null == _instance) {
            _instance = new OiiiNextGenInstallWriter();
        }
        return _instance;
    }


    public void writeHomes() throws IOException {
        if (_nextgenConcurrencyControl) {
            // Callers must use writeHomes(OiiiInstallAreaControl) unless noncc is set.
            throw new IllegalStateException("writeHomes() not supported");
        } else {
            _legacyInstallWriter.writeHomes();
        }
    }

    public void writeHomes(OiiiInstallAreaControl iac) throws IOException {
        _legacyInstallWriter.writeHomes(iac);
    }

    public void writeComps(int homeIndex) throws IOException {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        writeComps(homeIndex, iac);
    }

    /**
     * Writes the components of the home through the legacy writer, except in
     * installer update mode, and then writes the home's one-offs.
     */
    public void writeComps(int homeIndex, OiiiInstallAreaControl iac) throws IOException {
        long lTime = 0;

        if (OiixDebug.PRINT_TIME)
            lTime = System.currentTimeMillis();

        // The inventory is checked before the home's components or one-offs are written.
        OiiiInstallInventory.checkInternalConsistency(iac, null);
        OiiiInstallInventory installInv = iac.getInstallInventory();
        if (!OiixInstallUtil.isInstallerUpdateMode()) {
            _legacyInstallWriter.writeComps(homeIndex, iac);
        }

        installInv.writeOneoffs(homeIndex, null, false);

        if (OiixDebug.PRINT_TIME)
            OiixDebug.printTimeMsg("XML Writer, Writing Comps for Home " + homeIndex, System.currentTimeMillis() - lTime);
    }

    public void writeLibs(int homeIndex) throws IOException {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        _legacyInstallWriter.writeLibs(homeIndex, iac);
    }

    public void writeLibs(int homeIndex, OiiiInstallAreaControl iac) throws IOException {
        _legacyInstallWriter.writeLibs(homeIndex, iac);
    }

    

    /**
     * Does nothing; each part must be written through its own method.
     */
    public void writeAll() throws IOException {
    }

    public void writeDirty() throws IOException {
    }
}
