// Stand-in for the maker's UI library: a combo box of strings, editable on request (Swing
// JComboBox); text listeners hear the typed text change.
package oracle.ewt.comboBox;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ComboBox extends JComboBox<String>
{
  private TextListener m_textListener;

  public ComboBox(boolean editable)
  {
    setEditable(editable);
    if (getEditor().getEditorComponent() instanceof JTextComponent)
      ((JTextComponent) getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          fireText();
        }

        public void removeUpdate(DocumentEvent e)
        {
          fireText();
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
      });
  }

  private void fireText()
  {
    if (m_textListener != null)
      m_textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
  }

  public void addTextListener(TextListener l)
  {
    m_textListener = AWTEventMulticaster.add(m_textListener, l);
  }

  /** The chosen or typed text. */
  public String getSelectedItem()
  {
    Object o = isEditable() ? getEditor().getItem() : super.getSelectedItem();
    if (o == null)
      o = super.getSelectedItem();
    return o == null ? "" : o.toString();
  }

  public void select(String item)
  {
    setSelectedItem(item);
  }
}
