/*
 * Filter testing a field for equality with one string, written as type string with fieldName and
 * value.
 */
package app.filter;

import com.google.gson.JsonObject;

public class StringExpression extends FilterExpression
{
  private final String fieldName;
  private final String value;

  StringExpression( String fieldName, String value )
  {
    this.fieldName = fieldName;
    this.value = value;
  }

  @Override
  public String typeName()
  {
    return "string";
  }

  @Override
  protected void writeTo( JsonObject object )
  {
    object.addProperty( "fieldName", fieldName );
    // Gson stores a null value as JSON null.
    object.addProperty( "value", value );
  }
}
