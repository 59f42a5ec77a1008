/*
 * Creates a new NextGenPatchingImpl for the given home on every call; nothing is kept between
 * calls, so each caller gets its own patching object.
 */
package oracle.sysman.nextgen;

import java.io.File;

import oracle.sysman.nextgen.impl.NextGenPatchingImpl;

/** Hands out the patching of a home. */
public class NextGenPatchingFactory
{
  /** The patching of the home; NextGenPatchingException when its patch tool cannot be loaded. */
  public static NextGenPatching getNextGenPatching(File oOracleHome) throws NextGenPatchingException
  {
    return new NextGenPatchingImpl(oOracleHome);
  }
}
