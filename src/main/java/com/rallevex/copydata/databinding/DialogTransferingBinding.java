/*
 * Holds final references to the transfer dialog's views and three bindable values: total bytes,
 * transferred bytes and percent, each set through an abstract setter that a subclass supplies.
 * getProgress and setProgress are a second name for percent, so progress and percent always read
 * the same field.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.widget.ProgressBar;

/** Views of the transfer progress dialog. */
public abstract class DialogTransferingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final View dialogDivider;

  @NonNull
  public final Guideline guideline;

  /**
   * This ProgressBar comes from the app's widget package, not android.widget.ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView textView6;

  @NonNull
  public final AppCompatTextView percentText;

  @NonNull
  public final AppCompatTextView textView5;

  @NonNull
  public final AppCompatTextView transferredSizeText;

  @NonNull
  public final AppCompatTextView textView11;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView totalSizeText;

  @NonNull
  public final AppCompatTextView textView4;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * The thirteen views are matched by position. Nine are AppCompatTextView, most with numbered
   * names, so a swap among them compiles and binds the wrong view.
   */
  protected DialogTransferingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton,
      View dialogDivider,
      Guideline guideline,
      ProgressBar progressBar,
      AppCompatTextView textView6,
      AppCompatTextView percentText,
      AppCompatTextView textView5,
      AppCompatTextView transferredSizeText,
      AppCompatTextView textView11,
      AppCompatTextView textView3,
      AppCompatTextView totalSizeText,
      AppCompatTextView textView4,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.dialogDivider = dialogDivider;
    this.guideline = guideline;
    this.progressBar = progressBar;
    this.textView6 = textView6;
    this.percentText = percentText;
    this.textView5 = textView5;
    this.transferredSizeText = transferredSizeText;
    this.textView11 = textView11;
    this.textView3 = textView3;
    this.totalSizeText = totalSizeText;
    this.textView4 = textView4;
    this.textView = textView;
  }

  /**
   * The three values are boxed, so each is null until its setter runs; unboxing one before then
   * throws NullPointerException.
   */
  @Bindable
  protected Long mTotalBytes;

  @Bindable
  protected Integer mPercent;

  @Bindable
  protected Long mTransferredBytes;

  public abstract void setTotalBytes(@Nullable Long totalBytes);

  public abstract void setPercent(@Nullable Integer percent);

  public abstract void setTransferredBytes(@Nullable Long transferredBytes);

  @Nullable
  public Long getTotalBytes() {
    return mTotalBytes;
  }

  @Nullable
  public Long getTransferredBytes() {
    return mTransferredBytes;
  }

  /** The percent done, under the name the dialog uses. */
  @Nullable
  public Integer getProgress() {
    return mPercent;
  }

  public void setProgress(@Nullable Integer progress) {
    // Goes through the abstract setPercent, so whatever the subclass does on a percent change also
    // happens here.
    setPercent(progress);
  }

  @Nullable
  public Integer getPercent() {
    return mPercent;
  }
}
