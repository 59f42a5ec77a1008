package oracle.sysman.oiv.oivr.oivru;

import java.util.ListResourceBundle;

/* RESOURCE BUNDLE:  Interface between logical resource ids, and the images themselves. */
   
public class OivruImg extends ListResourceBundle implements OivruImgID
{
	/**
	 * This returns the shared static table itself. Keys are image ids; values are classpath paths
	 * with a leading "/", so they resolve from the root.
	 */
	public Object[][] getContents() { return contents; }
	
    /* NOTE: PLEASE KEEP THESE IN SORTED ORDERED. */
    
	static final Object[][] contents = { 
	    { "3000",
                 "/oracle/sysman/ois/oisr/oisru/images/UpBtn.GIF" },
	    { "3001",
                 "/oracle/sysman/ois/oisr/oisru/images/DownBtn.GIF"},
	};
}
