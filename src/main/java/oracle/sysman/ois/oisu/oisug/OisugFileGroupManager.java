/*
 * Drives the file-group screens of an install component and keeps the component tree in step with
 * them. Adding a group runs a wizard. Importing reads a chosen file map into a separate map, then
 * merges its groups, languages, platforms and source-location variables into the component.
 * Exporting writes the component's map to a chosen file, and deleting unregisters and removes one
 * group. Each new group gets its own copy action at the end of install phase I. All dialogs share
 * the frame, and the shared tree manager is refreshed after each change.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapBuilder;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapReader;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlertMessage;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseUIManager;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.oiv.oivu.OivuFileDialog;

public class OisugFileGroupManager extends OisuaBaseUIManager
{
  /**
   * Parent frame for every dialog, alert and wizard opened by this manager.
   */
  private Frame m_oFrame;
  private OisuaAppContainer m_oAppContainer;
  private OisuaCursorManager m_cursorMgr;
  /**
   * Fetched in the constructor; onAddFilesWizard asks again if it is still null, while the other
   * handlers use it as is.
   */
  private OisuaTreeManager m_treeManager;

  public OisugFileGroupManager( Frame frame )
  {
    m_oFrame = frame;
    m_treeManager = OisuaTreeManager.getTreeManager();
  }

  // Add new group using wizard
   public Object onAddFilesWizard(OiscsInstallComponent curComp)
   {
      // Re-fetch here so a null from construction time does not stop the focused-item lookup
      // below.
      if (m_treeManager == null) m_treeManager = OisuaTreeManager.getTreeManager();
    
      // When the focused node is a file group, its label is passed to the wizard as the current
      // group; for any other node type the wizard gets an empty string.
      TreeItem curItem = (TreeItem) m_treeManager.getTree().getFocusedItem();
      String sCurrFileGroup = "";
      if(curItem.getType().equals("filegrp"))
        sCurrFileGroup = curItem.getLabel();
      
        // Returns the group the wizard left behind, or null when it produced none.
        Object grp = invokeAddFilesWizard(curComp,sCurrFileGroup);   
      // The tree is refreshed only when a group came back, so a wizard with no result leaves the
      // tree untouched.
      if (grp != null)
        // Add the new node that has been created under FileGroup Folder
        m_treeManager.refreshNodeForCurrCompIfExpanded("filegrpLabel");
         return grp;
   }
  
   /**
    * Parses a chosen file map, adds its file groups and merges its source-location variables into
    * the component, and shows
    * the variable dialog only if the imported map declared any.
    */
   public void onAddFilesFromFileMapWizard(OiscsInstallComponent curComp)
   {
     // Refresh before the file prompt so the tree shows the current groups while the user chooses.
     m_treeManager.refreshNodeForCurrCompIfExpanded("filegrpLabel");

     // Null covers a cancelled dialog, a blank name, a missing file and a parse failure; in every
     // such case the component is left unchanged.
     OiscsFileMap filemap = getFileMap(curComp);
     if(filemap == null)
       return;
     // Groups are merged before variables; the result is not checked, so a cancel in the conflict
     // alert still lets the variable merge below run.
     addSelectedFilesToComponent(filemap, curComp);
     // The returned list holds only the variables declared by the imported map, not the
     // component's merged list.
     OiscuUniqueVector varValueList = upDateSLVs(curComp,filemap);
     
     // The dialog is opened only when the import brought variables, but it edits the component's
     // whole merged list.
     if (varValueList.size() > 0)
     {
           m_treeManager.refreshNodeForCurrCompIfExpanded("filegrpLabel");
           OisugFileSourceVarDlg sourceVarDlg = new OisugFileSourceVarDlg(m_oFrame, curComp.getFileMap().getSourceLocationVarValueList());
           sourceVarDlg.show();
     }
     
     // A final refresh of the current component's node, whether or not that node is expanded.
     m_treeManager.refreshNodeForCurrentComponent("filegrpLabel");
   }

   /**
    * Writes the component's file map as text to a user-chosen file; the remembered directory
    * changes only when a non-blank name is given.
    */
   public void onExportFilemap(OiscsInstallComponent curComp)
   {
       OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString
                             ("S_EXPORTFILE_STATMESSAGE"), FileDialog.LOAD);
       // The dialog is built in load mode and switched to save mode before it is shown.
       dlg.setMode(FileDialog.SAVE);  
       dlg.setDirectory(OisuaDefaultInfo.getAddFilesLocation());
       dlg.show();
       String path = dlg.getDirectory();
       String sFile = dlg.getFile(); 
       // A null file name ends the method without any message.
       if (sFile != null)
       {    
            sFile = sFile.trim();
            if (sFile.length() > 0) 
            {
                OisuaDefaultInfo.setAddFilesLocation(path);
                // The directory string and the trimmed name are joined with no separator added.
                sFile = path + sFile;
                try
                {
                   // Failures from writing the map, whether text or I/O exceptions, are shown to
                   // the user as error messages.
                   curComp.getFileMap().getAsciiFileMap(sFile);
                }
                catch(OiscuTextException expn)
                {
                    OisuaAppContainer.showErrorMessage(expn.getMessage());
                }
                catch(IOException expn)
                {
                    OisuaAppContainer.showErrorMessage(expn.getMessage());
                }
            }        
            else
            {
                OisuaAppContainer.showErrorMessage(OisruUIResourceLoader.getString
                                                      ("S_SOURCE_FILE_NAME_BAD"));
            }
       }
   }


    /**
     * Recomputes the component's source-location variable list from its platforms and always
     * reports success afterwards.
     */
    public void onUpdateSLVs(OiscsInstallComponent oComp)
    {
        oComp.getFileMap().updateSourceLocationVarValueList(oComp.getPlatforms(), oComp);
        OisuaAppContainer.showErrorMessage(    
                        OisruUIResourceLoader.getString("S_SLVS_UPDATED"), 
                        OisruUIResourceLoader.getString("S_SLV_UPDATE_TITLE"), 2);
    }
    
    /**
     * The deletion order matters: canDelete vetoes before anything changes, then the group is
     * deleted, detached from the component and all observers, removed from the map, and the
     * variable list is recomputed.
     */
    public void onDeleteFileGroup(OiscsInstallComponent oComp,OiscsFileGroup g)
    {
        OiscsFileMap filemap = oComp.getFileMap();
        try 
        {
           try
           {
               // Throws OiscuCantModifyObjectExcpn when the group may not be deleted; the alert
               // below reports it and nothing has been changed.
               g.canDelete();
               g.delete();
               g.registerObserver(oComp, false);
               g.removeAllObservers();
               filemap.removeGroup(g);
               filemap.updateSourceLocationVarValueList(oComp.getPlatforms(), oComp);
         
               if (oComp != null)
               {
                   OiscsComponentChangeManager oCompChngMgr = oComp.getComponentChangeManager();
                   if (oCompChngMgr != null) 
                   {
                       try 
                       {
                           // The flow is marked modified; a failure to record it is only logged.
                           oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                       } catch (OiscuTextException e) 
                       {
                           OiscuDebug.log(e); 
                       }
                   }
               }
           }
           catch(OiscuCantModifyObjectExcpn e){
               OisuaAlertMessage alert0 = new OisuaAlertMessage(m_oFrame, e.getMessage());   
               alert0.start();
               }
        }
        catch(OiscuNoSuchObjectException e)
        {
          OisuaAppContainer.showErrorMessage(e.getMessage());
        }
        OisruUIResourceLoader.getString("S_FILEGROUPS");
        m_treeManager.refreshNodeForCurrentComponent("filegrpLabel"); 
    }
    

   /**
    * Runs the add-files wizard for the component and returns the group it produced, or null.
    */
   private Object invokeAddFilesWizard(OiscsInstallComponent curComp, String sCurGroup)
   {
       OisugAddFilesWizard fileWizard = new OisugAddFilesWizard(m_oFrame,curComp,sCurGroup);
       fileWizard.runWizard();
     
       OiscsFileGroup grp = null;

       grp = (OiscsFileGroup)fileWizard.getObject(); 
          
       // Only a newly created group is registered with the component and given a default copy
       // action; editing an existing group adds no second action.
       if(fileWizard.isNewGroup() && grp != null)
       {
            grp.registerObserver(curComp, true);
            addDefaultCopyAction(curComp,OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1"), grp.getName());      
       }
     
       return grp;
   }

   /**
    * Prompts for a file-map file and parses it into a new map bound to the component. Returns null
    * after an alert when the name is blank or the file does not exist, silently when no file is
    * chosen, and after an alert plus an error flag on the component when parsing fails.
    */
   private OiscsFileMap getFileMap(OiscsInstallComponent curComp)
   {
        OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString
                                ("S_ADD_FILES_DLG_NAME"), FileDialog.LOAD);
        
        dlg.setDirectory(OisuaDefaultInfo.getAddFilesLocation());
        dlg.show();
        String path = dlg.getDirectory();
        String sFile = dlg.getFile(); 
        
        if(sFile != null)
        {    
          if(sFile.trim().length() == 0)
          {
              OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
              oAlert.displayProgressMessage(OisruUIResourceLoader.getString
                                            ("SAVE_EMPTY_FILE_NAME"), OisruUIResourceLoader.getString("S_ERROR"), 
                                            0, 1);     
              return null;   
          }
        }else{
          return null;
        }

        // The file is built from the dialog's directory and its untrimmed file name.
        File file = new File(dlg.getDirectory() + dlg.getFile());
        if(!file.exists())
        {
          OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
          oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_FILE_DOESNT_EXISTS"), 
              OisruUIResourceLoader.getString("S_ERROR"), 0, 1);     
              return null;   
        }
        OiscsFileMap oFilemap = null;

        if (dlg.getFile() != null && file.exists())
        {    
            // The chosen directory becomes the default location for the next add-files dialog.
            OisuaDefaultInfo.setAddFilesLocation(path);
            sFile = path + sFile;
            curComp.getFileMap();
           
            try
            {
                // The reader feeds what it parses into the builder, and the finished map is taken
                // from the builder afterwards; this map is separate from the component's own map.
                OiscxFileMapBuilder m_oMapBuilder = new OiscxFileMapBuilder(curComp);
                OiscxFileMapReader m_oFileMapReader = new OiscxFileMapReader(m_oMapBuilder);
                m_oFileMapReader.parse(sFile, curComp.getTextLocation());
                oFilemap = m_oMapBuilder.getFileMap();
            }
            catch (OiscuFatalException e) {
                OiscuDebug.print(e.getMessage());
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(e.getMessage(), 
                                              OisruUIResourceLoader.getString ("S_ERROR"), 0,1); 
                // The component is flagged as having a file-map error before null is returned.
                curComp.setErrorinFilemap(true);
                return null;
            } 
        }
        return oFilemap;
    }
    
    /**
     * Extracts the imported map's source-location variables, appends them to the component's list,
     * then recomputes that list from the component's platforms. The imported list is returned so
     * the caller can decide whether to show the variable dialog.
     */
    private OiscuUniqueVector upDateSLVs(OiscsInstallComponent curComp, OiscsFileMap filemap)
    {
        OiscuUniqueVector varValueList = OiscsFileMap.getSrcVariableList(filemap);
        OiscsFileMap compFileMap = curComp.getFileMap();
        compFileMap.getSourceLocationVarValueList(); 
        addSrcLocVarValListToComponent(varValueList,compFileMap.getSourceLocationVarValueList());
        compFileMap.updateSourceLocationVarValueList(curComp.getPlatforms(),curComp);
        return varValueList;
    }
    
   /*
    * this function gets called when the user wants to add filestructure from file map
    * 
    * fileMap has the file groups to be added
    * this function will check if the group is already present in the comp fileMap
    * if not then the group is added to fileMap.
    * if it already exist then an alert is shown to user which asks the user to replace or cancel.
    */
    private int addSelectedFilesToComponent(OiscsFileMap fileMap,OiscsInstallComponent curComp)
    {
        OiscsFile file = null;
        OiscuUniqueVector grps = fileMap.getGroups();
        OiscsFileMap compFileMap = curComp.getFileMap();
        boolean bReplaceAll = false;
        boolean bUpdateAll = false;
        boolean bReplace = false;
        boolean bUpdate = false;
        OiscuUniqueVector languagesImported = new OiscuUniqueVector("java.util.Locale");
        OiscuUniqueVector platsImported = new OiscuUniqueVector("java.lang.Integer");
        // The first pass counts imported groups whose display name already exists in the
        // component, because findGroup throws for names that are absent.
        int iCommonCount = 0;
        for (int i=0;i < grps.size(); i++)
        {
            try
            {
              OiscsFileGroup group = (OiscsFileGroup)grps.elementAt(i);
              compFileMap.findGroup(group.getDisplayName());
              iCommonCount++;
            }
            catch (OiscuNoSuchObjectException expn)
            {
            }
        }
        
        for (int i=0;i < grps.size(); i++)
        {              
              OiscsFileGroup group = (OiscsFileGroup)grps.elementAt(i);
              // Languages and platforms are gathered from every imported group, whether it
              // conflicts or not.
              updateLangsFrom(group,languagesImported);
              updatePlatsFrom(group,platsImported);

              try
              {
                  OiscsFileGroup compGroup = compFileMap.findGroup(group.getDisplayName());                    
                  // The alert is shown for each conflict until the user picks Replace All. Any
                  // button other than Replace, Replace All or Cancel keeps the existing group.
                  if (bReplaceAll == false && bUpdateAll == false)
                  {
                      bReplace = false;
                      OisugFileMapAlert filemapAlert = new OisugFileMapAlert(m_oFrame, group, compGroup);
                      // Replace All is disabled for the last remaining conflict. For example, with
                      // 3 conflicts answered one by one with Replace, the alerts see counts 3, 2
                      // and 1, so only the third alert has it disabled.
                      if ( iCommonCount == 1)
                         filemapAlert.setReplaceAllEnabled(false);
                      switch(filemapAlert.runAlert())
                      {
                          case OisugFileMapAlert.BUTTON_REPLACE:   bReplace = true;
                                    break;
                          case OisugFileMapAlert.BUTTON_REPLACE_ALL:   bReplaceAll = true;
                                    break;
                          case Alert.CANCEL:   return Alert.CANCEL;
						  default:  break;
                      }
                      filemapAlert.dispose();
                      iCommonCount--;
                  }
    
                  // Replacing copies the imported group into the existing one, so the component
                  // keeps its own group object.
                  if (bReplaceAll || bReplace)
                        compGroup.copyFrom(curComp, group);  
              }
              catch(OiscuNoSuchObjectException expn)
              {
                  try
                  {
                      // A group with a new name is registered with the component, added to the map
                      // and given a default copy action; if the map refuses it, the refusal is
                      // only logged.
                      group.registerObserver(curComp, true);
                      compFileMap.addGroup(group);
                      addDefaultCopyAction(curComp,OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1"),group.getName());
                  }
                  catch(OiscuCannotAddException execp)
                  {
                      OiscuDebug.log(execp);
                  }       
              }
        }
        
        // Check if any language in import is not in the component or not supported.
        showAnyLangInconsistency(languagesImported,curComp.getLanguages());  

        // Check if any platform is not supported by component
        showExtraPlatformsAdded(platsImported,curComp.getPlatforms());	
        return 0;
    }

    /**
     * Appends each imported variable to the component's list. A null target list does nothing, and
     * any element the unique vector refuses to add is skipped silently.
     */
    private void addSrcLocVarValListToComponent(OiscuUniqueVector varValueList,
                                                OiscuUniqueVector compSrcLocVarValueList)
    {
        if(compSrcLocVarValueList == null)
           return;
        for(int i=0; i< varValueList.size(); i++)
        {
            try
            {
              compSrcLocVarValueList.addElement(varValueList.elementAt(i));
            }
            catch(OiscuCannotAddException expn)
            {
		    ;
            }
        }
    }

    /**
     * For a platform-dependent group, merges the platforms of each of its files into the group;
     * platform-independent groups are left as they are.
     */
    private void updatePlatsFromFiles(OiscsFileGroup group)
    {
        if(!group.isPlatformIndependent())
        {
          OiscuUniqueVector files = group.getFiles();
          for(int j=0; j < files.size(); j++)
          {
            OiscsFile file = (OiscsFile)files.elementAt(j);
            group.addPlatforms(file.getPlatforms());
          }      
        }
    }

    /**
     * For a language-dependent group, merges the languages of each of its files into the group;
     * language-independent groups are left as they are.
     */
    private void updateLangsFromFiles(OiscsFileGroup group)
    {
        if(!group.isLanguageIndependent())
        {
            OiscuUniqueVector files = group.getFiles();
            for(int j=0; j < files.size(); j++)
            {
                OiscsFile file = (OiscsFile)files.elementAt(j);
                group.addLanguages(file.getLanguages());
            }      
        }  
    }

    /**
     * Adds the group's languages to the import-wide set; language-independent groups add nothing,
     * and locales already in the set are skipped.
     */
    private void updateLangsFrom(OiscsFileGroup group,OiscuUniqueVector languagesImported)
    {
         if(!group.isLanguageIndependent())
         {
             OiscuUniqueVector groupLangs = group.getLanguages();
             int nSize = groupLangs.size();
             for(int i=0; i< nSize; i++)
             {
                 try
                 {
                  languagesImported.addElement(groupLangs.elementAt(i));
                 }
                 catch(OiscuCannotAddException  execp)
                 {;}
             }      
         }
    }

    /**
     * Adds the group's platform IDs to the import-wide set; platform-independent groups add
     * nothing, and IDs already in the set are skipped.
     */
    private void updatePlatsFrom(OiscsFileGroup group,OiscuUniqueVector  platsImported)
    {
         if(! group.isPlatformIndependent())
         {
           OiscuUniqueVector groupPlats = group.getPlatformsVector();
           int nSize = groupPlats.size();
           for(int i=0; i< nSize; i++)
           {
             try
             {
              platsImported.addElement(groupPlats.elementAt(i));
             }
             catch(OiscuCannotAddException execp)
             {;}
          }      
        }     
    }

    /**
     * Sorts each imported locale that the component lacks into one of two lists: supported by the
     * product but absent from the component, or not supported at all. One error message covers
     * both lists and is shown only when either list is non-empty.
     */
    private void showAnyLangInconsistency(OiscuUniqueVector languagesImported, 
                                         OiscuUniqueVector compLangs)
    {
            Vector notSupportedLangs = new Vector(2,2);
            Vector nonCompLangs = new Vector(2,2);
            Locale lang;
            int nSize = languagesImported.size();
            for(int i=0; i< nSize; i++)
            {
                lang = (Locale)languagesImported.elementAt(i);
                if (!compLangs.contains(lang))
                {
                   Locale []  nAllSupportedLanguages = OiscsLanguage.getLanguages();
                   int  iLang;
                   // Locales match only when language, country and variant strings are all equal.
                   for (iLang = 0; iLang < nAllSupportedLanguages.length;iLang++ )
                   {
                      if ( nAllSupportedLanguages[iLang].getLanguage().
                              equals(lang.getLanguage()) &&
                         nAllSupportedLanguages[iLang].getCountry().equals(lang.getCountry()) &&
                         nAllSupportedLanguages[iLang].getVariant().equals(lang.getVariant()))
                      {
                        nonCompLangs.addElement(lang);
                        break;                
                      }
                   }
                   
                   // When the loop ends without a break, iLang equals the array length, so the
                   // locale matched no supported language.
                   if ( iLang == nAllSupportedLanguages.length)
                   {
                      notSupportedLangs.addElement(lang);
                   }
                }
            }
            
            if (nonCompLangs.size() > 0 || notSupportedLangs.size() > 0)
            {
                StringBuffer langNotSupported = new StringBuffer();
                int nLangNotSupported = notSupportedLangs.size();
                // Entries are joined with ", " and the last ends with " ."; two unsupported
                // locales a and b give "a (A), b (B) ." where A and B are their display names.
                if(nLangNotSupported > 0)
                {
                    int i = 0;
                    for(i=0; i< nLangNotSupported-1; i++)
                    {
                        lang = (Locale)notSupportedLangs.elementAt(i);
                        langNotSupported.append(lang.toString() + " (" + OiscuLocale.getDisplayName(lang) + "), ");
                    }
                    lang = (Locale)notSupportedLangs.elementAt(i);    
                    langNotSupported.append(lang.toString() + " (" + OiscuLocale.getDisplayName(lang) + ") .");
                }

                StringBuffer langNotInComp = new StringBuffer();
                int nLangNotInComp = nonCompLangs.size();
                if(nLangNotInComp > 0)
                {
                    int i = 0;
                    for(i=0; i< nLangNotInComp-1; i++)
                    {
                        lang = (Locale)nonCompLangs.elementAt(i);
                        langNotInComp.append(lang.toString() + " (" + OiscuLocale.getDisplayName(lang) + "), ");
                    }
                    lang = (Locale)nonCompLangs.elementAt(i);
                    langNotInComp.append(lang.toString() + " (" + OiscuLocale.getDisplayName(lang) + ") .");
                }
             
                StringBuffer errorMsg = new StringBuffer();
                String sErr;        
                // The not-in-component text comes first and ends with a newline; the not-supported
                // text follows it.
                if(nLangNotInComp > 0)
                {
                    Object []  args = { langNotInComp.toString() };
                    sErr = MessageFormat.format(OisruUIResourceLoader.getString
                           ("S_INCONSISTENT_LANGUAGE_IN_IMPORT_NOT_IN_COMP"),args);
                    errorMsg.append(sErr+ "\n");
                }
                
                if(nLangNotSupported > 0)
                {
                    Object []  args = { langNotSupported.toString() };
                    sErr = MessageFormat.format(OisruUIResourceLoader.getString
                          ("S_INCONSISTENT_LANGUAGE_IN_IMPORT_NOT_SUPORTED"),args);
                    errorMsg.append(sErr);
                }
                OisuaAppContainer.showErrorMessage(errorMsg.toString(), 
                                                    OisruUIResourceLoader.getString
                                                   ("S_INCONSISTENT_LANGUAGE_IN_IMPORT_TITLE"), 
                                                   1);
            }
    }

    /**
     * Lists the names of imported platform IDs that are missing from the component's platform
     * array and shows them in one message. Nothing is shown when every imported ID is present.
     */
    private void showExtraPlatformsAdded(OiscuUniqueVector platsImported, int compPlats[])
    {
            StringBuffer errorMsg = new StringBuffer();
            int nSize = platsImported.size();
            int  platID;
            boolean bSomethingAdded = false;
            for(int i=0; i< nSize; i++)
            {
               platID = ((Integer)(platsImported.elementAt(i))).intValue();
               int j;
               for(j = 0; j < compPlats.length; j++)
               {
                 if(platID == compPlats[j])
                    break;
               }
               
               // j reaches the array length only when no entry matched. For example, imported IDs
               // {1, 2, 3} against component {2} produce the names for 1 and 3, separated by ", ".
               if ( j == compPlats.length)
               {
                  if ( bSomethingAdded)
                  { 
                       errorMsg.append(", ");
                  } else {
                     bSomethingAdded = true;
                  }
                  errorMsg.append(OiscsPlatform.getPlatformName(platID));
               }
            }
            
            String sErr;
            if ( bSomethingAdded)
            {
                Object []  args = { errorMsg.toString() };
                sErr = MessageFormat.format(OisruUIResourceLoader.getString
                        ("S_NON_COMP_PLATFORMS_IMPORTED"),args);
                OisuaAppContainer.showErrorMessage(sErr, 
                                                OisruUIResourceLoader.getString
                                                ("S_NON_COMP_PLATFORM_IN_IMPORT_TITLE"), 
                                                1);
            }
    }

    /**
     * Appends a copy action for the named group at the end of the component's install phase I. It
     * resolves the action library, picks an unused action name, fills in the action's argument,
     * updates the identifier constants and marks the flow modified. A missing library or a text
     * error shows an alert and adds nothing.
     */
    private void addDefaultCopyAction(OiscsInstallComponent curComp, String actionName, String name)
    {
      
      try
      {
          OiscfCatalog catalog = OiscfCatalog.getCatalog(); 
          OiiiLibraryID lid = catalog.getLibraryID(OisrbResourceLoader.getString
                                                     ("S_ACATALOG_LIBNAME"), 0);    
          // Without the action library the group gets no copy action; only an alert is shown.
          if (lid == null)
          {
            OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
            oAlert.displayProgressMessage(OisruUIResourceLoader.getString
                    ("S_ACTION_LIB_MISSING"), OisruUIResourceLoader.getString("S_ERROR"),
                    1,1);
            return;
          }

          // The action description is read from the highest library version compatible with the
          // one found.
          OiiiLibraryID actualID = catalog.getHeighestCompatibleID(lid, 0);
          OiilActionInfo actionInfo = (OiilActionInfo)catalog.getElementInfo
                                        (actualID,actionName);
          String sChangedName = "copy" + name;
          int i = 1;   
          // Pick an action name not yet used in the install phase
          while ( curComp.getFlowManager().nameExists(sChangedName, 1) != -1)
          {
            sChangedName = "copy" + name;
            sChangedName = sChangedName + "_" + i; 
            i++;    
          }
          OiscfActionWrapper oaw = OiscfActionWrapper.createActionWrapper
                                    (actualID,actionInfo, sChangedName, curComp);
          oaw.setPhase(1);  
           
          // Builds a one-item string expression holding the group name, to be passed as the
          // action's argument.
          OiscfLocal loc = new OiscfLocal();
          loc.setValue(name);
          loc.setType(OiscpALParser.TYPE_STRING, 1);
          OiscuExpression exprn = new OiscuExpression();
          exprn.addItem(loc);
          exprn.setType(OiscpALParser.TYPE_STRING);
          // The argument is set only for the first catalog action; other action names keep their
          // default property values.
          if(actionName.equals(OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1")))
          {
                OiscfPropertyValue opv = oaw.getProperty
                                            (OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1")); 
                opv.setValue(exprn);
          }
          // The action text is regenerated after the property change so that it reflects the new
          // argument.
          oaw.updateText();

          OiscuFlow flow = curComp.getFlowManager().getInstallPhaseI();
            
          // Inserting after the last block puts the action at the end of install phase I.
          flow.insertBlock(oaw,
                           false,
                           flow.getLastBlock());
            
          Vector vConstants = new Vector(5,5); 
          // Constants referenced by the new action are collected and passed to the component's
          // identifier manager.
          oaw.getConstantsUsed(vConstants);    
          curComp.getIdentifierManager().updateConstantsList(vConstants);
            
          oaw.registerObserver(curComp, true);
          if (curComp != null)
          {
              OiscsComponentChangeManager oCompChngMgr = curComp.getComponentChangeManager();
              
              if (oCompChngMgr != null )
              {
                  try
                  {
                      oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                  } catch (OiscuTextException e)
                  {
                      OiscuDebug.print(e.getMessage());
                  }
              }
          }
      }
      catch(OiscuTextException expn)
      {
        // The alert is disposed right after it is displayed.
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(expn.getMessage(), OisruUIResourceLoader.getString
                                      ("S_ERROR"), 0, 1);
        oAlert.dispose();
      }
      
      return;
 
    }


    

}
