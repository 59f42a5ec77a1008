/*
 * Names the five kinds of staging run that -stagerType can select. isPostStageType is true only
 * for ShiphomePostStager and PostStager.
 */
package com.oracle.cie.osp;

/**
 * What a next-gen staging run makes.
 */
public enum StagerType
{
  /** A shiphome stage of the distribution's components. */
  ShiphomeStager,
  /** Component archives only. */
  CompStager,
  /** The post-stage steps on an existing shiphome stage. */
  ShiphomePostStager,
  /** The post-stage steps only. */
  PostStager,
  /** The shiphome stage, its oraparam.ini and the launcher: a shiphome ready to ship. */
  CompleteShiphomeBuilder;

  /** True for the types that run the post-stage steps after staging. */
  public boolean isPostStageType()
  {
    return this == ShiphomePostStager || this == PostStager;
  }
}
