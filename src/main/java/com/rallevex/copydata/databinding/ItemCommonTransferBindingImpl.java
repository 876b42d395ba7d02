/*
 * Binds one AppTransferItem to a row holding an icon, a container and four text views. setItem or
 * invalidateAll raises a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the object's lock, reads the icon, size, status and status text from the
 * item once, and hands each value to a ViewBindings helper. The item-count view gets the whole
 * item rather than one field. Changes made inside an item are not watched, so they show only after
 * setItem or invalidateAll is called again.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.copydata.R;

import app.binding.ViewBindings;

import model.AppTransferItem;
import model.TaskStatus;

public class ItemCommonTransferBindingImpl extends ItemCommonTransferBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id container is the only one found by id lookup; it fills slot 6 of the
        // seven-slot array, which the constructor passes on as the first view.
        sViewsWithIds.put(R.id.container, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    public ItemCommonTransferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 is the root ConstraintLayout, slots 1 to 5 are the bound views, and
        // slot 6 is the container found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemCommonTransferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.itemCount.setTag(null);
        this.itemSize.setTag(null);
        this.time.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // This runs after every view field is assigned, because the pass it schedules writes to
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough: 0x2 alone already falls inside the 0x3
                // mask that rebinds every view.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 13 returns false and leaves the binding unchanged.
        if (13 == variableId) {
            setItem((AppTransferItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable AppTransferItem Item) {
        // The field is written before the flag is raised, so the pass requested below reads the
        // new item.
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
        AppTransferItem item = this.mItem;
        int itemIconRes = 0;
        long itemSize = 0L;
        TaskStatus itemStatus = null;
        int itemStatusTextRes = 0;

        // Bit 0x1 (a new item) and bit 0x2 (full invalidation) lead to the same full pass over
        // every view.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every value at its default. The views then get icon 0, size
                // 0, a null status and text res 0, and itemCount gets null.
                if (item != null) {
                    // read item.getIconRes()
                    itemIconRes = item.getIconRes();
                    // read item.getSize()
                    itemSize = item.getSize();
                    // read item.getStatus()
                    itemStatus = item.getStatus();
                    // read item.getStatusTextRes()
                    itemStatusTextRes = item.getStatusTextRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.bindImageRes(this.icon, itemIconRes);
            ViewBindings.bindItemCount(this.itemCount, item);
            ViewBindings.bindSizeText(this.itemSize, itemSize);
            ViewBindings.bindTransferStatus(this.time, itemStatus);
            ViewBindings.bindTextRes(this.type, itemStatusTextRes);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
