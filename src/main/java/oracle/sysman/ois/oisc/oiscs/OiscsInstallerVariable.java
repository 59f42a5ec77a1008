/*
 * Represents one installer-defined variable within a component, taking its type and flags from the
 * installer's definition and keeping any calculation and validation code the component gives.
 * updateFromText reads the text sections and fills in default code for PRE_REQUISITE and
 * PROD_HOME. generateText writes them back in a form updateFromText reads, including the OnFailure
 * choice. createCopy returns the target component's variable of the same name, updated, rather
 * than a detached copy.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A variable of the installer (ORACLE_HOME, PROD_HOME, PRE_REQUISITE, ...)
 * as a component sees it: defined by the installer (OiisVariable), usually
 * read-only for the component's code; PROD_HOME and PRE_REQUISITE have a
 * calculation and validation the component may give. PRE_REQUISITE also
 * tells how its failure is reported (an error by default, or a warning).
 */
public class OiscsInstallerVariable extends OiscsVariable
{
  static final long serialVersionUID = 8512774690302155113L;

  /** Whether the PRE_REQUISITE calculation failing stops the installation (an error) or only warns. */
  private boolean m_bDefaultPreReqFail = true;

  /** Section key of the failure kind of PRE_REQUISITE in the text form. */
  public static final String FAILURE_KEY = "OnFailure";

