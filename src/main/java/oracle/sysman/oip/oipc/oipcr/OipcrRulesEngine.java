/*
 * Looks up and runs prerequisite rules by reflection, and serves the knowledge sources those rules
 * ask for. initialize reads the rule map XML into a table keyed by rule set and rule. executeRule
 * finds a rule's class and static method there and calls it with this engine and the check's
 * reference file. The rule may then call back getKnowledgeSource or getRefKnowledgeSource. The
 * local host and each reference host are built once and cached until dispose, which also drops the
 * table so initialize must run again.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchRefHost;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;
import oracle.sysman.oix.oixd.OixdDOMReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rules engine. The rule map (property "rulemap", relative to the config location) names, for
 * each rule, a class and a static method taking (OipcrIRulesEngine, String refFile) and giving
 * an OipcrIResult:
 * <pre>
 * &lt;RULEMAP&gt;
 *   &lt;RULESET NAME="OS"&gt;
 *     &lt;RULE NAME="CertifiedVersions" CLASS="oracle.sysman.oip.oipc.oipcz.OipczOSChecks"
 *           METHOD="checkCertifiedOSVersions"/&gt;
 *   &lt;/RULESET&gt;
 * &lt;/RULEMAP&gt;
 * </pre>
 */
public class OipcrRulesEngine implements OipcrIRulesEngine
{
  private static final Logger _logger = Logger.getLogger(OipcrRulesEngine.class.getName());
  private static final String RES = "oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes";

  private String m_sConfigLoc;
  private String m_sResultsLoc;
  private OipcuPrereqProps m_oProps;
  /** "ruleset/rule" to {class, method}; null until initialize */
  private HashMap<String, String[]> m_oRules = null;
  /**
   * Built on the first request for "host" and reused by later rules until dispose.
   */
  private OipchHost m_oHost = null;
  /**
   * Keyed by the resolved reference file path, so checks naming the same file share one
   * OipchRefHost.
   */
  private HashMap<String, OipchRefHost> m_oRefHosts = new HashMap<String, OipchRefHost>();

  public OipcrRulesEngine(String sConfigLoc, String sResultsLoc, OipcuPrereqProps oProps)
  {
    m_sConfigLoc = sConfigLoc;
    m_sResultsLoc = sResultsLoc;
    m_oProps = oProps;
  }

  public void initialize() throws OipcrRulesEngineInitException
  {
    HashMap<String, String[]> oRules = new HashMap<String, String[]>();
    String sMap = m_oProps == null ? null : m_oProps.getPropertyValue("rulemap");
    if (sMap == null || sMap.trim().length() == 0)
    {
      // An empty table rather than an exception lets a session with only manual checks start; any
      // rule lookup then fails with OUI-15040.
      _logger.warning("No rule map is given; only manual checks can be run.");
      m_oRules = oRules;
      return;
    }
    // A relative map path is taken under the config location; an absolute one is used as given.
    String sFile = OipcuPrereqProps.resolvePath(m_sConfigLoc, sMap.trim());
    if (!new File(sFile).isFile())
      throw new OipcrRulesEngineInitException("OUI-15001", msg("OUI-15001", new String[] { sFile }));
    Element oRoot;
    try
    {
      oRoot = OixdDOMReader.getDocument(sFile).getDocumentElement();
    }
    catch (Exception e)
    {
      // Any read or parse failure becomes OUI-15002, with the original exception kept as the
      // cause.
      throw new OipcrRulesEngineInitException("OUI-15002", msg("OUI-15002", new String[] { sFile, e.getMessage() }), e);
    }
    if (!oRoot.getTagName().equalsIgnoreCase("RULEMAP"))
      throw new OipcrRulesEngineInitException("OUI-15003", msg("OUI-15003", new String[] { sFile }));
    for (Element oSet : children(oRoot, "RULESET"))
    {
      for (Element oRule : children(oSet, "RULE"))
      {
        String sClass = oRule.getAttribute("CLASS");
        String sMethod = oRule.getAttribute("METHOD");
        // DOM getAttribute returns "" for a missing attribute, so this rejects the whole map for
        // an absent or empty CLASS or METHOD alike.
        if (sClass.length() == 0 || sMethod.length() == 0)
          throw new OipcrRulesEngineInitException("OUI-15003", msg("OUI-15003", new String[] { sFile }));
        // A later RULE with the same set and rule name, in any letter case, replaces the earlier
        // entry.
        oRules.put(key(oSet.getAttribute("NAME"), oRule.getAttribute("NAME")), new String[] { sClass, sMethod });
      }
    }
    // The table is published only after the whole map parsed, so a failing initialize leaves the
    // previous table in place.
    m_oRules = oRules;
  }

