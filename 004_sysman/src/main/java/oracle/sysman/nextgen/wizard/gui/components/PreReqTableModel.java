package oracle.sysman.nextgen.wizard.gui.components;

// H2 SKELETON
public class PreReqTableModel
{
}
