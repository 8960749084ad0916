/*
 * Shows kiosk entries in a RecyclerView grid, launches an entry's intent when it is tapped, and
 * watches for a hidden tap pattern that opens a passcode prompt and then the kiosk settings. The
 * grid is set up once, on the first global layout with a nonzero width. bindData can arrive before
 * or after that: it updates an existing adapter, binds at once, or leaves its arguments in fields
 * for onGlobalLayout to bind. Taps on the grid, clicks on the more button and each onResume feed
 * registerTap, which matches bursts of taps against tapSequence. A successful passcode result
 * whose returned value equals settings.getDisplayName() opens KioskConfigActivity.
 */
package app.enrollment;

import app.action3.KioskActivityHost;

import app.kiosk.KioskBadgeMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.kiosk.KioskEntry;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.ui.activities.KioskActivity;
import com.misalia.relution.ui.activities.KioskConfigActivity;
import com.misalia.relution.ui.activities.PasscodeActivity;

import java.util.Objects;

import app.base.BaseFragment;
import app.icon.AppIconLoader;
import app.kiosk3.KioskAdapterBase;
import app.kiosk3.KioskGridAdapter;
import app.kiosk3.SpacingItemDecoration;
import app.res.R;
import app.status.KioskIconBinder;
import logging.Logger2;
import ui.widget.GridIndexMapper;

