/*
 * Shows transfer progress. A percent value drives the progress bar and the percent text, and two
 * byte counts drive the total and transferred size texts, all through ViewBindings helpers. Each
 * of the three setters owns one dirty bit, and invalidateAll owns 0x8. executeBindings unboxes
 * each value, treating null as 0, and updates only the views whose own bit or the invalidate bit
 * is set. The constructor resolves 14 slots: indices 5 to 13 by id and 0 to 4 from the binding
 * tags.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;


import app.binding.ViewBindings;
import com.rallevex.copydata.R;

public class DialogTransferingBindingImpl extends DialogTransferingBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView6, 5);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView5, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView4, 8);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView11, 9);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView2, 10);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView3, 11);
        sViewsWithIds.put(R.id.dialogDivider, 12);
        sViewsWithIds.put(com.rallevex.copydata.R.id.agree_button, 13);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogTransferingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 14 slots cover indices 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public DialogTransferingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no child is observed. The casts follow the superclass
        // parameter order, not index order; for example, bindings[1] is cast to the app's
        // ProgressBar widget.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (com.rallevex.copydata.ui.widget.ProgressBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the views found through binding tags have their tags cleared here.
        this.progressBar.setTag(null);
        this.percentText.setTag(null);
        this.totalSizeText.setTag(null);
        this.transferredSizeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit, which passes every mask below (0x9, 0xa, 0xc), so
                // every view is refreshed.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // A value of the wrong boxed type, such as an Integer given for id 10, fails the cast with
        // a ClassCastException.
        if (10 == variableId) {
            setTotalBytes((java.lang.Long) variable);
        }
        else if (9 == variableId) {
            setPercent((java.lang.Integer) variable);
        }
        else if (11 == variableId) {
            setTransferredBytes((java.lang.Long) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTotalBytes(java.lang.Long TotalBytes) {
        // Each setter stores its value, ORs in its own bit, notifies observers and requests a
        // rebind, so it affects only its own views on the next pass.
        this.mTotalBytes = TotalBytes;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setPercent(java.lang.Integer Percent) {
        this.mPercent = Percent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setTransferredBytes(java.lang.Long TransferredBytes) {
        this.mTransferredBytes = TransferredBytes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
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
        java.lang.Long totalBytes = mTotalBytes;
        long javaLangLongTotalBytesLong0 = 0;

        java.lang.Integer percent = mPercent;
        int percentValue = 0;

        java.lang.Long transferredBytes = mTransferredBytes;
        long javaLangLongTransferredBytesLong0 = 0;

        // The mask 0x9 is the totalBytes bit 0x1 plus the invalidate bit 0x8. For example,
        // setTotalBytes(null) gives 0L, which then reaches bindSizeMb for totalSizeText.
        if ((dirtyFlags & 0x9L) != 0) {



                // read totalBytes == null ? 0L : totalBytes
                javaLangLongTotalBytesLong0 = (totalBytes) == (null) ? (0L) : (totalBytes);
        }
        // The mask 0xa is the percent bit 0x2 plus 0x8. safeUnbox turns a null Integer into 0
        // instead of throwing.
        if ((dirtyFlags & 0xaL) != 0) {



                // read percent == null ? 0 : percent
                percentValue = ViewDataBinding.safeUnbox(percent);
        }
        // The mask 0xc is the transferredBytes bit 0x4 plus 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

                // read transferredBytes == null ? 0L : transferredBytes
                javaLangLongTransferredBytesLong0 = (transferredBytes) == (null) ? (0L) : (transferredBytes);
        }
        // Both percent views get the same value. After setPercent(42) alone the flags are 0x2, so
        // only these two calls run and the size texts are left untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            ViewBindings.bindProgress(this.progressBar, percentValue);
            ViewBindings.bindPercent(this.percentText, percentValue);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ViewBindings.bindSizeMb(this.totalSizeText, javaLangLongTotalBytesLong0);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewBindings.bindSizeMb(this.transferredSizeText, javaLangLongTransferredBytesLong0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): totalBytes
        flag 1 (0x2L): percent
        flag 2 (0x4L): transferredBytes
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
