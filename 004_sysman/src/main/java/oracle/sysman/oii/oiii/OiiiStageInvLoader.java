package oracle.sysman.oii.oiii;

import com.oracle.cie.gdr.SourceAccess;

import java.io.File;
import java.io.IOException;

import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Reads a stage inventory once and keeps it: from the next-gen metadata when a gdr source access
 * is given, else from the stage inventory file (products.xml).
 */
public class OiiiStageInvLoader
{
  private String m_sInvLoc;
  private OiixProgressListener m_listener;
  private OiiiSourceAccess m_srcAccess;
  private SourceAccess m_gdrAccess;
  private OiiiStageInventory m_inventory;

  /**
   * @param sStageLoc the stage inventory file or the stage directory
   */
  public OiiiStageInvLoader(String sStageLoc)
  {
    this(sStageLoc, null, null, null);
  }

  public OiiiStageInvLoader(String sStageLoc, OiixProgressListener l, OiiiSourceAccess srcAccess,
                            SourceAccess gdrAccess)
  {
    String s = OiixPathOps.getStandardForm(sStageLoc);
    if (new File(s).isDirectory())
      s = OiixPathOps.concatPath(s, OiiiTargetAreaControl.PRODUCTS_XML_FILENAME);
    m_sInvLoc = s;
    m_listener = l;
    m_srcAccess = srcAccess;
    m_gdrAccess = gdrAccess;
  }

  public OiiiStageInventory getStageInventory() throws IOException, ClassNotFoundException
  {
    if (m_inventory == null)
    {
      String sRoot = OiixPathOps.getParentDir(m_sInvLoc);
      OiiiTargetAreaControl areaCtrl = new OiiiTargetAreaControl(sRoot) { };
      OiiiStageInventoryReader reader = (m_gdrAccess != null)
                                        ? OiiiNextGenStageReader.getReader(m_gdrAccess)
                                        : (OiiiStageInventoryReader)OiiiStageXMLReader.getReader();
      m_inventory = reader.readInventory(m_sInvLoc, m_listener, areaCtrl);
      m_inventory.m_areaControl = areaCtrl;
      areaCtrl.setAreaInventory(m_inventory);
    }
    return m_inventory;
  }

  public void disposeLoader()
  {
    m_inventory = null;
  }
}
