package oracle.sysman.nextgen.actions;

// H2 SKELETON
public abstract class ComponentInstallPhase
{
}
