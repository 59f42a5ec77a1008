/*
 * Keeps a stack parallel to the open elements. While a handler's subtree is known, the stack holds
 * that handler; from the first unknown element down, it holds the XMLElement copy being built.
 */
package oracle.sysman.oix.oixs;

import java.util.Stack;

import oracle.xml.parser.v2.XMLElement;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX (version 1) handler that hands each element to the OixsElementHandler registered for it
 * in the tree built by createElementHandlers; the tree is built at the start of each document.
 * Elements no handler is registered for are kept, with everything under them, in the unknown
 * element of the handler around them. Parse errors are thrown; warnings are ignored.
 */
@SuppressWarnings("deprecation")
public abstract class OixsDefaultHandler extends HandlerBase
{
   private OixsElementHandler m_root;
   /** Open elements: their handler, or the XMLElement of an unknown one. */
   private Stack m_stack = new Stack();

   public OixsDefaultHandler()
   {
   }

   /** Builds the handlers and returns the handler of the root element. */
   protected abstract OixsElementHandler createElementHandlers();

   public void startElement(String sName, AttributeList atts) throws SAXException
   {
      // An empty stack means the root is starting, so a fresh handler tree is built for each
      // document.
      if (m_stack.isEmpty())
      {
         m_root = createElementHandlers();
         // A root handler with a null name accepts any root tag.
         if (m_root == null || (m_root.getName() != null && !m_root.getName().equals(sName)))
            throw new SAXException("Unexpected root element " + sName);
         m_stack.push(m_root);
         m_root.begin(sName, atts);
         return;
      }
      Object top = m_stack.peek();
      if (top instanceof OixsElementHandler)
      {
         OixsElementHandler child = ((OixsElementHandler)top).getChildHandler(sName);
         if (child != null)
         {
            m_stack.push(child);
            child.begin(sName, atts);
            return;
         }
         // The unknown child goes under the handler's unknown element and is pushed, so its
         // descendants nest beneath it.
         XMLElement unknown = toElement(sName, atts);
         ((OixsElementHandler)top).getUnknownXMLElement().appendChild(unknown);
         m_stack.push(unknown);
         return;
      }
      // Inside an unknown element, every child is copied as well.
      XMLElement unknown = toElement(sName, atts);
      ((XMLElement)top).appendChild(unknown);
      m_stack.push(unknown);
   }

   private static XMLElement toElement(String sName, AttributeList atts)
   {
      XMLElement elem = new XMLElement(sName);
      // A null attribute list gives an element without attributes.
      for (int i = 0; atts != null && i < atts.getLength(); i++)
         elem.setAttribute(atts.getName(i), atts.getValue(i));
      return elem;
   }

   public void endElement(String sName) throws SAXException
   {
      // An end tag with no open element is ignored.
      if (m_stack.isEmpty())
         return;
      Object top = m_stack.pop();
      // Popping an unknown element needs no further step, since it is already attached to its
      // parent.
      if (top instanceof OixsElementHandler)
         ((OixsElementHandler)top).end(sName);
   }

   public void characters(char[] ch, int iStart, int iLen) throws SAXException
   {
      if (m_stack.isEmpty())
         return;
      Object top = m_stack.peek();
      String s = new String(ch, iStart, iLen);
      // Handlers receive every chunk, whitespace included, but unknown elements keep only chunks
      // that are not blank.
      if (top instanceof OixsElementHandler)
         ((OixsElementHandler)top).onText(s);
      else if (s.trim().length() > 0)
         ((XMLElement)top).addText(s);
   }

   public void error(SAXParseException e) throws SAXException
   {
      throw e;
   }

   public void fatalError(SAXParseException e) throws SAXException
   {
      throw e;
   }

   public void warning(SAXParseException e) throws SAXException
   {
   }
}
