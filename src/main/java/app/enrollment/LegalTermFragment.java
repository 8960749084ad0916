/*
 * Shows a legal term with an agree checkbox that enables the accept button. On each resume it asks
 * the KeyValueStore for a LegalTerm keyed by class name plus refresh interval; the result arrives
 * in onResult and is bound by bindLegalTerm. The text is rendered as markdown with Bypass when
 * Bypass can be created, and as plain text otherwise. It is passed to ChunkedLineProcessor, and
 * each result is appended to the adapter through showTerms.
 */
package app.enrollment;

import app.res.R;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.LegalTerm;

import in.uncod.android.bypass.Bypass;

import javax.inject.Inject;

import app.ui.list.TimedRefreshFragment;

import app.kiosk3.TextHeaderAdapter;

import java.util.function.Function;

import app.packages.ChunkedLineProcessor;

import logging.Logger2;

import storage.KeyValueStore;

/**
 * Shows a legal term that the user has to accept.
 */
public class LegalTermFragment extends TimedRefreshFragment implements KeyValueStore.Callback {

    /**
     * The rendered chunks of the term are appended to this adapter, which is attached to the list
     * in onCreateView and replaced with an empty one each time a term is bound.
     */
    TextHeaderAdapter adapter = new TextHeaderAdapter();
    /**
     * Set by LegalTermFragmentInjector and used in onResume.
     */
    @Inject KeyValueStore keyValueStore;
    private CheckBox acceptCheckBox;
    private Button acceptButton;
    private TextView titleView;
    /**
     * Hidden by showTerms once text arrives and by bindLegalTerm when there is nothing to show.
     */
    private View container;

    /**
     * The fallback renderer, which shows the markdown source unchanged as plain text.
     */
    @NonNull
    private static CharSequence toCharSequence(@NonNull String value) {
        return value;
    }

    /**
     * Runs once for each result delivered by the processor; each call adds one adapter item, and
     * hiding the container again has no further effect.
     */
    private void showTerms(CharSequence terms) {
        adapter.addItem(terms);

        // hide the container once the legal term is displayed
        container.setVisibility(View.GONE);
    }

    void onDecline(View view) {
        refresh();
    }

    /**
     * A null term or a fragment with no context only hides the container; the previous title,
     * checkbox text and list stay as they were.
     */
    public void bindLegalTerm(@Nullable LegalTerm legalTerm) {
        final Context context = getContext();

        if (legalTerm == null || context == null) {
            // hide the container if there is no legal term to show
            container.setVisibility(View.GONE);
        } else {
            final String title;

            // Only the exact type EULA gets its own title; any other type, including null, uses
            // the generic one.
            if ("EULA".equals(legalTerm.getType())) {
                title = getString(R.string.enrollment_legal_term_eula_title);
            } else {
                title = getString(R.string.enrollment_legal_term_title);
            }

            // The chosen title is inserted into the agree text as a format argument, the same way
            // onCreateView does with the generic title.
            final String checkboxText = getString(R.string.enrollment_legal_term_agree_title, title);
            titleView.setText(title);
            acceptCheckBox.setText(checkboxText);

            Function<String, CharSequence> renderer;

            // Catching Throwable makes errors as well as exceptions from the Bypass constructor
            // fall back to the plain renderer.
            try {
                final Bypass bypass = new Bypass(getContext());
                renderer = bypass::markdownToSpannable;
            } catch (Throwable e) {
                Logger2.error("Could not initialize Bypass: %s", e.getMessage());
                renderer = LegalTermFragment::toCharSequence;
            }

            // Start from an empty list so a term bound again is not shown twice.
            adapter = new TextHeaderAdapter();
            // getView is null before onCreateView; in that case the new adapter is attached there
            // instead, because onCreateView reads this field.
            final View view = getView();
            if (view != null) {
                final RecyclerView list = view.findViewById(R.id.legal_term_list);
                list.setAdapter(adapter);
            }

            // The processor gets the AsyncTask thread pool executor and the chosen renderer, with
            // 100 as its chunk argument, and each result it delivers goes to showTerms.
            new ChunkedLineProcessor(AsyncTask.THREAD_POOL_EXECUTOR, renderer)
                    .process(legalTerm.getText(), 100, terms -> showTerms((CharSequence) terms));
        }
    }

    void onAccept(View view) {
        postRefresh();
    }

    /**
     * Ties the accept button's enabled state to the checkbox.
     */
    void onCheckedChanged(CompoundButton view, boolean checked) {
        acceptButton.setEnabled(checked);
    }


    /* interface KeyValueStore.Callback */

    @Override
    public void onResult(@Nullable Object value) {
        // The cast relies on the store returning a LegalTerm, or null, for the class passed in
        // onResume.
        bindLegalTerm((LegalTerm) value);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_legal_term, parent, false);
        titleView = view.findViewById(R.id.legal_term_title);
        acceptCheckBox = view.findViewById(R.id.legal_term_checkbox);
        acceptCheckBox.setOnCheckedChangeListener(this::onCheckedChanged);
        container = view.findViewById(R.id.legal_term_container);
        view.findViewById(R.id.button_negative).setOnClickListener(this::onDecline);
        acceptButton = view.findViewById(R.id.button_positive);
        acceptButton.setOnClickListener(this::onAccept);

        // Shows the agree text with the generic title until a term is bound.
        final String stringAgreeTitle = getString(R.string.enrollment_legal_term_agree_title, getString(R.string.enrollment_legal_term_title));
        acceptCheckBox.setText(stringAgreeTitle);

        final RecyclerView list = view.findViewById(R.id.legal_term_list);
        // Attaches whichever adapter the field holds now; bindLegalTerm swaps in a new one on the
        // live list once the view exists.
        list.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final long interval = getInterval();
        // Example: an interval of 30000 gives the key
        // com.misalia.relution.model.entities.LegalTerm30000, so each interval value reads its own
        // entry.
        final String key = LegalTerm.class.getName() + interval;

        // Loading on every resume binds the term again, which is why bindLegalTerm starts from a
        // new adapter.
        keyValueStore.load(key, LegalTerm.class, this);
    }
}
