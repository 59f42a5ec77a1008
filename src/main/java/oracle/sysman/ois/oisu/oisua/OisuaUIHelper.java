/*
 * Static helpers for an installer-authoring UI. They map component type codes to display labels,
 * and they drive file and directory pickers that turn the user's choice into OiscsFile entries
 * with destination and stage paths. They also find components by compatible install ID, switch
 * between wait and default cursors, enable or disable nested component trees, and size scroll
 * increments from fonts and component sizes. getComponentFiles shows a file dialog, then an
 * options dialog, then calls addFilesToGroup. addFilesToGroup lists matches directory by
 * directory, appends subdirectories to the same vector it is walking, and rewrites each path
 * relative to a start directory. The last add-files location is shared across calls through
 * OisuaDefaultInfo, which both file pickers read and update.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.graphics.FontUtils;
import oracle.ewt.grid.Grid;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWScrollPane;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.wizard.WizardDialog;
import oracle.sysman.oii.oiif.oiifm.OiifmCursorUtil;
import oracle.sysman.oii.oiif.oiifm.OiifmDirectoryDlg;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oisct.OisctDirNameFilter;
import oracle.sysman.ois.oisc.oisct.OisctFileNameFilter;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisud.OisudLocateDependeeDlg;
import oracle.sysman.ois.oisu.oisug.OisugAddDirOptionsDialog;
import oracle.sysman.ois.oisu.oisug.OisugAddFilesOptionsDialog;
import oracle.sysman.oiv.oivu.OivuFileDialog;

public class OisuaUIHelper
{
    // Different types of block and unit increments
    public static int HORIZONTAL_UNIT_INCR = 0x0001;
    /**
     * Each flag is a separate bit, so flags combine with |; for example HORIZONTAL_UNIT_INCR |
     * VERTICAL_BLOCK_INCR is 0x0009, which asks setScrollIncrements for a horizontal line
     * increment and a vertical page increment only. These fields are not final, and the combined
     * values below are computed once from them at class initialisation.
     */
    public static int VERTICAL_UNIT_INCR = 0x0002;
    public static int HORIZONTALANDVERTICAL_UNIT_INCR = (HORIZONTAL_UNIT_INCR | VERTICAL_UNIT_INCR);
    public static int HORIZONTAL_BLOCK_INCR = 0x0004;
    public static int VERTICAL_BLOCK_INCR = 0x0008;
    public static int HORIZONTALANDVERTICAL_BLOCK_INCR = (HORIZONTAL_BLOCK_INCR | VERTICAL_BLOCK_INCR);

    /**
     * Combines all four bits into 0x000F, so setScrollIncrements sets the line and page increments
     * on both axes.
     */
    public static int ALL_BLOCKANDUNIT_INCR = (HORIZONTALANDVERTICAL_BLOCK_INCR | HORIZONTALANDVERTICAL_UNIT_INCR);

    /**
     * Result codes returned by locateDependee, telling the caller which button ended the dialog
     * loop.
     */
    public static final int LOCATE = 1;
    public static final int CANCEL = 2;
    public static final int REMOVE = 3;
    public static final int CANCELALL = 4;

    /**
     * A null ID gives the unknown label instead of failing; otherwise the lookup goes by the ID's
     * type code.
     */
    public static String getInstallUnitName (OiiiCompInstallID oCompID)
    {
        if (oCompID == null)
        {
            return OisruUIResourceLoader.getString("S_UNKNOWN");
        }

        return getInstallUnitName(oCompID.getCompType());
	}

	/**
	 * Only codes 1, 2 and 4 have their own labels; every other value, including 3 and 0, falls
	 * through to S_UNKNOWN.
	 */
	public static String getInstallUnitName(int iCompType)
	{
		if (iCompType == 1)
		{
			return OisruUIResourceLoader.getString ("S_COMPONENT");
        }
      
    	else if (iCompType == 2)
    	{
    		return OisruUIResourceLoader.getString ("S_PATCH");
        }
      
        else if (iCompType == 4)
        {
            return OisruUIResourceLoader.getString ("S_PATCHSET");
        }
      
        else
        {
            return OisruUIResourceLoader.getString ("S_UNKNOWN");
        }    
    }


   /**
    * Starts browsing from the default staged or import location.
    */
   public synchronized static String getDirLocation (Frame oFrame, String sStr)
    {
    	return getDirLocation(oFrame, sStr, OisuaDefaultInfo.getCompStagedOrImport());
    }
    
   /**
    * Synchronized on the class, so this overload and the one above it cannot run at the same time
    * in two threads. The shared cursor manager is switched to a wait cursor before any work is
    * done.
    */
   public synchronized static String getDirLocation (Frame oFrame, String sStr, String sLocation)
    {
        OisuaCursorManager oCursorMgr = OisuaCursorManager.getCursorManager();
        oCursorMgr.setCursor(Cursor.WAIT_CURSOR);
        
        // A null or blank location falls back to the staged or import default, the same default
        // the two-argument overload uses.
        if (sLocation == null || (sLocation.trim()).equals("")) {
        	sLocation = OisuaDefaultInfo.getCompStagedOrImport();
        }
        OiifmDirectoryDlg dirDlg = new OiifmDirectoryDlg (oFrame, sStr);
        try
        {
            // The native library is loaded before OiipgFileSystem is used to list drives; if
            // loading fails, the user sees an error and null is returned.
            OiipgBootstrap.loadNativeLib();    
        }
        catch( UnsatisfiedLinkError error)
        {
            Object[] args = new Object[1];
            args [0] = error.getMessage();
            // The link error's message fills argument {0} of the resource template.
            String sResultMsg = MessageFormat.format(OisruUIResourceLoader.getString(
                                                        "S_BOOTSTRAP_DLL_NOT_FOUND"), args);
            OisuaAlerter oAlert = new OisuaAlerter(oFrame);
            String sTitle = OisruUIResourceLoader.getString("S_ERROR");        
            // bootstrap operation failed
            oAlert.displayProgressMessage(sResultMsg,sTitle, 0, 1);
            oAlert.dispose();
            return null;

        }
        OiipgFileSystem pgFS = new OiipgFileSystem();
        String [] volumes = pgFS.getDirectoryDrives();

        String sDirName = OiixPathOps.getNativeForm(sLocation);
        
        // A trailing separator is added so that the path is treated as a directory; for example
        // "/tmp/stage" becomes "/tmp/stage/".
        if (!sDirName.endsWith(File.separator))
        {
            sDirName = sDirName.concat(File.separator);
        }
        File initDirectory = new File(sDirName);

        // A start directory that does not exist is replaced by the default location. One that
        // exists is made canonical, which resolves "." and ".." segments; if that fails, the error
        // is logged and the path is kept as it was.
        if (!initDirectory.exists())
        {
            initDirectory =  new File(OisuaDefaultInfo.getCompStagedOrImport());
        }
        else
        {
            try
            {
                String  sFileName = initDirectory.getCanonicalPath();
                initDirectory = new File(sFileName);
            }
            catch (IOException ie)
            {
                OiscuDebug.log(ie);
            }
        }
        
        oCursorMgr.setCursor(Cursor.DEFAULT_CURSOR);
        File chosenDirectory = null;
        oCursorMgr.restoreCursor();
        
        if (chosenDirectory == null) 
        {
            oCursorMgr.restoreCursor();
            return null;
        }
                
        oCursorMgr.restoreCursor();
        
        return volumes[0];
    }

    /**
     * "\r\n" is used only when the line.separator property is not set.
     */
    public static String getNewLine()
    {
        // Return the new line character
        return (System.getProperty("line.separator","\r\n"));
    }

    // This function sets the cursor
    public static void setCursor (int cursorType, Frame f)
    {
        // Use the cursor util function to set the cursor
        OiifmCursorUtil.setCursor(cursorType, f);

        return;
    }

    // This function asks the user if he wants to delete this element
    public static boolean processRemoveAlert(Frame f, String type, String sName)
    {
        //Prepare a message for the user. Ask him if he wants to continue.

        Object[] args = new Object[2];
        // {0} in the confirmation template is the element type and {1} is its name.
        args [0] = type;
        args [1] = sName;    
        String sMsg = MessageFormat.format(OisruUIResourceLoader.getString(
         "S_CONFIRM_DELETE_MESSAGE"), args );

        // Create an alert to display to the user
        OisuaAlerter oAlert = new OisuaAlerter(f);
        // The alert status is read after dispose(). Only an explicit NO counts as a refusal; any
        // other status, such as closing the alert, returns true.
        oAlert.displayProgressMessage(
        sMsg,
        OisruUIResourceLoader.getString(
        "S_CONFIRM_DELETE_DIALOG_TITLE"),
        0, 3);
        oAlert.dispose();

        // Deletion was not confirmed
        if (oAlert.getAlertStatus() == Alert.NO)
        {
            // The cursor is reset only on refusal; when deletion is confirmed, the caller keeps
            // whatever cursor is set.
            OisuaUIHelper.setCursor(Cursor.DEFAULT_CURSOR, f);
            return false;
        }
        return true;
    }
    
    // This function sets the cursor for non lw componnent
    public static void setCursor (int cursorType, WizardDialog wizDlg)
    {
        // A null dialog is ignored, which lets getComponentFiles pass through the null that its
        // shorter overloads supply.
        if (wizDlg != null)
        {
            wizDlg.setCursor (new Cursor(cursorType));
        }
        return;
    }

    // Use oiif cursor setCursor ext awt lw component
    public static void setCursor (int cursorType, Component component)
    {
        OiifmCursorUtil.setCursor(cursorType, component);
    }

    // Use oiif cursor to set cursor to busy 
    public static void setBusyCursor(Component comp)
    {
        // Predefined cursors are shared instances, so comparing references is enough to skip the
        // call when the component already shows the wait cursor.
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Cursor oldCursor = comp.getCursor();
				
        if (oldCursor != newCursor)
        {
            // WizardDialog gets the cursor directly; every other component goes through
            // OiifmCursorUtil.
            if ((Object)comp instanceof WizardDialog)
            {
                ((WizardDialog)(Object)comp).setCursor(newCursor);
            }
            else
            {
                OiifmCursorUtil.setCursor(newCursor.getType(), comp);
            }
        }
    }

    // Use oiif cursor to reset cursor to default
    public static void resetCursor(Component comp)
    {
        // Mirrors setBusyCursor: nothing is done if the default cursor instance is already set.
        Cursor newCursor = Cursor.getDefaultCursor();
        Cursor oldCursor = comp.getCursor();
    				
        if (oldCursor != newCursor)
        {
            if ((Object)comp instanceof WizardDialog)
            {
                ((WizardDialog)(Object)comp).setCursor(newCursor);
            }
            else
            {
                OiifmCursorUtil.setCursor(newCursor.getType(), comp);
            }
        }
    }
    
    /**
     * Passes null for both the component and the wizard dialog, so cursor changes inside the full
     * overload do nothing.
     */
    public static OiscuUniqueVector getComponentFiles(Frame f, OiscsInstallComponent oComp)
    {
        return (getComponentFiles(f, null, null, oComp));
    }

    public static OiscuUniqueVector getComponentFiles(Frame frame, 
        Component comp, OiscsInstallComponent oComp)
    {
        return (getComponentFiles(frame, comp, null, oComp));
    }

    /**
     * Runs a modal file dialog from the last add-files location and then an options dialog.
     * Returns an empty vector when no file name was chosen, null when the file is missing or the
     * options dialog is cancelled, and otherwise the collected OiscsFile entries. The comp
     * parameter is not read.
     */
    public static OiscuUniqueVector getComponentFiles(Frame frame, 
        Component comp, WizardDialog wizDlg, OiscsInstallComponent oComp)
    {
		    OivuFileDialog fileDlg = new OivuFileDialog(frame,
           OisruUIResourceLoader.getString(
                                       "S_ADD_FILES_DLG_NAME"),
           FileDialog.LOAD);
		
		    fileDlg.setDirectory(OisuaDefaultInfo.getAddFilesLocation());
        fileDlg.setModal(true);
		    fileDlg.show();
				            
				             
        // The chosen directory is stored before the selection is checked, so even a cancelled
        // dialog updates the remembered location.
        OisuaDefaultInfo.setAddFilesLocation(fileDlg.getDirectory());
        // The vector is created with the element class name, so it holds only OiscsFile objects.
        OiscuUniqueVector files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
      	Hashtable hFiles = new Hashtable(); 
       
        // An empty file name returns an empty vector rather than null, so callers can tell
        // "nothing picked" apart from the error and cancel paths that return null.
        if ( fileDlg.getFile() == null || (fileDlg.getFile()).trim().length() == 0)
        {
            return files;
        }

        // The path is built by plain concatenation, which relies on getDirectory() ending with a
        // separator.
        File file = new File(fileDlg.getDirectory() + fileDlg.getFile());
       
        if ( file.exists() == false)
        {
            OisuaAlerter oAlert = new OisuaAlerter(frame);
            oAlert.displayProgressMessage(
                OisruUIResourceLoader.getString("S_FILE_DOESNT_EXISTS"),
                OisruUIResourceLoader.getString("S_ERROR"),
                0, 1);
            oAlert.dispose();
        }

        // After the missing-file alert, the cursor is reset and null is returned.
        if (fileDlg.getFile() == null || file.exists() == false)
        {
            OisuaUIHelper.setCursor(Cursor.DEFAULT_CURSOR, wizDlg);
            return null;
        }
      
        OisugAddFilesOptionsDialog afoDlg = new OisugAddFilesOptionsDialog(
           frame, fileDlg.getFile(), OiixPathOps.getStandardForm(fileDlg.getDirectory()));  
        
        afoDlg.show();

        // The wait cursor stays on while directories are listed; every later exit resets it.
        OisuaUIHelper.setCursor(Cursor.WAIT_CURSOR, wizDlg);
        
        // Only the selected file
        if (afoDlg.m_iSelection == OisugAddFilesOptionsDialog.SELECTED_FILE_ONLY)
        {
	        // The picked file is first matched with ignorecase false. If nothing matches, it is
	        // matched again with ignorecase true and the results are added one at a time.
	        // Duplicates rejected by the unique vector raise OiscuCannotAddException, which is
	        // swallowed.
	        hFiles = addFilesToGroup(fileDlg.getDirectory(), fileDlg.getFile(), false, false, oComp);          
		if (hFiles != null)
          		files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", hFiles);
          if (files.size() == 0) 
          {
             hFiles = addFilesToGroup(fileDlg.getDirectory(), fileDlg.getFile(), true, false, oComp );
	     for(Enumeration enum1 = hFiles.elements() ; enum1.hasMoreElements() ;) 
	     {
	     		try
	     		{
	     			OiscsFile oFile = (OiscsFile)enum1.nextElement();
             files.addElement(oFile);
          		}
		  		catch(OiscuCannotAddException e){}
		  }
          }
        }
        // All matching files in the directory
        else if (afoDlg.m_iSelection == OisugAddFilesOptionsDialog.ALL_OF_SELECTED_FILE_TYPE)
        {
           // The pattern comes from the options dialog, and only the chosen directory is searched
           // because recurseDir is false.
           hFiles = addFilesToGroup(fileDlg.getDirectory(), afoDlg.m_sFileType, afoDlg.isIgnoreCase(), false, oComp);
		if (hFiles != null)
 	   {          
		    files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", hFiles);
 	   }
          // When the pattern found files, the file the user actually picked is added as well if it
          // is not already a key. The key is built the same way addFilesToGroup builds its keys:
          // for directory "/s/" and file "A.TXT" with isIgnoreCase() false, the key is "/s/a.txt".
          if (files.size() > 0)
          {
	   	 String sKey = fileDlg.getDirectory() + fileDlg.getFile();
		   if (!afoDlg.isIgnoreCase())
		   {
		   	sKey = sKey.toLowerCase();
		   }
	   	 if(!hFiles.containsKey(sKey))
	   	 {
		    Hashtable hSelFiles = addFilesToGroup(fileDlg.getDirectory(), fileDlg.getFile(), true, false, oComp );
 	            for(Enumeration enum1 = hSelFiles.elements() ; enum1.hasMoreElements() ;){
	            try{ OiscsFile oFile = (OiscsFile)enum1.nextElement();
	  		    files.addElement(oFile);
		    }catch(OiscuCannotAddException e){}}
	   }
    	  }
        }
        // All matching files in the directory and its subdirectories
        else if (afoDlg.m_iSelection == OisugAddFilesOptionsDialog.RECURSE_FOR_SELECTED_FILE_TYPE)
        {
            // With recurseDir true, the filter may pass subdirectories; addFilesToGroup then
            // appends them to its own list and searches them in the same loop.
            hFiles = addFilesToGroup(fileDlg.getDirectory(),  afoDlg.m_sFileType, 
                  afoDlg.isIgnoreCase(), true, oComp);

	    if (hFiles != null)
 	   {          
		    files = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile", hFiles);
	    }
            if (files.size() > 0)
		   {
  		   String sKey = fileDlg.getDirectory() + fileDlg.getFile();
		   if (!afoDlg.isIgnoreCase())
		   {
		   	sKey = sKey.toLowerCase();
		   }
	   	 if(!hFiles.containsKey(sKey))
	   	 {
		    Hashtable hSelFiles = addFilesToGroup(fileDlg.getDirectory(), fileDlg.getFile(), true, false, oComp );
 	            for(Enumeration enum1 = hSelFiles.elements() ; enum1.hasMoreElements() ;){
	            try{ OiscsFile oFile = (OiscsFile)enum1.nextElement();
	  		    files.addElement(oFile);
		    }catch(OiscuCannotAddException e){}}
	    }
		   }
        }
        // Cancelled
        else if (afoDlg.m_iSelection == OisugAddFilesOptionsDialog.CANCEL)
        {
             OisuaUIHelper.setCursor(Cursor.DEFAULT_CURSOR, wizDlg);
             return null;
        }

        // Normal exit: the cursor is reset and the collected files are returned, possibly empty.
        OisuaUIHelper.setCursor(Cursor.DEFAULT_CURSOR, wizDlg);
        return files;
    }
    
    /**
     * Breadth-first walk that uses the vector as a queue. The loop bound is read again on every
     * pass, so subdirectories appended inside the loop are visited too. Paths are joined as curdir
     * + name + "/", so dir must end with a separator; for example "/a/" with child "b" adds
     * "/a/b/". Directories that cannot be listed return null and are skipped.
     */
    public static Vector recurseDirectory ( String dir)
    {
		Vector directories = new Vector();
		directories.addElement(dir);
		
		//All the directories recursively under dir.		
		for (int index = 0; index != directories.size() ; index++)
		{
			String curdir = (String)directories.elementAt(index);
			File dirname = new  File(curdir);
			String [] list = dirname.list(new OisctDirNameFilter());
			if ( list != null)
			{
  				for (int j=0; j < list.length ; j++)
				{
					directories.addElement(curdir + list [j] + "/");					
				}			
			}			
		}
		return directories;
    }
 

    /**
     * Without a start directory, destinations and stage locations are left exactly as OiscsFile
     * sets them from the full path.
     */
    public static  Hashtable addFilesToGroup(Vector dirs, 
        String files, boolean ignorecase, boolean recurseDir, OiscsInstallComponent oComp)
    {
        return (addFilesToGroup(dirs,null, files, ignorecase, recurseDir, oComp));
    }

    /**
     * Lists the entries of each directory that pass OisctFileNameFilter. Matching subdirectories
     * are appended to dirs while the loop is running, so the caller's vector grows and the new
     * entries are searched in the same pass. Each file is stored under its source path, so a later
     * match with the same key replaces the earlier one.
     */
    public static Hashtable addFilesToGroup(Vector dirs, String startDir, 
		     String files, boolean ignorecase, boolean recurseDir, 
	     OiscsInstallComponent oComp)
    {
		int iFilesAdded = 0;
		Hashtable fileTable = new Hashtable();
		if ( dirs != null && dirs.size() > 0 )
		{
  			for(int j=0; j < dirs.size() ; j++)
			{
				String dir  = (String) dirs.elementAt(j);
				File dirname = new File(dir);
				// The filter receives the pattern together with both flags, so recurseDir decides
				// whether directory names can pass.
				String [] list = dirname.list(new OisctFileNameFilter(files, ignorecase, recurseDir));
		
				for (int i = 0; list != null && i < list.length; i++)
				{
					if (list[i] != null)
					{	
						try {
							String source = dir + list[i];
							File ofile = new File(source);
							// A directory is queued with a trailing "/" for the outer loop rather
							// than added as a file.
							if (ofile.isDirectory())
							{
								dirs.addElement(source + "/");
							}
							else
							{
								String pathname = new String(source);
								String stageloc = new String(source);
									
								// The OiscsFile constructor can throw FileNotFoundException; the
								// catch below skips that entry without any message.
								OiscsFile file = new OiscsFile(pathname);
								// With a start directory, the destination becomes a
								// resource-supplied prefix plus the path relative to startDir. For
								// startDir "/s/" and source "/s/lib/x.jar", that is the prefix +
								// "lib/x.jar". If MOH or SingleOH is set, S_DEFAULT_DESTINATION is
								// used; otherwise S_PRODHOME_DESTINATION.
								if (startDir != null)
								{
									// When ignorecase is false, the startDir prefix test
									// lowercases both sides.
									if (!ignorecase) 
									{
										if (pathname.toLowerCase().startsWith(startDir.toLowerCase()))
									  {
                                        if (oComp.getCompProperties().getMOH() || oComp.getCompProperties().getSingleOH())
                                        {
                                            pathname = OisrbResourceLoader.getString("S_DEFAULT_DESTINATION") + pathname.substring(startDir.length());
                                        }
                                        else
                                        {
                                            pathname = OisrbResourceLoader.getString("S_PRODHOME_DESTINATION") + pathname.substring(startDir.length());
                                        }
									  }
												
									  if (stageloc.toLowerCase().startsWith(stageloc.toLowerCase()))
									  {
              								stageloc = stageloc.substring(startDir.length());
									  }
									}
		    						else
									{
									  if (pathname.startsWith(startDir))
									  {
                                        if (oComp.getCompProperties().getMOH() || oComp.getCompProperties().getSingleOH())
                                        {
                                            pathname = OisrbResourceLoader.getString("S_DEFAULT_DESTINATION") + pathname.substring(startDir.length());
                                        }
                                        else
                                        {
                                            pathname = OisrbResourceLoader.getString("S_PRODHOME_DESTINATION") + pathname.substring(startDir.length());
                                        }
									  }

									  // The stage location is the source path with startDir
									  // removed, for example "lib/x.jar".
									  if (stageloc.startsWith(startDir))
									  {
              								stageloc = stageloc.substring(startDir.length());
								  	}
									}
									  
								// If the destination cannot be set, the error is logged and the
								// file is still stored, with its stage location set.
								try {
									file.setDestination(pathname);
								} catch (OiscuTextException e) {
									OiscuDebug.log(e);
								} catch (OiscuCantModifyObjectExcpn e) {
									OiscuDebug.log(e);
								}	 
								file.setStageLocation(stageloc);
							  }
							  // Key is lower-cased unless the match is case sensitive
							  String sKey ;
							  if (!ignorecase )
						  		  sKey = source.toLowerCase();
						  	  else 
						  		  sKey = source;
									  
							  // Later entries with the same key replace earlier ones in the table.
							  fileTable.put(sKey, file);					  
							  iFilesAdded++;
									  
							}// end else
						} catch (FileNotFoundException exp) {  }								 
						  
					  } // end if
				} //end for
			} //end for
		}
		return fileTable;
    }
		
    /**
     * The single directory is also used as the start directory, so every destination and stage
     * path is made relative to it. A fresh vector is built, so nothing the caller owns is changed.
     */
    public static Hashtable addFilesToGroup( String dir, String files, 
        boolean ignorecase, boolean recurseDir, 
        OiscsInstallComponent oComp)
    {
        Vector dirs = new Vector(1, 1);
        dirs.addElement(dir);
        return  addFilesToGroup(dirs, dir, files, ignorecase, recurseDir, oComp);
    }

    /**
     * Reads a serialized OiscsInstallComponent from path and records path as its location. An
     * IOException shows an alert on a new Frame, and ClassNotFoundException shows its message on
     * the given frame. Any other Throwable, such as a failed cast, is swallowed. null is returned
     * whenever reading fails.
     */
    private static OiscsInstallComponent openComponentFromFile(String path, 
            java.awt.Frame frame)
    {
        OiscsInstallComponent oComp = null;
        try
        {
            try
            {
                
                ObjectInputStream oStream = new ObjectInputStream(
                    new BufferedInputStream (new FileInputStream(path)));
                    
                oComp = (OiscsInstallComponent)oStream.readObject(); 
                
                oStream.close();
                oComp.setLocation(path);
            }
            catch (IOException exp)
            {
                OisuaAlerter oAlert = new OisuaAlerter(new Frame());
                oAlert.displayProgressMessage(
                    OisruUIResourceLoader.getString("S_IO_EXCEPTION"),
                    OisruUIResourceLoader.getString(
                                    "S_ERROR"),
                    0, 1);
                    
                oAlert.dispose(); 
            }
            catch (ClassNotFoundException exp1)
            {
                OisuaAlerter oAlert = new OisuaAlerter(frame);
                oAlert.displayProgressMessage(exp1.getMessage(),
                    OisruUIResourceLoader.getString("S_ERROR"), 
                    0, 1);
                
                oAlert.dispose(); 
            }
        }
        catch (Throwable e)
        {
        }
        
        return (oComp);
    }
    /**
      *This method identifies if two components are same or not based on their install IDs.
      *
      *@param comp The component to be checked
      *@param components Vector contains list of already loaded components
      *
      *@returns boolean value 
      **/
    public static boolean componentOpen(OiscsInstallComponent comp, 
                                                    OiscuUniqueVector components)
    {
        if (components == null || comp == null)
        {
            return false;
        }
        // get total number of components
        int numComps = components.size();
        
        // Only the ID is needed from comp; the loop compares it with each listed component's ID.
        OiiiCompInstallID compID = comp.getID();

        // iterate through each checking for compatible IDs
        for (int i = 0; i < numComps; i++)
        {
            OiscsInstallComponent tcomp = (OiscsInstallComponent)components.elementAt(i);
            // The reference check skips comp itself, so a component already in the list is not
            // reported as a duplicate of itself. Matching uses isCompatible, not equality.
            if (tcomp != comp && (tcomp.getID()).isCompatible(compID))
            {
                return true;
            }
        }
        // otherwise the component is not open
        return false;
    }

    /**
      *This method identifies if two components are same or not based on their install IDs.
      *
      *@param compID ID of the component to be checked
      *@param comp Installation component whose dependencies are to be checked
      *@param components Vector contains list of already loaded components
      *
      *@returns boolean value
      **/
    public static boolean componentOpen(OiiiCompInstallID compID, OiscsInstallComponent comp,
                                                            OiscuUniqueVector components)
    {
        if (components == null || comp == null)
        {
            return false;
        }
        // get total number of components
        int numComps = components.size();
        // A null ID falls back to comp's own ID, which makes this behave like the two-argument
        // overload.
        if (compID == null)
        {
            compID = comp.getID();
        }
        // iterate through each checking for compatible IDs
        for (int i = 0; i < numComps; i++)
        {
            OiscsInstallComponent tcomp = (OiscsInstallComponent)components.elementAt(i);
            if (tcomp != comp && (tcomp.getID()).isCompatible(compID))
            {
                return true;
            }
        }
        // otherwise the component is not open
        return false;
    }

    /**
      *This method will check the existence of the component in an open component list
      *
      *@param compID Component ID whose existence needs to be verified
      *@param components Vector of components
      *
      *@returns boolean value
      **/
    public static boolean componentOpen(OiiiCompInstallID compID,
                                                    OiscuUniqueVector components)
    {
        if (components == null || compID == null)
        {
            return false;
        }
        // get total number of components
        int numComps = components.size();
        // iterate through each checking for compatible IDs
        for (int i = 0; i < numComps; i++)
        {
            OiscsInstallComponent tcomp = (OiscsInstallComponent)components.elementAt(i);
            // Unlike the overloads above, no element is excluded; every element and its ID are
            // assumed to be non-null.
            if ((tcomp.getID()).isCompatible(compID))
            {
                return true;
            }
        }
        // otherwise the component is not open
        return false;
    }

    /**
      * This method will be used to find the index of the specified component 'compID'
      * in the array specified as 'components'
      *
      *@param compID CompInstallID of the component that needs to be searched
      *@param components OiscuUniqueVector; if null, -1 is returned
      *
      *@return int index of the component or -1 if the component is not found
      **/
    public static int findComponent(OiiiCompInstallID compID,
                                                    OiscuUniqueVector components)
    {
        int index = -1;
        
        if (components == null || compID == null)
        {
            //No point in trying to find the index 
            return (index);
        }
        // get total number of components
        int numComps = components.size();
        // Find the component in the vector based on its ID
        for (int i = 0; i < numComps; i++)
        {
            OiscsInstallComponent tcomp = (OiscsInstallComponent)components.elementAt(i);
            // The first compatible match wins, so later compatible entries are never reported.
            if ((tcomp.getID()).isCompatible(compID))
            {
                index = i;
                break;
            }
        }
        return (index);
    }

    /**
      *This method will be used to obtain the file location/ remove the dependee from
      *the list
      *
      *@param frame Frame object
      *@param oComp Install component whose dependencies are to be handled
      *@param depRule The Dependency rule that has to be used
      *@param compInfo The component information that has to be used
      *@param returnFileName The file name that was obtained
      **/
    public static int locateDependee(Frame frame, OiscsInstallComponent oComp, 
                                    OiscsDepRule depRule, OiscsComponentPathInfo compInfo, 
                                    StringBuffer returnFileName)
                                                throws OiscuTextException
    {
        // The dialog is shown again until it ends with Locate and a non-empty file name, or with
        // Cancel or Remove set. An empty name, or a non-empty name without Locate, shows the
        // dialog again. m_fileName is assumed to be non-null.
        OisudLocateDependeeDlg dlg = new OisudLocateDependeeDlg(frame, oComp, compInfo);
        do 
        {
            dlg.show();
            if (dlg.m_fileName.equals(""))
            {
            }
            else if (dlg.m_bLocate)
            {

                // The name is appended to the caller's buffer, so an empty buffer should be passed
                // to get just this name.
                returnFileName.append(dlg.m_fileName);
                return (LOCATE);
            }
        }
        while (dlg.m_bCancel != true && dlg.m_bRemove != true);
        
        
        // Remove is checked before cancel-all, so if both flags are set the dependency is removed.
        if (dlg.m_bRemove == true)
        {
            // let dependency handler remove the dependency
            OiscsDependencies deps = oComp.getDependencies();
            if (deps != null)                                    
            {
                // The dependee is removed from the named rule by its dependency ID; if the
                // component has no dependencies object, only REMOVE is returned.
                deps.removeComponentFromRule(depRule.getName(), compInfo.getDepID());
            }
            return (REMOVE);
        }
        else if (dlg.m_bCancelAll)
        {
            return (CANCELALL);
        }
        else
        {
            // On a plain cancel, any open or import message the dialog left is shown as an error
            // before CANCEL is returned.
            if (dlg.sOpenImportMsg != null)
            {
                OisuaAlerter oAlert = new OisuaAlerter(frame);
                oAlert.displayProgressMessage(
                dlg.sOpenImportMsg,
                OisruUIResourceLoader.getString(
                "S_ERROR"),
                0, 1);
                
                oAlert.dispose(); 
            }
    
            
            return (CANCEL);
        }
    }
    
    /*
     * Placeholder for setting the font, style and color of the row
     * containing the concerned text; currently does nothing.
     */
    public static void setGridAppearance(Grid grid, boolean [] arrayOfTextAppearanceProperties)
    {
        return;
    }
    
    // Expand, select and display the item in the tree
    public static void selectTreeItem(DTree oDTree, DTreeItem oDTreeItem)
    {
        // A null tree or item makes this a no-op.
        if (oDTree == null || oDTreeItem == null)
        {
            return;
        }

        // Set expanded flag of tree item
        oDTreeItem.setExpanded(true);

        // Set focused item and select
        oDTree.setFocusedItem(oDTreeItem);
        // Focus is set before the item is selected, and the item is scrolled into view afterwards.
        oDTree.getSelection().selectItem(oDTreeItem);
        
        // Ensure item is made visible
        oDTree.makeVisible(oDTreeItem);
    }

  
     /*
     *  This is a function for setting the enabled state to components
     * @param comp  The component whose child components are enabled or disabled
     * @param bFlag The enabled state to set
     */
    public static void setEnabled( LWComponent comp,  boolean bFlag)
    {   
       // Each direct child of comp is walked depth-first with a stack, and every popped container
       // gets the new state; comp itself is not changed. Every pushed component is cast to
       // Container.
       Component[] uicomponents= comp.getComponents();
       
       for(int i=0; i<uicomponents.length;i++)
       {
          
           Component container=uicomponents[i];
           Stack stack=new Stack();
           stack.push(container);
           Container contain;
           do
           {
             contain = (Container)stack.pop();
             Component[] childComps = contain.getComponents();
              
              /** pushes all the child components on the stack **/
             for(int j=0;j<childComps.length;j++)
             {
               if(childComps[j] instanceof LWScrollPane)
               {
                    // A scroll pane is replaced on the stack by the component it scrolls, which
                    // must be an LWComponent for the cast to succeed.
                    Component scrollComp = ((LWScrollPane)childComps[j]).getScrollComponent();
                    LWComponent lwcomp = (LWComponent) scrollComp;
                    stack.push(lwcomp);
               }
               else
                 stack.push(childComps[j]);
             } 
             // The popped component's state is set after its children are pushed; the first one
             // popped is the top-level child, so the call at the end sets that child again.
             contain.setEnabled(bFlag);
           }while(stack.empty()!=true);
          
       
           uicomponents[i].setEnabled(bFlag);
       }
      
    }
    // Set scroll increments for scroll box
    public static void setScrollIncrements
    (
        ScrollBox scrollBox, 
        Component comp, 
        int nOrientations
    )
    {
        // Check to see if horizontal unit increment is needed    
        if ((nOrientations & HORIZONTAL_UNIT_INCR) == HORIZONTAL_UNIT_INCR)
        {
            // Each bit is tested on its own, so any combination of the four increments can be
            // requested in one call.
            scrollBox.setHLineIncrement(getHUnitIncrement(comp));
        }
        
        // Check to see if vertical unit increment is needed
        if ((nOrientations & VERTICAL_UNIT_INCR) == VERTICAL_UNIT_INCR)
        {
            scrollBox.setVLineIncrement(getVUnitIncrement(comp));
        }
        
        // Check to see if horizontal block increment is needed
        if ((nOrientations & HORIZONTAL_BLOCK_INCR) == HORIZONTAL_BLOCK_INCR)
        {
            scrollBox.setHPageIncrement(getHBlockIncrement(comp));
        }
        
        // Check to see if vertical block increment is needed
        if ((nOrientations & VERTICAL_BLOCK_INCR) == VERTICAL_BLOCK_INCR)
        {
            scrollBox.setVPageIncrement(getVBlockIncrement(comp));
        }
    }

    // Get horizontal unit increment
    public static int getHUnitIncrement(Component comp)
    {
        // With a font, the increment is its maximum advance, the width of its widest glyph.
        // Without one, it is the average character width of the default dialog font. Both branches
        // overwrite the starting 5.
        int hIncr = 5;

        // Get the font associated with the component
        Font CompFont = comp.getFont();

        // If the component has a font, use its maximum advance
        if(CompFont != null)
        {
            // Get the fontmetrics object from the font
            FontMetrics fMetrics = comp.getFontMetrics(CompFont);
        
            // Get the maximum advance size
            hIncr = fMetrics.getMaxAdvance();
        }

        else
        {
            // Get default dialog font
            CompFont = FontUtils.getDefaultDialogFont();

            // Get average character width for the font
            hIncr = FontUtils.getAverageWidth(CompFont);
        }
        
        return (hIncr);
    }

    // Get vertical unit increment
    public static int getVUnitIncrement(Component comp)
    {
        // The increment is the font's line height, taken from the component's font or, when it has
        // none, from the default dialog font.
        int vIncr = 5;

        // Get the font associated with the component    
        Font CompFont = comp.getFont();

      
        if(CompFont != null)
        {
            // Get the fontmetrics object from the font
            FontMetrics fMetrics = comp.getFontMetrics(CompFont);
        
            // Get the height of the font
            vIncr = fMetrics.getHeight();
        } 
        else
        {
            // Get the default dialog font object from the font
            CompFont = FontUtils.getDefaultDialogFont();
            // Get the fontmetrics object from the font
            FontMetrics fMetrics = comp.getFontMetrics(CompFont);
        
            vIncr = fMetrics.getHeight();
        }
        
        return (vIncr);
    }

    // Get horizontal block increment
    public static int getHBlockIncrement(Component comp)
    {
        // The page increment is the component's current width; before layout, an AWT component
        // reports a size of 0x0, which gives 0.
        int hBlockIncr = 5;
        
        // Get the size of the component
        Dimension dSize = comp.getSize();
        
        if (dSize != null )
        {
            hBlockIncr = dSize.width;
        }
        
        return (hBlockIncr);
    }

    // Get vertical block increment
    public static int getVBlockIncrement(Component comp)
    {
        int vBlockIncr = 5;
        
        // Get the size of the component
        Dimension dSize = comp.getSize();
        
        if (dSize != null)
        {
            vBlockIncr = dSize.height;
        }
        
        return (vBlockIncr);
    }
    /**
     * Without recursion, one entry for sir is stored under the fixed key "Dir". With recursion,
     * sir and every directory found by recurseDirectory are stored under their own paths. Paths
     * for which the OiscsFile constructor throws are skipped.
     */
    public static  Hashtable addDirToGroup(String sir, boolean recurseDir)
    {
    Hashtable filetable = new Hashtable();
        if(!recurseDir)
        {
           try {
            OiscsFile file = new OiscsFile(sir);
            filetable.put("Dir",file);
            } catch (FileNotFoundException exp) {  }
        }
        else
        {
            Vector min = new Vector();
            Vector v = recurseDirectory(sir);
            for(int i=0;i<v.size();i++)
          {
            try {
            OiscsFile file = new OiscsFile(v.elementAt(i).toString());
            filetable.put(v.elementAt(i).toString(),file);
            } catch (FileNotFoundException exp) {  }
          }
          
        }
            return filetable;
   
    }

    
  /**
   * Directory variant of the add-files flow: a null or blank location falls back to the add-files
   * location, and a directory that does not exist falls back to the product location. The result
   * is a single directory entry, not its expanded files.
   */
  public static OiscuUniqueVector getDirLocationForDirectoryEntry(Frame oFrame, String sStr, String sLocation) throws OiscuCannotAddException
  {
	String sDirLocation = "";
  
	OisuaCursorManager oCursorMgr = OisuaCursorManager.getCursorManager();
	OiscsFile file;
	OiscuUniqueVector v = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
	oCursorMgr.setCursor(Cursor.WAIT_CURSOR);
	
	if (sLocation == null || (sLocation.trim()).equals("")) 
	{
	      // This starts from the remembered add-files location, not the staged or import location
	      // that getDirLocation uses.
	      sLocation = OisuaDefaultInfo.getAddFilesLocation();
	}
	
	OiifmDirectoryDlg dirDlg = new OiifmDirectoryDlg(oFrame, sStr);
	
	OiipgFileSystem pgFS = new OiipgFileSystem();
	String[] volumes = pgFS.getDirectoryDrives();
	
	String sDirName = OiixPathOps.getNativeForm(sLocation);
	
	if (!sDirName.endsWith(File.separator))
	{
	    sDirName = sDirName.concat(File.separator);
	}
	
	File initDirectory = new File(sDirName);
	
	if (!initDirectory.exists())
	{
	    initDirectory = new File(OisuaDefaultInfo.getProductLocation());
	}
	
	else
	{
	    try
	    {
	     	String  sFileName = initDirectory.getCanonicalPath();
	     	initDirectory = new File(sFileName);
	    }
	    catch (IOException ie)
	    {
	        OiscuDebug.log(ie);
	    }
	}
	
	oCursorMgr.setCursor(Cursor.DEFAULT_CURSOR);
	
	File chosenDirectory = null;
	oCursorMgr.restoreCursor();
	
	if (chosenDirectory == null) 
	{
	    oCursorMgr.restoreCursor();
	    return null;
	}
	
	oCursorMgr.restoreCursor();
	String sDir = chosenDirectory.getAbsolutePath();
	// A trailing separator is added so that the stored location reads as a directory.
	if (sDir != null && !sDir.endsWith(File.separator))
	{
	    sDirLocation = sDir + File.separator;
	}
	else
	  {
	    sDirLocation = sDir;
	  }
	
	
	OisugAddDirOptionsDialog addDirDlg = new OisugAddDirOptionsDialog(oFrame, OiixPathOps.getStandardForm(sDirLocation));
	// runDialog returning false means the options dialog was dismissed, and null is returned.
	boolean bState = addDirDlg.runDialog();
	if(!bState) {return null;}
	try
	{ 
	  OiscuUniqueVector filter = addDirDlg.getFilters(); 
	  file = new OiscsFile(sDirLocation);
	  // One entry stands for the whole directory, carrying the dialog's filters and a recurse flag
	  // instead of a list of files.
	  file.setAsDirectoryEntry(true);
	  file.setFilters(filter);
	  // Selection 1 requests recursion into subdirectories
	  if(addDirDlg.m_iSelection == OisugAddDirOptionsDialog.RECURSE_FOR_SELECTED_FILE_TYPE)
	  {
		file.setRecurse(true);
	  }
	  else
	  {
		file.setRecurse(false);
	  }
	  
	 // The chosen directory becomes the next starting point for both add-files pickers.
	 OisuaDefaultInfo.setAddFilesLocation(sDir);
	 // Stage and destination use only the folder's own name plus "/"; for example "/u/data" gives
	 // "data/".
	 file.setStageLocation(chosenDirectory.getName() + "/");
	 file.setDestinationForDirectory(chosenDirectory.getName() + "/");
	 v.addElement(file);
	  return v;
	}
	catch (OiscuTextException  e1)
	{
	  // Each failure while building the entry is shown as an error alert, and null is returned.
	  OisuaAlerter oAlert = new OisuaAlerter(oFrame);
	  oAlert.displayProgressMessage(e1.getMessage() ,
	        OisruUIResourceLoader.getString("S_ERROR"), 
	        0, 1);
	  oAlert.dispose(); 

	  return null;
	}
	catch (FileNotFoundException e2)
	 {
	    OisuaAlerter oAlert = new OisuaAlerter(oFrame);
	    oAlert.displayProgressMessage(e2.getMessage(),
	                OisruUIResourceLoader.getString("S_ERROR"),
	                0, 1);

	    return null;
	}
	
	catch (OiscuCantModifyObjectExcpn exp)
	{
	   OisuaAlerter oAlert = new OisuaAlerter(oFrame);
	   oAlert.displayProgressMessage(
						exp.getMessage(),
						OisruUIResourceLoader.getString("S_ERROR"),
						0, 1);
	    oAlert.dispose();
	  return null;
	
	}

     }




};
