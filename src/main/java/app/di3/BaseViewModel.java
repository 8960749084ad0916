package app.di3;

import androidx.lifecycle.b0_2;

/**
 * Common base for the view models; it adds nothing beyond its parent and the Presenter contract.
 */
public abstract class BaseViewModel extends b0_2 implements Presenter {
}
