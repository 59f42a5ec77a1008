/*
 * Builds the specification file for translating a staging area, as a Thread whose run() writes it.
 * One constructor takes the component IDs and languages ready-made. The other derives the
 * translations area from the staging location, parses or defaults the language list, checks both
 * paths and reads the components back from the staging area, throwing OiscuTextException with a
 * message key when a path, the language switch or the read-back is invalid. The read-back points
 * m_oStagingLocation at products.jar or products.xml and gives m_oTranslationsArea a trailing
 * separator, and run() writes those exact values into the file's header before a [COMPONENTS]
 * section with one line per component.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 *
 *  Thread that reads back the components of a staging area and writes the
 *  specification file used for stage translations.
 *
 * MemberVariables
 */
public class OiscqMesgStgFileGenerator extends Thread {
	/// list of componentInstallIDs
    private OiscuUniqueVector m_oCompIDs;

    /// to indicate whether staging is going on
    public static boolean m_sStagingGoingOn = true;

    /// to indicate to the join method
    private boolean waitingForJoin = false;

    /// the spec file name
    private String m_oSilentMesgStageFile;

    /// the location of the staged products.xml/jar
    private String m_oStagingLocation;

    /// the area where all translation files live
    private String m_oTranslationsArea;

    /// should "warns" be treated as "errors" for a higher level indication of failure
    private boolean m_bTreatWarnsAsErrors;

    /// language vector
    private Vector m_oLanguages;

    /// the selected components
    private OiscuUniqueVector m_oSelectedComps;

    /// the buffer length
    private static final int BUFFER_LENGTH = 512;
    /**
     * Opened in run() on the spec file and closed there once all lines are written.
     */
    PrintWriter printer = null;

	/**
	 * Stores the arguments as given, with no path checks and no read-back; run() casts each
	 * element of compIDs to OiscsStageCompIDWrapper and getLanguagesString casts each element of
	 * langs to Locale, so callers must supply those types.
	 */
	public OiscqMesgStgFileGenerator(OiscuUniqueVector compIDs,	final String silentMesgStageFile, final String stagingLocation, final String translationsArea, final boolean treatWarnsAsErrors,final Vector langs) {
    super();
    OiscuDebug.print("\nGenerating specification file  \"" +  silentMesgStageFile + "\" " + " for stage translations");

    this.m_oCompIDs = compIDs;

    waitingForJoin = false;

    this.m_oSilentMesgStageFile = silentMesgStageFile;
    this.m_oStagingLocation = stagingLocation;
    this.m_oTranslationsArea = translationsArea;
    this.m_bTreatWarnsAsErrors = treatWarnsAsErrors;
    this.m_oLanguages = langs;
}

	/**
	 * Steps run in a fixed order: derive the translations area, fill the language list, validate
	 * both paths, then read back the components, since the read-back needs the checked staging
	 * location.
	 */
	public OiscqMesgStgFileGenerator( final String silentMesgStageFile, final String stagingLocation, final String translationsArea, final String strLangSwitch,final String strLanguages) throws OiscuTextException
	{
		super();
		OiscuDebug.print("\nGenerating specification file  \"" +  silentMesgStageFile + "\" "
				+ " for stage translations");

		this.waitingForJoin = false;

		this.m_oSilentMesgStageFile = silentMesgStageFile;
		this.m_oStagingLocation = stagingLocation;
		if( translationsArea == null)
		{
			File path = new File(this.m_oStagingLocation);
			if(m_oStagingLocation.endsWith("products.jar") || m_oStagingLocation.endsWith("products.xml"))
			{
			  // With the file given directly, three parents are climbed: for
			  // /a/b/Disk1/stage/products.jar this yields /a/b/Translations/, the same result the
			  // directory branch below gives for /a/b/Disk1/stage.
			  this.m_oTranslationsArea = path.getParentFile().getParentFile().getParentFile().getPath() +File.separatorChar+ "Translations" + File.separatorChar;
			}else
			{
				File stagePath =  new File(m_oStagingLocation +File.separator+ "products.jar");
				File xmlstagePath =  new File(m_oStagingLocation +File.separator+  "products.xml");

				// products.jar is preferred, but either file marks the directory as a staging
				// area; with neither present the location is rejected.
				if(stagePath.exists() || xmlstagePath.exists())
				{
					this.m_oTranslationsArea = path.getParentFile().getParentFile().getPath() +File.separatorChar+ "Translations" + File.separatorChar;
				}else
					throw new OiscuTextException("S_MESG_STAGE_DIRECTORY_INVALID");

			}
		}
		else
			this.m_oTranslationsArea = translationsArea;
		this.m_bTreatWarnsAsErrors = false;
		if( m_oLanguages==null)
		{
			// Both the switch and the list must be given to restrict languages; if either is null,
			// every supported language is used.
			if((strLangSwitch!=null) && (strLanguages!=null))
			{
				if (strLangSwitch.equalsIgnoreCase("-languages"))
					validatedCmdLangs(strLanguages);
				  else
					throw new OiscuTextException("S_SILENT_SPEC_USAGE");
			}
			else
			{
				m_oLanguages = new Vector();
				Locale locale[] = this.getSupportedLocales();
				int i=0;
				if(locale!=null)
					i = locale.length;
				for(int j = 0;j<i;j++){
					m_oLanguages.addElement(OiixLanguage.getLocaleInstance(locale[j]));
				}
			}
		}
		validateLineArgs();
		m_oCompIDs = getCompIDS();
		if(m_oCompIDs==null){
			throw new OiscuTextException("S_MESG_READBACK_FAIL");
		}

	}//oiscqmesgstgfilegenerator

