package oracle.sysman.oii.oiiz;

public class OiizStageVerifier
{}
