/*
 * Wraps one OisugFilesDataSource as a Transferable under a single flavor, which OisugFilesPicker
 * uses to move file rows between lists. getTransferData hands back the wrapped instance itself.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class OisugFilesTransfer implements Transferable
{
  private OisugFilesDataSource m_item;
  public static DataFlavor dataSourceFlavor;
  private static final DataFlavor s_supportedFlavors[];

  static
  {
    // The flavor's representation class is OisugFilesDataSource, and the picker matches flavors
    // against this one object with equals.
    dataSourceFlavor = new DataFlavor(OisugFilesDataSource.class, "Files DataSource");
    s_supportedFlavors = (new DataFlavor[]
                                             {
        dataSourceFlavor
                                             });
  }

  public OisugFilesTransfer(OisugFilesDataSource item)
  {
    m_item = item;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    for(int i = 0; i < s_supportedFlavors.length; i++)
    {
      if(flavor.equals(s_supportedFlavors[i]))
      {
        return true;
      }

    }

    return false;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    // Returns the shared static array itself, not a copy.
    return s_supportedFlavors;
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException
  {
    // Any other flavor raises UnsupportedFlavorException.
    if(flavor.equals(dataSourceFlavor))
    {
      return m_item;
    }
    else
    {
      throw new UnsupportedFlavorException(flavor);
    }
  }
}
