package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.StringUtil;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * <b>Description:
 *    Programmer's debugging package.
 **/

public class OiixDebug
{
   /**
    * Output goes through java.util.logging. The set*LogFile and closeAllDebugLogs calls only log a
    * severe message.
    */
   private final static Logger _logger = Logger.getLogger(OiixDebug.class.getName());


// Specific debug flags that permit other classes to turn debugging on for specific packages
   public static final int OIIA_DEBUG  = 0x1;
   /**
    * Each flag is a distinct power of two, so flags combine with OR. For example, OIIA_DEBUG |
    * OIIX_DEBUG = 0x1000001. OII_PRINTTIME takes the next bit.
    */
   public static final int OIIB_DEBUG  = 0x2;
   public static final int OIIC_DEBUG  = 0x4;
   public static final int OIID_DEBUG  = 0x8;
   public static final int OIIFB_DEBUG = 0x10;
   public static final int OIIFD_DEBUG = 0x20;
   public static final int OIIFI_DEBUG = 0x40;
   public static final int OIIFM_DEBUG = 0x80;
   public static final int OIIFP_DEBUG = 0x100;
   public static final int OIIFR_DEBUG = 0x200;
   public static final int OIIFW_DEBUG = 0x400;
   public static final int OIIG_DEBUG  = 0x800;
   public static final int OIII_DEBUG  = 0x1000;
   public static final int OIIL_DEBUG  = 0x2000;
   public static final int OIIOD_DEBUG = 0x4000;
   public static final int OIIOF_DEBUG = 0x8000;
   public static final int OIIOL_DEBUG = 0x10000;
   public static final int OIIPG_DEBUG = 0x20000;
   public static final int OIIPU_DEBUG = 0x40000;
   public static final int OIIPW_DEBUG = 0x80000;
   public static final int OIIR_DEBUG  = 0x100000;
   public static final int OIIS_DEBUG  = 0x200000;
   public static final int OIIT_DEBUG  = 0x400000;
   public static final int OIIV_DEBUG  = 0x800000;
   public static final int OIIX_DEBUG  = 0x1000000;
   /** Print time.  */
   public static final int OII_PRINTTIME   = 0x2000000;

   /** Packages (oracle.installer.oii* packages) that you want to debug. The values would be a total of the
   * debug flags beginning with OIIA_DEBUG. The default is 0. */
   public static final int DBG_PKGS = 0;

   /** debug level: debug messages. */
   public static final int DEBUG_LEVEL       = 2;
   /** debug level: information messages. */
   public static final int INFORMATION_LEVEL = 3;
   /** debug level: warning messages. */
   public static final int WARNING_LEVEL     = 4;
   /** debug level: error messages. */
   public static final int ERROR_LEVEL       = 0xf;
   /** debug level: critical messages. */
   public static final int CRITICAL_LEVEL    = 0x10;


   /** boolean to say if we should printtime  */
   public static boolean PRINT_TIME = Boolean.getBoolean("oracle.installer.printtime")
   								   || Boolean.getBoolean("oracle.installer.printtimeverbose");

   /** boolean to say if we debug while we run the prog  */
   public static boolean RUNTIME_DBG = Boolean.getBoolean("OIIDEBUG");
   /** debugging level while debugging at runtime  */
   public static int RUNTIME_DBGLEVEL = Integer.getInteger("OIIDEBUGLEVEL", DEBUG_LEVEL);
   /** boolean to say if we debug. */
   public static boolean DEVTIME = true;
   /**
    * These flags are read once at class load. Each is true only when the property equals "true",
    * ignoring case.
    */
   public static boolean PRINT_MEMORY = Boolean.getBoolean("oracle.installer.printmemory");
   public static boolean PRINT_DISKUSAGE = Boolean.getBoolean("oracle.installer.printdiskusage"); 
    
    /**  (for verbose timing using stime and etime) */
   public static boolean PRINT_VERBOSETIME = Boolean.getBoolean("oracle.installer.printtimeverbose");


   private static long m_lTime;


    /**
     * Logged at FINEST as "hdr::msg", so it shows only when the logger allows FINEST. For example,
     * ("Inst", "start") logs "Inst::start".
     */
    public static void debug( String hdr, String msg )
   {
      _logger.log(Level.FINEST, hdr + "::" + msg);
   }

   public static void debug( String hdr, Throwable e )
   {
      _logger.log(Level.FINEST, hdr + "::" + getThrowableBuf(e));
   }
   
