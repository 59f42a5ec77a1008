package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * This class is responsible for generating the flow text from an existing component. It writes
 * the installer variables, constants, component variables and the dialog, install phase I,
 * link phase and install phase II flows of a component into a single flow file.
 * @see OiscsInstallComponent
 */
public class OiscgInstallFlowGenerator extends OiscgGenerator {

  /** counter used for generating unique variable names */
  private int m_nCount = 0;
  
  /** the component whose flow is being generated */
  private OiscsInstallComponent m_oComponent;
  
  /**
     * Message listener for displaying messages/notifications
     * @invisible
     */
  private OiscgIMessageListener m_oMsgListener = null;


  /**
     * Creates a generator without a message listener
     *
     */
  public OiscgInstallFlowGenerator() {
  }


  /**
     * Creates a generator that reports its progress to the given message listener
     *
     */
  public OiscgInstallFlowGenerator( OiscgIMessageListener ml ) {
    m_oMsgListener = ml;
  }


  /**
     * Generates the install flow for the given component. Unless a file name is given, the generated flow
     * is saved in the folder of the component's location, in a file named after the component's internal
     * name with .flow extension
     *
     @param oComponent the <code>OiscsInstallComponent</code> object whose flow needs to be generated.
     @param sFilename optional, if specified will be used as the name of the flow file
     @return a list of file names that were created, as instances of java.lang.String;
     * null if no component was given
     *
     @exception IOException any io error from libraries
     @exception OiscuTextException declared for generators in general
     */
  @Override
  public Vector generateScripts( OiscsInstallComponent oComponent, String sFilename )
                          throws IOException, OiscuTextException {
    /* remember the component */
    m_oComponent = oComponent;

    /* var holding the name of the flow file */
    String m_sLocation;

    // A null component returns null before any file is opened, but m_oComponent has already been
    // set to null above.
    if ( oComponent == null )
      /* well the input argument was erroneous */
      return null;

    // An explicit file name is used exactly as given, with no folder or .flow extension added.
    // Otherwise the name is built from OiscuHelper.extractFilePath of the component location, the
    // platform separator, the internal name and ".flow".
    if ( sFilename != null )
      m_sLocation = sFilename;
    else
      m_sLocation = OiscuHelper.extractFilePath( oComponent.getLocation()) + File.separator
                    + oComponent.getInternalName() + ".flow";

    /* extract the flow manager and the identifier manager */
    OiscsFlowManager flowMgr = oComponent.getFlowManager();
    OiscsIdentifierManager idenMgr = oComponent.getIdentifierManager();
    
    /* extract the flows */
    OiscuFlow oDialogFlow = flowMgr.getDialogs();
    OiscuFlow oPhase1Flow = flowMgr.getInstallPhaseI();
    OiscuFlow oLinkFlow = flowMgr.getLinkPhase();
    OiscuFlow oPhase2Flow = flowMgr.getInstallPhaseII();

    // The text is built fully in memory, then written in one pass. The section order is fixed by
    // the order of the appends: installer variables, constants, component variables, then the
    // dialog, phase I, link and phase II flows.
    StringBuffer sActionCode = new StringBuffer( "" );

    // The no-argument constructor leaves the listener null, so every progress message is guarded.
    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Listing installer variables..." );

    /* get the identifier manager and its component's variables now */
    sActionCode.append( "/*----------INSTALLER VARIABLES BEGIN--------------*/\r\n\r\n" );
    Vector vIdentifiers = idenMgr.getInstallerVariables()
                                          .toVector();

    sActionCode.append( getVariablesCode( vIdentifiers ) );
    sActionCode.append( "/*----------INSTALLER VARIABLES END--------------*/\r\n\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Listing constants..." );

    sActionCode.append( "/*----------COMPONENT CONSTANTS BEGIN--------------*/\r\n\r\n" );
    vIdentifiers = idenMgr.getConstants().toVector();
    sActionCode.append( getConstantsCode( vIdentifiers ) );
    sActionCode.append( "/*----------COMPONENT CONSTANTS END--------------*/\r\n\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Listing component variables..." );

    sActionCode.append( "/*----------COMPONENT VARIABLES BEGIN--------------*/\r\n\r\n" );
    vIdentifiers = idenMgr.getVariables().toVector();
    sActionCode.append( getVariablesCode( vIdentifiers ) );
    sActionCode.append( "/*----------COMPONENT VARIABLES END--------------*/\r\n\r\n" );
    sActionCode.append( tabs() );
    sActionCode.append( "\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Textualizing dialog flow..." );

    sActionCode.append( tabs() );
    sActionCode.append( "/*------------DIALOG FLOW BEGIN----------*/\r\n" );
    sActionCode.append( convertFlowToText( oDialogFlow ) );
    sActionCode.append( tabs() );
    sActionCode.append( "/*------------DIALOG FLOW END----------*/\r\n\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Textualizing install phase I..." );

    sActionCode.append( tabs() );
    sActionCode.append( "/*------------PHASE1 FLOW BEGIN----------*/\r\n" );
    sActionCode.append( convertFlowToText( oPhase1Flow ) );
    sActionCode.append( tabs() );
    sActionCode.append( "/*------------PHASE1 FLOW END----------*/\r\n\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Textualizing link phase..." );

    sActionCode.append( tabs() );
    sActionCode.append( "/*-----------LINKPHASE FLOW BEGIN--------*/\r\n" );
    sActionCode.append( convertFlowToText( oLinkFlow ) );
    sActionCode.append( tabs() );
    sActionCode.append( "/*------------LINKPHASE FLOW END----------*/\r\n\r\n" );

    if ( m_oMsgListener != null )
      m_oMsgListener.displayProgressMessage( "Textualizing install phase II..." );

    sActionCode.append( tabs() );
    sActionCode.append( "/*------------PHASE2 FLOW BEGIN----------*/\r\n" );
    sActionCode.append( convertFlowToText( oPhase2Flow ) );
    sActionCode.append( tabs() );
    sActionCode.append( "/*------------PHASE2 FLOW END----------*/\r\n\r\n" );

    /* write the buffer to the flow file */
    BufferedWriter bwHandle = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( m_sLocation ) ) );
    // FileOutputStream replaces any existing file at this path. OutputStreamWriter without a
    // charset writes in the platform default encoding.
    bwHandle.write( sActionCode.toString(), 0, sActionCode.length() );
    bwHandle.close();
    sActionCode = null;

    /* now return the file name for this created script */
    Vector vReturn = new Vector( 2, 2 );
    // The returned vector always holds exactly this one path.
    vReturn.addElement( m_sLocation );

    return vReturn;
  }


  /**
     * Utility method to generate the declarations of the given variables, together with their
     * calculation and validation blocks
     *
     @return returns the variable declarations to be inserted
     */
  private String getVariablesCode( Vector vVariables ) {
    StringBuffer sCode = new StringBuffer( "" );
    OiscuFlow oFlow;
    OiscsVariable var;
    int i;

    /* go through each of the varibable in the array and add its declaration line */
    for ( i = 0; i < vVariables.size(); i++ ) {
      var = (OiscsVariable) vVariables.elementAt( i );
      sCode.append( "/*----------------------------------------*/\r\n" );
      sCode.append( tabs() );

      /* 1 = string, 2 = number, 3 = boolean, 4 = string list */
      switch ( var.getType() ) {
        case OiscsIdentifier.STRING:
          sCode.append( "String " );

          break;

        case OiscsIdentifier.NUMBER:
          sCode.append( "Number " );

          break;

        case OiscsIdentifier.BOOL:
          sCode.append( "Boolean " );

          break;

        case OiscsIdentifier.STRINGLIST:
          sCode.append( "Stringlist " );

          break;
      }

      // The declaration uses the variable's string form, while the block headers below use
      // getName().
      sCode.append( var + ";\r\n" );

      /* get the calculation block and write it out */
      oFlow = var.getCalcMethod();

      // A variable with no calculation flow, or an empty one, gets only its declaration line.
      if ( oFlow != null && oFlow.size() > 0 ) {
        sCode.append( "\r\n" );
        sCode.append( "//Calculation Block : " + var.getName() + "\r\n" );

        // getCode encloses the tokens in braces, so each block is written as "//Calculation Block
        // : X", then {...}, then "//End Calculation Block : X".
        sCode.append( getCode( m_oComponent, oFlow ) );

        sCode.append( "//End Calculation Block : " + var.getName() + "\r\n" );
      }

      /* get the validation block and write it out */
      oFlow = var.getValidationMethod();

      if ( oFlow != null && oFlow.size() > 0 ) {
        sCode.append( "\r\n" );
        sCode.append( "//Validation Block : " + var.getName() + "\r\n" );
        sCode.append( getCode( m_oComponent, oFlow ) );
        sCode.append( "//End Validation Block : " + var.getName() + "\r\n" );
      }

      sCode.append( "/*----------------------------------------*/\r\n" );
    }

    return sCode.toString();
  }


  /**
     * Utility method to generate the declarations of the given constants with their values
     *
     @invisible
     */
  private String getConstantsCode( Vector vConstants ) {
    StringBuffer sCode = new StringBuffer( "" );
    OiscsConstant oConst;
    int i;

    /* go through each of the constants in the array and add its declaration line */
    for ( i = 0; i < vConstants.size(); i++ ) {
      sCode.append( tabs() );
      oConst = (OiscsConstant) vConstants.elementAt( i );

      /* 1 = string, 2 = number, 3 = boolean, 4 = string list */
      switch ( oConst.getType() ) {
        case OiscsIdentifier.STRING:
          sCode.append( "String " );

          break;

        case OiscsIdentifier.NUMBER:
          sCode.append( "Number " );

          break;

        case OiscsIdentifier.BOOL:
          sCode.append( "Boolean " );

          break;

        case OiscsIdentifier.STRINGLIST:
          sCode.append( "Stringlist " );

          break;
      }

      // Unlike action and dialog arguments, string constant values are not wrapped in quotes here.
      // A null value prints as "null" through string concatenation.
      sCode.append( oConst + " = " + oConst.getValue() + ";\r\n" );
    }

    return sCode.toString();
  }


  /**
     * Returns a new unique variable name each time it is called
     *
     @return the unique variable
     @invisible
     */
  private String getUniqueVarName() {
    // The counter is incremented before use, so the first name is Var1. It is never reset, so
    // names keep rising across calls on the same instance.
    m_nCount++;

    return "Var" + m_nCount;
  }


  /**
     * Converts the blocks of a flow to text: dialogs, actions, conditions (if / else / end if)
     * and calculations. Blocks of other types are skipped.
     *
     @param oFlow the flow needing conversion
     @return the string representaion of the flow
     @invisible
     */
  private String convertFlowToText( OiscuFlow oFlow ) {
    /* get an iterator for this flow */
    OiscuIterator iter = new OiscuIterator( oFlow );

    OiscfIBlock block;
    OiscfActionWrapper oaw;
    OiscfDialogWrapper odw;
    OiscfConditionWrapper oCondw;
    Vector vTkns;
    OiscuExpression exp;
    StringBuffer sCode = new StringBuffer( "" );

    /* block types: 0 = if, 1 = action, 2 = dialog, 3 = else, 4 = end if, 5 = calculation */
    for ( block = iter.getFirstBlock(); block != null; block = iter.getNextBlock() ) {
      // The casts below rely on each block type number always belonging to the matching wrapper
      // class. A mismatch throws ClassCastException.
      if ( block.getBlockType() == 2 ) {
        odw = (OiscfDialogWrapper) block;
        // Dialog text gets its indent here. Action text indents itself after its comment line.
        sCode.append( tabs() );
        sCode.append( generateDialogText( odw ) );
      } else if ( block.getBlockType() == 1 ) {
        oaw = (OiscfActionWrapper) block;
        sCode.append( generateActionText( oaw ) );
      } else if ( block.getBlockType() == 0 ) {
        /* if block so get the condition in it */
        oCondw = (OiscfConditionWrapper) block;

        sCode.append( "// Condition: " );
        sCode.append( oCondw.getDisplayName() );
        sCode.append( "\r\n" );
        sCode.append( "if ( " );

        /* get the condition in txtual format */
        int nTkns;

        exp = oCondw.getCondition();
        // When tokenizing yields null, nothing is written between "if ( " and " )".
        vTkns = ( new OiscpTokenizer() ).tokenize( exp );

        if ( vTkns != null ) {
          int i;

          /* for each token, do a textualize method */
          nTkns = vTkns.size();

          for ( i = 0; i < nTkns; i++ ) {
            OiscpToken t = (OiscpToken) vTkns.elementAt( i );
            // Tokens are concatenated with no separator, so any spacing must come from
            // textualize().
            sCode.append( t.textualize() );
          }
        }

        sCode.append( " )\r\n" );
        // The if branch stays open until an else or end-if block arrives. The braces in the output
        // balance only if the flow's if, else and end-if blocks do.
        sCode.append( insertOpenBrace() );
      } else if ( block.getBlockType() == 3 ) {
        // An else block closes the if branch before opening its own, giving "} else {" across
        // lines.
        sCode.append( insertCloseBrace() );
        sCode.append( tabs() );
        sCode.append( "else\r\n" );
        sCode.append( insertOpenBrace() );
      } else if ( block.getBlockType() == 4 ) {
        // End-if closes whichever branch, if or else, is still open.
        sCode.append( insertCloseBrace() );
        sCode.append( "\r\n" );
      } else if ( block.getBlockType() == 5 ) {
        sCode.append( getCalculations( (OiscfCalculation) block ) );
        sCode.append( "\r\n" );
      }
    }

    return sCode.toString();
  }


  /**
   * This method generates the code block of an OiscfCalculation, framed by comments carrying
   * the calculation's display name.
   *
   * @param oCalculation the calculation to convert
   * @return the generated code block
   */
  public String getCalculations( OiscfCalculation oCalculation ) {
    // The leading line break separates the block from the preceding text.
    StringBuffer sCode = new StringBuffer( "\r\n" );
    new Vector( 2, 2 );

    sCode.append( "//Code Block : " + oCalculation.getDisplayName() + "\r\n" );
    sCode.append( getCode( m_oComponent, oCalculation.getFlow() ) );
    sCode.append( "//End Code Block : " + oCalculation.getDisplayName() + "\r\n" );

    return sCode.toString();
  }


  /**
     * Gets the code for this flow, enclosed in braces, and returns it
     *
     @param comp the component the flow belongs to (not used)
     @param oFlow the flow being converted
     @return the string representation of the code
     @invisible
     */
  private String getCode( OiscsInstallComponent comp, OiscuFlow oFlow ) {
    StringBuffer sCode = new StringBuffer( "" );

    sCode.append( "{\r\n" );
    sCode.append( tabs() );

    /* now create a tokenizer vector for this flow */
    Vector vTkns = ( new OiscpTokenizer() ).tokenize( oFlow );

    // A null token vector still yields an empty "{" ... "}" pair.
    if ( vTkns != null ) {
      int i;
      OiscpToken t;
      int nTkns;

      nTkns = vTkns.size();

      /* now get textualization of each token */
      for ( i = 0; i < nTkns; i++ ) {
        t = (OiscpToken) vTkns.elementAt( i );

        sCode.append( t.textualize() );
      }
    }

    sCode.append( "}\r\n" );

    return sCode.toString();
  }


  /**
     * This function converts an OiscfActionWrapper object to a call of the action with its
     * arguments, preceded by a comment carrying the action's display name
     *
     @param oaw the OiscfActionWrapper object to convert
     @return the generated action text
     @invisible
     */
  private String generateActionText( OiscfActionWrapper oaw ) {
    m_oComponent.getPlatforms();
    oaw.getSupportedPlatforms();

    /* get list of local variables for this action */
    Vector vArguments = oaw.getArguments().toVector();
    StringBuffer sCode = new StringBuffer( "" );

    sCode.append( "//Action: " );
    sCode.append( oaw.getDisplayName() );
    sCode.append( "\r\n" );
    sCode.append( tabs() );
    sCode.append( "    " );
    sCode.append( oaw.getActionName() );

    sCode.append( "(" );

    /* go through each argument and textualize it so that we have the
         * following format: arg="val",arg=val,arg={val1,val2}
         */
    if ( vArguments != null ) {
      int j;
      int k;

      // Arguments are written in vector order, for example copy(src="a.txt",count=3,files={x,y}).
      int argsSize = vArguments.size();

      for ( j = 0; j < argsSize; j++ ) {
        OiscfPropertyValue opv = (OiscfPropertyValue) vArguments.elementAt( j );

        /* if not the first element then insert a ',' */
        if ( j != 0 )
          sCode.append( "," );

        sCode.append( opv.getProperty() );
        sCode.append( "=" );

        /* property types: 0 = actual value, 2 = expression, 1 = identifier */
        if ( opv.getType() == 0 ) {
          switch ( opv.getValueType() ) {
            case OiscpALParser.TYPE_STRING:
              // Value type 1 (string) is wrapped in double quotes. Types 2 and 3 (number, boolean)
              // are written as is.
              sCode.append( "\"" );
              sCode.append( opv.getValue() );
              sCode.append( "\"" );

              break;

            case OiscpALParser.TYPE_NUMBER:
              sCode.append( opv.getValue() );

              break;

            case OiscpALParser.TYPE_BOOLEAN:
              sCode.append( opv.getValue() );

              break;

            case OiscpALParser.TYPE_STRINGLIST:

              /* this will be of the form: {arg1,arg2} */
              String[] args = (String[]) opv.getValue();
              sCode.append( "{" );
              // The first element is written before the loop so that commas only ever go between
              // elements. An empty list becomes {}; ["a","b"] becomes {a,b}.
              if ( args.length > 0 )
                sCode.append( args[ 0 ] );

              for ( k = 1; k < args.length; k++ ) {
                sCode.append( "," + args[ k ] );
              }

              sCode.append( "}" );

              break;
          }
        } else if ( opv.getType() == 2 ) {
          OiscuExpression exp = (OiscuExpression) opv.getValue();
          Vector vTkns = ( new OiscpTokenizer() ).tokenize( exp );

          /* now feed the tokens one by one to the textualize method */
          if ( vTkns != null ) {
            int nTkns;
            OiscpToken t;

            nTkns = vTkns.size();

            for ( k = 0; k < nTkns; k++ ) {
              t = (OiscpToken) vTkns.elementAt( k );
              sCode.append( t.textualize() );
            }
          }
        } else if ( opv.getType() == 1 ) {
          // An identifier is written by name without quotes, so it is read back as a reference
          // rather than a literal.
          sCode.append( opv.getValue() );
        }
      }
    }

    sCode.append( ");\r\n" );

    return sCode.toString();
  }


  /**
     * Utility method used to filter out arguments from list based of platforms
     *
     @param vArgumentsForPlatform vector to be filled with selected arguments (usually platform specific)
     @param iPlatform platform arg
     @param vArguments original list
     @invisible
     */
  private void filterArguments( Vector vArgumentsForPlatform, int iPlatform, Vector vArguments ) {
    /* loop through the local variable list */
    int iSize = vArguments.size();

    // The break stops after the first match, so an argument whose platform list repeats iPlatform
    // is still added only once. Arguments are appended in their original order, and any existing
    // elements of vArgumentsForPlatform are kept.
    for ( int i = 0; i < iSize; i++ ) {
      OiscfPropertyValue opv = (OiscfPropertyValue) vArguments.elementAt( i );

      int[] opvPlatforms = opv.getPlatforms();

      for ( int j = 0; j < opvPlatforms.length; j++ ) {
        if ( iPlatform == opvPlatforms[ j ] ) {
          vArgumentsForPlatform.addElement( opv );

          break;
        }
      }
    }
  }


  /**
     * This function converts an OiscfDialogWrapper object to a displayDialog call with its
     * properties, preceded by a comment carrying the dialog's display name
     *
     @param odw the OiscfDialogWrapper object to convert
     @return the generated dialog text
     @invisible
     */
  private String generateDialogText( OiscfDialogWrapper odw ) {
    StringBuffer sDialogCode = new StringBuffer( "" );

    sDialogCode.append( "//Dialog: " );
    sDialogCode.append( odw.getDisplayName() );
    sDialogCode.append( "\r\n" );
    sDialogCode.append( tabs() );

    // The bean name is always the first argument, so every property below starts with a comma, for
    // example displayDialog(Bean,title="Setup",size=2);
    sDialogCode.append( "displayDialog(" );
    sDialogCode.append( odw.getBeanName() );

    /* now loop through number of parameters and loop to append string */
    int numParams = odw.getSize();
    int i;

    for ( i = 0; i < numParams; i++ ) {
      OiscfPropertyValue opv = odw.getProperty( i );

      sDialogCode.append( "," );
      sDialogCode.append( opv.getProperty() );
      sDialogCode.append( "=" );

      /* property types: 0 = actual value, 2 = expression, 1 = identifier */
      if ( opv.getType() == 0 ) {
        switch ( opv.getValueType() ) {
          case OiscpALParser.TYPE_STRING:
            sDialogCode.append( "\"" );
            sDialogCode.append( opv.getValue() );
            sDialogCode.append( "\"" );

            break;

          case OiscpALParser.TYPE_NUMBER:
            sDialogCode.append( opv.getValue() );

            break;

          case OiscpALParser.TYPE_BOOLEAN:
            sDialogCode.append( opv.getValue() );

            break;

          case OiscpALParser.TYPE_STRINGLIST:

            /* this will be of the form: {arg1,arg2} */
            String[] args = (String[]) opv.getValue();
            sDialogCode.append( "{" );
            // As with action arguments, an empty list becomes {}.
            if ( args.length > 0 )
              sDialogCode.append( args[ 0 ] );

            for ( int j = 1; j < args.length; j++ ) {
              sDialogCode.append( "," );
              sDialogCode.append( args[ j ] );
            }

            sDialogCode.append( "}" );

            break;
        }
      } else if ( opv.getType() == 2 ) {
        int k;
        OiscuExpression exp = (OiscuExpression) opv.getValue();
        Vector vTkns = ( new OiscpTokenizer() ).tokenize( exp );

        /* now feed the tokens one by one to the textualize method */
        if ( vTkns != null ) {
          int nTkns;
          OiscpToken t;

          nTkns = vTkns.size();

          for ( k = 0; k < nTkns; k++ ) {
            t = (OiscpToken) vTkns.elementAt( k );
            sDialogCode.append( t.textualize() );
          }
        }
      } else if ( opv.getType() == 1 ) {
        /* identifier: append the value itself */
        sDialogCode.append( opv.getValue() );
      }
    }

    sDialogCode.append( ");\r\n" );

    return sDialogCode.toString();
  }
}
