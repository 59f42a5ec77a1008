/*
 * A four-column grid data source with one row per exported variable of the dependee component,
 * built once in the constructor. Columns show the variable's name, a type label, its exported
 * flag, and the name of the owning component's variable that depends on it, or "None". getData
 * reads cells. selectionGained fills the drop-down for the association column with type-compatible
 * choices. setData rewrites the association: it first unlinks the row's variable from every
 * component variable, then links it to the chosen one. After an edit, registered listeners are
 * told through _invalidateCell to redraw that single cell.
 */
package oracle.sysman.ois.oisu.oisud;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurSelectListener;

class OisudDepVariablesGridDataSource implements TwoDDataSource, OisurSelectListener
{
	/**
	 * Created lazily by the first addDataSourceListener call; while it is null, setData skips cell
	 * invalidation.
	 */
	private ListenerManager	_manager;

	private int				_columns;

	private int				_rows;

	private boolean			_editable;

	private Vector			_other;

	/**
	 * Filled only at construction, so the row count stays fixed even if the dependee's variables
	 * change later.
	 */
	private OiscuUniqueVector		_oVariables;	// the variables that need to be represented in the grid

	private OiscsInstallComponent	_oComponent;	// the component

	private OiscsInstallComponent	_oDepComponent;	// the dep component

	private String					m_sSelectItem	= "None";

	/**
	 * Column indexes used by getData, selectionGained and setData; the column count is set to 4 to
	 * match them.
	 */
	static final int		NAME			= 0;

	static final int		TYPE			= 1;

	static final int		EXPORTED		= 2;

	static final int		VARIABLE		= 3;

	public OisudDepVariablesGridDataSource(OiscsInstallComponent oComp, boolean editable,
	        OiscsInstallComponent oDepComp)
	{

		_editable = editable;

		// With a null component the source stays empty: rows and columns remain 0, so the bounds
		// checks in getData and selectionGained throw for any non-negative index.
		if (oComp == null)
		{
			return;
		}

		// 1- Fill _oVariables.
		_oVariables = getExportedVariables(oDepComp);

		_rows = _oVariables.size();

		_columns = 4;

		_oComponent = oComp;

		_oDepComponent = oDepComp;
	}

	public int getColumnCount()
	{
		return _columns;
	}

	public int getRowCount()
	{
		return _rows;
	}

	public Object getData(int columnIndex, int rowIndex)
	{
		if ((columnIndex >= getColumnCount()) || (rowIndex >= getRowCount()))
		{
			throw new IllegalArgumentException();
		}

		Object data = null;

		// The row index maps directly to the position in _oVariables.
		OiscsVariable oVar = (OiscsVariable) _oVariables.elementAt(rowIndex);

		// for the first three columns, get data directly from the variable in _oVariables
		switch (columnIndex)
		{
		case NAME:
			data = oVar.getName();
			break;

		case TYPE:

			// A type outside these four leaves the cell null.
			if (oVar.getType() == OiscsIdentifier.STRING)
			{
				data = new String("String");
			}
			else if (oVar.getType() == OiscsIdentifier.NUMBER)
			{
				data = new String("Number");
			}
			else if (oVar.getType() == OiscsIdentifier.STRINGLIST)
			{
				data = new String("String List");
			}
			else if (oVar.getType() == OiscsIdentifier.BOOL)
			{
				data = new String("Boolean");
			}

			break;

		case EXPORTED:

			data = new Boolean(oVar.isExported());

			break;
		}

		// Scans the owning component's variables in order and reports the first one whose
		// findDependeeVariable accepts oVar; a throw means that variable is not linked to it.
		if (columnIndex == VARIABLE)
		{

			OiscuUniqueVector vars = _oComponent.getIdentifierManager().getVariables();

			int nSize = vars.size();

			int i;

			OiscsVariable compVar;

			for (i = 0; i < nSize; i++)
			{
				compVar = (OiscsVariable) vars.elementAt(i);

				try
				{
					compVar.findDependeeVariable(oVar);

					data = compVar.getName();

					break;
				}
				catch (OiscuNoSuchObjectException e)
				{
					OiscuDebug.log(oVar.getName() + " not a subcomponent variable of "
					        + compVar.getName());
				}
			}

			// The loop reaches nSize only when no break happened, including when there are no
			// variables; for example, with 3 variables and no link, i ends at 3 and the cell shows
			// "None".
			if (i == nSize)
			{
				data = new String("None");
			}
		}

		return data;
	}

