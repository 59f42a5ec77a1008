/*
 * Writes prerequisite-check progress to the installer log through one shared instance.
 * initialize(String) sets up "prereqchecker" logging through the OUI log manager, publishes the
 * resulting log directory as a system property, and writes a version header. init() instead
 * creates an instance with no setup. As a listener, onPrereqEvent turns numeric event IDs into
 * localized messages: IDs 0 and 1 log a message stamped with the current time, 2 logs a check's
 * name and description, and 3 logs the check's formatted result. All output goes through one
 * java.util.logging logger.
 */
package oracle.sysman.oip.oipc.oipcl;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.logging.LoggingException;
import com.oracle.cie.nextgen.common.logging.OUILogManager;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcc.OipccEndPrereqSessionException;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqEvent;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;

public class OipclPrereqLogger implements
   OipcpIPrereqListener
{

   /**
    * Every instance writes here, to the logger named after this class; the class never opens a log
    * file itself.
    */
   private static final Logger _logger = Logger.getLogger(OipclPrereqLogger.class.getName());
  
   /**
    * Initialize the Prerequisite checker's log file 
    * 
    * @param sLogLoc location of the log file
    * @throws IOException thrown if there is an error writing to the log file
    * @throws OipccEndPrereqSessionException thrown if there are any other error
    */
   public static void initialize(String sLogLoc) throws IOException,
      OipccEndPrereqSessionException
   {
      // If the constructor throws, the previous shared instance stays in place. If the header step
      // throws, the new instance has already been shared.
      s_prereqLogger = new OipclPrereqLogger(sLogLoc);
      s_prereqLogger.initialize();
   }
   
   /**
    * Does nothing.
    *
    * @param oChecker the checker to register
    */
   @Override
   public void registerChecker(OipcpIPrereqChecker oChecker)
   {
   }

   
   /**
    * Initialize the Prerequisite checker's log file with a default one
    */
   public static void init()
   {
      // This skips log-manager setup and the header, so events reach _logger under whatever
      // configuration it already has.
      s_prereqLogger = new OipclPrereqLogger();
   }

   /**
    * @return Returns the logger.
    */
   public static OipclPrereqLogger getLogger()
   {
      // This is null until initialize or init has run, and each later call to either replaces the
      // instance returned.
      return s_prereqLogger;
   }

   /**
    * Sets up the prerequisite checker logging.
    *
    * @param sLogLoc location of the log file, replaced by the log directory in use
    * @throws OipccEndPrereqSessionException thrown if logging cannot be set up
    */
   private OipclPrereqLogger(String sLogLoc)
      throws OipccEndPrereqSessionException
   {
         try
         {
            // On success the parameter is overwritten with the manager's absolute log directory,
            // so the caller's path is used only in the failure message 13001.
            OUILogManager manager = OUILogManagerFactory.getInstance();
            manager.setupLogging("prereqchecker");
            sLogLoc = manager.getLogDir(false).getAbsolutePath();
            // This makes the chosen directory readable by other code in the same JVM under
            // oracle.installer.prereqLogLoc.
            System.setProperty("oracle.installer.prereqLogLoc", sLogLoc);
            _logger.info("Prerequisite checker log is "+sLogLoc);
        } 
        catch (LoggingException e) 
        {
            // The stack trace is logged only at FINEST, but the original exception still travels
            // as the cause of the thrown one.
            _logger.finest(StringUtil.getStackTrace(e));
            String[] args = new String[]{sLogLoc};
            String sMessage = OiixResourceBundle.getString
            (
               "oracle.sysman.oip.oipc.oipcl.resources.OipclRuntimeRes", 
               "13001", 
               args
            );
           throw new OipccEndPrereqSessionException (sMessage,e);
        }
   }

   /**
    * Only init() uses this constructor, which does no logging setup.
    */
   private OipclPrereqLogger()
   {
      super();
   }
   
   
   @Override
   public void onPrereqEvent(OipcpPrereqEvent oEvent)
   {
      // Event IDs are plain ints, and any ID other than 0 to 3 is ignored without logging.
      switch (oEvent.getID())
      {
         case 0 :
            {
               // Cases 0 and 1 differ only in message key (13002 versus 13003); both pass the
               // current time as the single argument.
               String[] args = new String[]{new Date().toString()}; 
               String sMsg = OiixResourceBundle.getString
               (
                   "oracle.sysman.oip.oipc.oipcl.resources.OipclRuntimeRes", 
                   "13002", 
                   args
               );
               
               _logger.info(sMsg);
            } break;
         case 1 :
            {
               String[] args = new String[]{new Date().toString()}; 
               String sMsg = OiixResourceBundle.getString
               (
                   "oracle.sysman.oip.oipc.oipcl.resources.OipclRuntimeRes", 
                   "13003", 
                   args
                );
               
               _logger.info(sMsg);
            } break;
         case 2 :
            {
               // For IDs 2 and 3 the event info must be an OipcpPrerequisiteCheck; any other type
               // throws ClassCastException here.
               OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck)oEvent.getEventInfo();
               String[] args =
                  new String[]
                  { oCheck.getName(), oCheck.getDescription()};
               String sMsg =
                  OiixResourceBundle
                     .getString(
                           "oracle.sysman.oip.oipc.oipcl.resources.OipclRuntimeRes",
                           "13004",
                           args);
               _logger.info(sMsg);
            }  break;
         case 3 :
            {
               OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck)oEvent.getEventInfo();
               // The check must already carry a result when event 3 arrives, or the next line
               // throws NullPointerException.
               OipcpPrerequisiteResult oResult = oCheck.getResult();
               _logger.info(oResult.getFormattedResultText());
            } break;
      }
   }

   private void initialize() throws IOException
   {
      // The installer version string is the only argument to header message 13006.
      String[] args = new String[]{OiicInstVersion.getVersionString()};
      String sHeader= OiixResourceBundle.getString
         (
            "oracle.sysman.oip.oipc.oipcl.resources.OipclRuntimeRes", 
            "13006", 
            args
         );

      _logger.info(sHeader);
   }

   /**
    * The shared instance of this class.
    */
   private static OipclPrereqLogger s_prereqLogger;
}
