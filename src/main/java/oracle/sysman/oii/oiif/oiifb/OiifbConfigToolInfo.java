/*
 * Holds one configuration tool of an aggregate: where it sits, its type, its command line, its run
 * status and how many times it was tried. The status and attempt count start at 0 and change only
 * through their setters; the command can be replaced after a rerun.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * One configuration tool (plug-in invocation) of a configuration aggregate: where it is in the
 * aggregate (Oracle home, aggregate, action, step, micro step), whether it is recommended
 * (type 0) or optional (type 1), its command line and how its run went.
 * Status: 0 not run, 1 running, 3 succeeded, 4 failed, 5 cancelled, 6 skipped.
 */
public class OiifbConfigToolInfo
{
   private String m_sToolName;
   private String m_sExternalName;
   private String m_sOraHome;
   private String m_sAggrName;
   private String m_sActionID;
   private String m_sStepIndex;
   private String m_sMicroStepIndex;
   private int m_iToolType;
   private String m_sToolCommand;
   /**
    * 0 = not run; see the status codes above.
    */
   private int m_iToolStatus = 0;
   /**
    * Set only by the caller; nothing here counts runs.
    */
   private int m_iAttempts = 0;

   /**
    * @param sToolName the plug-in ID
    * @param sExternalName the name shown to the user; the plug-in ID when null
    * @param iToolType 0 recommended, 1 optional
    * @param sToolCommand the command line that runs the tool
    */
   public OiifbConfigToolInfo(String sToolName, String sExternalName, String sOraHome, String sAggrName,
                              String sActionID, String sStepIndex, String sMicroStepIndex, int iToolType,
                              String sToolCommand)
   {
      m_sToolName = sToolName;
      // A null display name falls back to the plug-in ID, so getExternalName never returns null
      // unless the ID is null.
      m_sExternalName = (sExternalName == null) ? sToolName : sExternalName;
      m_sOraHome = sOraHome;
      m_sAggrName = sAggrName;
      m_sActionID = sActionID;
      m_sStepIndex = sStepIndex;
      m_sMicroStepIndex = sMicroStepIndex;
      m_iToolType = iToolType;
      m_sToolCommand = sToolCommand;
   }

   public String getToolName()
   {
      return m_sToolName;
   }

   public String getExternalName()
   {
      return m_sExternalName;
   }

   public String getOraHome()
   {
      return m_sOraHome;
   }

   public String getAggrName()
   {
      return m_sAggrName;
   }

   public String getActionID()
   {
      return m_sActionID;
   }

   public String getStepIndex()
   {
      return m_sStepIndex;
   }

   public String getMicroStepIndex()
   {
      return m_sMicroStepIndex;
   }

   public int getToolType()
   {
      return m_iToolType;
   }

   public int getToolStatus()
   {
      return m_iToolStatus;
   }

   public void setToolStatus(int iStatus)
   {
      m_iToolStatus = iStatus;
   }

   /** Records the command line the tool was last run with. */
   public void setToolCommand(String sCommand)
   {
      // Replaces the command that getToolArgs returns, so a rerun uses the latest command line.
      m_sToolCommand = sCommand;
   }

   /** @return the command line (with its arguments) that reruns the tool */
   public String getToolArgs()
   {
      return m_sToolCommand;
   }

   public int getAttempts()
   {
      return m_iAttempts;
   }

   public void setAttempts(int iAttempts)
   {
      m_iAttempts = iAttempts;
   }
}
