package oracle.sysman.oix.oixs;

// H4 SKELETON
public class OixsTextElementHandler
{
}
