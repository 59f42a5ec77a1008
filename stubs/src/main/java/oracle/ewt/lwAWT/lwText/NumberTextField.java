// Stand-in for the maker's UI library: a text field holding a number of a given type.
package oracle.ewt.lwAWT.lwText;

public class NumberTextField extends LWTextField
{
  private Class m_type = Double.class;

  public NumberTextField(Number value, int columns)
  {
    super(columns);
    if (value != null)
      m_type = value.getClass();
    setNumber(value);
  }

  /** The number type (a primitive class stands for its wrapper). */
  public void setDataType(Class type)
  {
    if (type == float.class)
      type = Float.class;
    else if (type == int.class)
      type = Integer.class;
    else if (type == long.class)
      type = Long.class;
    else if (type == double.class)
      type = Double.class;
    m_type = type;
  }

  public void setNumber(Number value)
  {
    setText(value == null ? "" : value.toString());
  }

  /** The typed number in the field's type, or null when the text is no number. */
  public Number getNumber()
  {
    String s = getText().trim();
    try
    {
      if (m_type == Float.class)
        return Float.valueOf(s);
      if (m_type == Integer.class)
        return Integer.valueOf(s);
      if (m_type == Long.class)
        return Long.valueOf(s);
      return Double.valueOf(s);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}
