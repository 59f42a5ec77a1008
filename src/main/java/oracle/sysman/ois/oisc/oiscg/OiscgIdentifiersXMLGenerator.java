/*
 * Writes a component's variables and constants, taken from its identifier manager, to
 * identifiers.xml in the stage directory as UTF-8, and returns that single path. Variables come
 * first, then the component's constants, then one extra string constant for each variable that has
 * a description. The description texts are collected while the variables are written, which is why
 * their constants can only come last. Every attribute goes through attr, which escapes markup
 * characters.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Writes identifiers.xml, the component's own variables and constants as the installer reads
 * them:
 * <pre>
 * &lt;IDENTIFIERS&gt;
 *  &lt;VAR NAME TYPE DEFAULT DESC_ID SECURE EXPORTED GENERATE_RSP CLONE FORCE_TRANSLATE/&gt;
 *  &lt;CONST NAME TYPE VALUE TRANSLATABLE/&gt;  or  &lt;CONST NAME TYPE TRANSLATABLE&gt;&lt;PLAT ID VALUE/&gt;...&lt;/CONST&gt;
 * &lt;/IDENTIFIERS&gt;
 * </pre>
 * A variable with a description gets the translatable constant &lt;name&gt;_DESC holding it.
 */
class OiscgIdentifiersXMLGenerator extends OiscgGenerator
{
  static final String IDENTIFIERS_XML = "identifiers.xml";

  OiscgIdentifiersXMLGenerator(OiscgStager oStager)
  {
    m_oStager = oStager;
  }

  public Vector generateScripts(OiscsInstallComponent oComponent, String sLocation)
      throws IOException, OiscuTextException
  {
    String sFile = sLocation + File.separator + IDENTIFIERS_XML;
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8")));
    try
    {
      pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      pw.println("<IDENTIFIERS>");
      // Pairs of {constant name, description text} gathered during the variable loop.
      Vector vDescs = new Vector();
      OiscuUniqueVector vVars = oComponent.getIdentifierManager().getCompVariables();
      // A null variable list writes no VAR elements instead of failing.
      for (int i = 0; vVars != null && i < vVars.size(); i++)
      {
        OiscsVariable v = (OiscsVariable) vVars.elementAt(i);
        StringBuffer sb = new StringBuffer(" <VAR");
        attr(sb, "NAME", v.getName());
        attr(sb, "TYPE", OiisDataTypes.getTypeString(v.getType()));
        if (v.getValue() != null)
          attr(sb, "DEFAULT", String.valueOf(v.getValue()));
        String sDesc = v.getDescription();
        // An empty description counts as none, so it gets no DESC_ID and no extra constant. For a
        // variable PORT with a description, DESC_ID is PORT_DESC, and a PORT_DESC constant holds
        // the text.
        if (sDesc != null && sDesc.length() > 0)
        {
          attr(sb, "DESC_ID", v.getName() + "_DESC");
          vDescs.addElement(new String[] { v.getName() + "_DESC", sDesc });
        }
        attr(sb, "SECURE", String.valueOf(v.isSecured()));
        attr(sb, "EXPORTED", String.valueOf(v.isExported()));
        // Any nonzero response type writes true, and zero writes false.
        attr(sb, "GENERATE_RSP", String.valueOf(v.getResponseType() != 0));
        attr(sb, "CLONE", String.valueOf(v.isCloned()));
        attr(sb, "FORCE_TRANSLATE", String.valueOf(v.isForceTranslate()));
        pw.println(sb.append("/>"));
      }
      OiscuUniqueVector vConsts = oComponent.getIdentifierManager().getConstants();
      for (int i = 0; vConsts != null && i < vConsts.size(); i++)
      {
        OiscsConstant c = (OiscsConstant) vConsts.elementAt(i);
        StringBuffer sb = new StringBuffer(" <CONST");
        attr(sb, "NAME", c.getName());
        attr(sb, "TYPE", OiisDataTypes.getTypeString(c.getType()));
        attr(sb, "TRANSLATABLE", String.valueOf(c.isTranslatable()));
        // A platform-independent constant, or one whose platform keys are null, gets a single
        // VALUE attribute; any other constant gets one PLAT child per platform key.
        Enumeration ePlats = c.isPlatformIndependent() ? null : c.getPlatformKeys();
        if (ePlats == null)
        {
          // A null value is written as an empty attribute, so attr never receives null here.
          attr(sb, "VALUE", c.getValue() == null ? "" : c.getValue());
          pw.println(sb.append("/>"));
          continue;
        }
        pw.println(sb.append(">"));
        while (ePlats.hasMoreElements())
        {
          Integer oPlat = (Integer) ePlats.nextElement();
          StringBuffer sp = new StringBuffer("  <PLAT");
          attr(sp, "ID", oPlat.toString());
          String sValue = c.getValue(oPlat.intValue());
          // A platform with no value is written with an empty VALUE.
          attr(sp, "VALUE", sValue == null ? "" : sValue);
          pw.println(sp.append("/>"));
        }
        pw.println(" </CONST>");
      }
      for (int i = 0; i < vDescs.size(); i++)
      {
        String[] as = (String[]) vDescs.elementAt(i);
        StringBuffer sb = new StringBuffer(" <CONST");
        attr(sb, "NAME", as[0]);
        attr(sb, "TYPE", OiisDataTypes.getTypeString(OiisDataTypes.STRING));
        attr(sb, "VALUE", as[1]);
        attr(sb, "TRANSLATABLE", "true");
        pw.println(sb.append("/>"));
      }
      pw.println("</IDENTIFIERS>");
    }
    finally
    {
      pw.close();
    }
    Vector<String> vFiles = new Vector<String>();
    vFiles.addElement(sFile);
    return vFiles;
  }

  private static void attr(StringBuffer sb, String sName, String sValue)
  {
    sb.append(' ').append(sName).append("=\"");
    // attr needs a non-null value, because it reads the value's length before appending anything.
    for (int i = 0; i < sValue.length(); i++)
    {
      char c = sValue.charAt(i);
      switch (c)
      {
        case '&':  sb.append("&amp;"); break;
        case '<':  sb.append("&lt;"); break;
        case '>':  sb.append("&gt;"); break;
        case '"':  sb.append("&quot;"); break;
        // Newlines become character references so that multi-line values keep their line breaks
        // through XML attribute normalisation when read back.
        case '\n': sb.append("&#10;"); break;
        default:   sb.append(c);
      }
    }
    sb.append('"');
  }
}
