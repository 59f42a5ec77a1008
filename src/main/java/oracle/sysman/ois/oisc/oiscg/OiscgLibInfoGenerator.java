/*
 * Writes an HTML reference page for library elements (actions, dialogs, queries and functions),
 * appending it to a destination file. The constructor opens the shared writer. getLibJar, or
 * generateLibFromCatalog through it, loads element tables into three vectors, keeping only the
 * kinds the switch selects. generateLibInfo must then be called once and last: it writes the table
 * of contents, one section per kind, a legend, and closes the writer. For each library name only
 * the table with the latest version is printed, and the contents and the body apply the same rule.
 * Scratch fields such as Name, ClassName, htContents, prop and sAllPlatForms are overwritten by
 * every pass.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiid.OiidFunctionsList;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilDialogTable;
import oracle.sysman.oii.oiil.OiilDlgPropertyInfo;
import oracle.sysman.oii.oiil.OiilExceptionInfo;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * All generation state lives in instance fields, so one instance produces one document; because
 * the writer is closed at the end of generateLibInfo, an instance cannot write a second page.
 */
public class OiscgLibInfoGenerator
{

	/**
	 * Path of the output file; it is opened in append mode, so any existing content stays and the
	 * new page follows it.
	 */
	String m_sDestination ;
	OiscfCatalog m_oCatalog ;
	/**
	 * Shared by every output method. It is closed in generateLibInfo, so nothing may print after
	 * that call.
	 */
	PrintWriter printer;
	File sFile;
	/**
	 * The loader and map of the most recently read jar; the directory scan overwrites them for
	 * each jar.
	 */
	OiisLibraryLoader libLoader;
	OiilLibElemTable  elemTable;
	OiilDialogInfo    dlgInfo;
	OiilDlgPropertyInfo   dlgPropInfo;	
	OiilActionInfo    actionInfo;
	OiilActionArg     actionArg;
	OiilExceptionInfo actionExcep;
	/**
	 * One enumeration field reused in turn for dialog properties, action arguments and then action
	 * exceptions of the same element.
	 */
	Enumeration       prop;
	/**
	 * Element tables collected per kind by getLibJar or generateLibFromCatalog, then read by
	 * generateTOC and the section writers; a table lands here only when its type matches the
	 * switch.
	 */
	Vector            m_vDialogs = new Vector() ,m_vActions = new Vector(),m_vQuery = new Vector() ; // Action table of vectors 
	ObjectInputStream iStream ;  


	//Cmd line switches
	String            m_sSwitchType ;

	//Data on One object
	String      Name;	
	/**
	 * Scratch holders for the current library name and element name; they are used both as anchor
	 * names and as their link targets.
	 */
	String		ClassName;

	/**
	 * Platform list shown in the closing legend. It keeps the value from whichever element set it
	 * last: every dialog and function sets it to all platforms, and a visible action or query sets
	 * it only when that element runs on all platforms.
	 */
	String sAllPlatForms;
	int[] plat;

	/**
	 * Section numbers printed before each heading. With "all" the order is actions 1, dialogs 2,
	 * queries 3 and functions 4. A single-kind switch resets that kind's number to 1, so the
	 * switch "query" prints "1.&nbsp;Query".
	 */
	int aNo = 1, dNo = 2, qNo = 3, fNo = 4;

	/**
	 * Map from library name to the table with the latest version; each dedupe pass in the contents
	 * and in the sections replaces it.
	 */
	Hashtable   htContents ;
	String      sType;
	/**
	 * Label for the Mandatory/Optional column, rewritten for each argument row.
	 */
	String		sImpOpt="";    // Mandatory or Optional
	String      sInOut = "";

	//Constructor
	public  OiscgLibInfoGenerator( String sDestination ) throws OiscuTextException 
	{
		// Opening the writer here means later methods assume printer is non-null; a failure to
		// open is wrapped so callers see only OiscuTextException.
		m_sDestination = sDestination ;
		try
		{
			// The second FileWriter argument, true, selects append mode.
			printer = new PrintWriter(new BufferedWriter(new FileWriter(m_sDestination,true))) ;
		}
		catch( IOException e )
		{
			throw new OiscuTextException(e) ;
		}
	}

