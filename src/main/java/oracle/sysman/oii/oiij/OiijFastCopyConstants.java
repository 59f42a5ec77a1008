/*
 * Names and line tags shared by the fast copy readers and the stager, including the format of the
 * list files.
 */
package oracle.sysman.oii.oiij;

/**
 * Names shared by the fast copy mode and the stager.
 */
public interface OiijFastCopyConstants
{
  /** per component log of the groups copied expanded or as jars */
  String FASTCOPY_LOG_NAME = "fastCopyLog.xml";

  /** the fast copy description in the stage */
  String FASTCOPY_XML = "fastcopy.xml";

  /** jar of the files a cluster (RAC) install needs, below the fast copy root */
  String RAC_FILES_JAR = "racfiles.jar";

  /** separator of the fields of a line of the jar and expanded file lists */
  String LIST_SEPARATOR = "|";

  /** first field of a line describing a component, and of one describing a patch */
  String COMP_TAG = "C";
  /**
   * readList compares only against PATCH_TAG; every other tag counts as a component.
   */
  String PATCH_TAG = "P";
}
