// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.gui;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.wizard.gui.msgpanel.MessageType;
import com.oracle.cie.wizard.tasks.DefaultTaskContext;

/**
 * A page task's context kept in memory: the validation messages shown (with their fields), the
 * navigation and button states. Without a screen, a confirmation question is answered with the
 * workflow property confirmDialog.answer (a JOptionPane option number), by default YES.
 */
public class DefaultGUITaskContext extends DefaultTaskContext implements GUITaskContext
{
  /** A message shown on the page: for some fields, or (no fields) for the whole page. */
  public static class ValidationMessage
  {
    public final MessageType type;
    public final String text;
    public final String detail;
    public final List<JComponent> fields;

    ValidationMessage(MessageType type, String text, String detail, JComponent[] fields)
    {
      this.type = type;
      this.text = text;
      this.detail = detail;
      this.fields = (fields == null) ? new ArrayList<JComponent>() : Arrays.asList(fields);
    }

    public String toString()
    {
      return type + ": " + text;
    }
  }

  private final List<ValidationMessage> m_oMessages = new ArrayList<ValidationMessage>();
  private final Map<ButtonType, Boolean> m_oButtons = new EnumMap<ButtonType, Boolean>(ButtonType.class);
  private boolean m_bForward = true;
  private boolean m_bReverse = true;

  public synchronized void addValidationMessage(PublishedMessage oMsg, JComponent... fields)
  {
    m_oMessages.add(new ValidationMessage(MessageType.ERROR, oMsg.getFullMessage(), oMsg.getSubstitutedCause(), fields));
  }

  public synchronized void addValidationMessage(MessageType type, String sShort, String sLong, JComponent[] fields)
  {
    m_oMessages.add(new ValidationMessage(type, sShort, sLong, fields));
  }

  public synchronized void addPanelValidationMessage(PublishedMessage oMsg)
  {
    addValidationMessage(oMsg);
  }

  public synchronized void addPanelValidationMessage(MessageType type, String sShort, String sLong)
  {
    addValidationMessage(type, sShort, sLong, null);
  }

  public synchronized void clearValidationMessages(JComponent field)
  {
    for (Iterator<ValidationMessage> it = m_oMessages.iterator(); it.hasNext();)
      if (it.next().fields.contains(field))
        it.remove();
  }

  public synchronized void clearAllValidationMessages()
  {
    m_oMessages.clear();
  }

  public synchronized List<ValidationMessage> getValidationMessages()
  {
    return new ArrayList<ValidationMessage>(m_oMessages);
  }

  public synchronized void enableForwardNavigation(boolean b)
  {
    m_bForward = b;
  }

  public synchronized void enableReverseNavigation(boolean b)
  {
    m_bReverse = b;
  }

  public synchronized boolean isForwardNavigationEnabled()
  {
    return m_bForward;
  }

  public synchronized void setEnabledButtonState(ButtonType type, boolean b)
  {
    m_oButtons.put(type, b);
  }

  public int showConfirmDialog(String sMessage, int iOptionType, int iMessageType)
  {
    if (!GraphicsEnvironment.isHeadless())
      return JOptionPane.showConfirmDialog(null, sMessage, "", iOptionType, iMessageType);
    String a = getWorkflowProperty("confirmDialog.answer");
    return (a == null) ? JOptionPane.YES_OPTION : Integer.parseInt(a.trim());
  }
}
