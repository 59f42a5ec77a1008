package oracle.sysman.ois.oisu.oisue;

import java.awt.Point;

import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * What an OisueEditor asks of the object behind it: the text to show, the
 * compilation of that text, and the function or query call at a caret.
 */
public interface OisueIController
{
  /** The text of the object being edited ("" when there is none). */
  public String getText();

  /** Compiles sText as an expression; the counts are then read with getErrors/getWarnings. */
  public void compileExpression(String sText, boolean bAllowFunctions, boolean bAllowQueries);

  /** Compiles sText as a code block. */
  public void compileCode(String sText);

  /** Errors found by the last compilation. */
  public int getErrors();

  /** Warnings found by the last compilation. */
  public int getWarnings();

  /** The local variables declared in sText (OiscfLocal elements). */
  public OiscuUniqueVector getLocals(String sText);

  /**
   * The function or query call around iPos in sText. rRange gets the start (x)
   * and the end, exclusive, (y) of the call text.
   */
  public OiscfFnQueryBaseWrapper getFnQueryAt(String sText, int iPos, Point rRange)
    throws OiscuNoSuchObjectException;

  /** Tells that the next requests come from the editor's Insert menu. */
  public void calledFromInsert();

  /** Makes the editor the receiver of the compilation messages. */
  public void setMesgListener();
}
