/*
 * Holds final references to the feedback screen's views, each filled once by the constructor. It
 * declares no bindable variable, so it has no setViewModel, and its views change only through code
 * that holds these fields.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;

/** Views of the feedback form. */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View topBar;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Takes the views in declared order. etContent and etEmail share a type, as do tipText and
   * titleText, so swapping either pair still compiles and binds the wrong view.
   */
  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSubmit,
      AppCompatEditText etContent,
      AppCompatEditText etEmail,
      AppCompatImageView btnBack,
      ProgressBar progressBar,
      View topBar,
      AppCompatTextView tipText,
      AppCompatTextView titleText) {
    // The root and _localFieldCount go to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etContent = etContent;
    this.etEmail = etEmail;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.topBar = topBar;
    this.tipText = tipText;
    this.titleText = titleText;
  }
}
