/*
 * The CONFIG handler passes each COMP to one reused handler, whose fields collect NAME, VER and
 * the TOOL names while the element is open. At the COMP end tag, the collected list is set on
 * every matching stage inventory entry, creating properties and jar info when missing. The fields
 * are reset at each COMP start, so tools never carry over between components.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * SAX handler for a configuration tools file (config.xml, as OiiiConfigXMLWriter writes it):
 * the tools of each COMP are set on the properties of the stage entries with that name and
 * version.
 */
public class OiiiConfigXMLHandler extends OixsDefaultHandler
{
  private OiiiStageInventory m_inventory;

  public OiiiConfigXMLHandler(OiiiStageInventory inventory) throws SAXException
  {
    m_inventory = inventory;
  }

  protected OixsElementHandler createElementHandlers()
  {
    OixsElementHandler handlerConfig = new OixsElementHandler("CONFIG");
    handlerConfig.addChildHandler("COMP", new OiiiConfigCompHandler("COMP"));
    return handlerConfig;
  }

  private class OiiiConfigCompHandler extends OixsElementHandler
  {
    private String m_sName;
    private String m_sVer;
    private Vector m_vTools;

    OiiiConfigCompHandler(String name)
    {
      super(name);
      // TOOL names go into the enclosing COMP handler's vector, which its onStart created; a TOOL
      // without NAME adds null.
      addChildHandler("TOOL", new OixsElementHandler("TOOL") {
        public void onStart(String n, AttributeList a)
        {
          m_vTools.addElement(a.getValue("NAME"));
        }
      });
    }

    public void onStart(String name, AttributeList atts)
    {
      m_sName = atts.getValue("NAME");
      m_sVer = atts.getValue("VER");
      m_vTools = new Vector();
    }

    public void onEnd(String name)
    {
      // A COMP without NAME is ignored.
      if (m_sName == null)
        return;
      String[] asTools = (String[])m_vTools.toArray(new String[m_vTools.size()]);
      Vector vEntries = m_inventory.getCompInvEntries(m_sName, 0);
      for (int i = 0; i < vEntries.size(); i++)
      {
        OiiiCompInvEntry cie = (OiiiCompInvEntry)vEntries.elementAt(i);
        // With VER given, only entries of that exact version are updated; for example, VER
        // "10.2.0.1.0" skips an entry at 10.2.0.2.0. Without VER, every entry of that name gets
        // the tools.
        if (m_sVer != null && !cie.getCompInstallID().getVersion().equals(new OiiiVersion(m_sVer)))
          continue;
        OiisCompProperties props = cie.getCompProperties();
        if (props == null)
        {
          props = new OiisCompProperties(cie.getCompInstallID());
          cie.setCompProperties(props);
        }
        OiisCompJarInfo cji = props.getCompJarInfo();
        if (cji == null)
        {
          cji = new OiisCompJarInfo();
          props.setCompJarInfo(cji);
        }
        // Replaces any earlier tool list; all matched entries receive the same array.
        cji.setConfigTools(asTools);
      }
    }
  }
}
