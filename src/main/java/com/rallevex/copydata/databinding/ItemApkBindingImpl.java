/*
 * Shows an ApkItem in a list row, one way only. The name goes to the text view, the
 * ApplicationInfo goes to the icon through bindAppIcon, and hasApp drives the button through
 * bindAppState. setItem sets bit 0x1 and invalidateAll sets 0x2. executeBindings handles both bits
 * the same way, because this row has no listeners to attach.
 */
package com.rallevex.copydata.databinding;

import android.content.pm.ApplicationInfo;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.binding.ViewBindings;

import model.ApkItem;

public class ItemApkBindingImpl extends ItemApkBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Neither includes nor id-only views exist, so mapBindings fills only the four slots of
        // views that carry expressions.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final ConstraintLayout mboundView0;

    public ItemApkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemApkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the button, slot 1 the icon and slot 2 the name. The root layout in slot 0 is
        // kept separately below.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit. Because 0x2 is within the 0x3 mask, every view is
                // refreshed on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 is the item variable. Any other id returns false.
        if (2 == variableId) {
            setItem((ApkItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(ApkItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared, so there are no change notifications to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is taken and cleared atomically, so later setItem calls trigger a new pass.
            mDirtyFlags = 0;
        }
        ApplicationInfo itemIcon = null;
        String itemName = null;
        ApkItem item = mItem;
        boolean itemHasApp = false;

        // Getters run only for a non-null item. With a null item, the name and ApplicationInfo
        // stay null and hasApp stays false.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
                itemName = item.getName();
                itemIcon = item.getApplicationInfo();
                itemHasApp = item.hasApp();
        }
        // Runs even when the item is null, so the views are reset to those defaults instead of
        // keeping earlier values.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.bindAppState(this.actionButton, itemHasApp);
            ViewBindings.bindAppIcon(this.icon, itemIcon);
            TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
