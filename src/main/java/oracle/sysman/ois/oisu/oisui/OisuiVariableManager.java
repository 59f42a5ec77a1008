/*
 * Drives the add and delete commands for a component's variables and constants. A new identifier
 * is built with a default name and the string type, edited in a modal dialog, added to the
 * component's identifier manager, and only then announced to the listeners. The listener list is
 * static, so every instance, each bound to its own Frame for dialogs and alerts, notifies the same
 * set. Imported components are refused at every entry point, and each failure is shown in an alert
 * and turns into null or false.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Adds and removes a component's variables and constants, asking for the new
 * one's properties in a dialog, and tells its listeners (tree data sources).
 */
public class OisuiVariableManager
{
  /**
   * Shared by all instances; a listener already present is not added twice.
   */
  private static final Vector s_vListeners = new Vector();
  private Frame m_oFrame;

  public OisuiVariableManager(Frame f)
  {
    m_oFrame = f;
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    if (!s_vListeners.contains(l))
      s_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    s_vListeners.removeElement(l);
  }

  private void fireAdded(OiscsInstallComponent oComp, Object o)
  {
    // Listeners are called on a copy, so one that unregisters during its call does not shift the
    // loop.
    Vector v = (Vector)s_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((OisuaPropertyChangeListener)v.elementAt(i)).itemAdded(oComp, o);
  }

  private void fireDeleted(OiscsInstallComponent oComp, Object o)
  {
    Vector v = (Vector)s_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((OisuaPropertyChangeListener)v.elementAt(i)).itemDeleted(oComp, o);
  }

  /** Asks for a new variable and adds it to the component; null when cancelled. */
  public OiscsVariable onAddVariable(OiscsInstallComponent oComp)
  {
    if (oComp == null || oComp.isImported())
      return null;
    OiscsIdentifierManager oIM = oComp.getIdentifierManager();
    OiscsVariable oVar;
    try
    {
      // The default name comes from the identifier manager with the prefix "Variable"; the
      // variable is not added to the component until the dialog is accepted.
      oVar = new OiscsVariable(oIM.getDefaultVariableName("Variable"), oComp);
      oVar.setType(OiscsIdentifier.STRING);
      // An empty OiscfObject stands for no default value.
      oVar.setValue(new OiscfObject());
    }
    catch (OiscuException e)
    {
      error(e.getMessage());
      return null;
    }
    // The name is editable and no listener is passed, because this manager fires itself after the
    // add.
    OisuiVariablePanel oPanel = new OisuiVariablePanel(m_oFrame, null, true);
    oPanel.setObjects(oComp, oVar);
    if (!runDialog("S_NEW_VARIABLE_TITLE", oPanel, new Check()
      {
        public boolean ok()
        {
          // setValues writes the fields into the variable and returns 0 on success; any other
          // result keeps the dialog open.
          return ((OisuiVariablePanel)m_oContent).setValues() == 0;
        }
      }))
      return null;
    // An add refused by the identifier manager is alerted and gives null without telling
    // listeners.
    if (!add(oIM, oVar))
      return null;
    fireAdded(oComp, oVar);
    return oVar;
  }

  /** Asks for a new constant and adds it to the component; null when cancelled. */
  public OiscsConstant onAddConstant(OiscsInstallComponent oComp)
  {
    if (oComp == null || oComp.isImported())
      return null;
    OiscsIdentifierManager oIM = oComp.getIdentifierManager();
    OiscsConstant oConst;
    try
    {
      // Constants start as strings with an empty value.
      oConst = new OiscsConstant(oIM.getDefaultVariableName("Constant"), OiscsIdentifier.STRING, "", oComp);
    }
    catch (OiscuException e)
    {
      error(e.getMessage());
      return null;
    }
    OisuiConstantPanel oPanel = new OisuiConstantPanel(m_oFrame);
    oPanel.setObjects(oComp, oConst);
    if (!runDialog("S_NEW_CONSTANT_TITLE", oPanel, new Check()
      {
        public boolean ok()
        {
          return ((OisuiConstantPanel)m_oContent).setValues() == 0;
        }
      }))
      return null;
    if (!add(oIM, oConst))
      return null;
    fireAdded(oComp, oConst);
    return oConst;
  }

  /** Removes a variable or constant after the user agreed; true when removed. */
  public boolean onDeleteIdentifier(OiscsInstallComponent oComp, OiscsIdentifier oId)
  {
    if (oComp == null || oId == null || oComp.isImported())
      return false;
    // The user is asked to confirm before any check; a refusal returns false without an alert.
    if (!OisuaUIHelper.processRemoveAlert(m_oFrame, OisruUIResourceLoader.getString("S_VAR_GNAME"), oId.getName()))
      return false;
    try
    {
      // canDelete throws when the identifier may not be removed; its message is shown and nothing
      // is removed.
      oId.canDelete();
    }
    catch (OiscuException e)
    {
      error(e.getMessage());
      return false;
    }
    // Listeners hear of the deletion only when the manager actually removed it.
    if (!oComp.getIdentifierManager().removeIdentifier(oId))
      return false;
    fireDeleted(oComp, oId);
    return true;
  }

  private boolean add(OiscsIdentifierManager oIM, OiscsIdentifier oId)
  {
    try
    {
      oIM.addIdentifier(oId);
      return true;
    }
    catch (OiscuCannotAddException e)
    {
      error(e.getMessage());
      return false;
    }
  }

  private void error(String sMsg)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    // sMsg is used as a resource key for the alert text.
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sMsg),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }

  /** What OK must agree to before the dialog closes. */
  private abstract static class Check
  {
    /**
     * Set by runDialog before the dialog shows, so ok can reach the panel being edited.
     */
    Component m_oContent;

    abstract boolean ok();
  }

  private boolean runDialog(String sTitleKey, Component oContent, final Check oCheck)
  {
    final BufferedDialog oDlg = new BufferedDialog(m_oFrame, true);
    // One-element arrays let the anonymous listener write the result and refer to the panel that
    // is still being built when the listener is created.
    final boolean[] abOK = new boolean[1];
    oCheck.m_oContent = oContent;
    oDlg.setTitle(OisruUIResourceLoader.getString(sTitleKey));
    oDlg.setLayout(new BorderLayout(5, 5));
    oDlg.add("Center", oContent);
    final OisurOKPanel[] aoPanel = new OisurOKPanel[1];
    aoPanel[0] = new OisurOKPanel(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // OK closes only when the check passes; any other button closes the dialog with abOK left
        // false.
        if (e.getSource() == aoPanel[0].getOKButton())
        {
          if (!oCheck.ok())
            return;
          abOK[0] = true;
        }
        oDlg.setVisible(false);
      }
    }, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    oDlg.add("South", aoPanel[0]);
    oDlg.setSize(450, 350);
    WindowUtils.centerWindow(oDlg, m_oFrame);
    oDlg.show();
    oDlg.dispose();
    // abOK is read after show has returned and the dialog has been disposed.
    return abOK[0];
  }
}
