package oracle.sysman.ois.oisu.oisui;

/**
 * Thread that collects the libraries for the 
 * <code>OisuiLibReplacePanel</code> and notifies it when parsing is over.
 */ 
class OisuiLibraryParser extends Thread
{
	private OisuiLibReplacePanel n_oDlg;	
	

	public OisuiLibraryParser(OisuiLibReplacePanel dlg)
	{	
		n_oDlg = dlg;	
	}

	public void run()
	{
		// parsingOver is reached only if collectLibs returns without throwing.
		n_oDlg.collectLibs();
		n_oDlg.parsingOver();	
	}
}
