/*
 * Holds final references to the views of a media-selection layout and the SelectFileViewModel it
 * displays. A subclass finds the views, passes them to the constructor and implements
 * setViewModel. getViewModel returns whatever that subclass stored, or null before any model is
 * set.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

public abstract class FragmentSelectMediaBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding for the included selection toolbar, not a plain view.
     */
    @NonNull
    public final LayoutSelectToolbarBinding toolbarBinding;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Null until setViewModel stores a model.
     */
    public SelectFileViewModel mViewModel;

    /**
     * _localFieldCount is the number of observed slots the subclass tracks; it is passed on to
     * ViewDataBinding.
     */
    public FragmentSelectMediaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
        , ConstraintLayout rootLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , LayoutSelectToolbarBinding toolbarBinding
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        this.titleText = titleText;
    }
    /**
     * Abstract so the subclass can flag the change and request a rebind.
     */
    public abstract void setViewModel(@Nullable SelectFileViewModel viewModel);

  @Nullable
  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
