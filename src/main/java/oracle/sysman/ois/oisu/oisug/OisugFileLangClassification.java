/*
 * Shuttle and grid panel for assigning languages to several files of one file group at once. The
 * left list holds the group's languages and the right list holds those chosen, and the grid lists
 * the group's files through an OisugFilesClassfnDataSource. Selecting rows loads the languages
 * common to those files into the right list. Moving or removing items applies the whole right or
 * left list to every selected row through the data source. setObject must supply a group and its
 * files before the grid and shuttle have data.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.grid.GridEvent;
import oracle.ewt.grid.GridSelection;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.shuttle.ShuttleEvent;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

public class OisugFileLangClassification extends OisugFileClassificationPanel
{
   /**
    * Selectors passed to getLanguageVector to choose the right or left shuttle list.
    */
   private    static   int  RHS = 0;
   private    static   int  LHS = 1;

public OisugFileLangClassification(Frame f, OiscsInstallComponent oComp)
{
   super(f,oComp);
   initControls();
}
protected void initControls()  
{
   String   sMsg  = OisruUIResourceLoader.getString("S_SPECIFY_LANGUAGES");
   m_labelNameText   = new MultiLineLabel(WordWrapper.getTextWrapper(),sMsg);
   
   sMsg = OisruUIResourceLoader.getString("S_FILE_LANGUAGES_ALL");
   m_labelLHSShuttle = new LWLabel(sMsg);
   
   sMsg = OisruUIResourceLoader.getString("S_FILE_LANGUAGES_SELECTED");
   m_labelRHSShuttle = new LWLabel(sMsg);

   // The three label fields are assigned first, so the superclass call finds them already set.
   super.initControls();
}
protected void initData()
{
   // The shuttle is reset before the grid is rebuilt, so the left list starts from the group's
   // languages again.
   initShuttle();
   
   m_fileDataSource  = new OisugFilesClassfnDataSource(m_oFrame,m_oFileGroup,
                                       m_oFiles);
   try
   {
      // A failure here is only logged, and the hidden first column and the superclass setup still
      // run.
      m_filesList.initData(3,
                      getColumnHeaderDataSource(),
                      null, m_fileDataSource, 
                      null,null,m_aiColSize,
                      null, 10,
                      true,
                      true, 
                      true );
   }
   catch (OiscuTextException e)
   {
      OiscuDebug.log(e);
   }

   m_filesList.setColumnVisible(0, false);
   super.initData();
}
private	void	initShuttle()
{
   // Both lists are cleared, then every language of the group goes to the left list, so nothing
   // stays in the right list until setRHSLanguages fills it.
   m_listLHSShuttle.removeAll();
   m_listRHSShuttle.removeAll();
   
   OiscuUniqueVector   uvLangs   = m_oFileGroup.getLanguages();
   int                     numLangs = uvLangs.size();
   
   for (int i=0; i<numLangs; ++i)
   {
      Locale      lang     = (Locale)uvLangs.elementAt(i);
      m_listLHSShuttle.addItem(OiscuLocale.getDisplayName(lang));
   }
}
public void setShuttleEnabled (boolean flag)
{
}


public void setObject(OiscsFileGroup    filegroup, OiscuUniqueVector files)
{
	m_oFileGroup	= filegroup;
	m_oFiles	= files;
	initData();
}

public boolean setValues()
{
	return	true;
}
/**
 * File lists ShuttleDropped event handler
 */
