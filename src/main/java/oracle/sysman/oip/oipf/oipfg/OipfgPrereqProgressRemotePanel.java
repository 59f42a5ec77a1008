package oracle.sysman.oip.oipf.oipfg;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.ArrayOneDModel;
import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.sysman.oii.oiif.oiifb.OiifbStackLayout;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpIProgressUIListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;

/**
 * Panel for detailed progress of the prequisite checks. A spread table is used
 * for display.
 */
public class OipfgPrereqProgressRemotePanel extends JComponent
{
    //private members:
    private OipfgPrereqSpreadTable  m_table;
    private ArrayTwoDModel          m_dataModel; // Data for the cells of spread table
    private ArrayOneDModel          m_headerSource = null; // Headers for the spread table

    private Vector                  m_vChecks; // Vector to OipcpPrerequisiteCheck objects.
    private static int              INSET = 5;
    private int                     m_nFailedStartIndex = -1;
    private DetailsArea             m_oDetailsArea;
    private JPanel                  m_cardPanel;
    private DefaultBoundedRangeModel m_oRangemodel;
    private static final String     LINE= "=============================================================="; // Displayed in detailed output.
    private JLabel                  m_summaryText;
    private OipcpIProgressUIListener m_oProgressUIListener; // Listener to get commands/notifications about the progress of the checks being executed.
    private OipcpIPrereqResultsSummary m_ResultSummary;
    private int m_iFailures = 0;
    private int m_iWarnings = 0;
    private int m_iRequireVerification = 0;
    private String m_ErrText = null;
    private int m_guimode = 0;
    
    /**
     * Only this constructor sets m_vChecks and m_ResultSummary, which createPanelComponents and
     * updateStatus both read.
     */
    public OipfgPrereqProgressRemotePanel(OipcpIPrereqResultsSummary vSummary)
    {
        m_ResultSummary    = vSummary;
        m_vChecks       = vSummary.getAllPrereqChecks();
    }

    /**
     * This constructor sets only the text shown by setLabelForFailingNode; the check list and
     * summary stay null.
     */
    public OipfgPrereqProgressRemotePanel(String text)
    {
        m_ErrText = text;
    }
    /**
     * Scroll the row identified by the given row index in
     * the grid into view if requested.
     * 
     * @param nRowIndex     Index of the row.
     * @param bSelected     true to scroll row into view;
     * 			false to do nothing.
     */
    private void setSelectedRow(int nRowIndex, boolean bSelected)
    {
        Grid oGrid = m_table.getGrid();

        if (bSelected)
        {
                oGrid.scrollRowIntoView(nRowIndex);
        }
    }

    /**
     * Scroll the row identified by the given row index in
     * the grid into view. 
     * 
     * @param nRowIndex     Index of the row.
     */
    private void setSelectedRow(int nRowIndex)
    {
        setSelectedRow(nRowIndex, true);
    }

    /**
     * Get the selected row index in the spread table.
     * 
     * @return  row index of selected row.
     */
    private int getSelectedRowIndex()
    {
        // The one/single selected row is taken as the current
        // or VIEWED task.
        Grid oGrid = m_table.getGrid();
        int rows = oGrid.getGridSelectionManager().getSelection().getSingleRow();

        return rows;
    }
    private void setEmptySelection()
    {
    }

    /**
     * Get the requested prereq check
     * 
     * @param nRowIndex     The row index of the check
     */
    private OipfgPrereqDisplayData getCheckData(int nRowIndex)
    {
        // Column 0 holds the display object, and row i matches element i of m_vChecks.
        OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData)
            m_dataModel.getData(OipfgPrereqGrid.NAME_COL, nRowIndex);

