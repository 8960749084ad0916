package app.res;

/**
 * The app's resource ids, grouped like the R class that aapt generates. Each value is the
 * generated id, so the fields are compile-time constants.
 */
public final class R
{
	private R()
	{
	}

	public static final class array
	{
		private array()
		{
		}

		public static final int enroll_server_array = com.misalia.relution.R.array.enroll_server_array;
	}

	public static final class attr
	{
		private attr()
		{
		}

		public static final int colorPrimaryDark = com.misalia.relution.R.attr.colorPrimaryDark;
	}

	public static final class color
	{
		private color()
		{
		}

		public static final int crash_reports_note_highlight = com.misalia.relution.R.color.crash_reports_note_highlight;
	}

	public static final class dimen
	{
		private dimen()
		{
		}

		public static final int grid_spacing_horizontal = com.misalia.relution.R.dimen.grid_spacing_horizontal;
		public static final int grid_spacing_vertical = com.misalia.relution.R.dimen.grid_spacing_vertical;
		public static final int store_columns = com.misalia.relution.R.dimen.store_columns;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		public static final int empty_list = com.misalia.relution.R.drawable.empty_list;
		public static final int ic_warning_red = com.misalia.relution.R.drawable.ic_warning_red;
		public static final int placeholder_image1 = com.misalia.relution.R.drawable.placeholder_image1;
	}

	public static final class DrawableRes
	{
		private DrawableRes()
		{
		}

		public static final int switch_session_button = com.misalia.relution.R.drawable.switch_session_button;
		public static final int switch_session_button_offline = com.misalia.relution.R.drawable.switch_session_button_offline;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int appSettingsMenuContainer = com.misalia.relution.R.id.appSettingsMenuContainer;
		public static final int background_view = com.misalia.relution.R.id.background_view;
		public static final int button_negative = com.misalia.relution.R.id.button_negative;
		public static final int button_positive = com.misalia.relution.R.id.button_positive;
		public static final int container = com.misalia.relution.R.id.container;
		public static final int content = com.misalia.relution.R.id.content;
		public static final int crash_reports_note = com.misalia.relution.R.id.crash_reports_note;
		public static final int crash_reports_switch = com.misalia.relution.R.id.crash_reports_switch;
		public static final int email_container = com.misalia.relution.R.id.email_container;
		public static final int enroll_button = com.misalia.relution.R.id.enroll_button;
		public static final int grid = com.misalia.relution.R.id.grid;
		public static final int hints = com.misalia.relution.R.id.hints;
		public static final int info_view = com.misalia.relution.R.id.info_view;
		public static final int legal_term_checkbox = com.misalia.relution.R.id.legal_term_checkbox;
		public static final int legal_term_container = com.misalia.relution.R.id.legal_term_container;
		public static final int legal_term_list = com.misalia.relution.R.id.legal_term_list;
		public static final int legal_term_title = com.misalia.relution.R.id.legal_term_title;
		public static final int list = com.misalia.relution.R.id.list;
		public static final int loader = com.misalia.relution.R.id.loader;
		public static final int message = com.misalia.relution.R.id.message;
		public static final int message_container = com.misalia.relution.R.id.message_container;
		public static final int passcode_cancel = com.misalia.relution.R.id.passcode_cancel;
		public static final int passcode_input = com.misalia.relution.R.id.passcode_input;
		public static final int passcode_progress = com.misalia.relution.R.id.passcode_progress;
		public static final int passcode_root = com.misalia.relution.R.id.passcode_root;
		public static final int passcode_status = com.misalia.relution.R.id.passcode_status;
		public static final int passcode_submit = com.misalia.relution.R.id.passcode_submit;
		public static final int password_container = com.misalia.relution.R.id.password_container;
		public static final int progress = com.misalia.relution.R.id.progress;
		public static final int qr_code_button = com.misalia.relution.R.id.qr_code_button;
		public static final int registration_requests_layout = com.misalia.relution.R.id.registration_requests_layout;
		public static final int root = com.misalia.relution.R.id.root;
		public static final int skip_button = com.misalia.relution.R.id.skip_button;
		public static final int swipe = com.misalia.relution.R.id.swipe;
		public static final int title = com.misalia.relution.R.id.title;
		public static final int title_logo = com.misalia.relution.R.id.title_logo;
		public static final int url_button = com.misalia.relution.R.id.url_button;
		public static final int url_container = com.misalia.relution.R.id.url_container;
	}

	public static final class IdRes
	{
		private IdRes()
		{
		}