	/**
	 * Chooses a source by the path. A path ending in "library.catalog" reads the serialized
	 * catalog, with its parent folder as the base; a plain file is loaded as one jar; a directory
	 * has every matching jar loaded. Library type codes are 0 for action, 1 for query and 2 for
	 * dialog. A table whose type the switch does not select is dropped without an error.
	 */
	public void getLibJar( String inputLoc, String switchType ) throws OiscuTextException
	{
		String sInputLoc = null;
		OiscuUniqueVector uvFilter = null;
		m_sSwitchType = switchType ;
		// The catalog is fetched before branching because the directory branch uses m_oCatalog
		// without fetching it again.
		m_oCatalog = OiscfCatalog.getCatalog();
		int libType = -1;
		sFile = new File(inputLoc);

		if ( inputLoc.endsWith("library.catalog") )
		{
			generateLibFromCatalog(inputLoc,sFile.getParent(),m_sSwitchType); 
		}
		else
		{		
			if ( !sFile.isDirectory() )
			{
				try
				{

					// The loop body runs exactly once, loading the map of the single jar at
					// inputLoc.
					for (int p=0 ; p<1;p++)
						// Whether to extract single jar or all jars from given library folder.
					{
						m_oCatalog = OiscfCatalog.getCatalog();

						libLoader = m_oCatalog.getLibLoader(inputLoc);
						elemTable = libLoader.getLibraryMap();
						libType = elemTable.getLibType();
					}
				}
				catch( IOException e )
				{
					throw new OiscuTextException(e) ;
				}
				catch( OiscuTextException e )
				{
					throw new OiscuTextException(e) ;
				}
				// if condition handles all combinations of library type and switch.
				if( libType == 2 && ( m_sSwitchType.equals("dialog") || m_sSwitchType.equals("all") ) )
				{
					if ( m_sSwitchType.equals("dialog"))
						dNo = 1;
					m_vDialogs.addElement( elemTable );
				}
				else if( libType == 0 && ( m_sSwitchType.equals("action") || m_sSwitchType.equals("all") ))
				{		
					m_vActions.addElement( elemTable );				
				}
				else if( libType == 1 && (m_sSwitchType.equals("query") || m_sSwitchType.equals("all"))  )
				{
					if ( m_sSwitchType.equals("query"))
						qNo = 1;
					m_vQuery.addElement( elemTable);
				}
			}
			else
			{					
				// The filter is a name pattern for files ending in "jar", handed to
				// OiscuHelper.getFileSourceLocations.
				uvFilter = new OiscuUniqueVector("java.lang.String");
				try
				{
					uvFilter.addElement(new String("[a-zA-Z0-9\\.]*jar"));
				}
				catch( OiscuCannotAddException e )
				{
				}
				Vector source = new Vector();
				source = OiscuHelper.getFileSourceLocations(sFile,uvFilter,true,source);				

				// when a directory has no jar at all
				if(source.size() == 0)
					fNo = 1;

				// The first jar that fails aborts the whole scan. An IOException is reported with
				// S_SILENT_INVALID_JAR_FILE and that jar's path, so jars read earlier are not
				// documented either.
				for(int i=0; i < source.size(); i++)
				{					
					try{
						sInputLoc = source.elementAt(i).toString();
						libLoader = m_oCatalog.getLibLoader(source.elementAt(i).toString());
						elemTable = libLoader.getLibraryMap();
						libType = elemTable.getLibType();

						if( libType == 2 && ( m_sSwitchType.equals("dialog") || m_sSwitchType.equals("all") ) )
						{
							if ( m_sSwitchType.equals("dialog"))
								dNo = 1;
							m_vDialogs.addElement( elemTable );
						}
						else if( libType == 0 && ( m_sSwitchType.equals("action") || m_sSwitchType.equals("all") ))
						{		
							m_vActions.addElement( elemTable );				
						}
						else if( libType == 1 && (m_sSwitchType.equals("query") || m_sSwitchType.equals("all"))  )
						{
							if ( m_sSwitchType.equals("query"))
								qNo = 1;
							m_vQuery.addElement( elemTable);
						} 					
					}
					catch( IOException e )
					{
						Object[] params = {sInputLoc};
						throw new OiscuTextException("S_SILENT_INVALID_JAR_FILE",params);
					}
					catch( MissingResourceException e )
					{
						throw new OiscuTextException(e) ;
					}
					catch( OiscuTextException e )
					{
						throw new OiscuTextException(e) ;
					}
				}
			}

		}
	}

	/**
	 * Sets the switch without loading any library. The vectors stay empty, so only the "function"
	 * or "all" switch can pass the check in generateLibInfo.
	 */
	public void getLibJar(  String sSwitchType )
	{
		m_sSwitchType = sSwitchType;
	}


