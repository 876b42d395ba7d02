/*
 * Holds final references to the views of a contact-selection layout, including a SideBar, along
 * with the SelectFileViewModel it displays. A subclass locates the views and passes them to the
 * constructor, and implements setViewModel to store the model and rebind. getViewModel returns the
 * stored model or null.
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
import com.rallevex.copydata.ui.widget.SideBar;

public abstract class FragmentSelectContactsBinding extends ViewDataBinding {
    @NonNull
    public final SideBar sideBar;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding for the included selection toolbar, with its own model and rebind cycle.
     */
    @NonNull
    public final LayoutSelectToolbarBinding toolbarBinding;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Null until the subclass's setViewModel stores a model.
     */
    public SelectFileViewModel mViewModel;

    /**
     * _localFieldCount is the number of observed slots the subclass tracks and goes straight to
     * ViewDataBinding.
     */
    public FragmentSelectContactsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SideBar sideBar
        , com.google.android.material.button.MaterialButton actionButton
        , ConstraintLayout rootLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , LayoutSelectToolbarBinding toolbarBinding
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sideBar = sideBar;
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        this.titleText = titleText;
    }
    /**
     * Abstract so the subclass can set its dirty bits and request a rebind.
     */
    public abstract void setViewModel(@Nullable SelectFileViewModel viewModel);

  @Nullable
  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
