package oracle.sysman.oii.oiii;

public interface OiiiVersioned
{}
