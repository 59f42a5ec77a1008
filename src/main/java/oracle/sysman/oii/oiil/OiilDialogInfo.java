/*
 * Library dialog element that holds the class showing the dialog and an ordered list of property
 * descriptions. setResourceBundle also gives the bundle to each property so that their names
 * resolve.
 */
package oracle.sysman.oii.oiil;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * A dialog of a dialog library: the class that shows it and its properties.
 */
public class OiilDialogInfo extends OiilLibElemInfo
{
   static final long serialVersionUID = 1L;

   private String m_sClassName;
   private Vector m_vProperties = new Vector();

   public OiilDialogInfo(String sInternalName, String sNameID, String sDescID, String sClassName)
   {
      super(sInternalName, sNameID, sDescID);
      m_sClassName = sClassName;
   }

   public String getDialogClassName()
   {
      return m_sClassName;
   }

   public void addProperty(OiilDlgPropertyInfo prop)
   {
      m_vProperties.addElement(prop);
   }

   /** The OiilDlgPropertyInfo of the dialog. */
   public Enumeration getPropertyInfoList()
   {
      return m_vProperties.elements();
   }

   public void setResourceBundle(OiixJarResourceBundle rb)
   {
      super.setResourceBundle(rb);
      // Properties added after this call keep a null bundle and show raw keys until it is called
      // again.
      for (int i = 0; i < m_vProperties.size(); i++)
         ((OiilDlgPropertyInfo)m_vProperties.elementAt(i)).m_rb = rb;
   }
}
