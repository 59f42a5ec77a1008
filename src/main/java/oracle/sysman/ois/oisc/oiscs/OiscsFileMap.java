/*
 * Keeps an install component's file groups, together with the source-location variable (SLV) pairs
 * and destination-offset pairs tied to them, and writes them out as bracketed text sections.
 * Groups come in through the constructors, importFileMap or addGroup, which point each group back
 * at this map and each file back at its group, while setBackRef links the map and its groups to
 * the owning component. Most mutators end in setDirty, which fetches the component's change
 * manager once and records a FILE_MAP modification. For text install units the SLV and offset
 * lists load lazily through the component's text manager, tracked by counters 0 (not tried), 1
 * (loaded) and -1 (failed). generateText picks the section to write from a numeric property code.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.ois.oisc.oiscd.OiscdIDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgFileMapVerifier;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 *
 * This class is used for reading the file map section of the component file.
 * It reads the file groups in the setion.
 *
 */

public class OiscsFileMap implements OiscsISerializable, OiscfIVisible, OiscdIDiffable,
                                     OiscuISLVizer,
                                     OiscsIVerifiable,
                                     OiscsICopiable,
                                     OiscsITextualize,
                                     OiscsIOffloadable
{
    /**
     * Language groups, exposed by getLangGroups and pruned by removeLangGroup; offloadObjects sets
     * this to null.
     */
    private OiscuUniqueVector             m_oLangGroups;
    /**
     * Format version; initConstructor overwrites the -1 with BETA, and deserialization restores
     * whatever value was stored.
     */
    private int                           m_iVersion = -1;
    /**
     * Version codes accepted by setVersion and returned by getVersion.
     */
    public  static final int              SDK2 = 0;
    public  static final int              BETA = 1;
    /**
     * OiscsFileGroup objects in insertion order; findGroup returns the first match, and
     * generateNames writes them in this order.
     */
    private OiscuUniqueVector             m_oGroups;
    private static final int              GROUPS = 0;
    /**
     * Stored SLV pairs with their values; updateSourceLocationVarValueList replaces the whole
     * vector rather than editing it.
     */
    private OiscuUniqueVector             m_oSrcLocVarValueList = null;
    /**
     * SLV names found for platforms other than the requested ones, held as plain Strings;
     * getAllPlatSLVList wraps each in a pair with an empty value.
     */
    private Vector                        m_oOtherSLVList       = null;
    /**
     * Fixed so that serialized maps stay readable while the serialized fields remain compatible.
     */
    private static final long serialVersionUID = -1233434545657872299L;
    /**
     * Owning component; it is transient, so after deserialization it is null until setBackRef is
     * called again.
     */
    private transient OiscsInstallComponent      m_oBackRef;
    /**
     * Cached from the back reference the first time setDirty, updateSLVs or
     * updateDestLocVarOffsetList needs it; transient, so it is refetched after deserialization.
     */
    private transient OiscsComponentChangeManager m_oComponentChangeManager;
    /**
     * Load state of the SLVs for text install units: 0 not attempted, 1 loaded or loading, -1
     * failed; only 0 triggers a load.
     */
    protected transient int  m_iTextSLVsLoaded       = 0;
    /**
     * Same three-state load flag as m_iTextSLVsLoaded, but for the destination-offset list.
     */
    protected transient int  m_iDestLocVarsLoaded    = 0;
    /**
     * Destination-offset pairs of every offset type; getDestLocVarOffsetList(int) filters them by
     * type.
     */
    private OiscuUniqueVector             m_uvDestLocVarOffsetList = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");
    /**
     * Set once the owning component has been pushed into every offset pair; transient, so it reads
     * false after deserialization and the back references are pushed again.
     */
    private transient boolean m_bDLVBackRefSet;
    /**
     * Exclude filter strings; duplicates are dropped silently by addExcludeFilters.
     */
    private OiscuUniqueVector m_uvExcludeFilter = new OiscuUniqueVector("java.lang.String");
    private OiscuUniqueVector m_uvExcludeDir    = new OiscuUniqueVector("java.lang.String");
    /**
     * Built lazily from the files by loadIncludeEntries the first time it is needed.
     */
    private OiscuUniqueVector m_uvIncludeEntries = null;
    /**
     * Macro name to value map; setMacros merges into it instead of replacing it.
     */
    private HashMap           m_oMacros = new HashMap();
    /**
     * Only stored and returned here; nothing in this class reads the file.
     */
    private String            m_sMacrosFileLoc = null;

    /*
     * ==================================================================================================
     *  Method Name: OiscsFileMap
     *  Input Parameter(s):
     *     void.
     *
     *  Return Value(s):
     *     void.
     *
     *  Logic:
     *
     *
     *  Exception(s):
     *     void.
     *
     * =================================================================================================
     */

    public OiscsFileMap()
    {
        // Creates the empty group, SLV and offset vectors and sets the version to BETA, so a new
        // map is usable at once.
        initConstructor();
    }

    public int getVersion()
    {
        return m_iVersion;
    }

    public void setVersion(int version)
    {
        m_iVersion = version;
    }

    /*
     * ==================================================================================================
     *  Method Name: OiscsFileMap
     *  Input Parameter(s):
     *     oiMap   The OiisFileMap Object from which the file map has to be created.
     *
     *  Return Value(s):
     *     void.
     *
     *  Logic:
     *     Initialize the constructor. For the OiisFileMap passed as parameter(oiMap), if the is not null get
     *     all the groups in that object . For all the Elements(Group Names) get the
     *     OisrFileGroup Object from the object, create the new OiscsFileGroup object from
     *     OiisFileGroup Object and add this is the group vector.
     *
     *  Exception(s):
     *     OiscuCannotAddException    when a new element cannot be added to the vector.
     *
     * =================================================================================================
     */

    public OiscsFileMap(OiisFileMap oiMap) throws OiscuCannotAddException
    {
        // A null source map leaves an empty but fully initialized map, since initConstructor has
        // already run.
        initConstructor();
        if (oiMap == null)
            return;

        OiscsFileGroup group;
        Enumeration groupNames = oiMap.getFileGroupNames();
        while(groupNames.hasMoreElements())
        {
            // Each name from the enumeration is looked up in the same map and wrapped in a new
            // OiscsFileGroup.
            OiisFileGroup fileGroup = oiMap.getFileGroup((String) groupNames.nextElement());
            group = new OiscsFileGroup(fileGroup);
            // addGroup sets the back references and marks the map dirty; if the unique vector
            // refuses the group, the exception leaves the constructor.
            addGroup(group);
        }
    }

    /**
     * Appends to the groups already present without clearing them; oiMap must not be null here,
     * because unlike the constructor there is no null check.
     */
    public void importFileMap(OiisFileMap oiMap) throws OiscuCannotAddException
    {

        OiscsFileGroup group;
        Enumeration groupNames = oiMap.getFileGroupNames();
        while(groupNames.hasMoreElements())
        {
            OiisFileGroup fileGroup = oiMap.getFileGroup((String) groupNames.nextElement());
            group = new OiscsFileGroup(fileGroup);
            addGroup(group);
        }
    }
    /**
     * Same as the single-argument import, but each group is built with the component's language
     * and platform lists.
     */
    public void importFileMap(OiisFileMap oiMap,
                               OiscuUniqueVector compLangs,
                               OiscuUniqueVector compPlats) throws OiscuCannotAddException
    {

        OiscsFileGroup group;
        Enumeration groupNames = oiMap.getFileGroupNames();
        while(groupNames.hasMoreElements())
        {
            OiisFileGroup fileGroup = oiMap.getFileGroup((String) groupNames.nextElement());
            group = new OiscsFileGroup(fileGroup, compLangs, compPlats);
            addGroup(group);
        }
   }

    /**
     * This will loop through all the file groups and check if all the files
     * in the file groups have been loaded. It will return false if all the
     * files in the groups haven't been loaded otherwise it will return true
     **/
    public boolean isAllFileGroupFilesLoaded()
    {
        // Returns true for a map with no groups, and stops at the first group whose files are not
        // loaded.
        int nGroups = m_oGroups.size();

        for(int j=0; j<nGroups; j++)
        {
            OiscsFileGroup gp = (OiscsFileGroup) m_oGroups.elementAt(j);

            if (!gp.isFilesLoaded())
                return false;
        }

        return true;
    }

    /**
     * If there are any errors in loading any file in any of the groups
     * the it will return true
     **/

    public boolean isErrorInAnyFileGroupFiles()
    {
        // Returns false for a map with no groups, and stops at the first group that reports a
        // text-file error.
        int nGroups = m_oGroups.size();

        for(int j=0; j<nGroups; j++)
        {
            OiscsFileGroup gp = (OiscsFileGroup) m_oGroups.elementAt(j);

            if (gp.isErrorInTextFiles())
                return true;
        }

        return false;
    }

    /**
     * This function finds the files in a filemap
     **/
    public Vector findFileinFileMap(String name)
    {
        // Collects matches from every group in group order; when nothing matches, the result is an
        // empty Vector, never null.
        Vector vect = new Vector();
        int nGroups = m_oGroups.size();
        for(int j=0; j<nGroups; j++)
        {
            OiscsFileGroup gp = (OiscsFileGroup) m_oGroups.elementAt(j);

            Vector files = gp.findFiles(name);
            if (files.size() > 0)
            {
                int nSize = files.size();
                for (int i=0; i<nSize; i++)
                   vect.addElement(files.elementAt(i));
            }
        }
        return vect;
    }

    /**
     * Shared by both constructors; readObject does not call it, so a deserialized map keeps the
     * vectors read from the stream.
     */
    private void initConstructor()
    {
        m_iVersion = BETA;
        m_oGroups = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFileGroup");
        m_oSrcLocVarValueList  = new
            OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair");
        m_uvDestLocVarOffsetList  = new
            OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");
    }

    /*
     * ==================================================================================================
     *  Method Name: addGroup
     *  Input Parameter(s):
     *     group   The OiscsFileGroup which has to be added
     *
     *  Return Value(s):
     *     void.
     *
     *  Logic:
     *     Add the group into the vector.
     *
     *  Exception(s):
     *     OiscuCannotAddException    when a new element cannot be added to the vector.
     *
     * =================================================================================================
     */

    public void addGroup(OiscsFileGroup oGroup) throws OiscuCannotAddException
    {
        // The group is added before any back reference is set, so a refused group throws before
        // the map is touched or marked dirty.
        m_oGroups.addElement(oGroup);
        // Gives the group a path back to this map, and through it to the owning component.
        oGroup.setBackRef(this);
        String sCompInfo = "";
        // The component name is only used for the debug message; a group with no component just
        // logs without it.
        if (oGroup.getComponent() != null)
          sCompInfo = " to component " + oGroup.getComponent().getName();

        OiscuDebug.print("Adding File Group " + oGroup.getName() + sCompInfo);

        // Set references to parent object in child objects
        OiscuUniqueVector oFiles = oGroup.getFiles();
        // Points every file of the new group back at that group, so files from an imported or
        // copied group reach their new parent.
        int nFiles = oFiles.size();
        for(int i=0; i<nFiles; i++)
        {
            OiscsFile oFile = (OiscsFile)oFiles.elementAt(i);
            oFile.setBackRef(oGroup);
        }

        // Records the change with the component's change manager, if one can be found.
        setDirty();
    }

    /*
      * ==================================================================================================
      *  Method Name: removeGroup
      *  Input Parameter(s):
      *     oGroup  The group which has to be removed from the group vector.
      *
      *  Return Value(s):
      *     void.
      *
      *  Logic:
      *     Remove the particular group from the group vector.
      *
      *  Exception(s):
      *     OiscuNoSuchObjectException.  This occurs when you try to delete a group which
      *     does not fall in the group vector.
      *
      * =================================================================================================
      */

    public void removeGroup(OiscsFileGroup oGroup) throws OiscuNoSuchObjectException
    {
        // The log message dereferences the owning component, so a back reference must be set
        // before a group is removed.
        OiscuDebug.print("Deleting File Group " + oGroup.getName() +
                          " from component " + this.getComponent().getName());
        // removeElement returns false when the group is not in the vector, which is reported as a
        // missing object built from resource keys.
        if (!m_oGroups.removeElement(oGroup))
        {
            OiscuNoSuchObjectException e;
            e = new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
                                 OisrbResourceLoader.getString("S_GROUP") + oGroup.getName(),
                                 OisrbResourceLoader.getString("S_FILEMAP"));
            throw e;
        }
        setDirty();
    }

     public void removeLangGroup(OiscsLanguageGroup oLangGroup) throws OiscuNoSuchObjectException
     {
         // Same missing-object handling as removeGroup, but the map's language groups are searched
         // instead of its file groups.
         if (!m_oLangGroups.removeElement(oLangGroup))
         {
             OiscuNoSuchObjectException e;
             e = new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
                                      OisrbResourceLoader.getString("S_LANGUAGE_GROUP") +
                                      oLangGroup.getName(),
                                      OisrbResourceLoader.getString("S_FILEMAP"));
             throw e;
        }
         setDirty();
    }

     /*
      * ==================================================================================================
      *  Method Name: findGroup
      *  Input Parameter(s):
      *     sName   The name of the group which has to be found in the group vector
      *
      *  Return Value(s):
      *     OiscsFileGroup   The OiscsFileGroup object which have the name which is passed in as parameter.
      *
      *  Logic:
      *     Find the group from the result set which has the name specified in the sName parameter.
      *
      *  Exception(s):
      *     OiscuNoSuchObjectException   This may be thrown when the object with the passed in name is not
      *                                  found in the vector of objects.
      *
      * =================================================================================================
      */

     public OiscsFileGroup findGroup(String sName) throws OiscuNoSuchObjectException
    {
         // Groups are matched on getDisplayName ignoring case, while canAddGroup and
         // getGroupsTable use getName; the first match in insertion order wins.
         int nGroups = m_oGroups.size();
         for(int i=0; i<nGroups; i++)
         {
            OiscsFileGroup group = (OiscsFileGroup)m_oGroups.elementAt(i);
            if (group.getDisplayName().equalsIgnoreCase(sName))
                return group;
        }

      // When nothing matches, the exception text combines the resource strings for group and file
      // map with the requested name.
      OiscuNoSuchObjectException e;
       e = new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
                            OisrbResourceLoader.getString("S_GROUP") + sName,
                            OisrbResourceLoader.getString("S_FILEMAP"));
        throw e;
    }

     /**
      * Throws from findGroup when no group has that display name, so removeGroup(OiscsFileGroup)
      * is reached only with a group that exists.
      */
     public void removeGroup(String sName) throws OiscuNoSuchObjectException
     {
         removeGroup(this.findGroup(sName));
    }

   public OiscuUniqueVector getGroups()
   {
       // Returns the live vector; callers that add to it directly skip the back-reference wiring
       // and the dirty marking done by addGroup.
       return m_oGroups;
   }

   /**
    * Keys are exact getName values, so when two groups share a name the later one overwrites the
    * earlier in the table.
    */
   public Hashtable getGroupsTable()
   {
     if (m_oGroups != null)
     {
         int nGroups = m_oGroups.size();
         if (nGroups > 0 )
         {
           Hashtable oGroupsTable = new Hashtable(nGroups);
           for (int i = 0; i < nGroups; i++)
           {
             OiscsFileGroup oGrp = (OiscsFileGroup) m_oGroups.elementAt(i);
             String sGrpName = oGrp.getName();
             oGroupsTable.put(sGrpName, oGrp);
           }
           return oGroupsTable;
         }
      }
      // A null or empty group vector gives a fresh empty table, not null.
      return new Hashtable();
   }

   public OiscuUniqueVector getLangGroups()
   {
       return m_oLangGroups;
   }

    /*
     * ==================================================================================================
     *  Method Name: getGroup
     *  Input Parameter(s):
     *     sGroupName   The name of the group to be returned.
     *
     *  Return Value(s):
     *     OiscsFileGroup   The file Group with the group name passed in the sGroupName parameter.
     *
     *  Logic:
     *     Call findGroup to get the file group with the name passed in the parameter.
     *
     *
     *  Exception(s):
     *     OiscuNoSuchObjectException   This may be thrown when the object with the passed in name is not
     *                                  found in the vector of objects.
     *
     * =================================================================================================
     */

    public OiscsFileGroup getGroup(String sGroupName) throws OiscuNoSuchObjectException
    {
        // Delegates to findGroup, so the lookup is the same case-insensitive display-name match.
        return findGroup(sGroupName);
    }

    /*
     * ==================================================================================================
     *  Method Name: size
     *  Input Parameter(s):
     *     void
     *  Return Value(s):
     *     long   The sum of all the size of the groups
     *
     *  Logic:
     *     Add the sizes of all the groups and return the result.
     *
     *  Exception(s):
     *     void.
     *
     * =================================================================================================
     */

    public long size()
    {
        // Sums group sizes in a long; for example, groups of 100 and 250 give 350.
        long nSize = 0;
        int nFileGroups = m_oGroups.size();
        for(int i=0; i<nFileGroups; i++)
        {
            nSize += ((OiscsFileGroup)m_oGroups.elementAt(i)).getSize();
        }
        return nSize;
     }

    /**
     * Same sum, but built from each group's pre-161 size and accumulated in an int.
     */
    public int sizePre161()
    {
        int nSize = 0;
        int nFileGroups = m_oGroups.size();
        for(int i=0; i<nFileGroups; i++)
        {
            nSize += ((OiscsFileGroup)m_oGroups.elementAt(i)).getSizePre161();
        }
        return nSize;
     }

    /*
     * ==================================================================================================
     *  Method Name: canAddGroup
     *  Input Parameter(s):
     *     name : the name of the group which has to be added
     *
     *  Return Value(s):
     *     String   The localization name for the two errors :-                not null or not empty strings
     *              Group Name already exists
     *
     *  Logic:
     *     Find the group with the name passed in the parameter, if the group name is not null or empty
     *     and group with the same name has not been found then return empty string else return the errors.
     *
     *
     *  Exception(s):
     *     void.
     *
     * =================================================================================================
     */

    public String canAddGroup(String name)
    {
        // Returns a resource key for the problem, or an empty string when the name may be used;
        // null and "" both give S_GROUP_NAME_EMPTY.
        if (name == null || name.equals(""))
            return "S_GROUP_NAME_EMPTY";

         int numGrps = m_oGroups.size();
         for (int i = 0; i < numGrps; i++)
         {
            OiscsFileGroup fgrp = (OiscsFileGroup)m_oGroups.elementAt(i);
            // Comparison ignores case, so with a group named Docs already present, adding docs
            // returns S_GROUP_ALREADY_EXISTS.
            if (name.equalsIgnoreCase(fgrp.getName()))
            {
                return "S_GROUP_ALREADY_EXISTS";
            }
         }
          return "";
      }

    @Override
	public String toString()
    {
        // Concatenates the parts without separators; it is also what getDisplayName returns.
        return new String("OiscsFileMap" +
                            "FileGroups " + m_oGroups +
                             "Parent component " + (m_oBackRef != null ? m_oBackRef.getName() : " null"));
     }

    /*
      * ==================================================================================================
      *  Method Name: equals
      *  Input Parameter(s):
      *     oOtherObject  The other object with which the current object has to be compared.
      *
      *  Return Value(s):
      *     boolean  True if the object is equivalent to the current object else false.
      *
      *  Logic:
      *      If the comparison is on same object then return true, if the parameter is not of the
      *      same type return false, else compare each groupvector of Group object for equivalence.
      *
      *  Exception(s):
      *     void.
      *
      * =================================================================================================
      */

    @Override
	public boolean equals(Object oOtherObject )
    {
        // Two maps are equal when their group vectors are equal; the back reference, SLVs, offsets
        // and version are not compared.
        if( this == oOtherObject)
            return true;

        if( !(oOtherObject instanceof OiscsFileMap) )
            return false;

        OiscsFileMap oOtherFileMap = (OiscsFileMap)oOtherObject;

        if(!m_oGroups.equals((oOtherFileMap.getGroups())))
                return false;

        return true;
    }

    /*
     * ==================================================================================================
     *  Method Name: getDisplayName
     *  Input Parameter(s):
     *      void
     *  Return Value(s):
     *      String   gives the String representation of the current object
     *
     *  Logic:
     *      Returns the call to the toString method.
     *
     *  Exception(s):
     *      void.
     *
     * =================================================================================================
     */

    @Override
	public String getDisplayName()
    {
        // Display name and toString are the same text.
        return this.toString();
    }

    /*
     * ====================================================================================================
     *  Method Name: getVarNamesUsed
     *  Input Parameter(s):
     *     void
     *  Return Value(s):
     *     OiscuUniqueVector   Returns a Unique vector of the various variable names used in each group
     *
     *  Logic:
     *     Get all the groups, depending on the number of groups get all the variables from each group and
     *     add all of them, if they are not unique then they are rejected.
     *
     *  Exception(s):
     *     void.
     *
     * =================================================================================================
     */

    public OiscuUniqueVector getVarNamesUsed()
    {
        // Names are merged across groups; adds that the unique vector refuses are ignored, so a
        // name used in several groups appears once, in first-seen order.
        OiscuUniqueVector varNames = new OiscuUniqueVector("java.lang.String");
        OiscsFileGroup grp;
        OiscuUniqueVector sVarNames;
        String sVarName;

        int nGrps = m_oGroups.size();
        for (int i = 0; i < nGrps; i++)
        {
            grp = (OiscsFileGroup )m_oGroups.elementAt(i);

            sVarNames = grp.getVarNamesUsed();
            int nVarNames = sVarNames.size();

            for (int j = 0; j < nVarNames; j++)
            {

                sVarName = (String) sVarNames.elementAt(j);
                try
                {
                    varNames.addElement(sVarName);
                }
                catch (OiscuCannotAddException exp)
                {
                }
            }
        }
        return varNames;
    }

    /*
     * ==================================================================================================
     *  Method Name: setActualSize
     *  Input Parameter(s):
     *     void
     *  Return Value(s):
     *     void
     *
     *  Logic:
     *     Get all the groups, for each group set the actual size of the group by calling the setActualSize
     *     method of each group.
     *
     *
     *  Exception(s):
     *     void.
     *
     * =================================================================================================
     */

    public void setActualSize()
    {
        // Each group recomputes its actual size with this map passed in, and the map is then
        // marked dirty.
        int nFileGroups = m_oGroups.size();
        for(int i=0; i<nFileGroups; i++)
        {
            OiscsFileGroup gr = (OiscsFileGroup)m_oGroups.elementAt(i);
            gr.setActualSize(this);
        }
        setDirty();
    }

    @Override
    public void verify(Object oHint,
                                    int [] plats,
                                    OiscgIMessageListener ml,
                                    int [] aiFdbk,
                                    OiscmThreadStatus oThreadStatus)
                throws OiscmAbortException
    {
      // Checked first, so a cancelled thread raises OiscmAbortException before any verification
      // work; m_oBackRef must be set as well, since it is read next.
      oThreadStatus.canContinue();

      // When the file map failed to load, one error is logged against this map and verification is
      // skipped entirely.
      if(m_oBackRef.isErrorInFilemap())
      {
         Object [] info = {"filemap"};
         String sErr = MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_FATAL_ERROR_OCCURRED"),info);
         OiscuErrorInformation oInfo = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,sErr);
         OiscuHelper.logError(oInfo,ml,aiFdbk);
         return;
      }
      // Only a Vector hint with at least two elements triggers verification: element 0 is the
      // component and element 1 the archive option.
      if(oHint instanceof Vector)
      {
        Vector vHints = (Vector)oHint;
        if(vHints.size() < 2)
          return;
        OiscsInstallComponent comp = null;
        // Defaults stand when the elements have other types: comp stays null and the option stays
        // 1; for example, a hint of [comp, Integer 0] verifies with option 0.
        int nArchiveOption = 1;
        Object o = vHints.elementAt(0);
        if(o instanceof OiscsInstallComponent)
          comp = (OiscsInstallComponent)o;
        o = vHints.elementAt(1);
        if(o instanceof Integer)
        {
          Integer iInt = (Integer)o;
          nArchiveOption = iInt.intValue();
        }
        // Verification itself is done by OiscgFileMapVerifier, passing this map together with the
        // hint's component and archive option.
        OiscgFileMapVerifier oFileMapVerifier = new OiscgFileMapVerifier();
        oFileMapVerifier.verify(comp,
                                this,
                                plats,
                                nArchiveOption,
                                ml,
                                aiFdbk,
                                oThreadStatus);
      }
    }

    public void verifyOffsets(Object oHint,
                                    int [] plats,
                                    OiscgIMessageListener ml,
                                    int [] aiFdbk,
                                    OiscmThreadStatus oThreadStatus)
                throws OiscmAbortException
    {
    }

  /**
   * Collects the first variable of every file's destination across all groups, with duplicates
   * removed through Vector.contains and first-seen order kept.
   */
  public Vector getVarNamesUsedInStartOfDestinations()
  {
    Vector vDestVars = new Vector();
    OiscuUniqueVector uvGroups = this.getGroups();
    int iGrpsSize = uvGroups.size();
    for(int i=0; i<iGrpsSize; i++)
    {
      OiscsFileGroup oGr = (OiscsFileGroup)uvGroups.elementAt(i);
      OiscuUniqueVector uvFiles = oGr.getFiles();
      int iFilesNum = uvFiles.size();
      for(int j=0; j<iFilesNum; j++)
      {
        OiscsFile oFile = (OiscsFile)uvFiles.elementAt(j);
        String sDest = oFile.getDestination();
        String sVarName = OiscuHelper.getFirstVar(sDest);
        if(!vDestVars.contains(sVarName))
          vDestVars.addElement(sVarName);
      }
    }
    return vDestVars;
  }

  @Override
  public void cleanup()
  {
  }


    /**
     * Rebuilds str, replacing every delimited occurrence of variable and copying other delimited
     * names unchanged; with a start delimiter at index 1 and its end at 3 in a five-character
     * string, character 0 is copied, then the value, then the tail from index 4.
     */
    private String replaceVariableByValue(String str, String variable, String value)
    {
        StringBuffer retStr = new StringBuffer();
        int index1 = 0, lastindex = 0, index2 = 0;
        while((index1 != -1) && (index2 != -1))
        {
            // The search resumes after the previous end delimiter, so replaced text is never
            // rescanned in the same pass.
            index1 = str.indexOf(OiscsFile.s_cSrcVarDelimiterStart, index2);

            // No further start delimiter: the loop condition now fails and the tail after
            // lastindex is copied below.
            if(index1 == -1)
                continue;

            retStr.append(str.substring(lastindex, index1));
            lastindex = index1;

            // Searches from index1 + 1 so that a shared start and end character cannot match
            // itself.
            index2 = str.indexOf(OiscsFile.s_cSrcVarDelimiterEnd, index1 + 1);

            // A start delimiter with no end leaves lastindex on that delimiter, so the unmatched
            // text is copied through unchanged.
            if(index2 == -1)
                continue;

            if((str.substring(index1 + 1, index2)).equals(variable))
            {
                // A variable with no stored value is written back as %name%, so the output still
                // shows which variable was unresolved.
                if(value == null)
                    value =  "%" + variable + "%";

                retStr.append(value);
            }
            else
                retStr.append(str.substring(lastindex, index2 + 1));
            // Skips past the end delimiter so the next segment starts right after it.
            index2++;
            lastindex = index2;
        }

        retStr.append(str.substring(lastindex, str.length()));
        return retStr.toString();
    }


    /**
     * Loads the SLVs first so that, for text install units, the stored list is present before it
     * is merged.
     */
    public OiscuUniqueVector getAllPlatSLVList()
    {
      updateSLVs();
      OiscuUniqueVector varValueList  = new
          OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair");
      OiscsSrcLocVarValPair pair;
      // Other-platform names go in first with empty values, followed by the stored pairs; any add
      // the unique vector refuses is skipped.
      if(m_oOtherSLVList != null)
      {
        for(int i=0; i<m_oOtherSLVList.size(); i++)
        {
          pair = new OiscsSrcLocVarValPair((String) m_oOtherSLVList.elementAt(i),
                                                          "");

          try
          {
            varValueList.addElement(pair);
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
      }

      // Stored pairs keep their values in the merged list; the result is a new vector, so changing
      // it does not alter the map.
      int nStageSLVs = m_oSrcLocVarValueList.size();
      for(int i=0;i<nStageSLVs;i++)
      {
        OiscsSrcLocVarValPair oSLVPair = (OiscsSrcLocVarValPair)m_oSrcLocVarValueList.elementAt(i);
        try
        {
          varValueList.addElement(oSLVPair);
        }
        catch(OiscuCannotAddException e)
        {
        }
      }
      return varValueList;
    }


    /**
     * Returns the live stored list after the lazy load, so changes to it bypass setDirty.
     */
    public OiscuUniqueVector getSourceLocationVarValueList()
    {
        updateSLVs();
        return m_oSrcLocVarValueList;
    }


  public void updateSourceLocationVarValueList(int[] platforms,
                                                 OiscsInstallComponent oComp)
    {
        // Loads lazily stored values first, so that the value carry-over below sees them.
        updateSLVs();
        Vector vPlatSLVs  = new Vector(2,2);
        Vector vOtherSLVs = new Vector(2,2);
      OiscuISLVizer oSLVizer = oComp.getSLVizer();

      // Gathers SLV names from the component help, the dependencies help and every dialog's help,
      // sorted into platform and other lists.
      oComp.getHelp().getSLVs(oSLVizer, platforms, vPlatSLVs, vOtherSLVs);
      if(oComp.getDependencies() != null)
        oComp.getDependencies().getHelp().getSLVs(oSLVizer, platforms, vPlatSLVs, vOtherSLVs);
      OiscfDialogWrapper dlg;
      OiscfIBlock nextBlock;
      // Walks the component's dialog blocks; blocks that are not dialog wrappers have no help to
      // scan and are skipped.
      OiscuIterator iterDlgs = new OiscuIterator(oComp.getFlowManager().getDialogs());
      for (nextBlock = iterDlgs.getFirstBlock(); nextBlock != null; nextBlock = iterDlgs.getNextBlock())
      {
        if (nextBlock instanceof OiscfDialogWrapper)
        {
          dlg = (OiscfDialogWrapper)nextBlock;
          dlg.getHelp().getSLVs(oSLVizer, platforms, vPlatSLVs, vOtherSLVs);
       }
      }
        OiscsSrcLocVarValPair pair;
        OiscsSrcLocVarValPair oldPair;

        // Starts from the variables found in the file names, each paired with an empty value.
        OiscuUniqueVector oSrcLocVarValueList = getSrcVariableList(this);

        int nSize = vPlatSLVs.size();
        int i;
        for(i=0; i<nSize; i++)
        {
            try
            {
                // Adds the platform SLVs from the help texts; names already present are refused by
                // the unique vector and skipped.
                oSrcLocVarValueList.addElement(new
                     OiscsSrcLocVarValPair((String) vPlatSLVs.elementAt(i), ""));
            }
            catch (OiscuCannotAddException e)
            {
            }
        }

        // Copies values from the old list wherever indexOf finds a matching pair; for example, old
        // X=/stage with new X and Y gives X=/stage and Y empty.
        int nSLVs = oSrcLocVarValueList.size();
        for(i=0; i<nSLVs; i++)
         {
            pair = (OiscsSrcLocVarValPair)oSrcLocVarValueList.elementAt(i);
            int index = m_oSrcLocVarValueList.indexOf(pair);
            if(index != -1)
            {
                oldPair = ((OiscsSrcLocVarValPair)m_oSrcLocVarValueList.
                                                                 elementAt(index));
                pair.setSrcLocationValue(oldPair.getSrcLocationValue());
            }
        }

      // The rebuilt list replaces the old one, so pairs no longer used by any file or help text
      // are dropped.
      m_oSrcLocVarValueList = oSrcLocVarValueList;
        m_oOtherSLVList = vOtherSLVs;
          setDirty();
    }


    /**
     * Marks dirty only when the add succeeds; a pair refused by the unique vector is ignored
     * silently.
     */
    public void addSLVpair(OiscsSrcLocVarValPair slv)
    {
        updateSLVs();

        try
        {
            m_oSrcLocVarValueList.addElement(slv);
            setDirty();
        }
        catch(OiscuCannotAddException e){ }
    }


    /**
     * A pair that the list does not contain leaves the list and the dirty state unchanged.
     */
    public void removeSLVpair(OiscsSrcLocVarValPair slv)
    {
        updateSLVs();

        if(!m_oSrcLocVarValueList.contains(slv))
            return;

        m_oSrcLocVarValueList.removeElement(slv);
        setDirty();
    }


    /**
     * Exact, case-sensitive name match returning the first value found; null when absent, which
     * makes replaceVariableByValue write %name%.
     */
    private String getSrcLocValue(String variable)
    {
        updateSLVs();

        OiscsSrcLocVarValPair pair;
        int nSLVs = m_oSrcLocVarValueList.size();
        for(int i=0; i<nSLVs; i++)
        {
            pair = (OiscsSrcLocVarValPair)m_oSrcLocVarValueList.elementAt(i);
            if((pair.getSrcLocationVar()).equals(variable))
                return pair.getSrcLocationValue();
        }
        return null;
    }


    /**
     * Without an owning component nothing happens and the counter stays 0, so a later call with a
     * component set can still load.
     */
    private void updateSLVs()
    {
      OiscsInstallComponent oComponent = this.getComponent();
      if(oComponent == null)
        return;

      // Only text install units load SLVs through the text manager; for other units the stored
      // list is used as is.
      if(oComponent.isTextInstallUnit())
      {
            if(m_iTextSLVsLoaded == 0)
            {
                if(m_oComponentChangeManager == null)
                {
                    if(m_oBackRef != null)
                        m_oComponentChangeManager = m_oBackRef.getComponentChangeManager();
                    else
                        OiscuDebug.print("Null backRef in filemap ");
                }

                try
                {
                    // Set to 1 before the load, so calls made while the text manager loads see the
                    // SLVs as loaded and do not start another load.
                    m_iTextSLVsLoaded = 1;
                    // Text-manager mode 1 is used when the unit is a component and mode 2
                    // otherwise.
                    if (oComponent.isComponent())
                      oComponent.m_oTextManager.setSLVs(1,
                                                this.getComponent());
                    else
                      oComponent.m_oTextManager.setSLVs(2,
                                                this.getComponent());
                }
                catch(OiscuFatalException e)
                {
                    // Any failure sets -1 and logs it; because only 0 starts a load, a failed load
                    // is not retried.
                    m_iTextSLVsLoaded = -1;
                    OiscuDebug.log(e);
                }
                catch(OiscmAbortException e)
                {
                    m_iTextSLVsLoaded = -1;
                    OiscuDebug.log(e);
                }
                catch(OiscuParseException e)
                {
                    m_iTextSLVsLoaded = -1;
                    OiscuDebug.log(e);
                }
                catch(oracle.sysman.ois.oisc.oiscx.ParseException e)
                {
                    m_iTextSLVsLoaded = -1;
                    OiscuDebug.log(e);
                }
                catch(FileNotFoundException e)
                {
                    m_iTextSLVsLoaded = -1;
                    OiscuDebug.log(e);
                }
            }
        }
    }

  /**
   * Same lazy, one-time loading as updateSLVs, but the text manager fills the destination-offset
   * list.
   */
  private void updateDestLocVarOffsetList()
  {
    OiscsInstallComponent oComponent = this.getComponent();
    if(oComponent == null)
      return;

    if(oComponent.isTextInstallUnit())
    {
      if(m_iDestLocVarsLoaded == 0)
      {
        if(m_oComponentChangeManager == null)
        {
          if(m_oBackRef != null)
            m_oComponentChangeManager = m_oBackRef.getComponentChangeManager();
          else
            OiscuDebug.print("Null backRef in filemap ");
          }

          try
          {
          // Marked as loaded before the call, so calls made during the load do not start it again.
          m_iDestLocVarsLoaded = 1;
          oComponent.m_oTextManager.updateDestLocVarList(this.getComponent());
        }
        catch(OiscuFatalException e)
        {
          // Failures set -1 and are only logged; isErrorInDestLocVars reports them.
          m_iDestLocVarsLoaded = -1;
          OiscuDebug.log(e);
        }
       catch(OiscmAbortException e)
       {
          m_iDestLocVarsLoaded = -1;
          OiscuDebug.log(e);
       }
       catch(OiscuParseException e)
       {
          m_iDestLocVarsLoaded = -1;
          OiscuDebug.log(e);
       }
       catch(oracle.sysman.ois.oisc.oiscx.ParseException e)
       {
          m_iDestLocVarsLoaded = -1;
          OiscuDebug.log(e);
       }
       catch(FileNotFoundException e)
       {
          m_iDestLocVarsLoaded = -1;
          OiscuDebug.log(e);
       }
      }
    }
  }


    /**
     * Units that are not text install units always count as loaded; this check does not start a
     * load, and m_oBackRef must be set.
     */
    public boolean isDestLocVarsLoaded()
    {
      if(!m_oBackRef.isTextInstallUnit())
        return true;

        if(m_iDestLocVarsLoaded == 1)
            return true;
        else
            return false;
    }


    /**
     * Only a text install unit whose offset load failed reports an error here.
     */
    public boolean isErrorInDestLocVars()
    {
      if(!m_oBackRef.isTextInstallUnit())
        return false;

        if(m_iDestLocVarsLoaded == -1)
            return true;
        else
            return false;
    }

  /**
   * getDestLocVarOffsetList triggers the lazy load and back-reference setup before observers are
   * registered on each pair.
   */
  public void addAllDestLocObservers()
  {
    OiscuUniqueVector uvList = this.getDestLocVarOffsetList();
    if(uvList != null)
    {
      OiscsDestLocVarOffsetPair pair = null;
      for(int i=0; i < uvList.size(); i++)
      {
        pair = (OiscsDestLocVarOffsetPair)uvList.elementAt(i);
        pair.registerObserver(null, true);
      }
    }
  }

  /**
   * Mirrors addAllDestLocObservers, passing false to deregister each pair.
   */
  public void removeAllDestLocObservers()
  {
    OiscuUniqueVector uvList = this.getDestLocVarOffsetList();
    if(uvList != null)
    {
      OiscsDestLocVarOffsetPair pair = null;
      for(int i=0; i < uvList.size(); i++)
      {
        pair = (OiscsDestLocVarOffsetPair)uvList.elementAt(i);
        pair.registerObserver(null, false);
      }
    }
  }

    /**
     * Same rule as isDestLocVarsLoaded, applied to the SLV counter.
     */
    public boolean isSLVsLoaded()
    {
      if(!m_oBackRef.isTextInstallUnit())
        return true;

        if(m_iTextSLVsLoaded == 1)
            return true;
        else
            return false;
    }


    /**
     * Reports an error only for a text install unit whose SLV load set the counter to -1.
     */
    public boolean isErrorInSLVs()
    {
      if(!m_oBackRef.isTextInstallUnit())
        return false;

        if(m_iTextSLVsLoaded == -1)
            return true;
        else
            return false;
    }


  /**
   * Null or empty input is returned as is; otherwise each variable named in the input is replaced
   * by its stored value in turn.
   */
  @Override
  public String getSubstitutedString(String input)
    {
        if(input == null || input.length() == 0)
            return input;

        Vector varsInFile = getSourceFileVars(input);
        String retStr = input;

    for(int k=0; k<varsInFile.size(); k++)
    {
            String var = (String) varsInFile.elementAt(k);

      // Each pass rescans the current string, so a name that occurs twice is fully replaced on its
      // first pass.
      retStr = replaceVariableByValue(retStr, var, this.getSrcLocValue(var));
    }
    return retStr;
   }


  /**
   * Registers every variable named in the input with an empty value; names the unique vector
   * refuses leave the existing pair unchanged.
   */
  @Override
  public void addSLVFrom(String input)
  {
    if(input == null || input.length() == 0)
      return;

    Vector varsInFile = getSourceFileVars(input);
    String retStr     = input;
    String var        = null;
    int    nVars      = varsInFile.size();

    for( int k = 0; k < nVars; k++ )
    {
      var = (String) varsInFile.elementAt(k);
      addSLVpair(new OiscsSrcLocVarValPair(var, ""));
    }
  }


  @Override
  public Vector getSLVNames(String input)
  {
    // Returns the source variable names in order of appearance, duplicates included.
    return getSourceFileVars(input);
  }


  /**
   * getVars returns an empty Vector for null or empty input, so such input removes nothing.
   */
  @Override
  public void removeSLVFrom(String input)
  {
    Vector varsInFile = getSourceFileVars(input);
    String retStr     = input;
    String var        = null;

    for( int k = 0; k < varsInFile.size(); k++ )
    {
      var = (String) varsInFile.elementAt(k);
      // Removal goes through removeSLVpair, so it depends on the stored list containing a pair
      // equal to the new empty-valued one.
      removeSLVpair(new OiscsSrcLocVarValPair(var, ""));
    }
  }

    /**
     * Same scan as getSourceFileVars, but using the destination delimiters.
     */
    public static Vector getDestinationFileIdentifiers(String fileName)
    {
        return getVars( fileName,
              OiscsFile.s_cDesVarDelimiterStart,
              OiscsFile.s_cDesVarDelimiterEnd );

    }

    public static Vector getSourceFileVars(String fileName)
    {
        return getVars( fileName,
             OiscsFile.s_cSrcVarDelimiterStart,
             OiscsFile.s_cSrcVarDelimiterEnd);
    }

    /**
     * Returns names enclosed by the given delimiter pair in order of appearance, duplicates kept;
     * null or empty input yields an empty Vector.
     */
    static Vector getVars(String     fileName,
                               int   iVarDelimiterStart,
                               int   iVarDelimiterEnd)
    {
        Vector vars = new Vector();

        if ( (fileName == null) || (fileName.length() == 0) )
            return vars;

        int  index1 = 0;
        int  index2 = 0;

        while((index1 != -1) && (index2 != -1))
        {
            index1 = fileName.indexOf(iVarDelimiterStart, index2);

            // No further start delimiter ends the loop through its condition.
            if ( index1 == -1 )
                continue;

            index2 = fileName.indexOf(iVarDelimiterEnd, index1 + 1);

            // An unterminated start delimiter is ignored and ends the scan.
            if ( index2 == -1 )
                continue;

            // Adjacent delimiters enclose an empty name, which is skipped.
            if ((index1+1)<index2)
            {
              vars.addElement(fileName.substring(index1 + 1, index2));
            }
            // For a seven-character string with delimiters at 0, 2, 4 and 6, the names at 1 and 5
            // are collected; after the second, index2 becomes 7 and the loop breaks.
            index2++;
            if (index2 >= fileName.length())
                break;
        }
        return vars;
    }


    //
    // Gets the list of source file variables used in a file map
    //

    public static OiscuUniqueVector getSrcVariableList(OiscsFileMap fileMap)
    {
        OiscuUniqueVector vars = new OiscuUniqueVector("java.lang.String");
        OiscuUniqueVector grps = fileMap.getGroups();

        int nGroups = grps.size();

        for(int i=0; i<nGroups; i++)
        {
            OiscsFileGroup group = (OiscsFileGroup)grps.elementAt(i);
            OiscuUniqueVector files = group.getFiles();

            int nFiles = files.size();

            for(int j=0; j<nFiles; j++)
            {
                OiscsFile file = (OiscsFile)files.elementAt(j);
                Vector varsInFile = getSourceFileVars(file.getName());

                int nVars = varsInFile.size();

                for(int k=0; k<nVars; k++)
                {
                    try
                    {
                        // Failed adds, including names already present, are swallowed so one bad
                        // name does not stop the scan.
                        vars.addElement(varsInFile.elementAt(k));
                    }
                    catch(Exception e){ }
                }
            }
        }

        OiscuUniqueVector varValueList  = new
            OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair");
        OiscsSrcLocVarValPair pair;
        String stringItem;
        for (int i = 0; i < vars.size(); i++)
        {
            stringItem = (String) vars.elementAt(i);
            pair = new OiscsSrcLocVarValPair(stringItem, "");
            try
            {
                varValueList.addElement(pair);
            }
    catch(Exception exp){ OiscuDebug.log(exp); }
        }

        return varValueList;

   }


    @Override
	public void initReadObject(Object oHint)
  {
  }

    /**
     * Reconnects groups and their pre-161 files to their parents; the SLV list is rebuilt from
     * file names only when it is missing or empty.
     */
    public void convert161(OiscsInstallComponent comp)
    {
        OiscuUniqueVector oGroups = this.getGroups();
        int nGroups = oGroups.size();
        for(int k=0; k<nGroups; k++)
        {
            OiscsFileGroup oGroup = (OiscsFileGroup)oGroups.elementAt(k);
            oGroup.setBackRef(this);
            OiscuUniqueVector files = oGroup.getFilesPre161();
            if(files != null)
            {
                int nFiles = files.size();
                for(int j=0; j<nFiles; j++)
                {
                    OiscsFile file = (OiscsFile)files.elementAt(j);
                    file.setBackRef(oGroup);
                }
            }
        }
        if(m_oSrcLocVarValueList == null || m_oSrcLocVarValueList.size() == 0)
            m_oSrcLocVarValueList = getSrcVariableList(this);
    }


    /**
     * Non-transient fields come from the stream; the back reference, change manager, load counters
     * and DLV flag return as null, 0 and false, so lazy loads run again once setBackRef is called.
     */
    private void readObject(ObjectInputStream s)
           throws ClassNotFoundException,
              IOException
    {
        s.defaultReadObject();
        initReadObject(null);
    }


    /**
     * Builds one line per file: group name, quoted file name, destination, stage location,
     * languages and platforms, separated by spaces and ended with CRLF.
     */
    private void addFileToBuffer(String groupName,
                                 OiscsFile file, StringBuffer fileEntry)
    {
        fileEntry.append(groupName + " ");
        fileEntry.append("\"" + file.getName() + "\"" + " ");

        // A destination that is not specified is written as an empty quoted string.
        if(file.isDestLocSpecified())
            fileEntry.append("\"" + file.getDestination() +
                             "\"" + " ");
        else
            fileEntry.append("\"\"" + " ");

        String sStageLoc = file.getStageLocation();

        // A null stage location prints the not-applicable text, an unspecified one prints an empty
        // quoted string, and otherwise the quoted location is written.
        if(sStageLoc == null)
            fileEntry.append(OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ");
        else if(file.isStageLocSpecified())
            fileEntry.append("\"" + file.getStageLocation() +
                          "\"" + " ");
        else
            fileEntry.append( "\"\"" + " ");

        // Independent files show the not-applicable text instead of a language or platform list.
        if(file.isLanguageIndependent())
            fileEntry.append(OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ");
        else
            fileEntry.append("\"" + this.getLanguageString(file.getLanguages())
                             + "\"" + " ");

        if(file.isPlatformIndependent())
            fileEntry.append(OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ");
        else
            fileEntry.append("\"" + this.getPlatformString(file.getPlatforms())
                            + "\"" + " ");
        fileEntry.append("\r\n");
    }


    /**
     * Joins the platform common names with commas, so two codes give two names with one comma
     * between them.
     */
    private String getPlatformList(int [] plats)
    {
        String sPlatforms = "";
        for (int i=0; i<plats.length; i++)
        {
            sPlatforms = sPlatforms +
                OiscsPlatform.getPlatformCommonName(plats[i]);
            if (i < plats.length - 1)
                sPlatforms = sPlatforms + ",";
        }
        return sPlatforms;
    }

    /**
     * Same joining as getPlatformList; a null array gives an empty string.
     */
    private String getPlatformString(int [] plats)
    {
        String sPlatforms = "";
        if(plats == null)
            return sPlatforms;
        for (int i=0; i<plats.length; i++)
        {
            sPlatforms = sPlatforms +
                OiscsPlatform.getPlatformCommonName(plats[i]);
            if (i < plats.length - 1)
                sPlatforms = sPlatforms + ",";
        }
        return sPlatforms;
    }

    /**
     * Joins each language's toString with commas; a null vector gives an empty string.
     */
    private String getLanguageString(OiscuUniqueVector langs)
    {
        String sLanguages  = "";
        if(langs == null)
            return sLanguages;
        int nLangs = langs.size();

        for(int i=0; i<nLangs; i++)
        {
            sLanguages = sLanguages +
                                           langs.elementAt(i).toString();
            if (i < nLangs-1)
                sLanguages = sLanguages + ",";
            }
        return sLanguages;
    }

    /**
     * Appends each file's line, then a blank line to separate this group from the next.
     */
    private void addGroupToBuffer(OiscsFileGroup group, String grName,
                                  StringBuffer groupEntry)
    {
        OiscuUniqueVector files = group.getFiles();
        for(int i=0; i<files.size(); i++)
        {
            OiscsFile file = (OiscsFile)files.elementAt(i);
            addFileToBuffer(grName, file, groupEntry);
        }
        groupEntry.append("\r\n");
    }

    /**
     * Writes a [name] header, then only the properties the group marks as specified, then a
     * closing blank line.
     */
    private void addGroupPropertiesToBuffer(OiscsFileGroup group, StringBuffer groupEntry)
    {
      groupEntry.append("[");
      groupEntry.append(group.getName());
      groupEntry.append("]");
      groupEntry.append("\r\n");

        if(group.isPlatsSpecified())
        {
            groupEntry.append("Platforms=");
            // Generic platforms print the component-platforms resource text, and an empty array
            // prints an empty quoted string.
            if(group.isGenericPlatforms())
            {
              groupEntry.append(OisrbResourceLoader.getString("S_COMPONENT_PLATFORMS"));
            }
            else
            {
              if (group.getPlatforms().length == 0)
              {
                groupEntry.append("\"\"");
              }
              else
              {
                groupEntry.append(getPlatformString(group.getPlatforms()));
              }
            }

            groupEntry.append("\r\n");
        }

        if(group.isPlatIndependentSpecified())
            groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_PLATFORMS_FOR_ALL_FILES") +
                    "=" + group.isPlatformIndependent() + "\r\n");

        if(group.isLangsSpecified())
        {
            groupEntry.append("Languages=");

            if(group.isGenericLanguages())
            {
              groupEntry.append(OisrbResourceLoader.getString("S_COMPONENT_LANGUAGES"));
            }
            else
            {
              if (group.getLanguages().size() == 0)
              {
                groupEntry.append("\"\"");
              }
              else
              {
                groupEntry.append(getLanguageString(group.getLanguages()));
              }
            }

            groupEntry.append("\r\n");
        }

        if(group.isLangIndependentSpecified())
            groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_LANGUAGES_FOR_ALL_FILES") +
                   "=" + group.isLanguageIndependent() + "\r\n");

        // The value written is the negation of isArchived, since the property key means unarchive.
        if(group.isArchiveSpecified())
            groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE") +
                          "=" + !group.isArchived() + "\r\n");

        if(group.isGroupLocSpecified())
     {
          String sArchiveDir = group.getGroupLocation();
       // A null location prints the not-applicable text, an empty one prints an empty quoted
       // string, and otherwise the location is written unquoted.
       if (sArchiveDir== null)
          {
         groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY"));
              groupEntry.append("="+ OisrbResourceLoader.getString("S_NOT_APPLICABLE") + "\r\n");
       }
       else if (sArchiveDir.equals(""))
       {
            groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY"));
                 groupEntry.append("=\"\"\r\n");
       }
       else
       {
            groupEntry.append(OisrbResourceLoader.getString("S_GROUP_PROPERTY_UNARCHIVE_DIRECTORY"));
                 groupEntry.append("=" + sArchiveDir + "\r\n");
       }
     }
        groupEntry.append("\r\n");
    }

    /**
     * Writes the full text (property 0) to exactly sFile, unlike generateText(String), which
     * derives a .map name.
     */
    public void getAsciiFileMap(String sFile) throws OiscuTextException, IOException
    {
       if (this.getComponent() != null )
    {
         if (this.getComponent().getName() != null)
           OiscuDebug.print("Exporting FileMap for component " + this.getComponent().getName()
                                  + " to location " + sFile);
    }
      PrintWriter pWriter = null;

      pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFile)));

      generateText(pWriter, 0);
      pWriter.flush();
      pWriter.close();

      return;
    }


    public OiscsInstallComponent getComponent()
    {
        return m_oBackRef;
    }

    /**
     * Stores the component and points every group back at this map; the change manager already
     * cached is kept.
     */
    public void setBackRef(OiscsInstallComponent oParentComponent)
    {
        m_oBackRef = oParentComponent;

        OiscsFileGroup gr;
        OiscuUniqueVector grps = getGroups();
        int nGrps = grps.size();
        if(nGrps > 0)
        {
            for(int i=0; i<nGrps; i++)
            {
                gr = (OiscsFileGroup)grps.elementAt(i);
                gr.setBackRef(this);
            }
        }

    }

    private boolean isDLVBackRefSet()
    {
      return m_bDLVBackRefSet;
    }


    /**
     * With neither a change manager nor a back reference, the change is not recorded anywhere.
     */
    public void setDirty()
    {
      if(m_oComponentChangeManager == null && m_oBackRef != null)
        m_oComponentChangeManager = m_oBackRef.getComponentChangeManager();
      if(m_oComponentChangeManager != null)
      {
        try
        {
          // Text errors from the change manager are logged and not passed to the caller.
          m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.FILE_MAP, OiscsComponentChangeManager.MODIFIED);
        }
        catch(OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
    /**
     * Each group fills in its own defaults from the given component.
     */
    public void setDefaultValues(OiscsInstallComponent oComp)
    {
        int nGroups = m_oGroups.size();
        for(int i=0; i<nGroups; i++)
        {

            OiscsFileGroup group = (OiscsFileGroup)m_oGroups.elementAt(i);
            group.setDefaultValues(oComp);
        }
    }

    @Override
    public OiscsICopiable createCopy(OiscsInstallComponent oComp,
                                     Vector vNameTables,
                                     Vector vMLs,
                                     OiscmThreadStatus oThreadStatus)
        throws OiscmAbortException
    {
        // The new map is attached to oComp before any group is added, so the groups it receives
        // are wired to that component.
        OiscsFileMap oFMCopy = new OiscsFileMap();
        oFMCopy.setBackRef(oComp);
      // Loads lazily stored SLVs before cloning, so the copy gets the loaded values.
      updateSLVs();
        // copy SLV list
        oFMCopy.m_oSrcLocVarValueList = (OiscuUniqueVector)m_oSrcLocVarValueList.clone();
        oFMCopy.setVersion(getVersion());
        // copy destination location variable list
        updateDestLocVarOffsetList();
        oFMCopy.m_uvDestLocVarOffsetList = (OiscuUniqueVector)
                               m_uvDestLocVarOffsetList.clone();

        // The component is given the new map before the groups are copied against it.
        oComp.setFileMap(oFMCopy);
        if(m_oGroups != null)
        {
            int nGroups = m_oGroups.size();
            OiscsFileGroup fg;
            for(int i=0; i<nGroups; i++)
            {
                 fg = (OiscsFileGroup)m_oGroups.elementAt(i);
              try
              {
                 // Each group is copied for oComp and added through addGroup; a refused copy is
                 // logged and skipped, and the copy continues.
                 oFMCopy.addGroup((OiscsFileGroup)fg.createCopy(
                     oComp, vNameTables, vMLs, oThreadStatus));
                 }
              catch(OiscuCannotAddException e)
              {
                OiscuDebug.log(e);
              }
            }
        }
        return oFMCopy;
    }

    /**
     * Codes: 0 writes names, groups and files; 9 names; 10 group properties; 11 file lists; 26
     * SLVs; 34, 35 and 36 the offset sections by type; any other code writes nothing.
     */
    @Override
    public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
    {


        PrintWriter pWriter = pw;
        switch(iProperty)
        {
            // Code 0 does not include the SLV or offset sections.
            case 0:
              generateNames(pWriter);
              generateText(pWriter, 10);
              generateText(pWriter, 11);
              break;
            case 9:
                generateNames(pWriter);
                break;
            case 10:
                generateFileGroups(pWriter);
                break;
            case 11:
                generateFiles(pWriter);
                break;
            case 26:
                generateFileSLVs(pWriter);
                break;
            case 34:
               generateDestLocVarOffsetPairList(pWriter,
         OiscsDestLocVarOffsetPair.DEST_OFFSET);
               break;
            case 35:
               generateDestLocVarOffsetPairList(pWriter,
         OiscsDestLocVarOffsetPair.NONINSTALL_OFFSET);
               break;
            case 36:
               generateDestLocVarOffsetPairList(pWriter,
         OiscsDestLocVarOffsetPair.TEMP_OFFSET);
               break;
       default:
                break;
         }
    }


    /**
     * Writes to the given path with .map appended after a trailing .prp is removed; comp.prp
     * becomes comp.map, and comp.xml becomes comp.xml.map.
     */
    public void generateText(String sLocation) throws IOException, OiscuTextException
    {
      String sFileLocation = sLocation;
      if (sFileLocation.endsWith(".prp"))
      {
        int lIndex = sFileLocation.lastIndexOf(".");
        if (lIndex != -1)
        {
          sFileLocation = sFileLocation.substring(0,lIndex);
        }
      }

    PrintWriter pWriter = new PrintWriter(new BufferedWriter(new
                                FileWriter(sFileLocation + ".map"),
                                4096));
    generateText(pWriter, 0);
    pWriter.flush();
    pWriter.close();
        return;
    }

    /**
     * Writes the [FILEMAP] header and a filegroups={a,b} line in group order; with no groups the
     * line is filegroups={}.
     */
    private void generateNames(PrintWriter pWriter) throws OiscuTextException
    {
        pWriter.println("[FILEMAP]");

      OiscuUniqueVector grps = getGroups();
        int nGrps = grps.size();

        String sFilegroups = "filegroups={";

        if(nGrps > 0)
        {
         for(int i=0; i<nGrps; i++)
         {
            OiscsFileGroup gr = (OiscsFileGroup)grps.elementAt(i);
            sFilegroups += gr.getName() + ",";
            }

            // Removes the comma left after the last name.
            if(sFilegroups.endsWith(","))
            {
                int iLength = sFilegroups.length();
                sFilegroups = sFilegroups.substring(0, iLength-1);
            }
        }
        sFilegroups = sFilegroups + "}";
        pWriter.println(sFilegroups);
    }

  /**
   * Each group writes its property section (code 10), preceded by a blank line.
   */
  private void generateFileGroups(PrintWriter pWriter) throws OiscuTextException
  {
        OiscuUniqueVector grps = getGroups();
        int nGrps = grps.size();

        if(nGrps > 0)
        {
         for(int i=0; i<nGrps; i++)
         {
                OiscsFileGroup gr = (OiscsFileGroup)grps.elementAt(i);
                pWriter.println("");
                gr.generateText(pWriter, 10);
            }
        }
  }

  /**
   * Each group writes its file list (code 11), preceded by a blank line.
   */
  private void generateFiles(PrintWriter pWriter) throws OiscuTextException
  {
        OiscuUniqueVector grps = getGroups();
        int nGrps = grps.size();

        if(nGrps > 0)
        {
         for(int i=0; i<nGrps; i++)
         {
                OiscsFileGroup gr = (OiscsFileGroup)grps.elementAt(i);
                pWriter.println("");
                gr.generateText(pWriter, 11);
            }
        }
  }

  /**
   * The [SLVs] header is always written; the entries come from getAllPlatSLVList, so
   * other-platform names appear with empty values.
   */
  private void generateFileSLVs(PrintWriter pWriter) throws OiscuTextException
  {
        pWriter.println("[SLVs]");

        OiscuUniqueVector vSLVs     = this.getAllPlatSLVList();
        OiscsSrcLocVarValPair oSLV;
        int i;
        String sSLVValue;

        if(vSLVs.size() > 0)
        {
          for(i=0; i<vSLVs.size(); i++)
          {
             oSLV = (OiscsSrcLocVarValPair) vSLVs.elementAt(i);
             sSLVValue = oSLV.getSrcLocationValue();
       // Each value is passed through OiscuHelper.getTextPath before being written as name=value.
       pWriter.println((oSLV.getSrcLocationVar())+"="+
                          OiscuHelper.getTextPath(sSLVValue));
          }
       }

  }

  /**
   * Groups release their own objects before the vector is emptied; afterwards the group, SLV and
   * offset references are null, so methods that read them must not be used.
   */
  @Override
  public void offloadObjects()
  {
    if(m_oGroups != null)
    {
      int iLen = m_oGroups.size();
      for(int i=0; i<iLen; i++)
      {
        OiscsFileGroup oFG = (OiscsFileGroup)m_oGroups.elementAt(i);
        oFG.offloadObjects();
      }
      m_oGroups.removeAllElements();
    }
    m_oLangGroups = null;
    m_oSrcLocVarValueList = null;
    m_oBackRef     = null;
    m_oComponentChangeManager = null;
    m_oGroups = null;
    m_uvDestLocVarOffsetList = null;
  }


  /**
   * Returns a new vector holding only the pairs of the requested offset type, in stored order.
   */
  public OiscuUniqueVector getDestLocVarOffsetList(int iOffsetType)
  {
    OiscuUniqueVector retVect = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");
    OiscuUniqueVector list = this.getDestLocVarOffsetList();
    OiscsDestLocVarOffsetPair pair = null;
    for(int i=0; i < list.size(); i++)
    {
      pair = (OiscsDestLocVarOffsetPair)list.elementAt(i);
      if(pair.getOffsetType() == iOffsetType)
      {
        try
        {
          retVect.addElement(pair);
        }
        catch(OiscuCannotAddException e){}
      }
    }
    return retVect;
  }
  /**
   * Triggers the lazy offset load, then pushes the owning component into every pair once, guarded
   * by m_bDLVBackRefSet.
   */
  public OiscuUniqueVector getDestLocVarOffsetList()
  {
    updateDestLocVarOffsetList();
    if(m_uvDestLocVarOffsetList != null)
    {
      if(!isDLVBackRefSet())
      {
        if(m_uvDestLocVarOffsetList != null)
        {
          OiscsDestLocVarOffsetPair pair = null;
          for(int i=0; i < m_uvDestLocVarOffsetList.size(); i++)
          {
            pair = (OiscsDestLocVarOffsetPair)m_uvDestLocVarOffsetList.elementAt(i);
            pair.setBackRef(this.m_oBackRef);
          }
        }
        m_bDLVBackRefSet = true;
      }
      return m_uvDestLocVarOffsetList;
    }
    else
    {
      // A null list, as left by offloadObjects, is replaced with an empty one so callers always
      // get a vector.
      m_uvDestLocVarOffsetList = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");
      return m_uvDestLocVarOffsetList;
    }
  }

  /**
   * The log message needs the owning component; the list is recreated if it was offloaded.
   */
  public void addDestLocVarOffsetPair(OiscsDestLocVarOffsetPair oDestLocVarOffsetPair)
  {
    OiscuDebug.print("Adding Destination Offset: Variable = "
                       + oDestLocVarOffsetPair.getDestLocVarName()
                       + " Value = " +
         oDestLocVarOffsetPair.getDestOffsetDisplayValue()
                       + " Type = " +
         oDestLocVarOffsetPair.getOffsetTypeString()
                       + " to component "
                       + this.getComponent().getName());
    if (m_uvDestLocVarOffsetList == null)
      m_uvDestLocVarOffsetList = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");

    try
    {
      // A refused pair only has its message logged, and the map is marked dirty in either case.
      m_uvDestLocVarOffsetList.addElement(oDestLocVarOffsetPair);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.print(e.getMessage());
    }
    this.setDirty();
  }
  /**
   * Matches the variable name exactly and case-sensitively; the map is marked dirty even when
   * nothing was removed.
   */
  public void removeDestLocVarOffsetPair(String sDestLocVar)
  {
    if(m_uvDestLocVarOffsetList != null)
    {
      OiscuUniqueVector oTempDestLocPair = m_uvDestLocVarOffsetList;
      OiscsDestLocVarOffsetPair oDestLocPair = null;
      for(int i=0; i<m_uvDestLocVarOffsetList.size(); i++)
      {
        oDestLocPair = (OiscsDestLocVarOffsetPair)oTempDestLocPair.elementAt(i);
        if (oDestLocPair.getDestLocVarName().equals(sDestLocVar))
        {
          OiscuDebug.print("Removing Destination Offset: Variable = "
                            + oDestLocPair.getDestLocVarName()
                            + " Value = " +
                            oDestLocPair.getDestOffsetDisplayValue()
                            + " Type = " +
                            oDestLocPair.getOffsetTypeString()
                            + " of component "
                            + this.getComponent().getName());
          oTempDestLocPair.removeElementAt(i);
        }
      }
    }
    this.setDirty();
  }
  public void removeDestLocVarOffsetPair(OiscsLWIdentifier oLHSVar)
  {
    this.setDirty();
  }
  public void updateDestLocVarOffsetPair(String sLHSVarName,
                                           OiscsLWIdentifier oRHSOffset)
  {
    this.setDirty();
  }
  /**
   * Replaces the pair at iIdx in place; an error from the unique vector is only logged.
   */
  public void updateDestLocVarOffsetPair(
                OiscsDestLocVarOffsetPair oDestLocVarOffsetPair, int iIdx)
  {
    try
    {
      m_uvDestLocVarOffsetList.setElementAt(oDestLocVarOffsetPair, iIdx);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.print(e.getMessage());
    }
    this.setDirty();
  }


  /**
   * The section header comes from OFFSET_TYPES for the given type, trimmed, followed by one
   * name=display value line per pair.
   */
  private void generateDestLocVarOffsetPairList(PrintWriter pWriter,
                                                    int nOffsetType)
  {
    pWriter.println("["+
     OiscsDestLocVarOffsetPair.OFFSET_TYPES[nOffsetType].trim()+
                   "]");
    OiscuUniqueVector uvDLVs = this.getDestLocVarOffsetList(nOffsetType);

    if(uvDLVs.size() > 0)
    {
      int iSize = uvDLVs.size();

      for(int i=0; i < iSize; i++)
      {
        OiscsDestLocVarOffsetPair oDLVPair = (OiscsDestLocVarOffsetPair)
                                               uvDLVs.elementAt(i);
        String sDLVName  = oDLVPair.getDestLocVarName();
        String sDLVValue = oDLVPair.getDestOffsetDisplayValue();
        pWriter.println(sDLVName+"="+
                          sDLVValue);
      }
    }
  }

  /**
   * Every element must be a String; duplicates are dropped silently, and the map is not marked
   * dirty.
   */
  public void addExcludeFilters(List excludeFilters)
  {
    Iterator it = excludeFilters.iterator();
    while (it.hasNext())
    {
      try
      {
        m_uvExcludeFilter.addElement((String)it.next());
      }
      catch (OiscuCannotAddException e)
      {

      }
     }

  }

  public OiscuUniqueVector getExcludeFilters()
  {
    return m_uvExcludeFilter;
  }

  /**
   * Replaces the reference, so later additions go into the caller's vector.
   */
  public void setExcludeFilters(OiscuUniqueVector uvExcludes)
  {
    m_uvExcludeFilter = uvExcludes;
  }

  /**
   * Same handling as addExcludeFilters, applied to excluded directories.
   */
  public void addExcludeDirs(List excludeFilters)
  {
    Iterator it = excludeFilters.iterator();
    while (it.hasNext())
    {
      try
      {
        m_uvExcludeDir.addElement((String)it.next());
      }
      catch (OiscuCannotAddException e)
      {

      }
     }

  }

  public OiscuUniqueVector getExcludeDirs()
  {
    return m_uvExcludeDir;
  }

  public void setExcludeDirs(OiscuUniqueVector uvDirs)
  {
    m_uvExcludeDir = uvDirs;
  }

  /**
   * Built on first request from the current files; later group changes are not reflected until
   * loadIncludeEntries runs again.
   */
  public OiscuUniqueVector getIncludeEntries()
  {
    if ( null == m_uvIncludeEntries )
      loadIncludeEntries();
    return m_uvIncludeEntries;
  }

  /**
   * Rebuilds from scratch with one entry per file across all groups, so entries added earlier
   * through addIncludeEntry are discarded.
   */
  public void loadIncludeEntries()
  {
    m_uvIncludeEntries = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsIncludeEntry");
    int k = 0;
    for (int i = 0; i < this.getGroups().size() ; i++)
    {
      OiscsFileGroup oGrp = (OiscsFileGroup) this.getGroups().elementAt(i);

      // Prints each group's file count to standard output.
      System.out.println(oGrp.getFiles().size());

      for (int j = 0; j< oGrp.getFiles().size(); j++)
      {
        OiscsFile oFile = (OiscsFile)oGrp.getFiles().elementAt(j);
        OiscsIncludeEntry oIncl = new OiscsIncludeEntry(oFile);
        try
        {
          k++;
          m_uvIncludeEntries.addElement(oIncl);

        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log(e);
        }
       }
    }
  }

  /**
   * The file-derived entries are loaded first, so the new entry is added on top of them.
   */
  public void addIncludeEntry(OiscsIncludeEntry oInclude) throws OiscuCannotAddException
  {
    if ( null == m_uvIncludeEntries)
      loadIncludeEntries();
    m_uvIncludeEntries.addElement(oInclude);
  }

  public void removeIncludeEntry(OiscsIncludeEntry oInclude) throws OiscuNoSuchObjectException
  {
    if ( null == m_uvIncludeEntries)
      loadIncludeEntries();

    // The result of removeElement is ignored, so removing an absent entry has no effect.
    m_uvIncludeEntries.removeElement(oInclude);

  }

  /**
   * Returns the live map; changes made through it take effect only after applyMacros.
   */
  public HashMap getMacros()
  {
    return m_oMacros;
  }

  /**
   * Merges the new macros into the existing ones and applies them to every group; text errors from
   * applying are swallowed.
   */
  public void setMacros(HashMap macros)
  {
    m_oMacros.putAll(macros);
    try
    {
       applyMacros();
    }
    catch (OiscuTextException e)
    {

    }
  }

  /**
   * Only records the macro; call applyMacros for it to reach the groups.
   */
  public void addMacro(String macroName, String value)
  {
    m_oMacros.put(macroName, value);
  }
  /**
   * Each group applies the full macro map in group order; the first OiscuTextException stops the
   * loop and is passed to the caller.
   */
  public void applyMacros() throws OiscuTextException
  {
    if (null == m_oMacros)
      return;

    for (int i=0; i<m_oGroups.size(); i++)
    {
      OiscsFileGroup group = (OiscsFileGroup) m_oGroups.elementAt(i);
      group.applyMacros(m_oMacros);
    }
  }

  public String getMacroFileLoc()
  {
    return m_sMacrosFileLoc;
  }

  public void setMacroFileLoc(String sLoc)
  {
    m_sMacrosFileLoc = sLoc;
  }


  /**
   * Deserializes components from the paths in args[0] and args[1] and calls getFileMap on each;
   * I/O and class errors are printed, and the process always exits with status 1.
   */
  public static void main(String[] args)
  {
    try
    {
     FileInputStream file = new FileInputStream(args[0]);
     ObjectInputStream objFile = new ObjectInputStream(file);
     Object compObj = objFile.readObject();
     file.close();
     OiscsInstallComponent comp = (OiscsInstallComponent)compObj;
     comp.getFileMap();

     file = new FileInputStream(args[1]);
     objFile = new ObjectInputStream(file);
     compObj = objFile.readObject();
     file.close();
     comp = (OiscsInstallComponent)compObj;
     comp.getFileMap();
    }
    catch (ClassNotFoundException expn)
    {
       OiscuDebug.print(" Class Not found" + expn.getMessage());
    }
    catch (FileNotFoundException expn)
    {
    OiscuDebug.print("File not found " + expn.getMessage());
    }
    catch (IOException expn)
    {
      OiscuDebug.print("IOExcp " + expn.getMessage());
    }
    System.exit(1);



  }


}
