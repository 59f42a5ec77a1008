package oracle.sysman.oii.oiii;

public class OiiiLibrariesInfo implements java.io.Serializable
{}
