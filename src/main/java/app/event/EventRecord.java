/*
 * An immutable value that carries an event's code, payload, priority and product data, with
 * equality, hashing and text form built from those four values. The constructor rejects a null
 * payload or priority, so equals and hashCode use them without null checks. Code and productData
 * may be null and are compared null-safely.
 */
package app.event;

final class EventRecord extends Event {
  private final Integer code;
  private final Object payload;
  private final Priority priority;
  private final ProductData productData;

  /**
   * Code and productData may be null; a null payload or priority throws before any field is
   * complete.
   */
  EventRecord(
      Integer code,
      Object payload,
      Priority priority,
      ProductData productData,
      EventContext eventContext) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
    this.productData = productData;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public EventContext getEventContext() {
    return null;
  }

  @Override
  public Object getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public ProductData getProductData() {
    return productData;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Event is accepted, not only this class, and is compared through its getters, so another
    // Event implementation holding equal code, payload, priority and product data counts as equal.
    if (o instanceof Event) {
      Event that = (Event) o;
      if (((this.code == null)
              ? that.getCode() == null
              : this.code.equals(that.getCode()))
          && (this.payload.equals(that.getPayload()))
          && (this.priority.equals(that.getPriority()))
          && ((this.productData == null)
              ? that.getProductData() == null
              : this.productData.equals(that.getProductData()))) {
        that.getEventContext();
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in order by multiplying by 1000003 and then XOR-ing its hash. A null
    // code or productData adds 0, which matches equals treating two nulls as equal.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    h$ *= 1000003;
    return h$;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code + ", "
        + "payload=" + payload + ", "
        + "priority=" + priority + ", "
        + "productData=" + productData + ", "
        + "eventContext=" + null
        + "}";
  }

}
