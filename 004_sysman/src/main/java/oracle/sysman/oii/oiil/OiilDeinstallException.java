package oracle.sysman.oii.oiil;

// H4 SKELETON
public class OiilDeinstallException extends Exception
{
}
