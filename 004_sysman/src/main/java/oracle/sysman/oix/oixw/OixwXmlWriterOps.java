package oracle.sysman.oix.oixw;

// H4 SKELETON
public class OixwXmlWriterOps
{
}
