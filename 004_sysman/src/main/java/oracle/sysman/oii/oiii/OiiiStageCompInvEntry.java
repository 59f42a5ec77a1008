package oracle.sysman.oii.oiii;

public class OiiiStageCompInvEntry extends OiiiCompInvEntry
{}
