package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.misalia.relution.model.entities.common.NetworkStatsEntry;

import java.util.List;

/**
 * Records the size and timing of each request the app sends and each response it receives. A
 * response carries the sequence number of its request.
 */
@Dao
public interface NetworkStatsDao {
    @Insert
    void insert(NetworkStatsEntry entry);

    /**
     * Every entry, oldest first.
     */
    @Query("SELECT * FROM NetworkStats ORDER BY Id ASC")
    List<NetworkStatsEntry> getAll();

    /**
     * The newest entry of the given type (REQUEST or RESPONSE), or null.
     */
    @Query("SELECT * FROM NetworkStats WHERE Type = :type ORDER BY Id DESC LIMIT 1")
    NetworkStatsEntry findLatestByType(String type);

    /**
     * The first entry of the given type and sequence number stored after the row with the given
     * Id, or null.
     */
    @Query("SELECT * FROM NetworkStats WHERE Type = :type AND Sequence = :sequence AND Id > :afterId ORDER BY Id ASC LIMIT 1")
    NetworkStatsEntry findNextBySequence(String type, int sequence, long afterId);

    /**
     * The last request sent, or null when none was recorded.
     */
    default NetworkStatsEntry findLatestRequest() {
        return findLatestByType("REQUEST");
    }

    /**
     * The response received for the given request, or null when the request is null or got no
     * response.
     */
    default NetworkStatsEntry findResponseFor(NetworkStatsEntry request) {
        if (request == null || request.getId() == null) {
            return null;
        }
        return findNextBySequence("RESPONSE", request.getSequence(), request.getId());
    }
}
