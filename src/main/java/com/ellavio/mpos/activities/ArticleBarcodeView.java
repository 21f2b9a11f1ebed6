package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.MenuButton;

/**
 * View callbacks for the presenter; isCameraShown selects between the two variants of each
 * failure message.
 */
public interface ArticleBarcodeView {
	
	void addMenuButtonWithoutModifiers(MenuButton menuButton);
	
	void openModifierDialog(MenuButton menuButton);
	
	void showBarcodeError();
	
	void showBarcodeInvalid();
	
	void showNoResultDialog();
	
	void showNotFoundToast(String buttonName);
	
	void showProductNotFound(String buttonName);
	
	void showScanFailed();
	
	void showScanMessage();
	
	boolean isCameraShown();
}
