/*
 * Menu handler that opens a modal OisuiLibMgmtDialog for one library type, disposes it when show
 * returns, and brings the main frame forward again. The type constants match OisuiLibMgmtDialog's
 * title index order.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;

import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;

/**
 * The Libraries menu: manages the catalog's action, dialog and query libraries.
 */
public class OisuiLibraryManager
{
  public static final int ACTION_LIB = 0;
  public static final int QUERY_LIB = 1;
  public static final int DIALOG_LIB = 2;

  private Frame m_oFrame;
  private OisuaAppContainer m_oAppContainer;

  public OisuiLibraryManager(Frame f, OisuaAppContainer oAppContainer)
  {
    m_oFrame = f;
    m_oAppContainer = oAppContainer;
  }

  private void manage(int iLibType)
  {
    OisuiLibMgmtDialog oDlg = new OisuiLibMgmtDialog(m_oFrame, iLibType);
    // show blocks for the modal dialog until its Close button hides it.
    oDlg.show();
    oDlg.dispose();
    if (m_oFrame != null)
      m_oFrame.toFront();
  }

  public void onUpdateActionLibrary()
  {
    manage(ACTION_LIB);
  }

  public void onUpdateDialogLibrary()
  {
    manage(DIALOG_LIB);
  }

  public void onUpdateQueryLibrary()
  {
    manage(QUERY_LIB);
  }
}
