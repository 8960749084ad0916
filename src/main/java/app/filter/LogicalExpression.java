/*
 * Combines filters under one operation, serialised as type logOp with an operation name and a
 * filters array of each operand's JSON. Chained and calls flatten rather than nest: a.and(b) gives
 * AND[a,b], and .and(c) then gives AND[a,b,c]. Each call returns a new expression, which keeps
 * cached JSON of earlier instances valid.
 */
package app.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Objects;

public class LogicalExpression extends FilterExpression
{
  private final String operation;
  private final FilterExpression[] operands;

  LogicalExpression( String operation, FilterExpression... operands )
  {
    this.operation = operation;
    this.operands = operands;
  }

  @Override
  public LogicalExpression and( FilterExpression e )
  {
    if( Objects.equals( operation, "AND" ) )
    {
      // Copies the operand array, so the receiver keeps its old operands and its cached JSON stays
      // correct.
      FilterExpression[] operands = Arrays.copyOf( this.operands, this.operands.length+1 );
      operands[ this.operands.length ] = e;
      return new LogicalExpression( "AND", operands );
    }
    // Any other operation is wrapped as a single operand of a new AND.
    return new LogicalExpression( "AND", this, e );
  }

  @Override
  public String typeName()
  {
    return "logOp";
  }

  @Override
  protected void writeTo( JsonObject object )
  {
    JsonArray array = new JsonArray();
    for( FilterExpression op : operands )
    {
      array.add( op.toJson() );
    }
    object.addProperty( "operation", operation );
    object.add( "filters", array );
  }
}
