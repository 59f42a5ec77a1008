package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Wizard chain element that picks an install type for each selected top-level component and stores
 * them in TLDepModes. The page is needed only when some component has several modes and the
 * response value matched none of them.
 */
public class OiifwMultiDepModesWCDE extends OiifbWizChainDlgElem {
    private static final Logger _logger =
            Logger.getLogger(OiifwMultiDepModesWCDE.class.getName());

    /*-------------------------------------------------------------------------
      Private Fields
     *-----------------------------------------------------------------------*/
    /**
     * m_instSession - holds the current install session object.
     */
    private OiicInstallSession m_instSession;

    /**
     * m_comps - holds the top-level components that were selected to install.
     */
    private OiiiCompInstallID m_comps[];

    /**
     * m_nextInd - holds the index of next OiifbWizChainDlgElem instance
     * that is called from this instance.
     */
    private int m_nextInd;

    /*-------------------------------------------------------------------------
      Constructors
     *-----------------------------------------------------------------------*/
    public OiifwMultiDepModesWCDE(OiisVariableOwner vo, int nextInd) {
        super(vo);

        // TLDepModes is passed to the dialog and read back under the same name.
        m_dlgInOutElems.addElement(new OiisDlgInOutElem(
                "TLDepModes", "TLDepModes"));

        m_instSession = (OiicInstallSession)vo.getSession();

        setHelpKey("OiicDepModesWCDE");

        m_nextInd = nextInd;
    } // end of OiifwMultiDepModesWCDE(OiisVariableOwner vo, int nextInd)

    /*-------------------------------------------------------------------------
      Public Methods
     *-----------------------------------------------------------------------*/
    @Override
    public int getNext() {
        // The next element is always the fixed index given at construction.
        return m_nextInd;
    } // end of public int getNext()

    @Override
    public boolean onNext() throws OiifbCancelException {
        return super.onNext();
    } // end of public boolean onNext()

    @Override
    public void initialize() {
        // if selected top-level components are changed, rebuild the panel
        OiiiCompInstallID[] ids = m_instSession.getSelTopLevelCompIDs();
        // On the first call m_comps is null. The panel is also dropped whenever the selected
        // top-level components differ, so it is rebuilt for the new set.
        if (m_comps == null || (!OiixVectorOps.arraysEqual(m_comps, ids))) {
            m_comps = ids;
            m_wizPanel = null;
        } // end of if

        // update the variable
        updateDepMode();
    } // end of initialize()

    private void updateDepMode() {
        OiisVariable oDepModes = m_varOwner.getVariable("TLDepModes");
        OiisVariable oRespDepMode = m_varOwner.getVariable("INSTALL_TYPE");
        // Relies on initialize() having set m_comps first.
        int numComps = m_comps.length;
        String[] nModes = new String[numComps];

        boolean bAdvice = true;
        // Always try to evaluate the response file expression 
        // before anything else, if this can not lead to an
        // advice value.
        if (!oDepModes.getAdvice()) {
            // try to evaluate the variable, if value could not 
            // be determined
            try {
                // This evaluates the response-file INSTALL_TYPE. A failure is only logged, and
                // each component then falls through to its own mode list.
                oRespDepMode.setVariable();
            } catch (Exception e) {
                   _logger.finest(StringUtil.getStackTrace(e));
            } // end of catch
            for (int i = 0; i < numComps; i++) {
                Vector dModes = null;
                String nMode = null;
                // component types 4 and 2 are treated as having no install modes
                if (m_comps[i].getCompType() != 4 &&
                    m_comps[i].getCompType() != 2) {
                	OiisCompInstallation ci =
                    m_instSession.getCompInstall(m_comps[i]);
                	dModes = ci.getDepInfo().getDeps().getDepModes();
                	nMode = getDepModeValue(ci,oRespDepMode.getValue());
                }
                else {
                	dModes = new Vector();
                }

                // With no response match, a component with no modes gets "Custom" and one with a
                // single mode gets that mode. Several modes leave the entry null and clear advice,
                // so the page is shown.
                if (nMode == null) {
                    if (dModes.isEmpty()) {
                        nMode = "Custom";
                    } else if (dModes.size() == 1) {
                        OiisDepMode oMode =
                            (OiisDepMode)dModes.elementAt(0);
                        nMode = oMode.getInternalName();
                    } else { // show this dialog
                        bAdvice = false;
                    } // end of else
                } else {
                    // A value matched from INSTALL_TYPE counts as advised only if INSTALL_TYPE
                    // itself was advised.
                    bAdvice = bAdvice && oRespDepMode.getAdvice();
                }

                nModes[i] = nMode;
            }

            // set the value as advised
            try {
                oDepModes.setValue(nModes, false);
                oDepModes.setAdvice(bAdvice);
            } catch (OiisVarSettingException vse) {
            } catch (OiifbCancelException ce) {
            }
        } // end of if
    } // end of updateDepMode()
    
    /**
     * Matches the given value, ignoring case, against each mode's name, name ID or internal name.
     * The first mode in list order wins and its internal name is returned. The result is null when
     * the value is not a String or nothing matches; for example, "typical" matches a mode named
     * "Typical".
     */
    private String getDepModeValue(OiisCompInstallation ci,
            Object typedValue) {
		
		String origVal = null;
      	   Vector dModes = ci.getDepInfo().getDeps().getDepModes();
	
		if (typedValue instanceof String) {
			origVal = (String) typedValue;
			int nSize = dModes.size();
			if (nSize > 0) {
				for (int i = 0; i < nSize; i++) {
					OiisDepMode oMode = (OiisDepMode) dModes.elementAt(i);
					if( origVal.equalsIgnoreCase(oMode.getName()) ||
						origVal.equalsIgnoreCase(oMode.getNameID()) ||
						origVal.equalsIgnoreCase(oMode.getInternalName())){
						return oMode.getInternalName();
					}
				} // end of for
			} // end of if
		}
		return null;
    } // end of getDepModeValue(OiisCompInstallation ci, Object typedValue)

    @Override
    public void setWizPanel() {}

    @Override
    public String getDisplayName() {
        String sTitle = OiixResourceBundle
                .getString("S_INSTALL_TYPE");
        return sTitle;
    } // end of public String getDisplayName()

    @Override
    protected void setDialogProperties() {
        super.setDialogProperties();
    } // end of protected void setDialogProperties()

    @Override
    public void onHelp() {
        super.onHelp();
    } // end of public void onHelp()
}
