/*
 * Names one field and turns it into filter expressions: an equality test or a membership test over
 * given strings. Created only through FilterExpression.field.
 */
package app.filter;

public class FieldRef
{
  private final String fieldName;

  FieldRef( String fieldName )
  {
    this.fieldName = fieldName;
  }

  public StringEnumExpression inEnum( String... values )
  {
    return new StringEnumExpression( fieldName, values );
  }

  public StringExpression equalTo( String value )
  {
    return new StringExpression( fieldName, value );
  }
}
