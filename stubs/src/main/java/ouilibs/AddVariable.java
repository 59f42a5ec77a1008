// Stand-in for the maker's installer action libraries, written from this project's calls.
package ouilibs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDeinstallException;

/**
 * propertiesActions.addVariable (inputs oracle_home, variable, value): writes variable=value into
 * the home's oui/.globalEnv.properties; the deinstall removes the key.
 */
public class AddVariable extends LibAction
{
  static final String S_FILE = "oui/.globalEnv.properties";

  private static Properties read(File f) throws IOException
  {
    Properties p = new Properties();
    if (f.exists())
      try (InputStream in = new FileInputStream(f))
      {
        p.load(in);
      }
    return p;
  }

  private static void write(File f, Properties p) throws IOException
  {
    f.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(f))
    {
      p.store(out, null);
    }
  }

  public Vector installAction(Vector vInputs) throws OiilActionException
  {
    String sHome = text(vInputs, "oracle_home");
    String sVar = text(vInputs, "variable");
    String sValue = text(vInputs, "value");
    if (sVar.length() == 0 || !sVar.matches("[A-Za-z0-9_.\\-]+") || sValue.indexOf('\n') >= 0 || sValue.indexOf('\r') >= 0)
      throw new OiilActionException("UnsupportedCharacterException", "Cannot store the variable \"" + sVar + "\"");
    File f = new File(sHome, S_FILE);
    try
    {
      Properties p = read(f);
      p.setProperty(sVar, sValue);
      write(f, p);
    }
    catch (IOException e)
    {
      throw new OiilActionException("IOException", "Cannot write " + f + ": " + e.getMessage());
    }
    return log("variable", sVar);
  }

  public void deinstallAction(Vector<OiilActionInputElement> vInputs, Vector vLogObjects) throws OiilDeinstallException
  {
    File f = new File(text(vInputs, "oracle_home"), S_FILE);
    if (!f.exists())
      return;
    try
    {
      Properties p = read(f);
      if (p.remove(text(vInputs, "variable")) != null)
        write(f, p);
    }
    catch (IOException e)
    {
      throw new OiilDeinstallException("IOException", "Cannot update " + f + ": " + e.getMessage(), 1);
    }
  }
}
