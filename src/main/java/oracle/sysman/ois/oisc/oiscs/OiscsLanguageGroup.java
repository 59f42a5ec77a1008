package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.oii.oiis.OiisLangFileGroup;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscsLanguageGroup implements Serializable, OiscfIVisible,
                                           Cloneable, OiscsIObserver,
                                           OiscsIObservable, OiscsIVerifiable
{
//
// Private data members
//
  private String             m_sGroupName ;
  private OiscuUniqueVector  m_oGroups ; //vector of language file groups
  private Vector m_vObserverList=null;
  /**
   * getObservedList returns this array. It lists the property id this class declares it observes.
   */
  public  static final int[] s_aiObserve={100};
  private boolean m_bGeneric = true;

  //
  // These data members are used for equal metod. (Two Groups are equal
  // except for these data members.)
  //

  private transient boolean m_bRegistered = false;
  /**
   * Transient state is rebuilt on demand after deserialization. See getLWContainer and
   * registerObserver.
   */
  private transient OiscsLWContainer m_oLWContainer;

        /* This is the UID used while serializing */
        private static final long   serialVersionUID          = -1233434545657872299L;

/**
 *
 * Constructs The OiscsLanguageGroup object with specified name.<br>
 *
 * @sName specifies the GroupName of OiscsLanguageGroup
 *
 */

  public OiscsLanguageGroup(String sName)
  {
    m_sGroupName = sName;
    // The vector is restricted to OiscsFileGroup elements by class name, and its addElement can
    // refuse an element.
    m_oGroups = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFileGroup");
  }


/**
 *
 * OiscsLanguageGroup constructor which accepts the OiisLangFileGroup .
 *
 * @langGr    an OiisLangFileGroup object from which to copy the contents.
 *
 */

  public OiscsLanguageGroup(OiisLangFileGroup langGr)
                                           throws OiscuCannotAddException
  {
    OiisFileGroup oiFGrp;
    OiscsFileGroup grp;

    m_sGroupName = langGr.getName();
    m_oGroups = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFileGroup");
    Vector groups = langGr.getFileGroups();
    Enumeration groupEnum = groups.elements();
    Enumeration localeEnum = langGr.getSubGroupLocales();
    // Groups and locales are paired by position. The loop stops at the shorter of the two
    // sequences, so any extra groups or extra locales are dropped.
    while (groupEnum.hasMoreElements() && localeEnum.hasMoreElements())
    {
       oiFGrp = (OiisFileGroup) groupEnum.nextElement();
       grp = new OiscsFileGroup(oiFGrp);
       grp.setLanguage((Locale) localeEnum.nextElement());
       m_oGroups.addElement(grp);
       // Each copied file group is registered as an observer of this language group. This happens
       // only in this constructor, not in addGroup or clone.
       addObserver(grp);
    }
  }



/**
 *
 * Adds a OiscsFileGroup to this OiscsLanguageGroup with the specified locale.<br>
 *
 * @loc     the Locale of OiscsFileGroup.
 *
 * @throws  OiscuCannotAddException if the language group already has this group
 *                                  to add in.
 */
  public void addGroup(Locale loc)
                          throws OiscuCannotAddException
  {
    OiscsFileGroup oGroup = null;

    // The subgroup name is built as group name, ".", then locale.toString(). For example, group
    // "Db" with locale en_US gives "Db.en_US". extractSubGpLocale relies on this form.
    oGroup = new OiscsFileGroup(concoctSubGpName(loc));
    oGroup.setLanguage(loc);
    // A refusal by the unique vector's addElement surfaces here as OiscuCannotAddException.
    m_oGroups.addElement(oGroup);
  }



/**
 *
 * Removes the specified OiscsFileGroup from this OiscsLanguageGroup.<br>
 *
 * @locale  the Locale of the OiscsFileGroup.
 *
 * @throws  OiscuNoSuchObjectException   if the language group does not contain
 *                                       a group with the given locale.<br>
 *          OiscuCantModifyObjectExcpn   if any of the observers of this object
 *                                       cannot do the change.
 */
   public void removeGroup(Locale local)
                               throws OiscuNoSuchObjectException,
                                      OiscuCantModifyObjectExcpn
   {
     removeGroup(local.getDisplayName());
   }


/**
 *
 * Finds an OiscsFileGroup with the name 'sName' from the Vector of OiscsFileGroups
 * and returns the same.<br>
 *
 * @sName  the Name of the OiscsFileGroup.
 *
 * @throws OiscuNoSuchObjectException if the OiscsLanguageGroup does not
 *                                    contain the given group.
 */

   public OiscsFileGroup findGroup(String sName)
                               throws OiscuNoSuchObjectException
   {
     OiscsFileGroup group;
     OiscuNoSuchObjectException e;

      int nGroups = m_oGroups.size();
      for (int i = 0; i < nGroups ; i++)
      {
        group = (OiscsFileGroup) m_oGroups.elementAt(i);
        // Matching uses the first group whose display name equals sName. Locale-based lookups pass
        // Locale.getDisplayName() here.
        if (group.getDisplayName().equals(sName))
        {
          return group;
        }
      }

      e = new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
                                          OisrbResourceLoader.getString("S_GROUP")
                                          + sName,
                                          OisrbResourceLoader.getString("S_LANGUAGE_GROUP")
                                          + this.getName());
      throw e;
   }



