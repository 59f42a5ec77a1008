/*
 * Lists a user-defined dialog's properties in a grid, previews the dialog's bean in a separate
 * non-modal dialog, and lets the developer edit each property's value as an expression.
 * showPreview takes a wrapper and a bean, keeps a clone of the wrapper, fills the grid with the
 * properties whose in/out flag matches the page's flag, and opens the preview. Each grid selection
 * reaches propertySelected, which compiles the editor text into the previously selected property.
 * It then pushes every property value onto the bean by reflection through showBeanProperties and
 * loads the new property into the editor. createPage, run by the constructor, builds the grid,
 * editor and preview dialog that every later method relies on.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.BufferedPanel;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscp.OiscpIEditable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisue.OisueController;
import oracle.sysman.ois.oisu.oisue.OisueExpressionEditor;
import oracle.sysman.oiv.oivu.OivuList;

// This is the class that allows customization of a user defined dialog, by
// allowing the developer to specify values to the dialog's properties.
public class OisuiDialogCustomizationPage extends EwtContainer
	implements ActionListener {


	private Frame m_oFrame;
	private OiscfDialogWrapper m_odw;
	/**
	 * Clone taken in showPreview; showBeanProperties reads from it for any property whose type is
	 * -1 in the live wrapper.
	 */
	private OiscfDialogWrapper m_savedOdw = null;
	private OiscsInstallComponent m_oComponent;
	private LWContainer m_oSelectedBean;
	private BufferedDialog m_previewBeanDlg;
	private BufferedPanel m_oBeanContainer;
	/**
	 * Only properties whose getInOut equals this flag are put into the grid.
	 */
	private Boolean m_bReturnPage;
	/**
	 * Internal name of the property last marked on the bean; setMarked calls "unmark" plus this
	 * name before marking the next one.
	 */
	private String m_sLastMarked;

	/**
	 * Last action command from the grid; actionPerformed ignores a repeat of the same command, so
	 * selecting the same row again does not recompile.
	 */
	private String	sActionCommand = "";
   private OisueController  m_oController;
   private OisueExpressionEditor m_oExprnEditor;
   /**
    * Property whose value is in the editor; the next propertySelected writes the compiled editor
    * text into it before switching.
    */
   OiscfPropertyValue m_prevOpv = null;
   /**
    * Grid row restored by the next showPreview; isDataValid saves it and showPreview resets it to
    * 0 when it is out of range.
    */
   int m_prevIndex = 0;

	/**
	 *	Constructor
	 *
	 * @param    frame        the owner frame of the preview dialog
	 * @param    oComponent   the component which this page edits
	 * @param    bOnlyVar     which properties (by their in/out flag) are listed
	 *
	 */
	public OisuiDialogCustomizationPage( Frame frame,
													 OiscsInstallComponent oComponent,
													 boolean bOnlyVar ) {

		super( );
		m_oFrame		= frame;
		m_oComponent	= oComponent;
		m_bReturnPage = new Boolean( bOnlyVar );
		// Must run here, because showPreview, hidePreview and getPreviewDlgLoc all use the dialog
		// and grid it creates.
		createPage( );
	}

	MultiLineLabel		m_editDescLabel;
	MultiLineLabel		m_argDesc;
	OivuList	m_propList;
	OisuiPropertyValueGrid 	m_oPropPanel;

	/** Get the Preview Dialog position.
	 */
	public Point getPreviewDlgLoc( ) {
		return m_previewBeanDlg.getLocation( );
	}

	public void	showPreview( OiscfDialogWrapper odw,
									 LWContainer oBean,
									 Point displayLocation ) {
		m_odw = odw;
		// The clone keeps values that showBeanProperties falls back on for properties whose type
		// is -1 in m_odw.
		m_savedOdw = ( odw == null ) ? null : ( OiscfDialogWrapper ) odw.clone( );

		if ( m_oSelectedBean != null ){
				// Clears the old bean out of the preview dialog so beans are not stacked in it.
				m_previewBeanDlg.removeAll( );
		}

		m_oSelectedBean = oBean;

		if ( m_odw == null ) {
			// With a null wrapper the bean is swapped but the grid and preview are left as they
			// were.
			return;
		}

    	int nSize	= m_odw.getSize( );
    	// addElement on this vector can throw OiscuCannotAddException; such a property is logged
    	// and left out of the grid.
    	OiscuUniqueVector vProps = new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue" );

		for ( int i = 0; i < nSize; ++ i ) {
			OiscfPropertyValue value = m_odw.getProperty( i );
         if ( value.getInOut( ) == m_bReturnPage.booleanValue( ) ) {
			   try {
				   vProps.addElement( value );
         	} catch ( OiscuCannotAddException e ) {
	            OiscuDebug.log( e );
         	}
		   }
      }
      // Compared with the wrapper's input argument count, not the filtered list; for example index
      // 4 with 3 input arguments becomes 0.
      if ( m_prevIndex > m_odw.getInputArguments( ).size( ) - 1) {
		   m_prevIndex = 0;
      }

     m_oPropPanel.setPrevRowIndex( m_prevIndex );
     m_oPropPanel.setObject( vProps );
     // Indexes the whole wrapper, not the filtered vector given to the grid.
     OiscfPropertyValue opv = m_odw.getProperty(m_prevIndex);
     if ( opv != null ) {
   		 m_argDesc.setText( opv.getDescription( ) + "\n" );
      }

		BufferedPanel oBeanContainer = new BufferedPanel( );
		// Disabled so the preview shows the bean without letting it be used.
		oBeanContainer.setEnabled( false );
		oBeanContainer.setLayout( new BorderLayout( ) );

		oBeanContainer.add( "Center", m_oSelectedBean );

		m_previewBeanDlg.add( oBeanContainer );
		m_previewBeanDlg.setEnabled( false );

		// Always 200 by 200 pixels at the requested location.
		m_previewBeanDlg.setBounds( displayLocation.x, displayLocation.y,
							  												200, 200 );

		m_previewBeanDlg.setVisible( true );

		// Pushes the current property values onto the new bean before the dialog lays it out.
		showBeanProperties( );
		m_previewBeanDlg.validate( );

	}

	/**
	 * Creates the page's components and the preview dialog.
	 */
	private void createPage( ) {

		setLayout( new BorderLayout( 0, 10 ) );

      // THE MIDDLE PANEL WHICH WILL HOLD A LIST PROPERTIES AND THE EXPRESSION
      // EDITOR DECLARATIONS
		EwtContainer mainPanel = new EwtContainer( );
		// One row, two columns: property grid on the left, description and expression editor on
		// the right.
		mainPanel.setLayout( new GridLayout( 1, 2, 5, 5 ) );

    	m_propList 	= new OivuList( );
		m_oPropPanel		= new OisuiPropertyValueGrid( null );
		// Row selections in the grid come back through actionPerformed.
		m_oPropPanel.addActionListener( this );

		MultiLineLabel editDescLabel = new MultiLineLabel( WordWrapper.getTextWrapper( ),
		                  OisruUIResourceLoader.getString ("S_DIALOG_CUSTOMIZATION_PROPS_DESC_TEXT"));
		EwtContainer propPanel = new EwtContainer( );
		propPanel.setLayout( new BorderLayout( ) );
		propPanel.add( "North", editDescLabel );
		propPanel.add( "Center", m_oPropPanel );
      mainPanel.add(propPanel);

      // THE EDIT PANEL: PROPERTY DESCRIPTION AND EXPRESSION EDITOR
      EwtContainer editPanel = new EwtContainer( );
      editPanel.setLayout( new BorderLayout( ) );

		m_editDescLabel = new MultiLineLabel( WordWrapper.getTextWrapper( ),
		                  OisruUIResourceLoader.getString ("S_DIALOG_CUSTOMIZATION_PROPS_DETAIL_TEXT"));
		// Three blank lines reserve room for a property description before any property is
		// selected.
		m_argDesc = new MultiLineLabel( WordWrapper.getTextWrapper( ), "\n\n\n" );

		EwtContainer editPanel2 = new EwtContainer();
		editPanel2.setLayout( new BorderLayout( ) );
		editPanel2.add( "North", m_argDesc );
		editPanel2.add( "South", m_editDescLabel );

		editPanel.add( "North", editPanel2 );

		m_oController	= new OisueController( m_oComponent, null, true, null, 0, null, null );
		m_oExprnEditor	= new OisueExpressionEditor( m_oFrame, true, true, m_oComponent, m_oController );

		// Controller and editor refer to each other; these calls let the controller drive the
		// editor and send it messages.
		m_oController.setEditor( m_oExprnEditor );
		m_oController.setMessageListener( m_oExprnEditor );

		EwtContainer exprnContainer = new EwtContainer( );
		exprnContainer.setLayout( new BorderLayout( 5, 5 ) );
		exprnContainer.add( "North", m_oExprnEditor );

      editPanel.add("Center", exprnContainer);

      mainPanel.add(editPanel);

	 add( "Center", mainPanel );
	 // Non-modal dialog owned by the page's frame, created once and reused by every showPreview.
	 m_previewBeanDlg = new BufferedDialog( m_oFrame, "Preview", false );
	}

	public void setExpressionEditorText( OiscfDialogWrapper odw ) {

		// Tests m_odw but reads from the odw argument; its first property's value must be an
		// OiscuExpression. Parsed expressions go to the controller, others show as raw text.
		if ( m_odw != null ) {

			OiscfPropertyValue opv 	= odw.getProperty( 0 );
			OiscuExpression oExp		= ( OiscuExpression ) opv.getValue( );

		    if(oExp.getValue( ) != null && oExp.getValue( ).size( ) > 0)
		      m_oController.setEditable( oExp );
			  else
				m_oExprnEditor.setText( oExp.getStringValue( ) );
		}
	}

	public void hidePreview( ) {

		m_previewBeanDlg.setVisible( false );
		m_previewBeanDlg.dispose( );
	}


	/**
	 * For each property, looks up the bean method "set" plus the internal name with one parameter
	 * chosen by value type (1 String, 2 Integer, 3 Boolean, 4 String[]). It starts from a
	 * placeholder argument and replaces it with the real value by property type: 1 a variable's
	 * value, 0 the raw value, 2 expression text converted by the expression's type. Any exception,
	 * such as a missing setter or bad conversion, is swallowed so the remaining properties are
	 * still applied.
	 */
	public void showBeanProperties( ) {

		if ( m_odw == null ) {
			return;
		}

    int nSize			= m_odw.getSize( );

 		for ( int i = 0; i < nSize; ++ i ) {

			try {

				Class[]	params	= new Class[ 1 ];

 				OiscfPropertyValue opv = m_odw.getProperty( i );

				// Properties with an unset type take the value from the saved copy
				if( opv.getType( ) == -1 ) {
					// A type -1 property with no saved copy is not applied.
					if( m_savedOdw == null )
						continue;
					else
						opv = m_savedOdw.getProperty( i );
				}

				Object[] args		= new Object[ 1 ];

				// Placeholders used when no real value replaces them: a single space, 0, TRUE, or
				// a one-element array holding a space.
				switch( opv.getValueType( ) ) {
					case 1:
						params[ 0 ]	= String.class;
						args[ 0 ]		= new String( " " );
						break;
					case 2:
						params[ 0 ]	= Integer.class;
						args[ 0 ]		= new Integer( 0 );
						break;
					case 3:
						params[ 0 ]	= Boolean.class;
						args[ 0 ]		= Boolean.TRUE;
						break;
					case 4:
						String strList[] = new String[1];
						strList[0] = new String( " " );
						args[ 0 ] = strList;
						params[ 0 ] = strList.getClass( );
						break;
				}

				Method setter = m_oSelectedBean.getClass( ).getMethod( "set" + opv.getInternalName( ),
																	params );

				if( opv.getType( ) == 1 ) {
					OiscsVariable ov = ( OiscsVariable ) opv.getValue( );
					if( ov.getValue( ) != null )
						args[ 0 ]	= ov.getValue( );
				}
				else

				if( opv.getType( ) == 0 ) {
					args[ 0 ]	= opv.getValue( );
				}
				else if( opv.getType( ) == 2 ) {
					OiscuExpression exp = ( OiscuExpression ) opv.getValue( );
					String sTemp				= exp.toString( );

					switch ( exp.getType( ) ) {
						case 1:
							args[ 0 ]				= sTemp;
							break;
						case 2:
							// Text "42" becomes Integer 42; non-numeric text throws
							// NumberFormatException, caught below, so the setter is not called.
							args[ 0 ]				= new Integer( sTemp );
							break;
						case 3:
							// Gives true only for the text "true" in any case; any other text
							// gives false.
							args[ 0 ]				= new Boolean( sTemp );
							break;
						case 4:
							// For example "{a, b}" becomes the array a, b.
							args[ 0 ] = getStringsFromAString( sTemp );
							break;
						default:
							break;
					}
				}

				// If the argument's class does not match the setter's parameter, invoke throws and
				// the catch below skips this property.
				setter.invoke( m_oSelectedBean, args );
			}
			catch( Exception ignore) {}
 		}

		m_previewBeanDlg.validate( );
	}


   public static String trimOutQuotes( String text ) {

     // Removes at most one quote at each end; "\"abc\"" gives abc and a lone quote gives the empty
     // string.
     if (text.startsWith("\"") ) {
        text = text.substring(1);      }
      if (text.endsWith("\"") ) {
         text = text.substring(0, text.length() - 1);      }
      return text;
   }

	// Splits a "{a, b, c}" style string into its trimmed, comma separated parts.
	private String[] getStringsFromAString( String text ) {

     // At most one brace is removed from each end.
     if (text.startsWith("{") ) {
        text = text.substring(1);      }
      if (text.endsWith("}") ) {
         text = text.substring(0, text.length() - 1);      }

	   Vector retStr = new Vector( );
	   int index;
	   int indexServ =0;
	   // Each pass takes the text from indexServ up to the next comma, or to the end when none is
	   // left, which also ends the loop. "{a, b,c}" gives a, b and c; empty text gives one empty
	   // string and "a," gives a and an empty string.
	   do {

     	index = text.indexOf( ',', indexServ );
      retStr.addElement( text.substring( indexServ, index != -1 ? index : text.length( ) ).trim( ) );

     	// When index is -1 this sets indexServ to 0, but the loop exits before it is used.
     	indexServ = index + 1;
	 	}
   	while( index != -1 );

		String strArray[] = new String[ retStr.size( ) ];

		for( int j = 0; j < strArray.length; j++ ) {

     	strArray[ j ] = ( String ) retStr.elementAt( j );
	 	}

   	return strArray;
	}


	/**
	 * Moves the highlight on the bean by calling its no-argument unmark and mark methods; a bean
	 * without them is left unchanged, since callMethod ignores failures.
	 */
	private void setMarked(String sPropName) {

		if ( m_sLastMarked  != null ) {
	   	callMethod( "unmark" + m_sLastMarked, null, null );
		}

		m_sLastMarked = sPropName;

	 	callMethod( "mark" + sPropName, null, null );

		m_previewBeanDlg.validate( );
	}


	/**
	 * @param    methodName   Method to call on the Bean
	 * @param    params       parameters of the method
	 * @param    args         arguments of the method
	 *
	 */
	private void callMethod( String methodName,
									 Class[] params,
									 Object[] args ) {

		try {

			// Null params looks up a no-argument method and null args invokes it with none; any
			// failure is swallowed by the catch below.
			Method setter = m_oSelectedBean.getClass( ).getMethod( methodName,
																			  params );
			setter.invoke( m_oSelectedBean, args );

		}
		catch( Exception ignore ) {}
	}

   public void onFinish( ) {
     // Selecting the current row through propertySelected stores the editor text into it and
     // reloads it.
     m_prevOpv = m_oPropPanel.getSelectedProperty( );
     propertySelected( m_prevOpv );
   }
   public void checkForDisablity( ) {
     m_oExprnEditor.checkForDisablity( );
   }


	public void propertySelected( OiscfPropertyValue opv ) {

		if ( opv == null ) {
			return;
		}

		if(m_prevOpv != null) {
    		// Status 0 stores the controller's editable, with the editor text as its value string
    		// when it is an expression. Status 1 alerts when compile errors are counted but still
    		// stores the text as an expression. Status 2 alerts about lexical errors and stores
    		// the raw text in a new expression. Any other status leaves the previous property
    		// unchanged.
    		int nStatus = m_oExprnEditor.nonButtonCompile( );
    		switch(nStatus) {
      		case 0: {
        		OiscpIEditable oe = m_oController.getEditable( );
        		if(oe instanceof OiscuExpression) {
            		OiscuExpression oExp =
					( OiscuExpression ) m_oController.getEditable( );
            		oExp.setValueString( m_oExprnEditor.getText( ) );
            		m_prevOpv.setValue( oExp );
        		} else
            		m_prevOpv.setValue( oe );
            		break;
            	}

            	case 1: {
            		if( m_oController.getErrors( ) > 0 ) {
                		OisuaAlerter oAlert = new OisuaAlerter( m_oFrame );
                		oAlert.displayProgressMessage( OisruUIResourceLoader.getString( "S_CODEBLOCK_COMPILATIONERRORS_PRESENT" ),
        			       										 OisruUIResourceLoader.getString( "S_ERROR" ),
        			            							 		 0, 1 );
                		oAlert.dispose( );
            		}
                	OiscuExpression oExp = null;
            		OiscpIEditable oe = m_oController.getEditable( );
            		if(oe instanceof OiscuExpression) {
                		oExp = (OiscuExpression) oe;
            		} else {
                		oExp = new OiscuExpression( );
            		}
                	oExp.setValueString( m_oExprnEditor.getText( ) );
                	m_prevOpv.setValue( oExp );
                	break;
            	}

            	case 2: {
            		OisuaAlerter oAlert = new OisuaAlerter( m_oFrame );
                	oAlert.displayProgressMessage( OisruUIResourceLoader.getString( "S_CODEBLOCK_LEXICALERRORS_PRESENT" ),
        			       							 	 OisruUIResourceLoader.getString( "S_ERROR" ),
        			            								 0, 1 );
                	oAlert.dispose( );
                	OiscuExpression oExp = new OiscuExpression( );
                	oExp.setValueString( m_oExprnEditor.getText( ) );
                	m_prevOpv.setValue( oExp );
                	break;
            	}
       		}
    	}

      // Refreshes the bean with the value just stored before moving to the new property.
      showBeanProperties( );
      m_prevOpv = opv;

		// Unmarks the previous property on the bean and marks this one.
		setMarked( opv.getInternalName( ) );

      m_oController.setReturnType( opv.getValueType( ) );
   	  // A type -1 property has no expression, so the editor is detached from any editable.
   	  if(opv.getType( ) == -1)
        m_oController.setEditable( null );
      else {
          // Any other property type must hold an OiscuExpression; parsed ones go to the
          // controller, others show as raw text.
          OiscuExpression oExp = ( OiscuExpression ) opv.getValue( );
          if(oExp.getValue( ) != null && oExp.getValue( ).size( ) > 0)
        	m_oController.setEditable( ( OiscuExpression ) opv.getValue( ) );
				  else
        		m_oExprnEditor.setText( ( ( OiscuExpression ) opv.getValue( ) ).getStringValue( ) );
      }
      m_argDesc.setText( opv.getDescription( ) + "\n" );
	}


   public void actionPerformed( ActionEvent e ) {
      if ( e.getSource( )== m_oPropPanel ) {
         // Only a change of command counts as a new selection.
         if( !sActionCommand.equals( e.getActionCommand( ) ) ) {

            // The action command is used as the property's name to find it in the wrapper.
            OiscfPropertyValue opv = m_odw.getProperty( e.getActionCommand( ) );
            if( opv == null )
               return;
            propertySelected( opv );
         }
      }
		// Recorded even for events from other sources.
		sActionCommand = e.getActionCommand( );
   }


	public boolean isDataValid( ) {
      // Always reports valid; it commits the editor into the selected property and saves the row
      // for the next showPreview.
      m_prevOpv = m_oPropPanel.getSelectedProperty( );
      m_prevIndex = m_oPropPanel.getSelectedIndex( );
      propertySelected( m_prevOpv );
		return true;
	}
}
