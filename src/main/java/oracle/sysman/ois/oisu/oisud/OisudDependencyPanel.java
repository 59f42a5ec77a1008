/*
 * Edits one dependency rule of an install component through a text field for the rule's name, a
 * choice of rule types and a shuttle of dependee components in the centre. setObject supplies the
 * component and rule and rebuilds the controls, including a fresh shuttle. apply then commits in
 * order: first the shuttle's dependees and a rename that must be unique within the component, then
 * a type change the user must confirm. Type codes 0 to 3 map to localized strings through getType
 * and getTypeString, and the offered types depend on the rule's current type. Imported components
 * get the controls disabled.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;

public class OisudDependencyPanel extends OisurDetailPanel
  implements OisurEnableDetailListener
{
  /**
   * Localized labels for the four rule types are read once when the class loads; choice items are
   * matched against them by string equality.
   */
  static final String TYPE_ALL = OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ALL");

  static final String TYPE_ZERO_OR_MORE =
      OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ZERO_OR_MORE");

  static final String TYPE_EXACTLY_ONE =
      OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_EXACTLY_ONE");

  static final String TYPE_ONE_OR_MORE =
      OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_ONE_OR_MORE");

  private LWLabel                   m_labelAllComponents;

  private LWLabel                   m_labelSelectedComponents;

  private LWTextField               m_depName;

  private LWLabel                   m_labelType;

  private LWLabel                   m_labelDepName;

  private LWChoice                  m_choiceType;

  private OisudDepCompShuttle       m_shuttle            = null;

  private Frame                     m_parentFrame        = null;

  private OiscsInstallComponent     m_oCurComp           = null;

  private OiscuUniqueVector         m_oComponents        = null;

  private OiscsDepRule              m_depRule            = null;

  private OisuaPropertyChangeListener m_oListener;

  private String                    m_depRuleName        = "";

  private String                    m_sDepType           = "";
  private String                    m_compName           = "";
  private Vector                    m_oListeners;

  public OisudDependencyPanel(
    Frame parentFrame, OiscuUniqueVector oComponents, OiscsInstallComponent curComp, boolean wizard)
  {
    m_parentFrame = parentFrame;
    m_oComponents = oComponents;
    m_oCurComp = curComp;
    m_wizard = wizard;

    m_labelDepName =
        new LWLabel(OisruUIResourceLoader.getString("S_DEP_LABEL_NAME"));

    m_depName = new LWTextField(m_depRuleName);

    m_labelType =
        new LWLabel(OisruUIResourceLoader.getString("S_DEP_LABEL_TYPE"));

    m_choiceType = new LWChoice();

    // do not localize this
    LWLabel dummy = new LWLabel("  ");


    // The name and type rows sit in a grid at the top; the shuttle added by initControls takes the
    // centre.
    setLayout(new BorderLayout(10, 10));
    EwtContainer labelPanel = new EwtContainer();
    labelPanel.setLayout(new GridLayout(2, 3, 5, 10));
    labelPanel.add(m_labelDepName);
    labelPanel.add(m_depName);
    labelPanel.add(dummy);
    labelPanel.add(dummy);
    labelPanel.add(m_labelType);
    labelPanel.add(m_choiceType);
    add("North", labelPanel);

    // No rule is set yet, so this call only builds the shuttle with a null rule and applies the
    // imported-component enable state.
    initControls();
  }

  /*
   * Fills the type choice with the types the current rule may be changed to,
   * then selects the rule's current type.
   */
  private void initChoice()
  {
    // Old entries are cleared so that switching to another rule does not leave its types behind.
    if (m_choiceType.getItemCount() > 0)
    {
      m_choiceType.removeAll();
    }

    switch (m_depRule.getType())
    {
      case 0:
      // Types 0 and 1 may move between each other, and to 3 only if the rule allows a required
      // group; the fall-through then adds exactly-one for imported components, as case 2 does. For
      // example, a type 1 rule on a non-imported component that can change gives one or more, zero
      // or more, all.
      case 1:
      {
        m_choiceType.addItem(getTypeString(1));
        m_choiceType.addItem(getTypeString(0));
        boolean bCanAddRequired = m_depRule.canChangeToRequiredGroup();
        if (bCanAddRequired)
        {
          m_choiceType.addItem(getTypeString(3));
        }
      }
      // falls through
      case 2:
        if (m_oCurComp.isImported())
        {
          m_choiceType.addItem(getTypeString(2));
        }
        break;
      // A type 3 rule may go back to one or more or zero or more; exactly-one is not offered.
      case 3:
        m_choiceType.addItem(getTypeString(3));
        m_choiceType.addItem(getTypeString(1));
        m_choiceType.addItem(getTypeString(0));
        break;

      default:
        break;
    }
    selectChoice();
  }

  void selectChoice()
  {
    // If the lookup yields null, one-or-more is selected as the fallback.
    String typeString = getTypeString(m_depRule.getType());
    if (typeString == null)
    {
      typeString = TYPE_ONE_OR_MORE;
    }
    m_choiceType.select(typeString);
  }

  private void initControls()
  {
    // If current component is null - return
    if (m_oCurComp == null)
    {
      return;
    }
    // if rule exists for current component
    if (m_depRule != null)
    {
      m_depRuleName = m_depRule.getName(); // label name
      m_depName.setText(m_depRuleName);

      m_sDepType = m_depRule.getTypeString(); // String dependency type

      initChoice();

    } // End: if rule exists

    // When no rule is given, the name from the previous rule (empty at first) stays in the field.
    m_depName.setText(m_depRuleName);

    // The old shuttle is removed before a new one is built for this component and rule, so only
    // one sits in the centre; listeners added to the old shuttle do not move to the new one.
    if (m_shuttle != null)
    {
      remove(m_shuttle);
      m_shuttle = null;
    }

    m_shuttle =
        new OisudDepCompShuttle(
          m_parentFrame, m_oComponents, m_oCurComp, m_depRule, false);
    add("Center", m_shuttle);


    // disable controls for imported components
    if ((m_oCurComp != null) && m_oCurComp.isImported())
    {
      setEnabled(false);
    }
    else
    {
      setEnabled(true);
    }
  }

  public void setObject(Object o, OiscsDepRule depRule, boolean wizard)
  {
    m_oCurComp = (OiscsInstallComponent)o;
    m_depRule = depRule;
    m_wizard = wizard;

    initControls();
  }

  /**
   * Overrides the container's enable so that it acts on the edit controls through enableControls.
   */
  public void setEnabled(boolean bEnable)
  {
    enableControls(bEnable);
  }

  public OiscsInstallComponent getComponent()
  {
    return m_oCurComp;
  }

  public void enableControls(boolean flag)
  {
   
    m_choiceType.setEnabled(flag);
    m_depName.setEnabled(flag);
    m_shuttle.setEnabledGrid(flag);
  }

  public int validateFields()
  {
    // No checks are made, so callers get 0.
    return 0;
  }

  public void setDepRuleName(String name)
  {
    m_depRuleName = name;
  }

  public void setRuleTypeString(String name)
  {
    m_sDepType = name;
  }

  /*
   * Search for a component in oComponents with the specified name
   */

  OiscsInstallComponent FindComponent(String name)
  {
    // A linear search by exact, case-sensitive name that returns null when no component matches.
    OiscsInstallComponent comp = null;
    int compsize = m_oComponents.size();
    for (int i = 0; i < compsize; i++)
    {
      comp = (OiscsInstallComponent)m_oComponents.elementAt(i);
      if (name.equals(comp.getName()))
      {
        return comp;
      }
    }
    return null;
  }

  public int setValues()
  {
    int retVal = 0;
    try
    {
      // Exceptions from writing the dependees leave retVal at 0 and do not stop the rename below;
      // a refused add is ignored and the others are logged.
      retVal = m_shuttle.setValues(m_depRule);
    }
    catch (OiscuCannotAddException e)
    {
      // dont do anything
    }
    catch (OiscuEnumException e)
    {
      OiscuDebug.log(e);
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      OiscuDebug.log(e);
    }

    try
    {
      // A name that differs only in case or surrounding spaces counts as unchanged; for example,
      // rule 'Net' with field text ' net ' returns here without renaming.
      if (m_depRule.getName().equalsIgnoreCase(m_depName.getText().trim()))
      {
        return retVal;
      }
     
      OiscsDependencies oDeps = m_oCurComp.getDependencies();
      // The new name is applied and the label listener told only when no rule of the component
      // already has it; otherwise an error alert is shown and -1 returned.
      if (oDeps.getDepRule(m_depName.getText().trim()) == null)
      {
        // o/w set the name

        m_depRule.setName(m_depName.getText().trim());

        callListener();
        return retVal;
      }

      // o/w display a error saying the dep with that name exists

      OisuaAlerter oAlert = new OisuaAlerter(m_parentFrame);

      oAlert.displayProgressMessage(
        OisrbResourceLoader.getString("S_DEPRULE_ALREADY_PRESENT"),
        OisruUIResourceLoader.getString("S_ERROR"),
        0, 1);

      oAlert.dispose();
      return -1;
    }
    catch (OiscuTextException e)
    {

      // A text error is reported but still returns the shuttle's result, so apply goes on to the
      // type step.
      OisuaAppContainer.showErrorMessage(e.getMessage());
      return retVal;
    }

  }

  private void callListener()
  {
    if (m_oListener != null)
    {
      m_oListener.labelChanged(m_oCurComp, m_depRule);
    }
  }

  public int apply()
  {
    // -1 means a duplicate name was rejected, and the type is then left untouched; any other
    // setValues result is not passed on.
    if (setValues() == -1)
    {

      return -1;
    }

    try
    {
      int nType = getType(m_choiceType.getSelectedItem());
      

      // An unchanged type needs no confirmation and ends the apply.
      if (nType == m_depRule.getType())
      {
        return 0;
      }

      String sStr =
          OisruUIResourceLoader.getString("S_WARNING_CHANGING_DEP_TYPE");
      

      OisuaAlerter oAlert = new OisuaAlerter(m_parentFrame);

      oAlert.displayProgressMessage(
        sStr, OisruUIResourceLoader.getString("S_CONFIRMATION"),
        2, 3,
        2);

      switch (oAlert.getAlertStatus())
      {
        // On yes, the rule takes the new type and the component's dependencies refresh their
        // default mode selection for it. On no, the choice reverts to the rule's current type. Any
        // other answer leaves the choice as picked without changing the rule.
        case Alert.YES:
          m_depRule.setType(nType);

          m_oCurComp.getDependencies().setDefDepModeSelection(m_depRule);

          m_sDepType = m_choiceType.getSelectedItem();

        break;
        case Alert.NO:
          selectChoice();
        break;
        default:
        // Do nothing.
        break;
      }

    }
    catch (OiscuTextException textEx)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_parentFrame);
      oAlert.displayProgressMessage(
        textEx.getMessage(),
        OisruUIResourceLoader.getString("S_ERROR"), 0,
        1);
      return -1;
    }
    catch (Exception e)
    {
      // Other failures are only logged, and apply still reports 0.
      OiscuDebug.log(e);
    }
    return 0;
  }

  // Maps a type string to its dependency rule type, or -1 if unknown
  private int getType(String sType)
  {
    // get the choice
    if (sType.equals(TYPE_ALL))
    {
      return 3;
    }
    else if (sType.equals(TYPE_ZERO_OR_MORE))
    {
      return 0;
    }
    else if (sType.equals(TYPE_EXACTLY_ONE))
    {
      return 2;
    }
    else if (sType.equals(TYPE_ONE_OR_MORE))
    {
      return 1;
    }
    // Strings that match none of the four labels give -1.
    return -1;
  }

  public static String getTypeString(int nType)
  {
    switch (nType)
    {
      case 3: return TYPE_ALL;
      case 0: return TYPE_ZERO_OR_MORE;
      case 2: return TYPE_EXACTLY_ONE;
      case 1: return TYPE_ONE_OR_MORE;
      // Unknown codes give an empty string rather than null.
      default: return "";
    }
  }

  public void addDependeeListener(OisuaPropertyChangeListener l)
  {
    // This is forwarded to the current shuttle only, and initControls replaces the shuttle, so
    // register after setObject.
    if (m_shuttle != null)
      m_shuttle.addPropertyChangeListener(l);
  }

  public void removeDependeeListener(OisuaPropertyChangeListener l)
  {
    if (m_shuttle != null)
       m_shuttle.removePropertyChangeListener(l);
  }

  public static final int ADDED   = 0;

  public static final int DELETED = 1;

  public boolean m_wizard;

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    // Only one label listener is kept: adding replaces it, and removal clears it whatever listener
    // is passed.
    m_oListener = l;
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_oListener = null;
  }

}
