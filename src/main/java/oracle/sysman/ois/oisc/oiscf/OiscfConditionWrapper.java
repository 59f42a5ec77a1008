package oracle.sysman.ois.oisc.oiscf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;
import oracle.sysman.ois.oisc.oiscp.OiscpLibUserToken;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.ParseException;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * This class represents a condition block of a flow.
 */
public class OiscfConditionWrapper extends OiscuTextBlock 
	implements OiscsISerializable, OiscfIBlock, Cloneable, OiscfIVisible, 
	OiscsIObserver, OiscsIVerifiable, OiscdICompareDiffable
{

  /**
   * This is a data member that identifies the version of the object.
   */
  private int m_iVersion = 180;

  /**
	 * Serial version ID.
	 */
	static final long serialVersionUID = -1642037358392256704L;

	/**
   * The name of the condition.
   */
  private String m_sName;

  /**
   * This is a flag that denotes whether a condition name is specified
   * by the user or not.
   */
  private boolean m_bIsConditionNameUnspecified = false;
 
	/**
	 * The condition expression.
	 */
	private OiscuExpression m_condExp = null;

	/**
   * This gives the class name of the object.
   */
  private String m_sClassName = "";

	/**
	 * ID (a number unique to a single component). This is only for internal
	 * use.
	 */
	private int m_nID;
  
  /**
   * The list of things that are observed by an object of this type.
   */
  public static final int[] s_aiObserve = new int[0];

  /**
   * This is a flag that denotes whether an object is registered or not.
   */
  private boolean m_bRegistered = false;

  /**
   * This is the parent component reference.
   */
  private transient OiscsInstallComponent m_oComp;
  
  private transient OiscsLWContainer m_oLWContainer;

  /**
   * Whether this condition is present in the link phase flow.
   */
  private transient boolean m_bLinkPhaseFlow = false;
  
  // Stores phase information about this condition
  protected int m_iPhase = -1;
	
  /**
   * This boolean value indicates if this is a LoopBlock.
   */
  private boolean m_bLoopBlock = false;
  
	/**
	 * Creates a condition without a name.
	 * @param exp The corresponding expression that needs to be checked
	 * for truth.
	 */

	public OiscfConditionWrapper( OiscuExpression exp )
	{
		this( null, exp );
	}


  /**
   * This function gets the phase of the condition.
   */
	public int getPhase( ) {
		return m_iPhase;
		}

  /**
   * This function is used for setting the phase information.
   */
  public void setPhase( int iPhase ) {

    m_iPhase = iPhase;
    // getLWContainer creates the container on first use, so setting the phase always reaches a
    // container.
    getLWContainer().setPhase( m_iPhase );
  }

  /**
   * Returns the default value for the given member.
   */
  public Object  getDefaultValue( int memberID ) {
    // Returns null when there is no parent component or flow manager. Callers such as
    // setDefaultValues then pass that null on as the name.
    if (m_oComp == null) {
      return null;
    }
    OiscsFlowManager flowMgr = m_oComp.getFlowManager();
    if (flowMgr == null) {
      return null;
    }
    switch (memberID) {
    case 67:
      // block name
      return flowMgr.getDefaultName( "FLOW_OBJECT" );
    default:
      return null;
   }
  }

  public void setDefaultValues() {
    setBlockName( (String)getDefaultValue( 67 ), false);
  }

  /**
 * This is the standard constructor for the object.
 */
  public OiscfConditionWrapper( String name )
  {
    this( name, null );
  }

  /**
   * This is the standard constructor for the object.
   */
  public OiscfConditionWrapper( String name, OiscuExpression exp )
  {
    Object oName;
    if( name == null ) 
    {
      // During construction m_oComp has not been set yet, so getDefaultValue returns null and the
      // name starts out null. The name is then marked as unspecified.
      oName = getDefaultValue( 67 );
      m_sName = ( String )oName;
      this.setIsCondNameSpecified( false );
    } else {
      m_sName = name;
    }

    if( exp == null )
      m_condExp = new OiscuExpression( );
    else
      m_condExp = exp;

    // The ID comes from the component's running count. createCopy overwrites it with the source's
    // ID.
    m_nID = OiscsInstallComponent.getRunningCount( );
    m_bRegistered = false;
  }

  /**
   * Sets the block name and whether a name was specified or not.
   * @param bSpecified true, if specified, false otherwise.
   */
  public void setBlockName( String sName, boolean bSpecified )
  {
    // Order matters here. The one-argument setBlockName always marks the name as specified, so the
    // flag from the caller must be applied after it.
    setBlockName( sName );
    setIsCondNameSpecified( bSpecified );
  }

  /**
   * Check if the block name is specified. This will always return true,
   * unless the block name is explicitly unspecified.
   * @return true, if name is specified, false otherwise.
   */
  public boolean isCondNameSpecified()
  {
    // The field stores the negation, so its default of false means "specified".
    return !m_bIsConditionNameUnspecified;
  }

  /**
   * Sets the boolean flag specifying whether a name was specified or not.
   * @param bSpecified true, if specified, false otherwise.
   */
  public void setIsCondNameSpecified( boolean bSpecified )
  {
    m_bIsConditionNameUnspecified = !bSpecified;
  }

  /**
   * Sets the parent install component. 
   * @param oComp the parent install component.
   */
  public void setComponent( OiscsInstallComponent oComp )
  {
    m_oComp = oComp;
  }

  /**
   * @return The version of the oiscfCondition object.
   */
  public int getVersion()
  {
    return ( m_iVersion );
  }

  /**
   * Returns the ID of this object.
   * @return the ID of this object.
   */
  public int getID( )
  {
    return m_nID;
  }

  /**
   *  Sets the ID of this object.
   *  @param id the ID.
   */
  public void setID( int id )
  {
    m_nID = id;
  } 

  /**
   * This method takes in a class name.
   * @param s the class name.
   */
  public void setClassName( String s ) {
    m_sClassName = s;
  }

  /**
   * This method is called to retrieve the class name. 
   * @return The class name.
   */
  public String getClassName( ) {
    return  ( m_sClassName );
  }


  /**
   * Compiles the expression from the text data.
   */
  public void compile() {
    // From the text data, we will be able to get the condition expression.
    OiscpALTokenSupplier supplier = new OiscpALTokenSupplier( tokenize( ) );
    
    // The parser works against the parent component. It takes the link-phase flag from the most
    // recent verify call.
    OiscpALParser parser = new OiscpALParser(m_oComp,null,false,0,supplier,null);
    parser.setIsLinkPhaseFlow( m_bLinkPhaseFlow );
    OiscfConditionWrapper oCondn = null;
    try {
        boolean bDataSet = false;
	    oCondn = ( OiscfConditionWrapper )parser.compileCondition( );
	    if (oCondn != null) {
		  // Processed data is marked valid before copying. copyFrom is called with bUpdateText
		  // false, so the text keeps the form the user typed.
		  this.setProcessedDataValid( true );
		  this.copyFrom( m_oComp, oCondn,false );
          bDataSet = true;
	    }
        // If the parser found error(s) and the processed data was not set,
        // just save off the expression text between the brackets.
        if( (parser.getErrors() > 0) && (!bDataSet)  ) {
          String szCondExp = new String();
          if( (m_sTextData != null) && (m_sTextData.length() > 0) ) {
            // If there is no "(", indexOf returns -1 and iBegin becomes 0. If there is no ")",
            // iLast becomes -2, the range check fails and the previous expression is kept.
            int iBegin = m_sTextData.indexOf("(")+1;
            int iLast = m_sTextData.lastIndexOf(")")-1;
            if( iLast >= iBegin ) {
              szCondExp = m_sTextData.substring( iBegin,iLast );
              OiscuExpression oExp = new OiscuExpression();
              oExp.setValueString( szCondExp );
              m_condExp = oExp;
            }
          }
        }
    }catch( ParseException e )
    {
    	// A parse exception is only printed. The expression and the validity flag are left as they
    	// were.
    	e.printStackTrace();
    }
  }

  /**
   * Returns the name of the condition.
   * @return The name of the condition.
   */
  public String getBlockName( )
  {
    return m_sName;
  }

  /**
   * Changes the name of the condition.
   * @param sBlockName is the new name of the condition.
   */
  public void setBlockName( String sBlockName )
  {
    // Setting the same non-null name again does nothing: there is no re-registration and the
    // specified flag is left as it was. A null name always goes through.
    if( ( sBlockName != null ) &&( m_sName != null ) &&
        (m_sName.equals( sBlockName ) ) ) return;
    // Remove the registration made under the previous name.
    if( m_oComp != null ) {
      // m_bRegistered is forced to true so that registerObserver(false) does not return early. The
      // observers are then removed under the old name before it changes.
      m_bRegistered = true;
      registerObserver( m_oComp, false );
      m_bRegistered = false;
    }
    m_sName = sBlockName;
    this.setIsCondNameSpecified( true );
    // Whenever you set a new name, try to change the name of the container.
    m_oLWContainer = getLWContainer( );
    m_oLWContainer.setName( m_sName );
    updateText();
    if( m_oComp != null ) {
      registerObserver( m_oComp, true );
    }
  }

  /**
   * Returns the block type.
   */
  public int getBlockType()
  {
    return 0;
  }

	/**
	 * Returns the condExp. Validates itself if needed.
	 * @return The condition expression.
	 */
	public OiscuExpression getCondition()
	{
    validate();
		return m_condExp;
	}

  /**
   * Sets the condition expression.
   * @param exp The condition expression.
   */
  public void setCondition( OiscuExpression exp )
  {
    validate();
    m_condExp = exp;
  }

	/**
	 * Resets the condition to an empty expression.
	 * @param expValue The expression value.
	 */
	public void setCondition( String expValue )
	{
		m_condExp = new OiscuExpression( );
	}

	/**
   * This method returns the name with which the element can be
   * displayed.
   * @return The name for display.
   */
  public String getDisplayName( )
  {
    return m_sName;
  }

  /**
   * This method checks if itself is valid. It assumes all of it's inside
   * blocks to have been resolved till this point and then does a token
   * verification.
   */
  public void verify( Object o, int[] aiPlatforms, OiscgIMessageListener ml, int[] aiFdbk, OiscmThreadStatus oThreadStatus ) throws OiscmAbortException
  {
    // The abort check comes before any logging or parsing, so an aborted run does no verification
    // work.
    oThreadStatus.canContinue();
    // We need to get at the expression itself.
    validate( );
    Object[] info = new Object[ 1 ];
    info[ 0 ] = this.getDisplayName();
    String sInfo = MessageFormat.format( 
      OisrbResourceLoader.getString( "S_VERIFYING_CONDITION" ),
    info );
    OiscuErrorInformation oInfo = 
      new OiscuErrorInformation( this, OiscuErrorInformation.INFORMATION, sInfo );
    OiscuHelper.logError( oInfo, ml, aiFdbk );
		if( !OiscuHelper.validateBlockName( this.getBlockName( ) ) )
    {
   		String sErrorMsg = OisrbResourceLoader.getString( "S_INVALID_BLOCKNAME" );
      OiscuErrorInformation oErr = 
			  new OiscuErrorInformation( this, OiscuErrorInformation.ERROR, sErrorMsg );
      OiscuHelper.logError( oErr, ml, aiFdbk );
    }

    // The link-phase flag is recomputed on every verify call. It is reset to false when there is
    // no flow manager or the condition is not in the link-phase flow.
    OiscsFlowManager flowMgr = m_oComp.getFlowManager();
    if (flowMgr != null) {
      if (flowMgr.isObjectPresentInLinkPhase( this.getDisplayName(), this.getBlockType() )) {
        m_bLinkPhaseFlow = true;
      } else {
        m_bLinkPhaseFlow = false;
      }      
    } else {
      m_bLinkPhaseFlow = false;
    }
    // The observer registration is dropped before the expression is reparsed. It is added back at
    // the end, so the observers follow the reparsed expression.
    OiscsInstallComponent comp = ( OiscsInstallComponent )o;
    // Remove the registration while the expression is verified.
    registerObserver( comp, false );

    try{
      // Three cases: an expression with tokens is parsed, an expression with only a non-blank
      // string value is checked as code, and anything else is reported as having no expression.
      if( m_condExp != null && m_condExp.getSize() > 0 )
      {
        Vector tokens = OiscuHelper.tokenize( comp, m_condExp );
        OiscpALTokenSupplier supplier = new OiscpALTokenSupplier( tokens );
        OiscpALParser parser = new OiscpALParser(comp,null,false,3,supplier,ml);
        parser.setInfoTable(OiscuHelper.getQueriesUsed(m_condExp) );
        parser.setIsLinkPhaseFlow( m_bLinkPhaseFlow );
        try{
          // A parse result that is not an OiscuExpression is replaced by a new empty expression of
          // type 3.
          Object oExp = parser.Expressions( true, true, null );
          if( oExp instanceof OiscuExpression )
          {
            m_condExp = ( OiscuExpression )oExp;
          }
          else
          {
            m_condExp = new OiscuExpression();
            m_condExp.setType( OiscpALParser.TYPE_BOOLEAN );
          }
        }catch( ParseException e ){
          OiscuErrorInformation err = new OiscuErrorInformation(this,
                                OiscuErrorInformation.ERROR,
                                m_sName+" : "+e.getMessage());
	  OiscuHelper.logError( err, ml, aiFdbk );
        }
        // Parser error and warning counts are added to the caller's counters, but only when the
        // array has exactly two slots.
        if( aiFdbk != null && aiFdbk.length == 2 )
        {
          aiFdbk[ 0 ] += parser.getErrors();
          aiFdbk[ 1 ] += parser.getWarnings();
        }          
	}else if( (m_condExp != null) &&
            (m_condExp.getStringValue() != null) &&
            (m_condExp.getStringValue().trim().length()>0) ) {
          m_condExp.verifyCodeString( comp, aiFdbk, ml );
        } else {
          Object[] args2 = new Object[1];
          args2[0] = getDisplayName();
          sInfo = java.text.MessageFormat.format( 
                  OisrbResourceLoader.getString( 
                  "S_CONDITION_NO_EXPRESSION_SPECIFIED" ),args2 );
          oInfo = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,sInfo);
          OiscuHelper.logError( oInfo, ml, aiFdbk );
	    }
    }catch( TokenMgrError e ){
      Object[] errArgs = new Object[1];
      errArgs[0] = getDisplayName();
      String sMsg = MessageFormat.format( OisrbResourceLoader.getString( 
      "S_LEXICAL_ERROR_CONDITION"),errArgs );
      OiscuErrorInformation err = new OiscuErrorInformation(this,
			OiscuErrorInformation.ERROR,sMsg );
			OiscuHelper.logError( err, ml, aiFdbk );
		 
    }catch( RuntimeException e )
    {
      OiscuErrorInformation err = new OiscuErrorInformation(this,
        OiscuErrorInformation.ERROR,
        m_sName+" : "+e.getMessage());
      OiscuHelper.logError( err, ml, aiFdbk );
    }
    // Need to register ourselves as an observer of the component.
    registerObserver( comp, true );
  }

  /**
   * This gets called each time after the verification is complete. This 
   * gives an object to cleanup the artifacts.
   */
  public void cleanup( )
  {
    return;
  }

  /**
   * This method does the initializations after the object is read from a 
   * stream.
   * @param oHint an Object which can be casted into some baseline version 
   * of the same object.
   */
  public void initReadObject( Object oHint ) {
    //Tweaking the default name if there are name conflicts..
    switch( m_iVersion ) {
      // Invalidating forces the next validate() to rebuild processed data from the text. The name
      // was not serialized, so it is regenerated here.
      case  180:
      invalidate( );
      m_sName = updateBlockName( "condition" );
     break;
      default:
    }
  }

  /**
   * This function reads the object from the stream.
   * @param in the stream to read from.
   */
  private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
    // Use the default functionality to read objects from the stream.
    in.defaultReadObject( );
    // This runs right after the default read. Because the written version is always 180, every
    // read condition is invalidated and gets its name from updateBlockName("condition"), since the
    // name was not stored in the stream.
    initReadObject( null );
  }
  
  /**
   * This function is used to write the object to the stream. 
   * @param out the stream to write to.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // Name, expression and class name are set to null so defaultWriteObject does not write them.
    // The finally block puts them back whether or not writing failed, and only then rethrows a
    // saved IOException.
    IOException ioExcpn = null;
    String sName  = m_sName;
    OiscuExpression condExp = m_condExp;
     
    String sClassName = m_sClassName;

    m_sName = null;
    m_condExp = null;
		
    m_sClassName = null;
    // The version written is always 180. initReadObject keys on this value, so changing it here
    // without changing the case there stops names from being rebuilt after reading.
    m_iVersion = 180;
    try {
      out.defaultWriteObject();
    }
    catch( IOException e ) {
      ioExcpn = e;
    }
    finally {
      /* Set the saved members back in the object */
      m_sName     = sName;    
      m_condExp   = condExp;              
			m_sClassName = sClassName;
      // restore the excpn
      if ( ioExcpn != null )
        throw ioExcpn;
    }
  }

  /**
   * Updates the textual representation depending on the member data.
   */
  public void updateText()
  {
    StringBuffer sText = new StringBuffer( "" );
    // First, the name.

    if( this.isCondNameSpecified() )
    {
      OiscpToken oTkn = new OiscpGenericToken( 15 );
      sText.append( oTkn.textualize() );
     if(this.isLoopBlock())
     {
      oTkn = new OiscpGenericToken( 27 );
     }
     else
     {
      oTkn = new OiscpGenericToken( 21 );
     }
      sText.append( oTkn.textualize() );
      oTkn = new OiscpGenericToken( 8 );
      sText.append( oTkn.textualize() );
      oTkn = new OiscpGenericToken( OiscpALParserTokenManager.IDENTIFIER, getDisplayName() );
      sText.append( oTkn.textualize() );
    // The tokens built with " " and "\n" only add spacing and line breaks to the generated text.
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.NEWLINE, "\n" );
    sText.append( oTkn.textualize() );  
    }

    // Then the opening keyword and bracket.
    OiscpToken oTkn = new OiscpGenericToken( OiscpALParserTokenManager.BLANKS, " " );
    sText.append( oTkn.textualize() );
   if (this.isLoopBlock())
    {
    oTkn = new OiscpGenericToken( 39 );
    }
   else
   {
    oTkn = new OiscpGenericToken( 38 );
   }
    sText.append( oTkn.textualize() );
    oTkn = new OiscpGenericToken( 1 );
    sText.append( oTkn.textualize() );
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.BLANKS, " " );
    sText.append( oTkn.textualize() );
    // Next, the expression.
    String szCondText = OiscuHelper.removeNewLines( m_condExp.getStringValue() );
    sText.append( szCondText );
    // Next give the close circular bracket.
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.BLANKS, " " );
    sText.append( oTkn.textualize() );
    oTkn = new OiscpGenericToken( 2 );
    sText.append( oTkn.textualize() );
    // Newline
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.NEWLINE, "\n" );
    sText.append( oTkn.textualize() );
    // Space
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.BLANKS, " " );
    sText.append( oTkn.textualize() );
    // End
    oTkn = new OiscpGenericToken( 3 );
    sText.append( oTkn.textualize() );
    oTkn = new OiscpGenericToken( OiscpALParserTokenManager.NEWLINE, "\n" );
    sText.append( oTkn.textualize() );
    setTextData( sText.toString() );
  }

  /**
   * @return A string containing the displayname.
   */
  public String toString()
  {
    return getDisplayName( );
  }
  
  /**
   * Tests if this is the same object.
   * @param oOtherObject - The Object being compared against.
   * @return boolean - true if thisobject is the same as the oOtherObject.
   */
  public boolean equals( Object oOtherObject )
  {
    if( this == oOtherObject )
    	return true;
    
    if( !( oOtherObject instanceof OiscfConditionWrapper ) )
			return false;

		return false;
  }

  /**
   * Gets a list of all queries used in the expression
   * @param Wrappers - The List of  queries used
   * @param oComp - The parent install component.
   */
  public void getQueriesUsed( Vector Wrappers, OiscsInstallComponent oComp )
  {
    this.validate();
    m_condExp.getQueriesUsed( Wrappers, oComp );
  }

    /**
     * Gets a list of all queries used in the expression
     * @param Wrappers - The List of queries used in  the expression.
     */
    public void getQueriesUsed( Vector Wrappers )
    {
      this.validate();
      m_condExp.getQueriesUsed( Wrappers );
    }

    /**
     * Gets a list of all functions used in the expression.
     * @param Wrappers - The List of functions used in the expression.
     */
    public void getFunctionsUsed( Vector Wrappers )
    {
      this.validate();
      m_condExp.getFuncnsUsed( Wrappers );
    }


  /**
   * This is like a copy constructor, but makes the object represent
   * itself as the source object.
   * @param oComponent the install component.
   * @param oSource the source object.
   */
  public void copyFrom( OiscsInstallComponent oComponent, OiscfConditionWrapper oSource )
  {
    copyFrom ( oComponent, oSource, true );
  }

  public void copyFrom( OiscsInstallComponent oComponent, OiscfConditionWrapper oSource, boolean bUpdateText )
  {
    // The observer registration is dropped while the members change and added back at the end, so
    // the observers follow the copied expression.
    this.registerObserver( oComponent, false );
    //Prevent a validation here.
    this.setProcessedDataValid( true );
    // Now get the expression that is the condition.
    OiscuExpression newExp = ( OiscuExpression )oSource.getCondition().clone( ); 
    m_sName       = oSource.m_sName;
    // Update the container.
    m_oLWContainer = getLWContainer( );
    m_oLWContainer.setName( m_sName );
    m_oLWContainer.setPhase( oSource.getPhase() );
    setPhase( oSource.getPhase() );
    m_condExp     = newExp;               
    m_sClassName = oSource.m_sClassName;
    m_nID          = m_nID;
    if( oComponent !=null ) {
      OiscsComponentChangeManager oCompChngMgr = oComponent.getComponentChangeManager();
      if( oCompChngMgr != null ) {
        try {
		// The copy is reported to the component's change manager. A text exception from that call
		// is only logged.
		oCompChngMgr.registerChange( OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED );
        }
        catch( OiscuTextException e ) {
			OiscuDebug.log( e );
        }
      }
    }

    // compile passes false so the text keeps the form the user typed. The other overload passes
    // true and rebuilds the text.
    if (bUpdateText) {
      updateText();  
    }

    this.registerObserver( oComponent, true );
  }


  /**
   * Clones itself.
   * @return The cloned object.
   */
  public synchronized Object clone()
  {
    validate();
    // If the data is not valid, the copy from super.clone() is returned as it is. The cloned
    // expression, the container reset, the phase and the loop flag below are not applied to it.
    OiscfConditionWrapper newCond = (OiscfConditionWrapper )super.clone();
    // Now get the expression that is the condition.
      OiscuExpression newExp = ( OiscuExpression )m_condExp.clone( ); 
      // We need to process only if data is valid.
      if( !isValid() )
      {
        return newCond;
      }
      Vector expVector = (Vector )m_condExp.getValue().clone();
      // Now set the expression in the object to be returned.
      newCond.m_condExp = newExp;
      // Clearing the container makes the clone create its own container instead of sharing this
      // one.
      newCond.m_oLWContainer = null;
      newCond.setPhase ( m_iPhase );	
      newCond.setLoopBlock(this.isLoopBlock());
    return newCond;
  }

  /**
   * This method is called when a property is changing. The source object 
   * gives out a 
   * propertyChanging call. This is called by the source component. Using 
   * this method, 
   * one can know which object is changing; and depending on that, one can 
   * go ahead 
   * and see which of the elements of this object need to be changed. 
   * The values will be mandatorily passed; and it is the responsibility of the 
   * client to remove their references to the old values and start using the 
   * new values.
   * @param propname is the integer refering to the property id.
   * @param old is the object which is changing, plus change specific values.
   * @param newValue is the object which is replacing it, plus change specific 
   *        values.
   */
  public void propertyChanging( int propname, Object old, Object newValue ) throws OiscuCantChngPropExcpn
  {
    switch( propname )
    {
      case 600:
      case 699:
        // A change is refused by throwing when the old value is a variable or a constant. Any
        // other value lets the change go ahead.
        if( old instanceof OiscsVariable )
        { 
          throw new OiscuCantChngPropExcpn( getDisplayName() + ": " +
              OisrbResourceLoader.getString(
                "S_VARIABLE_BEING_REFERENCED" )  );
        }
        else if( old instanceof OiscsConstant )
        { 
          throw new OiscuCantChngPropExcpn( getDisplayName() + ": " +
              OisrbResourceLoader.getString(
                "S_CONSTANT_BEING_REFERENCED" )  );
        }
        break;
      case 601:
        // The expression is validated first so the rename applies to current processed data.
        this.validate();
        changingIdenName( (OiscsIdentifier)old, (String)newValue );
        break;
      case 602:
        this.validate();
        changingIdenType( (OiscsIdentifier)old, 
            ((Integer)newValue).intValue() );
        break;
      case 800:
        this.validate();
        changingAliasName( (String)old, 
    		               (String)newValue );
        break;

      case 802:
        this.upgradingCatalogItem(
          (OiiiLibraryID)newValue );
        break;
    }
      /* end of switch */         
  }

  private void upgradingCatalogItem( OiiiLibraryID id )
    throws OiscuCantChngPropExcpn
  {
    try
    {
      Vector vQueries = new Vector();
      this.getQueriesUsed( vQueries );
      int nQueries = vQueries.size();
      for( int j = 0; j < nQueries; j++ )
      {
        OiscfQueryWrapper oqw =
        (OiscfQueryWrapper)vQueries.elementAt( j );
        // Only queries whose library ID is compatible with the new ID are moved to it. A failure
        // on one query is ignored so the remaining queries are still updated.
        if( id.isCompatible( oqw.getLibraryID() ) )
        {
          try
          {
            oqw.setLibraryID( id, m_oComp );
          }
          catch( OiscuCannotAddException e2 )
          {
            ;
          }
          catch( OiscuTextException e3 )
          {
            ;
          }
        }
      }
  	}
    catch( OiscuNoSuchObjectException e )
    {
      // If a query object cannot be found, the upgrade stops silently.
      ;
    }
}

  public void changingAliasName( String oldAlias, String newAlias )
  throws OiscuCantChngPropExcpn {
  int i;

  Vector vTkns = new Vector( 5, 5 );
  OiscpALTokenManager oLexicalAnalyzer =
      new OiscpALTokenManager( new OiscpCharCollector() );
  // This works on the raw text, not on m_condExp. The processed expression is rebuilt from the
  // text on the next validation.
  vTkns = oLexicalAnalyzer.processData( this.getTextData() );
  int iSize = vTkns.size();

  if( iSize == 0 ) return;
  
    Vector newTkns = new Vector();
    for( i = 0; i < iSize; i++ )
    {
        boolean bAliasFound=false;
    	OiscpLibUserToken repTkn = new OiscpLibUserToken( OiscpALParserTokenManager.LIB_NAME, "" );
        Object o = vTkns.elementAt( i );
        if( o instanceof OiscpLibUserToken )
        {
            OiscpLibUserToken oTkn = ( OiscpLibUserToken )o;
            String szLibraryName = oTkn.getLibraryName();
	        String szName = oTkn.getName();
            // Library names match regardless of case. For example, with newAlias "B" and token
            // name "x", the new token's text is "B.x".
            if( oldAlias.equalsIgnoreCase( szLibraryName ) )
            {
                repTkn = new OiscpLibUserToken( OiscpALParserTokenManager.LIB_NAME, newAlias+"."+szName );
                bAliasFound=true;
            }
        }
        if (bAliasFound==true) 
        {
        	newTkns.addElement( repTkn );
        }
        else
        {
            newTkns.addElement( vTkns.elementAt( i ) );
        }
    }
    String sText = new String( "" );
    for ( int j = 0; j < iSize; j++ )
    {
       sText = sText + ( (OiscpToken)newTkns.elementAt( j ) ).textualize( );
    }
    this.setTextData( sText );
  }


  private void changingIdenName( OiscsIdentifier v, String name )
    throws OiscuCantChngPropExcpn
  {
    if( m_condExp != null )
    {
      int i;
      // When the processed data is not valid, the text is rewritten instead. Every identifier
      // token (kind 103) whose image matches the old name regardless of case is replaced.
      if( !this.isValid() )
      {
        Vector vTkns = new Vector();
        vTkns = tokenize( );
        int iSize = vTkns.size();
        if( iSize == 0 ) return;
        Vector newTkns = new Vector();
        for( i = 0; i < iSize; i++ )
        {
          boolean bNameFound = false;
          OiscpGenericToken repTkn =
              new OiscpGenericToken( OiscpALParserTokenManager.IDENTIFIER, "" );
          Object o = vTkns.elementAt( i );
          if( o instanceof OiscpGenericToken )
          {
            OiscpGenericToken oTkn = ( OiscpGenericToken )o;
            if( oTkn.kind == OiscpALParserTokenManager.IDENTIFIER )
            {
              String szValue = oTkn.image;
              if( szValue.equalsIgnoreCase( v.getName() ) )
              {
                repTkn =
                    new OiscpGenericToken( OiscpALParserTokenManager.IDENTIFIER, name );
                bNameFound = true;
              }
            }
          }
          if( bNameFound==true )
          {
            newTkns.addElement( repTkn );
          }
          else
          {
            newTkns.addElement( vTkns.elementAt( i ) );
          }
        }
        String sText = new String( "" );
        for( int j = 0; j < iSize; j++ )
        {
          sText = sText + ( ( OiscpToken )newTkns.elementAt( j ) ).textualize();
        }
        this.setTextData( sText );
        return;
      }
      // With valid processed data, the compiled expression handles the rename itself.
      m_condExp.identifierNameChanged( v, name );
    }
  }

