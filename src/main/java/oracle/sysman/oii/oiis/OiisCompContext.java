/*
 * Holds one component's variables, constants and wizard chain for a session, and acts as the owner
 * that calculates and validates those variables. Setup runs in order: the installation is
 * attached, then init binds the ID and session and, once, reads the declared identifiers and the
 * resource bundle from the component jar. Generated subclasses then fill in variables, constants
 * and chain elements through the init hooks. doOperation builds the chain on its first forward
 * call, and dispose resets it for a fresh build. Set values can be saved with writeXMLContext and
 * restored with readXMLContext.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiix.OiixProgressListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The context of one component in a session: its variables and constants, its wizard chain
 * (dialogs and conditions) and its queries. A component's generated CompContext
 * (Components.<name>.v<version>.CompContext) extends this class and supplies the calculations
 * (getCalculatedValueObject), validations and chain elements.
 * <p>
 * A variable name is looked up in the component's own variables first, then in the session
 * context. A name found in neither becomes a component variable of its own, whose value is what
 * this context calculates for it.
 */
public class OiisCompContext implements OiisVariableOwner, OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiisCompContext.class.getName());

  /** Name of the variable naming the optional configuration tools to run. */
  private static final String S_OPTIONAL_CONFIG_TOOLS = "OPTIONAL_CONFIG_TOOLS";

  protected OiiiCompInstallID     m_cid;
  protected OiicPullSession       m_session;
  private Hashtable               m_htVariables;
  private OiisCompConstants       m_oConstants;
  /**
   * Chain elements in walk order; getWCEIndex and the next-element methods refer to positions in
   * this vector.
   */
  private Vector                  m_vChainElements;
  /**
   * Null until the first forward doOperation and again after dispose; a non-null iterator means
   * the chain is built.
   */
  private OiifbCondIterator       m_oIterator;
  private OiisCompInstallation    m_oCompInstall;
  private OiixProgressListener    m_oProgressListener;
  /**
   * Set only when a read is attempted with an installation attached. A call to init before
   * setCompInstallation therefore still lets a later init read the identifiers.
   */
  private boolean                 m_bIdentifiersRead;
  /**
   * Flow counts of install phase 1, phase 2 and the link phase; this class only stores them for
   * callers.
   */
  private int                     m_nIP1FlowCount;
  private int                     m_nIP2FlowCount;
  private int                     m_nLKPFlowCount;

  public OiisCompContext()
  {
    // These sizes only set the starting capacity; the table and vector grow as needed.
    this(16, 0, 16);
  }

  /**
   * @param nVariables the number of variables the component declares
   * @param nDialogs the number of its dialogs
   * @param nConstants the number of its constants
   */
  public OiisCompContext(int nVariables, int nDialogs, int nConstants)
  {
    // Sizes are raised to at least 1, because Hashtable and Vector reject negative capacities.
    m_htVariables = new Hashtable(Math.max(nVariables, 1));
    m_oConstants = new OiisCompConstants(nConstants);
    m_vChainElements = new Vector(Math.max(nDialogs, 1));
  }

  /**
   * Binds the context to its component and session, and reads the component's declared
   * identifiers and resources from its install jar. Generated contexts call this first and then
   * look up their variables and constants.
   */
  public void init(OiiiCompInstallID cid, OiicPullSession session)
  {
    m_cid = cid;
    m_session = session;
    // Without an attached installation nothing is read and the flag stays clear, so the read
    // happens on the first init after setCompInstallation.
    if (!m_bIdentifiersRead && m_oCompInstall != null)
    {
      m_bIdentifiersRead = true;
      OiisCompJarLoader oLoader = m_oCompInstall.getCompJarLoader();
      OiisCompJarInfo oInfo = m_oCompInstall.getCompJarInfo();
      if (oLoader != null)
      {
        // The bundle is set before the identifiers are read, so constants created from them
        // receive it through addConstant.
        m_oConstants.setResourceBundle(oLoader.loadBundle(m_oCompInstall.getResourcesClassName()));
        String sIdentifiers = (oInfo == null) ? null : oInfo.getIdentifiersXML();
        InputStream oIn = (sIdentifiers == null) ? null : oLoader.getResourceAsStream(sIdentifiers);
        // A missing identifiers entry or resource leaves only the variables and constants added by
        // other means.
        if (oIn != null)
          readIdentifiers(oIn);
      }
    }
  }

  /**
   * Creates the context of a component installed in a home, from the context class named by its
   * inventory entry (by default Components.<name>.v<version>.CompContext); this base class when
   * the component has no context class.
   */
  public static OiisCompContext createContextFromInstallInv(OiiiInstallCompInvEntry icie, int nOHIndex)
  {
    OiiiCompInstallID cid = icie.getCompInstallID();
    OiisCompProperties oProps = icie.getCompProperties();
    OiisCompJarInfo oInfo = (oProps == null) ? null : oProps.getCompJarInfo();
    String sClass = (oInfo == null) ? null : oInfo.getContextClass();
    if (sClass == null)
      sClass = OiiiTargetAreaControl.genPackageName(cid) + ".CompContext";
    OiisCompContext oContext;
    try
    {
      // The class is loaded with Class.forName through this class's own loader, not through a
      // component jar loader.
      oContext = (OiisCompContext) OiisCompJarLoader.newInstance(Class.forName(sClass));
    }
    catch (Exception e)
    {
      _logger.log(Level.FINE, "No context class " + sClass + " for " + cid, e);
      // Any failure to load, create or cast the class falls back to the base context, logged only
      // at FINE, so a context is always returned.
      oContext = new OiisCompContext();
    }
    // Only the ID is set; the session, the installation and init are left to the caller.
    oContext.setCompID(cid);
    return oContext;
  }

  public void setCompID(OiiiCompInstallID cid)
  {
    m_cid = cid;
  }

  public OiiiCompInstallID getCompInstallID()
  {
    return m_cid;
  }

  public void setPullSession(OiicPullSession session)
  {
    m_session = session;
  }

  public OiicPullSession getSession()
  {
    return m_session;
  }

  /**
   * The installation this context was loaded for; it gives access to the component's jar.
   */
  public void setCompInstallation(OiisCompInstallation oCompInstall)
  {
    m_oCompInstall = oCompInstall;
  }

  public OiisCompInstallation getCompInstallation()
  {
    return m_oCompInstall;
  }

  public void setProgressListener(OiixProgressListener oListener)
  {
    m_oProgressListener = oListener;
  }

  public OiixProgressListener getProgressListener()
  {
    return m_oProgressListener;
  }

  // ---------------------------------------------------------------- variables

  /**
   * The variable of that name: the component's own, else the session's, else a new component
   * variable whose value this context calculates.
   */
  public OiisVariable getVariable(String sName)
  {
    OiisVariable oVar = findVariable(sName);
    if (oVar == null)
    {
      // The new variable is stored here, so later lookups of that name find it and never reach the
      // session, even if the session adds the name afterwards.
      oVar = new OiisVariable(this, sName);
      m_htVariables.put(sName, oVar);
    }
    return oVar;
  }

  public void addVariable(OiisVariable oVar)
  {
    // Keyed by the variable's own name; an existing entry with that name is replaced.
    m_htVariables.put(oVar.getName(), oVar);
  }

  /**
   * @return the component's own variables
   */
  public Enumeration getAllVariables()
  {
    return m_htVariables.elements();
  }

  /**
   * Replaces the component's PROD_HOME variable.
   */
  public void setProdHome(OiisProdHomeVar oProdHome)
  {
    addVariable(oProdHome);
  }

  /**
   * Replaces the component's PRE_REQUISITE variable.
   */
  public void setPreRequisite(OiisPreRequisiteVar oPreRequisite)
  {
    addVariable(oPreRequisite);
  }

  /**
   * Computes the value of a calculated variable; this base context calculates none.
   */
  public Object getCalculatedValueObject(String sName)
    throws OiisVarSettingException, OiifbCancelException, oracle.sysman.oii.oiix.OiixRetryException
  {
    return null;
  }

  /**
   * Validates a value before it is set; this base context accepts every value.
   */
  public void validate(String sName, Object oValue)
    throws OiisVarSettingException, OiifbCancelException, oracle.sysman.oii.oiix.OiixRetryException
  {
  }

  /**
   * The names of the optional configuration tools to run (variable OPTIONAL_CONFIG_TOOLS); null
   * when not given, meaning all of them.
   */
  public String[] getOptionalConfigTools()
  {
    // findVariable is used instead of getVariable, so asking does not create the variable when
    // neither the component nor the session has it.
    OiisVariable oVar = findVariable(S_OPTIONAL_CONFIG_TOOLS);
    if (oVar == null)
      return null;
    // The cast expects the STRINGLIST conversion to give a String[]; any other type throws
    // ClassCastException.
    Object oValue = OiisDataTypes.convert(oVar.getValue(), OiisDataTypes.STRINGLIST);
    return (String[]) oValue;
  }

  // ---------------------------------------------------------------- constants

  public OiisCompConstants getCompConstants()
  {
    return m_oConstants;
  }

  public Enumeration getConstants()
  {
    return m_oConstants.getConstants();
  }

  // ---------------------------------------------------------------- queries

  /**
   * Runs a query of a query library. The query is skipped, giving the default value, when the
   * library does not serve the platform the installer runs on or when the query fails.
   *
   * @param lid the library and the platforms it is used on
   * @param sQueryName the query's name in the library
   * @param vInputs the query's inputs (OiilActionInputElement)
   * @param oDefault the value when the query gives none
   * @param aoHandlers the exception handlers of the query
   * @param bLog whether the result may be written to the log
   */
  public Object doQuery(OiiiLibraryID lid, String sQueryName, Vector vInputs, Object oDefault,
                        OiilExceptionHandler[] aoHandlers, boolean bLog)
    throws OiifbCancelException
  {
    // Queries share the platform rule of actions, so a library without a platform list is queried
    // on every platform.
    if (!OiisCompActions.isForCurrentPlatform(lid))
    {
      _logger.finest("Query " + sQueryName + " of " + lid + " is not used on this platform");
      return oDefault;
    }
    try
    {
      // bLog controls only the FINEST line, so results of queries marked as not loggable stay out
      // of the log.
      Object oResult = OiisQueryLibLoader.performQuery(lid, sQueryName, vInputs, m_session);
      if (bLog)
        _logger.finest("Query " + lid + "." + sQueryName + " returned " + OiisDataTypes.toString(oResult));
      // A null result also gives the default, so callers cannot tell a null answer from a skipped
      // query.
      return (oResult == null) ? oDefault : oResult;
    }
    catch (OiifbCancelException e)
    {
      // A cancel is passed on; every other failure, runtime exceptions included, yields the
      // default.
      throw e;
    }
    catch (Exception e)
    {
      _logger.log(Level.WARNING, "Query " + lid + "." + sQueryName + " failed: " + e, e);
      return oDefault;
    }
  }

  // ---------------------------------------------------------------- install phases

  public void setIP1FlowCount(int n)   { m_nIP1FlowCount = n; }
  public void setIP2FlowCount(int n)   { m_nIP2FlowCount = n; }
  public void setLKPFlowCount(int n)   { m_nLKPFlowCount = n; }
  public int getIP1FlowCount()         { return m_nIP1FlowCount; }
  public int getIP2FlowCount()         { return m_nIP2FlowCount; }
  public int getLKPFlowCount()         { return m_nLKPFlowCount; }

  // ---------------------------------------------------------------- wizard chain

  /**
   * Adds a dialog, condition or calculation to the component's wizard chain.
   */
  protected void addChainElement(OiifbCondWizOperation oElem)
  {
    // Indexes follow insertion order, so an element's position is fixed by the order in which
    // initChainElements adds it.
    m_vChainElements.addElement(oElem);
  }

  /**
   * @return the chain element at the index
   */
  public OiifbCondWizOperation getChainElementAt(int iIndex)
  {
    // An index outside the chain, including -1, makes Vector.elementAt throw
    // ArrayIndexOutOfBoundsException.
    return (OiifbCondWizOperation) m_vChainElements.elementAt(iIndex);
  }

  /**
   * @return the index of the chain element of that name (its toString), or -1
   */
  public int getWCEIndex(String sName)
  {
    // Elements are matched by toString, so when two share a name the first one wins; a null
    // element matches the string null.
    for (int i = 0; i < m_vChainElements.size(); i++)
      if (String.valueOf(m_vChainElements.elementAt(i)).equals(sName))
        return i;
    return -1;
  }

  /** Generated contexts add their chain elements here. */
  public void initChainElements()
  {
  }

  /** Generated contexts look up their variables here. */
  public void initVariables()
  {
  }

  /** Generated contexts look up their constants here. */
  public void initConstants()
  {
  }

  /** Generated contexts set the number of actions of each install phase here. */
  public void initActionsPerPhase()
  {
  }

  /** Generated contexts fill a dialog's inputs here. */
  public void initializeDialog(String sDialogName) throws OiifbCancelException, OiisDialogLoadingException
  {
  }

  /** Generated contexts run a chain calculation here. */
  public void doCalculation(String sName) throws OiifbCancelException, OiisVarSettingException
  {
  }

  /**
   * @return the index of the chain element after the named condition; -1 ends the chain
   */
  public int getNextCondition(String sName)
  {
    return -1;
  }

  /**
   * @return the index of the chain element after the named dialog; -1 ends the chain
   */
  public int getNextDialog(String sName)
  {
    return -1;
  }

  /**
   * @return the index of the chain element after the named element; -1 ends the chain
   */
  public int getWCCNext(String sName)
  {
    // Delegates to getNextCondition, so a subclass that overrides only that method also steers
    // getWCCNext.
    return getNextCondition(sName);
  }

  public void initialize()
  {
  }

  /**
   * Walks the component's wizard chain; the chain is built on the first forward walk.
   *
   * @return 0 to go on, 1 to go back out of the component
   */
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (m_oIterator == null)
    {
      // Going back before the chain is built leaves the component at once with 1, and the chain is
      // not built.
      if (isBack)
        return 1;
      // The vector is cleared before rebuilding, so a walk after dispose does not keep the
      // previous build's elements twice.
      m_vChainElements.removeAllElements();
      initChainElements();
      m_oIterator = new OiifbCondIterator(m_vChainElements);
    }
    // After the first build, the same iterator serves both directions.
    return m_oIterator.iterate(isBack);
  }

  public void dispose()
  {
    if (m_oIterator != null)
      m_oIterator.dispose();
    // Clearing the iterator makes the next forward doOperation rebuild the chain through
    // initChainElements.
    m_oIterator = null;
  }

  // ---------------------------------------------------------------- saved context

  /**
   * Saves the values set in the component's own variables (secure values left out) to an XML
   * file, so the context of the installed component can be read back later.
   */
  public void writeXMLContext(String sPath) throws IOException
  {
    try
    {
      Document oDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element oRoot = oDoc.createElement("CONTEXT");
      oDoc.appendChild(oRoot);
      for (Enumeration e = m_htVariables.elements(); e.hasMoreElements(); )
      {
        OiisVariable oVar = (OiisVariable) e.nextElement();
        // Only set, non-secure, non-null values are kept. Variables found only in the session
        // context are never written, since only this context's table is walked.
        if (!oVar.isValueSet() || oVar.isSecure() || oVar.getValue() == null)
          continue;
        Element oElem = oDoc.createElement("VAR");
        oElem.setAttribute("NAME", oVar.getName());
        // The type is written as a string so that readXMLContext can map it back with getType when
        // it must create the variable.
        oElem.setAttribute("TYPE", OiisDataTypes.getTypeString(oVar.getType()));
        oElem.setAttribute("VAL", oVar.getValueAsString());
        oElem.setAttribute("ADV", String.valueOf(oVar.getAdvice()));
        oRoot.appendChild(oElem);
      }
      File oFile = new File(sPath);
      // Missing parent directories are created; a bare file name has no parent and is resolved
      // against the working directory.
      if (oFile.getParentFile() != null)
        oFile.getParentFile().mkdirs();
      Transformer oTrans = TransformerFactory.newInstance().newTransformer();
      oTrans.setOutputProperty(OutputKeys.INDENT, "yes");
      oTrans.transform(new DOMSource(oDoc), new StreamResult(oFile));
    }
    catch (Exception e)
    {
      // Every failure, parser and transformer errors included, surfaces as an IOException that
      // keeps the cause.
      throw new IOException("Cannot write the context " + sPath + ": " + e, e);
    }
  }

  /**
   * Reads values saved by writeXMLContext into the component's variables.
   */
  public void readXMLContext(String sPath) throws IOException
  {
    // parse closes the file stream whether or not parsing succeeds.
    Document oDoc = parse(new java.io.FileInputStream(sPath), sPath);
    NodeList vars = oDoc.getElementsByTagName("VAR");
    for (int i = 0; i < vars.getLength(); i++)
    {
      Element oElem = (Element) vars.item(i);
      String sName = oElem.getAttribute("NAME");
      // Only this context's own table is searched, so a saved name that is also a session variable
      // becomes a component variable here.
      OiisVariable oVar = (OiisVariable) m_htVariables.get(sName);
      if (oVar == null)
      {
        // An unknown name is created with the saved type and no default value.
        oVar = new OiisVariable(this, sName, OiisDataTypes.getType(oElem.getAttribute("TYPE")), null);
        addVariable(oVar);
      }
      // The value goes back as the string that getValueAsString wrote.
      oVar.setValueWithoutValidation(oElem.getAttribute("VAL"));
      // A missing ADV attribute reads as empty text, which Boolean.valueOf turns into false.
      oVar.setAdvice(Boolean.valueOf(oElem.getAttribute("ADV")).booleanValue());
    }
  }

  // ---------------------------------------------------------------- helpers

  /**
   * The component's own variable, else the session's; null when neither has one.
   */
  protected OiisVariable findVariable(String sName)
  {
    OiisVariable oVar = findOwnVariable(sName);
    // The session is consulted only when its session context exists; otherwise an unknown name
    // gives null.
    if (oVar == null && m_session != null && m_session.getSessionContext() != null)
      oVar = m_session.getSessionContext().getVariable(sName);
    return oVar;
  }

  /**
   * The component's own variable of that name, or null.
   */
  protected OiisVariable findOwnVariable(String sName)
  {
    return (OiisVariable) m_htVariables.get(sName);
  }

  /**
   * Reads the component's declared variables and constants:
   * &lt;IDENTIFIERS&gt; with &lt;VAR NAME TYPE DEFAULT DESC_ID SECURE EXPORTED GENERATE_RSP
   * CLONE FORCE_TRANSLATE/&gt; and &lt;CONST NAME TYPE VALUE TRANSLATABLE/&gt; elements; a
   * platform specific constant holds &lt;PLAT ID VALUE/&gt; elements instead of a VALUE.
   */
  private void readIdentifiers(InputStream oIn)
  {
    try
    {
      Document oDoc = parse(oIn, "identifiers");
      NodeList vars = oDoc.getElementsByTagName("VAR");
      for (int i = 0; i < vars.getLength(); i++)
      {
        Element e = (Element) vars.item(i);
        String sName = e.getAttribute("NAME");
        // Variables already in the table, for example ones added before init, are kept, and their
        // declarations are skipped.
        if (m_htVariables.containsKey(sName))
          continue;
        OiisVariable oVar = new OiisVariable(this, sName, OiisDataTypes.getType(e.getAttribute("TYPE")),
                                             e.hasAttribute("DEFAULT") ? e.getAttribute("DEFAULT") : null);
        if (e.hasAttribute("DESC_ID"))
          oVar.setDescriptionID(e.getAttribute("DESC_ID"));
        oVar.setSecure(isSet(e, "SECURE", false));
        oVar.setExported(isSet(e, "EXPORTED", false));
        // GENERATE_RSP is the only flag that defaults to true when absent.
        oVar.setGenerateRSP(isSet(e, "GENERATE_RSP", true));
        oVar.setComputeAtClone(isSet(e, "CLONE", false));
        oVar.setForceTranslate(isSet(e, "FORCE_TRANSLATE", false));
        addVariable(oVar);
      }
      NodeList consts = oDoc.getElementsByTagName("CONST");
      for (int i = 0; i < consts.getLength(); i++)
      {
        Element e = (Element) consts.item(i);
        int iType = OiisDataTypes.getType(e.getAttribute("TYPE"));
        boolean bTrans = isSet(e, "TRANSLATABLE", false);
        // getElementsByTagName searches all descendants, so PLAT elements nested anywhere inside
        // the CONST count.
        NodeList plats = e.getElementsByTagName("PLAT");
        if (plats.getLength() == 0)
        {
          m_oConstants.addConstant(new OiisGenericConstant(e.getAttribute("NAME"), iType, e.getAttribute("VALUE"), bTrans));
          continue;
        }
        OiisPlatformSpecificConstant oConst = new OiisPlatformSpecificConstant(e.getAttribute("NAME"), iType, bTrans);
        for (int j = 0; j < plats.getLength(); j++)
        {
          Element p = (Element) plats.item(j);
          // A non-numeric ID throws NumberFormatException, which the catch below turns into a
          // warning; identifiers after it are not read.
          oConst.setValue(Integer.parseInt(p.getAttribute("ID").trim()), p.getAttribute("VALUE"));
        }
        m_oConstants.addConstant(oConst);
      }
    }
    catch (Exception e)
    {
      // Failures are only logged, so init finishes with whatever was added before the failure.
      _logger.log(Level.WARNING, "Cannot read the identifiers of " + m_cid, e);
    }
  }

  private static boolean isSet(Element e, String sAttr, boolean bDefault)
  {
    // Example: SECURE=" TRUE " trims to TRUE and reads as true, since Boolean.valueOf ignores
    // case; any other text, such as yes, reads as false.
    return e.hasAttribute(sAttr) ? Boolean.valueOf(e.getAttribute(sAttr).trim()).booleanValue() : bDefault;
  }

  static Document parse(InputStream oIn, String sWhat) throws IOException
  {
    try
    {
      // A new default factory and builder are made for each call.
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(oIn);
    }
    catch (org.xml.sax.SAXException e)
    {
      throw new IOException("Cannot parse " + sWhat + ": " + e.getMessage(), e);
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new IOException(e.toString(), e);
    }
    finally
    {
      // The stream is closed here on every path, so callers hand it over and must not reuse it.
      oIn.close();
    }
  }

  public String toString()
  {
    return "Context of " + m_cid;
  }
}
