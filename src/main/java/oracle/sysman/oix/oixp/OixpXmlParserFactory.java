/*
 * Adapts the JDK's SAX XMLReader to the OixpIXmlParser interface. SaxXmlParser tracks the open
 * elements as a chain of Element objects linked to their parents, and passes each start tag, text
 * chunk and end tag to the handler.
 */
package oracle.sysman.oix.oixp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Makes OixpIXmlParser objects on the JDK's SAX parser.
 */
public class OixpXmlParserFactory
{
   public static OixpIXmlParser createXmlParser() throws OixpXmlParserCreationException
   {
      try
      {
         // Any failure while making the parser is wrapped, keeping only its message.
         return new SaxXmlParser(SAXParserFactory.newInstance().newSAXParser().getXMLReader());
      }
      catch (Exception e)
      {
         throw new OixpXmlParserCreationException(e.getMessage());
      }
   }

   private static class Element implements OixpIElement
   {
      private String m_sType;
      /**
       * Attributes are keyed by qualified name; getAttribValue returns null for an absent one.
       */
      private Map m_attrs = new HashMap();
      private Element m_parent;

      Element(String sType, Attributes atts, Element parent)
      {
         m_sType = sType;
         m_parent = parent;
         for (int i = 0; i < atts.getLength(); i++)
            m_attrs.put(atts.getQName(i), atts.getValue(i));
      }

      public String getType()
      {
         return m_sType;
      }

      public String getAttribValue(String sName)
      {
         return (String)m_attrs.get(sName);
      }

      public OixpIElement getParent()
      {
         return m_parent;
      }
   }

   private static class SaxXmlParser extends DefaultHandler implements OixpIXmlParser
   {
      private XMLReader m_reader;
      private InputStream m_in;
      private OixpIHandler m_handler;
      /**
       * The innermost open element; its parent chain stands for the enclosing elements.
       */
      private Element m_current;

      SaxXmlParser(XMLReader reader)
      {
         m_reader = reader;
      }

      public void setInputStream(InputStream in)
      {
         m_in = in;
      }

      public void setHandler(OixpIHandler handler)
      {
         m_handler = handler;
      }

      public void readXML() throws IOException
      {
         // Cleared so that a second read starts at the root again.
         m_current = null;
         m_reader.setContentHandler(this);
         try
         {
            m_reader.parse(new InputSource(m_in));
         }
         catch (SAXException e)
         {
            // SAX errors become IOExceptions and keep the original as the cause.
            throw new IOException(e.getMessage(), e);
         }
      }

      public void startElement(String uri, String local, String qName, Attributes atts)
      {
         // The new element's parent is the element that was open before it.
         m_current = new Element(qName, atts, m_current);
         if (m_handler != null)
            m_handler.doStartTag(m_current);
      }

      public void characters(char[] ch, int iStart, int iLen)
      {
         // SAX may deliver one element's text in several chunks, and each chunk is passed on
         // separately.
         if (m_handler != null && m_current != null)
            m_handler.doText(m_current, new String(ch, iStart, iLen));
      }

      public void endElement(String uri, String local, String qName)
      {
         if (m_current == null)
            return;
         if (m_handler != null)
            m_handler.doEndTag(m_current);
         // Returns to the enclosing element; after the root ends, this becomes null.
         m_current = m_current.m_parent;
      }
   }
}
