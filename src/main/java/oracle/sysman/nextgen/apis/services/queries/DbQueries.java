/*
 * Queries that install flows ask about a home's databases, and whether a file is held under an
 * exclusive lock.
 */
package oracle.sysman.nextgen.apis.services.queries;

import oracle.sysman.oii.oiil.OiilQueryException;

/** Questions on databases of a home, for install flows. */
public interface DbQueries
{
  boolean isDatabaseUp(String oracleHome, String dbName) throws OiilQueryException;
  boolean isFileExclLocked(String fileName);
}
