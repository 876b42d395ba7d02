/*
 * Declares a media cell's checkbox and thumbnail plus the bindable MediaItem they show. setMedia
 * is left to a subclass; getMedia returns whatever was last stored, possibly null.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import model.MediaItem;

public abstract class ItemMediaBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ShapeableImageView thumbnail;

  @Bindable
  public MediaItem mMedia;

  /**
   * The two views are stored as given after the base constructor receives the component, root and
   * local field count.
   */
  public ItemMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBox, ShapeableImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.thumbnail = thumbnail;
  }

  public abstract void setMedia(@Nullable MediaItem media);

  @Nullable
  public MediaItem getMedia() {
    return mMedia;
  }
}
