// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.util.ArrayList;
import java.util.List;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;

/** A feature set definition seen through the client interface; its components come from a metadata directory. */
public class FeatureSetView implements FeatureSet
{
  private final com.oracle.cie.gdr.dao.ftr.FeatureSet m_oFeature;
  private final MetaDataHome m_oMeta;

  public FeatureSetView(com.oracle.cie.gdr.dao.ftr.FeatureSet oFeature, MetaDataHome oMeta)
  {
    m_oFeature = oFeature;
    m_oMeta = oMeta;
  }

  public String getName()
  {
    return m_oFeature.getName();
  }

  public List<Component> getComponents() throws InventoryException
  {
    List<Component> out = new ArrayList<Component>();
    try
    {
      for (ComponentReference r : m_oFeature.getComponentReferences())
      {
        com.oracle.cie.gdr.dao.cpd.Component c = m_oMeta.getComponent(r);
        if (c == null)
          throw new InventoryException("No definition of " + r + " in " + m_oMeta);
        out.add(view(c));
      }
    }
    catch (DataHandlerException e)
    {
      throw new InventoryException(e);
    }
    return out;
  }

  public static Component view(com.oracle.cie.gdr.dao.cpd.Component c)
  {
    return new ComponentView(c);
  }

  public String toString()
  {
    return m_oFeature.toString();
  }
}
