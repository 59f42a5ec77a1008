/*
 * Each handler registers its children's handlers by tag name, and OixsDefaultHandler walks that
 * tree as the document is read. begin and end bracket each occurrence of the element. begin also
 * resets the state of the child handlers, so what they hold always belongs to the current
 * occurrence of this element.
 */
package oracle.sysman.oix.oixs;

import java.util.Hashtable;

import oracle.xml.parser.v2.XMLElement;

import org.xml.sax.AttributeList;

/**
 * Handles one element of a document read by an OixsDefaultHandler, and knows the handlers of
 * the child elements it expects. Child elements nobody handles are kept, with their
 * attributes, text and children, under getUnknownXMLElement so that they can be written back.
 */
public class OixsElementHandler
{
   private String m_sName;
   private Hashtable m_htChildren = new Hashtable();
   private XMLElement m_unknown;
   /**
    * True between begin and end of an occurrence.
    */
   boolean m_bOpen;
   /**
    * Set by begin and cleared by clear, so it tells whether the element occurred since its parent
    * last began.
    */
   boolean m_bSeen;

   public OixsElementHandler()
   {
      this(null);
   }

   public OixsElementHandler(String sName)
   {
      m_sName = sName;
   }

   public String getName()
   {
      return m_sName;
   }

   /** Registers the handler of the child elements of the given name. */
   public void addChildHandler(String sName, OixsElementHandler handler)
   {
      // One handler per name; registering the same name again replaces the earlier handler.
      m_htChildren.put(sName, handler);
   }

   public OixsElementHandler getChildHandler(String sName)
   {
      return (OixsElementHandler)m_htChildren.get(sName);
   }

   /** Called when the element starts. */
   public void onStart(String sName, AttributeList atts)
   {
   }

   /** Called when the element ends. */
   public void onEnd(String sName)
   {
   }

   /** Text inside the element (not inside its children). */
   protected void onText(String sText)
   {
   }

   /**
    * The element's unknown children, under an element of this element's name; it has no
    * children when all were known.
    */
   public XMLElement getUnknownXMLElement()
   {
      if (m_unknown == null)
         m_unknown = new XMLElement(m_sName == null ? "UNKNOWN" : m_sName);
      return m_unknown;
   }

   /** Starts a new occurrence of the element: its own and its children's state are cleared. */
   void begin(String sName, AttributeList atts)
   {
      m_unknown = null;
      m_bOpen = true;
      m_bSeen = true;
      // Child state is reset before onStart, so a subclass sees cleared children there.
      clearChildren();
      onStart(sName, atts);
   }

   void end(String sName)
   {
      m_bOpen = false;
      onEnd(sName);
   }

   void clearChildren()
   {
      java.util.Enumeration e = m_htChildren.elements();
      while (e.hasMoreElements())
      {
         OixsElementHandler h = (OixsElementHandler)e.nextElement();
         // Skips this handler itself and any handler still open, such as an enclosing element
         // registered as a child, so their current occurrence keeps its state.
         if (h != this && !h.m_bOpen)
            h.clear();
      }
   }

   /** Forgets what was read for the element. */
   protected void clear()
   {
      m_bSeen = false;
      m_unknown = null;
   }
}
