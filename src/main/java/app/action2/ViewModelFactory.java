package app.action2;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates the screens' view models from the graph: one provider per view model class.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<?>, ? extends Provider<?>> creators;

    public ViewModelFactory(Map<Class<?>, ? extends Provider<?>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Provider<?> creator = creators.get(modelClass);
        if (creator == null) {
            for (Map.Entry<Class<?>, ? extends Provider<?>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) {
            throw new IllegalArgumentException("Unknown view model class " + modelClass);
        }
        return (T) creator.get();
    }
}
