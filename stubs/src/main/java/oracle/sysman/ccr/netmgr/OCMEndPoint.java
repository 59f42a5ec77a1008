// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

import java.net.HttpURLConnection;

/**
 * The support server's account service. Its sign-in is not rebuilt here: it always refuses, and
 * the credentials are sent nowhere.
 */
public class OCMEndPoint
{
  public OCMEndPoint(EndPoint oEndPoint)
  {
  }

  /** Refuses the user (HTTPServerException, status 401): no account service is reachable here. */
  public String authenticateUser(String sUser, byte[] password) throws HTTPServerException, NetworkException
  {
    throw new HTTPServerException(HttpURLConnection.HTTP_UNAUTHORIZED,
                                  "The support account service is not available: " + sUser + " cannot sign in");
  }
}
