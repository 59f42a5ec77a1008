/*
 * Panel that edits the languages of a single file with one shuttle. The left list shows the file
 * group's languages not yet on the file and the right list shows the file's own languages. Each
 * move or removal in the shuttle rewrites the file's language set from the right list. The shuttle
 * is empty until setObject or initLangFromPage fills it, and setValues rejects a file left with no
 * languages.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.shuttle.ShuttleEvent;
import oracle.ewt.shuttle.ShuttleListener;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurShuttle;

public class OisugFileLanguagePanel extends EwtContainer
											implements ShuttleListener
{	
	private OiscsFileGroup m_oFileGroup;	
	private OiscsFile	m_oFile;
	private EwtContainer	m_oPlatForms;
	private EwtContainer	m_oLanguages;	
	private Vector			m_oListeners;	
	private Frame	m_oFrame;
	private EwtContainer	m_oContainrOfPaltFroms;
	private EwtContainer	m_oPanelOfPlatFroms ;
	private EwtContainer	m_oContainrOfLang;
	private EwtContainer	m_oPanelOfLang;
	private OisurShuttle m_oShuttle;

/**
 * Detaches this panel from the shuttle's listeners, then runs the superclass finalizer, logging
 * anything it throws.
 */
public void finalize() 
{
	m_oShuttle.removeListener(this);
	try
	{	
		super.finalize();
	}
	catch(Throwable exp)
	{
		OiscuDebug.log(exp);
	}
}

public boolean validateFields()
{
	return	true;
}

/**
 * Returns -1 after showing an error alert when the file has no languages, otherwise 0.
 */
public int setValues()
{
	if(m_oFile.getLanguages().size()==0)
	{
		OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
		oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_NO_LANGUAGES_CHOSEN"),
												OisruUIResourceLoader.getString("S_ERROR"),
												0,1);
		return	-1;
	}
	return	0;
}

public OisugFileLanguagePanel(Frame	f,OiscsFileGroup group,OiscsFile file)
{	
	m_oFrame        = f;
	setLayout  (new BorderLayout());
	m_oFile = file;
	m_oFileGroup	= group;
	// The shuttle is created and listened to here, but its lists are only filled by
	// initLangFromPage.
	m_oShuttle = new OisurShuttle(f);
	m_oShuttle.addListener(this);
	add("Center",m_oShuttle);
}

public	void	setObject(OiscsFileGroup	filegroup,OiscsFile	file)
{
	m_oFileGroup	= filegroup;
	m_oFile	= file;
	initLangFromPage();
}
public void changeLangForms()
{
	// The false side is the right list, the one initLangFromPage fills with the file's languages.
	String[]	listItems = m_oShuttle.getItemOfList(false);	
	OiscuUniqueVector	oSelectedLanguages = new OiscuUniqueVector("java.util.Locale");
	if(listItems.length > 0)
	{
		Locale[] nAllLanguages = OiscsLanguage.getLanguages();
		// The outer loop runs over all known languages, so the new set follows the order of
		// OiscsLanguage.getLanguages rather than the order of the list.
		for(int i=0;i < nAllLanguages.length ;i++)
		{
			String sPlat = OiscuLocale.getDisplayName(nAllLanguages[i]);
			for(int j=0;j < listItems.length ;j++)
			{
				if(sPlat.equals(listItems[j]))
				{
					try
					{			
						oSelectedLanguages.addElement(nAllLanguages[i]);
					}
					catch(OiscuCannotAddException	exp)
					{
						// A language the vector refuses is logged and skipped, and the rest are
						// still added.
						OiscuDebug.log(exp);
					}
				}
			}
		}
	}
	// An empty right list leaves the file with an empty language set.
	m_oFile.setLanguages(oSelectedLanguages);	
}
public void shuttleItemsMoved(ShuttleEvent e)
{
	reflectChanges();
}
/**
 * This method is called when items are removed from the selected shuttle list.
 */
public void shuttleItemsRemoved(ShuttleEvent e)
{
	reflectChanges();
}
/**
 * This method is called when items are reordered in the shuttle.
 */
public void shuttleItemsReordered(ShuttleEvent e) {}

/**
 * This is a method to reflect changes in the store
 */
private void reflectChanges()
{	
	changeLangForms();					
}

public void initLangFromPage()
{
	validate();
	repaint();	
	OiscuUniqueVector plats = m_oFileGroup.getLanguages();
	String[]	allLangNames = new String[plats.size()];
	for(int i=0; i< plats.size();i++)
	{
		allLangNames[i] = OiscuLocale.getDisplayName((Locale)(plats.elementAt(i)));
	}
	
	// The file's languages go to the right list as they stand, without checking that they belong
	// to the group.
	OiscuUniqueVector platsupported	= m_oFile.getLanguages();
	String[] selectedLangNames		= new String[platsupported.size()];
	for(int i=0; i< platsupported.size();i++)
	{
		selectedLangNames[i] = OiscuLocale.getDisplayName((Locale)(platsupported.elementAt(i)));		
	}
	OisurShuttle	shuttle	= m_oShuttle;
	Vector	vectlist1	= new Vector();
	for(int i=0;i<allLangNames.length;i++)
		vectlist1.addElement(allLangNames[i]);
	// Drops from the left-side names each name already chosen for the file, so a language shows on
	// one side only.
	for(int i=0;i<selectedLangNames.length;i++)	
	{
		for(int j=0;j<vectlist1.size();j++)				
		{
			if(vectlist1.elementAt(j).equals(selectedLangNames[i]))
				vectlist1.removeElementAt(j);				
		}
	}
	allLangNames = new String[vectlist1.size()];
	for(int i=0;i<vectlist1.size();i++)
		allLangNames[i] = (String)vectlist1.elementAt(i);
	
	shuttle.isOrderable(false);
	shuttle.setMultiSelectable(true,true);
	shuttle.setMultiSelectable(false,true);
	// The true side is the left list, holding the unchosen languages.
	shuttle.setHeaderText(true,OisruUIResourceLoader.getString("S_FILE_LANGUAGES_ALL"));
	shuttle.setHeaderText(false,OisruUIResourceLoader.getString("S_FILE_LANGUAGES_SELECTED"));
	shuttle.setListOfShuttle(true,allLangNames);
	shuttle.setListOfShuttle(false,selectedLangNames);	
	shuttle.setDescription(OisruUIResourceLoader.getString("S_FILE_LANGUAGES_TEXT"));
	// The shuttle is removed and added again so the container lays it out afresh with the new
	// lists.
	removeAll();	
	add("Center",m_oShuttle);
	validate();
	repaint();	
}	
}
