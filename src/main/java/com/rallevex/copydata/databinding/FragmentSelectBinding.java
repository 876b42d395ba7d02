/*
 * Holds typed, final references to the views of a file-selection layout, plus the
 * SelectFileViewModel shown in it. A subclass finds the views, passes them to the constructor and
 * implements setViewModel to store the model and schedule a rebind. getViewModel only returns what
 * that subclass last stored.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

public abstract class FragmentSelectBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding for the included toolbar layout rather than a plain view, so it has its own
     * model and rebind cycle.
     */
    @NonNull
    public final LayoutToolbarBinding toolbarBinding;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView emptyText;
    /**
     * Stays null until setViewModel runs; the subclass reads it when binding and handling clicks.
     */
    public SelectFileViewModel mViewModel;

    /**
     * _localFieldCount is how many observed slots the subclass tracks; it is passed to
     * ViewDataBinding.
     */
    public FragmentSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentFrame
        , com.google.android.material.button.MaterialButton actionButton
        , ConstraintLayout rootLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , LayoutToolbarBinding toolbarBinding
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        this.titleText = titleText;
        this.emptyText = emptyText;
    }
    /**
     * Left abstract so the subclass can mark its dirty bits and request a rebind after storing the
     * model.
     */
    public abstract void setViewModel(@Nullable SelectFileViewModel viewModel);

  @Nullable
  public SelectFileViewModel getViewModel() {
    return mViewModel;
  }
}
