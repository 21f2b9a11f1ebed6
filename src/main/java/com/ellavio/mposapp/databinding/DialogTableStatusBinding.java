/*
 * Binds the table-status dialog layout, whose four TextViews for the available, occupied, conflict
 * and bill-request states and a confirm button sit under a LinearLayout root. The one inflate
 * overload inflates with no parent and never attaches, then passes the root to bind. bind resolves
 * the five ids in order and throws a NullPointerException naming the first absent one.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds dialog_table_status: the four status colour swatches and the confirm button.
 */
public final class DialogTableStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtColorAvailable;

  @NonNull
  public final TextView txtColorOccupied;

  @NonNull
  public final TextView txtColorConflict;

  @NonNull
  public final TextView txtColorBillRequest;

  @NonNull
  public final Button btConfirm;

  private DialogTableStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView txtColorAvailable,
      @NonNull TextView txtColorOccupied, @NonNull TextView txtColorConflict,
      @NonNull TextView txtColorBillRequest, @NonNull Button btConfirm) {
    this.rootView = rootView;
    this.txtColorAvailable = txtColorAvailable;
    this.txtColorOccupied = txtColorOccupied;
    this.txtColorConflict = txtColorConflict;
    this.txtColorBillRequest = txtColorBillRequest;
    this.btConfirm = btConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload taking a parent, so the returned root is always detached and its layout_
   * attributes are not applied by LayoutInflater.
   */
  @NonNull
  public static DialogTableStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_table_status, null, false));
  }

  @NonNull
  public static DialogTableStatusBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the missing view's id.
    missingId: {
      id = R.id.txt_color_available;
      TextView txtColorAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtColorAvailable == null) {
        break missingId;
      }
      id = R.id.txt_color_occupied;
      TextView txtColorOccupied = ViewBindings.findChildViewById(rootView, id);
      if (txtColorOccupied == null) {
        break missingId;
      }
      id = R.id.txt_color_conflict;
      TextView txtColorConflict = ViewBindings.findChildViewById(rootView, id);
      if (txtColorConflict == null) {
        break missingId;
      }
      id = R.id.txt_color_bill_request;
      TextView txtColorBillRequest = ViewBindings.findChildViewById(rootView, id);
      if (txtColorBillRequest == null) {
        break missingId;
      }
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogTableStatusBinding((LinearLayout) rootView, txtColorAvailable, txtColorOccupied,
          txtColorConflict, txtColorBillRequest, btConfirm);
    }
    // For example, if txt_color_available and txt_color_occupied are found but txt_color_conflict
    // is not, the message ends with a name of the form package:id/txt_color_conflict.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
