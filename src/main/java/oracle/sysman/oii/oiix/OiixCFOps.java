/*
 * Static helpers for the configuration tools of a home. They name actions, find the script that
 * re-runs the tools, report where the command files are, and delete or back up the files that
 * share an aggregate file's base name. They also write XML documents to UTF-8 files, optionally
 * after removing whitespace-only text so the printer lays the document out again. The only
 * instance state is a namespace resolver for XPath queries that use the prefix "agg".
 */
package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Logger;

import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Helpers for the configuration framework: the aggregate XML files that describe the
 * configuration tools of the components of a home, and the instance files made from them.
 */
public class OiixCFOps
{
   private static final Logger _logger = Logger.getLogger(OiixCFOps.class.getName());

   /** Permissions of the configuration XML directory in a home. */
   public static final String S_PERMS_FOR_CFW_DIR = "0750";
   /** Permissions of the configuration XML files copied into a home. */
   public static final String S_PERMS_FOR_CFW_FILES_TXT = "0640";

   /** Namespace of the aggregate documents; the XPath prefix "agg" stands for it. */
   public static final String S_AGGREGATE_NS = "urn:installer:config:aggregate";
   /** Action type of the configuration run after an install. */
   public static final String S_DEFAULT_ACTION_TYPE = "configure";
   /** Name of the files the commands to re-run the configuration tools are written to. */
   public static final String S_CONFIG_TOOL_ALL_COMMANDS = "configToolAllCommands";
   public static final String S_CONFIG_TOOL_FAILED_COMMANDS = "configToolFailedCommands";

   /**
    * Resolves only "agg" to the aggregate namespace; any other prefix gives null, so XPath
    * expressions must use "agg" for elements of that namespace.
    */
   private NSResolver m_nsr = new NSResolver()
   {
      public String resolveNamespacePrefix(String sPrefix)
      {
         return "agg".equals(sPrefix) ? S_AGGREGATE_NS : null;
      }
   };

   public NSResolver getCFNSResolver()
   {
      return m_nsr;
   }

   /** Id of the action of the default type. */
   public static String getActionName()
   {
      return getActionName(S_DEFAULT_ACTION_TYPE);
   }

   /** Id of the action of the given type. */
   public static String getActionName(String sActionType)
   {
      // For example, "configure" gives "configureAction".
      return sActionType + "Action";
   }

   /** The Java runtime the configuration tools are run with. */
   public static String getJreLocation()
   {
      return System.getProperty("java.home");
   }

   /**
    * Whether the command files written for a home replace the ones of an earlier session
    * (property oracle.installer.overwriteConfigToolCommands, default true).
    */
   public static boolean isOverwriteConfigToolCommands()
   {
      // Only the text "false", in any case, turns this off; an unset property or any other value
      // gives true.
      return !"false".equalsIgnoreCase(System.getProperty("oracle.installer.overwriteConfigToolCommands"));
   }

   /**
    * The command that runs the configuration of a home again, or null when there is no such
    * command in the home.
    */
   public static String getCommandForRunConfig(String sOracleHome, boolean bFailedOnly)
   {
      if (sOracleHome == null)
         return null;
      // The home is put in standard form before the fixed relative path is joined, and the result
      // is then turned into the platform's native form.
      String sCmd = OiixPathOps.getNativeForm(OiixPathOps.concatPath(OiixPathOps.getStandardForm(sOracleHome),
                                                                    "cfgtoollogs/configToolAllCommands"));
      // Null is returned rather than a command that cannot run when the script does not exist in
      // the home.
      if (!new File(sCmd).exists())
         return null;
      // With bFailedOnly the same script gets the flag " -failedOnly" appended.
      return bFailedOnly ? sCmd + " -failedOnly" : sCmd;
   }

