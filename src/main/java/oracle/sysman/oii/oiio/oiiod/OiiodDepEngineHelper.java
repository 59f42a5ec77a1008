/*
 * Decides which languages to install for one component by comparing the session's language
 * selection with the languages the staged entry lists. getLangsToInstall reads the selection
 * through toVector, which accepts several value shapes, and fills the two caller-owned vectors
 * through add, which never appends a duplicate.
 */
package oracle.sysman.oii.oiio.oiiod;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Helpers of the dependency engine.
 */
public class OiiodDepEngineHelper
{
  /** the base language, installed whenever a component has it */
  public static final String BASE_LANG = "en";

  /**
   * Splits the languages the session selected (SELECTED_LANGUAGES) into those
   * the component has (langsToInstall) and those it lacks (langsNotAvail).
   * No selection, "all" or "ALL_LOCALES" selects every language the component
   * has.
   */
  public static void getLangsToInstall(OiicPullSession session, OiiiCompInstallID cid,
                                       OiiiStageCompInvEntry scie, Vector langsToInstall,
                                       Vector langsNotAvail)
  {
    // With no entry or no language list, supported is empty, and the loop below then treats every
    // selected language as available.
    Vector supported = (scie == null || scie.getLanguages() == null) ? new Vector() : scie.getLanguages();
    Vector selected = new Vector();
    if (session != null && session.getSessionContext() != null)
    {
      OiisVariable var = session.getSessionContext().getVariable("SELECTED_LANGUAGES");
      if (var != null)
        selected = toVector(var.getValue());
    }
    // Example: selected {fr, de} and supported {en, fr} give langsToInstall {en, fr} and
    // langsNotAvail {de}.
    boolean bAll = selected.isEmpty();
    for (int i = 0; i < selected.size(); i++)
    {
      String s = selected.elementAt(i).toString();
      if (s.equalsIgnoreCase("all") || s.equalsIgnoreCase("ALL_LOCALES"))
        bAll = true;
    }
    if (bAll)
    {
      for (int i = 0; i < supported.size(); i++)
        add(langsToInstall, supported.elementAt(i));
      return;
    }
    // The base language goes first, even when it was not selected.
    if (supported.contains(BASE_LANG))
      add(langsToInstall, BASE_LANG);
    for (int i = 0; i < selected.size(); i++)
    {
      Object lang = selected.elementAt(i);
      // Vector.contains uses equals, so the match is case-sensitive.
      if (supported.isEmpty() || supported.contains(lang))
        add(langsToInstall, lang);
      else
        add(langsNotAvail, lang);
    }
  }

  /**
   * Also skips values the caller's vector already held before the call.
   */
  private static void add(Vector v, Object o)
  {
    if (!v.contains(o))
      v.addElement(o);
  }

  /** a language selection (String[], Vector or comma separated String) as a Vector */
  private static Vector toVector(Object val)
  {
    Vector v = new Vector();
    // Array items are trimmed and nulls skipped; a Vector is copied unchanged; anything else is
    // split on commas, e.g. "en, fr,,de" gives [en, fr, de].
    if (val instanceof Object[])
    {
      Object[] a = (Object[])val;
      for (int i = 0; i < a.length; i++)
        if (a[i] != null)
          v.addElement(a[i].toString().trim());
    }
    else if (val instanceof Vector)
      v.addAll((Vector)val);
    else if (val != null)
    {
      String[] a = val.toString().split(",");
      for (int i = 0; i < a.length; i++)
        if (a[i].trim().length() > 0)
          v.addElement(a[i].trim());
    }
    return v;
  }
}
