/*
 * Base type for the app-selection fragment's binding. It holds the confirm button, progress bar,
 * recycler view, empty-state text and the included select-toolbar binding, plus a
 * SelectFileViewModel field that the abstract setViewModel writes.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

public abstract class FragmentSelectAppBinding extends ViewDataBinding {
  public final MaterialButton confirmButton;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * The field is protected so the subclass can store the model. It stays null until setViewModel
   * is called.
   */
  protected SelectFileViewModel mViewModel;

  /**
   * This is the included toolbar layout's own binding, with its own view model and pending state.
   */
  public final LayoutSelectToolbarBinding toolbarBinding;

  public final AppCompatTextView emptyText;

  public FragmentSelectAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, ProgressBar progressBar, RecyclerView recyclerView,
      LayoutSelectToolbarBinding toolbarBinding, AppCompatTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarBinding = toolbarBinding;
    this.emptyText = emptyText;
  }

  /**
   * Implementations must store the value in mViewModel for getViewModel to return it.
   */
  public abstract void setViewModel(SelectFileViewModel viewModel);

  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