  public OiscsInstallerVariable(OiisVariable oiV, OiscsInstallComponent oComp)
    throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    super(oiV, oComp);
  }

  /**
   * For a plain OiscsComponent the superclass gets only the name, so the installer definition is
   * copied here. Generating a response file maps to response type 1, and not generating one maps
   * to 2.
   */
  public OiscsInstallerVariable(OiisVariable oiV, OiscsComponent oComp)
    throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    super(oiV.getName(), oComp);
    m_iType = oiV.getType();
    setExported(oiV.getExported());
    setSecured(oiV.isSecure());
    setForceTranslate(oiV.isForceTranslate());
    setClone(oiV.isComputeAtClone());
    setResponseType(oiV.getGenerateRSP() ? 1 : 2);
    // A null description leaves the existing one in place.
    if (oiV.getDescription() != null)
      m_sIdentifierDescription = oiV.getDescription();
  }

  /** Takes the definition of the installer again (after the installer's variables changed). */
  public void updateProperties(OiisVariable oiV) throws OiscuTextException
  {
    if (oiV == null)
      return;
    // The names must match exactly, case included; a mismatch reports both names.
    if (!oiV.getName().equals(getName()))
      throw new OiscuTextException("S_INSTVAR_NAME_MISMATCH", new Object[] {getName(), oiV.getName()});
    m_iType = oiV.getType();
    getLWIdentifier();
    try
    {
      // setExported can be refused, and that refusal is rethrown as a text exception, the only
      // kind this method declares.
      setExported(oiV.getExported());
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      throw new OiscuTextException(e);
    }
    setSecured(oiV.isSecure());
    setForceTranslate(oiV.isForceTranslate());
    setClone(oiV.isComputeAtClone());
    setResponseType(oiV.getGenerateRSP() ? 1 : 2);
    if (oiV.getDescription() != null)
      m_sIdentifierDescription = oiV.getDescription();
  }

  // -------------------------------------------------------------- PRE_REQUISITE

  /** Whether a failing PRE_REQUISITE is an error (true) or a warning. */
  public boolean isDefaultPreReqFail()
  {
    return m_bDefaultPreReqFail;
  }

  public void setDefaultPreReqFail(boolean bFail)
  {
    m_bDefaultPreReqFail = bFail;
  }

  /** The failure kind (a constant of OiisPreRequisiteVar) generated code gives a failing PRE_REQUISITE. */
  public String getFailureIDString()
  {
    return m_bDefaultPreReqFail ? "FAILURE_ERROR" : "FAILURE_WARNING";
  }

  /** The default calculation of PRE_REQUISITE (it does not fail). */
  public static OiscuFlow getDefaultPreRequisiteCalculation()
  {
    // Builds a two-block flow: first a string local named S_ERRORMSGHOLDER holding a fixed
    // message, then a return block whose boolean expression is the single literal true.
    OiscuFlow flow = new OiscuFlow();
    OiscfLocal msg = new OiscfLocal();
    msg.setName(S_ERRORMSGHOLDER);
    msg.setValue("\"Error during pre-requisite calculation.\"");
    msg.setType(OiscpALParser.TYPE_STRING, 0);
    OiscuReturnBlock ret = new OiscuReturnBlock("return block");
    OiscuExpression exp = new OiscuExpression();
    exp.setType(OiscpALParser.TYPE_BOOLEAN);
    OiscfLocal t = new OiscfLocal();
    t.setValue(Boolean.TRUE);
    t.setType(OiscpALParser.TYPE_BOOLEAN, 1);
    exp.addItem(t);
    ret.setExpression(exp);
    try
    {
      // The message goes in first and the return block after it. If an insertion fails, the error
      // is only logged and the flow is returned as far as it got.
      flow.insertBlock(msg, false, null);
      flow.insertBlock(ret, false, msg);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
    return flow;
  }

  // -------------------------------------------------------------- text

  /**
   * Takes the section of the variable in the text form: the calculate and
   * validate code, ComputeAtClone and (PRE_REQUISITE) OnFailure=error|warning.
   * Code not given gets the defaults (PROD_HOME, PRE_REQUISITE).
   */
  public void updateFromText(Hashtable oSection) throws OiscuEnumException, OiscuCantModifyObjectExcpn
  {
    if (oSection == null)
      return;
    String sCalc = (String)oSection.get("calculate");
    String sValid = (String)oSection.get("validate");
    OiscsInstallComponent oComp = m_oComp;
    // Code taken from the section is stored without its newlines and marked true, while the
    // defaults are marked false. Variables other than PRE_REQUISITE and PROD_HOME keep their
    // current calculation when the section gives none.
    if (sCalc != null)
      setCalculationText(removeNewLines(sCalc), true);
    else if ("PRE_REQUISITE".equals(getName()))
      setCalculationText(getDefaultPreReqCalculationText(), false);
    else if ("PROD_HOME".equals(getName()) && oComp != null)
    {
      String s;
      // NoOH is checked before ApplTopH, so a component with both set gets the NoOH default.
      if (oComp.getNoOH())
        s = getDefaultCalculationNOHText(oComp);
      else if (oComp.getApplTopH())
        s = getDefaultCalculationApplTopText(oComp);
      else
        s = getDefaultCalculationText(oComp);
      setCalculationText(s, false);
    }
    // PRE_REQUISITE always gets the default validation even when its section gives one, and so
    // does any variable whose section gives none.
    if (sValid != null && !"PRE_REQUISITE".equals(getName()))
      setValidationText(removeNewLines(sValid), true);
    else
      setValidationText(getDefaultValidationText(), false);

    String sType = (String)oSection.get("SYS_VARCALCULATION_RETURN_TYPE");
    // The declared return type is compared, case ignored, with the internal string of the
    // variable's type, and any difference throws.
    if (sType != null && !sType.equalsIgnoreCase(getTypeInternalString(getType())))
      throw new OiscuEnumException("S_VARIABLE_RETURN_TYPE_MISMATCH", new Object[] {getName()});

    Object o = oSection.get("ComputeAtClone");
    // Quotes and surrounding spaces are stripped; any value other than true, in any case, means
    // false.
    if (o instanceof String)
      setClone(OiscuHelper.stripQuotes((String)o).trim().equalsIgnoreCase("true"), true);
    o = oSection.get(FAILURE_KEY);
    // OnFailure is read whatever the variable's name. Only error or warning, in any case, are
    // accepted, and any other value throws.
    if (o instanceof String)
    {
      String s = OiscuHelper.stripQuotes((String)o).trim();
      if (s.equalsIgnoreCase("error"))
        m_bDefaultPreReqFail = true;
      else if (s.equalsIgnoreCase("warning"))
        m_bDefaultPreReqFail = false;
      else
        throw new OiscuEnumException("S_TEXT_INVALID_RHS1", new Object[] {FAILURE_KEY, s});
    }
  }

  /**
   * iProperty 13: the section of the variable in the text form ([NAME],
   * then its code when given by the component); 12: the section header.
   */
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
  {
    // Property 12 is left to the superclass; any value other than 12 and 13 writes nothing.
    if (iProperty == 12)
    {
      super.generateText(pw, 12);
      return;
    }
    if (iProperty != 13)
      return;
    pw.println("[" + getName() + "]");
    if (isCloneSpecified())
      pw.println("ComputeAtClone=" + (isCloned() ? "true" : "false"));
    // Only the warning case is written, because error is what updateFromText keeps when the key is
    // missing.
    if ("PRE_REQUISITE".equals(getName()) && !m_bDefaultPreReqFail)
      pw.println(FAILURE_KEY + "=warning");
    if (isCalcSpecified())
    {
      // The body is written between braces as a method of the variable's type, with its line
      // separators converted by replaceLineSeparator.
      pw.println(getTypeInternalString(getType()) + " calculate()");
      pw.println("{");
      String s = getCalculationText();
      if (s != null && s.length() > 0)
        pw.println(OiscuHelper.replaceLineSeparator(s));
      pw.println("}");
    }
    // PRE_REQUISITE never writes validation code, matching updateFromText, which ignores
    // validation code for it.
    if (isValidationSpecified() && !"PRE_REQUISITE".equals(getName()))
    {
      // The validate header always uses the internal string of type 3, whatever the variable's own
      // type.
      pw.println(getTypeInternalString(3) + " validate()");
      pw.println("{");
      String s = getValidationText();
      if (s != null && s.length() > 0)
        pw.println(OiscuHelper.replaceLineSeparator(s));
      pw.println("}");
    }
    pw.println();
  }

  // -------------------------------------------------------------- copies

  /**
   * Gives the installer variable of the same name in the component copied
   * to the calculation and validation of this one (the copy component has
   * its installer variables already; a missing one is added).
   */
  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // The abort check comes before the target component is touched.
    if (oThreadStatus != null)
      oThreadStatus.canContinue();
    if (oComp == null)
      return null;
    OiscsIdentifierManager im = oComp.getIdentifierManager();
    // The target component's variable of the same name is reused, or added as a default when
    // missing; null is returned when neither works.
    OiscsInstallerVariable oCopy = im.getInstallerVariable(getName());
    if (oCopy == null)
      oCopy = im.addDefaultComponentVariable(getName());
    if (oCopy == null)
      return null;
    // Flags are copied directly, and each flow present is deep-copied against oComp with the name
    // tables so its references use the target's names.
    oCopy.m_bReadOnly = m_bReadOnly;
    oCopy.m_bDefaultPreReqFail = m_bDefaultPreReqFail;
    if (m_oCalcMethod != null)
      oCopy.m_oCalcMethod = (OiscuFlow)m_oCalcMethod.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    if (m_oValidationMethod != null)
      oCopy.m_oValidationMethod = (OiscuFlow)m_oValidationMethod.createCopy(oComp, vNameTables, vMLs,
                                                                            oThreadStatus);
    // The text and its specified flag are copied last, carrying over whether each piece of code
    // was given by the component.
    oCopy.setCalculationText(getCalculationText(), isCalcSpecified());
    oCopy.setValidationText(getValidationText(), isValidationSpecified());
    return oCopy;
  }
}
