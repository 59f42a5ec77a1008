// Stand-in for the maker's UI library: a double-buffered panel (Swing panels always are).
package oracle.ewt.lwAWT;

import oracle.ewt.EwtContainer;

public class BufferedPanel extends EwtContainer
{
}
