// Stand-in for the maker's UI library: a wizard page with an image beside its content.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageWizardPage extends WizardPage
{
  private final Image m_image;

  public ImageWizardPage(Component content, Image image, String label)
  {
    super(content, label);
    m_image = image;
  }

  protected Component createView()
  {
    JPanel p = new JPanel(new BorderLayout(10, 0));
    if (m_image != null)
    {
      JLabel img = new JLabel(new ImageIcon(m_image));
      img.setVerticalAlignment(JLabel.TOP);
      p.add(img, BorderLayout.WEST);
    }
    if (getContent() != null)
      p.add(getContent(), BorderLayout.CENTER);
    p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    return p;
  }
}
