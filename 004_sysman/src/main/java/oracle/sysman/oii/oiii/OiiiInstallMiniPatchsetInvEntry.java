package oracle.sysman.oii.oiii;

public class OiiiInstallMiniPatchsetInvEntry extends OiiiMiniPatchsetInvEntry
{}
