/*
 * Shows an ApplicationItem in a list row and keeps its selected flag in step with the check box in
 * both directions. The name goes to the text view, and the package name is used by bindPackageIcon
 * to load the icon. Bit 0x1 from setItem rebinds the values. Bit 0x2 from invalidateAll rebinds
 * them and also attaches the write-back listener. Nothing is observed, so changes the item makes
 * to itself show only after another setItem or invalidateAll.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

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

import model.ApplicationItem;

public class ItemApplicationBindingImpl extends ItemApplicationBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views, so only the four slots of views with expressions are
        // mapped.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    public InverseBindingListener mboundView1androidCheckedAttrChanged = new InverseBindingListener() {
        // Reads mItem at call time so that a toggle updates the item bound now. With no item the
        // toggle is ignored.
        @Override
        public void onChange() {
            // writes the check box state back to the item
            boolean itemSelected = checkBox.isChecked();
            ApplicationItem item = mItem;
            if (item != null) {
                item.setSelected(itemSelected);
            }
        }
    };

    public ItemApplicationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemApplicationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the check box, slot 1 the icon and slot 2 the name text. The root layout in
        // slot 0 is held separately.
        super(bindingComponent, root, 0
            , (MaterialCheckBox) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.checkBox.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending item bit is replaced. The 0x3 mask still
                // rebinds the values along with the listener.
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
        // Id 3 is the item variable. Any other id returns false.
        if (3 == variableId) {
            setItem((ApplicationItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(ApplicationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared, so this always returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so updates during this pass start a new one.
            mDirtyFlags = 0;
        }
        String itemName = null;
        boolean itemSelected = false;
        String itemPkg = null;
        ApplicationItem item = mItem;

        // With a null item, the box is unchecked and the package name and name stay null, and
        // these defaults are still pushed to the views.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
                itemSelected = item.isSelected();
                itemName = item.getName();
                itemPkg = item.getPackageName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The checked state is applied before the listener is attached, so on the first pass
            // the programmatic change is not written back into the item.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemSelected);
            ViewBindings.bindPackageIcon(this.icon, itemPkg);
            TextViewBindingAdapter.setText(this.textView5, itemName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only on a full rebind. The plain checked-change listener is passed as null.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, mboundView1androidCheckedAttrChanged);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
