/*
 * The constructor resolves the inventory file and passes its parent directory up as the area root.
 * It then takes the writer lock, reads the inventory and attaches it to the area, so the lock is
 * held from construction until dispose. updateInventory rewrites products.xml from the inventory's
 * components and libs.xml from its three library lists.
 */
package oracle.sysman.oii.oiii;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oix.oixs.OixsXMLOps;

/**
 * Controls a stage area: the directory holding the stage inventory file (products.xml) and the
 * staged components. Opening it takes the writer lock on the area and reads the stage
 * inventory; updateInventory writes the inventory and libraries files back; dispose releases
 * the lock.
 */
public class OiiiStageAreaControl extends OiiiTargetAreaControl
{
  private String m_sInvLoc;

  public OiiiStageAreaControl(String sStgInvLocation)
    throws IOException, OiitTargetLockNotAvailableException
  {
    this(sStgInvLocation, null);
  }

  /**
   * @param sStgInvLocation the stage inventory file, or the stage directory holding it
   */
  public OiiiStageAreaControl(String sStgInvLocation, OiixProgressListener progressListener)
    throws IOException, OiitTargetLockNotAvailableException
  {
    // The super call has to come first, before m_sInvLoc can be set, so the static getAreaRootOf
    // repeats the file resolution to find the root.
    super(getAreaRootOf(sStgInvLocation));
    m_sInvLoc = getInvFileOf(sStgInvLocation);
    // The lock is taken before the read, so no other writer changes the files during it. If
    // reading throws IOException, the lock is released before the rethrow, because no object
    // reaches the caller that could be disposed.
    grabWriterLock();
    try
    {
      OiiiStageInventory inv = OiiiStageXMLReader.getReader().readInventory(m_sInvLoc, progressListener, this);
      // Points the inventory back to this control before the inventory is attached to the area.
      inv.m_areaControl = this;
      setAreaInventory(inv);
    }
    catch (IOException e)
    {
      releaseWriterLock();
      throw e;
    }
  }

  private static String getInvFileOf(String sLoc)
  {
    String s = OiixPathOps.getStandardForm(sLoc);
    // A directory gets products.xml appended. Any other path, including a file that does not exist
    // yet, is taken as the inventory file itself.
    if (new File(s).isDirectory())
      s = OiixPathOps.concatPath(s, PRODUCTS_XML_FILENAME);
    return s;
  }

  private static String getAreaRootOf(String sLoc)
  {
    return OiixPathOps.getParentDir(getInvFileOf(sLoc));
  }

  /**
   * The location of the stage inventory file.
   */
  public String getStageInvLocation()
  {
    return m_sInvLoc;
  }

  public OiiiStageInventory getStageInventory()
  {
    return (OiiiStageInventory)getAreaInventory();
  }

  /**
   * Writes the stage inventory (products.xml) and the libraries file (libs.xml).
   */
  public void updateInventory() throws IOException, OiifbCancelException, OiixJarModifyException
  {
    OiiiStageInventory inv = getStageInventory();
    // When no inventory is attached, for example after dispose, nothing is written, not even
    // libs.xml.
    if (inv == null)
      return;
    // Creates the area root, so the first write into a new directory works.
    new File(getAreaRoot()).mkdirs();
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                                       new FileOutputStream(m_sInvLoc), "UTF-8")));
    try
    {
      pw.println(OixsXMLOps.createXMLDirective(true));
      pw.println("<PRD_LIST>");
      pw.println("<COMP_LIST>");
      // Components are written in the order that getAllCompsVect(0) returns them, and each entry
      // writes its own element.
      Vector vComps = inv.getAllCompsVect(0);
      for (int i = 0; i < vComps.size(); i++)
        ((OiiiCompInvEntry)vComps.elementAt(i)).writeXML(pw);
      pw.println("</COMP_LIST>");
      pw.println("</PRD_LIST>");
    }
    finally
    {
      // Closing in finally also flushes the buffered writer. If writeXML throws, the products.xml
      // written so far stays and libs.xml is not written.
      pw.close();
    }

    String sLibsLoc = OiiiStageXMLReader.getLibsFileName(getAreaRoot());
    pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                           new FileOutputStream(sLibsLoc), "UTF-8")));
    try
    {
      // Each array index is the library type passed to getAllLibsVect, so the order of the names
      // decides which list a type goes into: 0 gives ACTION_LIST, 1 QUERY_LIST and 2 DIALOG_LIST.
      String[] asLists = {"ACTION_LIST", "QUERY_LIST", "DIALOG_LIST"};
      pw.println(OixsXMLOps.createXMLDirective(true));
      pw.println("<LIB_LIST>");
      for (int nType = 0; nType < asLists.length; nType++)
      {
        pw.println("<" + asLists[nType] + ">");
        Vector vLibs = inv.getAllLibsVect(nType);
        // A null vector for a type writes only the empty list element.
        for (int i = 0; vLibs != null && i < vLibs.size(); i++)
          ((OiiiLibInvEntry)vLibs.elementAt(i)).writeXML(pw);
        pw.println("</" + asLists[nType] + ">");
      }
      pw.println("</LIB_LIST>");
    }
    finally
    {
      pw.close();
    }
  }

  /**
   * Releases the lock and drops the inventory.
   */
  public void dispose()
  {
    // The lock is released first; the inventory is then disposed and detached, so
    // getStageInventory returns null afterwards and updateInventory does nothing.
    releaseWriterLock();
    OiiiAreaInventory inv = getAreaInventory();
    if (inv != null)
      inv.dispose();
    setAreaInventory(null);
  }
}