	/**
	 * Order of output: contents, then action, dialog, query and function sections, then the
	 * validation check, the legend and closing the writer. Each section prints only when its
	 * vector is non-empty, and the section methods rebuild htContents in turn.
	 */
	public void generateLibInfo() throws OiscuTextException
	{
		// Generate table of contents
		generateTOC(m_sSwitchType);

		// if Action vector is not empty generate info for Actions.
		if ( ! m_vActions.isEmpty() )
		{
			printer.println("<p><h2>"
					+ aNo
					+".&nbsp;<a NAME=Actions></a><b>Actions</h2></b>");
			getActions(m_vActions);
		}

		if( ! m_vDialogs.isEmpty() )
		{   		
			printer.println("<p><h2>"
					+ dNo
					+ ".&nbsp;<a NAME=Dialogs></a><b>Dialogs</b></h2>");
			getDialogs(m_vDialogs);
		}

		if( ! m_vQuery.isEmpty() )
		{   		
			printer.println("<p><h2>"
					+ qNo
					+".&nbsp;<a NAME=Query></a><b>Query</b></h2>");
			getQuery(m_vQuery);   		
		}

		// Function docs come from the global function list rather than the vectors, so the switch
		// alone decides whether this section appears.
		if ( m_sSwitchType.equalsIgnoreCase("function") || m_sSwitchType.equalsIgnoreCase("all") )
		{   		
			if(m_sSwitchType.equalsIgnoreCase("function"))
				fNo = 1;

			printer.println("<p><h2>"
					+ fNo
					+".&nbsp;<a NAME=Function></a><b>Function</h2></b>");
			getFunction();   		
		}

		// Runs after the contents and any sections have been written. Example: the switch "dialog"
		// with only action jars leaves all vectors empty, so S_SILENT_INVALID_FILE_FOR_SWITCH is
		// thrown carrying "dialog".
		if ( ( m_vActions.isEmpty() && m_vDialogs.isEmpty() && m_vQuery.isEmpty()) && 
				( !m_sSwitchType.equalsIgnoreCase("function") && !( m_sSwitchType.equalsIgnoreCase("all") )) )
		{
			Object[] params = {m_sSwitchType};
			throw new OiscuTextException("S_SILENT_INVALID_FILE_FOR_SWITCH",params);
		}

		// The legend explains the platform link and the # and ? marks, then closes body and html.
		printer.println("<b>Note:&nbsp;</b><br><ol type =1>"
				+"<li><a NAME=ALL PLATORMS></a><b><font color=#000099>ALL PLATORMS</font>");
		// sAllPlatForms holds whatever value the last section method left in it, with braces
		// stripped for display.
		printer.println( ":</b>"
				+ OiscuHelper.stripBraces( sAllPlatForms)
				+ "<br>");
		printer.println("<li><b><font color=#000099>#</font>&nbsp;:&nbsp;</b>Argument value is Mandatory<br>");
		printer.println("<li><b><font color=#000099>?</font>&nbsp;:&nbsp;</b>Agrument value is Optional</ol></body></html>" );

		// Flushing before close pushes the buffered page to disk; after this, the instance cannot
		// write again.
		printer.flush() ;
		printer.close() ;
	}

	// Get all dialogs in the Dialog table

	public void getDialogs( Vector vDlg )
	{
		htContents = new Hashtable( vDlg.size());
		for(int i = 0;  i < vDlg.size(); i++)
		{
			OiilDialogTable dialogTable = (OiilDialogTable) vDlg.elementAt(i);
			OiiiLibraryID lid = dialogTable.getLibraryID();

			OiilDialogTable diTableFromHt = (OiilDialogTable) htContents.get(lid.getName());
			// Example: tables for library X with versions 1 and then 2 leave version 2 in the map;
			// receiving them as 2 then 1 also leaves 2.
			if (diTableFromHt == null || lid.getVersion().laterThan(diTableFromHt.getLibraryID().getVersion()))
			{
				htContents.put(lid.getName(), dialogTable);
			}

		}

		for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
		{
			OiilDialogTable dialogTable = (OiilDialogTable) htContents.get(keys.nextElement());

			Name = dialogTable.getLibraryID().getName();

			//Print the Dialog name in the file and format it.
			printer.println("<pre><b><h2>Library Name:&nbsp;<a NAME="
					+ Name
					+ "></a>"
					+ Name
					+ "</h2></b>");
			printer.println("<b><h2>Version:&nbsp;"
					+ dialogTable.getLibraryID().getVersion()
					+ "</b></h2>");

			//List all dialog in the table.

			for(Enumeration dialog = dialogTable.getDialogInfoList(); dialog.hasMoreElements();)
			{
				dlgInfo = (OiilDialogInfo)dialog.nextElement();

				ClassName = dlgInfo.getName();

				//Print Dialog Name list.
				printer.println("<h3>Dialogs:&nbsp;<a NAME="
						+ ClassName
						+ "></a>"
						+ ClassName
						+ "</h3>");
				printer.println("<h4>Description:&nbsp;"
						+ dlgInfo.getDescription()
						+ "</h4>");
				printer.println("<h4>Platforms:&nbsp;<a href =#"
						+ "ALL PLATFORMS"
						+ ">ALL PLATFORMS "
						+ "</a></h4></pre>");
				// Dialogs always link to ALL PLATFORMS, so the legend list is set from every
				// platform OiixPlatform reports.
				sAllPlatForms = OiscuHelper.getPlatformsString(OiixPlatform.getPlatforms());
				prop = dlgInfo.getPropertyInfoList();

				// Table for Argument details

				printer.println("<br><br>");
				printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
				printer.println("<tr><td valign=top><b>Argument<br></b></td>");
				printer.println("<td valign=top><b>Type</br></b></td>");
				printer.println("<td valign =top><b>Description<br></b></td>");
				printer.println("<td valign=top><b>Mandatory/Optional<br></b></td>");
				printer.println("<td valign=><b>IN/OUT<br></b></td></tr>");				
				while (prop.hasMoreElements())
				{
					dlgPropInfo = (OiilDlgPropertyInfo)prop.nextElement();


					printer.println("<tr><td valign=top>"
							+ dlgPropInfo.getName()
							+ "<br></td>");
					String retType = getType(dlgPropInfo.getType());
					printer.println("<td valign=top>"
							+ retType
							+ "<br></td>");
					printer.println("<td valign=top>"
							+ dlgPropInfo.getDescription()
							+ "<br></td>");

					if (dlgPropInfo.inOut())
					{
						sImpOpt = "Mandatory";
					}
					else
						sImpOpt = "Optional";
					printer.println("<td valign=top>"
							+ sImpOpt
							+ "<br></td>");
					printer.println("<td valign=top>"
							+ dlgPropInfo.inOut()
							+ "<br></td></tr>");
				}
				printer.println("</tbody></table>");

				// Print the text format of the Element
				generateText(dialogTable.getLibraryID(),dlgInfo,"dialog1");

				// draw a ruler
				printer.println("<hr WIDTH=100%>");
			}
		}
	}

