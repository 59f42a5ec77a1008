package oracle.sysman.nextgen.wizard.operation;

// H2 SKELETON
public abstract class AbstractOperationSummary
{
}
