/*
 * Stands for one page of a component's wizard chain. initialize has the component context build
 * the page by name, and getNext asks the context which step follows it. Help comes from the
 * component when a help topic is set, otherwise from the base page. Loading and cancel failures
 * end the wizard walk.
 */
package oracle.sysman.oii.oiif.oiifb;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiix.OiixHelpDetails;

/**
 * A page of a component's own wizard chain, as the stager generates it into the component's
 * context class: the page is known by its name; the context fills in its panel, values and help
 * (initializeDialog) and names the step after it (getNextDialog).
 */
public class OiifbCompWizChainDlgElem extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
   private String m_sName;
   private OiisCompContext m_compContext;
   private String m_sHelpID;
   private OiiiLibraryID m_dlgLibId;
   private boolean m_bComponentDialog = false;

   public OiifbCompWizChainDlgElem(String sName, OiisCompContext compContext)
   {
      super(compContext);
      m_sName = sName;
      m_compContext = compContext;
   }

   /** The component's help topic of the page. */
   public void setHelpID(String sHelpID)
   {
      m_sHelpID = sHelpID;
   }

   /** The dialog library that holds the page's panel class. */
   public void setDlgLibId(OiiiLibraryID lid)
   {
      m_dlgLibId = lid;
   }

   public void setComponentDialog(boolean bComponentDialog)
   {
      m_bComponentDialog = bComponentDialog;
   }

   /** Has the component's context fill in the page. */
   public void initialize() throws OiifbEndIterateException
   {
      // The base page is set up first, then the component context fills it in by name.
      super.initialize();
      try
      {
         // A cancel and a failed dialog load both end the walk, wrapped in
         // OiifbEndIterateException.
         m_compContext.initializeDialog(m_sName);
      }
      catch (OiifbCancelException e)
      {
         throw new OiifbEndIterateException(e);
      }
      catch (OiisDialogLoadingException e)
      {
         throw new OiifbEndIterateException(e);
      }
   }

   public int getNext()
   {
      return m_compContext.getNextDialog(m_sName);
   }

   /** The component's help for the page; the installer's help key when the component has none. */
   public OiixHelpDetails getHelpDetails()
   {
      if (m_sHelpID == null)
         return super.getHelpDetails();
      // Built from the component context, the component install ID, the component's topic and the
      // installer's help key for the page.
      return new OiixHelpDetails(m_compContext, m_compContext.getCompInstallID(), m_sHelpID, getHelpKey());
   }

   public String getName()
   {
      return m_sName;
   }

   /** The name: the component's context finds its chain elements by it. */
   public String toString()
   {
      return m_sName;
   }
}
