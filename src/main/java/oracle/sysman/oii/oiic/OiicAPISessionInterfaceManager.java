package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmDiskChangeHandler;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAddNodePhaseWCDE;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Interface manager for the generic API
 */
public class OiicAPISessionInterfaceManager extends OiicSilentInterfaceManager {
	private static final Logger _logger = Logger.getLogger(OiicAPISessionInterfaceManager.class.getName());

	/**
	 * Progress listener object
	 */
	private OiixProgressListener m_oProgressListener;

	/**
	 * Install Cancel Handler Object
	 */
	private OiicInstallCancelHandler m_oInstallCnclHandler;

	/**
	 * Disk Change Handler Object
	 */
	private OiifmDiskChangeHandler m_oDiskChangeHandler;

	/**
	 * Alert Handler Object
	 */
	private OiifmAlertHandler m_oAlertHandler;

	/**
	 * Retry Handler Object
	 */
	private OiifbIRetry m_oRetryHandler;

	/**
	 * Method to get the progress listener object
	 */
	@Override
	public OiixProgressListener getProgressListener() {
		return m_oProgressListener;
	}

	@Override
	public void setupInstallProgress(final OiifwActionsPhaseWCDE installStatus, final int phases, final int lastPhase) {
		// getSession() must return an OiicIOUIAPISession or null; any other session type makes
		// this cast throw ClassCastException.
		final OiicIOUIAPISession session = (OiicIOUIAPISession) this.getSession();
		// A listener supplied by the session takes precedence; otherwise a silent phase listener
		// is built from phases and lastPhase.
		if (null != session && null != session.getInstallProgressListener()) {
			this.setProgressListener(session.getInstallProgressListener());
		} else {
			this.setProgressListener(new OiicSilentInstallPhaseProgressListener(true, phases, lastPhase));
		}

	}

	@Override
	public void setProgressListener(final OiixProgressListener listener) {
		m_oProgressListener = listener;
	}

	@Override
	public OiicInstallCancelHandler getInstallCancelHandler(final int flags, final String msg, final int type) {
		// flags and type are ignored. A wrapper is returned even when no handler is registered,
		// and then every cancel call on it returns 2.
		return new CustomCancelHandler(msg, m_oInstallCnclHandler);
	}

	@Override
	public void setupAddNodeProgress(final OiifwAddNodePhaseWCDE addNodeStatus, final int phases, final int lastPhase) {
		// Re-sets the current listener, so add-node progress keeps whatever listener is already in
		// place, which may be null.
		setProgressListener(getProgressListener());
	}

	/**
	 * Method to set/register the install cancel handler
	 * @param oHandler
	 */
	public void setInstallCancelHandler(final OiicInstallCancelHandler oHandler) {
		m_oInstallCnclHandler = oHandler;
	}

	/**
	 * Method to set/register the Alert handler
	 * @param oHandler
	 */
	public void setAlertHandler(final OiifmAlertHandler oHandler) {
		m_oAlertHandler = oHandler;
	}

	/**
	 * Method to set/register the Disk Change handler
	 * @param oHandler
	 */
	public void setDiskChangeHandler(final OiifmDiskChangeHandler oHandler) {
		m_oDiskChangeHandler = oHandler;
	}

	/**
	 * Method to set/register the Retry handler
	 * @param oHandler
	 */
	public void setRetryHandler(final OiifbIRetry oHandler) {
		m_oRetryHandler = oHandler;
	}

	/**
	 * Method to get the disk location, using the registered disk change handler if any
	 */
	@Override
	public String getDiskLocation(final String sDefaultLoc, final String label, final int nDiskNumber)
			throws OiiiDiskNotFoundException {
		String sResult = null;
		// A registered handler fully replaces the inherited lookup, and its
		// OiiiDiskNotFoundException propagates unchanged.
		if (null != m_oDiskChangeHandler) {
			sResult = m_oDiskChangeHandler.getDiskLocation(sDefaultLoc, label, nDiskNumber);
		} else {
			_logger.info("No Disk change handler registered. Calling super class method to have the default handling mechanism");
			sResult = super.getDiskLocation(sDefaultLoc, label, nDiskNumber);
		}
		return sResult;
	}

	/**
	 * Method to display the alert dialog with their own implementation
	 */
	@Override
	public int displayAlert(final String title, final String msg, final int alertType, final int userChoices,
			final int defaultChoice, final int severity, final boolean bSelectable) {

		int iResult = -1;
		// Without a registered handler, the inherited silent behaviour decides the return value;
		// -1 is always overwritten.
		if (null != m_oAlertHandler) {
			iResult = m_oAlertHandler.displayAlert(title, msg, alertType, userChoices, defaultChoice,
					severity, bSelectable);
		} else {
			_logger.info("Alert Handler not registered, using Super class functionality");
			iResult = super.displayAlert(title, msg, alertType, userChoices, defaultChoice, severity,
					bSelectable);
		}
		return iResult;
	}

	/**
	 * Method to display the alert dialog with their own implementation
	 */
	@Override
	public int displayAlert(final String title, final String msg, final int alertType, final int userChoices,
			final int defaultChoice, final int severity) {

		int iResult = -1;
		if (null != m_oAlertHandler) {
			iResult = m_oAlertHandler.displayAlert(title, msg, alertType, userChoices, defaultChoice, severity);
		} else {
			_logger.info("Alert Handler not registered, using Super class functionality");
			iResult = super.displayAlert(title, msg, alertType, userChoices, defaultChoice, severity);
		}
		return iResult;
	}

