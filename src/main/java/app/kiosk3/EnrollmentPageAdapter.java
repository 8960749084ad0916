/*
 * Pager adapter that keeps one enrollment info object and one enrollment type and pushes both into
 * each EnrollmentBaseFragment it configures. A change to either value through the
 * EnrollmentHandler setters re-notifies the active fragments via the inherited
 * notifyActiveFragments.
 */
package app.kiosk3;

import app.enrollment.EnrollmentBaseFragment;
import app.ui.list.TimedRefreshFragment;
import app.util.ExceptionCasts;

import androidx.fragment.app.FragmentActivity;

import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.EnrollmentHandler;

import java.util.Objects;

public class EnrollmentPageAdapter extends ListenerPagerAdapter implements EnrollmentHandler {
    private EnrollmentInfo enrollmentInfo;
    private String type;

    public EnrollmentPageAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void setEnrollmentInfo(EnrollmentInfo enrollmentInfo) {
        // Compared by reference, so a different but equal object still triggers a notification;
        // the type below is compared with equals instead.
        if (enrollmentInfo != this.enrollmentInfo) {
            this.enrollmentInfo = enrollmentInfo;
            this.notifyActiveFragments();
        }

    }

    @Override
    public void setType(String type) {
        if (!Objects.equals(type, this.type)) {
            this.type = type;
            this.notifyActiveFragments();
        }

    }

    @Override
    protected void configureFragment(TimedRefreshFragment fragment, int position, long id) {
        super.configureFragment(fragment, position, id);
        EnrollmentBaseFragment enrollmentFragment = (EnrollmentBaseFragment)ExceptionCasts.cast(EnrollmentBaseFragment.class, fragment);
        // Fragments that do not resolve to an EnrollmentBaseFragment keep only the base
        // configuration. Matching ones get the current values, with this adapter as their next
        // handler.
        if (enrollmentFragment != null) {
            enrollmentFragment.setNextHandler(this);
            enrollmentFragment.setEnrollmentInfo(this.enrollmentInfo);
            enrollmentFragment.setType(this.type);
        }

    }
}
