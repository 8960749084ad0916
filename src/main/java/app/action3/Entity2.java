package app.action3;

/**
 * Entity exposing an enabled flag and a uuid.
 */
public interface Entity2 {

    boolean getEnabled();

    String getUuid();

}
