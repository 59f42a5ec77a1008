/*
 * Modal dialog listing the name of every dependee in a dependency group, with an OK button that
 * only hides it. A null group gives an empty list and the plain title; otherwise the group name is
 * appended to the title.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * Lists the dependees of a dependency group.
 */
public class OisudDepCompListDialog extends BufferedDialog
{
  public OisudDepCompListDialog(Frame oFrame, OisudDependencyWizard oWizard, OiscsDepRule oRule)
  {
    super(oFrame, OisruUIResourceLoader.getString("S_DEP_GROUP_CONTENTS_TITLE"), true);
    OivuList oList = new OivuList(10, false);
    // Each line is the dependee component's own name, in the group's order.
    for (int i = 0; oRule != null && i < oRule.size(); i++)
      oList.addItem(oRule.getDependeeComponentAt(i).getName());
    PushButton oClose = new PushButton(OisruUIResourceLoader.getString("S_OK"));
    oClose.addActionListener(e -> setVisible(false));
    EwtContainer p = new EwtContainer(new BorderLayout(5, 5));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(oList, BorderLayout.CENTER);
    EwtContainer oButtons = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    oButtons.add(oClose);
    p.add(oButtons, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    setTitle(getTitle() + (oRule == null ? "" : " - " + oRule.getName()));
    // pack must run before centering so that the window size used for centering is final.
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }
}
