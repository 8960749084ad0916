/*
 * Writes a formatted message for an MDM action both to Logger2 and to the database, stored as a
 * TraceEvent named by the action's uuid. loadLogs reads those events back by that same uuid.
 */
package app.action3;

import logging.Logger2;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.MdmAction;

import java.util.List;

/**
 * Logger2 defaults to level 4 and uses the format string itself as the tag until withLevelAndTag
 * overrides them.
 */
public final class MdmActionLogger {
  private final String actionUuid;
  private final String messageFormat;
  private final Object[] args;
  private String tag;
  private int level;

  private MdmActionLogger(String uuid, String messageFormat, Object... args) {
    this.actionUuid = uuid;
    this.messageFormat = messageFormat;
    this.args = args;
    this.level = 4;
    this.tag = messageFormat;
  }

  public static MdmActionLogger of(MdmAction action, String messageFormat, Object... args) {
    return new MdmActionLogger(action.getUuid(), messageFormat, args);
  }

  public static List<TraceEvent> loadLogs(MdmAction action) {
    return MdmApplication.getInstance().getDatabase().getTraceEventDao().findByKey(action.getUuid());
  }

  public static void log(MdmAction action, String messageFormat, Object... args) {
    MdmActionLogger.of(action, messageFormat, args).save();
  }

  /**
   * Formatting comes first, so a mismatch between format and arguments means nothing is stored or
   * logged. Every failure goes to Logger2.error and is swallowed. Logger2 gets the tag prefixed by
   * the uuid, together with the raw args, while the stored message is the formatted text. For
   * example, the default tag "Installed %s" logs as "uuid: Installed %s" but is stored as
   * "Installed pkg".
   */
  void save() {
    try {
      String message = String.format(messageFormat, args);
      TraceEvent entry = new TraceEvent(actionUuid, message);
      Logger2.log(level, actionUuid + ": " + tag, args);
      MdmApplication.getInstance().getDatabase().getTraceEventDao().insert(entry);
    } catch(Exception e) {
      Logger2.error(e);
    }
  }

  public MdmActionLogger withLevelAndTag(int level, String tag) {
    this.level = level;
    this.tag = tag;
    return this;
  }

}
