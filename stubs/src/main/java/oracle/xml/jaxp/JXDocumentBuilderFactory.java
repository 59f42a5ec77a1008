// Stand-in for the maker's XML parser library: a JAXP document builder factory whose builders
// hand on to the JDK's and give the library's document (oracle.xml.parser.v2.XMLDocument).
package oracle.xml.jaxp;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JXDocumentBuilderFactory extends DocumentBuilderFactory
{
  private final DocumentBuilderFactory m_oFactory = DocumentBuilderFactory.newInstance();

  public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
  {
    // Only namespace awareness, validation and comment skipping reach the JDK factory; coalescing,
    // entity expansion, whitespace, schema and XInclude settings are ignored, unlike JAXP, whose
    // builders honour them.
    m_oFactory.setNamespaceAware(isNamespaceAware());
    m_oFactory.setValidating(isValidating());
    m_oFactory.setIgnoringComments(isIgnoringComments());
    final DocumentBuilder b = m_oFactory.newDocumentBuilder();
    return new DocumentBuilder()
    {
      public Document parse(InputSource s) throws SAXException, IOException { return (Document) XMLNode.wrap(b.parse(s)); }
      public boolean isNamespaceAware() { return b.isNamespaceAware(); }
      public boolean isValidating() { return b.isValidating(); }
      public void setEntityResolver(EntityResolver r) { b.setEntityResolver(r); }
      public void setErrorHandler(ErrorHandler h) { b.setErrorHandler(h); }
      public Document newDocument() { return new XMLDocument(); }
      public DOMImplementation getDOMImplementation() { return b.getDOMImplementation(); }
    };
  }

  public void setAttribute(String n, Object v) { m_oFactory.setAttribute(n, v); }
  public Object getAttribute(String n) { return m_oFactory.getAttribute(n); }
  public void setFeature(String n, boolean v) throws ParserConfigurationException { m_oFactory.setFeature(n, v); }
  public boolean getFeature(String n) throws ParserConfigurationException { return m_oFactory.getFeature(n); }
}
