import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiis.OiisDepInfo;
import oracle.sysman.oii.oiix.OiixVectorOps;

// java class based dynamic context variable to retrieve the install type
// of the session root component

// no other public classes allowed in this file
public class getInstallType implements OiilDescQuery
{
	/** Method to return a description string for the dynamic variable (itself).
	 */
	public String getDescription (Vector inputs)
	{
		return OiQueryGeneralRes.getString ("getInstallType_desc");
	}

	/** Method to return the value of the dynamic variable (itself).
	 */
	public Object performQuery (Vector inputs) 
		throws OiilQueryException
	{
		// get install session object and then install id of top-level comp
		// in session
		OiicPullSession oSession = (OiicPullSession) retItem(inputs, "installSession");
		// The inputs must hold an installSession element, since retItem returns null when that tag
		// is absent.
		OiiiCompInstallID cid = oSession.getSelTopLevelCompID();
		OiisDepInfo tidInfo = oSession.getCompInstall (cid).getDepInfo();
		// the install type is the deployment mode name of that component
		return tidInfo.getDepModeName ();
	}

	// method to return the object, if any, of the input action element
	// with the passed in name (tag) value
	Object retItem(Vector inputs, String param)
	{
		int pos = OiixVectorOps.vectIndexOf (inputs, param);
		// A position of -1 means no input carries this tag, so null is returned instead of an
		// exception.
		if (pos == -1)
			return null;
		// Inputs must be action input elements; any other type here throws ClassCastException.
		OiilActionInputElement aie = 
			(OiilActionInputElement) inputs.elementAt(pos);
		return aie.getObject();
	}
}
