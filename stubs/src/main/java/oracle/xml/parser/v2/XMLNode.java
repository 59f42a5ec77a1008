// Stand-in for the maker's XML parser library: a node of its DOM, handing on to the JDK's DOM
// (javax.xml / org.w3c.dom). Each wrapper holds one JDK node; the same JDK node always gives the
// same wrapper while the wrapper is in use.
package oracle.xml.parser.v2;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public abstract class XMLNode implements Node
{
  private static final Map<Node, WeakReference<XMLNode>> s_oWrappers = new WeakHashMap<>();

  protected final Node m_oNode;

  protected XMLNode(Node oNode)
  {
    m_oNode = oNode;
    synchronized (s_oWrappers)
    {
      s_oWrappers.put(oNode, new WeakReference<>(this));
    }
  }

  private static final ThreadLocal<Document> s_oScratch = ThreadLocal.withInitial(XMLNode::newJdkDocument);

  /** The JDK document that owns the nodes this thread makes before they join a tree. */
  static Document scratch()
  {
    return s_oScratch.get();
  }

  /** A fresh JDK document. */
  static synchronized Document newJdkDocument()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** The wrapper of a JDK node: elements, texts and documents get one, other nodes stay as they are. */
  public static Node wrap(Node n)
  {
    if (n == null || n instanceof XMLNode)
      return n;
    synchronized (s_oWrappers)
    {
      WeakReference<XMLNode> r = s_oWrappers.get(n);
      XMLNode w = (r == null) ? null : r.get();
      if (w != null)
        return w;
    }
    switch (n.getNodeType())
    {
      case ELEMENT_NODE: return new XMLElement((org.w3c.dom.Element) n);
      case TEXT_NODE:
      case CDATA_SECTION_NODE: return new XMLText((org.w3c.dom.Text) n);
      case DOCUMENT_NODE: return new XMLDocument((Document) n);
      // Attributes, comments, processing instructions, fragments and the other node kinds stay JDK
      // nodes in this stub, unlike the library, where every node of its DOM is one of its own
      // XMLNode classes.
      default: return n;
    }
  }

  static Node unwrap(Node n)
  {
    return (n instanceof XMLNode) ? ((XMLNode) n).m_oNode : n;
  }

  /** The JDK node, moved into this node's document when it comes from another one. */
  Node own(Node n)
  {
    Node o = unwrap(n);
    Document d = (m_oNode.getNodeType() == DOCUMENT_NODE) ? (Document) m_oNode : m_oNode.getOwnerDocument();
    if (o != null && o.getOwnerDocument() != d)
    {
      Node a = d.adoptNode(o);
      o = (a != null) ? a : d.importNode(o, true);
    }
    return o;
  }

  static NodeList wrapList(final NodeList l)
  {
    return new NodeList()
    {
      public Node item(int i) { return wrap(l.item(i)); }
      public int getLength() { return l.getLength(); }
    };
  }

  // ---- XPath, as the library offers it on every node

  public NodeList selectNodes(String sPath, NSResolver nsr) throws XSLException
  {
    return wrapList((NodeList) evaluate(sPath, nsr, XPathConstants.NODESET));
  }

  public Node selectSingleNode(String sPath, NSResolver nsr) throws XSLException
  {
    return wrap((Node) evaluate(sPath, nsr, XPathConstants.NODE));
  }

  public Node selectSingleNode(String sPath) throws XSLException
  {
    return selectSingleNode(sPath, null);
  }

  private Object evaluate(String sPath, final NSResolver nsr, javax.xml.namespace.QName type) throws XSLException
  {
    XPath xp = XPathFactory.newInstance().newXPath();
    if (nsr != null)
    {
      xp.setNamespaceContext(new NamespaceContext()
      {
        public String getNamespaceURI(String p)
        {
          String s = nsr.resolveNamespacePrefix(p);
          return (s == null) ? XMLConstants.NULL_NS_URI : s;
        }
        public String getPrefix(String u) { return null; }
        public java.util.Iterator<String> getPrefixes(String u) { return null; }
      });
    }
    try
    {
      return xp.evaluate(sPath, m_oNode, type);
    }
    catch (XPathExpressionException e)
    {
      throw new XSLException(e.getMessage());
    }
  }

  // ---- printing as XML text

  /** Writes the node as XML text; IOException when the writer failed. */
  public void print(PrintWriter out) throws java.io.IOException
  {
    printNode(m_oNode, out, "");
    out.flush();
    if (out.checkError())
      throw new java.io.IOException("Cannot write the XML text");
  }

  static void printNode(Node n, PrintWriter out, String sIndent)
  {
    switch (n.getNodeType())
    {
      case DOCUMENT_NODE:
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
          printNode(c, out, sIndent);
        break;
      case ELEMENT_NODE:
        out.print(sIndent + "<" + n.getNodeName());
        NamedNodeMap attrs = n.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          Attr a = (Attr) attrs.item(i);
          out.print(" " + a.getName() + "=\"" + escape(a.getValue(), true) + "\"");
        }
        if (!n.hasChildNodes())
        {
          out.println("/>");
          break;
        }
        boolean bElems = false;
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
          bElems |= (c.getNodeType() == ELEMENT_NODE);
        if (!bElems)
        {
          out.print(">");
          for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            printInline(c, out);
          out.println("</" + n.getNodeName() + ">");
          break;
        }
        out.println(">");
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
        {
          if (c.getNodeType() == TEXT_NODE && c.getNodeValue().trim().length() == 0)
            continue;
          printNode(c, out, sIndent + "   ");
        }
        out.println(sIndent + "</" + n.getNodeName() + ">");
        break;
      default:
        out.print(sIndent);
        printInline(n, out);
        out.println();
    }
  }

  private static void printInline(Node n, PrintWriter out)
  {
    switch (n.getNodeType())
    {
      case TEXT_NODE: out.print(escape(n.getNodeValue(), false)); break;
      case CDATA_SECTION_NODE: out.print("<![CDATA[" + n.getNodeValue() + "]]>"); break;
      case COMMENT_NODE: out.print("<!--" + n.getNodeValue() + "-->"); break;
      case PROCESSING_INSTRUCTION_NODE: out.print("<?" + n.getNodeName() + " " + n.getNodeValue() + "?>"); break;
      case ELEMENT_NODE:
        java.io.StringWriter sw = new java.io.StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        printNode(n, pw, "");
        pw.flush();
        out.print(sw.toString().trim());
        break;
      default: break;
    }
  }

  static String escape(String s, boolean bAttr)
  {
    if (s == null)
      return "";
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append(bAttr ? "&quot;" : "\""); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  public String toString()
  {
    java.io.StringWriter sw = new java.io.StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    printNode(m_oNode, pw, "");
    pw.flush();
    return sw.toString();
  }

  // ---- org.w3c.dom.Node, handed on to the JDK node

  public String getNodeName() { return m_oNode.getNodeName(); }
  public String getNodeValue() { return m_oNode.getNodeValue(); }
  public void setNodeValue(String v) { m_oNode.setNodeValue(v); }
  public short getNodeType() { return m_oNode.getNodeType(); }
  public Node getParentNode() { return wrap(m_oNode.getParentNode()); }
  public NodeList getChildNodes() { return wrapList(m_oNode.getChildNodes()); }
  public Node getFirstChild() { return wrap(m_oNode.getFirstChild()); }
  public Node getLastChild() { return wrap(m_oNode.getLastChild()); }
  public Node getPreviousSibling() { return wrap(m_oNode.getPreviousSibling()); }
  public Node getNextSibling() { return wrap(m_oNode.getNextSibling()); }
  public NamedNodeMap getAttributes() { return m_oNode.getAttributes(); }
  public Document getOwnerDocument() { return (Document) wrap(m_oNode.getOwnerDocument()); }
  public Node insertBefore(Node n, Node ref) { return wrap(m_oNode.insertBefore(own(n), unwrap(ref))); }
  public Node replaceChild(Node n, Node old) { return wrap(m_oNode.replaceChild(own(n), unwrap(old))); }
  public Node removeChild(Node old) { return wrap(m_oNode.removeChild(unwrap(old))); }
  public Node appendChild(Node n) { return wrap(m_oNode.appendChild(own(n))); }
  public boolean hasChildNodes() { return m_oNode.hasChildNodes(); }
  public Node cloneNode(boolean deep) { return wrap(m_oNode.cloneNode(deep)); }
  public void normalize() { m_oNode.normalize(); }
  public boolean isSupported(String f, String v) { return m_oNode.isSupported(f, v); }
  public String getNamespaceURI() { return m_oNode.getNamespaceURI(); }
  public String getPrefix() { return m_oNode.getPrefix(); }
  public void setPrefix(String p) { m_oNode.setPrefix(p); }
  public String getLocalName() { return m_oNode.getLocalName(); }
  public boolean hasAttributes() { return m_oNode.hasAttributes(); }
  public String getBaseURI() { return m_oNode.getBaseURI(); }
  public short compareDocumentPosition(Node o) { return m_oNode.compareDocumentPosition(unwrap(o)); }
  public String getTextContent() { return m_oNode.getTextContent(); }
  public void setTextContent(String s) { m_oNode.setTextContent(s); }
  public boolean isSameNode(Node o) { return m_oNode.isSameNode(unwrap(o)); }
  public String lookupPrefix(String u) { return m_oNode.lookupPrefix(u); }
  public boolean isDefaultNamespace(String u) { return m_oNode.isDefaultNamespace(u); }
  public String lookupNamespaceURI(String p) { return m_oNode.lookupNamespaceURI(p); }
  public boolean isEqualNode(Node o) { return m_oNode.isEqualNode(unwrap(o)); }
  public Object getFeature(String f, String v) { return m_oNode.getFeature(f, v); }
  public Object setUserData(String k, Object d, UserDataHandler h) { return m_oNode.setUserData(k, d, h); }
  public Object getUserData(String k) { return m_oNode.getUserData(k); }
}
