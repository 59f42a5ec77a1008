package oracle.sysman.oii.oiii;

public interface OiiiSourceStageProvider
{}