		public static final int switch_session_back = com.misalia.relution.R.id.switch_session_back;
		public static final int switch_session_confirm = com.misalia.relution.R.id.switch_session_confirm;
		public static final int switch_session_footer = com.misalia.relution.R.id.switch_session_footer;
		public static final int switch_session_logo = com.misalia.relution.R.id.switch_session_logo;
		public static final int switch_session_message = com.misalia.relution.R.id.switch_session_message;
		public static final int switch_session_password = com.misalia.relution.R.id.switch_session_password;
		public static final int switch_session_progress = com.misalia.relution.R.id.switch_session_progress;
		public static final int switch_session_root = com.misalia.relution.R.id.switch_session_root;
		public static final int switch_session_switch = com.misalia.relution.R.id.switch_session_switch;
		public static final int switch_session_title = com.misalia.relution.R.id.switch_session_title;
		public static final int switch_session_username = com.misalia.relution.R.id.switch_session_username;
		public static final int switch_session_version = com.misalia.relution.R.id.switch_session_version;
	}

	public static final class layout
	{
		private layout()
		{
		}

		public static final int fragment_consent = com.misalia.relution.R.layout.fragment_consent;
		public static final int fragment_crash_reports = com.misalia.relution.R.layout.fragment_crash_reports;
		public static final int fragment_enrollment_v3 = com.misalia.relution.R.layout.fragment_enrollment_v3;
		public static final int fragment_kiosk_page = com.misalia.relution.R.layout.fragment_kiosk_page;
		public static final int fragment_legal_term = com.misalia.relution.R.layout.fragment_legal_term;
		public static final int fragment_passcode = com.misalia.relution.R.layout.fragment_passcode;
		public static final int item_action_info = com.misalia.relution.R.layout.item_action_info;
		public static final int item_linear_card = com.misalia.relution.R.layout.item_linear_card;
	}

	public static final class LayoutRes
	{
		private LayoutRes()
		{
		}

		public static final int activity_switch_session = com.misalia.relution.R.layout.activity_switch_session;
	}

	public static final class ResourceIds
	{
		private ResourceIds()
		{
		}

		public static final int error_invalid_password = com.misalia.relution.R.string.error_invalid_password;
		public static final int error_no_connection = com.misalia.relution.R.string.error_no_connection;
		public static final int error_offline_no_connection = com.misalia.relution.R.string.error_offline_no_connection;
		public static final int error_switch_session_not_allowed = com.misalia.relution.R.string.error_switch_session_not_allowed;
		public static final int error_username_required = com.misalia.relution.R.string.error_username_required;
		public static final int switch_session_in_progress = com.misalia.relution.R.string.switch_session_in_progress;
		public static final int switch_session_offline_title = com.misalia.relution.R.string.switch_session_offline_title;
		public static final int switch_session_title = com.misalia.relution.R.string.switch_session_title;
	}

	public static final class string
	{
		private string()
		{
		}

