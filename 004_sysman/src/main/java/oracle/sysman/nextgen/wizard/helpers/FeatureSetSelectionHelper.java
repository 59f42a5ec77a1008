package oracle.sysman.nextgen.wizard.helpers;

// H2 SKELETON
public class FeatureSetSelectionHelper
{
}
