package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.ini.OraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * <CODE>OiiiOracleHomeInfo</CODE> is a single mapping from m_index to a 
 * destination location.  It also keeps any XML element read for the home
 * that is not otherwise known, as an <CODE>XMLElement</CODE> object.
 *
 **/  
public class OiiiOracleHomeInfo implements OixsXMLizable, Cloneable, java.io.Serializable
{
   /**
    * Logger for this class.
    */
   private static final Logger _logger = Logger.getLogger(OiiiOracleHomeInfo.class.getName());
   /**
    * On unless the system property noncc is "true"; read once when the class loads.
    */
   private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
   
   /**
    * Read once when the class loads; turns on the extra location logging in setDirty.
    */
   private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
   

   private static final String s_defName = "";

   private String m_sLocalNode = null;
   private boolean m_bCRSHome = false;
   private String m_location = null;
   private int m_index = -1;
   private Vector m_nodeList = null; //smallCluster by default: for any other installMode, it has to be explicitly set
   private Vector<String> m_nodeListBigCluster = null; //bigclusterOption will be set only in certain calls
   private int m_iHomeType = S_ORACLE_HOME;
   private Vector<String> m_DepList = null;
   private Vector<String> m_RefList = null;
   private String m_RefCompositeHome = null;
   /**
    * Transient fields are skipped by Java serialization and come back with default values; clone
    * still copies them.
    */
   private transient boolean m_bRemoved = false;
   private transient boolean m_bRemovedInThisSession = false;

   /**
    * Home types
    */
   public static final int S_ORACLE_HOME = 0;
   public static final int S_APPLTOP = 1;
   public static final int S_VIRTUAL_HOME = 2;
   public static final int S_ORCA_HOME = 3;
   public static final int S_COMPOSITE_HOME = 4;
    
   private String m_name = s_defName;
   private String m_CompositeHomeTypeName = "";
   // Path to XML file containing Composite Home Properties like linking and dependencies
   private String m_CHPropsXML = null;
   /**
    * Shared by all instances.
    */
   private static Vector<String> s_clusterList = new Vector<String>();

   private transient boolean m_storedInInv = false;
   private transient boolean m_bDirty = false;
   private transient boolean m_bDummyHome = false;
   private transient boolean m_bDuplicateHomeName = false;
   private transient XMLElement m_unknownXMLElement;
   private int m_iARUID = 0;
   private String m_sARUIDDescription = "";
   // home level guid
   private String m_sGUID = "";
   private boolean m_bGUIDValueResetRequired=false;
   
   private boolean m_bSaveSHPropXML=false;

   // any additional (not known to oraInventory) per OracleHome properties
   private Properties additionalProperties = null;
   // any additional (not known to oraInventory) per CompositeHome properties
   private Properties additionalCompositeHomeProperties = null;

   private transient Properties m_HomeProperties = null;

   /**
    * Home Dirty Flags
    */
   private long m_lDirtyFlags = 0x00;
    
   public static final long CLEAN                 = 0x00L;
   public static final long LOCATION_MODIFIED     = 0x01L;
   public static final long NAME_MODIFIED         = 0x02L;
   public static final long TYPE_MODIFIED         = 0x04L;
   public static final long INDEX_MODIFIED        = 0x08L;
   public static final long LOCALNODE_MODIFIED    = 0x10L;
   public static final long NODELIST_MODIFIED     = 0x20L;
   public static final long ARUID_MODIFIED        = 0x40L;
   public static final long ARU_DESC_MODIFIED     = 0x80L;
   public static final long GUID_MODIFIED         = 0x100L;
   public static final long CRS_STATUS_MODIFIED   = 0x200L;
   public static final long REMOVED_STATUS_MODIFIED = 0x400L;
   public static final long ADDED_TO_CENTRAL_INV   = 0x800L;
   public static final long ADDITIONAL_ORACLEHOME_PROPERTIES_FLAG = 0x1000L;
   public static final long ADDED_DEP_REF = 0x2000L;
   public static final long ADDITIONAL_COMPOSITEHOME_PROPERTIES_FLAG = 0x4000L;

   /**
    * NODELIST_MODIFIED and CRS_STATUS_MODIFIED belong to both masks, so clearing either mask also
    * hides those changes from the other. TYPE_MODIFIED is in neither mask, so a type change alone
    * leaves isHomeInCIDirty and isHomeInvDirty false.
    */
   public static final long CENTRAL_INVENTORY_DIRTY_MASK = LOCATION_MODIFIED   |
                                                           NAME_MODIFIED       | 
                                                           INDEX_MODIFIED      |
                                                           NODELIST_MODIFIED   |
                                                           CRS_STATUS_MODIFIED |
                                                           REMOVED_STATUS_MODIFIED |
                                                           ADDED_TO_CENTRAL_INV |
                                                           ADDED_DEP_REF;
   public static final long HOME_PROPERTIES_DIRTY_MASK = LOCALNODE_MODIFIED  |
                                                         NODELIST_MODIFIED   |
                                                         ARUID_MODIFIED      |
                                                         ARU_DESC_MODIFIED   |
                                                         GUID_MODIFIED       |
                                                         CRS_STATUS_MODIFIED |
                                                         ADDITIONAL_COMPOSITEHOME_PROPERTIES_FLAG |
                                                         ADDITIONAL_ORACLEHOME_PROPERTIES_FLAG;

