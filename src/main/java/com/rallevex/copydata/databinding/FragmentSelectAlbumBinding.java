/*
 * Base type for the album-selection fragment's binding. It holds the root layout, progress bar,
 * recycler view and the included select-toolbar binding, plus the SelectFileViewModel that the
 * subclass stores through setViewModel.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

public abstract class FragmentSelectAlbumBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * The field is protected so that the subclass's setViewModel can write it. getViewModel returns
   * whatever was last set, or null before any call.
   */
  protected SelectFileViewModel mViewModel;

  /**
   * This is the included toolbar layout's own binding, so it has its own view model and its own
   * pending state.
   */
  public final LayoutSelectToolbarBinding toolbarBinding;

  public FragmentSelectAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ProgressBar progressBar, RecyclerView recyclerView,
      LayoutSelectToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarBinding = toolbarBinding;
  }

  public abstract void setViewModel(SelectFileViewModel viewModel);

  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
