// Stand-in for the maker's application framework: an application component with a tree on the
// left and a detail panel on the right, split by a divider.
package oracle.sysman.emSDK.client.appComponent;

import java.awt.BorderLayout;

import oracle.ewt.splitter.Splitter;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;

public class TreeDetailAppComponent extends AppComponent
{
  private final TreeMaster m_master;
  private final TreeDetailPanel m_detail = new TreeDetailPanel();
  private final Splitter m_splitter = new Splitter(false);

  public TreeDetailAppComponent(WebApplication app)
  {
    super(app);
    setLayout(new BorderLayout());
    m_master = new TreeMaster(new DataDrivenTree(this));
    m_splitter.add(m_master);
    m_splitter.add(m_detail);
    add(m_splitter, BorderLayout.CENTER);
  }

  public TreeMaster getTreeMaster()
  {
    return m_master;
  }

  public TreeDetailPanel getTreeDetail()
  {
    return m_detail;
  }

  public Splitter getSplitter()
  {
    return m_splitter;
  }
}