   /**
    *  Plugin flag.
    */
   private boolean m_PluginHome = false ;


   /**
    * CONSTRUCTOR:
    **/
   public OiiiOracleHomeInfo(int index, String location, int iType)
   {
      this(index, location, s_defName, iType, false);
   }
   
   /**
    * This constructor allows callers to control NodeList init behaviour
    */
   public OiiiOracleHomeInfo(int index, String location, int iType, boolean clearNodes)
   {
      this(index, location, s_defName, iType, clearNodes);
   }

   /**
    * Creates an info object for a destination location.
    *
    * @param location the fully qualified pathname for a destination location 
    * directory
    * @param iType Type of the Destination (Oracle or Application Oracle Home)
    */
   public OiiiOracleHomeInfo(int index, String location, String name, int iType, boolean clearNodes)
   {
      m_index = index;
      m_location = location;
      m_name = name;

      // init. Transient flags.
      m_bGUIDValueResetRequired=false;

      // 8235 is 0x202B, that is ADDED_DEP_REF | NODELIST_MODIFIED | INDEX_MODIFIED | NAME_MODIFIED
      // | LOCATION_MODIFIED. A new home therefore starts dirty in the central inventory mask, and
      // through NODELIST_MODIFIED in the home properties mask too. ADDED_TO_CENTRAL_INV is not
      // among these bits; setAddedSinceLastUpdate sets it.
      m_lDirtyFlags = 8235;  // set dirty mask
      
      /** 
       * allow callers to control NodeList init behaviour
       */
      if(clearNodes) {
         m_nodeList = new Vector(0);
      } else {
         // Takes a copy of the static default list at construction time. Later setDefaultNodeList
         // calls do not change this home's list.
         m_nodeList = new Vector(s_clusterList.size());
         // Initialize m_nodeList with the default cluster list.
         m_nodeList.addAll(s_clusterList);
      }
      m_DepList = new Vector<String>();
      m_RefList = new Vector<String>();
      
      // Runs after the dirty mask is assigned, so TYPE_MODIFIED is added only when iType differs
      // from the field default S_ORACLE_HOME. An unknown type throws here, after the node lists
      // are already built.
      setHomeType(iType);

      // For composite homes the name argument also becomes the composite type name.
      if (iType == S_COMPOSITE_HOME) {
         setCompositeHomeTypeName(name);
      }

      _logger.finest("Creating OH index : " + m_index + " location " + m_location);
   }
   
   /**
    * The third argument is the home name; here it hides the static default of the same name.
    */
   public OiiiOracleHomeInfo(int index, String location, String s_defName, int iType)
   {
      this(index, location, s_defName, iType, false);
   }

   /**
    * Method for setting Home Type
    *
    * @param iType Home Type
    */
   public void setHomeType(int iType)
   {
      // Validation comes first, so an unknown type throws before any field or flag changes.
      if ( iType != S_ORACLE_HOME 
            && iType != S_VIRTUAL_HOME
            && iType != S_APPLTOP 
            && iType != S_ORCA_HOME
            && iType != S_COMPOSITE_HOME)
         throw new IllegalArgumentException("Unknown Home type: " + iType);

      // Setting the current type again leaves the flags alone.
      if (iType != m_iHomeType) 
         updateDirtyFlags(TYPE_MODIFIED);

      m_iHomeType = iType;      
   }
    

   public void setDummyHome(boolean bDummy)
   {
      m_bDummyHome = bDummy;
   }

   public boolean isDummyHome()
   {
      return m_bDummyHome;
   }

   public boolean isCompositeHome() {
      return (m_iHomeType == S_COMPOSITE_HOME);
   }

   public boolean wasCreatedInThisSession()
   {
      return !m_storedInInv;
   }

   /**
    * This boolean is separate from m_lDirtyFlags. isDirty() reads it, while isDirty(long) and the
    * mask checks read only the bit flags.
    */
   public void setDirty(boolean bDirty) {
      if (bDirty && _debug) {
         _logger.finest("dirty=true m_location=" + m_location);
      }
      m_bDirty = bDirty;
   }

   long getDirtyFlags() {
      return m_lDirtyFlags;
   }
   public void setDirtyFlags(long lDirty) {
      m_lDirtyFlags = lDirty;
   }

   boolean isHomeInCIDirty() {
      return isDirty(CENTRAL_INVENTORY_DIRTY_MASK);
   }

   boolean isHomeInvDirty() {
      return isDirty(HOME_PROPERTIES_DIRTY_MASK);
   }

   public void clearHomeInvDirtyFlags() {
      // Also clears NODELIST_MODIFIED and CRS_STATUS_MODIFIED, which the central inventory mask
      // shares.
      m_lDirtyFlags &= ~(HOME_PROPERTIES_DIRTY_MASK);
   }

   public void clearCIDirtyFlags() {
      m_lDirtyFlags &= ~(CENTRAL_INVENTORY_DIRTY_MASK);
   }

   public boolean isDirty(long lMask) {
      return ((m_lDirtyFlags & lMask) != 0);
   }
   
   public void updateDirtyFlags(long lDirty) {
      m_lDirtyFlags |= lDirty;
   }

