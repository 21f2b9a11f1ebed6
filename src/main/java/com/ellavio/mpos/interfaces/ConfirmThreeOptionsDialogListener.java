package com.ellavio.mpos.interfaces;

/**
 * The three answers of a ConfirmThreeOptionsDialog, in the order of its option labels.
 */
public interface ConfirmThreeOptionsDialogListener {
	void onFirstOption();

	void onSecondOption();

	void onThirdOption();
}