  private static java.util.List<Element> children(Element oParent, String sTag)
  {
    java.util.List<Element> oList = new java.util.ArrayList<Element>();
    NodeList oNodes = oParent.getChildNodes();
    for (int i = 0; i < oNodes.getLength(); i++)
    {
      Node n = oNodes.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase(sTag))
        oList.add((Element) n);
    }
    return oList;
  }

  private static String key(String sRuleSet, String sRule)
  {
    // Upper-casing makes lookups ignore case: key("os", "CertifiedVersions") and key("OS",
    // "certifiedversions") both give "OS/CERTIFIEDVERSIONS".
    return (sRuleSet + "/" + sRule).toUpperCase();
  }

  private static String msg(String sID, String[] saArgs)
  {
    return OiixResourceBundle.getString(RES, sID, saArgs);
  }

  public OipcrIResult executeRule(String sRuleSet, String sRule, String sRefFile) throws OipcrExecuteRuleException
  {
    // A null table, before initialize or after dispose, is handled like an unknown rule.
    String[] saRule = m_oRules == null ? null : m_oRules.get(key(sRuleSet, sRule));
    if (saRule == null)
      throw new OipcrExecuteRuleException("OUI-15040", msg("OUI-15040", new String[] { sRuleSet, sRule }));
    Object oResult;
    try
    {
      Class oClass;
      try
      {
        // OiixJarClassLoader is tried first; Class.forName is used only when it reports the class
        // missing.
        oClass = OiixJarClassLoader.getClass(saRule[0]);
      }
      catch (ClassNotFoundException cnfe)
      {
        oClass = Class.forName(saRule[0]);
      }
      // The method must declare exactly (OipcrIRulesEngine, String) parameters. An overload with
      // other types is not found, which ends in OUI-15041.
      Method oMethod = oClass.getMethod(saRule[1], OipcrIRulesEngine.class, String.class);
      // The call uses a null target, so the method must be static. The engine is passed in so the
      // rule can fetch knowledge sources.
      oResult = oMethod.invoke(null, this, sRefFile);
    }
    catch (InvocationTargetException ite)
    {
      // Unwraps the reflection wrapper so the message and cause name what the rule itself threw.
      Throwable t = ite.getCause();
      throw new OipcrExecuteRuleException("OUI-15041", msg("OUI-15041", new String[] { sRuleSet, sRule, String.valueOf(t) }), t);
    }
    catch (Exception e)
    {
      throw new OipcrExecuteRuleException("OUI-15041", msg("OUI-15041", new String[] { sRuleSet, sRule, String.valueOf(e) }), e);
    }
    // A rule that returns null or another type is reported as OUI-15041, with "null" or that
    // object's string in the message.
    if (!(oResult instanceof OipcrIResult))
      throw new OipcrExecuteRuleException("OUI-15041", msg("OUI-15041", new String[] { sRuleSet, sRule, String.valueOf(oResult) }));
    return (OipcrIResult) oResult;
  }

  public Object getKnowledgeSource(String sName)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException, OipckUnknownBuilderException
  {
    if (!"host".equalsIgnoreCase(sName))
      throw new OipckUnknownKnowledgeSourceException("OUI-15051", msg("OUI-15051", new String[] { sName }));
    if (m_oHost == null)
      m_oHost = OipchHost.getLocalHost();
    return m_oHost;
  }

  public Object getRefKnowledgeSource(String sName, String sRefFile)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException, OipckUnknownBuilderException,
    OipckNoReferenceSpecifiedException
  {
    // The reference file is checked before the name, so a blank reference file reports OUI-15052
    // even for a name that would be rejected.
    if (sRefFile == null || sRefFile.trim().length() == 0)
      throw new OipckNoReferenceSpecifiedException("OUI-15052", msg("OUI-15052", new String[] { sName }));
    if (!"refhost".equalsIgnoreCase(sName))
      throw new OipckUnknownBuilderException("OUI-15053", msg("OUI-15053", new String[] { sName }));
    // Resolved against the config location, not the results location, and used as the cache key.
    String sFile = OipcuPrereqProps.resolvePath(m_sConfigLoc, sRefFile.trim());
    OipchRefHost oRefHost = m_oRefHosts.get(sFile);
    if (oRefHost == null)
    {
      oRefHost = OipchRefHost.build(sFile);
      m_oRefHosts.put(sFile, oRefHost);
    }
    return oRefHost;
  }

  /**
   * Drops the rule map and the knowledge sources; initialize must run again before rules.
   */
  public void dispose()
  {
    m_oRules = null;
    m_oHost = null;
    m_oRefHosts.clear();
  }
}
