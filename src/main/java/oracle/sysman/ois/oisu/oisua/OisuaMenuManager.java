/*
 * Builds and drives all command widgets from the static table s_aoMenuInfo, through one
 * process-wide instance created by the first getMenuManager call. It turns MENU, END_MENU,
 * SEPARATOR and MENU_ITEM entries into menus and lazily builds tool bar buttons and popup items.
 * Each widget is stored back in its OisuaMenuInfo so enableMenus and changeMenuLabel can reach it
 * later. The current mask is reapplied after every build and every stage status event, so the
 * enabled state holds whatever the order of calls. The table uses the mask constants, so it must
 * stay below them in the source.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.toolBar.ToolBar;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandAdapter;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.MenuCommandItem;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.ToolBarCommandButton;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuCommandItem;
import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The menus, tool bar and popup items of the packaging tool. Each menu item has a bit of its own;
 * a bit mask (BitSet) says which items are enabled. The tables between the OSP markers are written
 * by oracle.sysman.ois.oisd.OisdMenuGenerator from the menu text file OisdMenu.txt. While a verify
 * or stage run goes on, the verify and stage items stay disabled.
 */
public class OisuaMenuManager implements OiscgIStageStatusListener, OiscgIMesgStageStatusListener
{
	//{{ OSP: MENU CONSTANTS
		public static final BitSet FILE_NEW_COMP = getBitMask(1);
		/**
		 * Each constant is a separate mutable BitSet with one bit set, shared with every caller.
		 * Changing one in place would change the item it matches in intersects and equals, so the
		 * getters here hand out clones.
		 */
		public static final BitSet FILE_NEW_PATCH = getBitMask(2);
		public static final BitSet FILE_NEW_PATSET = getBitMask(3);
		public static final BitSet FILE_OPEN_COMP = getBitMask(4);
		public static final BitSet FILE_IMPORT_COMP = getBitMask(5);
		public static final BitSet FILE_CLOSE = getBitMask(6);
		public static final BitSet FILE_CLOSEALL = getBitMask(7);
		public static final BitSet FILE_SAVE = getBitMask(8);
		public static final BitSet FILE_SAVEAS = getBitMask(9);
		public static final BitSet FILE_SAVEALL = getBitMask(10);
		public static final BitSet FILE_PRINT_TIME_LOG = getBitMask(11);
		public static final BitSet EDIT_COPY = getBitMask(12);
		public static final BitSet EDIT_MOVE = getBitMask(13);
		public static final BitSet EDIT_CREATE_LIKE = getBitMask(14);
		public static final BitSet EDIT_DELETE = getBitMask(15);
		public static final BitSet EDIT_UPDATE_SLV = getBitMask(16);
		public static final BitSet EDIT_SUPRESS_WARNINGS = getBitMask(17);
		public static final BitSet EDIT_WIZARD_SETTINGS = getBitMask(18);
		public static final BitSet ADD_DEPGROUP = getBitMask(19);
		public static final BitSet ADD_DEPENDEES = getBitMask(20);
		public static final BitSet ADD_INSTALLTYPE = getBitMask(21);
		public static final BitSet ADD_VARIABLE = getBitMask(22);
		public static final BitSet ADD_CONSTANT = getBitMask(23);
		public static final BitSet ADD_CONFIGTOOL = getBitMask(24);
		public static final BitSet EXPORT_CONFIGTOOL = getBitMask(25);
		public static final BitSet ADD_DIALOG = getBitMask(26);
		public static final BitSet ADD_ACTION = getBitMask(27);
		public static final BitSet ADD_CONDITION = getBitMask(28);
		public static final BitSet ADD_LOOP = getBitMask(29);
		public static final BitSet ADD_CODEBLOCK = getBitMask(30);
		public static final BitSet ADD_COMMENT = getBitMask(31);
		public static final BitSet FILES_ADDFILES = getBitMask(32);
		public static final BitSet FILES_ADDFILEMAP = getBitMask(33);
		public static final BitSet FILES_EXPORT = getBitMask(34);
		public static final BitSet DIALOG_LIBRARIES = getBitMask(35);
		public static final BitSet ACTION_LIBRARIES = getBitMask(36);
		public static final BitSet QUERY_LIBRARIES = getBitMask(37);
		/**
		 * VERIFY and STAGE are held off while m_bStageRunning is set; MESG_VERIFY and MESG_STAGE
		 * are held off while m_bMesgStageRunning is set.
		 */
		public static final BitSet VERIFY = getBitMask(38);
		public static final BitSet STAGE = getBitMask(39);
		public static final BitSet MESG_VERIFY = getBitMask(40);
		public static final BitSet MESG_STAGE = getBitMask(41);
		public static final BitSet STAGE_AREA_VERIFN = getBitMask(42);
		public static final BitSet STAGE_CD_MAKER = getBitMask(43);
	/**
	 * 44 is the highest bit, 43, plus one; bit 0 belongs to no item. As a compile-time constant it
	 * already holds 44 while the mask constants above are initialised.
	 */
	private static final int s_nMenuItems = 44;