	/**
	 * Uses the same latest-version dedupe as getDialogs, then documents only visible actions. Each
	 * one gets a platforms line, a table of non-implicit arguments, a table of exceptions, its
	 * text format and a rule.
	 */
	public void getActions(Vector vAct)
	{
		htContents = new Hashtable( vAct.size());
		for(int i = 0;  i < vAct.size(); i++)
		{
			OiilActionTable actionTable = (OiilActionTable) vAct.elementAt(i);
			OiiiLibraryID lid = actionTable.getLibraryID();

			OiilActionTable diTableFromHt = (OiilActionTable) htContents.get(lid.getName());
			if (diTableFromHt == null || lid.getVersion().laterThan(diTableFromHt.getLibraryID().getVersion()))
			{
				htContents.put(lid.getName(), actionTable);
			}

		}



		for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
		{
			OiilActionTable actionTable = (OiilActionTable) htContents.get(keys.nextElement());

			Name = actionTable.getLibraryID().getName();

			printer.println("<pre><b><h2>Library Name:&nbsp;<a NAME="
					+ Name
					+ "></a>"
					+ Name
					+ "</h2></b>");
			printer.println("<b><h2>Version:&nbsp;"
					+ actionTable.getLibraryID().getVersion()
					+ "</b></h2>");

			for(Enumeration action = actionTable.getAllActionElements(); action.hasMoreElements();)
			{
				actionInfo = (OiilActionInfo)action.nextElement();

				// Hidden actions are skipped here and in the contents, so their anchors and links
				// both stay absent.
				if ( actionInfo.isVisible())
				{					
					ClassName = actionInfo.getName();
					printer.println("<h3>Action:&nbsp;<a NAME="
							+ ClassName
							+ "></a>"
							+ ClassName
							+ "</h3>");

					// Read once per action and used for both the legend list and the inline
					// platform list.
					plat = actionInfo.getPlatforms();
					printer.println("<h4>Description:&nbsp;"
							+ actionInfo.getDescription()
							+ "</h4>");

					// An action that runs on all platforms links to the legend and updates the
					// legend's list; otherwise its own platforms are printed inline, without
					// braces.
					if (actionInfo.isActionSupportedOnAllPlatforms())
					{
						sAllPlatForms = OiscuHelper.getPlatformsString(plat);
						printer.println("<h4>Platforms:&nbsp;<a href =#"
								+ "ALL PLATFORMS"
								+ ">ALL PLATFORMS "
								+ "</a></h4></pre>");
					}
					else
						printer.println("<h4>Platforms:&nbsp;"
								+ OiscuHelper.stripBraces(OiscuHelper.getPlatformsString(plat))
								+ "</h4></pre>" );

					prop = actionInfo.getAllArguments();

					// Table for Argument details

					printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
					printer.println("<tr><td valign=top><b>Argument<br></b></td>");
					printer.println("<td valign=top><b>Type</br></b></td>");
					printer.println("<td valign =top><b>Description<br></b></td>");
					printer.println("<td valign=top><b>Mandatory/Optional<br></b></td></tr>");
					
					while (prop.hasMoreElements())
					{
						actionArg = (OiilActionArg)prop.nextElement();
						// Implicit arguments are left out, so an action whose arguments are all
						// implicit shows only the header row.
						if (!(actionArg.isImplicit()))
						{
							printer.println("<tr><td valign=top>"
									+ actionArg.getName()
									+ "<br></td>");
							String retType = getType(actionArg.getType());
							printer.println("<td valign=top>"
									+ retType
									+ "<br></td>");
							printer.println("<td valign = top>"
									+ actionArg.getDescription()
									+ "<br></td>");

							if (actionArg.isOptional())
								sImpOpt = "Optional" ;
							else
								sImpOpt = "Mandatory" ;
							printer.println("<td valign=top>"
									+ sImpOpt
									+ "<br></td></tr>");
						}
					}
					printer.println("</tbody></table><br><br>");

					// Table for Exceptions details

					printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
					printer.println("<tr><td valign=top><b>Exception<br></b></td>");
					printer.println("<td valign=top><b>Description<br></b></td>");

					
					// prop has run out of arguments at this point and is reused for the exceptions
					// enumeration.
					prop = actionInfo.getAllExceptions();
					while (prop.hasMoreElements())
					{
						actionExcep = (OiilExceptionInfo)prop.nextElement();
						printer.println("<tr><td valign=top>"
								+ actionExcep.getExceptionName()
								+ "<br></td>");
						printer.println("<td valign=top>"
								+ actionExcep.getExceptionString()
								+ "<br></td></tr>");
					}
					printer.println("</tbody></table>");

					//print text format of the Element

					generateText(actionTable.getLibraryID(),actionInfo, actionInfo.getInternalName());
					//Draw a ruler
					printer.println("<hr WIDTH=100%>");
				}
			}

		}
	}


