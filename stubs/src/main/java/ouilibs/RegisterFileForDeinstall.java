// Stand-in for the maker's installer action libraries, written from this project's calls.
package ouilibs;

import java.io.File;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDeinstallException;

/**
 * fileActions.registerFileForDeinstall (inputs oracleHome, fileToDeinstall, a path in the home):
 * the install only records the file; the deinstall removes it.
 */
public class RegisterFileForDeinstall extends LibAction
{
  private static File file(Vector vInputs)
  {
    String sHome = text(vInputs, "oracleHome");
    String sFile = text(vInputs, "fileToDeinstall");
    if (sHome.length() == 0 || sFile.length() == 0)
      return null;
    return new File(sHome, sFile);
  }

  public Vector installAction(Vector vInputs) throws OiilActionException
  {
    File f = file(vInputs);
    if (f == null)
      throw new OiilActionException("IOException", "registerFileForDeinstall needs oracleHome and fileToDeinstall");
    return log("file", f.getAbsolutePath());
  }

  public void deinstallAction(Vector<OiilActionInputElement> vInputs, Vector vLogObjects) throws OiilDeinstallException
  {
    File f = file(vInputs);
    if (f == null && vLogObjects != null && !vLogObjects.isEmpty())
    {
      Object o = vLogObjects.elementAt(0);
      o = (o instanceof Vector && !((Vector) o).isEmpty()) ? ((Vector) o).elementAt(0) : o;
      Object v = (o instanceof OiilActionInputElement) ? ((OiilActionInputElement) o).getObject() : o;
      f = (v == null) ? null : new File(v.toString());
    }
    if (f != null && f.exists() && !f.delete())
      throw new OiilDeinstallException("IOException", "Cannot remove " + f, 1);
  }
}