/**
* Handles the problems needed to do when any refid names are changed
*/
 public void handleRefIdNameChange(){
   this.validate( );
   if( m_condExp != null )
     m_condExp.handleRefIdNameChange(m_oComp);
        
 }

  private void changingIdenType( OiscsIdentifier v, int type )
    throws OiscuCantChngPropExcpn
  {
    String error = "";
    if( v instanceof OiscsVariable )
      error = OisrbResourceLoader.getString( "S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED" );
    else if( v instanceof OiscsConstant )
      error = OisrbResourceLoader.getString( "S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED" );
    // Type changes are always refused. The message is empty when the identifier is neither a
    // variable nor a constant.
    throw new OiscuCantChngPropExcpn( error );
  }


  /**
   * A condition is never external.
   */
  public boolean isExternal()
  {
    return false;
  }

  /**
   * Gets a list of all constants used in the expression.
   * @param vConstants - The List of constants used in the expression.
   */
  public void getConstantsUsed( Vector vConstants )
  {
      this.validate();
      m_condExp.getConstantsUsed( vConstants );
  }

  /**
   * This gets a list of integers that specify what things need to be 
   * observed.
   * @return an array of integers of the things to be observed.
   */
  public int[] getObservedList()
  {
    return s_aiObserve;
  }

  /**
   * This function lets this object register itself with the install component
   * to perform certain functions.
   * @param oComp the install component.
   * @param bAdd true if this is to be added, false otherwise.
   */
  public void registerObserver( OiscsInstallComponent oComp, boolean bAdd )
  {
    // If registered and needs to be added, remove old registration and then
    // do a fresh addition.
    if( m_bRegistered && bAdd )
    {
      registerObserver( oComp, false );
    }

    // Removing when not registered does nothing.
    if( (!m_bRegistered) && (!bAdd) ) return;

    this.validate();
    // m_bRegistered and m_oComp change only when there is an expression. With a null expression
    // the call has no effect.
    if( m_condExp != null )
    {
      m_oLWContainer = getLWContainer( );
      
      m_condExp.setLWContainer( m_oLWContainer );
      // Do not register if any error was found during the compilation
      // of the expression.
      if( !m_condExp.areCompilationErrorsPresent() ) {
        m_condExp.registerObserver( oComp, bAdd );
        registerCatalogItems( oComp, bAdd );
      }
      
      if( bAdd ) 
      {
        m_oComp = oComp;
      }
      m_bRegistered = bAdd;
    }
  }

  /**
   * Registers the catalog items which are referred to by the flow for 
   * observing the catalog chages..
   * @param oComp is the component.
   * @param bAdd is the boolean value of whetehr to register..
   */
  private void registerCatalogItems( OiscsInstallComponent oComp, boolean bAdd ) {
    OiscfComponentCatalog occ = oComp.getComponentCatalog();
    Vector vQueries = new Vector();
    getQueriesUsed( vQueries, oComp );
    if( vQueries != null ) {
      int iSize = vQueries.size();
      for( int i = 0 ; i < iSize ; i++ ) {
        OiscfQueryWrapper oqw = ( OiscfQueryWrapper )vQueries.elementAt( i );
        OiscfComponentCatalogItem occi = occ.getCatalogItem( 
            1, 
            oqw.getAlias(), oqw.getLibraryID() );
            // A catalog item that is missing is created and added, but only when the query has a
            // non-empty alias and a library ID. If adding fails, the error is only logged and the
            // new item is still observed below.
            if( occi == null ) {
              String szAlias = oqw.getAlias();
              OiiiLibraryID olid = oqw.getLibraryID();
              if( (szAlias != null ) && ( szAlias.length() != 0 ) &&
                  ( olid != null ) ) {
                    occi = new OiscfComponentCatalogItem( 
                          1, 
                    oqw.getAlias(), oqw.getLibraryID() );
                    try {
                      occ.addLibrary( 1,occi );
                    }
                    catch( OiscuTextException e ) {
                        OiscuDebug.log( e );
                    }
              }
            }
        if( !bAdd ) {
          if( occi != null ) {
            // Catalog observers are attached to the container, not to this object, so they follow
            // the container's name and phase.
            occi.removeObserver( this.getLWContainer() );
          }
        } else {
          if( occi != null ) {
            occi.addObserver( this.getLWContainer() );
          }
        }
      }
    }
  }

  public OiscsLWContainer getLWContainer( ) {
    // The container is transient and clone() clears it. It is recreated on demand with the current
    // block name and phase.
    if( m_oLWContainer != null )
      return m_oLWContainer;
    String sName = getBlockName();
    int iContainerType = 6;

    // Create a new instance of the container.
    m_oLWContainer = new OiscsLWContainer( sName, iContainerType, this );
    // A newly created container takes the phase currently stored in this condition.
    m_oLWContainer.setPhase( m_iPhase );
    return m_oLWContainer;
  }

  public void setLWContainer( OiscsLWContainer oLWContainer ) {
    m_oLWContainer = oLWContainer;
  }

  public void updateLWContainer( OiscsLWContainer oLWContainer ) {
    oLWContainer.setName( this.getBlockName() );
    oLWContainer.setPhase( this.getPhase() );
  }

  public OiscsICopiable createCopy( OiscsInstallComponent oComp, 
    Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus )
    throws OiscmAbortException
  {
    OiscuExpression exp = ( OiscuExpression )
        m_condExp.createCopy( oComp, vNameTables, vMLs, oThreadStatus );
    OiscfConditionWrapper blk = null;
    // Look up the new name in the name translation tables.
    Hashtable oCondnTable = ( Hashtable )vNameTables.elementAt( 9 );
    String sNewName;
    if( oCondnTable.containsKey( getDisplayName() ) ) {
      sNewName = ( String )oCondnTable.get( getDisplayName() );
    } else {
      oCondnTable = ( Hashtable )vNameTables.elementAt( 12 );
      if( oCondnTable.containsKey( getDisplayName() ) ) {
        sNewName = ( String )oCondnTable.get( getDisplayName() );
      } else {
        oCondnTable = ( Hashtable )vNameTables.elementAt( 15 );
        if( oCondnTable.containsKey( getDisplayName() ) ) {
          sNewName = ( String )oCondnTable.get( getDisplayName() );
        } else {

          oCondnTable = ( Hashtable )vNameTables.elementAt( 12 );

          if( oCondnTable.containsKey( getDisplayName() ) ) {
            sNewName = ( String )oCondnTable.get( getDisplayName() );
          }
          else {
            sNewName = getDisplayName();
          }
        }
      }
    }
    if( sNewName == null ) sNewName = "";
    blk = new OiscfConditionWrapper(sNewName, exp );
    // The copy keeps the source ID instead of the new running count the constructor assigned.
    blk.m_nID = m_nID;
    blk.setPhase( getPhase() );
    blk.setLoopBlock(this.isLoopBlock() );
    return blk;
  }

	/**
	 *  Gets the editable string of the given expression.
	 */
    public String getExprnString( OiscuExpression m_condExp )
    {
      OiscpTokenizer oTokenizer = new OiscpTokenizer();
      return oTokenizer.getEditableString( m_condExp );
    }

  /**
   * This function compares this object to another given object. It returns
   * positive number, zero or negative number if this object is greater than,
   * equal to or lesser than the given object.
   * @param otherObject the exp which is to be compared with.
   * @return a positive/ negative number depending upon whether this object is
   * greater than equal to or lesser than the passed object.
   * @throws OiscuDiffObjMismatchException if the objects to be compared
   * fundamentally don't match.
   */
  public int compareTo( OiscuIComparable otherObject )
  throws OiscuDiffObjMismatchException
  {
    if( otherObject instanceof OiscfConditionWrapper )
    {
      // Names are compared without regard to case, and both names must be non-null. Any object
      // that is not a condition causes an exception instead of a result.
      return ( m_sName.toLowerCase()).compareTo( 
          (( OiscfConditionWrapper )otherObject).m_sName.toLowerCase());
    }
    else
    {
      throw new OiscuDiffObjMismatchException( "Objects don't match. Expecting "+
        this.getClass()+" but got :"+otherObject.getClass() );
    }
  }

  public void convertToText( OiscsInstallComponent comp )
  {
    this.validate();
    m_condExp.convertToText( comp );
  }

  public void convert161( OiscsInstallComponent comp )
  {
    m_condExp.convert161( comp );
  }
  
  //1.7 convert
  public void convert170( OiscsInstallComponent comp )
  {
	m_condExp.convert170( comp );
    m_bRegistered = true;
    // The block name is converted to its internal form, and the text is then replaced by the
    // string form.
    setBlockName(OiscuHelper.makeInternalName( getBlockName() ));
    setTextData(getString());
   
  } 
  
  /**
   * Mark this block as a loop block.
   */
  public void setLoopBlock(boolean bLoopBlock)
  {
    m_bLoopBlock = bLoopBlock;
  }
  
  /**
   * Check if this block is a loop block.
   */
  public boolean isLoopBlock()
  {
    return m_bLoopBlock;
  }
}