	//Generate html documentation for Query

	public void getQuery(Vector vQy)
	{

		htContents = new Hashtable( vQy.size());
		for(int i = 0;  i < vQy.size(); i++)
		{
			OiilActionTable actionTable = (OiilActionTable) vQy.elementAt(i);
			OiiiLibraryID lid = actionTable.getLibraryID();

			OiilActionTable diTableFromHt = (OiilActionTable) htContents.get(lid.getName());
			if (diTableFromHt == null || lid.getVersion().laterThan(diTableFromHt.getLibraryID().getVersion()))
			{
				htContents.put(lid.getName(), actionTable);
			}

		}


		for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
		{
			// Tables come from the deduped map, so only the latest version of each query library
			// is printed.
			OiilActionTable actionTable = (OiilActionTable) htContents.get(keys.nextElement());

			Name = actionTable.getLibraryID().getName();

			printer.println("<pre><b><h2>Library Name:&nbsp;<a NAME="
					+ Name
					+ "></a>"
					+ Name
					+ "</h2></b>");
			printer.println("<b><h2>Version:&nbsp;"
					+ actionTable.getLibraryID().getVersion()
					+ "</b></h2>");

			for(Enumeration query = actionTable.getAllActionElements(); query.hasMoreElements();)
			{
				actionInfo = (OiilActionInfo)query.nextElement();

				// Generate info only for visible elements.

				if ( actionInfo.isVisible())
				{					
					ClassName = actionInfo.getName();
					printer.println("<h3>Query:&nbsp;<a NAME="
							+ ClassName
							+ "></a>"
							+ ClassName
							+ "</h3>");
					plat = actionInfo.getPlatforms();
					printer.println("<h4>Description:&nbsp;"
							+ actionInfo.getDescription()
							+ "</h4>");
					if (actionInfo.isActionSupportedOnAllPlatforms())
					{
						sAllPlatForms = OiscuHelper.getPlatformsString(plat);
						printer.println("<h4>Platforms:&nbsp; <a href =#"
								+ "ALL PLATFORMS"
								+ ">ALL PLATFORMS "
								+ "</a></h4></pre>");
					}
					else
						printer.println("<h4>Platforms:&nbsp;"
								+ OiscuHelper.stripBraces(OiscuHelper.getPlatformsString(plat))
								+ "</h4></pre>");

					prop = actionInfo.getAllArguments();

					// Table format for arg details
					printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
					printer.println("<tr><td valign=top><b>Argument<br></b></td>");
					printer.println("<td valign=top><b>Type</br></b></td>");
					printer.println("<td valign =top><b>Description<br></b></td>");
					printer.println("<td valign=top><b>Mandatory/Optional<br></b></td></tr>");

					
					while (prop.hasMoreElements())
					{
						// This local declaration shadows the actionArg field; the field keeps
						// whatever value it had before.
						OiilActionArg actionArg = (OiilActionArg)prop.nextElement();
						// Do not print info on implicit elements
						if (!(actionArg.isImplicit()))                                   
						{
							printer.println("<tr><td valign=top>"
									+ actionArg.getName()
									+ "<br></td>");
							String retType = getType(actionArg.getType());
							printer.println("<td valign=top>"
									+ retType
									+ "<br></td>");
							printer.println("<td valign = top>"
									+ actionArg.getDescription()
									+ "<br></td>");

							if (actionArg.isOptional())
								sImpOpt = "Optional" ;
							else
								sImpOpt = "Mandatory" ;
							printer.println("<td valign=top>"
									+ sImpOpt
									+ "<br></td></tr>");
						}
					}
					printer.println("</tbody></table><br><br>");

					//Table format for exceptions

					printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
					printer.println("<tr><td valign=top><b>Exception<br></b></td>");
					printer.println("<td valign=top><b>Description<br></b></td>");

					prop = actionInfo.getAllExceptions();
					while (prop.hasMoreElements())
					{
						actionExcep = (OiilExceptionInfo)prop.nextElement();
						printer.println("<tr><td valign=top>"
								+ actionExcep.getExceptionName()
								+ "<br></td>");
						printer.println("<td valign=top>"
								+ actionExcep.getExceptionString()
								+ "<br></td></tr>");
					}
					printer.println("</tbody></table>");
					// print the text format
					generateText(actionTable.getLibraryID(),actionInfo,actionInfo.getInternalName());
					printer.println("<hr WIDTH=100%>");
				}

			}

		}
	}

