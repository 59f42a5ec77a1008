package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompJarLoader;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPlatformSpecificConstant;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
* This is the class that generates CompRes.java based on the
* parameters (component metadata) passed.  This class is also used to
* generate other language specific resource classes.
*/
class OiscgResourceGenerator extends OiscgGenerator
{
  /**
   * Location where the scripts have to be output.
   */
  private String m_sLocation;

  /**
   * The single instance of InstallUnit.
   */
  private OiscsInstallUnit m_oInstallUnit;

  /**
  * The Constructor.
  *
  * @param oStager The stager used to look up the platforms to stage
  */
  public OiscgResourceGenerator(OiscgStager oStager)
  {
    // The stager may be null. getHeader then leaves out the staged platforms.
    m_oStager = oStager;
  }

  /**
   * This function generates the CompRes.java and CompID.properties
   * for the component specified and returns a vector with the names of
   * the two files.  The first element of the vector (index 0) is
   * always the properties file and the second one (index 1) is
   * the resource file.
   *
   * @param oComponent The InstallComponent object whose scripts need to be generated
   * @param sLocation Directory where the scripts need to be placed
   * @return Vector with list of files generated
   * @throws IOException
   * @throws OiscuTextException if a parameter is null
   */
  @Override
  public Vector<String> generateScripts(OiscsInstallComponent oComponent,
    String sLocation) throws IOException, OiscuTextException
  {
    if( oComponent == null || sLocation == null )
      throw new OiscuTextException("S_PARAMETER_ERROR");
    // generateProperties, generateResources, getHeader and getPropertyDefns all read m_sLocation
    // and m_oInstallUnit. They must only run after a generateScripts call has set these fields.
    m_sLocation = new String(sLocation);

    // First set the InstallUnit, used by all of the methods.
    m_oInstallUnit = oComponent;

    // The capacity of 2 matches the two files always returned.
    Vector<String> files = new Vector<String>(2);
    // Callers read the properties file at index 0 and the resource file at index 1, so these two
    // calls must stay in this order.
    files.addElement(generateProperties()); // Note: index is important.
    files.addElement(generateResources());
    return files;
  }

  /**
   * This function generates the CompRes.java and CompID.properties
   * for the patchset specified and returns a vector with the names of
   * the two files.  The first element of the vector (index 0) is
   * always the properties file and the second one (index 1) is
   * the resource file.
   *
   * @param oPatchset The Patchset object whose scripts need to be generated
   * @param sLocation Directory where the scripts need to be placed
   * @return Vector with list of files generated
   * @throws IOException
   * @throws OiscuTextException if a parameter is null
   */
  public Vector<String> generateScripts(OiscsPatchset oPatchset,
    String sLocation) throws IOException, OiscuTextException
  {
    if( oPatchset == null || sLocation == null )
      throw new OiscuTextException("S_PARAMETER_ERROR");
    m_sLocation = new String(sLocation);

    // First set the InstallUnit, used by all of the methods.
    m_oInstallUnit = oPatchset;

    Vector<String> files = new Vector<String>(2);
    files.addElement(generateProperties()); // Note: index is important.
    files.addElement(generateResources());
    return files;
  }

