// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.gui;

import javax.swing.JComponent;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.wizard.gui.msgpanel.MessageType;
import com.oracle.cie.wizard.tasks.TaskContext;

/** The context of a task with a page: validation messages of its fields and its page buttons. */
public interface GUITaskContext extends TaskContext
{
  /** The buttons of a wizard page. */
  enum ButtonType
  {
    BACK,
    NEXT,
    FINISH,
    CANCEL,
    HELP
  }

  void addValidationMessage(PublishedMessage oMsg, JComponent... fields);

  void addValidationMessage(MessageType type, String sShort, String sLong, JComponent[] fields);

  void addPanelValidationMessage(PublishedMessage oMsg);

  void addPanelValidationMessage(MessageType type, String sShort, String sLong);

  void clearValidationMessages(JComponent field);

  void clearAllValidationMessages();

  void enableForwardNavigation(boolean b);

  void enableReverseNavigation(boolean b);

  void setEnabledButtonState(ButtonType type, boolean b);

  /** Asks a yes/no (optionType of JOptionPane) question; the answer is a JOptionPane option. */
  int showConfirmDialog(String sMessage, int iOptionType, int iMessageType);
}