  /** Gets stack trace buffer for an exception.
  * @param e Throwable exception to be converted.
  * @return String buffer of the exception with stacktrace.
  */
  public static String getThrowableBuf(Throwable e)
  {
     return StringUtil.getStackTrace(e);
  }

   /** Logs the message with the current date and time. */
   public static void printTime(String hdr, String sMsg)
   {
      // Nothing is logged unless printtime or printtimeverbose is set. The timestamp (SHORT date,
      // LONG time, default locale) is appended to sMsg with no separator.
      if (PRINT_TIME)
      {
         Date dateNow = new Date ();
         DateFormat df = DateFormat.getDateTimeInstance ( DateFormat.SHORT, DateFormat.LONG );
         String sdateRep = df.format(dateNow);
         debug(hdr,  sMsg + sdateRep);
      }
   } // printTime utility.
   

    /**
    * Setting a memory log writer is not supported.
    * @param pw memory log writer
    */
    public static void setMemoryLogFile(PrintWriter pw)
    {
       // pw is neither used nor closed.
       _logger.severe("setMemoryLogFile() not supported");
    }
    
    /**
    * Setting a DiskUsage log writer is not supported.
    * @param pw DiskUsage log writer
    */
    public static void setDiskUsageLogFile(PrintWriter pw)
    {
       _logger.severe("setDiskUsageLogFile() not supported");
    }
 
    /**
    * Setting a Time log writer is not supported.
    * @param pw Time log writer.
    */
    public static void setTimeLogFile(PrintWriter pw)
    {
       _logger.severe("setTimeLogFile() not supported");
    }
    

    /**
    * Initiate Disk Usage Debug
    */
    public static void initDiskUsageDebug()
    {
    }
    // prints memory Header 
    public static void printMemoryHdr()
    {
		OiiolTextLogger.printMemoryHdr();
	}

	// prints memory at the event of sMsg
	public static void printMemory( String sMsg, long lTime)
	{
		OiiolTextLogger.printMemory(sMsg, lTime);
	}
	
	// prints disk usage Header 
	public static void printDiskUsageHdr( Vector vVolumes)
	{
		OiiolTextLogger.printDiskUsageHdr(vVolumes);
	}

	// prints disk usage at the event of sMsg
	public static void printDiskUsage( String sMsg, Vector vVolumes,long lTime)
	{
		OiiolTextLogger.printDiskUsage(sMsg, vVolumes,lTime);
	}


	// prints time Header 
	public static void printTimeHdr()
	{
		OiiolTextLogger.printTimeHdr();
	}


	// prints start time at the event of sMsg
	public static void printStartTimeMsg( String sMsg)
	{
		OiiolTextLogger.printStartTimeMsg(sMsg);
	}

	// prints end time
	public static void printEndTimeMsg( )
	{
		OiiolTextLogger.printEndTimeMsg();
	}

    
    // Prints the sMsg with the given time and the current time
    public static void printTimeMsg( String sMsg, long lTime)
    {
		// The current time is taken at the moment of this call.
		OiiolTextLogger.printTimeMsg(sMsg,lTime,System.currentTimeMillis());
    }                   

    public static void printTimeMsg( String sMsg, long lTime, long lCurrentTime)
    {
		OiiolTextLogger.printTimeMsg(sMsg,lTime,lCurrentTime);
    }
    
    public static void printDebugTMDMesages(String sMessage, long lCurrentTime, long lElapsedTime, Vector vVolumes)
    {
        // The time message gets lElapsedTime as its start time and lCurrentTime as the end, which
        // is the reverse of this method's parameter order. Memory and disk usage are stamped with
        // lCurrentTime.
        OiiolTextLogger.printTimeMsg(sMessage,lElapsedTime,lCurrentTime);
        OiiolTextLogger.printMemory(sMessage,lCurrentTime);
        OiiolTextLogger.printDiskUsage(sMessage, vVolumes,lCurrentTime);
    }

    public static void closeAllDebugLogs()
    {
       _logger.severe("closeAllDebugLogs() not supported");
    }
  
    public static void printConfigDebugTMDMesages(String sMessage, long lCurrentTime, long lElapsedTime, Vector vVolumeInfo)
    {
        // Gives the same output as printDebugTMDMesages.
        printDebugTMDMesages(sMessage, lCurrentTime, lElapsedTime, vVolumeInfo);
    }
}
