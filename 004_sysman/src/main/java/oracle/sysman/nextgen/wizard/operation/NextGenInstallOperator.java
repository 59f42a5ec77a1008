package oracle.sysman.nextgen.wizard.operation;

// H2 SKELETON
public class NextGenInstallOperator
{
}
