package oracle.sysman.nextgen.wizard.silent.tasks;

// H2 SKELETON
public class NextGenOperationAPIClient
{
}
