package oracle.sysman.ois.oisc.oiscx;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

public class OiscxTextManager extends OiscxTextManagerBase
{
  /**
   * Resolves the dependency group information. The validation for the dependency group INI info
   * happens here.
   *
   * @param oComponent IN: The patch component on which dependency group actions are to be performed.
   * @param oAllSections IN: The Hashtable containing all the parsed information from the patch prp file.
   * @param oAllSysData IN: Hash table that contains the values in system related sections.
   * @param vDepGroups IN: Vector of internal text names of dependency groups that need to be processed.
   * @param oDependeeInfoTable IN: Hashtable of information related to all the dependees of the patch.
   */
  private static void resolveDepGroups(OiscsInstallComponent oComponent,
                                       Hashtable oAllSections, Hashtable oAllSysData,
                                       Vector vDepGroups, Hashtable oDependeeInfoTable)
    throws OiscuFatalException
  {
    /* Keeps a flag which is modified to true if any of the iterated groups is of type 'Required'.
    If we encounter another group assigned with a 'Required' type, it violates the rule that only one group can have this type
    defined.
    */

    boolean bFoundRequiredGroup = false;
    int nGroups = vDepGroups.size();
    String sRequiredGroup = null;
    Vector vTextGroupsExtNames = new Vector(nGroups);

    for (int i = 0; i < nGroups; i++)
      {
        String sGroupIntName = (String)vDepGroups.elementAt(i);

        Hashtable oGroupTable = (Hashtable)oAllSections.get(sGroupIntName);

        // A group listed in vDepGroups without its own section only logs an error and is skipped.
        // The loop still checks every other group.
        if (oGroupTable != null)
          {
            /* Check if it is of Type 'Required'. If it already is one, then it is a violation
               of the rule: There can only be one dependency group of type 'required'.
            */

            OiscxTextINIValue oVal = (OiscxTextINIValue)oGroupTable.get("Type");
            String sType = "";
            if (oVal != null)
              {
                sType = (String)oVal.getValue();

                // Type is compared case-insensitively, so "required" and "REQUIRED" both count.
                // The first Required group found is remembered and every later one is reported.
                if(sType.equalsIgnoreCase("Required"))
                  {
                    if(bFoundRequiredGroup == false)
                      {
                        bFoundRequiredGroup = true;
                        sRequiredGroup = sGroupIntName;
                      }
                    else // if bFoundRequiredGroup == true
                      {
                        Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                        logErr("S_TEXT_DEP_GROUP_TYPE_REQ_INVALID", asElems, 0, true);
                      }
                  }
                else if(!(sType.equalsIgnoreCase("Optional") ||
                          sType.equalsIgnoreCase("atLeastOne")))
                  {
                    Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                    logErr("S_TEXT_DEP_GROUP_TYPE_INVALID", asElems, 0, true);
                  }
              }
            else
              {
                // A missing Type leaves sType as "". The group's members and name are still
                // checked below.
                Object[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_TYPE_INVALID2", asElems, 0, true);
              }

            /* Check the group members.
               Check if all of them are valid dependees.
               Also check if they are not compatible with each other.
            */

            oVal = (OiscxTextINIValue)oGroupTable.get("Dependees");
            int nDependees = 0;
            if (oVal != null)
              {
                Vector vDependees = (Vector)oVal.getValue();
                nDependees = vDependees.size();

                for (int j = 0; j < nDependees; j++)
                  {
                    String sDependee = (String)vDependees.elementAt(j);

                    // Check if the dependee has been added as a dependency in the text file.

                    if(oDependeeInfoTable.containsKey(sDependee) == false)
                      {
                        String[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, sDependee};
                        logErr("S_TEXT_DEP_GROUP_MISSING_DEPENDEE", asElems, 0, true);
                      }
                  }

                // Check if this dependency is compatible with any other dependencies in the group. If it is compatible, log an error
                // indicating that fact.

                for (int k = 0; k < nDependees; k++)
                  {
                    String sTempDependee = (String)vDependees.elementAt(k);

                    // Members missing from the table were already reported above, so they are
                    // skipped without a second error.
                    if(oDependeeInfoTable.containsKey(sTempDependee) == true)
                      {
                        OiscsComponentPathInfo oTempDep = (OiscsComponentPathInfo)oDependeeInfoTable.get(sTempDependee);
                        OiiiCompInstallID oDepCompID = oTempDep.getDepID();
                        OiiiCompInstallID oDepCompID_new = getCompleteCompInstallID(oDepCompID);
                        /* Check it against the members of the group that follow it. */
                        for (int j = k + 1; j < nDependees; j++)
                          {
                            String sDependee = (String)vDependees.elementAt(j);
                            if(oDependeeInfoTable.containsKey(sDependee) == true)
                              {
                                OiscsComponentPathInfo oNextDep = (OiscsComponentPathInfo)oDependeeInfoTable.get(sDependee);
                                OiiiCompInstallID oNextDepID_new = getCompleteCompInstallID(oNextDep.getDepID());

                                // A pair is flagged when both entries name the same dependee
                                // section, or when either ID is compatible with the other. Both
                                // directions are tested because the code does not rely on
                                // isCompatible being symmetric. If either complete ID is null, the
                                // pair is skipped without an error.
                                if(oDepCompID_new != null && oNextDepID_new != null &&
                                   (oNextDep.getDepInternalName().equals(oTempDep.getDepInternalName()) ||
                                    oDepCompID_new.isCompatible(oNextDepID_new) || oNextDepID_new.isCompatible(oDepCompID_new)))
                                  {
                                    String[] asElems = {oTempDep.getDepInternalName(),
                                                        oNextDep.getDepInternalName(),
                                                        sGroupIntName};
                                    logErr("S_TEXT_DEP_COMPATIBLE_WITH_ANOTHER", asElems, 0, true);
                                  }
                              }
                          }
                      }
                  }
              }
            else
              {
                nDependees = 0;
              }

            // nDependees is zero both when the Dependees key is absent and when its list is empty.
            // A group whose Type was missing keeps sType as "", so it never reaches this check.
            if (nDependees == 0 && sType.equalsIgnoreCase("atLeastOne"))
              {
                String[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_ATLEASTONE_DEPENDEE", asElems, 1, true);
              }

            /* Check if the name of the group is valid. The name must be unique among the groups. */

            oVal = (OiscxTextINIValue)oGroupTable.get("Name");

            if (oVal != null)
              {
                String sName = (String)oVal.getValue();

                // The Name check is an exact, case-sensitive match. The first group to use a name
                // keeps it, and each later group with that name is reported as a duplicate.
                if(vTextGroupsExtNames.contains(sName) == true)
                  {
                    Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                    logErr("S_TEXT_DEP_GROUP_DUPLICATE", asElems, 0, true);
                  }
                else
                  {
                    vTextGroupsExtNames.addElement(sName);
                  }
              }
            else
              {
                String[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_NAME_MISSING", asElems, 0, true);
              }
          }
        else
          {
            String[] asElems = {sGroupIntName};
            logErr("S_TEXT_DEP_GROUP_MISSING_SECTION", asElems, 0, true);
          }
      }

    // If there are other groups which are not of 'Required' type, check if the dependees included in them are also part of the 'Required'
    // group. If that is the case, then this dependency need not be inside those groups.

    if(sRequiredGroup != null)
      {
        // sRequiredGroup is set only for a group whose section exists, so this lookup does not
        // return null.
        Hashtable oRequiredGroupTable = (Hashtable)oAllSections.get(sRequiredGroup);
        OiscxTextINIValue oReqDependees = (OiscxTextINIValue)oRequiredGroupTable.get("Dependees");

        if(oReqDependees != null)
          {
            Vector vRequiredGroupDependees = (Vector)oReqDependees.getValue();

            if(vRequiredGroupDependees != null && vRequiredGroupDependees.size() > 0)
              {
                for (int i = 0; i < nGroups; i++)
                  {
                    String sGroupIntName = (String)vDepGroups.elementAt(i);

                    // The Required group is skipped so that its own members are not reported
                    // against themselves.
                    if(sGroupIntName.equals(sRequiredGroup) == false)
                      {
                        Hashtable oGroupTable = (Hashtable)oAllSections.get(sGroupIntName);

                        if (oGroupTable != null)
                          {
                            OiscxTextINIValue oVal = (OiscxTextINIValue)oGroupTable.get("Dependees");

                            if (oVal != null)
                              {
                                Vector vDependees = (Vector)oVal.getValue();
                                int nDependees = vDependees.size();

                                /* If it is not a required group, then it should not have dependees which are already members of the required group.*/
                                for (int j = 0; j < nDependees; j++)
                                  {
                                    String sDependee = (String)vDependees.elementAt(j);
                                    // The Required group's members are matched by exact section
                                    // name with Vector.contains (equals).
                                    if(vRequiredGroupDependees.contains(sDependee) == true)
                                      {
                                        String[] asElems = {sGroupIntName, sDependee};
                                        logErr("S_TEXT_DEPENDEE_IN_REQ_ALSO", asElems, 0, true);
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      }
  }
  /**
   * Goes thru all the dependees and resolves them. Also creates objects for each of the dependees, and adds them
   * to a table. The returned table contains the info for all the successfully resolved dependees
   * (table of OiscsPatchDependeeInfo objects keyed by the dependee's internal text name).
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   * @param vDependees
   * @return
   * @throws OiscuFatalException
   */
  private static Hashtable resolveCompatibleDependees(OiscsPatch oComponent,
                                                      Hashtable oAllSections, Hashtable oAllSysData,
                                                      Vector vDependees)
    throws OiscuFatalException
  {
    int nDeps = vDependees.size();
    OiscuDebug.log("Dependees size in resolveCompatibleDependees: " + nDeps);

    // A fresh empty table is returned so that callers never receive null.
    if(nDeps == 0)
      {
        return new Hashtable();
      }

    Hashtable oDepInfoTable = new Hashtable(nDeps);
    Vector vDepInfo = new Vector(nDeps);

    for (int i = 0; i < nDeps; i++)
      {
        String sIntName = (String)vDependees.elementAt(i);
        Hashtable oDependee = (Hashtable)oAllSections.get(sIntName);

        if(oDependee != null)
          {
            String sCompIntName = null;
            String sVersion = null;
            Vector vPlats = null;
            String sPatchUpgradedDependeeVersion = null;

            // Lookup the component's internal name.
            OiscxTextINIValue oVal = (OiscxTextINIValue)oDependee.get("Name");

            if (oVal != null)
              {
                sCompIntName = (String)oVal.getValue();
              }
            else
              {
                String[] asElems = {"Name", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            // Get hold of the base version of the dependee.

            oVal = (OiscxTextINIValue)oDependee.get("Base_Version");

            if (oVal != null)
              {
                sVersion = (String)oVal.getValue();
                if(!OiiiVersion.validate(sVersion))
                  {
                    String[] asElems = {sVersion, sIntName};
                    logErr("S_TEXT_DEPENDEE_BASEVERSION_NOT_VALID", asElems,
                           0, true);
                  }
              }
            else
              {
                String[] asElems = {"Base_Version", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            // Get hold of the patch upgraded version of the dependee, if it exists

            oVal = (OiscxTextINIValue)oDependee.get("Version");

            if (oVal != null)
              {
                sPatchUpgradedDependeeVersion = (String)oVal.getValue();

                if(!OiiiVersion.validate(sPatchUpgradedDependeeVersion))
                  {
                    String[] asElems = {sPatchUpgradedDependeeVersion, sIntName};
                    logErr("S_TEXT_DEPENDEE_VERSION_NOT_VALID", asElems,
                           0, true);
                  }
              }

            //Set up the platform info of the dependee.
            oVal = (OiscxTextINIValue)oDependee.get("Platforms");

            if (oVal != null)
              {
                try
                  {
                    vPlats = getPlatformsFromPlatString(oVal, null);
                  }
                catch (OiscuTextException e)
                  {
                    logErr(e);

                    logErr("S_TEXT_DEPENDEE_PLATFORMS_NOT_VALID",
                           0, true);
                  }
              }
            else
              {
                String[] asElems = {"Platforms", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            OiiiCompInstallID oID = null;
            OiiiCompInstallID oBaseID = null;

            String sVer = null;
            // An ID is built only when Name, Platforms and Base_Version were all read. Otherwise
            // the errors above are the only trace, and the dependee is left out of the returned
            // table.
            if ((sCompIntName != null) && (vPlats != null) && (sVersion != null))
              {
                if (sPatchUpgradedDependeeVersion != null)
                  {
                    sVer = sPatchUpgradedDependeeVersion;
                  }
                else
                  {
                    sVer = sVersion;
                  }

                // This ID carries the upgraded Version when one is given and the Base_Version
                // otherwise. For example, Base_Version 1.0 with Version 1.2 gives 1.2 here and 1.0
                // in oBaseID. This ID is the one checked by isOKToAddDependee.
                oID = new OiiiCompInstallID(sCompIntName,
                                            /// Comp Name
                                            new OiiiVersion(sVer),
                                            /// Comp Version
                                            vPlats,
                                            /// platforms list
                                            new OiiiVersion("0"),
                                            /// Requires OUI version
                                            1,
                                            /// productionComponent
                                            0,
                                            /*    hide Status     */
                                            0); /* Transient Status */

                /* Create another object for the base version. */
                oBaseID = new OiiiCompInstallID(sCompIntName,
                                                new OiiiVersion(sVersion),
                                                vPlats,
                                                new OiiiVersion("0"),
                                                1,
                                                0,
                                                /* hide status */
                                                0);


              } // (CompName != null) && (Vers != null) && (Plat != null))

            /* Check if a location has been provided. if not, set the default location.*/
            oVal = (OiscxTextINIValue)oDependee.get("Location");
            String slocation=".";
            if (oVal != null)
              {
                slocation=(String)oVal.getValue();
                // Any Location that does not end in ".prp" (case-insensitive) falls back to ".",
                // the same as having no Location at all. A null value is left as null.
                if(((slocation != null) && (!slocation.toLowerCase().endsWith(".prp"))))
                  {
                    slocation = ".";
                  }
              }

            if (oID != null)
              {// Anything that will be used by the ID or ID itself can be passed on to Comppathinfo object.

                /* Now check if a variable association is present for the component.*/
                Hashtable oDepVarsTable = null;
                oVal = (OiscxTextINIValue)oDependee.get("VariableAssociation");

                if (oVal != null)
                  {
                    Object oDepVars = oVal.getValue();

                    // A Hashtable value is used as the association table as it stands. A value
                    // that is neither a Hashtable nor a Vector leaves the table null and logs
                    // nothing.
                    if (oDepVars instanceof Hashtable)
                      {
                        oDepVarsTable = (Hashtable)oDepVars;
                      } // if (oDepVars instanceof Hashtable)
                    else
                      {
                        if (oDepVars instanceof Vector)
                          {
                            Vector vDepVars = (Vector)oDepVars;

                            // Add the support for an empty vector. Empty vector means the user
                            // wants the association to NOT have any variables.

                            if (vDepVars.size() == 0)
                              {
                                oDepVarsTable = new Hashtable(1);
                              }// if (vDepVars.size() == 0)
                            else
                              {
                                String[] asElems = {sIntName};
                                logErr("S_TEXT_VARASSOC_FORMAT_INVALID", asElems,
                                       0, true);
                              }
                          }// if (oDepVars instanceof Vector)
                      }// (oDepVars instanceof Vector) else clause ends here..
                  }// if (oVal != null)

                OiscsComponentPathInfo oDepInfo = new OiscsComponentPathInfo(sCompIntName, slocation, oID);
                OiscsComponentPathInfo oBaseDepInfo = new OiscsComponentPathInfo(sCompIntName, slocation, oBaseID);
                oDepInfo.setDepIntName(sIntName);
                oBaseDepInfo.setDepIntName(sIntName);

                // Set up the info on the dependee info object.

                Vector vOutErrors = new Vector(2, 2);
                // Both path-info objects share vOutErrors, so the errors from both calls are
                // logged together in one batch.
                oDepInfo.setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);
                oBaseDepInfo.setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);
                if (vOutErrors.size() > 0)
                  {
                    logErr(vOutErrors);
                  }

                // Check if the component is compatible or self-dependent

                OiiiCompInstallID oCompID = oComponent.getBaseID();

                // Only dependees that pass this check are added to vDepInfo and to the returned
                // table. The table is keyed by the dependee's section name, not by its component
                // name.
                if (!isOKToAddDependee(oCompID, vDepInfo, oDepInfo))
                  {
                    String[] asElems = {sIntName};
                    logErr("S_TEXT_INCORRECT_DEPENDEE", asElems,
                           0, true);
                  }
                else // Good to be added. Create a OiscsPatchDependeeInfo object
                  {
                    try
                      {
                        // The stored entry starts from the base-version info. It is raised to the
                        // upgraded version only when the dependee section has a Version key.
                        OiscsPatchDependeeInfo oPatchDependeeInfo = new OiscsPatchDependeeInfo(oBaseDepInfo);

                        if(sPatchUpgradedDependeeVersion != null)
                          {
                            // We already have the patch upgraded version of the dependee, which is the expected version of the dependee
                            // after installing this patch. Let us use this as the target version.

                            oPatchDependeeInfo.upgradeDependeeVersion(sPatchUpgradedDependeeVersion);
                          }

                        // Set up the dependee info on the patch dependee object
                        oPatchDependeeInfo.getDependee().setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);

                        // our Comppathinfo is complete now and add it to be valid dependee.
                        vDepInfo.addElement(oDepInfo);

                        oDepInfoTable.put(sIntName, oPatchDependeeInfo); // Add in the dependee info table.
                      }//try

                    catch (OiscuTextException e)
                      {
                        logErr(e);
                      }//catch end
                  }//isOkToAdddependee

              } // if(ID != null) ends here

          } // (oDependee != null) ends here.
        else // Mandatory dependee section not available
          {
            String[] asElems = {sIntName};
            logErr("S_TEXT_MISSING_DEPENDEE_SECTION", asElems,
                   0, true);
          }

      } // For - End of loop for dependees ends here.

    return oDepInfoTable;
  }
  /**
   * Checks that the dependee is not the component itself, is not compatible with it,
   * and shares at least one platform with it.
   * @param oCompID
   * @param vdepInfo
   * @param odepInfo
   * @return
   */
  private static boolean isOKToAddDependee(OiiiCompInstallID oCompID,
                                           Vector vdepInfo,
                                           OiscsComponentPathInfo odepInfo)
  {
    OiiiCompInstallID oDepCompID = odepInfo.getDepID();
    if (oDepCompID == null)
      {
        return false;
      }

    // Self-dependency is judged by component name alone, so a dependee with the same name but any
    // version or platform is rejected. This check runs before the compatibility check, so only the
    // self-dependency error is logged.
    if ((oDepCompID.getName()).equals(oCompID.getName()))
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_COMPONENT_SELFDEPENDENT", asElems,
               0, true);
        return false;
      }

    if (oDepCompID.isCompatible(oCompID) ||
        oCompID.isCompatible(oDepCompID))
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_COMPAT_DEPENDEE", asElems,
               0, true);
        return false;
      }

    // Check the platforms
    Vector vDepPlats = oDepCompID.getPlatforms();
    Vector vComplats = oCompID.getPlatforms();
    // A dependee with no platforms is rejected here, before the overlap test. One shared platform
    // is enough: component [A, B] with dependee [B, C] passes.
    if (vDepPlats.size() == 0)
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_DEP_PLATFORMS_NOT_ASSIGNED", asElems,
               0, true);
        return false;
      }
    int nDependentPlatforms = vComplats.size();
    boolean bCompatible = false;
    // If the component itself lists no platforms, the loop never runs. Every dependee then falls
    // through to the incompatible-platforms error.
    for (int i = 0; i < nDependentPlatforms; ++i)
      {
        if (vDepPlats.contains(vComplats.elementAt(i)))
          {
            bCompatible = true;
            break;
          }
      }
    if (bCompatible)
      {
        return true;
      }
    String[] asElems = {odepInfo.getDepInternalName()};
    logErr("S_TEXT_DEPENDEE_PLATFORMS_INCOMPATIBLE", asElems,
           0, true);
    return false;


  }
  /**
   * Adds the given dependency groups from the text sections to the component's dependencies.
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   * @param vNewDepGroups
   * @param oTextDependeeInfos
   */
  private static void addNewDepGroups(OiscsInstallComponent oComponent,
                                      Hashtable oAllSections, Hashtable oAllSysData,
                                      Vector vNewDepGroups, Hashtable oTextDependeeInfos)
  {

    // Each group is added independently. An exception for one group is only printed to the debug
    // log, and the remaining groups are still processed.
    OiscsDependencies oDeps = oComponent.getDependencies(true);

    int isize = vNewDepGroups.size();

    for (int i = 0; i < isize; ++i)
      {
        String sIntName = (String)vNewDepGroups.elementAt(i);

        Hashtable oGroup = (Hashtable)oAllSections.get(sIntName);

        if(oGroup != null)
          {

            try
              {
                oDeps.addDepRuleFromText(sIntName, oGroup, oTextDependeeInfos);
              }
            catch (OiscuCannotAddException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuTextException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuEnumException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuCantModifyObjectExcpn e)
              {
                OiscuDebug.print(e.getMessage());
              }

          }


      }


  }
  /**
   * Reads the configuration variable association of the ConfigParams section.
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   */
  private static void resolveConfigParams(OiscsInstallComponent oComponent,
                                          Hashtable oAllSections, Hashtable oAllSysData)
  {
    Hashtable oConfigParamSection = (Hashtable)oAllSections.get("ConfigParams");

    if (null != oConfigParamSection)
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue)oConfigParamSection.get("ConfigVarAssociation");

        if (null != oVal)
          {
            Object oConfigVars = null;
            if (oVal.getValue() instanceof Vector)
              {
                oConfigVars = (Vector)oVal.getValue();
              }
            else if (oVal.getValue() instanceof Hashtable)
              {
                oConfigVars = (Hashtable)oVal.getValue();
              }

          }
      }
  }

  /**
   * Passes the configuration variable association of the ConfigParams section to the
   * component's OiscsDependencies object through "updateConfigVariableAssocations".
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   */
  private static void updateConfigParams(OiscsInstallComponent oComponent,
                                         Hashtable oAllSections, Hashtable oAllSysData)
  {
    Hashtable oConfigParamSection = (Hashtable)oAllSections.get("ConfigParams");

    if (null != oConfigParamSection)
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue)oConfigParamSection.get("ConfigVarAssociation");

        if (null != oVal)
          {
            // Only the Hashtable form of ConfigVarAssociation is passed on. A Vector value,
            // including an empty one, causes no update.
            if (oVal.getValue() instanceof Hashtable)
              {
                Hashtable oConfigVars = (Hashtable)oVal.getValue();
                if (null != oConfigVars)
                  {
                    OiscsDependencies oDeps = oComponent.getDependencies(true);

                    if(oDeps != null)
                      {
                        oDeps.updateConfigVariableAssocations(oComponent, oConfigVars);
                      }

                  }
              }
          }
      }
  }

}
