/*
 * Holds the select pages' top-bar views, already found in the inflated layout, and the view model
 * they bind to. The concrete subclass implements setViewModel and stores the value in mViewModel,
 * which getViewModel returns.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

/** The select pages' top bar: back, the page title and the select-all toggle. */
public abstract class LayoutSelectToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatButton selectAllButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Null until setViewModel runs; getViewModel returns this field as it stands.
   */
  @Bindable
  protected SelectFileViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observed values the subclass can
   * register.
   */
  protected LayoutSelectToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, AppCompatButton selectAllButton, AppCompatTextView titleText,
      ConstraintLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.selectAllButton = selectAllButton;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SelectFileViewModel viewModel);

  @Nullable
  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
