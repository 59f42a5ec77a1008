package oracle.sysman.ois.oisc.oiscx;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolsManager;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWIdentifier;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscxTextManager extends OiscxTextManagerBase
{
	// Variables with a s_ prefix are static variables - shared by all functions in the class.
	
	private static OiscxTextDataDefnParser s_oDataDefnParser;
	private static OiscgIMessageListener   s_oMessageListener;
	
	//feedback counters filled by the parser: [0] errors, [1] warnings
	private static int[] s_aiFdbk = { 0, 0, 0 };
	
    /**
     * Checks every dependency mode against every dependency group and logs each problem found
     * instead of stopping at the first. It only reads the tables, apart from the temporary removal
     * of Selection and Expanded.
     */
    private static void resolveDepModes(OiscsInstallComponent oComponent,
                                        Hashtable oAllSections,
                                        Hashtable oAllSysData,
                                        Vector vDepModes,
                                        Vector vDepGroups,
                                        Hashtable oDependeeInfoTable) throws OiscuFatalException
    {
        Hashtable  oDepModeTable;
        Hashtable  oDepGroupDetails;
        Hashtable  oGroupTable;
        String     sDepModeIntName;
        String     sDepGroupIntName;
        String     sGroupForMode;
        String     sExtName;
        OiscxTextINIValue oVal;
        Vector     vDependees;

        //keep track of external install type names so
        //that there are no duplicates
        Vector vExtNames = new Vector(2, 2);

        int nDepModes  = vDepModes.size();
        int nDepGroups = vDepGroups.size();

        // For each dependency mode listed in the comp's piinv file
        for (int i=0; i<nDepModes; i++)
        {
            sDepModeIntName = (String)(vDepModes.elementAt(i));

            // Get the section with this name from the hashtable
            oDepModeTable = (Hashtable)oAllSections.get(sDepModeIntName);
            if (oDepModeTable == null)
            {
				String[] asElems = { sDepModeIntName };
                logErr("S_TEXT_DEP_GROUP_MISSING_SECTION", asElems, 0, true);
            }
            else
            {
                oVal     = (OiscxTextINIValue)oDepModeTable.get("Name");
                sExtName = (String)oVal.getValue();

                //validate uniqueness of name
                if (vExtNames.contains(sExtName))
                {
                    //oVal has the line number at which the error occurs
                    //so log an error into the log file 
					String[] asElems = { String.valueOf(oVal.getLineNumber()), sExtName };
                    // A repeated external name is logged at the line of its Name entry and is not
                    // recorded again, so every later repeat of the same name is also logged.
                    logErr("S_TEXT_INSTALLTYPE_ALREADY_EXISTS", asElems, 0, true);
                }
                //a unique install name is added to vector.
                //this would facilitate warning the user in case of non-unique names
                else
                    vExtNames.addElement(sExtName);

                // For each group of dependees listed in the comp's piinv file
                for (int j=0; j<nDepGroups; j++)
                {
                    sDepGroupIntName = (String)(vDepGroups.elementAt(j));

                    // Get the name of the group from the text file (has an INI section in the
                    // file even if there are no vals in it)
                    sGroupForMode = sDepModeIntName + "." + sDepGroupIntName;

                    // Checking to be done...
                    // 1. Group must be a valid one that is defined in the piinv file
                    // 2. The section with the group name in it must exist
                    // 3. Selection for the group must be defined
                    // 4. Expanded for the group must be defined
                    // 5. Deps in the group must intersect(ditto) with members in the piinv
                    //    file.

                    OiscxTextINIValue oSelectionBakup = null;
                    OiscxTextINIValue oExpandedBakup = null;

                    // 1. Check that the group exists at all
                    oDepGroupDetails = (Hashtable)oAllSections.get(sDepGroupIntName);
                    if (oDepGroupDetails == null)
                    {
                        //the group belonging to the install type is undefined
						String[] asElems = { sDepGroupIntName, sDepModeIntName, sGroupForMode };
                        logErr("S_TEXT_INSTALLTYPE_GROUP_UNKNOWN", asElems, 0,
                                                                                       true);

                    }
                    else
                    {
                        // 2. Check that section with the group name exists
                        oGroupTable = (Hashtable)oAllSections.get(sGroupForMode);
                        if (oGroupTable == null)
                        {
                            //there is no group section called sGroupForMode for this group
                            //and this mode, so the information belonging to this mode+group
                            //combination is incomplete
							String[] asElems = { sDepModeIntName, sGroupForMode };
                            logErr("S_TEXT_INSTALLTYPE_GROUP_MISSING", asElems, 0,
                                                                                       true);
                        }
                        else
                        {
                            // 3. Check that Selection value is present in the group section
                            oVal = (OiscxTextINIValue)oGroupTable.get("Selection");
                            Hashtable oGroupInfo = (Hashtable)oAllSysData.get(sGroupForMode);
                            if (oVal == null)
                            {
                                //the user should know about this error
								String[] asElems = { String.valueOf(oGroupInfo.get("SYS_SECTION_BEGINLINE")), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                logErr("S_TEXT_INSTALLTYPE_GROUP_SELECTION_MISSING", asElems,
                                                         0, true);
                            }
                            else
                            {
                                // Also verify that it is one of the valid values
                                String sSel = (String)oVal.getValue();
                                // Only askUser or decideNow are accepted, in any letter case;
                                // anything else is logged and checking goes on.
                                if(!sSel.equalsIgnoreCase("askUser") && !sSel.equalsIgnoreCase("decideNow"))
                                {
 								    String[] asElems = { String.valueOf(oVal.getLineNumber()), sSel, sGroupForMode, sDepGroupIntName, sDepModeIntName };
                                    logErr("S_TEXT_INSTALLTYPE_GROUP_SELECTION_INVALID", asElems, 0, true);
                                }
                                // Selection is taken out of the group table so that step 5, which
                                // treats every remaining key as a dependee name, does not report
                                // it; it is put back after the check, even when its value was
                                // invalid.
                                oSelectionBakup = (OiscxTextINIValue)oGroupTable.remove("Selection");
                            }

                            // 4. Check that Expanded value is present in the group section
                            oVal = (OiscxTextINIValue)oGroupTable.get("Expanded");
                            if (oVal == null)
                            {
								String[] asElems = { String.valueOf(oGroupInfo.get("SYS_SECTION_BEGINLINE")), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                logErr("S_TEXT_INSTALLTYPE_GROUP_EXPANDED_MISSING", asElems, 0, true);
                            }
                            else
                            {
                                // Also verify that it is one of the valid values
                                String sExpanded = (String)oVal.getValue();
                                // Only True or False are accepted, in any letter case.
                                if(!sExpanded.equalsIgnoreCase("True") && !sExpanded.equalsIgnoreCase("False"))
							    {
									String[] asElems = { String.valueOf(oVal.getLineNumber()), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                    logErr("S_TEXT_INSTALLTYPE_GROUP_EXPANDED_INVALID", asElems, 0, true);
								}
                                // Expanded is removed for the same reason as Selection; both are
                                // restored after step 5, so the table leaves this method with the
                                // same keys it came in with.
                                oExpandedBakup = (OiscxTextINIValue)oGroupTable.remove("Expanded");
                            }


                            // 5. Verify that deps in the group in the text file match those
                            //    specified in the piinv file
                            // Basically need to verify that the set of names in the group section
                            // of the text file is a subset of the set of names in the Dependees
                            // entry of the group.  Not all the deps in the piinv file might be
                            // present in the group section.
                            oVal = (OiscxTextINIValue)oDepGroupDetails.get("Dependees");
                            // A group with no Dependees entry skips the membership check, so any
                            // names in its mode section go unreported.
                            if (oVal != null)
                            {
                                vDependees = (Vector)oVal.getValue();
                                String sDep;

                                // By now the group table holds only dependee names. Each one must
                                // appear in the group's Dependees list, but the list may hold
                                // names the section leaves out.
                                Enumeration en = oGroupTable.keys();
                                while (en.hasMoreElements())
                                {
                                    sDep = (String)en.nextElement();
                                    if (!(vDependees.contains(sDep)))
                                    {
										String[] asElems = { sDep, sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                        logErr("S_TEXT_INSTALLTYPE_DEPENDEE_NOT_IN_GROUP", asElems, 0, true);
                                    }
                                }
                            }

                            // Put Selection and Expanded back into the group
                            if (oSelectionBakup != null)
                                oGroupTable.put("Selection", oSelectionBakup);
                            if (oExpandedBakup != null)
                                oGroupTable.put("Expanded", oExpandedBakup);
                        }
                    }
                }
            }
        }
    }

    // Create the basic dependency mode structure
    private static void updateDepModes(OiscsInstallComponent oComponent,
                                       Hashtable oAllSections,
                                       Hashtable oAllSysData,
                                       Vector vCommonInstallTypes,
                                       Vector vDepGroups,
                                       Hashtable oDependeeInfoTable) throws
        OiscuTextException, OiscuCannotAddException, OiscuFatalException
    {
        // Nothing is updated when the component returns no dependencies object.
        OiscsDependencies oDeps = oComponent.getDependencies(true);
        if (oDeps != null)
        {
            oDeps.updateDepModesFromText(oComponent, oAllSections,
                   vCommonInstallTypes, vDepGroups, oDependeeInfoTable);
        }
    }

	private static void updateToolsToSuppress(OiscsInstallComponent oComponent,
											    Vector vDependees,
												Hashtable oAllSections,
												Hashtable oTextDependeeInfos,
												int iToolType)
	{
		OiscsConfigToolsManager oConfigToolsManager = null;

        int nDeps = vDependees.size();
		String sDependeeInternalName;
		Hashtable oDependeeTable;
		OiscxTextINIValue oVal;
		String sKey = "";

		//tool type 5 is config tool suppression
		if(iToolType == 5)
		{
			oConfigToolsManager = oComponent.getConfigToolManager();
			sKey = "cfgToSuppress";
		}
		

		for (int i=0; i<nDeps;i++) 
		{
			sDependeeInternalName = (String)vDependees.elementAt(i);
			// Get the table containing the details of this dependee from the main hash
            oDependeeTable = (Hashtable)oAllSections.get(sDependeeInternalName);

			//check for tools to be suppressed
            oVal = (OiscxTextINIValue)oDependeeTable.get(sKey);
			
			Vector vToolsToSuppress = null;
			
			if(oVal != null)
				vToolsToSuppress = (Vector)(oVal.getValue());
			else	
				vToolsToSuppress = new Vector();

			OiscsComponentPathInfo oDependee = 
							(OiscsComponentPathInfo)oTextDependeeInfos.get(
													sDependeeInternalName);
			
			OiiiCompInstallID oDepInstallID = oDependee.getDepID();
			
			if(iToolType == 5)
				oConfigToolsManager.updateToolsToSuppressFromText(oDepInstallID, 
													  vToolsToSuppress);
		}
	}

    // check for errors
    private static int checkErrors(int[] s_aiFdbk) 
    {
        int nErrors   = s_aiFdbk[0]; 
        int nWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : "+nErrors+" Warnings : "+nWarnings);

        if (nErrors > 0) 
        {
            OiscuDebug.log("Errors loading script...quitting.");
            return -1;
        }
        else
            return 0;
    }
    
   
    // read sections until the one named sPrevSectionHeader is reached and return its entries
    private static Hashtable skipSections(String sPrevSectionHeader) 
        throws OiscuParseException, ParseException, OiscmAbortException
    {
        Hashtable ounparsedData = new Hashtable();
        Hashtable oSysData      = new Hashtable();
        boolean bSectExist = true;
        while (true)
            {
                try
                {
                    s_oDataDefnParser.getINISection(ounparsedData, oSysData, true,
                                                    s_oMessageListener, s_aiFdbk,
                                                    null);
                }
                catch (ParseException e)
                {
                    OiscuDebug.print(OisrbResourceLoader.getString("S_PARSE_EXCEPTION_SKIP_SEC")+sPrevSectionHeader);
                    throw e;
                }
                String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
                if (sSectionName.equalsIgnoreCase(sPrevSectionHeader))
                    break;
                ounparsedData = new Hashtable();
                oSysData      = new Hashtable();
            }
        return ounparsedData;
    }
    
     //handle for DestinationLocationVariables Offset sections


    private transient boolean m_bDestLocSectMissing = false;
    private transient boolean m_bFileCopyOffsetPresent = false;
	private transient boolean m_bNonInstallOffsetPresent = false;
	private transient boolean m_bTempOffsetPresent = false;

    public boolean isDestLocSectionPresent()
    	{
    		return m_bDestLocSectMissing;
    	}
	public boolean isFileCopyOffsetPresent()
		{
			return m_bFileCopyOffsetPresent;
		}
	public boolean isNonInstallOffsetPresent()
		{
			return m_bNonInstallOffsetPresent;
		}
	public boolean isTempOffsetPresent()
		{
			return m_bTempOffsetPresent; 
		}


	/**
	 * Reads every section of the component's .prp file and applies the offset sections it
	 * recognises. Sections with other names are read and dropped. Each recognised section sets its
	 * own presence flag.
	 */
	public void updateDestLocVarList(OiscsInstallComponent oBinaryUnit) throws OiscuFatalException,FileNotFoundException, OiscuParseException, ParseException, OiscmAbortException
	{
        String sTextFile = oBinaryUnit.getTextLocation();

		try
		{
			clearErrorLog();

			if(!oBinaryUnit.isTextInstallUnit())
			{
				logErr("S_TEXT_NOT_TEXT_CMP", 0, true);    
				throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
			}

			String[] sSubstitutes = {sTextFile+".prp"};
			logErr("S_TEXT_LOADING_DLVS", sSubstitutes, 2, true);    
			try
			{
				initDataDefnParser(sTextFile+".prp");
			}
			catch(FileNotFoundException e)
			{
				String[] asElems = { sTextFile+".prp" };
				logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);    
				throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
			}
			s_oDataDefnParser.setCheckDetail(false);

			Hashtable oDLVsSection = new Hashtable();
			Hashtable oSysData    = new Hashtable();
			boolean bSectExist   = false; 

			// bSectExist is never set, so the loop ends only through the end-of-file break below
			// or a thrown exception.
			while (bSectExist == false)
			{   
				try
				{
					s_oDataDefnParser.getINISection(oDLVsSection, oSysData, true,
												s_oMessageListener, s_aiFdbk, null);
				}
				//catch exception thrown when no more sections exist in the file
				catch (ParseException e)
				{
					// A parse error whose message reports <EOF> is taken as the normal end of the
					// file; any other parse error is fatal.
					if(e.getMessage().indexOf("Encountered \"<EOF>\"") != -1)
					{
						//stop checking for a section
						//caused by immaterial whitespace at the end
						//of parsable (hence un-parsed) text
						//like multiple lines that have a series of whitespace
						//characters only (<EOL>s)
						//This causes an exception, which if determined to
						//be a trivial one gets ignored
						break;
					}
					String sSubstitute = constructParseErrorMessage
							(sTextFile+".prp", "DESTINATION_LOCATION_VARIABLES", e);
					String[] astr = { sSubstitute }; 
					logErr("S_TEXT_CMP_PARSE_ERR", astr,0, true);
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", astr);
				}
				catch (TokenMgrError e)
				{
					String sSubstitute = constructTokenMgrErrorMessage(sTextFile+".prp", "SLVs", e);
					String[] astr = { sSubstitute }; 
					logErr("S_TEXT_CMP_PARSE_ERR", astr, 0, true);
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", astr);
				}

			if (oSysData != null)
			{
				Enumeration en = oSysData.keys();
				String sSectionName = (String)(oSysData.get("SYS_SECTION_NAME"));
				if ((en != null) && 
                        (sSectionName != null))
				{
					if (sSectionName.equalsIgnoreCase("DESTINATION_LOCATION_VARIABLES"))
					{
						//only components up to version 2.3 take their offsets from this section
						if (!new OiiiVersion(oBinaryUnit.getVersion()).
														   laterThan(new OiiiVersion("2.3")))
						{
							m_bFileCopyOffsetPresent = true;
							m_bNonInstallOffsetPresent = true;
							m_bTempOffsetPresent = true;
						
							Hashtable oDLVPairs = new Hashtable();
							oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.DEST_OFFSET);
							//updating Destlocvars with position  
							updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
						}
					}
					else if (sSectionName.equalsIgnoreCase("FILE_COPY_OFFSET"))
                    {
                        m_bFileCopyOffsetPresent = true;
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.DEST_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
                    }
					else if(sSectionName.equalsIgnoreCase("POST_INSTALL_OFFSET"))
					{
						m_bNonInstallOffsetPresent = true;
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.NONINSTALL_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
					}
					else if((sSectionName != null) && (sSectionName.equalsIgnoreCase("TEMP_SPACE_OFFSET")))
					{
						m_bTempOffsetPresent = true; 
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.TEMP_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
					}
				}
			}
				// Fresh tables for each section keep entries and section names from carrying over
				// into the next section read.
				oDLVsSection = new Hashtable();
				oSysData     = new Hashtable();
			}
			//check for parser errors
			if (checkErrors(s_aiFdbk) == -1)
			{
				int nErrors   = s_aiFdbk[0]; 
			
				if (nErrors > 0)
				{
					String[] asElems = { sTextFile + ".prp" };
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems);
				}
			}
		}
		
		catch(ClassCastException e)
		{
			String[] astr = { "DESTINATION_LOCATION_VARIABLES" , sTextFile+".prp" }; 
			logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", astr,0, true);
			throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", astr);
		}
			finally
		{
			// cleanup runs on every exit, including the fatal ones above.
			cleanup();
		}
	}
	
	//this should return an oDestLocVarOffsetPairs Hashtable 
    private Hashtable getDestLocVarsTable(OiscsInstallComponent oComp, Hashtable oDLVs, int nOffsetType) throws OiscuFatalException
    {
        Hashtable oDLVPairs = new Hashtable();
		OiscsIdentifierManager oIdentifierManager = oComp.getIdentifierManager();
		String sTextFile = oComp.getTextLocation();
        if (oDLVs != null)
        {
            Enumeration en = oDLVs.keys();
            while (en.hasMoreElements())
            {
                String key    = (String)en.nextElement();
				key           = key.trim();

				OiscsLWIdentifier oLWIDDestLocVar = 
                        oIdentifierManager.getLWIdentifier(key);

				String sDLVValue = "";
				//the left hand side must be an identifier of type 1 held in a container of type 1, 2 or 21
				if( (oLWIDDestLocVar == null) ||
				    (oLWIDDestLocVar.getType() != 1) ||
					((oLWIDDestLocVar.getContainerType() != 1) &&
						 (oLWIDDestLocVar.getContainerType() != 2) &&
						 (oLWIDDestLocVar.getContainerType() != 21)))
				{
					String[] asElems = { "DESTINATION_LOCATION_VARIABLES" , sTextFile + ".prp", key };
					logErr("S_TEXT_ENTRY_DLV_LHS_FORMAT_INCORRECT", asElems, 0,
						   true);
					throw new OiscuFatalException("S_TEXT_ENTRY_DLV_LHS_FORMAT_INCORRECT", asElems);
				}
				else
					{
						OiscxTextINIValue oVal = (OiscxTextINIValue)oDLVs.get(key);
						sDLVValue = (String)(oVal.getValue());
						sDLVValue = sDLVValue.trim();

						boolean bValidValue = false;
							
						OiscsDestLocVarOffsetPair pair = null;
						//this could be a numeric OFFSET or a secondary alias for the
						//variable
						try
						{
							// A whole number, such as "512" or "-5", becomes a literal offset. Any
							// other value must name a type 2 identifier.
							int iValue = Integer.parseInt(sDLVValue);
							pair = new OiscsDestLocVarOffsetPair(oLWIDDestLocVar, iValue);
							//values are given in this section so setting the offset type here
							pair.setOffsetType(nOffsetType);
							bValidValue = true;
						}
						catch(NumberFormatException ne)
						{
							//try resolving it to an LWIdentifier of type 2
							OiscsLWIdentifier oLWIdOffset = 
											oIdentifierManager.getLWIdentifier(sDLVValue);
							if((oLWIdOffset != null) && 
							   (oLWIdOffset.getType() == 2))
							{
								pair = new OiscsDestLocVarOffsetPair(oLWIDDestLocVar, oLWIdOffset);
								//values are given in this section so setting the offset type here
								pair.setOffsetType(nOffsetType);
								bValidValue = true;
							}
						}
						// An empty value, or a name that is not a type 2 identifier, makes the
						// whole load fail at the first such entry.
						if(bValidValue)
						{
							// Pairs are keyed by the trimmed name, so two keys that differ only in
							// surrounding spaces collapse into one.
							oDLVPairs.put(key, pair);
						}
						else
						{
							String[] astr = { "DESTINATION_LOCATION_VARIABLES", sTextFile+".prp" , sDLVValue }; 
							logErr("S_TEXT_ENTRY_DLV_RHS_FORMAT_INCORRECT", astr,0, true);
							throw new OiscuFatalException("S_TEXT_ENTRY_DLV_RHS_FORMAT_INCORRECT", astr);
						}
                    }
			}
			return oDLVPairs;
		}
		else
			return null;
	}

		

	//update FileMap with the Destination Location variables and their offsets
	//get fileMap from component , and add each pair to it
		private void updateDestLocVarsVector(OiscsInstallComponent oComponent, Hashtable oDLVPairs)
    {
		if(oComponent == null)
			return;

		if(oDLVPairs == null)
			return;
		
		OiscsFileMap ofileMap = oComponent.getFileMap();

		new  OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");

		Object oLHSVariable;
		OiscsDestLocVarOffsetPair oDLVPair=null;		

		Enumeration en = oDLVPairs.keys();
		while(en.hasMoreElements())
		{
			oLHSVariable = en.nextElement();
			oDLVPair = (OiscsDestLocVarOffsetPair)oDLVPairs.get(oLHSVariable);
			ofileMap.addDestLocVarOffsetPair(oDLVPair);
		}

		// Observers are attached only once the component variables are loaded.
		if(oComponent.getIdentifierManager().isCompVariablesLoaded())
		{
			//add the observers for all the destination location variables
			ofileMap.addAllDestLocObservers();
		}
	}


}
