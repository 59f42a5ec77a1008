package oracle.sysman.nextgen.wizard;

// H2 SKELETON
public class InventoryException extends Exception
{
}
