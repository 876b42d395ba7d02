/*
 * Shows an AppTransferItem, one way only, through ViewBindings helpers. Its icon and title are int
 * resources, its size is a long, its status is a TaskStatus, and the item count is derived by the
 * helper from the whole item. setItem sets bit 0x1 and invalidateAll sets 0x2, and executeBindings
 * handles both through the 0x3 mask.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.binding.ViewBindings;

import model.AppTransferItem;
import model.TaskStatus;
import com.rallevex.copydata.R;

public class ItemAppTransferBindingImpl extends ItemAppTransferBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Three views have ids but no expressions and go to slots 6 to 8. In the constructor, slot
        // 6 (container) becomes the divider field and slot 8 (recoverButton) becomes the button
        // field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.recoverButton, 8);
    }
    // views
    public final ConstraintLayout mboundView0;

    public ItemAppTransferBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ItemAppTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[8]
            , (View) bindings[6]
            , (View) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[2]
            );
        // Only views that carry expressions have their tags cleared. The button, divider and
        // guideline in slots 6 to 8 are left as they are.
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.itemCount.setTag(null);
        this.itemSize.setTag(null);
        this.time.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit, which the 0x3 mask in executeBindings includes.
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
        // Id 13 is the item variable. Any other id returns false.
        if (13 == variableId) {
            setItem((AppTransferItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(AppTransferItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when no item is bound: resource 0, size 0 and
        // a null status.
        int itemIcon = 0;
        long itemSize = 0;
        TaskStatus itemStatus = null;
        int itemType = 0;
        AppTransferItem item = mItem;

        // Getters run only for a non-null item.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
                itemIcon = item.getIcon();
                itemSize = item.getSize();
                itemStatus = item.getStatus();
                // getTitle returns an int, which is bound below as a text resource to the type
                // view.
                itemType = item.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.bindImageRes(this.icon, itemIcon);
            // Receives the item itself rather than a value read from it, so this helper is also
            // called with null when no item is bound.
            ViewBindings.bindItemCount(this.itemCount, item);
            ViewBindings.bindSizeText(this.itemSize, itemSize);
            ViewBindings.bindTransferStatus(this.time, itemStatus);
            ViewBindings.bindTextRes(this.type, itemType);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
