/*
 * Collects variable definitions from one or more XML files into string-typed OiisVariable objects.
 * The file list is split at commas and each entry is trimmed. Entries that are not existing
 * regular files are skipped silently, and each remaining file is parsed with a fresh DOM builder.
 */
package oracle.sysman.nextgen.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import com.oracle.xmlns.oui.variables.VariablesType;

import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.oii.oiis.OiisVariable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the variables files of products: &lt;variables type="PRODUCT"&gt; with
 * &lt;variable name= value= /&gt; elements (as the installation engine saves them).
 */
public class VariableReader
{
  /**
   * The variables of the files (comma separated; null: those named by variables.xml.location)
   * of that kind; with bDefaults each carries its value as its default.
   */
  public static List<OiisVariable> getVariables(String sFiles, VariablesType oType, boolean bDefaults)
  {
    List<OiisVariable> out = new ArrayList<OiisVariable>();
    // An explicit file list takes precedence over the system property; with neither, the result is
    // an empty list.
    String files = (sFiles != null) ? sFiles : System.getProperty("variables.xml.location");
    if (files == null)
      return out;
    for (String f : files.split(","))
    {
      File file = new File(f.trim());
      if (!file.isFile())
        continue;
      try
      {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        String type = root.getAttribute("type");
        // DOM getAttribute returns an empty string for a missing attribute, so a file without a
        // type attribute is read whatever kind is asked for.
        if (oType != null && type.length() > 0 && !oType.value().equalsIgnoreCase(type))
          continue;
        // getElementsByTagName matches variable elements at any depth under the root, in document
        // order.
        NodeList nl = root.getElementsByTagName("variable");
        for (int i = 0; i < nl.getLength(); i++)
        {
          Element v = (Element) nl.item(i);
          out.add(new OiisVariable(null, v.getAttribute("name"), OiisDataTypes.STRING,
                                   bDefaults && v.hasAttribute("value") ? v.getAttribute("value") : null));
        }
      }
      catch (Exception e)
      {
        // One unreadable file aborts the whole call, and variables gathered from earlier files are
        // not returned.
        throw new IllegalStateException("Cannot read the variables file " + file + ": " + e.getMessage(), e);
      }
    }
    return out;
  }
}
