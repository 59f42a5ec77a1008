package oracle.sysman.oip.oipf.oipfg;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.grid.GridEditListener;
import oracle.bali.ewt.grid.GridEvent;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.ArrayOneDModel;
import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.sysman.oii.oiif.oiifb.OiifbStackLayout;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpIProgressUIListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;

/**
 * Graphical component implementing the prerequisite progress panel.
 * 
 */
public class OipfgPrereqProgressPanel extends JComponent
	implements ActionListener, KeyListener
	
{
	/** Table containing the check names and the check status icons */
	private OipfgPrereqSpreadTable  m_table;
	/** Data model used in creating the table */
	private ArrayTwoDModel m_dataModel;
	/** Data model used in creating the table headers */
	private ArrayOneDModel m_headerSource = null;
	/** Prerequisites check objects */
	private Vector m_vChecks;
	/** Inset values used in the panel */
	private static int INSET = 5;
	/** Index of the first failed check */
	private int m_nFailedStartIndex = -1;
	/** Text area for showing the details of the current selected check */
	private DetailsArea m_oDetailsArea;
	/** Panel which holds the progress bar and the summary of checks run */
	private JPanel m_cardPanel;
	/** Progress bar range model */
	private DefaultBoundedRangeModel m_oRangemodel;
	/** Label to summarize the results of the checks */
	private JLabel m_summaryText;
	/** Stop button for terminating the checks which are in progress */
	private JButton m_oStopButton;
	/** Button for retrying the failed checks */
	private JButton m_oRetryButton;
	private static final String RETRY_COMMAND = "retry";
	private static final String STOP_COMMAND = "stop";
	/** Object to be notified on retry or stop */
	private OipcpIProgressUIListener m_oProgressUIListener;
	/** Failed checks count */
	private int m_iFailures = 0;
	/** Warning checks count */
	private int m_iWarnings = 0;
	/**
	 * Number of failed and skipped checks which require verification from the
	 * user.
	 */
	private int m_iRequireVerification = 0;
	private OipcpIPrereqChecker m_prereqchecker = null;
	private OiifwWizDialog m_oWizDialog;
	private static boolean continueOnAllChecksPass=false;
	private int m_guimode = 0;


	/**
	 * Construct the Progress Panel.
	 * 
	 * @param vChecks
	 *            Vector of prerequisite checks where each element is an object
	 *            of Checks class
	 */
	public OipfgPrereqProgressPanel(Vector vChecks)
	{
		m_vChecks = vChecks;
		continueOnAllChecksPass = false;
		createPanelComponents();
	}
	
	public OipfgPrereqProgressPanel(Vector vChecks, OipcpIPrereqChecker checkerObj, int modeGUI) {
		this.setGUImode(modeGUI);
		m_vChecks = vChecks;
		m_prereqchecker = checkerObj;
		createPanelComponents();
	}
	
	/**
	 * Builds the header labels and one row per check. The third header is empty because that
	 * column holds only the Boolean cell.
	 */
	private void createDataSources()
	{
		// Create the sources for header
		String [] headerItems = { OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
			"OIPFG0110"),  //$NON-NLS-1$
					OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
						"OIPFG0111"), //$NON-NLS-1$
					"", //$NON-NLS-1$
					OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
						"OIPFG0112") //$NON-NLS-1$
				};
		

		// header Data
		m_headerSource = new ArrayOneDModel(headerItems);

		// Number of rows is same as the number of checks
		m_dataModel = new ArrayTwoDModel(OipfgPrereqGrid.NUM_COLUMNS , m_vChecks.size());
		// Columns 0, 1 and 3 all share one display-data object per row, so a status change made
		// through any of them shows in all three. Column 2 holds a Boolean that starts FALSE and
		// becomes TRUE only when the check succeeds in updateStatus.
		int nCount = m_vChecks.size();
		for (int i = 0; i < nCount; i++)
		{
			OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) m_vChecks
				.elementAt(i);
			OipfgPrereqDisplayData oData = new OipfgPrereqDisplayData(oCheck);
			m_dataModel.setData(OipfgPrereqGrid.NAME_COL, i, oData);
			m_dataModel.setData(OipfgPrereqGrid.STATUS_COL, i, oData);
			m_dataModel.setData(OipfgPrereqGrid.TYPE_COL, i, oData);
			m_dataModel.setData(OipfgPrereqGrid.SELECTION_COL, i, Boolean.FALSE);

		}
	}

	/**
	 * Creates the components of the panel
	 */
	private void createPanelComponents()
	{
		
		// The flag is static and shared by every panel. It is only ever set to true here, when the
		// property equals "true" in any case. Only the Vector-only constructor resets it to false
		// first.
		if(System.getProperty("oracle.installer.continueOnAllChecksPass") != null) {
			String boolVal = System.getProperty("oracle.installer.continueOnAllChecksPass");
			if(boolVal.equalsIgnoreCase("true"))
				continueOnAllChecksPass = true;			
		}	
		// While checks run, these two navigation buttons stay disabled. updateEndStatus enables
		// them again.
		if(m_oWizDialog!=null)
		{
				m_oWizDialog.setNavButtonState(OiifwWizDialog.BACK, false);
				m_oWizDialog.setNavButtonState(OiifwWizDialog.NEXT, false);
		}	
		
		setLayout(new BorderLayout(6, 6));

		// Header
		String sHeader = OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
			"OIPFG0114"); //$NON-NLS-1$
		add(new JLabel(sHeader), BorderLayout.NORTH);

		JPanel tablePanel = createChecksPanel();	
		tablePanel.setSize(200,200);
		add(tablePanel, BorderLayout.CENTER);
		add(createDetailsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Creates the Progress table panel
	 */
	private JPanel createChecksPanel()
	{
		JPanel panel = new JPanel();
		createDataSources();
		m_table = new OipfgPrereqSpreadTable(m_dataModel, m_headerSource, null);
		m_table.setScrollByRow(true);
		m_table.setScrollByColumn(false);
		
		Grid grid = m_table.getGrid();
		grid.addEditListener(new OipfgCheckSelectionHandler());
		
		// Set the column widths		
		m_table.setColumnWidth(OipfgPrereqGrid.SELECTION_COL, 20);		
		m_table.setColumnWidth(OipfgPrereqGrid.NAME_COL, 385);
		m_table.setColumnWidth(OipfgPrereqGrid.STATUS_COL, 115);
		m_table.setColumnWidth(OipfgPrereqGrid.TYPE_COL, 75);
		
		Header header = m_table.getColumnHeader();
		header.setCanMoveItems(false);		
		header.setCanResizeItems(true);		

		panel.setLayout(new BorderLayout());
		JPanel tmpPanel = new JPanel(new OiifbStackLayout(1));
		panel.add(tmpPanel, BorderLayout.CENTER);
		
		ButtonBar buttonPanel = createButtonBar();
		// The constraint names are upper-cased with a fixed locale, so a default locale with
		// different casing rules for 'i' cannot produce names the stack layout does not know.
		tmpPanel.add("Top Right".toUpperCase(Locale.ENGLISH), buttonPanel);
		JPanel progressPanel = createProgressPanel();
		tmpPanel.add("Top Left Wide".toUpperCase(Locale.ENGLISH), progressPanel);
		tmpPanel.add("Fill Wide".toUpperCase(Locale.ENGLISH), m_table);

		return panel;
	}


	/**
	 * Creates the Retry and Stop buttons.
	 */
	private ButtonBar createButtonBar()
	{
		m_oRetryButton = new JButton(OiixResourceBundle.getString(
			"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0124")); //$NON-NLS-1$
		m_oRetryButton.setActionCommand(RETRY_COMMAND);
		m_oRetryButton.addKeyListener(this);
		m_oRetryButton.setFocusable(true);
		
		m_oStopButton = new JButton(OiixResourceBundle.getString(
			"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0125")); //$NON-NLS-1$
		m_oStopButton.setActionCommand(STOP_COMMAND);
	
		m_oRetryButton.addActionListener(this);
		m_oStopButton.addActionListener(this);

		ButtonBar buttonBar = new ButtonBar();
		buttonBar.add(m_oRetryButton);
		buttonBar.add(m_oStopButton);
		
		return buttonBar;
	}

	/**
	 * Creates the Details area panel.
	 */
	private JPanel createDetailsPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		m_oDetailsArea = new DetailsArea(""); //$NON-NLS-1$
			if(this.getGUImode() == 0)
				m_oDetailsArea.setRows(3);
			else if(m_prereqchecker!=null)
			{
				if(m_prereqchecker.getExecuteRemotePrereqs())
					m_oDetailsArea.setRows(4);
				else
					m_oDetailsArea.setRows(5);
			}
			else
			 m_oDetailsArea.setRows(3);
			m_oDetailsArea.setEditable(false);
		panel.add(new JScrollPane(m_oDetailsArea), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Creates the Progress Bar and the Summary of failed checks.
	 */
	private JPanel createProgressPanel()
	{
		// The range runs from 0 to the number of checks. incrementProgress adds one per finished
		// check, and the model clamps the value at this maximum.
		m_oRangemodel = new DefaultBoundedRangeModel(0, 0, 0, m_vChecks
			.size());
		m_summaryText = new JLabel();
		m_cardPanel = new JPanel(new CardLayout(INSET, INSET));

		m_cardPanel.add(m_summaryText, "summary"); //$NON-NLS-1$

		return m_cardPanel;
	}

	/**
	 * Sets the Progress UI listener which anticipates the stop and retry
	 * events.
	 * 
	 * @param oProgressUIListener
	 *            Listener object value
	 */
	public void setProgressUIListener(
		OipcpIProgressUIListener oProgressUIListener)
	{
		m_oProgressUIListener = oProgressUIListener;
	}
	/**
	 * Return the Progress UI listener.
	 *
	 */
	public OipcpIProgressUIListener getProgressUIListener()
	{
		return m_oProgressUIListener;
	}
	/**
	 * Update the status of the check.
	 * 
	 * @param oCheck
	 *            Prerequisite Check to be updated.
	 * @param status
	 *            Status of the check.
	 */
	public void updateStatus(final OipcpPrerequisiteCheck oCheck, final int status)
	{

		// The row update runs on the event dispatch thread through executeOperation, so the caller
		// blocks until the table and details area have been updated.
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				//	Get the row index
				int numRows = m_dataModel.getRowCount();
				int i;
				for (i = 0; i < numRows; i++)
				{
					OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) m_dataModel
						.getData(OipfgPrereqGrid.NAME_COL, i);

					// Only the first row that matches the check is updated, because of the break
					// after the switch.
					if (oData.isMatch(oCheck))
					{
						// A row the user marked as verified (status 5) keeps that status here. A
						// successful result (case 2) still overwrites it further down.
						if(oData.getStatus() != 5)
							oData.setStatus(status);
						switch (status)
						{
							// Status 1 opens a new block in the details area. Statuses 2, 3, 4 and
							// 6 close that block and advance the progress bar. Any other status
							// changes only the stored status.
							case 1 :
								OipfgPrereqProgressPanel.this.setSelectedRow(i);
								// Disable the checkbox selection when check 
								// gets executed
								oData.setSelectionEnabled(false);
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.startOutput(i);
								break;
							case 2 :
								m_dataModel.setData(
									OipfgPrereqGrid.SELECTION_COL,
									i, Boolean.TRUE);
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.append(oData.getResultText());
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.endOutput(i);
								OipfgPrereqProgressPanel.this.incrementProgress();
								oData.setStatus(status);
								break;
							case 3 :
							case 4 :
							case 6 :
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.append(oData.getResultText());
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.append(oData.getErrorText());
								OipfgPrereqProgressPanel.this.m_oDetailsArea
									.endOutput(i);
								                                
								// Enable the checkbox selection for failed
								// checks
								oData.setSelectionEnabled(true);
								// Only the first failing row of a run is recorded.
								// updateStatusOnRetry clears it back to -1.
								if (OipfgPrereqProgressPanel.this.m_nFailedStartIndex == -1)
								{
									OipfgPrereqProgressPanel.this.m_nFailedStartIndex = i;
								}
								OipfgPrereqProgressPanel.this.incrementProgress();
								break;
							default :
								break;
						}
						break;
					}
				}
			}
		};
		executeOperation(runnable);
	}

	/**
	 * Update the status details at the end of prerequisite checks.
	 * 
	 * @param oSummary
	 *            Summary of prerequisite check results.
	 */
	public void updateEndStatus(final OipcpPrereqResultsSummary oSummary)
	{
		
		// These calls run on the caller's thread, before the summary runnable.
		if(m_oWizDialog!=null)
		{
					m_oWizDialog.setNavButtonState(OiifwWizDialog.BACK, true);
					m_oWizDialog.setNavButtonState(OiifwWizDialog.NEXT, true);
		}	
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{

				// The counter is derived from the summary. For example, 2 user-verify checks plus
				// 3 failures, with 1 retryable row already verified, leaves 2 + 3 - 1 = 4 to
				// verify.
				OipfgPrereqProgressPanel.this.m_iFailures = oSummary
					.getFailedCount();                
				OipfgPrereqProgressPanel.this.m_iWarnings = oSummary
					.getWarningsCount();
				int iAlreadyVerified = 0;

				// Enable the checkbox selection of checks that can be
				// retried.
				Vector oChecks = oSummary.getChecksToRetry();
				int iChecks = oChecks.size();
                                // Move on to the next page when there is
                                // nothing to retry and the
                                // continueOnAllChecksPass property is set
                                
                                if (iChecks ==0 && continueOnAllChecksPass )
                                {
                                    m_oWizDialog.onNext();
                                }
                                
				// Every retryable check is matched against every row. A row counts as already
				// verified only if it is in status 5 and either its previous status was 3 or its
				// result was skipped.
				for (int i2 = 0; i2 < iChecks; i2++)
				{	
					OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) oChecks
						.get(i2);

					// Keep track of the already verified checks
					int numRows = m_dataModel.getRowCount();
					for (int j = 0; j < numRows; j++)
					{
						OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData)
							m_dataModel.getData(OipfgPrereqGrid.NAME_COL, j);

						if (oData.isMatch(oCheck))
						{
							// Since eligible for retry,
							// enable checkbox selection so that can be
							// verified
							oData.setSelectionEnabled(true);
							
							if (oData.getStatus() == 5)
							{
								oData.setStatus(5);
								if (oData.getPreviousStatus() == 3 ||
										oCheck.getResult().isSkipped())
								{
									iAlreadyVerified++;
								}
							}
						}
					}
				}
				
				// Highlight the first failed row.
				if (OipfgPrereqProgressPanel.this.m_nFailedStartIndex != -1)
				{
					setSelectedRow(m_nFailedStartIndex);
				}
				else
				{
					setEmptySelection();
				}

				/**
				 * calculate the number of failed and skipped checks that require
				 * manual verification
				 */
				OipfgPrereqProgressPanel.this.m_iRequireVerification = oSummary
					.getUserVerifyCount() + OipfgPrereqProgressPanel.this.m_iFailures - iAlreadyVerified;

				OipfgPrereqProgressPanel.this.m_summaryText
					.setText(getSummaryText());

				// Replace the progressbar with the summary text
				CardLayout cardLayout = (CardLayout) OipfgPrereqProgressPanel.this.m_cardPanel
					.getLayout();
				cardLayout.show(m_cardPanel, "summary"); //$NON-NLS-1$
				OipfgPrereqProgressPanel.this.m_oRetryButton.setEnabled(true);
				OipfgPrereqProgressPanel.this.m_oStopButton.setEnabled(false);
			}
		};
		executeOperation(runnable);
	}

	/**
	 * Get the summary text on number of failed and warning checks.
	 *  
	 */
	private String getSummaryText()
	{
		// Picks one of four messages from whether failures and warnings are non-zero. The
		// arguments are, in order: failures, warnings, then the verification count. A count that
		// is zero is left out of the arguments.
		if (m_iFailures > 0)
		{
			if (m_iWarnings > 0)
			{
				String[] sArgs = { new Integer(m_iFailures).toString(),
					new Integer(m_iWarnings).toString(),
					new Integer(m_iRequireVerification).toString() };

				return OiixResourceBundle.getString(
					"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0130", sArgs); //$NON-NLS-1$
			}

			else
			{
				String[] sArgs = { new Integer(m_iFailures).toString(),
					new Integer(m_iRequireVerification).toString() };

				return OiixResourceBundle.getString(
					"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0126", sArgs); //$NON-NLS-1$
			}
		}
		else
		{
			if (m_iWarnings > 0)
			{
				String[] sArgs = { new Integer(m_iWarnings).toString(),
					new Integer(m_iRequireVerification).toString() };

				return OiixResourceBundle.getString(
					"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0131", sArgs); //$NON-NLS-1$
			}

		}
		String[] sArgs = { new Integer(m_iRequireVerification).toString() };
		return OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
			"OIPFG0127", sArgs); //$NON-NLS-1$
	}

	/**
	 * Enable or disable the button.
	 * 
	 * @param btn
	 *            Button to be enabled or disabled.
	 * @param bEnable
	 *            enable or disable.
	 */
	public void enableButton(final JButton btn, final boolean bEnable)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{

				btn.setEnabled(bEnable);
			}
		};
		executeOperation(runnable);
	}

	/**
	 * Execute the operation.
	 * 
	 * @param runnable
	 *            Object to be executed.
	 */
	private void executeOperation(Runnable runnable)
	{
		// invokeAndWait cannot be called from the event dispatch thread itself, so on that thread
		// the runnable runs inline. Exceptions from either path are printed and not rethrown.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(runnable);
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			runnable.run();
		}
	}

	/**
	 * Update table on retry action.
	 * 
	 * @param vRetryChecks
	 *            List of Prerequisite checks to be retried.
	 */
	public void updateStatusOnRetry(Vector vRetryChecks)
	{

		Runnable runnable = new Runnable() {
			public void run() {

				// Highlight the first failed row.
				if (OipfgPrereqProgressPanel.this.m_nFailedStartIndex != -1) {
					setSelectedRow(m_nFailedStartIndex);
				} else {
					setEmptySelection();
				}

				// The progress restarts from zero for the retried checks, and the first failed
				// index is cleared so the new run records its own.
				OipfgPrereqProgressPanel.this.m_oRangemodel.setValue(0); // Reset to
				// 0
				OipfgPrereqProgressPanel.this.m_nFailedStartIndex = -1;
				OipfgPrereqProgressPanel.this.m_oRetryButton.setEnabled(false);

				OipfgPrereqProgressPanel.this.m_oStopButton.setEnabled(true);

				// Show the Progress bar
				CardLayout cardLayout = (CardLayout) OipfgPrereqProgressPanel.this.m_cardPanel
						.getLayout();
				cardLayout.show(m_cardPanel, "progressbar"); //$NON-NLS-1$
				
			}
		};
		executeOperation(runnable);
	}

	/**
	 * Update table on abort action.
	 * 
	 * @param vAbortedChecks
	 *            List of aborted Prerequisite checks.
	 */
	public void updateStatusOnAbort(Vector vAbortedChecks)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{

				// Highlight the first failed row.
				if (OipfgPrereqProgressPanel.this.m_nFailedStartIndex != -1)
				{
					setSelectedRow(m_nFailedStartIndex);
				}
				else
				{
					setEmptySelection();
				}

				OipfgPrereqProgressPanel.this.m_oStopButton.setEnabled(false);

				// Show the summary
				CardLayout cardLayout = (CardLayout) OipfgPrereqProgressPanel.this.m_cardPanel
					.getLayout();
				cardLayout.show(m_cardPanel, "summary"); //$NON-NLS-1$
			}
		};
		executeOperation(runnable);
	}

	/**
	 * Handle the check selection for retry events.
	 * 
	 */
	class OipfgCheckSelectionHandler implements GridEditListener
	{
		public void cellEditing(GridEvent oEvent)
		{
		}

		/**
		 * Each edit toggles the row between user-verified (status 5) and its saved previous
		 * status, then adjusts the verification counter. Rows whose status is 6 never change the
		 * counter.
		 */
		public void cellEdited(GridEvent oEvent)
		{
			final GridEvent oGridEvent = oEvent;

			Runnable runnable = new Runnable()
			{
				public void run()
				{
					int currentRow = oGridEvent
						.getRow();
					oGridEvent.getColumn();
					int statusCol;
					// Reads column 3, which holds the same display-data object as columns 0 and 1.
					statusCol = OipfgPrereqGrid.STATUS_COL;
					OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) m_dataModel
						.getData(statusCol, currentRow);
					OipfgPrereqGrid oGrid = (OipfgPrereqGrid) m_table.getGrid();
					boolean bChecked = oGrid.getSelectionState(currentRow);
					String sResID;
					

					if (oData.isUserVerified())
					{
						// Verified already
						// Status should change from user verified to previous
						oData.restorePreviousStatus();
					}
					else
					{
						// Not previously verified
						// Status should change to user verified
						oData.savePreviousStatus();
						oData.setStatus(5);

					}
					
					// The counter goes down when a row is checked and up when it is unchecked. It
					// must stay in step with the value computed in updateEndStatus.
					if (bChecked)
					{
						// Reduce the manual verification count only if the
						// previous status was not 6
						if (oData.getPreviousStatus() != 6)
							m_iRequireVerification--;

						sResID = "OIPFG0128"; //$NON-NLS-1$
					}
					else
					{
						// Increase the manual verification count only if the
						// status is not 6
						if (oData.getStatus() != 6)
							m_iRequireVerification++;

						sResID = "OIPFG0129"; //$NON-NLS-1$
					}
					
					// Log the change
					String[] args =
					{ oData.getTitle()};

					OiiolTextLogger.appendText(OiixResourceBundle.getString(
							"oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", sResID, args));
					OipfgPrereqProgressPanel.this.m_summaryText
							.setText(getSummaryText());
					// After a check box is ticked, the grid scrolls to the next row that still
					// needs verification.
					if (bChecked) {                        
                        int idx = getNextCheckToVerify(currentRow);
                        if (idx != -1) {
                            m_table.getGrid().scrollRowIntoView(idx);
                        }                        
                        
					}
				}
			};
			executeOperation(runnable);
		}
        
        /**
         * Searches below the current row first, then wraps to the top, and never returns the
         * current row itself. For example, with 10 rows and current row 7, it checks rows 8 to 9
         * and then rows 0 to 6. It returns -1 when no row needs verification.
         */
        private int getNextCheckToVerify(int iCurrIdx) {
            int nCount = m_dataModel.getRowCount();
            // Look for the next check to verify below the current row                
            int iNextIdx = getNextCheckToVerify(iCurrIdx+1, nCount);

            if (iNextIdx == -1) {
                // Look for the next check to verify above the current row                    
                iNextIdx = getNextCheckToVerify(0, iCurrIdx);
            } 
                        
            return iNextIdx;                                
        }        
        
        /**
         * The start index is inclusive and the end index is exclusive. It returns the first row
         * needing user verification in that range, or -1 if there is none.
         */
        private int getNextCheckToVerify(int iStartIdx, int iEndIdx) {
            
            int iNextIdx = -1;
            for(int i=iStartIdx; i<iEndIdx; i++) {
                
                OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) m_dataModel
						.getData(OipfgPrereqGrid.STATUS_COL, i);
                if (oData.requiresUserVerification()) {
                    // check is eligible for verification
                    iNextIdx = i;
                    break;
                }
            }
            
            return iNextIdx;                                
        }
	}

	/**
	 * Text area which is used for show the results of the current running
	 * check.
	 */
	private class DetailsArea extends JTextArea
	{
		private Point[] m_scrollPoints;
	    private Object m_lock = new Object();

		private static final String LINE = "========================================================"; //$NON-NLS-1$

		DetailsArea(String sText)
		{
			super(sText);
			// One slot per table row, so the data model must already exist when this area is
			// constructed.
			m_scrollPoints = new Point[m_dataModel.getRowCount()];
		}

		public DetailsArea(String sText, int rows, int columns)
		{
			super(sText, rows, columns);
			m_scrollPoints = new Point[m_dataModel.getRowCount()];
		}
        
        /**
         * Returns the update lock object which must be used to 
         * synchronize any state that is used to update this 
         * object
         * @return the update lock object which must be used to 
         * synchronize any state that is used to update this object
         */
        public Object getLock() {
            return m_lock;
        }

	   /**
		* Appends the details about the check.
		* 
		* @param nIndex
		* 			Index of the check.
		*/
		void startOutput(int nIndex)
		{
			
			OipfgPrereqDisplayData oData = getCheckData(nIndex);
			String sMsg = oData.getTitle()
				+ System.getProperty("line.separator", "\n"); 
			// Appends go through the shared lock so output from one check is not interleaved with
			// another append.
			synchronized (getLock()) {
                append(sMsg);
            }
        }

		/**
		 * End of the Check output.
		 * 
		 * @param nIndex
		 *            Index value of the check.
		 */
		void endOutput(int nIndex)
		{
			getCheckData(nIndex);
			synchronized (getLock()) {
                // A separator line plus a blank line closes each check's block.
                append(LINE + "\n\n");
            }
		}
	}

	/**
	 * 
	 * Get the check data
	 * 
	 * @param nRowIndex
	 *            Index for the check object to be fetched.
	 *  
	 */
	private OipfgPrereqDisplayData getCheckData(int nRowIndex)
	{
		OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) m_dataModel
			.getData(OipfgPrereqGrid.NAME_COL, nRowIndex);

		return oData;
	}

	/**
	 * Scrolls the specified row into view.
	 * 
	 * @param nRowIndex
	 *            Index value of the row.
	 */
	private void setSelectedRow(int nRowIndex, boolean bSelected)
	{
		Grid oGrid = m_table.getGrid();            

		// Selecting a row only scrolls it into view. Nothing is highlighted.
		if (bSelected)
		{
		oGrid.scrollRowIntoView(nRowIndex);                                	
		}
	}

	private void setSelectedRow(int nRowIndex)
	{
	setSelectedRow(nRowIndex, true);
	}

	/**
	 * Return the current selected row index.
	 *  
	 */
	private int getSelectedRowIndex()
	{
		Grid oGrid = m_table.getGrid();
		int rows = oGrid.getGridSelectionManager()
			.getSelection().getSingleRow();
		return rows;
	}

	private void setEmptySelection()
	{
	}

	/**
	 * Increments the progress bar.
	 */
	private void incrementProgress()
	{
		m_oRangemodel
			.setValue(m_oRangemodel.getValue() + 1);
	}

	/**
	 * Handler for actionPerformed event.
	 * 
	 * @param e
	 *            ActionEvent object.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// setProgressUIListener must be called before either button is pressed. The pressed button
		// is then disabled so the same command is not sent twice.
		if (e.getActionCommand().equalsIgnoreCase(RETRY_COMMAND))
		{
			m_oProgressUIListener.onPrereqRetry();

			enableButton(m_oRetryButton, false);
		}
		else if (e.getActionCommand().equalsIgnoreCase(STOP_COMMAND))
		{
			m_oProgressUIListener.onPrereqStop();

			enableButton(m_oStopButton, false);
		}
	}

	public OiifwWizDialog getWizDialogObj() {
		return m_oWizDialog;
	}

	public int getGUImode() {
		return m_guimode;
	}

	public void setGUImode(int mode) {
		this.m_guimode = mode;
	}

	public void setWizDialogObj(OiifwWizDialog wizDialogObj) {
		// A null argument is ignored, so once a dialog is set it cannot be cleared through this
		// method.
		if(wizDialogObj != null)
			this.m_oWizDialog = wizDialogObj;
	}

	public void keyPressed(KeyEvent e) {
		// This listener is registered only on the Retry button. Pressing R there requests a retry
		// without disabling the button.
		if(Character.toUpperCase(e.getKeyChar()) == 'R')
				m_oProgressUIListener.onPrereqRetry();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}	
	
}