  /**
   * This function generates the CompID.properties file.
   */
  public String generateProperties() throws IOException
  {
    Properties oProps = new Properties();
    String sFileLocation = m_sLocation + File.separator + "CompID.properties";

    // Properties is a Hashtable and rejects null values. Name, Description and DescriptionID must
    // therefore be non-null, while NameID is checked just below and left out when null.
    oProps.put("Name", m_oInstallUnit.getNameWithMnemonics());
    oProps.put("Description", OiscuHelper.replaceSpecialChars(m_oInstallUnit.getDescription()));

    String sNameID = m_oInstallUnit.getNameID();
    if( sNameID != null )
      oProps.put("NameID", sNameID);
    oProps.put("DescriptionID", m_oInstallUnit.getDescriptionID());

    // If the InstallUnit is an InstallComponent that is not a
    // Patch object, include the dependency rules and dependency
    // modes and their corresponding NameIDs and DescriptionIDs
    // in the properties file.
    if( m_oInstallUnit instanceof OiscsInstallComponent && !(m_oInstallUnit instanceof OiscsPatch) )
    {
      // A patch is an InstallComponent but gets no dependency entries. A patchset is not an
      // InstallComponent, so it never reaches this branch.
      OiscsDependencies od = ((OiscsInstallComponent) m_oInstallUnit).getDependencies();

      // For all dependency rules, add their NameIDs along with the corresponding names.
      int nRules = od.getDepRulesSize();
      for( int i = 0; i < nRules; i++ )
      {
        OiscsDepRule odr = od.getDepRuleAt(i);
        // The key is the rule's NameID constant name. If two rules or modes share a name, the
        // later put silently replaces the earlier value.
        oProps.put(odr.getNameID().getName(), odr.getName());
      }

      // For all dependency modes, add their NameIDs and DescIDs along with the corresponding values.
      nRules = od.getDepModesSize();
      for( int i = 0; i < nRules; i++ )
      {
        OiscsDepMode odm = od.getDepModeAt(i);

        OiscsConstant oNameID = odm.getNameID();
        sNameID = oNameID.getName();

        OiscsConstant oDescID = odm.getDescID();
        String sDescID = oDescID.getName();

        oProps.put(sNameID, odm.getNameWithMnemonics());
        oProps.put(sDescID, odm.getDescription());
      }
    }

    // Create a new properties file and write the properties set above.
    OutputStream fp = null;
    try
    {
      fp = new BufferedOutputStream(new FileOutputStream(sFileLocation));
      // store writes ISO 8859-1 with escapes for other characters. The comment string becomes a
      // leading # line, followed by a timestamp line.
      oProps.store(fp, "Copyright (c) 2002, Example Vendor. All rights reserved.");
      fp.close();
    }
    catch (UnsupportedEncodingException e)
    {
      // Only an encoding failure is logged and swallowed, and the path is still returned. Any
      // other IOException propagates to the caller.
      OiscuDebug.log(e);
    }
    finally
    {
      if (fp != null)
        fp.close();
    }
    return sFileLocation;
  }

  /**
   * This function generates the CompRes.java file.
   */
  public String generateResources() throws IOException
  {
    String sFileLocation = m_sLocation + File.separator + "CompRes.java";
    StringBuffer sCode = new StringBuffer("");

    sCode.append(getHeader());

    OiscuUniqueVector oConstants;
    if( m_oInstallUnit instanceof OiscsInstallComponent )
    {
      // A component contributes every translatable constant its identifier manager holds. Any
      // other unit contributes only its translatable description constant.
      oConstants = ((OiscsInstallComponent) m_oInstallUnit).getIdentifierManager().getTranslatableConstants();
    }
    else
    {
      oConstants = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
      try
      {
        oConstants.addElement( m_oInstallUnit.getTranslatableDescConst() );
      }
      catch (OiscuCannotAddException e)
      {
        // If the add fails, the vector stays empty and the generated class has an empty contents
        // array.
        OiscuDebug.log(e);
      }
    }

    sCode.append(getResourceDefns(oConstants));

    sCode.append(getFooter());

    // Create a new file and write the generated contents.
    OutputStreamWriter fp = new OutputStreamWriter(new FileOutputStream(sFileLocation));
    BufferedWriter bw = new BufferedWriter(fp);
    bw.write(sCode.toString(), 0, sCode.length());
    bw.close();

    return sFileLocation;
  }

