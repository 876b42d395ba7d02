/*
 * Binds the agreement dialog's views without any variables or expressions. The constructor
 * resolves six views by id and the root layout by tag from a 7-slot array. invalidateAll sets a
 * single bit, and executeBindings only clears it, because nothing is bound.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

public class DialogPrivaryAgreementBindingImpl extends DialogPrivaryAgreementBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The dialog includes no other layouts, and every view except the root is reached by id at
        // indices 1 to 6.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView9, 1);
        sViewsWithIds.put(com.rallevex.copydata.R.id.scrollView, 2);
        sViewsWithIds.put(com.rallevex.copydata.R.id.title_view, 3);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView8, 4);
        sViewsWithIds.put(com.rallevex.copydata.R.id.cancel_button, 5);
        sViewsWithIds.put(com.rallevex.copydata.R.id.agree_button, 6);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogPrivaryAgreementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogPrivaryAgreementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are not in index order; each one pairs with the superclass parameter in the
        // same position, for example bindings[6] goes first, as agreeButton.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Slot 0 is found through its binding tag, and the tag is cleared afterwards.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variable is stored, and every id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass only clears the pending bit, so hasPendingBindings returns
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
