package oracle.sysman.oix.oixp;

// H4 SKELETON
public class OixpXmlParserCreationException extends Exception
{
}
