package oracle.sysman.oii.oiii;

public class OiiiOneoffInvEntry implements java.io.Serializable
{}
