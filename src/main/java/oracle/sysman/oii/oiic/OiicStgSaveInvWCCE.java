package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainCondElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * <P> This is the action class, which is an instance of <COde> WizardConditionElement </code>
 * it has the responsibility to update the staging area inventory and release the
 * staging area writer lock.
 */
class OiicStgSaveInvWCCE extends OiifbWizChainCondElem {
    //
    // Instance data members
    //
    OiisVariableOwner  m_vo;
    private static final Logger _logger = Logger.getLogger(OiicStgSaveInvWCCE.class.getName());
    public OiicStgSaveInvWCCE(OiisVariableOwner vo) {
        super(vo);
        m_vo = vo;
    }

    /**
     * Updates the staging area inventory and releases its writer lock; a failure ends the session.
     * @return void
     */
    public void initialize() throws OiifbEndIterateException {
         _logger.info(OiixResourceBundle.getString("S_TL_INIT_STAGEINV"));     
         try {
            // Throws ClassCastException if the variable owner's session is not an
            // OiicStageSession.
            OiicStageSession stgSession = (OiicStageSession)m_vo.getSession();
            // The inventory is written while the writer lock is still held. If the update throws,
            // the release below still runs and the failure ends the session.
            try {
                stgSession.getStageAreaControl().updateInventory();
            } finally {
                stgSession.getStageAreaControl().releaseWriterLock();
            }
			
         } catch(OiixJarModifyException jme)	{
            _logger.finest(StringUtil.getStackTrace(jme));
            throw new OiifbEndIterateException(jme);
         } catch(IOException ioe) {
            _logger.finest(StringUtil.getStackTrace(ioe));
            throw new OiifbEndIterateException(ioe);
         } catch(OiifbCancelException ioe) {
            _logger.finest(StringUtil.getStackTrace(ioe));
            throw new OiifbEndIterateException(ioe);
         }
    }

    /**
     * returns the next action constant that will be taken by the wizard chain on top on which
     * it is invoked
     * @return int -> the next action constant
     */
    public int getNext() {
        // Always the same constant, whether or not the save succeeded.
        return 1;
    }

} // OiicStgSaveInvWCCE
