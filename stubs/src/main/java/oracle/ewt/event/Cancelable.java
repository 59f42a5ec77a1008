// Stand-in for the maker's UI library: an event whose action a listener may cancel.
package oracle.ewt.event;

public interface Cancelable
{
  void cancel();
}
