/*
 * Stateless static helpers used when inventory data is written. isValidHomeName checks a candidate
 * name character by character. getDepGroupsXML turns the dependency rules of an OiisDeps into an
 * XML subtree. writeXMLConfigLog builds a small XML document and writes it as UTF-8 to the
 * configuration log location that the install area control gives for a home and component.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * Helpers for writing inventory information: home name checks, the dependency groups of a
 * component and the configuration log of an installed component.
 */
public class OiiiInventoryHelper
{
  private static final int S_MAX_HOME_NAME = 128;

  /**
   * A home name is 1 to 128 letters, digits, '_', '-' or '.', starting with a letter, digit or
   * '_'.
   */
  public static boolean isValidHomeName(String sName)
  {
    // Length is checked first, so a 129-character name fails before any character is examined.
    if (sName == null || sName.length() == 0 || sName.length() > S_MAX_HOME_NAME)
      return false;
    char c0 = sName.charAt(0);
    // The first character has a stricter rule, so "-a" and ".a" fail here even though '-' and '.'
    // pass the loop below.
    if (!(Character.isLetterOrDigit(c0) || c0 == '_'))
      return false;
    for (int i = 0; i < sName.length(); i++)
    {
      // Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones, so a
      // name such as "über_1" passes.
      char c = sName.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'))
        return false;
    }
    return true;
  }

  /**
   * A DEP_GRP_LIST with one DEP_GRP (NAME, EXT_NAME, TYPE) per dependency rule, holding a DEP
   * (NAME, VER) per component of the rule. The attributes of a preserved list are kept.
   */
  public static XMLElement getDepGroupsXML(OiisDeps deps, XMLElement preserved)
  {
    XMLElement elemList = new XMLElement("DEP_GRP_LIST");
    if (preserved != null)
    {
      // A shallow clone keeps the preserved element's tag and attributes but none of its children,
      // so the DEP_GRP children built below replace the old ones.
      XMLElement copy = (XMLElement)preserved.cloneNode(false);
      elemList = copy;
    }
    Vector vRules = deps.getDepRules();
    for (int i = 0; vRules != null && i < vRules.size(); i++)
    {
      OiisDepRule rule = (OiisDepRule)vRules.elementAt(i);
      XMLElement elemGrp = new XMLElement("DEP_GRP");
      if (rule.getInternalName() != null)
        elemGrp.setAttribute("NAME", rule.getInternalName());
      if (rule.getName() != null)
        elemGrp.setAttribute("EXT_NAME", rule.getName());
      elemGrp.setAttribute("TYPE", rule.getTypeString());
      Vector vComps = rule.getDepCompIds();
      for (int j = 0; vComps != null && j < vComps.size(); j++)
      {
        Object o = vComps.elementAt(j);
        XMLElement elemDep = new XMLElement("DEP");
        // Dependencies given as install IDs get NAME and VER, while anything else is written by
        // its string form with no VER.
        if (o instanceof OiiiCompInstallID)
        {
          elemDep.setAttribute("NAME", ((OiiiCompInstallID)o).getName());
          elemDep.setAttribute("VER", ((OiiiCompInstallID)o).getVersion().getVerString());
        }
        else
        {
          elemDep.setAttribute("NAME", String.valueOf(o));
        }
        elemGrp.appendChild(elemDep);
      }
      elemList.appendChild(elemGrp);
    }
    return elemList;
  }

  /**
   * Writes the configuration log (configlog.xml) of an installed component into its inventory
   * directory: the component and the configuration tools it declares.
   */
  public static void writeXMLConfigLog(int nOHIndex, OiisCompInstallation ci, OiiiInstallCompInvEntry icie)
    throws IOException
  {
    OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
    // Without an install area control there is no location to resolve, so the call fails rather
    // than writing anywhere.
    if (iac == null)
      throw new IOException("No central inventory to write the configuration log of " +
                            icie.getCompInstallID());
    String sLoc = iac.getXMLConfigLogLoc(nOHIndex, icie.getLocationInXMLInventory());
    File f = new File(sLoc);
    // Parent directories are created first because FileOutputStream does not create them; if they
    // still do not exist, the open below throws an IOException.
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    XMLElement elemLog = new XMLElement("CONFIG_LOG");
    XMLElement elemComp = new XMLElement("COMP");
    elemComp.setAttribute("NAME", icie.getCompInstallID().getName());
    elemComp.setAttribute("VER", icie.getCompInstallID().getVersion().getVerString());
    // A null installation or null jar info still yields a COMP element, just with no TOOL
    // children.
    OiisCompJarInfo cji = (ci == null) ? null : ci.getCompJarInfo();
    String[] asTools = (cji == null) ? null : cji.getConfigTools();
    for (int i = 0; asTools != null && i < asTools.length; i++)
    {
      XMLElement elemTool = new XMLElement("TOOL");
      elemTool.setAttribute("NAME", asTools[i]);
      elemComp.appendChild(elemTool);
    }
    elemLog.appendChild(elemComp);
    // An existing file at this location is overwritten, not appended to.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
    try
    {
      pw.println(OixsXMLOps.createXMLDirective(true));
      elemLog.print(pw);
    }
    finally
    {
      // Closing in finally releases the file even if printing throws.
      pw.close();
    }
  }
}
