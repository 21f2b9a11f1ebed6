/*
 * Turns the result of a barcode article lookup into exactly one view call. A matched article is
 * resolved to a menu button and then added directly or sent to the modifier dialog. Each failure
 * case has two messages, and the view picks one through isCameraShown.
 */
package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.reqres.FindArticlesResponse;
import com.ellavio.mpos.managers.MenuManager;

public class ArticleBarcodePresenter {
	private final ArticleBarcodeView view;
	
	public ArticleBarcodePresenter(ArticleBarcodeView view) {
		this.view = view;
	}
	
	void handleFindArticlesResponse(FindArticlesResponse response) {
		if (response != null) {
			// Only the first returned article is used, even when several match.
			if (null != response.getArticles() && response.getArticles().size() > 0) {
				MenuManager menuManager = MenuManager.getInstance();
				MenuButton menuButton = menuManager.findButtonByArticleId(response.getArticles().get(0).getId());
				// An article without an existing menu button gets a new one built from the
				// article.
				if (menuButton == null) {
					menuButton = menuManager.createButtonFromArticle(response.getArticles().get(0));
				}
				if (null != menuButton) {
					if (!menuButton.isInActivePeriod()) {
						// Each failure has two messages, chosen by whether the camera is shown.
						if (view.isCameraShown()) {
							view.showNotFoundToast(menuButton.getName());
						} else {
							view.showProductNotFound(menuButton.getName());
						}
					} else {
						// No modifiers means the button is added at once; otherwise the modifier
						// dialog opens.
						if (menuButton.getArticleModifierCollection().size() == 0) {
							view.addMenuButtonWithoutModifiers(menuButton);
						} else if (menuButton.getArticleModifierCollection().size() > 0) {
							view.openModifierDialog(menuButton);
						}
					}
				} else {
					if (view.isCameraShown()) {
						view.showBarcodeInvalid();
					} else {
						view.showBarcodeError();
					}
				}
			} else {
				if (view.isCameraShown()) {
					view.showScanMessage();
				} else {
					view.showScanFailed();
				}
			}
		} else {
			view.showNoResultDialog();
		}
	}
}
