/*
 * Captures the component install IDs a session's plan adds in its first state-change phase, as a
 * read-only collection for summary displays.
 */
package oracle.sysman.oii.oiic;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

/**
 * What a session is about to install, taken when its interview has ended: the components its
 * plan adds (their install IDs, in the order of the plan).
 */
public class OiicSummaryInformation
{
   private Collection m_components;

   public OiicSummaryInformation(OiicPullSession session)
   {
      // A session with no plan yet gives an empty summary instead of failing.
      this(session.getSessionPlan() == null ? new Vector()
                                            : session.getSessionPlan().getCompIdAdditions(OiicSessionPlan.PHASE_STATE_CHANGE_1));
   }

   protected OiicSummaryInformation(Collection components)
   {
      // A read-only view: callers cannot change it, but changes made to the passed collection
      // still show through.
      m_components = Collections.unmodifiableCollection(components);
   }

   /** The components the session installs. */
   public Collection getComponentsForInstall()
   {
      return m_components;
   }
}
