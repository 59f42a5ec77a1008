/*
 * Exposes an element's tag, its attribute values by name, and its enclosing element.
 */
package oracle.sysman.oix.oixp;

/**
 * An element met by an OixpIXmlParser: its tag, attributes and enclosing element.
 */
public interface OixpIElement
{
   public String getType();

   public String getAttribValue(String sName);

   /** The enclosing element; null for the root. */
   public OixpIElement getParent();
}
