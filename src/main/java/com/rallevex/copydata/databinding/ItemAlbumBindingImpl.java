/*
 * Fills an album row from an AlbumItem and keeps the item's selected flag in step with the check
 * box in both directions. setItem stores the item, sets bit 0x1 and requests a rebind.
 * executeBindings then reads the title, icon path, position, selection and count once and pushes
 * them to the views. The full-rebind bit 0x2 also attaches a check box listener that writes the
 * user's toggles back into the item. Nothing is observed, so changes the item makes to itself are
 * shown only after setItem or invalidateAll is called again.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import app.binding.ViewBindings;

import model.AlbumItem;
import com.rallevex.copydata.R;

public class ItemAlbumBindingImpl extends ItemAlbumBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have ids but no expressions and go to slots 6 to 8. itemSize and
        // fileType are only exposed as fields and are never written here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.itemSize, 7);
        sViewsWithIds.put(R.id.fileType, 8);
    }
    // views
    public final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    public InverseBindingListener mboundView1androidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the check state changes. It reads mItem at call time, so the write goes to
        // whichever item is bound now. With no item the toggle is dropped.
        @Override
        public void onChange() {
            // writes the check box state back to the item
            boolean itemSelected = checkBox.isChecked();
            AlbumItem item = mItem;
            if (item != null) {
                item.setSelected(itemSelected);
            }
        }
    };

    public ItemAlbumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8, matching the indexes the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ItemAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (MaterialCheckBox) bindings[1]
            , (View) bindings[6]
            , (AppCompatImageView) bindings[8]
            , (ShapeableImageView) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            );
        this.checkBox.setTag(null);
        this.icon.setTag(null);
        // The root layout has no field in the base class, so it is kept here.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.itemCount.setTag(null);
        this.position.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The first pass both binds values and attaches the check box listener, because 0x2 is in
        // both the 0x3 and 0x2 masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 1 is the item variable. Any other id returns false.
        if (1 == variableId) {
            setItem((AlbumItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(AlbumItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 re-reads and rebinds the values but does not reattach the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so there is never a change to act on.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setItem that arrives mid-pass schedules another
            // pass.
            mDirtyFlags = 0;
        }
        String itemImages = null;
        String itemTitle = null;
        AlbumItem item = mItem;
        boolean itemSelected = false;
        String positionInt = null;
        String itemCountInt = null;

        if ((dirtyFlags & 0x3L) != 0) {
                int itemPosition = 0;
                int itemItemCount = 0;
                // With a null item, the box is unchecked, the icon path and title are null, and
                // the position and count show "0", because the int defaults are still converted.
                if (item != null) {
                    itemTitle = item.getTitle();
                    itemImages = item.getIcon();
                    itemPosition = item.getPosition();
                    itemSelected = item.isSelected();
                    itemItemCount = item.getItemCount();
                }

                // The text adapter takes a CharSequence, so the ints are converted: position 3
                // becomes "3".
                positionInt = Integer.toString(itemPosition);
                itemCountInt = Integer.toString(itemItemCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Values are set before the listener is attached in the same first pass, so the
            // initial programmatic check does not write back into the item.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemSelected);
            ViewBindings.bindImagePath(this.icon, itemImages);
            TextViewBindingAdapter.setText(this.itemCount, itemCountInt);
            TextViewBindingAdapter.setText(this.position, positionInt);
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only on a full rebind. The plain checked-change listener is passed as null,
            // leaving only the write-back listener.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, mboundView1androidCheckedAttrChanged);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
