package oracle.sysman.ois.oisu.oisui;

/**
 * Thread that replaces the libraries for the
 * <code>OisuiLibUpgradeResultsDlg</code> and notifies it when replacing is over.
 */ 
class OisuiLibraryReplacer extends Thread
{
	private OisuiLibUpgradeResultsDlg n_oDlg;	
	

	public OisuiLibraryReplacer(OisuiLibUpgradeResultsDlg dlg)
	{	
		n_oDlg = dlg;	
	}

	public void run()
	{
		// replaceOver is reached only if replaceLibsFromReplacer returns without throwing.
		n_oDlg.replaceLibsFromReplacer();
		n_oDlg.replaceOver();	
	}
}
