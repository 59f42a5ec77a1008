/*
 * Loads a library loader into the pull session for each library dependency of each staged
 * component, as one step of a wizard. The constructor takes the session from the actions phase,
 * and initialize fetches the progress listener. doOperation runs the load while holding the
 * actions phase's sync object, clears the temporary loaders with clearLibLoaders(2) and then
 * blanks the status text. dispose nulls all four references, so no further call can follow it.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisLibDeps;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwUpdateLibrariesWCCE implements OiifbWizOperation {
    private OiicPullSession m_session;
    private OiifrProgressActionListener m_progressListener;
    private OiifwActionsPhaseWCDE m_actionsPhase;
    private OiicSessionInterfaceManager m_interfaceManager;

    public OiifwUpdateLibrariesWCCE(OiifwActionsPhaseWCDE actionsPhase) {
        m_actionsPhase = actionsPhase;
        // The cast throws ClassCastException if the actions phase holds a session of any other
        // type.
        m_session = (OiicPullSession) actionsPhase.getInstallSession();
        m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
    }

    public void initialize() throws OiifbEndIterateException {
        // initialize must run before doOperation: updateLibraries calls setStatus on this listener
        // without a null check, while only the final status reset in doOperation guards against
        // null.
        m_progressListener =
            (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
    }

    public int doOperation(boolean isBack) throws OiifbEndIterateException {
        // Prevent multiple doOperations
        synchronized (m_actionsPhase.getSynchObject()) {
            // An IOException is logged and the temporary loaders are still cleared; a library not
            // loaded here is reported when an action needs it.
            try {
                updateLibraries();
                // Clean up the temporary library loaders
                m_session.clearLibLoaders(2);
            } catch (IOException ie) {
                OiiolTextLogger.appendException(ie);
                m_session.clearLibLoaders(2);
            } catch (OiifbCancelException ie) {
                // A cancel is rethrown as an end-iterate exception with the same message, and on
                // this path the temporary loaders are not cleared.
                throw new OiifbEndIterateException(ie.getMessage());
            }
        }// end synchronized

        if (m_progressListener != null) {
            m_progressListener.setStatus("");
        }

        // Returns 0 whenever no exception escapes, including after a logged IOException.
        return 0;
    }

    private void updateLibraries() throws IOException, OiifbCancelException {
        // iterate through all staged components, look at their
        // props and load all library dependencies
        OiiiStageInventory oStageInv = m_session.getSourceAccess().getStageInventory();

        m_progressListener.setStatus(OiixResourceBundle.getString("S_PROG_LIB_UPDATE"));
        OiiiStageCompInvEntry invEntry;
        OiiiCompInstallID cid;
        OiisCompProperties props;
        Vector vLibs;
        // Only components selected by 0 and the current platform are visited.
        Vector comps = oStageInv.getAllCompsVect(0,
                                                 OiixPlatform.getCurrentPlatform());
        int nHomeIndex;
        for (int i = 0; i < comps.size(); i++) {
            invEntry = (OiiiStageCompInvEntry) comps.elementAt(i);
            cid = invEntry.getCompInstallID();
            // components of type 4 are skipped
            if (cid.getCompType() == 4) {
                continue;
            }
            // The home index is looked up once per component and reused for all of its libraries.
            nHomeIndex = m_session.getHomeIndex(cid);

            props = invEntry.getCompProperties();
            Vector[] libDeps = props.getLibDeps();

            // The array position j is passed to getLibLoader, so a library listed in libDeps[1] is
            // loaded with 1.
            for (int j = 0; j < libDeps.length; j++) {
                vLibs = libDeps[j];
                for (int n = 0; n < vLibs.size(); n++) {
                    OiisLibDeps deps = (OiisLibDeps) vLibs.elementAt(n);
                    OiiiLibraryID lid = deps.getLibID();
                    // loads the library loader into the session
                    m_session.getLibLoader(lid, j, nHomeIndex);
                }
            }// end libraries check
        }// end for component loop
    }

    /**
     * After dispose, calling doOperation throws NullPointerException.
     */
    public void dispose() {
        m_session = null;
        m_progressListener = null;
        m_interfaceManager = null;
        m_actionsPhase = null;
    }
}
