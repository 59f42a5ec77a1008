/*
 * Shows one component's dependency rules in a three-column grid (name, type, component count),
 * with Up and Down buttons that reorder the selected rule. The constructor and setObject both run
 * init, which builds the data source, the table, a single-row selection and the listeners.
 * layoutCtrls then places the grid and the buttons in a fresh detail panel. A button click moves
 * the rule through the data source, moves the selection with it and refreshes the "depLabel" tree
 * node. Each selection event and each button action ends in setBtnStates, so the buttons always
 * match the selected row's position.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.grid.Cell;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.SingleRowSelection;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;

/**
 * Acts as its own listener for grid focus, resize events, button clicks and row selection, so all
 * UI reactions are routed through the methods below.
 */
public class OisudDependencyGrid extends EwtContainer 
                                implements FocusListener,
                                           ComponentListener,
                                           ActionListener,
                                           TableRowSelectListener,
                                           OisurEnableDetailListener
                                          
{
    /**
     * Rules currently shown; when null, init builds no grid, data source or selection.
     */
    private OiscsDependencies  m_oDeps                  = null;
    private OiscsInstallComponent m_oComponent          = null;

    /**
     * Stays null while the current component has no dependency rules; code that runs in that state
     * checks for null before using it.
     */
    OisurSpreadTable        m_oGrid;
    OisudDependencyGridDataSource  ds;
    OneDDataSource          cds;
    Dimension               m_gridSize;
    /**
     * One handler per column, all the same NullInputHandler instance.
     */
    private CellInputHandler[] m_Handlers;
    int                     nameColWidth;
    private PushButton      m_btnUp, m_btnDown;
    private SingleRowSelection              m_oRowSelection;                                           
    private ScrollBox       m_sScrollPanel;
    private EwtContainer    detailPanel;
    
    /**
     * Direction codes passed to shiftDepRule; any value other than SHIFT_DOWN moves the rule up.
     */
    private static int SHIFT_UP = 0;
    private static int SHIFT_DOWN = 1;

    
       
    // The labels for the dependency types
    static final String  TYPE_ALL = OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ALL");
    static final String  TYPE_ZERO_OR_MORE = OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ZERO_OR_MORE");
    static final String  TYPE_EXACTLY_ONE = OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_EXACTLY_ONE");
    static final String  TYPE_ONE_OR_MORE = OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ONE_OR_MORE");
    
    private OisudTextFieldInputHandler      textHandle          = null;
    
    // The columns which hold the field data
    static final int RULENAME                           = 0;
    static final int RULETYPE                           = 1;
    static final int NUMCOMPS                           = 2;
   
    
    /**
     * Per-column enable flags given to the table, in the column order RULENAME, RULETYPE,
     * NUMCOMPS; only the name column is flagged.
     */
    private static final boolean[] ENABLE_COLUMNS       = {true, false, false};
                                                                                
    /**
     * Initial column widths in pixels; getColumnsWidth later overwrites this same array with the
     * live widths.
     */
    int                     colWidths[]                 = {170, 140, 105};
    private Frame           m_oFrame;
    
    public OisudDependencyGrid(Frame frame,  
                OiscsInstallComponent oComp, OiscsDependencies oDeps)
    {
        
        m_oDeps         = oDeps;
        m_oComponent  = oComp;
        m_oFrame        = frame;
                
        init();
   
        this.layoutCtrls();
        this.validate();
        
    }

    /**
     * When enabling, setBtnStates runs afterwards to turn back off the button that doesn't apply,
     * for example Up while the first row is selected.
     */
    public void setEnabled(boolean bEnable)
    {
        if (m_oGrid != null)
            m_oGrid.setEnabledTable(bEnable);
        m_btnUp.setEnabled(bEnable);
        m_btnDown.setEnabled(bEnable);
        
        if (bEnable)
        {
            setBtnStates();
        }
    }

    public OiscsInstallComponent getComponent() {
        return m_oComponent;
    }
    
    /**
     * Sets all the listeners needed for this class.
     */
    private void setListeners()
    {
        m_oGrid.addRowSelectListener(this);
        
        m_btnUp.addActionListener(this);
        m_btnDown.addActionListener(this);    
    }

    /**
     * Creates a new detailPanel on every call, so setObject removes the old panel first to keep
     * panels from stacking. In the GridBag, the grid sits in column 0 with weightx 1 and fills
     * both ways. The button column gets weightx 0.2, is anchored west and is not stretched.
     */
    private void layoutCtrls()
    {
        EwtContainer   gridPanel = new EwtContainer();
        
        gridPanel.setLayout(new BorderLayout(5,5));
        
    
        // With no dependencies the grid panel is added empty, and only the buttons appear.
        if (m_oGrid != null)
            gridPanel.add("Center", m_oGrid);
            
        setLayout(new BorderLayout());
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        
        detailPanel = new EwtContainer();
        detailPanel.setLayout(gridbag);
        FixedBorderPainter tenPixelMargin = new FixedBorderPainter(10, 10, 10, 10);
        detailPanel.setBorderPainter(tenPixelMargin);    
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1;
        constraints.weightx = 1; 
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(gridPanel, constraints);
        detailPanel.add(gridPanel);
        
      
        // The Up/Down buttons:
        EwtContainer    btnUDPanel = new EwtContainer();
        // Two rows, one column: Up sits above Down with 5-pixel gaps.
        btnUDPanel.setLayout(new GridLayout(2,1, 5,5));
        btnUDPanel.add(m_btnUp);
        btnUDPanel.add(m_btnDown);
        btnUDPanel.setBorderPainter(tenPixelMargin);
        
        constraints.gridx = 1;
        constraints.weighty = 1;
        constraints.weightx = 0.2;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        
        gridbag.setConstraints(btnUDPanel, constraints);
        detailPanel.add(btnUDPanel);
        
       
        add("Center", detailPanel);
    }

    /*
     * Will gets the desired datasources and finds out the sizes.
     */
    private void init()
    {
        // Headers and buttons are created before the null check, so they exist even for a
        // component without rules. On setObject the buttons are new objects, and the new ones are
        // the ones layoutCtrls places.
        cds = getColumnHeaderDataSource();
        m_btnUp = new PushButton(OisuaApplication.getImage(this, "1947"));
        m_btnDown = new PushButton(OisuaApplication.getImage(this, "1948")); 
        
        // Without dependencies, init returns after creating the buttons. The grid, data source and
        // selection are cleared, so no earlier component's rules remain.
        if (m_oDeps == null)
        {
            m_oGrid = null;
            ds = null;
            m_oRowSelection = null;
            return;
        }
        
        // Create the CellInputHandlers for the columns.
        m_Handlers = new CellInputHandler[3];
        m_Handlers[0] = NullInputHandler.getCellInputHandler();
        m_Handlers[1] = NullInputHandler.getCellInputHandler();
        m_Handlers[2] = NullInputHandler.getCellInputHandler();
        
        // Gets the TwoDDataSource for displaying the data in the table.
        ds = new OisudDependencyGridDataSource(m_oFrame, m_oComponent, m_oDeps,  true, 3);               
        
        try
        {
            // Passes the column count, headers, data source, handlers, column enable flags and
            // widths; an OiscuTextException is only logged here.
            m_oGrid = new OisurSpreadTable(3,cds,null, ds,  m_Handlers,  
                                  ENABLE_COLUMNS,  colWidths, null,  80,
                                  true, true, false);
        }
        catch (OiscuTextException ote)
        {
            OiscuDebug.log(ote);
        }
        
        m_oGrid.addFocusListener(this);       
        
    
        // Add selection model to the grid.
        Grid grid = m_oGrid.getGrid();
        // The selection is attached to the inner Grid; shiftDepRule and setBtnStates only read the
        // first selected row index.
        m_oRowSelection = new SingleRowSelection();
        m_oRowSelection.setParent(grid);
        grid.setGridSelection(m_oRowSelection);
        this.addComponentListener(this);
                                         
        // Find the size of the grid.
        m_gridSize = m_oGrid.getSize();
        
        // With at least one rule, row 0 starts selected, so the buttons have a row to act on right
        // away.
        if (m_oGrid.getGrid().getRowCount() > 0)
        {
            m_oGrid.getGrid().getFocusCell();
            m_oRowSelection.setRowSelected(0, true);
        }
              
        // setBtnStates is called explicitly because row 0 was selected before this object was
        // registered for selection events.
        setListeners();
        setBtnStates();
    }

    /**
     * Requires a non-null component, since its dependencies are read at once. The old panel is
     * removed and the UI is rebuilt for the new rules. checkForDisablity then disables every
     * control when the component is read-only or imported.
     */
    public void setObject(OiscsInstallComponent oComp)
    {
        m_oComponent = oComp;
        m_oDeps    = oComp.getDependencies();
        remove(detailPanel);
        init();
        layoutCtrls();
        checkForDisablity();
    }
    
    /**
     * With no current component the enabled state is left as it is.
     */
    private void checkForDisablity()
    {
        if (m_oComponent != null)
        {
            if ((m_oComponent.isReadOnly()) || (m_oComponent.isImported()))
            {
                setAllControl(false);
            }
            else
            {
                setAllControl(true);
            }
        }
    }
    
    /**
     * Same pattern as setEnabled: enabling is followed by setBtnStates, so only the applicable
     * move button stays active.
     */
    private void setAllControl(boolean flag)
    {
        if (m_oGrid != null)
            m_oGrid.setEnabled(flag);
        m_btnUp.setEnabled(flag);
        m_btnDown.setEnabled(flag);
        

        if (flag)
        {
            setBtnStates();
        }
    }
 
   /**
    * Returns null when the current component has no dependency rules.
    */
   public OisudDependencyGridDataSource getDataSource()
    {
            return ds;
    }
   
   
    /**
     * Method to set the grid separators.
     */
    private void setSeparators(Grid grid, Painter painter) 
    {           
            // Sets both the hoizontal separators and the vertical separators.
            grid.setHorizontalSeparatorPainter(painter);
            grid.setVerticalSeparatorPainter(painter);
    } 

   /**
    * Header titles come from the resource bundle in the same order as the RULENAME, RULETYPE and
    * NUMCOMPS columns.
    */
   private OneDDataSource getColumnHeaderDataSource()
    {
        String[]        items;
        items = new String[3];
        items[0] =  OisruUIResourceLoader.getString("S_DEPENDENCY_NAME_GTITLE");
        items[1] =  OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_GTITLE");
        items[2] =  OisruUIResourceLoader.getString("S_DEPENDENCY_NCOMP_GTITLE");

        return new ArrayOneDDataSource(items);
    }
    
    /**
     * Returns the colWidths field itself, not a copy, so the caller sees later calls' values. It
     * needs a grid, which only exists when the component has rules.
     */
    public int[] getColumnsWidth() 
    {
        // Grabs the width of all the columns in the grid.
        Grid grid = m_oGrid.getGrid();
        
        for (int i = 0; i < 3; ++i)
        {
            colWidths[i] = grid.getColumnWidth(i);
        }
        return colWidths;       
    }

    public int apply()
    {
        return 0;
    }   
    
    public void focusGained(FocusEvent e)
    {
        
    }
    
    public void focusLost(FocusEvent e)
    {
       // Focus loss is the only shown caller of apply, which returns 0 without side effects.
       apply();
    }
   
    /**
     * Saves the "depLabel" tree's expanded states before the move and restores them after
     * refreshing that node, so reordering doesn't collapse the tree. Example: with row 2 selected
     * and SHIFT_DOWN, the data source moves rule 2, row 2 is deselected and row 3 selected, so the
     * selection follows the rule. setBtnStates disables Up on row 0 and Down on the last row,
     * which keeps the new index in range.
     */
    private void shiftDepRule(int direction)
    {
        OisuaTreeManager    oTreeMgr = OisuaTreeManager.getTreeManager();
        Vector              expVector = oTreeMgr.getExpandedStates("depLabel");
                         
        int[]   nSelItems = m_oRowSelection.getSelectedRows();
        
        if (nSelItems != null)
        {
            Cell cell = m_oGrid.getGrid().getFocusCell();
            Object data=null;
            if (cell.column == RULENAME)
            {
            }
            
            if (direction == SHIFT_DOWN)
            {
                ds.moveRowDown(nSelItems[0]);
                
                m_oRowSelection.setRowSelected(nSelItems[0], false);
                m_oRowSelection.setRowSelected(nSelItems[0] + 1, true);
            }
            else
            {
                ds.moveRowUp(nSelItems[0]);
               
                m_oRowSelection.setRowSelected(nSelItems[0], false);
                m_oRowSelection.setRowSelected(nSelItems[0] - 1, true);
            }
            
        }
        oTreeMgr.refreshNodeForCurrentComponent("depLabel");
        oTreeMgr.restoreExpandedStates(expVector, "depLabel");
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
        // Sources are compared by identity against the current button objects.
        if (evt.getSource() == m_btnUp)
        {
            shiftDepRule(SHIFT_UP);
        }
        
        if (evt.getSource() == m_btnDown)
        {
            shiftDepRule(SHIFT_DOWN);
        }
        // Runs after the move, so the states reflect the rule's new position.
        setBtnStates();
    }

    /**
     * Every selection phase, both selecting and deselecting, recomputes the buttons the same way.
     */
    public void rowSelected(TableEvent evt) {
        setBtnStates();
        
    }

    public void rowSelecting(TableEvent evt) {
        setBtnStates();
        
        
    }

    public void rowDeselecting(TableEvent evt) {
        setBtnStates();
        
    }

    public void rowDeselected(TableEvent evt) {
        setBtnStates();
        
    }  
    
    /**
     * Both buttons are off when there is no selection array or just one row. Short-circuiting
     * keeps the grid from being touched when no selection model exists. Otherwise both start on,
     * then Up is turned off at row 0, or else Down is turned off at the last row. Example with 4
     * rows: row 0 gives Up off and Down on; row 3 gives Up on and Down off; row 1 gives both on.
     */
    private void setBtnStates()
    {
        int[]   nSelItems = (m_oRowSelection == null) ? null : m_oRowSelection.getSelectedRows();

        if ((nSelItems == null) || (m_oGrid.getGrid().getRowCount() == 1))
        {
            m_btnUp.setEnabled(false);
            m_btnDown.setEnabled(false);   
        }
        else
        {
            m_btnUp.setEnabled(true);
            m_btnDown.setEnabled(true);   
        
            if (nSelItems[0] == 0)
            {
                m_btnUp.setEnabled(false);
            }
            else
            {
                if (nSelItems[0] == m_oGrid.getGrid().getRowCount() - 1)
                {
                    m_btnDown.setEnabled(false);
                }
            }
        }
            
    }
    
 
    /**
     * Registered in init as a ComponentListener, but no resize, move, show or hide event changes
     * anything.
     */
    public void componentResized(ComponentEvent e)
    {
       
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void componentHidden(ComponentEvent e)
    {
    }
    
}
