package oracle.sysman.oii.oiii;

public class OiiiCompInvEntry implements OiiiVersioned, java.io.Serializable
{}
