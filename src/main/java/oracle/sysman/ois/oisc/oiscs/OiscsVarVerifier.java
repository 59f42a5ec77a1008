/*
 * Checks an install component for variables that are used before they are initialized, and returns
 * one error entry for each such use. Two OiscuSet objects, one of initialized and one of
 * uninitialized variables, are shared by all the process methods and are changed in place as the
 * check goes on. verify() seeds the initialized set with installer variables (and base variables
 * for a patch), checks each variable's calc and validation methods in sequenced order, then walks
 * the dialog, install phase I, link and install phase II flows through verifyFlow. verifyFlow
 * sends each block to a handler by type, and it snapshots the sets on a stack so that the two
 * sides of a condition can be merged. Only after all flows have run are the leftover component
 * variables, the config tools and the dependee associations checked, because those checks read the
 * final uninitialized set.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuMarkerBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuSet;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * The Verifier performs verification on an install component to make sure that
 * any variables are properly initialized before his usage.
 */

public class
  OiscsVarVerifier
{

  /**
   * Component under verification; it supplies the identifier manager, file map, config tool
   * manager and flow manager. verify() dereferences it without a check, so it must be non-null
   * there. Only the string-variable recording in processActionVars and the calc-method rebuild in
   * verifyVariable test it for null. Being transient, it is skipped by Java serialization.
   */
  private transient OiscsInstallComponent    m_oComp;

  public
  OiscsVarVerifier(OiscsInstallComponent comp)
  {
    m_oComp = comp;
  }

/**
 * Checks the right-hand side of one calc element, then marks the left-hand side initialized only
 * if that check produced no messages. For example, with y = x + 1 and x not initialized, one
 * message is returned, x is added to unInitVars by isVarUninitialzed, and y stays out of initVars,
 * so later uses of y are reported as well. When the caller passes a location, it is used as is;
 * otherwise one is built from the calc element's block name.
 */
private Vector<OiscuErrorInformation>
processCalcElemVars(OiscfCalcElem calc,
    OiscuSet unInitVars,
    OiscuSet initVars,
    Object   locInfo)
{
  String   locStr = null;
  if (locInfo == null)
  {
    // Get error location
    String[] resArgs = new String[2];
    resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_CALC_LOC");
    resArgs[1] = calc.getBlockName();
    locStr     = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC_LOC", resArgs);
  }
  else
    locStr = locInfo.toString();

  Vector<OiscuErrorInformation> msgs = this.processExpressionVars(calc,
      calc.getRhs(),
      unInitVars,
      initVars,
      locStr);

  // Left-hand sides that are null or are not OiscsVariable instances never enter initVars here.
  if (msgs.size() == 0 && calc.getLhs() != null && (calc.getLhs() instanceof OiscsVariable))
  {
    // The LHS only counts as initialized when the RHS had no uninitialized variables
    try
    {
      // If the add fails, the exception is ignored and the variable simply stays uninitialized for
      // the rest of the flow.
      initVars.addMember(calc.getLhs());
    }
    catch(OiscuCannotAddException ex)
    {
    }
  }

  return msgs;
}

/**
 * A calculation block carries its own flow, which is checked by a recursive verifyFlow call on the
 * same two sets. Because verifyFlow copies its result back into the sets it was given, variables
 * initialized inside the calculation count as initialized for every block that follows it in the
 * outer flow.
 */
private Vector<OiscuErrorInformation>
processCalcVars(OiscfCalculation calc,
    OiscuSet unInitVars,
    OiscuSet initVars,
    Object   locInfo)
{
  String   locStr = null;
  if (locInfo == null)
  {
    // Get error location
    String[] resArgs = new String[2];
    resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_CALC_LOC");
    // Inside this branch locInfo is always null, so the block name is what gets used.
    resArgs[1] = locInfo == null ? calc.getBlockName() : locInfo.toString();
    locStr     = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC_LOC", resArgs);
  }
  else
    locStr = locInfo.toString();
  return this.verifyFlow(calc.getFlow(), unInitVars, initVars, locStr);
}

/**
 * Checks every argument of an action, plus its exception handler wrappers, for uses of
 * uninitialized variables, and records string-typed identifiers used in arguments with the
 * identifier manager. For the catalog action named by a resource string, the file group given as
 * its argument is also checked, by scanning each file's destination for variable names. Messages
 * from every argument are gathered into one vector in argument order.
 */
private Vector<OiscuErrorInformation>
processActionVars(OiscfActionWrapper       action,
    OiscuSet                 unInitVars,
    OiscuSet                 initVars)
{
  Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>(5);
  // Check each argument and make sure that any variables used inside it ARE already initialized
  OiscuUniqueVector  args = action.getArguments();
  try
  {
    // Handler wrappers are appended so that the single loop below covers them too; if the append
    // fails, only the plain arguments are checked.
    args.addElements(action.getExcpnHndlrWrappers());
  }
  catch (OiscuCannotAddException ex)
  {
  }
  int  size = args.size();
  for (int i=0; i<size; ++i)
  {
    OiscfPropertyValue opv = (OiscfPropertyValue)args.elementAt(i);
    // Don't process OiscfObject value
    if (opv.getValue() instanceof OiscfObject)
       continue;
    else
    {
      // Values that are neither an expression nor a handler wrapper are skipped, and they are
      // traced only when debug output is on.
      if (!(opv.getValue() instanceof OiscuExpression) && !(opv.getValue() instanceof OiscfExcpnHndlrWrapper))
      {
        if (OiscuDebug.s_debug)
          OiscuDebug.print("WAS EXPECTING OiscuExpression");
        continue;
      }

      OiscuExpression value = null;
      if ( opv.getValue() instanceof OiscfExcpnHndlrWrapper)
      {
        OiscfExcpnHndlrWrapper expWrapper = (OiscfExcpnHndlrWrapper)opv.getValue();
        // A handler wrapper matters only when the user supplied an error message; its message
        // expression is then checked like any argument.
        if ( !expWrapper.isUserSpecifiedErrorMesg())
        {
          continue;
        }
        else
        {
          value = expWrapper.getErrorMesgExpression();
        }
      }
      else
      {
        value = (OiscuExpression) opv.getValue();
        // String identifiers are recorded by display name whether or not they are initialized.
        // This is done only for plain argument expressions, not for handler message expressions.
        Vector elemsVec = value.getValue();
        //To add the vars used in the action arguments of String type to the
        //string-var-actions Vector
        int iSize = elemsVec.size();
        for (int k=0; k < iSize; k++)
        {
          if (elemsVec.elementAt(k) instanceof OiscsIdentifier)
          {
            OiscsIdentifier oId = (OiscsIdentifier) elemsVec.elementAt(k);
            // type 1: string
            if (oId.getType() == OiscsIdentifier.STRING)
            {
              if (m_oComp != null)
                m_oComp.getIdentifierManager().addToStringVarsInActionsVector(oId.getDisplayName());
            }
          }
        }
      }

      // The value can be null only on the handler path, when the wrapper returns no message
      // expression.
      if (value != null)
      {
        // Get error location
        String[] resArgs = new String[4];
        resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_ACTION_LOC");
        resArgs[1] = action.getBlockName();
        resArgs[2] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_PROPERTY_LOC");
        resArgs[3] = opv.getProperty().toString();
        // The location reads action label : block name : property label:property name, with no
        // spaces around the final colon, and it is passed to every message raised for this
        // argument.
        String locInfo = resArgs[0] + " : " + resArgs[1] + " : " + resArgs[2] + ":" + resArgs[3];
        Vector<OiscuErrorInformation> vExprMesg = processExpressionVars(action, value,
            unInitVars,
            initVars,
            locInfo);
        int nSize = vExprMesg.size();
        for (int j=0; j<nSize; ++j)
          msg.addElement(vExprMesg.elementAt(j));
      }
    }
  }

  // A null action name is only logged, and it also skips the catalog check below.
  String actionName = action.getActionName();
  // Library for the action should be upgraded
  if (actionName == null)
      OiscuDebug.log("Library for the action " + action.getBlockName() + " should be upgraded");
 // The catalog argument is read by a property name taken from a resource string. Only an
 // expression with exactly one element is treated as a file group name. An unknown group raises
 // OiscuNoSuchObjectException, which is ignored, so nothing is reported for it.
 if ( (actionName != null) && actionName.equals( OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1")))
 {
   // Need to check the filegroup, which is arg to ACATALOG, for uninitialized vars
   OiscfPropertyValue opv =
               action.getProperty( OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1"));
   if ( opv != null)
   {
     OiscsFileMap fileMap = m_oComp.getFileMap();
     try
     {
       if (!(opv.getValue() instanceof OiscuExpression))
       {
         if (OiscuDebug.s_debug)
         {
           OiscuDebug.print("WAS EXPECTING OiscuExpression");
           new Throwable().printStackTrace();
         }
       }
       else
       {
         OiscuExpression  value = (OiscuExpression) opv.getValue();
         Vector           expList = value.getValue();

         if (expList != null && expList.size() == 1)  // EXPRESSION CAN ONLY BE A FILE GROUP NAME
         {
           // For example, an expression printing as "docs" with quotes is looked up as docs.
           OiscsFileGroup fileGr = fileMap.getGroup(trimOutQuotes(value.toString()));
          processFileGroupVar(fileGr, unInitVars,initVars,msg,"");
         }
       }
     }
     catch( OiscuNoSuchObjectException ex)
     {
     }
   }
 }
 return msg;
}

/**
 * Removes at most one leading and one trailing double quote, each on its own. For example, "a" in
 * quotes gives a, a string with only a leading quote also gives a, and a single quote character
 * gives the empty string, because after the first cut nothing is left to end with a quote. A null
 * argument throws NullPointerException from startsWith.
 */
public static String
trimOutQuotes(String str)
{
  if (str.startsWith("\""))
  {
    str = str.substring(1);
  }
  if (str.endsWith("\""))
  {
    str = str.substring(0,(str.length()-1));
  }
  return str;
}

  /**
   * Walks the property values of a function or query argument list with the same filtering as
   * action arguments: object values are skipped, handler wrappers count only with a user message,
   * and other non-expressions are traced and skipped. Each uninitialized variable adds an error
   * tied to errorObject to errorLog. Nested functions and queries recurse with a longer location,
   * so a chain builds text such as loc : Function : f : Query : q.
   */
  private void
processArgumentVars(Enumeration                  propValueElems,
    OiscuSet                     unInitVars,
    OiscuSet                     initVars,
    Vector<OiscuErrorInformation> errorLog,
    Object                       locationInfo,
    Object                       errorObject)
  {
    while (propValueElems.hasMoreElements())
    {
      OiscfPropertyValue opv = (OiscfPropertyValue) propValueElems.nextElement();
      if (opv.getValue() instanceof OiscfObject)
      {
        continue;
      }
      else
      {
        if (!(opv.getValue() instanceof OiscuExpression) && !(opv.getValue() instanceof OiscfExcpnHndlrWrapper))
        {
          if (OiscuDebug.s_debug)
          {
            OiscuDebug.print("WAS EXPECTING OiscuExpression");
            new Throwable().printStackTrace();
          }
          continue;
        }
        else
        {
          OiscuExpression value;
          if (opv.getValue() instanceof OiscfExcpnHndlrWrapper)
          {
            OiscfExcpnHndlrWrapper expWrapper = (OiscfExcpnHndlrWrapper)opv.getValue();
            if (!expWrapper.isUserSpecifiedErrorMesg())
            {
              continue;
            }
            else
            {
              value = expWrapper.getErrorMesgExpression();
            }
          }
          else
          {
            value = (OiscuExpression) opv.getValue();
          }

          Vector expList = value.getValue();
          if (expList != null && expList.size() > 0)  // EXPRESSION CAN BE NULL ALSO
          {
            int nSize = expList.size();
            // Check each variable used
            for (int i=0; i<nSize; ++i)
            {
              Object item = expList.elementAt(i);
              if (item instanceof OiscsVariable)
              {
                OiscsVariable variable = (OiscsVariable)item;
                if (isVarUninitialzed(variable, unInitVars, initVars))
                {
                  // Formulate message
                  String[] resArgs = new String[2];
                  resArgs[0] = variable.toString();
                  // Unlike processExpressionVars, this path calls toString on locationInfo
                  // directly, so callers pass a non-null location here.
                  resArgs[1] = locationInfo.toString();
                  String sMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);
                  errorLog.addElement(new OiscuErrorInformation(errorObject, OiscuErrorInformation.ERROR, sMsg));
                }
              }
              else if (item instanceof OiscfFunctionWrapper)
              {
                // When locationInfo is null, the nested call gets an empty location, not a partial
                // one.
                processArgumentVars((((OiscfFunctionWrapper)item).elements()),
                    unInitVars,
                    initVars,
                    errorLog,
                    locationInfo == null ? "" : (locationInfo.toString() + " : " + "Function" + " : " + ((OiscfFunctionWrapper)item).getFunctionName()),
                        errorObject);
              }
              else if (item instanceof OiscfQueryWrapper)
              {
                processArgumentVars(getEnumForQuery((OiscfQueryWrapper)item),
                    unInitVars,
                    initVars,
                    errorLog,
                    locationInfo == null ? "" : (locationInfo.toString() + " : " + "Query" + " : " + ((OiscfQueryWrapper)item).getQueryName()),
                        errorObject);
              }
            }
          }
        }
      }
    }
  }

/**
 * Flattens a query into one enumeration: its elements, then its exception handler wrappers, then
 * its return type last. This lets processArgumentVars scan all three in a single pass. The
 * enumeration runs over a new Vector filled at call time, so later additions to the query are not
 * seen.
 */
public Enumeration
getEnumForQuery(OiscfQueryWrapper query)
{
  Vector vQuery = new Vector();
  Enumeration queryElems = query.elements();
  while(queryElems.hasMoreElements())
    vQuery.addElement(queryElems.nextElement());
  OiscuUniqueVector vExp = query.getExcpnHndlrWrappers();
  int size = vExp.size();
  for (int j=0; j<size; ++j)
    vQuery.addElement(vExp.elementAt(j));
  vQuery.addElement(query.getReturnType());
  return vQuery.elements();
}

/**
 * This method verifies for uninitialized identifiers used in the string passed as parameter
 *
 */
private void
processVarsInString(Vector                       varNamesUsed,
    OiscuSet                     unInitVars,
    OiscuSet                     initVars,
    Vector<OiscuErrorInformation> errorLog,
    String                       groupName,
    OiscsFile                    file)
{
  // Check each variable used
    if (varNamesUsed != null && varNamesUsed.size() > 0)
    {
    // Every variable known to the identifier manager is split by type. Only names that match a
    // string-typed variable are checked; names of non-string variables and names that match no
    // variable are skipped.
    OiscuUniqueVector vars            = m_oComp.getIdentifierManager().getAllVariables();
    Vector<String>    vectOfStringVarNames = new Vector<String>();
    Vector<String>    vectOfNonStringVarNames = new Vector<String>();
    Vector<OiscsVariable>    vectOfStringVars = new Vector<OiscsVariable>();
    Vector<OiscsVariable>    vectOfNonStringVars = new Vector<OiscsVariable>();

    for (int j = 0; j < vars.size(); j++)
      {
        OiscsVariable var = (OiscsVariable) vars.elementAt(j);
        // type 1: string
        if (var.getType() == OiscsIdentifier.STRING)
        {
          vectOfStringVarNames.addElement(var.getName());
          vectOfStringVars.addElement(var);
        }
        else
        {
          vectOfNonStringVarNames.addElement(var.getName());
          vectOfNonStringVars.addElement(var);
        }
      }
    int nSize = varNamesUsed.size();
    for (int j=0; j<nSize; ++j)
    {
        // If two string variables share a name, indexOf picks the first one in identifier-manager
        // order.
        int index = vectOfStringVarNames.indexOf(varNamesUsed.elementAt(j).toString());
        if (index == -1)
          continue;
        OiscsVariable variable = vectOfStringVars.elementAt(index);
        if (isVarUninitialzed(variable, unInitVars, initVars))
        {
          // Formulate message
          String[] resArgs = new String[2];
          // The location names the file's source, its destination and the file group. The error is
          // tied to the file object rather than to a block.
          resArgs[0] = "Source : " + file.getFilename() + " Destination : " + file.getDestination();
          resArgs[1] = groupName;
          String sLocationMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_FILE_LOC", resArgs);

          resArgs = new String[2];
          resArgs[0] = varNamesUsed.elementAt(j).toString();
          resArgs[1] = sLocationMsg.toString();
          String sMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);

          errorLog.addElement(new OiscuErrorInformation(file, OiscuErrorInformation.ERROR, sMsg));
        }

    }
  }
}

  /**
   * This method verifies for uninitialized Identifiers used in the filegroup passed as parameter
   *
   */
  private void
  processFileGroupVar(OiscsFileGroup fileGr,
      OiscuSet                  unInitVars,
      OiscuSet                  initVars,
      Vector<OiscuErrorInformation> errorLog,
      Object                    locationInfo)
  {
    // For each file in the group, the identifier names are pulled out of its destination path by
    // OiscsFileMap and checked against the string variables. A destination with no identifiers is
    // skipped.
    OiscuUniqueVector fileMembers = fileGr.getFiles();
    int size = fileMembers.size();
    // For each file, check the identifiers used in its destination
    for (int i=0; i<size; ++i)
    {
      OiscsFile        file  = (OiscsFile) fileMembers.elementAt(i);
      Vector dsin  = OiscsFileMap.getDestinationFileIdentifiers(file.getDestination());

      if ( dsin.size() > 0)
      {
          processVarsInString(dsin, unInitVars, initVars, errorLog, fileGr.getName(), file);
      }

    }
  }

/**
 * Returns true when the variable is missing from initVars; unInitVars is never consulted for the
 * answer. As a side effect the variable is added to unInitVars, and later checks that read that
 * set, such as the config tool location scan and the dependee report, depend on this. The method
 * still returns true if that add fails, in which case the failure is only logged.
 */
private boolean
isVarUninitialzed(OiscsVariable variable, OiscuSet unInitVars, OiscuSet initVars)
{
  // A variable not in the initialized set is recorded as uninitialized
  if (!initVars.isMember(variable))
  {
    try
    {
      unInitVars.addMember(variable);
    }
    catch (OiscuCannotAddException ce)
    {
      OiscuDebug.log("COULD NOT add var [" + variable + "] to Init");
    }
    return true;
  }
  return false;
}

/**
 * Scans only the top-level elements of an expression. Variables are checked directly, while
 * functions and queries go through processArgumentVars with "Function" or "Query" and their name
 * added to the location. Other element kinds are ignored. Each use gives its own message, so a
 * variable that appears twice uninitialized is reported twice. The block may be null, as it is for
 * config tool arguments.
 */
private Vector<OiscuErrorInformation>
processExpressionVars(OiscfIBlock block, OiscuExpression expr, OiscuSet unInitVars, OiscuSet initVars, Object locInfo)
{
  Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>(5);
  // Check each variable used
  Vector expression = expr.getValue();
  int    nSize      = expression.size();
  for (int i=0; i<nSize; ++i)
  {
    Object val = expression.elementAt(i);
    if (val instanceof OiscsVariable)
    {
      // Check whether the variable is initialized
      if (isVarUninitialzed((OiscsVariable) val, unInitVars, initVars))
      {
        // Formulate message
        String[] resArgs = new String[2];
        resArgs[0] = val.toString();
        // A null location becomes an empty string in the message rather than failing.
        resArgs[1] = locInfo == null ? "" : locInfo.toString();
        String sMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);
        msg.addElement(new OiscuErrorInformation(block, OiscuErrorInformation.ERROR, sMsg));
      }
    }
    else if (val instanceof OiscfFunctionWrapper)
    {
      processArgumentVars(((OiscfFunctionWrapper)val).elements(),
          unInitVars,
          initVars,
          msg,
          locInfo == null ? "" : (locInfo.toString() + " : " + "Function" + " : " + ((OiscfFunctionWrapper)val).getFunctionName()),
              block);
    }
    else if (val instanceof OiscfQueryWrapper)
    {
      processArgumentVars(getEnumForQuery((OiscfQueryWrapper) val),
          unInitVars,
          initVars,
          msg,
          locInfo == null ? "" : (locInfo.toString() + " : " + "Query" + " : " + ((OiscfQueryWrapper)val).getQueryName()),
              block);
    }
  }
  return msg;
}

/**
 * Checks the start, end and increment expressions of a for block, in that order, against the same
 * sets, and returns their messages concatenated. Nothing is added to initVars here; the loop body
 * is walked by verifyFlow as ordinary blocks.
 */
private Vector<OiscuErrorInformation>
processForVars(OiscfForWrapper forBlock,
    OiscuSet        unInitVars,
    OiscuSet        initVars,
    Object          locInfo)
{
  Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>(5);

  String[] resArgs = new String[2];
  String   locStr;
  if (locInfo == null)
  {
    // Get error location
    resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_FOR_LOC");
    resArgs[1] = locInfo == null ? forBlock.getBlockName() : locInfo.toString();
    locStr     = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC_LOC", resArgs);
  }
  else
    locStr = locInfo.toString();

  // Verify ForStartExp
  Vector<OiscuErrorInformation> msgs = this.processExpressionVars(forBlock,
      forBlock.getForStartExp(),
      unInitVars,
      initVars,
      locStr);
  int nMsgs = msgs.size();
  for (int j=0; j<nMsgs; ++j)
    msg.addElement(msgs.elementAt(j));

  // Verify ForEndExp
  msgs = this.processExpressionVars(forBlock,
      forBlock.getForEndExp(),
      unInitVars,
      initVars,
      locStr);
  nMsgs = msgs.size();
  for (int j=0; j<nMsgs; ++j)
    msg.addElement(msgs.elementAt(j));

  // Verify ForIncExp
  msgs = this.processExpressionVars(forBlock,
      forBlock.getForIncExp(),
      unInitVars,
      initVars,
      locStr);
  nMsgs = msgs.size();
  for (int j=0; j<nMsgs; ++j)
    msg.addElement(msgs.elementAt(j));

  return msg;
}

  /**
   * Checks only the condition expression of an if block. The branch bookkeeping (snapshots and
   * merge) is done by verifyFlow after this returns.
   */
  private Vector<OiscuErrorInformation>
  processCondVars(OiscfConditionWrapper cond,
      OiscuSet              unInitVars,
      OiscuSet              initVars,
      Object                locInfo)
  {
    Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>();
    String[] resArgs = new String[2];
    String   locStr;
    if (locInfo == null)
    {
      // Get error location
      resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_COND_LOC");
      resArgs[1] = locInfo == null ? cond.getBlockName() : locInfo.toString();
      locStr     = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC_LOC", resArgs);
    }
    else
      locStr = locInfo.toString();

    // Verify condition
    Vector<OiscuErrorInformation> msgs = this.processExpressionVars(cond,
        cond.getCondition(),
        unInitVars,
        initVars,
        locStr);
    int nMsgs = msgs.size();
    for (int j=0; j<nMsgs; ++j)
      msg.addElement(msgs.elementAt(j));

    return msg;
  }

  /**
   * Checks the expression of a return block. When no location is passed in, one is built from the
   * block's own toString.
   */
  private Vector<OiscuErrorInformation>
  processReturnVars(OiscuReturnBlock returnObj, OiscuSet unInitVars, OiscuSet initVars, Object locInfo)
  {
    String[] resArgs = new String[2];
    String   locStr;
    if (locInfo == null)
    {
      // Get error location
      resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_RET_LOC");
      resArgs[1] = locInfo == null ? returnObj.toString() : locInfo.toString();
      locStr     = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC_LOC", resArgs);
    }
    else
      locStr = locInfo.toString();

    return this.processExpressionVars(returnObj,
        returnObj.getExpression(),
        unInitVars,
        initVars,
        locStr);
  }

  /**
   * Checks a dialog's properties in two passes. The first pass checks plain properties as uses and
   * holds back the InOut ones. The second pass marks every variable in an InOut expression
   * initialized, then checks that property's default expression. Because of this order, a plain
   * property of the same dialog that uses an InOut variable is still reported, while a default
   * that refers to the InOut variable itself is not. For example, if N is uninitialized and InOut
   * property [N] has default [N], N moves to initVars first, so the default produces no message.
   */
  private Vector<OiscuErrorInformation>
  processDialogVars(OiscfDialogWrapper dialog, OiscuSet unInitVars, OiscuSet initVars)
  {
    Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>(10);
    int nSize = dialog.getSize();
    Vector inOutProps = new Vector(10);
    // Check each argument and make sure that any variables used inside it ARE already initialized
    for (int i=0; i<nSize; ++i)
    {
      OiscfPropertyValue opv = dialog.getProperty(i);
      // We dont consider InInOut properties (OiscfDialogProperty)
      // We shall process it later on
      if (opv.getInOut())
      {
        inOutProps.addElement(opv);
        continue;
      }
      if (opv.getValue() instanceof OiscfObject)
      {
        continue;
      }
      else
      {
        if (!(opv.getValue() instanceof OiscuExpression))
        {
          if (OiscuDebug.s_debug)
          {
            OiscuDebug.print("WAS EXPECTING OiscuExpression");
            new Throwable().printStackTrace();
          }
          continue;
        }
        else
        {
          OiscuExpression value = (OiscuExpression) opv.getValue();
          if (value != null)
          {
            // Get error location
            String[] resArgs = new String[4];
            resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_DIALOG_LOC");
            resArgs[1] = dialog.getBlockName();
            resArgs[2] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_PROPERTY_LOC");
            resArgs[3] = opv.getProperty().toString();
            String locInfo = resArgs[0] + " : " + resArgs[1] + " : " + resArgs[2] + ":" + resArgs[3];
            Vector<OiscuErrorInformation> vExprMesg = processExpressionVars(dialog, value,
                unInitVars,
                initVars,
                locInfo);
            int size = vExprMesg.size();
            for (int j=0; j<size; ++j)
              msg.addElement(vExprMesg.elementAt(j));
          }
        }
      }
    }
    // Trimming only changes the vector's capacity and has no effect on the results.
    inOutProps.trimToSize();
    // We process InInOut properties here
    nSize = inOutProps.size();
    for (int i=0; i<nSize; ++i)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue) inOutProps.elementAt(i);
      if (opv.getValue() instanceof OiscfObject)
      {
        continue;
      }
      else
      {
        if (!(opv.getValue() instanceof OiscuExpression))
        {
          if (OiscuDebug.s_debug)
          {
            OiscuDebug.print("WAS EXPECTING OiscuExpression");
            new Throwable().printStackTrace();
          }
          continue;
        }

        OiscuExpression value = (OiscuExpression) opv.getValue();
        Vector          expList = value.getValue();
        // Variables used in an InInOut expression are considered initialized by the dialog.
        if (expList != null && expList.size() > 0)  // EXPRESSION CAN BE NULL ALSO
        {
          int nItems = expList.size();
          // Check each variable used
          for (int j=0; j<nItems; ++j)
          {
            Object item = expList.elementAt(j);
            if (item instanceof OiscsVariable)
            {
              try
              {
                // isVarUninitialzed has just added the variable to unInitVars, so it must be
                // removed again before it is put into initVars. Otherwise it would sit in both
                // sets.
                if (isVarUninitialzed((OiscsVariable)item, unInitVars, initVars))
                {
                  // Before adding it to InitVars, we need to remove it from unInitVars
                  // as ininout expression would populate it.
                  unInitVars.removeMember(item);
                }
                // The add runs whether or not the variable was already initialized; a failure is
                // logged with the whole property value.
                initVars.addMember(item);
              }
              catch(OiscuCannotAddException e)
              {
                OiscuDebug.log("Could not add var [" + opv.getValue() + "] to Init");
              }
            }
          }
        }

        // Process default value if that is an expression
        if (opv.getDefaultValue() instanceof OiscuExpression)
        {
          value = (OiscuExpression) opv.getDefaultValue();

          // Get error location
          String[] resArgs = new String[4];
          resArgs[0] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_DIALOG_LOC");
          resArgs[1] = dialog.getBlockName();
          resArgs[2] = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_PROPERTY_LOC");
          resArgs[3] = opv.getProperty().toString();
          String locInfo = resArgs[0] + " : " + resArgs[1] + " : " + resArgs[2] + ":" + resArgs[3];

          Vector<OiscuErrorInformation> vExprMesg = processExpressionVars(dialog, value,
              unInitVars,
              initVars,
              locInfo);
          int size = vExprMesg.size();
          for (int j=0; j<size; ++j)
            msg.addElement(vExprMesg.elementAt(j));
        }
      }
    }
    return msg;
  }

  /**
   * Public entry point. Each call starts from two empty sets typed by the variable class name, so
   * earlier calls leave no state behind.
   */
  public Vector<OiscuErrorInformation>
  verify()
  {
    OiscuSet  initVars   = new OiscuSet("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
    OiscuSet  unInitVars = new OiscuSet("oracle.sysman.ois.oisc.oiscs.OiscsVariable");

    Vector<OiscuErrorInformation> vMsgs = verify(initVars, unInitVars);

    return vMsgs;
  }

  /**
   * Here also if the calcmethod or validation has some internal error,
   * it does not show up an error message again. It is anyway covered later on.
   */
  private void
  verifyVariable(OiscsVariable          oVariable,
      OiscuSet     unInitVars,
      OiscuSet     initVars,
      Vector<OiscuErrorInformation> msg)
  {
    // Verify CalcMethod of this variable
    OiscuFlow  oFlow = oVariable.getCalcMethod();
    // When the calc method is missing or empty and a component exists, flow items are built from
    // the variable's definition and the calc method is read again.
    if (m_oComp != null && (oFlow == null || oFlow.getFlowSize() == 0))  // If calc method not available parse implementation token
    {
      oVariable.createFlowItems(m_oComp);
      oFlow = oVariable.getCalcMethod();
    }
    String  []resArgs = new String[1];
    if (oFlow != null && (oFlow.getFlowSize() != 0))
    {
      resArgs[0] = oVariable.getName();
      // The calc flow runs on the shared sets, so initializations it makes, including of other
      // variables, carry forward to the variables verified after this one.
      Vector<OiscuErrorInformation> vMsgs = this.verifyFlow(oFlow,
          unInitVars,
          initVars,
          OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_VAR_CALC_METHOD_LOC", resArgs));
      int nMsgCount = vMsgs.size();
      for (int j=0; j<nMsgCount; ++j)
        msg.addElement(vMsgs.elementAt(j));

      // If any error occurs in calcmethod of this variable,
      // variable remains uninitialzed and would be reported as uninitialized later on.
      try
      {
        if (nMsgCount == 0)
          initVars.addMember(oVariable);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(("Could not add var [" + oVariable + "] to Init"));
      }
    }
    // Verify Validation method of this variable
    oFlow = oVariable.getValidationMethod();
    // A validation flow is checked after the calc method, but it never marks the variable
    // initialized. A variable with only a validation method and no calc method therefore stays out
    // of initVars.
    if (oFlow != null && (oFlow.getFlowSize() != 0))
    {
      resArgs[0] = oVariable.getName();
      String locInfo = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_VAR_VALIDATION_LOC", resArgs);
      Vector<OiscuErrorInformation> vMsgs = this.verifyFlow(oFlow, unInitVars, initVars, locInfo);

      int  nMsgCount = vMsgs.size();
      String[] args = new String[2];
      args[0] = resArgs[0];
      args[1] = locInfo;
      // The generic message is built with this variable as subject and the validation method as
      // location, and it is used below as a filter text.
      String message = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", args);
      // Need to remove colon and space in it so that we could compare it with flow error
      message = message.substring(0, message.length()-2);
      // Add only unique messages i.e. not already added from flow errors
      for (int j=0; j<nMsgCount; ++j)
      {
        String temp = vMsgs.elementAt(j).getError();
        // Flow messages that report this same variable as uninitialized inside its own validation
        // method are dropped; messages about other variables are kept.
        if (temp.indexOf(message) == -1)
          msg.addElement(vMsgs.elementAt(j));
      }
    }
  }

  /**
   * Checks config tools unless they are defined in XML, in which case an empty vector is returned.
   * For each tool it scans the Java class name, or each supported platform's location and command,
   * for %-delimited names of uninitialized variables. It then checks the auto-launch variable and
   * five argument values. The messages use their own text as the error object, since no block
   * exists.
   */
  private Vector<OiscuErrorInformation>
  processConfigTools(OiscuSet initVars,
      OiscuSet unInitVars)
  {
    OiscuUniqueVector  vConfigTools  = m_oComp.getConfigToolManager().getConfigTools();
    int      nSize         = vConfigTools.size();
    Vector<OiscuErrorInformation> msg            = new Vector<OiscuErrorInformation>();

    // Config tools defined in XML are not processed here
    if ( m_oComp.getConfigToolManager().isConfigToolinXML())
      return msg;
    for (int j=0; j<nSize; ++j)
    {
      OiscsConfigToolDetails cd               = (OiscsConfigToolDetails) vConfigTools.elementAt(j);
      String                 name             = cd.getExternalName();
      OiscsPostInstallTool   postInstallTool  = cd.getPostInstallTool();
      Vector                 vToolPlatforms   = postInstallTool.getSupportedPlats();
      int                    nNumToolPlats    = 0;
      int[]                  aiToolPlatforms  = null;

      try
      {
        // If the platform list cannot be converted, the method returns at once with the messages
        // of earlier tools, and later tools are not checked.
        aiToolPlatforms = OiscuHelper.vectorToIntArr(vToolPlatforms);
        nNumToolPlats   = aiToolPlatforms.length;
      }
      catch (OiscuTextException te)
      {
        // Unreadable platform list
        return msg;
      }

      if (postInstallTool.isJavaTooltype())
      {
        String sCommand = postInstallTool.getJavaToolClassName();
        sCommand = OiscuHelper.stripQuotes(sCommand);
        // A null result from stripQuotes skips the class name check for this tool.
        if (sCommand != null)
          checkUnInitVarUsageInFileLoc(sCommand, unInitVars, initVars, " Configuration Tool : " + '"' + name + '"' + ": Java Command ", msg);
      }
      else
      {
        // Check the location and command of each supported platform
        String sCommandLocation = null;
        for (int i=0; i<nNumToolPlats; ++i)
        {
          // Location and command are each checked only when the platform has one; stripQuotes runs
          // before the scan so that quotes do not stick to the first or last token.
          sCommandLocation = postInstallTool.getPlatformLocation(aiToolPlatforms[i]);
          if (sCommandLocation != null)
          {
          sCommandLocation = OiscuHelper.stripQuotes(sCommandLocation);
            checkUnInitVarUsageInFileLoc(sCommandLocation, unInitVars, initVars, " Configuration Tool : " + '"' + name + '"' + ": Platform Location ", msg);
          }
          sCommandLocation = postInstallTool.getPlatformCommand(aiToolPlatforms[i]);
          if (sCommandLocation != null)
          {
          sCommandLocation = OiscuHelper.stripQuotes(sCommandLocation);
            checkUnInitVarUsageInFileLoc(sCommandLocation, unInitVars, initVars, " Configuration Tool : " + '"' + name + '"' + ": Platform Command ", msg);
          }
        }
      }

      // Do the necessary verification of autolaunch condition
      OiscsVariable variable = postInstallTool.getAutoLaunchVariable();
      // This call also adds an uninitialized auto-launch variable to unInitVars, so the location
      // and command scans of later tools in the loop can match it too.
      if ((variable != null) && isVarUninitialzed(variable, unInitVars, initVars))
      {
        String[] resArgs = new String[2];
        resArgs[0] = variable.getName();
        resArgs[1] = " Configuration Tool : " + '"' + name + '"' + ": Pre-Requisite condition";
        String sMsg = oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);
        msg.addElement(new OiscuErrorInformation(sMsg, OiscuErrorInformation.ERROR, sMsg));
      }

      Vector    vPostInstallToolArgs = postInstallTool.getArguments();
      int       nPPTArgs = vPostInstallToolArgs.size();
      Vector<OiscuErrorInformation> errors   = new Vector<OiscuErrorInformation>();
      int       errCount = 0;
      for (int k=0; k < nPPTArgs; ++k)
      {
        OiscsConfigArgElm    argElem = (OiscsConfigArgElm) vPostInstallToolArgs.elementAt(k);

        // Five values are checked per argument: interactive install, silent install, interactive
        // deinstall, silent deinstall and clone, each only when it is an expression. A location
        // reads, for example, Configuration Tool : "T" : Silent Install A.
        Object      value   = argElem.getInteractiveInstallValue();
        if (value instanceof OiscuExpression)
        {
          errors = processExpressionVars(null, (OiscuExpression)value, unInitVars, initVars, "Configuration Tool : " + '"' + name + '"' + " : "+ "Interactive Install "+ argElem.getInternalName());
          errCount = errors.size();
          for (int l=0; l<errCount; ++l)
            msg.addElement(errors.elementAt(l));
        }
        value   = argElem.getSilentInstallValue();
        if (value instanceof OiscuExpression)
        {
          errors = processExpressionVars(null, (OiscuExpression)value, unInitVars, initVars,"Configuration Tool : " + '"' + name + '"' + " : "+ "Silent Install "+ argElem.getInternalName());
          errCount = errors.size();
          for (int l=0; l<errCount; ++l)
            msg.addElement(errors.elementAt(l));
        }
        value   = argElem.getInteractiveDeinstallValue();
        if (value instanceof OiscuExpression)
        {
          errors = processExpressionVars(null, (OiscuExpression)value, unInitVars, initVars,"Configuration Tool : " + '"' + name + '"' + " : "+ "Interactive De-Install "+ argElem.getInternalName());
          errCount = errors.size();
          for (int l=0; l<errCount; ++l)
            msg.addElement(errors.elementAt(l));
        }
        value   = argElem.getSilentDeinstallValue();
        if (value instanceof OiscuExpression)
        {
          errors = processExpressionVars(null, (OiscuExpression)value, unInitVars, initVars, "Configuration Tool : " + '"' + name + '"' + " : "+ "Silent De-Install "+ argElem.getInternalName());
          errCount = errors.size();
          for (int l=0; l<errCount; ++l)
            msg.addElement(errors.elementAt(l));
        }
        value   = argElem.getCloneValue();
        if (value instanceof OiscuExpression)
        {
          errors = processExpressionVars(null, (OiscuExpression)value, unInitVars, initVars, "Configuration Tool : " + '"' + name + '"' + " : "+ "Clone "+ argElem.getInternalName());
          errCount = errors.size();
          for (int l=0; l<errCount; ++l)
            msg.addElement(errors.elementAt(l));
        }
      }
    }
    return msg;
  }

  /**
   *  This method processes each variable in unInitVars and find the
   *  dependees associated with this var and returns the error
   */
  private Vector<OiscuErrorInformation>
  processDependeeVariableAssociation(OiscuSet initVars,
      OiscuSet unInitVars)
  {
    // For each uninitialized variable, one message is added per dependee association, whatever the
    // state of the dependee. A variable V with two associations therefore produces two messages.
    Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>();
    Enumeration unInitElems = unInitVars.getMembers();
    while (unInitElems.hasMoreElements())
    {
      OiscsVariable variable = (OiscsVariable) unInitElems.nextElement();

      Enumeration depVars = variable.getDepAssocVariables();
      while(depVars.hasMoreElements())
      {
        // Formulate message
        String[] resArgs = new String[2];
        resArgs[0] = variable.getName();
        String depvarname = ((OiscsDependeeInfoObject)depVars.nextElement()).getDisplayName();
        resArgs[1] = " associating dependee variable " + "\"" + depvarname + "\"";
        String sMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);
        msg.addElement(new OiscuErrorInformation(sMsg, OiscuErrorInformation.ERROR, sMsg));
      }
    }
    return msg;
  }

  /*
   * This method checks whether a uninitialized variable has been used in parts of a file location
   */
  private void checkUnInitVarUsageInFileLoc(String                sCommandLocation,
      OiscuSet            unInitVars,  OiscuSet initVars, String locationInfo, Vector<OiscuErrorInformation> msg)
  {
    // Splitting on % without returning the delimiters makes every piece a token, both inside and
    // outside the markers. For example, %HOME_DIR%/bin/%TOOL% gives HOME_DIR, /bin/ and TOOL, and
    // each is compared with every uninitialized variable name. Only variables already in
    // unInitVars can match, which is why verify fills that set before calling processConfigTools.
    StringTokenizer st  = new StringTokenizer(sCommandLocation, "%", false);
    while (st.hasMoreTokens())
    {
      String  var = st.nextToken();
      // Compare every token against all uninitialized variables
      Enumeration     unInitEnum = unInitVars.getMembers();

      while (unInitEnum.hasMoreElements())
      {
        OiscsVariable variable = (OiscsVariable) unInitEnum.nextElement();

        // Each matching token gives its own message, so a name that appears twice is reported
        // twice.
        if (variable.getName().equals(var))
        {
          String[] resArgs = new String[2];
          resArgs[0] = var;
          resArgs[1] = locationInfo.toString();
          String sMsg = OisrbResourceLoader.getString("S_VAR_UNINITIALIZED_GENERIC", resArgs);
          msg.addElement(new OiscuErrorInformation(sMsg, OiscuErrorInformation.ERROR, sMsg));
        }
      }
    }
  }

  /**
   * Ensures unInitVars holds every component variable that is not in initVars once all flows are
   * done. isVarUninitialzed already adds each one; the add below repeats it for the same variable.
   */
  private void updateUnInitVars(OiscuSet initVars, OiscuSet unInitVars)
  {
    // Component variables that never got initialized in any flow
    // are added to the uninitialized set here.
    OiscuUniqueVector vars = m_oComp.getIdentifierManager().getCompVariables();
    int varSize = vars.size();
    for (int i=0; i<varSize; ++i)
    {
      OiscsVariable variable = (OiscsVariable)vars.elementAt(i);
      if ( isVarUninitialzed(variable, unInitVars, initVars) )
      {
        try
        {
          unInitVars.addMember(variable);
        }
        catch(OiscuCannotAddException ce)
        {
        }
      }
    }
  }

  /**
   * Runs the whole check in a fixed order: installer variables, then patch base variables, then
   * sequenced variable calc and validation methods, then the four install flows, then the leftover
   * component variables, then config tools and dependee associations. Each step reads the sets
   * left by the earlier ones, so reordering changes which uses are reported.
   */
  private Vector<OiscuErrorInformation>
  verify(OiscuSet  initVars, OiscuSet  unInitVars)
  {
    Vector<OiscuErrorInformation> msg        = new Vector<OiscuErrorInformation>(10);
    // For each variable verify it's calcmethod and add it Init

    // Sequenced variables so we wont have any problems with calcmethods of systemvars
    OiscsVariableDefnSequencer oVarSeq = new OiscsVariableDefnSequencer();

    // First add system variables since these are the only variables which do not have calcMethod nor needs it.
    OiscuUniqueVector oSysVariables = m_oComp.getIdentifierManager().getInstallerVariables();
    int      nSize         = oSysVariables.size();
    for (int i=0; i<nSize; ++i)
    {
      OiscsVariable oVariable = (OiscsVariable) oSysVariables.elementAt(i);
        try
        {
          initVars.addMember(oVariable);
        }
        catch(OiscuCannotAddException e)
        {
          OiscuDebug.log(("Could not add var [" + oVariable + "] to Init"));
        }
    }

    // Then other variables with a calcmethod
    OiscuUniqueVector oVariables = oVarSeq.setVariableDefnSequence(m_oComp.getIdentifierManager().getVariables());
    // For a patch, base variables enter initVars before any calc method is checked, so patch
    // variables that depend on them are not reported.
    if (m_oComp.isPatch())
    {
      // insert base variables only in case of patch as they would be needed everywhere
      // Since a variable in patch can depend on a base variable, thus we need to initialize them first
      OiscuUniqueVector oBaseVars = m_oComp.getIdentifierManager().getBaseVariables();
      for (int i=0, nVars=oBaseVars.size(); i<nVars; ++i)
      {
        OiscsVariable oVar = (OiscsVariable)oBaseVars.elementAt(i);
        try
        {
          initVars.addMember(oVar);
        }
        catch(OiscuCannotAddException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
    if (oVariables.size() > 0)
    {
      nSize = oVariables.size();
      // Sequencing matters because a calc method sees only the variables verified before it. If
      // A's calc uses B and B comes first with an error-free calc, A's calc sees B initialized; if
      // B comes later, the use is reported.
      for (int i=0; i<nSize; ++i)
      {
        OiscsVariable oVariable = (OiscsVariable) oVariables.elementAt(i);

        // Don't verify patch base variable, here
        if (!oVariable.getLWIdentifier().isPatchBaseVariable())
          this.verifyVariable(oVariable, unInitVars, initVars, msg);
          // in case of Patches, base variables would be initialized since they would be
          // in initVars
      }
    }

    // Start verifying install phases
    OiscsFlowManager oFlowMgr = m_oComp.getFlowManager();
    // The sets carry over from phase to phase, so a variable set in the dialogs counts as
    // initialized in the later phases but not the other way round. A phase whose flow is null adds
    // no messages.
    OiscuFlow[]      oInstallPhases =
    { oFlowMgr.getDialogs(),
        oFlowMgr.getInstallPhaseI(),
        oFlowMgr.getLinkPhase(),
        oFlowMgr.getInstallPhaseII()
    };
    for (int k=0; k < oInstallPhases.length; ++k)
    {
      Vector<OiscuErrorInformation> vMsgs = verifyFlow(oInstallPhases[k], unInitVars, initVars);
      int nMsgCount = vMsgs.size();
      for (int j=0; j<nMsgCount; ++j)
        msg.addElement(vMsgs.elementAt(j));
    }

    // Add component variables still not initialized to the unInit set
    this.updateUnInitVars(initVars, unInitVars);

    // Config tools and dependee associations are checked last because both read unInitVars as
    // completed by updateUnInitVars.
    Vector<OiscuErrorInformation> vMsgs = processConfigTools(initVars, unInitVars);
    int nMsgCount = vMsgs.size();
    for (int j=0; j<nMsgCount; ++j)
      msg.addElement(vMsgs.elementAt(j));
    vMsgs = processDependeeVariableAssociation(initVars, unInitVars);
    nMsgCount = vMsgs.size();
    for (int j=0; j<nMsgCount; ++j)
      msg.addElement(vMsgs.elementAt(j));
    return msg;
  }

  /**
   * Given a set of Uninitialized & initialized vars, this method finds whether
   * any initialization variables are used uninitialized in various config elements like
   * Action Arguments, dialog properties and functions etc.
   *
   */
  public Vector<OiscuErrorInformation>
  verifyFlow(OiscuFlow flow, OiscuSet givenUnInitVars, OiscuSet givenInitVars)
  {
    // With a null location, each block handler builds its own location text from resource strings
    // and the block name.
    return verifyFlow(flow, givenUnInitVars, givenInitVars, null);
  }

  /**
   * Given a set of Uninitialized & initialized vars, this method finds whether
   * any initialization variables are used uninitialized in various config elements like
   * Action Arguments, dialog properties and functions etc.
   *
   */
  public Vector<OiscuErrorInformation>
  verifyFlow(OiscuFlow flow,
      OiscuSet givenUnInitVars,
      OiscuSet givenInitVars,
      Object    locInfo)
  {
    // Walks the blocks of a flow in iterator order and sends each to its handler. Messages are
    // gathered in block order. At the end the working sets are copied back into the caller's sets,
    // so callers see the flow's effect on initialization. A null flow returns no messages and
    // leaves the given sets unchanged.
    Vector<OiscuErrorInformation> msg = new Vector<OiscuErrorInformation>(10);
    // Lets the marker that closes a for block be told apart from the marker that closes a
    // condition.
    boolean                bForBlock = false; // Set while inside a for block

    if (flow == null)
      return msg;
    OiscuIterator oIter = new OiscuIterator(flow);
    OiscfIBlock nextObj = oIter.getFirstBlock();
    Stack<FlowStackInfo>   flowTrace = new Stack<FlowStackInfo>();

    // Work on copies; the results are copied back to the caller's sets at the end
    OiscuSet unInitVars = new OiscuSet(givenUnInitVars);
    OiscuSet initVars   = new OiscuSet(givenInitVars);

    boolean bCondProcessing = false;
    while (nextObj != null)
    {

      if (nextObj instanceof OiscfDialogWrapper)
      {
        Vector<OiscuErrorInformation> msgs = this.processDialogVars((OiscfDialogWrapper)nextObj, unInitVars, initVars);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }

      else if (nextObj instanceof OiscuMarkerBlock && bCondProcessing)
      {
        // A marker seen inside a for block only clears the flag, so initializations made in the
        // loop body are kept without any merge.
        if(bForBlock)
          bForBlock = false; // end of a for block
        else
        {
          bCondProcessing = false;
          // End of condition. Merge the sets from before the condition with those of both sides.
          FlowStackInfo stackInfo = flowTrace.pop();
          OiscuSet trueInitVars = stackInfo.getInitVarSet();
          OiscuSet trueUnInitVars = stackInfo.getUnInitVarSet();

          stackInfo = flowTrace.pop();
          OiscuSet startInitVars = stackInfo.getInitVarSet();
          OiscuSet startUnInitVars = stackInfo.getUnInitVarSet();

          // The stack top is the true-side snapshot, below it the state at the start, and the
          // current sets are the else side. For example, if the start is {A}, the true side is
          // {A,B,C} and the else side is {A,B}, the result is {A} ∪ ({A,B,C} ∩ {A,B}) = {A,B}. C
          // was set on only one side, so it does not count as initialized after the condition.
          initVars = startInitVars.getUnion(trueInitVars.getIntersection(initVars));
          unInitVars = startUnInitVars.getUnion(trueUnInitVars.getIntersection(unInitVars));
        }
      }
      else if (nextObj instanceof OiscuElseBlock)
      {
        // Reaching else means the current sets are the true side's result.
        OiscuSet trueSideInitSet   = initVars;
        OiscuSet trueSideUninitSet = unInitVars;

        FlowStackInfo stackInfo = flowTrace.pop();
        // The else side must start from the state before the condition, not from the true side's
        // result.
        initVars = stackInfo.getInitVarSet();
        unInitVars = stackInfo.getUnInitVarSet();

        // The start snapshot is pushed back first and the true-side snapshot on top, which is the
        // order the closing marker pops them in; fresh copies keep later edits from touching the
        // snapshots.
        flowTrace.push(new FlowStackInfo(new OiscuSet(initVars), new OiscuSet(unInitVars)));
        flowTrace.push(new FlowStackInfo(new OiscuSet(trueSideInitSet), new OiscuSet(trueSideUninitSet)));
      }

      // Might be a calcelem
      else if (nextObj instanceof OiscfCalcElem)
      {
        Vector<OiscuErrorInformation> msgs = this.processCalcElemVars((OiscfCalcElem)nextObj, unInitVars, initVars, locInfo);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }
      else if (nextObj instanceof OiscfCalculation)
      {
        Vector<OiscuErrorInformation> msgs = this.processCalcVars((OiscfCalculation)nextObj, unInitVars, initVars, locInfo);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }
      else if (nextObj instanceof OiscfActionWrapper)
      {
        Vector<OiscuErrorInformation> msgs = this.processActionVars((OiscfActionWrapper)nextObj, unInitVars, initVars);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }

      else if (nextObj instanceof OiscfConditionWrapper)
      {
        // The condition itself is checked before the snapshot is taken, so a variable used
        // uninitialized in the condition is already in unInitVars in the start state.
        bCondProcessing = true;
        Vector<OiscuErrorInformation> msgs = this.processCondVars((OiscfConditionWrapper)nextObj, unInitVars, initVars, locInfo);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));

        // Snapshot of the state before either branch runs, popped again at the else block and at
        // the closing marker.
        flowTrace.push(new FlowStackInfo(new OiscuSet(initVars), new OiscuSet(unInitVars)));
      }
      else if (nextObj instanceof OiscuReturnBlock)
      {
        Vector<OiscuErrorInformation> msgs = this.processReturnVars((OiscuReturnBlock)nextObj, unInitVars, initVars, locInfo);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }
      else if (nextObj.getBlockType() == 6) // for block
      {
        bForBlock = true;
        Vector<OiscuErrorInformation> msgs = this.processForVars((OiscfForWrapper)nextObj, unInitVars, initVars, locInfo);
        int nMsgs = msgs.size();
        for (int j=0; j<nMsgs; ++j)
          msg.addElement(msgs.elementAt(j));
      }
      else if (nextObj instanceof OiscfLocal)
      {
        OiscfLocal loc = (OiscfLocal)nextObj;
        // Only an expression value is checked; the local itself is not added to initVars.
        if (loc.getValue() instanceof OiscuExpression)
        {
          OiscuExpression expr = (OiscuExpression)loc.getValue();
          Vector<OiscuErrorInformation> msgs = this.processExpressionVars(nextObj, expr, unInitVars, initVars, locInfo);
          int nMsgs = msgs.size();
          for (int j=0; j<nMsgs; ++j)
            msg.addElement(msgs.elementAt(j));
        }
      }
      nextObj = oIter.getNextBlock();
    }

    // The caller's sets take the working sets' contents, which is how nested calls in
    // processCalcVars and verifyVariable pass their initializations outward.
    givenUnInitVars.copyFrom(unInitVars);
    givenInitVars.copyFrom(initVars);
    return msg;
  }

  /**
   * Pairs an initialized set with an uninitialized set as one stack entry for condition handling.
   * verifyFlow always pushes freshly copied sets, so a stored snapshot does not change as the flow
   * goes on.
   */
  class FlowStackInfo
  {
    OiscuSet m_initVarSet;
    OiscuSet m_unInitVarSet;

    public FlowStackInfo(OiscuSet initVarSet, OiscuSet unInitVarSet)
    {
      m_initVarSet = initVarSet;
      m_unInitVarSet = unInitVarSet;
    }

    public OiscuSet getInitVarSet()
    {
      return m_initVarSet;
    }

    public OiscuSet getUnInitVarSet()
    {
      return m_unInitVarSet;
    }
  };

}
