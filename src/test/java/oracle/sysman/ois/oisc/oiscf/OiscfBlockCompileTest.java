/*
 * Exercises the packaging tool's action language through the lexer and through blocks that compile
 * their text with the parser: code blocks, actions, conditions, dialogs and variables. Most tests
 * set a block's text with a header line such as "@codeblock:Name" and call invalidate to compile
 * it. They then read the flow's block types, the editable text rebuilt by the tokenizer, or the
 * error count that verify adds to a feedback array. The last test saves a component whose code
 * block calls an imported query library, then verifies it again after loading it back.
 */
package oracle.sysman.ois.oisc.oiscf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.sysman.oii.oiii.OiiiLibraryID;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpLibUserToken;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentFileManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The action language of the packaging tool as its blocks use it: the lexer, and code blocks,
 * actions and conditions compiling their text through the parser.
 */
class OiscfBlockCompileTest
{
  /**
   * Component shared by the block tests; the query test builds its own.
   */
  private final OiscsInstallComponent m_oComp = new OiscsInstallComponent();

  /**
   * The tokens of the text as the token manager produces them, without parsing.
   */
  private static Vector lex(String s)
  {
    return new OiscpALTokenManager(new OiscpCharCollector()).processData(s);
  }

  /**
   * The block type numbers of the flow in iteration order, space separated, e.g. "10 6 4" for a
   * declaration, a for loop and its end of block.
   */
  private static String blockTypes(OiscuFlow oFlow)
  {
    StringBuilder sb = new StringBuilder();
    OiscuIterator it = new OiscuIterator(oFlow);
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
      sb.append(b.getBlockType()).append(' ');
    return sb.toString().trim();
  }

  @Test
  void lexerKeepsEveryCharacterAndRefusesAnOpenString()
  {
    // Covers a declaration, comparison and logic operators, an escaped string, a call through an
    // alias, a line comment and a block comment.
    String sSrc = "number i = 5;\nif (i >= 3 && !b) { x = \"a\\tb\\d\" + q.r(1, \"z\"); } // c\n"
      + "/* block\n comment */ s != t;";
    Vector v = lex(sSrc);
    StringBuilder sb = new StringBuilder();
    boolean bAlias = false;
    for (Object o : v)
    {
      sb.append(((OiscpToken)o).textualize());
      // q.r must arrive as one token that names library q.
      bAlias |= o instanceof OiscpLibUserToken && "q".equals(((OiscpLibUserToken)o).getLibraryName());
    }
    // blanks, comments and escapes come back as written; an unknown escape (\d) stays literal
    assertEquals(sSrc.replace("\\d", "\\\\d"), sb.toString());
    assertTrue(bAlias, "alias.name is one library user token");

    // A string opened but not closed before the line break is a lexer error.
    assertThrows(TokenMgrError.class, () -> lex("x = \"open\n"));
  }