	private void validatedCmdLangs(String langs) throws OiscuTextException
	{
		// Only the text between the first '{' and the last '}' is read; an argument without both
		// braces is a command-line error.
		if((langs.indexOf("{")!=-1) && (langs.lastIndexOf("}")!=-1))
		{
			String strLang = langs.substring(langs.indexOf("{")+1,langs.lastIndexOf("}"));
			StringTokenizer strTok = new StringTokenizer(strLang,",");
			if (m_oLanguages == null)
				m_oLanguages = new Vector();

			String sLang="",sCountry="",sVar="",Token = "";
			while (strTok.hasMoreTokens())
			{
				sLang=sCountry=sVar="";
				Token = strTok.nextToken().trim();
				// Each comma-separated token is split on '_' into language, country and variant,
				// so "{en_US, fr}" gives Locale("en","US","") and Locale("fr","",""); the Locale
				// constructor lowercases the language and uppercases the country.
				if (Token.indexOf('_')!=-1)
				{
					StringTokenizer st = new StringTokenizer(Token,"_");
					if (st.hasMoreElements()) sLang = (String)st.nextElement();
					if (st.hasMoreElements()) sCountry = (String)st.nextElement();
					if (st.hasMoreElements()) sVar = (String)st.nextElement();
				}
				else
					sLang=Token;
				Locale l = new Locale(sLang,sCountry,sVar);
				m_oLanguages.addElement(l);
			}

			Vector vSupportedLangs = new Vector();
			Locale[] locArr = this.getSupportedLocales();

			int iTotalLangCount = 0;
			if(locArr!=null)
				iTotalLangCount = locArr.length;

			for(int j = 0;j<iTotalLangCount;j++)
				vSupportedLangs.addElement(OiixLanguage.getLocaleInstance(locArr[j]));

			int nLangCount = m_oLanguages.size();

			// Happens when the braces hold no tokens, for example "{}".
			if(nLangCount==0)
			{
				OiscuDebug.print("Warning: No language is specified, all the supported languages will be generated.");
			}

			if (nLangCount > 0)
			{
				// Requested locales are copied out and the list refilled with only those found in
				// the supported list, comparing by equals, so unsupported entries are logged and
				// dropped while order is kept.
				Vector vTempLanguages = new Vector();
				for(int j =0;j<nLangCount;j++)
				{
					vTempLanguages.addElement(m_oLanguages.elementAt(j));
				}

				m_oLanguages.removeAllElements();

				for(int j = 0; j < nLangCount; j++)
				{
					if (!vSupportedLangs.contains(vTempLanguages.elementAt(j)))
						OiscuDebug.print("Warning:The "+vTempLanguages.elementAt(j).toString()+" entry is not supported. Hence would be ignored.");
					else
						m_oLanguages.addElement(vTempLanguages.elementAt(j));

				}
			}


			// If nothing requested survived the filter, the full supported list is used instead.
			if(m_oLanguages.size() == 0)
			{
				m_oLanguages = vSupportedLangs;
			}
		}else
			throw new OiscuTextException("S_SILENT_INVALID_COMMAND_LINE");
	}//validatedCmdLangs

// to fetch all the supported locales from OIIX
private Locale[] getSupportedLocales(){
	return OiixLanguage.getSupportedLanguages();
}//getsupportedlocales

	public void validateLineArgs() throws OiscuTextException{

		try{
			validatePaths();
		}catch(OiscuTextException e){
			// Any validation failure is rethrown wrapped in a new OiscuTextException.
			throw new OiscuTextException(e);
		}
	}//validateLineArgs