   /**
    * Useful helper for debugging
    * @return names of dirty flags, separated by | character
    */
   String getDirtyFlagsStr() {
      List<String> oFlags = new ArrayList<String>();
      // No flags at all gives "clean" rather than an empty string.
      if (m_lDirtyFlags == CLEAN) {
         return "clean";
      }

      // alFlags and asFlagNames are paired by position and must keep the same length and order.
      long [] alFlags = { LOCATION_MODIFIED,
                          NAME_MODIFIED,
                          TYPE_MODIFIED,
                          INDEX_MODIFIED,
                          LOCALNODE_MODIFIED,
                          NODELIST_MODIFIED,
                          ARUID_MODIFIED,
                          ARU_DESC_MODIFIED,
                          GUID_MODIFIED,
                          CRS_STATUS_MODIFIED,
                          REMOVED_STATUS_MODIFIED,
                          ADDED_TO_CENTRAL_INV,
                          ADDITIONAL_ORACLEHOME_PROPERTIES_FLAG };

      String [] asFlagNames = { "location",
                                "name",
                                "type",
                                "index",
                                "localnode",
                                "nodelist",
                                "aruID",
                                "aruDesc",
                                "guid",
                                "crs",
                                "removed",
                                "addedToCI", 
                                "additionalOHProps"};
      
      for (int i=0; i < alFlags.length; i++) {
         if ((m_lDirtyFlags & alFlags[i]) != 0)
            oFlags.add(asFlagNames[i]);
      }

      String [] asFlags = OiixVectorOps.list2StrArr(oFlags);
      return OiixFunctionOps.implodeList(asFlags, "|");
   }

   public boolean isDirty()
   {
      return m_bDirty;
   }

   public void setName(String sName)
   {
      // A null current name always counts as a change.
      if (m_name == null || !m_name.equals(sName) )
         updateDirtyFlags(NAME_MODIFIED);

      m_name = sName;

      // Any call, even with the same name, clears the duplicate flag, so getUniqueName returns the
      // plain name until the flag is set again.
      setDuplicateHomeName(false);
   }

   public String getName()
   {
      return m_name;
   }

   public String getCompositeHomeTypeName()
   {
      return m_CompositeHomeTypeName;
   }

   public void setCompositeHomeTypeName(String sCompHomeTypeName)
   {
      m_CompositeHomeTypeName = sCompHomeTypeName;
   }
    
   /**
    * Method to check whether the home name is a duplicate on this system.
    * @return    True if the home name is flagged as a duplicate
    */
   public boolean isDuplicateHomeName()
   {
      return m_bDuplicateHomeName;
   }
    
   /**
    * Method to set the duplicateHomeName flag.
    * @param bDuplicate    Flag to indicate duplicate home name
    */
    public void setDuplicateHomeName(boolean bDuplicate)
    {
        m_bDuplicateHomeName = bDuplicate;
    }
    
    /**
     * Method to get unique name for home on this system.
     * Unique names for duplicate home names are <hname>_fixme_<location>,
     * with ':', '/', '\' and ' ' in the location replaced by '_'.
     */
    public String getUniqueName()
    {
        if (isDuplicateHomeName())
        {
            // Example: name "OH1" at location "C:\app x" gives "OH1_fixme_C__app_x". The location
            // must be non-null while the duplicate flag is set.
            String sLoc = getLocation();
            char[] acCharsToReplace = {':', '/', '\\', ' '};
            char cReplaceWith = '_';
            for (int i=0; i<acCharsToReplace.length; i++)
                sLoc = sLoc.replace(acCharsToReplace[i], cReplaceWith);
            return ( getName() + "_fixme_" + sLoc);
        }
        else
        {
            return getName();
        }
    }

   public String getLocalNode()
   {
      return m_sLocalNode;
   }

   public void setLocalNode(String sLocalNode)
   {
      // are strings different?
      if ((m_sLocalNode == null && sLocalNode != null) ||
          (m_sLocalNode != null && sLocalNode == null) ||
          (m_sLocalNode != null && sLocalNode != null &&
           !m_sLocalNode.equals(sLocalNode)))
         updateDirtyFlags(LOCALNODE_MODIFIED);
      
      m_sLocalNode = sLocalNode;
   }

   public Vector getNodeList()
   {
      /** non-default NodeList */
      if(OiixInstallUtil.isOptionSet("oracle.installer.setCustomNodelist"))
      {
        return m_nodeListBigCluster;
      }
      else
      {
        return m_nodeList;
      }
   }

   public void setNodeList(String nodeList[])
   {
      
      // Either option makes the call a no-op: the list is kept and no dirty flag is set.
      if (OiixInstallUtil.isOptionSet("oracle.installer.doNotUpdateNodeList") 
               || OiixInstallUtil.isOptionSet("DO_NOT_UPDATE_LOCAL_NODE_LIST")) 
      {
         return;
      }
      m_nodeList = OiixVectorOps.strArr2Vect(nodeList);
        
      updateDirtyFlags(NODELIST_MODIFIED);
   }
   
   public Vector getNodeListBigCluster()
   {
    return m_nodeListBigCluster;
   }
   
   public void setNodeListBigCluster(String nodeListBigCluster[])
   {      
      if (OiixInstallUtil.isOptionSet("oracle.installer.doNotUpdateNodeList") 
               || OiixInstallUtil.isOptionSet("DO_NOT_UPDATE_LOCAL_NODE_LIST")) 
      {
         return;
      }
      
      // setNodeList below honours the same skip options, so both lists receive the same names and
      // NODELIST_MODIFIED is set.
      m_nodeListBigCluster = OiixVectorOps.strArr2Vect(nodeListBigCluster); 
      
      // keep the regular node list in line with the big cluster list
      setNodeList(nodeListBigCluster);
      updateDirtyFlags(NODELIST_MODIFIED);
   }
   

