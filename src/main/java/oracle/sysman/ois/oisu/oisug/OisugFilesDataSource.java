/*
 * Holds a unique vector of OiscsFile objects as a one-dimensional data source and tells registered
 * listeners about every change. A file is admitted only if no file already held has the same
 * display name and destination. The constructor, setFiles and addFiles ignore vectors whose
 * element class is not OiscsFile. Each mutator changes the vector first and then fires an
 * ITEMS_ADDED, ITEMS_REMOVED or invalidate event. The listener manager is created on the first
 * addDataSourceListener call, and until then firing returns at once. getFiles returns the live
 * vector, not a copy.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.util.Enumeration;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OisugFilesDataSource implements OneDDataSource 
{
    /**
     * The class name given at construction restricts the elements to OiscsFile.
     */
    private OiscuUniqueVector        m_oFiles = null;
    /**
     * Null until the first listener registers, so each fire helper checks it first.
     */
    private ListenerManager          m_oListnrManager;


    private Frame f;


    /**
     * A vector of another element class is dropped without an error.
     */
    public OisugFilesDataSource(OiscuUniqueVector oFiles)
    {
        m_oFiles = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
        if (oFiles != null)
            if (oFiles.getElementClassName().equals("oracle.sysman.ois.oisc.oiscs.OiscsFile"))
                addFiles(oFiles);       
    }


    public OiscuUniqueVector getFiles()
    {
        return m_oFiles;
    }


    public int getItemCount()
    {
        return (m_oFiles == null ? 0 : m_oFiles.size());
    }

    
    /**
     * Only the upper bound is checked. A negative row throws from elementAt instead.
     */
    public Object getData(int nRow)
    {
        if (nRow >= getItemCount())
            throw new IllegalArgumentException();

        return (OiscsFile) m_oFiles.elementAt(nRow);
    }
    
    
    /**
     * A row at or past the end appends, and a row inside the list replaces that entry. A rejected
     * file is ignored without notice, including one matching the file already at nRow, since the
     * check covers every row.
     */
    public void setData(int nRow, Object oData)
    {
        if (!canAddFile((OiscsFile) oData))
            return;
            
        if (nRow >= getItemCount())
        {
            try
            {
                m_oFiles.addElement((OiscsFile) oData);
                itemsAdded(getItemCount() - 1, 1);
            }    
            catch (OiscuCannotAddException e)
            {
                // SANITY - shouldnt get here; if we do then already class var'd to OISC
            }
        }
        else
        {
            try
            {
                // The remove and insert leave the size unchanged, so a single invalidate event for
                // that row is enough.
                m_oFiles.removeElementAt(nRow);
                m_oFiles.insertElementAt((OiscsFile) oData, nRow);
                invalidateItems(nRow, 1);
            }
            catch (OiscuCannotAddException e)
            {
                // SANITY - shouldnt get here; if we do then already class var'd to OISC
            }
        }
    }
    

    // a file cannot be added if one with the same display name and destination is already present
    private boolean canAddFile(OiscsFile f)
    {
        // Display names and destinations are compared case-sensitively. A file with the same name
        // but a different destination is accepted.
        int     nNumFiles = m_oFiles.size();
        
        for (int nIndx = 0; nIndx < nNumFiles; nIndx++)
        {
            OiscsFile oFile = (OiscsFile) m_oFiles.elementAt(nIndx);
            if (oFile.getDisplayName().equals(f.getDisplayName()) &&
                oFile.getDestination().equals(f.getDestination()))
                return false;
        }   
        return true;   
    }       
    

    public void addDataSourceListener(OneDDataSourceListener oListnr)
    {
        // Created on demand, which matches the null checks in the fire helpers.
        if (m_oListnrManager == null)
            m_oListnrManager = new ListenerManager();
        m_oListnrManager.addListener(oListnr);
    }
    

    public void removeDataSourceListener(OneDDataSourceListener oListnr)
    {
        if (m_oListnrManager != null)
            m_oListnrManager.removeListener(oListnr);
    }


    // Extensions to normal One-D Data Source interface
    public void setFiles(OiscuUniqueVector oFiles)
    {
        // Listeners see the old items removed in one event before the new items arrive in another.
        if (m_oFiles != null)
        {
            int     nItems = getItemCount();

            m_oFiles.removeAllElements();
            itemsRemoved(0, nItems);
        }
        if (m_oFiles == null)
            m_oFiles = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
        getItemCount();
        if (oFiles != null)
            if (oFiles.getElementClassName().equals("oracle.sysman.ois.oisc.oiscs.OiscsFile"))
                addFiles(oFiles);       
    }
        
    
    /**
     * The starting count is taken before adding, so the event covers only files actually accepted.
     * For example, with 3 held and 4 offered, 1 of them a duplicate, itemsAdded(3, 3) fires. An
     * event with a count of 0 still fires when nothing is added.
     */
    public void addFiles(OiscuUniqueVector oFiles)
    {
        if (m_oFiles == null)
            m_oFiles = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
        int     nItems = getItemCount();

        if (oFiles != null)
        {
            if (oFiles.getElementClassName().equals("oracle.sysman.ois.oisc.oiscs.OiscsFile"))
            {
                Enumeration oFilesEnum = oFiles.elements();
                while (oFilesEnum.hasMoreElements())
                {
                    try
                    {
                        OiscsFile f = ((OiscsFile)oFilesEnum.nextElement());
                        if (canAddFile(f))
                        {
                            // Duplicates inside oFiles itself are also rejected, because each
                            // accepted file is already in m_oFiles when the next one is checked.
                            m_oFiles.addElement(f);
                        }
                    }
                    catch (OiscuCannotAddException oEx)
                    {
                        // SANITY
                        // We do not permit the addition of duplicates!
                    }
                }
            }
        }    
        itemsAdded(nItems, getItemCount() - nItems);
    }
    
    
    /**
     * The same index is removed repeatedly, because each removal shifts the following files down
     * into that slot. Removal also stops when the list runs out.
     */
    public void removeFiles(int nFirstRemovedFile, int nNumRemovedFiles)
    {
        if (m_oFiles == null)
            return;

        if (nFirstRemovedFile >= getItemCount() || nNumRemovedFiles == 0)
            return;

        for (int nIndx = 0; nFirstRemovedFile < getItemCount() && nIndx < nNumRemovedFiles; nIndx++)
            m_oFiles.removeElementAt(nFirstRemovedFile);

        itemsRemoved(nFirstRemovedFile, nNumRemovedFiles);
    }

    
    /**
     * Indices refer to positions before any removal, in any order. Each index is lowered by the
     * number of earlier-listed indices smaller than it. Example: [5, 2, 7] removes at 5, then at
     * 2, then at 5, since both 5 and 2 lie before 7.
     */
    public void removeFiles(int[] arRemovedFileIdxs)
    {
        if (m_oFiles == null)
            return;

        if (arRemovedFileIdxs == null || arRemovedFileIdxs.length == 0)
        return;
        
        int nHoleCount = 0;
        int nPos = 0;
        
        for (int nIndx = 0; nIndx < arRemovedFileIdxs.length; nIndx++)
        {
        	nPos = arRemovedFileIdxs[nIndx];        	
            // Count the number of items removed before the this one
            // that have been added as holes
            nHoleCount = 0;
            for (int nHoleIndx = 0; nHoleIndx < nIndx; nHoleIndx++)
	            if (nPos > arRemovedFileIdxs[nHoleIndx])
	                nHoleCount++;
	        // Take into account the number of holes that have been removed
	        // priot to this one
        	nPos -= nHoleCount;	        
        	
            m_oFiles.removeElementAt(nPos);
            // One event fires per file, at its adjusted position, so listeners stay in step with
            // each single shift.
            itemsRemoved(nPos, 1);
        }            
    }

    
    public void invalidateItems()
    {
        invalidateItems(0, getItemCount());
    }

    
    /**
     * Does nothing until a listener is registered. Otherwise every listener gets the same event
     * covering nNumFiles files from nStartFile.
     */
    public void invalidateItems(int nStartFile, int nNumFiles)
    {
        Enumeration  oListnrMngrOrEnmrtr;
        
        if (m_oListnrManager == null)
            return;
        if ((oListnrMngrOrEnmrtr = m_oListnrManager.getListeners()) == null)
            return;

        OneDDataSourceEvent     oEvent = new OneDDataSourceEvent(this, 2003, nStartFile, nNumFiles);

        while(oListnrMngrOrEnmrtr.hasMoreElements())
        {
            OneDDataSourceListener oLstnr = (OneDDataSourceListener)oListnrMngrOrEnmrtr.nextElement();
            oLstnr.invalidateItems(oEvent);
        }
    }


    /**
     * Called only after the vector already holds the new files, so listeners reading the source
     * see them.
     */
    private void itemsAdded(int nStartFile, int nNumFiles)
    {
        Enumeration  oListnrMngrOrEnmrtr;
        
        if (m_oListnrManager == null)
            return;
        if ((oListnrMngrOrEnmrtr = m_oListnrManager.getListeners()) == null)
            return;

        OneDDataSourceEvent     oEvent = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_ADDED, nStartFile, nNumFiles);

        while(oListnrMngrOrEnmrtr.hasMoreElements())
        {
            OneDDataSourceListener oLstnr = (OneDDataSourceListener)oListnrMngrOrEnmrtr.nextElement();
            oLstnr.itemsAdded(oEvent);
        }
    }

    /**
     * Like itemsAdded, it runs after the vector has changed.
     */
    private void itemsRemoved(int nStartFile, int nNumFiles)
    {
        Enumeration  oListnrMngrOrEnmrtr;
        
        if (m_oListnrManager == null)
            return;
        if ((oListnrMngrOrEnmrtr = m_oListnrManager.getListeners()) == null)
            return;

        OneDDataSourceEvent     oEvent = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, nStartFile, nNumFiles);

        while(oListnrMngrOrEnmrtr.hasMoreElements())
        {
            OneDDataSourceListener oLstnr = (OneDDataSourceListener)oListnrMngrOrEnmrtr.nextElement();
            oLstnr.itemsRemoved(oEvent);
        }
    }
}