/**
 *
 * Removes the specified OiscsFileGroup from this OiscsLanguageGroup.<br>
 *
 * @sName  the Name of the OiscsFileGroup being removed.
 *
 * @throws  OiscuNoSuchObjectException   if the language group does not contain
 *                                       the file group.<br>
 *          OiscuCantModifyObjectExcpn   if any of the observers of this object
 *                                       cannot do the change.
 */
    public void removeGroup(String sName)
                               throws OiscuNoSuchObjectException,
                                      OiscuCantModifyObjectExcpn
   {
     removeGroup(findGroup(sName));
   }



/**
 *
 * Removes the specified OiscsFileGroup from this OiscsLanguageGroup.<br>
 *
 * @oGroup  the object of the OiscsFileGroup being removed.
 *
 * @throws  OiscuNoSuchObjectException   if the language group does not contain
 *                                       the file group.<br>
 *          OiscuCantModifyObjectExcpn   if any of the observers of this object
 *                                       cannot do the change.
 */
   private void removeGroup(OiscsFileGroup oGroup)
                                throws OiscuNoSuchObjectException,
                                       OiscuCantModifyObjectExcpn
   {
     OiscuNoSuchObjectException e;

     if (m_oGroups.indexOf(oGroup) != -1)
     {
        // The group is detached from its observers before it is dropped from the vector. It is
        // reported as missing both when it is absent and when removeElement returns false.
        oGroup.removeAllObservers();
        if (m_oGroups.removeElement(oGroup))
        {
          return;
        }
     }

     e = new OiscuNoSuchObjectException("R_NO_SUCH_OBJECT_FOUND",
                                          OisrbResourceLoader.getString("S_GROUP")
                                          + oGroup.getName(),
                                          OisrbResourceLoader.getString("S_LANGUAGE_GROUP")
                                          + this.getName());
     throw e;
   }



/**
 *
 * Returns a Vector of Languages-OiscsFileGroup for this OiscsLanguageGroup Object.<br>
 *
 * @return Vector contains the Languages-OiscsFileGroups of this
 *                OiscsLanguageGroup Object.
 */
   public OiscuUniqueVector getGroups()
   {
     return m_oGroups;
   }



/**
 *
 * Returns the total number of files in the file groups of this
 * OiscsLanguageGroup.<br>
 *
 * @return the sum of the file counts of all file groups.
 */
   public int count()
   {
     int count = 0;

     for (int i = 0; i < m_oGroups.size() ; i++)
     {
      // This counts files across all groups, whereas getSize sums the groups' sizes. An empty
      // language group gives 0 for both.
      count += ((OiscsFileGroup) m_oGroups.elementAt(i)).count();
     }
     return count;
   }



/**
 *
 * Returns the size of the entire language group.<br>
 *
 * @return The size of the language group as an integer.
 */
   public int getSize()
   {
     int size = 0;

     for (int i = 0; i < m_oGroups.size() ; i++)
     {
      size += ((OiscsFileGroup) m_oGroups.elementAt(i)).getSize();
     }
     return size;
   }



/**
 *
 * Returns a OiscsFileGroup matching the specified locale.<br>
 *
 * @locale the locale of the OiscsFileGroup to be retured.
 *
 * @return The OiscsFileGroup matching the specified locale.
 *
 * @throws OiscuNoSuchObjectException if the langauge group does not contain
 *         the give group with the local passed in.
 */
   public OiscsFileGroup getGroup(Locale locale)
                                    throws OiscuNoSuchObjectException
   {
     return findGroup(locale.getDisplayName());
   }



