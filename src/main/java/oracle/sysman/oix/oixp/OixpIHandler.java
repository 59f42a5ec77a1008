/*
 * Receives start tags, text and end tags in document order; each method returns whether the
 * element was consumed.
 */
package oracle.sysman.oix.oixp;

/**
 * Told of the elements and texts an OixpIXmlParser reads. A method returns true when it has
 * consumed the element.
 */
public interface OixpIHandler
{
   public boolean doStartTag(OixpIElement el);

   public boolean doText(OixpIElement el, String sText);

   public boolean doEndTag(OixpIElement el);
}
