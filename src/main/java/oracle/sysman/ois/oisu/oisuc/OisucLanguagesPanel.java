package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.shuttle.ListPicker;
import oracle.ewt.shuttle.Shuttle;
import oracle.ewt.shuttle.ShuttleEvent;
import oracle.ewt.shuttle.ShuttleListener;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.oiv.oivu.OivuList;

/** 
 * Panel for the languages of a component. It contains a text description
 * above a shuttle. The right-hand list of the shuttle is where you select
 * the languages for a component.
 */
 
public class OisucLanguagesPanel extends OisurDetailPanel implements ShuttleListener{

    //This panel's widgets
    LWLabel      m_labelAllLanguages;
    LWLabel      m_labelSelectedLanguages;
    OivuList     m_listAllLanguages;
    OivuList     m_listSelectedLanguages;
    Shuttle      m_shuttle;

    OiscsInstallComponent  m_oComponent;

    Locale[]     m_nAllLanguages;
    Locale[]     m_nSelectedLanguages;

    Frame        m_oFrame;

    String[]     m_SelectedLangsArray;

    ListPicker fromListPicker;
    ListPicker toListPicker;
    OiscuHelper m_oHelper;

    Vector   m_oAllLanguages;
    Vector   m_oSelectedLanguages;

    /**
     * Shuttle listener implementation
     */
    public void shuttleItemsMoved(ShuttleEvent e)
    {
        // Any move or removal re-reads the selected list and pushes changes to the component.
        setValues();
    }

    public void shuttleItemsRemoved(ShuttleEvent e)
    {
        setValues();
    }

    public void shuttleItemsReordered(ShuttleEvent e)
    {
    }

    /**
     * Constructor. Here we are creating the various graphical components and 
     * processing the data that will be put into them later via the 
     * 'setObject()' method. 
     */

    public OisucLanguagesPanel(Frame f)
    {
        setLayout(new BorderLayout());

        String sMsg = OisruUIResourceLoader.getString("S_COMP_LANGUAGES_TEXT");
        MultiLineLabel m_labelNameText = new MultiLineLabel(WordWrapper.getTextWrapper(),
						     			sMsg);
	    sMsg = OisruUIResourceLoader.getString("S_COMP_LANGUAGES_ALL");
        m_labelAllLanguages      = new LWLabel(sMsg);
        m_listAllLanguages       = new OivuList(5, true);
        sMsg = OisruUIResourceLoader.getString("S_COMP_LANGUAGES_SELECT");
        m_labelSelectedLanguages = new LWLabel(sMsg);
        m_listSelectedLanguages  = new OivuList(5, true);
        m_shuttle                = new Shuttle();

        //
        // Create the shuttle and configure it
        //
        fromListPicker = new ListPicker(m_listAllLanguages);
        toListPicker = new ListPicker(m_listSelectedLanguages);
        m_shuttle.setFromPicker(fromListPicker);
        m_shuttle.setToPicker(toListPicker);
        m_shuttle.setFromHeader(m_labelAllLanguages);
        m_shuttle.setToHeader(m_labelSelectedLanguages);
        // Reordering is off because order carries no meaning; shuttleItemsReordered is a no-op.
        m_shuttle.setReorderingAllowed(false);

        //
        // Put all the pieces of the panel together
        //
        add("North", m_labelNameText);
        add("Center", m_shuttle);

        enableEvents(644L);
        m_oFrame = f;
        // No component is set yet, so this only clears the all-languages list. Both lists are
        // filled when setObject supplies a component.
        initControls();
    }
    
    
    private void initControls()
    {
        
        //Get the list of all languages and add them to
        //the 'all languages' pick list

        m_listAllLanguages.removeAll();
        
        m_nAllLanguages = OiscsLanguage.getLanguages();
	m_oAllLanguages = OiscuHelper.LocaleArrtoVector(m_nAllLanguages).toVector();
        
        //Now set the state of the 'Selected Languages' 
        //list in the shuttle...
        if (m_oComponent != null)
        {

            OiscuUniqueVector oSelectedLanguages = m_oComponent.getLanguages();
            Vector m_oSelectedLanguages = 
                oSelectedLanguages.toVector();
            m_listSelectedLanguages.removeAll();
            
            //
            // Freeze repaints while adding items
            //
            this.freezeRepaints();
            for (int i=0; i<m_oAllLanguages.size(); i++)
            {
                String sPlat = OiscuLocale.getDisplayName((Locale)m_oAllLanguages.elementAt(i));
                // Each language goes into exactly one of the two lists, chosen by whether the
                // component's languages contain that Locale.
                if (m_oSelectedLanguages.contains(m_oAllLanguages.elementAt(i)))
                    m_listSelectedLanguages.addItem(sPlat);
                else
                    m_listAllLanguages.addItem(sPlat);
            }
            //
            // Unfreeze repaints
            //
            this.unfreezeRepaints();
        }
        
        
        // Snapshot of the selected display names. setValues compares against it to decide whether
        // anything changed.
        m_SelectedLangsArray = m_listSelectedLanguages.getItems(); 
        // Imported components are read-only, so the shuttle is disabled for them.
        if (m_oComponent != null && m_oComponent.isImported())
            enableControls(false);
        else
            enableControls(true);
    }
    
