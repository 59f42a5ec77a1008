package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * Holds one home's inventory data: components, libraries, oneoffs, mini patchsets, and tables of
 * unknown XML elements kept so they can be written back when the inventory is saved.
 */
public class OiiiInvHomeInfo implements Serializable {
   private Vector m_compsVect;

   /**
    * Vector of component invetory elements
    *
    * @return <code>Vector</code> the vector of comp invnentory elements
    * @see   Vector
    */
   public Vector getCompsVect() {
      return m_compsVect;
   }

   private OiiiLibrariesInfo m_libsInfo;

   /**
    * Library info
    *
    * @return 
    */
   OiiiLibrariesInfo getLibsInfo() {
      return m_libsInfo;
   }

   private Hashtable m_hUnknownCompElements;

   /**
    * Now unknown element for <code>CompsNode</code> in the lat saved inventory
    *
    * @param <code>Hashtable</code> the now unknown element
    */
   void setUnknownCompElementsTable(Hashtable tagsTable) {
      m_hUnknownCompElements = tagsTable;
   }

   /**
    * Returns unknown element for <code>CompsNode</code> from unit last saved
    *
    * @return <code>Hashtable</code> the undrstood unknown element
    */
   Hashtable getUnknownCompElementsTable() {
      return m_hUnknownCompElements;
   }

   private Hashtable m_hUnknownLibElements;

   /**
    * Sets the Hashtable of unknown xml elements for saving Unknown XML elements 0n libraries.xml in Inventory
    *
    * @param <code>Hashtable</code> the unknown elements hastable
    */
   void setUnknownLibElementsTable(Hashtable tagsTable) {
      m_hUnknownLibElements = tagsTable;
   }

   /**
    * Gets the unknown XML elements table for libraries in Inventory.
    */
   Hashtable getUnknownLibElementsTable() {
      return m_hUnknownLibElements;
   }

   private Vector<OiiiInstallOneoffInvEntry> m_oneoffsVect; // Comp oneoff info for home

   /**
    * Sets the vector of oneoffs
    *
    * @param <code>OiiiInstallOneoffInvEntry</code> the vector of compoffs
    * @see   OiiiInstallOneoffInvEntry
    */
   void setOneoffsVect(Vector<OiiiInstallOneoffInvEntry> oneoffsVect) {
      m_oneoffsVect = oneoffsVect;
   }

   /**
    * Returns component oneoff info
    */
   Vector<OiiiInstallOneoffInvEntry> getOneoffsVect() {
      return m_oneoffsVect;
   }

   private Vector m_MiniPatchsetsVect; // Comp mini patchset info for home

   /**
    * Set the Minipatchsets
    *
    * @param <code>OiiiInstallMiniPatchsetInvEntry</code> The mini patch set vector
    * see OiiiInstallMiniPatchsetInvEntry
    */
   void setMiniPatchsetsVect(Vector MiniPatchsetsVect) {
      m_MiniPatchsetsVect = MiniPatchsetsVect;
   }

   Vector getMiniPatchsetsVect() {
      return m_MiniPatchsetsVect;
   }

   private Hashtable m_hUnknownOneoffElements;

   /**
    * Sets the unknownelement hashtable
    *
    * @param <code>Hashtbale</code>
    * @see   Hashable
    */
   void setUnknownOneoffsElementsTable(Hashtable tagsTable) {
      m_hUnknownOneoffElements = tagsTable;
   }

   /**
    * Returns the unknow elements hashtable
    *
    * @return <code>Hashtable</code>
    */
   Hashtable getUnknownOneoffsElementsTable() {
      return m_hUnknownOneoffElements;
   }

   private int m_homeIndex;

   /**
    * Gets the home index
    *
    * @return <code>int</code> the home index
    * @see int
    */
   int getHomeIndex() {
      return m_homeIndex;
   }

   private OiiiStageInventory m_homeStageInventory;

   /**
    * Returns the home stage inventory
    *
    * @return <code>OiiiStageInventory</code> the home stage inventory
    * @see   OiiiStageInventory
    */
   OiiiStageInventory getHomeStageInventory() {
      return m_homeStageInventory;
   }

   /**
    * Sets the internal home stage inventory variable<code>m_homeStageInventory</code> with the param
    * <code>homeStageInventory</code> passed in
    * @param <code>homeStageInventory<code> the home stge inventory
    *
    * @see   OiiiStageInventory
    */
   void setHomeStageInventory(OiiiStageInventory homeStageInventory) {
      m_homeStageInventory = homeStageInventory;
   }

