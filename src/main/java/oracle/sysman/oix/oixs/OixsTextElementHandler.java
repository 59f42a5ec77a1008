/*
 * Collects the character data of one element into a buffer as the parser reports it and hands it
 * back once the element has closed. begin starts a new buffer for each occurrence, onText appends
 * each chunk, clear drops the buffer, and getText reads the m_bOpen and m_bSeen flags inherited
 * from OixsElementHandler to decide between an exception, null and the text.
 */
package oracle.sysman.oix.oixs;

/**
 * Handler of an element holding text.
 */
public class OixsTextElementHandler extends OixsElementHandler
{
   /**
    * Text of the latest occurrence of the element; null before the first begin and after clear.
    */
   private StringBuffer m_sbText;

   public OixsTextElementHandler()
   {
      super();
   }

   public OixsTextElementHandler(String sName)
   {
      super(sName);
   }

   void begin(String sName, org.xml.sax.AttributeList atts)
   {
      // A fresh buffer on each begin keeps a repeated element from carrying over the text of the
      // one before it.
      m_sbText = new StringBuffer();
      super.begin(sName, atts);
   }

   protected void onText(String sText)
   {
      // Text can arrive before any begin or after clear, so the buffer is created on demand
      // instead of failing on null.
      if (m_sbText == null)
         m_sbText = new StringBuffer();
      m_sbText.append(sText);
   }

   /**
    * The text of the element as last read; null when it was not in the document (within its
    * parent).
    * @throws IllegalStateException while the element is still being read
    */
   public String getText()
   {
      if (m_bOpen)
         throw new IllegalStateException("Element " + getName() + " is not complete");
      // An element that was seen but held no text gives an empty string, not null, because begin
      // always creates the buffer.
      if (!m_bSeen || m_sbText == null)
         return null;
      return m_sbText.toString();
   }

   protected void clear()
   {
      super.clear();
      m_sbText = null;
   }
}