	// Generate Library Docs from the Catalog file.
	public void generateLibFromCatalog(String sCatalogPath,String parent,String switchType) throws OiscuTextException
	{	
		Enumeration libs = null;

		try
		{
			iStream = new ObjectInputStream(new BufferedInputStream ( new FileInputStream( sCatalogPath )));
			OiscfCatalog.getCatalog().load( iStream );

			m_oCatalog = OiscfCatalog.getCatalog();
			// 0 = actions, 2 = dialogs, 1 = queries
			m_oCatalog.setCatalogLocation(parent+File.separator+"actions",0);
			m_oCatalog.setCatalogLocation(parent+File.separator+"dialogs",2);
			m_oCatalog.setCatalogLocation(parent+File.separator+"queries",1);

			m_oCatalog.loadLibraryLoaders();

			if (switchType.equals("all") || switchType.equals("dialog"))
			{
				libs = m_oCatalog.getDialogLibs();
				while(libs.hasMoreElements())
				{
					// Set inside the loop, so the dialog number becomes 1 only when at least one
					// dialog library exists.
					if (switchType.equals("dialog"))
						dNo = 1;
					m_vDialogs.addElement(libs.nextElement());
				}
			}

			if(switchType.equals("all") || switchType.equals("action") )
			{
				libs = m_oCatalog.getActionLibs();
				while(libs.hasMoreElements())
				{
					aNo = 1;
					m_vActions.addElement(libs.nextElement());
				}
			}

			if(switchType.equals("all") || switchType.equals("query"))
			{
				libs = m_oCatalog.getQueryLibs();
				while(libs.hasMoreElements())
				{
					if (switchType.equals("query"))
						qNo = 1;
					m_vQuery.addElement(libs.nextElement());
				}
			}


		}
		catch( FileNotFoundException e )
		{
			throw new OiscuTextException(e);
		}
		catch( IOException e )
		{
			throw new OiscuTextException(e);
		}
		catch( ClassNotFoundException e )
		{
			throw new OiscuTextException(e);			
		}
		catch( Exception e )
		{
			throw new OiscuTextException(e);			
		}
	}

