/*
 * Summary screen shown after a migration. onCreateView builds the title and subtitle from the
 * source and target package labels and wires the button to postRefresh. onValue passes customizing
 * to updateLogo, which loads the logo only when its URL differs from the one last shown.
 */
package app.enrollment;

import app.action3.ValueCallback;
import app.codec.RelutionRequestFactory;
import app.layout.ImageItemBinding;
import app.packages.PackageUtils;
import app.res.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.Settings;
import com.misalia.relution.model.entities.app.Asset;

import java.util.Objects;

import javax.inject.Inject;

public class MigrationSummaryFragment extends MigrationBaseFragment
    implements ValueCallback<Settings.Customizing>
{
  @Inject
  RelutionRequestFactory urlResolver;

  private ImageItemBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    binding = ImageItemBinding.inflate(inflater);
    binding.actionButton.setOnClickListener(this::onContinueClicked);

    // Dereferenced without a check, so setMigrationInfo must have been called with non-null info
    // before the view is created.
    MigrationInfo migrationInfo = getMigrationInfo();

    String fromLabel = PackageUtils.getPackageLabel(migrationInfo.getFromPackageName());
    String toLabel = PackageUtils.getPackageLabel(migrationInfo.getToPackageName());

    // The title's format arguments are the source label, then the target label;
    // MigrationFragment's prompt uses the opposite order.
    String title = getString(ResourceIds.l4, fromLabel, toLabel);
    binding.titleView.setVisibility(View.VISIBLE);
    binding.titleView.setText(title);

    String text = getString(ResourceIds.m4, fromLabel);
    binding.subtitleView.setVisibility(View.VISIBLE);
    binding.subtitleView.setText(text);

    binding.actionButton.setEnabled(true);

    return binding.getRoot();
  }

  private void onContinueClicked(@SuppressWarnings("unused") View view)
  {
    postRefresh();
  }

  @Override
  public void onValue(Settings.Customizing customizing)
  {
    updateLogo(customizing);
  }

  public void updateLogo(Settings.Customizing customizing)
  {
    if (customizing == null) return;

    Asset logo = customizing.getLogo();
    if (logo == null) return;

    String url = urlResolver.buildUrl(logo.getLink());
    // As in MigrationFragment, the view tag holds the last URL, so the same logo is not reloaded.
    if ( ! Objects.equals(url, binding.iconView.getTag()))
    {
      ImageLoader.getInstance().displayImage(url, binding.iconView);
      binding.iconView.setTag(url);
    }
  }
}
