package oracle.sysman.oii.oiir;

// H4 SKELETON
public class OiirHelpKeys
{
}
