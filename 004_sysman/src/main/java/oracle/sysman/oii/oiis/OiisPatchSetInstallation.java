package oracle.sysman.oii.oiis;

public class OiisPatchSetInstallation extends OiisCompInstallation
{
}