public class KioskPageFragment extends BaseFragment
		implements KioskAdapterBase.OnItemClickListener, KioskAdapterBase.OnMoreClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	// Numbers of quick taps that, in this order, open the passcode prompt for the kiosk settings.
	private int[] tapSequence;
	/**
	 * tapCount counts the taps in the current burst; sequenceIndex is the burst's position in
	 * tapSequence, or -1 after an overshoot.
	 */
	private int tapCount, sequenceIndex;
	/**
	 * Starts at 0, so the first tap always begins a new burst.
	 */
	private long lastTapTime;

	private int columnCount, itemWidth, itemHeight;
	private KioskGridAdapter adapter;
	private KioskBadgeMap entryClickListener;
	private KioskData kioskData;
	private GridIndexMapper callback;
	private ActivityResultLauncher<Intent> passcodeLauncher;

	/**
	 * Set only after onGlobalLayout has configured the grid; until then bindData just stores its
	 * arguments.
	 */
	private boolean layoutReady;
	private RecyclerView recyclerView;

	KioskActivityHost settings;
	KioskIconBinder imageLoader;
	ViolationHistory violationHistory;
	/**
	 * Passed to every adapter created here. It is a different object from the spacing decoration
	 * created in onGlobalLayout.
	 */
	AppIconLoader itemDecoration;

	/**
	 * Does nothing until both the grid view and the data exist; each call replaces the adapter.
	 */
	private void bindAdapter(View view) {
		if (recyclerView != null && kioskData != null) {
			adapter = createAdapter(view, kioskData, columnCount);
			adapter.setItemClickListener(this);
			adapter.setMoreClickListener(this);
			adapter.setBadges(entryClickListener);
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Logs the failed passcode count even when the result is not OK.
	 */
	private void logFailedAttempts(Intent data) {
		int retryCount = data.getIntExtra("com.misalia.relution.constants.EXTRA_MAX_RETRY", 0);
		if (retryCount > 0) {
			violationHistory.addInfo("Attempt to open Kiosk settings, invalid password entered (%dx).", retryCount);
		}
	}

	private void openKioskSettings() {
		var activity = requireActivity();
		if (activity instanceof KioskActivity) {
			((KioskActivity) activity).markReloadPending();
		}
		startActivity(new Intent(activity, KioskConfigActivity.class));
	}

	/**
	 * A tap within 500 ms of the previous one extends the burst. If the burst already had the
	 * expected count, the extra tap invalidates the sequence. A slower tap closes the burst
	 * through advanceSequence. The check at the end fires on the last tap of the final burst, with
	 * no pause needed.
	 */
	private void registerTap() {
		long now = System.currentTimeMillis();
		if (isWithinTapWindow(now)) {
			if (isTapInSequence()) {
				resetSequence();
			}
			Logger2.verbose("count = %d, seq-id = %d", ++tapCount, sequenceIndex);
		} else {
			advanceSequence();
		}
		lastTapTime = now;

		if (isTapInSequence() && isSequenceComplete()) {
			Logger2.debug("Correct sequence");
			openPasscodePrompt();
		}
	}

	/**
	 * Logging and the settings launch need the returned data; the settings open only on RESULT_OK
	 * with a returned value equal to the one sent to PasscodeActivity.
	 */
	private void handlePasscodeResult(ActivityResult result) {
		Intent intent = result.getData();
		if (intent == null) {
			return;
		}

		logFailedAttempts(intent);
		if (result.getResultCode() != Activity.RESULT_OK) {
			return;
		}

		String usedPin = intent.getStringExtra("com.misalia.relution.constants.EXTRA_PASSWORD");
		if (!Objects.equals(usedPin, settings.getDisplayName())) {
			return;
		}

		openKioskSettings();
	}

	/**
	 * Only counts together with isTapInSequence, so the last position is complete only once its
	 * burst reaches its count.
	 */
	protected boolean isSequenceComplete() {
		return sequenceIndex == tapSequence.length - 1;
	}

	/**
	 * The bounds check makes the -1 state never match.
	 */
	protected boolean isTapInSequence() {
		return sequenceIndex >= 0 && sequenceIndex < tapSequence.length &&
				tapCount == tapSequence[sequenceIndex];
	}

	protected boolean isWithinTapWindow(long now) {
		return now < lastTapTime + 500;
	}

	/**
	 * Any failure to start the entry is logged rather than thrown, so a broken entry cannot crash
	 * the kiosk.
	 */
	protected void launchEntry(KioskEntry entry) {
		if (entry != null) {
			try {
				startActivity(entry.getLaunchIntent());
			} catch (Throwable t) {
				Logger2.error(t);
			}
		}
	}

	protected void resetSequence() {
		Logger2.debug("Invalidate count");
		sequenceIndex = -1;
	}

	/**
	 * Returns false so the RecyclerView still receives the touch for scrolling and item clicks.
	 */
	boolean onRecyclerTouch(View _v, MotionEvent event) {
		int action = event.getActionMasked();
		if (_v == recyclerView && action == MotionEvent.ACTION_UP) {
			registerTap();
		}
		return false;
	}

	protected void openPasscodePrompt() {
		violationHistory.addInfo("Attempt to open Kiosk settings, prompting for passcode.");
		final var intent = new Intent(getActivity(), PasscodeActivity.class);
		intent.putExtra("com.misalia.relution.constants.EXTRA_PASSWORD", settings.getDisplayName());
		passcodeLauncher.launch(intent);
	}

	/**
	 * A matching burst moves to the next position and wraps with the modulo, so index 3 goes back
	 * to 0. Any other count restarts at 0. The tap that got here is the first of the new burst.
	 */
	protected void advanceSequence() {
		if (isTapInSequence()) {
			Logger2.debug("Correct count");
			sequenceIndex = ++sequenceIndex % tapSequence.length;
		} else {
			Logger2.debug("Request sequence");
			sequenceIndex = 0;
		}
		tapCount = 1;
		Logger2.verbose("count = %d, seq-id = %d", tapCount, sequenceIndex);
	}

	/**
	 * All arguments are stored first, so a later bindAdapter or createAdapter uses them even when
	 * nothing binds now.
	 */
	public void bindData(KioskData kioskData, GridIndexMapper callback, int itemWidth, int itemHeight, int columnCount) {
		this.kioskData = kioskData;
		this.callback = callback;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.columnCount = columnCount;
		var adapter = this.adapter;
		if (adapter != null) {
			adapter.updateData(kioskData, callback, itemWidth, itemHeight, columnCount);
		} else {
			if (layoutReady) {
				bindAdapter(recyclerView);
			}
		}
	}

	/**
	 * Kept for adapters created later as well as applied to the current one.
	 */
	public void setBadges(KioskBadgeMap callback) {
		KioskAdapterBase adapter = this.adapter;
		if (adapter != null) {
			adapter.setBadges(callback);
		}
		this.entryClickListener = callback;
	}

	/**
	 * Integer division: a 1080 px wide grid over 4 columns gives 270 px cells. The divisor is the
	 * same value createLayoutManager uses as the span count.
	 */
	protected void updateItemSize(KioskGridAdapter adapter) {
		if (recyclerView != null) {
			adapter.setCellSize(
					recyclerView.getWidth() / settings.findViewIndex(recyclerView),
					recyclerView.getHeight() / settings.findViewOffset(recyclerView)
			);
		}
	}

	@Override
	public void onMoreClick() {
		registerTap();
	}

	@Override
	public void onItemClick(KioskEntry item, int index) {
		launchEntry(item);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registered here because AndroidX requires result launchers to be registered before the
		// fragment starts.
		passcodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			handlePasscodeResult((ActivityResult) result);
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		var adapter = this.adapter;
		if (adapter != null && recyclerView != null) {
			// One-shot listener: it removes itself and recomputes cell sizes after the first
			// layout that follows the configuration change.
			recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					v.removeOnLayoutChangeListener(this);
					updateItemSize(adapter);
				}
			});
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		var view = inflater.inflate(R.layout.fragment_kiosk_page, container, false);
		recyclerView = view.findViewById(R.id.grid);
		recyclerView.setOnTouchListener(this::onRecyclerTouch);
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		itemDecoration = new AppIconLoader(container.getContext());
		tapSequence = defaultTapSequence();
		return view;
	}

	@Override
	public void onGlobalLayout() {
		// Waits until the grid has been measured; the listener stays registered until then, and
		// afterwards it is removed so setup runs once.
		if (recyclerView.getWidth() == 0) {
			return;
		}
		recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		var layoutManager = createLayoutManager(recyclerView);
		var itemDecoration = createItemDecoration(layoutManager, recyclerView);
		var animator = recyclerView.getItemAnimator();
		// Turning off change animations stops updated items from cross-fading.
		if (animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		}

		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setHasFixedSize(true);
		bindAdapter(recyclerView);
		// Set after binding, so bindData binds directly from now on.
		layoutReady = true;
	}

	@Override
	public void onResume() {
		// Resuming counts as a tap, so it can start or extend a burst.
		registerTap();
		super.onResume();
	}

	protected RecyclerView.ItemDecoration createItemDecoration(
			GridLayoutManager layoutManager,
			View view
	) {
		// Ignores its arguments and adds no spacing.
		return new SpacingItemDecoration(0, 0);
	}

	protected KioskGridAdapter createAdapter(
			View view,
			KioskData data,
			int spanCount
	) {
		KioskConfigurationService configuration = settings.getKioskConfiguration();
		final var adapter = new KioskGridAdapter(itemDecoration, data, configuration, imageLoader);
		adapter.updateData(
				data, callback,
				itemWidth, itemHeight,
				spanCount
		);
		updateItemSize(adapter);
		return adapter;
	}

	protected GridLayoutManager createLayoutManager(View view) {
		final var spanCount = settings.findViewIndex(view);
		return new GridLayoutManager(getContext(), spanCount);
	}

	protected int[] defaultTapSequence() {
		// Traced through registerTap: bursts of 2, 4, 1 and 3 taps, each separated by a pause of
		// at least 500 ms, open the prompt on the third tap of the final burst.
		return new int[]{2, 4, 1, 3};
	}
}
