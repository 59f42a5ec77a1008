/*
 * JAXB-bound content of the feature selection setup file's root element: an ordered sequence of
 * binding elements.
 */
package oracle.sysman.nextgen.wizard.ext.xml.featureset.selection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The feature selection setup file (schema/feature_selection_setup.xsd): a list of binding flags.
 * Each binding names a variable (the flag) and the feature set whose selection drives it, e.g.
 *
 * <pre>
 * &lt;featureSelectionSetup&gt;
 *   &lt;binding flag="INSTALL_SAMPLES" featureSet="samples" selectedValue="true" unselectedValue="false"/&gt;
 * &lt;/featureSelectionSetup&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "featureSelectionSetupType", propOrder = { "binding" })
public class FeatureSelectionSetupType
{
  // With field access, JAXB fills this list directly while unmarshalling; it stays null when the
  // file has no binding.
  @XmlElement(name = "binding")
  protected List<BindingType> binding;

  /** The bindings, in file order (a live list). */
  public List<BindingType> getBinding()
  {
    // Created on first access, so callers always get a list and may add bindings to it in place.
    if (binding == null)
      binding = new ArrayList<BindingType>();
    return binding;
  }
}
