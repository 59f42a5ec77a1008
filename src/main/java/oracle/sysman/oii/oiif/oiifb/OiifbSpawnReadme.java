/*
 * spawn picks the path: without a preferred tool it hands sLocation to displayFile, with one it
 * splits sToExec into arguments and starts that process without waiting. Both paths report
 * failures through OiifmAlert.displayError instead of throwing, so callers never see an exception.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifm.OiifmAlert;

/**
 * Shows a readme file: with the tool the component prefers, else with the viewer the desktop
 * opens for the file.
 */
public class OiifbSpawnReadme
{
   private static final Logger _logger = Logger.getLogger(OiifbSpawnReadme.class.getName());

   /**
    * @param sToExec the command line: the tool followed by the (quoted when it has blanks) file
    * @param sLocation the file
    * @param sPrefTool the preferred tool; empty or null opens the file with the desktop viewer
    */
   public void spawn(String sToExec, String sLocation, String sPrefTool)
   {
      if (sPrefTool == null || sPrefTool.trim().length() == 0)
      {
         displayFile(sLocation);
         return;
      }
      // The command is split here rather than run by a shell, so quotes group words but no other
      // shell syntax is read; sLocation is not used on this path.
      List<String> cmd = splitCommand(sToExec);
      _logger.info("Showing readme with: " + cmd);
      try
      {
         // start returns as soon as the process runs; nothing waits for the tool or reads its
         // output.
         new ProcessBuilder(cmd).start();
      }
      catch (IOException e)
      {
         OiifmAlert.displayError(e.getMessage());
      }
   }

   /** Opens the file with the viewer the desktop has for it. */
   public void displayFile(String sFile)
   {
      if (sFile == null)
         return;
      File f = new File(unquote(sFile.trim()));
      try
      {
         // Checked first, so a desktop without an open action ends in the same error alert as any
         // other failure.
         if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
            throw new IOException("No viewer to open " + f);
         Desktop.getDesktop().open(f);
      }
      catch (Exception e)
      {
         // Exception also covers what open throws for a missing file or denied access, so every
         // failure ends in this one alert.
         OiifmAlert.displayError(e.getMessage());
      }
   }

   /** Splits at blanks; a part in double quotes stays one argument, without its quotes. */
   private static List<String> splitCommand(String sCmd)
   {
      List<String> parts = new ArrayList<String>();
      StringBuilder sb = new StringBuilder();
      boolean bQuoted = false;
      boolean bPart = false;
      // Example: view "C:\My Docs\a.txt" gives [view, C:\My Docs\a.txt]; a run of blanks adds no
      // empty part, but "" adds an empty argument because the quote alone marks a part.
      for (int i = 0; i < sCmd.length(); i++)
      {
         char c = sCmd.charAt(i);
         if (c == '"')
         {
            bQuoted = !bQuoted;
            bPart = true;
         }
         else if (Character.isWhitespace(c) && !bQuoted)
         {
            if (bPart)
               parts.add(sb.toString());
            sb.setLength(0);
            bPart = false;
         }
         else
         {
            sb.append(c);
            bPart = true;
         }
      }
      if (bPart)
         parts.add(sb.toString());
      return parts;
   }

   private static String unquote(String s)
   {
      // Strips only one pair of quotes, and only when they enclose the whole string.
      if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
         return s.substring(1, s.length() - 1);
      return s;
   }
}
