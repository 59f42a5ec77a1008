/*
 * Turns a library description, read as XML from a reader, into a table of library elements.
 * getLibraryTable parses the document, builds the library ID from the root attributes and uses
 * TYPE to choose a dialog table or an action table of the query or action kind. Each ACTION or
 * QUERY child is built by readAction and each DIALOG child by readDialog. Every attribute is read
 * through attr, so a missing one takes a fixed default. children and names collect direct child
 * elements and their NAME values, and toClass maps the type names written in descriptions to Java
 * classes.
 */
package oracle.sysman.oii.oiil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the library.xml of a library jar:
 * <pre>
 * &lt;LIBRARY NAME=".." VER=".." REP_VER=".." MIN_INST_VER=".." TYPE="ACTION|QUERY|DIALOG" PLAT=".."&gt;
 *   &lt;ACTION INT_NAME=".." NAME=".." DESC=".." RETURN="class" VISIBLE="T" DEPRECATED="F" DEPRECATED_DESC=".."&gt;
 *     &lt;ARG INT_NAME NAME DESC TYPE OPTIONAL="T|F" IMPLICIT="T|F" PLAT/&gt;
 *     &lt;EXCEPTION INT_NAME NAME STRING/&gt;
 *     &lt;IMPL PLAT="0|id|group" CLASS=".."&gt;&lt;NATIVE_CLASS NAME/&gt;&lt;NATIVE_LIB NAME/&gt;&lt;/IMPL&gt;
 *   &lt;/ACTION&gt;                      (QUERY elements have the same form)
 *   &lt;DIALOG INT_NAME NAME DESC CLASS&gt;&lt;PROPERTY INT_NAME NAME DESC TYPE INOUT="T|F"/&gt;&lt;/DIALOG&gt;
 * &lt;/LIBRARY&gt;
 * </pre>
 * NAME, DESC and STRING values are keys of the library's resource bundle. Platforms are IDs or
 * common names separated by blanks.
 */
