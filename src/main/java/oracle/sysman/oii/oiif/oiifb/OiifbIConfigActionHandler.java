package oracle.sysman.oii.oiif.oiifb;

/**
 * Told by the config controller when a configuration tool (plug-in) starts and ends.
 */
public interface OiifbIConfigActionHandler
{
   /**
    * @param toolname the plug-in ID of the tool
    * @param status 1 running, 3 succeeded, 4 failed, 5 cancelled
    * @param details more about the status, may be null
    * @param sMsg the command line of the tool
    */
   public void setStatus(String toolname, String oraHomeName, String toplevelName, String compName,
                         String actionName, String stepIdx, String microStepIdx, int status,
                         String details, String sMsg);
}
