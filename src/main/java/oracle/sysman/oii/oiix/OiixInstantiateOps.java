/*
 * Finds the ORACLE_HOME value, then rewrites each of the component's listed files, given relative
 * to that home, with its variable references replaced. Files that are missing are logged and
 * skipped. A read or write error ends the loop and leaves the remaining files untouched.
 */
package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisIdentifierOps;
import oracle.sysman.oii.oiis.OiisInstantiateInfo;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Replaces the variable references (%NAME%, ${NAME}) in the files of a component after they
 * were copied into the home, with the values of the component's variables.
 */
public class OiixInstantiateOps
{
   private static final Logger _logger = Logger.getLogger(OiixInstantiateOps.class.getName());

   public void instantiate(OiisInstantiateInfo info, OiisCompInstallation ci, OiicPullSession session,
                           OiixProgressListener listener) throws IOException
   {
      OiisCompContext context = ci.getContext();
      OiisVariable ohVar = context == null ? null : context.getVariable("ORACLE_HOME");
      // The component's own ORACLE_HOME takes precedence over the session's.
      if (ohVar == null && session != null && session.getSessionContext() != null)
         ohVar = session.getSessionContext().getVariable("ORACLE_HOME");
      String sHome = ohVar == null ? null : ohVar.getValueAsString();
      if (sHome == null)
         throw new IOException("No ORACLE_HOME to instantiate files of " + info.getCompInstallId());
      Vector vFiles = info.getFiles();
      for (int i = 0; i < vFiles.size(); i++)
      {
         String sRel = (String)vFiles.elementAt(i);
         File f = new File(OiixPathOps.getNativeForm(OiixPathOps.concatPath(OiixPathOps.getStandardForm(sHome), sRel)));
         if (!f.isFile())
         {
            _logger.info("File to instantiate not found: " + f.getPath());
            continue;
         }
         if (listener != null)
            listener.setStatus(f.getPath());
         byte[] aBytes = Files.readAllBytes(f.toPath());
         Charset cs = Charset.defaultCharset();
         String sText;
         try
         {
            // The decoder reports malformed bytes instead of replacing them. In that case
            // ISO-8859-1 is used, which maps every byte to one character.
            sText = cs.newDecoder().decode(ByteBuffer.wrap(aBytes)).toString();
         }
         catch (CharacterCodingException e)
         {
            cs = StandardCharsets.ISO_8859_1;
            sText = new String(aBytes, cs);
         }
         String sNew = OiisIdentifierOps.instantiateString(sText, context);
         // Files with no references to replace are not written at all.
         if (!sNew.equals(sText))
         {
            // The mode is read before writing and applied again as an octal string, e.g. 493
            // becomes "755"; a negative result skips this step.
            int iPerm = OiixFileOps.getPermission(f.getPath());
            // The text is encoded with the charset it was decoded with, so bytes outside the
            // replaced references keep their values.
            Files.write(f.toPath(), sNew.getBytes(cs));
            if (iPerm >= 0)
               OiixFileOps.setPermissions(f.getPath(), Integer.toOctalString(iPerm));
         }
         _logger.finest("Instantiated " + f.getPath());
      }
   }
}
