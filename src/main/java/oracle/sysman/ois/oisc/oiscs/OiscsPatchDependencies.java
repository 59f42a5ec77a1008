/*
 * Keeps the list of dependee entries (OiscsPatchDependeeInfo) for one patch and reads, edits and
 * writes it out as text. The list is filled either from a component's OiscsDependencies or from an
 * OiisPatchDeps set of dependency objects. Callers then look entries up by name, install ID or
 * position, upgrade or validate their versions, and add or rename entries. The list is written as
 * "[DEPENDENCIES]" and per-dependee sections to a PrintWriter or a ".dep" file. Each change
 * reports itself through dependenciesModified to the owning patch set by setPatchRef, and the text
 * writers for dependee sections also read that patch, so it must be set before they run.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisPatchDepObj;
import oracle.sysman.oii.oiis.OiisPatchDeps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscq.OiscqDepCompProperties;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OiscsPatchDependencies implements OiscsISerializable, OiscsITextualize
{
  /**
   * Back reference to the owning patch; not serialized
   */
  private transient OiscsPatch m_oPatchRef = null;
  /**
   * Every constructor assigns a new vector here, and getSize, verifyPatchDependencies and
   * getNextDependeeInternalName use it without a null check.
   */
  private OiscuUniqueVector m_oPatchDeps = null;          // Dependency Information about the list of comps this patch is dependent on

  static final long serialVersionUID = 1245178164460603174L;

  /**
   * Constructor: Takes a component and uses its dependencies
   */
  public OiscsPatchDependencies(OiscsInstallComponent oComp)
  {
    // oComp must be non-null, since its dependencies are read before delegating.
    this(oComp.getDependencies());
  }

  /**
   * Constructor: Takes a component dependencies object
   */
  public OiscsPatchDependencies(OiscsDependencies oCmpDeps)
  {
    OiscsComponentPathInfo oCmpPathInfo = null;
    OiscsPatchDependeeInfo oPatchDep = null;
    OiiiCompInstallID compDepID = null;

    // The vector is created before the null check, so a null oCmpDeps yields an empty list rather
    // than a null one.
    m_oPatchDeps = new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo" );

    if( oCmpDeps != null)
    {
      OiscuUniqueVector depIDs = oCmpDeps.getDependeeIDs();

      for(int i = 0; i<depIDs.size(); i++)
      {
        compDepID = (OiiiCompInstallID) depIDs.elementAt(i);
        // getInfoComponent may have no path info for an ID listed by getDependeeIDs; such an ID
        // still gets an entry, built from its own name with location ".".
        oCmpPathInfo = oCmpDeps.getInfoComponent(compDepID);
        if(oCmpPathInfo == null)
        { // Fail safe mechanism to keep the lists in sync
          oCmpPathInfo = new OiscsComponentPathInfo(compDepID.getName(),".", compDepID,compDepID.getName());
        }
          // use the basic patchdep constructor
        oPatchDep = new OiscsPatchDependeeInfo(oCmpPathInfo);
        try
        {
          // A rejected add is logged and skipped, so the list can end up shorter than depIDs.
          m_oPatchDeps.addElement( oPatchDep );
        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log( e );
        }
      }
    }
  }


  /**
   * Constructor: Takes a patch dependencies object
   */
  public OiscsPatchDependencies(OiisPatchDeps oPatchDeps)
  {
    // oPatchDeps itself must be non-null, but a null vector from getDepObjs just leaves the list
    // empty.
    Vector vPatchDeps = oPatchDeps.getDepObjs();
    OiisPatchDepObj oPatchDep = null;
    int nCnt = 0;
    OiscsPatchDependeeInfo oPatchDepInfo = null;

    m_oPatchDeps = new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo" );

    if(vPatchDeps != null)
    {
      nCnt = vPatchDeps.size();
      for(int i = 0; i<nCnt; i++)
      {
        oPatchDep = (OiisPatchDepObj) vPatchDeps.elementAt(i);

        oPatchDepInfo = new OiscsPatchDependeeInfo(oPatchDep);

        try
        {
          m_oPatchDeps.addElement(oPatchDepInfo);
        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log( e );
        }
      }

    }
  }
  /**
   * the patch ref - back pointer to the Patch object
   * @param oPatch OiscsPatch
   */
  public void setPatchRef (OiscsPatch oPatch)
  {
    m_oPatchRef = oPatch;
  }

  /**
   * Getter to get the patch ref - back pointer to the Patch object
   * @return The Patch object of those the properties belong to
   */
  public OiscsPatch getPatchRef()
  {
    return (m_oPatchRef);
  } // getPatchRef

  /**
   * Getter to get the patch dependencies
   * @return getter to the dependencies object
   */
  public OiscuUniqueVector getPatchDependencies()
  {
    return m_oPatchDeps;
  }

  /**
   * Getter to get the dependent locations
   * @return vector of dependee locations, or null if there are no dependencies
   */
  public Vector getDependeeLocations()
  {
    // Returns null only when the list is null; otherwise one location per entry, in list order, in
    // a vector that starts at capacity 5 and grows by 5.
    Vector sLocations = new Vector(5,5);
    OiscsPatchDependeeInfo oDep = null;
    String sLoc = null;

    if(m_oPatchDeps == null)
    {
      return null;
    }

    for(int i=0; i<m_oPatchDeps.size(); i++)
    {
      oDep = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);

      sLoc = oDep.getDependeeLoc();
      sLocations. addElement (sLoc);
    }

    return sLocations;
  }

  /**
   * Linear scan returning the first entry whose dependee name equals depName; returns null when
   * nothing matches.
   */
  public OiscsPatchDependeeInfo getPatchDependeeInfo (String depName)
  {
    OiscsPatchDependeeInfo oPatchDep = null;
    String tempDepName = null;

    if(m_oPatchDeps == null) return null;

    for(int i=0; i< m_oPatchDeps.size(); i++)
    {
      oPatchDep = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);

      tempDepName = oPatchDep.getDependeeName();

      if(tempDepName.equals(depName)) return oPatchDep;
    }

    return null;
  } // getPatchDependeeInfo(String)

  /**
   * Matching uses equalsWithPlatInt on the stored ID rather than equals, and the first match wins.
   */
  public OiscsPatchDependeeInfo getPatchDependeeInfo (OiiiCompInstallID depID)
  {
    OiscsPatchDependeeInfo oPatchDep = null;
    OiiiCompInstallID tempID = null;

    if(m_oPatchDeps == null) return null;

    for(int i=0; i<m_oPatchDeps.size(); i++)
    {
      oPatchDep = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);
      tempID = oPatchDep.getDependeeID();

      if(tempID.equalsWithPlatInt(depID)) return oPatchDep;
    }

    return null;
  } // getPatchDependeeInfo

  /**
   * Getter to get the size of the patchdependencies obj
   * @return the size of the object
   */
  public int getSize()
  {
    return m_oPatchDeps.size();
  }

  /**
   * Getter to get the patchdep obj at the pos nPos
   * @param nPos Position of the object required
   * @return Return the required object
   */
  public OiscsPatchDependeeInfo getDependencyAt(int nPos)
  {
    // Out-of-range positions give null instead of an exception; with 3 entries, nPos 3 or -1 both
    // return null.
    if (nPos < 0 || nPos >= getSize())
      return null;
    return (OiscsPatchDependeeInfo)m_oPatchDeps.elementAt(nPos);
  }

  /**
   * Method to upgrade the patch dependency at the postion nPos
   * @param nPos Position of the patch dependency to be upgraded
   * @param depVer New version of the dependency
   */
  public void upgradePatchDependency (int nPos, String depVer) throws OiscuTextException
  {
    // nPos must lie in 0..getSize()-1, because the null returned otherwise is dereferenced on the
    // next line.
    OiscsPatchDependeeInfo oDep = getDependencyAt(nPos);
    oDep.upgradeDependeeVersion(depVer);
    dependenciesModified();
  }

  /**
   *  Verification of the Patch dependencies. Will return true if all the
   * dependencies are correct else will return false
   * @return boolean denoting the status
   */
  public boolean verifyPatchDependencies() throws OiscuTextException
  {
    // An empty list verifies as true. The loop stops at the first failing entry, so if entry 1 of
    // 3 fails, validateVersions is never called on entry 2.
    boolean bReturn = true;

    for(int i=0; i<m_oPatchDeps.size(); i++)
    {
      boolean bRetValDep = verifyPatchDependency(i);

      if(!bRetValDep)
      {
        bReturn = false;
        break;
      }
    }

    return bReturn;
  } // verifyPatchDependencies

  /**
   * Verifies a dependency at postion nPos
   * @param nPos Position of the dependency that needs to be verified
   * @return boolean denoting sucess/failure
   */
  private boolean verifyPatchDependency(int nPos) throws OiscuTextException
  {
    OiscsPatchDependeeInfo oDep = getDependencyAt(nPos);

    return oDep.validateVersions();
  } // verifyPatchDependency

  @Override
  public void initReadObject(/*opt*/ java.lang.Object oHint)
  {
  }

  /**
   * Serialization hook: fields are restored by defaultReadObject, but the transient patch
   * reference stays null until setPatchRef is called again.
   */
  private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
  {
    s.defaultReadObject();
    initReadObject(null);
  } // readObject


  /**
   * Takes a vector of dep comps and updates the Base version of dependencies
   * with the versions specified in them, also records the upgrdadedto version
   * @param vDependees list of the dependencies that are upgraded
   * @param ml listener receiving the progress messages
   */
  public void updateDependencies(Vector vDependees, OiscgIMessageListener ml)
  {
    int iSize = 0, jSize = 0;
    OiscqDepCompProperties oDependeeProperties = null;
    String sDependeeInternalName = null;
    OiiiVersion oTargetVer = null;
    OiscsPatchDependeeInfo oDepInfo = null;

    // Returns without calling dependenciesModified when either the list or the input is null.
    if(m_oPatchDeps == null || vDependees == null) return;

    iSize = vDependees.size();

    for (int i=0; i< iSize; i++)
    {
      oDependeeProperties = (OiscqDepCompProperties) vDependees.elementAt(i);

      sDependeeInternalName = oDependeeProperties.getInternalName();
      oTargetVer = oDependeeProperties.getUpdateToVersionObject();

      // Each dependee in vDependees is checked against every entry, and every entry whose dependee
      // name equals its internal name is upgraded to the dependee's target version.
      jSize = m_oPatchDeps.size();
      for(int j=0; j<jSize; j++)
      {
        oDepInfo = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(j);

        try
        {
          if(oDepInfo.getDependeeName().equals(sDependeeInternalName))
          {
            oDepInfo.upgradeDependeeVersion(oTargetVer.toString());
          }
          // The message sits outside the if, so one is sent for every entry j on every pass,
          // pairing the current dependee name with entry j's own base and patch versions; ml must
          // be non-null.
          ml.displayProgressMessage("Updated Patch Dependee " + sDependeeInternalName + " version from " + oDepInfo.getCompDependeeVersion() + " to " + oDepInfo.getPatchDependeeVersion());

        }
        catch (OiscuTextException e)
        {
          // An upgrade failure is reported through the listener and the remaining entries are
          // still processed.
          ml.displayProgressMessage(e.getMessage());
        }
      }
    }
    // Registered once after all passes, even when no entry matched.
    dependenciesModified();
  } // updateDependencies

  /**
   * To clear the dependency info in patch
   */
  public void clear()
  {
    // Unlike the add and update methods, clearing does not call dependenciesModified.
    if(m_oPatchDeps != null) m_oPatchDeps.removeAllElements();
  }

  @Override
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
  {
    PrintWriter pWriter = pw;
    // 0 writes the names list followed by the dependee sections, 4 writes only the names list, 5
    // writes only the sections, and any other value writes nothing.
    switch(iProperty)
    {
      case 0:
      {
        generateNames(pWriter);
        generateDependees(pWriter);

        break;
      }
      case 4:
      {

        generateNames(pWriter);

        break;
      }
      case 5:
      {
        generateDependees(pWriter);

        break;
      }
    }
  }


  public void generateText(String sLocation) throws IOException, OiscuTextException
  {
    /* Get the total file path with extension */
    String sFileLocation = sLocation;


    // A trailing ".prp" is replaced by ".dep": "x/p.prp" becomes "x/p.dep", while "x/p.txt"
    // becomes "x/p.txt.dep".
    if(sFileLocation.endsWith(".prp"))
    {
      int lIndex = sFileLocation.lastIndexOf(".");

      if(lIndex != -1)
      {
        sFileLocation = sFileLocation.substring(0,lIndex);
      }

    } // if(sFileLocation.endsWith(".prp"))

    // FileWriter replaces any existing file at this path; output is buffered in 4096-character
    // blocks.
    PrintWriter pWriter = new PrintWriter((new BufferedWriter(new FileWriter(sFileLocation+".dep"), 4096)));

    // Only property 4 is written, so the ".dep" file holds just the "[DEPENDENCIES]" names line.
    generateText(pWriter, 4);

    pWriter.flush();

    pWriter.close();
  }

  private void generateDependees(PrintWriter pWriter) throws OiscuTextException
  {
    OiscuUniqueVector  vDependees = getPatchDependencies();
    OiscsPatchDependeeInfo patchInfo = null;
    OiscsComponentPathInfo compInfo = null;
    String sPrint = null;

    if(vDependees != null && vDependees.size() > 0)
    {
      for(int i=0; i<vDependees.size(); i++)
      {
        // Each section starts with a blank line, then a "[internalName]" header, matching the
        // names listed by generateNames.
        pWriter.println("");
        patchInfo = (OiscsPatchDependeeInfo) vDependees.elementAt(i);

        compInfo = patchInfo.getDependee();

        pWriter.println("["+compInfo.getDepInternalName()+"]");
        pWriter.println("Name="+OiscuHelper.getTextString(compInfo.getDepExtName()));

        // print the base version
        sPrint = patchInfo.getCompDependeeInfo().getDepID().getVersion().toString();

        // An empty version is written as two double quotes, so the key still carries an explicit
        // empty value.
        if(sPrint == null || sPrint.length() == 0) sPrint = "\"\"";

        pWriter.println("Base_Version="+sPrint);

        // print the latest version if known
        if(patchInfo.getUpgradedDependeeInfo() != null)
        {
          sPrint = patchInfo.getUpgradedDependeeInfo().getDepID().getVersion().toString();

          if(sPrint == null || sPrint.length() == 0) sPrint = "\"\"";

          pWriter.println("Version="+sPrint);
        }

        // Platforms are written as common names wrapped in braces.
        pWriter.println("Platforms="+"{"+OiscuHelper.getPlatformsCommonNames(compInfo.getDepID().getPlatforms())+"}");

        // The location is printed as stored here, whereas generateDependee passes it through
        // OiscuHelper.getTextPath first.
        if(compInfo.isDepLocationSpecified()) pWriter.println("Location="+compInfo.getDepLocation());

        // Requires setPatchRef to have been called. A result of "{}" means no associated
        // variables, and the line is omitted.
        String sVarAssoc = m_oPatchRef.getIdentifierManager().getAssocVariablesString(compInfo.getDepID());

        if(!sVarAssoc.equals("{}"))
        {
          pWriter.println("VariableAssociation="+sVarAssoc);
        }
      }
    }
  } // generateDependees

  /**
   * Writes one section without the leading blank line and returns silently when sInternalName is
   * unknown. The entry holding the versions is then found again by the dependee's install ID.
   */
  public void generateDependee(PrintWriter pWriter, String sInternalName) throws OiscuTextException
  {
    OiscsComponentPathInfo compInfo = findDependee(sInternalName);
    OiscsPatchDependeeInfo patchInfo = null;
    String sPrint = null;

    if(compInfo == null) return;

    patchInfo = getPatchDependeeInfo(compInfo.getDepID());

    if(compInfo != null)
    {
      pWriter.println("["+compInfo.getDepInternalName()+"]");
      pWriter.println("Name="+OiscuHelper.getTextString(compInfo.getDepExtName()));

      // print the base version
      sPrint = patchInfo.getCompDependeeInfo().getDepID().getVersion().toString();

      if(sPrint == null || sPrint.length() == 0) sPrint = "\"\"";

      pWriter.println("Base_Version="+sPrint);

      // print the latest version if known
      if(patchInfo.getUpgradedDependeeInfo() != null)
      {
        sPrint = patchInfo.getUpgradedDependeeInfo().getDepID().getVersion().toString();

        if(sPrint == null || sPrint.length() == 0) sPrint = "\"\"";

        pWriter.println("Version="+sPrint);
      }

      pWriter.println("Platforms="+"{"+OiscuHelper.getPlatformsCommonNames(compInfo.getDepID().getPlatforms())+"}");

      if(compInfo.isDepLocationSpecified()) pWriter.println("Location="+OiscuHelper.getTextPath(compInfo.getDepLocation()));

      String sVarAssoc = m_oPatchRef.getIdentifierManager().getAssocVariablesString(compInfo.getDepID());

      if(!sVarAssoc.equals("{}"))
      {
        pWriter.println("VariableAssociation="+sVarAssoc);
      }
    }

  } // generateDependee

  private void generateNames(PrintWriter pWriter) throws OiscuTextException
  {
    OiscsPatchDependeeInfo oDepInfo = null;
    OiscuUniqueVector  vDependees = getPatchDependencies();
    OiscsComponentPathInfo oCompInfo = null;
    String sDependees = null;

    pWriter.println("[DEPENDENCIES]");


    // Builds for example "dependees={dependee1,dependee2}". The trailing comma is trimmed below,
    // and an empty list gives "dependees={}".
    sDependees = "dependees=" + "{";

    if(vDependees != null && vDependees.size() > 0)
    {
      for(int i=0; i<vDependees.size(); i++)
      {
        oDepInfo = (OiscsPatchDependeeInfo) vDependees.elementAt(i);

        oCompInfo = oDepInfo.getDependee();

        sDependees = sDependees + oCompInfo.getDepInternalName() + ",";
      }

      if(sDependees.endsWith(","))
      {
        int iLength = sDependees.length();

        sDependees = sDependees.substring(0,iLength-1);

      }
    }
    sDependees = sDependees + "}";

    pWriter.println(sDependees);
  }

  /**
   * Returns null when the list is null; otherwise the internal names in list order.
   */
  public Vector getDependeeInternalNames()
  {
    OiscsPatchDependeeInfo oDepInfo = null;
    OiscsComponentPathInfo oCompInfo = null;
    Vector vDependees = null;
    int nDependees= 0;
    String sIntName = null;

    if (m_oPatchDeps != null)
    {
      nDependees = m_oPatchDeps.size();
      vDependees = new Vector(nDependees);

      for(int i = 0; i < nDependees; i++)
      {
        oDepInfo = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);

        oCompInfo = oDepInfo.getDependee();

        sIntName = oCompInfo.getDepInternalName();

        vDependees.addElement(sIntName);
      }
    }
    return vDependees;
  }

  /**
   * A null argument is ignored. A second dependee with the same internal name is refused with the
   * "S_PATCH_DEPENDEE_EXISTS" key before anything is added.
   */
  public void addDependee(OiscsComponentPathInfo oDependeeInfo)
                                                  throws OiscuCannotAddException
  {
    String sIntName = null;
    OiscsPatchDependeeInfo oPatchDep = null;

    if(oDependeeInfo != null)
    {
      sIntName = oDependeeInfo.getDepInternalName();

      if(findPatchDependee(sIntName) != null)
      {
        throw new OiscuCannotAddException("S_PATCH_DEPENDEE_EXISTS");
      }

      oPatchDep = new OiscsPatchDependeeInfo(oDependeeInfo);

      m_oPatchDeps.addElement(oPatchDep);

      dependenciesModified();
    }

  } // addDependee

  /**
   * The duplicate check uses the internal name from the entry's base component info, compared with
   * each stored entry's getDependee internal name.
   */
  public void addDependee(OiscsPatchDependeeInfo oDependeeInfo)
                                                  throws OiscuCannotAddException
  {
    String sIntName = null;
    OiscsComponentPathInfo oBaseInfo = null;

    if (oDependeeInfo != null)
    {
      oBaseInfo = oDependeeInfo.getCompDependeeInfo();
      sIntName = oBaseInfo.getDepInternalName();

      if(findPatchDependee(sIntName) != null)
      {
        throw new OiscuCannotAddException("S_PATCH_DEPENDEE_EXISTS");
      }

      m_oPatchDeps.addElement(oDependeeInfo);

      dependenciesModified();
    }

  } // addDependee

  /**
   * Returns the component path info rather than the entry; a null name returns null without
   * scanning.
   */
  private OiscsComponentPathInfo findDependee(String sInternalName) throws OiscuTextException
  {
    OiscuUniqueVector  vDependees = null;
    OiscsPatchDependeeInfo patchInfo = null;
    OiscsComponentPathInfo compInfo = null;

    if(sInternalName == null) return null;

    vDependees = getPatchDependencies();


    if(vDependees != null && vDependees.size() > 0)
    {
      for(int i=0; i<vDependees.size(); i++)
      {
        patchInfo = (OiscsPatchDependeeInfo) vDependees.elementAt(i);

        compInfo = patchInfo.getDependee();

        if(sInternalName.equals(compInfo.getDepInternalName()))
        {
          return compInfo;
        }
      }
    }

    return null;
  }

  /**
   * Unlike findDependee, there is no null guard: sInternalName is dereferenced as soon as the list
   * is non-empty.
   */
  public OiscsPatchDependeeInfo findPatchDependee(String sInternalName)
  {
    OiscuUniqueVector  vDependees = getPatchDependencies();
    OiscsPatchDependeeInfo patchInfo = null;
    OiscsComponentPathInfo compInfo = null;
    int isize = 0;
    if(vDependees != null && vDependees.size() > 0)
    {
      isize = vDependees.size();
      for(int i=0; i<isize; i++)
      {
        patchInfo = (OiscsPatchDependeeInfo) vDependees.elementAt(i);

        compInfo = patchInfo.getDependee();

        if(sInternalName.equals(compInfo.getDepInternalName()))
        {
          return patchInfo;
        }
      }
    }

    return null;
  }

  /**
   * Passes the variable to every entry's dependee path info. The change is registered whenever
   * oVar is non-null, even if the list is empty.
   */
  public void updateDepVarAssocFromText(OiscsVariable oVar)
  {
    OiscuUniqueVector  vDependees = getPatchDependencies();
    OiscsPatchDependeeInfo patchInfo = null;
    OiscsComponentPathInfo compInfo = null;
    int isize = 0;

    if(oVar != null)
    {
      oVar.getName();

      if(vDependees != null && vDependees.size() > 0)
      {
        isize = vDependees.size();
        for(int i=0; i<isize; i++)
        {
          patchInfo = (OiscsPatchDependeeInfo) vDependees.elementAt(i);

          compInfo = patchInfo.getDependee();

          if(compInfo != null)
          {
            compInfo.updateDepAssocForVar(oVar);
          }
        }
      }

      dependenciesModified();
    }

  } // updateDepVarAssocFromText

  /**
   * Returns the next unique internal name for a  dependee
   */
  private String getNextDependeeInternalName()
  {
    // Produces "dependee" plus one more than the largest numeric suffix found on existing names,
    // compared case-insensitively, with a minimum of 1. With "Dependee2", "dependee5" and
    // "dependeeX", the result is "dependee6". "dependeeX" fails to parse, is logged and ignored,
    // and a bare "dependee" only keeps the suffix at least 1.
    String sNewDepName = null;
    String sCompDepName = "";
    OiscsPatchDependeeInfo depInfo = null;
    long nameSuffix = 0;

    sNewDepName       = "Dependee";
    // dependee1, dependee2, .. are internal names that a dependee
    // defaults to.
    sNewDepName       = sNewDepName.toLowerCase();

    nameSuffix = 1;

    for (int i=0; i<m_oPatchDeps.size(); i++)
    {
      depInfo = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);
      sCompDepName = depInfo.getDepInternalName();
      String sRemaining = null;

      if (sCompDepName != null)
        sCompDepName = sCompDepName.toLowerCase();
      if ((sCompDepName != null) && (sCompDepName.startsWith(sNewDepName)))
      {
        // suffix after "dependee", possibly empty
        sRemaining = sCompDepName.substring(sNewDepName.length());
        if ((sRemaining == null) || (sRemaining.equals("")) )
        {
          nameSuffix = Math.max(1, nameSuffix);
        }
        else
          try
          {
            nameSuffix = Math.max(Long.parseLong(sRemaining)+1,
                                  nameSuffix);
          }
          catch (NumberFormatException e) { OiscuDebug.log(e.getMessage()); }
      }
    }

    String sSuffix = String.valueOf(nameSuffix);
    return (sNewDepName + sSuffix);

  } // getNextDependeeInternalName

  public void setDependeeInternalNames()
  {
    if (m_oPatchDeps == null || m_oPatchDeps.size() == 0)
      return;

    OiscsPatchDependeeInfo oDepInfo = null;
    String sIntName = null;
    for (int i=0; i < m_oPatchDeps.size(); i++)
    {
      oDepInfo = (OiscsPatchDependeeInfo) m_oPatchDeps.elementAt(i);
      sIntName = oDepInfo.getDepInternalName();
      // Only entries with a null or empty internal name are renamed, and each generated name is
      // computed by scanning the list as it stands at that moment.
      if ((sIntName == null) || sIntName.equals(""))
      {
        sIntName = getNextDependeeInternalName();
        oDepInfo.setDepIntName(sIntName);
      }
    }
  }

  /**
   * Does nothing without a patch reference or change manager. Otherwise it records a
   * DEPENDENCIES/MODIFIED change, and a failure to register is logged rather than thrown to the
   * caller.
   */
  public void dependenciesModified()
  {
    if (m_oPatchRef != null)
    {
      OiscsComponentChangeManager oCompChngMgr = m_oPatchRef.getComponentChangeManager();

      if (oCompChngMgr != null)
      {
        try
        {
          oCompChngMgr.registerChange( OiscsComponentChangeManager.DEPENDENCIES,
                                       OiscsComponentChangeManager.MODIFIED );
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log( e );
        }
      }
    }
  }

}