/**
 *
 * This method concoctes the subgroup name based on the locale of an
 * OiscsFileGroup and this OiscsLanguageGroup name.<br>
 *
 * @locale  the locale of the OiscsFileGroup.
 *
 * @return String representing the sbugroup name.
 */
  private String concoctSubGpName(Locale locale)
  {
    return concoctSubGpName(locale, m_sGroupName);
  }



/**
 *
 * Concoctes the subgroup name based on the locale of an OiscsFileGroup and
 * 'langGrName' language group name.<br>
 *
 * @locale     the locale of the OiscsFileGroup.
 *
 * @langGrName the LanguageGroup name.
 *
 * @return String representing subgroup name.
 */
   private String concoctSubGpName(Locale locale, String langGrName)
   {
     return langGrName
            +"."+locale.toString();
   }



/**
 *
 * Sets the subgroup names from the given language group name and the
 * locale of each subgroup.<br>
 *
 * @langGrName  the LanguageGroup Name.
 *
 * @throws OiscuCantModifyObjectExcpn if any of the observers of OiscsFileGroup
 *                                    cannot do the change.
 * @throws OiscuTextException
 */
   private void setSubGrpNames(String langGrName)
                               throws OiscuCantModifyObjectExcpn,
                                      OiscuTextException
   {
      int nGroups = m_oGroups.size();
      OiscsFileGroup group;

      for (int i = 0; i < nGroups; i++)
      {
        group = (OiscsFileGroup) m_oGroups.elementAt(i);
        try
        {
          group.setName(concoctSubGpName(group.getLanguage(), langGrName));
        }
        catch (OiscuTextException e)
        {
          throw e;
        }
      }
   }


   public void setName(String name)
                       throws OiscuCantModifyObjectExcpn,
                              OiscuTextException
   {
     try
     {
       setSubGrpNames(name);
     }
     catch (OiscuCantModifyObjectExcpn e)
     {
       // If an observer refuses one rename, the subgroups renamed before it would keep the new
       // prefix, so all of them are set back from the unchanged m_sGroupName. If that restore also
       // fails, its exception is thrown instead of e.
       setSubGrpNames(m_sGroupName);
       throw e;
     }
     catch (OiscuTextException e)
     {
       throw e;
     }

    // The subgroups have already been renamed by this point, so a name over 22 characters must put
    // them back under the old name before the exception leaves; m_sGroupName is only replaced once
    // every check has passed.
    if(name.length() > 22 )
    {
        /* restore the subgroup names of the unchanged group name */
        setSubGrpNames(m_sGroupName);
        throw new OiscuTextException("S_GROUPNAME_INVALID_MORECHARS");
    }
    m_sGroupName = name;
   }


/**
 *
 * Returns the name of this OiscsLanguageGroup.<br>
 *
 * @return String. The LanguageGroup name.
 */
   public String getName()
   {
     return m_sGroupName;
   }


/**
 *
 * Returns the locales of constituent files groups of this language group in a
 * Enumeration of Locales.<br>
 *
 * @return Enumeration. The locales of constituent files groups.
 */
   public Enumeration getSubGroupLocales()
   {
     String subGp;

     Vector names = new Vector();

     Enumeration groupEnum = m_oGroups.elements();
     while (groupEnum.hasMoreElements())
     {
       subGp = ((OiscsFileGroup) groupEnum.nextElement()).getName();
       names.addElement(extractSubGpLocale(subGp));

     }
     return names.elements();
   }



/**
 *
 * Extracts the locale information from the subgroup name.<br>
 *
 * @gpname subgroup name.
 *
 * @return Locale based on extracted information. null if unable to create the
 *         locale.
 */
   private Locale extractSubGpLocale(String gpname)
   {
     // Subgroup names have the form "<group name>.<locale>". For group "Db" and name "Db.en_US",
     // namelen is 3, lang is "en" and country is "US". "Db.fr_CA_X" also gives variant "X". A name
     // with no "_" after the prefix, such as "Db.en", gives null.
     int namelen = new String(m_sGroupName+".").length();
     // The search for "_" starts after the prefix, so underscores inside the group name itself are
     // skipped. The prefix comes from the current m_sGroupName and must match the name the
     // subgroups were built with.
     int cindex = gpname.indexOf("_", namelen);

     if (cindex > -1)
     {
       String lang = gpname.substring(namelen, cindex);

       int vindex = gpname.indexOf("_", cindex + 1);
       if (vindex > -1)
       {
         String country = gpname.substring(cindex + 1, vindex);
         String variant = gpname.substring(vindex + 1);
         return (new Locale(lang, country, variant));
       }
       else
       {
         String country = gpname.substring(cindex + 1);
         return (new Locale(lang, country));
       }
     }
     return null;
   }



