/*
 * Declares the typed view handles and the view-model slot for the APK install screen's binding. A
 * concrete subclass fills the five view fields through this constructor and supplies setViewModel.
 * The views are fixed once built, while mViewModel stays writable so the subclass can swap it and
 * read it again on each click.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.apk.ApkViewModel;

public abstract class ActivityApkInstallBinding extends ViewDataBinding {
    public final MaterialButton installButton;

    public final ConstraintLayout contentLayout;

    public final ProgressBar progressBar;

    public final RecyclerView fileList;

    public final AppCompatTextView statusText;

    /**
     * Set by setViewModel in the subclass and null until then; getViewModel returns it as is.
     */
    public ApkViewModel mViewModel;

    public ActivityApkInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton installButton, ConstraintLayout contentLayout, ProgressBar progressBar,
        RecyclerView fileList, AppCompatTextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.installButton = installButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.fileList = fileList;
        this.statusText = statusText;
    }

    public abstract void setViewModel(ApkViewModel viewModel);

  @Nullable
  public ApkViewModel getViewModel() {
    return mViewModel;
  }
}
