/*
 * Maps the login reply on three levels. The top level holds the success flag, the error code and a
 * data block. The data block holds the sales shift id and the employee configuration, whose
 * boolean flags give two-factor status and permissions.
 */
package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * The back office's answer to a cashier login: the sales shift and the employee's rights.
 */
public class LoginCashierResponse {
	@SerializedName("Result")
	private boolean result;
	@SerializedName("ErrorCode")
	private String errorCode;
	/**
	 * Null when the reply has no Data key, so callers of getData must check it before reading the
	 * shift or configuration.
	 */
	@SerializedName("Data")
	private LoginData data;

	public boolean isResult() {
		return result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public LoginData getData() {
		return data;
	}

	public static class LoginData {
		@SerializedName("SalesShiftId")
		private String salesShiftId;
		@SerializedName("EmployeeConfiguration")
		private EmployeeConfiguration employeeConfiguration;

		public String getSalesShiftId() {
			return salesShiftId;
		}

		public EmployeeConfiguration getEmployeeConfiguration() {
			return employeeConfiguration;
		}
	}

	/**
	 * Every flag is a primitive boolean, so a key missing from the reply reads as false, which
	 * withholds the permission rather than granting it.
	 */
	public static class EmployeeConfiguration {
		@SerializedName("Id")
		private String id;
		@SerializedName("Activate2FA")
		private boolean activate2FA;
		@SerializedName("Is2FAConfigured")
		private boolean is2FAConfigured;
		/**
		 * Discount permission comes as two separate flags, one for the point of sale and one for
		 * the employee, mapped from PosAllowDiscounts and EmployeeAllowDiscounts.
		 */
		@SerializedName("PosAllowDiscounts")
		private boolean posAllowDiscounts;
		@SerializedName("EmployeeAllowDiscounts")
		private boolean employeeAllowDiscounts;
		@SerializedName("CanDeleteArticles")
		private boolean canDeleteArticles;
		@SerializedName("EmployeeAllowedEditOrder")
		private boolean employeeAllowedEditOrder;
		@SerializedName("EmployeeAllowedOpenOrder")
		private boolean employeeAllowedOpenOrder;

		public String getId() {
			return id;
		}

		public boolean isActivate2FA() {
			return activate2FA;
		}

		/**
		 * The getter name doubles the is prefix because the field itself is named is2FAConfigured.
		 */
		public boolean isIs2FAConfigured() {
			return is2FAConfigured;
		}

		public boolean isPosAllowDiscounts() {
			return posAllowDiscounts;
		}

		public boolean isEmployeeAllowDiscounts() {
			return employeeAllowDiscounts;
		}

		public boolean isCanDeleteArticles() {
			return canDeleteArticles;
		}

		/** May change orders of tables other employees opened (the dashboard sheet). */
		public boolean isEmployeeAllowedEditOrder() {
			return employeeAllowedEditOrder;
		}

		/** May open orders on tables other employees hold. */
		public boolean isEmployeeAllowedOpenOrder() {
			return employeeAllowedOpenOrder;
		}
	}
}
