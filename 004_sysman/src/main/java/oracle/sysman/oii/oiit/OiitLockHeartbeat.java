package oracle.sysman.oii.oiit;

public class OiitLockHeartbeat
{}
