/*
 * Base of the library table elements. It stores resource keys and resolves them through text with
 * the bundle set by setResourceBundle, and subclasses override that method to pass the bundle down
 * to their parts. text is also the shared helper for arguments, dialog properties and declared
 * failures.
 */
package oracle.sysman.oii.oiil;

import java.io.Serializable;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * An element (action, query or dialog) of a library table. Names and descriptions are kept as
 * keys of the library's resource bundle and read through it once the table has one.
 */
public abstract class OiilLibElemInfo implements Serializable
{
   static final long serialVersionUID = 1L;

   protected String m_sInternalName;
   protected String m_sNameID;
   protected String m_sDescID;
   protected String m_sDeprecatedDescID;
   protected boolean m_bDeprecated;
   /**
    * Transient, so it must be set again after deserialization.
    */
   protected transient OiixJarResourceBundle m_rb;

   protected OiilLibElemInfo(String sInternalName, String sNameID, String sDescID)
   {
      m_sInternalName = sInternalName;
      m_sNameID = sNameID;
      m_sDescID = sDescID;
   }

   /** Text of a key in the library's bundle; the key itself when there is none. */
   static String text(OiixJarResourceBundle rb, String sKey)
   {
      // A null key gives null; for example, an element with no description returns null.
      if (sKey == null)
         return null;
      // With no bundle the key itself is returned.
      if (rb == null)
         return sKey;
      try
      {
         // The key is also passed as the second argument. A lookup that throws a RuntimeException
         // falls back to the key.
         return rb.getString(sKey, sKey);
      }
      catch (RuntimeException e)
      {
         return sKey;
      }
   }

   public void setResourceBundle(OiixJarResourceBundle rb)
   {
      m_rb = rb;
   }

   public String getInternalName()
   {
      return m_sInternalName;
   }

   public String getName()
   {
      return text(m_rb, m_sNameID == null ? m_sInternalName : m_sNameID);
   }

   public String getDescription()
   {
      return text(m_rb, m_sDescID);
   }

   public boolean isDeprecated()
   {
      return m_bDeprecated;
   }

   /** Says what to use instead of a deprecated element. */
   public String getDeprecatedDescription()
   {
      return text(m_rb, m_sDeprecatedDescID);
   }

   /**
    * Package private, so only code in this package can mark an element deprecated. A null
    * description key makes getDeprecatedDescription return null.
    */
   void setDeprecated(boolean bDeprecated, String sDescID)
   {
      m_bDeprecated = bDeprecated;
      m_sDeprecatedDescID = sDescID;
   }

   public String toString()
   {
      return m_sInternalName;
   }
}
