/*
 * Holds the screens' top-bar views and two bindable values: the view model that gets the back
 * click, and the enabled flag. The concrete subclass implements both setters and fills the fields
 * the getters return.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.copydata.ui.activity.BaseViewModel;

/** The screens' top bar: a back button that sends -1 to the screen's view model. */
public abstract class LayoutToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Null until setViewModel runs; a back click is dropped while it is null.
   */
  @Bindable
  protected BaseViewModel mViewModel;

  /** False hides the back button. */
  @Bindable
  protected Boolean mEnabled;

  protected LayoutToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, ConstraintLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Null until setEnabled is called, and null counts as shown.
   */
  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }
}