/**
 *
 * The toString method returns a string with the name of this OiscsLanguageGroup.
 * The toString method is intended to be used by outside users of the class so
 * that it can present easily readable information about the components.<br>
 *
 * @return String. return the name of this OiscsLanguageGroup Object.
 */
    public String toString()
  {
    return m_sGroupName;
  }



/**
 *
 * The method defines equality for OiscsLanguageGroups.  Two OiscsLanguageGroups
 * are equal if and only if they have the same Groups and GroupName.<br>
 *
 * @param oOtherObject the OiscsLanguageGroups to compare to this.
 *
 * @return true if *(this) is equal to *oOtherObject and false otherwise.
 */

  public boolean equals(Object oOtherObject)
  {
    //
    // Check identity first (an easy optimization).
    //

    if (this == oOtherObject)
    {
      return true;
    }

    //
    // Types must be equal.
    //

    if (oOtherObject instanceof OiscsLanguageGroup == false)
    {
      return false;
    }

    //
    // This needs to be a comprehensive comparison of TRUE VALUES.
    //

    OiscsLanguageGroup oOtherLangGroup = (OiscsLanguageGroup) oOtherObject;

 //
 // First check the vector of Groups
 //

    if (m_oGroups.equals(oOtherLangGroup.getGroups()) == false)
    {
      return false;
    }
 //
 // Second check the Name of a Language Group.
 //

    if (m_sGroupName.compareTo(oOtherLangGroup.getName()) != 0)
    {
      return false;
    }
    return true;
  }


    /**
    *
    * Retrieves a more human friendly name for this language group object.
    * This method is usually called by the UI to get a text string to
    * display to end-user.  This method is not related to localization in
    * any way.
    *
    * @returns              The name of this language group.
    *
    */

    public String getDisplayName()
    {
        return toString();
    }

    public OiscuUniqueVector getVarNamesUsed()
    {
        OiscuUniqueVector varNames = new OiscuUniqueVector("java.lang.String");
        int nGrps = m_oGroups.size();
        for (int i = 0 ; i < nGrps; i++)
        {
            OiscsFileGroup grp = (OiscsFileGroup)m_oGroups.elementAt(i);
            OiscuUniqueVector sVarNames = grp.getVarNamesUsed();
            for (int j = 0; j < sVarNames.size(); j++)
            {
                String sVarName = (String)sVarNames.elementAt(j);
                try
                {
                    // The unique vector rejects names already present, so a variable used by
                    // several file groups appears once.
                    varNames.addElement(sVarName);
                }catch(OiscuCannotAddException exp)
                {
                    /* we ignore vars already within vector of varnames */
                }
            }
        }
        return varNames;
    }

    public void setActualSize(OiscsFileMap filemap)
    {
        OiscuUniqueVector v = getGroups();
        int nFileGroups = v.size();
        for (int i = 0 ; i< nFileGroups; i++)
        {
            OiscsFileGroup gr = (OiscsFileGroup)v.elementAt(i);
            // Each file group updates its own size from the same file map.
            gr.setActualSize(filemap);
        }
    }

    public void verify(Object o, int[] plats,
                       OiscgIMessageListener ml, int[] aiFdbk,
                       OiscmThreadStatus oThreadStatus)
           throws OiscmAbortException
    {
    }

    public void cleanup() 
    {
    }

  //
  // Builds a new language group with the same name and copies of the
  // file groups and their files.
  //

  public synchronized Object clone()
  {
     int iGr, nSize;
     int nFiles;
     int iFiles;

    // The copy gets the same name but fresh file groups built through addGroup, so the subgroup
    // names are rebuilt from the name and each locale. Observers and registration are not copied.
    final OiscsLanguageGroup newGr = new OiscsLanguageGroup(m_sGroupName);

     nSize = m_oGroups.size();
     //
     // Now Copy all the File Groups into the new Group
     //
     for (iGr = 0; iGr < nSize; iGr++)
     {
         try
         {
             OiscsFileGroup oTempGr = (OiscsFileGroup) m_oGroups.elementAt(iGr);
             newGr.addGroup(oTempGr.getLanguage());
             // Any lookup or add failure while copying is turned into InternalError, because the
             // new group starts empty.
             OiscsFileGroup oNewGr = newGr.getGroup(oTempGr.getLanguage());

             //
             // Now we must copy all the sub-files into the new component
             // OiscsFileGroup
             //
             nFiles = oTempGr.count();
             OiscuUniqueVector oFiles = oTempGr.getFiles();
             for (iFiles = 0; iFiles < nFiles; iFiles++)
             {
                 // Each file is cloned, so the copy shares no OiscsFile objects with the original.
                 oNewGr.addFile((OiscsFile)(((OiscsFile)oFiles.elementAt(iFiles))).clone());
             }

         }
         catch (OiscuCannotAddException excp)
         {
            /* Won't happen, cause we are adding to an empty list. */
           throw new InternalError();
         }
         catch (OiscuNoSuchObjectException excp)
         {
           /* This should not happen */
           throw new InternalError();
         }
     }


    //
    // Now return as type Object
    //
    return newGr;
  }


   public void notifyObservers(int iPropertyName, Object newValue)
                                       throws OiscuCantModifyObjectExcpn
  {
    // Every observer is asked, even after one refuses. All refusals are gathered and thrown
    // together in one OiscuCantModifyObjectExcpn, and the property change is vetoed if any
    // observer objects.
    Vector vErrorList = new Vector(1, 1);
    OiscuErrorInformation oErrorInfo;
    //
    // If none then no observers
    //
    if (m_vObserverList != null)
    {
      int isize = m_vObserverList.size();
      for (int i = 0; i < isize; i++)
      {
        OiscsIObserver obsr = (OiscsIObserver) m_vObserverList.elementAt(i);
        try
        {

          /* Notify the observers of a Property Change. */
          obsr.propertyChanging(iPropertyName, this, newValue);
        }
        catch (OiscuCantChngPropExcpn e)
        {
          oErrorInfo = new OiscuErrorInformation(obsr, OiscuErrorInformation.ERROR, e.getMessage());
          vErrorList.addElement(oErrorInfo);
        }
      }
    }
    if (vErrorList != null && vErrorList.size() > 0)
    {
       throw new OiscuCantModifyObjectExcpn(vErrorList);
    }
  }

  public void canDelete() throws OiscuCantModifyObjectExcpn
  {
     // Deletion is checked by broadcasting property 200 with a null value, so any observer can
     // veto it.
     notifyObservers(200, null);
  }

  public void delete() throws OiscuCantModifyObjectExcpn
  {
  }

  public void addObserver(OiscsIObserver obs)
  {
    if (m_vObserverList == null)
    {
      m_vObserverList = new Vector(1, 1);
    }

    // Duplicate checks depend on the observer's type. Install components are compared with
    // equals(), and containers that are components are compared with contains(). Any other
    // observer is appended even if it is already in the list.
    if (obs instanceof OiscsInstallComponent)
    {
      int isize = m_vObserverList.size();
      for (int i=0; i<isize; i++)
      {
        Object o = m_vObserverList.elementAt(i);
        if (o instanceof OiscsInstallComponent)
        {
          if (((OiscsInstallComponent) o).equals(
              (OiscsInstallComponent) obs))
          {
            return;
          }
        }
      }
    }
    else if (obs instanceof OiscsLWContainer && ((OiscsLWContainer)obs).isComponent())
    {
      if (m_vObserverList.contains(obs))
      {
        return;
      }
    }
    m_vObserverList.addElement(obs);
  }

  public void removeObserver(OiscsIObserver obs)
  {
    if (m_vObserverList == null)
    {
      return;
    }
    m_vObserverList.removeElement(obs);
  }

  public void removeAllObservers()
  {
    if (m_vObserverList == null)
    {
      return;
    }
    m_vObserverList.removeAllElements();
  }

  public void propertyChanging(int propname, Object old, Object newValue)
                                    throws OiscuCantChngPropExcpn
  {
    // Only property 106 is acted on, and only when the new value is a Vector. In that case old
    // must be an OiscsInstallComponent, because it is cast without a check.
    switch (propname)
    {
      case 106:
      {
        if (newValue instanceof Vector)
        {
          changingCompLangs((OiscsInstallComponent)old, (Vector)newValue);
        }
        break;
      }
      default:
      {
        break;
      }
    }
  }

  private void changingCompLangs(OiscsInstallComponent c, Vector vSuppLanguages)
                                        throws OiscuCantChngPropExcpn
  {
    OiscsFileGroup grp;
    StringBuffer sMsgs = new StringBuffer();

    Vector vGrps = new Vector();
    Enumeration grps = m_oGroups.elements();
    while (grps.hasMoreElements())
    {
      vGrps.addElement(grps.nextElement());
    }
    grps = vGrps.elements();
    while (grps.hasMoreElements())
    {
      grp = (OiscsFileGroup)grps.nextElement();
      // A file group whose locale is missing from the component's supported languages is deleted,
      // detached from its observers and removed. A failure for one group does not stop the others;
      // the messages are collected and thrown once at the end.
      if (vSuppLanguages.indexOf(grp.getLanguage()) == -1)
      {
        try
        {
          grp.delete();
          grp.removeAllObservers();
          removeGroup(grp.getLanguage());
        }
        catch(OiscuCantModifyObjectExcpn e)
        {
          sMsgs.append(OisrbResourceLoader.getString("S_LANG_CHANGE_NOT_ACPTD_LANG_GROUP")
                       + this.getName()
                       + OisrbResourceLoader.getString("S_GROUP")
                       + grp.getName()
                       + "\n");
          OiscuDebug.print("Objects "
                       + OisrbResourceLoader.getString("S_LANG_CHANGE_NOT_ACPTD_LANG_GROUP")
                       + this.getName()
                       + OisrbResourceLoader.getString("S_GROUP")
                       + grp.getName()
                       + "\n");
        }
        catch(OiscuNoSuchObjectException e)
        {
          sMsgs.append(OisrbResourceLoader.getString("S_LANG_CHANGE_NOT_ACPTD_LANG_GROUP")
                       + this.getName()
                       + OisrbResourceLoader.getString("S_GROUP")
                       + grp.getName()
                       + "\n");
          OiscuDebug.print("No Such Object "
                           + OisrbResourceLoader.getString("S_LANG_CHANGE_NOT_ACPTD_LANG_GROUP")
                       + this.getName()
                       + OisrbResourceLoader.getString("S_GROUP")
                       + grp.getName()
                       + "\n");
        }
      }
    }

    if(sMsgs.length() > 0)
    {
      throw new OiscuCantChngPropExcpn(sMsgs.toString());
    }
  }

  public boolean isExternal() { return false; }

  public int[] getObservedList() { return s_aiObserve; }

  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
      // Adding while already registered first runs the removal path, so the observers are not
      // registered twice.
      if (m_bRegistered && bAdd )
      {
          /* deregister prev component */
          registerObserver(oComp, false);
      }

      // Child file groups are registered before this group adds the component as an observer. The
      // component then observes this group's container. Removal undoes these links in the opposite
      // order.
      m_oLWContainer = getLWContainer();
      /* register child filegroups */
      if (m_oGroups != null)
      {
         for (int i=0; i<m_oGroups.size(); i++)
         {
            OiscsFileGroup g = (OiscsFileGroup)m_oGroups.elementAt(i);
            g.registerObserver(oComp, bAdd);
         }
      }

      if (bAdd)
      {
          addObserver(oComp);
          oComp.addObserver(m_oLWContainer);
      }
      else
      {
          oComp.removeObserver(m_oLWContainer);
          removeObserver(oComp);
      }
      // This flag records only the last add or remove. Because it is transient, it reads false
      // after deserialization.
      m_bRegistered = bAdd;
  }

  public OiscsLWContainer getLWContainer()
  {
      // The container is created once and cached. The field is transient, so a new container is
      // built after deserialization.
      if (m_oLWContainer != null)
      {
          return m_oLWContainer;
      }

      String sName = getName();
      int iContainerType = 15;
      // The container takes the name current at creation. updateLWContainer copies later renames
      // onto it.
      m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
      return m_oLWContainer;
  }

  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
      // This only copies the current name and leaves every other container state unchanged.
      oLWContainer.setName(getName());
  }

  public void setGeneric(boolean bGeneric)
  {
      m_bGeneric = true;
  }

  public boolean isGeneric()
  {
      return m_bGeneric;
  }

  public int[] getPlatforms(OiscsInstallComponent oComp)
  {
        return new int[0];
  }

  public void setPlatforms(int[] plats)
  {
  }
  public void addPlatforms(int[] plats)
  {
  }

  public void removePlatforms(int[] plats)
  {
  }
}
