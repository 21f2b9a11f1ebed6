/*
 * Binds the about screen's layout to typed view fields. inflate builds the layout and passes its
 * root to bind. bind looks up each required child by id and stops at the first one that is absent.
 * Only when all seven are found does it call the private constructor, so a binding always holds
 * non-null views.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.activity_about_us.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; the other fields are children found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView firstLinkText;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final Button secondLinkButton;

  @NonNull
  public final Button thirdLinkButton;

  @NonNull
  public final Button fourthLinkButton;

  @NonNull
  public final Button closeButton;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView versionText, @NonNull TextView firstLinkText, @NonNull TextView copyrightText, @NonNull Button secondLinkButton, @NonNull Button thirdLinkButton, @NonNull Button fourthLinkButton, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.versionText = versionText;
    this.firstLinkText = firstLinkText;
    this.copyrightText = copyrightText;
    this.secondLinkButton = secondLinkButton;
    this.thirdLinkButton = thirdLinkButton;
    this.fourthLinkButton = fourthLinkButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters set on the root in the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand below, so a null parent must come
    // with attachToParent false.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id still names the view that
    // was not found.
    missingId: {
      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      id = R.id.first_link_text;
      TextView firstLinkText = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkText == null) {
        break missingId;
      }
      id = R.id.copyright_text;
      TextView copyrightText = ViewBindings.findChildViewById(rootView, id);
      if (copyrightText == null) {
        break missingId;
      }
      id = R.id.second_link_button;
      Button secondLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (secondLinkButton == null) {
        break missingId;
      }
      id = R.id.third_link_button;
      Button thirdLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinkButton == null) {
        break missingId;
      }
      id = R.id.fourth_link_button;
      Button fourthLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinkButton == null) {
        break missingId;
      }
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      // Assumes the layout's root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityAboutUsBinding((LinearLayout) rootView, versionText, firstLinkText, copyrightText, secondLinkButton, thirdLinkButton, fourthLinkButton, closeButton);
    }
    // Reached only through a break; the message names the missing view's resource, e.g. the entry
    // for close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
