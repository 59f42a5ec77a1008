/*
 * Describes one install type of a component by its internal name, its name and description
 * constants, and one rule property per dependency rule. Standard types are built from a number,
 * and their internal name comes from a fixed table; other types are built by name and keep ID -1.
 * A rule's property is found here by the rule's internal name, and checkErrorInSelections uses
 * that lookup to test a type's selections against each rule's type.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * An install type of a component (e.g. Typical, Custom): for each dependency rule, which
 * dependees it selects (OiisDepRuleProperty).
 */
public class OiisDepMode implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Internal names of the standard install types, by ID. */
  private static final String[] s_asStdNames = { "Complete", "Typical", "Minimum", "Custom" };

  /**
   * Stays -1 when the install type is built by name instead of by number.
   */
  private int    m_nID = -1;
  private String m_sInternalName;
  private String m_sNameID;
  private String m_sDescriptionID;
  private Vector m_vDepRuleProps;

  /**
   * @param nID the number of a standard install type
   * @param sNameID the name constant of the install type
   * @param vDepRuleProps its rule properties (OiisDepRuleProperty)
   */
  public OiisDepMode(int nID, String sNameID, Vector vDepRuleProps)
  {
    this(getInternalNameForID(nID), sNameID, vDepRuleProps);
    // Set after the chained constructor, which knows only the name derived from the number.
    m_nID = nID;
  }

  public OiisDepMode(String sInternalName, String sNameID, Vector vDepRuleProps)
  {
    m_sInternalName = sInternalName;
    m_sNameID = sNameID;
    // A null list is replaced by an empty one so the lookups below can loop without a null check.
    m_vDepRuleProps = (vDepRuleProps == null) ? new Vector() : vDepRuleProps;
  }

  /**
   * The internal name of a standard install type: Complete, Typical, Minimum, Custom for 0 to 3,
   * INSTALL_TYPE_<n> for other numbers.
   */
  public static String getInternalNameForID(int nID)
  {
    // ID 1 gives Typical and ID 7 gives INSTALL_TYPE_7; a negative ID such as -1 gives
    // INSTALL_TYPE_-1.
    return (nID >= 0 && nID < s_asStdNames.length) ? s_asStdNames[nID] : "INSTALL_TYPE_" + nID;
  }

  public int getId()                        { return m_nID; }
  public String getInternalName()           { return m_sInternalName; }
  public void setInternalName(String s)     { m_sInternalName = s; }
  /** The name constant of the install type. */
  public String getNameID()                 { return m_sNameID; }
  /**
   * Returns the name constant, the same value as getNameID, not a resolved text; getDescription
   * likewise returns the description constant.
   */
  public String getName()                   { return m_sNameID; }
  public void setName(String s)             { m_sNameID = s; }
  /** The description constant of the install type. */
  public String getDescriptionID()          { return m_sDescriptionID; }
  public String getDescription()            { return m_sDescriptionID; }
  public void setDescription(String s)      { m_sDescriptionID = s; }
  public Vector getDepRuleProps()           { return m_vDepRuleProps; }

  /**
   * @return the rule property of the named rule, or null
   */
  public OiisDepRuleProperty getDepRuleProperty(String sRuleName)
  {
    // Linear search in list order; the first property whose rule name equals the argument exactly
    // is returned.
    for (int i = 0; i < m_vDepRuleProps.size(); i++)
    {
      OiisDepRuleProperty oProp = (OiisDepRuleProperty) m_vDepRuleProps.elementAt(i);
      if (oProp.getRuleName().equals(sRuleName))
        return oProp;
    }
    return null;
  }

  /**
   * Checks an install type's selections against the rules. Returns three lists of rule names:
   * [0] required rules with a dependee not selected, [1] at-least-one rules with none selected,
   * [2] exclusive rules with more than one selected.
   */
  public static Vector[] checkErrorInSelections(OiisDepMode oMode, Vector vDepRules)
  {
    Vector[] avErrors = { new Vector(), new Vector(), new Vector() };
    for (int i = 0; vDepRules != null && i < vDepRules.size(); i++)
    {
      OiisDepRule oRule = (OiisDepRule) vDepRules.elementAt(i);
      OiisDepRuleProperty oProp = oMode.getDepRuleProperty(oRule.getInternalName());
      // Rules this install type has no property for, and rules without dependees, are not checked
      // at all.
      if (oProp == null || oRule.getDepCompIds().isEmpty())
        continue;
      Vector vComps = oProp.getDepRuleComps();
      int nSelected = 0;
      // Only the dependees listed in the property are counted, not those listed in the rule.
      for (int j = 0; j < vComps.size(); j++)
        if (((OiisDepRuleComp) vComps.elementAt(j)).getSelected())
          nSelected++;
      // A rule lands in at most one list, and an optional rule never lands in one. A required rule
      // whose property lists three dependees with two selected goes into list 0; an exclusive rule
      // with two selected goes into list 2.
      if (oRule.getType() == OiisDepRule.REQUIRED && nSelected < vComps.size())
        avErrors[0].addElement(oRule.getName());
      else if (oRule.getType() == OiisDepRule.AT_LEAST_ONE && nSelected == 0)
        avErrors[1].addElement(oRule.getName());
      else if (oRule.getType() == OiisDepRule.EXCLUSIVE && nSelected > 1)
        avErrors[2].addElement(oRule.getName());
    }
    return avErrors;
  }

  /**
   * Gives only the internal name, such as Typical.
   */
  public String toString()
  {
    return m_sInternalName;
  }
}