	//Generate Table of Contents for Dialogs, Actions and Queries
	public void generateTOC(String switchType) throws OiscuTextException
	{
		printer.println("<html><head><title>OUI/OSP Libraries Reference Guide</title>");
		printer.println("</head><body text=#000000 bgcolor=#ffffff link=#000099 vlink=#990099 alink=#000099>");
		printer.println("<h2 align=center><u><i>OUI/OSP Libraries Reference Guide</i></u></h2>");

		printer.println("<p><b><h2>Table Of Contents</h2></b>");
		// Both a non-empty vector and a matching switch are needed; with the switch "action" on
		// query jars nothing is listed here.
		if ( m_vActions.size() > 0 && (switchType.equals("all") || switchType.equals("action")))
		{
			printer.println("<h3>"
					+ aNo
					+".&nbsp;<a href =#"
					+ "Actions"
					+ ">Actions</a></h3>");
			// The same latest-version rule as getActions, so the contents lists the same libraries
			// that the body documents.
			htContents = new Hashtable(m_vActions.size());
			for(int i = 0;  i < m_vActions.size(); i++)
			{
				OiilActionTable actionTable = (OiilActionTable) m_vActions.elementAt(i);
				OiiiLibraryID lid = actionTable.getLibraryID();

				OiilActionTable aTableFromHt = (OiilActionTable) htContents.get(lid.getName());
				if (aTableFromHt == null || lid.getVersion().laterThan(aTableFromHt.getLibraryID().getVersion()))
				{

					htContents.put(lid.getName(), actionTable);
				}

			}

			for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
			{

				OiilActionTable actionTable = (OiilActionTable) htContents.get(keys.nextElement());

				Name = actionTable.getLibraryID().getName();

				printer.println("<blockquote><h3><a href = #"
						+ Name
						+ ">"
						+ Name
						+ "</a></h3></blockquote>");

				for(Enumeration action = actionTable.getAllActionElements(); action.hasMoreElements();)
				{
					actionInfo = (OiilActionInfo)action.nextElement();
					if ( actionInfo.isVisible())
					{
						ClassName = actionInfo.getName();
						printer.println("<blockquote><blockquote><h3><a href=#"
								+ ClassName
								+ ">"
								+ ClassName
								+ "</a></h3></blockquote></blockquote>");
					}
				}

			}
		}

		if( m_vDialogs.size() > 0 && (switchType.equals("all") || switchType.equals("dialog")))
		{
			printer.println("<h3>"
					+ dNo
					+ ".&nbsp;<a href =#"
					+ "Dialogs"
					+ ">Dialogs</a></h3>");

			htContents = new Hashtable(m_vDialogs.size());

			for(int i = 0;  i < m_vDialogs.size(); i++)
			{
				OiilDialogTable dialogTable = (OiilDialogTable) m_vDialogs.elementAt(i);
				OiiiLibraryID lid = dialogTable.getLibraryID();

				OiilDialogTable diTableFromHt = (OiilDialogTable) htContents.get(lid.getName());
				if (diTableFromHt == null || lid.getVersion().laterThan(diTableFromHt.getLibraryID().getVersion()))
				{
					htContents.put(lid.getName(), dialogTable);
				}

			}

			for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
			{

				OiilDialogTable dialogTable = (OiilDialogTable) htContents.get(keys.nextElement());

				Name = dialogTable.getLibraryID().getName();

				printer.println("<blockquote><h3><a href = #"
						+ Name
						+ ">"
						+ Name
						+ "</a></h3></blockquote>");

				for(Enumeration dialog = dialogTable.getDialogInfoList(); dialog.hasMoreElements();)
				{
					dlgInfo = (OiilDialogInfo)dialog.nextElement();

					ClassName = dlgInfo.getName();

					printer.println("<blockquote><blockquote><h3><a href=#"
							+ ClassName
							+ ">"
							+ ClassName
							+ "</a></h3></blockquote></blockquote>");

				}
			}
		}


		if( m_vQuery.size() > 0 && (switchType.equals("all") || switchType.equals("query")))
		{
			printer.println("<h3>"
					+ qNo
					+ ".&nbsp;<a href =#"
					+ "Query"
					+ ">Query</a></h3>");

			htContents = new Hashtable(m_vQuery.size());

			for(int i = 0;  i < m_vQuery.size(); i++)
			{
				OiilActionTable actionTable = (OiilActionTable) m_vQuery.elementAt(i);
				OiiiLibraryID lid = actionTable.getLibraryID();

				OiilActionTable diTableFromHt = (OiilActionTable) htContents.get(lid.getName());
				if (diTableFromHt == null || lid.getVersion().laterThan(diTableFromHt.getLibraryID().getVersion()))
				{
					htContents.put(lid.getName(), actionTable);
				}

			}

			for(Enumeration keys = htContents.keys(); keys.hasMoreElements();)
			{
				OiilActionTable actionTable = (OiilActionTable) htContents.get(keys.nextElement());

				Name = actionTable.getLibraryID().getName();

				printer.println("<blockquote><h3><a href = #"
						+ Name
						+ ">"
						+ Name
						+ "</a></h3></blockquote>");

				for(Enumeration action = actionTable.getAllActionElements(); action.hasMoreElements();)
				{
					actionInfo = (OiilActionInfo)action.nextElement();
					if ( actionInfo.isVisible())
					{
						ClassName = actionInfo.getName();
						printer.println("<blockquote><blockquote><h3><a href=#"
								+ ClassName
								+ ">"
								+ ClassName
								+ "</a></h3></blockquote></blockquote>");
					}
				}
			}
		}

		// Functions are listed from the global function list, grouped by category; every function
		// is linked, with no visibility test.
		if ( (switchType.equals("all") || switchType.equals("function")))
		{
			if ( switchType.equals("function"))
				fNo = 1;

			printer.println("<h3>"
					+ fNo
					+ ".&nbsp;<a href =#"
					+ "Function"
					+ ">Function</a></h3>");
			OiidFunctionsList fList = new OiidFunctionsList();
			fList = OiidFunctionsList.getFunctionsList();

			try    		
			{
				Enumeration categories = fList.getCategories();			
				while( categories.hasMoreElements()) 
				{
					String catName = (String) categories.nextElement();				
					printer.println("<blockquote><h3><a href = #"
							+ catName
							+ ">"
							+ catName
							+ "</a></h3></blockquote>");
					// Get the list and iterate through its' Actions

					OiilActionTable table = fList.getFnsOfCategory(catName);
					for(Enumeration action = table.getAllActionElements(); action.hasMoreElements();)
					{
						OiilActionInfo aInfo = (OiilActionInfo)action.nextElement();
						ClassName = aInfo.getName();
						printer.println("<blockquote><blockquote><h3><a href=#"
								+ ClassName
								+ ">"
								+ ClassName
								+ "</a></h3></blockquote></blockquote>");
					}
				}
			}
			catch( Exception e )
			{
				// Any failure while listing categories or their functions is wrapped, which aborts
				// generation after the head has been written.
				throw new OiscuTextException(e);
			}
		}
		printer.println("<hr WIDTH=100%>");
	}

