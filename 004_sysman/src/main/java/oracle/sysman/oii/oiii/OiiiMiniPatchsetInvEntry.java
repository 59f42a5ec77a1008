package oracle.sysman.oii.oiii;

public class OiiiMiniPatchsetInvEntry extends OiiiOneoffInvEntry
{}
