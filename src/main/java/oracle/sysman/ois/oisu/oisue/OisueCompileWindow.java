package oracle.sysman.ois.oisu.oisue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWList;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * OisueCompileWindow displays the compilation messages.
 */
public class OisueCompileWindow extends BufferedDialog implements OiscgIMessageListener,
ActionListener
{
    /**
     * One row per message, in the order added; cleared each time the shared instance is fetched
     * again.
     */
    private LWList m_lbErrorList;

    /**
     * Single shared instance, created on the first getCompileWindow call and reused afterwards.
     */
    private static OisueCompileWindow s_oCompileWindow = null;

    private PushButton btnClose;

    /**
     * The widgets live in this separate dialog, not in the object itself; the constructor replaces
     * this initial value with a modal dialog owned by the parent frame.
     */
    BufferedDialog window = new BufferedDialog();

    class CompileWindowHandler extends WindowAdapter
    {
        /**
         * Hides the dialog that raised the event, then disposes the inner window that holds the
         * list.
         */
        public void windowClosing( WindowEvent e )
        {
            ( ( Dialog )e.getSource() ).setVisible( false );
            window.dispose();
        }
    }

    /**
     * This method empties the list so that we can use the list
     * for all the different actions. This is done as a convenience
     * to the user since then he does not have to bother copying and
     * storing results for later comparison.
     */
    private void emptyList()
    {
        m_lbErrorList.removeAll();
    }

    /**
     * This method returns the single instance of the CompileWindow.
     */
    public static OisueCompileWindow getCompileWindow( String sTitleID, Frame fParent )
    {
        // On reuse, the previous messages are cleared and fParent is ignored; the first caller's
        // frame stays the owner.
        if ( s_oCompileWindow != null )
        {
            s_oCompileWindow.emptyList();
            s_oCompileWindow.window.setTitle( OisruUIResourceLoader.getString( sTitleID ) );
        }
        else
        {
            s_oCompileWindow = new OisueCompileWindow( OisruUIResourceLoader.getString( sTitleID ), fParent );
        }
        return s_oCompileWindow;
    }

    /**
     * Private constructor to be used by getCompileWindow only.
     */
    private OisueCompileWindow( String title, Frame fParent )
    {
        EwtContainer mainPanel = new EwtContainer();
        EwtContainer subPanel = new EwtContainer();
        window = new BufferedDialog( fParent, title, true );

        // We have two panels - one is a panel and other is a subpanel for holding buttons.
        mainPanel.setLayout( new BorderLayout( 1, 1 ) );
        subPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        m_lbErrorList = new LWList();
        mainPanel.add( "Center", m_lbErrorList );
        btnClose = OisurUIWidgetFactory.getButton( "CLOSE_COMPILATION_WINODW" );
        subPanel.add( btnClose );
        // Setting the same background color as of the button
        Color c = btnClose.getBackground();
        subPanel.setBackground( c );
        mainPanel.add( "South", subPanel );
        // Fixed 700 by 150 size: wide enough for long message lines, with a few rows visible.
        window.setSize( 700, 150 );
        window.add( mainPanel );
        window.addWindowListener( new CompileWindowHandler() );
        addListenersClose();
    }

    /**
     * This method is used to add the Action listeners
     */
    private void addListenersClose()
    {
        btnClose.addActionListener( this );
    }

    /**
     * ActionListener method for UI events.
     * @param evt The event.
     */

    public void actionPerformed( ActionEvent evt )
    {

        if ( evt.getSource() == btnClose )
        {
            window.dispose();
        }
    }


    /**
     * This method takes a string and appends it to the Compilation results.
     * In: sMsg
     * Return: -- NONE --.
     */
    public void appendToMessage( String sMsg )
    {
        // A null message is ignored, not added as an empty row.
        if ( sMsg == null )
        {
            return;
        }

        m_lbErrorList.addItem( sMsg );
    }

    /**
     * This method takes a string and displays it immediately.
     * It also moves the scrollbar to display the newly added result.
     * In: sMsg
     * Return: -- NONE --.
     */
    public void appendAndShow( String sMsg )
    {
        // A null message is not added, but the list still scrolls and the window is still raised.
        if ( sMsg != null )
        {
            m_lbErrorList.addItem( sMsg );
        }

        int iNumItems = m_lbErrorList.getItemCount();
        // Scrolls to the last row: with 4 items, index 3.
        m_lbErrorList.makeVisible( iNumItems - 1 );
        setResultsInfoToFront();
    }

    public void displayProgressMessage( String str )
    {
        if ( str != null )
        {
            appendToMessage( str );
        }
    }


    /**
     * Forwards only the error text, so a null error text is dropped like a null string.
     */
    public void displayProgressMessage( OiscuErrorInformation oErr )
    {
        if ( oErr != null )
        {
            displayProgressMessage( oErr.getError() );
        }
    }

    /**
     * This method is used to give focus to the Compilation Messages window and bring it to the front.
     */
    public void setResultsInfoToFront()
    {
        // Brings the window to the front, shows it, then gives it focus, so a reused window is
        // raised and focused as well as shown.
        window.toFront();
        window.setVisible( true );
        window.requestFocus();
    }
}
