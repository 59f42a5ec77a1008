package oracle.sysman.oii.oiix;

// H4 SKELETON
public class OiixUtilityOps
{
}
