package oracle.sysman.oii.oiis;

public class OiisStagedCompHelper
{
}
