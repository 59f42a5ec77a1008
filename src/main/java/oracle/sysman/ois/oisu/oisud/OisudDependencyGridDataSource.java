/*
 * Presents a component's dependency rules as a three-column table: rule name, type label and
 * number of components in the rule. The row count is re-read from the rules on each request, so it
 * follows renames and moves without rebuilding. setData renames a rule and notifies
 * property-change listeners. moveRowUp and moveRowDown reorder rules and tell the grid listeners,
 * registered through addDataSourceListener, which two rows to repaint. Type codes map both ways to
 * the label constants in OisudDependencyGrid.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuInconsistentStateException;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

public class OisudDependencyGridDataSource extends OisurTwoDDataSource
{
    /**
     * Created on the first addDataSourceListener call; until then setData skips cell invalidation.
     */
    private ListenerManager _manager;
 
    private Frame           m_oFrame; 
   
    private int             _columns;
    /**
     * Cached row count, updated by getRowCount whenever rules exist; it stays 0 when the rules
     * were null at construction.
     */
    private int             _rows;
    private boolean         _editable;
    private Vector          _other;
    private OiscsDependencies    _oDeps;  
    /**
     * Last rule read by getData or setData; callListeners reports this rule, so setData loads it
     * before notifying.
     */
    private OiscsDepRule         _depRule = null;
    private OiscsInstallComponent _oCurComp = null;
    
    /**
     * Property-change listeners, created on the first add and kept free of duplicates.
     */
    Vector                  m_oListeners;
    
    /**
     * Action codes that callListeners maps to itemAdded, itemDeleted and labelChanged.
     */
    public static final int  ADDED = 0;
    public static final int  DELETED = 1;
    public static final int  CHANGED = 2;
     
    // The columns which hold the field data
    static final int RULENAME                           = 0;
    static final int RULETYPE                           = 1;   
    static final int NUMCOMPS                           = 2;
    
    /**
     * Sends one action to each registered listener with the current component and _depRule; an
     * unknown code notifies no one.
     */
    private void callListeners(int nAction)
    {
        OisuaPropertyChangeListener     l;
        
        if (m_oListeners == null)
        {
            return;
        }
        
        Enumeration e = m_oListeners.elements();
        
        while (e.hasMoreElements())
        {
            l = (OisuaPropertyChangeListener) e.nextElement();
            
            switch (nAction){
            case ADDED:
                l.itemAdded(_oCurComp, _depRule);
                break;
            case DELETED:
                l.itemDeleted(_oCurComp, _depRule);
                break;
            case CHANGED:
                l.labelChanged(_oCurComp, _depRule);
                break;
            default:
            
            }
        }
    }
    
    public void addPropertyChangeListener(OisuaPropertyChangeListener l)
    {
        
        if (m_oListeners == null)
        {
            m_oListeners = new Vector();    
        }        

        // indexOf matches by equals, so an equal listener is not registered twice.
        int nIndex = m_oListeners.indexOf(l);
        
        if (nIndex == -1)
        {    
            m_oListeners.addElement(l);    
        }
    }

    /**
     * Method removePropertyChangeListener.
     * @param l
     */
    public void removePropertyChangeListener(OisuaPropertyChangeListener l)
    {
        
        if (m_oListeners == null)
        {
            return;
        }
        
        m_oListeners.removeElement(l);
    }    
    
    /**
     * Constructor for OisudDependencyGridDataSource.
     * @param editable
     */
    public OisudDependencyGridDataSource(Frame fr,
                    OiscsInstallComponent oComp, 
                    OiscsDependencies oDeps,  
                    boolean editable, int cols)
    {
        // With null rules the constructor returns early: columns and rows stay 0 and the rules and
        // component stay null, giving an empty table.
        super(fr, cols);
        _editable = editable;
        
        // See if any dependencies exist.
        if (oDeps == null)
        {
            return;
        }
        
        _rows    = oDeps.getDepRulesSize(); 
        _columns = 3;
        _oDeps      = oDeps;
        _oCurComp = oComp;  
        m_oFrame = fr;     
    }
    
    public int getColumnCount()
    {
        return _columns;
    }
    
    /**
     * Returns the current number of dependency rules.
     */
    public int getRowCount()
    {
        if (_oDeps != null)
        {
            _rows = _oDeps.getDepRulesSize();
        }
        return _rows;
    }
    
    public Object getData(int columnIndex, int rowIndex)
    {
        // Only upper bounds are checked; an index at or past the column or row count throws
        // IllegalArgumentException. Example: column 2, row 1 returns an Integer holding the second
        // rule's size.
        if ((columnIndex < getColumnCount()) && (rowIndex < getRowCount()))
        {
            Object      data = null;
            _depRule = _oDeps.getDepRuleAt(rowIndex);
            
            if (columnIndex == RULENAME)
            {
                data = _depRule.getName();
            }
            else
            {
                if (columnIndex == RULETYPE)
                {
                    // The stored numeric type becomes its display label through getTypeString.
                    data = getTypeString(_depRule.getType());
                }
                else
                {
                    if (columnIndex == NUMCOMPS)
                    {
                        data = new Integer(_depRule.size());       
                    }
                }
            }

            return data;
        }
        throw new IllegalArgumentException();    
    }
    
    
    /**
     * Only the rule name column can be changed; a name already in use is
     * not applied.
     */
    public void setData(int columnIndex, int rowIndex, Object data)
    {
        if (_editable)
        {     
            
            // Loading the rule here also sets _depRule, the rule that callListeners reports.
            _depRule = _oDeps.getDepRuleAt(rowIndex);
            
            try {
                if (columnIndex == RULENAME)
                {
                    
                    if (_oDeps.getDepRule((String) data) == null)
                    {
                        _depRule.setName( (String) data);
                    }
                    // CHANGED is sent whether or not the new name was applied, and only for the
                    // name column.
                    callListeners(CHANGED);  
                }
 
                
                                     
            } catch (Exception e) {
                OiscuDebug.log(e);               
            } 
             
            if (_manager != null)
            {
                _invalidateCell(columnIndex, rowIndex);
            }
        }
    }
    
    /**
     * Builds one event spanning every column and the two rows startRow and startRow + 1. It reads
     * _manager directly, so a data source listener must be registered first.
     */
    private void sendTwoRowInvalidateEvent(int startRow)
    {
        Enumeration e = _manager.getListeners();
        if (e == null)
        {
            return;
        }
        
        // 2006: rows invalidated
        TwoDDataSourceEvent event = new TwoDDataSourceEvent(this,
                        TwoDDataSourceEvent.INVALIDATE_ROWS, 
                        0,
                        getColumnCount(), startRow, 2);
                
        while (e.hasMoreElements())
        {
            TwoDDataSourceListener listener = 
                                            (TwoDDataSourceListener) e.nextElement();
            listener.invalidateRows(event);
        }        
    }
    
    public void moveRowUp(int rowIndex)
    {
        // Reads the rules from the component at call time rather than from _oDeps.
        OiscsDependencies deps = _oCurComp.getDependencies();
        
        if (deps == null)
        {
            return;
        }
        
        try {
            deps.moveDepRuleUp(rowIndex);
        } catch (OiscuInconsistentStateException e) {
            OiscuDebug.log(e);
        }
 
        // Moving row 3 up affects rows 2 and 3, so repainting starts at rowIndex - 1. The event is
        // sent even if the move failed and was logged.
        sendTwoRowInvalidateEvent(rowIndex - 1);
    }
    
    public void moveRowDown(int rowIndex)
    {
        OiscsDependencies deps = _oCurComp.getDependencies();
        
        if (deps == null)
        {
            return;
        }
        
        try {
            deps.moveDepRuleDown(rowIndex);
        } catch (OiscuInconsistentStateException e) {
            OiscuDebug.log(e);
        }
 
        // Moving row 3 down affects rows 3 and 4, so repainting starts at rowIndex.
        sendTwoRowInvalidateEvent(rowIndex);
    } 
    
    public void addDataSourceListener(TwoDDataSourceListener listener)
    {
        if (_manager == null)
            _manager = new ListenerManager();
            
        _manager.addListener(listener);
    }
    
    public void removeDataSourceListener(TwoDDataSourceListener listener)
    {
        if (_manager != null)
            _manager.removeListener(listener);
    }

    
    /**
     * Sends a one-cell invalidation to each listener; setData calls it only once _manager exists.
     */
    protected void _invalidateCell(int column, int row)
    {
        Enumeration e = _manager.getListeners();
        if (e == null)
        {
            return;
        }
        
        // 2007: cells invalidated
        TwoDDataSourceEvent event = new TwoDDataSourceEvent(this,
                        TwoDDataSourceEvent.INVALIDATE_CELLS, 
                        column,
                        1,
                        row,
                        1);
                
        while (e.hasMoreElements())
        {
            TwoDDataSourceListener listener = 
                        (TwoDDataSourceListener) e.nextElement();
            listener.invalidateCells(event);
        }
    }
    
    /**
     * Compares by reference, so only the constant label objects themselves map to a code: ALL 3,
     * ZERO_OR_MORE 0, EXACTLY_ONE 2, ONE_OR_MORE 1, anything else -1.
     */
    private int getType(String sType)
    {
        if (sType == OisudDependencyGrid.TYPE_ALL)
        {
            return 3;
        }
        else
        {
            if (sType == OisudDependencyGrid.TYPE_ZERO_OR_MORE)
            {
                return 0;
            }
            else
            {
                if (sType == OisudDependencyGrid.TYPE_EXACTLY_ONE)
                {
                    return 2;
                }
                else
                {
                    if (sType == OisudDependencyGrid.TYPE_ONE_OR_MORE)
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                
                }
            
            }
        
        }
    }

    /**
     * Inverse of getType, using the same codes; any other code yields an empty label.
     */
    private String getTypeString(int nType)
    {
        if (nType == 3)
        {
            return OisudDependencyGrid.TYPE_ALL;
        }
        else
        {
            if (nType == 0)
            {
                return OisudDependencyGrid.TYPE_ZERO_OR_MORE;
            }
            else
            {
                if (nType == 2)
                {
                    return OisudDependencyGrid.TYPE_EXACTLY_ONE;
                }
                else
                {
                    if (nType == 1)
                    {
                        return OisudDependencyGrid.TYPE_ONE_OR_MORE;
                    }
                    else
                    {
                        return "";
                    }
                
                }
            
            }
        
        }
    }    
}
