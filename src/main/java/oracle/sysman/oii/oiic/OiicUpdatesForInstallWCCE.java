/*
 * Applies downloaded patch updates to the session's home as a wizard step. initialize must run
 * first to capture the home path from the pull session. doOperation works only when the
 * installUpdates property is true and a download location is given. It gathers CPU and one-off
 * patch directories through storeLocationOfPatches, keeps a conflict-free set, and applies that
 * set through OiiiApplyUpdates. A failed apply aborts in silent mode; otherwise showRetryDialog
 * asks whether to try again, and the loop repeats until the apply succeeds or the user does not
 * choose retry.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiApplyUpdates;
import oracle.sysman.oii.oiii.OiiiParseMetadata;
import oracle.sysman.oii.oiii.OiiiPatchMetadata;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Wizard operation that applies downloaded one-off and CPU patches
 * to the Oracle home of the install session.
 */
@Deprecated
public class OiicUpdatesForInstallWCCE implements OiifbWizOperation
{
	 
	 /**
	  * Standard java Logger	
	  */
    private static final Logger _logger = Logger.getLogger(OiicUpdatesForInstallWCCE.class.getName());
     
    /**
     * Pull session the updates are applied for
     */
    private OiicPullSession m_pullSession;
    /**
     * ORACLE_HOME for the current operation
     */
    private String m_oracleHome;
     
    

    /**
     * Constructs required session updates
     * @param pullSession
     */
	public OiicUpdatesForInstallWCCE(final OiicPullSession pullSession)
	{
		// Kept so initialize can read ORACLE_HOME and the applier can be built from the same
		// session.
		this.m_pullSession = pullSession;
	}
	
	 /**
	  * Platform path separator used to join parent and child names when scanning patch
	  * directories.
	  */
	 public static String FILE_SEP=File.separator;

	
	
	
	@Override
	public void initialize() throws OiifbEndIterateException 
	{
		
		// Stores the home path in standard form; doOperation reads m_oracleHome, so this must run
		// first.
		m_oracleHome=OiixPathOps.getStandardForm((String)m_pullSession.getContext().getVariable("ORACLE_HOME").getValue());
        _logger.finest("Oracle Home value set as "+m_oracleHome);
	}

	@Override
	public void dispose() 
	{


	}

