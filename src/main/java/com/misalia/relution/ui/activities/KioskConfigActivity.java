/*
 * Kiosk settings menu with three actions. The first label opens a dialog that confirms leaving
 * kiosk mode, the second navigates to destination 7 and the third to destination 0. Opening the
 * screen and each action add an info entry to the violation history.
 */
package com.misalia.relution.ui.activities;

import app.kiosk2.BaseActivity;
import app.action3.KioskActivityHost;
import app.layout.LabelsBinding;
import app.res.AppResources;
import app.res.ResourceIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

import app.navigation.Navigator;

public class KioskConfigActivity extends BaseActivity {

  Navigator navigator;
  ViolationHistory violationHistory;
  KioskActivityHost kioskConfigHelper;

  private void showResetDialog(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(AppResources.dialog_icon);
    builder.setTitle(ResourceIds.kiosk_disable_title);
    builder.setMessage(ResourceIds.kiosk_disable_message);

    // Cancel only dismisses the dialog, while confirm runs disableKioskMode.
    builder.setNegativeButton(android.R.string.cancel, KioskConfigActivity::dismissDialog);
    builder.setPositiveButton(ResourceIds.kiosk_disable_confirm, this::disableKioskMode);

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss(); // just dismiss the dialog
  }

  /**
   * Records the event, calls dismissDialog on the kiosk host and closes the settings screen.
   */
  private void disableKioskMode(DialogInterface dialog, int which) {
    violationHistory.addInfo("Kiosk mode disabled from Kiosk settings.");
    kioskConfigHelper.dismissDialog();
    finish();
  }

  private void openRelution(View v) {
    violationHistory.addInfo("Relution launched from Kiosk settings.");
    navigator.navigateTo(this, 0);
  }

  /**
   * Goes to navigator destination 7 and leaves this screen on the back stack.
   */
  private void openKioskLauncher(View v) {
    violationHistory.addInfo("Relution launched from Kiosk settings.");
    navigator.navigateTo(this, 7);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LabelsBinding labelsBinding = LabelsBinding.inflate(getLayoutInflater());
    setContentView(labelsBinding.getRoot());

    labelsBinding.secondText.setOnClickListener(this::openKioskLauncher);
    labelsBinding.thirdText.setOnClickListener(this::openRelution);
    labelsBinding.firstText.setOnClickListener(this::showResetDialog);

    violationHistory.addInfo("Kiosk settings opened.");
  }
}
