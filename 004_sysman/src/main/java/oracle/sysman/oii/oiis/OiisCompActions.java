package oracle.sysman.oii.oiis;

public abstract class OiisCompActions
{
}
