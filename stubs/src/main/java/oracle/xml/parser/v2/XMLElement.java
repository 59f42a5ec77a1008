// Stand-in for the maker's XML parser library: an element of its DOM, handing on to a JDK element.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class XMLElement extends XMLNode implements Element
{
  /** A new element that belongs to no tree yet. */
  public XMLElement(String sTag)
  {
    super(scratch().createElement(sTag));
  }

  XMLElement(Element oElem)
  {
    super(oElem);
  }

  private Element elem() { return (Element) m_oNode; }

  /** The text of the element and all below it. */
  public String getText()
  {
    return m_oNode.getTextContent();
  }

  /** Adds a text child. */
  public void addText(String sText)
  {
    m_oNode.appendChild(m_oNode.getOwnerDocument().createTextNode(sText));
  }

  public String getTagName() { return elem().getTagName(); }
  public String getAttribute(String n) { return elem().getAttribute(n); }
  public void setAttribute(String n, String v) { elem().setAttribute(n, v); }
  public void removeAttribute(String n) { elem().removeAttribute(n); }
  /**
   * Attribute nodes are the JDK's own Attr objects here rather than the library's attribute class,
   * so they are not XMLNode instances.
   */
  public Attr getAttributeNode(String n) { return elem().getAttributeNode(n); }
  public Attr setAttributeNode(Attr a) { return elem().setAttributeNode((Attr) own(a)); }
  public Attr removeAttributeNode(Attr a) { return elem().removeAttributeNode(a); }
  public NodeList getElementsByTagName(String n) { return wrapList(elem().getElementsByTagName(n)); }
  public String getAttributeNS(String u, String n) { return elem().getAttributeNS(u, n); }
  public void setAttributeNS(String u, String q, String v) { elem().setAttributeNS(u, q, v); }
  public void removeAttributeNS(String u, String n) { elem().removeAttributeNS(u, n); }
  public Attr getAttributeNodeNS(String u, String n) { return elem().getAttributeNodeNS(u, n); }
  public Attr setAttributeNodeNS(Attr a) { return elem().setAttributeNodeNS((Attr) own(a)); }
  public NodeList getElementsByTagNameNS(String u, String n) { return wrapList(elem().getElementsByTagNameNS(u, n)); }
  public boolean hasAttribute(String n) { return elem().hasAttribute(n); }
  public boolean hasAttributeNS(String u, String n) { return elem().hasAttributeNS(u, n); }
  public TypeInfo getSchemaTypeInfo() { return elem().getSchemaTypeInfo(); }
  public void setIdAttribute(String n, boolean b) { elem().setIdAttribute(n, b); }
  public void setIdAttributeNS(String u, String n, boolean b) { elem().setIdAttributeNS(u, n, b); }
  public void setIdAttributeNode(Attr a, boolean b) { elem().setIdAttributeNode(a, b); }
}
