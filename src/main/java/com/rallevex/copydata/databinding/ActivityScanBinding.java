/*
 * Abstract binding base for the scan layout. It stores ten views plus the LayoutToolbarBinding of
 * the included toolbar, all passed in by a subclass. It also holds the ScanViewModel, whose setter
 * the subclass implements to schedule a rebind.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.scan.ScanViewModel;
import com.rallevex.copydata.ui.widget.ScanOverlay;

public abstract class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final AppCompatButton appCompatButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ScanOverlay scanOverlay;

  /**
   * A nested binding rather than a view; the subclass registers it as contained and forwards
   * invalidation, pending checks, the lifecycle owner and the view model to it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Set through setViewModel and read by the click handlers and bindings; null until assigned.
   */
  public ScanViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable sources the subclass will register;
   * the scan subclass passes 2, one for the toolbar and one for the loading state.
   */
  public ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton materialButton, AppCompatButton appCompatButton, ConstraintLayout rootLayout,
      ConstraintLayout contentLayout, LinearLayoutCompat linearLayout, PreviewView previewView,
      ScanOverlay scanOverlay, LayoutToolbarBinding toolbarBinding, AppCompatTextView textView1,
      AppCompatTextView textView2, AppCompatTextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialButton = materialButton;
    this.appCompatButton = appCompatButton;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.linearLayout = linearLayout;
    this.previewView = previewView;
    this.scanOverlay = scanOverlay;
    this.toolbarBinding = toolbarBinding;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  public abstract void setViewModel(@Nullable ScanViewModel viewModel);

  @Nullable
  public ScanViewModel getViewModel() {
    return mViewModel;
  }
}
