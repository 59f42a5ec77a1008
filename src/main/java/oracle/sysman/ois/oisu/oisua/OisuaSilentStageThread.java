/*
 * Runs silent-stage generation on its own thread. The constructor only records the components,
 * archive option, warning handling, platforms, output file and staging location. run hands these
 * to OiscgSilentOpsGenerator and then stops the thread. Two static helpers turn platform codes
 * into a readable list and archive option numbers into names.
 */
package oracle.sysman.ois.oisu.oisua;

import java.io.PrintWriter;

import oracle.sysman.ois.oisc.oiscg.OiscgSilentOpsGenerator;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 *   A thread that generates the silent stage file at the given staging location for the given
 *   components, using the archive option, warning treatment and platforms passed in.
 *
 */
public class OisuaSilentStageThread extends Thread
{
  private OiscuUniqueVector m_oComponents;  
  private OisuaApplication  myContainer;
  /**
   * Public static flag set to true and not changed in this file.
   */
  public static boolean     m_sStagingGoingOn = true;
  private boolean           waitingForJoin = false ; 
	
  private int    m_oArchiveOption;
  private String m_oSilentStageFile;
  private String m_oStagingLocation;
  boolean        m_bTreatWarnsAsErrors; 

  int[] m_oPlatforms;

  private static final int BUFFER_LENGTH = 512;

  PrintWriter printer = null;

  
  public OisuaSilentStageThread (OiscuUniqueVector comps, OisuaApplication container, 
                                                int archiveOption, 
                                                String  silentStageFile,
                                                String  stagingLocation, 
                                                boolean treatWarnsAsErrors,
                                                int[]   platforms) 
  {
    m_oComponents = comps;
    waitingForJoin = false;
    m_oArchiveOption	= archiveOption;
    m_oSilentStageFile  = silentStageFile;
    m_oStagingLocation  = stagingLocation;
    m_bTreatWarnsAsErrors = treatWarnsAsErrors;
    m_oPlatforms          = platforms;
  }
  

  public void run() 
  {
    try 
    {
	    // The generator receives the silent stage file first and the staging location second.
	    String args[] = {m_oSilentStageFile, m_oStagingLocation};
		OiscgSilentOpsGenerator oGenerator = new OiscgSilentOpsGenerator(args);
		
      oGenerator.initializeInstallUnits(m_oComponents, m_oArchiveOption, m_bTreatWarnsAsErrors, m_oPlatforms);
    }
    catch(OiscuTextException e1)
    {
      // Failures are printed to standard error. Thread.stop on the running thread throws
      // ThreadDeath and ends run, and the same call is also reached after a successful run.
      System.err.println ("text exception in constructor of silentthread " + e1);
      e1.printStackTrace();
      stop();
    }
    catch(Exception e)
    {
    	System.err.println ("exception in constructor of silentthread " + e);
    	e.printStackTrace();
      	stop();
    }
    stop();
  }

  /**
   * Joins the common platform names with ", "; e.g. three codes give "A, B, C". An empty array
   * gives an empty string, and a null array throws NullPointerException.
   */
  public static String getPlatformsString(int[] plarforms)
  {
    StringBuffer strBuf = new StringBuffer();
    int iForLength      = plarforms.length;
    
    for(int i = 0 ;i <iForLength; i++)
    {
      strBuf.append(OiscsPlatform.getPlatformCommonName(plarforms[i]));
      
      if(i != (iForLength - 1))
        strBuf.append(", ");
    }
    
    return strBuf.toString();
  }
  
	/**
	 * Maps 0, 1 and 2 to their archive option names; any other value gives an empty string.
	 */
	private String getArchiveOption(int iOpt)
	{
		switch(iOpt)
		{
			case 0:
				return "USE_DEFAULTS";

			case 1:
				return "FORCE_UNARCHIVE";

			case 2:
				return "FORCE_ARCHIVE";

			default:
				return "";
		}
	}  
}
