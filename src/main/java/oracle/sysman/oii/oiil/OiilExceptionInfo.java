/*
 * Serializable declared failure. Its display name falls back to the internal name, and its message
 * is resolved from a key through m_rb.
 */
package oracle.sysman.oii.oiil;

import java.io.Serializable;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * A failure an action or query declares: its internal name, its name and its message.
 */
public class OiilExceptionInfo implements Serializable
{
   static final long serialVersionUID = 1L;

   private String m_sIntName;
   private String m_sName;
   private String m_sStringID;
   /**
    * Transient; set by OiilActionInfo.setResourceBundle and null again after deserialization.
    */
   transient OiixJarResourceBundle m_rb;

   public OiilExceptionInfo(String sIntName, String sName, String sStringID)
   {
      m_sIntName = sIntName;
      m_sName = sName;
      m_sStringID = sStringID;
   }

   public String getExceptionIntName()
   {
      return m_sIntName;
   }

   public String getExceptionName()
   {
      // For example, internal name E1 with no name gives "E1".
      return m_sName == null ? m_sIntName : m_sName;
   }

   public String getExceptionString()
   {
      return OiilLibElemInfo.text(m_rb, m_sStringID);
   }
}