	//}} OSP: MENU CONSTANTS


	//{{ OSP: MENU LIST
	private static OisuaMenuInfo[] s_aoMenuInfo = {		new OisuaMenuInfo("S_MENU_FILE", 'F'),
		new OisuaMenuInfo("S_MENU_NEW_COMP", "FILE_NEW_COMP", InputEvent.CTRL_MASK, KeyEvent.VK_N, 'N', "", FILE_NEW_COMP),
		new OisuaMenuInfo("S_MENU_NEW_PATCH", "FILE_NEW_PATCH", 0, KeyEvent.VK_UNDEFINED, 'P', "", FILE_NEW_PATCH),
		new OisuaMenuInfo("S_MENU_NEW_PATCHSET", "FILE_NEW_PATSET", 0, KeyEvent.VK_UNDEFINED, 'T', "", FILE_NEW_PATSET),
		new OisuaMenuInfo("S_MENU_OPEN", "FILE_OPEN_COMP", InputEvent.CTRL_MASK, KeyEvent.VK_O, 'O', "", FILE_OPEN_COMP),
		new OisuaMenuInfo("S_MENU_IMPORT", "FILE_IMPORT_COMP", 0, KeyEvent.VK_UNDEFINED, 'I', "", FILE_IMPORT_COMP),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_CLOSE", "FILE_CLOSE", 0, KeyEvent.VK_UNDEFINED, 'C', "", FILE_CLOSE),
		new OisuaMenuInfo("S_MENU_CLOSEALL", "FILE_CLOSEALL", 0, KeyEvent.VK_UNDEFINED, 'L', "", FILE_CLOSEALL),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_SAVE", "FILE_SAVE", InputEvent.CTRL_MASK, KeyEvent.VK_S, 'S', "", FILE_SAVE),
		new OisuaMenuInfo("S_MENU_SAVEAS", "FILE_SAVEAS", 0, KeyEvent.VK_UNDEFINED, 'A', "", FILE_SAVEAS),
		new OisuaMenuInfo("S_MENU_SAVEALL", "FILE_SAVEALL", 0, KeyEvent.VK_UNDEFINED, 'V', "", FILE_SAVEALL),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_PRINT_TIME_LOG", "FILE_PRINT_TIME_LOG", 0, KeyEvent.VK_UNDEFINED, 'G', "", FILE_PRINT_TIME_LOG),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
		new OisuaMenuInfo("S_MENU_EDIT", 'E'),
		new OisuaMenuInfo("S_MENU_COPY", "EDIT_COPY", 0, KeyEvent.VK_UNDEFINED, 'C', "", EDIT_COPY),
		new OisuaMenuInfo("S_MENU_MOVE", "EDIT_MOVE", 0, KeyEvent.VK_UNDEFINED, 'M', "", EDIT_MOVE),
		new OisuaMenuInfo("S_MENU_CREATE_LIKE", "EDIT_CREATE_LIKE", 0, KeyEvent.VK_UNDEFINED, 'L', "", EDIT_CREATE_LIKE),
		new OisuaMenuInfo("S_MENU_DELETE", "EDIT_DELETE", 0, KeyEvent.VK_DELETE, 'D', "", EDIT_DELETE),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_UPDATE_SLV", "EDIT_UPDATE_SLV", 0, KeyEvent.VK_UNDEFINED, 'U', "", EDIT_UPDATE_SLV),
		new OisuaMenuInfo("S_MENU_SUPRESS_WARNINGS", "EDIT_SUPRESS_WARNINGS", 0, KeyEvent.VK_UNDEFINED, 'W', "", EDIT_SUPRESS_WARNINGS),
		new OisuaMenuInfo("S_MENU_WIZARD_SETTINGS", "EDIT_WIZARD_SETTINGS", 0, KeyEvent.VK_UNDEFINED, 'Z', "", EDIT_WIZARD_SETTINGS),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
		new OisuaMenuInfo("S_MENU_COMPONENT", 'C'),
		new OisuaMenuInfo("S_MENU_ADD_DEPGROUP", "ADD_DEPGROUP", 0, KeyEvent.VK_UNDEFINED, 'G', "", ADD_DEPGROUP),
		new OisuaMenuInfo("S_MENU_ADD_DEPENDEES", "ADD_DEPENDEES", 0, KeyEvent.VK_UNDEFINED, 'D', "", ADD_DEPENDEES),
		new OisuaMenuInfo("S_MENU_ADD_INSTALLTYPE", "ADD_INSTALLTYPE", 0, KeyEvent.VK_UNDEFINED, 'T', "", ADD_INSTALLTYPE),
		new OisuaMenuInfo("S_MENU_ADD_VARIABLE", "ADD_VARIABLE", 0, KeyEvent.VK_UNDEFINED, 'V', "", ADD_VARIABLE),
		new OisuaMenuInfo("S_MENU_ADD_CONSTANT", "ADD_CONSTANT", 0, KeyEvent.VK_UNDEFINED, 'N', "", ADD_CONSTANT),
		new OisuaMenuInfo("S_MENU_ADD_CONFIGTOOL", "ADD_CONFIGTOOL", 0, KeyEvent.VK_UNDEFINED, 'F', "", ADD_CONFIGTOOL),
		new OisuaMenuInfo("S_MENU_EXPORT_CONFIGTOOL", "EXPORT_CONFIGTOOL", 0, KeyEvent.VK_UNDEFINED, 'X', "", EXPORT_CONFIGTOOL),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_ADD_DIALOG", "ADD_DIALOG", 0, KeyEvent.VK_UNDEFINED, 'I', "", ADD_DIALOG),
		new OisuaMenuInfo("S_MENU_ADD_ACTION", "ADD_ACTION", 0, KeyEvent.VK_UNDEFINED, 'A', "", ADD_ACTION),
		new OisuaMenuInfo("S_MENU_ADD_CONDITION", "ADD_CONDITION", 0, KeyEvent.VK_UNDEFINED, 'O', "", ADD_CONDITION),
		new OisuaMenuInfo("S_MENU_ADD_LOOP", "ADD_LOOP", 0, KeyEvent.VK_UNDEFINED, 'L', "", ADD_LOOP),
		new OisuaMenuInfo("S_MENU_ADD_CODEBLOCK", "ADD_CODEBLOCK", 0, KeyEvent.VK_UNDEFINED, 'B', "", ADD_CODEBLOCK),
		new OisuaMenuInfo("S_MENU_ADD_COMMENT", "ADD_COMMENT", 0, KeyEvent.VK_UNDEFINED, 'M', "", ADD_COMMENT),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
		new OisuaMenuInfo("S_MENU_FILES", 'I'),
		new OisuaMenuInfo("S_MENU_ADD_FILES", "FILES_ADDFILES", 0, KeyEvent.VK_UNDEFINED, 'F', "", FILES_ADDFILES),
		new OisuaMenuInfo("S_MENU_ADD_FILEMAP", "FILES_ADDFILEMAP", 0, KeyEvent.VK_UNDEFINED, 'M', "", FILES_ADDFILEMAP),
		new OisuaMenuInfo("S_MENU_EXPORT_FILES", "FILES_EXPORT", 0, KeyEvent.VK_UNDEFINED, 'E', "", FILES_EXPORT),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
		new OisuaMenuInfo("S_MENU_LIBRARIES", 'L'),
		new OisuaMenuInfo("S_MENU_DIALOG_LIBRARIES", "DIALOG_LIBRARIES", 0, KeyEvent.VK_UNDEFINED, 'D', "", DIALOG_LIBRARIES),
		new OisuaMenuInfo("S_MENU_ACTION_LIBRARIES", "ACTION_LIBRARIES", 0, KeyEvent.VK_UNDEFINED, 'A', "", ACTION_LIBRARIES),
		new OisuaMenuInfo("S_MENU_QUERY_LIBRARIES", "QUERY_LIBRARIES", 0, KeyEvent.VK_UNDEFINED, 'Q', "", QUERY_LIBRARIES),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
		new OisuaMenuInfo("S_MENU_STAGE", 'S'),
		new OisuaMenuInfo("S_MENU_VERIFY", "VERIFY", 0, KeyEvent.VK_UNDEFINED, 'V', "", VERIFY),
		new OisuaMenuInfo("S_MENU_STAGE_ITEM", "STAGE", 0, KeyEvent.VK_UNDEFINED, 'S', "", STAGE),
		new OisuaMenuInfo("S_MENU_MESG_VERIFY", "MESG_VERIFY", 0, KeyEvent.VK_UNDEFINED, 'E', "", MESG_VERIFY),
		new OisuaMenuInfo("S_MENU_MESG_STAGE", "MESG_STAGE", 0, KeyEvent.VK_UNDEFINED, 'M', "", MESG_STAGE),
		new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),
		new OisuaMenuInfo("S_MENU_STAGE_AREA_VERIFN", "STAGE_AREA_VERIFN", 0, KeyEvent.VK_UNDEFINED, 'A', "", STAGE_AREA_VERIFN),
		new OisuaMenuInfo("S_MENU_STAGE_CD_MAKER", "STAGE_CD_MAKER", 0, KeyEvent.VK_UNDEFINED, 'C', "", STAGE_CD_MAKER),
		new OisuaMenuInfo(OisuaMenuInfo.END_MENU),
};
	//}} OSP: MENU LIST


  private static final String S_MRU_COMMAND = "MRU";

  /**
   * Created by whichever getMenuManager runs first and shared by all callers.
   */
  private static OisuaMenuManager s_oMenuManager;

  /**
   * Null when the manager was created by the no-argument getter, until a getMenuManager(container)
   * call fills it in; while it is null, tool bar buttons get no image.
   */
  private OisuaAppContainer m_oAppContainer;
  /**
   * Built once by getMenus and returned on every later call.
   */
  private LWMenu[] m_aoMenus;
  /**
   * The first MENU entry of the table; the recently used files go at its end.
   */
  private LWMenu m_oFileMenu;
  /**
   * Index in the file menu of the separator that starts the recently used files, or -1 before the
   * first one was added.
   */
  private int m_iMRUStart = -1;
  private ToolBar m_oToolBar;
  /**
   * Maps a command ID string to its table entry, for getCommandID.
   */
  private final Hashtable m_oCommands = new Hashtable();
  /**
   * Most recent first.
   */
  private final Vector m_vMRUs = new Vector();
  private int m_iMaxMRUs = OisuaAppContainer.DEFAULT_MAX_MRU;
  /**
   * Starts empty, so every item is disabled until enableMenus gets a mask.
   */
  private BitSet m_oCurrentMask = getBitMask();
  private boolean m_bStageRunning;
  private boolean m_bMesgStageRunning;
  /**
   * Set by an event 0 whose status is false; decides whether event 70 ends the run.
   */
  private boolean m_bVerifyOnly;
  private boolean m_bMesgVerifyOnly;

  private OisuaMenuManager(OisuaAppContainer oAppContainer)
  {
    m_oAppContainer = oAppContainer;
    // Only MENU_ITEM entries have a command ID; if two entries shared one, the later entry would
    // win.
    for (int i = 0; i < s_aoMenuInfo.length; i++)
      if (s_aoMenuInfo[i].m_iMenuItemType == OisuaMenuInfo.MENU_ITEM)
        m_oCommands.put(s_aoMenuInfo[i].m_sCommandID, s_aoMenuInfo[i]);
  }

  public static synchronized OisuaMenuManager getMenuManager(OisuaAppContainer oAppContainer)
  {
    if (s_oMenuManager == null)
      s_oMenuManager = new OisuaMenuManager(oAppContainer);
    else if (s_oMenuManager.m_oAppContainer == null)
      s_oMenuManager.m_oAppContainer = oAppContainer;
    return s_oMenuManager;
  }

  public static synchronized OisuaMenuManager getMenuManager()
  {
    if (s_oMenuManager == null)
      s_oMenuManager = new OisuaMenuManager(null);
    return s_oMenuManager;
  }

  /**
   * An empty mask, wide enough for every menu item.
   */
  public static BitSet getBitMask()
  {
    // The size is only a starting capacity; the BitSet grows if a higher bit is set.
    return new BitSet(s_nMenuItems);
  }

  /**
   * The mask of the single item at the bit position.
   */
  static BitSet getBitMask(int iPos)
  {
    BitSet oMask = new BitSet(s_nMenuItems);
    // Example: getBitMask(8) has only bit 8 set, which is FILE_SAVE.
    oMask.set(iPos);
    return oMask;
  }

  /**
   * Builds the menus from the menu table (once); MENU entries open a menu (a sub menu inside
   * another), END_MENU closes it.
   */
  public synchronized LWMenu[] getMenus()
  {
    if (m_aoMenus != null)
      return m_aoMenus;
    Vector vTop = new Vector();
    // Stack of the menus still open; its top is the menu that new entries go into.
    Stack oOpen = new Stack();
    for (int i = 0; i < s_aoMenuInfo.length; i++)
    {
      OisuaMenuInfo oInfo = s_aoMenuInfo[i];
      LWMenu oMenu = oOpen.isEmpty() ? null : (LWMenu) oOpen.peek();
      switch (oInfo.m_iMenuItemType)
      {
        case OisuaMenuInfo.MENU:
          LWMenu oNew = new LWMenu(oInfo.m_sLabel);
          // A menu opened while no menu is open is a top-level menu; otherwise it becomes a sub
          // menu of the open one.
          if (oMenu == null)
            vTop.addElement(oNew);
          else
            oMenu.add(oNew);
          oOpen.push(oNew);
          // Only the first MENU entry becomes the file menu that holds the recently used files.
          if (m_oFileMenu == null)
            m_oFileMenu = oNew;
          break;
        case OisuaMenuInfo.END_MENU:
          // An END_MENU with no open menu is ignored instead of failing on an empty stack.
          if (!oOpen.isEmpty())
            oOpen.pop();
          break;
        case OisuaMenuInfo.SEPARATOR:
          // A separator outside any menu is dropped.
          if (oMenu != null)
            oMenu.addSeparator();
          break;
        default:
          MenuCommandItem oItem = new MenuCommandItem(oInfo.m_sLabel, oInfo.m_sCommandID);
          // A mnemonic of 0 means none.
          if (oInfo.m_cMnemonic != 0)
            oItem.setMnemonic(oInfo.m_cMnemonic);
          // Both VK_UNDEFINED and 0 mean no accelerator. Example: an entry with key code VK_N and
          // CTRL_MASK gives Ctrl+N.
          if (oInfo.m_iKeyCode != KeyEvent.VK_UNDEFINED && oInfo.m_iKeyCode != 0)
            oItem.setAccelerator(KeyStroke.getKeyStroke(oInfo.m_iKeyCode, toExtended(oInfo.m_iModifiers)));
          // The item is recorded even when no menu is open, so enableMenus and changeMenuLabel
          // still reach it.
          oInfo.m_oMenuData = oItem;
          if (oMenu != null)
            oMenu.add(oItem);
      }
    }
    m_aoMenus = new LWMenu[vTop.size()];
    vTop.copyInto(m_aoMenus);
    // Recently used files added before the menus existed appear now.
    for (int i = 0; i < m_vMRUs.size(); i++)
      addMRUItem((String) m_vMRUs.elementAt(i));
    // Applies the mask that was set before the menus were built.
    enableMenus(m_oCurrentMask);
    return m_aoMenus;
  }

  /**
   * Maps the table's old modifier flags to the extended DOWN_MASK flags used for the KeyStroke;
   * other flags are dropped. Example: CTRL_MASK | SHIFT_MASK gives CTRL_DOWN_MASK |
   * SHIFT_DOWN_MASK.
   */
  private static int toExtended(int iModifiers)
  {
    int i = 0;
    if ((iModifiers & InputEvent.CTRL_MASK) != 0)
      i |= InputEvent.CTRL_DOWN_MASK;
    if ((iModifiers & InputEvent.SHIFT_MASK) != 0)
      i |= InputEvent.SHIFT_DOWN_MASK;
    if ((iModifiers & InputEvent.ALT_MASK) != 0)
      i |= InputEvent.ALT_DOWN_MASK;
    return i;
  }

  /**
   * The tool bar: a button for each item with a tool bar image; null when there is none.
   */
  public synchronized ToolBar getToolBar()
  {
    if (m_oToolBar != null)
      return m_oToolBar;
    ToolBar oBar = null;
    for (int i = 0; i < s_aoMenuInfo.length; i++)
    {
      OisuaMenuInfo oInfo = s_aoMenuInfo[i];
      // Entries without an image ID get no button. In the table as it stands every image ID is
      // empty, so no button is built and null is returned.
      if (oInfo.m_iMenuItemType != OisuaMenuInfo.MENU_ITEM || oInfo.m_sImageID == null
          || oInfo.m_sImageID.length() == 0)
        continue;
      Image oImage = m_oAppContainer == null ? null : OisuaApplication.getImage(m_oAppContainer, oInfo.m_sImageID);
      oInfo.m_oToolBarButton = new ToolBarCommandButton(oImage, oInfo.m_sCommandID, oInfo.m_sLabel);
      // Created only when the first button is needed.
      if (oBar == null)
        oBar = new ToolBar();
      oBar.add(oInfo.m_oToolBarButton);
    }
    m_oToolBar = oBar;
    // New buttons take their enabled state from the current mask.
    enableMenus(m_oCurrentMask);
    return m_oToolBar;
  }

  /**
   * The popup menu items of the commands in the mask, in menu order.
   */
  public synchronized Vector getRMenuCommandItems(BitSet oMask)
  {
    Vector vItems = new Vector();
    for (int i = 0; i < s_aoMenuInfo.length; i++)
    {
      OisuaMenuInfo oInfo = s_aoMenuInfo[i];
      // A null mask gives an empty list.
      if (oInfo.m_iMenuItemType != OisuaMenuInfo.MENU_ITEM || oMask == null
          || !oMask.intersects(oInfo.m_oMenuItemBitMask))
        continue;
      // Each entry's popup item is created once and reused by later calls.
      if (oInfo.m_oRMenuItem == null)
        oInfo.m_oRMenuItem = new PopupMenuCommandItem(oInfo.m_sLabel, oInfo.m_sCommandID);
      // Only items named in oMask are listed, so their enabled state depends only on a running
      // verify or stage, not on the current mask.
      oInfo.m_oRMenuItem.setEnabled(!isBlocked(oInfo.m_oMenuItemBitMask));
      vItems.addElement(oInfo.m_oRMenuItem);
    }
    return vItems;
  }

  /**
   * Enables the items in the mask and disables the others.
   */
  public synchronized void enableMenus(BitSet oMask)
  {
    // Stores a copy, so later changes to the caller's mask take effect only through another
    // enableMenus call; oMask must not be null.
    m_oCurrentMask = (BitSet) oMask.clone();
    for (int i = 0; i < s_aoMenuInfo.length; i++)
    {
      OisuaMenuInfo oInfo = s_aoMenuInfo[i];
      if (oInfo.m_iMenuItemType != OisuaMenuInfo.MENU_ITEM)
        continue;
      // An item is on when its bit is in the mask and no run blocks it. Example: a mask with bits
      // 8 and 10 enables FILE_SAVE and FILE_SAVEALL and disables every other item.
      boolean bOn = oMask.intersects(oInfo.m_oMenuItemBitMask) && !isBlocked(oInfo.m_oMenuItemBitMask);
      // Widgets not built yet are null and skipped; they pick up the mask when they are built.
      if (oInfo.m_oMenuData instanceof JMenuItem)
        ((JMenuItem) oInfo.m_oMenuData).setEnabled(bOn);
      if (oInfo.m_oToolBarButton != null)
        oInfo.m_oToolBarButton.setEnabled(bOn);
      if (oInfo.m_oRMenuItem != null)
        oInfo.m_oRMenuItem.setEnabled(bOn);
    }
  }

  /** Verify and stage items are off while a run of their kind goes on. */
  private boolean isBlocked(BitSet oItem)
  {
    // Item masks are compared with equals, so only the exact single-bit constants count.
    if (m_bStageRunning && (oItem.equals(VERIFY) || oItem.equals(STAGE)))
      return true;
    return m_bMesgStageRunning && (oItem.equals(MESG_VERIFY) || oItem.equals(MESG_STAGE));
  }

  public synchronized BitSet getCurrentBitmask()
  {
    // A copy, so changing it does not change the menus.
    return (BitSet) m_oCurrentMask.clone();
  }

  /**
   * The bit mask of the command, or an empty mask for an unknown one.
   */
  public BitSet getCommandID(String sCommand)
  {
    OisuaMenuInfo oInfo = sCommand == null ? null : (OisuaMenuInfo) m_oCommands.get(sCommand);
    // An unknown or null command gives an empty mask, which intersects no item.
    return oInfo == null ? getBitMask() : (BitSet) oInfo.m_oMenuItemBitMask.clone();
  }

  /**
   * Gives the item of the command a new label (a resource key).
   */
  public synchronized void changeMenuLabel(BitSet oCommand, String sLabelID, String sImageID)
  {
    for (int i = 0; i < s_aoMenuInfo.length; i++)
    {
      OisuaMenuInfo oInfo = s_aoMenuInfo[i];
      // Matches with equals, so oCommand must be exactly one item's mask; a mask with two bits set
      // matches no item.
      if (oInfo.m_iMenuItemType != OisuaMenuInfo.MENU_ITEM || !oInfo.m_oMenuItemBitMask.equals(oCommand))
        continue;
      // The label key is resolved now, and an unknown key is shown as the key.
      oInfo.m_sLabel = OisruUIResourceLoader.getString(sLabelID);
      if (oInfo.m_oMenuData instanceof JMenuItem)
        ((JMenuItem) oInfo.m_oMenuData).setText(oInfo.m_sLabel);
      if (oInfo.m_oRMenuItem != null)
        oInfo.m_oRMenuItem.setText(oInfo.m_sLabel);
      if (oInfo.m_oToolBarButton != null)
        oInfo.m_oToolBarButton.setToolTipText(oInfo.m_sLabel);
    }
  }

  // ------------------------------------------------------------ recently used files

  public synchronized void setMaxMRUs(int iMax)
  {
    // Clamped to between 0 and MAX_POS_MAX_MRU, so -5 becomes 0 and empties the list. Surplus
    // files are dropped from the end, the least recent first.
    m_iMaxMRUs = Math.max(0, Math.min(iMax, OisuaAppContainer.MAX_POS_MAX_MRU));
    while (m_vMRUs.size() > m_iMaxMRUs)
      removeMRU((String) m_vMRUs.lastElement());
  }

  /**
   * Puts the file first in the recently used list (at most the maximum count of files).
   */
  public synchronized void addMRU(String sLocation)
  {
    if (sLocation == null || sLocation.length() == 0)
      return;
    // Removing first keeps each path only once and moves a repeated one to the front.
    removeMRU(sLocation);
    m_vMRUs.insertElementAt(sLocation, 0);
    // Example with a maximum of 4: adding c to [a, b, c, d] gives [c, a, b, d]. Adding e then
    // gives [e, c, a, b, d], and d is dropped.
    while (m_vMRUs.size() > m_iMaxMRUs)
      removeMRU((String) m_vMRUs.lastElement());
    rebuildMRUItems();
  }

  public synchronized void removeMRU(String sLocation)
  {
    // The menu items are rebuilt only when the path was in the list.
    if (m_vMRUs.removeElement(sLocation))
      rebuildMRUItems();
  }

  public synchronized Vector getMRUs()
  {
    return (Vector) m_vMRUs.clone();
  }

  private void rebuildMRUItems()
  {
    // Before getMenus there is no file menu; the list is kept and getMenus shows it later.
    if (m_oFileMenu == null)
      return;
    // Removes the separator and every item after it, which is the whole recently used area.
    if (m_iMRUStart >= 0)
      while (m_oFileMenu.getMenuComponentCount() > m_iMRUStart)
        m_oFileMenu.remove(m_iMRUStart);
    for (int i = 0; i < m_vMRUs.size(); i++)
      addMRUItem((String) m_vMRUs.elementAt(i));
  }

  private void addMRUItem(String sLocation)
  {
    if (m_oFileMenu == null)
      return;
    // A separator starts the area when none exists yet or when the area has been emptied; the
    // first time, its position is also recorded.
    if (m_iMRUStart < 0 || m_oFileMenu.getMenuComponentCount() == m_iMRUStart)
    {
      if (m_iMRUStart < 0)
        m_iMRUStart = m_oFileMenu.getMenuComponentCount();
      m_oFileMenu.addSeparator();
    }
    // Every recently used item has the command ID MRU and its path as the label.
    MenuCommandItem oItem = new MenuCommandItem(sLocation, S_MRU_COMMAND);
    CommandAdapter oAdapter = CommandAdapter.getCommandAdapter();
    // Attached to the command adapter only when one exists.
    if (oAdapter != null)
      oAdapter.attach(oItem);
    m_oFileMenu.add(oItem);
  }

  // ------------------------------------------------------------ verify / stage runs

  public synchronized void stageStatusChanged(OiscgStageStatusEvent evt)
  {
    // Event 0 opens a run, and a false status marks that run as verify-only.
    if (evt.getID() == 0)
      m_bVerifyOnly = !evt.getStatus();
    // Example: event 0 with status false, then event 70, ends the run. Event 0 with status true
    // keeps the run going through 70 until 80, 160 or 170.
    m_bStageRunning = isRunning(evt.getID(), m_bStageRunning, m_bVerifyOnly);
    // Reapplies the current mask so that VERIFY and STAGE follow the new state.
    enableMenus(m_oCurrentMask);
  }

  public synchronized void mesgStageStatusChanged(OiscgStageStatusEvent evt)
  {
    if (evt.getID() == 0)
      m_bMesgVerifyOnly = !evt.getStatus();
    m_bMesgStageRunning = isRunning(evt.getID(), m_bMesgStageRunning, m_bMesgVerifyOnly);
    // Same as above for the message run, which blocks MESG_VERIFY and MESG_STAGE.
    enableMenus(m_oCurrentMask);
  }

  /**
   * 0 / 90 begin a run, 80, 160 and 170 end it; 70 ends a verify-only run (one whose event 0 said
   * it stages nothing).
   */
  private static boolean isRunning(int iID, boolean bNow, boolean bVerifyOnly)
  {
    switch (iID)
    {
      case 0:
      case 90:
        return true;
      case 70:
        return bNow && !bVerifyOnly;
      case 80:
      case 160:
      case 170:
        return false;
      default:
        // Any other ID leaves the state as it was.
        return bNow;
    }
  }

  /**
   * True while a verify or stage run goes on.
   */
  public synchronized boolean isStageRunning()
  {
    // Either kind of run counts; OisuaIInstallUnitManager.enableDetail uses this to make the
    // detail panel read-only.
    return m_bStageRunning || m_bMesgStageRunning;
  }
}
