/*
 * Parses in non-validating mode with the DOM parser, from a named file or a caller's stream, and
 * returns the resulting document.
 */
package oracle.sysman.oix.oixd;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML file or stream into a DOM document (whose elements are XMLElement).
 */
public class OixdDOMReader
{
   public static XMLDocument getDocument(String sFile)
      throws ParserConfigurationException, SAXException, IOException
   {
      // The stream opened here is closed in finally, even when parsing fails.
      InputStream in = new FileInputStream(sFile);
      try
      {
         InputSource src = new InputSource(in);
         // The file's URI as system ID lets relative references in the document resolve against
         // the file's folder.
         src.setSystemId(new java.io.File(sFile).toURI().toString());
         return parse(src);
      }
      finally
      {
         in.close();
      }
   }

   /**
    * The caller owns the stream and closes it; no system ID is set.
    */
   public static XMLDocument getDocument(InputStream in)
      throws ParserConfigurationException, SAXException, IOException
   {
      return parse(new InputSource(in));
   }

   private static XMLDocument parse(InputSource src) throws SAXException, IOException
   {
      DOMParser parser = new DOMParser();
      parser.setValidationMode(DOMParser.NONVALIDATING);
      parser.parse(src);
      return parser.getDocument();
   }
}
