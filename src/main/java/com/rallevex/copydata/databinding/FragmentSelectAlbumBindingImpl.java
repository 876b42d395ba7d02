/*
 * Passes the fragment's SelectFileViewModel on to the included select toolbar. The constructor
 * maps four slots: the root at 0, the include at 1, the recycler at 2 and the progress bar at 3.
 * It then registers the toolbar as a child. setViewModel sets bit 0x2, and invalidateAll sets 0x4
 * and also invalidates the child. executeBindings forwards the model when either bit is set, then
 * runs the toolbar's own bindings.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class FragmentSelectAlbumBindingImpl extends FragmentSelectAlbumBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 includes layout_select_toolbar, and that layout's binding goes at index 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_select_toolbar"},
            new int[] {1},
            new int[] {com.rallevex.copydata.R.layout.layout_select_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.recyclerView, 2);
        sViewsWithIds.put(com.rallevex.copydata.R.id.progressBar, 3);
    }

    public FragmentSelectAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentSelectAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed child, the toolbar binding, as local field
        // 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.rallevex.copydata.databinding.LayoutSelectToolbarBinding) bindings[1]
            );
        this.rootLayout.setTag(null);
        // Registers the toolbar binding as a child of this binding so the library ties its updates
        // to this one.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, because this binding's flags do not cover the toolbar's
        // own bindings.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted; any other id returns false.
        if (14 == variableId) {
            setViewModel((com.rallevex.copydata.ui.activity.select.SelectFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.rallevex.copydata.ui.activity.select.SelectFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding((com.rallevex.copydata.databinding.LayoutSelectToolbarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbarBinding(com.rallevex.copydata.databinding.LayoutSelectToolbarBinding ToolbarBindingObj, int fieldId) {
        // A change to the toolbar with field id 0 sets bit 0x1 and reports true; any other field
        // id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot of the flags and clearing them under the lock keeps a concurrent
        // setViewModel from losing its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = this.mViewModel;
        // The mask 0x6 is the view-model bit 0x2 plus the invalidate bit 0x4. After setViewModel
        // alone the flags are 0x2, and the toolbar receives the new model.
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbarBinding.setViewModel(viewModel);
        }
        // This runs after the model is handed over, so the toolbar's views reflect it in the same
        // pass.
        executeBindingsOn(toolbarBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