	public void selectionGained(ChoiceInputHandler oHandler, int rowIndex, int columnIndex)
	{
		if ((columnIndex >= getColumnCount()) || (rowIndex >= getRowCount()))
		{
			throw new IllegalArgumentException();
		}

		OiscsVariable oVar = (OiscsVariable) _oVariables.elementAt(rowIndex);

		if (columnIndex == VARIABLE)
		{
			// add the names of all the Variables
			OiscuUniqueVector vCompVars = _oComponent.getIdentifierManager().getVariables();

			int nSize = vCompVars.size();

			// Sized for every component variable plus the trailing "None", so it cannot overflow
			// before trimming.
			String sItems[] = new String[nSize + 1];

			int j = 0;

			// An untyped row variable offers only "None".
			if (oVar.getType() != OiscsIdentifier.NOTYPE)
			{
				for (int i = 0; i < nSize; i++)
				{
					// show only those choices whose type matches that of oVar
					OiscsVariable o = (OiscsVariable) vCompVars.elementAt(i);

					// Untyped component variables match any typed row variable; for example, of 4
					// variables, one of the same type and one untyped are kept, giving j = 2
					// before "None" is added.
					if ((oVar.getType() == o.getType())
					        || (o.getType() == OiscsIdentifier.NOTYPE))
					{
						sItems[j] = new String(o.getName());

						j++;
					}
				}
			}

			// finally add the None option
			sItems[j] = "None";

			j++;

			// now copy sItems to sItems1 that has j number of elements
			String sItems1[] = new String[j];

			for (int i = 0; i < j; i++)
			{
				sItems1[i] = sItems[i];
			}

			oHandler.setItems(sItems1);
		}

	}

	public void setData(int columnIndex, int rowIndex, Object data)
	{
		// Edits are ignored silently when read-only, and no invalidation is sent.
		if (_editable == false)
		{
			return;
		}

		OiscsVariable oVar = (OiscsVariable) _oVariables.elementAt(rowIndex);

		switch (columnIndex)
		{
		// Name, type and exported columns are read-only, but the cell is still invalidated below.
		case NAME:
			break;

		case TYPE:
			break;

		case EXPORTED:
			break;

		default:
			if (columnIndex == VARIABLE)
			{

				if (data instanceof String)
				{
					// delete the dependeeVariable for oVar from all the components
					OiscuUniqueVector vCompVars = _oComponent.getIdentifierManager().getVariables();

					int nSize = vCompVars.size();

					OiscsVariable compVar = null;

					OiscuUniqueVector oDepVars = null;

					// Any string choice, including "None", first removes oVar from every component
					// variable that links it; findDependeeVariable throwing skips the removal for
					// unlinked variables.
					for (int i = 0; i < nSize; i++)
					{
						compVar = (OiscsVariable) vCompVars.elementAt(i);

						try
						{
							compVar.findDependeeVariable(oVar);
							compVar.removeDepAssocVariable(oVar);
						}
						catch (OiscuNoSuchObjectException e)
						{
						}
					}

					String sVarName = (String) data;

					OiscsIdentifier oParent = _oComponent.getIdentifierManager().getIdentifier(
					        sVarName);

					// Only a name that resolves to a variable gets the new link; any other choice
					// leaves oVar unlinked.
					if (oParent != null && (oParent instanceof OiscsVariable))
					{
						// an untyped variable takes the type of the dependee variable
						if (oParent.getType() == OiscsIdentifier.NOTYPE)
						{
							try
							{
								oParent.setType(oVar.getType());
							}
							catch (OiscuCantModifyObjectExcpn e)
							{
								OiscuDebug.log(e);
							}
							catch (OiscuEnumException e)
							{
								OiscuDebug.log(e);
							}
						}
						((OiscsVariable) oParent).addDepAssocVariable(oVar);
					}
				}
			}
			break;
		}

		if (_manager != null)
		{
			_invalidateCell(columnIndex, rowIndex);
		}
	}

	public void addDataSourceListener(TwoDDataSourceListener listener)
	{
		if (_manager == null)
		{
			_manager = new ListenerManager();
		}

		_manager.addListener(listener);
	}

	public void removeDataSourceListener(TwoDDataSourceListener listener)
	{
		if (_manager != null)
		{
			_manager.removeListener(listener);
		}
	}

	private void _invalidateCell(int column, int row)
	{
		Enumeration e = _manager.getListeners();

		if (e == null)
		{

			return;
		}

		// The event covers a 1-by-1 block starting at the given column and row.
		TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS,
		        column, 1, row, 1);

		while (e.hasMoreElements())
		{
			TwoDDataSourceListener listener = (TwoDDataSourceListener) e.nextElement();

			listener.invalidateCells(event);
		}
	}

	private OiscuUniqueVector getExportedVariables(OiscsInstallComponent oComp)
	{

		OiscuUniqueVector vars = oComp.getIdentifierManager().getVariables();

		// The target vector is created with the variable class name, and add failures are
		// swallowed, so a rejected variable is simply left out.
		OiscuUniqueVector expVars = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");

		int nVarSize = vars.size();

		for (int i = 0; i < nVarSize; i++)
		{
			OiscsVariable var = (OiscsVariable) vars.elementAt(i);

			// Only variables flagged as exported become rows.
			if (var.isExported())
			{
				try
				{
					expVars.addElement(var);
				}
				catch (Exception e)
				{
				}
			}
		}

		return expVars;
	}

	// Removes from the component's variables all associations that were defined
	// with variables of the dependee component.
	private void cleanAssociatedVariable()
	{
		OiscuUniqueVector vars = _oComponent.getIdentifierManager().getVariables();
		// A component with no variable vector has nothing to clean.
		if (vars == null)
		{
			return;
		}

		int n = vars.size();
		for (int i = 0; i < n; i++)
		{
			OiscsVariable v = (OiscsVariable) vars.elementAt(i);
			v.cleanAssociatedVariables(this._oDepComponent);
		}
	}
}
