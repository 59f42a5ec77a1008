package oracle.sysman.oii.oiit;

public class OiitDefaultConflictResolver implements OiitConflictResolver
{}
