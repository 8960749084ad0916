/*
 * Holds one timestamped log message, stored under its name, with a sequence that stays null until
 * it is set.
 */
package app.action3;

import android.os.SystemClock;

public class TraceEvent {

  private Long sequence;

  private String name;

  private String message;

  private long timestamp;

  private long elapsedRealtime;

  /**
   * Leaves the message null and both times at 0. Only the two-argument constructor stamps the
   * times.
   */
  public TraceEvent(String name) {
    this.name = name;
  }

  public TraceEvent(String name, String message) {
    this.name = name;
    this.message = message;
    this.timestamp = System.currentTimeMillis();
    // Milliseconds since boot, counting deep sleep. Unlike the wall-clock timestamp, this keeps
    // increasing when the clock is changed.
    this.elapsedRealtime = SystemClock.elapsedRealtime();
  }

  public String getMessage() {
    return message;
  }

  public Long getSequence() {
    return sequence;
  }

  public String getName() {
    return name;
  }

  /**
   * The key the event is stored under, which is its name.
   */
  public String getKey() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getElapsedRealtime() {
    return elapsedRealtime;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setSequence(Long sequence) {
    this.sequence = sequence;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setElapsedRealtime(long elapsedRealtime) {
    this.elapsedRealtime = elapsedRealtime;
  }


}
