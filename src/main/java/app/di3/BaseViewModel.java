/*
 * Abstract base joining the AndroidX ViewModel lifecycle with the Presenter contract.
 */
package app.di3;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel implements Presenter {
}
