/*
 * Shows a switch for crash reporting whose state is read from and written to the default
 * SharedPreferences under prefs_privacy_crash_reports_enabled. Saving also writes
 * prefs_privacy_is_set as true, so the stored data records that a choice was made even when the
 * switch is off. The note label gets a coloured suffix and opens an explanatory dialog when
 * tapped. The back button only calls refresh and leaves the preferences untouched.
 */
package app.enrollment;

import app.res.R;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.ui.list.TimedRefreshFragment;

/**
 * Lets the user choose whether crash reports are enabled.
 */
public class CrashReportsFragment extends TimedRefreshFragment {

    /**
     * Assigned in onCreateView; savePreference reads it, so saving depends on the view having been
     * created.
     */
    private SwitchCompat crashReportSwitch;

    private void appendPrivacyNote(TextView view) {
        // append the note to the label text
        final CharSequence note = getText(R.string.enrollment_crash_reports_enabled_note);
        final String formatted = String.format("%s %s", view.getText(), note);
        final Spannable source = new SpannableString(formatted);

        // set the color
        final int color = ContextCompat.getColor(view.getContext(), R.color.crash_reports_note_highlight);
        // The note sits at the end of the formatted string, so it starts at total length minus
        // note length. Example: label "Send reports" (12 chars) plus a space plus note
        // "Recommended" (11 chars) gives 24 chars, so the span covers 13 to 24.
        final int from = formatted.length() - note.length();
        final int until = formatted.length();

        // SPAN_MARK_POINT is the inclusive-inclusive flag, so text inserted at either end of the
        // note would also take the colour.
        source.setSpan(new ForegroundColorSpan(color), from, until, Spannable.SPAN_MARK_POINT);

        view.setText(source);
    }

    /**
     * Discards the current switch position; nothing is written to the preferences on this path.
     */
    @SuppressWarnings("unused")
    private void onBack(View view) {
        refresh();
    }

    @SuppressWarnings("unused")
    private void showPrivacyDialog(View view) {
        // The close button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_privacy_crash_reports_title)
                .setMessage(R.string.enrollment_info_crash_reports)
                .setPositiveButton(R.string.button_close, null)
                .show();
    }

    @SuppressWarnings("unused")
    private void savePreference(View view) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        final boolean checked = crashReportSwitch.isChecked();

        editor.putBoolean("prefs_privacy_crash_reports_enabled", checked);
        // Records that a choice was made, separately from the choice itself.
        editor.putBoolean("prefs_privacy_is_set", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers after postRefresh already see the new values.
        editor.apply();

        postRefresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_crash_reports, parent, false);

        crashReportSwitch = view.findViewById(R.id.crash_reports_switch);
        final TextView privacyNote = view.findViewById(R.id.crash_reports_note);
        privacyNote.setOnClickListener(this::showPrivacyDialog);

        // load the previously selected crash report setting
        final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to off when nothing has been saved yet.
        crashReportSwitch.setChecked(defaults.getBoolean("prefs_privacy_crash_reports_enabled", false));

        view.findViewById(R.id.button_negative).setOnClickListener(this::onBack);
        view.findViewById(R.id.button_positive).setOnClickListener(this::savePreference);

        // Each onCreateView inflates a fresh label, so the note is appended once per view even
        // when the view is recreated.
        appendPrivacyNote(privacyNote);

        return view;
    }
}
