/*
 * Generates Java source text for the condition and calculation blocks of a wizard chain and writes
 * that text to a writer the caller supplies. For each block, generateScripts stores the component,
 * the block and the block's generated class name. It then emits a Boolean result field (conditions
 * only), a doCalculation_<name> method and a getNext_<name> method. It also appends a
 * name-matching dispatch branch to two shared buffers, which hold the bodies of doCalculation and
 * getNextCondition. getDoCalcMethod and getGetNextMethod close those bodies, so they belong after
 * every block has been generated, while getFirstMethods builds accessors naming the first
 * calculation and condition blocks.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/** This class is responsible for generating conditional code */
class OiscgWCConditionGenerator
{
  private String               m_sLocation;
  /**
   * Component set by each generateScripts call; it is passed to the expression generators and used
   * to derive block class names, including in the getFirst methods.
   */
  private OiscsInstallComponent m_oComponent;
  private boolean               m_bQueryUsed;
  /**
   * Block currently being generated; generateScripts stores only a condition wrapper or a
   * calculation here, and the generate methods branch on which of the two it is.
   */
  private OiscfIBlock           m_oWrapper;
  /**
   * Class name derived for the current block; it suffixes the generated result field and the
   * doCalculation_ and getNext_ methods, and it is the string the dispatch branches compare the
   * flow item name against.
   */
  private String                m_sClassName;
  private String                m_sFileName;
  private static int            varNum = 0;
  /**
   * True for a condition block and false for a calculation; it decides whether a Boolean result
   * field is emitted, and every generateScripts call sets it again.
   */
  private boolean               m_bIsCondition;
  /**
   * Accumulates the shared doCalculation method: the header from initDoCalcMethod, one dispatch
   * branch per generated block, then the closing text from getDoCalcMethod.
   */
  private StringBuffer          m_sDoCalcMethod;
  /**
   * Accumulates the shared getNextCondition method in the same way: the header, one branch per
   * block from generateGetNext, then the closing text from getGetNextMethod.
   */
  private StringBuffer          m_sGetNextMethod;
  private OiscgStager           m_oStager;

  public OiscgWCConditionGenerator(OiscgStager oStager)
  {
    m_bQueryUsed = false;
    m_bIsCondition = true;
    // Both shared methods get their header and open brace here, so the per-block branches appended
    // later land inside an open method body.
    initDoCalcMethod ();
    initGetNextMethod ();
    m_oStager = oStager;
  }

  /**
   * Returns four spaces per level, e.g. tabs(2) gives eight spaces; zero or a negative count
   * yields the empty string.
   */
  private String tabs(int numTabs)
  {
    String s = new String("");
    for (int i=0; i<numTabs; i++)
    {
      s = s + "    ";
    }
    return s;
  }

