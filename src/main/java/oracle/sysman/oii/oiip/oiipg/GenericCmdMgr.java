/*
 * Loads command templates from classpath properties files into one shared instance and runs them
 * as external processes. A generic set is read first, then a per-platform set is layered over it.
 * Callers name a command by key, and getCommand splits the template into an argument list,
 * honouring quotes and escapes and filling @n@ placeholders from the caller's values. The private
 * exec passes that list to RuntimeExec with a wait flag, which is true for exec and false for
 * asyncexec; the public overloads only fill in defaults.
 */
package oracle.sysman.oii.oiip.oiipg;

import com.oracle.cie.common.util.RuntimeExec;
import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class GenericCmdMgr
{
   private final static Logger _logger = Logger.getLogger(GenericCmdMgr.class.getName());

   public static final String RESOURCE_DIR = "genericCmds/";
   public static final String GENERIC_COMMAND_PROPS = RESOURCE_DIR + "generic.properties";
   /**
    * Suffix added after the platform directory name, giving e.g.
    * genericCmds/<platformDir>.properties.
    */
   public static final String PLATFORM_COMMAND_PROPS = ".properties";
   /**
    * System property that replaces the detected platform directory name when choosing the overlay
    * file.
    */
   public static final String GENERIC_PLATFORM = "oracle.installer.generic.platform";
   
   //
   // Generic Commands
   //
   public static final String GETUID_CMD = "getuid";
   public static final String GETUIDNAME_CMD = "getuid.name";
   public static final String GETGRGID_CMD = "getgrgid";
   public static final String GROUP_CMD = "user.group";
   public static final String GROUPS_CMD = "user.groups";
   public static final String CHMOD_CMD = "chmod";
   public static final String RCHMOD_CMD = "rchmod";
   public static final String CHGRP_CMD = "chgrp";
   public static final String CHOWN_CMD = "chown";
   public static final String SHELL_CMD = "shell";
   public static final String SYMLINK_CMD = "symlink";
   public static final String READLINK_CMD = "readlink";
   public static final String MOUNTPT_CMD = "mountpt";
   public static final String STAT_PERMS_CMD = "stat.perms";
   public static final String LS_PERMS_CMD = "ls.perms";
   public static final String PHYSICAL_MEM_CMD = "phys.mem";
   public static final String AVAIL_MEM_CMD = "avail.mem";
   public static final String CPU_SPEED_CMD = "cpu.speed";
   public static final String SWAP_SPACE_CMD = "swap.space";
   
   /**
    * Created eagerly during class initialisation, so both properties files are read once and the
    * command set is fixed for the life of the class.
    */
   private static GenericCmdMgr instance = new GenericCmdMgr();
   
   private Properties _commands;
   /**
    * Boolean.getBoolean is true only when the system property equals "true", ignoring case; it
    * then routes stderr to System.err in the exec overload that takes an output stream.
    */
   private boolean _debug = Boolean.getBoolean("oracle.installer.debug");
   
   private GenericCmdMgr()
   {
      InputStream is = null;
      _commands = new Properties();
      
      // Create properties for generic commands
      is = GenericCmdMgr.class.getClassLoader().getResourceAsStream(GENERIC_COMMAND_PROPS);
      // A missing generic resource is not an error; the command set simply stays empty.
      if (is != null)
      {
         try
         {
            _commands.load(is);
         }
         catch (IOException ioe)
         {
            // Properties read before the failure may remain in _commands.
            _logger.warning(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CANNOT_READ_COMMAND_PROPS", new String[] {GENERIC_COMMAND_PROPS})); 
         }
         try { is.close(); } catch (IOException ioe) {}
      }
      
      // Stack platform specific commands on generic commands.
      // If platform not overriden, default to platform we are running on
      String platformDir = System.getProperty(GENERIC_PLATFORM, OiixPlatform.getCurrentPlatformDirectoryName());
      // The overlay is only attempted when a platform name is available from the property or the
      // detected platform.
      if (platformDir != null)
      {
         // Using the generic set as defaults makes a key absent from the platform file fall back
         // to its generic template.
         Properties platCommands = new Properties(_commands);
         String resourceName = RESOURCE_DIR + platformDir + PLATFORM_COMMAND_PROPS;
         
         is = GenericCmdMgr.class.getClassLoader().getResourceAsStream(resourceName);
         if (is != null)
         {
            try
            {
               platCommands.load(is);
               // Swapped in only after a successful load, so a failed platform read leaves the
               // generic set on its own.
               _commands = platCommands;
            }
            catch (IOException ioe)
            {
               _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CANNOT_READ_COMMAND_PROPS", new String[] {resourceName})); 
            }
            try { is.close(); } catch (IOException ioe) {}
         }
         
      }
   }
   
   public static GenericCmdMgr getInstance()
   {
      return instance;
   }
   
   public boolean hasCommand(String key)
   {
      // Also true for a key whose value is blank, which getCommand treats as no command, so exec
      // still throws for it.
      return _commands.getProperty(key) != null;
   }
   
   public int exec(String cmdKey, String... args) throws OiilNativeException
   {
      return exec(cmdKey, null, args);
   }
   
   public int exec(String cmdKey, OutputStream out, String... args) throws OiilNativeException
   {
      OutputStream err = null;
      // Without debug, err stays null and passes through to RuntimeExec.
      if (_debug)
      {
         err = System.err;
      }
      return exec(cmdKey, null, null, null, out, err, args);
   }
   
   public int exec(String cmdKey, File dir, OutputStream out, OutputStream err, String... args) throws OiilNativeException
   {
      return exec(cmdKey, null, dir, null, out, err, args);
   }
   
   public int exec(String cmdKey, Map<String, String> env, File dir, InputStream in, OutputStream out, OutputStream err, String... args) throws OiilNativeException
   {
      return exec (cmdKey, env, dir, in, out, err, true, args);
   }
   
   public int asyncexec(String cmdKey, Map<String, String> env, File dir, InputStream in, OutputStream out, OutputStream err, String... args) throws OiilNativeException
   {
      return exec (cmdKey, env, dir, in, out, err, false, args);
   }
   
   private int exec(String cmdKey, Map<String, String> env, File dir, InputStream in, OutputStream out, OutputStream err, boolean wait, String... args) throws OiilNativeException
   {
      // Null here covers an unknown key, a blank template, a bad @n@ index and a trailing
      // backslash; each ends in the "Could not locate command" exception below.
      List<String> cmd = getCommand(cmdKey, args);
      _logger.finest("Executing generic command key: " + cmdKey + "=" + cmd);
      if (cmd != null)
      {
         try
         {
            return RuntimeExec.exec(cmd, env, dir, in, out, err, wait);
         }
         catch (IOException ioe)
         {
            _logger.finest(StringUtil.getStackTrace(ioe));
            // The IOException is not chained, so its stack trace is only visible in the
            // finest-level log.
            throw new OiilNativeException("Exec failed for command '"+cmd+ "'");
         }
      }
      
      throw new OiilNativeException("Could not locate command for " + cmdKey);
   }
   
   // Splits the command registered for key into arguments, honouring single
   // and double quotes and backslash escapes, and replacing @n@ with values[n].
   public List<String> getCommand(String key, String... values)
   {
      List<String> argv = new ArrayList<String>();
      String cmd = _commands.getProperty(key);
      
      if (cmd == null)
         return null;
      
      cmd = cmd.trim();
      if (cmd.isEmpty())
      {
         _logger.fine(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NULL_CMD", new String[] {key}));
         return null;
      }
      
      StringBuilder sb = new StringBuilder();
      
      // delimiter is the character that closes the current token: a space outside quotes, the
      // quote character inside quotes, or @ inside a placeholder. A null escapeChars lets a
      // backslash escape any character.
      boolean haveArg = false;
      char delimiter = ' ';
      int varStart = -1;
      char prevDelimiter = 0;
      String escapeChars = null;
      String prevEscapeChars = null;
      // Example: template chmod @0@ "@1@" with values {"755", "/a b"}. The first @ saves delimiter
      // ' ', the closing @ appends "755" and restores ' ', and the second placeholder restores '"'
      // so the space in "/a b" is kept. Result: [chmod, 755, /a b].
      for (int pos = 0; pos < cmd.length(); pos++)
      {
         char c = cmd.charAt(pos);

         if (c == delimiter)
         {
            switch(c)
            {
               case ' ':
                  // Runs of spaces produce no empty arguments because haveArg is false after the
                  // first.
                  if (haveArg)
                  {
                     argv.add(sb.toString());
                     sb.delete(0, sb.length());
                     haveArg = false;
                  }
                  break;
               case '@':
                  // The text between the two @ characters is the index, e.g. "1" in @1@.
                  String arg = getArg(cmd.substring(varStart+1, pos), values);
                  if (arg == null)
                  {
                     _logger.severe(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INVALID_CMD_ARG", new String[] {key, cmd, cmd.substring(varStart+1, pos)}));
                     return null;
                  }
                  sb.append(arg); 

                  // End of substitution: restore the delimiter and escapeChars
                  //   that were saved when @ became the delimiter
                  delimiter = prevDelimiter;
                  escapeChars = prevEscapeChars;
                  break;
               // A closing quote returns to space splitting; the quote itself is not copied.
               default:
                  delimiter = ' ';
                  escapeChars = null;
                  break;
            }
         }
         else
         {
            // Characters inside a placeholder are not copied; they are read back by substring when
            // the closing @ arrives.
            boolean copy = (delimiter == '@')?false:true;
            // Set even for an opening quote, so "" yields one empty argument.
            haveArg = true;
            switch (c)
            {
               case '\"':
                  // A double quote inside single quotes is copied literally, and the reverse holds
                  // below.
                  if ((delimiter != '\'') &&
                      (delimiter != '@'))
                  {
                     delimiter = c;
                     escapeChars = "@\"\\";
                     copy = false;
                  }
                  break;
               case '\'':
                  if ((delimiter != '\"') &&
                      (delimiter != '@'))
                  {
                     delimiter = c;
                     escapeChars = "'\\";
                     copy = false;
                  }
                  break;
               // An @ inside single quotes is literal; inside double quotes it still starts a
               // substitution.
               case '@':
                  // Value substitution: @#@
                  if (delimiter != '\'')
                  {
                     // Save the current delimiter and escapeChars so they can be
                     //   restored when the closing @ is reached
                     copy = false;
                     prevDelimiter = delimiter;
                     delimiter = c;
                     prevEscapeChars = escapeChars;
                     escapeChars = "";
                     varStart = pos;                     
                  }
                  break;
               // Outside quotes a backslash escapes any next character. Inside double quotes it
               // escapes only @, " and \, and inside single quotes only ' and \; otherwise the
               // backslash is kept.
               case '\\':
                  // A trailing backslash has nothing to escape, so the whole template is rejected.
                  if (pos+1 >= cmd.length())
                  {
                     return null;
                  }
                  else if ((escapeChars != null) && (escapeChars.indexOf(cmd.charAt(pos+1)) < 0))
                  {
                     // Do nothing, just copy over the backslash
                  }
                  else
                  {
                     // Skip the backslash and copy over the escaped char
                     pos++;
                  }
                  break;
            }
            if (copy)
               sb.append(cmd.charAt(pos));
         }
            
      }
      
      // Flushes the last argument, which has no trailing space; text after an unclosed quote is
      // kept as typed.
      if (haveArg)
         argv.add(sb.toString());
      
      return argv;
   }
   
   private String getArg(String indxStr, String[] values)
   {
      try
      {
         // A non-numeric index, a null array, an out-of-range index or a null entry all yield
         // null, which getCommand logs as severe before rejecting the command.
         int n = Integer.parseInt(indxStr);
         
         if (values == null)
            return null;
         else if (n < 0)
            return null;
         else if (n >= values.length)
            return null;
         else if (values[n] == null)
            return null;
         else
            return values[n];
      }
      catch (NumberFormatException nfe) {}
      
      return null;
   }
}
