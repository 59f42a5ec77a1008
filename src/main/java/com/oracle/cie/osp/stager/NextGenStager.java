package com.oracle.cie.osp.stager;

import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A next-gen staging run (see NextGenStagerImpl.run): whether it failed, and ending it.
 */
public interface NextGenStager
{
  /** True when the run could not start. */
  boolean getError();

  /** The message of the error, or the resource key of it (see getIfErrResourceRequired). */
  String getErrorString();

  /** True when getErrorString is a resource key. */
  boolean getIfErrResourceRequired();

  /** Ends the run: shuts the component manager down. */
  void stopOperation() throws OiscuTextException;

  /** Frees what the run holds after an error. */
  void cleanup();
}
