/*
 * Resolves a stage location to its inventory file, then reads the stage inventory on first request
 * and keeps it until disposeLoader clears it. The constructor turns a directory into the products
 * file inside it. getStageInventory builds an area control rooted at that file's parent directory,
 * picks the next-gen reader when a gdr source access was given and the XML reader otherwise, and
 * links the inventory and its control both ways. The control's resource bundles come from
 * getCompResources, which loads a component's CompRes bundle from the install jar named by its
 * stage entry.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.gdr.SourceAccess;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.ResourceBundle;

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
    // A directory is taken as the stage root and gets the products file name appended; a path that
    // is not a directory is kept as the inventory file itself.
    if (new File(s).isDirectory())
      s = OiixPathOps.concatPath(s, OiiiTargetAreaControl.PRODUCTS_XML_FILENAME);
    m_sInvLoc = s;
    m_listener = l;
    m_srcAccess = srcAccess;
    m_gdrAccess = gdrAccess;
  }

  public OiiiStageInventory getStageInventory() throws IOException, ClassNotFoundException
  {
    // Reads only once; later calls return the same object until disposeLoader sets it back to
    // null.
    if (m_inventory == null)
    {
      String sRoot = OiixPathOps.getParentDir(m_sInvLoc);
      OiiiTargetAreaControl areaCtrl = new OiiiTargetAreaControl(sRoot)
      {
        public ResourceBundle getResourceBundle(OiiiCompInvEntry ie, Locale loc)
        {
          return getCompResources(getAreaRoot(), ie, loc);
        }
      };
      OiiiStageInventoryReader reader = (m_gdrAccess != null)
                                        ? OiiiNextGenStageReader.getReader(m_gdrAccess)
                                        : (OiiiStageInventoryReader)OiiiStageXMLReader.getReader();
      // the next-gen reader takes the ship home directory (its libs.xml, config.xml beside the metadata)
      m_inventory = reader.readInventory((m_gdrAccess != null) ? sRoot : m_sInvLoc, m_listener, areaCtrl);
      // Both links are set after reading, so the inventory reaches its control and the control
      // reaches the inventory it serves.
      m_inventory.m_areaControl = areaCtrl;
      areaCtrl.setAreaInventory(m_inventory);
    }
    return m_inventory;
  }

  /**
   * The resources (resources.CompRes of its package) of a component staged in the area, read from
   * its install jar; null when the entry names no jar or the jar has none.
   */
  static ResourceBundle getCompResources(String sAreaRoot, OiiiCompInvEntry ie, Locale loc)
  {
    // Entries other than stage component entries, and stage entries without a jar name, have no
    // bundle.
    if (!(ie instanceof OiiiStageCompInvEntry) || ((OiiiStageCompInvEntry)ie).getJarName() == null)
      return null;
    File fJar = new File(OiixPathOps.getNativeForm(OiixPathOps.concatPath(sAreaRoot, ((OiiiStageCompInvEntry)ie).getJarName())));
    if (!fJar.isFile())
      return null;
    try
    {
      // The jar's class loader has this class's loader as parent, so a bundle class visible there
      // is found before the jar's own.
      ClassLoader cl = new URLClassLoader(new URL[] { fJar.toURI().toURL() }, OiiiStageInvLoader.class.getClassLoader());
      return ResourceBundle.getBundle(OiiiTargetAreaControl.genPackageName(ie.getCompInstallID()) + ".resources.CompRes",
                                      loc == null ? Locale.ROOT : loc, cl);
    }
    catch (IOException | RuntimeException e)
    {
      // A bad jar URL, or a missing bundle (MissingResourceException is a RuntimeException), gives
      // null instead of failing the caller.
      return null;
    }
  }

  public void disposeLoader()
  {
    m_inventory = null;
  }
}
