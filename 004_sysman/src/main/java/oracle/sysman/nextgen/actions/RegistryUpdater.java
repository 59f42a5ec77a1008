package oracle.sysman.nextgen.actions;

// H2 SKELETON
public class RegistryUpdater
{
}
