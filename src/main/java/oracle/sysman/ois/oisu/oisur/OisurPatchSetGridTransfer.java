/*
 * Wraps one patch-set grid data source as a transferable under a single custom flavor whose
 * representation class is that data source type. isDataFlavorSupported and getTransferDataFlavors
 * both read a one-element flavor array, and getTransferData returns the wrapped source for that
 * flavor and throws for any other.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import oracle.sysman.ois.oisu.oisuh.OisuhSetPatchesGridDataSource;

public class OisurPatchSetGridTransfer
    implements Transferable
{
    /**
     * Data flavor for grid data sources.
     */
    public static DataFlavor dataSourceFlavor =
        new DataFlavor(OisuhSetPatchesGridDataSource.class,
                       "Grid DataSource");

    /**
     * Creates a transferable for the given grid data source.
     */
    public OisurPatchSetGridTransfer(OisuhSetPatchesGridDataSource item)
    {
        m_item = item;
    }

    // Transferable implementation
    public boolean isDataFlavorSupported(DataFlavor df)
    {
        // Static fields initialise in textual order, so dataSourceFlavor is set before this array
        // is built and its one entry is non-null.
        for( int i = 0; i < s_supportedFlavors.length; i++ )
        {
            if( df.equals(s_supportedFlavors[i]) )
            {
                return true;
            }
        }
        return false;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return s_supportedFlavors;
    }

    public Object getTransferData(DataFlavor df)
        throws UnsupportedFlavorException, IOException
    {
        if( df.equals(OisurPatchSetGridTransfer.dataSourceFlavor) )
        {
            return m_item;
        }
        else
        {
            // The picker's insertItems catches this and reports false.
            throw new UnsupportedFlavorException(df);
        }
    }

    /**  The data source being transferred */
    private OisuhSetPatchesGridDataSource m_item;
    /**  Flavours supported by this transferable */
    private static final DataFlavor[] s_supportedFlavors =
    { dataSourceFlavor };
}
