/*
 * Serializable description of one argument of an action or query, as read from a library
 * definition. The name and description are resource keys, resolved through m_rb, which the owning
 * OiilActionInfo sets. The type string is turned into a Class on every call.
 */
package oracle.sysman.oii.oiil;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * An argument of an action or query: its type, whether it may be left out, whether the
 * installer fills it (implicit), and the platforms it is used on (empty: all).
 */
public class OiilActionArg implements Serializable
{
   static final long serialVersionUID = 1L;

   private String m_sInternalName;
   private String m_sNameID;
   private String m_sDescID;
   private String m_sType;
   private boolean m_bOptional;
   private boolean m_bImplicit;
   private Vector m_vPlatforms;
   /**
    * Transient and package visible; set by OiilActionInfo.setResourceBundle. It is null after
    * deserialization until set again, and meanwhile getName returns the raw key.
    */
   transient OiixJarResourceBundle m_rb;

   public OiilActionArg(String sInternalName, String sNameID, String sDescID, String sType,
                        boolean bOptional, boolean bImplicit, Vector vPlatforms)
   {
      m_sInternalName = sInternalName;
      m_sNameID = sNameID;
      m_sDescID = sDescID;
      m_sType = sType;
      m_bOptional = bOptional;
      m_bImplicit = bImplicit;
      // A null vector becomes an empty one, so getPlatforms never returns null and empty always
      // means all platforms.
      m_vPlatforms = vPlatforms == null ? new Vector() : vPlatforms;
   }

   public String getInternalName()
   {
      return m_sInternalName;
   }

   public String getName()
   {
      // Without a name key the internal name is used as the key. For example, internal name
      // oracleHome with no bundle gives "oracleHome".
      return OiilLibElemInfo.text(m_rb, m_sNameID == null ? m_sInternalName : m_sNameID);
   }

   public String getDescription()
   {
      return OiilLibElemInfo.text(m_rb, m_sDescID);
   }

   /** The argument's class; Object when the class is not known here. */
   public Class getType()
   {
      return OiilLibraryXMLReader.toClass(m_sType);
   }

   public boolean isOptional()
   {
      return m_bOptional;
   }

   public boolean isImplicit()
   {
      return m_bImplicit;
   }

   /** Platform IDs (Integer) the argument is used on; empty for all. */
   public Vector getPlatforms()
   {
      return m_vPlatforms;
   }
}