  public List getDepHomeList()
  {
     return m_DepList;
  }

  public void setDepHomeList(String[] depList)
  {
     m_DepList = OiixVectorOps.strArr2Vect(depList);
     updateDirtyFlags(ADDED_DEP_REF);
  }

  public Vector getRefHomeList()
  {
     return m_RefList;
  }

  public void setRefHomeList(String[] RefList)
  {
     m_RefList = OiixVectorOps.strArr2Vect(RefList);
     updateDirtyFlags(ADDED_DEP_REF);
  }

  public static void setDefaultNodeList(String[] nodeList)
   {
      // Replaces the default list shared by every later construction with clearNodes false. Homes
      // already built keep their own copy.
      s_clusterList.removeAllElements();
      for (int i=0; i<nodeList.length; i++)
      {
         s_clusterList.addElement(nodeList[i]);
      }
   }

   public void addNode(String nodeName)
   {
      // Duplicates are skipped, and only an actual addition sets NODELIST_MODIFIED. Always adds to
      // m_nodeList, even when the big-cluster list is in use.
      int idx = OiixVectorOps.vectIndexOf(m_nodeList, nodeName);
      if (idx == -1)
      {
         m_nodeList.addElement(nodeName);
         updateDirtyFlags(NODELIST_MODIFIED);
      }
   }
   
   public void addDepHome(String homeLoc)
   {
      // Duplicates are skipped; only an actual addition sets ADDED_DEP_REF.
      int idx = OiixVectorOps.vectIndexOf(m_DepList, homeLoc);
      if (idx == -1)
      {
         m_DepList.addElement(homeLoc);
         updateDirtyFlags(ADDED_DEP_REF);
      }
   }

   public void addRefHome(String homeLoc)
   {
      // Duplicates are skipped; only an actual addition sets ADDED_DEP_REF.
      int idx = OiixVectorOps.vectIndexOf(m_RefList, homeLoc);
      if (idx == -1)
      {
         m_RefList.addElement(homeLoc);
         updateDirtyFlags(ADDED_DEP_REF);
      }
   }

   public void addRefCompositeHome(String homeLoc)
   {
      // Holds a single location, and a later call replaces it. No dirty flag is set.
      m_RefCompositeHome = homeLoc;
   }

   public String getRefCompositeHome()
   {
      return m_RefCompositeHome;
   }

   public boolean isRefCompositeHome()
   {
      return m_RefCompositeHome != null;
   }
   
   public void removeDepHome(String homeLoc)
   {
      // Removes the first match only. An absent location leaves the list and the flags unchanged.
      int idx = OiixVectorOps.vectIndexOf(m_DepList, homeLoc);
      if (idx != -1)
      {
          m_DepList.removeElementAt(idx);
         updateDirtyFlags(ADDED_DEP_REF);
      }
   }
   
   public void removeRefHome(String homeLoc)
   {
      int idx = OiixVectorOps.vectIndexOf(m_RefList, homeLoc);
      if (idx != -1)
      {
          m_RefList.removeElementAt(idx);
         updateDirtyFlags(ADDED_DEP_REF);
      }
   }
     
   
/**
    * Method for returning the location for this object
    *
    * @return    location associated with this object
    */
   public String getLocation()
   {
      return m_location;
   }

   void setLocation(String sLocation)
   {
       if (m_location == null || !m_location.equals(sLocation) )
         updateDirtyFlags(LOCATION_MODIFIED);

      m_location = sLocation;
   }

   public int getIndex()
   {
      return m_index;
   }

   public void setIndex(int index)
   {
      // Does not set INDEX_MODIFIED; of the code here, only the constructor does.
      m_index = index;
   }
    
   public int getHomeType()
   {
      return m_iHomeType;
   }

   public static String getHomeTypeString(int iType)
   {   
      String sHomeTypeString = "";

      // Unknown types give an empty string.
      switch (iType)
      {
         case S_ORACLE_HOME:
            sHomeTypeString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ORACLE_HOME");
            break;
         case S_APPLTOP:
            sHomeTypeString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_APPLTOP");
            break;
         case S_VIRTUAL_HOME:
            sHomeTypeString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_VIRTUAL_HOME");
            break;
         case S_ORCA_HOME:
            sHomeTypeString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ORCA_HOME");
            break;
         case S_COMPOSITE_HOME:
            sHomeTypeString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_COMPOSITE_HOME");
            break;
            
      }

      return sHomeTypeString;
   }

   /**
    * getOHIndex returns -1 if the given location doesn't match any of the known OracleHomes
    */
   public static int getOHIndex(Vector<OiiiOracleHomeInfo> infos, String ohLoc)
   {
      int result = -1;
      // A null or empty location returns -1 without scanning. Both sides are canonicalised, so
      // different spellings of the same directory match. The result is the home's own index, not
      // its position in infos.
      if (!StringUtil.isNullOrEmpty(ohLoc))
      {
        ohLoc = Util.getCanonicalPath(ohLoc);
        for (OiiiOracleHomeInfo info : infos)
        {
            if (ohLoc.equals(Util.getCanonicalPath(info.getLocation())))
            {
                result = info.getIndex();
                break;
            }
        }
      }
      return result;
   }

