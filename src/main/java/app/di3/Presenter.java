package app.di3;

import com.misalia.relution.model.entities.common.Property;
import kotlinx.coroutines.flow.Flow;
import kotlin.collections.CollectionsKt;

import java.util.List;

public interface Presenter {
    abstract class Defaults {
        /**
         * Helper for default arguments: bit 0 of i set means the caller left out list, and CollectionsKt.emptyList()
         * is used in its place. A non-null obj always throws.
         */
        public static void addProperties(Presenter presenter, List list, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addProperties");
            }
            presenter.addProperties((i & 1) != 0 ? CollectionsKt.emptyList() : list);
        }
    }

    Flow<List<Property>> getState();

    void reload();

    void addProperties(List<Property> list);
}