  /**
   * Starts the shared doCalculation text with its Javadoc, signature and opening brace but no
   * closing brace; generateDoCalculation adds the branches.
   */
  private void initDoCalcMethod ()
  {
    m_sDoCalcMethod = new StringBuffer("");
    m_sDoCalcMethod.append ("\n\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append ("/**\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append (" *computes the code/expression for the specified calculation/condition block\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append (" *@param ois_generated_flowItemName the name of condition / code block\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append (" *@throws OiifbCancelException if a query fails and the user opts to cancel the operation\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append (" *@throws OiisVarSettingException if a variable validation fails\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append (" */\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append ("public void doCalculation (String ois_generated_flowItemName)\n");
    m_sDoCalcMethod.append (tabs(2));
    m_sDoCalcMethod.append ("throws OiifbCancelException, OiisVarSettingException\n");
    m_sDoCalcMethod.append (tabs(1));
    m_sDoCalcMethod.append ("{\n");
  }

  /**
   * Closes the shared doCalculation with a plain return and a brace, then returns the whole text.
   * Each call appends another closing, so call it once, after the last block has been generated.
   */
  String getDoCalcMethod ()
  {
    // sanity check
    String sRetValue = "";
    if (m_sDoCalcMethod != null && m_sDoCalcMethod.length() > 0)
    {
      m_sDoCalcMethod.append (tabs(2));
      m_sDoCalcMethod.append ("return;\n");
      m_sDoCalcMethod.append (tabs(1));
      m_sDoCalcMethod.append ("}\n");
      sRetValue = m_sDoCalcMethod.toString ();
    }
    return sRetValue;
  }

  /**
   * Starts the shared getNextCondition text; generateGetNext adds one branch per block.
   */
  private void initGetNextMethod ()
  {
    m_sGetNextMethod = new StringBuffer("");
    m_sGetNextMethod.append ("\n\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append ("/**\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append (" *returns the index of the next flow item in the wizard chain for the specified code/condition block\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append (" *@param ois_generated_flowItemName the name of condition / code block\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append (" *@return the index of the next flow item in the wizard chain for the specified code/condition block\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append (" */\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append ("public int getNextCondition (String ois_generated_flowItemName)\n");
    m_sGetNextMethod.append (tabs(1));
    m_sGetNextMethod.append ("{\n");
  }

  /**
   * Closes getNextCondition with return -1, which the generated method yields when no branch
   * matches the flow item name; like getDoCalcMethod, each call appends the closing again.
   */
  String getGetNextMethod ()
  {
    // sanity check
    String sRetValue = "";
    if (m_sGetNextMethod != null && m_sGetNextMethod.length() > 0)
    {
      m_sGetNextMethod.append (tabs(2));
      m_sGetNextMethod.append ("return -1;\n");
      m_sGetNextMethod.append (tabs(1));
      m_sGetNextMethod.append ("}\n");
      sRetValue = m_sGetNextMethod.toString ();
    }
    return sRetValue;
  }


  /**
   * Builds the body of a condition block's doCalculation: any setup statements from the expression
   * generator, then the evaluated expression assigned to the block's result field, e.g. for class
   * name Blk: m_bResultBlk= new Boolean(<expr>);
   */
  private String getConditions
  (OiscuExpression expression)
  {
    StringBuffer sCode = new StringBuffer("");

    OiscgExpCalcGenerator expGen = new OiscgExpCalcGenerator(m_oComponent,m_oStager);
    String preCode = new String("");
    Vector vExp = new Vector();
    // generateExpression returns the setup code and must leave the expression text as the first
    // element of vExp; if the vector stays empty, elementAt(0) throws
    // ArrayIndexOutOfBoundsException.
    preCode=expGen.generateExpression(expression,vExp);
    String expCode=(String)vExp.elementAt(0);
    sCode.append(preCode);
    sCode.append(tabs(2));
    sCode.append("m_bResult");
    sCode.append(m_sClassName);
    sCode.append("= new Boolean(");

    sCode.append(expCode);
    sCode.append(");\n");

    m_bQueryUsed = expGen.isQueryUsed();

    return sCode.toString();
  }


  /**
   * Wraps the calculation's flow code in a brace block indented two levels; the expression
   * generator is given a tab counter of 4 for the nested statements.
   */
  public String getCalculations
  (OiscfCalculation oCalculation)
  {
    StringBuffer sCode = new StringBuffer("\n");
    sCode.append(tabs(2));
    sCode.append("{");
    OiscgExpCalcGenerator expGen = new OiscgExpCalcGenerator(m_oComponent,m_oStager);
    expGen.setTabCntr(4);
    sCode.append(expGen.generateFlowCode(oCalculation.getFlow()));
    sCode.append("\n");
    sCode.append(tabs(2));
    sCode.append("}");

    return sCode.toString();
  }

  /**
   * Emits getNext_<class>, which returns the index of the next flow item, and registers a dispatch
   * branch for it in the shared getNextCondition. An empty side name means that path ends the
   * chain and returns OiifbCondIterator.DONE. A non-empty name is looked up with getWCEIndex
   * inside a try whose catch is empty, so a failed lookup falls through.
   */
  private String generateGetNext(String trueSideNext, String falseSideNext)
  {

    StringBuffer sCode = new StringBuffer("");
    String       sMethodName = "getNext_" + m_sClassName;

    sCode.append ("\n\n");
    sCode.append (tabs(1));
    sCode.append ("/**\n");
    sCode.append (tabs(1));
    sCode.append (" *returns the index of the next flow item in the wizard chain for the specified code/condition block\n");
    sCode.append (tabs(1));
    sCode.append (" *@param ois_generated_flowItemName the name of condition / code block\n");
    sCode.append (tabs(1));
    sCode.append (" *@return the index of the next flow item in the wizard chain for the specified code/condition block\n");
    sCode.append (tabs(1));
    sCode.append (" */\n");
    sCode.append (tabs(1));
    sCode.append ("public int " + sMethodName + " ()\n");
    sCode.append (tabs(1));
    sCode.append ("{\n");

    // A calculation has no result to branch on, so only the true-side target is used and
    // falseSideNext is ignored.
    if (m_oWrapper instanceof OiscfCalculation)
    {
      if (trueSideNext.length() == 0)
      {
        sCode.append(tabs(2));
        sCode.append("return OiifbCondIterator.DONE;\n");
      }
      else
      {
        sCode.append(tabs(2));
        sCode.append("try{\n");
        sCode.append(tabs(3));
        sCode.append("return m_oCompContext.getWCEIndex(\"");
        sCode.append(trueSideNext);
        sCode.append("\");\n");
        sCode.append(tabs(2));
        sCode.append("} catch(Exception e) \n");
        sCode.append(tabs(2));
        sCode.append("{\n");
        sCode.append(tabs(2));
        sCode.append("}\n");
      }

      // The trailing return -1 is emitted only when the lookup path can fall through; after an
      // unconditional DONE return, any further statement would be unreachable and the generated
      // class would not compile.
      if (trueSideNext.length() > 0)  // only do this if we have a
                                      // default next (no set branches)
      {
        sCode.append(tabs(1));
        sCode.append("return -1;\n");
      }
    }
    else
    {
      // A condition branches on the Boolean result field that its doCalculation method set,
      // choosing the true-side or false-side target.
      sCode.append(tabs(1));
      sCode.append("if(m_bResult");
      sCode.append(m_sClassName);
      sCode.append(".booleanValue())\n");
      sCode.append(tabs(1));
      sCode.append("{\n");

      if (trueSideNext.length() == 0)
      {
        sCode.append(tabs(2));
        sCode.append("return OiifbCondIterator.DONE;\n");
      }
      else
      {
        sCode.append(tabs(2));
        sCode.append("try{\n");
        sCode.append(tabs(3));
        sCode.append("return m_oCompContext.getWCEIndex(\"");
        sCode.append(trueSideNext);
        sCode.append("\");\n");
        sCode.append(tabs(2));
        sCode.append("} catch(Exception e) \n");
        sCode.append(tabs(2));
        sCode.append("{\n");
        sCode.append(tabs(2));
        sCode.append("}\n");
      }

      sCode.append(tabs(1));
      sCode.append("}\n");
      sCode.append(tabs(1));
      sCode.append("else\n");
      sCode.append(tabs(1));
      sCode.append("{\n");

      if (falseSideNext.length() == 0)
      {
        sCode.append(tabs(2));
        sCode.append("return OiifbCondIterator.DONE;\n");
      }
      else
      {
        sCode.append(tabs(2));
        sCode.append("try{\n");
        sCode.append(tabs(3));
        sCode.append("return m_oCompContext.getWCEIndex(\"");
        sCode.append(falseSideNext);
        sCode.append("\");\n");
        sCode.append(tabs(2));
        sCode.append("} catch(Exception e) \n");
        sCode.append(tabs(2));
        sCode.append("{\n");
        sCode.append(tabs(2));
        sCode.append("}\n");
      }
      sCode.append(tabs(1));
      sCode.append("}\n");

      // If both sides are empty, both branches return DONE, so a trailing return would be
      // unreachable. If either side uses a lookup, that branch can fall through after a caught
      // exception, and the method needs the final return -1.
      if(trueSideNext.length() > 0 || falseSideNext.length() > 0)
      {
        sCode.append(tabs(1));
        sCode.append("return -1;\n");
      }
    }

    sCode.append(tabs(1));
    sCode.append("}//End getNext \n");

    // dispatch from getNextCondition to this block's getNext method
    m_sGetNextMethod.append (tabs(2));
    // Example: for class name Blk this adds if (ois_generated_flowItemName.equals ("Blk")) {
    // return getNext_Blk ( ); } to getNextCondition.
    m_sGetNextMethod.append ("if (ois_generated_flowItemName.equals (\"" + m_sClassName + "\"))\n");
    m_sGetNextMethod.append (tabs(2));
    m_sGetNextMethod.append ("{\n");
    m_sGetNextMethod.append (tabs(3));
    m_sGetNextMethod.append ("return " + sMethodName + " ( );\n");
    m_sGetNextMethod.append (tabs(2));
    m_sGetNextMethod.append ("}\n");

    return (sCode.toString());
  }

  /**
   * Emits doCalculation_<class>, whose body is either the calculation's flow code or the
   * condition's result assignment, and registers a dispatch branch for it in the shared
   * doCalculation. It reads m_oWrapper and m_sClassName, so generateScripts must set them first.
   */
  public String generateDoCalculation ()
  {
    StringBuffer sCode = new StringBuffer("\n\n");
    String       sMethodName = "doCalculation_" + m_sClassName;

    sCode.append (tabs(1));
    sCode.append ("/**\n");
    sCode.append (tabs(1));
    sCode.append (" *computes the code/expression for the specified calculation/condition block\n");
    sCode.append (tabs(1));
    sCode.append (" *@throws OiifbCancelException if a query fails and the user opts to cancel the operation\n");
    sCode.append (tabs(1));
    sCode.append (" *@throws OiisVarSettingException if a variable validation fails\n");
    sCode.append (tabs(1));
    sCode.append (" */\n");
    sCode.append (tabs(1));
    sCode.append ("public void ");
    sCode.append(sMethodName);
    sCode.append (" () throws OiifbCancelException, OiisVarSettingException \n");
    sCode.append (tabs(1));
    sCode.append ("{\n");

    if(m_oWrapper instanceof OiscfCalculation)
    {
      sCode.append(getCalculations((OiscfCalculation)m_oWrapper));
    }
    else
    {
      // Any block that is not a calculation is treated as a condition wrapper; generateScripts
      // rejects other block types before this point.
      OiscuExpression exp =
          ((OiscfConditionWrapper)m_oWrapper).getCondition();
      sCode.append(getConditions(exp));
    }

    sCode.append("\n");
    sCode.append(tabs(1));
    sCode.append("}\n");

    // dispatch from doCalculation to this block's doCalculation method
    m_sDoCalcMethod.append (tabs(2));
    m_sDoCalcMethod.append ("if (ois_generated_flowItemName.equals (\"" + m_sClassName + "\"))\n");
    m_sDoCalcMethod.append (tabs(2));
    m_sDoCalcMethod.append ("{\n");
    m_sDoCalcMethod.append (tabs(3));
    m_sDoCalcMethod.append (sMethodName + " ( );\n");
    m_sDoCalcMethod.append (tabs(3));
    // The branch returns right after calling the block's method, so at most one block runs per
    // call; an unmatched name reaches the plain return added by getDoCalcMethod.
    m_sDoCalcMethod.append ("return;\n");
    m_sDoCalcMethod.append (tabs(2));
    m_sDoCalcMethod.append ("}\n");

    return(sCode.toString());
  }

  private void appendToFile(String sCode)
  throws IOException
  {
    RandomAccessFile f = new RandomAccessFile(m_sLocation + "/" +
        "CompConditions.java", "rw");

    f.skipBytes((int) (f.length())); //moved the pointer to end-of-file.
    //Case the file didn't exist no skip will happen
    //and the pointer is set to position zero.

    f.writeBytes(sCode);
    //causes the string to be written to the new file
    //(or to the end of file in case it existed)

    f.close();

  }


  /**
   * Convenience form for blocks with a single successor; it passes an empty false-side name, which
   * makes a condition's false branch return DONE.
   */
  public String generateScripts(OiscsInstallComponent oComponent,
                                OiscfIBlock cWrapper, String sLocation,
                                String sTrueSideNext, BufferedWriter fp)
      throws IOException, OiscuTextException
  {
    return generateScripts(oComponent, cWrapper, sLocation, sTrueSideNext, "", fp);
  }



  /**
   * Generates one block and writes its text to fp in three pieces: the result field (conditions
   * only), the doCalculation_ method, then the getNext_ method. The writer is neither flushed nor
   * closed here. The returned string is always empty because the buffer is cleared after the last
   * write. Throws OiscuTextException for a block that is neither a condition wrapper nor a
   * calculation.
   */
  public String generateScripts(OiscsInstallComponent oComponent,
                                OiscfIBlock cWrapper, String sLocation,
                                String sTrueSideNext, String sFalseSideNext,
                                BufferedWriter fp)
      throws IOException, OiscuTextException
  {

    m_oComponent = oComponent;

    if ((cWrapper instanceof OiscfConditionWrapper) ||
        (cWrapper instanceof OiscfCalculation))
    {
      m_oWrapper = cWrapper;
    }
    else
    {
      OiscuTextException e = new OiscuTextException("error");
      throw e;
    }

    m_sLocation = new String(sLocation);
    new String(m_oWrapper.getBlockName());
    // The class name must be set before the generate methods run, since they embed it in method
    // names, field names and dispatch strings; it is also stored back on the block through
    // setClassName.
    m_sClassName = OiscgWCGenerator.getBlockClassName (oComponent, m_oWrapper);
    m_sFileName = new String(m_sLocation + "/" + "CompConditions.java");

    if(m_oWrapper instanceof OiscfConditionWrapper)
    {
      m_bIsCondition = true;
      OiscfConditionWrapper o = (OiscfConditionWrapper) m_oWrapper;
      o.setClassName(m_sClassName);

    }

    if(m_oWrapper instanceof OiscfCalculation)
    {
      m_bIsCondition = false;
      OiscfCalculation o = (OiscfCalculation) m_oWrapper;
      o.setClassName(m_sClassName);
    }

    // The result field starts as Boolean.TRUE and is overwritten when the block's doCalculation
    // method runs; a calculation gets no field, so only the leading blank lines are written.
    StringBuffer  sCode = new StringBuffer("\n\n");
    if(m_bIsCondition)
    {
      sCode.append(tabs(1));
      sCode.append("Boolean m_bResult");
      sCode.append(m_sClassName);
      sCode.append("=Boolean.TRUE;\n");
    }

    fp.write(sCode.toString(), 0, sCode.length());
    sCode.delete(0, sCode.length());

    // Both generate calls read the fields set above, and each appends to one of the shared
    // dispatch buffers.
    sCode.append (generateDoCalculation ());
    fp.write(sCode.toString(), 0, sCode.length());
    sCode.delete(0, sCode.length());

    sCode.append (generateGetNext (sTrueSideNext, sFalseSideNext));
    fp.write(sCode.toString(), 0, sCode.length());
    sCode.delete(0, sCode.length());

    return sCode.toString();
  }

  /**
   * Concatenates the generated getFirstCalculation and getFirstCondition methods. Either argument
   * may be null, in which case that generated method returns null. Class names are derived with
   * m_oComponent, which is the component from the most recent generateScripts call.
   */
  public String getFirstMethods (OiscfConditionWrapper oCondition,
                                 OiscfCalculation oCalculation)
  {
    return getGetFirstCalculationMethod (oCalculation) +
        getGetFirstConditionMethod (oCondition);
  }

  String getGetFirstCalculationMethod (OiscfCalculation oCalculation)
  {
    StringBuffer sGetFirstCalculationMethod = new StringBuffer (25);

    // create getFirstCalculation method
    sGetFirstCalculationMethod.append ("\n\n");
    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append ("/**\n");
    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append (" * @return the first code block in the interview phase    \n");
    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append (" */\n");
    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append ("OiifbCompWizChainCondElem getFirstCalculation ()\n");
    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append ("{\n");
    // The indentation for the return line is appended before the branch, so both the null and the
    // non-null return are indented two levels.
    sGetFirstCalculationMethod.append (tabs(2));

    // Example: a calculation whose class name is Blk yields return new OiifbCompWizChainCondElem
    // ("Blk", m_oCompContext);
    if (oCalculation != null)
    {
      String sCalculationName =
          OiscgWCGenerator.getBlockClassName (m_oComponent, oCalculation);
      sGetFirstCalculationMethod.append ("return new OiifbCompWizChainCondElem (\"" +
                                         sCalculationName +
                                         "\", m_oCompContext);\n");
    }
    else
    {
      sGetFirstCalculationMethod.append ("return null;\n");
    }

    sGetFirstCalculationMethod.append (tabs(1));
    sGetFirstCalculationMethod.append ("}\n");

    return sGetFirstCalculationMethod.toString ();
  }

  /**
   * Same shape as getGetFirstCalculationMethod, applied to the first condition; a null condition
   * yields return null.
   */
  String getGetFirstConditionMethod (OiscfConditionWrapper oCondition)
  {
    StringBuffer sGetFirstConditionMethod = new StringBuffer ("");

    sGetFirstConditionMethod.append ("\n\n");
    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append ("/**\n");
    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append (" * @return the first condition in the interview phase    \n");
    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append (" */\n");
    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append ("OiifbCompWizChainCondElem getFirstCondition ()\n");
    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append ("{\n");
    sGetFirstConditionMethod.append (tabs(2));

    if (oCondition != null)
    {
      String sConditionName =
          OiscgWCGenerator.getBlockClassName (m_oComponent, oCondition);
      sGetFirstConditionMethod.append ("return new OiifbCompWizChainCondElem (\"" +
                                       sConditionName +
                                       "\", m_oCompContext);\n");
    }
    else
    {
      sGetFirstConditionMethod.append ("return null;\n");
    }

    sGetFirstConditionMethod.append (tabs(1));
    sGetFirstConditionMethod.append ("}\n");

    return sGetFirstConditionMethod.toString ();
  }

}