	/**
	 * Method to get the retry handler
	 */
	@Override
	public OiifbIRetry getRetryHandler(final String msg, final int flags, final int type) {
		if (null != m_oRetryHandler) {
			// Each call builds a new wrapper holding the handler registered at that moment; a
			// later setRetryHandler does not change wrappers already returned.
			return new CustomRetryHandler(msg, flags, type, m_oRetryHandler);
		} else {
			_logger.info("Retry Handler not registered, using Super class functionality");
			return super.getRetryHandler(msg, flags, type);
		}
	}

	/**
	 * Method to get the retry handler
	 */
	@Override
	public OiifbIRetry getRetryHandler(final String title, final String msg, final int flags, final int type,
			final boolean bCancel) {
		if (null != m_oRetryHandler) {
			// title and bCancel are not passed on; only msg, flags and type reach the wrapper.
			return new CustomRetryHandler(msg, flags, type, m_oRetryHandler);
		} else {
			_logger.info("Retry Handler not registered, using Super class functionality");
			return super.getRetryHandler(title, msg, flags, type, bCancel);
		}
	}

	/**
	 * Customized retry handler delegating to the user provided retry handler
	 */
	class CustomRetryHandler implements OiifbIRetry {
		private String m_sMsg;
		private int m_type = -1;
		private int m_flags = -1;
		private OiifbIRetry m_oUserRetryHandler;

		public CustomRetryHandler(final String sMsg, final int flags, final int type, final OiifbIRetry oUserRetryHdlr) {
			this.m_sMsg = sMsg;
			this.m_type = type;
			this.m_flags = flags;
			this.m_oUserRetryHandler = oUserRetryHdlr;
		}

		@Override
		public void setEnableCancel(final boolean bFlag) {
			if (null != this.m_oUserRetryHandler) {
				this.m_oUserRetryHandler.setEnableCancel(bFlag);
			}
		}

		/**
		 * Display the retry info with default values
		 *
		 * @return Return status of the user handler, or 16 if no user handler is set
		 */
		@Override
		public int doModal() {
			if (null != this.m_oUserRetryHandler) {
				// A flags or type value of -1 means it was not given. A message with neither given
				// uses the one-argument call, and a message with both given uses the
				// three-argument call. A null message, or only one of the two given, falls back to
				// the user's no-argument doModal.
				if (null != this.m_sMsg && this.m_flags == -1 && this.m_type == -1) {
					return doModal(this.m_sMsg);
				} else if (null != this.m_sMsg && this.m_flags != -1 && this.m_type != -1) {
					return doModal(this.m_sMsg, this.m_flags, this.m_type);
				} else {
					return this.m_oUserRetryHandler.doModal();
				}
			} else {
				// 16 is returned only when no user handler exists. getRetryHandler builds this
				// wrapper only when one is registered, so that path is not taken for wrappers it
				// returns.
				return 16;
			}
		}

		/**
		 * Custom retry handler
		 *
		 * @param sMsg
		 *            Details
		 * @param flags
		 *            Flags to identify the default retry details
		 * @param type
		 *            Info type
		 *
		 * @return Return status of the user handler, or 16 if no user handler is set
		 */
		@Override
		public int doModal(final String sMsg, final int flags, final int type) {
			if (null != this.m_oUserRetryHandler) {
				return this.m_oUserRetryHandler.doModal(sMsg, flags, type);
			} else {
				return 16;
			}
		}

		/**
		 * Custom retry method.
		 *
		 * @param sMsg
		 *            Detail text
		 * @return Return status of the user handler, or 16 if no user handler is set
		 */
		@Override
		public int doModal(final String sMsg) {
			if (null != this.m_oUserRetryHandler) {
				return this.m_oUserRetryHandler.doModal(sMsg);
			} else {
				return 16;
			}
		}

	}

	/**
	 * Customized cancel handler using the provided handle
	 *
	 */
	class CustomCancelHandler implements OiicInstallCancelHandler {

		private String m_msg;
		private OiicInstallCancelHandler m_oInstallCancelHandler;

		public CustomCancelHandler(final String msg, final OiicInstallCancelHandler oCancelHandler) {
			// A null message is stored as an empty string, so m_msg is never null and
			// doCancelOperation() always takes the message branch.
			this.m_msg = null == msg ? "" : msg;
			this.m_oInstallCancelHandler = oCancelHandler;
		}

		@Override
		public int doCancelOperation() {
			if (null != this.m_oInstallCancelHandler) {
				// Since m_msg is never null, the user handler's no-argument doCancelOperation is
				// not reached from here.
				if (null != this.m_msg) {
					return doCancelOperation(this.m_msg);
				} else {
					return this.m_oInstallCancelHandler.doCancelOperation();
				}
			} else {
				// If the user provided handler is not specified, exit
				return 2;
			}
		}

		@Override
		public int doCancelOperation(final String sMsg) {
			if (null != this.m_oInstallCancelHandler) {
				return this.m_oInstallCancelHandler.doCancelOperation(sMsg);
			} else {
				// If the user provided handler is not specified, exit
				return 2;
			}
		}

		/**
		 * Ignores the exit flag and performs the default cancel operation
		 */
		@Override
		public int doCancelOperation(final boolean isExit) {
			// isExit is ignored; the result is the same as doCancelOperation().
			return doCancelOperation();
		}

		/**
		 * Delegate the dispose call to user handler if specified
		 */
		@Override
		public void dispose() {
			if (null != this.m_oInstallCancelHandler) {
				this.m_oInstallCancelHandler.dispose();
			}
		}
	}

	/**
	 * Method to log the messages through the logger.
	 */
	@Override
	public void logMessage(final String sMessage) {
		_logger.info(sMessage);
	}

}