   /** Where the commands to re-run the configuration tools are found. */
   public static String getConfigToolCommandsMessage(boolean bFailed)
   {
      String sFile = bFailed ? S_CONFIG_TOOL_FAILED_COMMANDS : S_CONFIG_TOOL_ALL_COMMANDS;
      return OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                          "S_CONFIG_TOOL_COMMANDS_MSG", new Object[] { sFile });
   }

   public static void logMsgForUnsuccessfulTools()
   {
      _logger.info(getConfigToolCommandsMessage(true));
   }

   private static File[] instanceFiles(String sDir, String sAggrName)
   {
      File dir = new File(sDir);
      // A null name gives an empty prefix, which every name starts with, so every plain file of
      // the directory is selected.
      String sBase = sAggrName == null ? "" : sAggrName;
      // The ".xml" ending is dropped, so for "tools.xml" the prefix is "tools" and both the
      // aggregate file and any other file whose name starts with "tools" match.
      if (sBase.endsWith(".xml"))
         sBase = sBase.substring(0, sBase.length() - 4);
      final String sPrefix = sBase;
      File[] af = dir.listFiles();
      // listFiles gives null for a missing or unreadable directory; an empty array lets callers
      // loop without a check.
      if (af == null)
         return new File[0];
      java.util.Vector v = new java.util.Vector();
      for (int i = 0; i < af.length; i++)
         if (af[i].isFile() && af[i].getName().startsWith(sPrefix) && !af[i].getName().endsWith(".bak"))
            v.addElement(af[i]);
      return (File[])v.toArray(new File[v.size()]);
   }

   /**
    * Deletes the aggregate file and the instance files made from it (all files of the directory
    * when the name is empty).
    */
   public static void deleteCFInstanceFiles(String sDir, String sAggrName)
   {
      File[] af = instanceFiles(sDir, sAggrName);
      for (int i = 0; i < af.length; i++)
         if (!af[i].delete())
            _logger.info("Could not delete " + af[i].getPath());
   }

   /** Copies the aggregate's instance files to name.bak. */
   public static void backupCFInstanceFiles(String sDir, String sAggrName)
   {
      File[] af = instanceFiles(sDir, sAggrName);
      for (int i = 0; i < af.length; i++)
      {
         try
         {
            // Each copy replaces an earlier ".bak" of the same file; a failure on one file is
            // logged and the remaining files are still backed up.
            OiixFileOps.backUpFile(af[i].getPath(), af[i].getPath() + ".bak");
         }
         catch (IOException e)
         {
            _logger.info("Could not back up " + af[i].getPath() + ": " + e.getMessage());
         }
      }
   }

   /** Writes the document to the file (UTF-8); a failure is logged. */
   public static boolean writeXMLDocument(XMLDocument doc, String sFile)
   {
      try
      {
         // The encoding is set to UTF-8 instead of the platform default; the close in finally
         // releases the file even when printing throws.
         PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8"));
         try
         {
            doc.print(pw);
         }
         finally
         {
            pw.close();
         }
         return true;
      }
      catch (IOException e)
      {
         _logger.warning("Could not write " + sFile + ": " + e.getMessage());
         return false;
      }
   }

   /**
    * Writes the document to the file with the blank text between elements removed, so that
    * the file is laid out anew; a failure is logged.
    */
   public static boolean getTransformedXML(XMLDocument doc, String sFile)
   {
      // The document is changed in place, so the caller's document also loses its blank text
      // nodes.
      removeBlankText(doc);
      return writeXMLDocument(doc, sFile);
   }

   private static void removeBlankText(org.w3c.dom.Node n)
   {
      org.w3c.dom.Node c = n.getFirstChild();
      while (c != null)
      {
         // The next sibling is read before any removal, because a removed node is no longer linked
         // to its former siblings.
         org.w3c.dom.Node next = c.getNextSibling();
         // Only text nodes that hold whitespace alone are dropped; every other node, elements
         // included, is walked recursively.
         if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getNodeValue().trim().length() == 0)
            n.removeChild(c);
         else
            removeBlankText(c);
         c = next;
      }
   }
}
