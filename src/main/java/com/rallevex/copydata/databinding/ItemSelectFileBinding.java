/*
 * Declares the views of a file row, namely a checkbox, an action button, a delete button, an icon,
 * a preview, size text and status text, together with the bindable MediaFile they show.
 * setSelectFile is left to a subclass, and getSelectFile returns the last stored value, which may
 * be null.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import model.MediaFile;

public abstract class ItemSelectFileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final AppCompatTextView sizeText;

  @NonNull
  public final AppCompatTextView statusText;

  /**
   * Read by the subclass's bind pass and by its checkbox write-back listener.
   */
  @Bindable
  public MediaFile mSelectFile;

  /**
   * The base constructor runs first, then each view is stored unchanged in the order given.
   */
  public ItemSelectFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, MaterialButton actionButton, AppCompatButton deleteButton,
      AppCompatImageView icon, AppCompatImageView preview, AppCompatTextView sizeText,
      AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.actionButton = actionButton;
    this.deleteButton = deleteButton;
    this.icon = icon;
    this.preview = preview;
    this.sizeText = sizeText;
    this.statusText = statusText;
  }

  public abstract void setSelectFile(@Nullable MediaFile selectFile);

  @Nullable
  public MediaFile getSelectFile() {
    return mSelectFile;
  }
}