      /*this method is used to check for the validation of passing paths, whether the
        input stage location and the translations area exist, and whether a stage
        location directory is having writing permission or not */
	    private void validatePaths() throws OiscuTextException {

	       // The staging location is checked first; the translations area is checked only after
	       // the staging location passes.
	       if((m_oStagingLocation==null) || (m_oStagingLocation.length()<=0))
	          throw new OiscuTextException("S_MESG_STAGE_LOCATION_IS_EMPTY");

	       else{
	           isCorrectPath(m_oStagingLocation,true);

	           if((m_oTranslationsArea==null) || (m_oTranslationsArea.length()<=0))
				  throw new OiscuTextException("S_MESG_TRANSLATIONS_AREA_IS_EMPTY");

			   else
	             isCorrectPath(m_oTranslationsArea,false);
	         }
	    }//validatePaths


		    private void isCorrectPath(final String loc,final boolean stageLoc) throws OiscuTextException {

			   File path = new File(loc);

			   if(!path.exists()){
			       if(!stageLoc)
					throw new OiscuTextException("S_MESG_TRANS_DIRECTORY_DOESNT_EXIST");
				    else
					throw new OiscuTextException("S_MESG_STAGE_DIRECTORY_DOESNT_EXIST");
				}

				// An existing plain file, such as a products.jar given directly, passes without
				// the write check; only a staging directory must be writable, and the translations
				// area is never checked for writability.
				if(!path.isDirectory())
				 return;

					if(stageLoc){
				       if(!path.canWrite())
                         throw new OiscuTextException("S_MESG_CANNOT_WRITE_INTO_DIRECTORY");
				     }
	      }//isCorrectPath


   /*this method is used to get component installID's (compIds) from a staging area.
      This method returns all the compIds as a vector, or null on failure */
	  private OiscuUniqueVector getCompIDS(){

		  OiscgReadBack oReadBack = null;
		  OiiiSourceAccess oSrcAcc = null;


  	      OiscuDebug.initialize();

	     File  fLocation = new File(m_oStagingLocation);

	     // Resolves the location to the product file: a trailing separator gets the file name
	     // appended directly, a directory gets separator plus file name, with products.jar tried
	     // before products.xml. A location already ending in products.jar stays unchanged, because
	     // products.jar/products.jar does not exist.
	     if(m_oStagingLocation.endsWith("\\") ||  m_oStagingLocation.endsWith("/")){
	            if(new File(m_oStagingLocation+"products.jar").exists())
	              m_oStagingLocation +="products.jar";
				else if(new File(m_oStagingLocation+"products.xml").exists())
				  m_oStagingLocation +="products.xml";
		 }
	    else if(!(fLocation.exists() && fLocation.isDirectory()) && !(m_oStagingLocation.endsWith("products.jar") || m_oStagingLocation.endsWith("products.xml")))
           return null;
	   else if(new File(m_oStagingLocation +File.separator+ "products.jar").exists())
		 m_oStagingLocation += File.separator+ "products.jar";
	   else if(new File(m_oStagingLocation +File.separator+  "products.xml").exists())
			m_oStagingLocation += File.separator+  "products.xml";


	    if(m_oStagingLocation != null)
	    {
			OiiiStageCompInvEntry [] oSCIEs = null;
			try
			{
				oReadBack = new OiscgReadBack();
				oSrcAcc = OiscgReadBack.getSourceAccess(m_oStagingLocation);
				if(oSrcAcc==null){
					 return null;
				}
			    // Any OiscuTextException from these read-back calls is handled like a null result
			    // below.
			    oSCIEs = readBackComponentInvEntries(oSrcAcc);
			} catch (OiscuTextException f) {
			     oSCIEs= null;
			}
			if (oSCIEs == null)
			{
				String s = OisrbResourceLoader.getString("S_MESG_WIZARD_READBACK_FAIL");
				OiscuDebug.print(s);
				// Clearing the location and returning null makes the constructor throw
				// S_MESG_READBACK_FAIL.
				m_oStagingLocation = null;
				return null;
			}

			int isize = oSCIEs.length;

			// The existing vector is emptied and reused if present, so repeated calls do not pile
			// up entries.
			if (m_oCompIDs == null)
				m_oCompIDs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper");
			else
				m_oCompIDs.removeAllElements();

			for (int i = 0; i < isize; i++)
			{
				try{
				oSCIEs[i].getResourceBundle();
				m_oCompIDs.addElement(new OiscsStageCompIDWrapper(oSCIEs[i]));
				}
				catch(OiscuCannotAddException ce)
				{
					OiscuDebug.print("Cannot add component : " + ce.getMessage() +
									oSCIEs[i]);
				}
			}
			// At least we have the InvEntries
		}
		// Guarantees a trailing separator so the value written to TRANSLATIONS_AREA ends in one.
		if(!(m_oTranslationsArea.endsWith("\\") ||  m_oTranslationsArea.endsWith("/")))
		  m_oTranslationsArea += File.separator;

		  if(oSrcAcc != null)
		  {
			oSrcAcc.dispose();
		  }

	  return m_oCompIDs;

	}//getCompIds

