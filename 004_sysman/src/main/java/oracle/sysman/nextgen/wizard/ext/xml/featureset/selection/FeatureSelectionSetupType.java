package oracle.sysman.nextgen.wizard.ext.xml.featureset.selection;

// H2 SKELETON
public class FeatureSelectionSetupType
{
}
