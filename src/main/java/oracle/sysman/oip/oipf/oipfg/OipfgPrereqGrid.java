/*
 * Shows one row per prerequisite check. The name, type and status columns paint a named property
 * of the display-data object held in each cell, and the selection column paints a check box. Each
 * row's data object decides whether the row is enabled, which changes both its paint state and its
 * input handler. After a key or mouse release in the selection column, focus moves to the next
 * row, wrapping past the end, whose status data requires user verification.
 */
package oracle.sysman.oip.oipf.oipfg;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.bali.ewt.grid.BooleanInputHandler;
import oracle.bali.ewt.grid.CellInputHandler;
import oracle.bali.ewt.grid.CheckPainter;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.grid.NullInputHandler;
import oracle.bali.ewt.grid.ProxyInputHandler;
import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.TextPainter;

public class OipfgPrereqGrid extends Grid
{
    public final static int PREF_ROWS        = 6;
    public final static int NUM_COLUMNS      = 4;
    public final static int NAME_COL         = 0;
    public final static int TYPE_COL         = 1;
    public final static int SELECTION_COL    = 2;
    public final static int STATUS_COL         = 3;
    
    /**
     * Every column first gets a text painter and the NullInputHandler handler, and the calls below
     * override these per column. Later casts need OipfgPrereqDisplayData in the name and status
     * cells and a Boolean in the selection cell.
     */
    public OipfgPrereqGrid( ArrayTwoDModel dataModel )
    {
        super( dataModel );
        
        
        setDefaultPainter( new TextPainter() );
        setDefaultInputHandler(NullInputHandler.getCellInputHandler());
                
        
        setColumnPainter( SELECTION_COL, CheckPainter.getPainter() );
        setColumnCellInputHandler(SELECTION_COL, new OiifmCheckVerificationInputHandler(BooleanInputHandler.getCellInputHandler()));
        setColumnPainter( NAME_COL, new PrereqDetailPainter("Title") );
        setColumnPainter( STATUS_COL, new PrereqDetailPainter("Status") );
        setColumnPainter( TYPE_COL, new PrereqDetailPainter("ExecMode") );
       
        setVerticalSeparatorsVisible( false );
        setPreferredRowsOnScreen( PREF_ROWS );
        setScrollByRow(true);
    
        
        
    }
    /**
     * The bit is ORed onto the base state, so any bits the grid already set are kept.
     */
    protected int getCellPaintState (int basePaintState, int column, int row) 
    {
	
        int newPaintState = basePaintState;

        // Rows whose selection is disabled get the extra paint state bit
        if (!isCellEnabledGrid(column, row)) 
        {
            newPaintState |= 1;
        }
        return newPaintState;
    }
    /**
     * Whatever column is passed, enablement comes from the data object in the row's name column.
     */
    boolean isCellEnabledGrid(int column, int row) 
    {
        OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) (getModel().getData(NAME_COL, row));
        return oData.isSelectionEnabled();
    }
    
    /**
     * The rows after iCurrIdx are searched first, then the rows before it, so the current row is
     * never returned. With 5 rows and iCurrIdx 3, row 4 is checked, then rows 0 to 2; -1 means no
     * row needs verification.
     */
    private int getNextCheckToVerify(int iCurrIdx)
    {
        int iNextIdx = -1;
        int nCount = getRowCount();
        // Search after the current row first, then wrap around to the start
        if ((iNextIdx = getNextCheckToVerify(iCurrIdx+1, nCount)) == -1)
        {
           iNextIdx =  getNextCheckToVerify(0, iCurrIdx);
        }
        return iNextIdx;
    }
    
    /**
     * Scans from iStartIdx up to but excluding iEndIdx, returning the first row whose status data
     * requires verification, or -1 for an empty range or no match.
     */
    private int getNextCheckToVerify(int iStartIdx, int iEndIdx)
    {
        int iNextIdx = -1;
        for(int i = iStartIdx; i < iEndIdx; i++)
        {
            OipfgPrereqDisplayData oData = (OipfgPrereqDisplayData) (getModel().getData(STATUS_COL, i));
            if (oData.requiresUserVerification())
            {
                iNextIdx = i;
                break;
            }
        }
        
        return iNextIdx;
    }
    
    private class PrereqDetailPainter extends TextPainter
    {
        public PrereqDetailPainter(String propName)
        {
            m_sPropName = propName;
        }
        
        /**
         * A cell whose data is not OipfgPrereqDisplayData, including null, paints as an empty
         * string.
         */
        protected String getStringData(PaintContext context)
        {
            String sDisplayText = "";
            Object data = context.getPaintData(getDataKey());
            if (data instanceof OipfgPrereqDisplayData)
            {
                sDisplayText = ((OipfgPrereqDisplayData) data).getProperty(m_sPropName);
            }
            return(sDisplayText);
        }
        
        private String m_sPropName;
    } 
    protected void paintFocusCell(Graphics g) 
    {
		//Don't paint Focus rectangle 
    }

    /**
     * The selection cell must hold a Boolean, because a null cell throws NullPointerException on
     * unboxing.
     */
    boolean getSelectionState(int row) 
    {
        Boolean bChecked = (Boolean) getModel().getData(SELECTION_COL, row);
        return bChecked.booleanValue();
    }
    
    
    /**
     * Wraps the boolean check-box handler and moves focus to the next row awaiting verification
     * after each key or mouse release.
     */
    private class OiifmCheckVerificationInputHandler extends ProxyInputHandler
    {

        public OiifmCheckVerificationInputHandler(CellInputHandler defaultHandler)
        {
            super(defaultHandler);
        }
        
        public void keyReleased(KeyEvent evt, Grid grid, int column, int row)
        {
            int idx = getNextCheckToVerify(row);
            if (idx != -1)
            {
                grid.scrollRowIntoView(idx);
                grid.requestFocus(column, idx, evt);
            }
        }

        public void mouseReleased(MouseEvent mvt, Grid grid, int column, int row)
        {
            int idx = getNextCheckToVerify(row);
            if (idx != -1)
            {
                grid.scrollRowIntoView(idx);
                grid.requestFocus(column, idx, mvt);
            }
        }
        
        /**
         * A disabled row gets the NullInputHandler handler instead of the wrapped boolean handler.
         */
        public CellInputHandler getCellInputHandler(Grid grid, int column, int row)
        {
            if(!(isCellEnabledGrid(column, row) ))
            {
                return NullInputHandler.getCellInputHandler();
            }
            return super.getCellInputHandler(grid, column, row);
        }
    }
    
}
