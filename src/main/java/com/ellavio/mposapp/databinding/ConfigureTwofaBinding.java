/*
 * Binds the two-factor setup layout: a header section plus a setup-key text view, a QR image view
 * and two buttons, all under a LinearLayout root. The header is not flattened into fields; bind
 * finds its root by id, hands it to LayoutHeaderBinding.bind and stores the binding that comes
 * back. inflate creates the tree and delegates to bind, and bind throws a NullPointerException
 * naming the first missing id.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.configure_twofa (the 2FA setup screen);
 * its header include is bound by LayoutHeaderBinding.
 */
public final class ConfigureTwofaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding object rather than a view; the header's own views are reached through
   * it.
   */
  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  @NonNull
  public final TextView tvSetupKey;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final Button btnCopyAuthCode;

  @NonNull
  public final Button btnNext;

  private ConfigureTwofaBinding(@NonNull LinearLayout rootView, @NonNull LayoutHeaderBinding layoutHeader, @NonNull TextView tvSetupKey, @NonNull ImageView ivQrCode, @NonNull Button btnCopyAuthCode, @NonNull Button btnNext) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.tvSetupKey = tvSetupKey;
    this.ivQrCode = ivQrCode;
    this.btnCopyAuthCode = btnCopyAuthCode;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigureTwofaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigureTwofaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null,
    // since the root is added to it by hand.
    View root = inflater.inflate(R.layout.configure_twofa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigureTwofaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report the exact view that was
      // not found.
      id = R.id.layout_header;
      View layoutHeaderRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderRoot == null) {
        break missingId;
      }
      // The header is bound right after its root is found and before the remaining lookups, so
      // LayoutHeaderBinding.bind runs even if a later id turns out to be missing.
      LayoutHeaderBinding layoutHeader = LayoutHeaderBinding.bind(layoutHeaderRoot);
      id = R.id.tv_setup_key;
      TextView tvSetupKey = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupKey == null) {
        break missingId;
      }
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }
      id = R.id.btn_copy_auth_code;
      Button btnCopyAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyAuthCode == null) {
        break missingId;
      }
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new ConfigureTwofaBinding((LinearLayout) rootView, layoutHeader, tvSetupKey, ivQrCode, btnCopyAuthCode, btnNext);
    }
    // For example, with the header, tv_setup_key and iv_qr_code present but btn_copy_auth_code
    // missing, id is R.id.btn_copy_auth_code and btn_next is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
