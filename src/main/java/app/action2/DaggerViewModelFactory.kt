/*
 * Creates ViewModels from a map of Dagger providers keyed by class, trying an exact key match
 * first and then any key that is a subtype of the requested class.
 */
package app.action2

import javax.inject.Provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DaggerViewModelFactory(
    private val viewModelProviders: Map<Class<*>, @JvmSuppressWildcards Provider<*>>) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        var viewModelProvider = viewModelProviders[modelClass]

        if (viewModelProvider == null) {
            // When several keys are subtypes, the map's iteration order decides which provider
            // wins.
            viewModelProvider = viewModelProviders.entries.find {modelClass.isAssignableFrom(it.key) }?.value

            if (viewModelProvider == null) {
                throw IllegalArgumentException("Unable to provide ViewModel $modelClass, did you forget to add it to the ViewModelBindingModule?")
            }
        }

        return viewModelProvider.get() as T
    }
}