  /**
   * This function returns strings that define properties for the
   * name, description and dependency IDs of the install unit.
   *
   * @return properties String
   */
  public String getPropertyDefns()
  {
    String sNewLine = OiscuHelper.getNewLine();
    StringBuffer sCode = new StringBuffer("");

    String sIDs[] =
    {
      "Name", "NameID", "Description", "DescriptionID"
    };
    String sValues[] =
    {
      m_oInstallUnit.getName(), m_oInstallUnit.getNameID(), m_oInstallUnit.getDescription(), m_oInstallUnit.getDescriptionID()
    };
    int i = 0;

    for (i = 0; i < sIDs.length; i++)
    {
      // A null value among these four drops the entry entirely rather than emitting a null
      // literal. Dependency rule and mode values below are not checked this way.
      if (sValues[i] != null)
      {
        String sResID = sIDs[i];
        String sValue = sValues[i];

        sCode.append(tabs());
        sCode.append("{");
        sCode.append("\"" + sResID + "\"");
        sCode.append(", ");

        sValue = OiscuHelper.padWithQuotes
        (OiscuHelper.replaceSpecialChars(OiscuHelper.stripQuotes(sValue)));

        // A string literal in the generated source cannot span lines, so embedded newlines become
        // spaces.
        sCode.append(sValue.replace('\n', ' '));
        sCode.append("}");
        sCode.append(",");
        sCode.append(sNewLine);
      }
    }
    // If the InstallUnit is an InstallComponent that is not a Patch object,
    // get the dependency rules and dependency modes and their corresponding
    // NameIDs and DescriptionIDs.
    if (m_oInstallUnit instanceof OiscsInstallComponent &&
      !(m_oInstallUnit instanceof OiscsPatch))
    {
      OiscsDependencies od = ((OiscsInstallComponent) m_oInstallUnit).getDependencies();

      // For all dependency rules, add their NameIDs along with the corresponding names.
      int nRules = od.getDepRulesSize();
      for (i = 0; i < nRules; i++)
      {
        OiscsDepRule odr = od.getDepRuleAt(i);
        String sResID = odr.getNameID().getName();
        String sValue = odr.getName();

        sCode.append(tabs());
        sCode.append("{");
        sCode.append("\"" + sResID + "\"");
        sCode.append(", ");

        sValue = OiscuHelper.padWithQuotes
        (OiscuHelper.replaceSpecialChars(OiscuHelper.stripQuotes(sValue)));

        sCode.append(sValue.replace('\n', ' '));
        sCode.append("}");
        sCode.append(",");
        sCode.append(sNewLine);
      }
      // For all dependency modes, add their NameIDs and DescIDs along with the corresponding values.
      nRules = od.getDepModesSize();

      for (i = 0; i < nRules; i++)
      {
        OiscsDepMode odm = od.getDepModeAt(i);

        OiscsConstant oNameID = odm.getNameID();
        OiscsConstant oDescID = odm.getDescID();

        // Each mode yields two entries, its NameID first and then its DescID, in the same order as
        // the values in sVal.
        String sNameIDs[] =
        {
          oNameID.getName(), oDescID.getName()
        };
        String sVal[] =
        {
          odm.getName(), odm.getDescription()
        };

        for (int j = 0; j < sNameIDs.length; j++)
        {
          String sResID = sNameIDs[j];
          String sValue = sVal[j];

          sCode.append(tabs());
          sCode.append("{");
          sCode.append("\"" + sResID + "\"");
          sCode.append(", ");

          sValue = OiscuHelper.padWithQuotes(
            OiscuHelper.replaceSpecialChars(OiscuHelper.stripQuotes(sValue)));

          sCode.append(sValue.replace('\n', ' '));
          sCode.append("}");
          sCode.append(",");
          sCode.append(sNewLine);
        }
      }
    }
    return sCode.toString();
  }

  /**
   * This function generates resource scripts for different languages.
   * Same as the four-argument version but without a package name passed.
   */
  public void generateScriptsForLanguage(Locale l, ResourceBundle rb,
    String sLocation) throws IOException
  {
    generateScriptsForLanguage(l, rb, sLocation, null);
  }

  /**
   * This function generates resource scripts for different languages.
   */
  public void generateScriptsForLanguage(Locale l, ResourceBundle rb,
    String sLocation, String sPackage) throws IOException
  {
    String sClassName = null;
    String sFileName = null;
    if (l != null)
    {
      // Locale.toString joins language and country with an underscore, for example fr_CA gives
      // CompRes_fr_CA. This matches the suffix ResourceBundle uses when it looks up a
      // locale-specific class.
      sClassName = "CompRes_" + l.toString();
      sFileName = "CompRes_" + l.toString() + ".java";
    }
    else
    {
      sClassName = "CompRes";
      sFileName = "CompRes.java";
    }
    StringBuffer sCode = new StringBuffer("");

    String sNewLine = OiscuHelper.getNewLine();

    sCode.append(getCopyrightNotice());
    sCode.append(sNewLine);

    // sPackage is emitted verbatim, so it must be a complete package statement including the
    // keyword and the semicolon.
    if (sPackage != null)
    {
      sCode.append(sPackage);
      sCode.append(sNewLine);
      sCode.append(sNewLine);
    }
    sCode.append("import java.util.ListResourceBundle;");
    sCode.append(sNewLine);
    sCode.append(sNewLine);
    sCode.append("public class " + sClassName + " extends ListResourceBundle");
    sCode.append(sNewLine);
    sCode.append(insertOpenBrace());
    sCode.append(tabs());
    sCode.append("static final Object[][] contents =");
    sCode.append(sNewLine);
    sCode.append(insertOpenBrace());

    // ResourceBundle.getKeys also returns keys inherited from parent bundles, so parent entries
    // are copied into this class too.
    Enumeration keys = rb.getKeys();
    while (keys.hasMoreElements())
    {
      String sResID = (String) keys.nextElement();
      String sValue = null;

      try
      {
        // getString runs before anything is appended. A key whose value is not a String throws
        // here, and that key is skipped without leaving a partial entry.
        sValue = rb.getString(sResID);

        sCode.append(tabs());
        sCode.append("{");
        sCode.append("\"" + sResID + "\"");
        sCode.append(", ");

        sValue = OiscuHelper.padWithQuotes(
          OiscuHelper.getTextString(sValue));

        sCode.append(sValue.replace('\n', ' '));
        sCode.append("}");
        sCode.append(",");
        sCode.append(sNewLine);
      }
      catch (Exception e)
      { // Entries that cannot be read are skipped.
      }
    }
    sCode.append(getFooter());

    String sPath = sLocation;
    // Either separator at the end is kept as is. Otherwise "/" is added, so "out" gives
    // "out/CompRes_fr.java".
    if( sPath.endsWith("/") || sPath.endsWith("\\") )
      sPath = sPath + sFileName;
    else
      sPath = sPath + "/" + sFileName;

    OutputStreamWriter fp = new OutputStreamWriter(new FileOutputStream(sPath));
    BufferedWriter bw     = new BufferedWriter(fp);
    bw.write(sCode.toString(), 0, sCode.length());
    bw.close();
  }

