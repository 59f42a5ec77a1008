/*
 * Builds a wizard page with two lists, where the user moves optional languages between "available"
 * and "selected", and then trims the installer session's component targets to match. configure
 * fills both list models from the installed-language set kept in the task context and from the
 * locales in each component target's file map. On a return visit it re-attaches the targets that
 * okNext had stripped. createUI lays the two lists side by side with four move buttons, and one
 * shared listener sends their clicks to the move methods, which edit the models. okNext records in
 * the context's "Removed.languages.map" each target that is already installed or whose locale was
 * left unselected, and detaches those targets; okPrev resets the shared context objects.
 */
package oracle.sysman.nextgen.wizard.gui.tasks;

import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.locale.LocaleInfoHolder;
import com.oracle.cie.gdr.selection.Status;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.gui.GUITaskContext;
import com.oracle.cie.wizard.gui.msgpanel.MessageType;
import com.oracle.cie.wizard.gui.tasks.AbstractGUITask;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;

@TaskDescription(name = "language_selector")
public class LanguageSelectorTask extends AbstractGUITask
{
    public static final String     removedMapName = "removedLanguages";

    /**
     * Cast to DistributionInstallationSession in both configure and okNext to reach the component
     * loader and the installation home.
     */
    private InstallerSession       _session       = null;
    Set<String>            _langs         = new HashSet<String>();
    JButton                _add           = new JButton(">");
    JButton                _takeOut       = new JButton("<");
    JButton                _addAll        = new JButton(">>");
    JButton                _takeOutAll    = new JButton("<<");

    JList<LocaleInfoHolder>        _availableJL;
    JList<LocaleInfoHolder>        _selectedJL;

    /**
     * Created in configure and wrapped by the JLists in createUI, so configure must run first; the
     * move methods and okNext read and change these models directly.
     */
    DefaultListModel<LocaleInfoHolder>     _available;
    DefaultListModel<LocaleInfoHolder>     _selected;

    Set<String>            addedLangs     = new HashSet<String>();
    /**
     * Read in configure from the context key "Installed.product.boolean", where null becomes
     * false. When true, okNext warns once if nothing beyond the installed languages was selected.
     */
    Boolean                 _isAlreadyInstalled  = null;
    /**
     * Set by the first warning so that a second Next press with the same selection goes on instead
     * of warning again.
     */
    boolean _nonSelectedWarning = false;
    
    // Get installed languages from context, and if not found - set installed with English by default.
    private Set<Integer> handleInstalledFromContext() {
        // The context entry holds locale ids as Integers; the same key is reset to null by
        // cleanObjects.
        Set<Integer> installed = (Set<Integer>)((GUITaskContext)getContext()).retrieveObject("Installed.languages.set");
        if (installed == null)
        {
            installed = new HashSet<Integer>();
            ((GUITaskContext)getContext()).storeObject("Installed.languages.set", installed);
        }
        // The English id is added on every call, so the returned set always contains it. That is
        // why English is drawn disabled in the selected list and why moveAllLeft keeps it.
        installed.add(LocaleInfoHelper.getInstance().getLocaleInfoHolder("en").getId());
        return installed;
    
    }

