/*
 * Exposes a fixed set of views from one inflated layout through typed final fields, so callers
 * never repeat id lookups or casts. Callers either call inflate, which builds the view tree and
 * then delegates to bind, or call bind directly on a tree that already exists. bind looks up every
 * required child by id in a fixed order and passes the results to the private constructor, which
 * only stores them. If any lookup finds nothing, no instance is built and an exception naming the
 * missing id is thrown. The layout root must be a ScrollView, and it is held twice: privately for
 * getRoot and publicly as contentScrollView.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

/**
 * Instances come only from bind, so every public field is non-null once construction succeeds. The
 * fields are final, but the views they point to are ordinary mutable views that belong to the
 * hierarchy under the root.
 */
public final class FragmentGeneralSettingBinding implements ViewBinding {
  /**
   * This is the same object that bind receives as rootView, cast to ScrollView. It stays private
   * so that getRoot is the single typed way to reach the root through the ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootScrollView;

  /**
   * This and the next row layout are the first two lookups in bind. If either is absent, the error
   * message names that id before any later view is tried.
   */
  @NonNull
  public final RelativeLayout firstRowLayout;

  @NonNull
  public final RelativeLayout secondRowLayout;

  /**
   * The text views from labelD through labelV are bound in this field order, which is also the
   * order bind searches for them. That order decides which id the exception names when more than
   * one view is missing.
   */
  @NonNull
  public final CustomTextView labelD;

  @NonNull
  public final CustomTextView labelE;

  @NonNull
  public final CustomTextView labelF;

  @NonNull
  public final CustomTextView labelG;

  @NonNull
  public final CustomTextView labelH;

  @NonNull
  public final CustomTextView labelI;

  @NonNull
  public final CustomTextView labelJ;

  @NonNull
  public final CustomTextView labelK;

  @NonNull
  public final CustomTextView labelL;

  @NonNull
  public final CustomTextView labelM;

  @NonNull
  public final CustomTextView labelN;

  @NonNull
  public final CustomTextView labelO;

  @NonNull
  public final CustomTextView labelP;

  @NonNull
  public final CustomTextView labelQ;

  @NonNull
  public final CustomTextView labelR;

  @NonNull
  public final CustomTextView labelS;

  @NonNull
  public final CustomTextView labelT;

  @NonNull
  public final CustomTextView labelU;

  @NonNull
  public final CustomTextView labelV;

  /**
   * The section layouts are bound in declared order, W through Z and then A through M, and not
   * alphabetically. Keep this order in the field list, the constructor parameters and bind's
   * lookups in step when editing.
   */
  @NonNull
  public final LinearLayout sectionLayoutW;

  @NonNull
  public final LinearLayout sectionLayoutX;

  @NonNull
  public final LinearLayout sectionLayoutY;

  @NonNull
  public final LinearLayout sectionLayoutZ;

  @NonNull
  public final LinearLayout sectionLayoutA;

  @NonNull
  public final LinearLayout sectionLayoutB;

  @NonNull
  public final LinearLayout sectionLayoutC;

  @NonNull
  public final LinearLayout sectionLayoutD;

  @NonNull
  public final LinearLayout sectionLayoutE;

  @NonNull
  public final LinearLayout sectionLayoutF;

  @NonNull
  public final LinearLayout sectionLayoutG;

  @NonNull
  public final LinearLayout sectionLayoutH;

  @NonNull
  public final LinearLayout sectionLayoutI;

  @NonNull
  public final LinearLayout sectionLayoutJ;

  @NonNull
  public final LinearLayout sectionLayoutK;

  @NonNull
  public final LinearLayout sectionLayoutL;

  @NonNull
  public final LinearLayout sectionLayoutM;

  /**
   * rowLayoutN to rowLayoutR3 are RelativeLayout rows found in the same way as the other children.
   * If the view found under an id has a different type, the generic lookup's implicit cast fails
   * with ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final RelativeLayout rowLayoutN;

  @NonNull
  public final RelativeLayout rowLayoutO;

  @NonNull
  public final RelativeLayout rowLayoutP;

  @NonNull
  public final RelativeLayout rowLayoutQ;

  @NonNull
  public final RelativeLayout rowLayoutR3;

  /**
   * Holds the same instance as rootScrollView, because bind casts rootView rather than searching
   * for a child. Scroll calls made through either field affect one view.
   */
  @NonNull
  public final ScrollView contentScrollView;

