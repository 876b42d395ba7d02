/*
 * Binds a MediaFile to a file row and writes checkbox clicks back into it. setSelectFile or
 * invalidateAll raises a dirty bit and requests a rebind. executeBindings copies and clears the
 * bits under the lock, reads eight values from the file once, works out visibilities from the
 * editing flag, state and total, and then updates the views. The delete button shows only while
 * editing and the size text only while not editing. The icon hides while editing, when the state
 * is 7, or when the total is 0. The checkbox listener is attached only on a full invalidation.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.copydata.R;

import app.binding.ViewBindings;

import model.MediaFile;

public class ItemSelectFileBindingImpl extends ItemSelectFileBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 7 of the eight-slot array is the only slot filled by view-id lookup.
        sViewsWithIds.put(R.id.preview, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of selectFile.isSelected()
            //         is selectFile.setSelected((isSelected))
            boolean callbackArg_0 = checkBox.isChecked();
            // localize variables for thread safety
            // selectFile
            MediaFile selectFile = mSelectFile;
            // selectFile != null
            boolean selectFileJavaLangObjectNull = false;



            selectFileJavaLangObjectNull = (selectFile) != (null);
            if (selectFileJavaLangObjectNull) {




                selectFile.setSelected((callbackArg_0));
            }
        }
    };

    public ItemSelectFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemSelectFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.checkBox.setTag(null);
        this.deleteButton.setTag(null);
        this.icon.setTag(null);
        this.preview.setTag(null);
        this.sizeText.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // This runs last, so the first pass sees every view field and installs checkedListener.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 6 returns false and stores nothing.
        if (6 == variableId) {
            setSelectFile((MediaFile) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelectFile(@Nullable MediaFile SelectFile) {
        this.mSelectFile = SelectFile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
        MediaFile selectFile = mSelectFile;
        int selectFileTotal = 0;
        int selectFileStatusTextRes = 0;
        int selectFileProgress = 0;
        long selectFileSize = 0L;
        boolean selectFileEditing = false;
        boolean selectFileSelected = false;
        int selectFileState = 0;
        int selectFileIconRes = 0;
        int selectFileEditingViewGONEViewVISIBLE = 0;
        int selectFileEditingViewVISIBLEViewGONE = 0;
        boolean selectFileStateInt7 = false;
        boolean iconHidden = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null file leaves all eight reads at their defaults: not editing, not selected,
                // state 0 and total 0. Traced below, that shows the size text, hides the delete
                // button and hides the icon because the total is 0.
                if (selectFile != null) {
                    selectFileTotal = selectFile.getTotal();
                    selectFileStatusTextRes = selectFile.getStatusTextRes();
                    selectFileProgress = selectFile.getProgress();
                    selectFileSize = selectFile.getSize();
                    selectFileEditing = selectFile.isEditing();
                    selectFileSelected = selectFile.isSelected();
                    selectFileState = selectFile.getState();
                    selectFileIconRes = selectFile.getIconRes();
                }
                if (selectFileEditing) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                // read selectFile.isEditing() ? View.GONE : View.VISIBLE
                selectFileEditingViewGONEViewVISIBLE = ((selectFileEditing) ? (View.GONE) : (View.VISIBLE));
                // read selectFile.isEditing() ? View.VISIBLE : View.GONE
                selectFileEditingViewVISIBLEViewGONE = ((selectFileEditing) ? (View.VISIBLE) : (View.GONE));
                // read selectFile.getState() == 7
                selectFileStateInt7 = (selectFileState) == (7);
                // Bit 0x40 (state not 7) is what lets the total be checked next; for state 7 the
                // total is never compared.
                if (selectFileStateInt7) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
        }
        // This is reached only through the branch above, so the total is tested only when the
        // state is not 7. Example: state 3 and total 0 give iconHidden true.
        if ((dirtyFlags & 0x40L) != 0) {
            // read selectFile.getTotal() == 0
            iconHidden = (selectFileTotal) == (0);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // the icon is hidden when the state is 7 or the total is 0
            if (selectFileStateInt7) {
                // Example: state 7 with total 5 still hides the icon, even though the total is
                // non-zero.
                iconHidden = true;
            }
            dirtyFlags |= iconHidden ? 0x8L : 0x4L;
        }
        else {
            // iconHidden stays false here, but no view is written in this case, so the value has
            // no effect.
            iconHidden = false;
        }

        int iconVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // the icon is also hidden while editing
            if (iconHidden) {
                // selectFileEditing is reused to mean the icon is gone only after the
                // delete-button and size-text visibilities were computed from the real flag.
                // Example: not editing with total 0 gives delete button GONE, size text VISIBLE
                // and icon GONE.
                selectFileEditing = true;
            }
            dirtyFlags |= selectFileEditing ? 0x20L : 0x10L;
            iconVisibility = ((selectFileEditing) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, selectFileSelected);
            this.deleteButton.setVisibility(selectFileEditingViewVISIBLEViewGONE);
            this.icon.setVisibility(iconVisibility);
            // The preview shows the file's icon resource, while the icon view only has its
            // visibility changed here.
            ViewBindings.bindImageRes(this.preview, selectFileIconRes);
            this.sizeText.setVisibility(selectFileEditingViewGONEViewVISIBLE);
            // The text is set from progress, total and size even when the visibility set just
            // above is GONE.
            ViewBindings.bindProgressText(this.sizeText, selectFileProgress, selectFileTotal, selectFileSize);
            ViewBindings.bindTextRes(this.statusText, selectFileStatusTextRes);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Bit 0x2 alone attaches checkedListener, so this happens on the constructor's pass
            // and on later invalidateAll calls but not on setSelectFile.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkedListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectFile
        flag 1 (0x2L): null
        flag 2 (0x4L): icon not hidden by state or total
        flag 3 (0x8L): icon hidden by state or total
        flag 4 (0x10L): icon visible
        flag 5 (0x20L): icon gone
        flag 6 (0x40L): selectFile.getState() != 7
        flag 7 (0x80L): selectFile.getState() == 7
        flag 8 (0x100L): !selectFile.isEditing()
        flag 9 (0x200L): selectFile.isEditing()
        flag 10 (0x400L): !selectFile.isEditing()
        flag 11 (0x800L): selectFile.isEditing()
    flag mapping end*/
}
