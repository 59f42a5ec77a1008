// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

/** REUSE: one task object serves every run of its name; RECREATE: each run gets a new one. */
public enum TaskCachingPolicy
{
  REUSE,
  RECREATE
}
