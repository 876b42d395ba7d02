/*
 * Base binding for a transfer row that uses the same AppTransferItem as the app transfer row but
 * has no button or guideline. It exposes the divider, icon, count, size, time and type views, and
 * leaves setItem abstract.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import model.AppTransferItem;

public abstract class ItemCommonTransferBinding extends ViewDataBinding {
    public final View divider;
    public final AppCompatImageView icon;
    public final AppCompatTextView itemCount;
    public final AppCompatTextView itemSize;
    public final AppCompatTextView time;
    public final AppCompatTextView type;
    /**
     * Null until setItem is called. getItem returns it unchanged.
     */
    public AppTransferItem mItem;

    /**
     * The six view references come from the subclass's mapped slots and are stored as they are.
     */
    public ItemCommonTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View divider, AppCompatImageView icon,
                                        AppCompatTextView itemCount, AppCompatTextView itemSize,
                                        AppCompatTextView time, AppCompatTextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.icon = icon;
        this.itemCount = itemCount;
        this.itemSize = itemSize;
        this.time = time;
        this.type = type;
    }

    /**
     * Implementations store the item and schedule a rebind so the row reflects it.
     */
    public abstract void setItem(AppTransferItem item);

  @Nullable
  public AppTransferItem getItem() {
    return mItem;
  }
}