   // Constructors
   /**
    * Constructs the object of type <code>OiiiInvHomeInfo</code> with the given home index
    *
    * @param <code>int</code> the home index
    * @see int
    */
   OiiiInvHomeInfo(int homeIndex) {
      // Only the component table is created here. The library and oneoff tables stay null until
      // their setters run, so setUnknownLibXMLElement throws NullPointerException before
      // setUnknownLibElementsTable is called.
      m_hUnknownCompElements = new Hashtable();

      m_homeIndex = homeIndex;
      m_compsVect = new Vector();
      m_oneoffsVect = new Vector<OiiiInstallOneoffInvEntry>();
      m_MiniPatchsetsVect = new Vector();
   }

   /**
    * Constructs the <code>OiiiInvHomeInfo</code> object with the given home index and the given components vector
    *
    * @param <code>int</code> the home index
    * @param <code>compsVect<code> the comp vector
    * @see   int
    */
   OiiiInvHomeInfo(int homeIndex, Vector compsVect) {
      this(homeIndex);

      // The caller's vector itself is stored, not a copy, so later changes on either side are
      // shared and dispose() empties it for the caller too.
      m_compsVect = compsVect;
      m_oneoffsVect = new Vector<OiiiInstallOneoffInvEntry>();
   }

   /**
    * This constructor does not chain to this(homeIndex), so the mini patchset vector stays null
    * and the caller's table becomes the component unknown-element table.
    */
   OiiiInvHomeInfo(int homeIndex, Hashtable tagsTable) {
      m_hUnknownCompElements = tagsTable;
      m_homeIndex = homeIndex;
      m_compsVect = new Vector();
      m_oneoffsVect = new Vector<OiiiInstallOneoffInvEntry>();
   }

   /**
    * Check weather home is clonable
    *
    * @return <code>boolean</code> 
    * @see   boolean
    */
   boolean checkHomeClonable() {
      // A home with no components is never clonable. Patch and patchset entries are skipped; any
      // other entry that is not clonable makes the whole home non-clonable. Every element must be
      // an OiiiInstallCompInvEntry or the cast throws. After dispose() the vector is null and this
      // throws.
      boolean bClonable;

      Vector vComps = getCompsVect();

      if (vComps.isEmpty()) {
         return false;
      }

      bClonable = true;

      for (int i = 0; i < vComps.size(); i++) {
         OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)vComps.elementAt(i);

         if (!(invEntry instanceof OiiiInstallPatchInvEntry) && !(invEntry instanceof OiiiInstallPatchSetInvEntry) 
         && !invEntry.isClonable()) {
            bClonable = false;
            break;
         }
      }

      return bClonable;
   }

   void setCompsVect(Vector compsVect) {
      m_compsVect = compsVect;
   }

   void setLibsInfo(OiiiLibrariesInfo libsInfo) {
      m_libsInfo = libsInfo;
   }

   void setUnknownCompXMLElement(String roottag, XMLElement element) {
      // Hashtable rejects null keys and values. A second element under the same root tag replaces
      // the first.
      m_hUnknownCompElements.put(roottag, element);
   }

   XMLElement getUnknownCompXMLElement(String roottag) {
      return (XMLElement)m_hUnknownCompElements.get(roottag);
   }

   void setUnknownLibXMLElement(String roottag, XMLElement element) {
      m_hUnknownLibElements.put(roottag, element);
   }

   XMLElement getUnknownLibXMLElement(String roottag) {
      return (XMLElement)m_hUnknownLibElements.get(roottag);
   }

   /**
    * Collections are emptied in place before being dropped, so callers still holding a reference
    * from a getter see them empty. The mini patchset vector and the stage inventory are left
    * untouched.
    */
   public void dispose() {
      if (m_compsVect != null) {
         m_compsVect.removeAllElements();
         m_compsVect = null;
      }

      if (m_oneoffsVect != null) {
         m_oneoffsVect.removeAllElements();
         m_oneoffsVect = null;
      }

      if (m_hUnknownCompElements != null) {
         m_hUnknownCompElements.clear();
         m_hUnknownCompElements = null;
      }

      if (m_hUnknownLibElements != null) {
         m_hUnknownLibElements.clear();
         m_hUnknownLibElements = null;
      }

      if (m_hUnknownOneoffElements != null) {
         m_hUnknownOneoffElements.clear();
         m_hUnknownOneoffElements = null;
      }

      if (m_libsInfo != null) {
         m_libsInfo = null;
      }
   }
}
