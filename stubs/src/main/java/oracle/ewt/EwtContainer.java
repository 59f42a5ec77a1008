// Stand-in for the maker's UI library: the general-purpose panel (Swing JPanel).
package oracle.ewt;

import java.awt.LayoutManager;

import oracle.ewt.lwAWT.LWContainer;

public class EwtContainer extends LWContainer
{
  public EwtContainer()
  {
  }

  public EwtContainer(LayoutManager layout)
  {
    super(layout);
  }
}
