package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.io.File;
import java.util.Locale;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * Grid model with three columns per file: destination path, platforms and languages.
 */
public class OisugFilesDestinationGridDataSource extends OisurTwoDDataSource
{
  private ListenerManager _manager;
  private OisugSortableRow _data[];
  public boolean m_bIsDirectory=false;
  private OiscuUniqueVector m_oFiles;
  private OiscuUniqueVector m_oFileData;
  private OisugFilesDestinationGrid parent;
  private Frame m_oFrame;
  private OiscsFileGroup m_oGroup;
  private OisugDialogForEditing edit;

  //Fills _data with one row (destination, platforms, languages) per file.
  public OisugFilesDestinationGridDataSource(Frame frame, 
                                             OiscuUniqueVector oFiles, 
                                             OisugFilesDestinationGrid grid,
                                             OiscsFileGroup group)
  {
    super(frame, 3);
    parent = grid;
    m_oGroup = group;
    m_oFiles = oFiles;
    m_oFrame = frame;
    // With no vector, _data stays null and getRowCount reports 0.
    if(oFiles==null)
      return;
    // Rows == number of entries in the vector m_oFiles
    m_nRows = m_oFiles.size();
    // data will be available in this array
    _data = new OisugSortableRow[m_oFiles.size()];

    for(int i = 0; i < m_nRows; i++)
    {
      _data[i] = new OisugSortableRow(getColumnCount(),(OiscsFile)m_oFiles.elementAt(i));

      OiscsFile oFile =(OiscsFile)m_oFiles.elementAt(i);
      // The flag is overwritten for every file, so after the loop it reflects only the last one.
      if(oFile.isDirectoryEntry())
      {
        m_bIsDirectory = true;
      }
      else
      {
        m_bIsDirectory = false;
      }

      // get the destination of the file
      _data[i].setData(0,oFile.getDestination());
      
      // get the platform description of the file      
      _data[i].setData(1,getPalts(oFile)); 

      // get the language description of the file
      _data[i].setData(2, getLangs(oFile)); 
    }
  }

	//Returns number of rows(vector size) to be displayed
  public int getRowCount()
  {
    if(m_oFiles==null)
    {
      m_nRows= 0;
      return m_nRows;
    }
    m_nRows = m_oFiles.size();
    return m_nRows; 
  }

  public void setData(int columnIndex, int rowIndex, Object data) 
  {
    if(columnIndex == 0)
    {
       // Only the destination column is editable; edits to other columns are ignored. Surrounding
       // whitespace is dropped.
       _data[rowIndex].setPath(((String)data).trim());
    }
  }
    
  public OiscsFile getCurrentFile(int index)
  {
     return _data[index].getFile();
  }

  protected void setDataArray(Object[] obj)
  {
        // Rows are replaced in place, so obj must not be longer than _data.
        for(int i=0; i<obj.length; i++)
          _data[i] = (OisugSortableRow)obj[i];
  }

  public void selectionGained(ChoiceInputHandler handler, int row, int column)
  {
  }

  protected Object[] getDataArray()
  { 
    return _data;  
  }

  //Returns data at columnIndex and rowIndex. If columnindex is zero then the path
	//else returns platform or language details as string.
  public Object getData(int columnIndex, int rowIndex) 
  {
     // Out-of-range rows yield null instead of an exception, so only a bad column reaches the
     // throw below.
     if(rowIndex < 0 || rowIndex >= m_oFiles.size()) 
       return null;

     // don't allow columns beyond the constant declared for this table.
     if(columnIndex >= getColumnCount() || rowIndex >= getRowCount())
     {
       throw new IllegalArgumentException();
     }
      
     Object data = null;

		 //Get the OisCsFile Object from Container Data Array
     OiscsFile oFile = _data[rowIndex].getFile();
     // Get the next column data
     if(columnIndex==0)   //the request is for the first column data - path
     {
       // The path comes from the row because edits are kept there, while platforms and languages
       // are rebuilt from the file on every call.
       data= _data[rowIndex].getPath();
     }

       //Type
       // if column no. is 1, return the platform name
     else if(columnIndex==1)
     {
       data = getPalts(oFile);
     }

		// Languages
		// if column no. is 2, return the language names
     else if(columnIndex==2)
     {
       data = getLangs(oFile);
     }

     return data;
  }

  public String getPalts(OiscsFile oFile)
  {
    int []plats= oFile.getPlatforms();
    String str = "";
    // for all the platforms in this file,
    // append the names of these platforms to str.

    int platCount = plats.length; 

    if(platCount>0)
    {
      str = OiscsPlatform.getPlatformName(plats[0]);
      // Names are joined with bare commas, so three platforms give "A,B,C"; no platforms give "".
      for(int i=1;i<platCount;i++)
      {
        str = str + "," + OiscsPlatform.getPlatformName(plats[i]);
      }
    }
    return str; 
  }

