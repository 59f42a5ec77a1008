/*
 * Shows a panel for entering the name and description of a component's dependency mode (install
 * type), either creating a new mode or editing an existing one. The constructors store the frame,
 * component and wizard flag, then build the widgets through onCreatePage. setObject loads an
 * existing mode into the fields. areFieldsValid checks the typed name, and getNewDepMode commits
 * through setValues into the component's dependencies. When the component is imported, both fields
 * are disabled.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.bali.share.nls.StringUtils;
import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisudNewDepModeDlg extends OisurDetailPanel
{
  private Frame              m_oFrame          ;
  private OiscsInstallComponent m_oComponent          ;
  /**
   * Null means a new mode will be created; setObject sets it to an existing mode, and setValues
   * sets it after creating one.
   */
  private OiscsDepMode       m_oDepMode         = null;
  private boolean            m_bFromWizard      = true;

  private static final int   _MESSAGE_LEFT_BORDER      = 5;
  private static final int   _MESSAGE_BOTTOM_BORDER    = 5;

  private static final int   _MESSAGE_EDIT_DELTA       = 4;

  private static final int   _PANEL_VERT_DIST          = 10;

  LWTextArea m_installTypeDesc;
  LWTextField m_editName;
  public OisudNewDepModeDlg(Frame parent, OiscsInstallComponent oComponent)
    {
      // The field initializer has already set m_bFromWizard to true, so this constructor builds
      // the panel in wizard mode.
      initConstructor(parent, oComponent, m_bFromWizard);
    }

  public OisudNewDepModeDlg(Frame parent, OiscsInstallComponent oComponent, boolean bFromWizard)
    {
      initConstructor(parent, oComponent, bFromWizard);
    }

  private void initConstructor(Frame parent, OiscsInstallComponent oComponent, boolean bFromWizard)
    {
      m_oFrame = parent;
      m_oComponent = oComponent;
      m_bFromWizard = bFromWizard;
      // Widgets are built here, so the getters and enableControls can rely on both fields being
      // non-null from now on.
      onCreatePage();
    }

  public void onCreatePage()
    {
      setLayout(new BorderLayout(15, 15));
      setBorderPainter(new FixedBorderPainter(_MESSAGE_LEFT_BORDER, _MESSAGE_BOTTOM_BORDER,
                                              _MESSAGE_LEFT_BORDER, _MESSAGE_BOTTOM_BORDER));
      // Big text for name , desc and here
      MultiLineLabel NameDescLabel = OisurUIWidgetFactory.getMultiLineLabel("S_INSTALLATION_TYPE_NAME_DESC_TEXT");


      // name control
      LWLabel ruleNameText = new LWLabel(
          OisruUIResourceLoader.getString("S_INSTALLATION_TYPE_NAME_LABEL"));
      m_editName = new LWTextField( 20);

      EwtContainer namePanel = new EwtContainer();
      namePanel.setLayout(new BorderLayout(5, 5));

      namePanel.add("North", ruleNameText);
      namePanel.add("Center", m_editName);

      // Description control
      LWLabel descLabel = new LWLabel(
          OisruUIResourceLoader.getString("S_INSTALLATION_TYPE_DESC_LABEL"));
      m_installTypeDesc = new LWTextArea();
      m_installTypeDesc.setEditable(true);
      m_installTypeDesc.setTextWrapper(WordWrapper.getTextWrapper());

      ScrollBox scrolldesc = new ScrollBox(m_installTypeDesc, 0, 0);

      EwtContainer descPanel = new EwtContainer();
      descPanel.setLayout(new BorderLayout(5, 5));

      descPanel.add("North", descLabel);
      descPanel.add("Center", scrolldesc);


      EwtContainer NameDescPanel = new EwtContainer();
      NameDescPanel.setLayout(new BorderLayout(5, 5));

      NameDescPanel.add("North", namePanel);
      NameDescPanel.add("Center", descPanel);

      add("North", NameDescLabel);
      add("Center", NameDescPanel);


      // if we are from the wizard, set the default name
      if ( m_oComponent != null && m_bFromWizard == true)
      {
        // The default name is filled in only in wizard mode with a non-null component; a null
        // component leaves the field empty.
        m_editName.setText( m_oComponent.getDefaultInstallTypeName( OisruUIResourceLoader.getString("S_INSTALL_TYPE_DEFAULT")));
      }
      // if we are importing disable these controls
      if ( m_oComponent != null && m_oComponent.isImported())
      {
        // Imported components get read-only fields. A null component falls to the else branch and
        // stays editable.
        enableControls(false);
      }
      else
      {
        enableControls(true);
      }
      doLayout();
      validate();
      repaint();
    }


  public String getDepModeName()
    {
     // Surrounding blanks are removed, so "  Typical " gives "Typical", but any mnemonic marker in
     // the text is kept.
     return m_editName.getText().trim();
    }
  public String getDepModeDescription()
    {
      return m_installTypeDesc.getText().trim();
    }

  public void setObject(Object oComponent, Object oDepMode)
    {
      // These casts throw ClassCastException if the arguments have other types.
      m_oComponent = (OiscsInstallComponent)oComponent;
      m_oDepMode = (OiscsDepMode)oDepMode;
      if ( m_oDepMode != null)
      {
        // The name is shown with its mnemonic, so setValues can tell whether the user changed only
        // the mnemonic or the case.
        m_editName.setText( m_oDepMode.getNameWithMnemonics());
        if ( m_installTypeDesc != null)
        {
           m_installTypeDesc.setText( m_oDepMode.getDescription());
        }
      }
      // if we are importing disable these controls
      if ( m_oComponent != null && m_oComponent.isImported())
      {
        enableControls(false);
      }
      else
      {
        enableControls(true);
      }
    }

  public void enableControls(boolean flag)
    {
      m_installTypeDesc.setEnabled(flag);
      m_editName.setEnabled(flag);
    }

  public void setValues() throws OiscuTextException,OiscuCannotAddException
    {
      // If the stripped typed name equals the mode's current name ignoring case (for example
      // "TYPICAL" against "Typical"), the mode is edited in place. This skips the duplicate lookup
      // below, which would otherwise find the mode itself.
      if ( m_oDepMode != null &&
          StringUtils.stripMnemonic( getDepModeName()).equalsIgnoreCase(m_oDepMode.getName()))
      {
        // The name is rewritten only when the text with its mnemonic differs, so a case or
        // mnemonic change is saved and an untouched name is left alone.
        if ( !getDepModeName().equals( m_oDepMode.getNameWithMnemonics()))
        {
          m_oDepMode.setName( getDepModeName());
        }
        m_oDepMode.setDescription( getDepModeDescription());
        return;
      }

      OiscsDependencies oDeps = m_oComponent.getDependencies();
      // The lookup uses the stripped name, so names that differ only by a mnemonic count as
      // duplicates. The exception is thrown before anything is changed.
      if ( oDeps.getDepMode( StringUtils.stripMnemonic( getDepModeName())) != null)
      {
        throw new OiscuTextException("S_DEPMODE_ALLREADY_PRESENT");
      }

      if ( m_oDepMode == null)
      {
        // The created mode is kept, so a later call edits this mode instead of creating another
        // one.
        m_oDepMode = oDeps.getNewDepMode(getDepModeName());
        m_oDepMode.setDescription( getDepModeDescription());
      }
      else
      {
        // need to rename it
        m_oDepMode.setName( getDepModeName());
        // update the description if it changed
        String sDesc = getDepModeDescription();
        if ( !sDesc.equals(m_oDepMode.getDescription()))
        {
          m_oDepMode.setDescription( sDesc);
        }
      }
    }

  public OiscsDepMode getNewDepMode() throws OiscuTextException, OiscuCannotAddException
    {
      // Returns the created or updated mode, or propagates the duplicate-name exception from
      // setValues.
      setValues();
      return m_oDepMode;
    }

  public boolean areFieldsValid()
  {
    // A name that is blank after trimming, such as "   ", is rejected.
    if ( getDepModeName().length() == 0)
    {
      return false;
    }

    // The edited mode keeping its own name is updated in place by setValues, so it is valid.
    if ( m_oDepMode != null &&
        StringUtils.stripMnemonic( getDepModeName()).equalsIgnoreCase(m_oDepMode.getName()))
    {
      return true;
    }

    // On this path a non-null component is required.
    OiscsDependencies oDeps = m_oComponent.getDependencies();
    // This lookup uses the stripped name, as setValues does.
    if ( oDeps.getDepMode( StringUtils.stripMnemonic( getDepModeName())) != null)
    {
      return false;
    }
    return true;
  }


  public void setEnabled(boolean bEnabled)
    {
      // Both input fields follow the flag, and super.setEnabled is not called.
      enableControls( bEnabled);
    }


  public static void main(String args[])
    {
      // Previews the panel with a null component, so no default name is set and the fields stay
      // enabled.
      final Frame fr = new Frame();
      OisudNewDepModeDlg panel = new OisudNewDepModeDlg(fr, null);
      fr.add(panel);
      fr.setVisible(true);
      fr.setSize(200, 200);
    }


}
