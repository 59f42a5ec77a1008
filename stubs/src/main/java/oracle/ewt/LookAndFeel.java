// Stand-in for the maker's UI library: the look of the widgets; its colour scheme tints the panels.
package oracle.ewt;

import java.awt.Color;

public class LookAndFeel
{
  private Color m_scheme;

  /** The colour scheme built around a base colour (here the colour itself). */
  public Color getColorScheme(Color base)
  {
    return base;
  }

  public void setDefaultColorScheme(Color scheme)
  {
    m_scheme = scheme;
  }
}
