package com.misalia.relution.model.entities.mdm;

/**
 * The result state of an action as exchanged with the server: its uuid, state and the message or
 * error it finished with.
 */
public interface MdmAction {

    String getUuid();

    String getState();

    String getMessage();

    int getErrorCode();

    String getErrorMessage();

    boolean hasMessage();

    boolean hasError();
}