	@Override
	public int doOperation(boolean fForward) throws OiifbEndIterateException 
	{
		//if the installUpdates property is not set to true, skip checking for updates
		if(!(Boolean.getBoolean("oracle.installer.installUpdates"))){
			_logger.info("oracle.installer.installUpdates property is set to false, so skipping the checking of updates");
				return 0;
		}
		
		String ouiApiMode = System.getProperty("oracle.installer.ouiApiMode", "false");
		boolean isRemoteInstall = ouiApiMode.equalsIgnoreCase("true") ? true : false ;
            
		
		String downloadLoc=System.getProperty("oracle.installer.downloadLocation");
		
		if(downloadLoc!=null){
			
		// Each of the two update kinds is looked up under the same download root.
		String CPULoc=OiiiApplyUpdates.getLatestUpdatesLoc(downloadLoc, "CPUs");
		String OneOffLoc=OiiiApplyUpdates.getLatestUpdatesLoc(downloadLoc, "OneOffs");
		ArrayList cpus=storeLocationOfPatches(CPULoc);
		ArrayList OneOffs=storeLocationOfPatches(OneOffLoc);
		//combine the CPU and one-off patches into one list
		OiixVectorOps.unionInPlace(OneOffs, cpus);
		ArrayList conflictFree = new ArrayList(); 
		//keep only the patches that do not conflict with each other
			OiiiParseMetadata pm=new OiiiParseMetadata();
			if(pm!=null){
			  conflictFree=pm.checkConflictAmongPatches(m_oracleHome, OneOffs);
			}
		// The same applier and the same conflict-free list are reused on every retry.
		OiiiApplyUpdates au=new OiiiApplyUpdates(m_pullSession);
		boolean retry=false;
		do{
			 boolean isSuccess = au.applyOneOffs(downloadLoc, downloadLoc, m_oracleHome,conflictFree);
			 if(!isSuccess){
					 _logger.info("Applying updates failed");
					 OiiolTextLogger.writeToLogAndConsole("Error in execution of applying updates");
					 int buttonOps = 0; 
					 buttonOps = 0;
                     // buttonOps becomes 6, offering retry (2) and no (4), which match the cases
                     // handled in showRetryDialog.
                     buttonOps |= 2; // retry
                     buttonOps |= 4; // no
                     //in silent mode fail instead of prompting
                     if(OiicPullSession.isSilentMode()){
                    	// In silent mode no dialog is shown, and the failure ends the wizard
                    	// iteration.
                    	throw new OiifbEndIterateException("opatch application failed");
                     }
                    // A true answer loops back and reapplies the same list.
                    retry=showRetryDialog(buttonOps,"Error in execution of applying updates");
	 		
			 }else
			 {
					_logger.info("Applying updates succeeded");
					retry=false;
			 }
		}
		while(retry);
		
		}else{
			_logger.info("No DownloadLocation specified,ignoring updates");
		}
		// Every path that does not throw returns 0.
		return 0;
	}
    
	
	/**
	 * Expects Loc/<patch number>/<patch dir>; for example Loc/12345/12345 yields metadata for
	 * patch 12345 with that inner directory as its download location. A null or non-directory Loc
	 * gives an empty list.
	 */
	public  ArrayList storeLocationOfPatches(String Loc)
	{
		
		// Loc holds one directory per patch number, each containing the patch directory
			
		ArrayList patchList=new ArrayList();
		if(Loc!=null){
		File dir = new File(Loc);
		//skip anything that is not a directory or is an .ade_path entry
		if (dir.isDirectory() && !( dir.getName().startsWith(".ade_path") ) )
		{
         	    // Every directory name found here must be a decimal integer, since
         	    // Integer.parseInt throws NumberFormatException otherwise.
         	    String[] fileList=dir.list();
         	   	String fileName=null;
	    		 OiiiPatchMetadata pm=null;
         				 for(int i=0;i<fileList.length;i++)
         		 		 {
         					 fileName=fileList[i];
         					 String filePath=dir.getAbsolutePath()+FILE_SEP+fileName;
         					 File f= new File(filePath);
         					 if(f.isDirectory() && !( f.getName().startsWith(".ade_path") ) )
         					 {
         						 // Runs only for directory entries, after the directory check.
         						 pm= new OiiiPatchMetadata(Integer.parseInt(fileName),-1);
         						 FilenameFilter filter = new FilenameFilter() {
         						        public boolean accept(File dir, String name) {
         						            return !name.startsWith(".ade_path");
         						        }
         						    };

			         			 // The filter drops .ade_path entries from the patch number
			         			 // directory.
			         			 String[] fullPath=f.list(filter);
			         				 for(int j=0;j<fullPath.length;j++)
			         				 {
			         					 String loc=f.getAbsolutePath()+FILE_SEP+fullPath[j];
			         					 File f1= new File(loc);
			         					// Only the first subdirectory in listing order is used; if
			         					// there is none, that patch is not added.
			         					if(f1.isDirectory())
			         					{
			         						 pm.setDownloadLocation(loc);
			         						 patchList.add(pm);
			         						 break;
			         					}
			         				 }
         					 }
         		 		 }
         	   	 	}
	 		}
		return patchList;
	}

	
    /**
     * Shows the retry dialog and maps the pressed button to a decision: 2 retries, 4 stops, 16 and
     * 32 throw, and any other value, including 0, stops.
     */
    private boolean showRetryDialog(int buttonOps, String prompt)
    throws OiifbEndIterateException  
  {
      OiifbIRetry actionDlg;
      int userInput = 0;
      boolean retry = false;
      
      try 
      {
          actionDlg =  OiicSessionInterfaceManager.getInterfaceManager().getRetryHandler(prompt, buttonOps,
                                                                                  1);
          userInput = actionDlg.doModal();
          
          actionDlg = null;
          Thread.yield();
      }
      catch (Exception e) 
      {
          // If the dialog cannot be shown or read, the error is logged and userInput stays 0, so
          // no retry follows.
          OiiolTextLogger.appendException(e);
      }
      
  
      switch(userInput) 
      {  
          case 2: // retry
              {retry= true;
              break; }
  
         case 4: // no
              {retry = false;
              break; }
          
          case 16: // cancel
          {throw new OiifbEndIterateException(prompt); }
  
          case 32: // close
          {throw new OiifbEndIterateException(prompt); }
      }
  
      return retry;
  }

	
}
