package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import model.ApplicationItem;

/**
 * One installed-app row: check box, icon, and the app name in textView5.
 */
public abstract class ItemApplicationBinding extends ViewDataBinding {
    public final MaterialCheckBox checkBox;
    public final ShapeableImageView icon;
    public final AppCompatTextView textView5;
    /**
     * Assign through setItem. A direct write does not schedule a rebind.
     */
    public ApplicationItem mItem;

    public ItemApplicationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     MaterialCheckBox checkBox, ShapeableImageView icon,
                                     AppCompatTextView textView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.icon = icon;
        this.textView5 = textView5;
    }

    public abstract void setItem(ApplicationItem item);

  @Nullable
  public ApplicationItem getItem() {
    return mItem;
  }
}
