// Stand-in for the maker's installer action libraries, written from this project's calls.
package ouilibs;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDeinstallException;

/**
 * ntw32FoldersActions.ntCreateItem (Windows): adds an item to a program group of the Start menu
 * (inputs groupName, itemName, exeName, paramName or multiparamName, workingDir). The stand-in's
 * item is a command file that starts the program; the deinstall removes it, and the group when
 * it is left empty.
 */
public class NtCreateItem extends LibAction
{
  private static File item(Vector vInputs) throws IOException
  {
    String sRoot = System.getenv("APPDATA");
    if (sRoot == null)
      throw new IOException("APPDATA is not set");
    File dir = new File(sRoot, "Microsoft/Windows/Start Menu/Programs/" + text(vInputs, "groupName"));
    return new File(dir, text(vInputs, "itemName") + ".cmd");
  }

  public Vector installAction(Vector vInputs) throws OiilActionException
  {
    if (text(vInputs, "itemName").length() == 0 || text(vInputs, "exeName").length() == 0)
      throw new OiilActionException("AddItemException", "ntCreateItem needs itemName and exeName");
    StringBuffer sbArgs = new StringBuffer();
    Object oParams = input(vInputs, "multiparamName");
    if (oParams instanceof String[])
      for (String s : (String[]) oParams)
        sbArgs.append(" \"").append(s).append('"');
    else if (text(vInputs, "paramName").length() > 0)
      sbArgs.append(' ').append(text(vInputs, "paramName"));
    try
    {
      File f = item(vInputs);
      f.getParentFile().mkdirs();
      try (PrintWriter pw = new PrintWriter(f, "UTF-8"))
      {
        pw.print("@echo off\r\n");
        if (text(vInputs, "workingDir").length() > 0)
          pw.print("cd /d \"" + text(vInputs, "workingDir") + "\"\r\n");
        pw.print("\"" + text(vInputs, "exeName") + "\"" + sbArgs + "\r\n");
      }
      return log("item", f.getAbsolutePath());
    }
    catch (IOException e)
    {
      throw new OiilActionException("AddItemException", "Cannot add the item: " + e.getMessage());
    }
  }

  public void deinstallAction(Vector<OiilActionInputElement> vInputs, Vector vLogObjects) throws OiilDeinstallException
  {
    try
    {
      File f = item(vInputs);
      if (f.exists() && !f.delete())
        throw new IOException("Cannot remove " + f);
      String[] asLeft = f.getParentFile().list();
      if (asLeft != null && asLeft.length == 0)
        f.getParentFile().delete();
    }
    catch (IOException e)
    {
      throw new OiilDeinstallException("RemoveItemException", e.getMessage(), 1);
    }
  }
}
