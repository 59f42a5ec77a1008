package oracle.sysman.oii.oiit;

public class OiitTargetLocker
{}
