/*
 * Reads the make file list, keeps only the targets for the current install direction, expands
 * variable references in every value, and registers each kept target with OiisRelinkActions
 * together with the make file path and home. Nothing is returned; registration is the only result.
 */
package oracle.sysman.oii.oiis;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a makedeps.xml (MAKE_LIST of MAKE elements with MAKEPATH and FILENAME, each with TARGET
 * elements with TARGETNAME, actionType and an INPUT_LIST of INPUT VAL arguments) and registers its
 * make steps with OiisRelinkActions. Variable references (%NAME%) are replaced from the context.
 */
public class OiisMakeDepsReader
{
  private String          m_sLoc;
  private String          m_sHome;
  private boolean         m_bInstall;
  private OiisCompContext m_oContext;

  /**
   * @param sLoc the makedeps.xml file
   * @param sHome the home the steps run for
   * @param bInstall true to register the install steps, false for the deinstall steps
   * @param oContext the context to replace variable references from, may be null
   */
  public OiisMakeDepsReader(String sLoc, String sHome, boolean bInstall, OiisCompContext oContext)
  {
    m_sLoc = sLoc;
    m_sHome = sHome;
    m_bInstall = bInstall;
    m_oContext = oContext;
  }

  public void loadFromFile() throws IOException
  {
    Document oDoc = OiisCompContext.parse(new FileInputStream(m_sLoc), m_sLoc);
    // Tag names are matched literally, including the ohmd prefix, so a file that uses another
    // prefix yields no steps.
    NodeList makes = oDoc.getElementsByTagName("ohmd:MAKE");
    for (int i = 0; i < makes.getLength(); i++)
    {
      Element m = (Element) makes.item(i);
      String sPath = inst(m.getAttribute("MAKEPATH"));
      String sFile = inst(m.getAttribute("FILENAME"));
      // An empty path uses the file name alone. For example, MAKEPATH %ORACLE_HOME%/lib, FILENAME
      // a.mk and home /h give /h/lib/a.mk.
      String sMakeFile = (sPath.length() == 0) ? sFile : sPath + "/" + sFile;
      NodeList targets = m.getElementsByTagName("ohmd:TARGET");
      for (int j = 0; j < targets.getLength(); j++)
      {
        Element t = (Element) targets.item(j);
        String sType = t.getAttribute("actionType");
        // A target without actionType is kept for both install and deinstall.
        if (sType.length() == 0)
          sType = OiisRelinkActions.BOTH;
        boolean bWanted = sType.equals(OiisRelinkActions.BOTH)
                          || sType.equals(m_bInstall ? OiisRelinkActions.INSTALL : OiisRelinkActions.DEINSTALL);
        if (!bWanted)
          continue;
        Vector vArgs = new Vector();
        NodeList inputs = t.getElementsByTagName("ohmd:INPUT");
        // Arguments keep document order.
        for (int k = 0; k < inputs.getLength(); k++)
          vArgs.addElement(inst(((Element) inputs.item(k)).getAttribute("VAL")));
        OiisRelinkActions.addMakeEntry(sMakeFile, inst(t.getAttribute("TARGETNAME")), vArgs, sType, m_sHome);
      }
    }
  }

  private String inst(String s)
  {
    // The home is put in literally first, so it takes precedence over any context variable of that
    // name and is replaced even with no context. Other references then go through
    // instantiateString, which leaves the text unchanged when the context is null.
    if (s != null && m_sHome != null)
      s = s.replace("%ORACLE_HOME%", m_sHome);
    return OiisIdentifierOps.instantiateString(s, m_oContext);
  }
}
