/*
 * Adds migration handling to the listener pager. It receives MigrationInfo as a MigrationHandler.
 * While configuring each page, it gives MigrationBaseFragment pages this adapter as their parent
 * handler, together with the latest info.
 */
package app.kiosk3;

import androidx.fragment.app.FragmentActivity;

import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.mdm.MigrationHandler;

import app.util.ExceptionCasts;
import app.enrollment.MigrationBaseFragment;
import app.ui.list.TimedRefreshFragment;

public class MigrationPagerAdapter extends ListenerPagerAdapter implements MigrationHandler {
    private MigrationInfo migrationInfo;

    public MigrationPagerAdapter(FragmentActivity fm) {
        super(fm);
    }

    @Override
    public void setMigrationInfo(MigrationInfo migrationInfo) {
        this.migrationInfo = migrationInfo;
    }

    @Override
    protected void configureFragment(TimedRefreshFragment fragment, int position, long interval) {
        super.configureFragment(fragment, position, interval);

        final MigrationBaseFragment migrationFragment = ExceptionCasts.cast(
                MigrationBaseFragment.class, fragment);

        // Pages for which the cast gives null get only the base configuration.
        if (migrationFragment != null) {
            migrationFragment.setParentHandler(this);
            migrationFragment.setMigrationInfo(migrationInfo);
        }
    }
}
