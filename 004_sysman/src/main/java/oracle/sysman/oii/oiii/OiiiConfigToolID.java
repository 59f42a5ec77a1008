package oracle.sysman.oii.oiii;

public class OiiiConfigToolID implements java.io.Serializable
{}
