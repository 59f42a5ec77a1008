/*
 * Connects the installer's phase-two state-change hook to CompInstallPhase2, which runs its steps
 * by calling back into this object's doAction.
 */
package Components.oracle.nginst.core.v13_9_1_0_3;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

public class CompActions extends OiisCompActions {
    private OiisCompContext m_oCompContext;

    public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        // The context is taken from the inherited install object on the first call and cached, so
        // later calls reuse it.
        if (m_oCompContext == null) {
            m_oCompContext = m_myCompInstall.getContext();
        }
        new CompInstallPhase2(m_oCompContext, this).stateChangeActions();
    }

    /**
     * Passes every argument unchanged to the superclass; this is the entry point CompInstallPhase2
     * uses for each of its steps.
     */
    public void doAction(OiiiLibraryID libraryId, String actionName, Vector inputs, OiilExceptionHandler[] handlers, boolean flag1, boolean flag2, boolean flag3) throws OiifbCancelException, OiilActionException {
        super.doAction(libraryId, actionName, inputs, handlers, flag1, flag2, flag3);
    }
}
