/*
 * Holds final references to the settings screen's views and a bindable SettingViewModel. It gives
 * rootLayout and scrollView second names through getBannerContainer and getAnchorView.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.rallevex.copydata.ui.activity.setting.SettingViewModel;

/** Views of the settings screen: seven menu buttons. */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * The buttons are declared and passed in the order 5, 7, 2, 3, 6, 1, 4, not by number. A caller
   * must follow this order, since all seven are AppCompatButton and a swap compiles.
   */
  @NonNull
  public final AppCompatButton button5;

  @NonNull
  public final AppCompatButton button7;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final AppCompatButton button3;

  @NonNull
  public final AppCompatButton button6;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatButton button4;

  /**
   * mainLayout and rootLayout are two distinct fields of the same type; only rootLayout is the one
   * getBannerContainer returns.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * The seven guidelines are typed as plain View, so no Guideline-specific method is reachable
   * through them without a cast.
   */
  @NonNull
  public final View guideline1;

  @NonNull
  public final View guideline2;

  @NonNull
  public final View guideline3;

  @NonNull
  public final View guideline4;

  @NonNull
  public final View guideline5;

  @NonNull
  public final View guideline6;

  @NonNull
  public final View guideline7;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView textView9;

  /**
   * Null until a value is stored; protected, so only the concrete binding assigns it.
   */
  @Bindable
  protected SettingViewModel mViewModel;

  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton button5,
      AppCompatButton button7,
      AppCompatButton button2,
      AppCompatButton button3,
      AppCompatButton button6,
      AppCompatButton button1,
      AppCompatButton button4,
      ConstraintLayout mainLayout,
      View guideline1,
      View guideline2,
      View guideline3,
      View guideline4,
      View guideline5,
      View guideline6,
      View guideline7,
      ScrollView scrollView,
      ConstraintLayout rootLayout,
      LayoutToolbarBinding toolbar,
      AppCompatTextView textView9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button5 = button5;
    this.button7 = button7;
    this.button2 = button2;
    this.button3 = button3;
    this.button6 = button6;
    this.button1 = button1;
    this.button4 = button4;
    this.mainLayout = mainLayout;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.scrollView = scrollView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.textView9 = textView9;
  }

  /**
   * Abstract; the concrete binding decides how the model is stored, and null is accepted.
   */
  public abstract void setViewModel(@Nullable SettingViewModel viewModel);

  @Nullable
  public SettingViewModel getViewModel() {
    return mViewModel;
  }

  /** bannerContainer is rootLayout under the name its screen uses. */
  public ConstraintLayout getBannerContainer() {
    return rootLayout;
  }

  /** anchorView is scrollView under the name its screen uses. */
  public ScrollView getAnchorView() {
    return scrollView;
  }
}
