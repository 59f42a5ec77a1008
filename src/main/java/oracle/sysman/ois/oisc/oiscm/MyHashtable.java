/*
 * A Hashtable whose get and containsKey, when the normal hash lookup misses, fall back to scanning
 * every stored key and testing the stored key's equals() against the lookup key. Stored values are
 * cast to OiscmCmpPatchGroup and keys to OiiiCompInstallID, so the table must hold only those
 * types.
 */
package oracle.sysman.ois.oisc.oiscm;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

class MyHashtable extends Hashtable
{

    public MyHashtable()
    {
    }

    public synchronized Object get(Object key)
    {
        OiscmCmpPatchGroup oPatchGroup = (OiscmCmpPatchGroup)super.get(key);
        if(oPatchGroup == null)
        {
            // Fall back to a linear search using the key's own equals()
            OiiiCompInstallID tCompID;
            for(Enumeration oKeys = super.keys(); oKeys.hasMoreElements();)
            {
                tCompID = (OiiiCompInstallID)oKeys.nextElement();
                // The stored key's equals decides the match, so a key with a different hashCode
                // can still be found here.
                if(tCompID.equals(key))
                {
                    oPatchGroup = (OiscmCmpPatchGroup)super.get(tCompID);
                    break;
                }
            }

        }
        return oPatchGroup;
    }

    public synchronized boolean containsKey(Object key)
    {
        OiscmCmpPatchGroup oPatchGroup = null;
        boolean bFound = false;
        // The linear scan runs only after the hash lookup fails; a hit returns true at once.
        if(!super.containsKey(key))
        {
            OiiiCompInstallID tCompID;
            for(Enumeration oKeys = super.keys(); oKeys.hasMoreElements();)
            {
                tCompID = (OiiiCompInstallID)oKeys.nextElement();
                if(!tCompID.equals(key))
                    continue;
                bFound = true;
                break;
            }

        } else
        {
            bFound = true;
        }
        return bFound;
    }
}
