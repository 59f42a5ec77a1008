/*
 * Builds component-jar property sets for install components, patches and patchsets, and saves them
 * as a properties.ci file under a directory the caller gives. The two generateScripts overloads
 * fill an OiisCompJarInfo through the matching getCompProperties, save it to the file, and return
 * a Vector holding only that file's path. The component overload reads the action-code flag from
 * the stager set in the constructor, so it needs a non-null stager.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

class OiscgCIGenerator extends OiscgGenerator
{
      /**
       * Overwritten by every generateScripts call, so it holds only the most recent target
       * directory.
       */
      private String              m_sLocation;
  // ******************************************************************************
  // Public Constructors
  // ******************************************************************************

  public OiscgCIGenerator(OiscgStager oStager)
  {
    // Set up the Stager
    m_oStager = oStager;
  }


  // ******************************************************************************
  // Implementation of Abstract Method defined in OiscgGenerator
  // ******************************************************************************



  /** Writes the component properties to properties.ci in the given location
   *  and returns the name of the written file.
   **/
  @Override
  public Vector generateScripts(OiscsInstallComponent oInstallComponent, String sLocation) throws IOException, OiscuTextException
  {
	    // Store locations
	    m_sLocation = new String(sLocation);

	    // The path is joined with "/", so "/tmp/stage" gives "/tmp/stage/properties.ci".
	    String sFileLocation = m_sLocation + "/properties.ci";
	    // The stager's flag decides whether the actions class is the generated per-package class
	    // or the fixed default.
	    OiisCompJarInfo cji = getCompProperties(oInstallComponent,m_oStager.isActionCodeGenerated() );
	    
	    // Write the properties to the file
		FileOutputStream fos = new FileOutputStream(sFileLocation);

		cji.save(fos);

		fos.close();

		// The returned Vector has exactly one element, the path just written.
		Vector files = new Vector();
		files.addElement(new String(sFileLocation));

		return files;
	    
  }


  /** Writes the patchset properties to properties.ci in the given location
   *  and returns the name of the written file.
   **/
  public Vector generateScripts(OiscsPatchset oPatchset, String sLocation) throws IOException, OiscuTextException
  {
	    // Store locations
	    m_sLocation = new String(sLocation);

	    String sFileLocation = m_sLocation + "/properties.ci";
	    // The patchset properties carry only the resource bundle class, so this file has far fewer
	    // entries than a component's.
	    OiisCompJarInfo cji = getCompProperties(oPatchset );


	    
	    // Write the properties to the file
		FileOutputStream fos = new FileOutputStream(sFileLocation);

		cji.save(fos);

		fos.close();

		Vector files = new Vector();
		files.addElement(new String(sFileLocation));

		return files;
	    
  }


  /**
   * Names come from the package structure. If that returns "a.b", the package prefix is "a.b." and
   * the path is "a/b/". That gives the context class "a.b.CompContext" and the identifiers file
   * "a/b/identifiers.xml".
   */
  public static OiisCompJarInfo getCompProperties(OiscsInstallComponent oComp, boolean bActionCodeGenerated)
  {
	    OiisCompJarInfo cji = new OiisCompJarInfo();
	    String sPackageName = getPackageNameStructure(oComp) + ".";
		// The trailing dot becomes a trailing slash, so the XML paths below can be appended with
		// no separator.
		String sPackagePath = sPackageName.replace('.','/');
	   

		 cji.setFileMapObj(OiixPathOps.concatPath(sPackagePath, "filemap.xml"));

		 cji.setContextClass(sPackageName+"CompContext");
		 if( bActionCodeGenerated ) {
			 cji.setActionsClass(sPackageName+"CompActions");
		 } else {
			 cji.setActionsClass("oracle.sysman.oii.oiis.OiisCompActions");
		 }
		 cji.setIdentifiersXML(sPackagePath + "identifiers.xml");

		 cji.setFastCopyLogXML(sPackagePath + "fastCopyLog.xml");

		 cji.setProdHomeClass("oracle.sysman.oii.oiis.OiisProdHomeVar");
		 cji.setPreRequisiteClass("oracle.sysman.oii.oiis.OiisPreRequisiteVar");


		 cji.setResourceBundleClass("oracle.sysman.oii.oiix.OiixBaseResourceBundle");
		 return cji;

  }

  /**
   * Builds the same entries as the component version, except the product-home and prerequisite
   * classes.
   */
  public static OiisCompJarInfo getCompProperties(OiscsPatch oPatch, boolean bActionCodeGenerated)
  {
	    OiisCompJarInfo cji = new OiisCompJarInfo();
	    String sPackageName = getPackageNameStructure(oPatch) + ".";
		String sPackagePath = sPackageName.replace('.','/');
	   

		 cji.setFileMapObj(OiixPathOps.concatPath(sPackagePath, "filemap.xml"));

		 cji.setContextClass(sPackageName+"CompContext");
		 if( bActionCodeGenerated ) {
			 cji.setActionsClass(sPackageName+"CompActions");
		 } else {
			 cji.setActionsClass("oracle.sysman.oii.oiis.OiisCompActions");
		 }
		 cji.setIdentifiersXML(sPackagePath + "identifiers.xml");

		 cji.setFastCopyLogXML(sPackagePath + "fastCopyLog.xml");


		 cji.setResourceBundleClass("oracle.sysman.oii.oiix.OiixBaseResourceBundle");
		 return cji;

  }

  /**
   * Sets only the resource bundle class. It has no file map, context or actions entries.
   */
  public static OiisCompJarInfo getCompProperties(OiscsPatchset oPatchset)
  {
	    OiisCompJarInfo cji = new OiisCompJarInfo();
	    String sPackageName = getPackageNameStructure(oPatchset) + ".";
		sPackageName.replace('.','/');
	   

		 cji.setResourceBundleClass("oracle.sysman.oii.oiix.OiixBaseResourceBundle");
		 return cji;

}
}
