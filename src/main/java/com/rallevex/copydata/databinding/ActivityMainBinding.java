/*
 * Holds final references to the home screen's views and a bindable MainViewModel, and exposes
 * rootLayout a second time through getContainer.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.rallevex.copydata.ui.activity.main.MainViewModel;

/** Views of the home screen. */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatButton backButton;

  /**
   * Also returned by getContainer, so both names reach the same ConstraintLayout, and a change
   * made through one shows through the other.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final AppCompatImageView receiveIcon;

  @NonNull
  public final AppCompatImageView sendIcon;

  /**
   * Declared as AppCompatImageView, not a button type, so clicks on it are handled through View
   * methods such as setOnClickListener.
   */
  @NonNull
  public final AppCompatImageView stopReceiveButton;

  @NonNull
  public final View topBar;

  @NonNull
  public final AppCompatTextView sloganText;

  @NonNull
  public final AppCompatTextView receiveTitle;

  @NonNull
  public final AppCompatTextView receiveDesc;

  @NonNull
  public final AppCompatTextView sendTitle;

  @NonNull
  public final AppCompatTextView sendDesc;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Null until a value is stored; only the concrete binding can assign it, because it is
   * protected.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * The fifteen view arguments are matched by position: six are AppCompatTextView, three
   * AppCompatImageView, two AppCompatButton and two FrameLayout. Swapping two of the same type
   * compiles and binds the wrong view.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton,
      AppCompatButton backButton,
      ConstraintLayout rootLayout,
      FrameLayout content,
      FrameLayout header,
      AppCompatImageView receiveIcon,
      AppCompatImageView sendIcon,
      AppCompatImageView stopReceiveButton,
      View topBar,
      AppCompatTextView sloganText,
      AppCompatTextView receiveTitle,
      AppCompatTextView receiveDesc,
      AppCompatTextView sendTitle,
      AppCompatTextView sendDesc,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.content = content;
    this.header = header;
    this.receiveIcon = receiveIcon;
    this.sendIcon = sendIcon;
    this.stopReceiveButton = stopReceiveButton;
    this.topBar = topBar;
    this.sloganText = sloganText;
    this.receiveTitle = receiveTitle;
    this.receiveDesc = receiveDesc;
    this.sendTitle = sendTitle;
    this.sendDesc = sendDesc;
    this.titleText = titleText;
  }

  /**
   * Abstract; the concrete binding supplies how the new model is stored, and null is accepted.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /** container is rootLayout under the name its screen uses. */
  public ConstraintLayout getContainer() {
    return rootLayout;
  }
}
