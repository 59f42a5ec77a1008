package oracle.sysman.oii.oiii;

public class OiiiInstallOneoffInvEntry extends OiiiOneoffInvEntry
{}
