/*
 * Base binding for an app transfer row. It holds the button, divider, guideline, icon, count,
 * size, time and type views plus the bound AppTransferItem, and leaves setItem abstract so the
 * concrete binding can store the item and rebind.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import model.AppTransferItem;

public abstract class ItemAppTransferBinding extends ViewDataBinding {
    public final MaterialButton button;
    public final View divider;
    public final View guideline;
    public final AppCompatImageView icon;
    public final AppCompatTextView itemCount;
    public final AppCompatTextView itemSize;
    public final AppCompatTextView time;
    public final AppCompatTextView type;
    /**
     * Null until setItem is called. getItem returns it as stored.
     */
    public AppTransferItem mItem;

    /**
     * Each view reference is passed in by the subclass from its mapped slots and stored unchanged.
     */
    public ItemAppTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     MaterialButton button, View divider, View guideline,
                                     AppCompatImageView icon, AppCompatTextView itemCount,
                                     AppCompatTextView itemSize, AppCompatTextView time,
                                     AppCompatTextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.divider = divider;
        this.guideline = guideline;
        this.icon = icon;
        this.itemCount = itemCount;
        this.itemSize = itemSize;
        this.time = time;
        this.type = type;
    }

    /**
     * Implementations store the item and request a rebind.
     */
    public abstract void setItem(AppTransferItem item);

  @Nullable
  public AppTransferItem getItem() {
    return mItem;
  }
}
