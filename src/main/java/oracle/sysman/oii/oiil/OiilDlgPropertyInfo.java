/*
 * Serializable description of one dialog property. The name and description resolve through m_rb,
 * which OiilDialogInfo.setResourceBundle sets, and the type string becomes a Class through
 * OiilLibraryXMLReader.toClass.
 */
package oracle.sysman.oii.oiil;

import java.io.Serializable;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * A property of a library dialog; an in/out property is given to the dialog and read back.
 */
public class OiilDlgPropertyInfo implements Serializable
{
   static final long serialVersionUID = 1L;

   private String m_sInternalName;
   private String m_sNameID;
   private String m_sDescID;
   private String m_sType;
   private boolean m_bInOut;
   /**
    * Transient, so it is null after deserialization until set again; names then fall back to their
    * keys.
    */
   transient OiixJarResourceBundle m_rb;

   public OiilDlgPropertyInfo(String sInternalName, String sNameID, String sDescID, String sType,
                              boolean bInOut)
   {
      m_sInternalName = sInternalName;
      m_sNameID = sNameID;
      m_sDescID = sDescID;
      m_sType = sType;
      m_bInOut = bInOut;
   }

   public String getInternalName()
   {
      return m_sInternalName;
   }

   public String getName()
   {
      // Without a name key the internal name is used as the key.
      return OiilLibElemInfo.text(m_rb, m_sNameID == null ? m_sInternalName : m_sNameID);
   }

   public String getDescription()
   {
      return OiilLibElemInfo.text(m_rb, m_sDescID);
   }

   public Class getType()
   {
      return OiilLibraryXMLReader.toClass(m_sType);
   }

   public boolean inOut()
   {
      return m_bInOut;
   }
}
