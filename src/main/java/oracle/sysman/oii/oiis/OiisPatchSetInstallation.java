/*
 * Finds the patch list of a staged patch set. It prefers the stage inventory entry and falls back
 * to the serialized OiisPatchSetContents in the component jar. A list once found is cached in
 * m_oContents; while none is found, every call repeats both lookups.
 */
package oracle.sysman.oii.oiis;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * The installation of a staged patch set: the patches it contains and its properties.
 */
public class OiisPatchSetInstallation extends OiisCompInstallation
{
  private static final Logger _logger = Logger.getLogger(OiisPatchSetInstallation.class.getName());

  /** Name of the saved contents in a patch set's jar. */
  public static final String S_CONTENTS_FILE = "patchsetprops.ser";

  private OiisPatchSetContents m_oContents;

  public OiisPatchSetInstallation(OiiiStageCompInvEntry scie, String sJarLoc, OiicPullSession session)
  {
    super(scie, sJarLoc, session);
  }

  /**
   * The patches of the patch set: from its stage entry, else read from its jar; null when
   * neither has them.
   */
  public OiisPatchSetContents getContents()
  {
    if (m_oContents == null)
      m_oContents = m_scie.getPatchSetContents();
    // Runs only when the entry had no list and a jar loader exists; a missing resource just leaves
    // the result null.
    if (m_oContents == null && getCompJarLoader() != null)
    {
      InputStream oIn = getCompJarLoader().getResourceAsStream(S_CONTENTS_FILE);
      if (oIn != null)
      {
        try (ObjectInputStream oObjIn = new ObjectInputStream(oIn))
        {
          m_oContents = (OiisPatchSetContents) oObjIn.readObject();
        }
        catch (Exception e)
        {
          // Any read failure, including a stored object of another class failing the cast, is
          // logged and leaves the contents null for a later retry.
          _logger.log(Level.WARNING, "Cannot read the contents of " + m_cid, e);
        }
      }
    }
    return m_oContents;
  }
}
