package oracle.sysman.oii.oiis;

public class OiisPatchInstallation extends OiisCompInstallation
{
}
