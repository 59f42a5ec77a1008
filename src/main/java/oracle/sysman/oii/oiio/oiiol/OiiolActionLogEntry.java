package oracle.sysman.oii.oiio.oiiol;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisIdentifierOps;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * Helper class to represent the ACTION nodes of an OUI log document.
 */
public class OiiolActionLogEntry 
    implements java.io.Serializable, oracle.sysman.oix.oixs.OixsXMLizable
{
   
    // -------------------- Static Members ----------------------
   
    static final long serialVersionUID = -2583743409024695276L;
    
    
    // -------------------- Private Members ---------------------
    
    private OiiiLibraryID   m_lID;
    private String          m_actionName; 
    /**
     * Every element is cast to OiilActionInputElement without a check in the XML and deinstall
     * methods.
     */
    private Vector          m_inputs;
    /**
     * Each item is an OiilActionInputElement, a String or a Vector. The XML methods drop items of
     * any other type without notice.
     */
    private Vector          m_logObjects;
    private Vector          m_backupObjects;
    private boolean         m_installFlag;
    private boolean         m_deinstallFlag;
    
    
    /**
     * Constructor
     */
    public OiiolActionLogEntry ( OiiiLibraryID lid,
                                 String        actionName, 
                                 Vector        inputs,
                                 Vector        logObjects,
                                 Vector        backupObjects )
    {
        m_lID               = lid;
        m_actionName        = actionName;
        m_inputs            = inputs;
        m_logObjects        = logObjects;
        m_backupObjects     = backupObjects;
        // With this constructor the entry always applies to both install and deinstall.
        m_installFlag       = true;
        m_deinstallFlag     = true;
    }
    
    /**
     * Constructor
     */
    public OiiolActionLogEntry ( OiiiLibraryID lid,
                                 String        actionName, 
                                 Vector        inputs,
                                 Vector        logObjects,
                                 Vector        backupObjects,
                                 boolean       installFlag,
                                 boolean       deinstallFlag )
    {
        m_lID               = lid;
        m_actionName        = actionName;
        m_inputs            = inputs;
        m_logObjects        = logObjects;
        m_backupObjects     = backupObjects;
        m_installFlag       = installFlag;
        m_deinstallFlag     = deinstallFlag;
    }
    
    /**
     * Accessor method
     */
    public OiiiLibraryID getLibraryID()
    {
        return m_lID;
    }
    
    /**
     * Accessor method
     */
    public String getActionName()
    {
        return m_actionName;
    }
    
    /**
     * Accessor method
     */
    public Vector getInputs()
    {
        return m_inputs;
    }
    
    /**
     * Accessor method
     */
    public Vector getLogObjects()
    {
        return m_logObjects;
    }
    
    /**
     * Accessor method
     */
    public Vector getBackupObjects()
    {
        return m_backupObjects;
    }
    
    /**
     * Accessor method
     */
    public boolean getInstallFlag()
    {
        return m_installFlag;
    }
    
    /**
     * Accessor method
     */
    public boolean getDeinstallFlag()
    {
        return m_deinstallFlag;
    }
    
    /**
     * Stringize
     */
    public String toString()
    {
        String  retString = "[" + m_lID + ", " + m_actionName + ", ";
        
        try
        {
            retString += m_inputs + ", ";
            retString += m_logObjects + ", ";
            retString += m_backupObjects + "]";
        }
        catch ( Exception e ) {}
        
        return retString;
    }
    
 
    // ----------- Methods from oracle.sysman.oix.oixs.OixsXMLizable ------------

  
    /**
     * Serializes this object out to an XML document
     * 
     * @param pw PrintWriter to which this document should be sent
     * @throws java.io.IOException
     */
    public void writeXML(java.io.PrintWriter pw) 
        throws IOException
    {
       // Streams tags straight to the writer instead of building the whole tree first. The output
       // must stay in step with toXML.
       writeDOMTree(pw);
    }
    
    /**
     * Serializes this object out to a DOM tree. 
     * 
     * @return XMLElement representing this object
     */
    public XMLElement toXML()
    {
       return buildDOMTree();
    }
 
    // ------- Internal methods for building XML content ---------
   
    protected XMLElement buildDOMTree()
    {
        int i;
        
        XMLElement elemActionEntry, elemInput, elemInputList, elemLib, elemLogObj;
        XMLElement elemLogObjList, elemLogObjVect, logObjVectItem;
        
        // Create the action entry element
        elemActionEntry = new XMLElement( "ACTION" );
        // The install and deinstall flags are encoded as "T" or "F". Readers of the log must use
        // the same letters.
        elemActionEntry.setAttribute( "NAME", m_actionName ); 
        elemActionEntry.setAttribute( "INSTALL", ( getInstallFlag() ? "T" : "F" ) );
        elemActionEntry.setAttribute( "DEINSTALL", ( getDeinstallFlag() ? "T" : "F" ) );
        
        // Output Library entry
        elemLib = new XMLElement( "LIB" );
        // m_lID and its version, replace version and minimum install version must all be non-null,
        // or this throws.
        elemLib.setAttribute( "NAME", m_lID.getName() );
        elemLib.setAttribute( "VER", m_lID.getVersion().getVerString() );
        elemLib.setAttribute( "REP_VER", m_lID.getReplaceVersion().getVerString() );
        elemLib.setAttribute( "MIN_INST_VER", m_lID.getInstVer().getVerString() );
        // lib - output library entry
        elemActionEntry.appendChild( elemLib );
        
        // Output Input list
        elemInputList = new XMLElement( "INPUT_LIST" );
        int size = m_inputs.size();
        for ( i = 0; ( i < size ); i++ )
        {
            OiilActionInputElement input = (OiilActionInputElement) m_inputs.elementAt( i );
            // Implicit inputs are left out of the written entry.
            if ( ! input.isImplicit() )
            {
               elemInput = input.toXML();
               elemInputList.appendChild( elemInput );
            }
        }   
        elemActionEntry.appendChild( elemInputList );

        // Output log objects
        elemLogObjList = new XMLElement( "LOG_OBJ_LIST" );
        size = m_logObjects.size();
        for (i = 0; i < size; i++)
        {
           Object logObj = m_logObjects.elementAt(i);
           // Items that are none of the three handled types produce no XML element.
           if ( logObj instanceof OiilActionInputElement )
           {
              // log object is singular and of some defined datatype
              OiilActionInputElement inputElem = (OiilActionInputElement) logObj;
              elemLogObj = inputElem.toXML();
              elemLogObjList.appendChild( elemLogObj );
           }
           else if ( logObj instanceof String )
           {
              // log object is singular but it is of unknown datatype
              OiilActionInputElement inputElem = new OiilActionInputElement( "RAW_DATA", (String) logObj );
              // A plain string has no known datatype, so it is wrapped as RAW_DATA and flagged
              // RAW="T" to tell it apart from typed elements.
              elemLogObj = inputElem.toXML();
              elemLogObj.setAttribute( "RAW", "T" );
              elemLogObjList.appendChild( elemLogObj );
           }
           else if ( logObj instanceof Vector )
           {
              // log object is a vector of objects of some defined datatype
              Vector logObjVect = (Vector) logObj;
              int nLogVectSize = logObjVect.size();
              elemLogObjVect = new XMLElement( "LOG_OBJECTS_VECTOR" );
              for ( int j = 0; j < nLogVectSize; j++ )
              {
                 Object inputObject = logObjVect.elementAt( j );
                 if ( inputObject instanceof OiilActionInputElement )
                 {
                    // log object item is singular and of some defined datatype
                    OiilActionInputElement inputElem = (OiilActionInputElement) inputObject;
                    logObjVectItem = inputElem.toXML();
                    elemLogObjVect.appendChild( logObjVectItem );
                 }
                 else
                 {
                    // log object item is singular but it is of unknown datatype
                    OiilActionInputElement inputElem = new OiilActionInputElement( "RAW_DATA", inputObject );
                    XMLElement elemLogObjItem = inputElem.toXML();
                    elemLogObjItem.setAttribute( "RAW", "T" );
                    elemLogObjVect.appendChild( elemLogObjItem );
                 }
              }
              elemLogObjList.appendChild( elemLogObjVect );          
           }
        }
        // output log objects
        elemActionEntry.appendChild( elemLogObjList );

        return elemActionEntry;
    }
    
    protected void writeDOMTree(java.io.PrintWriter pw) 
        throws IOException
    {
       int i;

       XMLElement elemActionEntry, elemInput, elemInputList, elemLib, elemLogObj;
       XMLElement elemLogObjVect, logObjVectItem, elemLogObjList;

       // Create the action entry element
       elemActionEntry = new XMLElement( "ACTION" );
       elemActionEntry.setAttribute( "NAME", m_actionName ); 
       elemActionEntry.setAttribute( "INSTALL", ( getInstallFlag() ? "T" : "F" ) );
       elemActionEntry.setAttribute( "DEINSTALL", ( getDeinstallFlag() ? "T" : "F" ) );
       // Only the start tag is printed here. Every start tag written in this method needs its end
       // tag printed in reverse order, or the document is malformed.
       pw.println( OixsXMLOps.getStartTag( elemActionEntry ) );

       // Output Library entry
       elemLib = new XMLElement( "LIB" );
       elemLib.setAttribute( "NAME", m_lID.getName() );
       elemLib.setAttribute( "VER", m_lID.getVersion().getVerString() );
       elemLib.setAttribute( "REP_VER", m_lID.getReplaceVersion().getVerString() );
       elemLib.setAttribute( "MIN_INST_VER", m_lID.getInstVer().getVerString() );
       elemLib.print( pw );

       // Output Input list
       elemInputList = new XMLElement( "INPUT_LIST" );
       pw.println( OixsXMLOps.getStartTag( elemInputList ) );
       int size = m_inputs.size();
       for ( i = 0; ( i < size ); i++ )
       {
          OiilActionInputElement input = (OiilActionInputElement) m_inputs.elementAt( i );
          if ( ! input.isImplicit() )
          {
             elemInput = input.toXML();
             elemInput.print( pw );
          }
       }   
       pw.println( OixsXMLOps.getEndTag( elemInputList ) );

       // Output log objects
       elemLogObjList = new XMLElement( "LOG_OBJ_LIST" );
       pw.println( OixsXMLOps.getStartTag( elemLogObjList ) );
       size = m_logObjects.size();
       for (i = 0; i < size; i++)
       {
          Object logObj = m_logObjects.elementAt(i);
          if ( logObj instanceof OiilActionInputElement )
          {
             // log object is singular and of some defined datatype
             OiilActionInputElement inputElem = (OiilActionInputElement) logObj;
             elemLogObj = inputElem.toXML();
             elemLogObj.print( pw );
          }
          else if ( logObj instanceof String )
          {
             // log object is singular but it is of unknown datatype
             OiilActionInputElement inputElem = new OiilActionInputElement( "RAW_DATA", (String) logObj );
             elemLogObj = inputElem.toXML();
             elemLogObj.setAttribute( "RAW", "T" );
             elemLogObj.print( pw );
          }
          else if ( logObj instanceof Vector )
          {
             // log object is a vector of objects of some defined datatype
             Vector logObjVect = (Vector) logObj;
             int nLogVectSize = logObjVect.size();
             elemLogObjVect = new XMLElement( "LOG_OBJECTS_VECTOR" );
             pw.println( OixsXMLOps.getStartTag( elemLogObjVect ) );
             for ( int j = 0; j < nLogVectSize; j++ )
             {
                Object inputObject = logObjVect.elementAt( j );
                if ( inputObject instanceof OiilActionInputElement )
                {
                   // log object item is singular and of some defined datatype
                   OiilActionInputElement inputElem = (OiilActionInputElement) inputObject;
                   logObjVectItem = inputElem.toXML();
                   logObjVectItem.print( pw );
                }
                else
                {
                   // log object item is singular but it is of unknown datatype
                   OiilActionInputElement inputElem = new OiilActionInputElement( "RAW_DATA", inputObject );
                   XMLElement elemLogObjItem = inputElem.toXML();
                   elemLogObjItem.setAttribute( "RAW", "T" );
                   elemLogObjItem.print( pw );
                }
             }
             pw.println( OixsXMLOps.getEndTag( elemLogObjVect ) );          
          }
       }
       // output log objects
       pw.println( OixsXMLOps.getEndTag( elemLogObjList ) );

       // Closes the ACTION tag opened before the LIB element.
       pw.println( OixsXMLOps.getEndTag( elemActionEntry ) );
    }
    
    // ------------- methods used when normalizing installed products information --------------   
    
    /**
     * Returns a vector of all of the log objects required to de-install
     * a successfully installed library. Replaces instances of component-defined
     * SECUREVAR references if found.
     * 
     * @see #getLogObjectsForDeinstall(OiisCompContext)
     */
    public Vector getLogObjects( OiisCompContext oContext )
    {
        // Same behaviour as getLogObjectsForDeinstall, including changing the stored elements in
        // place.
        return getLogObjectsForDeinstall( oContext );
    }
    
    /**
     * Returns a vector of all of the log objects required to de-install
     * a successfully installed library. Replaces instances of component-defined
     * SECUREVAR references if found.
     * 
     * @see oracle.sysman.oii.oiio.oiiol.OiiolActionLogEntry#getLogObjects
     */
    public Vector getLogObjectsForDeinstall( OiisCompContext oContext )
    {
        //Determine if any of the log objects are variable references. If so,
        //instantiate them against the component context.
        
        int nLogObjCount = m_logObjects.size();
        // Values are replaced inside the stored elements, so the change persists in this entry and
        // in every holder of these vectors.
        for ( int i = 0; i < nLogObjCount; i++ )
        {
            Object oLogObj = m_logObjects.elementAt( i );
            if ( oLogObj instanceof Vector )
            {
                //A vector of action input elements was logged
                Vector vLogObj = (Vector) oLogObj;
                int nElemCount = vLogObj.size();
                for ( int j = 0; j < nElemCount; j++ )
                {
                    // Here every item of a logged vector must be an OiilActionInputElement. A raw
                    // item that the XML methods accept throws ClassCastException here.
                    OiilActionInputElement oElem = (OiilActionInputElement) vLogObj.elementAt( j );
                    Object oValue = oElem.getObject();
                    if ( oValue instanceof String )
                    {
                        //Instantiate the secure varref if there is one
                        String sValue = OiisIdentifierOps.instantiateString( (String) oValue, oContext );
                        oElem.setObject( sValue );
                    }
                }
            }
            else if ( oLogObj instanceof OiilActionInputElement )
            {
                //A single item was logged. The same drill as above . . .
                OiilActionInputElement oElem = (OiilActionInputElement) oLogObj;
                // Plain String log objects are not elements and are returned unchanged.
                Object oValue = oElem.getObject();
                if ( oValue instanceof String )
                {
                    //Most variable references and other strings are logged this way.
                    String sValue = OiisIdentifierOps.instantiateString( (String) oValue, oContext );
                    oElem.setObject( sValue );
                }
            }
        }
        
        // Returns the field itself, not a copy, so changes made by the caller affect this entry.
        return m_logObjects;
    }
    
    /**
     * Returns a vector of inputs used during the specified log entry. The purpose
     * of this call is to dynamically-update the workspace data with input that may
     * have been used during install (i.e. variables etc). This versing of the call
     * instantiates secure variable references (if advice to use actual exists) and 
     * modifies the contents of the input vector.
     * 
     * @throws  InterruptedException    User canceled the inform and advise prompt
     * @throws  InvocationTargetException   An exception was encountered while calling 
     *      the user callback.
     */
    public Vector getInputsForDeinstall( OiisCompContext oContext ) throws InterruptedException, InvocationTargetException
    {
        //We will automatically retrieve any secure variable references that exist
        //within the inputs. If the secure variable has advise to use actual defined,
        //we can use it immediately. If not, simply leave the object as the reference.
        
        int size = m_inputs.size();
        for ( int i = 0; i < size; i++ )
        {
            OiilActionInputElement oInputElement = (OiilActionInputElement) m_inputs.elementAt( i );
            // Elements that need user input are resolved through the secure variable and skip the
            // string instantiation below.
            if ( oInputElement.needsInputFromUser() )
            {
                //This is a secure variable of type required that wasn't able to 
                //find actual data. Use the actual value of the variable if advised.
                getValueFromUser( oInputElement, oContext );
            }
            else
            {
                //Just an ordinary input -- but it may contain a variable reference
                //or other arbitrary string data. Search for it and instantiate if 
                //need be.
                Object oValue = oInputElement.getObject();
                if ( oValue instanceof String )
                {
                    //Instantiate the value and replace it in the object itself
                    String sValue = OiisIdentifierOps.instantiateString( (String) oValue, oContext );
                    oInputElement.setObject( sValue );
                }
                else if ( oValue instanceof String[] )
                {
                    //It's a list object, so iterate and instantiate the list and then replace.
                    String[] saValue = (String[]) oValue;
                    // A new array is stored instead of writing into the old one, so any other
                    // holder of the original array still sees the values before instantiation.
                    String[] newValue = new String[saValue.length];
                    for ( int j = 0; j < saValue.length; j++ )
                    {
                        newValue[j] = OiisIdentifierOps.instantiateString( saValue[j], oContext );
                    }
                    oInputElement.setObject( newValue );
                }

            }
        }
        
        // Returns the field itself, with elements already changed in place.
        return m_inputs;
    }

    /**
     * Grab the actual value for the secure variable. The actual value is used
     * only if the variable advises to use it; otherwise only the prompt text
     * is determined.
     */
    private void getValueFromUser( OiilActionInputElement oInput, OiisCompContext oContext ) throws InterruptedException, InvocationTargetException
    {
        //Get the secure variable name that is associated with the input element
        String sSecureVal = oInput.getObject().toString();
        String sSecureVarName = sSecureVal;
        // Surrounding percent signs are stripped, so "%VAR%" looks up "VAR". A name without both
        // signs is used as it is.
        if ( sSecureVal.startsWith( "%" ) && sSecureVal.endsWith( "%" ) )
        {
            //OK it is named with its variable characters
            sSecureVarName = sSecureVal.substring( 1, sSecureVal.length() -1 );
        }

        //Build the prompt
        String sPrompt = sSecureVarName;

        //Find a matching secure variable -- should be there if it was defined
        OiisVariable oVar = oContext.getVariable( sSecureVarName );

        // The name must be defined in oContext, or the calls on oVar throw. When the variable
        // gives no advice, the input keeps its reference value.
        OiisVariable.getTypeString( oVar.getType() );
        
        //If we can use the actual value of this variable, then use it, otherwise
        //take the variable description as the prompt . . .
        if ( oVar.getAdvice() )
        {
            //Set the value of the of the input item to the actual value
            oInput.setObject( oVar.getValue() );
        }
        else
        {
            //Use the actual UI prompt as the prompt for the secure variable name
            sPrompt = oVar.getDescription();
          
        }
    }

}
