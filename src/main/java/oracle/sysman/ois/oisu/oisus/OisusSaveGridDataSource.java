/*
 * Presents a list of install units (components, patches or patch sets) as a two-column grid of
 * display name and save location. Edited locations are kept in a table keyed by unit rather than
 * written straight to the units. getData fills the location column from that table, from the
 * unit's own location or, when the unit's location is ".", from a default folder plus the unit's
 * default file name, and caches that result in the table. setData and assignDestination record
 * edits and notify grid listeners, and OnFinish copies every recorded location back onto its unit.
 * Static path checks report problems with a chosen location as text exceptions.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;

class OisusSaveGridDataSource implements TwoDDataSource
{

  /**
   * Created lazily by the first addDataSourceListener call; while it is null, setData fires no
   * invalidation events and removeDataSourceListener does nothing.
   */
  private ListenerManager _manager;
  /**
   * Set only by init; both stay 0 when the vector passed in is null, so the grid shows no rows.
   * _rows is the vector size at init time and does not follow later changes to the vector.
   */
  private int _columns;
  private int _rows;
  private boolean _editable;
  private Vector m_oComponentsVector;
  private OiscuUniqueVector m_oComponents;

  //attributes for file save
  private Frame m_frame;
  /**
   * Holds the edited or derived save location per install unit. The constructor that takes a table
   * stores the caller's table here, so edits are visible through the caller's reference, and
   * OnFinish pushes these entries onto the units.
   */
  private Hashtable m_oCompLocationTable = new Hashtable();

  /**
   * Column indexes used by getData and setData: 0 is the display name and 1 is the save location.
   */
  static final int  COMPONENTNAME = 0;
  static final int COMPONENTLOCATION = 1;
  
  
 public OisusSaveGridDataSource(final Frame  frame, OiscuUniqueVector comps, boolean editable) 
  { 
    init(frame, comps, editable);
  }

  /**
   * Wraps a single unit in a unique vector. If adding fails, the failure is only logged and init
   * still runs with that vector.
   */
  public OisusSaveGridDataSource(final Frame  frame, OiscsInstallUnit comp, boolean editable) 
  { 
    OiscuUniqueVector vect = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
    try
    {
      vect.addElement(comp);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.log("OisusSaveGridDataSource param OiscsInstallComponent constuructor" + e);
    }
    init(frame, vect, editable);
 }                             
   
   public OisusSaveGridDataSource(final Frame  frame, OiscuUniqueVector comps, boolean editable,
                                  Hashtable table) 
  {  
      m_oCompLocationTable = table;
      init(frame, comps, editable);  
  }  

 /**
  * A null vector leaves every field as it was. Otherwise the grid is fixed at two columns and one
  * row per unit.
  */
 private void init(final Frame  frame, OiscuUniqueVector comps,
        boolean editable) {
    // Initialize data source with OiscuUniqueVector

    if (comps == null) {
        return;
    }

    m_oComponents = comps;
    _editable = editable;
    // assume two columns as we are interested in location and component
    // name
    _columns = 2;
    _rows = m_oComponents.size();

    this.m_frame = frame;

}

 /**
  * Re-initialises with a new vector but keeps the frame and editable flag from the previous init.
  */
 private void init(OiscuUniqueVector vect) { init(m_frame, vect, _editable); }
  /**
   * Set object method for OiscuUniqueVector
   */
  public void setObject(Object obj)
  {
     // Null is ignored, and an object of any other type is ignored too, being logged only in debug
     // mode, so the grid keeps its previous rows.
     if (obj != null)
     {
       if (obj instanceof OiscuUniqueVector)
         init((OiscuUniqueVector)obj);
         else
         if (OiscuDebug.s_debug)
           OiscuDebug.log("Wrong Object passed in set object :: Use unique vector of comps");
     }
  }


  public  int getColumnCount() { return _columns; }

  public  int getRowCount() { return _rows; }

  public  Object getData(int columnIndex, int rowIndex)
  {                     
    // Only the upper bounds are checked: an index at or past the column or row count throws
    // IllegalArgumentException.
    if ((columnIndex < getColumnCount()) && (rowIndex < getRowCount()))
    {
    Object data = null;
    OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(rowIndex);
    if (columnIndex == COMPONENTNAME)                                          
    {     
      // A unit that is none of component, patch or patch set gets a null name.
      if (comp.isComponent())
        data =  ((OiscsInstallComponent)comp).getName();
      else if (comp.isPatch())
      {
        OiscsPatch oPatch = (OiscsPatch)comp;
        data = oPatch.getDisplayName();
      }
      else if (comp.isPatchSet())
      {
        OiscsPatchset oPatchset = (OiscsPatchset)comp;
        data = oPatchset.getDisplayName();
      }

    }
     else
   if (columnIndex == COMPONENTLOCATION)      
      data =  makeDotToDefault(comp);
      
     return data;
   }
   else
    {
      throw new IllegalArgumentException();
    }

  }
  
  /**
   * Set the data.
   * 
   * @param columnIndex The column index.
   * @param rowIndex The row index.
   * @param object The data object.
   */
  public void setData(int columnIndex, int rowIndex, Object object)
  {       
     // A non-editable source ignores every edit and fires no invalidation.
     if (!_editable) { return; }
     OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(rowIndex);
     if (columnIndex == COMPONENTLOCATION) 
    {
        String sLocation = (String)object;
        // The extension is taken from the last dot anywhere in the string, and anything other than
        // .prp (case ignored) gets .prp appended. For example, "a" becomes "a.prp", "a.PRP" stays
        // as it is and "dir.v1/file" becomes "dir.v1/file.prp". A value that trims to "." is
        // stored unchanged.
        int iLenFileExt = sLocation.lastIndexOf(".");
        String sFileDefExtn = ".prp";
       if (iLenFileExt != -1 && !sLocation.trim().equals("."))
        {
           String sFileExt = sLocation.substring(iLenFileExt);
           if (!sFileExt.equalsIgnoreCase(sFileDefExtn))
               sLocation +=sFileDefExtn;
        }
        else if (!sLocation.trim().equals("."))
        {
          sLocation += sFileDefExtn;
        }
        boolean did = false;
        
       // An equal key is removed before the put, so the stored key becomes this unit object and
       // not just an equal one; the loop stops at the first match.
       for(Enumeration enum2 = m_oCompLocationTable.keys();enum2.hasMoreElements();)
        {
            OiscsInstallUnit component = (OiscsInstallUnit)enum2.nextElement();
            if(component.equals(comp))
            {
                m_oCompLocationTable.remove(component);
                m_oCompLocationTable.put(comp,sLocation);
                did = true;
                break;
            }
            
         } 
       
       if(!did)  
       {
           m_oCompLocationTable.put(comp,sLocation);
       }
    }
            
   if ((_manager != null))                    
    _invalidateCell(columnIndex, rowIndex);

 }

 public Hashtable getCompLocationTable()
 {
     return m_oCompLocationTable;
 }

 /**
  * A location already recorded in the table takes priority over the unit's own location. For a
  * unit whose location is ".", the path is built from the open-or-saved folder and the unit's
  * default file name. A "/" is added only when the folder lacks a trailing slash or backslash, so
  * "C:\out" and "comp.prp" give "C:\out/comp.prp". The result is stored in the table so that later
  * calls and OnFinish reuse it.
  */
 private String makeDotToDefault(OiscsInstallUnit comp)
 {
    String location = comp.getLocation();
   Enumeration enum1, enm;
   enum1 = m_oCompLocationTable.elements();
     enm = m_oCompLocationTable.keys();
     // Walks keys() and elements() side by side, relying on both enumerations of the same
     // unmodified Hashtable visiting entries in the same order.
     for(; enm.hasMoreElements();)
    {
           OiscsInstallUnit component = (OiscsInstallUnit)enm.nextElement();
           String loc = (String)enum1.nextElement();
         if(component.equals(comp))
        {    
          return loc; 
       }
     }   
     
     if (location.equals("."))
    {
      String tempName = new String();
      tempName = getDefaultSaveLoc(comp);
      String  mid = new String();;
      mid = "";    
      String sCompLocation = OisuaDefaultInfo.getCompOpenOrSaved();
     if (!sCompLocation.endsWith("/") && !sCompLocation.endsWith("\\")) 
        mid = "/";
    String changeDotToDir = OisuaDefaultInfo.getCompOpenOrSaved() + mid +tempName;
    
    m_oCompLocationTable.put(comp,changeDotToDir);
    return changeDotToDir;
  }  
    
      
     return location;
 }

  /**
   * Copies every recorded location onto its unit with setLocation, including the defaults that
   * makeDotToDefault stored while the grid was drawn. It pairs keys and values by the same
   * parallel enumeration as makeDotToDefault.
   */
  public void OnFinish()
 {
     Enumeration enum1, enm;
     enm = m_oCompLocationTable.elements();
     for (enum1 = m_oCompLocationTable.keys(); enum1.hasMoreElements();)
     {
         OiscsInstallUnit comp = (OiscsInstallUnit)enum1.nextElement();
         String location =  (String)enm.nextElement();
         comp.setLocation(location);
     }
 }

 /**
  * A null or empty location throws the empty-location text; anything else is checked by
  * isCorrectPath.
  */
 public static void validatePath(String location) throws OiscuTextException,Exception
  { 
    if ( (location != null) && (location.length() > 0))
    {
      isCorrectPath(location);
    }
    else
      throw new OiscuTextException("S_LOCATION_LOCATION_IS_EMPTY");
  }

  /**
   * Returns normally only when nothing exists at the path, and any existing entry throws. A
   * non-writable entry gives the can-not-write text with the path as argument, a writable
   * directory gives the is-directory text and a writable file gives the confirm-replace text.
   */
  public static void isCorrectPath (String loc) throws OiscuTextException
  {
    File path = new File(loc);
    Object[] args = { loc};
    if (path.exists())
    {
      if (!path.canWrite())
        throw new OiscuTextException("S_LOCATION_CAN_NOT_WRITE_INTO_DIRECTORY_1", args);
      else // => such file exists and is writable
        {
          if (path.isDirectory())
            throw new OiscuTextException("S_FILE_LOCATION_IS_DIRECTORY");
          else
            throw new OiscuTextException("S_LOCATION_CONFIRM_REPLACE_FILE");
        }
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
  
  
  /**
   * Applies destn to each selected row through setData, so the .prp rule, the editable flag and
   * invalidation all apply. An empty destn, or one ending in File.separator, leaves every row
   * unchanged.
   */
  public void assignDestination(int selRows[], String destn) 
  {
    if (selRows == null) return;
    if (m_oComponents == null) return ;
    for (int i= 0; i< selRows.length; i++)
    {
      if (destn.length() != 0)      
     {
      if (!destn.endsWith(File.separator))
        this.setData(COMPONENTLOCATION,selRows[i], destn);
    }
  }
  }

   public String getSelectedDestination(int selItems[]) 
  {
     if (selItems == null || selItems.length == 0) return "";
    String dest = "";
    // Reads through getData, so the value is the recorded or default-derived location; only an
    // empty string falls back to the unit's own location plus a separator. Both slash kinds are
    // then turned into File.separatorChar, so "C:/out\a.prp" becomes "C:\out\a.prp" on Windows.
    dest = (String)this.getData(COMPONENTLOCATION,selItems[0]);
    if (dest.equals(""))
    {
      OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(selItems[0]);
      dest = comp.getLocation();
      dest = dest + File.separator;
    }
    dest = dest.replace('/',File.separatorChar);
    dest = dest.replace('\\',File.separatorChar);

    return dest;
  }
  
 /*
 * @param selItems Selected arrray items
 * @return Returns the default save file name of the first selected component
 */
  public String getSelectedComponent(int selItems[])
  {
    if (selItems == null || selItems.length == 0) return "";
    String dest = "";
    OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(selItems[0]);
    dest = getDefaultSaveLoc(comp);
    
    return dest;
}

  /**
   * Sends one INVALIDATE_CELLS event covering the single cell (one column wide and one row high)
   * to each registered listener. A null listener enumeration means nothing is sent.
   */
  private void _invalidateCell(int column, int row)
  {
    Enumeration e = _manager.getListeners();
    if (e == null)
    {
      return;
    }
    TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS,
                                                        column, 1, row, 1);
    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener)e.nextElement();
      listener.invalidateCells(event);
    }
  }
  
 

  /**
   * Separators are normalised only to find the last one, and the substring is cut from the
   * original string, which has the same length, so "a\b/c.prp" gives "a\b". With no separator the
   * whole input is returned.
   */
  private String extractFilePath(String sFilePath) 
  {
    String sFilename = new String();
    String sNewPath = sFilePath.replace('/',File.separatorChar);
    sNewPath = sNewPath.replace('\\',File.separatorChar);
    int offset = sNewPath.lastIndexOf(File.separator);
    if (offset == -1)
    {
       sFilename = sFilePath;
    }
    else
    {
      sFilename = new String(sFilePath.substring(0, offset));
    }
    return sFilename;
  }

   /**
    * Uses the same search as extractFilePath but keeps the part after the last separator, so
    * "a/b/c.prp" gives "c.prp".
    */
   private String extractFile (String sFilePath)
  {
    String sFilename = new String();
    String sNewPath = sFilePath.replace('/',File.separatorChar);
    sNewPath = sNewPath.replace('\\',File.separatorChar);

    int offset = sNewPath.lastIndexOf(File.separator);
    if (offset == -1)
    {
       sFilename = sFilePath;
    }
    else
    {
      sFilename =  new String(sFilePath.substring(offset+1));
    }
    return sFilename;

  }

  private String getDefaultSaveLoc(OiscsInstallUnit oComp)
  {   
     String dest = "";
     dest = oComp.getDefualtFileNameText();
     return dest;
  }

}
