/*
 * Holds the MigrationInfo shared by the migration screens and passes each change up to an optional
 * parent MigrationHandler, so nested handlers see the same value.
 */
package app.enrollment;

import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.mdm.MigrationHandler;

import app.ui.list.TimedRefreshFragment;

public class MigrationBaseFragment extends TimedRefreshFragment
    implements MigrationHandler
{
  private MigrationInfo migrationInfo;

  private MigrationHandler parentHandler;

  public MigrationInfo getMigrationInfo()
  {
    return migrationInfo;
  }

  public void setParentHandler(MigrationHandler parentHandler)
  {
    this.parentHandler = parentHandler;
  }

  @Override
  public void setMigrationInfo(MigrationInfo migrationInfo)
  {
    // This is a reference comparison. Setting the same object again does nothing and does not
    // notify the parent, so a parent that pushes the value back down ends the chain here.
    if (migrationInfo == this.migrationInfo) return;

    this.migrationInfo = migrationInfo;

    // propagate the fact to the parent
    if (parentHandler != null)
    {
      parentHandler.setMigrationInfo(migrationInfo);
    }
  }
}