public class OiilLibraryXMLReader
{
   public static OiilLibElemTable getLibraryTable(BufferedReader reader) throws IOException
   {
      Document doc;
      try
      {
         DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
         doc = db.parse(new InputSource(reader));
      }
      catch (IOException e)
      {
         // An I/O failure is rethrown unchanged so the caller sees the reader's own error. Any
         // other failure, such as parser configuration or malformed XML, becomes an IOException
         // carrying the message and cause, so the method only ever declares IOException.
         throw e;
      }
      catch (Exception e)
      {
         throw new IOException("Invalid library description: " + e.getMessage(), e);
      }
      Element root = doc.getDocumentElement();
      // TYPE defaults to ACTION and is upper-cased before comparing, so TYPE="query" gives a query
      // table. Any value other than DIALOG or QUERY gives an action table of the action kind.
      String sType = attr(root, "TYPE", "ACTION").toUpperCase();
      // A missing MIN_INST_VER counts as version "0", while a missing VER or REP_VER is passed as
      // an empty string. PLAT is parsed as a blank-separated list with no default, so a missing or
      // unrecognised list gives an empty vector.
      OiiiLibraryID lid = new OiiiLibraryID(attr(root, "NAME", ""),
                                            new OiiiVersion(attr(root, "VER", "")),
                                            OiilXMLHelper.platCommonNames2IntVector(attr(root, "PLAT", ""), " ", null),
                                            new OiiiVersion(attr(root, "REP_VER", "")),
                                            new OiiiVersion(attr(root, "MIN_INST_VER", "0")));
      OiilLibElemTable table;
      if (sType.equals("DIALOG"))
         table = new OiilDialogTable(lid);
      else
         table = new OiilActionTable(lid, sType.equals("QUERY") ? OiilLibElemTable.QUERY_LIB
                                                                : OiilLibElemTable.ACTION_LIB);
      // Only direct element children are read, so text, whitespace and comments are skipped and
      // unknown tags are ignored. The element kind is decided per child, so ACTION, QUERY and
      // DIALOG children are all handed to whichever table was created.
      NodeList nl = root.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++)
      {
         if (nl.item(i).getNodeType() != Node.ELEMENT_NODE)
            continue;
         Element e = (Element)nl.item(i);
         String sTag = e.getTagName();
         if (sTag.equals("ACTION") || sTag.equals("QUERY"))
            table.addElement(readAction(e));
         else if (sTag.equals("DIALOG"))
            table.addElement(readDialog(e));
      }
      return table;
   }

   private static OiilActionInfo readAction(Element e)
   {
      // VISIBLE is true unless it is exactly "F", while DEPRECATED, OPTIONAL, IMPLICIT and INOUT
      // are true only when exactly "T". So VISIBLE="f" still leaves the action visible.
      OiilActionInfo info = new OiilActionInfo(attr(e, "INT_NAME", null), attr(e, "NAME", null),
                                               attr(e, "DESC", null), attr(e, "RETURN", null),
                                               !"F".equals(attr(e, "VISIBLE", "T")));
      info.setDeprecated("T".equals(attr(e, "DEPRECATED", "F")), attr(e, "DEPRECATED_DESC", null));
      // Children are taken in document order with no tag filter, so arguments, exceptions and
      // implementations are added in the order they are written.
      Vector vChildren = children(e, null);
      for (int i = 0; i < vChildren.size(); i++)
      {
         Element c = (Element)vChildren.elementAt(i);
         String sTag = c.getTagName();
         if (sTag.equals("ARG"))
            info.addArgument(new OiilActionArg(attr(c, "INT_NAME", null), attr(c, "NAME", null),
                                               attr(c, "DESC", null), attr(c, "TYPE", null),
                                               "T".equals(attr(c, "OPTIONAL", "F")),
                                               "T".equals(attr(c, "IMPLICIT", "F")),
                                               OiilXMLHelper.platCommonNames2IntVector(attr(c, "PLAT", ""), " ", null)));
         else if (sTag.equals("EXCEPTION"))
            info.addException(new OiilExceptionInfo(attr(c, "INT_NAME", null), attr(c, "NAME", null),
                                                    attr(c, "STRING", null)));
         else if (sTag.equals("IMPL"))
         {
            // The native class and library names are gathered once per IMPL and shared by every
            // platform in its PLAT list.
            String[] asClasses = names(children(c, "NATIVE_CLASS"));
            String[] asLibs = names(children(c, "NATIVE_LIB"));
            // Here PLAT may be separated by blanks or commas and defaults to "0", which means all
            // platforms; any other token is a number or a common name. PLAT="0 46" adds the same
            // CLASS and native lists twice: once for ALL_PLATFORMS and once for platform 46,
            // parsed as a number by toPlatID.
            StringTokenizer st = new StringTokenizer(attr(c, "PLAT", "0"), " ,");
            while (st.hasMoreTokens())
            {
               String sPlat = st.nextToken();
               int iPlat = sPlat.equals("0") ? OiilActionInfo.ALL_PLATFORMS : OiilXMLHelper.toPlatID(sPlat);
               info.addPlatform(iPlat, attr(c, "CLASS", null), asClasses, asLibs);
            }
         }
      }
      return info;
   }

   private static OiilDialogInfo readDialog(Element e)
   {
      OiilDialogInfo info = new OiilDialogInfo(attr(e, "INT_NAME", null), attr(e, "NAME", null),
                                               attr(e, "DESC", null), attr(e, "CLASS", null));
      info.setDeprecated("T".equals(attr(e, "DEPRECATED", "F")), attr(e, "DEPRECATED_DESC", null));
      // Only PROPERTY children count; other elements inside a DIALOG are ignored.
      Vector vProps = children(e, "PROPERTY");
      for (int i = 0; i < vProps.size(); i++)
      {
         Element c = (Element)vProps.elementAt(i);
         info.addProperty(new OiilDlgPropertyInfo(attr(c, "INT_NAME", null), attr(c, "NAME", null),
                                                  attr(c, "DESC", null), attr(c, "TYPE", null),
                                                  "T".equals(attr(c, "INOUT", "F"))));
      }
      return info;
   }

   /**
    * Returns the direct element children of e in order: all of them when sTag is null, otherwise
    * only those whose tag equals sTag exactly. An element with no matching children gives an empty
    * vector.
    */
   private static Vector children(Element e, String sTag)
   {
      Vector v = new Vector();
      NodeList nl = e.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++)
         if (nl.item(i).getNodeType() == Node.ELEMENT_NODE
             && (sTag == null || ((Element)nl.item(i)).getTagName().equals(sTag)))
            v.addElement(nl.item(i));
      return v;
   }

   /**
    * Gives one NAME per element, in order. An element without NAME contributes an empty string, so
    * the array length always matches the vector size.
    */
   private static String[] names(Vector vElems)
   {
      String[] as = new String[vElems.size()];
      for (int i = 0; i < as.length; i++)
         as[i] = attr((Element)vElems.elementAt(i), "NAME", "");
      return as;
   }

   /**
    * hasAttribute is checked because DOM getAttribute returns an empty string for an absent
    * attribute. This way a present but empty attribute stays empty, and only an absent one takes
    * sDefault.
    */
   private static String attr(Element e, String sName, String sDefault)
   {
      return e.hasAttribute(sName) ? e.getAttribute(sName) : sDefault;
   }

   /** The class of a type name as written in library descriptions; Object when unknown. */
   static Class toClass(String sType)
   {
      // Null or empty maps to Object. The name is then trimmed, so " int " gives Integer.
      // Primitive names map to their wrapper classes, and String[] or StringList map to String[].
      if (sType == null || sType.length() == 0)
         return Object.class;
      String s = sType.trim();
      if (s.equals("int") || s.equals("Integer"))
         return Integer.class;
      if (s.equals("boolean") || s.equals("Boolean"))
         return Boolean.class;
      if (s.equals("long") || s.equals("Long"))
         return Long.class;
      if (s.equals("String"))
         return String.class;
      if (s.equals("String[]") || s.equals("StringList"))
         return String[].class;
      try
      {
         // Any other name is loaded as a fully qualified class. A name that can't be found falls
         // back to Object instead of raising ClassNotFoundException.
         return Class.forName(s);
      }
      catch (ClassNotFoundException e)
      {
         return Object.class;
      }
   }
}