  /**
   * The switches toggleT through toggleA0 are SwitchCompat widgets. Each is found by its own id,
   * and, like every other field, it must exist in the layout for bind to succeed.
   */
  @NonNull
  public final SwitchCompat toggleT;

  @NonNull
  public final SwitchCompat toggleU;

  @NonNull
  public final SwitchCompat toggleV;

  @NonNull
  public final SwitchCompat toggleW;

  @NonNull
  public final SwitchCompat toggleX;

  @NonNull
  public final SwitchCompat toggleY;

  @NonNull
  public final SwitchCompat toggleZ;

  @NonNull
  public final SwitchCompat toggleA0;

  /**
   * A second group of text views, labelB0 to labelZ0, is bound after the switches. These fields
   * are independent of the first label group despite the similar names, and each is tied to its
   * own id.
   */
  @NonNull
  public final CustomTextView labelB0;

  @NonNull
  public final CustomTextView labelC0;

  @NonNull
  public final CustomTextView labelD0;

  @NonNull
  public final CustomTextView labelE0;

  @NonNull
  public final CustomTextView labelF0;

  @NonNull
  public final CustomTextView labelG0;

  @NonNull
  public final CustomTextView labelH0;

  @NonNull
  public final CustomTextView labelI0;

  @NonNull
  public final CustomTextView labelJ0;

  @NonNull
  public final CustomTextView labelK0;

  @NonNull
  public final CustomTextView labelL0;

  @NonNull
  public final CustomTextView labelM0;

  @NonNull
  public final CustomTextView labelN0;

  @NonNull
  public final CustomTextView labelO0;

  @NonNull
  public final CustomTextView labelP0;

  @NonNull
  public final CustomTextView labelQ0;

  @NonNull
  public final CustomTextView labelR0;

  @NonNull
  public final CustomTextView labelS0;

  @NonNull
  public final CustomTextView labelT0;

  @NonNull
  public final CustomTextView labelU0;

  @NonNull
  public final CustomTextView labelV0;

  @NonNull
  public final CustomTextView labelW0;

  @NonNull
  public final CustomTextView labelX0;

  @NonNull
  public final CustomTextView labelY0;

  @NonNull
  public final CustomTextView labelZ0;

  /**
   * This is the last view bind looks up, and it is typed only as View. Any view class under that
   * id is accepted with no cast failure.
   */
  @NonNull
  public final View dividerView;

