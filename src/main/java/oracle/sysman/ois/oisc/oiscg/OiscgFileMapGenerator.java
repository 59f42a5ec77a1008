/*
 * Writes the file map given to the constructor as UTF-8 XML to filemap.xml inside the given
 * directory, and returns that one path as the list of generated files. Without a file map nothing
 * is written, and an OiscuTextException naming the component is thrown.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Writes the installer's file map of a staged component (filemap.xml): its file groups, the files
 * of each group and where they go.
 */
class OiscgFileMapGenerator extends OiscgGenerator
{
  static final String FILEMAP_XML = "filemap.xml";

  private OiisFileMap m_oFileMap;

  OiscgFileMapGenerator(OiisFileMap oFileMap, OiscgStager oStager)
  {
    m_oFileMap = oFileMap;
    m_oStager = oStager;
  }

  public Vector generateScripts(OiscsInstallComponent oComponent, String sLocation)
      throws IOException, OiscuTextException
  {
    if (m_oFileMap == null)
      throw new OiscuTextException("S_STAGE_NO_FILEMAP", new Object[] { oComponent.getName() });
    String sFile = sLocation + File.separator + FILEMAP_XML;
    // The file is created or overwritten, and the encoding is fixed to UTF-8 whatever the platform
    // default is.
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8")));
    try
    {
      m_oFileMap.writeXML(pw);
    }
    finally
    {
      // Closing in finally flushes the buffered text and frees the file even when writeXML throws.
      pw.close();
    }
    Vector<String> vFiles = new Vector<String>();
    vFiles.addElement(sFile);
    return vFiles;
  }
}
