/*
 * Carries the reason a parser could not be made.
 */
package oracle.sysman.oix.oixp;

/**
 * No XML parser could be made.
 */
public class OixpXmlParserCreationException extends Exception
{
   public OixpXmlParserCreationException(String sMsg)
   {
      super(sMsg);
   }
}
