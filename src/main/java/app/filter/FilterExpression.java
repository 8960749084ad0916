/*
 * Base of a small filter builder that serialises to Gson JSON: field starts a FieldRef, and
 * combines expressions, and toJson writes a type property, then lets the subclass add its own
 * fields.
 */
package app.filter;

import com.google.gson.JsonObject;

public abstract class FilterExpression
{
  protected FilterExpression()
  {
  }

  public static FieldRef field( String fieldName )
  {
    return new FieldRef( fieldName );
  }

  public LogicalExpression and( FilterExpression e )
  {
    return new LogicalExpression( "AND", this, e );
  }

  private JsonObject cachedJson;
  private String cachedString;

  public abstract String typeName();

  public JsonObject toJson()
  {
    // Built once, so later calls return the same JsonObject instance; a parent LogicalExpression
    // embeds this very object in its filters array.
    if( cachedJson==null )
    {
      cachedJson = new JsonObject();
      cachedJson.addProperty( "type", typeName() );
      writeTo( cachedJson );
    }
    return cachedJson;
  }

  protected abstract void writeTo( JsonObject object );

  @Override
  public String toString()
  {
    if( cachedString==null )
    {
      // Derived from the cached JSON, so it also never changes after the first call.
      cachedString = toJson().toString();
    }
    return cachedString;
  }
}