  @Test
  void codeBlockCompilesAndItsTextCompilesBackToTheSameFlow()
  {
    // a new code block (a name, no text yet) has an empty flow without parsing
    OiscfCalculation oNew = new OiscfCalculation();
    oNew.setBlockName("CodeBlock1");
    assertEquals(0, oNew.getFlow().size());
    assertTrue(oNew.isValid());

    // Uses declarations, logic and arithmetic operators, a string array, if and else, a stepped
    // for loop and return.
    String sCode = "number i1 = 5;\n"
      + "string s;\n"
      + "if (strEquals(s, \"a\") || isEmpty({\"x\", \"y\\\\z\"}))\n{\n  i1 = strLength(\"abc\") + 2 * (3 - 4) % 5;\n}\n"
      + "else\n{\n  for (i1 = 1 to 10 step 2)\n  {\n    s = s + \"x\";\n  }\n}\n"
      + "return i1 > 2;";
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setComponent(m_oComp);
    // The header and braces wrap the code, and the name after the colon becomes the block name.
    oCalc.setTextData("@codeblock:Blk\n{\n" + sCode + "\n}");
    oCalc.invalidate();

    // 10 declaration, 0 condition, 11 statement, 3 else, 6 for, 4 end of block, 12 return
    assertEquals("10 10 0 11 3 6 11 4 4 12", blockTypes(oCalc.getFlow()));
    assertEquals("Blk", oCalc.getBlockName());
    // getCodeText gives back the body without the header and braces.
    assertEquals(sCode, oCalc.getCodeText().trim());

    // the text written from the compiled flow compiles to the same flow and text again
    String sText = oCalc.getFlowString(oCalc.getFlow());
    OiscfCalculation oCalc2 = new OiscfCalculation();
    oCalc2.setComponent(m_oComp);
    oCalc2.setTextData("@codeblock:Blk2\n{\n" + sText + "\n}");
    oCalc2.invalidate();
    assertEquals(sText, oCalc2.getFlowString(oCalc2.getFlow()));
    assertEquals(blockTypes(oCalc.getFlow()), blockTypes(oCalc2.getFlow()));
  }

  /**
   * Messages of the errors of type 0 that m_oListener receives, shown in assertion messages.
   */
  private final Vector<String> m_vErrors = new Vector<>();

  /**
   * Ignores progress text and keeps only errors of type 0.
   */
  private final OiscgIMessageListener m_oListener = new OiscgIMessageListener()
  {
    public void displayProgressMessage(String sMsg)
    {
    }

    public void displayProgressMessage(OiscuErrorInformation oErr)
    {
      if (oErr.getErrorType() == 0)
        m_vErrors.add(oErr.getError());
    }
  };

  @Test
  void verifyingACodeBlockCountsTypeAndSyntaxErrors() throws Exception
  {
    // verify adds to slot 0, and the slot is never reset in this test, so the count grows across
    // the three verifications: 0, then 1, then 2.
    int[] aiFdbk = new int[3];
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setComponent(m_oComp);
    oCalc.setTextData("@codeblock:Good\n{\nboolean b = 1 < 2 && true;\n}");
    oCalc.invalidate();
    oCalc.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());

    // a number where a boolean is needed
    oCalc.setTextData("@codeblock:Typed\n{\nboolean b = 1 + 2;\n}");
    oCalc.invalidate();
    oCalc.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(1, aiFdbk[0], m_vErrors.toString());

