/*
 * Builds and drives the name and version page for a patch set: three text fields for the external
 * name, internal name and version, each under a word-wrapped label and stacked top to bottom. The
 * get*Panel methods create the fields themselves, so createControls calls them before initControls
 * reads or writes those fields. setObject binds an OiscsPatchset and fills the fields.
 * validateFields checks the values and setValues stores them; each stops at the first rejected
 * value and reports only that one.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlertMessage;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

/**
 * Every text field registers this class as its focus listener, so leaving any of them normalizes
 * the version text.
 */
public class OisuhNameVersionPanelPatchSet extends EwtContainer implements FocusListener {

    private Frame m_oFrame;

    private LWTextField m_oInternalName;

    private LWTextField m_oExternalName;

    private LWTextField m_oPatchsetVersion;

    private MultiLineLabel m_InternalNameLabel;

    private MultiLineLabel m_ExternalNameLabel;

    private MultiLineLabel m_PatchsetVersionNameLabel;

    /**
     * Patch set bound by setObject; null until then.
     */
    private OiscsPatchset m_oPatchset;

    public OisuhNameVersionPanelPatchSet(Frame parent) {
        m_oFrame = parent;
        createControls();
    }

    /**
     * Does nothing until a patch set is bound; the external name field is filled from the display
     * name.
     */
    private void initControls() {
        if (m_oPatchset != null) {
            m_oPatchsetVersion.setText(m_oPatchset.getVersion());
            m_oInternalName.setText(m_oPatchset.getInternalName());
            m_oExternalName.setText(m_oPatchset.getDisplayName());
        }
    }

    public void setObject(OiscsPatchset oObject) {
        m_oPatchset = oObject;
        initControls();
    }

    /**
     * Checks the version, the internal name and the external name, in that order. The first
     * rejection shows its message alone in an alert and returns false, so later fields go
     * unchecked. Returns false with no alert when no patch set is bound.
     */
    public boolean validateFields() {
        if (m_oPatchset == null) {
            return false;
        }
        String sVersion = m_oPatchsetVersion.getText();
        String sIntName = m_oInternalName.getText();
        String sExtName = m_oExternalName.getText();
        try {
            OiscsPatchset.validateVersion(sVersion);
            OiscsPatchset.validateInternalName(sIntName);
            OiscsPatchset.validateName(sExtName);
            return true;
        } catch (OiscuTextException e) {
            OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
            oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"),
                0, 1);
            return false;
        }
    }

    /**
     * Stores the version, the internal name and the external name, in that order. A rejection
     * stops the sequence, so setters that already ran stay applied. The message is then shown
     * through an OisuaAlertMessage started here and -1 is returned; success returns 0.
     */
    public int setValues() {
        String sVersion = m_oPatchsetVersion.getText();
        String sIntName = m_oInternalName.getText();
        String sExtName = m_oExternalName.getText();
        try {
            m_oPatchset.setVersion(sVersion);
            m_oPatchset.setInternalName(sIntName);
            m_oPatchset.setName(sExtName);
            return 0;
        } catch (OiscuTextException e) {
            final OisuaAlertMessage alert = new OisuaAlertMessage(m_oFrame, e.getMessage());
            alert.start();
            return -1;
        }
    }

    public void focusGained(FocusEvent event) {}

    /**
     * A non-blank version that passes validateVersion is replaced by its OiiiVersion standard
     * form. Invalid text stays as typed for validateFields to report.
     */
    public void focusLost(FocusEvent event) {
        String sUserVer = m_oPatchsetVersion.getText();
        OiiiVersion oStdVer = null;
        if (!sUserVer.trim().equals("")) {
            try {
                OiscsPatchset.validateVersion(sUserVer);
                oStdVer = OiiiVersion.getStandardForm(sUserVer);
                m_oPatchsetVersion.setText(oStdVer.toString());
            } catch (OiscuTextException e) {}
        }
    }

    /**
     * Each call creates and stores a new external name field, replacing the one m_oExternalName
     * held before.
     */
    public EwtContainer getExternalPanel() {
        final EwtContainer messageNamePanel = new EwtContainer();
        messageNamePanel.setLayout(new BorderLayout());
        messageNamePanel.setBorderPainter(new FixedBorderPainter(0, 3, 3, 0));
        String sTitle = OisruUIResourceLoader.getString("S_PATCH_SET_EXTERNAL_LABEL");
        m_ExternalNameLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), sTitle);
        messageNamePanel.add("North", m_ExternalNameLabel);
        m_oExternalName = new LWTextField();
        m_oExternalName.addFocusListener(this);
        final EwtContainer dummyPanel = new EwtContainer();
        dummyPanel.setLayout(new BorderLayout());
        // The field sits at North of an inner panel whose Center is an empty container, so the
        // field keeps its preferred height and the filler takes the remaining space.
        dummyPanel.add("North", m_oExternalName);
        dummyPanel.add("Center", new EwtContainer());
        messageNamePanel.add("Center", dummyPanel);

        return messageNamePanel;
    }

    /**
     * Same layout as getExternalPanel for the internal name field, but its border painter gets a
     * larger third argument.
     */
    public EwtContainer getInternalPanel() {
        final EwtContainer messageNamePanel = new EwtContainer();
        messageNamePanel.setLayout(new BorderLayout());
        messageNamePanel.setBorderPainter(new FixedBorderPainter(0, 3, 30, 0));
        String sTitle = OisruUIResourceLoader.getString("S_PATCH_SET_INTERNAL_LABEL");
        m_InternalNameLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), sTitle);
        messageNamePanel.add("North", m_InternalNameLabel);
        m_oInternalName = new LWTextField();
        m_oInternalName.addFocusListener(this);
        final EwtContainer dummyPanel = new EwtContainer();
        dummyPanel.setLayout(new BorderLayout());
        dummyPanel.add("North", m_oInternalName);
        dummyPanel.add("Center", new EwtContainer());
        messageNamePanel.add("Center", dummyPanel);
        return messageNamePanel;
    }

    /**
     * Same layout as getExternalPanel for the version field; each call replaces
     * m_oPatchsetVersion.
     */
    public EwtContainer getVersionPanel() {
        final EwtContainer messageNamePanel = new EwtContainer();
        messageNamePanel.setLayout(new BorderLayout());
        messageNamePanel.setBorderPainter(new FixedBorderPainter(0, 3, 3, 0));
        String sTitle = OisruUIResourceLoader.getString("S_PATCH_SET_VERSION_LABEL");
        m_PatchsetVersionNameLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), sTitle);
        messageNamePanel.add("North", m_PatchsetVersionNameLabel);
        m_oPatchsetVersion = new LWTextField();
        m_oPatchsetVersion.addFocusListener(this);
        final EwtContainer dummyPanel = new EwtContainer();
        dummyPanel.setLayout(new BorderLayout());
        dummyPanel.add("North", m_oPatchsetVersion);
        dummyPanel.add("Center", new EwtContainer());
        messageNamePanel.add("Center", dummyPanel);

        return messageNamePanel;
    }

    private void createControls() {
        // set the layout
        setLayout(new BorderLayout());
        EwtContainer t = new EwtContainer();
        t.setLayout(new BorderLayout());
        // The three panel builders create the fields, so they must run before initControls below.
        t.add("North", getExternalPanel());
        t.add("Center", getInternalPanel());
        t.add("South", getVersionPanel());
        add("Center", t);

        // initialize the controls
        initControls();
        // Lays out the children that were just added.
        validate();
    }

}