		public static final int activate_knox = com.misalia.relution.R.string.activate_knox;
		public static final int alert_default_message = com.misalia.relution.R.string.alert_default_message;
		public static final int alert_default_title = com.misalia.relution.R.string.alert_default_title;
		public static final int app_name = com.misalia.relution.R.string.app_name;
		public static final int button_close = com.misalia.relution.R.string.button_close;
		public static final int dlg_wrong_relution_version = com.misalia.relution.R.string.dlg_wrong_relution_version;
		public static final int dlg_wrong_time_message_cleanup_device_time_synchronization = com.misalia.relution.R.string.dlg_wrong_time_message_cleanup_device_time_synchronization;
		public static final int enroll_empty_passcode = com.misalia.relution.R.string.enroll_empty_passcode;
		public static final int enroll_empty_server_url = com.misalia.relution.R.string.enroll_empty_server_url;
		public static final int enrollment_crash_reports_enabled_note = com.misalia.relution.R.string.enrollment_crash_reports_enabled_note;
		public static final int enrollment_custom_url = com.misalia.relution.R.string.enrollment_custom_url;
		public static final int enrollment_failed = com.misalia.relution.R.string.enrollment_failed;
		public static final int enrollment_failed_unknown = com.misalia.relution.R.string.enrollment_failed_unknown;
		public static final int enrollment_info_crash_reports = com.misalia.relution.R.string.enrollment_info_crash_reports;
		public static final int enrollment_legal_term_agree_title = com.misalia.relution.R.string.enrollment_legal_term_agree_title;
		public static final int enrollment_legal_term_eula_title = com.misalia.relution.R.string.enrollment_legal_term_eula_title;
		public static final int enrollment_legal_term_title = com.misalia.relution.R.string.enrollment_legal_term_title;
		public static final int err_messenger_url_empty = com.misalia.relution.R.string.err_messenger_url_empty;
		public static final int err_messenger_url_invalid_character = com.misalia.relution.R.string.err_messenger_url_invalid_character;
		public static final int err_messenger_username_empty = com.misalia.relution.R.string.err_messenger_username_empty;
		public static final int grant_permission = com.misalia.relution.R.string.grant_permission;
		public static final int login_request_button_text = com.misalia.relution.R.string.login_request_button_text;
		public static final int login_submit_button_text = com.misalia.relution.R.string.login_submit_button_text;
		public static final int msg_relution_err_disabled_enroll = com.misalia.relution.R.string.msg_relution_err_disabled_enroll;
		public static final int msg_relution_err_enroll_already_enrolled = com.misalia.relution.R.string.msg_relution_err_enroll_already_enrolled;
		public static final int msg_relution_err_enroll_auth_from_server = com.misalia.relution.R.string.msg_relution_err_enroll_auth_from_server;
		public static final int msg_relution_err_enroll_different_user_prev_enroll = com.misalia.relution.R.string.msg_relution_err_enroll_different_user_prev_enroll;
		public static final int msg_relution_err_enroll_hostname_verification = com.misalia.relution.R.string.msg_relution_err_enroll_hostname_verification;
		public static final int msg_relution_err_enroll_illegal_char = com.misalia.relution.R.string.msg_relution_err_enroll_illegal_char;
		public static final int msg_relution_err_enroll_ssl_handshake = com.misalia.relution.R.string.msg_relution_err_enroll_ssl_handshake;
		public static final int msg_relution_err_enroll_unhandled_exception = com.misalia.relution.R.string.msg_relution_err_enroll_unhandled_exception;
		public static final int msg_relution_err_enroll_wrong_credentials = com.misalia.relution.R.string.msg_relution_err_enroll_wrong_credentials;
		public static final int msg_relution_err_service_unavailable = com.misalia.relution.R.string.msg_relution_err_service_unavailable;
		public static final int msg_relution_request_timeout = com.misalia.relution.R.string.msg_relution_request_timeout;
		public static final int notification_download_no_app_title = com.misalia.relution.R.string.notification_download_no_app_title;
		public static final int notification_download_with_app_title = com.misalia.relution.R.string.notification_download_with_app_title;
		public static final int passcode_expired = com.misalia.relution.R.string.passcode_expired;
		public static final int passcode_invalid = com.misalia.relution.R.string.passcode_invalid;
		public static final int perm_button_go_to_settings = com.misalia.relution.R.string.perm_button_go_to_settings;
		public static final int perm_drawing_over_apps_button = com.misalia.relution.R.string.perm_drawing_over_apps_button;
		public static final int perm_drawing_over_apps_message = com.misalia.relution.R.string.perm_drawing_over_apps_message;
		public static final int perm_drawing_over_apps_title = com.misalia.relution.R.string.perm_drawing_over_apps_title;
		public static final int perm_exception_mdm_not_available = com.misalia.relution.R.string.perm_exception_mdm_not_available;
		public static final int perm_posting_notifications_message = com.misalia.relution.R.string.perm_posting_notifications_message;
		public static final int perm_posting_notifications_title = com.misalia.relution.R.string.perm_posting_notifications_title;
		public static final int permission_location_required_denied = com.misalia.relution.R.string.permission_location_required_denied;
		public static final int permission_location_required_prompt = com.misalia.relution.R.string.permission_location_required_prompt;
		public static final int permission_location_required_title = com.misalia.relution.R.string.permission_location_required_title;
		public static final int permission_phone_state_required_denied = com.misalia.relution.R.string.permission_phone_state_required_denied;
		public static final int permission_phone_state_required_prompt = com.misalia.relution.R.string.permission_phone_state_required_prompt;
		public static final int permission_phone_state_required_title = com.misalia.relution.R.string.permission_phone_state_required_title;
		public static final int platform_not_supported = com.misalia.relution.R.string.platform_not_supported;
		public static final int progress_auto_enroll_message = com.misalia.relution.R.string.progress_auto_enroll_message;
		public static final int progress_enroll_validating = com.misalia.relution.R.string.progress_enroll_validating;
		public static final int settings_privacy_crash_reports_title = com.misalia.relution.R.string.settings_privacy_crash_reports_title;
		public static final int warn_enroll_play_protect_not_active = com.misalia.relution.R.string.warn_enroll_play_protect_not_active;
		public static final int warn_enroll_play_protect_not_available = com.misalia.relution.R.string.warn_enroll_play_protect_not_available;
	}
}
