// Stand-in for the maker's application framework: a widget that issues a named command.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

public interface CommandItem
{
  String getCommand();
}