        return oData;
    }

    /**
     * Create the data models for the spread table.
     */
    private void createDataSources()
    {
        
        String[] headerItems = new String[] {
        										OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0110"),
                                                OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0111"),
                                                "",
                                                OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0112")
                                            };

        m_headerSource = new ArrayOneDModel(headerItems);

        // The data model:
        // cell[0][i] - prereq object
        // cell[1][i] - prereq object
        // cell[2][i] - Boolean flag, set once the status is updated
        // cell[3][i] - prereq object (status column)
        
        m_dataModel = new ArrayTwoDModel(OipfgPrereqGrid.NUM_COLUMNS, m_vChecks.size());

        int nCount = m_vChecks.size();

        // Set the data cells:
        // - Prereq display objects for status is set at cell[0][i]
        for(int i=0; i<nCount; i++)
        {
            OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck)m_vChecks.elementAt(i);

            OipfgPrereqDisplayData oData = new OipfgPrereqDisplayData(oCheck);
            m_dataModel.setData(OipfgPrereqGrid.NAME_COL, i, oData);
            // Columns 0, 1 and 3 share one display object, so a status change shows in all three
            // without resetting cells.
            m_dataModel.setData(OipfgPrereqGrid.STATUS_COL, i, oData);
            m_dataModel.setData(OipfgPrereqGrid.TYPE_COL, i, oData);
            // Column 2 starts FALSE, and updateStatus sets it TRUE for every row.
            m_dataModel.setData(OipfgPrereqGrid.SELECTION_COL, i, Boolean.FALSE);
            // Setting the status after storing is enough, because the cells hold this same object.
            oData.setStatus(getStatus(oCheck));
        }
    }

    public void createPanelComponents()
    {
        BorderLayout oBorderLayout = new BorderLayout(6, 6);
        this.setLayout(oBorderLayout);

        String sHeader =  OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0114");
        JLabel oInfo = new JLabel (sHeader);

        // Order matters: createChecksPanel builds m_dataModel, and the DetailsArea made in
        // createDetailsPanel sizes its scroll points from that model's row count.
        JPanel checksPanel = createChecksPanel();
        JPanel detailsPanel = createDetailsPanel();
        detailsPanel.add(createProgressPanel(), BorderLayout.SOUTH);

        add(checksPanel, BorderLayout.CENTER);
        add(detailsPanel, BorderLayout.SOUTH);
    }

    /**
     * Create the panel containing the spread table of prereq checks.
     * 
     * @return JPanel The current panel
     */
    private JPanel createChecksPanel()
    {
        JPanel checksPanel = new JPanel();
        // create data models for the spread table
        createDataSources();

        // A null row header model means the table has no row header.
        m_table = new OipfgPrereqSpreadTable(m_dataModel, m_headerSource, null);
        
        m_table.setScrollByRow(true);
        m_table.setScrollByColumn(false);
        
        Grid oGrid = m_table.getGrid();
        
        // The four fixed widths add up to 595 pixels (385 + 75 + 20 + 115).
        m_table.setColumnWidth(OipfgPrereqGrid.SELECTION_COL,  20);
        m_table.setColumnWidth(OipfgPrereqGrid.NAME_COL, 385);
        m_table.setColumnWidth(OipfgPrereqGrid.STATUS_COL, 115);
        m_table.setColumnWidth(OipfgPrereqGrid.TYPE_COL,  75);
        
        Header header = m_table.getColumnHeader();
        header.setCanMoveItems(false);
        header.setCanResizeItems(true);
        
        checksPanel.setLayout(new BorderLayout());
        JPanel tmpPanel=new JPanel(new OiifbStackLayout(1));
        tmpPanel.add(m_table);
        checksPanel.add(tmpPanel,"Center");

        return checksPanel;
    }

    /**
     * Create the panel containing the progress model and summary.
     * 
     * @return JPanel   The current panel
     */
    private JPanel createProgressPanel()
    {
        // Model for the progress bar
        m_oRangemodel = new DefaultBoundedRangeModel(0, 0, 0, m_vChecks.size());

        m_summaryText = new JLabel();

        // INSET sets both the horizontal and vertical gaps of the card layout.
        m_cardPanel = new JPanel(new CardLayout(INSET, INSET));

        m_cardPanel.add(m_summaryText, "summary");

        return m_cardPanel;
    }

    /**
     * Create panel for displaying command output/error messages.
     * 
     * @return JPanel   The current panel
     */
    private JPanel createDetailsPanel()
    {
        JPanel detailsPanel = new JPanel(new BorderLayout());

        m_oDetailsArea = new DetailsArea("");
        // Classic GUI mode (0) shows fewer rows
        if(getGUImode() == 0)
        {
        	m_oDetailsArea.setRows(3);
        }
        else
        {
        	m_oDetailsArea.setRows(5);
        }
        m_oDetailsArea.setEditable(false);
        detailsPanel.add(new JScrollPane(m_oDetailsArea), BorderLayout.CENTER);

        return detailsPanel;
    }

    private class DetailsArea extends JTextArea
    {
        private Point[] m_scrollPoints;
        /**
         * startOutput and endOutput append under this lock so that each piece of text is added as
         * one unit.
         */
        private Object m_lock = new Object();

        DetailsArea(String sText)
        {
            super(sText);

            // Allocate memory for the scroll points of each of the checks.
            m_scrollPoints = new Point[m_dataModel.getRowCount()];
        }

        
        public DetailsArea(String sText, int rows, int columns)
        {
            super(sText, rows, columns);

            // Allocate memory for the scroll points of each of the checks.
            m_scrollPoints = new Point[m_dataModel.getRowCount()];
        }

        public Object getLock()
        {
            return m_lock;
        }

        void startOutput(int nIndex)
        {
            OipfgPrereqDisplayData oData = getCheckData(nIndex);

            // Falls back to "\n" when the line.separator property is not set.
            String sMsg = oData.getTitle() + System.getProperty("line.separator", "\n");
            
            synchronized(getLock())
            {
                append(sMsg);
            }
        }

        void endOutput(int nIndex)
        {
            OipfgPrereqDisplayData oData = getCheckData(nIndex);

            synchronized(getLock())
            {
                append(LINE + "\n\n");
            }
        }
    }
    
    /**
     * For each row: marks column 2, appends the title, separator and result text, and advances the
     * progress by one. After the loop it refreshes the counts from the summary and updates the
     * summary label.
     */
    public void updateStatus()
    {
        int numRows = m_dataModel.getRowCount();
        for (int i=0; i<numRows; i++)
        {
            OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData)
                m_dataModel.getData(OipfgPrereqGrid.NAME_COL, i);
            m_dataModel.setData(OipfgPrereqGrid.SELECTION_COL, i, Boolean.TRUE);
    
            // Get the title for the output pane.
            String sMsg = oData.getTitle();
            m_oDetailsArea.append(System.getProperty("line.separator", "\n"));
            m_oDetailsArea.append(sMsg);
            m_oDetailsArea.append(System.getProperty("line.separator", "\n"));
            m_oDetailsArea.append(LINE);
            
            m_oDetailsArea.append(oData.getResultText());
            incrementProgress();
        }
        
        m_iRequireVerification = m_ResultSummary.getUserVerifyCount();
        m_iFailures            = m_ResultSummary.getFailedCount();
        m_iWarnings            = m_ResultSummary.getWarningsCount();
        
        // update summary
        m_summaryText.setText(getSummaryText());
    }
    

    private void incrementProgress()
    {
        // DefaultBoundedRangeModel clamps the value to its maximum, so calling updateStatus again
        // leaves the bar full instead of going past it.
        m_oRangemodel.setValue(m_oRangemodel.getValue() + 1);
    }

    /**
     * Get the status of the given prereq check
     * 
     * @param oCheck        The prereq check
     * @return int          The status
     */
    private int getStatus(OipcpPrerequisiteCheck oCheck)
    {
        // The check must already have a result. Result code 1 maps to 2, code 3 to 4, and code 7
        // to 3 or 6 depending on isRequired. Every other code gives 0.
        OipcpPrerequisiteResult oResult = oCheck.getResult();
        int status  = 0;
        
        // Map the check result code to a display status
        switch(oResult.getResult())
        {   
            case OipcrIResult.PASSED:
                status = 2;
                break;
            case OipcrIResult.NOT_EXECUTED:
				status = 4;
                break;
            case OipcrIResult.FAILED:
				if (oCheck.isRequired())
					status = 3;
				else				
					status = 6;
                break;
            default:
	            break;
        }
        
        return status;
    }

    /**
     * Constructs a text with the success/failure
     * info on prereq checks.
     */
    private String getSummaryText()
    {
        // Picks one of four messages by whether the failure and warning counts are positive. The
        // verification count is always the last argument. For example, 2 failures and 0 warnings
        // use OIPFG0126 with {"2", count}.
        if (m_iFailures > 0)
        {
            if ( m_iWarnings > 0 )
            {
                String[] sArgs = new String[] { new Integer(m_iFailures).toString(),
                                                new Integer(m_iWarnings).toString(),
                                                new Integer(m_iRequireVerification).toString()
                                               };

                return OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0130", sArgs);
            }
            else
            {
                String[] sArgs = new String[] {new Integer(m_iFailures).toString(),
                                               new Integer(m_iRequireVerification).toString()
                                              };

                return OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0126", sArgs);
            }
        }
        else if ( m_iWarnings > 0 )
        {
            String[] sArgs = new String[] { new Integer(m_iWarnings).toString(),
                                            new Integer(m_iRequireVerification).toString()
                                          };

            return OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0131", sArgs);
        }
        else
        {
            String[] sArgs = new String[] {new Integer(m_iRequireVerification).toString()};

            return OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes", "OIPFG0127", sArgs);
        }

    }
    
    /**
     * Used with the String constructor. It shows m_ErrText at the top of the component.
     */
    public void setLabelForFailingNode()
    {
    	BorderLayout oBorderLayout = new BorderLayout(6, 6);
    	this.setLayout(oBorderLayout);
    	
    	JPanel panel2 = new JPanel();
    	panel2.setLayout(new BorderLayout());

    	JLabel mErrText = new JLabel(m_ErrText);
    	panel2.add(mErrText,BorderLayout.NORTH);

    	this.add(panel2, BorderLayout.NORTH);
    }
	/**
	 * Defaults to 0, the mode that gives the details area three rows.
	 */
	public int getGUImode() 
	{
		return m_guimode;
	}
	
	public void setGUImode(int mode) 
	{
		this.m_guimode = mode;
	}    
    
}
