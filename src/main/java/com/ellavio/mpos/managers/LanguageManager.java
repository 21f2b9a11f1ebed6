/*
 * Gives every piece of user-facing text through one process-wide instance. Each getter passes its
 * string resource id to text(), which turns the id into its resource entry name and looks that
 * name up in the texts of the Language set by setLanguage. The built-in resource text comes back
 * only when no language is set, the language has no text map, or the name is missing. Until
 * setLanguage runs, every getter returns resource texts, and setting a new Language switches all
 * later lookups at once. The instance also keeps the chosen currency and works out the language
 * code from the loaded language or the stored preference.
 */
package com.ellavio.mpos.managers;

import android.content.Context;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.Language;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

/**
 * The texts the app shows. Each getter returns the text of the loaded language when the back office
 * sent one under the same name as the string resource, and the built-in resource text otherwise.
 */
public class LanguageManager {
    /**
     * Created lazily by getInstance and never reassigned, so all callers share the language and
     * currency set here.
     */
    private static LanguageManager instance;
    /**
     * Null until setLanguage is called; while it is null, text() skips the loaded texts and
     * isLanguageLoaded reports false. Passing null to setLanguage goes back to resource texts.
     */
    private Language language;
    /**
     * Has no default: getCurrency returns null until setCurrency has run.
     */
    private String currency;

    /**
     * Synchronized, so two threads calling it for the first time at once still build one instance;
     * later calls only return it. The fields themselves are set and read without locking.
     */
    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    /**
     * Replaces the whole language at once. Texts already handed out stay as they were, so a screen
     * that read its texts earlier keeps the old wording until it calls the getters again.
     */
    public void setLanguage(Language language) {
        this.language = language;
    }

    /**
     * True once any Language object is set, even one whose text map is null or lacks a key; in
     * that case the getters still return resource texts.
     */
    public boolean isLanguageLoaded() {
        return language != null;
    }

    /** The loaded language's ISO code, else the stored choice, else EN. */
    public String getLanguageCode() {
        // Both checks are needed: a language can be loaded without an ISO code, and then the
        // stored preference is used just as if no language were loaded.
        if (language != null && language.getIsoCode() != null) {
            return language.getIsoCode();
        }
        // Example: with no language loaded and an empty stored choice the result is EN; a stored
        // 'DE' gives 'DE'; a loaded language with ISO code 'NL' gives 'NL' whatever is stored.
        String selected = Prefs.getDecryptedString("selected_language");
        return selected.isEmpty() ? "EN" : selected;
    }

