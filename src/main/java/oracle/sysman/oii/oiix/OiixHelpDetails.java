package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * Which help topic a screen shows: a topic of the installer's help, or a topic of a component's
 * help (with the installer topic to fall back to).
 */
public class OiixHelpDetails
{
   private boolean m_bInstHelp;
   private OiisVariableOwner m_vo;
   private OiiiCompInstallID m_cid;
   private String m_sKey;
   private String m_sDefaultInstHelp;

   /** A topic of the installer's help. */
   public OiixHelpDetails(String sKey)
   {
      m_bInstHelp = true;
      m_sKey = sKey;
   }

   /** A topic of the help of the component of the variable owner (or of cid when given). */
   public OiixHelpDetails(OiisVariableOwner vo, OiiiCompInstallID cid, String sKey, String sDefaultInstHelp)
   {
      m_bInstHelp = false;
      m_vo = vo;
      m_cid = cid;
      m_sKey = sKey;
      m_sDefaultInstHelp = sDefaultInstHelp;
   }

   public boolean isInstHelp()
   {
      return m_bInstHelp;
   }

   public String getKey()
   {
      return m_sKey;
   }

   public OiisVariableOwner getVariableOwner()
   {
      return m_vo;
   }

   public OiiiCompInstallID getCompInstallID()
   {
      return m_cid;
   }

   public String getDefaultInstHelp()
   {
      return m_sDefaultInstHelp;
   }
}
