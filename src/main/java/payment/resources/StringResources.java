/*
 * Fixed integer IDs of strings used by the payment code. OwnedProductTask, for example, passes the
 * unknown-error ID to Context.getString, so each value must be a valid string resource ID in the
 * running app. The constants are final, so changing them means editing this class.
 */
package payment.resources;

public final class StringResources {
	public static final int dlg_msg_payment_success = 2131690010;

	public static final int dream_sapps_body_authenticating_ing = 2131690011;


	public static final int mids_sapps_body_waiting_ing = 2131690021;
	public static final int mids_sapps_header_samsung_in_app_purchase_abb = 2131690022;
	public static final int mids_sapps_header_update_galaxy_apps = 2131690023;
	public static final int mids_sapps_pop_a_new_version_is_available_galaxy_apps_will_be_updated_to_the_latest_version_to_complete_this_purchase = 2131690024;
	public static final int mids_sapps_pop_an_invalid_installation_of_in_app_purchase_has_been_detected_check_and_try_again = 2131690025;
	public static final int mids_sapps_pop_an_invalid_value_has_been_provided_for_samsung_in_app_purchase = 2131690026;
	public static final int mids_sapps_pop_payment_canceled = 2131690027;
	public static final int mids_sapps_pop_to_purchase_items_you_need_to_install_samsung_in_app_purchase_install_q = 2131690028;
	public static final int mids_sapps_pop_unable_to_open_samsung_in_app_purchase_msg = 2131690029;
	/**
	 * Message shown with result code -1000 when a query cannot start.
	 */
	public static final int mids_sapps_pop_unknown_error_occurred = 2131690030;
}
