package oracle.sysman.ois.oisu.oisur;

import java.awt.Frame;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Used to display entity help information (Files from which it is installed)
 * This is a two column table, first 
 * column displays platform names (Sun, AIX, etc) and 
 * second column displays from files (doc files, jar files, binaries, etc)
 */
public class OisurEntityHelpDataSource extends OisurTwoDDataSource 
{
  /**
   * m_sHelpFiles runs parallel to m_Plats. Row i shows platform m_Plats[i] and its help file.
   */
  private int m_rows = 0;
  private OiscuHelpEntity m_oHelpObject;
  private int [] m_Plats;
  private Frame m_oFrame;
  private OiscuISLVizer m_oSLVizer;
  private Vector m_sHelpFiles;
    
  public OisurEntityHelpDataSource(Frame frame, int[] plats, 
          OiscuHelpEntity oHelpObject, OiscuISLVizer oSLVizer)
  {
    //2 Columns - 1st for PlatForm Name, 2nd for HelpFileName
    super(frame, 2);
    
    m_oHelpObject = oHelpObject;
    m_oFrame = frame;
    m_Plats = plats;
    // plats must be non-null. There is one row per platform.
    m_rows = m_Plats.length;
    m_oSLVizer = oSLVizer;

    m_sHelpFiles = new Vector();

    //get help files and insert into m_sHelpFiles;
    for(int i=0; i < m_rows; i++)
    {
          // Help files are resolved once here, so getData reads the cached name rather than the
          // entity.
          String sFileName = m_oHelpObject.getFullFileName(new Integer(m_Plats[i]));
          m_sHelpFiles.addElement(sFileName);
    }

  }

  public void setObject(int[] plats, OiscuHelpEntity oHelpObject)
  {
    // The old rows are announced as removed before the arrays are swapped and as added after, so
    // the grid never reads a row count that does not match the data.
    sendRowRemoveEvent(0,m_rows);
    m_oHelpObject = oHelpObject;
    m_Plats = plats;
    m_rows = m_Plats.length;

    m_sHelpFiles = new Vector();
    
    //get help files and insert into m_sHelpFiles;
    for(int i=0; i < m_rows; i++)
    {
      String sFileName = m_oHelpObject.getFullFileName(new Integer(m_Plats[i]));

      m_sHelpFiles.addElement(sFileName);
    }
    
    sendRowAddedEvent(0, m_rows);
  }

  public int getRowCount() 
  {
    return m_rows;
  }

  public Object getData(int columnIndex, int rowIndex)
  {
    if ((columnIndex >= getColumnCount()) ||
         (rowIndex >= getRowCount()))
      throw new IllegalArgumentException();
    
    Object data = null;

    // With no help entity every cell reads as null.
    if (m_oHelpObject == null)
        return data;
    
    if (columnIndex == 0)
    {        
        //return First Column data (platform name)
          data = OiscsPlatform.getPlatformName(m_Plats[rowIndex]);        
    }
    if (columnIndex == 1)
    {
      //return Help File for the platform
      data = m_sHelpFiles.elementAt(rowIndex);
    }

    return data;
  }

  public void setData(int columnIndex, int rowIndex, Object data)
  {
    if ((columnIndex >= getColumnCount()) ||
         (rowIndex >= getRowCount()))
          throw new IllegalArgumentException();

    if (m_oHelpObject == null)
        return;

    // Only String values in column 1 are stored. Column 0 and other types are ignored.
    if (data instanceof String)
    {                 
        if(columnIndex == 1)
        {
          // Inserting and then removing at rowIndex + 1 replaces the entry in place. For example,
          // row 2: the old value moves to 3 and is removed, so the list size stays the same.
          m_sHelpFiles.insertElementAt(data,rowIndex);          
          //remove if there is already an element
          m_sHelpFiles.removeElementAt(rowIndex +1);    //Shift by one

          m_oHelpObject.setHelpFor(m_Plats[rowIndex], (String)data);

          if(m_oSLVizer != null)
              m_oSLVizer.addSLVFrom((String)data);

          // Marks the cell changed so the grid redraws it.
          _invalidateCell(columnIndex, rowIndex);
        }
    }
  }
    
  /**
   * Sets the Same help file to all Cells
   * @param rows int[]
   * @param fileName String
   * @throws OiscuTextException
   * @return boolean
   */
  public boolean setHelpFileForSelectedCells(int[] rows, String fileName) 
  throws OiscuTextException
  {
      for(int i=0; i < rows.length; i++)
      {
          m_oHelpObject.validateHelpFileName(m_Plats[rows[i]], fileName);

          m_oHelpObject.setHelpFor(m_Plats[rows[i]], fileName);
          m_sHelpFiles.insertElementAt(fileName,rows[i]);          
          //remove if there is already an element
          m_sHelpFiles.removeElementAt(rows[i] +1);    //Shift by one

          if(m_oSLVizer != null)
              m_oSLVizer.addSLVFrom(fileName);

          _invalidateCell(1, rows[i]); //Call to update data in grid.
      }
                  
    return true;
  }


  public void setSLVizer(OiscuISLVizer oSLVizer)
  {
      m_oSLVizer = oSLVizer;
  }
}