  /**
   * This function returns the header for the resource file.
   */
  public String getHeader()
  {
    StringBuffer sCode = new StringBuffer("");

    String sNewLine = OiscuHelper.getNewLine();

    sCode.append(getCopyrightNotice());
    sCode.append(sNewLine);

    // Put the comment about the platforms for easy inspection later on.
    StringBuffer sPlatsComment = new StringBuffer(50);
    sPlatsComment.append("/*");
    sPlatsComment.append(sNewLine);
    sPlatsComment.append("Internal Name = " + m_oInstallUnit.getInternalName());
    sPlatsComment.append(sNewLine);
    sPlatsComment.append("Version = " + m_oInstallUnit.getVersion());
    sPlatsComment.append(sNewLine);
    // Put the platforms first.
    int[] naPlats = m_oInstallUnit.getPlatforms();
    int n = naPlats.length;
    Vector<Integer> vPlats = new Vector<Integer>();
    for( int i = 0; i < n; i++ )
      vPlats.addElement(new Integer(naPlats[i]));
    String sPlats = OiscuHelper.getPlatformsShortNamesWithinAComponent(vPlats, null);
    sPlatsComment.append("Platforms = { ");
    sPlatsComment.append(sPlats);
    sPlatsComment.append(" } ");
    sPlatsComment.append(sNewLine);
    // Put the staged platforms now.
    if( m_oStager != null && m_oStager.m_aiPlatsToStage != null )
    {
      n = m_oStager.m_aiPlatsToStage.length;
      // vPlats is reused, so it is cleared first to keep the component's own platforms out of the
      // staged list.
      vPlats.removeAllElements();
      for( int i = 0; i < n; i++ )
        vPlats.addElement(new Integer(m_oStager.m_aiPlatsToStage[i]));
      sPlats = OiscuHelper.getPlatformsShortNamesWithinAComponent(vPlats, null);
      sPlatsComment.append("Staged Platforms = { ");
      sPlatsComment.append(sPlats);
      sPlatsComment.append(" } ");
      sPlatsComment.append(sNewLine);
    }
    sPlatsComment.append("*/");
    sPlatsComment.append(sNewLine);
    sPlatsComment.append(sNewLine);

    sCode.append(sPlatsComment);
    // The resource class goes into the unit's package with ".resources" appended.
    sCode.append(getPackageName(m_oInstallUnit, ".resources"));

    sCode.append(sNewLine);
    sCode.append(sNewLine);
    sCode.append("import java.util.ListResourceBundle;");
    sCode.append(sNewLine);
    sCode.append(sNewLine);
    // The class name is fixed as CompRes here, and a public class must sit in a file of the same
    // name, so the file name used in generateResources has to stay CompRes.java.
    sCode.append("public class CompRes extends ListResourceBundle");
    sCode.append(sNewLine);
    sCode.append(insertOpenBrace());
    sCode.append(tabs());
    sCode.append("static final Object[][] contents =");
    sCode.append(sNewLine);
    // The header leaves two braces open, the class and the contents array. getFooter closes both,
    // so the two methods must always be used as a pair around the entries.
    sCode.append(insertOpenBrace());

    return sCode.toString();
  }

