// Stand-in for the maker's UI library: a leaf item of a DTree.
package oracle.ewt.dTree;

import java.awt.Image;

public class DTreeSimpleChild extends DTreeBaseItem
{
  public DTreeSimpleChild(String label, Image icon)
  {
    super(label, icon);
  }
}
