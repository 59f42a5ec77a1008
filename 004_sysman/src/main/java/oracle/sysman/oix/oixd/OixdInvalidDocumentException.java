package oracle.sysman.oix.oixd;

// H4 SKELETON
public class OixdInvalidDocumentException extends Exception
{
}
