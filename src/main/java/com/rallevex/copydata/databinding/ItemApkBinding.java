/*
 * Base binding for an APK row. It exposes the action button, icon and name views and the bound
 * ApkItem, and subclasses implement setItem to store the item and schedule a rebind.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import model.ApkItem;

public abstract class ItemApkBinding extends ViewDataBinding {
    public final MaterialButton actionButton;
    public final ShapeableImageView icon;
    public final AppCompatTextView nameText;
    /**
     * Null until setItem is called. getItem returns it unchanged.
     */
    public ApkItem mItem;

    /**
     * The views are stored in the order the subclass passes them from its mapped slots.
     */
    public ItemApkBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             MaterialButton actionButton, ShapeableImageView icon,
                             AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.icon = icon;
        this.nameText = nameText;
    }

    public abstract void setItem(ApkItem item);

  @Nullable
  public ApkItem getItem() {
    return mItem;
  }
}
