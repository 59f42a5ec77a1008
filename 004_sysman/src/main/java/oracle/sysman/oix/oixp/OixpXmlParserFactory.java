package oracle.sysman.oix.oixp;

// H4 SKELETON
public class OixpXmlParserFactory
{
}
