package oracle.sysman.oii.oiiz;

public class OiizCDCompInfo
{}