    // an expression cut short
    oCalc.setCodeText("number n = 1 + ;");
    // verify runs on the body set by setCodeText, with no invalidate in between, while the block
    // keeps the name Typed.
    oCalc.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(2, aiFdbk[0], m_vErrors.toString());
    // The error message is prefixed with the block's name.
    assertTrue(m_vErrors.lastElement().startsWith("Typed : "), m_vErrors.toString());
  }

  @Test
  void loopAsTheCodeEditorInsertsItCompiles() throws Exception
  {
    // the Insert > Loop template of the code editor, filled in: no parentheses
    int[] aiFdbk = new int[3];
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setComponent(m_oComp);
    // The for loop has no parentheses, as the editor template writes it.
    oCalc.setTextData("@codeblock:Loop\n{\nnumber i;\nfor i = 1 to 3 step 1\n{\n\n}\n\n}");
    oCalc.invalidate();
    oCalc.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());
    assertEquals("10 6 4", blockTypes(oCalc.getFlow()));
  }

  @Test
  void actionCompilesArgumentsAndOptionsAndKeepsNameAndIdWhenItsTextHasNoHeader()
  {
    // A named argument, an exception handler with options, and an on clause naming install and
    // clone.
    String sCall = "fa.copyGroup(group = \"g1\", [IOException : userProcess(\"m\", RETRY | IGNORE)]) on(install, clone);\n";
    OiscfActionWrapper oAct = new OiscfActionWrapper();
    oAct.setComponent(m_oComp);
    oAct.setTextData("@action:CopyIt\n" + sCall);
    oAct.invalidate();
    oAct.validate();
    assertEquals("CopyIt", oAct.getBlockName());
    assertTrue(oAct.getInstallExecuteOption());
    assertTrue(oAct.getCloneExecuteOption());
    assertFalse(oAct.getDeinstallExecuteOption());
    // The named argument group is kept as a property of the action.
    OiscfPropertyValue opv = oAct.getProperty("group");
    assertNotNull(opv);
    assertEquals(2, opv.getType());
    assertTrue(new OiscpTokenizer().getEditableString(oAct).contains("fa.copyGroup(group = \"g1\""));

    // an action edited without its header line keeps the name and id it had
    oAct.setID(77);
    // The new text has no @action header line, and the id 77 was set after the first compile, so
    // both name and id must survive the recompile.
    oAct.setTextData(sCall.replace("\"g1\"", "\"g2\""));
    oAct.invalidate();
    oAct.validate();
    assertEquals("CopyIt", oAct.getBlockName());
    assertEquals(77, oAct.getID());
    assertTrue(new OiscpTokenizer().getEditableString(oAct).contains("\"g2\""));
  }

  @Test
  void conditionCompilesItsExpressionAndRewritesItsText()
  {
    OiscfConditionWrapper oCond = new OiscfConditionWrapper("C9");
    oCond.setComponent(m_oComp);
    // Written without spaces; the tokenizer rebuilds the condition with spaces between tokens.
    oCond.setTextData("@condition:C9\nif(1<2&&true)\n{\n");
    oCond.invalidate();
    assertEquals("1 < 2 && true", new OiscpTokenizer().getEditableString(oCond.getCondition()));
    oCond.updateText();
    assertTrue(oCond.getTextData().contains("if( 1 < 2 && true )"), oCond.getTextData());
  }

  @Test
  void installFlowTextOfACommentAndADialogReadsBackAsWritten() throws Exception
  {
    String sText = "@comment:Note\n/* n */\n@dialog:Ask\nlib.askPort(port = ORACLE_HOME : \"1521\");\n";
    // Compiles the text as a whole install flow rather than as a single block.
    OiscuFlow oFlow = new OiscpALParser(m_oComp, null, false, 0, new OiscpALTokenSupplier(lex(sText)), null)
      .compileInstallFlow("INTERVIEW_PHASE");
    // the headed comment is one block, not two
    assertEquals("13 2", blockTypes(oFlow));
    OiscfDialogWrapper oDlg = (OiscfDialogWrapper)oFlow.getItemAt(1).getBlock();
    // the out argument holds the expression of its variable, as the dialog code and observers take it
    assertTrue(oDlg.getProperty(0).getValue() instanceof OiscuExpression);
    // Registering must work while the argument holds an expression.
    oDlg.registerObserver(m_oComp, true);
    assertTrue(new OiscpTokenizer().getEditableString(oDlg).contains("port = ORACLE_HOME : \"1521\""),
               new OiscpTokenizer().getEditableString(oDlg));
  }

  @Test
  void aDialogWhoseArgumentHoldsAPlainStringVerifiesAndRegisters() throws Exception
  {
    // A dialog whose argument is a string literal.
    String sText = "@dialog:Ask\nlib.askName(name = \"Joe\");\n";
    OiscuFlow oFlow = new OiscpALParser(m_oComp, null, false, 0, new OiscpALTokenSupplier(lex(sText)), null)
      .compileInstallFlow("INTERVIEW_PHASE");
    OiscfDialogWrapper oDlg = (OiscfDialogWrapper)oFlow.getItemAt(0).getBlock();
    // a plain value, as a dialog bean's initial value or a renamed %variable% string leaves it
    oDlg.getProperty(0).setValue("Joe");
    // Verify and register run on the plain string set above, and the value must come through
    // unchanged.
    oDlg.verify(m_oComp, new int[] {226}, m_oListener, new int[3], new OiscmThreadStatus());
    oDlg.registerObserver(m_oComp, false);
    assertEquals("Joe", oDlg.getProperty(0).getValue());
  }

  @Test
  void variableCalculationMustGiveItsTypeAndNotUseItself() throws Exception
  {
    // Variable V1 of type 1 in the shared component.
    OiscsVariable oVar = new OiscsVariable("V1", m_oComp);
    oVar.setType(1);
    int[] aiFdbk = new int[2];
    // The validation text may refer to the variable itself.
    oVar.setValidationText("return V1 == \"x\";", true);
    oVar.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());
    // Custom validation text is not the default validation.
    assertFalse(OiscsVariable.isDefaultValidation(m_oComp, oVar.getValidationMethod()));
    // the default validation text compiles to the default validation flow
    oVar.setValidationText(OiscsVariable.getDefaultValidationText(), true);
    oVar.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertTrue(OiscsVariable.isDefaultValidation(m_oComp, oVar.getValidationMethod()));

    // A calculation that returns a number adds one error.
    oVar.setCalculationText("return 1;", true);
    oVar.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(1, aiFdbk[0], m_vErrors.toString());
    // Using V1 inside its own calculation adds a second error, bringing slot 0 to 2.
    oVar.setCalculationText("return \"a\" + V1;", true);
    oVar.verify(m_oComp, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(2, aiFdbk[0], m_vErrors.toString());
  }

  /**
   * The query registers with the component, whose observers are saved with it; the live block keeps
   * its queries, and after the component is read back, verifying (which compiles the block again)
   * still works.
   */
  @Test
  void aCodeBlockWithAQueryOfAnImportedLibraryVerifiesAfterSaveAndOpen(@TempDir Path oTmp) throws Exception
  {
    Path oJar = oTmp.resolve("homeQueries.jar");
    // Builds a query library jar whose only entry is library.xml, declaring one query named
    // getHome.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar)))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      out.write(("<LIBRARY NAME=\"homeQueries\" VER=\"1.0\" TYPE=\"QUERY\" PLAT=\"226\">"
        + "<QUERY INT_NAME=\"getHome\" NAME=\"getHome\" DESC=\"d\" RETURN=\"String\"><IMPL PLAT=\"0\" CLASS=\"q.GetHome\"/>"
        + "</QUERY></LIBRARY>").getBytes(StandardCharsets.UTF_8));
    }
    // Adds the jar to the shared catalog; the library is removed again at the end.
    OiiiLibraryID lid = OiscfCatalog.getCatalog().addItem(1, oJar.toString());

    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("qcomp");
    c.setName("Q Component");
    c.setVersion("1.0.0.0.0");
    c.setPlatforms(new int[] {226});
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setComponent(c);
    // The call uses the alias the catalog gave the library.
    oCalc.setTextData("@codeblock:Blk\n{\nstring s = " + OiscfCatalog.getCatalog().getAlias(lid) + ".getHome();\n}");
    oCalc.invalidate();
    // Places the block in the install phase, where the component's verify reaches it.
    c.getFlowManager().getInstallPhaseI().insertBlock(oCalc, false, null);
    oCalc.registerObserver(c, true);
    int[] aiFdbk = new int[3];
    c.verify(null, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());

    Path oFile = oTmp.resolve("qcomp.prp");
    c.setLocation(oFile.toString());
    // Writes the component to qcomp.prp, the location set just before.
    c.save();
    // saving writes the block's queries and leaves the live block its query list
    assertEquals(1, oCalc.getDummyQueryWrappersList().size());
    // Loads the saved file back as a new component.
    OiscsInstallComponent r = (OiscsInstallComponent) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 1);
    // the query's observer read back has no object of its own: it gives way to the query compiled again
    r.verify(null, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());
    // Removes the library from the shared catalog so later tests do not see it.
    OiscfCatalog.getCatalog().remove(lid, false);
  }
}