	/**
	 * This method reads in the StageCompInvEntries from the given source access
	 *
	 * @return the entries, or null if they could not be read
	 */
	private OiiiStageCompInvEntry [] readBackComponentInvEntries(OiiiSourceAccess oSrcAcc)
	{
	  OiiiStageCompInvEntry [] oSCIEs = null;

	  // Both OiscuTextException and IOException from the inventory read are turned into null, so
	  // callers see a single failure signal.
	  if (oSrcAcc == null) return null;

	  try{
		oSCIEs = OiscgReadBack.getAllComponentInventory(oSrcAcc);
	   }
	  catch(OiscuTextException e)
	  {
		return null;
      }
      catch(IOException e)
	  {
		 return null;
      }

	return oSCIEs;
   }


  /** This method gets called when the thread is started by start(). It
	 * writes the specification file with the stage location, translations
	 * area, languages and a line for each component
	 */
	public void run() {

	  try
	  {
		printer = new PrintWriter(new BufferedWriter(new FileWriter(this.m_oSilentMesgStageFile)));
      }catch (IOException e) {
		OiscuDebug.print("Exception in constructor of silentthread ");
		// Thread.stop() throws in the calling thread, so control does not reach the writes below
		// with a null printer.
		this.stop();
       }

       String sep ="\"";

       // The header is key=value lines, with path and language values wrapped in double quotes,
       // for example LANGUAGES="en, fr_FR".
       printer.println("Ver=1.0");

       printer.println("VERIFY_ONLY=FALSE");

       String str="";
       if(m_bTreatWarnsAsErrors)
         str="TRUE";
       else
         str="FALSE";

       printer.println("OUTPUT_LOG_FILE=\"\"");

       printer.println("STAGE_LOCATION="+sep+m_oStagingLocation+sep);

       printer.println("TRANSLATIONS_AREA="+sep+this.m_oTranslationsArea+sep);

       printer.println("LANGUAGES="+sep+getLanguagesString(this.m_oLanguages)+sep);

       printer.println("");

       printer.println("[COMPONENTS]");

       StringBuffer sbuf = new StringBuffer();
       int nCompIDs = m_oCompIDs.size();
       // Each line is the name, then the version and the platform names each in quotes, for
       // example comp.a "1.0" "plat1, plat2"; the buffer is cleared after every line so entries do
       // not run together.
       for(int j = 0; j < nCompIDs; j++)
       {
		 OiscsStageCompIDWrapper oCompIDWrapper = (OiscsStageCompIDWrapper)m_oCompIDs.elementAt(j);
		 OiiiCompInstallID oCompID = oCompIDWrapper.getID();
		 sbuf.append(oCompID.getName());
		 sbuf.append(" ");
		 sbuf.append(sep);
		 sbuf.append(oCompID.getVersion());
		 sbuf.append(sep);
		 sbuf.append(" ");
		 Vector vPlats = oCompIDWrapper.getPlatforms();
		 String sPlats = OiscuHelper.getPlatformsCommonNames(vPlats);
		 sbuf.append(sep).append(sPlats).append(sep);
		 printer.println(sbuf.toString());
		 sbuf.setLength(0);
        }

        printer.println("");

        // Flushing and closing before stop() makes sure the buffered lines reach the file before
        // the thread ends.
        printer.flush();
        printer.close();

		this.stop();
	}//run

	/**
	  This method returns the languages string list (comma separated list)
	  given a vector of locales.
	*/
	public static String getLanguagesString(Vector langs)
	{
		// Joins each Locale's toString with ", ", so [en, fr_FR] gives "en, fr_FR" and an empty
		// vector gives an empty string; every element must be a Locale or the cast fails.
		StringBuffer strBuf = new StringBuffer();
		int nLangs = langs.size();
		for (int i=0;i<nLangs;i++)
		{
			Locale l= (Locale)langs.elementAt(i);
			strBuf.append(l.toString());
		if (i != nLangs-1)
			strBuf.append(", ");
		}
		OiscuDebug.print("Translating for langauges : "+strBuf.toString());
		return strBuf.toString();
	}//getLanguagesString

}//CLASS
