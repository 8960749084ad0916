/*
 * Bulk-clear contract; its nested helper calls deleteAll and then resetSequence, in that order, on
 * whatever implementation it is given.
 */
package app.dao;

public interface ClearableDao {
  void deleteAll();

  void resetSequence();

  void clearAll();

  abstract class ClearHelper {
    public static void clearAll(ClearableDao dao) {
      dao.deleteAll();
      dao.resetSequence();
    }
  }
}
