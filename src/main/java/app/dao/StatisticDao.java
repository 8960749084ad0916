/*
 * Contract for saving one statistic entry and listing the entries of a type.
 */
package app.dao;

import com.misalia.relution.model.entities.common.StatisticEntry;

import java.util.List;

public interface StatisticDao {

  void insert(StatisticEntry entry);

  List getByType(String type);
}
