/*
 * JAXB-bound form of one binding element, with all five values carried as XML attributes and
 * filled through field access.
 */
package oracle.sysman.nextgen.wizard.ext.xml.featureset.selection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One binding of the feature selection setup: the flag (variable name) takes selectedValue when
 * the feature set (of the version, when given) is selected, and unselectedValue otherwise.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bindingType")
public class BindingType
{
  /**
   * flag and featureSet are marked required in the mapping; the other attributes stay null when
   * absent.
   */
  @XmlAttribute(name = "flag", required = true)
  protected String flag;

  @XmlAttribute(name = "featureSet", required = true)
  protected String featureSet;

  @XmlAttribute(name = "version")
  protected String version;

  @XmlAttribute(name = "selectedValue")
  protected String selectedValue;

  @XmlAttribute(name = "unselectedValue")
  protected String unselectedValue;

  public String getFlag()
  {
    return flag;
  }

  public void setFlag(String value)
  {
    flag = value;
  }

  public String getFeatureSet()
  {
    return featureSet;
  }

  public void setFeatureSet(String value)
  {
    featureSet = value;
  }

  /** The version of the feature set, or null for any version. */
  public String getVersion()
  {
    return version;
  }

  public void setVersion(String value)
  {
    version = value;
  }

  /** The value when the feature set is selected; "true" by default. */
  public String getSelectedValue()
  {
    // The default is applied only when read, so the field stays null and a marshalled binding
    // without an explicit value omits the attribute.
    return (selectedValue == null) ? "true" : selectedValue;
  }

  public void setSelectedValue(String value)
  {
    selectedValue = value;
  }

  /** The value when the feature set is not selected; "false" by default. */
  public String getUnselectedValue()
  {
    // As with the selected value, a null field reads as the default text without the default being
    // stored.
    return (unselectedValue == null) ? "false" : unselectedValue;
  }

  public void setUnselectedValue(String value)
  {
    unselectedValue = value;
  }
}
