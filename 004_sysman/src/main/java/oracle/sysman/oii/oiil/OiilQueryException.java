package oracle.sysman.oii.oiil;

// H4 SKELETON
public class OiilQueryException extends Exception
{
}