    @SuppressWarnings("unchecked")
    @Override
    public void configure(GUITaskContext context) throws TaskExecutionException
    {
        super.configure(context);

        // Object contains removed languages
        if (context.retrieveObject("Removed.languages.map") == null)
        {
            // okNext fills this map and configure reads it, so it must exist before either of them
            // runs.
            context.storeObject("Removed.languages.map", new HashMap());
        }

        if (context.retrieveObject("Selected.languages.listmodel") == null)
        {
            context.storeObject("Selected.languages.listmodel", new DefaultListModel());
        }

        try
        {
            this._session =  GdrSessionFactory.getGdrInstallSession();
            _available = new DefaultListModel<LocaleInfoHolder>();
            _selected = new DefaultListModel<LocaleInfoHolder>();

            // If the session is of another type, the ClassCastException is caught below and
            // rethrown as a TaskExecutionException.
            DistributionInstallationSession distSession = (DistributionInstallationSession) _session;
            Iterator<Component> comps = distSession.getComponentLoader().getComponents().iterator();

            Map<ComponentTarget,LocaleInfoHolder> removed = (Map<ComponentTarget,LocaleInfoHolder>)context.retrieveObject("Removed.languages.map");

            Set<Integer> installed = handleInstalledFromContext();
            _isAlreadyInstalled = (Boolean)context.retrieveObject("Installed.product.boolean");

            if(_isAlreadyInstalled == null)
            {
                _isAlreadyInstalled = false;
            }

            // Handle installed languages
            Iterator<Integer> installedIds = installed.iterator();

            // Every installed locale, English at least, starts in the selected list.
            while (installedIds.hasNext())
            {
                Integer installedId = installedIds.next();
                LocaleInfoHolder locale = LocaleInfoHelper.getInstance().getLocaleInfoHolderById(installedId);
                if(!_selected.contains(locale))
                {
                    _selected.addElement(locale);
                }
            }

            while (comps.hasNext())
            {
                Component comp = comps.next();

                // The map is non-empty only after okNext has run and the user has come back to
                // this page; on a first visit every target is still attached.
                if (!removed.isEmpty())
                {
                    Iterator<ComponentTarget> removedIter = removed.keySet().iterator();

                    while (removedIter.hasNext())
                    {
                        ComponentTarget target = removedIter.next();
                        // Re-attach a target that okNext stripped from this component, and
                        // register its locale again, so that going back lets the user change the
                        // earlier choice. Every such target is re-attached; the contains check
                        // stops a locale being restored twice when several targets share it.
                        if (comp.equals(target.getComponent()))
                        {
                            comp.getComponentTargets().add(target);
                            if (_available.contains(removed.get(target)))
                            {
                                continue;
                            }

                            try
                            {
                                this._session.getServiceHolder().getLocaleService().addLocale(removed.get(target).getId());

                                if (!_selected.contains(removed.get(target)))
                                {
                                    _available.addElement(removed.get(target));
                                }
                            }
                            catch (Exception e)
                            {
                                //If exception happens do nothing
                            }
                        }
                    }
                }

                // English is skipped because it is always in the selected list, and locales
                // already listed are skipped too. On a first visit new locales go to available. On
                // a return visit they go to selected, because the targets still attached are the
                // ones okNext kept. Example: first visit finds fr and de, and both go to
                // available; the user picks fr, so okNext strips the de target; coming back, de is
                // restored to available above, and fr, whose target stayed, lands in selected.
                Iterator<ComponentTarget> targets = comp.getComponentTargets().iterator();
                while (targets.hasNext())
                {
                    ComponentTarget target = targets.next();
                    Iterator<String> fileMapLocales = target.getComponentFileMap().getLocales().iterator();
                    while (fileMapLocales.hasNext())
                    {
                        String locale = fileMapLocales.next();
                        LocaleInfoHolder localeInfoHolder = LocaleInfoHelper.getInstance().getLocaleInfoHolder(locale);
                        if (!"en".equals(locale) && !_available.contains(localeInfoHolder) && !_selected.contains(localeInfoHolder))
                        {
                            if(removed.isEmpty()) {
                                _available.addElement(localeInfoHolder);
                            } else {
                                _selected.addElement(localeInfoHolder);
                            }
                        }
                    }
                }
            }
            // Cleared so that the next okNext starts from an empty map and a later configure does
            // not re-attach the same targets again.
            removed.clear();
        }
        catch (Exception e)
        {
            // Any failure while building the lists is logged and rethrown with message 64001
            // carrying the cause's text.
            _logger.log(Level.SEVERE, "Error occurred during initialization of installer session", e);
            throw new TaskExecutionException(this,
                    _context.getPublishedMessage(_namespace, "64001",
                            new Object[] { e.getMessage()}).getFullMessage(), e);
        }

        // The install type selection page is shown only when there is more than one install type.
        int size = _session.getInstallTypes().size();
        // Example: a session with exactly one install type sets the property to "false"; two or
        // more set it to "true".
        _context.setWorkflowProperty("showInstallTypeSelection", size == 1 ? 
                Boolean.FALSE.toString() : Boolean.TRUE.toString());
    }

