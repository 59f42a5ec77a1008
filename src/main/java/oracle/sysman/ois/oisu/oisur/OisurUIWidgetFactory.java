/*
 * Static helpers that build push buttons and word-wrapping labels from resource keys through
 * OisruUIResourceLoader, and that wrap a panel in a scroll box.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.BorderLayout;
import java.awt.Component;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Makes the common widgets of the packaging tool's windows with their texts from the resources.
 */
public class OisurUIWidgetFactory
{
  /** Position of a button in its row. */
  public static final int BUTTON_NONE = 0;
  /**
   * The leftmost and rightmost ends of a row of buttons.
   */
  public static final int BUTTON_LEFTMOST = 1;
  public static final int BUTTON_RIGHTMOST = 2;

  /**
   * A button labelled with the resource text of the key.
   */
  public static PushButton getButton(String sKey)
  {
    return getButton(sKey, BUTTON_NONE);
  }

  public static PushButton getButton(String sKey, int iPosition)
  {
    PushButton b = new PushButton(OisruUIResourceLoader.getString(sKey));
    // Only BUTTON_LEFTMOST or BUTTON_RIGHTMOST sets a flag; BUTTON_NONE or any other value leaves
    // both flags false.
    b.setLeftmost(iPosition == BUTTON_LEFTMOST);
    b.setRightmost(iPosition == BUTTON_RIGHTMOST);
    return b;
  }

  /**
   * An empty wrapping label.
   */
  public static MultiLineLabel getMultiLineLabel()
  {
    return new MultiLineLabel(WordWrapper.getTextWrapper(), "");
  }

  /**
   * A wrapping label with the resource text of the key (a text that is no key is shown as it is).
   */
  public static MultiLineLabel getMultiLineLabel(String sKey)
  {
    return new MultiLineLabel(WordWrapper.getTextWrapper(), OisruUIResourceLoader.getString(sKey));
  }

  /**
   * The panel in a scroll box, so that it keeps its size in a small window.
   */
  public static Component getOptimalComponent(EwtContainer oPanel)
  {
    EwtContainer p = new EwtContainer(new BorderLayout());
    // In the north of a BorderLayout, the panel keeps its preferred height instead of being
    // stretched to fill the scroll box.
    p.add(oPanel, BorderLayout.NORTH);
    return new ScrollBox(p, 0, 0);
  }
}
