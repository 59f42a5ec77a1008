package oracle.sysman.ois.oisc.oiscf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser161;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager161;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier161;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;
import oracle.sysman.ois.oisc.oiscp.OiscpLibUserToken;
import oracle.sysman.ois.oisc.oiscp.OiscpQueryToken161;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer161;
import oracle.sysman.ois.oisc.oiscp.ParseException;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsIVerifiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscfCalculation extends OiscuTextBlock implements OiscsISerializable,
                                                                OiscfIVisible,
                                                                OiscsIObserver,
                                                                OiscsIVerifiable,
                                                                OiscdICompareDiffable
{
  // Instance Attributes
  private int         m_iVersion = 180;
  private Vector      m_vCalcElem;          // removed for serial
  private transient   boolean      m_bCompleteDefn = true;
  static final long serialVersionUID = 8662330165526978664L;
  private String      m_sName;
  private boolean     m_bIsCodeNameUnspecified = false;
  private transient   boolean     m_bCodeInBrace = true;
  private int         m_nBlockCount = 0;
  private String      m_sClassName = "";
  private int         m_nID;

  private OiscuFlow m_oCode; // Flow object containing
                                                     // all the code - contained components

  private transient OiscsInstallComponent m_oComp;
  public static final int[] s_aiObserve = new int[0];
  private boolean               m_bRegistered = false;
  private transient OiscsLWContainer    m_oLWContainer;
  private String                        m_szCode;
  private Vector                        m_vDummyQueryWrappersList;      // removed for serial
  private transient boolean             bRefIdNameChanged = false;

  private transient boolean     m_bLexicalErrorOccured = false;
  private transient boolean     m_bLinkPhaseFlow = false;
  protected int       m_iPhase = -1;

  // Constructor
  public OiscfCalculation()
  {
    m_oCode = new OiscuFlow();
    m_szCode = "";

    // Used to verify query library references embedded in the code string.
    m_vDummyQueryWrappersList = new Vector();

    // IDs come from the component's running count. copyFrom and createCopy overwrite them with the
    // source's ID.
    m_nID = OiscsInstallComponent.getRunningCount();
    m_bRegistered = false;
    // the empty flow is the block as it stands: nothing to parse yet
    setProcessedDataValid(true);
  }

  public int getPhase()
  {
    return m_iPhase;
  }

  public void setPhase(int iPhase)
  {
    m_iPhase = iPhase;
    // Propagating the phase creates the container if it does not exist yet.
    getLWContainer().setPhase(m_iPhase);
  }

  /**
   * This method is used  to get default values for various parameters.
   */
  public Object getDefaultValue(int memberID)
  {
    // Only member 65 has a default, taken from the flow manager. Null is returned without a
    // component or flow manager.
    if (m_oComp == null)
      return null;

    OiscsFlowManager flowMgr = m_oComp.getFlowManager();
    if (flowMgr == null)
      return null;

    switch (memberID)
    {
      case 65:
        return flowMgr.getDefaultName("FLOW_OBJECT");
    }
    return null;
  }

  public boolean isCodeBlockDefnComplete()
  {
    return m_bCompleteDefn;
  }

  public void setCodeBlockDefnComplete(boolean bComplete)
  {
    m_bCompleteDefn = bComplete;
  }

  /**
   * This method is used  to set default values for various parameters.
   */
  public void setDefaultValues()
  {
    // Passing false marks the name unspecified, so updateText leaves the name header out.
    setBlockName((String)getDefaultValue(65),false);
  }

  public void setBlockName(String sName)
  {
    setBlockName(sName, true);
  }

  public void setName(String sName, boolean bSpecified)  throws OiscuTextException
  {
    setName(sName);
    setIsCodeNameSpecified(bSpecified);
  }
  /**
   * The field stores the inverse, so a new block counts as named.
   */
  public boolean isCodeNameSpecified()
  {
    return !m_bIsCodeNameUnspecified;
  }

  public void setIsCodeNameSpecified(boolean bSpecified)
  {
    m_bIsCodeNameUnspecified = !bSpecified;
  }

  public boolean isCodeInBrace()
  {
    return m_bCodeInBrace;
  }

  /**
   * Braces are always used, whatever is passed in.
   */
  public void setCodeInBrace(boolean bSpecified)
  {
    m_bCodeInBrace = true;
  }

  public int getVersion()
  {
    return m_iVersion;
  }

  public void setComponent(OiscsInstallComponent oComp)
  {
    m_oComp = oComp;
  }

  public int getID()
  {
    return m_nID;
  }

  public void setID(int id)
  {
    m_nID = id;
  }

  // Instance methods
  public OiscuFlow getFlow()
  {
    validate();

    return m_oCode;
  }

  public void setFlow(OiscuFlow flow)
  {
    // A null flow is replaced by an empty one, so m_oCode is never null after this call. The
    // wrapper list is rebuilt from the new flow.
    if(flow == null) // Set a valid flow object
      m_oCode = new OiscuFlow();
    else
      m_oCode = flow;
    createDummyQueryWrappersList();
  }

  public int getCount() throws NullPointerException
  {
    validate();
    return m_oCode.size();
  }

  public String getName()
  {
    return m_sName;
  }

  /**
   * Null or empty names are rejected with the S_CALCNAME_EMPTY key. Unlike setBlockName, this
   * marks the name as specified and does not rebuild the text.
   */
  public void setName(String sName) throws OiscuTextException
  {
    if(sName == null || sName.length() == 0)
    {
      throw new OiscuTextException("S_CALCNAME_EMPTY");
    }
    else
    {
      // Set name only if it is different and only if it is not null
      if( sName == null || m_sName == null  || (! m_sName.equals(sName)) )
      {
      // Unregister it before changing name.
      if(m_oComp != null)
        registerObserver(m_oComp, false);

        m_sName = sName;

        // The value has changed then LWContainer does not exist
        // then create a new one.
        m_oLWContainer = getLWContainer();
        m_oLWContainer.setName(m_sName);

      // Register after changing name.
      if(m_oComp != null)
        registerObserver(m_oComp, true);

      setIsCodeNameSpecified(true);
    }
  }
  }

  public void setBlockCount(int nCount)
  {
    m_nBlockCount = nCount;
  }

  public int getBlockCount()
  {
    return m_nBlockCount;
  }

  // StatementCoder interface methods
  public String getBlockName()
  {
    return m_sName;
  }

  /**
   * Renames only when the name differs. A null name on either side always counts as different, so
   * null is accepted here, unlike in setName. The block is re-registered under the new name and
   * its text is rebuilt.
   */
  public void setBlockName(String sBlockName, boolean bSpecified)
  {
    // Set name only if it is different and only if it is not null
    if( sBlockName == null || m_sName == null || (!m_sName.equals(sBlockName)) )
    {
      // For each observer installed remove self.
      if(m_oComp != null)
      {
        // registerObserver ignores a removal while m_bRegistered is false. The flag is forced true
        // so the unregister really runs, then cleared again before re-registering.
        m_bRegistered = true;
        registerObserver(m_oComp, false);
        m_bRegistered = false;
      }

      m_sName = sBlockName;

        // The value has changed then LWContainer does not exist
        // then create a new one.
        m_oLWContainer = getLWContainer();
        m_oLWContainer.setName(m_sName);

    // For each observer installed add self.
    if(m_oComp != null)
        registerObserver(m_oComp, true);

      setIsCodeNameSpecified(bSpecified);
        updateText();
  }
  }
  public int getBlockType()
  {
    return 5;
  }

  public String getDisplayName()
  {
    return m_sName;
  }

  /**
   *  Verifies the calculation block. Problems found in the block name
   *  or in the code text are logged to the message listener.
   */

  public void verify(Object    o,
                     int[]     plats,
                     OiscgIMessageListener ml,
                     int[]     aiFdbk,
                     OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // Verifying the component.
    oThreadStatus.canContinue();

    // verify dereferences m_oComp for the flow manager, so setComponent or an earlier registration
    // must have set it.
    validate();

    Object[] info = {getDisplayName()};

    String sInfo = MessageFormat.format(
                    OisrbResourceLoader.getString("S_VERIFYING_CODE_BLOCK"), info);
    OiscuErrorInformation oInfo = new OiscuErrorInformation(this,
                                                            OiscuErrorInformation.INFORMATION,
                                                            sInfo);
    OiscuHelper.logError(oInfo, ml, aiFdbk);

    if (! OiscuHelper.validateBlockName(getBlockName()))
    {
      String sErrorMsg = OisrbResourceLoader.getString("S_INVALID_BLOCKNAME");
      OiscuErrorInformation oErr = new OiscuErrorInformation(this,
                                                             OiscuErrorInformation.ERROR,
                                                             sErrorMsg);
      OiscuHelper.logError(oErr, ml, aiFdbk);
    }

    // Set the flag - if the code to be parsed is present in the link phase.
    OiscsFlowManager flowMgr = m_oComp.getFlowManager();
    // The link-phase flag is set before any parse, because every parser built in this class takes
    // it via setIsLinkPhaseFlow.
    if(flowMgr != null && flowMgr.isObjectPresentInLinkPhase(getDisplayName(),getBlockType()))
    {
      m_bLinkPhaseFlow = true;
    }
    else
    {
      m_bLinkPhaseFlow = false;
    }

    // The wrapper list is built before the code is compiled, so alias and library pairs from the
    // previous flow are available as recovery information.
    OiscsInstallComponent comp = (OiscsInstallComponent)o;

    /*
    Create the dummy query wrapper list, so that alias/library reference
    pairs can be passed to the parser (see getOldLibInfo) to recover
    library references in the code string.
    */
    createDummyQueryWrappersList(comp);

    if(m_szCode != null && m_szCode.trim().length() > 0)
    {
      // Unregister the observer if it exists.
      registerObserver(comp, false);

      // The block is unregistered around compiling because compiling replaces m_oCode. Registering
      // afterwards attaches to the new flow even when compiling failed.
      try
      {
        verifyCodeText(comp, ml, aiFdbk);
      }
      catch(TokenMgrError e)
      {
        // Set the error in the error board.
        e.printStackTrace();
        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,
                                                              m_sName+" : "+e.getMessage());
        OiscuHelper.logError(err, ml, aiFdbk);
      }
      catch(OiscuFatalException e)
      {
        // Set the error in the error board.
        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,
                                                              m_sName+" : "+e.getMessage());
        OiscuHelper.logError(err, ml, aiFdbk);
      }
      catch(ParseException e)
      {
        // Set the error in the error board.
        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,
                                                              m_sName+" : "+e.getMessage());
        OiscuHelper.logError(err, ml, aiFdbk);
      }

      // Registering observer if it needs to be.
      registerObserver(comp, true);
      // Verifying component has been completed.
    }
  }

  // Compiles the code text, adding parser errors and warnings to the feedback counts.
  private void verifyCodeText(OiscsInstallComponent comp,
                              OiscgIMessageListener ml,
                              int[] aiFdbk) throws TokenMgrError, ParseException, OiscuFatalException
  {
    // Set up code derivation objects.
    compileCodeTextAndLogErrors(comp, ml, aiFdbk);
  }


  /**
   * Tokenizes and parses m_szCode into m_oCode. m_oCode is only replaced when parsing succeeds,
   * and lexer and parser exceptions propagate unchanged to the caller.
   */
  private void compileCodeTextAndLogErrors(OiscsInstallComponent comp,
                                           OiscgIMessageListener ml,
                                           int[] aiFdbk) throws TokenMgrError, ParseException, OiscuFatalException
  {
    OiscpALTokenManager   oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());

    OiscpALTokenSupplier   supplier = new OiscpALTokenSupplier(null); // Those are gonna be used later on.
    OiscpALParser          parser = new OiscpALParser(comp, null, false, null, 0, supplier, ml);

    parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);

    try
    {
      Vector tokens = oLexicalAnalyser.processData(m_szCode);

      supplier.setData(tokens);  // Set a vector of new tokens.

      // Set the auto recovery information in the parser.
      if(m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0)
      {
        Hashtable oOldLibInfo = getOldLibInfo();

        parser.setRecoveryInfo(oOldLibInfo, m_vDummyQueryWrappersList.elements());
      }
      m_oCode = parser.Code(null);


    } catch(TokenMgrError e) {
        throw e;
    }
    catch(OiscuFatalException e) {
        throw e;
    }
    catch(ParseException e) {
        throw e;
    }

    int iErrors = parser.getErrors();
    int iWarnings = parser.getWarnings();

    // aiFdbk[0] collects errors and aiFdbk[1] collects warnings. Counts are added to the values
    // already there, and a null array skips counting.
    if(aiFdbk != null)
    {
      if (iErrors > 0)
        aiFdbk[0] += iErrors;

      if(iWarnings > 0)
        aiFdbk[1] += iWarnings;
    }
  }

  /**
   *  It cleans up the component after the verification process.
   */
   public void cleanup(){

   }

  // OiscfObject methods
  public String toString()
  {
    return getDisplayName();
  }

  public void setClassName(String s)
  {
    m_sClassName = s;
  }

  public String getClassName()
  {
    return m_sClassName;
  }

  /**
   * Parses the block's own text data. A lexical error only sets m_bLexicalErrorOccured, which the
   * next clone consumes. Parse failures are printed and leave this object unchanged.
   */
  public void compile()
  {
    m_bLexicalErrorOccured = false;
    // Parse the textual form of the block and copy the result into this object.
    try
    {
      OiscpALTokenSupplier      supplier = new OiscpALTokenSupplier(tokenize());
      OiscpALParser parser = new OiscpALParser(m_oComp, null, false, 0, supplier, null);

      parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);


      OiscfCalculation oCalc = null;

      try
      {
        oCalc = (OiscfCalculation)parser.compileCode();

        if (oCalc != null)
          {
           setProcessedDataValid(true);
           // updateText is false so the text just parsed is not regenerated from the copy.
           copyFrom(m_oComp,oCalc, false); // updateText = false
          }
        }
        catch(OiscuFatalException e)
        {
          e.printStackTrace();
        }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }
    catch(TokenMgrError e)
    {
      // Set the flag to indicate if there is lexical error occured.
      m_bLexicalErrorOccured = true;
    }
  }

  public void getConstantsUsed(Vector vConstants)
  {
    validate();

    OiscuHelper.getConstantsUsedInMethod(vConstants, m_oCode);
  }
  public void getConstantsUsed(Vector vConstants, OiscsInstallComponent comp)
  {
    validate();

    // Parse the code string to flow (in memory) and then process it.
    createCalculationFlow(comp);

    OiscuHelper.getConstantsUsedInMethod(vConstants, m_oCode);
  }

  public void getQueriesUsed(Vector vWrappers)
  {
    validate();

    OiscuHelper.getQueriesUsedInMethod(vWrappers, m_oCode);
  }

  public void getQueriesUsed(Vector vWrappers, OiscsInstallComponent comp)
  {
    validate();

    // Parse the code string to flow (in memory) and then process it.
    createCalculationFlow(comp);
    OiscuHelper.getQueriesUsedInMethod(vWrappers, m_oCode);
  }

  public void getFunctionsUsed(Vector vWrappers)
  {
    // Calculates the functions used in the Calculation and adds the wrappers in vector.
    // It uses the recursive method of the helper class.

    validate();

    OiscuHelper.getFunctionsUsedInMethod(m_oCode, vWrappers);
  }

  public void getFunctionsUsed(Vector vWrappers, OiscsInstallComponent comp)
  {
    validate();

    // Parse the code string to flow (in memory) and then process it.
    createCalculationFlow(comp);

    OiscuHelper.getFunctionsUsedInMethod(m_oCode, vWrappers);
  }

  public void copyFrom(OiscsInstallComponent oComp, OiscfCalculation source)
  {

    copyFrom(oComp, source, true);
  }

    /**
     * The block is unregistered before copying and re-registered afterwards, so observers move to
     * the copied flow. The flow is cloned, but the wrapper list is shared by reference. The
     * specified-name flag is not copied.
     */
    public void copyFrom(OiscsInstallComponent oComp, OiscfCalculation source, boolean bUpdateText)
  {
      registerObserver(oComp, false);

    setProcessedDataValid(true);

    // Copy the code block name from source
    m_sName = source.m_sName;
    m_oLWContainer = getLWContainer();
    m_oLWContainer.setName(m_sName);

    // Copy all the other attributes out of the source to make the new copy.
    m_nBlockCount = source.getBlockCount();
    m_sClassName = source.m_sClassName;

    OiscuFlow oSrcCode = source.getFlow();

    if (oSrcCode != null)
      m_oCode = (OiscuFlow) oSrcCode.clone();
    else
      m_oCode = new OiscuFlow();

    m_nID = source.m_nID;

    m_bCodeInBrace = source.m_bCodeInBrace;

    setPhase(source.getPhase());

    setDummyQueryWrappersList(source.getDummyQueryWrappersList());

    // m_szCode must be copied before updateText, which wraps it.
    m_szCode = source.m_szCode;

    //  set dirty if component updates and source has changed
    if (oComp != null)
    {
      // Get the Change manager for the component.
      OiscsComponentChangeManager oCompChngMgr = oComp.getComponentChangeManager();

      if(oCompChngMgr != null)
      {
        try
        {
          // The same change registration is made in setDirty. A failure is only logged.
          oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW,
                                      OiscsComponentChangeManager.MODIFIED);

        }
        catch(OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
    if (bUpdateText)
      updateText();
      registerObserver(oComp, true);
  }

  /**
   * super.clone is shallow. The flow is cloned through setFlow, which also rebuilds the clone's
   * query wrapper list.
   */
  public synchronized Object clone()
  {
    // Shallow copy of the calculation; the flow is cloned separately.
    validate(); //required

    OiscfCalculation newCalc = (OiscfCalculation)super.clone();

    // After a lexical error the flow may not match the edited text. The clone's code is reset to
    // the text between the braces of the current text data, and the flag is cleared on this
    // object.
    if(m_bLexicalErrorOccured==true)
    {
      m_bLexicalErrorOccured = false;
      //tie the flow and code text as both are out of sync.
            //flow could refer to different block and text is the latest after edit
            //equate the flow code with the one got from block
            String szCalcText = getCalcTextFromBlock();
            newCalc.setCodeText(szCalcText);
        }


    if (m_oCode !=null)
      newCalc.setFlow((OiscuFlow)m_oCode.clone());
    else
      newCalc.setFlow(new OiscuFlow());  // Set a valid flow

    // The clone must build its own container. It would otherwise share this block's observer
    // container.
    newCalc.m_oLWContainer = null;

    newCalc.setPhase(getPhase());
    return newCalc;


  }

  /**
   * Returns the text between the first '{' and the last '}'. For example, "calc X\n{\na = 1;\n}"
   * gives "\na = 1;\n". If either brace is missing the result is "".
   */
  private String getCalcTextFromBlock()
  {
      int iFirst = m_sTextData.indexOf("{");
    int iLast = m_sTextData.lastIndexOf("}");

    // both braces must be present

    if (iFirst != -1 && iLast != -1)
        return m_sTextData.substring(iFirst + 1, iLast);

    return "";
  }


  public String getCalcTextFromBlock(String sTextData)
  {
      if (sTextData == null)
      {
          return new String("");
      }

      int iFirst = sTextData.indexOf("{");
    int iLast = sTextData.lastIndexOf("}");

    // both braces must be present

    if (iFirst != -1 && iLast != -1)
        return sTextData.substring(iFirst + 1, iLast);

    return "";
  }



  /**
   * @param oHint
   */
  public void initReadObject(Object oHint)
  {
    // Bring the object up to date according to the version it was saved with.
    switch (m_iVersion)
    {
      // Version 180 streams carry no flow or code, because writeObject nulls them. The block is
      // invalidated so it is rebuilt from its text data, and the name is taken from that text.
      case 180:

        // The code is kept as text; rebuild from the text data.
        invalidate();
        m_sName = updateBlockName("codeblock");

        break;
      default:

      if(m_oCode == null)
      {
        OiscfIBlock oPrev = null;
        m_oCode = new OiscuFlow();

        // Convert the element vector to a flow tree.
        if (m_vCalcElem == null)
        {
        }
        else
        {
          int calcelems = m_vCalcElem.size();
          OiscfCalcElem elem;

          for (int i = 0; i < calcelems; i++)
          {
            elem = (OiscfCalcElem)m_vCalcElem.elementAt(i);

            try
            {
              // Each element is chained after the last one that was inserted. If an insert fails
              // it is only logged and oPrev is not advanced, so the next element goes after the
              // previous successful one.
              m_oCode.insertBlock(elem, false, oPrev);
              oPrev = elem;
            }
            catch (OiscuTextException e)
            {
              OiscuDebug.log(e);
            }
          }
        }

      }
      break;
    }
  }

  // Serialization methods
  private void readObject(java.io.ObjectInputStream s) throws java.lang.ClassNotFoundException, java.io.IOException
  {

    // Transient fields are not restored by defaultReadObject, and their initializers do not run
    // here. They keep Java defaults, so m_bCompleteDefn and m_bCodeInBrace read back as false and
    // the container and component are null.
    s.defaultReadObject();

    initReadObject(null);

    // The default branch of initReadObject rebuilds from m_vCalcElem when m_oCode was null. A
    // flow still null or empty afterwards is swapped for a fresh OiscuFlow.
    if(m_oCode == null || m_oCode.size() == 0)
    {
       m_oCode = new OiscuFlow();
    }
  }

  /**
   * Serialization writes only the scalar state. The name, class name, flow, legacy element vector,
   * query wrapper list and code text are nulled while defaultWriteObject runs, and the version is
   * forced to 180, so a reader always takes the 180 branch of initReadObject and rebuilds the
   * block from its text data.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
  {
    // Write with the version set to 1.80
    IOException ioExcpn = null;
    Vector vCalcElem = m_vCalcElem;
    String sName = m_sName;
    String sClassName = m_sClassName;
    OiscuFlow oCode = m_oCode ;

    Vector vDummyQueryWrappersList = m_vDummyQueryWrappersList;

    String szCode = m_szCode;

    m_vCalcElem = null;
    m_sName = null;
    m_sClassName = null;
    m_oCode = null;

    m_vDummyQueryWrappersList = null;
    m_szCode = null;

    m_iVersion = 180;

    try
    {
      out.defaultWriteObject();
    }
    catch (IOException e)
    {
      ioExcpn = e;
    }
    finally
    {
      // Runs in finally so the live object gets its fields back even when writing fails. The
      // IOException is rethrown only after the fields are restored.
      m_vCalcElem = vCalcElem;
      m_sName = sName;
      m_sClassName = sClassName;
      m_oCode = oCode;

      m_vDummyQueryWrappersList = vDummyQueryWrappersList;
      m_szCode = szCode;

      if (ioExcpn != null)
        throw ioExcpn;
    }
  }

  public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn
  {
    switch(propname)
    {
      // 601 is handled as an identifier rename and 800 as an alias rename. All other properties
      // are ignored.
      case 601:

              validate();

              changingIdenName((OiscsIdentifier)old, (String)newValue);
      break;
      case 800:

              validate();

              changingAliasName((String)old, (String)newValue);
      break;
      default:
      break;

    }
  }

  /**
   * Relexes the code and rewrites each library user token whose library name equals oldAlias,
   * ignoring case, as "newAlias.name". For example, with q1 renamed to q2, "q1.exists" becomes
   * "q2.exists". All other tokens are emitted through textualize.
   */
  public void changingAliasName(String oldAlias, String newAlias) throws OiscuCantChngPropExcpn
  {
    Vector vTkns = new Vector();

    OiscpALTokenManager   oLexicalAnalyzer = new OiscpALTokenManager(new OiscpCharCollector());

    vTkns = oLexicalAnalyzer.processData (m_szCode);

    int iSize = vTkns.size();
    // With no tokens the code and text are left untouched.
    if(iSize == 0) //No tokens, nothing to replace
      return;

    OiscpLibUserToken oTkn = null;
    Vector newTkns = new Vector();

    for(int i=0; i<iSize; i++)
    {
      boolean bAliasFound = false;

      OiscpLibUserToken repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, "");
      Object o = vTkns.elementAt(i);

      if(o instanceof OiscpLibUserToken)
      {
        oTkn = (OiscpLibUserToken)o;
        String szLibraryName = oTkn.getLibraryName();
        String szName = oTkn.getName();
        if(oldAlias.equalsIgnoreCase(szLibraryName))
        {
          repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, newAlias +"."+ szName);
          bAliasFound = true;
        }
      }

      //replace the original token
      if(bAliasFound)
        newTkns.addElement(repTkn);
      else
        newTkns.addElement(vTkns.elementAt(i));
    }

    // Re-Set the codetext by the modified token image.
    String sText = new String("");

    for (int j = 0; j < iSize; j++)
    {
      sText += ((OiscpToken)newTkns.elementAt(j)).textualize();
    }

    m_szCode = sText;

    updateText();

  }

  Vector vCompVarLocal;
  private void changingIdenName(OiscsIdentifier v, String name) throws OiscuCantChngPropExcpn
  {
    // Rewrites the code text so that references to the renamed
    // identifier use the new name.
    if(m_szCode != null && m_szCode.trim().length() > 0 )
    {
      // If vCompVarLocal contains name, dont do anything. We will get a
      // notification of variable name change for variables being created by
      // loading the component.
      if (vCompVarLocal != null && !vCompVarLocal.contains(v.getName()))
      {
          // call the helper and get the modified code text.
          m_szCode = OiscuHelper.changingIdenName(m_szCode, v.getName(), name, v);
          // Only reached when registerObserver has built vCompVarLocal and the old name is not one
          // of the locals that failed to compile. Otherwise the text is left as is.
          updateText();
          setDirty();
        }
      }
  }

  private void setDirty()
  {
    // Set the component to be dirty here.
    if(m_oComp != null)
    {
      OiscsComponentChangeManager  oCompChngMgr = m_oComp.getComponentChangeManager();

      if (oCompChngMgr != null)
      {
        try
        {
          oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW,
                                      OiscsComponentChangeManager.MODIFIED);
        }
        catch(OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
  }

  public boolean isRefIdNameChanged()
  {
    return bRefIdNameChanged;
  }

  /**
   * An empty flow leaves the code text unchanged, but the flag is still cleared.
   */
  public void handleRefIdNameChange()
  {
    validate();
    if(m_oCode != null && m_oCode.size()>0)
      m_szCode = convertFlowToString(m_oCode, m_oComp);
    bRefIdNameChanged = false;
  }

  /**
   *  This method indicates as to if the method/Calulation is external or not.
   *  @return true is an external Method else return false.
   */
  public boolean isExternal()
  {
    return false;
  }

  public int[] getObservedList()
  {
    return s_aiObserve;
  }

  /**
   * Rules for registration: adding while already registered first unregisters and then adds again,
   * and removing while not registered does nothing. m_bRegistered always ends equal to bAdd, and
   * m_oComp is only set on an add.
   */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    // Check if registration is already set and user wants to register
    // again the (remove current and redo registration)
    if(m_bRegistered && bAdd)
    {
      // This recursive call clears m_bRegistered, so the add below then runs against a freshly
      // unregistered block.
      registerObserver(oComp, false);
    }
    else if(! m_bRegistered && ! bAdd) // Check if registration is not set and user wants to unregister (Dont do anything)
    {
      return;
    }

    // The code text is reparsed on every call, so the observers attach to the expressions of the
    // current text, not to a stale flow.
    validate(); // Valid but incomplete.

    // Parse the code string to flow (in memory).
    createCalculationFlow(oComp);

    if(m_oCode == null) // No Flow exists, return quietly.
      return;

    m_oLWContainer = getLWContainer();

    boolean bLoadedFromText = false;
    boolean bTextComp;

    // Text install units are only walked once their component variables are loaded. Before that,
    // only the catalog items below are (un)registered.
    bTextComp = oComp.isTextInstallUnit();
    // Reset the list of locals whose values failed to compile.
    if (vCompVarLocal != null)
      vCompVarLocal.removeAllElements();
    else
      vCompVarLocal = new Vector();

    // Text components are only processed once their variables are loaded.
    if (!bTextComp || ( bTextComp && oComp.getIdentifierManager().isCompVariablesLoaded()))
    {

      // Check if there is any compilation error in any of the
      // expressions present in calculation block.
      // This check is being done because if the error is there,
      // and again compile code flow in OiscuIterator below,
      // that might lead to excessive errors.

      OiscuIterator iter = new OiscuIterator(m_oCode);
      // The first pass stops at the first assignment or static local whose expression has
      // compilation errors. Registering those expressions would compile them again and repeat the
      // errors. A failing local's name goes into vCompVarLocal, which changingIdenName consults.
      OiscfIBlock oBlock;
      boolean errors = false;

      for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
      {
        if(oBlock.getBlockType() == 11)
        {
          OiscfCalcElem calc = (OiscfCalcElem) oBlock;
          OiscuExpression oExp = calc.getRhs();
          if(oExp.areCompilationErrorsPresent())
          {
            errors = true;
            break;
          }
        }

        if(oBlock.getBlockType() == 10)
        {
          OiscfLocal local = (OiscfLocal)oBlock;
          if(local.getObjectType()==0 && local.getValue()!=null)
          {
            if(local.getValue() instanceof OiscuExpression)
            {
              OiscuExpression oExp = (OiscuExpression)local.getValue();
              if(oExp.areCompilationErrorsPresent())
              {
                vCompVarLocal.addElement(local.getName());
                errors=true;
                break;
              }
            }
          }
        }

      }

      // When any error is found, no block-level observer is added or removed at all. The catalog
      // items are still handled below.
      if(!errors)
      {

        for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
        {
          switch(oBlock.getBlockType())
          {
            case 0:
              {

                OiscfConditionWrapper condn = (OiscfConditionWrapper) oBlock;
                condn.setLWContainer(m_oLWContainer);
                condn.registerObserver(oComp, bAdd);
              }
              break;
            case 6:
              {
                OiscfForWrapper loop = (OiscfForWrapper) oBlock;

                OiscuExpression oExpInFor = loop.getForStartExp();
                oExpInFor.setLWContainer(m_oLWContainer);
                oExpInFor.registerObserver(oComp, bAdd);

                oExpInFor = loop.getForEndExp();
                oExpInFor.setLWContainer(m_oLWContainer);
                oExpInFor.registerObserver(oComp, bAdd);

                oExpInFor = loop.getForIncExp();
                oExpInFor.setLWContainer(m_oLWContainer);
                oExpInFor.registerObserver(oComp, bAdd);
              }
              break;

            case 10:
              {
                OiscfLocal local = (OiscfLocal) oBlock;

                // Register the expression of static local variables only;
                // object local variables are not registered.
                if(local.getObjectType()==0 && local.getValue()!=null)
                {
                  if(local.getValue() instanceof OiscuExpression)
                  {
                    OiscuExpression oExp = (OiscuExpression)local.getValue();
                    if(oExp.areCompilationErrorsPresent())
                    {
                      // This break only leaves the switch. The errors check after the switch then
                      // ends the walk.
                      errors=true;
                      break;
                    }
                    oExp.setLWContainer(m_oLWContainer);
                    oExp.registerObserver(oComp, bAdd);
                  }
                }
              }
              break;

            case 11:
              {
                // Get the lwcontainer and add it as a listener to RHS and LHS..
                OiscfCalcElem calc = (OiscfCalcElem) oBlock;
                // Register for RHS
                OiscuExpression oExp = calc.getRhs();

                oExp.setLWContainer(m_oLWContainer);
                oExp.registerObserver(oComp, bAdd);

                // Register for LHS
                OiscfIAnalyzable obj = calc.getLhs();

                if (obj != null)
                {
                  if((obj instanceof OiscsIdentifier))
                  {
                    // Any call that does not add, including an unregister, detaches the container
                    // from the assigned identifier.
                    if(bAdd && !errors)
                      ((OiscsIdentifier)obj).addObserver(m_oLWContainer);

                    else
                      ((OiscsIdentifier)obj).removeObserver(m_oLWContainer);
                  }
                }
              }
              break;
            default:
              break;
          }
          if(errors)
          {
            break;
          }

        }
      }
    }

    // Runs even when the flow walk was skipped, so query library catalog items always track this
    // block.
    registerCatalogItems(oComp, bAdd);

    if(bAdd)
    {
      m_oComp = oComp;
    }

    m_bRegistered = bAdd;
  }

  private void registerCatalogItems(OiscsInstallComponent oComp, boolean bAdd) {
    // Makes sure each query library used has a catalog item and
    // (un)registers this block as its observer.
    OiscfComponentCatalog occ = oComp.getComponentCatalog();

    Vector vQueries = new Vector();
    getQueriesUsed(vQueries, oComp);
    int iSize;


    if(vQueries != null)
    {
      iSize = vQueries.size();

      for(int i = 0; i < iSize; i++)
      {
        OiscfQueryWrapper oqw = (OiscfQueryWrapper)vQueries.elementAt(i);

        // A missing catalog item is created and added for the alias and library ID. Wrappers with
        // a null or empty alias or a null library ID are skipped.
        OiscfComponentCatalogItem occi = occ.getCatalogItem(1, oqw.getAlias(),oqw.getLibraryID());

        if(occi == null)
        {
          String szAlias = oqw.getAlias();
          OiiiLibraryID olid = oqw.getLibraryID();

          if(szAlias == null || szAlias.length() == 0 || olid == null)
            continue;

          occi = new OiscfComponentCatalogItem(1,
                                                 oqw.getAlias(),
                                                 oqw.getLibraryID());
          try
          {
            occ.addLibrary(1, occi);
          }
          catch(OiscuTextException e)
          {
            OiscuDebug.log(e);
          }
        }

        //Register itself
        if(!bAdd)
        {
          // On removal only existing items are detached. Nothing is created or added to the
          // catalog for them.
          if ( occi != null )
          {
               occi.removeObserver(getLWContainer());
          }
        }
        else if(occi != null)
          occi.addObserver(getLWContainer());
      }
    }
  }

  /**
   * The container is created lazily with the current block name and phase. Later renames and phase
   * changes are pushed to it by setName, setBlockName and setPhase.
   */
  public OiscsLWContainer getLWContainer()
  {
    if(m_oLWContainer != null)
      return m_oLWContainer;

    String sName = getBlockName();
    int iContainerType = 14;
    m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
    m_oLWContainer.setPhase(m_iPhase);
    return m_oLWContainer;
  }

  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
    oLWContainer.setName(getBlockName());
    oLWContainer.setPhase(getPhase());
  }


  public OiscsICopiable createCopy(OiscsInstallComponent oComp,
                                   Vector                vNameTables,
                                   Vector                vMLs,
                                   OiscmThreadStatus     oThreadStatus) throws OiscmAbortException
  {
    // Create a new calculation object.
    OiscfCalculation newCalc = new OiscfCalculation();

    String sNewName;

    // vNameTables must hold Hashtables at indexes 10, 13 and 16. They are searched in that order,
    // and index 13 is looked up a second time. If no table has the name, the copy keeps the
    // current name.
    Hashtable oCalcTable = (Hashtable)vNameTables.elementAt(10);

    if (oCalcTable.containsKey(getDisplayName()))
    {
      sNewName =  (String) oCalcTable.get(getDisplayName());
    }
    else
    {
      oCalcTable = (Hashtable)vNameTables.elementAt(13);
      if (oCalcTable.containsKey(getDisplayName()))
      {
        sNewName =  (String) oCalcTable.get(getDisplayName());
      }
      else
      {
        oCalcTable = (Hashtable)vNameTables.elementAt(16);
        if (oCalcTable.containsKey(getDisplayName()))
        {
          sNewName =  (String) oCalcTable.get(getDisplayName());
        }
        else
        {
          oCalcTable = (Hashtable)vNameTables.elementAt(13);
        if (oCalcTable.containsKey(getDisplayName()))
        {
          sNewName =  (String) oCalcTable.get(getDisplayName());
        }
        else
        {
            sNewName = getDisplayName();
        }
      }

      }

    }

    if (sNewName != null)
    {
        try
        {
            // A rejected name is swallowed, which leaves the copy unnamed.
            newCalc.setName(sNewName);
        }
        catch (OiscuTextException ste)
        {
        }
    }

    newCalc.setBlockCount(getBlockCount());

    if (m_sClassName != null)
      newCalc.setClassName(m_sClassName);

    if (m_oCode != null)
      newCalc.setFlow((OiscuFlow)m_oCode.createCopy(oComp, vNameTables, vMLs, oThreadStatus));
    else
      newCalc.setFlow(new OiscuFlow()); // set a valid flow

    newCalc.setID(m_nID);
    newCalc.setCodeText(m_szCode);
    // The copy shares this block's wrapper Vector, and the ID is kept, not renumbered.
    newCalc.setDummyQueryWrappersList(m_vDummyQueryWrappersList);

    newCalc.bRefIdNameChanged = bRefIdNameChanged;
    newCalc.setPhase(getPhase());
    return newCalc;
  }

  /**
   * Returns the string format of the flow object
   *
   * @param flow
   * @return string of the flow object
   */
  public String getFlowString(OiscuFlow flow)
  {
    return new OiscpTokenizer().getEditableString(flow);
  }
  // OiscuComparable methods.

  public int compareTo(OiscuIComparable otherObject) throws OiscuDiffObjMismatchException
  {
    // Comparison is by name, ignoring case. Any other type throws OiscuDiffObjMismatchException.
    if(otherObject instanceof OiscfCalculation)
      return m_sName.toLowerCase().compareTo(((OiscfCalculation)otherObject).m_sName.toLowerCase());
    else
      throw new OiscuDiffObjMismatchException("Objects don't match. Expecting " + getClass() + " but got :" +otherObject.getClass());
  }

  public String getCodeText()
  {
    validate();

    return m_szCode;
  }

  public void setCodeText(String szCode)
  {
    m_szCode = szCode;
  }

  /*
    The dummy wrappers list is created after the flow object is created,
    from the query wrappers used in the flow.
    */
  private void createDummyQueryWrappersList()
  {
    // The list is always replaced, so an empty flow yields an empty list. Wrappers already
    // present, by equals, are not added twice. The Vector starts with room for 5 and grows by 5.
    m_vDummyQueryWrappersList = new Vector(5, 5);
    if(m_oCode == null || m_oCode.size() <= 0)
    {
    }
    else
    {
    // Get the query wrappers in the flow object and
    // set it in the vector
    Vector vWrappers = new Vector();
    OiscuHelper.getQueriesUsedInMethod (vWrappers, m_oCode);

    OiscfQueryWrapper oqw;
    int iSize = vWrappers.size();
    for(int i=0; i<iSize; i++)
    {
      oqw = (OiscfQueryWrapper)vWrappers.elementAt(i);

      if(oqw != null && ! m_vDummyQueryWrappersList.contains(oqw))
      {
        m_vDummyQueryWrappersList.addElement(oqw);
      }
    }
  }
  }

  private void createDummyQueryWrappersList(OiscsInstallComponent comp)
  {
    // When the flow is empty but text exists, the text is parsed first. Parse failures are only
    // logged, and the list is then left as it was.
    if(m_oCode != null && m_oCode.size() > 0)
    {
      createDummyQueryWrappersList();
    }
    else if(m_szCode != null && m_szCode.trim().length() > 0)
    {
      try
      {
        compileCodeText(comp, null);
        createDummyQueryWrappersList();
      }
      catch(TokenMgrError e)
      {
        OiscuDebug.log(e);
      }
      catch(OiscuFatalException e)
      {
        OiscuDebug.log(e);
      }
      catch(ParseException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   * Same parse as compileCodeTextAndLogErrors, without feedback counts. A null listener is passed
   * by createCalculationFlow and createDummyQueryWrappersList.
   */
  private void compileCodeText(OiscsInstallComponent comp, OiscgIMessageListener ml) throws TokenMgrError, ParseException, OiscuFatalException
  {
    OiscpALTokenManager   oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());

    OiscpALTokenSupplier   supplier = new OiscpALTokenSupplier(null); // Those are gonna be used later on.
    OiscpALParser          parser = new OiscpALParser(comp, null, false, null, 0, supplier, ml);

    parser.setIsLinkPhaseFlow(m_bLinkPhaseFlow);

    try
    {
      Vector tokens = oLexicalAnalyser.processData(m_szCode);

      supplier.setData(tokens);  // Set a vector of new tokens.

      // Set the auto recovery information in the parser.
      if(m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0)
      {
        // Get the old internal names and library references
        // and pass it to the parser.
        Hashtable oOldLibInfo = getOldLibInfo();
        // Set the library information in the parser for auto-recovery.
        parser.setRecoveryInfo(oOldLibInfo, m_vDummyQueryWrappersList.elements());
      }

      m_oCode = parser.Code(null);

    } catch(TokenMgrError e) {
        throw e;
    }
    catch(OiscuFatalException e) {
        throw e;
    }
    catch(ParseException e) {
        throw e;
    }
  }

  /**
   * Maps each wrapper alias to its library ID for parser recovery. Null aliases or IDs are
   * skipped, and a later wrapper with the same alias overwrites an earlier one.
   */
  private Hashtable getOldLibInfo()
  {
    Hashtable oOldLibInfo = new Hashtable();

    int iLen = m_vDummyQueryWrappersList.size();

    for(int i=0; i < iLen; i++)
    {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);

      if(oqw != null)
      {
        OiiiLibraryID oLibID = oqw.getLibraryID();
        String sAlias = oqw.getAlias();

        oqw.setAlias(sAlias);

        // Even if the alias is null, Hashtable may get polluted - Check for that.
        if(sAlias != null && oLibID != null) {
          oOldLibInfo.put(sAlias, oLibID);
        }
      }
    }
    return oOldLibInfo;
  }

  // Uses the default catalog alias of each library, for old components.
  private Hashtable getOldLibInfo161()
  {
    Hashtable oOldLibInfo = new Hashtable();

    int iLen = m_vDummyQueryWrappersList.size();

    for(int i=0; i < iLen; i++)
    {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);

      if(oqw != null)
      {
        OiiiLibraryID oLibID = oqw.getLibraryID();
        // This mutates the shared wrappers: each alias is replaced by the catalog's default alias
        // for its library.
        String sAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);

        oqw.setAlias(sAlias);

        // Even if the alias is null, Hashtable may get polluted - Check for that.
        if(sAlias != null && oLibID != null) {
          oOldLibInfo.put(sAlias, oLibID);
        }
      }
    }
    return oOldLibInfo;
  }

  /**
   * Parse failures are ignored. m_oCode then keeps its previous flow.
   */
  private void createCalculationFlow(OiscsInstallComponent oComp)
  {
    if(m_szCode != null && m_szCode.trim().length() > 0)
    {
        try
        {
           compileCodeText(oComp, null);
        }
        catch(TokenMgrError e) {
        }
      catch(ParseException e) {
        }
        catch(OiscuFatalException e)
        {

        }
    }
  }

  public Vector getDummyQueryWrappersList()
  {
    return m_vDummyQueryWrappersList;
  }

  public void setDummyQueryWrappersList(Vector vWrappers)
  {
    m_vDummyQueryWrappersList = vWrappers;
  }

  /**
   * An empty flow leaves m_szCode unchanged. Either way the wrapper list is never left null.
   */
  public void convertToText(OiscsInstallComponent comp)
  {
    /**
     * Converts the flow object to the code string.
     */
    if(m_oCode == null || m_oCode.size() <= 0)
    {
    }
    else
    {
    // convert the flow object to string and
      // set it in m_szCode.
    m_szCode = convertFlowToString(m_oCode, comp);

    // Rebuild the query wrappers list from the flow.
    createDummyQueryWrappersList();
  }

    if(m_vDummyQueryWrappersList == null)
    {
      m_vDummyQueryWrappersList = new Vector();
    }
  }

  private void printDummyWrappersDetails()
  {
    int iLen = m_vDummyQueryWrappersList.size();

    for(int i=0; i < iLen; i++)
    {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);

      if(oqw != null)
      {
        String sAlias = oqw.getAlias();
        OiiiLibraryID oLibID = oqw.getLibraryID();

      }
    }
  }


  /**
    Returns true only when there exists a discrepancy
    in Alias and Library Identifier. Else false.
    */
  public boolean isDummyWrapperListDiscrepant()
  {
    // A wrapper counts as discrepant when its alias differs, ignoring case, from the catalog
    // default alias of its library ID. Wrappers with a null alias or ID never count.
    if(m_vDummyQueryWrappersList == null)
      return false;

    int iLen = m_vDummyQueryWrappersList.size();
    if(iLen == 0)
      return false;

    for(int i=0; i < iLen; i++)
    {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);
      if(oqw != null)
      {
        String sAlias = oqw.getAlias();
        OiiiLibraryID oLibID = oqw.getLibraryID();

        if(oLibID != null)
        {
          String sIDAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);

          if(sAlias != null && ! sAlias.equalsIgnoreCase(sIDAlias)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public Vector getDiscrepantQueries()
  {
    Vector vQueries = new Vector();
    // The wrapper list must be non-null here. Unlike isDummyWrapperListDiscrepant, there is no
    // null check.
    int iLen = m_vDummyQueryWrappersList.size();
    for(int i=0; i < iLen; i++)
    {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);
      if(oqw != null)
      {
        String sAlias = oqw.getAlias();
        OiiiLibraryID oLibID = oqw.getLibraryID();

        if(oLibID != null)
        {
          String sIDAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);

          if(sAlias != null && ! sAlias.equalsIgnoreCase(sIDAlias)) {
            vQueries.addElement(oqw);
          }
        }
      }
    }
    return vQueries;
  }
  /**
   * Rewrites query tokens whose alias matches a discrepant wrapper to "defaultAlias.queryName". If
   * lexing fails or nothing is rewritten, the input string itself is returned.
   */
  public String correctFlowText(String szText)
  {
    if(szText == null)
       return new String();

    boolean bConverted = false;
    Vector vTkns = new Vector();
    String mOldImage = new String();
    OiscuFlow theFlow= new OiscuFlow();

    OiscpALTokenManager161   oLexicalAnalyser = new OiscpALTokenManager161(new OiscpCharCollector(8182));
    OiscpALTokenSupplier161   supplier = new OiscpALTokenSupplier161(null);

    // The vector of locally compiled token array.
    Vector vNewTokens = null;

    try
    {
      vNewTokens = oLexicalAnalyser.processData(szText);
    }
    catch(TokenMgrError e)
    {
      return szText;
    }

    int iSize = vNewTokens.size();

    Vector vDQueries = getDiscrepantQueries();

    for(int i=0; i < iSize; i++)
    {

      OiscpToken oTkn = (OiscpToken)vNewTokens.elementAt(i);

      if(oTkn instanceof OiscpQueryToken161)
      {
        String szAlias = ((OiscpQueryToken161)oTkn).getLibraryName();
        OiscfQueryWrapper odqw = null;

        for(int j=0; j<vDQueries.size(); j++)
        {
          OiscfQueryWrapper oqw = (OiscfQueryWrapper)vDQueries.elementAt(j);

          if(szAlias.equalsIgnoreCase(oqw.getAlias()))
          {
            odqw = oqw;
            break;
          }
        }

        if(odqw!=null)
        {
          OiiiLibraryID oLid = odqw.getLibraryID();

          if(oLid!=null)
          {
            String sImage = OiscfCatalog.getCatalog().getDefaultAlias(oLid) +"."+ ((OiscpQueryToken161)oTkn).getQueryName();

            /**
             * Instead of re-creating the token object, the image for the existing
             * object is set so that the properties set previously are still alive
             * in token object.
             */
            oTkn.image = sImage;
            odqw = null;
            bConverted = true;
          }
        }
      }
      vTkns.addElement(oTkn);
    }

    if(bConverted)
    {
      int ntokens = vTkns.size();
      String sText = new String();

      for (int j = 0; j < ntokens; j++)
      {
        sText += ((OiscpToken)vTkns.elementAt(j)).textualize();
      }

      return sText;
    }
    else
      return szText;
  }
  // Conversion methods
  public void convert170(OiscsInstallComponent comp)
  {
    // Order matters: the text is corrected while the wrappers still hold their old aliases, and
    // getOldLibInfo161 then moves the wrappers to default aliases.
    if(isDummyWrapperListDiscrepant()){
      // Correct the flow text
      m_szCode = correctFlowText(m_szCode);
      // Get the old library id for each library alias
      getOldLibInfo161();
    }

    // Re-parse the code string and regenerate it from the flow object.
    if(m_szCode != null && m_szCode.trim().length() > 0)
    {
      OiscpALTokenManager161   oLexicalAnalyser = new OiscpALTokenManager161(new OiscpCharCollector());

      OiscpALTokenSupplier161   supplier = new OiscpALTokenSupplier161(null);
      OiscpALParser161       parser = new OiscpALParser161(comp, null, false, null, 0, supplier, null);

      try
      {
        Vector tokens = oLexicalAnalyser.processData(m_szCode);

        supplier.setData(tokens);

        // Set the auto recovery information in the parser.
        if(m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0)
        {
          // Get the old internal names and library references
          // and pass it to the parser.
          Hashtable oOldLibInfo = getOldLibInfo161();
          // Set the library information in the parser for auto-recovery.
          parser.setRecoveryInfo(oOldLibInfo, m_vDummyQueryWrappersList.elements());
        }

        // The text is parsed with the older grammar and then regenerated with the current
        // tokenizer. On lexer or parse failure the text is kept and only the message is logged.
        m_oCode = parser.Code(null);

        if(m_oCode != null)
          m_szCode = convertFlowToString(m_oCode, comp);
        else
          m_oCode = new OiscuFlow();
      }
      catch(TokenMgrError e)
      {
        OiscuDebug.log(e.getMessage());
      }
      catch(ParseException pe)
      {
        OiscuDebug.log(pe.getMessage());
      }
    }

    m_bRegistered = true;

    // Renaming through the one-argument setBlockName marks the name as specified and rebuilds the
    // text. Registration with the component is then redone when one is set.
    setBlockName(OiscuHelper.makeInternalName(getBlockName()));

    // Braces are needed.
    m_bCodeInBrace = true;

    // Update the text for the structure just now formed.
    updateText();
  }

  // Conversion methods
  public void convert161(OiscsInstallComponent comp)
  {
    // Converts the flow object to the code string in the older format.
    if(m_oCode == null || m_oCode.size() <= 0)
    {
    }
    else
    {
    // convert the flow object to string and
      // set it in m_szCode.
    m_szCode = convertFlowToString161(m_oCode, comp);

    // Rebuild the query wrappers list from the flow.
    createDummyQueryWrappersList();
  }

    if(m_vDummyQueryWrappersList == null)
    {
      m_vDummyQueryWrappersList = new Vector();
    }
  }

  public String convertFlowToString(OiscuFlow flow, OiscsInstallComponent comp)
  {
    OiscpTokenizer ot = new OiscpTokenizer();
    return ot.getEditableString(flow);
  }

  // Produces the code string in the older format.
  public String convertFlowToString161(OiscuFlow flow, OiscsInstallComponent comp)
  {
    OiscpTokenizer161 ot = new OiscpTokenizer161(comp);
    return ot.getEditableString(comp, flow);
  }

  /**
   * Layout: an optional header with the display name and a newline, then the opening brace, a
   * newline, the code, a newline and the closing brace. The header is left out when the name is
   * unspecified.
   */
  public void updateText()
  {
    StringBuffer sText = new StringBuffer("");

    //  if the flag says don't show the code block name then dont show it.
    if (isCodeNameSpecified())
    {
      OiscpToken oTkn = new OiscpGenericToken(15);
      sText.append(oTkn.textualize());

      oTkn = new OiscpGenericToken(23);
      sText.append(oTkn.textualize());

      oTkn = new OiscpGenericToken(8);
      sText.append(oTkn.textualize());

      oTkn = new OiscpGenericToken(OiscpALParserTokenManager.IDENTIFIER, getDisplayName());
      sText.append(oTkn.textualize());

      oTkn = new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n");
      sText.append(oTkn.textualize());
    }

    if (m_bCodeInBrace)
    {
      OiscpToken oTkn = new OiscpGenericToken(3);
      sText.append(oTkn.textualize());
    }

    // The code text may start or end with newlines, which are purged
    // before it is wrapped.
    OiscpToken oTkn = new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n");
    sText.append(oTkn.textualize());

    // m_szCode itself is overwritten with the trimmed text, so every call strips one more leading
    // and trailing line break, if present.
    m_szCode = removeNewLines(m_szCode);
    sText.append(m_szCode);

    oTkn = new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n");
    sText.append(oTkn.textualize());

    if (m_bCodeInBrace)
    {
      oTkn = new OiscpGenericToken(4);
      sText.append(oTkn.textualize());
    }

    // set the textual data of the block
    setTextData(sText.toString());
  }

  // Removes one leading and one trailing newline character from the text.
  public String removeNewLines(String szText)
  {
    // Strips at most one leading and one trailing '\n' or '\r'. For example, "\nabc\n" gives
    // "abc", but "\r\nabc" only loses its '\r'. Null or empty input gives "".
    if(szText == null || szText.length() == 0)
    {
      return new String("");
    }

    String szRet = new String("");
    szRet = szText;
    int i=0;
    if((szRet.startsWith("\n") || szRet.startsWith("\r")) && szRet.length() > 0)
    {
      i++;
        try{
            szRet = szRet.substring(i);
        }
        catch(Exception e)
        {
            szRet = szText;
        }
    }
    i = szRet.length();
    if((szRet.endsWith("\n") || szRet.endsWith("\r")) && szRet.length() > 0)
    {
      i--;
        try
        {
            szRet = szRet.substring(0,i);
        }
        catch(Exception e)
        {
            szRet=szText;
        }
    }

    return szRet;
  }

  public static void main(String[] args) throws Exception
  {
    // Manual driver. Without an argument the component stays null and is passed to the parser and
    // copyFrom as is.
    OiscsInstallComponent oComponent = null;
    String code = "";

    if(args.length >=1 )
    {
      ObjectInputStream oStream = new ObjectInputStream(new FileInputStream(args[0]));
      oComponent = (OiscsInstallComponent)oStream.readObject();
      oStream.close();
    }

    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setID(10);

    try {
      oCalc.setName("MyCalcElem");
    }
    catch(OiscuTextException e)
    {
      OiscuDebug.print("ERROR: Setting Name of calc " + e.getMessage());
    }

    OiscfCatalog catalog = OiscfCatalog.getCatalog();

    catalog.setCatalogLocation("f:\\ajantasdk2\\application\\actions", 0);
    catalog.setCatalogLocation("f:\\ajantasdk2\\application\\dialogs", 2);
    catalog.setCatalogLocation("f:\\ajantasdk2\\application\\queries", 1);

    catalog.loadDefaultLibraries();

    // TESTING - code flow
    code =
            "number i1 = 5;\n" +
            "boolean b1 = fileQueries1_0.exists (true, \"f:\\\\ajantasdk2\\\\application\\\\components\\\\untitled0.cmp\");\n" +
            "if (b1)\n" +
            "{\n" +
            "    i1 = strlength (\"abc\");\n" +
            "    b1 = strLength (\"abc\") > 0;\n" +
            "}\n" +
            "else\n" +
            "{\n" +
            "    i1 = strlength (\"abc\");\n" +
            "    b1 = fileQueries1_0.exists (true, \"f:\\\\ajantasdk2\\\\application\\\\components\\\\untitled0.cmp\");\n" +
            "}\n";

    OiscpALTokenManager      oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());

    Vector vNewTokens = oLexicalAnalyser.processData(code);

    OiscpALTokenSupplier      oTokenSupplier = new OiscpALTokenSupplier(vNewTokens);
    OiscpALParser             oParser = new OiscpALParser(oComponent, null, false, 0, oTokenSupplier, null);
    oCalc.setFlow(oParser.Code(null));


    OiscuFlow         oFlow = oCalc.getFlow();

    // Code is parsed and now an iterator is needed to
    // go through  each statement in the flow
    OiscuIterator     iter = new OiscuIterator(oFlow);
    OiscfIBlock         oBlock;

    for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
    {
    }

    Vector qUsed = new Vector();
    oCalc.getQueriesUsed(qUsed);

    // test clone method
    OiscfCalculation newCalc = (OiscfCalculation)oCalc.clone();

    oFlow = newCalc.getFlow();
    iter = new OiscuIterator(oFlow);
    for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
    {
    }

    newCalc.setFlow(new OiscuFlow());

    iter = new OiscuIterator(oFlow);

    for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
    {
    }


    newCalc.copyFrom(oComponent, oCalc);

    oFlow = newCalc.getFlow();
    iter = new OiscuIterator(oFlow);

    for(oBlock = iter.getFirstBlock(); oBlock != null; oBlock = iter.getNextBlock())
    {
    }
  }

}
