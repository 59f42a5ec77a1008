/*
 * Keeps one configuration tool of an install component: its internal name, a translatable name
 * constant and a description constant, a file location with its source, group and language,
 * parameters, and either a post-install tool object or an XML aggregate. Setters check the new
 * values against the component's other config tools and report each change through
 * configToolModified. registerObserver hooks a lightweight container onto the referenced file
 * group, file and constants, so propertyChanging can veto or follow renames, type changes and
 * destination moves; location and name changes detach observers first and reattach them
 * afterwards. The tool also loads itself from parsed text sections, writes them back as text or a
 * spec file, and verifies itself against the component's platforms and variables.
 */
package oracle.sysman.ois.oisc.oiscs;

import com.oracle.cie.osp.OspPaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.bali.share.nls.StringUtils;
import oracle.sysman.oii.oiii.OiiiConfigAggregateXMLReader;
import oracle.sysman.oii.oiii.OiiiConfigToolID;
import oracle.sysman.oii.oiis.OiisConfigAggregate;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The lightweight container built in getLWContainer holds this object, and it is that container
 * which is attached as an observer in registerObserver.
 */
public class OiscsConfigToolDetails implements
		OiscsISerializable, OiscfIVisible, Cloneable, OiscsIObserver,
		OiscdICompareDiffable, OiscsIVerifiable, OiscsICopiable, OiscsITextualize 
{
	//-------------------------------------------------------------------
	// Data section
	//-------------------------------------------------------------------
	public static final int[] s_aiObserve = {700, 200, 600};

	/**
	 * Added serialVersionUID
	 */
	static final long serialVersionUID = -4745469145564328608L;

	/**
	 * Public constant with no use in the code shown here.
	 */
	public static final int DIFF_EXTERNALNAME = 14;

	/**
	 * Prefix handed to the identifier manager and to getDefaultVariableName when name constants
	 * are looked up or generated.
	 */
	private static final String NAME_PREFIX = "CONFIG_TOOL_NAME_";
	
	/**
	 * Same role as NAME_PREFIX, but for the description constant.
	 */
	private static final String DESC_PREFIX = "CONFIG_TOOL_DESC_";
	
	/**
	 * Plain-string name field; convert15200 turns it into m_oTranslatableName and then clears it,
	 * and propertyChanging appends it to veto messages.
	 */
	private String m_externalName;
	/**
	 * Plain-string description; convert15200 turns it into m_oTranslatableDesc and then clears it.
	 */
	private String m_description;

    /**
     * Key for the tool: it names the lightweight container, the text section and generated
     * constants, and it drives equals and compareTo.
     */
    private String m_internalName;

    /**
     * Destination of the tool's file; together with m_sConfigFileSrcLoc it locates the file inside
     * the group m_sGroupName.
     */
    private String m_location = null;

    private String m_parameters;

	/**
	 * Serialized component reference; writeObject nulls it while the default fields are written
	 * and then restores it.
	 */
	private OiscsComponent m_oComponent;
    /**
     * Live owning component, transient, so it is null after deserialization until setBackRef or a
     * copy sets it again.
     */
    private transient OiscsInstallComponent m_oComp = null;
	/**
	 * Set only while generateSpecFile runs; it switches the text generators to the spec layout.
	 */
	private transient boolean m_bSpecGeneration = false;

	/**
	 * Post-install tool; when it is null, verification and getOiisConfigToolDetails fall back to
	 * the XML aggregate.
	 */
	private OiscsPostInstallTool m_oToolDetails = null;
	/**
	 * Records whether the last registerObserver call added observers, so a repeated add first
	 * removes the earlier registration.
	 */
	private boolean m_bRegistered = false;

	/**
	 * Null unless setLocation found the file in the filemap; registerObserver only registers with
	 * file groups when this is non-null.
	 */
	String m_sConfigFileSrcLoc ;
	String m_sGroupName ;
	/**
	 * Language passed to setLocation; it takes part in the isLocationSame comparison.
	 */
	Locale m_oLang;

	/**
	 * The external name is this constant's value, and getOiisConfigToolDetails derives the name ID
	 * from its name.
	 */
	OiscsConstant m_oTranslatableName;

	OiscsConstant m_oTranslatableDesc;

	/**
	 * Created lazily by getLWContainer and renamed whenever the internal name changes.
	 */
	private transient OiscsLWContainer m_oLWContainer;

	/**
	 * True once an aggregate XML has been read or named; it disables text generation and routes
	 * verification to verifyAggregates.
	 */
	private transient boolean m_bisXML = false;
	/**
	 * Pretty-printed aggregate XML, or the description for imported components built from
	 * OiisConfigToolDetails.
	 */
	private transient String m_sAggregateTxt;
	private transient String m_sAggregateName;
	/**
	 * Replaced on each verifyAggregates run with the copy freshly loaded from m_sAggregateName.
	 */
	private transient OiisConfigAggregate m_oConfigAggregate;

	/**
	 * Kept only for imported components, see setPostInstallClassName.
	 */
	private transient String m_sPostInstallClassName;


    //---------------------------------------------------------------
    // Constructor section
    //---------------------------------------------------------------
    private OiscsConfigToolDetails(OiscsInstallComponent comp) throws OiscuTextException {

        // Used only by createCopy, which must call setInternalName right after construction
        // because no name is set here.
        setComponent(comp);
		m_bRegistered = false;
    }

    /**
     * Checks the name against the component's existing tools before anything is stored, so a
     * duplicate throws and no object is returned.
     */
    public OiscsConfigToolDetails(String name, OiscsInstallComponent comp)
            throws OiscuTextException {
    	
		validateName(name, comp);
	
        setComponent(comp);

        // setInternalName validates the name again, registers observers on the component and marks
        // the component's config tools as modified.
        setInternalName(name);

		m_bRegistered = false;
    }
    
    /**
     * Builds the tool from installer-side details without name validation; each failure below is
     * only logged, so the constants may stay null.
     */
    public OiscsConfigToolDetails(OiisConfigToolDetails configDetails, OiscsInstallComponent comp, boolean createConstant)
    {
        m_oComp=comp;
		// The internal name comes straight from the tool ID and bypasses setInternalName, so no
		// observers are registered and no change is recorded here.
		m_internalName = configDetails.getConfigToolID().getInternalName();
		try
		{
			// Create Name Constant
			String externalNameID = configDetails.getExternalNameID();
			String externalNameValue = configDetails.getExternalName();

			String sAggregateName = configDetails.getAggregateName();
			// A non-empty aggregate name marks the tool as XML format whether or not the aggregate
			// text can be read.
			if( null != sAggregateName && sAggregateName.compareToIgnoreCase("") != 0)
			{
				m_bisXML = true;
				// Imported components reuse the description as the aggregate text; other
				// components read and pretty-print the XML file.
				if( m_oComp.isImported() )
				{
					m_sAggregateTxt = configDetails.getDescription();
				}
				else
				{
					m_sAggregateTxt = getAggregateInfoFromXML( sAggregateName );
				}
			}
			// See if the same variable already exists in the arup
			m_oTranslatableName = comp.getIdentifierManager().addConstantToImportedComponent(externalNameID, NAME_PREFIX, createConstant );

			// The lookup above used the full ID, but a newly created constant gets the ID without
			// the trailing "_ALL", so "TOOL_NAME_ALL" becomes "TOOL_NAME".
			if (externalNameID != null && externalNameID.endsWith( "_ALL"))
				externalNameID = externalNameID.substring( 0, externalNameID.length() - "_ALL".length());

			// No existing constant was returned
			if (m_oTranslatableName == null)
				m_oTranslatableName = new OiscsConstant(externalNameID, externalNameValue, true, true, m_oComp );


			// Create Description Constant
			String descriptionID = configDetails.getDescriptionID();
			String descriptionVal = configDetails.getDescription();

			// See if the same variable already exists in the arup
			m_oTranslatableDesc = comp.getIdentifierManager().addConstantToImportedComponent(descriptionID, DESC_PREFIX, createConstant );

			// Same suffix handling as for the name ID, applied to the description constant.
			if (descriptionID != null && descriptionID.endsWith( "_ALL"))
				descriptionID = descriptionID.substring( 0, descriptionID.length() - "_ALL".length());

			// No existing constant was returned
			if (m_oTranslatableDesc == null)
				m_oTranslatableDesc = new OiscsConstant(descriptionID, descriptionVal, true, true, m_oComp);
		
		}
		catch (OiscuTextException e)
		{
			// Construction goes on after any of these failures; the location, parameters and
			// registration flag below are still set.
			OiscuDebug.print("Exception in creating configtool constants!!" + e.getMessage());
		}
		catch(OiscuCantModifyObjectExcpn e)
		{
			OiscuDebug.print("Exception in creating configtool constants!!" + e.getMessage());
		} 
		catch( java.io.IOException e )
		{
			OiscuDebug.print("Exception in reading the aggregate xml" + e.getMessage());
		}
		catch( Exception e )
		{
			OiscuDebug.print("Exception in reading the aggregate xml" + e.getMessage());
		}

		m_location = configDetails.getDescription();
		m_parameters = configDetails.getParameters();
		m_bRegistered = false;
    }

 
	//-----------------------------------------------------------------
    // Getters and Setters section
    //-----------------------------------------------------------------
	/**
	 * Sets the class name of the post-install tool; only applies to
	 * imported components.
	 * @param className
	 */
	public void setPostInstallClassName(String className)
	{
		// Has no effect on components that are not imported.
		if(m_oComp.isImported() )
		{
			m_sPostInstallClassName=className;
		}
	}
	/**
	 * See if the post install tool class name is set
	 * @return true if a non-empty class name is set
	 */
	public boolean isPostInstallClassNameSet()
	{
		boolean bClassNameSet=false;
		// Both null and "" count as not set.
		if(null!=m_sPostInstallClassName && m_sPostInstallClassName.length()>0)
		{
			bClassNameSet=true;
		}
		return bClassNameSet;
	}

    /* Unique name validation */
	public void validateName(String sName, OiscsInstallComponent comp)
			throws OiscuTextException
	{
		// Rejects null, empty and whitespace-only names before any component lookup.
		if (sName == null || sName.trim().equals("")) 
		{
			throw new OiscuTextException("S_CONFIGTOOL_EMPTY");
		}

		//Check for other config tools with the same external name
	    OiscuUniqueVector tools = comp.getConfigToolManager().getConfigTools();
	    int nSize = tools.size();
	    for (int i = 0; i < nSize; i++) 
	    {
	        // The comparison is an exact, case-sensitive equals against each other tool's external
	        // name, so "Tool" and "tool" can coexist.
	        OiscsConfigToolDetails existingTool = (OiscsConfigToolDetails) tools.elementAt(i);
            Object[] args = {sName};
            // This tool itself is skipped
            if (existingTool != this && existingTool.getExternalName().equals(sName)) 
            {
                 throw new OiscuTextException("S_CONFIGTOOL_EXISTS", args);
            }
        }
    }
	
	public void validateExternalName(String name) throws OiscuTextException {
		// A tool with no component skips both checks.
		if ( m_oComp != null ) {
			validateName(name, m_oComp);
			
			// A name the identifier manager already resolves as a lightweight identifier is
			// refused, even if no tool uses it.
			if (m_oComp.getIdentifierManager().getLWIdentifier(name) != null) {
		        throw new OiscuTextException("S_CONFIGTOOL_INVALID_NAME");
			}
		}
	}

    
	public OiscsInstallComponent getComponent() {
    	return m_oComp;    	
    }

    /**
     * Returns the serialized reference, which can differ from the transient m_oComp that
     * getComponent returns.
     */
    public OiscsComponent getSerializedComponent()
    {
    	return m_oComponent;
    }
    
    public void setAggregate(OiisConfigAggregate oAggr)
	{
		m_oConfigAggregate = oAggr;
	}
	public String getAggregateName()
	{
		return m_sAggregateName;
	}
	public OiisConfigAggregate getAggregate()
	{
		return m_oConfigAggregate;
	}

    private void setComponent(OiscsInstallComponent component)
            throws OiscuTextException {

        // The component is required because validation, constants and change tracking all go
        // through it.
        if (component == null) {
            throw new OiscuTextException("S_CONFIGTOOL_COMPONENT_NULL");
        }

        m_oComp = component;
    }
   
    /**
     * Re-points this tool and its post-install tool at the component; observers are not
     * re-registered here.
     */
    public void setBackRef(OiscsInstallComponent oComponent) 
	{
		m_oComp = oComponent;
		if (m_oToolDetails != null)
			m_oToolDetails.setBackRef(oComponent);
    }

    public String getInternalName() {
        return m_internalName;
    }

    public void setInternalName(String name) throws OiscuTextException {
		setInternalName(name, true);
    }

	/**
	 * Order matters: validate, detach observers, rename the field, the container and optionally
	 * the constants, then reattach and record the change, so no observer stays attached under the
	 * old name.
	 */
	public void setInternalName(String name, boolean bUpdateConstants)
			throws OiscuTextException
	{
		// validInternalName calls trim on the name, so the name must be non-null.
		if (!validInternalName(name)) {
			throw new OiscuTextException("S_CONFIGTOOL_INVALID_INTERNAL_NAME");
		}

			// The internal name is also checked against the other tools' external names and the
			// identifier manager's lightweight identifiers.
			try
			{
				validateExternalName(name);
			}
			catch (OiscuTextException e)
			{
				throw e;
			}
			
		// An unchanged name skips all renaming, registration and change tracking.
		if (m_internalName == null || !m_internalName.equals(name)) {

			if (m_oComp != null)
				registerObserver(m_oComp, false);

				// getLWContainer creates the container on first use; an existing one is renamed in
				// place.
				m_internalName = new String(name);
				m_oLWContainer = getLWContainer();
				m_oLWContainer.setName(m_internalName);
				// Callers pass false when the name constant itself is already being renamed, as
				// changingIdenName does.
				if (bUpdateConstants)
				{
					try
					{
						// The description constant is renamed only when a name constant exists.
						if (m_oTranslatableName != null)
						{
							m_oTranslatableName.setName(name);
							OiscsIdentifierManager.setDescriptionName(m_oTranslatableDesc, name);
						}
					}
					catch (OiscuCantModifyObjectExcpn e)
					{
						// Constant-rename refusals come back to callers as text exceptions.
						throw new OiscuTextException( e.getMessage() );
					}
				}

			if (m_oComp != null)
				registerObserver(m_oComp, true);

				configToolModified();
		}
    }

	public OiscsPostInstallTool getPostInstallTool() {
		return m_oToolDetails;
	}

	public void setPostInstallTool(OiscsPostInstallTool oTool) 
	{		
		// Only a tool that differs by equals is stored, handed the current container field and
		// reported as a change.
		if (m_oToolDetails == null || !m_oToolDetails.equals(oTool))
		{
			m_oToolDetails = oTool;
			m_oToolDetails.setLWContainer(m_oLWContainer);
			configToolModified();
		}
	}

    public boolean validInternalName(String name) {

        // Blank after trimming is the only rejected form.
        return !name.trim().equals("");
    }

    /**
     * The external name lives only in the constant's value, so it is null until a name constant
     * exists.
     */
    public String getExternalName() {
		if (m_oTranslatableName != null)
			return m_oTranslatableName.getValue();

		return null;
    }

    public String getDescription() {
		if (m_oTranslatableDesc != null)
			return m_oTranslatableDesc.getValue();
		
		return null;
    }

    public String getLocation() {
        return m_location;
    }

    public String getParameters() {
        return m_parameters;
    }
    
	/**
	 * Creates a constant holding the given value and adds it to the component's identifier
	 * manager.
	 */
	private OiscsConstant generateConstant(String constantName, String name)
            throws OiscuTextException {
        
      if (m_oComp != null) {
			try
			{
				OiscsConstant oConstant = new OiscsConstant(constantName, name,
						true, true, m_oComp);
				// Adding is best-effort: a refusal is only logged and the constant is still
				// returned and used.
				addConstantToComponent(m_oComp, oConstant);
				return oConstant;
			}
			catch (OiscuTextException e)
			{
				throw e;
			}
			catch(OiscuCantModifyObjectExcpn e)
			{
				// A constant that cannot be created or changed is reported as an invalid tool
				// name.
				throw new OiscuTextException("S_CONFIGTOOL_INVALID_NAME");
			}
        }
		
		// Reached only when there is no owning component.
		throw new OiscuTextException("S_INVALID_BACK_REF");
    }

	/**
	 * Each constant is removed only if it allows deletion; a refusal is silently ignored and the
	 * other constant is still tried.
	 */
	public void deleteGeneratedConstants()
	{
		if (m_oComp != null)
		{
			if (m_oTranslatableName != null)
			{
				try
				{
					// canDelete signals refusal by throwing, which skips the removeIdentifier
					// call.
					m_oTranslatableName.canDelete();

					m_oComp.getIdentifierManager().removeIdentifier(m_oTranslatableName);
				}
				catch (OiscuCantModifyObjectExcpn e) {}
			}

			if (m_oTranslatableDesc != null)
			{
				try
				{
					m_oTranslatableDesc.canDelete();

					m_oComp.getIdentifierManager().removeIdentifier(m_oTranslatableDesc);
				}
				catch (OiscuCantModifyObjectExcpn e) {}
			}
		}
	}

	/**
	 * Builds a constant for converting old plain-string fields; any failure is logged and may
	 * leave the result null.
	 */
	private OiscsConstant genConstForConverter1510814(String name,
			String prefix, OiscsComponent oComponent) {

		OiscsConstant oConstant = null;
		// The constant name is the component's default variable name for the prefix, not the
		// tool's internal name.
		String constantName = oComponent.getDefaultVariableName(prefix);

		try {
			oConstant = new OiscsConstant(constantName, name, true, true,
					oComponent);

			addConstantToComponent(oComponent, oConstant);

		} catch (OiscuTextException e) {
			OiscuDebug.print("Error : " + e.getMessage());
		} catch (OiscuCantModifyObjectExcpn e) {
			OiscuDebug.print("Error : " + e.getMessage());
		}
		return oConstant;
	}

	/**
	 * Adds through the install component's identifier manager; a refusal is logged only.
	 */
	private void addConstantToComponent(OiscsInstallComponent oComponent,
			OiscsConstant oConstant) {
		try {
			oComponent.getIdentifierManager().addIdentifier(oConstant);
		} catch (OiscuCannotAddException e) {
			OiscuDebug.log(e);
		}
	}
	
	/**
	 * Same as the overload above, but adds straight to a serialized component.
	 */
	private void addConstantToComponent(OiscsComponent oComponent, OiscsConstant oConstant) 
	{
		try
		{
			oComponent.addIdentifier(oConstant);
		}
		catch(OiscuCannotAddException e)
		{
			OiscuDebug.log(e);
		}
	}
	
	/**
	 * The new name must be unique among the other tools and the internal name must pass identifier
	 * syntax, since it names a generated constant.
	 */
	public void setExternalName(String name) throws OiscuTextException {
		// First check the name for existence.
		validateName(name, m_oComp);
		
		try {
			// The second argument 0 is passed through to validateNameForSyntax unchanged.
			OiscsIdentifier.validateNameForSyntax(getInternalName(), 0);
		}
		catch (OiscuTextException e) {
	        throw new OiscuTextException("S_CONFIGTOOL_INVALID_NAME");
		}
		
		//strip off quotes from name
		name = OiscuHelper.stripQuotes(name);
		
		// The quotes are stripped after validation, so uniqueness was checked on the quoted form.
		if (m_oTranslatableName == null) {
			// We'll generate with the internal name. If they don't like it, no
			// worries, can change later.
			m_oTranslatableName = generateConstant(getInternalName(), name);
		}
		else{
			// An existing constant only gets a new value; its name stays tied to the internal
			// name.
			m_oTranslatableName.setValue(name);
        }
    }

		// XML related - begin

		public void setXMLFile( String sFilename )
		throws
			java.io.IOException,
			XSDException,
			XMLParseException,
			SAXException
		{
			// The name is stored first, so a read failure leaves the name set while m_bisXML keeps
			// its old value.
			m_sAggregateName = sFilename;
			m_sAggregateTxt = getAggregateInfoFromXML( m_sAggregateName );
			m_bisXML = true;
		}

		/**
		 * Returns the whole pretty-printed document as a string; any read, schema or parse error
		 * is passed on to the caller.
		 */
		private String getAggregateInfoFromXML( String sXMLFilename )
		throws
			java.io.IOException,
			XSDException,
			XMLParseException,
			SAXException
		{
			String sBuffer = "";
			sBuffer = readXMLFile(sXMLFilename);
			return sBuffer;
		}
		
		/**
		 * Accepts either a URL string or a file path and turns a path into a file URL.
		 */
		private URL createURL( String fileName ) throws java.io.IOException
		{
			URL url = null;
			try 
			{
				url = new URL(fileName);
			}
			catch (MalformedURLException ex) 
			{
				File f = new File(fileName);
				try
				{
					String path = f.getAbsolutePath();
					String fs = System.getProperty("file.separator");
					// Replacing the separator is done only for single-character separators.
					if (fs.length() == 1)
					{
						char sep = fs.charAt(0);
						if (sep != '/')
							path = path.replace(sep, '/');

						if (path.charAt(0) != '/')
							path = '/' + path;
					}
					path = "file://" + path;
					url = new URL(path);
				}
				catch (MalformedURLException e)
				{
					// Turns a failure on both attempts into an IOException naming the input.
					throw new java.io.IOException(" Cannot create url for: " + fileName);
				}
			}
			
			return url;
		}
		
		/**
		 * Parses the file with a DOM parser and prints the document back as text, validating
		 * against the config XSD when that schema file exists.
		 */
		private String readXMLFile( String sXMLFile )
		throws
			java.io.IOException,
			XSDException,
			XMLParseException,
			SAXException
		{
			StringBuffer sBuf = new StringBuffer();
			DOMParser m_parser = OixsXMLOps.createDOMParser();
			File f = new File( sXMLFile );

			if ( f.exists() )			
			{
				// The input stream is opened only after the existence check, so a missing file
				// goes to the error branch at the end.
				FileInputStream m_iStream = new FileInputStream (f);

				/*
				* Now for schema parsing once....
				*/
				File xsdFile = OspPaths.getConfigXsdPath();

				/* XML parsing Begin */
				if (null != xsdFile)
		        {
		            // The XSD path can be set while the schema file is absent; then parsing still
		            // runs, only without a schema.
		            if (xsdFile.exists())
		            {
			            /* Prepare for XML parsing */
			            XSDBuilder     builder   = new XSDBuilder();
			            // XSDBuilder takes a URL, so the schema path goes through createURL.
			            URL            url       = createURL(xsdFile.getAbsolutePath());
			            XMLSchema      schemadoc = builder.build(url);

					    m_parser.setValidationMode(3);
					    m_parser.setXMLSchema(schemadoc);
			        }
			
			        m_parser.parse( new InputSource( m_iStream ));
				    XMLDocument m_xmldoc = m_parser.getDocument();

					// A null document yields "" from the empty buffer.
					if ( null != m_xmldoc )
					{
						StringWriter oStringWriter = new StringWriter();
						PrintWriter oPrintWriter = new PrintWriter( oStringWriter );
						
						m_xmldoc.print( oPrintWriter );
						sBuf = new StringBuffer( oStringWriter.toString() );
					}
						
					return (sBuf.toString());
				}
		        else
		        {
				    // Raised when OspPaths gives no XSD path at all.
				    throw new java.io.IOException("S_CONFIGTOOLS_XSD_NOT_FOUND");
		        }
			}
			else
			{
			    // Raised when the aggregate XML file itself does not exist.
			    throw new java.io.IOException("S_CONFIGTOOLS_XSD_PROPERTY_NOT_SET");
			}
		}

		public boolean isXMLFormat()
		{
			return m_bisXML;
		}
		
		// XML related - end

	public void setDescription(String s)
	{
		// Box-drawing characters and quotes are removed before the value is stored.
		s = OiscuHelper.clearBoxChars(s);
		
		//strip quotes from Description
		s = OiscuHelper.stripQuotes(s);

		try
		{
			if (m_oTranslatableDesc == null)
			{
				// A missing constant is generated as internal name plus "_DESC", e.g. "MYTOOL"
				// gives "MYTOOL_DESC"; failures are only logged.
				m_oTranslatableDesc = generateConstant(getInternalName()+"_DESC", s);
			}
			else
			{
				m_oTranslatableDesc.setValue(s);
			}
		}
		catch (OiscuTextException e)
		{
			OiscuDebug.print("Unable to set Config Tool Description :" + e.getMessage());
		}
    }

    /**
     * Validate entered location.  Location not allowed to be empty
	 */
    private boolean isLocationValid( String locn )
    {
        // Only the exact empty string is refused; whitespace passes and null would throw.
        return !(locn.equals(""));
    }
    
    private boolean isFileInFileMap( String dest, String src, String group )
    {
		// Any null input or missing component means the file is reported as not in the filemap.
		if (m_oComp != null &&
			src != null &&
			group != null &&
			dest != null) {
			
			OiscsFileMap map = m_oComp.getFileMap();
	        OiscuUniqueVector grps = map.getGroups();

			if (grps != null)
			{
				for (int i = 0; i < grps.size(); i++)
				{
					OiscsFileGroup grp = (OiscsFileGroup)grps.elementAt(i);

					// Only the first group with a matching name is consulted; getFile signals a
					// missing file by throwing.
					if( grp.getName().equals( group ))
					{
						try
						{
							grp.getFile(src, dest);
							return true;
						}
						catch (OiscuNoSuchObjectException e)
						{
							// New location not in filemap
							return false;
						}
					}
				}
			}
		}
		
		return false;
    }
	
	boolean isLocationSame( String dest, String src, String group, Locale lang)
	{
		// Every stored value must be non-null and equal, so the first setLocation call on a fresh
		// tool always proceeds.
		if (   m_location != null && m_location.equals(dest) &&
			   m_sConfigFileSrcLoc != null && m_sConfigFileSrcLoc.equals(src) &&
			   m_oLang != null && m_oLang.equals(lang) &&
			   m_sGroupName != null && m_sGroupName.equals(group))
		{
			return true;
		}
		return false;
	}
	
    /**
     * See if the location is valid and update the stored location,
     * registering with the referenced file when it is in the filemap.
	 *
     * @param dest New destination location for post-install tool.
     * @param src Source location of the file.
     * @param group File group name.
     * @param lang Language of the file.
     * @see #isLocationValid(String)
     */
    public void setLocation( String dest, String src, String group, Locale lang)
	throws
		OiscuTextException
    {
		// An identical location is a no-op, so no re-registration and no change record happen.
		if (isLocationSame(dest, src, group, lang))
			return;

		if ( !isLocationValid( dest ))
		{
			throw new OiscuTextException("S_CONFIGTOOL_INVALID_INTERNAL_NAME");
		}

		// Only register if the file is in the filemap
		boolean bCanRegister = isFileInFileMap(dest, src, group);

		// Detaches from the old file while the old source and destination fields still locate it,
		// since registerAGroup looks the file up by these fields.
		if (m_bRegistered)
			registerObserver(m_oComp, false);

		// Clearing the source stops registerObserver from registering with any file group for a
		// file outside the filemap.
		if (! bCanRegister)
			m_sConfigFileSrcLoc = null;
		else
			m_sConfigFileSrcLoc = src;
		
		m_sGroupName = group;
		m_oLang = lang;

		// And set this.
		m_location = new String(dest);

		// The change is recorded even when the file is not in the filemap.
		configToolModified();

		// Re-registering puts the observers on the new file's group and the file.
		if (bCanRegister)
			registerObserver(m_oComp, true);
    }

    public String getSrcLoc() 
	{
		return m_sConfigFileSrcLoc;
    }

	public String getAggregateXMLText()
	{
		return m_sAggregateTxt;
	}

    public String getGroupName() 
	{
		return m_sGroupName;
    }

    public Locale getLanguage() 
	{
		return m_oLang;
    }

    public void setParameters(String s) 
	{
		if (m_parameters == null || !m_parameters.equals(s))
		{
			m_parameters = (s==null? null : new String(s));
			configToolModified();
		}
    }

    /**
     * The ID pairs the internal name with the owning component's ID.
     */
    public OiiiConfigToolID getID() 
	{
        OiiiConfigToolID toolId = new OiiiConfigToolID(getInternalName(),
                m_oComp.getID());
        return toolId;
    }

    public static OiiiConfigToolID getID(OiscsDependeeInfoObject oConfigTool) 
	{        
        if (oConfigTool != null) 
		{
            // Only info type 1 produces an ID; any other type, or a null argument, gives null.
            if (oConfigTool.getInfoType() == 1) 
			{
                OiiiConfigToolID toolId = new OiiiConfigToolID(oConfigTool
                        .getInternalName(),
                        oConfigTool.getCompID().getID());
                return toolId;
            }
        }
        return null;
    }

    /**
     * Both constants must exist, because their names become the name and description IDs via
     * formDefaultName.
     */
    public OiisConfigToolDetails getOiisConfigToolDetails()
    {
        OiiiConfigToolID toolId = new OiiiConfigToolID(getInternalName(), m_oComp.getID());
        String nameID = OiisGenericConstant.formDefaultName(m_oTranslatableName.getName());
        String descriptionID = OiisGenericConstant.formDefaultName(m_oTranslatableDesc.getName()); 
        OiisConfigToolDetails configDetails = new OiisConfigToolDetails(toolId, nameID, descriptionID);
        // Platforms come from the post-install tool first, else from a loaded aggregate, else they
        // stay unset.
        if(null!=m_oToolDetails)
        {
        	configDetails.setPlatforms(m_oToolDetails.getPlatformsInt());
        }
        else if(null!=m_oConfigAggregate)
        {
        	configDetails.setPlatforms(m_oConfigAggregate.getPlatforms());
        }
        return configDetails;
    }

    /*-************************************************************* 
     * copyFrom
     * 
     * Given a OiscsConfigTool object, replaces the iternal object 
     * with it. 
     *--**************************************************************/
    
    public void copyFrom(OiscsInstallComponent oComp, OiscsConfigToolDetails copyTool) 
	{
		// Observers are removed from oComp first; a null copyTool returns right after this and
		// leaves the tool unregistered.
		registerObserver( oComp, false );

        if (copyTool == null)
            return;

        // The component comes from the source tool, while observers are removed and added on the
        // oComp argument.
        m_oComp = copyTool.getComponent();

		m_internalName = copyTool.getInternalName();

		// Existing constants are renamed to the copied internal name; refusals are logged and
		// copying continues.
		if (m_oTranslatableName != null)
		{
			try
			{
				m_oTranslatableName.setName(m_internalName);
				OiscsIdentifierManager.setDescriptionName(m_oTranslatableDesc, m_internalName);

			}
			catch(OiscuCantModifyObjectExcpn e)
			{
				OiscuDebug.log(e);
				
			} 
			catch (OiscuTextException e) 
			{
				OiscuDebug.log(e);

			}
		}
		if (m_internalName != null)
			m_internalName = new String(m_internalName);

		// The container keeps its identity but takes the new name.
		m_oLWContainer = getLWContainer();
		m_oLWContainer.setName(m_internalName);
		
		try
		{
			// setExternalName checks uniqueness against the component's tools; if it throws, the
			// description copy in the same block is skipped too.
			setExternalName( copyTool.getExternalName());
			setDescription(copyTool.getDescription());;
		}
		catch(OiscuTextException e) 
		{
			OiscuDebug.print("Error in config tool copyFrom : " + e.getMessage());
			
		}
		
        // This needs to be a new copy, or else we will have two
		// config tool objects point to the same location
        m_location = copyTool.getLocation();
        if (m_location != null)
            m_location = new String(m_location);
		
		// The source location, group and language are read as fields, so copyFrom does not
		// re-check that the file is in the filemap.
		m_sConfigFileSrcLoc = copyTool.m_sConfigFileSrcLoc;
		
		if (m_sConfigFileSrcLoc != null)
			m_sConfigFileSrcLoc = new String(m_sConfigFileSrcLoc);

		m_sGroupName = copyTool.m_sGroupName;

		if (m_sGroupName != null)
			m_sGroupName = new String(m_sGroupName);

		// Locale is shared, not copied.
		m_oLang = copyTool.m_oLang;

        m_parameters = copyTool.getParameters();

        // The post-install tool is cloned so the two config tools do not share one mutable object.
        m_oToolDetails = copyTool.getPostInstallTool();
        if (m_oToolDetails != null)
			m_oToolDetails = (OiscsPostInstallTool)m_oToolDetails.clone();

		// The change is recorded before observers are reattached on oComp.
		configToolModified();

		registerObserver( oComp, true );
    }

	public Object clone()
	{
		OiscsConfigToolDetails configTool = null;

		try
		{
			// The public constructor validates the internal name against the external names of
			// every tool in the component except the new one; if it throws, null is returned.
			configTool =
				new OiscsConfigToolDetails(getInternalName(), m_oComp);

			try
			{
				// We'll generate with the internal name. If they don't like it, no
				// worries, can change later.
				String externalName = getExternalName();
				
				// setExternalName checks the name against every tool in the component other than
				// the clone; a failure is only logged and also skips the description.
				if ( externalName != null )
					configTool.setExternalName(new String(externalName));

				String description = getDescription();

				if (description != null)
					configTool.setDescription(new String(description));
			}
			catch (OiscuTextException e) 
			{
				OiscuDebug.print("Error in config tool copyFrom : " + e.getMessage());
			}

			// The name was already set by the constructor, so this call only repeats validation
			// and makes no change.
			if (m_internalName != null)
				configTool.setInternalName(new String(getInternalName()));

			// This needs to be a new copy, or else we will have two
			// config tool objects point to the same spot
			if (m_location != null)
				configTool.m_location = new String(m_location);

			if (m_sConfigFileSrcLoc != null)
				configTool.m_sConfigFileSrcLoc = new String(m_sConfigFileSrcLoc);

			if (m_sGroupName != null)
				configTool.m_sGroupName = new String(m_sGroupName);

			// Locale is shared between the clone and the original.
			configTool.m_oLang = m_oLang;

			// This needs to be a new copy, or else we will have two
			// config tool objects point to the same spot
			if (m_parameters != null)
				configTool.setParameters(new String(m_parameters));

			// setPostInstallTool also hands the clone's container to the cloned post-install tool.
			if (m_oToolDetails != null)
				configTool.setPostInstallTool( (OiscsPostInstallTool) m_oToolDetails.clone());
		}
		catch(OiscuTextException e)
		{
		}
		// A text exception while building leaves the result partially filled, or null if the
		// constructor failed.
		return configTool;
	}
	

	//-------------------------------------------------------------------
	// Object interfaces - OiscsIVisible
	//-------------------------------------------------------------------
	/**
	 * Uses external name and description as the string forms of the object's presentation
	 */
	public String toString() 
	{
		// Yields "Ext: loc, INT, comp, params ,\nDesc"; null parts print as "null".
		String ctString = new String();

		ctString = getExternalName() + ": ";
		ctString += getLocation() + ", ";
		ctString += getInternalName() + ", "; 
		ctString += getComponent() + ", ";
		ctString += getParameters() + " ,";
		ctString += "\n" + getDescription();

		return ctString;
	}

	//-------------------------------------------------------------------
	// Interface Section - OiscsIVisible
	//-------------------------------------------------------------------
	/*-**************************************************************** 
	 * equals
	 *--*******************************************************************/
	public boolean equals(Object oOtherObject) {
		// Tools are equal when they have the same component and internal name; for imported
		// components the external names must match too.
		if (oOtherObject == null) {
			return false;
		}

		if (oOtherObject == this) {
			return true;
		}

		if (! (oOtherObject instanceof OiscsConfigToolDetails)) {
			return false;
		}

		OiscsConfigToolDetails cfd = (OiscsConfigToolDetails) oOtherObject;
		
		// Both comparisons dereference this tool's component and internal name, so both must be
		// set.
		boolean bCompEqual = m_oComp.equals(cfd.getComponent());
		boolean bNameEqual = m_internalName.equals(cfd.getInternalName());
		
		if ( ! bCompEqual )
		{
			return false;
		}
		else
		{
			if ( ! bNameEqual )
			{
				return false;
			}
			else
			{
				// Imported components may hold tools with the same internal name, so the external
				// name must also match.
				if (m_oComp.isImported())
				{
					String sExternalName = this.getExternalName();
					String sOtherName = cfd.getExternalName();
					return sExternalName.equals(sOtherName);
				}
				else
				{
					return true;
				}
			}

		}
	}

    /**
     * Strips the mnemonic marker from the external name with StringUtils.stripMnemonic; null when
     * there is no name constant.
     */
    public String getDisplayName() 
	{
		String name = getExternalName();

		if (name != null)
			// Should always be non-null, but just in case.
			return StringUtils.stripMnemonic(name);

		return null;
    }
   
    /**
     * Return a vector of Strings representing the destination variables
     * used in the location string.
     * @return The location Variables in a Vector.  Can return an empty vector
     * if none exist.
     */
    public static Vector getLocationIdentifiers(String fileName) {
        // Destination variables are the text between OiscsFile's destination start and end
        // delimiters.
        return getVars(fileName, OiscsFile.s_cDesVarDelimiterStart, OiscsFile.s_cDesVarDelimiterEnd);
    }

    /**
     * Return a vector of Strings representing the source variables
     * used in the location string.
     * @return The location Variables in a Vector.  Can return an empty vector
     * if none exist.
     */
    public static Vector getSourceFileVars(String fileName) {
        // Same as getLocationIdentifiers, with the source-variable delimiters.
        return getVars(fileName, OiscsFile.s_cSrcVarDelimiterStart, OiscsFile.s_cSrcVarDelimiterEnd);
    }

    /**
     * Return a vector of Strings representing the vars used in the location
     * string, each enclosed by the given start and end delimiters.
     * @param fileName Location string to be parsed
     * @param iVarDelimiterStart Character which denotes var start.
     * @param iVarDelimiterEnd Character which denotes var end.
     * @return The location Variables in a Vector.  Can return an empty vector
     *          if none exist.
     */
    static Vector getVars(String fileName, int iVarDelimiterStart, int iVarDelimiterEnd) {
        // The delimiters are character codes searched with indexOf; the delimited names are
        // returned in order, with empty pairs skipped.
        Vector vars;
        vars = new Vector();

        // Null or empty input gives an empty vector, never null.
        if (fileName == null || fileName.length() == 0)
            return vars;

        int index1 = 0;
        int index2 = 0;

        // Example with '%' as both delimiters on "a%X%b%Y%": "X" is found at 1..3, "Y" at 5..7,
        // then index2 becomes 8, the length, and the loop ends with [X, Y].
        while ((index1 != -1) && (index2 != -1)) {
            // When no start delimiter remains, continue makes the loop test see -1 and the loop
            // ends.
            index1 = fileName.indexOf(iVarDelimiterStart, index2);

            if (index1 == -1) {
                continue;
            }

            // Search for the ending delimiter
            index2 = fileName.indexOf(iVarDelimiterEnd, index1 + 1);

            if (index2 == -1) {
                continue;
            }

            // Adjacent delimiters such as "%%" add nothing.
            if ((index1 + 1) < index2) {
                vars.addElement(fileName.substring(index1 + 1, index2));
            }

            // Get the next starting index
            index2++;

            // Stops once the next search would begin past the end of the string.
            if (index2 >= fileName.length()) {
                break;
            }
        }

        return vars;
    }

	//-------------------------------------------------------------------
	// Interface Section - OiscsIVerifiable
	//-------------------------------------------------------------------
	public void verify(Object oHint, int[] plats, OiscgIMessageListener ml,
			int[] aiFdbk, OiscmThreadStatus oThreadStatus)
					throws OiscmAbortException
	{
		// May throw OiscmAbortException if the user stopped the operation.
		oThreadStatus.canContinue();

		// An information entry naming the tool is logged before any error.
		Object[] info = {getDisplayName()};
		String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_CONFIG_TOOL"),
											info);

		OiscuErrorInformation oInfo = new OiscuErrorInformation(this,
					OiscuErrorInformation.INFORMATION, sInfo);
		OiscuHelper.logError(oInfo, ml, aiFdbk);

		Vector errMsgs = new Vector();

		// Observers are detached during verification and reattached at the end.
		registerObserver( m_oComp, false );
		
		// The hint must be an OiscuUniqueVector; it is passed on as a plain vector to the
		// post-install tool's own check.
		if (null != m_oToolDetails)
			m_oToolDetails.verify(m_oComp, getExternalName(), 
						    ((OiscuUniqueVector)oHint).toVector(), plats, errMsgs);
		else if(m_bisXML)
		{
			// XML tools are checked against every variable and platform of the component; with no
			// component a single error is added.
			if(null!= m_oComp)
				verifyAggregates(m_oComp.getIdentifierManager().getAllVariables().toVector(), m_oComp.getPlatforms(), errMsgs);
			else
				errMsgs.addElement(new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, OisrbResourceLoader.getString( "S_COMPONENT_NULL" )));
		}

		if (errMsgs != null)
		{
			int iErrs = errMsgs.size();

			for (int i = 0; i < iErrs; i++)
			{
				OiscuErrorInformation err = (OiscuErrorInformation)errMsgs.elementAt(i);

				OiscuHelper.logError(err, ml, aiFdbk);
			}
		}

		// Runs only when verification did not throw.
		registerObserver( m_oComp, true );
	}

		public boolean isVariableUsedInAggregate(String sVariableName)
		{
			boolean bResult = false;
			// Only XML tools with a loaded aggregate can answer true; the key match is
			// case-sensitive, unlike verifyConfigParams.
			if(isXMLFormat() && null!=m_oConfigAggregate && null!=sVariableName)
			{
				Hashtable configParams = m_oConfigAggregate.getParameters();
				if(configParams.containsKey(sVariableName))
				{
					bResult = true;
				}
			}
			return bResult;
		}
	
		private void verifyAggregates(Vector vVars, int[] plats, Vector errMsgs)
		{
          String sError = null;
		  // Without an aggregate file name nothing is checked and no error is added.
		  if(null!=m_sAggregateName && m_sAggregateName.length()>0)
		  {
		  	try
        	{
	    	  // The aggregate is reloaded from disk each time and replaces the cached one.
	    	  m_oConfigAggregate = OiiiConfigAggregateXMLReader.loadConfigAggregate(m_sAggregateName, false);
                if ( null != m_oConfigAggregate )
	   			{
	   				//Check for compatible platform
	   				if(!isConfigToolPlatformsInCompPlatforms(plats, m_oConfigAggregate.getPlatforms()))
	        		{
						errMsgs.addElement(new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, OisrbResourceLoader.getString( "S_TEXT_CONFIGTOOL_XMLPLATFORM_MISMATCH" )));
	        		}

		  			// Parameter checks run even after a platform mismatch, so both errors can be
		  			// reported.
		  			sError = verifyConfigParams( vVars );
					if( null != sError )
					{
						errMsgs.addElement(new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sError ));
					}
	   			}
            }
            catch(Exception e)
            {
            	// Any failure while loading or checking becomes one generic parse error.
            	e.printStackTrace();
                errMsgs.addElement(new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, OisrbResourceLoader.getString( "S_TEXT_CMP_GENERIC_PARSE_ERROR" )));
            }
		  }
		}
	
	private String verifyConfigParams( Vector vCompVars )
	{
		String bResult = null;
		// A missing or type-mismatched parameter returns its message at once. Otherwise the
		// result is null. Parameter names match component variables
		// case-insensitively.
		Hashtable configParams = m_oConfigAggregate.getParameters();
		String		sParamName = null;
		boolean     bFound = false;
		boolean     bSameType = false;
        OiscsVariable oVar = null;

		if( null != configParams )
		{
			// Hashtable key order is not fixed, so when several parameters fail, which one is
			// reported can vary.
			Enumeration		eParams = configParams.keys();
			if (null != eParams)
			{
				while( eParams.hasMoreElements() )
				{
					sParamName = (String)eParams.nextElement();
					bFound = false;
					bSameType = false;
					oVar = null;
					//now search in the component variable list.
					if( null != vCompVars &&  vCompVars.size() > 0 )
					{
						// For a parameter, the first variable with a matching name decides the
						// type check.
						for( int vv = 0; vv < vCompVars.size(); vv++ )
						{
							oVar = (OiscsVariable) vCompVars.elementAt( vv );
							if( oVar.getName().compareToIgnoreCase( sParamName ) == 0 )
							{
								//Check if types match:
								bSameType = isTypeSameForParamAndVar( (String)configParams.get(sParamName), oVar.getType() );
								bFound = true;
								break;
							}
						}
					}
		
					// A parameter with no matching component variable fails, even when the
					// variable list is null or empty.
					if( !bFound )
					{
						//Parameter not found: invalid config tool
						bResult = sParamName;
                        Object[] o = {sParamName};
                        bResult = MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_CONFIGTOOL_PARAMETER_NOT_DEFINED"), o);						
						return bResult;
					}
					else if( !bSameType )
					{
						Object[] o = {sParamName, oVar.getName()};
                        bResult = MessageFormat.format(OisrbResourceLoader.getString("S_TEXT_CONFIGTOOL_PARAMETER_TYPE_MISMATCH"), o);
						return bResult;
					}
					else
					{
					    bResult = null;
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Matches an aggregate parameter's declared type string against a variable type code.
	 */
	private boolean isTypeSameForParamAndVar( String sParamValue, int iVarType )
	{
		boolean bResult = false;
		// An empty type string matches any variable type.
		if( null != sParamValue && sParamValue.equalsIgnoreCase(""))
		{
			bResult = true;
		}
		else
		{
			// Only codes 1, 2 and 3 can match, to "xsd:string", "xsd:int" and "xsd:boolean"; any
			// other code never matches.
			switch( iVarType )
			{
				case 1:
					if( sParamValue.equals( "xsd:string" ) )
					{
						bResult = true;
					}
				break;
				case 2:
					if( sParamValue.equals( "xsd:int" ) )
					{
						bResult = true;
					}
				break;
				case 3:
					if( sParamValue.equals( "xsd:boolean" ) )
					{
						bResult = true;
					}
				break;
			}
		}
		return bResult;
	}

	/**
	 * True only when every platform of the config tool appears among the component's platforms.
	 */
	private boolean isConfigToolPlatformsInCompPlatforms(int[] iCompPlats, int[] iConfigPlats)
	{
		boolean bResult = false;
		// Example: component {1,2} and tool {2} give true, tool {2,3} gives false, and an empty
		// tool list gives false because the loop never runs.
		for(int i = 0; i<iConfigPlats.length;i++)
		{
			for(int j=0; j<iCompPlats.length;j++)
			{
				if(iConfigPlats[i] == iCompPlats[j])
				{
					bResult = true;			
					break;
				}
				else
				{
					bResult = false;
				}
			}
			// The first tool platform missing from the component ends the search with false.
			if(!bResult)
				break;
			
		}
		return bResult;
	}

	public void cleanup() {

	}

	//--------------------------------------------------------------------------
	// Interface Section - OiscsIPropertyChangeListener
	//--------------------------------------------------------------------------
	public void propertyChanging(int propname, Object old, Object newValue)
			throws OiscuCantChngPropExcpn
	{
		// Makes sure the container exists before any callback path uses it.
		getLWContainer();

		// Property codes either veto the change by throwing or update this tool to follow it;
		// other codes are ignored.
		switch (propname)
		{
		case 200:
			// A file in the referenced group is being changed
			throw new OiscuCantChngPropExcpn(OisrbResourceLoader.getString("S_FILE_IN_GROUP_BEING_REFERENCED_BY_CONFIG_TOOL") + m_externalName);

		case 700:
			// The referenced file is being changed
			throw new OiscuCantChngPropExcpn(OisrbResourceLoader.getString("S_FILE_BEING_REFERENCED_BY_CONFIG_TOOL") + m_externalName);

		// The group name follows a rename of the referenced group.
		case 201:
			m_sGroupName = (String)newValue;
			break;

		// Both codes are refused; the message depends on whether the old value is a variable.
		case 699:
		case 600:
			if (old instanceof OiscsVariable)
				throw new OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));

			throw new OiscuCantChngPropExcpn(getDisplayName() + ": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));

		// Follows the rename of a constant or variable, see changingIdenName.
		case 601:
			changingIdenName((OiscsIdentifier)old, (String)newValue);
			break;

		case 602:
			changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
			break;

		// Follows a move of the referenced file's destination, see changingFileDestn.
		case 702:
			changingFileDestn((OiscsFile)old, (String)newValue);
			break;

		default:
			// We don't care about any other properties
			break;
		}
	}

	// External object - no need to store
	public boolean isExternal() {
		return false;
	}

    /**
     * The codes this tool asks to be notified about.
     */
    public int[] getObservedList() {
        return s_aiObserve;
    }
    
	/**
	 * Adds or removes the container, and optionally the component, as observers of the group and
	 * of the file at the stored source and destination.
	 */
	private void registerAGroup( OiscsFileGroup grp, boolean bAdd, boolean bRegisterCompForGr )
	{
		if (grp != null)
		{
			// So we can check for changes as well
			m_oLWContainer = getLWContainer();

			// Removal mirrors addition in reverse order.
			if (bAdd)
			{
				grp.addObserver(m_oLWContainer);
				
				if(bRegisterCompForGr)
					grp.addObserver(m_oComp);
			}
			else
			{
				if(bRegisterCompForGr)
					grp.removeObserver(m_oComp);
				
				grp.removeObserver(m_oLWContainer);
			}

			try
			{
				// A file missing from the group is logged only, leaving just the group-level
				// registration.
				OiscsFile file = grp.getFile(m_sConfigFileSrcLoc, m_location);

				// We have to register with each file to receive the
				// filemap_destlocchange API and to receive loose binding updates from owning filemap
				if (bAdd)
				{
					file.addObserver(m_oLWContainer);
					file.addObserver( m_oComp);
				}
				else
				{
					file.removeObserver(m_oLWContainer);
					file.removeObserver( m_oComp);
				}
			}
			catch (OiscuNoSuchObjectException e)
			{
				OiscuDebug.print("Can't find file : " + m_sConfigFileSrcLoc + " Dest : " + m_location);
			}
		}
	}

	/**
	 * Only the first group whose name equals m_sGroupName is registered; no match does nothing.
	 */
	private void registerAGroup( OiscuUniqueVector grps, boolean bAdd, boolean bRegisterCompForGr )
	{
		if( grps != null )
		{
			for (int i=0; i<grps.size(); i++)
			{
				OiscsFileGroup gr = (OiscsFileGroup)grps.elementAt(i);

				if( gr.getName().equals( m_sGroupName ))
				{
					registerAGroup(gr, bAdd, bRegisterCompForGr);
					return;
				}
			}
		}
	}

	// Callback functions
	private void changingIdenName(OiscsIdentifier v, String name)
			throws OiscuCantChngPropExcpn
	{
		// The identity check matches only this tool's own name constant; other identifiers go to
		// the post-install tool.
		if (m_oTranslatableName == v)
		{
            try {
				// Passing false stops the constant, which is already mid-rename, from being
				// renamed again; only the description constant's name is updated here.
				setInternalName(name, false);
                OiscsIdentifierManager.setDescriptionName(m_oTranslatableDesc, name);
            } catch (OiscuTextException e) {
                throw new OiscuCantChngPropExcpn(e.getMessage());
            }
        }
		else if (m_oToolDetails != null)
        	m_oToolDetails.changingIdenName(v, name);
	}

	/**
	 * Type changes on referenced identifiers are always refused; other identifier kinds get an
	 * empty message.
	 */
	private void changingIdenType(OiscsIdentifier v, int type)
			throws OiscuCantChngPropExcpn
	{
		String error = "";

		if (v instanceof OiscsVariable)
		{
			error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
		}
		else if (v instanceof OiscsConstant)
		{
			error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
		}
		
		throw new OiscuCantChngPropExcpn(error);		
	}

	/**
	 * Adds or removes every observer this tool holds: post-install tool, file group and file, and
	 * both constants.
	 */
	public void registerObserver(OiscsInstallComponent oComp, boolean bAdd) {
        
		// A second add first removes the earlier registration, so observers are never attached
		// twice.
		if (m_bRegistered && bAdd)
			registerObserver(oComp, false);
		
		m_oLWContainer = getLWContainer();
		
		// The post-install tool is first given the container and the component, then registers
		// itself the same way.
		if (m_oToolDetails != null) {
		    m_oToolDetails.setLWContainer(m_oLWContainer);
            m_oToolDetails.setComponent(oComp);
			m_oToolDetails.registerObserver(oComp, bAdd);
		}

		boolean bLoadedFromText = false;
		boolean bTextComp = oComp.isTextInstallUnit();

		if (bTextComp)
		{
			OiscsComponentChangeManager ocm =
					oComp.getComponentChangeManager();

			if (ocm.isTextObjectLatest(OiscsComponentChangeManager.CONFIG_TOOLS))
			{
				bLoadedFromText = true;
			}
		}
		
		// File registration needs all four location fields; m_oComp is checked here, but the
		// filemap comes from the oComp argument.
		if (m_oComp != null && m_sConfigFileSrcLoc != null && m_sGroupName != null && m_location != null)
		{
			// For text install units the filemap must already be loaded; otherwise the file step
			// is skipped.
			if (!bTextComp || (bTextComp && oComp.isFilemapLoaded()))
			{
			    OiscsFileMap map = oComp.getFileMap();
				OiscuUniqueVector grps = map.getGroups();
				registerAGroup(grps, bAdd, false);
			}
		}

		// Should we also minimize the loading of constants?
		if (bAdd)
		{
			if (m_oTranslatableName != null)
				m_oTranslatableName.addObserver(m_oLWContainer);
			if (m_oTranslatableDesc != null)
				m_oTranslatableDesc.addObserver(m_oLWContainer);
		}
		else
		{
			if (m_oTranslatableName != null)
				m_oTranslatableName.removeObserver(m_oLWContainer);
			if (m_oTranslatableDesc != null)
				m_oTranslatableDesc.removeObserver(m_oLWContainer);
		}
		
		// The flag reflects the last direction even when some steps were skipped.
		m_bRegistered = bAdd;
	}

	public OiscsLWContainer getLWContainer() {

		// Created once and reused; later renames go through setName instead of making a new
		// container.
		if (m_oLWContainer != null)
			return m_oLWContainer;

		String sName = getInternalName();
		int iContainerType = 9;

		// The container type 9 and this owner are passed to the container constructor.
		m_oLWContainer = new OiscsLWContainer(sName,
											  iContainerType, this);

		return m_oLWContainer;
	}

	/**
	 * Renames a container supplied by the caller to this tool's internal name.
	 */
	public void updateLWContainer(OiscsLWContainer oLWContainer)
	{
		oLWContainer.setName(getInternalName());
	}

	/**
	 * Call back function when the destination file name is changing
	 *
	 * @param ofile
	 * @param newDestn
	 * @throws OiscuCantChngPropExcpn
	 */
	private void changingFileDestn(OiscsFile ofile, String newDestn)
						throws OiscuCantChngPropExcpn
	{
		try
		{
			// Keeps the stored source, group and language and changes only the destination, so
			// filemap lookup and re-registration follow the move.
			setLocation(newDestn, m_sConfigFileSrcLoc, m_sGroupName, m_oLang);
		}
		catch (OiscuTextException e)
		{
			// A refused location vetoes the file change.
			throw new OiscuCantChngPropExcpn( e.getMessage() );
		}
	}

	/**
	 * Hook called after deserialization.
	 */
	public void initReadObject(Object oHint) {
		// Nothing is restored here either way.
		if (m_sConfigFileSrcLoc == null)
			return;
	}

    /**
     * Allow comparison of these objects
     *
     * @param otherObject Comparing ConfigTool against.
     *
     * @return -ve if lower precedence, 0 if same, +ve if higher precedence
     *
     * @exception OiscuDiffObjMismatchException Exception thrown if object is
     * not the same as this.
     */
    public int compareTo(OiscuIComparable otherObject)
			throws OiscuDiffObjMismatchException {

		// A null argument sorts as lower without an exception.
		if (otherObject == null)
			return -1;

		if (! (otherObject instanceof OiscsConfigToolDetails)) {
			throw new OiscuDiffObjMismatchException(
							"S_NOT_A_OISCSCONFIGTOOLDETAILS_OBJECT_FOR_DIFF");
		}

		OiscsConfigToolDetails otherTool = (OiscsConfigToolDetails)otherObject;

		// Ordered by internal name with String.compareTo, so "ALPHA" before "BETA" gives a
		// negative result.
		return getInternalName().compareTo(otherTool.getInternalName());
	}

	/**
	 * Reads the default fields and runs the post-deserialization hook.
	 */
	private void readObject(ObjectInputStream s)
			throws ClassNotFoundException, IOException {

	    // Transient fields come back with Java defaults: null references and false flags,
	    // including m_oComp and the container.
	    s.defaultReadObject();

	    initReadObject(null);
	}

	/**
	 * Writes every non-transient field except the component back-reference.
	 */
	private void writeObject(ObjectOutputStream out)
			throws IOException {

		// Remove backRef to Component before serializing the 
		// ConfigToolDetails.
		OiscsComponent oTempComp = m_oComponent;
		// Nulling the reference keeps defaultWriteObject from writing the whole component with the
		// tool.
		m_oComponent = null;
		
        out.defaultWriteObject();
        
		// Restore backRef
		m_oComponent = oTempComp;
	}

	/**
	 * Records a modification of the component's config tools; it does nothing without a component
	 * or change manager.
	 */
	protected void configToolModified()
	{
	    // Tell the component we've be modified if registered.
		if (m_oComp != null)
		{
			OiscsComponentChangeManager oCompChngMgr =
				m_oComp.getComponentChangeManager();

			if (oCompChngMgr != null)
			{
				try {
					oCompChngMgr.registerChange(OiscsComponentChangeManager.CONFIG_TOOLS, OiscsComponentChangeManager.MODIFIED);
				} 
				catch (OiscuTextException e) 
				{
					OiscuDebug.log(e);
				}
			}
		}
	}

	/**
	 * Moves the plain-string name and description into generated constants and clears the old
	 * fields, even if generation failed and gave null.
	 */
	public void convert15200(OiscsComponent oComponent) {
		m_oTranslatableName = genConstForConverter1510814(m_externalName,
				NAME_PREFIX, oComponent);
		m_externalName = null;

		m_oTranslatableDesc = genConstForConverter1510814(m_description,
				DESC_PREFIX, oComponent);
		m_description = null;
	}
	//---------------------------------------------------------------
	/**
	 * Create a copy of the comp tool.
	 *
	 * @param oComp The target Component to own the copy.
	 * @param vNameTables List of name tables to apply to the component.
	 * @param vMLs The target vector to populate with the MLs.
	 * @param oThreadStatus The thread status for this op.
	 * @return ICopiable The instance of the configtool, most likely
	 *		this object, but possible a different one.
	 * @exception OiscmAbortException User aborted the copy.
	 */
	//---------------------------------------------------------------
	 public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, 
								Vector vMLs, OiscmThreadStatus oThreadStatus) 
								throws OiscmAbortException
	{
		// Makes a copy owned by oComp, renaming the tool and its constants through the name
		// tables.
		OiscsConfigToolDetails oCTCopy = null;
		
		try
		{
			// This constructor skips name validation; only setInternalName below checks the name.
			oCTCopy = new OiscsConfigToolDetails(oComp);

			// MUST set the internal name before the external name.  Otherwise, when the
			// external name generates the constant name, it will generate one from the
			// old internal name, and not the new internal name.
			oCTCopy.setInternalName(getInternalName());

			try {
				// Entry 6 maps this tool's display name to its new name, and entry 5 maps constant
				// display names to new constant names.
				Hashtable oCTTable = (Hashtable) vNameTables.elementAt(6);
				String sNewName = (String) oCTTable.get(getDisplayName());
				Hashtable oConstTable = (Hashtable) vNameTables.elementAt(5);
				String sNewConstName = null;
				String sNewConstDesc = null;
				if(m_oTranslatableName != null)
					sNewConstName = (String) oConstTable.get(m_oTranslatableName.getDisplayName());
				if(m_oTranslatableDesc != null)
					sNewConstDesc = (String) oConstTable.get(m_oTranslatableDesc.getDisplayName());
				// A renamed constant that already exists in the target component is reused;
				// otherwise a new constant is generated from the new name.
				OiscsConstant oConst = (sNewConstName == null) ? null : (OiscsConstant)
						oComp.getIdentifierManager().getIdentifier(sNewConstName);
				// If sNewName is null here, setExternalName refuses it and the error is only
				// logged.
				if(oConst == null)
					oCTCopy.setExternalName(sNewName);
				else
					oCTCopy.m_oTranslatableName = oConst;
				oConst = (sNewConstDesc == null) ? null : (OiscsConstant)
						oComp.getIdentifierManager().getIdentifier(sNewConstDesc);
				if(oConst == null)
					oCTCopy.setDescription(getDescription());
				else
					oCTCopy.m_oTranslatableDesc = oConst;
			}
			catch (OiscuTextException e) {
				OiscuDebug.print("Error in config tool copyFrom : " + e.getMessage());
			}
			// The file belongs to the component, so only the references are copied.
			oCTCopy.m_location = m_location;

			// Strings are immutable, so sharing these references is enough.
			oCTCopy.m_sConfigFileSrcLoc = m_sConfigFileSrcLoc;
			oCTCopy.m_sGroupName = m_sGroupName;
			oCTCopy.m_oLang = m_oLang;

			// This needs to be a new copy, or else we will have two
			// config tool objects point to the same spot
			oCTCopy.setParameters(m_parameters);

			// The post-install tool is copied into the target component with the same name tables.
			if (m_oToolDetails != null)
				oCTCopy.setPostInstallTool(
					(OiscsPostInstallTool) m_oToolDetails.createCopy(
						oComp, vNameTables, vMLs,
						oThreadStatus));
		}
		catch(OiscuTextException e)
		{
		}

		// A text exception leaves the copy partially filled, or null if no object was made.
		return oCTCopy;
	}

	/**
	 * Test method: prints the first config tool of two serialized components.
	 * 
	 * @param args paths of the two components
	 * @throws Exception
	 */
	 public static void main(String args[]) throws Exception
	 {
		// Debug entry point: it reads two serialized components and prints the first config tool
		// of each.
		if (args.length < 2)
		{
			System.out.println("Give two components to diff depRules");
			return;
		}

				FileInputStream	file;
				ObjectInputStream	objFile;

				try
				{
					file = new FileInputStream(args[0]);
					objFile = new ObjectInputStream(file);

					Object compObj = objFile.readObject();

					file.close();

					OiscsInstallComponent comp = (OiscsInstallComponent)compObj;

					OiscuUniqueVector configs = comp.getConfigToolManager().getConfigTools();
					// Each component must hold at least one config tool.
					OiscsConfigToolDetails config1 = (OiscsConfigToolDetails)configs.elementAt(0);

					file = new FileInputStream(args[1]);
					objFile = new ObjectInputStream(file);

					compObj = objFile.readObject();

					file.close();

					comp = (OiscsInstallComponent)compObj;

					configs = comp.getConfigToolManager().getConfigTools();
					OiscsConfigToolDetails config2 = (OiscsConfigToolDetails)configs.elementAt(0);

					System.out.println("~~~ Config tool1: " + config1);
					System.out.println("~~~ Config tool2: " + config2);
				}
				catch(java.lang.ClassNotFoundException expn)
				{
					System.out.println("~~~ Class Not found" + expn.getMessage());
				}
				catch(FileNotFoundException expn)
				{
					System.out.println("~~~File not found " + expn.getMessage());
				}
				catch(java.io.IOException expn)
				{
					System.out.println("~~~IOExcp " + expn.getMessage());
				}
				// Exits with status 1 even after a successful print.
				System.exit(1);
	} // main

	/*-*****************************************************
		updateFromText() 
	 *******************************************************-*/	
	public void updateFromText(Hashtable oAllSections) throws OiscuTextException, OiscuCannotAddException
	{

		// Reads the tool's settings from text sections: the main section is keyed by the internal
		// name, and sub-sections by the internal name plus ".COMMAND", ".SILENT" and so on.
		String sIntName = getInternalName();

		// Whenever this section exists, m_oToolDetails must be set, since most keys below write to
		// it.
		Hashtable oToolSection = (Hashtable) oAllSections.get(sIntName);
		if (oToolSection != null)
		{

			OiscxTextINIValue oVal = (OiscxTextINIValue) oToolSection.get("Name");

			if (oVal != null)
			{

				String sName = (String) oVal.getValue();

				// Quotes are stripped here, and setExternalName strips them again after
				// validating.
				sName = OiscuHelper.stripQuotes(sName);

				try
				{
					// A rejected name is reported through the text manager with the tool's
					// internal name as prefix, and parsing continues.
					setExternalName(sName);
				}
				catch (OiscuTextException e)
				{
					String sMsg = sIntName + ": " + e.getMessage();
					OiscxTextManager.logErr(sMsg, null, 0, false);
				}
			}
			else
			{
				// Probably, some thing going wrong with text parsing as 
				// name is a must
				OiscuDebug.print("Error : empty name for configtool");
			}

			oVal = (OiscxTextINIValue) oToolSection.get("Description");

			if (oVal != null)
			{
				String sDesc = (String) oVal.getValue();

				sDesc = OiscuHelper.stripQuotes(sDesc);

				setDescription(sDesc);
			}

			oVal = (OiscxTextINIValue) oToolSection.get("Platforms");

			if (oVal != null)
			{
				Vector vPlats = (Vector) oVal.getValue();

				m_oToolDetails.updateSupportedPlats(vPlats);
			}


			// A missing value defaults to true; only the exact, case-sensitive "false" turns the
			// flag off.
			oVal = (OiscxTextINIValue) oToolSection.get("InvokeAtInstall");

			String sVal;

			if (oVal == null)
				sVal = "true"; // default value
			else
			{
				sVal = (String) oVal.getValue();
			}

			if (sVal.equals("false"))
			{
				m_oToolDetails.setInvokeAtInstall(false);
			}
			else
			{
				// use default if it is any thing other than false value
				m_oToolDetails.setInvokeAtInstall(true);
			}


			// A missing value is passed on as null for the post-install tool to handle.
			oVal = (OiscxTextINIValue) oToolSection.get("UseCommandArray");
			if (oVal == null)
				sVal = null; // default value
			else
			{
				sVal = (String) oVal.getValue();
			}

			m_oToolDetails.setCommandArraySupported(sVal);

			// Command section 
			// if type is JAVA the setJavaToolType
			// by default, choose false
			oVal = (OiscxTextINIValue) oToolSection.get("Type");

			if (oVal != null)
			{
				String sType = (String) oVal.getValue();

				boolean bJavaToolType = false;

				// java consts section

				Hashtable oCOMMANDSection = (Hashtable) oAllSections.get(sIntName + "." + "COMMAND");

				// The tool type is set only when a COMMAND section exists; otherwise the previous
				// type is kept.
				if (oCOMMANDSection != null)
				{
					// For JAVA, the COMMAND section must hold a JAVA key with the class name.
					if (sType.equalsIgnoreCase("JAVA"))
					{
						bJavaToolType = true;

						oVal = (OiscxTextINIValue) oCOMMANDSection.get("JAVA");

						sVal = (String) oVal.getValue();

						m_oToolDetails.setJavaToolClassName(sVal);
					}

					m_oToolDetails.setJavaTooltype(bJavaToolType);

					// For native tools each key is a list of platform short names, and every
					// listed platform gets that command.
					if (!bJavaToolType)
					{
						Enumeration en = oCOMMANDSection.keys();
						while (en.hasMoreElements())
						{
							String sPlatShortName = (String) en.nextElement();

							oVal = (OiscxTextINIValue) oCOMMANDSection.get(sPlatShortName);

							String sCommand = (String) oVal.getValue();
							Vector vPlats = OiscuHelper.getPlatformsfromShortNames(sPlatShortName);
							if (vPlats != null)
							{
								int nPlats = vPlats.size();
								for (int i = 0; i < nPlats; i++)
								{
									int iPlat = (Integer) vPlats.elementAt(i);
									// The location is cleared because the command already holds
									// it; generateConfigToolCommand joins location and command the
									// same way.
									m_oToolDetails.setPlatformCommand(iPlat, sCommand);
									// location appended with command is added to command array
									// we don't need to have separate setting for location
									m_oToolDetails.setPlatformLocation(iPlat, "");
								}
							}
						}
					}
				}
			}
			// mode sections

			// silent
			Hashtable oMode = (Hashtable) oAllSections.get(sIntName + "." + "SILENT");

			// A mode is supported exactly when its section exists; the platform list read from it
			// is not kept.
			if (oMode != null) // mode supported
			{
				m_oToolDetails.setSilentModeSupported(true);
				getPlatsFromText(oMode);
			}
			else
			{
				m_oToolDetails.setSilentModeSupported(false);
			}

			// deinstall
			oMode = (Hashtable) oAllSections.get(sIntName + "." + "DEINSTALL");

			if (oMode != null) // mode supported
			{
				m_oToolDetails.setDeinstallSupported(true);
				getPlatsFromText(oMode);

				// InvokeAtDeinstall is read only when a DEINSTALL section exists; the default is
				// true unless the value is exactly "false".
				oVal = (OiscxTextINIValue) oToolSection.get("InvokeAtDeinstall");

				if (oVal == null)
					sVal = "true"; // default value
				else
				{
					sVal = (String) oVal.getValue();
				}


				if (sVal.equals("false"))
				{
					m_oToolDetails.setInvokeAtDeinstall(false);
				}
				else
				{
					// use default if it is any thing other than false value
					m_oToolDetails.setInvokeAtDeinstall(true);
				}
			}
			else
			{
				m_oToolDetails.setDeinstallSupported(false);
			}

			// clone
			oMode = (Hashtable) oAllSections.get(sIntName + "." + "CLONE");

			if (oMode != null) // mode supported
			{
				m_oToolDetails.setCloneModeSupported(true);
				getPlatsFromText(oMode);
			}
			else
			{
				m_oToolDetails.setCloneModeSupported(false);
			}

			// addnode
			oMode = (Hashtable) oAllSections.get(sIntName + "." + "ADDNODE");

			if (oMode != null) // mode supported
			{
				m_oToolDetails.setClusterModeSupported(true);
				getPlatsFromText(oMode);
			}
			else
			{
				m_oToolDetails.setClusterModeSupported(false);
			}

			// record mode
			oMode = (Hashtable) oAllSections.get(sIntName + "." + "RECORD");

			if (oMode != null)
			{
				m_oToolDetails.setRecordModeSpecified(true);
				// A RECORD section must carry a Switch key.
				oVal = (OiscxTextINIValue) oMode.get("Switch");
				m_oToolDetails.setRecordModeSwitch((String) oVal.getValue());
			}
			else
				m_oToolDetails.setRecordModeSpecified(false);

			oVal = (OiscxTextINIValue) oToolSection.get("Arguments");

			if (oVal != null)
			{
				Vector vArgs = (Vector) oVal.getValue();
				// The mode names are added as arguments so that their argument sections are read
				// too; generateConfigTools leaves these names out when writing.
				if (vArgs == null)
					vArgs = new Vector(2, 2);

				// for those modes which are supported, need to have arguments of same name
				if (m_oToolDetails.isSilentModeSupported())
					vArgs.addElement("SILENT");
				if (m_oToolDetails.isDeinstallSupported())
					vArgs.addElement("DEINSTALL");
				if (m_oToolDetails.isCloneModeSupported())
					vArgs.addElement("CLONE");
				if (m_oToolDetails.isClusterModeSupported())
					vArgs.addElement("ADDNODE");


				// Argument sections are read only when an Arguments key exists.
				m_oToolDetails.updateArgumentsFromText(getInternalName(), vArgs, oAllSections);
			}

			// Parse the launch section

			m_oToolDetails.setLaunch(oToolSection);

			//Parse the 'ToolRecommended' tag
			oVal = (OiscxTextINIValue) oToolSection.get("ToolRecommended");

			//if the attribute ToolRecommended is absent, we retain the default initial value for the Required variable 
			if (oVal != null)
			{
				String sReq = (String) oVal.getValue();

				// Accepts true or false in any case; any other value stops parsing with an error.
				if (sReq.equalsIgnoreCase("true"))
				{
					m_oToolDetails.setRequired(true);
				}
				else if (sReq.equalsIgnoreCase("false"))
				{
					m_oToolDetails.setRequired(false);
				}
				else
				{
					throw new OiscuTextException("S_SPECFILE_TOOL_REQUIRED_ERR_VALUE");
				}
			}
		}
		else
		{
			// A missing section only prints a stack trace; no exception reaches the caller.
			new Throwable().printStackTrace();
		}
	}
	
	/**
	 * Returns the Platforms value of a section; the table must contain that key.
	 */
	public static Vector getPlatsFromText(Hashtable oTable)
	{
		if (oTable != null)
		{
			
			OiscxTextINIValue oVal = (OiscxTextINIValue) oTable.get("Platforms");

			Vector vPlats = (Vector) oVal.getValue();

			return vPlats;
			}

		return null;
	}

	/*-*****************************************************
		generateSpecFile() 
	 ********************************************************/
	 public void generateSpecFile(String sFile)
	 {
		try
		{
			// The flag switches both generators to the spec layout and is cleared on success and
			// on I/O failure.
			m_bSpecGeneration = true;
			PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFile)));

			generateText(pWriter, 19);
			pWriter.println("");
			generateText(pWriter, 20);

			OiscsPostInstallTool oPT = getPostInstallTool();

			String sIntName = getInternalName();

			// Each argument gets its own section after the main and command sections, followed by
			// the record section.
			Vector oArgs = oPT.getArguments();
			int nArgs = oArgs.size();

			for (int j=0;j<nArgs;j++)
			{
				OiscsConfigArgElm ocae = (OiscsConfigArgElm)oArgs.elementAt(j);
				pWriter.println();
				oPT.generateArguments(pWriter, ocae.getInternalName(), sIntName, true);
			}

			oPT.generateRecordSection(pWriter, sIntName);

			pWriter.flush();
			pWriter.close();
			// An exception other than IOException would leave the flag set.
			m_bSpecGeneration = false;
		}
		catch (IOException expn)
		{
			m_bSpecGeneration = false;
			OiscuDebug.log(expn);
		}
	 }

	/*-*****************************************************
		generateText(PrintWriter) 
	 *******************************************************-*/	

	public void generateText(PrintWriter pWriter, int iProperty)
	{		
		// Code 19 writes the main section and 20 the command section; XML-format tools write
		// neither.
		switch (iProperty)
		{
		case 19:
			if(!m_bisXML)
				generateConfigTools(pWriter);
			break;
		case 20:
			if(!m_bisXML)
				generateConfigToolCommand(pWriter);
			break;
		default:
			break;
		}
	}

	/*-*****************************************************
		generateText() 
	 *******************************************************-*/	
	public void generateText(String sLocation)
	{
		// Writes only the main section to the given file; I/O errors are logged.
		String sFileLocation = sLocation;

		try
		{
			PrintWriter pWriter = new PrintWriter(new BufferedWriter(
				new FileWriter(sFileLocation)));
			generateText(pWriter, 19);

			pWriter.flush();
			pWriter.close();	
		}
		catch(IOException e)
		{
			OiscuDebug.log(e);
		}
	}


	/*-*****************************************************
	    generateConfigTools
	 *******************************************************-*/	
	private void generateConfigTools(PrintWriter pw)
	{	
		String sConfigTool;

		sConfigTool = "[" + getInternalName() + "]";

		// In spec mode the header is "[General]" followed by "Version = 1.7" in place of the
		// "[INT]" line.
		if (m_bSpecGeneration)
		{
			pw.println("[General]");
			sConfigTool = "Version = 1.7";
		}

		pw.println(sConfigTool);

		OiscsPostInstallTool postInstallTool =
				getPostInstallTool();
		
		// name
		String sRaw = getExternalName();
		
		// Example main section: [MYTOOL], Name=..., Description=..., Type=NATIVE, Platforms={...},
		// Arguments={A,B}, InvokeAtInstall=true, Launch=auto, ToolRecommended=false,
		// UseCommandArray=false.
		sConfigTool = "Name=" + OiscuHelper.getTextString(sRaw);

		pw.println(sConfigTool);

		// description
		sRaw = getDescription();
		
		// pad string with quotes
		sRaw = OiscuHelper.padWithQuotes(OiscuHelper.replaceLineSeparator(sRaw));
		
		// Line separators are replaced before quote padding, so the description stays on one
		// output line.
		sConfigTool = "Description=" + OiscuHelper.padWithQuotesIfNewLineFound(sRaw);
		
		pw.println(sConfigTool);


		// JavaToolType - Java or command line tool		
		sConfigTool = "Type=";
		// Requires a post-install tool; there is no XML fallback here.
		if (postInstallTool.isJavaTooltype())		
			sConfigTool += "JAVA";		
		else
			sConfigTool += "NATIVE";

		pw.println(sConfigTool);

		// Platforms - Obtain shortnames of supported plats

		if (m_bSpecGeneration)
			sConfigTool = "Platforms=" + OiscuHelper.getPlatformsShortNames(postInstallTool.getSupportedPlats(),
				null);
		else
			sConfigTool = "Platforms=" + OiscuHelper.getPlatformsShortNamesinBraces(postInstallTool.getSupportedPlats(),
				null);

		// Spec mode lists plain short names; otherwise the list is wrapped in braces.
		pw.println(sConfigTool);

		// Arguments
		Vector vArg = postInstallTool.getArguments();

		if (vArg != null)
		{
			if (m_bSpecGeneration)
			{
				sConfigTool = "Arguments=";
			}
			else
			{
				sConfigTool = "Arguments={";
			}

			// Generate the list of arguments, and then strip off the last
			// comma.
			int nArgs = vArg.size();

			for (int i=0;i<nArgs;i++)
			{
				OiscsConfigArgElm arg = (OiscsConfigArgElm)vArg.elementAt(i);

				String sArgInternalName = arg.getInternalName();

				// Mode arguments are left out because updateFromText adds them back from the mode
				// sections; e.g. A, SILENT, B gives "A,B".
				if	( !sArgInternalName.equalsIgnoreCase( "SILENT" ) &&
					  !sArgInternalName.equalsIgnoreCase( "DEINSTALL" ) &&
					  !sArgInternalName.equalsIgnoreCase( "CLONE" ) &&
					  !sArgInternalName.equalsIgnoreCase( "ADDNODE" ))
				
				sConfigTool += sArgInternalName + ",";

			}

			// Removes the comma left after the last written argument; with none written the line
			// stays "Arguments=" or "Arguments={}".
			if (sConfigTool.endsWith(","))
			{
				int iLength = sConfigTool.length();
				sConfigTool = sConfigTool.substring(0, iLength-1);
			}

			if (! m_bSpecGeneration)
			{
				sConfigTool += "}";
			}

			pw.println(sConfigTool);
		}


		// InvokeAtInstall

		boolean bInvokeAtInstall = postInstallTool.getInvokeAtInstall();


		sConfigTool = "InvokeAtInstall=";
		sConfigTool += bInvokeAtInstall;


		pw.println(sConfigTool);

		// Now, write the launch mode.

		if (bInvokeAtInstall)
		{
			sConfigTool = "Launch=";

			// Code 2 maps to conditional and 1 to onExit; any other value is written as auto.
			int iAutoLaunch = postInstallTool.getAutoLaunch();

			if (iAutoLaunch == 2)
			{
				sConfigTool += "conditional";
			}
			else if (iAutoLaunch == 1)
			{
				sConfigTool += "onExit";
			}
			else
			{
				sConfigTool += "auto";
			}

			pw.println(sConfigTool);

			// Print the condition for conditional launch mode.
			if (iAutoLaunch == 2)
			{
				sConfigTool = "LaunchCondition=";

				OiscsVariable oVar =
						postInstallTool.getAutoLaunchVariable();

				// The condition line is written only for a named variable of type 3, which the
				// inline comment below treats as boolean; otherwise it is omitted.
				if (oVar != null)
				{
					String sVarName = oVar.getName();
					int iVarType = oVar.getType();

					// Only boolean variables can be a launch condition
					if (sVarName != null && iVarType == 3)
					{
						sConfigTool += sVarName;
						pw.println(sConfigTool);
					}		
				}
			}

		}	
		//Generate the 'ToolRecommended' tag
		sConfigTool = "ToolRecommended=";		
		// Reads the field directly; it is the same object as postInstallTool above.
		boolean bVarReq = m_oToolDetails.isRequired();		
		
		if (bVarReq)
		{
            sConfigTool += "true";
		}
		else{
            sConfigTool += "false";
        }
		pw.println(sConfigTool);

		//Generate the 'UseCommandArray' tag
		sConfigTool = "UseCommandArray=";
		
		if (postInstallTool.isCommandArraySupported())
		{
            sConfigTool += "true";
		}
		else{
            sConfigTool += "false";
        }
		pw.println(sConfigTool);

	}

	/*-*****************************************************
	    generateCommandSection
	 *******************************************************-*/	
	private void generateConfigToolCommand(PrintWriter pw)
	{
		// The header is "[INT.COMMAND]", or "[Command]" in spec mode.
		String sConfigTool  = "[" +  getInternalName();
		if (m_bSpecGeneration)
		{
			sConfigTool = "[Command]";
		}
		else
		{
		sConfigTool += ".COMMAND]";
		}
		pw.println(sConfigTool);

		OiscsPostInstallTool postInstallTool =
			getPostInstallTool();

		// Java tools write one JAVA line with the class name passed through getTextPath.
		if (postInstallTool.isJavaTooltype())
		{
			sConfigTool =  "JAVA=";
			sConfigTool += OiscuHelper.getTextPath(postInstallTool.getJavaToolClassName());
			pw.println(sConfigTool);
		}
		else
		{
			OiscuUniqueVector vOfPlat =
				postInstallTool.getSupportedPlatsVector();

			// One command line per supported platform
			if (vOfPlat != null)
			{
				for (int i=0; i<vOfPlat.size(); i++)
				{
					Integer oPlatform =
						(Integer)vOfPlat.elementAt(i);

					// Each platform line is keyed by the platform's common name.
					sConfigTool =
						OiscsPlatform.getPlatformCommonName(oPlatform.intValue()) + "=";;

					String sPlatLoc =
						postInstallTool.getPlatformLocation(oPlatform);

					String sConfigToolCommand = "";

					// A non-blank location is unquoted, trimmed and given a trailing "/", e.g.
					// "\"/opt/bin\"" with run.sh gives /opt/bin/run.sh.
					if (sPlatLoc != null && !sPlatLoc.equals(""))
					{
						sConfigToolCommand += OiscuHelper.stripQuotes(sPlatLoc);
						sConfigToolCommand = sConfigToolCommand.trim();

						if (!sConfigToolCommand.equals(""))
						{
							//append / at the end
							sConfigToolCommand += "/";
						}

					}

					String command = postInstallTool.getPlatformCommand(oPlatform);

					// Platforms without a command are skipped entirely.
					if (command != null)
					{

					sConfigToolCommand += OiscuHelper.stripQuotes(command);
					sConfigTool += OiscuHelper.getTextPath(sConfigToolCommand.trim());
					pw.println(sConfigTool);
					}
				}
			}
		}

	}

	/**
	 * Synchronizes the implicit constants in name and description of the configtool with 
	 * the actual constants already in the component, to avoid creation of new constants
	 * in the identifier manager.
	 */
	public void synchronizeImplicitConstants(OiscsInstallComponent oComp)
	{
		// Replaces this tool's constant references with the component's constants of the same
		// name, so no duplicate constants are created.
		OiscsIdentifierManager oim = oComp.getIdentifierManager();
		OiscuUniqueVector oConstants = oim.getConstants(); 
		// Nothing to match when neither constant exists.
		if((null == m_oTranslatableDesc) && ( null == m_oTranslatableName))
			return;
		
		if(oConstants != null)
		{
			int iSize = oConstants.size();
			String sName = (m_oTranslatableName == null) ? null : m_oTranslatableName.getName();
			String sDescName = (m_oTranslatableDesc == null) ? null : m_oTranslatableDesc.getName();
			boolean bNameSynched = false;
			boolean bDescSynched = false;

			// A missing or blank constant name counts as already matched.
			if(null == sName || sName.length() == 0)
			{
				//blank name in constant
				bNameSynched = true;
			}
			if(null == sDescName || sDescName.length() == 0)
			{
				bDescSynched = true;
			}
			// The first constant with an equal name wins, and the scan stops once both are
			// matched.
			for(int i=0; i<iSize; i++)
			{
				if(bNameSynched && bDescSynched)
					break;

				OiscsConstant oC = (OiscsConstant)oConstants.elementAt(i);

				// A name with no match keeps its current constant reference.
				if(!bNameSynched)
				{
					if(sName.equals(oC.getName()))
					{
						m_oTranslatableName = oC;					
						bNameSynched = true;
					}
				}
				if(!bDescSynched)
				{
					if(sDescName.equals(oC.getName()))
					{
						m_oTranslatableDesc = oC;
						bDescSynched = true;
					}
				}
			}
		}
	}
}