    public void setCurrency(String currency) {
        // Stored as given, with no check or formatting, so null or an empty value is kept as well.
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    private String text(int resId) {
        // Takes the context from the application on each call, so the getters need no context of
        // their own and work from any screen.
        Context context = WaiterPadApplication.getAppContext();
        // The loaded texts are consulted only when both the language and its map exist; if either
        // is missing, the lookup falls through to the resource text.
        if (language != null && language.getTexts() != null) {
            // The key is the resource's entry name, the part after R.string: for
            // R.string.alert_title the back office must send the text under 'alert_title'. Only
            // the resource a getter passes matters, not the getter's own name.
            String loaded = language.getTexts().get(context.getResources().getResourceEntryName(resId));
            // Only a missing key falls back. A key sent with an empty string returns that empty
            // string, so the screen shows no text.
            if (loaded != null) {
                return loaded;
            }
        }
        // Reached when no language is set, the language has no texts, or the key is absent; the
        // text for the same resource id is then fetched through the application.
        return WaiterPadApplication.getResourceString(resId);
    }

    public String getAlertTitleText() {
        // Key 'alert_title'. Like every getter here, it calls text() on each use, so the answer
        // follows the language set at the moment of the call.
        return text(R.string.alert_title);
    }

    public String getNoInternetText() {
        // Key 'no_internet_text'. It is separate from getNoNetworkMessage's 'no_network_message',
        // so the back office must translate both keys for both texts to change.
        return text(R.string.no_internet_text);
    }

    public String getErrorText() {
        // Key 'error_text'. It is distinct from 'error_title' (getErrorTitle) and
        // 'general_error_text' (getGeneralErrorText), and each key falls back on its own.
        return text(R.string.error_text);
    }

    public String getOkText() {
        return text(R.string.ok_text);
    }

    public String getCancelText() {
        return text(R.string.cancel_text);
    }

    public String getConfirmText() {
        return text(R.string.confirm_text);
    }

    // Login and the app-lock dialog
    public String getPinLoginDisabled() {
        // Key 'pin_login_disabled'. The keys in this group follow the resource names, not the
        // getter names, so a translation must be sent under the resource name.
        return text(R.string.pin_login_disabled);
    }

    public String getServiceConnectionError() {
        return text(R.string.service_connection_error);
    }

    public String getInternalSystemError() {
        return text(R.string.internal_system_error);
    }

    public String getLoginFailed() {
        return text(R.string.login_failed);
    }

    public String getLoginError() {
        return text(R.string.login_error);
    }

    public String getFdmError() {
        return text(R.string.fdm_error);
    }

    public String getConnectionError() {
        return text(R.string.connection_error);
    }

    public String getSelectSalesZoneText() {
        return text(R.string.select_sales_zone);
    }

    public String getSelectPointOfSaleText() {
        return text(R.string.select_point_of_sale);
    }

    public String getSelectCashier() {
        return text(R.string.select_cashier);
    }

    public String getEnterPinMessage() {
        // Key 'enter_pin', without the '_message' that the getter name suggests.
        return text(R.string.enter_pin);
    }

    public String getPinHint() {
        return text(R.string.pin_hint);
    }

    public String getOther() {
        // Key 'other_sales_zone', not 'other': the lookup goes by the resource passed, so a
        // translation sent as 'other' is never found.
        return text(R.string.other_sales_zone);
    }

    public String getConfigure() {
        // Key 'configure_link'. The getter name drops the '_link' part, but the translation has to
        // use the full resource name.
        return text(R.string.configure_link);
    }

    public String getVersionLabel() {
        // Key 'version_label'. Only the bare label is returned; no version number is added here.
        return text(R.string.version_label);
    }

    public String getBuildLabel() {
        return text(R.string.build_label);
    }

    public String getRememberMe() {
        return text(R.string.remember_me);
    }

    public String getAppLockTitle() {
        return text(R.string.app_lock_title);
    }

    public String getUnlockText() {
        return text(R.string.unlock_text);
    }

    public String getNfcUnlockText() {
        return text(R.string.nfc_unlock_text);
    }

    public String getExitText() {
        return text(R.string.exit_text);
    }

    public String getInvalidCashierMessage() {
        return text(R.string.invalid_cashier_message);
    }

    // Checkout
    public String getSelectCustomerText() {
        // Key 'select_customer_text'. Checkout texts, like all others, are not cached, so each
        // call repeats the entry-name lookup and the map lookup.
        return text(R.string.select_customer_text);
    }

    public String getDefaultCustomerNotAllowedText() {
        return text(R.string.default_customer_not_allowed_text);
    }

    public String getCustomerCardMissingText() {
        return text(R.string.customer_card_missing_text);
    }

    public String getReturnAmountText() {
        return text(R.string.return_amount_text);
    }

    public String getPleaseWaitText() {
        return text(R.string.please_wait_text);
    }

    public String getSendText() {
        return text(R.string.send_text);
    }

    public String getGiftCardTitle() {
        return text(R.string.gift_card_title);
    }

    public String getRemainingAmountLabel() {
        return text(R.string.remaining_amount_label);
    }

    // Table dashboard
    public String getOptionsLabel() {
        // Key 'options_label'. It is separate from 'options_title' (getOptionsTitle), so the two
        // can read differently in a loaded language.
        return text(R.string.options_label);
    }

    public String getTableLabel() {
        return text(R.string.table_label);
    }

    public String getSplitTableLabel() {
        // Key 'split_table_label'. getSplitTableText uses 'split_table_text', so the label and the
        // explanation are translated independently.
        return text(R.string.split_table_label);
    }

    public String getDeleteTableLabel() {
        return text(R.string.delete_table_label);
    }

    public String getRequestBillLabel() {
        return text(R.string.request_bill_label);
    }

    public String getMoveTableLabel() {
        return text(R.string.move_table_label);
    }

    public String getCheckoutLabel() {
        // Key 'checkout_label'. It is separate from 'checkout_button_text', which
        // getCheckoutButtonText uses.
        return text(R.string.checkout_label);
    }

    public String getSplitBillLabel() {
        return text(R.string.split_bill_label);
    }

    public String getSendMessageLabel() {
        return text(R.string.send_message_label);
    }

    public String getJoinTablesLabel() {
        return text(R.string.join_tables_label);
    }

    public String getDisjoinTablesLabel() {
        return text(R.string.disjoin_tables_label);
    }

    public String getSplitTableText() {
        return text(R.string.split_table_text);
    }

    public String getSplitAmountHint() {
        return text(R.string.split_amount_hint);
    }

    public String getSplitAmountRequiredText() {
        return text(R.string.split_amount_required_text);
    }

    public String getSendMessageTitle() {
        return text(R.string.send_message_title);
    }

    public String getSelectMessageText() {
        return text(R.string.select_message_text);
    }

    public String getTableNumberEntryText() {
        return text(R.string.table_number_entry_text);
    }

    public String getSelectTableMessage() {
        return text(R.string.select_table_message);
    }

    public String getErrorTitle() {
        // Key 'error_title'; see getErrorText for the related error keys, each of which falls back
        // separately.
        return text(R.string.error_title);
    }

    public String getTableStatusErrorMessage() {
        return text(R.string.table_status_error_message);
    }

    public String getTableSelectionTypeTitle() {
        return text(R.string.table_selection_type_title);
    }

    public String getDashboardText() {
        return text(R.string.dashboard_text);
    }

    public String getSaveText() {
        return text(R.string.save_text);
    }

    public String getShowAllText() {
        return text(R.string.show_all_text);
    }

    public String getViewAsText() {
        return text(R.string.view_as_text);
    }

    public String getDisplayText() {
        return text(R.string.display_text);
    }

    public String getShowSelectedText() {
        return text(R.string.show_selected_text);
    }

    public String getStatusText() {
        return text(R.string.status_text);
    }

    public String getPagesText() {
        return text(R.string.pages_text);
    }

    public String getFilterText() {
        return text(R.string.filter_text);
    }

    public String getGeneralTabTitle() {
        return text(R.string.general_tab_title);
    }

    public String getDeviceTabTitle() {
        return text(R.string.device_tab_title);
    }

    public String getTableTabTitle() {
        return text(R.string.table_tab_title);
    }

    public String getSettingsTitle() {
        return text(R.string.settings_title);
    }

    public String getNeverText() {
        return text(R.string.never_text);
    }

    public String getEmptyUrlMessage() {
        return text(R.string.empty_url_message);
    }

    public String getNoResultMessage() {
        return text(R.string.no_result_message);
    }

    public String getPrinterUrlHint() {
        return text(R.string.printer_url_hint);
    }

    public String getAccessTicketMainText() {
        return text(R.string.access_ticket_main_text);
    }

    public String getAccessTicketSecondaryText() {
        return text(R.string.access_ticket_secondary_text);
    }

    public String getMainOptionText() {
        return text(R.string.main_option_text);
    }

    public String getSecondaryOptionText() {
        return text(R.string.secondary_option_text);
    }

    public String getPrintingInfoText() {
        return text(R.string.printing_info_text);
    }

    public String getBluetoothDevicesTitle() {
        return text(R.string.bluetooth_devices_title);
    }

    public String getBluetoothNotSupportedText() {
        return text(R.string.bluetooth_not_supported_text);
    }

    public String getTurnOnBluetoothText() {
        return text(R.string.turn_on_bluetooth_text);
    }

    public String getSearchingDevicesText() {
        return text(R.string.searching_devices_text);
    }

    public String getConnectingToText() {
        return text(R.string.connecting_to_text);
    }

    public String getRefreshText() {
        return text(R.string.refresh_text);
    }

    // Order screen

    public String getNoNetworkMessage() {
        // Key 'no_network_message', the order screen's own no-network text, apart from the
        // 'no_internet_text' of getNoInternetText.
        return text(R.string.no_network_message);
    }

    public String getBarcodeModeText() {
        return text(R.string.barcode_mode_text);
    }

    public String getCardCodeHint() {
        return text(R.string.card_code_hint);
    }

    public String getCreditSaleErrorMessage() {
        return text(R.string.credit_sale_error_message);
    }

    public String getCreditServiceConnectionErrorMessage() {
        return text(R.string.credit_service_connection_error_message);
    }

    public String getCreditServiceInternalErrorMessage() {
        return text(R.string.credit_service_internal_error_message);
    }

    public String getCustomerSelectionTitle() {
        return text(R.string.customer_selection_title);
    }

    public String getDefaultCustomerName() {
        // Key 'default_customer_name'. The name shown for the default customer therefore changes
        // with the loaded language.
        return text(R.string.default_customer_name);
    }

    public String getEnterCardCodeMessage() {
        return text(R.string.enter_card_code_message);
    }

    public String getFillOneFieldMessage() {
        return text(R.string.fill_one_field_message);
    }

    public String getManualModeText() {
        return text(R.string.manual_mode_text);
    }

    public String getNfcModeText() {
        return text(R.string.nfc_mode_text);
    }

    public String getNfcReadyText() {
        return text(R.string.nfc_ready_text);
    }

    public String getNfcUnavailableText() {
        return text(R.string.nfc_unavailable_text);
    }

    public String getNoCameraMessage() {
        return text(R.string.no_camera_message);
    }

    public String getNoCustomerFoundMessage() {
        return text(R.string.no_customer_found_message);
    }

    public String getNoPersonFoundMessage() {
        return text(R.string.no_person_found_message);
    }

    public String getOptionsTitle() {
        return text(R.string.options_title);
    }

    public String getProceedText() {
        return text(R.string.proceed_text);
    }

    public String getRequestFailedMessage() {
        return text(R.string.request_failed_message);
    }

    public String getScanInfoText() {
        return text(R.string.scan_info_text);
    }

    public String getSearchCardHint() {
        return text(R.string.search_card_hint);
    }

    public String getSearchMailHint() {
        return text(R.string.search_mail_hint);
    }

    public String getSearchNameHint() {
        return text(R.string.search_name_hint);
    }

    public String getSearchPhoneHint() {
        return text(R.string.search_phone_hint);
    }

    public String getWalletBalanceLabel() {
        return text(R.string.wallet_balance_label);
    }

    public String getCustomerSelectedMessage() {
        return text(R.string.customer_selected_message);
    }

    public String getItemLabel() {
        return text(R.string.item_label);
    }

    public String getApplyDiscountText() {
        return text(R.string.apply_discount_text);
    }

    public String getKitchenNoteText() {
        return text(R.string.kitchen_note_text);
    }

    public String getChangePriceText() {
        return text(R.string.change_price_text);
    }

    public String getChangeModifierText() {
        return text(R.string.change_modifier_text);
    }

    public String getChangePriceTitle() {
        return text(R.string.change_price_title);
    }

    public String getPriceHint() {
        return text(R.string.price_hint);
    }

    public String getPriceRequiredMessage() {
        // Key 'price_required_message'. It is separate from 'price_hint', so the hint and the
        // refusal can be translated on their own.
        return text(R.string.price_required_message);
    }

    public String getApplyDiscountTitle() {
        return text(R.string.apply_discount_title);
    }

    public String getDiscountHint() {
        return text(R.string.discount_hint);
    }

    public String getApplyText() {
        return text(R.string.apply_text);
    }

    public String getInvalidDiscountMessage() {
        // Key 'invalid_discount_message'. It is distinct from 'discount_hint' and
        // 'apply_discount_title', which the same dialog's getters use.
        return text(R.string.invalid_discount_message);
    }

    public String getMenuTypeTitle() {
        return text(R.string.menu_type_title);
    }

    public String getGridWithPriceText() {
        return text(R.string.grid_with_price_text);
    }

    public String getGridWithoutPriceText() {
        return text(R.string.grid_without_price_text);
    }

    public String getListWithPriceText() {
        return text(R.string.list_with_price_text);
    }

    public String getListText() {
        return text(R.string.list_text);
    }

    public String getOrderTitle() {
        return text(R.string.order_title);
    }

    public String getOrderLinesTitle() {
        return text(R.string.order_lines_title);
    }

    public String getSendOrderText() {
        return text(R.string.send_order_text);
    }

    public String getCustomerButtonText() {
        return text(R.string.customer_button_text);
    }

    public String getArticleBarcodeButtonText() {
        return text(R.string.article_barcode_button_text);
    }

    public String getTotalLabel() {
        return text(R.string.total_label);
    }

    public String getNothingToSendMessage() {
        return text(R.string.nothing_to_send_message);
    }

    public String getMenuLoadFailedMessage() {
        return text(R.string.menu_load_failed_message);
    }

    public String getArticleNotActiveMessage() {
        return text(R.string.article_not_active_message);
    }

    public String getOrderSentMessage() {
        return text(R.string.order_sent_message);
    }

    public String getOrderUpdatedMessage() {
        return text(R.string.order_updated_message);
    }

    public String getOrderSendFailedMessage() {
        return text(R.string.order_send_failed_message);
    }

    public String getRetryQuestion() {
        return text(R.string.retry_question);
    }

    public String getKitchenNoteHint() {
        return text(R.string.kitchen_note_hint);
    }

    public String getCouponCodeTitle() {
        return text(R.string.coupon_code_title);
    }

    public String getCouponCodeDescription() {
        return text(R.string.coupon_code_description);
    }

    public String getCouponCodeText() {
        return text(R.string.coupon_code_text);
    }

    public String getWarningText() {
        return text(R.string.warning_text);
    }

    public String getScanRetryText() {
        return text(R.string.scan_retry_text);
    }

    public String getCouponNotFoundText() {
        // Key 'coupon_not_found_text'. Each coupon refusal below has its own key and its own
        // fallback; which one to show is left to the caller.
        return text(R.string.coupon_not_found_text);
    }

    public String getCouponNotForAddressGroupText() {
        return text(R.string.coupon_not_for_address_group_text);
    }

    public String getCouponNotForDivisionText() {
        return text(R.string.coupon_not_for_division_text);
    }

    public String getCouponNotValidYetText() {
        return text(R.string.coupon_not_valid_yet_text);
    }

    public String getCouponExpiredText() {
        return text(R.string.coupon_expired_text);
    }

    public String getCouponInvalidTimeFrameText() {
        return text(R.string.coupon_invalid_time_frame_text);
    }

    public String getCouponWrongDayOfWeekText() {
        return text(R.string.coupon_wrong_day_of_week_text);
    }

    public String getCouponNotForSalesChannelText() {
        return text(R.string.coupon_not_for_sales_channel_text);
    }

    public String getCouponMaxUsageReachedText() {
        return text(R.string.coupon_max_usage_reached_text);
    }

    public String getCouponNotApplicableText() {
        return text(R.string.coupon_not_applicable_text);
    }

    public String getCouponSeriesAlreadyUsedText() {
        return text(R.string.coupon_series_already_used_text);
    }

    public String getCouponsNotCombinableText() {
        return text(R.string.coupons_not_combinable_text);
    }

    public String getCouponInsufficientCreditsText() {
        return text(R.string.coupon_insufficient_credits_text);
    }

    public String getCouponNoVoucherText() {
        return text(R.string.coupon_no_voucher_text);
    }

    public String getGeneralErrorText() {
        // Key 'general_error_text'. It is separate from 'error_text' and 'coupon_error_message',
        // so a generic failure can read differently from a coupon failure.
        return text(R.string.general_error_text);
    }

    public String getCardNumberHint() {
        return text(R.string.card_number_hint);
    }

    public String getGiftCardDescription() {
        return text(R.string.gift_card_description);
    }

    public String getSelectPrinterTitle() {
        return text(R.string.select_printer_title);
    }

    public String getChangePinTitle() {
        return text(R.string.change_pin_title);
    }

    public String getNewPinLabel() {
        return text(R.string.new_pin_label);
    }

    public String getConfirmPinLabel() {
        return text(R.string.confirm_pin_label);
    }

    public String getPinChangedMessage() {
        return text(R.string.pin_changed_message);
    }

    public String getFillAllPinsMessage() {
        // Key 'fill_all_pins_message'. It is separate from 'pin_mismatch_message', so an empty
        // field and unequal PINs give different texts.
        return text(R.string.fill_all_pins_message);
    }

    public String getPinMismatchMessage() {
        return text(R.string.pin_mismatch_message);
    }

    public String getAuthKeyTitle() {
        return text(R.string.auth_key_title);
    }

    public String getAuthKeyHint() {
        return text(R.string.auth_key_hint);
    }

    public String getAuthKeyRequiredMessage() {
        // Key 'auth_key_required_message' for a missing key. A wrong key uses
        // 'invalid_auth_key_message' (getInvalidAuthKeyMessage).
        return text(R.string.auth_key_required_message);
    }

    public String getInvalidAuthKeyMessage() {
        return text(R.string.invalid_auth_key_message);
    }

    public String getUserLabelText() {
        return text(R.string.user_label_text);
    }

    public String getStartShiftText() {
        return text(R.string.start_shift_text);
    }

    public String getEnterAmountText() {
        return text(R.string.enter_amount_text);
    }

    public String getSecuritySettingsText() {
        return text(R.string.security_settings_text);
    }

    public String getAutoLockText() {
        return text(R.string.auto_lock_text);
    }

    public String getLockExitText() {
        return text(R.string.lock_exit_text);
    }

    public String getPrintingConfirmationText() {
        return text(R.string.printing_confirmation_text);
    }

    public String getChangePaymentAmountText() {
        return text(R.string.change_payment_amount_text);
    }

    public String getPaymentTerminalText() {
        return text(R.string.payment_terminal_text);
    }

    public String getArticleCameraText() {
        return text(R.string.article_camera_text);
    }

    public String getDeviceChoicesText() {
        return text(R.string.device_choices_text);
    }

    public String getPaymentMethodsText() {
        return text(R.string.payment_methods_text);
    }

    public String getAboutText() {
        return text(R.string.about_text);
    }

    public String getCheckForUpdateText() {
        return text(R.string.check_for_update_text);
    }

    public String getShowAvailableTablesText() {
        return text(R.string.show_available_tables_text);
    }

    public String getShowTableNamesText() {
        return text(R.string.show_table_names_text);
    }

    public String getOwnStatusColorsText() {
        return text(R.string.own_status_colors_text);
    }

    public String getTableStatusColorsText() {
        return text(R.string.table_status_colors_text);
    }

    public String getDashboardLayoutText() {
        return text(R.string.dashboard_layout_text);
    }

    public String getGridText() {
        return text(R.string.grid_text);
    }

    public String getDoneText() {
        // Key 'done_text'. It is separate from 'done_button_text' (getDoneButtonText), so the two
        // can differ in a loaded language.
        return text(R.string.done_text);
    }

    public String getCloseText() {
        return text(R.string.close_text);
    }

    public String getHelpText() {
        return text(R.string.help_text);
    }

    public String getBalanceFormat() {
        // Key 'balance_format'. The text is returned unformatted, so any placeholders in it,
        // loaded or built-in, reach the caller as written and must match the arguments the caller
        // formats with.
        return text(R.string.balance_format);
    }

    public String getCheckoutButtonText() {
        return text(R.string.checkout_button_text);
    }

    public String getDigitalWalletHeader() {
        return text(R.string.digital_wallet_header);
    }

    public String getDigitalWalletSubHeader() {
        return text(R.string.digital_wallet_sub_header);
    }

    public String getDoneButtonText() {
        return text(R.string.done_button_text);
    }

    public String getSplitBillTitle() {
        return text(R.string.split_bill_title);
    }

    public String getVoucherCodeTitle() {
        // Key 'voucher_code_title'. It is separate from the coupon keys such as
        // 'coupon_code_title', so voucher and coupon dialogs are titled independently.
        return text(R.string.voucher_code_title);
    }

    public String getVoucherCodeDescription() {
        return text(R.string.voucher_code_description);
    }

    public String getVoucherCodeHint() {
        return text(R.string.voucher_code_hint);
    }

    public String getScanErrorMessage() {
        // Key 'scan_error_message'. It is separate from 'coupon_error_message'
        // (getCouponErrorMessage), so a failed scan and a refused coupon give different texts.
        return text(R.string.scan_error_message);
    }

    public String getCouponErrorMessage() {
        return text(R.string.coupon_error_message);
    }

    public String getOrderDeletedMessage() {
        return text(R.string.order_deleted_message);
    }

    public String getItemDeletedText() {
        return text(R.string.item_deleted_text);
    }

    public String getNoRightsMessage() {
        return text(R.string.no_rights_message);
    }

    public String getNegativeSalesMessage() {
        return text(R.string.negative_sales_message);
    }

    public String getItemNotInMenuMessage() {
        return text(R.string.item_not_in_menu_message);
    }

    public String getOrderDeleteFailedMessage() {
        return text(R.string.order_delete_failed_message);
    }

    public String getValidatingVoucherMessage() {
        return text(R.string.validating_voucher_message);
    }

    public String getUnlockProgressMessage() {
        // Key 'unlock_progress_message'. It is distinct from 'unlock_text', which getUnlockText
        // uses for the unlock action itself.
        return text(R.string.unlock_progress_message);
    }
}
