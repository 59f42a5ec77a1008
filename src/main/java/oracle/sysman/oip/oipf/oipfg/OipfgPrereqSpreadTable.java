package oracle.sysman.oip.oipf.oipfg;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.ArrayOneDModel;
import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.bali.ewt.table.SpreadTable;

/**
 * OipfgPrereqSpreadTable extends SpreadTable.
 * SpreadTable is extended to provide a modified Grid object.
 * 
 */

public class OipfgPrereqSpreadTable extends SpreadTable
{
    // Constructors:
    public OipfgPrereqSpreadTable()
    {
        super();
    }

    public OipfgPrereqSpreadTable(ArrayTwoDModel gridModel,
                                 ArrayOneDModel columnHeaderModel,
                                 ArrayOneDModel rowHeaderModel)
    {
        // The row header model may be null; the progress panel passes null here.
        super(gridModel, columnHeaderModel, rowHeaderModel);
    }

    /**
     * Create modfied Grid object to be used with OipfgPrereqSpreadTable.
     */
    protected Grid createGrid(ArrayTwoDModel model)
    {
        // The table's grid is built through this method, so it is an OipfgPrereqGrid and not the
        // default Grid.
        return new OipfgPrereqGrid(model);
    }
}
