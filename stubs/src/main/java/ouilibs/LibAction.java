// Stand-in for the maker's installer action libraries (fileActions, propertiesActions,
// ntw32FoldersActions), written from this project's calls.
package ouilibs;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionInputElement;

/** Base of the stand-in actions: reads the inputs (OiilActionInputElement) by name. */
public abstract class LibAction implements OiilAction
{
  /** The value of the named input, or null when it is not given. */
  protected static Object input(Vector vInputs, String sName)
  {
    for (int i = 0; vInputs != null && i < vInputs.size(); i++)
    {
      Object o = vInputs.elementAt(i);
      if (o instanceof OiilActionInputElement && sName.equals(((OiilActionInputElement) o).getName()))
        return ((OiilActionInputElement) o).getObject();
    }
    return null;
  }

  /** The value of the named input as text; "" when it is not given. */
  protected static String text(Vector vInputs, String sName)
  {
    Object o = input(vInputs, sName);
    return o == null ? "" : o.toString();
  }

  /** The log objects of an install: one named value. */
  protected static Vector log(String sName, String sValue)
  {
    Vector v = new Vector();
    v.addElement(new OiilActionInputElement(sName, sValue));
    return v;
  }
}