    @Override
    public JComponent createUI()
    {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        JLabel leftListLabel = new JLabel(_context.getI18nString(_namespace, "LanguageSelectorTask.availableLangs.label"));
        JLabel rightListLabel = new JLabel(_context.getI18nString(_namespace, "LanguageSelectorTask.selectedLangs.label"));
        // The lists show the models filled by configure, so moves made here are what okNext later
        // reads.
        _availableJL = new JList<LocaleInfoHolder>(_available);
        _selectedJL = new JList<LocaleInfoHolder>(_selected);

        // Fresh buttons replace the field initializers, and listeners are attached right after.
        // ButtonActionListener compares the event source with these fields by identity, so
        // registration must follow this reassignment.
        _add = new JButton(">");
        _takeOut = new JButton("<");
        _addAll = new JButton(">>");
        _takeOutAll = new JButton("<<");

        addButtonsActionLisntener();


        /*
        *   In order to present 2 components side by side and the buttons between them we want to divide the panel to 3
        *   In case we change the side/width of the panel, the width of the selectedList and the availableList should be changed
        *   They cant be too long/short - thats why they have fixed setPreferrredSize.
        *   The fixed width is the max width between the 'availableLangs' and 'selectedLangs' text.
        */
        Dimension listsDimension = new Dimension(Math.max(leftListLabel.getPreferredSize().width, rightListLabel.getPreferredSize().width), 1);
        // Top and bottom margins of 16 and side margins of 10 around each list column.
        Insets gridMargin = new Insets(16,10,16,10);


        /*
        *   In order to center the buttons vertically and keep their current size
        *   we build a BoxLayout panel with them and separate the right buttons from the left buttons
        */
        Dimension buttonsDimension = new Dimension(50, 20);

        JSeparator buttonsSeparator = new JSeparator();
        buttonsSeparator.setAlignmentY(JComponent.CENTER_ALIGNMENT);


        // We calculate the height of the button's panel.
        int buttonsBoxHeight = 4 * buttonsDimension.height + 2 * 8 + 2 * 16 + buttonsSeparator.getPreferredSize().height;
        int buttonsBoxWidth = buttonsDimension.width;
        // Height is 4 buttons × 20, plus two 8-pixel gaps, plus two 16-pixel gaps, plus the
        // separator, which is 128 plus the separator's height. This matches the rigid areas added
        // below. Using it as preferred, minimum and maximum size keeps the column from stretching.
        Dimension buttonsPanelDimension = new Dimension(buttonsBoxWidth,buttonsBoxHeight);


        // Needs _selectedJL, so it must run after the lists are created above.
        setListComponentRender();

        JPanel availablePanel = createPanelForItems(_availableJL, leftListLabel);
        availablePanel.setPreferredSize(listsDimension);
        availablePanel.setMinimumSize(listsDimension);
        availablePanel.setMaximumSize(listsDimension);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = gridMargin;
        c.gridx = 0;
        c.gridy = 0;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, so each column spans the
        // remaining rows.
        c.gridheight = 0;
        mainPanel.add(availablePanel, c);


        JPanel buttonsPanel = new JPanel();

        buttonsPanel.setPreferredSize(buttonsPanelDimension);
        buttonsPanel.setMinimumSize(buttonsPanelDimension);
        buttonsPanel.setMaximumSize(buttonsPanelDimension);
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

        // The same constraints object is reused and keeps gridMargin. NONE with weightx 0 keeps
        // the button column at its fixed size, so extra width goes only to the two lists.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        c.gridheight = 0;

        configureButtons(buttonsDimension);

        // Order from top to bottom: the two rightward buttons, a separator between spacers, then
        // the two leftward buttons.
        buttonsPanel.add(_add);
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 8)));
        buttonsPanel.add(_addAll);
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 16)));
        buttonsPanel.add(buttonsSeparator);
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 16)));
        buttonsPanel.add(_takeOut);
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 8)));
        buttonsPanel.add(_takeOutAll);

        mainPanel.add(buttonsPanel, c);

        JPanel selectedPanel = createPanelForItems(_selectedJL, rightListLabel);
        selectedPanel.setPreferredSize(listsDimension);
        selectedPanel.setMinimumSize(listsDimension);
        selectedPanel.setMaximumSize(listsDimension);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = gridMargin;
        c.gridx = 2;
        c.gridy = 0;
        c.gridheight = 0;
        mainPanel.add(selectedPanel, c);
        return mainPanel;
    }

    /**
     * Giving each button the same preferred, minimum and maximum size and centred alignment stops
     * BoxLayout from stretching or shifting them.
     */
    private void configureButtons(Dimension buttonsDimension) {
        _add.setPreferredSize(buttonsDimension);
        _add.setMinimumSize(buttonsDimension);
        _add.setMaximumSize(buttonsDimension);
        _add.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        _add.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        _addAll.setPreferredSize(buttonsDimension);
        _addAll.setMinimumSize(buttonsDimension);
        _addAll.setMaximumSize(buttonsDimension);
        _addAll.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        _addAll.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        _takeOut.setPreferredSize(buttonsDimension);
        _takeOut.setMinimumSize(buttonsDimension);
        _takeOut.setMaximumSize(buttonsDimension);
        _takeOut.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        _takeOut.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        _takeOutAll.setPreferredSize(buttonsDimension);
        _takeOutAll.setMinimumSize(buttonsDimension);
        _takeOutAll.setMaximumSize(buttonsDimension);
        _takeOutAll.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        _takeOutAll.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    }

    private void addButtonsActionLisntener() {
        // One listener instance serves all four buttons and tells them apart by the event source.
        ButtonActionListener actionListener = new ButtonActionListener();
        _add.addActionListener(actionListener);
        _addAll.addActionListener(actionListener);
        _takeOut.addActionListener(actionListener);
        _takeOutAll.addActionListener(actionListener);
    }

    private void setListComponentRender(){
        // The installed ids are read once, when the renderer is built, and captured by it.
        final Set<Integer> installed = handleInstalledFromContext();
        _selectedJL.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // An installed locale is drawn with isSelected and cellHasFocus forced to false
                // and then disabled, so it never appears selected. Other cells render normally.
                if (installed.contains(((LocaleInfoHolder)value).getId())) {
                    super.getListCellRendererComponent(list, value, index, false, false);
                    this.setEnabled(false);
                }else{
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    this.setEnabled(true);
                }
                return this;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean okNext()
    {
        Set<Integer> installed = handleInstalledFromContext();
        boolean success = false;
        // Example: installed {en, fr} and selected [en, fr] gives 2 ≤ 2, so a warning is shown and
        // false is returned; a second press skips this branch because the flag is now set.
        if(_isAlreadyInstalled &&  _selected.getSize() <= installed.size() && !_nonSelectedWarning )
        {
            _nonSelectedWarning = true;
            _context.addPanelValidationMessage(
                     MessageType.WARNING,
                     _context.getI18nString(_namespace, "LanguageSelectorTask.addlanguage.msg"),
                     _context.getI18nString(_namespace, "LanguageSelectorTask.notnewlanguages.msg"));
        }
        else
        {
            DistributionInstallationSession distSession = (DistributionInstallationSession) _session;
            Iterator<Component> comps = distSession.getComponentLoader()
                .getComponents()
                .iterator();
    
            // Results accumulate in the shared context map, which configure later uses to
            // re-attach these targets.
            Map<ComponentTarget,LocaleInfoHolder> removed =
                    (Map<ComponentTarget,LocaleInfoHolder>)_context.retrieveObject("Removed.languages.map");
    
            while (comps.hasNext())
            {
                Component comp = comps.next();
    
                Iterator<ComponentTarget> targets = comp.getComponentTargets()
                    .iterator();
    
                while (targets.hasNext())
                {
                    ComponentTarget target = targets.next();
    
                    boolean targetInstalled = false;
    
                    try
                    {
                        // Asks the installation home for an installed component with the same name
                        // and version; null means not installed, so targetInstalled stays false.
                        ComponentReference installedComp =
                                distSession.getHome().getInstalledComponent(comp.getName(),
                                                                            comp.getVersion());
    
                        if (installedComp != null)
                        {
                            targetInstalled =
                                    installedComp.getComponentTargetStatus(target.getReferenceQualifier())
                                                 .equals(Status.installed);
                        }
    
                        Set<String> fileMapLocales = target.getComponentFileMap().getLocales();
    
                        LocaleInfoHolder holderFromTarget = null;
                        // Each pass overwrites the holder, so only the last locale of the file map
                        // is kept; an empty file map leaves it null.
                        for (String locale : fileMapLocales){
                            holderFromTarget = LocaleInfoHelper.getInstance().getLocaleInfoHolder(locale);
                        }
    
                        // && binds tighter than ||, so a target is recorded if it is installed, or
                        // if it has a locale that is not in the selected list. Example: a
                        // not-yet-installed target for de, with de left in available, is recorded
                        // and then detached.
                        if (targetInstalled || !_selected.contains(holderFromTarget) && holderFromTarget != null){
                            removed.put(target, holderFromTarget);
                        }
    
                    }
                    catch (GdrException e)
                    {
                        // A GdrException becomes an error message on the panel, and the loop
                        // carries on with the next target.
                        _context.addPanelValidationMessage(
                                MessageType.ERROR,
                                _context.getI18nString(
                                        _namespace, "LanguageSelectorTask.errormessage.msg"),
                                        e.getMessage());
                    }
                }
    
                // The whole key set is passed, including keys from earlier components; removeAll
                // drops only the targets present in this component's collection.
                comp.getComponentTargets().removeAll(removed.keySet());
            }
            // Reached whenever the warning branch is skipped, including when some targets reported
            // errors above.
            success = true;
        }
        return success;
    }

    @Override
    public boolean okPrev()
    {
        boolean success = true;

        try
        {
            // Resets the shared context so that the next configure rebuilds both lists from
            // scratch.
            cleanObjects();
        }
        catch (NextGenInstallerException e)
        {
            success = false;
            // The error is tied to the available list so the message points at this page.
            _context.addValidationMessage(MessageType.ERROR, e.getMessage(), e.getMessage(), new JComponent[] {_availableJL});
        }

        return success;
    }

    private void cleanObjects() throws NextGenInstallerException
    {
        ((GUITaskContext) getContext()).storeObject("Removed.languages.map", new HashMap());
        ((GUITaskContext) getContext()).storeObject("Installed.product.boolean", null);
        ((GUITaskContext) getContext()).storeObject("Selected.languages.listmodel", new DefaultListModel());
        ((GUITaskContext) getContext()).storeObject("Installed.languages.set", null);

        // Resets the SELECTED_LANGUAGES input to ALL_LOCALES. The context entries set to null
        // above are recreated later: the installed set holds only English, and the product counts
        // as not installed.
        InputHandler.getInputs().setVariable("SELECTED_LANGUAGES", "ALL_LOCALES");
    }

    private void moveRight()
    {
        // getSelectedIndex returns the lowest selected index, or -1 when nothing is selected, so
        // only that single item moves even if several are selected.
        int index = _availableJL.getSelectedIndex();

        if (index > -1)
        {
            _selected.addElement(_available.get(index));
            _available.remove(index);
        }
    }

    private void moveLeft()
    {
        int index = _selectedJL.getSelectedIndex();
        // Only English is kept from moving back; this check does not consult the installed set.
        if (index > -1 && !"en".equals(_selected.elementAt(index).getLocale().getLanguage()))
        {
            _available.addElement(_selected.get(index));
            _selected.remove(index);
        }
    }

    private void moveAllRight()
    {
        // Every item is appended in order before the model is emptied, so available's order is
        // kept at the end of selected.
        for (int x = 0; x < _available.getSize(); x++)
        {
            _selected.addElement(_available.get(x));
        }

        _available.removeAllElements();
    }

    private void moveAllLeft()
    {
        // Installed ids decide which items stay selected; English is always among them.
        Set<Integer> installed = handleInstalledFromContext();
        for (int x = 0; x < _selected.getSize(); x++)
        {
            if (!installed.contains(_selected.get(x).getId()))
            {
                _available.addElement(_selected.get(x));
            }

        }
        // Selected is cleared and then refilled from the installed ids, so installed locales stay
        // on the right, in the set's iteration order.
        _selected.removeAllElements();
        
        Iterator<Integer> idsIterator = installed.iterator();
        while (idsIterator.hasNext())
        {
            Integer id = idsIterator.next();
            _selected.addElement(LocaleInfoHelper.getInstance().getLocaleInfoHolderById(id));
        }
    }

    private JPanel createPanelForItems(JList<LocaleInfoHolder> listBox, JLabel header)
    {
        JPanel panel = new JPanel(new BorderLayout());

        // Bolds the header label, which appears above the scrollable list.
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        panel.add(header, BorderLayout.NORTH);

        JScrollPane scrollPaneForListBox = new JScrollPane(listBox);
        panel.add(scrollPaneForListBox, BorderLayout.CENTER);

        // Set a minimum panel size
        Dimension d = new Dimension(295, 355);
        panel.setMinimumSize(d);

        return panel;
    }

    private class ButtonActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The cast assumes only JButtons use this listener. Each branch compares with the
            // current button fields by identity, so a replaced button without a listener would do
            // nothing.
            JButton sourceButton = (JButton) e.getSource();
            if (sourceButton == _add)
            {
                moveRight();
            }
            else if (sourceButton == _takeOut)
            {
                moveLeft();
            }
            else if (sourceButton == _takeOutAll)
            {
                moveAllLeft();
            }
            else if (sourceButton == _addAll)
            {
                moveAllRight();
            }
        }
    }
}
