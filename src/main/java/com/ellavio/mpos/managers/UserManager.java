package com.ellavio.mpos.managers;

import com.ellavio.mpos.entities.reqres.GetFullCardRequest;
import com.ellavio.mpos.entities.reqres.SavePersonRequest;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.AppConfig;
import com.ellavio.mpos.entities.CashierCollection;
import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.ellavio.mpos.entities.PointOfSaleCollection;
import com.ellavio.mpos.entities.PosSetting;
import com.ellavio.mpos.entities.SalesZoneCollection;
import com.ellavio.mpos.entities.Session;
import com.ellavio.mpos.entities.Waiter;
import com.ellavio.mpos.entities.reqres.LoginCashierRequest;
import com.ellavio.mpos.entities.User;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.utils.Prefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, the application configuration and the session of the device.
 */
public class UserManager {
    private static UserManager instance;
    private User currentUser;
    private AppConfig appConfig;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** Makes sure there is a current user, whose configuration the start fills in. */
    public void loadUser() {
        if (currentUser == null) {
            currentUser = new User();
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /** The Adyen terminal settings of the loaded configuration (WebService), null before it is loaded. */
    public com.ellavio.mpos.entities.AdyenData getAdyenData() {
        if (currentUser == null || currentUser.getConfig() == null || currentUser.getConfig().getCommonSetting() == null)
            return null;
        return currentUser.getConfig().getCommonSetting().getAdyenData();
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    // The login's employee (for the dashboard sheet): id and order permissions.
    private LoginCashierResponse loginResponse;

    public void setLoginResponse(LoginCashierResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /** The logged-in employee's configuration (its order permissions); empty before a login. */
    public LoginCashierResponse.EmployeeConfiguration getPermissions() {
        if (loginResponse == null || loginResponse.getData() == null || loginResponse.getData().getEmployeeConfiguration() == null) {
            return new LoginCashierResponse.EmployeeConfiguration();
        }
        return loginResponse.getData().getEmployeeConfiguration();
    }

    /** Whether the employee may give discounts at this point of sale (the order sheets' discount). */
    public boolean canApplyDiscount() {
        return getPermissions().isPosAllowDiscounts() && getPermissions().isEmployeeAllowDiscounts();
    }

    public SavePersonRequest createSavePersonRequest(String firstName, String lastName, String email, Boolean privacy) {
        return new SavePersonRequest(WaiterPadApplication.getServiceContext(), firstName, lastName, email, privacy);
    }

    public GetFullCardRequest buildGetFullCardRequest(String cardNumber) {
        return new GetFullCardRequest(WaiterPadApplication.getServiceContext(), cardNumber);
    }

    public String getCurrentEmployeeId() {
        String id = getPermissions().getId();
        return id != null ? id : Prefs.getDecryptedString("selected_cashier");
    }

    // Login: the logged-in waiter, the point of sale's settings, the session, the device's cashiers.
    private final Waiter waiter = new Waiter();
    private final PosSetting posSetting = new PosSetting();
    private final Session session = new Session();
    private List<CashierCollection> cashiers = new ArrayList<>();

    /** The logged-in cashier's name (setting selected_cashier_name). */
    public String getUserName() {
        return Prefs.getDecryptedString("selected_cashier_name");
    }

    public Waiter getWaiter() {
        return waiter;
    }

    /** The point of sale's settings: the configuration the start loaded. */
    public PosSetting getPosSetting() {
        posSetting.setConfig(appConfig != null ? appConfig.getConfig()
                : currentUser != null ? currentUser.getConfig() : null);
        return posSetting;
    }

    public Session getSession() {
        return session;
    }

    public void setCashiers(List<CashierCollection> cashiers) {
        this.cashiers = cashiers != null ? cashiers : new ArrayList<>();
    }

    public List<CashierCollection> getCashiers() {
        return cashiers;
    }

    public boolean isPinLoginEnabled() {
        return getPosSetting().getConfig() == null || getPosSetting().getConfig().isPinLoginEnabled();
    }

    /** The cash counted at the start of the shift (pref cash_on_hand), 0 when none is stored. */
    public double getCashOnHand() {
        try {
            return Double.parseDouble(Prefs.getDecryptedString("cash_on_hand"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public LoginCashierRequest createLoginRequest(String pin, String pointOfSaleId, String cashierId, String salesZoneId) {
        return new LoginCashierRequest(WaiterPadApplication.getServiceContext(), pin, pointOfSaleId, cashierId, salesZoneId);
    }

    /** A login of the cashier already logged in here (the app lock), at the stored point of sale and zone. */
    public LoginCashierRequest createLoginRequest(String pin) {
        return createLoginRequest(pin, Prefs.getDecryptedString("selected_point_of_sale"),
                Prefs.getDecryptedString("selected_cashier"), Prefs.getDecryptedString("selected_sales_zone"));
    }

    /** The sales zone of the stored device configuration with this id, or null. */
    public SalesZoneCollection getSalesZone(String id) {
        ConfigureDeviceData data = deviceConfiguration();
        if (data != null && data.getSalesZoneCollection() != null) {
            for (SalesZoneCollection zone : data.getSalesZoneCollection()) {
                if (zone.getId().equals(id)) {
                    return zone;
                }
            }
        }
        return null;
    }

    /** The point of sale of the stored device configuration with this id, or null. */
    public PointOfSaleCollection getPointOfSale(String id) {
        ConfigureDeviceData data = deviceConfiguration();
        if (data != null && data.getPointOfSaleCollection() != null) {
            for (PointOfSaleCollection pointOfSale : data.getPointOfSaleCollection()) {
                if (pointOfSale.getId().equals(id)) {
                    return pointOfSale;
                }
            }
        }
        return null;
    }

    private static ConfigureDeviceData deviceConfiguration() {
        return new Gson().fromJson(Prefs.getDecryptedString("configure_device"), ConfigureDeviceData.class);
    }
}
