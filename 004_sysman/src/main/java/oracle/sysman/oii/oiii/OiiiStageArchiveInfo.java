package oracle.sysman.oii.oiii;

public class OiiiStageArchiveInfo implements java.io.Serializable
{}
