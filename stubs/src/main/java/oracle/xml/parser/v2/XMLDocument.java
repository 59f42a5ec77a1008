// Stand-in for the maker's XML parser library: a document of its DOM, handing on to a JDK document.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends XMLNode implements Document
{
  public XMLDocument()
  {
    super(newJdkDocument());
  }

  XMLDocument(Document oDoc)
  {
    super(oDoc);
  }

  private Document doc() { return (Document) m_oNode; }

  public DocumentType getDoctype() { return doc().getDoctype(); }
  public DOMImplementation getImplementation() { return doc().getImplementation(); }
  public Element getDocumentElement() { return (Element) wrap(doc().getDocumentElement()); }
  public Element createElement(String n) { return (Element) wrap(doc().createElement(n)); }
  /**
   * Fragments, comments, CDATA sections, processing instructions, attributes and entity references
   * come back as plain JDK nodes in this stub, unlike the library, whose document hands out its
   * own node classes for them, so casting one of these results to XMLNode fails.
   */
  public DocumentFragment createDocumentFragment() { return doc().createDocumentFragment(); }
  public Text createTextNode(String s) { return (Text) wrap(doc().createTextNode(s)); }
  public Comment createComment(String s) { return doc().createComment(s); }
  public CDATASection createCDATASection(String s) { return doc().createCDATASection(s); }
  public ProcessingInstruction createProcessingInstruction(String t, String d) { return doc().createProcessingInstruction(t, d); }
  public Attr createAttribute(String n) { return doc().createAttribute(n); }
  public EntityReference createEntityReference(String n) { return doc().createEntityReference(n); }
  public NodeList getElementsByTagName(String n) { return wrapList(doc().getElementsByTagName(n)); }
  public Node importNode(Node n, boolean deep) { return wrap(doc().importNode(unwrap(n), deep)); }
  public Element createElementNS(String u, String q) { return (Element) wrap(doc().createElementNS(u, q)); }
  public Attr createAttributeNS(String u, String q) { return doc().createAttributeNS(u, q); }
  public NodeList getElementsByTagNameNS(String u, String n) { return wrapList(doc().getElementsByTagNameNS(u, n)); }
  public Element getElementById(String id) { return (Element) wrap(doc().getElementById(id)); }
  public String getInputEncoding() { return doc().getInputEncoding(); }
  public String getXmlEncoding() { return doc().getXmlEncoding(); }
  public boolean getXmlStandalone() { return doc().getXmlStandalone(); }
  public void setXmlStandalone(boolean b) { doc().setXmlStandalone(b); }
  public String getXmlVersion() { return doc().getXmlVersion(); }
  public void setXmlVersion(String v) { doc().setXmlVersion(v); }
  public boolean getStrictErrorChecking() { return doc().getStrictErrorChecking(); }
  public void setStrictErrorChecking(boolean b) { doc().setStrictErrorChecking(b); }
  public String getDocumentURI() { return doc().getDocumentURI(); }
  public void setDocumentURI(String u) { doc().setDocumentURI(u); }
  public Node adoptNode(Node n) { return wrap(doc().adoptNode(unwrap(n))); }
  public DOMConfiguration getDomConfig() { return doc().getDomConfig(); }
  public void normalizeDocument() { doc().normalizeDocument(); }
  public Node renameNode(Node n, String u, String q) { return wrap(doc().renameNode(unwrap(n), u, q)); }
}
