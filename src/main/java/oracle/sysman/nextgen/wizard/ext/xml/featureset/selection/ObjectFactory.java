/*
 * Registry that JAXB uses to create the setup classes and to map the unqualified
 * featureSelectionSetup root element to FeatureSelectionSetupType.
 */
package oracle.sysman.nextgen.wizard.ext.xml.featureset.selection;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** JAXB factory of the feature selection setup classes; the root element is featureSelectionSetup. */
@XmlRegistry
public class ObjectFactory
{
  /**
   * The empty namespace URI makes the root element unqualified.
   */
  private static final QName _FeatureSelectionSetup_QNAME = new QName("", "featureSelectionSetup");

  public FeatureSelectionSetupType createFeatureSelectionSetupType()
  {
    return new FeatureSelectionSetupType();
  }

  public BindingType createBindingType()
  {
    return new BindingType();
  }

  @XmlElementDecl(namespace = "", name = "featureSelectionSetup")
  public JAXBElement<FeatureSelectionSetupType> createFeatureSelectionSetup(FeatureSelectionSetupType value)
  {
    // A null scope makes this a global element declaration, so the element can serve as the
    // document root.
    return new JAXBElement<FeatureSelectionSetupType>(_FeatureSelectionSetup_QNAME, FeatureSelectionSetupType.class,
        null, value);
  }
}
