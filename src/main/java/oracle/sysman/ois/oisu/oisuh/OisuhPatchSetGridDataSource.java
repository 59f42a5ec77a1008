/*
 * Serves the patch set grid a three-column table with one row per patch set in the held vector,
 * giving each set's name, version and patch count read-only. The row count is read live from the
 * vector, so rows follow changes to it.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * Provides data concerning the Patch sets shown in the grid.
 */
public class OisuhPatchSetGridDataSource extends OisurTwoDDataSource

{

	private int _columns;

	private OiscuUniqueVector m_oPatchSets;

	private int _rows;

	// declare columns

	static final int PATCH_SET_NAME = 0;

	static final int VERSION = 1;

	static final int NUMBER = 2;

	static final int NCOLS = 3;

	public OisuhPatchSetGridDataSource(Frame frame, OiscuUniqueVector oPatchsets)
	{
		super(frame, NCOLS);
		m_oPatchSets = oPatchsets;
		this.setObject(m_oPatchSets);
		_columns = NCOLS;
		_rows = 0;

	}

	public void setObject(OiscuUniqueVector oComps)
	{
		m_oPatchSets = oComps;
		// oComps must not be null; the constructor passes its argument straight here.
		_rows = oComps.size();
	};

	public int getColumnCount()
	{
		return _columns;
	}

	public int getRowCount()
	{
		if (m_oPatchSets != null)
		{
			_rows = m_oPatchSets.size();
		}

		return _rows;
	}

	public Object getData(int columnIndex, int rowIndex)
	{
		// An index at or past either count throws IllegalArgumentException; row 0, column 2 gives
		// the first set's patch count as an Integer.
		if (columnIndex < getColumnCount() && rowIndex < getRowCount())
		{
			Object data = null;
			OiscsPatchset oPatchSet = (OiscsPatchset) m_oPatchSets.elementAt(rowIndex);

			String oPatchName = oPatchSet.getDisplayName();
			String oPatchVersion = oPatchSet.getVersion();
			int oNum_Patches = oPatchSet.getNumPatches();

			if (columnIndex == PATCH_SET_NAME)
				data = oPatchName;

			else if (columnIndex == NUMBER)
				data = new Integer(oNum_Patches);

			else if (columnIndex == VERSION)
				data = oPatchVersion;

			return data;
		}
		else
			throw new IllegalArgumentException();
	}

	public void setData(int columnIndex, int rowIndex, Object data)
	{
		// Every write is ignored, which keeps the grid read-only.
		switch (columnIndex)
		{

			default:
				return;

		}

	}

}