  /**
   * Arguments are positional, and many neighbouring parameters share a type, so a swapped pair in
   * bind's call would still compile and silently bind the wrong views. Change this parameter list
   * only together with the return statement in bind.
   */
  private FragmentGeneralSettingBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout firstRowLayout, @NonNull RelativeLayout secondRowLayout,
      @NonNull CustomTextView labelD, @NonNull CustomTextView labelE,
      @NonNull CustomTextView labelF, @NonNull CustomTextView labelG,
      @NonNull CustomTextView labelH, @NonNull CustomTextView labelI,
      @NonNull CustomTextView labelJ, @NonNull CustomTextView labelK,
      @NonNull CustomTextView labelL, @NonNull CustomTextView labelM,
      @NonNull CustomTextView labelN, @NonNull CustomTextView labelO,
      @NonNull CustomTextView labelP, @NonNull CustomTextView labelQ,
      @NonNull CustomTextView labelR, @NonNull CustomTextView labelS,
      @NonNull CustomTextView labelT, @NonNull CustomTextView labelU,
      @NonNull CustomTextView labelV, @NonNull LinearLayout sectionLayoutW,
      @NonNull LinearLayout sectionLayoutX, @NonNull LinearLayout sectionLayoutY,
      @NonNull LinearLayout sectionLayoutZ, @NonNull LinearLayout sectionLayoutA,
      @NonNull LinearLayout sectionLayoutB, @NonNull LinearLayout sectionLayoutC,
      @NonNull LinearLayout sectionLayoutD, @NonNull LinearLayout sectionLayoutE,
      @NonNull LinearLayout sectionLayoutF, @NonNull LinearLayout sectionLayoutG,
      @NonNull LinearLayout sectionLayoutH, @NonNull LinearLayout sectionLayoutI,
      @NonNull LinearLayout sectionLayoutJ, @NonNull LinearLayout sectionLayoutK,
      @NonNull LinearLayout sectionLayoutL, @NonNull LinearLayout sectionLayoutM,
      @NonNull RelativeLayout rowLayoutN, @NonNull RelativeLayout rowLayoutO,
      @NonNull RelativeLayout rowLayoutP, @NonNull RelativeLayout rowLayoutQ,
      @NonNull RelativeLayout rowLayoutR3, @NonNull ScrollView contentScrollView,
      @NonNull SwitchCompat toggleT, @NonNull SwitchCompat toggleU, @NonNull SwitchCompat toggleV,
      @NonNull SwitchCompat toggleW, @NonNull SwitchCompat toggleX, @NonNull SwitchCompat toggleY,
      @NonNull SwitchCompat toggleZ, @NonNull SwitchCompat toggleA0, @NonNull CustomTextView labelB0,
      @NonNull CustomTextView labelC0, @NonNull CustomTextView labelD0,
      @NonNull CustomTextView labelE0, @NonNull CustomTextView labelF0,
      @NonNull CustomTextView labelG0, @NonNull CustomTextView labelH0,
      @NonNull CustomTextView labelI0, @NonNull CustomTextView labelJ0,
      @NonNull CustomTextView labelK0, @NonNull CustomTextView labelL0,
      @NonNull CustomTextView labelM0, @NonNull CustomTextView labelN0,
      @NonNull CustomTextView labelO0, @NonNull CustomTextView labelP0,
      @NonNull CustomTextView labelQ0, @NonNull CustomTextView labelR0,
      @NonNull CustomTextView labelS0, @NonNull CustomTextView labelT0,
      @NonNull CustomTextView labelU0, @NonNull CustomTextView labelV0,
      @NonNull CustomTextView labelW0, @NonNull CustomTextView labelX0,
      @NonNull CustomTextView labelY0, @NonNull CustomTextView labelZ0,
      @NonNull View dividerView) {
    // rootView is stored as the private root. The constructor does no checking of its own and
    // relies on bind having rejected every null.
    this.rootScrollView = rootView;
    this.firstRowLayout = firstRowLayout;
    this.secondRowLayout = secondRowLayout;
    this.labelD = labelD;
    this.labelE = labelE;
    this.labelF = labelF;
    this.labelG = labelG;
    this.labelH = labelH;
    this.labelI = labelI;
    this.labelJ = labelJ;
    this.labelK = labelK;
    this.labelL = labelL;
    this.labelM = labelM;
    this.labelN = labelN;
    this.labelO = labelO;
    this.labelP = labelP;
    this.labelQ = labelQ;
    this.labelR = labelR;
    this.labelS = labelS;
    this.labelT = labelT;
    this.labelU = labelU;
    this.labelV = labelV;
    this.sectionLayoutW = sectionLayoutW;
    this.sectionLayoutX = sectionLayoutX;
    this.sectionLayoutY = sectionLayoutY;
    this.sectionLayoutZ = sectionLayoutZ;
    this.sectionLayoutA = sectionLayoutA;
    this.sectionLayoutB = sectionLayoutB;
    this.sectionLayoutC = sectionLayoutC;
    this.sectionLayoutD = sectionLayoutD;
    this.sectionLayoutE = sectionLayoutE;
    this.sectionLayoutF = sectionLayoutF;
    this.sectionLayoutG = sectionLayoutG;
    this.sectionLayoutH = sectionLayoutH;
    this.sectionLayoutI = sectionLayoutI;
    this.sectionLayoutJ = sectionLayoutJ;
    this.sectionLayoutK = sectionLayoutK;
    this.sectionLayoutL = sectionLayoutL;
    this.sectionLayoutM = sectionLayoutM;
    this.rowLayoutN = rowLayoutN;
    this.rowLayoutO = rowLayoutO;
    this.rowLayoutP = rowLayoutP;
    this.rowLayoutQ = rowLayoutQ;
    this.rowLayoutR3 = rowLayoutR3;
    // Same reference as rootView. The separate parameter exists only because the root is also
    // exposed publicly under this name.
    this.contentScrollView = contentScrollView;
    this.toggleT = toggleT;
    this.toggleU = toggleU;
    this.toggleV = toggleV;
    this.toggleW = toggleW;
    this.toggleX = toggleX;
    this.toggleY = toggleY;
    this.toggleZ = toggleZ;
    this.toggleA0 = toggleA0;
    this.labelB0 = labelB0;
    this.labelC0 = labelC0;
    this.labelD0 = labelD0;
    this.labelE0 = labelE0;
    this.labelF0 = labelF0;
    this.labelG0 = labelG0;
    this.labelH0 = labelH0;
    this.labelI0 = labelI0;
    this.labelJ0 = labelJ0;
    this.labelK0 = labelK0;
    this.labelL0 = labelL0;
    this.labelM0 = labelM0;
    this.labelN0 = labelN0;
    this.labelO0 = labelO0;
    this.labelP0 = labelP0;
    this.labelQ0 = labelQ0;
    this.labelR0 = labelR0;
    this.labelS0 = labelS0;
    this.labelT0 = labelT0;
    this.labelU0 = labelU0;
    this.labelV0 = labelV0;
    this.labelW0 = labelW0;
    this.labelX0 = labelX0;
    this.labelY0 = labelY0;
    this.labelZ0 = labelZ0;
    this.dividerView = dividerView;
  }

  /**
   * Returns the ScrollView the binding was created from. This satisfies the ViewBinding contract,
   * and a caller adds this view to the screen after inflate with attachToParent false.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * parent may be null only when attachToParent is false. If parent is non-null, it still supplies
   * the inflated root's layout parameters even when the root is not attached.
   */
  @NonNull
  public static FragmentGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the inflated ScrollView itself. With
    // true, LayoutInflater returns the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.O0, parent, false);
    // Attaching by hand after inflation gives the same visual result as attachToRoot true, while
    // keeping the reference to the new root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required view is checked here. A layout missing any of them makes inflate throw after
    // the root may already have been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView whose descendants include every id below. On success it returns
   * a new binding. On the first missing id it throws NullPointerException naming that id's
   * resource name, and it never returns a partial binding.
   */
  @NonNull
  public static FragmentGeneralSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value is still readable after a break. The
    // value there is the id whose lookup just failed.
    int id;
    // Each successful lookup falls through to the next. A null result breaks out of the whole
    // block, skipping the constructor call and landing at the error message below. The block's
    // only normal exit is the return, so reaching the code after it always means a required view
    // was missing.
    missingId: {
      // Each step assigns id before searching, so the id is already recorded if the lookup fails.
      // For example, if R.id.k is found but R.id.m is not, the break at the second step leaves id
      // equal to R.id.m, and that is the name reported.
      id = R.id.k;
      // findChildViewById searches the views beneath rootView for the given id and returns null
      // when nothing matches. The result is cast to the declared local type through the generic
      // return.
      RelativeLayout firstRowLayout = ViewBindings.findChildViewById(rootView, id);
      // The null test is the only thing that marks a view as missing. A view of the wrong type
      // fails earlier, at the implicit cast.
      if (firstRowLayout == null) {
        break missingId;
      }

      id = R.id.m;
      RelativeLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = R.id.V3;
      CustomTextView labelD = ViewBindings.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      id = R.id.h4;
      CustomTextView labelE = ViewBindings.findChildViewById(rootView, id);
      if (labelE == null) {
        break missingId;
      }

      id = R.id.o4;
      CustomTextView labelF = ViewBindings.findChildViewById(rootView, id);
      if (labelF == null) {
        break missingId;
      }

      id = R.id.Z4;
      CustomTextView labelG = ViewBindings.findChildViewById(rootView, id);
      if (labelG == null) {
        break missingId;
      }

      id = R.id.b5;
      CustomTextView labelH = ViewBindings.findChildViewById(rootView, id);
      if (labelH == null) {
        break missingId;
      }

      id = R.id.d5;
      CustomTextView labelI = ViewBindings.findChildViewById(rootView, id);
      if (labelI == null) {
        break missingId;
      }

      id = R.id.e5;
      CustomTextView labelJ = ViewBindings.findChildViewById(rootView, id);
      if (labelJ == null) {
        break missingId;
      }

      id = R.id.f5;
      CustomTextView labelK = ViewBindings.findChildViewById(rootView, id);
      if (labelK == null) {
        break missingId;
      }

      id = R.id.g5;
      CustomTextView labelL = ViewBindings.findChildViewById(rootView, id);
      if (labelL == null) {
        break missingId;
      }

      id = R.id.h5;
      CustomTextView labelM = ViewBindings.findChildViewById(rootView, id);
      if (labelM == null) {
        break missingId;
      }

      id = R.id.k5;
      CustomTextView labelN = ViewBindings.findChildViewById(rootView, id);
      if (labelN == null) {
        break missingId;
      }

      id = R.id.l5;
      CustomTextView labelO = ViewBindings.findChildViewById(rootView, id);
      if (labelO == null) {
        break missingId;
      }

      id = R.id.m5;
      CustomTextView labelP = ViewBindings.findChildViewById(rootView, id);
      if (labelP == null) {
        break missingId;
      }

      id = R.id.n5;
      CustomTextView labelQ = ViewBindings.findChildViewById(rootView, id);
      if (labelQ == null) {
        break missingId;
      }

      id = R.id.o5;
      CustomTextView labelR = ViewBindings.findChildViewById(rootView, id);
      if (labelR == null) {
        break missingId;
      }

      id = R.id.q5;
      CustomTextView labelS = ViewBindings.findChildViewById(rootView, id);
      if (labelS == null) {
        break missingId;
      }

      id = R.id.r5;
      CustomTextView labelT = ViewBindings.findChildViewById(rootView, id);
      if (labelT == null) {
        break missingId;
      }

      id = R.id.s5;
      CustomTextView labelU = ViewBindings.findChildViewById(rootView, id);
      if (labelU == null) {
        break missingId;
      }

      id = R.id.x5;
      CustomTextView labelV = ViewBindings.findChildViewById(rootView, id);
      if (labelV == null) {
        break missingId;
      }

      id = R.id.Y5;
      LinearLayout sectionLayoutW = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutW == null) {
        break missingId;
      }

      id = R.id.k6;
      LinearLayout sectionLayoutX = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutX == null) {
        break missingId;
      }

      id = R.id.n6;
      LinearLayout sectionLayoutY = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutY == null) {
        break missingId;
      }

      id = R.id.Q6;
      LinearLayout sectionLayoutZ = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutZ == null) {
        break missingId;
      }

      id = R.id.S6;
      LinearLayout sectionLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutA == null) {
        break missingId;
      }

      id = R.id.T6;
      LinearLayout sectionLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutB == null) {
        break missingId;
      }

      id = R.id.V6;
      LinearLayout sectionLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutC == null) {
        break missingId;
      }

      id = R.id.W6;
      LinearLayout sectionLayoutD = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutD == null) {
        break missingId;
      }

      id = R.id.X6;
      LinearLayout sectionLayoutE = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutE == null) {
        break missingId;
      }

      id = R.id.Y6;
      LinearLayout sectionLayoutF = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutF == null) {
        break missingId;
      }

      id = R.id.a7;
      LinearLayout sectionLayoutG = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutG == null) {
        break missingId;
      }

      id = R.id.b7;
      LinearLayout sectionLayoutH = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutH == null) {
        break missingId;
      }

      id = R.id.c7;
      LinearLayout sectionLayoutI = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutI == null) {
        break missingId;
      }

      id = R.id.d7;
      LinearLayout sectionLayoutJ = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutJ == null) {
        break missingId;
      }

      id = R.id.e7;
      LinearLayout sectionLayoutK = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutK == null) {
        break missingId;
      }

      id = R.id.f7;
      LinearLayout sectionLayoutL = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutL == null) {
        break missingId;
      }

      id = R.id.g7;
      LinearLayout sectionLayoutM = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutM == null) {
        break missingId;
      }

      id = R.id.j7;
      RelativeLayout rowLayoutN = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutN == null) {
        break missingId;
      }

      id = R.id.k7;
      RelativeLayout rowLayoutO = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutO == null) {
        break missingId;
      }

      id = R.id.l7;
      RelativeLayout rowLayoutP = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutP == null) {
        break missingId;
      }

      id = R.id.h9;
      RelativeLayout rowLayoutQ = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutQ == null) {
        break missingId;
      }

      // This is the last row-layout lookup before the root is reused as contentScrollView. The
      // cast that follows has no null check of its own, because rootView is a non-null parameter.
      id = R.id.F9;
      RelativeLayout rowLayoutR3 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutR3 == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      ScrollView contentScrollView = (ScrollView) rootView;

      // The switch lookups resume the same pattern after the root cast. If the root was not a
      // ScrollView, the cast just above has already thrown ClassCastException before any switch is
      // searched.
      id = R.id.wa;
      SwitchCompat toggleT = ViewBindings.findChildViewById(rootView, id);
      if (toggleT == null) {
        break missingId;
      }

      id = R.id.Aa;
      SwitchCompat toggleU = ViewBindings.findChildViewById(rootView, id);
      if (toggleU == null) {
        break missingId;
      }

      id = R.id.Ba;
      SwitchCompat toggleV = ViewBindings.findChildViewById(rootView, id);
      if (toggleV == null) {
        break missingId;
      }

      id = R.id.Ea;
      SwitchCompat toggleW = ViewBindings.findChildViewById(rootView, id);
      if (toggleW == null) {
        break missingId;
      }

      id = R.id.Fa;
      SwitchCompat toggleX = ViewBindings.findChildViewById(rootView, id);
      if (toggleX == null) {
        break missingId;
      }

      id = R.id.Ga;
      SwitchCompat toggleY = ViewBindings.findChildViewById(rootView, id);
      if (toggleY == null) {
        break missingId;
      }

      id = R.id.Ha;
      SwitchCompat toggleZ = ViewBindings.findChildViewById(rootView, id);
      if (toggleZ == null) {
        break missingId;
      }

      id = R.id.Ja;
      SwitchCompat toggleA0 = ViewBindings.findChildViewById(rootView, id);
      if (toggleA0 == null) {
        break missingId;
      }

      // The second label group starts here. Its ids are searched only after all eight switches
      // were found, so a missing switch is reported even if some of these labels are also absent.
      id = R.id.Pb;
      CustomTextView labelB0 = ViewBindings.findChildViewById(rootView, id);
      if (labelB0 == null) {
        break missingId;
      }

      id = R.id.cc;
      CustomTextView labelC0 = ViewBindings.findChildViewById(rootView, id);
      if (labelC0 == null) {
        break missingId;
      }

      id = R.id.nc;
      CustomTextView labelD0 = ViewBindings.findChildViewById(rootView, id);
      if (labelD0 == null) {
        break missingId;
      }

      id = R.id.tc;
      CustomTextView labelE0 = ViewBindings.findChildViewById(rootView, id);
      if (labelE0 == null) {
        break missingId;
      }

      id = R.id.uc;
      CustomTextView labelF0 = ViewBindings.findChildViewById(rootView, id);
      if (labelF0 == null) {
        break missingId;
      }

      id = R.id.Md;
      CustomTextView labelG0 = ViewBindings.findChildViewById(rootView, id);
      if (labelG0 == null) {
        break missingId;
      }

      id = R.id.Od;
      CustomTextView labelH0 = ViewBindings.findChildViewById(rootView, id);
      if (labelH0 == null) {
        break missingId;
      }

      id = R.id.Pd;
      CustomTextView labelI0 = ViewBindings.findChildViewById(rootView, id);
      if (labelI0 == null) {
        break missingId;
      }

      id = R.id.Qd;
      CustomTextView labelJ0 = ViewBindings.findChildViewById(rootView, id);
      if (labelJ0 == null) {
        break missingId;
      }

      id = R.id.Rd;
      CustomTextView labelK0 = ViewBindings.findChildViewById(rootView, id);
      if (labelK0 == null) {
        break missingId;
      }

      id = R.id.Sd;
      CustomTextView labelL0 = ViewBindings.findChildViewById(rootView, id);
      if (labelL0 == null) {
        break missingId;
      }

      id = R.id.Td;
      CustomTextView labelM0 = ViewBindings.findChildViewById(rootView, id);
      if (labelM0 == null) {
        break missingId;
      }

      id = R.id.Ud;
      CustomTextView labelN0 = ViewBindings.findChildViewById(rootView, id);
      if (labelN0 == null) {
        break missingId;
      }

      id = R.id.Vd;
      CustomTextView labelO0 = ViewBindings.findChildViewById(rootView, id);
      if (labelO0 == null) {
        break missingId;
      }

      id = R.id.Wd;
      CustomTextView labelP0 = ViewBindings.findChildViewById(rootView, id);
      if (labelP0 == null) {
        break missingId;
      }

      id = R.id.Xd;
      CustomTextView labelQ0 = ViewBindings.findChildViewById(rootView, id);
      if (labelQ0 == null) {
        break missingId;
      }

      id = R.id.Yd;
      CustomTextView labelR0 = ViewBindings.findChildViewById(rootView, id);
      if (labelR0 == null) {
        break missingId;
      }

      id = R.id.Zd;
      CustomTextView labelS0 = ViewBindings.findChildViewById(rootView, id);
      if (labelS0 == null) {
        break missingId;
      }

      id = R.id.ae;
      CustomTextView labelT0 = ViewBindings.findChildViewById(rootView, id);
      if (labelT0 == null) {
        break missingId;
      }

      id = R.id.be;
      CustomTextView labelU0 = ViewBindings.findChildViewById(rootView, id);
      if (labelU0 == null) {
        break missingId;
      }

      id = R.id.ce;
      CustomTextView labelV0 = ViewBindings.findChildViewById(rootView, id);
      if (labelV0 == null) {
        break missingId;
      }

      id = R.id.fe;
      CustomTextView labelW0 = ViewBindings.findChildViewById(rootView, id);
      if (labelW0 == null) {
        break missingId;
      }

      id = R.id.ke;
      CustomTextView labelX0 = ViewBindings.findChildViewById(rootView, id);
      if (labelX0 == null) {
        break missingId;
      }

      id = R.id.le;
      CustomTextView labelY0 = ViewBindings.findChildViewById(rootView, id);
      if (labelY0 == null) {
        break missingId;
      }

      id = R.id.Fe;
      CustomTextView labelZ0 = ViewBindings.findChildViewById(rootView, id);
      if (labelZ0 == null) {
        break missingId;
      }

      // The final lookup accepts any View subtype, so only absence, never type, can fail this
      // step.
      id = R.id.Se;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. rootView is passed twice, once as
      // the private root and once as contentScrollView, and argument order must match the
      // constructor exactly.
      return new FragmentGeneralSettingBinding((ScrollView) rootView, firstRowLayout,
          secondRowLayout, labelD, labelE, labelF, labelG, labelH, labelI, labelJ, labelK, labelL,
          labelM, labelN, labelO, labelP, labelQ, labelR, labelS, labelT, labelU, labelV,
          sectionLayoutW, sectionLayoutX, sectionLayoutY, sectionLayoutZ, sectionLayoutA,
          sectionLayoutB, sectionLayoutC, sectionLayoutD, sectionLayoutE, sectionLayoutF,
          sectionLayoutG, sectionLayoutH, sectionLayoutI, sectionLayoutJ, sectionLayoutK,
          sectionLayoutL, sectionLayoutM, rowLayoutN, rowLayoutO, rowLayoutP, rowLayoutQ,
          rowLayoutR3, contentScrollView, toggleT, toggleU, toggleV, toggleW, toggleX, toggleY,
          toggleZ, toggleA0, labelB0, labelC0, labelD0, labelE0, labelF0, labelG0, labelH0, labelI0,
          labelJ0, labelK0, labelL0, labelM0, labelN0, labelO0, labelP0, labelQ0, labelR0, labelS0,
          labelT0, labelU0, labelV0, labelW0, labelX0, labelY0, labelZ0, dividerView);
    }
    // Turns the numeric id into its full resource name for a readable message. If the id does not
    // belong to the app's resources, Resources throws NotFoundException here instead of the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a binding
    // with absent views. The message is the fixed prefix followed by the resource name from the
    // line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
