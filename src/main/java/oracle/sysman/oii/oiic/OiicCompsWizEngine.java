/*
 * Builds and runs the per-component step of a session. On a forward move, doOperation takes the
 * session plan's successful additions, loads a component context for each entry found in the
 * staged inventory, and sets that component's languages. It then links each patch context to its
 * base component. The base comes either from the same session's additions or from the installed
 * inventory and its optional XML context file. The contexts become the elements of a linear
 * iterator. A back move reuses the elements from the last forward move, and both directions end by
 * telling the session's progress listener that progress is done.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngineHelper;
import oracle.sysman.oii.oiis.OiisBaseCompContext;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCurBaseCompContext;
import oracle.sysman.oii.oiis.OiisPatchContext;
import oracle.sysman.oii.oiis.OiisPatchInstallation;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

//wizard operation that loads the component contexts of a session and iterates over them.

public class OiicCompsWizEngine implements OiifbWizOperation
{

  private static final Logger _logger = Logger.getLogger(OiicCompsWizEngine.class.getName());

  /**
   * Holds the contexts set on the latest forward pass; a back move iterates these same elements
   * again.
   */
  private OiifbLinearIterator iter;
  private OiicPullSession m_session;
  /**
   * Resource key of the log line built from the patch's language list and its full display name.
   */
  private static final String LOG_PATCH_LANGS =
      "S_LOG_SETTING_PATCH_LANGUAGES";

  public OiicCompsWizEngine(OiicPullSession session)
  {
    m_session = session;
    // Starts empty; doOperation fills it only when moving forward.
    iter = new OiifbLinearIterator();
  }

  @Override
  public void initialize()
  {
  }

  @Override
  public void dispose()
  {
    // Releases only the iterator; the session is not touched.
    iter.dispose();
  }

  //method to provide a service to build the components and then install them.
  @Override
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    //if moving forward then elements are new otherwise already exist.
    if (!isBack)
    {
      //get the list of comps
      OiicSessionPlan oPlan = m_session.getSessionPlan();
      Vector vInvs = oPlan.getSuccessfulAdditionsForContext(5);
      Vector compArray = getCompContexts(vInvs);

      // Must follow getCompContexts, because a patch's languages are cut down from its base
      // install's languages, which getCompContexts has just set when the base is in the same
      // additions.
      setBaseContextForPatches(compArray, vInvs);

      iter.setElements(compArray);
      // Namespaces are created only after the iterator holds the new contexts.
      m_session.createComponentNamespaces(compArray);
    }

    int nRet = iter.iterate(isBack);

    // This point is reached only if iterate returns without throwing, and it is reached in both
    // directions.
    OiixProgressListener progressListener = m_session.getProgressListener();
    if(progressListener!=null)
    {
      progressListener.onDoneProgress();
    }

    return nRet;
  }


  /**
   * For each patch context in the list, gives the patch install a base context, a language list
   * narrowed to what the patch supports, and the base product home. Non-patch contexts are
   * skipped.
   */
  private void setBaseContextForPatches(Vector contextList, Vector vInvs)
  {
    int size = contextList.size();
    for (int i = 0; i < size; i++)
    {
      OiisCompContext context = (OiisCompContext) contextList.elementAt(i);
      if (context instanceof OiisPatchContext)
      {
        OiisPatchContext pContext = (OiisPatchContext) context;
        OiiiPatchInstallID pid = (OiiiPatchInstallID)pContext.getCompInstallID();
        OiiiCompInstallID baseCid = pid.getCompInstallID();
        OiisPatchInstallation pInstall = (OiisPatchInstallation)
                            m_session.getCompInstall(pid);
        // The base is part of this session's additions, so its live installation supplies the
        // context; otherwise the else branch reads the already installed inventory entry.
        if(OiixVectorOps.vectIndexOf(vInvs, baseCid) != -1)
        {
          OiisCompInstallation baseInstall = m_session.getCompInstall(baseCid);
          if (baseInstall != null)
          {
            OiisCurBaseCompContext bContext = new OiisCurBaseCompContext(baseInstall.getContext());
            pInstall.setBaseContext(bContext);
            Vector vBaseLangs = baseInstall.getProperties().getLanguages();
            Vector vPatchLangs = getPatchSupportedLanguages(pInstall, vBaseLangs);
            // The patch's inventory entry is updated and logged only if the patch itself is in the
            // additions; the install properties get the languages either way.
            int patchIndex = OiixVectorOps.vectIndexOf(vInvs, pid);
            if(patchIndex != -1)
            {
              OiiiInstallPatchInvEntry pEntry = (OiiiInstallPatchInvEntry)vInvs.elementAt(patchIndex);
              pEntry.setLanguages(vPatchLangs);
              Object[] args = {vPatchLangs.toString(), pEntry.getFullDisplayName()};
              _logger.info(OiixResourceBundle.
                           getString(LOG_PATCH_LANGS,
                                   args));
            }
            pInstall.getProperties().setLanguages(vPatchLangs);
            // Any failure reading PROD_HOME is swallowed without logging, leaving the patch's
            // product home unset while its base context and languages stay set.
            try
            {
              OiisVariable oVar = bContext.getVariable("PROD_HOME");
              pContext.setProdHome((String) oVar.getValue());
              pInstall.setProdHomeLoc((String) oVar.getValue());
            }
            catch (Exception e)
            {
            }

          }
        }
        else //base component is not part of this session; use the installed inventory entry
        {
          // The base component's home index selects both its inventory entry and the location of
          // its XML context.
          int nOHIndex = m_session.getHomeIndex(baseCid);

          OiiiInstallInventory instInv = (OiiiInstallInventory)m_session.getTargetAreaControl().
                  getAreaInventory();

          OiiiInstallCompInvEntry invEntry = instInv.getInstallCompInvEntry(baseCid, nOHIndex);
          // With no installed entry for the base, the patch gets no base context, languages or
          // product home.
          if(invEntry != null)
          {
            Vector vBaseLangs = invEntry.getLanguages();
            Vector vPatchLangs = getPatchSupportedLanguages(pInstall, vBaseLangs);
            int patchIndex = OiixVectorOps.vectIndexOf(vInvs, pid);
            if(patchIndex != -1)
            {
              OiiiInstallPatchInvEntry pEntry = (OiiiInstallPatchInvEntry)vInvs.elementAt(patchIndex);
              pEntry.setLanguages(vPatchLangs);
              Object[] args = {vPatchLangs.toString(), pEntry.getFullDisplayName()};
              _logger.info(OiixResourceBundle.
                           getString(LOG_PATCH_LANGS,
                                   args));

            }
            pInstall.getProperties().setLanguages(vPatchLangs);
            OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)m_session.getTargetAreaControl();

            // The XML context is read only when the inventory gives a location and that file
            // exists; otherwise the base context is a fresh one built from the session.
            boolean bXMLContextPresent = false;
            String sXMLContextLoc = "";

            String sXMLCompLoc = invEntry.getLocationInXMLInventory();
            if(sXMLCompLoc != null)
            {
              sXMLContextLoc = oAreaControl.getXMLContextLoc(nOHIndex, sXMLCompLoc);

              File oXMLContext = new File(sXMLContextLoc);

              if(oXMLContext.exists())
              {
                bXMLContextPresent = true;

              }

            }

            // A failure here is logged only at the finest level; if it happens before
            // setBaseContext, the patch keeps no base context or product home.
            try
            {
              OiisBaseCompContext  bContext = new OiisBaseCompContext(m_session);
              if(bXMLContextPresent)
              {
                bContext.readXMLContext(sXMLContextLoc);
              }
              pInstall.setBaseContext(bContext);
              pContext.setProdHome(invEntry.getProdHomeLoc());
              pInstall.setProdHomeLoc(invEntry.getProdHomeLoc());

            }
            catch(Exception ex)
            {
              _logger.finest(StringUtil.getStackTrace(ex));
            }
          }

        }
      }
    }
  }

  //load the contexts of the given components and set their languages
  public Vector<OiisVariableOwner> getCompContexts(Vector vInvs)
  {
    long lTime = 0;
    OiisCompContext context = null;

    // The pattern is formatted with a one-element array holding each staged component's name, to
    // set the listener's status.
    String sConstMsg = OiixResourceBundle.getString("S_CONTEXT_LOAD_PROG_MSG");
    MessageFormat msgFmt = new MessageFormat(sConstMsg);

    OiixProgressListener progressListener = m_session.getProgressListener();
    if(OiixDebug.PRINT_TIME)
    {
      lTime = System.currentTimeMillis();
    }

    Vector<OiisVariableOwner> contexts = new Vector<OiisVariableOwner>();

    OiiodDepEngine oDepEngine = m_session.getDepEngine();

    // Blocks until the dependency engine's preloaded components are ready, before any staged entry
    // is read.
    oDepEngine.waitForPreLoadComps();

    OiiiSourceAccess sacc = m_session.getSourceAccess();

    int nCnt = vInvs.size();

    for (int i = 0; i < nCnt; i++)
    {
      OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) vInvs.elementAt(
          i);
      OiiiCompInstallID c = icie.getCompInstallID();

      // An addition with no staged entry is reported on standard output and skipped, so the result
      // can be shorter than vInvs.
      OiiiStageCompInvEntry scie = sacc.getStageInventory().getStageCompInvEntry(c);

      if(scie != null)
      {

        if(progressListener != null)
        {
          String sName = scie.getName();
          String[] obj = {sName};
          String sMsg = msgFmt.format(obj);
          progressListener.setStatus(sMsg);
        }

        OiisCompInstallation oCompIns = m_session.getCompInstall(c);

        // The helper fills this vector, and the same vector is then set on both the inventory
        // entry and the install properties.
        Vector langsToInstall = new Vector();
        OiiodDepEngineHelper.getLangsToInstall(m_session, c, scie,
                                               langsToInstall,
                                               new Vector());
        icie.setLanguages(langsToInstall);
        oCompIns.getProperties().setLanguages(langsToInstall);

        // Only installs that return a context reach the result; each one gets the session's
        // progress listener.
        if ((context = oCompIns.getContext()) != null)
        {
          context.setProgressListener(progressListener);
          contexts.addElement(context);
        }
      }
      else
      {
      	System.out.println("Null scie found for:"+c);
      }

      // Progress advances by one for every addition, including skipped ones, so the total tracks
      // the size of vInvs.
      if(progressListener != null)
        progressListener.addBytes(1);

    }

    if(OiixDebug.PRINT_TIME)
    {
      OiixDebug.printTimeMsg("CompsWizEngine, Component Context Loading ",
                             System.currentTimeMillis() - lTime);
    }
    return contexts;

  }

 /**
  * Keeps each base locale whose language code matches the language of any locale the patch
  * supports, ignoring country, in base order. Example: base [en_US, fr_FR, de_DE] with patch [en,
  * fr_CA] gives [en_US, fr_FR].
  */
 private Vector getPatchSupportedLanguages(OiisPatchInstallation pInstall, Vector vBaseLangs)
 {
   Vector vPatchLangs = pInstall.getProperties().getSupportedLangs();
   Vector vLangs = new Vector();

   int nBase = vBaseLangs.size();
   int nPatch = vPatchLangs.size();

   for(int i=0; i<nBase; i++)
   {
     Locale lBase = (Locale)vBaseLangs.elementAt(i);

     for(int j=0; j<nPatch; j++)
     {
       Locale lPatch = (Locale)vPatchLangs.elementAt(j);

       // The contains check drops a repeated base locale, so duplicates in vBaseLangs appear once.
       if((lPatch.getLanguage().equals(lBase.getLanguage()))
           && !vLangs.contains(lBase))
       {
         vLangs.addElement(lBase);
         break;
       }
     }

   }

   return vLangs;
 }


}
