/*
 * Parses an instantiate file into one OiisInstantiateInfo per INSTANTIATE element, pairing a
 * component identity built from its attributes with the file locations listed under it. The
 * results are collected in document order and read back through getListInstantiates after
 * loadFromFile.
 */
package oracle.sysman.oii.oiis;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the generic actions file (instantiate.xml) of a stage or home: INSTANTIATE elements with
 * the component's NAME, VER and PLAT (platform IDs, comma separated), each holding FILE elements
 * with the LOC of a file to instantiate.
 */
public class OiisGenActionsReader
{
  private String    m_sLoc;
  /**
   * Only stored and reported back; reading the file does not depend on it.
   */
  private boolean   m_bInstall;
  /**
   * Appended to by each loadFromFile call, so loading twice lists every component twice.
   */
  private ArrayList m_instantiates = new ArrayList();

  /**
   * @param bInstall whether the file is read for an install (else for a deinstall)
   */
  public OiisGenActionsReader(String sLoc, boolean bInstall)
  {
    m_sLoc = sLoc;
    m_bInstall = bInstall;
  }

  public void loadFromFile() throws IOException
  {
    Document oDoc = OiisCompContext.parse(new FileInputStream(m_sLoc), m_sLoc);
    NodeList insts = oDoc.getElementsByTagName("INSTANTIATE");
    for (int i = 0; i < insts.getLength(); i++)
    {
      Element e = (Element) insts.item(i);
      Vector vPlats = new Vector();
      // An empty or absent PLAT gives an empty platform list, and a non-numeric ID throws
      // NumberFormatException. For example, " 3, 7 " gives [3, 7].
      String sPlats = e.getAttribute("PLAT").trim();
      if (sPlats.length() > 0)
      {
        String[] as = sPlats.split("\\s*,\\s*");
        for (int j = 0; j < as.length; j++)
          vPlats.addElement(Integer.valueOf(as[j]));
      }
      OiiiCompInstallID cid = new OiiiCompInstallID(e.getAttribute("NAME"), new OiiiVersion(e.getAttribute("VER")), vPlats);
      OiisInstantiateInfo oInfo = new OiisInstantiateInfo(cid);
      // Only FILE elements inside this INSTANTIATE element are read; a FILE without LOC adds an
      // empty string.
      NodeList files = e.getElementsByTagName("FILE");
      for (int j = 0; j < files.getLength(); j++)
        oInfo.addFile(((Element) files.item(j)).getAttribute("LOC"));
      m_instantiates.add(oInfo);
    }
  }

  public boolean isInstall()
  {
    return m_bInstall;
  }

  /**
   * @return the files to instantiate, by component (OiisInstantiateInfo)
   */
  public ArrayList getListInstantiates()
  {
    return m_instantiates;
  }
}
