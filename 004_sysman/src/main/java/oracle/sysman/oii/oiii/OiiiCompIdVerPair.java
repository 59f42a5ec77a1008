package oracle.sysman.oii.oiii;

public class OiiiCompIdVerPair
{}
