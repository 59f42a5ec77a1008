// Stand-in for the maker's UI library (newer package name): a right-aligned row of buttons.
package oracle.bali.ewt.button;

public class ButtonBar extends oracle.ewt.button.ButtonBar
{
}
