package com.ellavio.mpos.managers;

import com.ellavio.mpos.entities.AppConfig;
import com.ellavio.mpos.entities.User;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.utils.Prefs;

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

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    // The login's employee (a4, for the dashboard sheet): id and order permissions.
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

    public String getCurrentEmployeeId() {
        String id = getPermissions().getId();
        return id != null ? id : Prefs.getDecryptedString("selected_cashier");
    }
}
