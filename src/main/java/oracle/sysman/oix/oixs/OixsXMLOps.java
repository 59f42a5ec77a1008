/*
 * Static helpers for reading and writing the installer's XML files: parser factories, the XML
 * directive built from the XML_DIRECTIVE pattern of OixsXMLConstants, the fixed header, and start
 * and end tags written by hand from a parsed element. getStartTag passes every attribute value
 * through OixwXmlWriterOps.encodeSplChars, so the tag stays well formed. No state is kept between
 * calls, and each factory call returns a new parser.
 */
package oracle.sysman.oix.oixs;

import java.text.MessageFormat;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

/**
 * XML helpers: parsers, the directive and header written at the top of the installer's XML
 * files, and the start and end tags of an element written by hand.
 */
public class OixsXMLOps implements OixsXMLConstants
{
   /** A SAX (version 1) parser. */
   public static SAXParser createSAXParser()
   {
      return new SAXParser();
   }

   /** A non-validating DOM parser. */
   public static DOMParser createDOMParser()
   {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(DOMParser.NONVALIDATING);
      return parser;
   }

   /** The XML directive, standalone="yes" or "no". */
   public static String createXMLDirective(boolean bStandalone)
   {
      // MessageFormat fills the pattern's first argument with the YES or NO constant, chosen by
      // bStandalone.
      return MessageFormat.format(XML_DIRECTIVE, new Object[] { bStandalone ? YES : NO });
   }

   /** The copyright and do-not-edit comments. */
   public static String getStandardHeader()
   {
      return HEADER;
   }

   /** "&lt;NAME a="v" ...&gt;" of the element. */
   public static String getStartTag(XMLElement elem)
   {
      StringBuffer sb = new StringBuffer("<").append(elem.getTagName());
      NamedNodeMap attrs = elem.getAttributes();
      // The null check sits in the loop condition, so an element without an attribute map gives
      // just "<NAME>".
      for (int i = 0; attrs != null && i < attrs.getLength(); i++)
      {
         Attr a = (Attr)attrs.item(i);
         // Values are escaped and names are written as they are, so a value a"b is written as
         // a&quot;b and cannot end the quoted attribute early.
         sb.append(' ').append(a.getName()).append("=\"")
           .append(oracle.sysman.oix.oixw.OixwXmlWriterOps.encodeSplChars(a.getValue())).append('"');
      }
      return sb.append('>').toString();
   }

   public static String getEndTag(XMLElement elem)
   {
      // Pairs with getStartTag; it needs no attributes, only the tag name.
      return "</" + elem.getTagName() + ">";
   }

   /** True for null or an element without attributes and children. */
   public static boolean isEmpty(XMLElement elem)
   {
      if (elem == null)
         return true;
      NamedNodeMap attrs = elem.getAttributes();
      // Under DOM rules a text child counts as a child, so an element holding only whitespace is
      // not empty.
      return !elem.hasChildNodes() && (attrs == null || attrs.getLength() == 0);
   }
}
