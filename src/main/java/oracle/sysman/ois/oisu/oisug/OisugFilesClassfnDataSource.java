/*
 * Presents the files of a file group as a three-column grid of OisugFileInfo rows and lets a
 * selection of rows have platforms and languages read, added and removed. The constructor wraps
 * each given OiscsFile in order, and the inherited m_nRows is kept equal to the row count by the
 * constructor and getRowCount. setDataArray depends on that count. Cells are read-only through
 * setData. Classification changes go straight to each row's OiscsFile, and sendInvalidateRowsEvent
 * is how listeners hear about rows that need redrawing.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

class OisugFilesClassfnDataSource extends OisurTwoDDataSource
{
    /**
     * One OisugFileInfo per row, in the same order as the vector passed to the constructor.
     */
    private Vector            m_oFiles;
    /**
     * Supplies the starting platform and language sets that getCommonPlatforms and
     * getCommonLanguages narrow down.
     */
    private OiscsFileGroup    m_oGroup;


    public OisugFilesClassfnDataSource(Frame oFrame, OiscsFileGroup oGroup, OiscuUniqueVector oFiles)
    {
        // The 3 is the column count: the platform flag, the language flag and the source.
        super(oFrame, 3);
        m_oGroup = oGroup;
        
        // A null list gives zero rows, and m_nRows is left to getRowCount to refresh.
        if (oFiles == null)
            m_oFiles = new Vector(2, 2);
        else
        {
            int nFilesSize = oFiles.size();

            m_oFiles = new Vector(nFilesSize);
            for (int nIndx = 0; nIndx < nFilesSize; nIndx++)
            {
                OiscsFile oFile = (OiscsFile) oFiles.elementAt(nIndx);

                m_oFiles.addElement(new OisugFileInfo(oFile));
            }
            // The inherited row count must match the vector, because setDataArray copies exactly
            // m_nRows entries back.
            m_nRows = m_oFiles.size();
        }
    }
    
    
    /**
     * m_nRows is recomputed from the vector on each call, so the superclass count tracks rows
     * added or removed since the last call.
     */
    public int getRowCount()
    {
        if (m_oFiles == null)
            m_nRows = 0;
        else
            m_nRows = m_oFiles.size();    
        
        return super.getRowCount();
    }
    
    /**
     * The vector is emptied before the copy so it ends with exactly m_nRows rows. arData needs at
     * least m_nRows OisugFileInfo elements, or the cast or the array index throws.
     */
    protected void setDataArray(Object[] arData)
    {
        m_oFiles.removeAllElements();
        for (int nIndx = 0; nIndx < m_nRows; nIndx++)
            m_oFiles.addElement((OisugFileInfo) arData[nIndx]);
    }

    
    public void selectionGained(ChoiceInputHandler oHandler, int nStartRow, int nEndRow)
    {
        // do nothing
    }
    
    
    /**
     * The rows are copied into a new array, so reordering that array leaves the vector alone. The
     * row objects themselves are shared.
     */
    protected Object[] getDataArray()
    {
        if (m_oFiles == null)
            return new OisugFileInfo[0];

        OisugFileInfo[] arFileData = new OisugFileInfo[m_oFiles.size()];
        
        m_oFiles.copyInto(arFileData);
        
        return arFileData;
    }
    
    
    // columns: 0 = platform flag, 1 = language flag, 2 = source; any other column yields the file info
    public Object getData(int nColumn, int nRow)
    {

        // Column -1 skips both checks and returns the row's OisugFileInfo. A bad row then throws
        // from Vector.elementAt instead of returning null.
        if (nColumn != -1)
        {
            // A row outside the list gives null rather than an exception.
            if (nRow < 0 || nRow >= m_oFiles.size())
                return null;

            if (nColumn >= getColumnCount() || nRow >= getRowCount())
                throw new IllegalArgumentException();
        }

        Object oData = null;
        
        OisugFileInfo oFile = (OisugFileInfo) m_oFiles.elementAt(nRow);    
        
        // For example, a file whose platform is set shows "" in column 0, and one without shows
        // "*". The star marks a file still missing that classification.
        if (nColumn == 2)
            oData = oFile.getSource();
        else if (nColumn == 0)
            if (oFile.isPlatformSet())
                oData = "";
            else
                oData = "*";
        else if (nColumn == 1)
        {
            if (oFile.isLanguageSet())
              oData = "";
            else
              oData = "*";
        }
        else
                 oData = oFile;
        return oData;
    }
    
        
    /**
     * Returns the platform IDs shared by the group and every selected row. A null selection gives
     * null, and an empty selection gives the group's full set.
     */
    public Vector getCommonPlatforms(int[] arSelectedRows)
    {
        if (arSelectedRows == null)
            return null;
        
        // 'vPlats' starts as the platforms of the group.
        // It is intersected with the platform IDs of each selected file.

        Vector vPlats = null;
        
		try
		{
			// Works on a clone, so removing IDs below leaves the group's own platform set
			// untouched.
			vPlats = OiscuHelper.cloneIntegerUniqueVector(m_oGroup.getPlatformsVector()).toVector();
		}
		catch (OiscuTextException e)
		{
		}

        // The loop stops early once the set is empty. Example: the group has {1,2,3}, row A has
        // {1,2} and row B has {2,3}. After A the set is {1,2}, and after B it is {2}.
        for(int i=0; (vPlats.size()>0)&&(i<arSelectedRows.length); i++)
        {
            OisugFileInfo oFileInfo = (OisugFileInfo) m_oFiles.elementAt(arSelectedRows[i]);
            Vector vFilePlats = oFileInfo.getFile().getPlatformsVector().toVector();
            
            // j moves on only when an element is kept, because a removal shifts the later elements
            // down into slot j.
            for(int j=0; j<vPlats.size(); )
            {
                Integer pltfrm = (Integer) vPlats.elementAt(j);
                
                if (!vFilePlats.contains(pltfrm))
                    vPlats.removeElement(pltfrm); 
                else
                j++;
            }
        }
        return vPlats;
    }
    

    /**
     * Returns the Locales shared by the group and every selected row, with the same null and
     * empty-selection rules as getCommonPlatforms. The group's language set is cloned first.
     */
    public Vector getCommonLanguages(int[] arSelectedRows)
    {
        if (arSelectedRows == null)
            return null;
        
        // 'vLangs' starts as the languages of the group.
        // It is intersected with the languages of each selected file.

        Vector vLangs = ((OiscuUniqueVector)(m_oGroup.getLanguages().clone())).toVector();
        
        // Locales are matched with Vector.contains, that is with equals. The loop stops once no
        // language is left.
        for(int i=0; (vLangs.size()>0)&&(i<arSelectedRows.length); i++)
        {
            OisugFileInfo oFileInfo = (OisugFileInfo) m_oFiles.elementAt(arSelectedRows[i]);
            Vector vFileLangs = oFileInfo.getFile().getLanguages().toVector();
            
            // As in getCommonPlatforms, the index stays put after a removal.
            for(int j=0; j<vLangs.size(); )
            {
                Locale lang = (Locale) vLangs.elementAt(j);
                
                if (!vFileLangs.contains(lang))
                    vLangs.removeElement(lang);
                else
                    j++;
            }
        }
        return vLangs;
    }        
        

    // set platform to a list of files
	public void addPlatforms(int[] arSelectedRows, int[] arPlatformIDs)
	{
		// Either array being null makes this a no-op. Each selected index must be a valid row, or
		// elementAt throws.
		if (arSelectedRows == null || arPlatformIDs == null)
			return;

        for (int nIndx = 0; nIndx < arSelectedRows.length; nIndx++)
	    {
            OisugFileInfo oFileInfo = (OisugFileInfo)m_oFiles.elementAt(arSelectedRows[nIndx]);
            OiscsFile oFile         = oFileInfo.getFile();
            
		    // No event is fired here, so the grid only shows the change once
		    // sendInvalidateRowsEvent or another refresh is called.
		    oFile.addPlatforms(arPlatformIDs);
	    }
	}
	
	public void removePlatforms(int[] arSelectedRows, int[] arPlatformIDs)
	{
		if (arSelectedRows == null || arPlatformIDs == null)
			return;

		for (int nIndx = 0; nIndx < arSelectedRows.length; nIndx++)
		{
            OisugFileInfo oFileInfo = (OisugFileInfo)m_oFiles.elementAt(arSelectedRows[nIndx]);
            OiscsFile oFile         = oFileInfo.getFile();

            // As in addPlatforms, the row's OiscsFile is changed and no event is fired.
            oFile.removePlatforms(arPlatformIDs);                        
	    }
	}
    
    
    /**
     * The vector is converted once per row. An exception stops the loop, and rows already handled
     * keep their new languages.
     */
    public void addLanguages(int[] arSelectedRows, Vector vecLanguages) throws OiscuTextException, OiscuCannotAddException
    {
        if (arSelectedRows != null && vecLanguages != null)
        {
            for (int i = 0; i < arSelectedRows.length; i++)
	        {
                OisugFileInfo oFileInfo = (OisugFileInfo)m_oFiles.elementAt(arSelectedRows[i]);
                OiscsFile     oFile     = oFileInfo.getFile();    
                
                oFile.addLanguages(OiscuHelper.toUniqueVector(vecLanguages));
            
	        }
        }        
    }

    /**
     * Mirrors addLanguages. A failure part-way leaves the earlier rows changed.
     */
    public void removeLanguages(int[] arSelectedRows, Vector vecLanguages) throws OiscuTextException, OiscuCannotAddException
    {
        if (arSelectedRows != null && vecLanguages != null)
        {
            for (int i = 0; i < arSelectedRows.length; i++)
	        {
                OisugFileInfo oFileInfo = (OisugFileInfo)m_oFiles.elementAt(arSelectedRows[i]);
                OiscsFile     oFile     = oFileInfo.getFile();    
                
                oFile.removeLanguages(OiscuHelper.toUniqueVector(vecLanguages));
            
	        }
        }    
    }


    /**
     * Covers every column and hi - lo rows starting at lo. For example, lo 2 and hi 5 invalidate
     * rows 2, 3 and 4.
     */
    public void sendInvalidateRowsEvent(int lo, int hi)
    {
        Enumeration    oListnrMngrOrEnmrtr;
        
		// return if there are no data source listeners
		if ((oListnrMngrOrEnmrtr = m_oLstnrManager.getListeners()) == null)
			return;

		// The event is built once and the same object is handed to each listener in turn.
		TwoDDataSourceEvent   oEvent = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS, 0, getColumnCount(), lo, hi - lo);
        while(oListnrMngrOrEnmrtr.hasMoreElements())
        {
            TwoDDataSourceListener oLstnr = (TwoDDataSourceListener)oListnrMngrOrEnmrtr.nextElement();
            
            // Fire the event on the Listener
            oLstnr.invalidateRows(oEvent);
        }
	}           


    // no-op; the classification is changed through the add/remove platform and language methods
    public void setData(int nColumn, int nRow, Object oData)
    { 
    }


    // 0 checks that every file has its platform set, 1 its language; any other value fails
    public boolean validateData(int nButton)
    {
        // A null list counts as valid.
        if (m_oFiles == null)
            return true;
        
        OisugFileInfo     oFileInfo = null;
        boolean           bAllFilesOkay = true;
        
        // The loop stops at the first file that fails. An empty list returns true, and any nButton
        // other than 0 or 1 fails as soon as there is a row.
        for (int nIndx = 0; bAllFilesOkay && nIndx < m_oFiles.size(); nIndx++)
        {
            oFileInfo = (OisugFileInfo) m_oFiles.elementAt(nIndx);
            if (nButton == 0)
                bAllFilesOkay &= oFileInfo.isPlatformSet();
            else
            if (nButton == 1)
                bAllFilesOkay &= oFileInfo.isLanguageSet();
            else 
                bAllFilesOkay = false;
        }
        return bAllFilesOkay;
    }
}
