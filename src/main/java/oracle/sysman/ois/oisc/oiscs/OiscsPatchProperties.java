package oracle.sysman.ois.oisc.oiscs;

import java.io.PrintWriter;

public class OiscsPatchProperties extends OiscsCompProperties
{

  private OiscsPatchCompProps m_oCmpProps;         // base properties object

  private OiscsVersion           m_oBaseVersion;          // The Base version of this component

  private OiscsPatchDependencies m_oPatchDependencies;    // the patch dep info


  static final long serialVersionUID = -6691590928910265231L;

  public OiscsPatchProperties()
  {
    m_oCmpProps            = null;
    m_oBaseVersion         = null;
    m_oPatchDependencies   = null;
  } // Empty Constructor

  public OiscsPatchProperties(OiscsPatch oPatch)
  {
    super(oPatch);

    m_oBaseVersion = null;

    // A null patch leaves the base properties and dependencies null.
    if(oPatch != null)
    {
      m_oCmpProps          = oPatch.getBaseProperties();
      m_oPatchDependencies = oPatch.getPatchDependencies();
    }
  }

  public String getDisplayName()
  {
    // Gives "Patch_" followed by the version string. The version object must be non-null.
    String sName = "Patch" + "_" + getVersionObject().toString();

    return sName;
  } // getDisplayName

  public OiscsPatchDependencies getPatchDependencies()
  {
    return m_oPatchDependencies;
  } // getPatchDependencies

  public OiscsPatchCompProps getCmpProperties()
  {
    return m_oCmpProps;
  } // getCmpProperties

  public OiscsVersion getBaseVersion()
  {
    return m_oBaseVersion;
  }

  /**
   * "Abstract" routine for read from stream.
   * @param oHint is used for "instructing" the object how to initialize
   *              its data
   */
  @Override
  public void initReadObject(/*opt*/ Object oHint)
  {
  } // initReadObject

  /**
   * Writes nothing to pw.
   */
  @Override
  public void generateProperties(PrintWriter pw)
  {
  }

} // class OiscsPatchProperties