   /**
    * Sets the data in the components on this tabbed panel.
    */
    public void setObject(Object o)
    {
        m_oComponent = (OiscsInstallComponent) o;
        initControls();
    }
    
    
    /** 
     * User defined override of the parents enableControls method,
     * which is intended to hide the details of component enabling.
     * When disabling, the scroll boxes of both lists stay enabled.
     */
    public void enableControls( boolean bEnable )
    {
        m_shuttle.setEnabled(bEnable);
        if (!bEnable)
        {
            // Only the first ScrollBox in each list is re-enabled, so a disabled list can still be
            // scrolled. Enabling again does not touch the scroll boxes.
            Component[] compList = fromListPicker.getList().getComponents();
            for (int i = 0; i < compList.length; i++)
            {
                Component comp = compList[i];
                if (comp instanceof ScrollBox)
                {
                    comp.setEnabled(true);
                    break;
                }
            }
            compList = toListPicker.getList().getComponents();
            for (int i = 0; i < compList.length; i++)
            {
                Component comp = compList[i];
                if (comp instanceof ScrollBox)
                {
                    comp.setEnabled(true);
                    break;
                }
            }
        }
    }
    
   /**
    * Sets the data in the components on this tabbed panel.
    */
    public void setObject(Object o,boolean bCall)
    {
        m_oComponent = (OiscsInstallComponent) o;
        // When bCall is false, only the component is stored and the lists keep their current
        // contents.
        if(bCall)
            initControls();
    }
    
    
    /**
     * Check the entries in the fields for validity.
     * @return always 0
     */

    public int validateFields()
    {
        return 0;
    }

        /**
     * Sets data in the OiscsInstallComponent
     */
    public void setValues()
    {
        boolean bChanged = false;
        String[] sItems  = m_listSelectedLanguages.getItems();

        Vector oSelectedLanguages = new  Vector();

        //We need to find whether the selected languages has changed at all
        //or not. So, first check that the count of languages is same or not.
        //If count of languages is not the same then there is some change
        //in the languages list. This is because no duplicates are allowed.
        if (sItems.length != m_SelectedLangsArray.length)
        {
            bChanged = true;
        }

        if(!bChanged)
        {
            int j = 0;
            //Number of languages is same. So, just check if all the items in
            //newly selected list is contained in the original selected list or not.
            for (int i=0; i<sItems.length; i++)
            {
                for (; j<m_SelectedLangsArray.length; j++)
                {
                    if (sItems[i] == m_SelectedLangsArray[j])
                        break;
                }
                if (j == m_SelectedLangsArray.length)
                {
                    bChanged = true;
                    break;
                }
            }
        }

        //If no changes have occurred, just return back.
        if(!bChanged)
        {
            return;
        }

        // Built only for the debug message below.
        String sLangs = "[ "; 
        if (sItems.length > 0)
        {
            // Display names are matched back to Locales, so the saved order follows
            // getLanguages(), not the list order.
            Locale[] nAllLanguages = OiscsLanguage.getLanguages();
            for (int i=0; i<m_nAllLanguages.length; i++)
            {
                String sPlat = OiscuLocale.getDisplayName(nAllLanguages[i]);
                for (int j=0; j<sItems.length; j++)
                {
                    if (sPlat.equals(sItems[j]))
                    {
                        oSelectedLanguages.addElement(nAllLanguages[i]);
                        sLangs += (sPlat + " ");
                    }
                }
            }
        }

        try
        {
            OiscuDebug.print("Settinging Languages for Component " + 
                                m_oComponent.getName() + " to " + sLangs);
            m_oComponent.setLanguages(oSelectedLanguages);
        }
        catch (OiscuCantModifyObjectExcpn e)
        {
           // When the component refuses the change, the lists are reloaded from the component so
           // they show its stored languages before the error appears.
           initControls(); 
           OisuaAppContainer.showErrorMessage(e.getMessage(), 
                   OisruUIResourceLoader.getString("S_REFERENCING_ERROR"),
                   0);
        }

        // The snapshot becomes the current items, so the next shuttle event compares against this
        // state.
        m_SelectedLangsArray = sItems;
    }
}
