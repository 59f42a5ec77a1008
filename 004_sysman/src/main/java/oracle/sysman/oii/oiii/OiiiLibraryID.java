package oracle.sysman.oii.oiii;

public class OiiiLibraryID implements java.io.Serializable
{}
