package oracle.sysman.oii.oiit;

public interface OiitConflictResolver
{}
