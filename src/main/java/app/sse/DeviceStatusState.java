package app.sse;

import app.action3.ExecutionStatistics;
import app.dao.StatisticDao;

import javax.inject.Inject;

/**
 * The device's execution statistics (counts and durations of named operations such as wake
 * locks), read from the statistics table.
 */
public class DeviceStatusState {

    private final StatisticDao statisticDao;

    @Inject
    public DeviceStatusState(StatisticDao statisticDao) {
        this.statisticDao = statisticDao;
    }

    /**
     * @param name the operation (the entries' type)
     * @return the statistics merged from all stored entries of the operation
     */
    public ExecutionStatistics getStatistics(String name) {
        return new ExecutionStatistics(name, statisticDao.getByType(name));
    }
}
