/*
 * Provides the wizard page where the user names a new dependency group or, for wizard type 0,
 * picks an existing group of the component whose type matches the wizard's type page. The
 * constructor builds either the radio-button layout (type 0) or only the new-name row (type 1);
 * any other type builds no controls. addGroupsToList fills the existing-group choice and picks the
 * default radio button. itemStateChanged and initPage keep the name field enabled opposite to the
 * choice and its button. createObject turns the page into an OiscsDepRule, either building and
 * validating a new rule or returning an existing one. isDepGroupNameSpecified and getDepGroupName
 * report whether a name is chosen and what it is.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

public class OisudDepGroupSelectionPanel extends EwtContainer implements ItemListener, ActionListener
{
    /**
     * Only 0 and 1 are handled; the value decides which controls exist and which branches of
     * createObject and getDepGroupName run.
     */
    private int m_iWizardType;
    private OisudDependencyWizard m_oWizard;
    private OiscsInstallComponent m_oComponent;
    private Frame m_oFrame;

    // components for selecting an existing or creating a new group
    private LWTextField m_txtNewGroup;
    private LWChoice m_lstExistingGroup;
    private PushButton m_btnShowContents;
    private LWCheckboxGroup m_cbgOption;
    private LWCheckbox m_cbNewGroup;
    private LWCheckbox m_cbExistingGroup;

    /**
     * Holds the rule built by createObject's new-group path, which is returned again when neither
     * radio button is selected.
     */
    private OiscsDepRule m_depRule;

    /**
     * Creates a group selection panel. For wizard type 0 it offers creating a
     * new dependency group or selecting an existing one; for wizard type 1 it
     * only asks for the name of a new group.
     *
     * @param f The frame for the dialog this panel is being added to.
     * @param ocomp The install component for this dependee list.
     * @param wiz The dependency wizard that this panel is being added to.
     * @param wizType The wizard type.
     */
    public OisudDepGroupSelectionPanel(Frame f, OiscsInstallComponent ocomp, OisudDependencyWizard wiz, int wizType)
    {
        m_oComponent = ocomp;
        m_oFrame = f;
        m_iWizardType = wizType;
        m_oWizard = wiz;
        if (wizType == 0)
        {
            // init controls for the new dependency wizard
            initGroupSelectionControls();
        }
        else if (wizType == 1)
        {
            // init controls for the new dependency group wizard
            initGroupSpecificationControls();
        }
    }


    private void initGroupSelectionControls()
    {
        EwtContainer pNewGroupPanel;
        EwtContainer pExistingGroupPanel;
        EwtContainer pOptionsPanel;
        EwtContainer p;

        setBorderPainter(new FixedBorderPainter(10,10,10,10));
        setLayout(new BorderLayout(5,5));

        add("North", new MultiLineLabel(WordWrapper.getTextWrapper(),
            OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_LABEL")));

        // create the radio button group for new/existing group selection
        createRadioButtons();

        // create a panel for displaying information for a new dependency group.
        pNewGroupPanel = createNewGroupPanel();

        // create a panel for displaying information for an existing dependency group.
        pExistingGroupPanel = createExistingGroupPanel();

        pOptionsPanel = new EwtContainer();
        pOptionsPanel.setLayout(new BorderLayout());

        p = new EwtContainer();
        // The four grid rows stack, in order, the new-group radio, the name row, the
        // existing-group radio and the existing-group row.
        p.setLayout(new GridLayout(4, 1, 5, 5));
        p.add(m_cbNewGroup);
        p.add(pNewGroupPanel);
        p.add(m_cbExistingGroup);
        p.add(pExistingGroupPanel);
        pOptionsPanel.add("North", p);

        // Initialize enabled states
        m_lstExistingGroup.setEnabled(!m_cbNewGroup.getState());
        m_btnShowContents.setEnabled(!m_cbNewGroup.getState());
        m_txtNewGroup.setEnabled(m_cbNewGroup.getState());

        add("Center", pOptionsPanel);
    }


    private void createRadioButtons()
    {
        // Putting both checkboxes in one LWCheckboxGroup makes them act as mutually exclusive
        // radio buttons.
        m_cbgOption = new LWCheckboxGroup();
        m_cbNewGroup = new LWCheckbox(OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_NEW"),
            m_cbgOption, false);
        m_cbNewGroup.addItemListener(this);
        m_cbNewGroup.setState(true);    // default selection is to create a new group
        m_cbExistingGroup = new LWCheckbox(OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_EXIST"),
            m_cbgOption, false);
        m_cbExistingGroup.addItemListener(this);
    }


    private EwtContainer createNewGroupPanel()
    {
        EwtContainer p;
        LWLabel lbl;

        p = new EwtContainer();
        // In type 0 the name row uses the same three-column grid as the existing-group row (label,
        // field, filler), so the two rows line up.
        if (m_iWizardType == 0)
        {
            p.setLayout(new GridLayout(1, 3, 10, 10));
        }
        else
        {
            p.setLayout(new FlowLayout());
        }
        lbl = new LWLabel(OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_NEW_NAME"));
        p.add(lbl);
        m_txtNewGroup = new LWTextField(20);
        // The default name comes from the component, with the S_DEPENDENCY_DEFAULT resource string
        // passed as its base.
        m_txtNewGroup.setText(m_oComponent.getDefaultDependencyName(OisruUIResourceLoader.getString(
            "S_DEPENDENCY_DEFAULT")));
        p.add(m_txtNewGroup);
        // A blank label fills the third grid cell, matching the Show Contents button in the row
        // below.
        p.add(new LWLabel("             "));
        return p;
    }


    private EwtContainer createExistingGroupPanel()
    {
        EwtContainer p = new EwtContainer();
        p.setLayout(new GridLayout(1, 3, 10, 10));

        m_lstExistingGroup = new LWChoice();
        m_btnShowContents =
            new PushButton(OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_EXIST_GRP_CONTENT"));
        m_btnShowContents.addActionListener(this);
        p.add(new LWLabel(OisruUIResourceLoader.getString("S_DEP_WIZ_GRP_SEL_EXIST_NAME")));
        p.add(m_lstExistingGroup);
        p.add(m_btnShowContents);
        // Filling the list also sets the radio and field states, so createRadioButtons and
        // createNewGroupPanel must run before this call, as they do in initGroupSelectionControls.
        addGroupsToList();
        return p;
    }


    private void initGroupSpecificationControls()
    {
        EwtContainer pNewGroupPanel;

        setBorderPainter(new FixedBorderPainter(10,10,10,10));
        setLayout(new BorderLayout(5,5));

        add("North",
            new MultiLineLabel(WordWrapper.getTextWrapper(),
            OisruUIResourceLoader.getString("S_DEP_GRP_WIZ_GRP_SEL_LABEL")));

        // create a panel for displaying information for a new dependency group.
        pNewGroupPanel = createNewGroupPanel();

        add("Center", pNewGroupPanel);
    }


    /**
     * Lists only rules whose type equals getGroupType(), using their display names. For example,
     * if the type page selection is 2, only rules of type 1 are listed. The result depends on the
     * wizard's type panel already existing. A null component returns without touching the
     * controls.
     */
    void addGroupsToList()
    {
        boolean bEnabledExisting = false;
        OiscsDependencies d;

        if (m_oComponent == null)
        {
            return;
        }

        d = m_oComponent.getDependencies();
        if (d != null)
        {
            // The choice is cleared first, so calling this again does not duplicate entries.
            m_lstExistingGroup.removeAll();
            for (int i = 0; i < d.getDepRulesSize(); i++)
            {
                if ((d.getDepRuleAt(i)).getType() == getGroupType())
                {
                    m_lstExistingGroup.addItem((d.getDepRuleAt(i)).getDisplayName());
                }
            }
        }

        // The default radio button follows the list: no matching groups forces the new-group
        // option and disables the existing one, while any match selects the existing-group option.
        if (m_lstExistingGroup.getItemCount() == 0)
        {
            // there are not existing groups to select
            // for this component - select the "new group" option
            // and disable the "existing group" options.
            m_cbNewGroup.setState(true);
            m_txtNewGroup.setEnabled(true);
            m_cbExistingGroup.setState(false);
            m_cbExistingGroup.setEnabled(false);
            m_lstExistingGroup.setEnabled(false);
            m_btnShowContents.setEnabled(false);
        }
        else
        {
            // there are existing groups - select the "existing group"
            // option and enable its controls, disabling the
            // "new group" name field.
            m_cbNewGroup.setState(false);
            m_txtNewGroup.setEnabled(false);
            m_cbExistingGroup.setState(true);
            m_cbExistingGroup.setEnabled(true);
            m_lstExistingGroup.setEnabled(true);
            m_btnShowContents.setEnabled(true);
        }
    }


    /**
     * Resets the default name. For type 0 it also empties the existing-group list and forces the
     * new-group option; the list stays empty until addGroupsToList runs again.
     */
    void initPage()
    {
        m_txtNewGroup.setText(m_oComponent.getDefaultDependencyName(OisruUIResourceLoader.getString(
            "S_DEPENDENCY_DEFAULT")));

        if (m_iWizardType == 0)
        {
            m_lstExistingGroup.removeAll();
            m_cbNewGroup.setState(true);
            m_lstExistingGroup.setEnabled(!m_cbNewGroup.getState());
            m_btnShowContents.setEnabled(!m_cbNewGroup.getState());
            m_txtNewGroup.setEnabled(m_cbNewGroup.getState());
        }
    }


    public void itemStateChanged(ItemEvent e)
    {
        // The mode is chosen by which checkbox raised the event, not by its state; events from any
        // other source leave the new-group mode on.
        boolean bNewGroup = true;

        if (e.getSource().equals(m_cbNewGroup))
        {
            bNewGroup = true;
        }
        else if (e.getSource().equals(m_cbExistingGroup))
        {
            bNewGroup = false;
        }
        m_txtNewGroup.setEnabled(bNewGroup);
        m_lstExistingGroup.setEnabled(!bNewGroup);
        m_btnShowContents.setEnabled(!bNewGroup);
    }


    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(m_btnShowContents))
        {
            // The rule is looked up by the text of the selected choice item, which is a rule's
            // display name.
            OisudDepCompListDialog dlg = new OisudDepCompListDialog(m_oFrame, m_oWizard,
                m_oComponent.getDependencies().getDepRule(m_lstExistingGroup.getSelectedItem()));
            dlg.setVisible(true);
        }
    }


    /**
     * Maps the wizard's type selection to a rule type: 0 gives 3, 1 gives 0, 2 gives 1, 3 gives 2,
     * and any other value gives 3. For example, a selection of 1 yields rule type 0.
     */
    public int getGroupType()
    {
        // This reads the wizard's type panel directly, so that panel must already be built.
        int iType = m_oWizard.m_oDepGroupTypePanel.getSelectedItem();

        // map the wizard's type selection to the dependency rule type
        switch (iType)
        {
            case 0:
                return 3;

            case 1:
                return 0;

            case 2:
                return 1;

            case 3:
                return 2;

            default:
                return 3;
        }
    }


    public OiscsDepRule createObject()
    {
        OisuaAlerter oAlert;
        OiscsDependencies deps;
        int ndepRuleType;
        String errMsg;

        // Type 1 always takes the new-group path; type 0 takes it only while the new-group radio
        // is selected.
        if (m_iWizardType == 1 ||
            m_cbNewGroup.getState() == true)
        {
            deps = m_oComponent.getDependencies();

            try
            {
                ndepRuleType = getGroupType();
                switch (ndepRuleType)
                {
                    // caller expects deprule back, create a new one to return.
                    case 0:
                    case 1:
                    case 2:
                        // The rule gets the next internal name from deps, and the trimmed field
                        // text becomes its display name.
                        m_depRule = new OiscsDepRule(deps.getNextRuleName(), ndepRuleType, m_txtNewGroup.getText().trim(), deps);
                        errMsg = deps.canAddDepRule(m_depRule);
                        // A non-empty result from canAddDepRule is a resource key; its text is
                        // shown as an error, and null tells the caller no rule was produced.
                        if (!errMsg.equals(""))
                        {
                        oAlert = new OisuaAlerter(m_oFrame);
                        oAlert.displayProgressMessage(OisrbResourceLoader.getString(errMsg),
                        OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
                        oAlert.dispose();
                        return null;
                        }
                        break;

                        // return the component's ALL_OF dependency rule
                    case 3:
                        m_depRule = deps.getALL_OFDependency();
                        break;
                }   // end of switch
            }
            catch (OiscuTextException e)
            {
                // A text exception from building the rule is shown with its own message, and null
                // is returned.
                oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(e.getMessage(),
                    OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
                return null;
            }
            return m_depRule;
        }
        if (m_cbExistingGroup.getState() == true)
        {
            // nothing is added, but return the selected rule
            OiscsDepRule depRule =
                m_oComponent.getDependencies().getDepRule(m_lstExistingGroup.getSelectedItem());
            return depRule;
        }
        // Reached only when neither radio button is selected; it returns the last rule built here,
        // or null if none was built.
        return m_depRule;
    }


    /**
     * In type 0 this is true when the new-group option has non-blank trimmed text, or the existing
     * option has a choice selected (index 0 or more). Other types check only the trimmed text, so
     * "  " gives false.
     */
    boolean isDepGroupNameSpecified()
    {
        if (m_iWizardType == 0)
        {
            return (((m_cbNewGroup.getState() == true) &&
                    (m_txtNewGroup.getText().trim().equals("") == false)) ||
                ((m_cbExistingGroup.getState() == true) &&
                (m_lstExistingGroup.getSelectedIndex() >= 0)));
        }
        return (m_txtNewGroup.getText().trim().equals("") == false);
    }


    /**
     * Type 1 returns the trimmed text only when it is non-blank. Type 0 returns the new-group
     * text, which may be empty, or the internal name of the selected existing rule rather than the
     * display name shown in the list. Every other case returns "".
     */
    String getDepGroupName()
    {
        if (m_iWizardType == 1)
        {
            if (isDepGroupNameSpecified() == true)
            {
                return m_txtNewGroup.getText().trim();
            }
        }
        else if (m_iWizardType == 0)
        {
            if (m_cbNewGroup.getState() == true)
            {
                return m_txtNewGroup.getText().trim();
            }
            else if (m_cbExistingGroup.getState() == true)
            {
                OiscsDepRule depRule =
                    m_oComponent.getDependencies().getDepRule(m_lstExistingGroup.getSelectedItem());
                return depRule.getName();
            }
        }
        return "";
    }

}
