/*
 * Holds the display data for one menu entry: a separator, the end of a menu, a menu header or a
 * command item, as recorded in m_iMenuItemType. The label is looked up from its resource ID when
 * the object is built. Only command items carry a command ID, key binding, image and bitmask.
 */
package oracle.sysman.ois.oisu.oisua;

import java.util.BitSet;

import oracle.sysman.emSDK.client.guiComponent.commandAdapter.ToolBarCommandButton;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuCommandItem;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Information about menu options at different levels like
 * label, shortcuts, key mnemonic, image id, bitmask
 */
class OisuaMenuInfo
{
	/**
	 * Holds the resolved text, not the resource ID passed in.
	 */
	String	m_sLabel;
	String	m_sCommandID;
	int 		m_iKeyCode;
	int 		m_iModifiers;
	char    m_cMnemonic;
	String  m_sImageID;
	BitSet  m_oMenuItemBitMask;
	/**
	 * None of the constructors here sets this field or the two that follow, so they stay null
	 * until assigned from outside.
	 */
	Object  m_oMenuData;
	PopupMenuCommandItem m_oRMenuItem;
  	ToolBarCommandButton m_oToolBarButton;

	int m_iMenuItemType;

	//Different menu flags
	static final int SEPARATOR	= 1;
	static final int END_MENU   = 2;
	static final int MENU		= 3;
	static final int MENU_ITEM  = 4;

	public OisuaMenuInfo
	(
		String sLabelID, 
		String sCommand, 
		int iModifier, 
		int iKeyCode, 
		char cMnemonic, 
		String sImageID, 
		BitSet oBitmask
	)
	{
		m_sLabel			= OisruUIResourceLoader.getString(sLabelID);
       m_sCommandID        = sCommand;
		m_iKeyCode        = iKeyCode;
		m_iModifiers      = iModifier;
		m_cMnemonic       = cMnemonic;
		m_sImageID        = sImageID;
		m_oMenuItemBitMask= oBitmask;
		m_iMenuItemType	= MENU_ITEM;
	}

	/**
	 * Used for separators and menu ends; the label and all other fields keep their defaults.
	 */
	public OisuaMenuInfo(int iFlag)
	{
		m_iMenuItemType = iFlag;
	}

	/**
	 * Builds a menu header; only the label and the type are set, and m_cMnemonic keeps its
	 * default.
	 */
	public OisuaMenuInfo(String sLabelID, char cMnemonic)
	{
        m_sLabel			= OisruUIResourceLoader.getString(sLabelID);
		m_iMenuItemType	= MENU;
	}

    /**
     * Produces a multi-line dump for debugging that leaves out m_oMenuData and the popup and
     * toolbar fields.
     */
    public String toString()
    {
      StringBuffer sBuff = new StringBuffer();
      
      sBuff.append("\nm_sLabel = " + m_sLabel);
      sBuff.append("\nm_sCommandID = " + m_sCommandID );
      sBuff.append("\nm_iKeyCode = " + m_iKeyCode );
      sBuff.append("\nm_iModifiers = " + m_iModifiers );
      sBuff.append("\nm_cMnemonic = " + m_cMnemonic );
      sBuff.append("\nm_sImageID = " + m_sImageID );
      sBuff.append("\nm_oMenuItemBitMask = " + m_oMenuItemBitMask );
      sBuff.append("\nm_iMenuItemType = " + m_iMenuItemType );
      
      return sBuff.toString();
    }
}
