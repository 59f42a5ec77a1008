/*
 * A panel that lists the destination offsets of one install component in an offset grid, with a
 * bar of four buttons below it: add, edit, remove and remove all. Clicks reach actionPerformed,
 * which either opens an OisugAddOffsetDialog over the grid's data source or asks for confirmation
 * through an OisuaAlerter. On a Yes answer it calls the removal methods of that data source, cast
 * to OisugDestinationOffsetGridDataSource. After any Remove or Remove All click, the component's
 * file map is marked dirty. The grid is passed this page and also listens to the edit button
 * itself. Imported components get all four buttons disabled when the page is built.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableResizeListener;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;

public class OisugDestinationOffsetPage extends OisurDetailPanel implements OisuaIRefreshable,
                                   ActionListener, TableRowSelectListener,
                                   TableResizeListener, ItemListener
{
    private TabPanelListener          m_oShiftListener;
    private PushButton                m_btnAddDestnOffset;
    private PushButton                m_btnEditDestnOffset;
    private PushButton                m_btnRemoveDestnOffset;
    private PushButton                m_btnRemoveAllDestnOffset;
    private int[]                     m_aiColSize = {100, 100};
    private OisugDestinationOffsetGrid     m_oOffsetGrid;
    private OiscsInstallComponent     m_oComponent;
    private Frame                     m_oFrame;

    //*************************************************************************
    // OisugDestinationOffsetPage
    //**********************************************************************************
    public OisugDestinationOffsetPage( Frame f, OiscsInstallComponent oComp )
    {
        m_btnAddDestnOffset    = new PushButton( OisruUIResourceLoader.getString("S_OFFSET_ADD") );
        m_btnEditDestnOffset  = new PushButton( OisruUIResourceLoader.getString("S_OFFSET_EDIT") );
        m_btnRemoveDestnOffset     = new PushButton( OisruUIResourceLoader.getString("S_REMOVE_FILES") );
        m_btnRemoveAllDestnOffset     = new PushButton( OisruUIResourceLoader.getString("S_REMOVE_ALL_FILES") );

        // The grid and m_oComponent must be assigned before initControls runs, because
        // initControls adds the grid, registers it on the edit button and reads the component's
        // imported flag.
        m_oOffsetGrid       = new OisugDestinationOffsetGrid(oComp, this);
        m_oComponent      = oComp;
        m_oFrame          = f;

        //Initialise the Components
        initControls();
    }


    //**********************************************************************************
    //  OisugDestinationOffsetPage.initControls
    //
    //  Instantiate and add the display items.
    //**********************************************************************************
    private void initControls()
    {

        setLayout( new BorderLayout() );

        EwtContainer topPnl         = new EwtContainer( new BorderLayout() );
        EwtContainer pnlButtonBar   = new EwtContainer( new FlowLayout() );
        EwtContainer pnlButtonBar1  = new EwtContainer( new FlowLayout() );

        pnlButtonBar.add(m_btnAddDestnOffset);
        pnlButtonBar.add(m_btnEditDestnOffset);

        pnlButtonBar1.add(m_btnRemoveDestnOffset);
        pnlButtonBar1.add(m_btnRemoveAllDestnOffset);


        m_btnAddDestnOffset.addActionListener( this );
        m_btnEditDestnOffset.addActionListener( this );
        m_btnRemoveDestnOffset.addActionListener( this );
		m_btnRemoveAllDestnOffset.addActionListener(this);

        // The edit button notifies both this page and the grid, so an edit click runs onEditOffset
        // here and whatever the grid does with the same event.
        m_btnEditDestnOffset.addActionListener( m_oOffsetGrid );

        //Set the leftmost on the each button grouping
        m_btnAddDestnOffset.setLeftmost   ( true );
        m_btnEditDestnOffset.setRightmost ( true );

        m_btnRemoveDestnOffset.setLeftmost   ( true );
        m_btnRemoveAllDestnOffset.setRightmost ( true );


        topPnl.add  ( "West", pnlButtonBar  );
        topPnl.add  ( "East", pnlButtonBar1  );



        add(  "Center",  m_oOffsetGrid );
        add(  "South",   topPnl   );

       // An imported component is shown with every button disabled. Nothing in this page
       // re-enables them.
       if (m_oComponent.isImported()) {
                setEditButton(false);
                setRemoveButton(false);
                setRemoveAllButton(false);
                setAddButton(false);

		}
    }

    /**
     * Every caller in this page casts this result to OisugDestinationOffsetGridDataSource before
     * calling removal or row-count methods.
     */
    public TwoDDataSource getDataSource()
    {
        return( m_oOffsetGrid.getDataSource() );
    }

    public void setTabPanelListener ( TabPanelListener listener )
    {
        m_oShiftListener = listener;
    }
    public void itemStateChanged( ItemEvent evt )
    {
    }
    public void setEditButton(boolean bFlag)
    {
        m_btnEditDestnOffset.setEnabled(bFlag);
    }
    public void setRemoveButton(boolean bFlag)
    {
        m_btnRemoveDestnOffset.setEnabled(bFlag);
    }
    public void setRemoveAllButton(boolean bFlag)
    {
        m_btnRemoveAllDestnOffset.setEnabled(bFlag);
    }
    public void setAddButton(boolean bFlag)
    {
        m_btnAddDestnOffset.setEnabled(bFlag);
    }

    /**
     * These table callbacks are empty, so resize and selection events cause no action in this
     * page.
     */
    public void  columnResizing( TableEvent e ){}
    public void  columnResized( TableEvent e ){}
    public void  rowResizing( TableEvent e ){}
    public void  rowResized( TableEvent e ){}
    public void  rowDeselected( TableEvent e ){}
    public void  rowDeselecting( TableEvent e ){}
    public void  rowSelected( TableEvent e ){}
    public void  rowSelecting( TableEvent e ){}

    public void actionPerformed( ActionEvent e )
    {
    	if( e.getSource() == m_btnAddDestnOffset )
			onAddOffset();
    	if( e.getSource() == m_btnEditDestnOffset )
			onEditOffset();
	    // setDirty runs on every Remove click, after removeOffset returns, whether the user
	    // confirmed, declined or had no rows selected. The same holds for Remove All below.
	    if( e.getSource() == m_btnRemoveDestnOffset ) {
			removeOffset();

		// mark the filemap dirty

			OiscsFileMap o = m_oComponent.getFileMap();
			o.setDirty();
		 }

		if( e.getSource() == m_btnRemoveAllDestnOffset ) {

			removeAllOffsets();

		//mark the filemap dirty

			OiscsFileMap o = m_oComponent.getFileMap();
			o.setDirty();
		}

    }

    public void onEditOffset()
    {
        OisugAddOffsetDialog dlgOffset;
        // A null selection means no rows are selected, and nothing happens.
        int[] selectedRows = m_oOffsetGrid.getGrid().getGridSelection().getSelectedRows();

        if (selectedRows == null)
            return;

        // Editing works on exactly one row. A multi-row selection returns silently.
        if ((selectedRows != null) && selectedRows.length > 1 )
            return;

        // Passes true and the single selected row index. onAddOffset uses the three-argument form,
        // without a row index.
        dlgOffset = new OisugAddOffsetDialog(m_oFrame, m_oComponent, m_oOffsetGrid.getDataSource(), true, selectedRows[0]);


        dlgOffset.show();
        dlgOffset.requestFocus();
    }

    public void removeOffset()
    // Remove the selected offsets from the grid.
    {
        int[] selectedRows = m_oOffsetGrid.getGrid().getGridSelection().getSelectedRows();

        if (selectedRows == null)
        return;
        // The confirmation text is the remove prompt, extended with the load-variables notice when
        // the component's variables have not been loaded.
        String msg = OisruUIResourceLoader.getString("S_DS_ALERT_REMOVE");

        if ( !m_oComponent.getIdentifierManager().isCompVariablesLoaded()) {
            msg = msg + OisruUIResourceLoader.getString("S_DS_ALERT_LOAD_VARS"); }



        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(msg,
                OisruUIResourceLoader.getString("S_CONFIRMATION"),
                0,
                3,
                1);
        // Only NO returns early. YES removes the selected rows. Any other status skips the removal
        // but still falls through to the refresh code after the switch.
        switch( oAlert.getAlertStatus() )
        {
        case  Alert.NO:
        return;

        case  Alert.YES:
            OisugDestinationOffsetGridDataSource dSrc1 =(OisugDestinationOffsetGridDataSource)m_oOffsetGrid.getDataSource();
            dSrc1.removeDestOffsets( selectedRows );

            break;
        }
            // The buttons are refreshed after the switch. Focus moves to cell (0, 0) only when the
            // data source has at least one row and one column, so an emptied grid gets no focus
            // request.
            m_oOffsetGrid.enableButtons();
            OisugDestinationOffsetGridDataSource dSrc1 =(OisugDestinationOffsetGridDataSource)m_oOffsetGrid.getDataSource();
            if( dSrc1.getRowCount() > 0 && dSrc1.getColumnCount() > 0 )
            m_oOffsetGrid.getGrid().requestFocus( 0,0, null );
    }

    public void removeAllOffsets()
    {
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_DS_ALERT_REMOVE_ALL"),
                OisruUIResourceLoader.getString("S_CONFIRMATION"),
                0,
                3,
                1);
        // After a confirmed Remove All, the edit and both remove buttons are disabled while Add
        // stays enabled. Unlike removeOffset, the grid's buttons and focus are not refreshed here.
        switch( oAlert.getAlertStatus() )
        {
        case  Alert.NO:
        	return;
        case  Alert.YES:
            OisugDestinationOffsetGridDataSource dSrc1 =(OisugDestinationOffsetGridDataSource)m_oOffsetGrid.getDataSource();
            dSrc1.removeAllDestOffsets();
			setEditButton(false);
			setRemoveButton(false);
			setRemoveAllButton(false);            


            break;
        }
    }

    public void onAddOffset()
    {
        // The dialog is built without a row index, over the same data source the grid shows.
        OisugAddOffsetDialog dlgOffset = new OisugAddOffsetDialog(m_oFrame, m_oComponent, m_oOffsetGrid.getDataSource());

        dlgOffset.show();
        dlgOffset.requestFocus();
        // After the dialog calls, the buttons are refreshed. If the grid has rows and columns,
        // focus is requested at (0, rowCount - 1); for example, 5 rows give (0, 4), the last row.
        m_oOffsetGrid.enableButtons();
        OisugDestinationOffsetGridDataSource dSrc1 =(OisugDestinationOffsetGridDataSource)m_oOffsetGrid.getDataSource();
        if( dSrc1.getRowCount() > 0 && dSrc1.getColumnCount() > 0 )
            m_oOffsetGrid.getGrid().requestFocus(0, dSrc1.getRowCount() - 1, null );
    }



    public void refresh()
    {
    }

    public void enableControls(boolean bFlag)
    {
    }
}
