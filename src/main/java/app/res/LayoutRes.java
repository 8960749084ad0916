package app.res;

/**
 * Layout resource ids. Each value is the one that aapt generates, so the int fields are compile-
 * time constants.
 */
public abstract class LayoutRes
{
	public static final int actionHistoryItem = com.misalia.relution.R.layout.action_history_item;
	public static final int activity_accept_terms = com.misalia.relution.R.layout.activity_accept_terms;
	public static final int activity_action_detail = com.misalia.relution.R.layout.activity_action_detail;
	public static final int activity_app_compliance = com.misalia.relution.R.layout.activity_app_compliance;
	public static final int activity_compliance = com.misalia.relution.R.layout.activity_compliance;
	public static final int activity_compliance_overlay = com.misalia.relution.R.layout.activity_compliance_overlay;
	public static final int activity_compliance_usage_stats = com.misalia.relution.R.layout.activity_compliance_usage_stats;
	public static final int activity_consent_and_permissions = com.misalia.relution.R.layout.activity_consent_and_permissions;
	public static final int activity_kiosk = com.misalia.relution.R.layout.activity_kiosk;
	public static final int activity_kiosk_folder = com.misalia.relution.R.layout.activity_kiosk_folder;
	public static final int activity_kiosk_onboarding = com.misalia.relution.R.layout.activity_kiosk_onboarding;
	public static final int activity_managed_apps = com.misalia.relution.R.layout.activity_managed_apps;
	public static final int activity_passcode = com.misalia.relution.R.layout.activity_passcode;
	public static final int activity_policy_detail = com.misalia.relution.R.layout.activity_policy_detail;
	public static final int activity_safe_mode = com.misalia.relution.R.layout.activity_safe_mode;
	public static final int activity_self_update = com.misalia.relution.R.layout.activity_self_update;
	public static final int activity_splash = com.misalia.relution.R.layout.activity_splash;
	public static final int articleDrawer = com.misalia.relution.R.layout.article_drawer;
	public static final int buttonPanel = com.misalia.relution.R.layout.button_panel;
	public static final int checkboxItem = com.misalia.relution.R.layout.checkbox_item;
	public static final int constraint_form = com.misalia.relution.R.layout.constraint_form;
	public static final int detailCard = com.misalia.relution.R.layout.detail_card;
	public static final int drawer_toolbar = com.misalia.relution.R.layout.drawer_toolbar;
	public static final int dynamicFolderItem = com.misalia.relution.R.layout.dynamic_folder_item;
	public static final int dynamicItem = com.misalia.relution.R.layout.dynamic_item;
	public static final int E = com.misalia.relution.R.layout.dialog_store_url;
	public static final int F = com.misalia.relution.R.layout.fragment_app_list;
	public static final int fixedFolderItem = com.misalia.relution.R.layout.fixed_folder_item;
	public static final int fixedItem = com.misalia.relution.R.layout.fixed_item;
	public static final int form = com.misalia.relution.R.layout.form;
	public static final int formInput = com.misalia.relution.R.layout.form_input;
	public static final int fragment_buttons = com.misalia.relution.R.layout.fragment_buttons;
	public static final int fragment_enrollment_admin = com.misalia.relution.R.layout.fragment_enrollment_admin;
	public static final int fragment_enrollment_auto = com.misalia.relution.R.layout.fragment_enrollment_auto;
	public static final int fragment_enrollment_consent = com.misalia.relution.R.layout.fragment_enrollment_consent;
	public static final int fragment_enrollment_email = com.misalia.relution.R.layout.fragment_enrollment_email;
	public static final int fragment_enrollment_passcode = com.misalia.relution.R.layout.fragment_enrollment_passcode;
	public static final int fragment_enrollment_terms = com.misalia.relution.R.layout.fragment_enrollment_terms;
	public static final int fragment_onboarding_finish = com.misalia.relution.R.layout.fragment_onboarding_finish;
	public static final int fragment_onboarding_overlay = com.misalia.relution.R.layout.fragment_onboarding_overlay;
	public static final int fragment_onboarding_start = com.misalia.relution.R.layout.fragment_onboarding_start;
	public static final int fragment_onboarding_usage = com.misalia.relution.R.layout.fragment_onboarding_usage;
	public static final int fragmentDebugDatabase = com.misalia.relution.R.layout.fragment_debug_database;
	public static final int G = com.misalia.relution.R.layout.fragment_required_apps;
	public static final int home_launcher_view = com.misalia.relution.R.layout.home_launcher_view;
	public static final int icon_pager = com.misalia.relution.R.layout.icon_pager;
	public static final int imageItem = com.misalia.relution.R.layout.image_item;
	public static final int item_policy_property = com.misalia.relution.R.layout.item_policy_property;
	public static final int labels = com.misalia.relution.R.layout.labels;
	public static final int list = com.misalia.relution.R.layout.list;
	public static final int list_policy_properties = com.misalia.relution.R.layout.list_policy_properties;
	public static final int managed_app_item = com.misalia.relution.R.layout.managed_app_item;
	public static final int message_alternate = com.misalia.relution.R.layout.message_alternate;
	public static final int message_default = com.misalia.relution.R.layout.message_default;
	public static final int moreItem = com.misalia.relution.R.layout.more_item;
	public static final int P = com.misalia.relution.R.layout.fragment_onboarding_finish;
	public static final int page_app_list = com.misalia.relution.R.layout.page_app_list;
	public static final int page_consent = com.misalia.relution.R.layout.page_consent;
	public static final int page_crash_reports = com.misalia.relution.R.layout.page_crash_reports;
	public static final int page_migration = com.misalia.relution.R.layout.page_migration;
	public static final int page_migration_summary = com.misalia.relution.R.layout.page_migration_summary;
	public static final int page_permission_request = com.misalia.relution.R.layout.page_permission_request;
	public static final int page_required_apps = com.misalia.relution.R.layout.page_required_apps;
	public static final int pager_tabs = com.misalia.relution.R.layout.pager_tabs;
	public static final int policed_app_item = com.misalia.relution.R.layout.policed_app_item;
	public static final int policy_info_item = com.misalia.relution.R.layout.policy_info_item;
	public static final int policy_item = com.misalia.relution.R.layout.policy_item;
	public static final int progress = com.misalia.relution.R.layout.progress;
	public static final int progressStatus = com.misalia.relution.R.layout.progress_status;
	public static final int propertyDetailItem = com.misalia.relution.R.layout.property_detail_item;
	public static final int propertyItem = com.misalia.relution.R.layout.property_item;
	public static final int Q = com.misalia.relution.R.layout.fragment_onboarding_overlay;
	public static final int R = com.misalia.relution.R.layout.fragment_onboarding_start;
	public static final int recyclerButtons = com.misalia.relution.R.layout.recycler_buttons;
	public static final int refresh_detail = com.misalia.relution.R.layout.refresh_detail;
	public static final int refresh_list = com.misalia.relution.R.layout.refresh_list;
	public static final int S = com.misalia.relution.R.layout.fragment_onboarding_usage;
	public static final int stack_clock = com.misalia.relution.R.layout.stack_clock;
	public static final int stack_summary = com.misalia.relution.R.layout.stack_summary;
	public static final int toast = com.misalia.relution.R.layout.toast;
}
