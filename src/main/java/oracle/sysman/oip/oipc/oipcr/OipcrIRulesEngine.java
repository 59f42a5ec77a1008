/*
 * Contract between the prerequisite runner and the rules. The runner initializes the engine, runs
 * each check's rule and disposes of the engine. The rules call back into it for the knowledge
 * sources they compare.
 */
package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

/**
 * Runs the rules named by prerequisite checks and hands the rules their knowledge sources:
 * "host" (this machine) and reference sources such as "refhost" (a file of certified systems).
 */
public interface OipcrIRulesEngine
{
  /**
   * Must succeed before executeRule; in OipcrRulesEngine it loads the rule map that executeRule
   * looks rules up in.
   */
  public void initialize() throws OipcrRulesEngineInitException;

  /**
   * Runs rule sRule of rule set sRuleSet.
   *
   * @param sRefFile the check's reference file, passed on to the rule (may be null)
   */
  public OipcrIResult executeRule(String sRuleSet, String sRule, String sRefFile) throws OipcrExecuteRuleException;

  public Object getKnowledgeSource(String sName)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException, OipckUnknownBuilderException;

  public Object getRefKnowledgeSource(String sName, String sRefFile)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException, OipckUnknownBuilderException,
    OipckNoReferenceSpecifiedException;

  /**
   * Releases what initialize and the knowledge-source calls built.
   */
  public void dispose();
}