  public String getLangs(OiscsFile oFile)
  {
    OiscuUniqueVector langs = oFile.getLanguages();
    String str = "";
    // for all the languages in this file,
    // append the names of these languages to str.

    int langCount = langs.size();

    if(langCount>0)
    {
      str = OiscuLocale.getDisplayName((Locale)langs.elementAt(0));
      for(int i=1;i<langCount;i++)
      {
        str = str + "," + OiscuLocale.getDisplayName((Locale)langs.elementAt(i));
      }
    }
    return str; 
  }
  
  public boolean setValues() throws OiscuTextException
  {
    boolean retValue = true;
    for(int i=0;i<_data.length;i++)
    {
      try
      {        
        // The first failure stops the loop; rows before it keep their completed paths.
        _data[i].setCompletePath();
      }
      catch (OiscuTextException exce)
      {
        throw exce;
      }
    }
    return retValue;
  }
  
  public static String extractFilePath(String sFilePath)
  {
		String sFilename = new String();
		String sNewPath = new String();
		int offset = -1;

    sNewPath = sFilePath.replace('/',File.separatorChar);
    sNewPath = sNewPath.replace('\\', File.separatorChar);
		offset = sNewPath.lastIndexOf(File.separator);
		// '>' also counts as a separator
		int offset1 = sNewPath.lastIndexOf(62);
		if( offset1 > offset )
		{
			offset = offset1;
		}
		if( offset == -1 )
		{
			// A name with no separator has no directory part, so callers get null here.
			return null;
		}
		else
		{
			// Replacing one character with another keeps every position, so the offset found in
			// the normalised copy is valid in sFilePath; "a/b>c" gives "a/b".
			sFilename = new String(sFilePath.substring(0, offset));
		}
		return sFilename;
  }
  
  public static String extractFile(String sFilePath)
  {
		String sFilename = new String();
		String sNewPath = new String();
		int offset = -1;

    sNewPath = sFilePath.replace('/',File.separatorChar);
    sNewPath = sNewPath.replace('\\', File.separatorChar);
		offset = sNewPath.lastIndexOf(File.separator);
		// '>' also counts as a separator
		int offset1 = sNewPath.lastIndexOf(62);
		if( offset1 > offset )
		{
			offset = offset1;
		}
		if( offset == -1 )
		{
			// With no separator the whole input is the file name; "a/b>c" gives "c".
			sFilename = sFilePath;
		}
		else
		{
			sFilename = new String(sFilePath.substring(offset+1));
		}
		return sFilename;
  }

	public void removeFiles(int selRows[])
	{
    if (selRows == null || selRows.length==0 || m_oFiles==null)
      return;

    int startRow = selRows[0];
    int endRow = selRows[selRows.length-1];

    //delete the selected elements from the DS
    for(int i=0;i<selRows.length;i++)
    {
      // Each earlier removal shifts later elements down by one, so subtracting i keeps the index
      // right when selRows is ascending; rows {2,5} remove 2, then 4.
      OiscsFile oFile = (OiscsFile)m_oFiles.elementAt(selRows[i] - i);
      m_oFiles.removeElementAt(selRows[i] - i);
      removeRow(oFile);
    }

  }
    
  public void addDestination()
  {
    OisugDialogForEditing edit = new OisugDialogForEditing(m_oFrame,m_oFiles,parent, m_oGroup, _data);
    edit.requestFocus();
    edit.toFront();
    edit.show();
  }

  public void removeDestination(int curRow) throws OiscuCantModifyObjectExcpn
  {
     try
     {
       OiscsFile testFile = (OiscsFile)m_oFiles.elementAt(curRow);
       // canDelete throws before the removal, so a refused file stays in the vector.
       testFile.canDelete();
       m_oFiles.removeElementAt(curRow);
       removeRow(testFile);
     }
     catch(OiscuCantModifyObjectExcpn e)
     {
       throw e;
     }
  }

  //Drops the row holding oFile from _data.
  private void removeRow(OiscsFile oFile)
  {
    for(int i=0;i<_data.length;i++)
    {
      if(_data[i].getFile()==oFile)
      {
        OisugSortableRow newData[] = new OisugSortableRow[_data.length-1];
        System.arraycopy(_data, 0, newData, 0, i);
        System.arraycopy(_data, i+1, newData, i, _data.length-i-1);
        _data = newData;
        return;
      }
    }
  }

}
