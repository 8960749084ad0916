/*
 * Filter matching a field against a list of strings, written as type stringEnum with fieldName and
 * a values array in the given order.
 */
package app.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StringEnumExpression extends FilterExpression
{
  private final String fieldName;
  private final String[] values;

  StringEnumExpression( String fieldName, String... values )
  {
    this.fieldName = fieldName;
    this.values = values;
  }

  @Override
  public String typeName()
  {
    return "stringEnum";
  }

  @Override
  protected void writeTo( JsonObject object )
  {
    JsonArray array = new JsonArray();
    // An empty values list writes an empty JSON array.
    for(String v : values )
    {
      array.add( v );
    }
    object.addProperty( "fieldName", fieldName );
    object.add( "values", array );
  }
}
