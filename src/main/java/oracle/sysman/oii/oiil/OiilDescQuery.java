package oracle.sysman.oii.oiil;

import java.util.Vector;

/**
 * A query of a query library (or a dynamic query loaded by class name). The inputs are
 * OiilActionInputElement objects, found by their names.
 */
public interface OiilDescQuery
{
   /** Text describing what the query returns for these inputs. */
   public String getDescription(Vector inputs);

   /** Runs the query. */
   public Object performQuery(Vector inputs) throws OiilQueryException;
}