public void shuttleItemsMoved(ShuttleEvent evt) 
{
	// move the selected languages to file's supported.
	// i.e set new languages across the selected files.
   
   GridSelection  gridSelection;
   gridSelection  = m_filesList.getSelection();
	
   // All languages now in the right list are applied, not only the moved ones; with none, the
   // method returns before touching the data source or revalidating the grid.
   Vector         langs       = getLanguageVector(RHS);
   if (langs== null || langs.size()==0) return;
   int[]          selItems    = gridSelection.getSelectedRows();
   
   try
   {
      // Failures from the data source are printed and the grid is still revalidated.
      m_fileDataSource.addLanguages(selItems, langs);
   }
	catch	(OiscuTextException e)
   {
		OiscuDebug.print(e.getMessage());
   }
	catch	(OiscuCannotAddException e)
   {
		OiscuDebug.print(e.getMessage());
   }
	m_filesList.validate();
   return;
}

public void shuttleItemsRemoved(ShuttleEvent evt)
{
	// move the selected languages to file's pending.
   GridSelection  gridSelection;
   gridSelection  = m_filesList.getSelection();
	
   // Every language left in the left list is removed from the selected files.
   Vector   langs = getLanguageVector(LHS);
   if (langs== null || langs.size()==0) return;
   
   int[]    selItems    = gridSelection.getSelectedRows();
   
   try
   {
      m_fileDataSource.removeLanguages(selItems, langs);
   }
	catch	(OiscuTextException e)
   {
		OiscuDebug.print(e.getMessage());
   }
	catch	(OiscuCannotAddException e)
   {
		OiscuDebug.print(e.getMessage());
   }
	m_filesList.validate();
 return;
}

public void shuttleItemsReordered(ShuttleEvent e)  { }

/**
 * A row was deselected
 */
public void rowDeselected(GridEvent e) 
{
	// May no need to do anything since selection
	// is based on row.
}

/**
 * Before a row deselects
 */
public void rowDeselecting(GridEvent e) {}

/**
 * A row was selected
 */
public void rowSelected(GridEvent e) 
{
   GridSelection  gridSelection;
   gridSelection  = m_filesList.getSelection();

   int[]    selItems  = gridSelection.getSelectedRows();
   
   if (selItems==null)
      return;
	// populate the supported and pending lists of the shuttle
	// with the languages common to the selected rows.
	
   Vector   commonLangs   = m_fileDataSource.getCommonLanguages(selItems);
   // Rebuilds the lists so the common languages sit in the right list and the rest of the group's
   // languages in the left.
   setRHSLanguages(commonLangs);
}

/**
 * Before a row selects
 */
public void rowSelecting(GridEvent e) {}

public boolean    validateFields()
{
   if (m_fileDataSource.validateData(1))
      return true;
   else
   {
      return false;
   }
}

/**
 * Turns the display names in a shuttle list back into Locale objects by matching them against
 * every known language; a name with no match is skipped, so two names of which one is unknown give
 * a vector of one.
 */
private Vector    getLanguageVector(int list)
{
   Vector      langs = new Vector();
   LWList      shuttleList = null;
   if (list == RHS)
      shuttleList    = m_listRHSShuttle;
   else if (list == LHS)
      shuttleList    = m_listLHSShuttle;
   else
      return langs;
   
   int nItems  = shuttleList.getItemCount();
	if (nItems>0)
	{
	   Locale[] nAllLanguages  = OiscsLanguage.getLanguages();
		for(int j=0;j < nItems ;++j)
		{
			for(int i=0;i < nAllLanguages.length ;++i)
			{
				String sPlat = OiscuLocale.getDisplayName(nAllLanguages[i]);
				if (sPlat.equals(shuttleList.getItem(j)))
				{
				    langs.addElement(nAllLanguages[i]);
					 break;
				}
			}
		}
	}
   return langs;
}

private void    setRHSLanguages(Vector langs)
{
   // Starting from a fresh left list keeps a language from being listed on both sides.
   initShuttle();
   int   size = langs.size();
   for (int i=0; i<size; ++i)
   {
      String   langStr  = OiscuLocale.getDisplayName( (Locale)langs.elementAt(i));
      m_listRHSShuttle.addItem(langStr);
      m_listLHSShuttle.remove(langStr);
   }
}
public static void main(String[] args) throws Exception
{
}

}
