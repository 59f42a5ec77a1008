/*
 * Sets, reads, adds to and removes from the languages a part of a component applies to, or marks
 * the part as applying to all languages.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A part of a component that is made for some languages only.
 */
public interface OiscsITranslatable
{
  public void setLanguageIndependent(boolean b);

  public boolean isLanguageIndependent();

  public OiscuUniqueVector getLanguages();

  public void setLanguages(OiscuUniqueVector uvLangs);

  public void addLanguages(OiscuUniqueVector uvLangs);

  public void removeLanguages(OiscuUniqueVector uvLangs);
}
