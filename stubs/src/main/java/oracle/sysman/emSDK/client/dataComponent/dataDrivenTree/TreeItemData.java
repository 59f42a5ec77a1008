// Stand-in for the maker's application framework: what a data source tells about one child node
// (label, description and icon).
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;

public class TreeItemData
{
  private final Object m_key;
  private final String m_sLabel;
  private final String m_sDescription;
  private final Image m_image;

  public TreeItemData(Object key, String label, String description, Image image)
  {
    m_key = key;
    m_sLabel = label;
    m_sDescription = description;
    m_image = image;
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public Image getImage()
  {
    return m_image;
  }

  public String toString()
  {
    return m_sLabel;
  }
}