   /**
    * getCompOHIndex returns -1 if the given location doesn't match any of the known CompositeHomes
    */
   public static int getCompOHIndex(Vector ohs, String location)
   {
      int numOHs = ohs.size();
      int retIndex = -1;

      for(int i=0; i<numOHs; i++)
      {
         OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo) ohs.elementAt(i);
         OiipgFileSystem fs = new OiipgFileSystem();

         if(fs.areLocsSame(location, ohi.getLocation()))
         {
            // Returns the position in ohs, not getIndex() of the home, unlike getOHIndex.
            retIndex = i;
            break;
         }
      }

      return retIndex;
   }

   /**
    * Method for returning the default base location.
    * For platform group -1, the first existing /u01 .. /u09 directory is
    * used, followed by app/<user name>; otherwise the file system default
    * is returned.
    *
    * @return    String for the default base location
    */
   public static String getDefBaseLocation()
   {
       int curPlatId = OiixPlatform.getCurrentPlatform();
       int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
       switch(curPlatGroup)
       {
           case OiixPlatform.UNIX_GROUP:

           // Tries /u01 through /u09 in order and stops at the first that exists. For example, if
           // only /u02 exists the result is /u02/app/<user name>. If none exists, control leaves
           // the switch and the file system default is used, as for every other platform group.
           for (int i = 1; i<=9; i++)
           {
               String path = "/u0"+i;
               if (new File(path).exists())
               {
                   return path + File.separator + "app" + File.separator + OiixEnvironmentOps.ssgetUidNameux();
               }                    
           }
       }
       
       OiipgFileSystem fs = new OiipgFileSystem();
       return (fs.getDefBaseLocation());
   }


