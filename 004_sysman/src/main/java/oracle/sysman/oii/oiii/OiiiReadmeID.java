package oracle.sysman.oii.oiii;

public class OiiiReadmeID implements java.io.Serializable
{}