  /**
   * This function returns resource string definitions for
   * all of the identifiers found in the input vector.
   *
   * @return resource string names and corresponding ID strings
   */
  public String getResourceDefns(OiscuUniqueVector oConstants) throws IOException
  {
    StringBuffer sCode = new StringBuffer("");

    String sNewLine = OiscuHelper.getNewLine();

    // If the component was imported, extract all of its
    // resource strings and insert them into the resource file.
    if (m_oInstallUnit.isImported())
    {
      String sCompJarLoc = m_oInstallUnit.getImportedLocation();

      if (OiscuDebug.s_debug)
      {
        OiscuDebug.print("Imported location = " + sCompJarLoc);
      }
      OiisCompJarLoader oiCompLdr = new OiisCompJarLoader(sCompJarLoc);

      OiixJarResourceBundle oJarResBundle = oiCompLdr.loadCompResources();

      // Get the enumeration of all resource string keys and loop through them all.
      Enumeration keys = oJarResBundle.getKeys();
      while (keys.hasMoreElements())
      {
        String sResID = (String) keys.nextElement();
        // The value is fetched through the loader, not the bundle whose keys are being enumerated.
        String sValue = oiCompLdr.getCompResString(sResID);

        sCode.append(tabs());
        sCode.append("{");
        sCode.append("\"" + sResID + "\"");
        sCode.append(", ");

        sValue = OiscuHelper.padWithQuotes(
          OiscuHelper.getTextString(sValue));

        sCode.append(sValue.replace('\n', ' '));
        sCode.append("}");
        sCode.append(",");
        sCode.append(sNewLine);
      }
    }
    // If the component was created (not imported), take the list of
    // constants passed and loop through them to pick up only the
    // translatable ones and add their defaults to the resource file.
    else if (oConstants != null)
    {
      int nConsts = oConstants.size();

      for (int i = 0; i < nConsts; i++)
      {
        OiscsConstant oConst = (OiscsConstant) oConstants.elementAt(i);

        // Get all of the platform keys and translatable values.
        if (oConst.isTranslatable())
        {
          // Include the default resource string definition.
          if (oConst.isPlatformIndependent())
          {
            sCode.append(tabs());
            sCode.append("{");

            sCode.append(
              OiscuHelper.padWithQuotes(
                OiisGenericConstant.formDefaultName(
                  oConst.getName())));

            sCode.append(", ");

            String sValue = OiscuHelper.padWithQuotes(
              OiscuHelper.replaceSpecialCharsForConsts(
                oConst.getValue()));

            sCode.append(sValue.replace('\n', ' '));
            sCode.append("}");
            sCode.append(",");
            sCode.append(sNewLine);
          }
          // Include the resource string definitions for each
          // platform related to this constant.
          else
          {
            // A platform-specific constant yields one entry per platform key, and each key name is
            // formed from both the constant name and the platform ID.
            Enumeration platformKeys = oConst.getPlatformKeys();
            while (platformKeys.hasMoreElements())
            {
              int iPlatID = ((Integer) platformKeys.nextElement()).intValue();

              sCode.append(tabs());
              sCode.append("{");

              sCode.append(OiscuHelper.padWithQuotes(OiisPlatformSpecificConstant.formDefaultName( oConst.getName(), iPlatID ) ));

              sCode.append(", ");

              String sValue = OiscuHelper.padWithQuotes(
                OiscuHelper.replaceSpecialCharsForConsts(
                  oConst.getValue(iPlatID)));

              sCode.append(sValue.replace('\n', ' '));
              sCode.append("}");
              sCode.append(",");
              sCode.append(sNewLine);
            }
          }
        }
      }
    }
    return sCode.toString();
  }

  /**
   * This function returns the footer for the resource file.
   */
  public String getFooter()
  {
    StringBuffer sCode = new StringBuffer("");
    String sNewLine = OiscuHelper.getNewLine();

    sCode.append(sNewLine);
    sCode.append(insertCloseBrace());
    sCode.append(tabs());
    // The semicolon ends the array initializer statement. Every entry before it ends in a comma,
    // and Java accepts a trailing comma in an array initializer, so the last entry needs no
    // special case.
    sCode.append(";"); // End of contents.
    sCode.append(tabs());
    sCode.append("/**");
    sCode.append(sNewLine);
    sCode.append(tabs());
    sCode.append("*   Get the contents");
    sCode.append(sNewLine);
    sCode.append(tabs());
    sCode.append("*   @return the resource strings");
    sCode.append(sNewLine);
    sCode.append(tabs());
    sCode.append("*/");
    sCode.append(sNewLine);
    sCode.append(tabs());
    sCode.append("public Object[][] getContents()");
    sCode.append(sNewLine);
    sCode.append(insertOpenBrace());
    sCode.append(tabs());
    sCode.append("return contents;");
    sCode.append(sNewLine);
    // This closes getContents. The brace after it closes the class.
    sCode.append(insertCloseBrace());
    sCode.append(sNewLine);

    sCode.append(insertCloseBrace()); // End of the class.

    return sCode.toString();
  }

  public static final void main(String args[])
  {
  }
}
