/*
 * Holds final references to the views of a transfer layout and the TransferViewModel it displays.
 * A subclass locates the views, passes them to the constructor and implements setViewModel to
 * store the model and schedule a rebind. getViewModel returns the stored model, or null before one
 * is set.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.copydata.ui.activity.transfer.TransferViewModel;

public abstract class FragmentTransferBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding for the included toolbar layout, carrying its own rebind cycle.
     */
    @NonNull
    public final LayoutToolbarBinding toolbarBinding;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Null until the subclass's setViewModel stores a model.
     */
    public TransferViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observed slots the subclass tracks.
     */
    public FragmentTransferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
        , ConstraintLayout rootLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , LayoutToolbarBinding toolbarBinding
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
     * Abstract so the subclass can mark its dirty bits and request a rebind.
     */
    public abstract void setViewModel(@Nullable TransferViewModel viewModel);

  @Nullable
  public TransferViewModel getViewModel() {
    return mViewModel;
  }
}
