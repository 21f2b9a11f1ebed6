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
    private static LanguageManager instance;
    private Language language;
    private String currency;

    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public boolean isLanguageLoaded() {
        return language != null;
    }

    /** The loaded language's ISO code, else the stored choice, else EN. */
    public String getLanguageCode() {
        if (language != null && language.getIsoCode() != null) {
            return language.getIsoCode();
        }
        String selected = Prefs.getDecryptedString("selected_language");
        return selected.isEmpty() ? "EN" : selected;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    private String text(int resId) {
        Context context = WaiterPadApplication.getAppContext();
        if (language != null && language.getTexts() != null) {
            String loaded = language.getTexts().get(context.getResources().getResourceEntryName(resId));
            if (loaded != null) {
                return loaded;
            }
        }
        return WaiterPadApplication.getResourceString(resId);
    }

    public String getAlertTitle() {
        return text(R.string.alert_title);
    }

    public String getNoInternetText() {
        return text(R.string.no_internet_text);
    }

    public String getErrorText() {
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

    // Login and the app-lock dialog (a2)
    public String getPinLoginDisabled() {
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

    public String getSelectSalesZone() {
        return text(R.string.select_sales_zone);
    }

    public String getSelectPointOfSale() {
        return text(R.string.select_point_of_sale);
    }

    public String getSelectCashier() {
        return text(R.string.select_cashier);
    }

    public String getEnterPin() {
        return text(R.string.enter_pin);
    }

    public String getPinHint() {
        return text(R.string.pin_hint);
    }

    public String getOther() {
        return text(R.string.other_sales_zone);
    }

    public String getConfigure() {
        return text(R.string.configure_link);
    }

    public String getVersionLabel() {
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

    // Checkout (a5)
    public String getSelectCustomerText() {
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

    // Table dashboard (a4)
    public String getOptionsLabel() {
        return text(R.string.options_label);
    }

    public String getTableLabel() {
        return text(R.string.table_label);
    }

    public String getSplitTableLabel() {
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
}
