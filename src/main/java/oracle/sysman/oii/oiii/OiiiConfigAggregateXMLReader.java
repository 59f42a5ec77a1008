/*
 * Parses an aggregate file with a SAX handler that collects the AGGREGATE name and platform
 * string, a map from model name to BASE for models that have one, and the raw NAME/TYPE pairs of
 * parameters. Parameter types are resolved through the model map only after parsing ends, so a
 * model declared after the parameters that use it still resolves. The platform string is then
 * turned into ints, from numbers or from common names.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.oii.oiil.OiilXMLHelper;
import oracle.sysman.oii.oiis.OiisConfigAggregate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a configuration aggregate file (as OiiiConfigAggregateXMLWriter writes it) into its
 * name, parameters (name to base XML type; "" when the type is not a basic one) and platforms.
 */
public class OiiiConfigAggregateXMLReader
{
  /**
   * @param sLocation         the aggregate file
   * @param bIncludeVirtual   whether parameters taken from the session variables count too
   */
  public static OiisConfigAggregate loadConfigAggregate(String sLocation, boolean bIncludeVirtual)
    throws IOException, SAXException
  {
    // The handler writes into these final locals because an anonymous class can only capture final
    // variables; the array gives it two writable slots.
    final Hashtable models = new Hashtable();      // model name -> base type
    final Vector params = new Vector();            // {name, type}
    final String[] aggregate = new String[2];      // name, platforms
    final boolean bVirtual = bIncludeVirtual;
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(new File(sLocation), new DefaultHandler() {
        public void startElement(String uri, String local, String qName, Attributes atts)
        {
          if (qName.equals("AGGREGATE"))
          {
            aggregate[0] = atts.getValue("NAME");
            aggregate[1] = atts.getValue("PLATFORMS");
          }
          else if (qName.equals("PARAMETER_MODEL") && atts.getValue("BASE") != null)
            models.put(atts.getValue("NAME"), atts.getValue("BASE"));
          else if (qName.equals("PARAMETER") || (bVirtual && qName.equals("VIRTUAL_PARAMETER")))
            params.addElement(new String[] {atts.getValue("NAME"), atts.getValue("TYPE")});
        }
      });
    }
    catch (ParserConfigurationException e)
    {
      // A parser setup failure is rethrown as SAXException so callers see only the declared
      // exceptions; only the message is carried over.
      throw new SAXException(e.getMessage());
    }
    Hashtable htParams = new Hashtable();
    for (int i = 0; i < params.size(); i++)
    {
      String[] p = (String[])params.elementAt(i);
      // Parameters without a NAME are dropped.
      if (p[0] == null)
        continue;
      // For example, TYPE "T1" with a model T1 whose BASE is "int" gives "int". A missing TYPE, an
      // unknown model or a model with only LIST_OF (never put in the map) gives "". For a repeated
      // name, the later parameter wins.
      String sBase = (p[1] == null) ? null : (String)models.get(p[1]);
      htParams.put(p[0], (sBase == null) ? "" : sBase);
    }
    // Without an AGGREGATE element, the name is null and the platform array is empty.
    return new OiisConfigAggregate(aggregate[0], htParams, parsePlatforms(aggregate[1]));
  }

  private static int[] parsePlatforms(String sPlats)
  {
    if (sPlats == null || sPlats.trim().length() == 0)
      return new int[0];
    Vector v = new Vector();
    boolean bNumeric = true;
    // Tokens are split on spaces and commas, so "46, 226" gives [46, 226].
    StringTokenizer st = new StringTokenizer(sPlats, " ,");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken();
      try {
        v.addElement(Integer.valueOf(s));
      }
      catch (NumberFormatException e) {
        bNumeric = false;
        break;
      }
    }
    // One non-numeric token makes the whole string be reread as common names, split on spaces
    // only; numbers already collected are discarded.
    if (!bNumeric)
      v = OiilXMLHelper.platCommonNames2IntVector(sPlats, " ", null);
    int[] ai = new int[v.size()];
    for (int i = 0; i < ai.length; i++)
      ai[i] = ((Number)v.elementAt(i)).intValue();
    return ai;
  }
}
