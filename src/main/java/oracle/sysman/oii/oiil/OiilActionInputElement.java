/*
 * Carries one named input of an action or query, and controls how that input is logged and
 * serialized. getLogObject picks what may leave memory: the log value for a secure input or when
 * one is given, otherwise the object. toXML, toString and writeObject all go through it, so a
 * secure value only ever appears as its reference. m_oObject is transient and replaced by the
 * value writeObject writes. readObject then flags secure inputs as needing input, and setObject
 * clears that flag. Equality and hashing use the name only.
 */
package oracle.sysman.oii.oiil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * A named input of an action or query. The element equals its name, so a vector of inputs is
 * searched by name with OiixVectorOps.vectIndexOf(inputs, "name"). An implicit input is filled
 * by the installer (session, context...). A secure input (a password) is never written to a
 * log: its log value (the reference to the secure variable) is written instead, and an input
 * read back that way needs the value from the user again.
 */
public class OiilActionInputElement implements Serializable
{
   static final long serialVersionUID = 1L;

   private String m_sName;
   /**
    * Transient, so default serialization skips it; writeObject writes the log object in its place.
    */
   private transient Object m_oObject;
   private boolean m_bImplicit;
   private boolean m_bSecure;
   private String m_sLogValue;
   /**
    * Set only by readObject for a secure input, and cleared by setObject.
    */
   private boolean m_bNeedsInput;

   /** An implicit input, filled by the installer at run time. */
   public OiilActionInputElement(String sName)
   {
      this(sName, null);
      // Set after the chained call, because the two-argument constructor leaves it false.
      m_bImplicit = true;
   }

   public OiilActionInputElement(String sName, Object oObject)
   {
      this(sName, oObject, false, null);
   }

   public OiilActionInputElement(String sName, Object oObject, boolean bSecure)
   {
      this(sName, oObject, bSecure, null);
   }

   /**
    * @param bSecure   the value is secret and is not logged
    * @param sLogValue what to log instead of the value (the reference of its variable), or null
    */
   public OiilActionInputElement(String sName, Object oObject, boolean bSecure, String sLogValue)
   {
      m_sName = sName;
      m_oObject = oObject;
      m_bSecure = bSecure;
      m_sLogValue = sLogValue;
   }

   /**
    * Adds (or replaces) an implicit input of the given name holding the object, and returns the
    * vector.
    */
   public static Vector addImplicitArg(Vector inputs, Object oObject, String sName)
   {
      if (inputs == null)
         inputs = new Vector();
      OiilActionInputElement aie = new OiilActionInputElement(sName, oObject);
      aie.setImplicit(true);
      // Vector.indexOf calls aie.equals on each element. An existing input of the same name, or a
      // bare String equal to the name, is found and replaced in place, keeping its position.
      int i = inputs.indexOf(aie);
      if (i >= 0)
         inputs.setElementAt(aie, i);
      else
         inputs.addElement(aie);
      return inputs;
   }

   public String getName()
   {
      return m_sName;
   }

   public Object getObject()
   {
      return m_oObject;
   }

   public void setObject(Object oObject)
   {
      m_oObject = oObject;
      m_bNeedsInput = false;
   }

   public boolean isImplicit()
   {
      return m_bImplicit;
   }

   public void setImplicit(boolean bImplicit)
   {
      m_bImplicit = bImplicit;
   }

   public boolean isSecure()
   {
      return m_bSecure;
   }

   /**
    * True for a secure input read back from a log: its object is the reference to the secure
    * variable, and the value has to be got again.
    */
   public boolean needsInputFromUser()
   {
      return m_bNeedsInput;
   }

   /** The value as it may be logged: the log value (a secure value's or a variable's reference) when there is one. */
   private Object getLogObject()
   {
      // For example, a secure input with log value %pw% logs "%pw%". A secure input with a null
      // log value logs null, never its object. A plain input with a null log value logs the
      // object.
      return (m_bSecure || m_sLogValue != null) ? m_sLogValue : m_oObject;
   }

   /**
    * &lt;INPUT NAME=".." TYPE="class" IMPLICIT="T|F" SECURE="T|F"&gt;value&lt;/INPUT&gt;; an array
    * value is written as ITEM children.
    */
   public XMLElement toXML()
   {
      XMLElement elem = new XMLElement("INPUT");
      elem.setAttribute("NAME", m_sName);
      elem.setAttribute("IMPLICIT", m_bImplicit ? "T" : "F");
      elem.setAttribute("SECURE", m_bSecure ? "T" : "F");
      Object o = getLogObject();
      // When there is nothing to log, the element has only NAME, IMPLICIT and SECURE, with no TYPE
      // and no text.
      if (o == null)
         return elem;
      // TYPE names the class of the logged object, so a secure input shows java.lang.String, the
      // type of its reference.
      elem.setAttribute("TYPE", o.getClass().getName());
      if (o instanceof Object[])
      {
         Object[] ao = (Object[])o;
         for (int i = 0; i < ao.length; i++)
         {
            XMLElement item = new XMLElement("ITEM");
            // String.valueOf writes null items as the text "null".
            item.addText(String.valueOf(ao[i]));
            elem.appendChild(item);
         }
      }
      else
         elem.addText(o.toString());
      return elem;
   }

   /** Equal to another input of the same name, or to the name itself. */
   public boolean equals(Object obj)
   {
      // Matching a bare String lets a vector of inputs be searched by name; hashCode agrees, since
      // it also uses only the name.
      if (obj instanceof String)
         return obj.equals(m_sName);
      if (obj instanceof OiilActionInputElement)
      {
         String s = ((OiilActionInputElement)obj).m_sName;
         // Two inputs with null names are equal.
         return s == null ? m_sName == null : s.equals(m_sName);
      }
      return false;
   }

   public int hashCode()
   {
      return m_sName == null ? 0 : m_sName.hashCode();
   }

   public String toString()
   {
      Object o = getLogObject();
      // Arrays are shown as lists, for example names=[a, b].
      if (o instanceof Object[])
         o = java.util.Arrays.asList((Object[])o);
      return m_sName + "=" + o;
   }

   /** Secure values and objects that cannot be written are left out of the stream. */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      out.defaultWriteObject();
      Object o = getLogObject();
      // A log object that is not Serializable is written as null, so it reads back as null instead
      // of making the stream fail.
      out.writeObject(o instanceof Serializable ? o : null);
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      // Reads the value writeObject wrote. After deserialization the object is the log object, for
      // example a secure input's reference string.
      m_oObject = in.readObject();
      if (m_bSecure)
         m_bNeedsInput = true;
   }
}