/**
 * Return default absolute home location -- i.e. the base location
 *  with the presumed 'default' home  appended
 *
 * @param nHomeType    Type of destination (OracleHome or ApplTop)
 * @return    String pathname of the default home location   
 */
   public static String getDefHomeLocation(int nHomeType)
   {
      String location = null;
      
      switch (nHomeType)
      {
         case S_ORACLE_HOME:
            location = DefaultOraparamIni.getOraparamProfileString("DEFAULT_HOME_LOCATION", OraparamIni.DEFAULT_HOME_LOCATION_DEFAULT_VAL);
            // A null or empty profile value falls back to the fixed path.
            if (StringUtil.isNullOrEmpty(location, true))
            {
               location = "/OraHome";
            }
            break;
         case S_APPLTOP:
            location = DefaultOraparamIni.getOraparamProfileString("DEFAULT_APPLTOP_LOCATION", OraparamIni.DEFAULT_APPLTOP_LOCATION_DEFAULT_VAL);
            if (StringUtil.isNullOrEmpty(location, true))
            {
               location = "/Appltop";
            }
            break;
 
         // These types leave location null, and it is passed on to the file system helper
         // unchanged.
         case S_COMPOSITE_HOME:
         case S_VIRTUAL_HOME:
         case S_ORCA_HOME:
      }
      
      OiipgFileSystem fs = new OiipgFileSystem();
      return fs.getDefHomeLocation(location);
   }
   
   /**
    * Deprecated: use the other method with the extra parameter
    * 
    * Return default home name.
    *
    * @param inv OiiiInstallInventory - central inventory
    * @param nHomeType OracleHome or ApplTop
    * @return String  default home name
    */
   public static String getDefHomeName(OiiiInstallInventory inv,
                                       int nHomeType)
   {
      // When concurrency control is on, this overload logs once and the overload it calls logs
      // again, giving two severe messages per call.
      if (_nextgenConcurrencyControl)
      {
         _logger.severe("getDefHomeName() deprecated");
      }
      
      return (getDefHomeName(inv, nHomeType, null));      
   }
   
   /**
    * Return default home name, built from the inventory's default home
    * name prefix.
    *
    * @param inv OiiiInstallInventory - central inventory
    * @param nHomeType OracleHome or ApplTop
    * @param defName Base name to use
    * @return String  default home name
    */
   public static String getDefHomeName(OiiiInstallInventory inv,
                                       int nHomeType,
                                       String defName)
   {
      if (_nextgenConcurrencyControl)
      {
         _logger.severe("getDefHomeName() deprecated");
      }
      
      // The name is derived from the inventory's prefix for defName.
      return OiiiInstallInventory.getDefaultHomeNamePrefix(defName);
   }

   public void setCRSHome(boolean bCRS)
   {
      // Only a change of CRS status sets the flag.
      if (m_bCRSHome != bCRS)
         updateDirtyFlags(CRS_STATUS_MODIFIED);

      m_bCRSHome = bCRS;
   }

   public boolean isCRSHome()
   {
      return m_bCRSHome;
   }

   /**
    * Method for returning the environment variable name for the specified 
    * destination type
    *
    * @param nHomeType destination type (e.g. OracleHome or ApplTop)
    * @return    String the environment variable name
    */
   public static String getHomeEnvVar(int nHomeType)
   {
      String sEnvVar = "ORACLE_HOME";
      
      // Every type except APPLTOP maps to ORACLE_HOME.
      switch (nHomeType)
      {
         case S_ORACLE_HOME:
            sEnvVar = "ORACLE_HOME";
            break;
         case S_APPLTOP:
            sEnvVar = "APPLTOP";
            break;
         case S_COMPOSITE_HOME:
         case S_VIRTUAL_HOME:
         case S_ORCA_HOME:
      }
      return sEnvVar;
   }

   public static String getBaseEnvVar() {
      // The system property, when set, replaces the variable name.
      return System.getProperty("oracle.installer.ORACLE_BASEenvVar", "ORACLE_BASE");
   }

    
    
   public boolean equals(String location)
   {
      // Requires a non-null location.
      return (m_location.equals(location));
   }

   public void setStoredInInv(boolean flag) {
      m_storedInInv = flag;
   }

   public boolean equals(Integer ohIndex)
   {
      return (ohIndex.intValue() == m_index);
   }

   public boolean equals(Object obj)
   {
      if (obj == null)
         return false;
        
      // A String is compared with the location and an Integer with the index. Any other object
      // falls back to identity.
      if (obj instanceof String)
         return equals((String)obj);
        
      if (obj instanceof Integer)
         return equals((Integer)obj);
        
      return super.equals(obj);
   }

   /**
    * OiVarTypeUtil.toXML Method for returning the info in XML format
    *
    * @return    XMLElement which contains the XML value
    */
   public XMLElement toXML()
   {
      boolean isCompositeHome = isCompositeHome();
      
      XMLElement homeElement = buildDOMTree(isCompositeHome);

      return homeElement;
   }

   /**
    * OiVarTypeUtil.writeXML Method for printing the info in XML format
    *
    * @param out PrintWriter to write to.
    */
   public void writeXML(PrintWriter out) throws IOException
   {
      // write out the XML for this OracleHome
      boolean isCompositeHome = isCompositeHome();

      XMLElement element = buildDOMTree(isCompositeHome);
      element.print(out);
   }

   private XMLElement buildDOMTree(boolean isCompositeHome) {

      XMLElement homeElement = null;
      
      if (isCompositeHome == false) { // for all Oracle Homes
         homeElement = getUnknownXMLElement();
         if(homeElement == null) {
            // set default XML name
            homeElement =  new XMLElement("HOME");
         } else {
            // Deep copy, so the stored unknown element is never changed. Without it, every write
            // would append another NODE_LIST, DEPHOMELIST and REFHOMELIST to the same element.
            homeElement = (XMLElement) homeElement.cloneNode(true);          
         }
         
         // add all the known info;
         homeElement.setAttribute("NAME", m_name);
         homeElement.setAttribute("LOC", m_location);
         // ORACLE_HOME and ORCA_HOME are both written as "O"; only APPLTOP and VIRTUAL_HOME get
         // their own letters. Composite homes never reach this branch.
         String sType = "O";
         if(m_iHomeType == S_APPLTOP)
         {
            sType = "A";
         }
         else if(m_iHomeType == S_VIRTUAL_HOME)
         {
            sType = "V";
         }
         homeElement.setAttribute("TYPE", sType);
         homeElement.setAttribute("IDX", ""+m_index);
         
         // add more only if true 
         if (m_bCRSHome)
         {
            homeElement.setAttribute("CRS", String.valueOf(m_bCRSHome));
         }
         
         // Only m_nodeList is written, never the big-cluster list, whatever getNodeList returns.
         if (m_nodeList != null && !m_nodeList.isEmpty())
         {
            XMLElement elemNodeList = new XMLElement("NODE_LIST");
            homeElement.appendChild(elemNodeList);
            for (int i=0; i<m_nodeList.size(); i++)
            {
               XMLElement elemNode = new XMLElement("NODE");
               elemNode.setAttribute("NAME", (String)m_nodeList.elementAt(i));
               elemNodeList.appendChild(elemNode);
            }
         }
         
         if (m_DepList != null && !m_DepList.isEmpty())
         {
            XMLElement elemDepList = new XMLElement("DEPHOMELIST");
            homeElement.appendChild(elemDepList);
            for (int i=0; i<m_DepList.size(); i++)
            {
               XMLElement depHome = new XMLElement("DEPHOME");
               depHome.setAttribute("LOC", m_DepList.elementAt(i));
               elemDepList.appendChild(depHome);
            }
         } 
         
         if (m_RefList != null && !m_RefList.isEmpty())
         {
            XMLElement elemRefList = new XMLElement("REFHOMELIST");
            homeElement.appendChild(elemRefList);
            for (int i=0; i<m_RefList.size(); i++)
            {
               XMLElement RefHome = new XMLElement("REFHOME");
               RefHome.setAttribute("LOC", m_RefList.elementAt(i));
               elemRefList.appendChild(RefHome);
            }
         } 
         
         if (m_bRemoved)
         {
            homeElement.setAttribute("REMOVED", "T");
         }
         
         if ( isPluginHome() )
         {
            homeElement.setAttribute("PLUGIN", "T");
         }
      }
      else { // for composite home
         homeElement = getUnknownXMLElement();
         if(homeElement == null) {
            // set default XML name
            homeElement =  new XMLElement("COMPOSITEHOME");
         } else {
            homeElement = (XMLElement) homeElement.cloneNode(true);          
         }
         
         // add all the known info;
         homeElement.setAttribute("TYPE", m_CompositeHomeTypeName);
         homeElement.setAttribute("LOC", m_location);
         
         if (m_nodeList != null && !m_nodeList.isEmpty())
         {
            XMLElement elemNodeList = new XMLElement("NODE_LIST");
            homeElement.appendChild(elemNodeList);
            for (int i=0; i<m_nodeList.size(); i++)
            {
               XMLElement elemNode = new XMLElement("NODE");
               elemNode.setAttribute("NAME", (String)m_nodeList.elementAt(i));
               elemNodeList.appendChild(elemNode);
            }
         }
            
         if (m_bRemoved)
         {
            homeElement.setAttribute("REMOVED", "T");
         }

         if ( isPluginHome() )
         {
            homeElement.setAttribute("PLUGIN", "T");
         }

      }

      return homeElement;
   }
   
   /**
    * Method for setting the unknown XML element of this home
    *
    * @param element XMLElement object containing data not otherwise known
    */
   void setUnknownXMLElement(XMLElement element)
   {
      m_unknownXMLElement = element;
   }

   /**
    * Method for getting the unknown XML element of this home
    *
    * @return    XMLElement object containing data not otherwise known
    */
   XMLElement getUnknownXMLElement()
   {
      return m_unknownXMLElement;
   }
    
   void setRemoved(boolean bRemoved)
   {
      m_bRemoved = bRemoved;
   }

   public boolean isRemoved()
   {
      return m_bRemoved;
   }
    
   /**
    * Flag for keeping track of new homes added (in this session)
    * @return    boolean flag -- true if home is new
    */
   boolean isAddedSinceLastUpdate()
   {
      return (m_lDirtyFlags & ADDED_TO_CENTRAL_INV) != 0;
   }
    
   /**
    * Flag for keeping track of new homes added (in this session)
    * @param bAddedSinceLastUpdate true if home is new
    */
   void setAddedSinceLastUpdate(boolean bAddedSinceLastUpdate)
   {
      // The state is kept as the ADDED_TO_CENTRAL_INV bit, so clearCIDirtyFlags also resets it.
      if (bAddedSinceLastUpdate)
         m_lDirtyFlags |= ADDED_TO_CENTRAL_INV;
      else
         m_lDirtyFlags &= ~ADDED_TO_CENTRAL_INV;
   }
    
   void setRemovedInThisSession(boolean bRemovedInThisSession)
   {
      m_bRemovedInThisSession = bRemovedInThisSession;
      // The flag is set even when the value does not change.
      updateDirtyFlags(REMOVED_STATUS_MODIFIED);
   }
    
   boolean isRemovedInThisSession()
   {
      // True only for a home that is also marked removed.
      if (!isRemoved())
         return false;
        
      return m_bRemovedInThisSession;
   }

   public int getARUID()
   {
      return m_iARUID;
   }

   public void setARUID(int iARUID)
   {
      // Only a changed value sets ARUID_MODIFIED.
      if (m_iARUID != iARUID)
         updateDirtyFlags(ARUID_MODIFIED);

      m_iARUID = iARUID;
   }

   public String getARUIDDescription()
   {
      return m_sARUIDDescription;
   }

   public void setARUIDDescription(String sARUIDDescription)
   {
      // Only a changed value sets ARU_DESC_MODIFIED; a null current value always counts as
      // changed.
      if (m_sARUIDDescription == null || 
         !m_sARUIDDescription.equals(sARUIDDescription) )
         updateDirtyFlags(ARU_DESC_MODIFIED);

      m_sARUIDDescription = sARUIDDescription;
   }
   
   
   public void setSaveSHPropXML(boolean bSaveSHPropXML)
   {
		m_bSaveSHPropXML = bSaveSHPropXML;
   }

   /**
    * An accessor to check if we need to update/save the SHPropertiesXML file
    * @return the flag set by setSaveSHPropXML
    */
   public boolean getSaveSHPropXML()
   {
   	return m_bSaveSHPropXML;
   }
   
      
      @Override
      public String toString() {
         StringBuffer sb = new StringBuffer("");
         sb.append("Location:");
         sb.append(m_location) ;
         sb.append(":");
         
         sb.append("Name:");
         sb.append(m_name);
         sb.append(":");
         
         sb.append("Index:");
         sb.append(m_index) ;
         sb.append(":");
         
         sb.append("Is CRS:");
         sb.append(m_bCRSHome) ;
         sb.append(":");
         
         sb.append("ARUID:") ;
         sb.append(m_iARUID);
         sb.append(":");
         
         sb.append("ARUID Desc:") ;
         sb.append(m_sARUIDDescription);
         sb.append(":");
         
         sb.append("Local node:");
         sb. append(m_sLocalNode);
         sb.append(":");
         
         sb.append("Nodes:");
         sb.append(m_nodeList) ;
         sb.append(":");
         
         sb.append("isRemoved:");
         sb.append(isRemoved());
         sb.append(":");
         
         sb.append("isCompositeHome:");
         sb.append(isCompositeHome());
         
         return sb.toString();
      }
   
      public Properties  getHomeProperties()
      {
         return m_HomeProperties;
      }
      
      public void setHomeProperties(Properties props)
      {
         m_HomeProperties = props;
      }
      
      public boolean getBoolPropertyValue(String propName)
      {
         boolean propValue = Boolean.getBoolean(propName);

         // A home properties object replaces the system property entirely. A key missing from it
         // parses as false even when the system property is true.
         if (m_HomeProperties != null) {

            String val = m_HomeProperties.getProperty(propName);
            propValue = Boolean.parseBoolean(val);
            
         }
         
         return propValue;
      }

      /**
       * This is to set plug-in flag.
       * @param isPluginHome
       */
      public void setPluginHome(boolean isPluginHome)
      {
         this.m_PluginHome = isPluginHome;
      }
      
      
      public boolean isPluginHome() 
      {
         return this.m_PluginHome;
      }
      
      /**
       * Reads the GUID of the home at the given path from its registry.
       * 
       * @param ip input-param
       * @param OHPath input-param
       * @param nodeName input-param
       * @return null on failures (after logging an error)
       */
      public static String calculateGUIDValue(String ip,
                                              String OHPath,
                                              String nodeName)
      {
          // Any exception is reported on the console and turns into a null result.
          try {

              Home home = Home.getHome(new File(OHPath));
              return home.getRegistry().getGuid();
          }
          catch(Exception anyException)
          {
              OiiolTextLogger.writeMessageToConsole("An error occurred while retrieving the GUID: " + anyException.getMessage());               
              return null;
          }
      }

      public void setGUID(String sGUID)
      {
         // Only a changed value sets GUID_MODIFIED; a null current value always counts as changed.
         if (m_sGUID == null || !m_sGUID.equals(sGUID))
            updateDirtyFlags(GUID_MODIFIED);

         m_sGUID = sGUID;
      }

      public String getGUID()
      {
         return m_sGUID;
      }
      
      /**
       * Marks whether the GUID value has to be set again.
       * 
       * @param bGUIDValueResetRequired
       */
      public void setGUIDValueResetRequired(boolean bGUIDValueResetRequired)
      {
          m_bGUIDValueResetRequired = bGUIDValueResetRequired;
      }
      
      /**
       * @return true if the GUID value has to be set again
       */
      public boolean isGUIDValueResetRequired()
      {
          return m_bGUIDValueResetRequired;
      }
      
      /**
       * Additional data stored in the oracle home
       * @return user defined certain OracleHome properties
       */
      public Properties getAdditionalOracleHomeProperties() {
          return additionalProperties;
      }
      
      public String getAdditionalOracleHomeProperty(String name) {
          if (additionalProperties != null) {
              return additionalProperties.getProperty(name);
          }
          return null;
      }
      
      /**
       * Allow runInstaller/oi API caller to save certain (temporary) defined properties
       * 
       * @param name
       * @param value
       */
      public void setAdditionalOracleHomeProperty(String name, String value) {
          // A null name or value is ignored: nothing is stored and no dirty flag is set. The
          // property set is created on first use.
          if (name != null && value != null) {
              if (additionalProperties == null) {
                  additionalProperties = new Properties();
              }
              additionalProperties.setProperty(name, value);
              updateDirtyFlags(ADDITIONAL_ORACLEHOME_PROPERTIES_FLAG);
          }
      }

      /**
       * Additional data stored in the composite home
       * @return user defined (passed from outside) CompositeHome properties
       */
      public Properties getAdditionalCompositeHomeProperties() {
          return additionalCompositeHomeProperties;
      }
      
      public String getAdditionalCompositeHomeProperty(String name) {
          if (additionalCompositeHomeProperties != null) {
              return additionalCompositeHomeProperties.getProperty(name);
          }
          return null;
      }
      
      /**
       * Allow runInstaller/oi API caller to save certain (temporary) defined properties
       *   
       * @param name
       * @param value
       */
      public void setAdditionalCompositeHomeProperty(String name, String value) {
          // A null name or value is ignored: nothing is stored and no dirty flag is set. The
          // property set is created on first use.
          if (name != null && value != null) {
              if (additionalCompositeHomeProperties == null) {
                  additionalCompositeHomeProperties = new Properties();
              }
              additionalCompositeHomeProperties.setProperty(name, value);
              updateDirtyFlags(ADDITIONAL_COMPOSITEHOME_PROPERTIES_FLAG);
          }
      }

      /**
       * get abs path to compositehomeproperties.xml
       * @return the path, computed from the home location if not set
       */
      public String getCHPropsXML()
      {
          // Computed once and cached; a later setLocation does not recompute it. For a home at /h
          // with '/' as separator this gives /h/inventory/ContentsXML/compositehomeproperties.xml.
          if (m_CHPropsXML == null){
              // composite home properties are saved under <compositehome>/inventory/ContentsXML
              String inventoryLoc = OiixPathOps.concatPath(getLocation(), "inventory");
              String ContentsXMLDir = OiixPathOps.concatPath(inventoryLoc, "ContentsXML");
              m_CHPropsXML = OiixPathOps.concatPath(ContentsXMLDir, "compositehomeproperties.xml");
          }
          return m_CHPropsXML;
      }
      
      /**
       * Use this method to set the complete path for the compositehomeproperties.xml
       * 
       * @param propsXML abs. path to xmlfile
       */
      public void setCHPropsXML(String propsXML)
      {
          m_CHPropsXML = propsXML;
      }
        
      /**
       * Creates and returns a copy of this object.
       * @see Object#clone()
       */
      @Override
      public Object clone() throws CloneNotSupportedException {
         // Object.clone is shallow. The copy shares the node, dependency and reference lists, both
         // property sets and the unknown XML element with the original, while the scalar fields,
         // transient ones included, are copied.
         return super.clone();
      }
      
}