	// Print the flow format of the element
	public void generateText( OiiiLibraryID lid, OiilLibElemInfo odi, String name)
	{
		String sTextData = "";
		// States of the tokenizer loop: FIRST splits on newline, SECOND on comma without a leading
		// comma, and ANY on comma with one.
		final int FIRST = 1,SECOND = 2,ANY = 3;
		boolean bFoundQuery = false;

		if( odi instanceof OiilDialogInfo)
		{
			OiscfDialogWrapper wr = OiscsFlowManager.getDialogWrapper(lid,(OiilDialogInfo)odi,name);
			wr.updateText();
			sTextData = OiscuHelper.replaceLineSeparatorInFlow(wr.getTextData());
		}
		else if( odi instanceof OiilActionInfo)
		{
			OiscfActionWrapper wr = OiscsFlowManager.getActionWrapper(lid,(OiilActionInfo)odi,name);
			// Only action wrappers whose library name ends with "Queries" flag a query; the flag
			// blanks the first printed token.
			if (wr.getLibraryID().getName().endsWith("Queries"))
			{
				bFoundQuery  = true;
			}
			
			wr.updateText();
			sTextData = OiscuHelper.replaceLineSeparatorInFlow(wr.getTextData());
		}

		String prefix1,delimiter1;
		String s1="";
		// When the text is empty the loop never runs, and only the "Text Format:" heading and the
		// closing tags are printed.
		StringTokenizer st = new StringTokenizer(sTextData);


		int nToken = FIRST;
		printer.println("<i><font size=+1>");
		printer.println("<p>Text Format:");
		while (st.hasMoreTokens())
		{
			// replace any new line with <br>
			prefix1 = ",<br>";
			delimiter1 = ",";

			if(nToken == FIRST)
			{
				prefix1 = "" + "<br>";
				delimiter1 = "\n";
				nToken = SECOND;
			}
			else  
				if(nToken == SECOND)
				{
					prefix1 = "" + "<br>";
					nToken = ANY;
				}
			// nextToken with a delimiter argument also changes the tokenizer's delimiter set for
			// later calls; delimiter1 is reset to "," at the top of each pass, so only the first
			// call splits on newline.
			s1 = prefix1 + st.nextToken(delimiter1);
			// the first token of a query is not printed
			if( bFoundQuery ) 
			{
				// The flag is cleared at once, so only the first token of a query is replaced by
				// an empty line.
				s1 = "";
				bFoundQuery = false;
			}

			printer.println(s1);

			s1="";
		}
		printer.println("<br><br></i></font>");
	}

	// return data type
	public String getType(Class iType)
	{
		String result = "" ;
		int dataType = OiscuHelper.toAjantaVarType( iType ) ;
		switch (dataType)
		{
			case 1:
				result = "String";
				break;
			case 2:
				result = "Number";
				break;
			case 3:
				result = "Boolean";
				break;
			case 4:
				result = "StringList";
				break;
		}
		return result;
	}

	// Generate documentation for functions.
	public void getFunction()  throws OiscuTextException
	{
		OiidFunctionsList fList = new OiidFunctionsList();
		fList = OiidFunctionsList.getFunctionsList();

		try    		
		{
			Enumeration categories = fList.getCategories();			
			while( categories.hasMoreElements()) 
			{
				String catName = (String) categories.nextElement();
				printer.println("<pre><b><h2>Function Name:&nbsp;<a NAME="
						+ catName
						+ "></a>"
						+ catName
						+ "</h2></b>");	

				OiilActionTable table = fList.getFnsOfCategory(catName);
				for(Enumeration action = table.getAllActionElements(); action.hasMoreElements();)
				{
					OiilActionInfo aInfo = (OiilActionInfo)action.nextElement();
					ClassName = aInfo.getName();
					printer.println("<h3>Function:&nbsp;<a NAME="
							+ ClassName
							+ "></a>"
							+ ClassName
							+ "</h3>");
					printer.println("<h4>Description:&nbsp;"
							+ aInfo.getDescription()
							+ "</h4>");
					printer.println("<h4>Platforms:&nbsp;<a href =#"
							+ "ALL PLATFORMS"
							+ ">ALL PLATFORMS "
							+ "</a></h4></pre>");
					// Functions are always shown as running on all platforms, so the legend list
					// is reset to every platform OiixPlatform reports.
					sAllPlatForms = OiscuHelper.getPlatformsString(OiixPlatform.getPlatforms());
					prop = aInfo.getAllArguments();

					// Table for Argument details

					printer.println("<table cellpadding=2 cellspacing=2 border=1 width=80%><tbody>");
					printer.println("<tr><td valign=top><b>Argument<br></b></td>");
					printer.println("<td valign=top><b>Type</br></b></td>");
					printer.println("<td valign =top><b>Description<br></b></td>");
					printer.println("<td valign=top><b>Mandatory/Optional<br></b></td></tr>");

					
					while (prop.hasMoreElements())
					{
						OiilActionArg actionArg = (OiilActionArg)prop.nextElement();
						if (!(actionArg.isImplicit()))
						{
							printer.println("<tr><td valign=top>"
									+ actionArg.getName()
									+ "<br></td>");
							String retType = getType(actionArg.getType());
							printer.println("<td valign=top>"
									+ retType
									+ "<br></td>");
							printer.println("<td valign = top>"
									+ actionArg.getDescription()
									+ "<br></td>");

							if (actionArg.isOptional())
								sImpOpt = "Optional" ;
							else
								sImpOpt = "Mandatory" ;
							printer.println("<td valign=top>"
									+ sImpOpt
									+ "<br></td></tr>");
						}
					}
					printer.println("</tbody></table><br><br>");					
					printer.println("<hr WIDTH=100%>");
				}
			}
		}
		catch( Exception e )
		{
			// Any failure in the category or function lookups is wrapped, leaving the page as
			// written up to that point.
			throw new OiscuTextException(e);
		}
	}

}
