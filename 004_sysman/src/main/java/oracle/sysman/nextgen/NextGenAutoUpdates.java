package oracle.sysman.nextgen;

// H2 SKELETON
public interface NextGenAutoUpdates
{
}
