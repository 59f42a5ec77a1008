/*
 * Loads a response file into the run's inputs and remembers it for getResponseFileManager;
 * unsetResponseFile forgets it and clears the property, so a later read does nothing. All three
 * methods synchronize on the class.
 */
package oracle.sysman.nextgen.utils;

import java.io.File;
import java.util.logging.Logger;

import com.oracle.cie.nextgen.common.ini.IniFile;
import com.oracle.cie.nextgen.common.ini.IniParsingException;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.inputs.impl.InputHandlerException;

/**
 * Reads the response file given with -responseFile (property oracle.installer.responseFile):
 * each NAME=VALUE of it (any section) becomes a variable of the run, unless the command line
 * gave that variable.
 */
public class ResponseFileReader
{
  private static final Logger _logger = Logger.getLogger(ResponseFileReader.class.getName());

  /**
   * Set only after every variable is applied, so a failed read leaves the previous value.
   */
  private static IniFile s_oResponseFile;

  /** The response file read, or null. */
  public static synchronized IniFile getResponseFileManager()
  {
    return s_oResponseFile;
  }

  public static synchronized void readResponseFile() throws InputHandlerException
  {
    String sFile = System.getProperty("oracle.installer.responseFile");
    if (sFile == null || sFile.trim().length() == 0)
      return;
    File f = new File(sFile.trim());
    if (!f.isFile())
      throw new InputHandlerException("The response file " + f + " does not exist");
    IniFile ini = new IniFile(f.getPath());
    try
    {
      ini.readFile();
    }
    catch (IniParsingException e)
    {
      // Only the message is kept; the parse exception itself is not attached.
      throw new InputHandlerException(e.getMessage());
    }
    Inputs inputs = InputHandler.getInputs();
    // Sections are read in this order and a name already set is skipped, so the first section to
    // define a name wins, e.g. X in the default section and in SESSION keeps the default one.
    for (String section : new String[] { IniFile.DEFAULT_SECTION, "GENERIC", "SESSION", "ENGINE" })
      for (String name : ini.getVarsInSection(section))
      {
        if (name.equalsIgnoreCase("RESPONSEFILE_VERSION") || inputs.passedAsCmdLine(name)
            || inputs.getStringValue(name) != null)
          continue;
        String v = ini.getValue(section, name).trim();
        // One pair of enclosing quotes is removed, e.g. "abc" gives abc; a lone quote character is
        // left as is.
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
          v = v.substring(1, v.length() - 1);
        inputs.setVariable(name, v);
      }
    _logger.info("Read the response file " + f);
    s_oResponseFile = ini;
  }

  /** Forgets the response file, so its values are not used again. */
  public static synchronized void unsetResponseFile()
  {
    s_oResponseFile = null;
    System.getProperties().remove("oracle.installer.responseFile");
  }
}
