/*
 * Binds a selection layout with a content frame to a SelectFileViewModel, showing the model's
 * transferLive number through ViewBindings.bindSizeTime. The constructor maps the view tree into
 * eight slots and forwards them to FragmentSelectBinding. Changes to the model or to transferLive
 * set bits in mDirtyFlags, and executeBindings consumes those bits to refresh just the matching
 * views. The action button's click is routed through mCallback10 to _internalCallbackOnClick,
 * which calls checkConnectionState on the model if one is set. Invalidation, pending checks and
 * the lifecycle owner also reach the nested toolbar binding.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ViewBindings;

import callback.ClickListener;

public class FragmentSelectBindingImpl extends FragmentSelectBinding implements ClickListener.Callback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all; the root at slot 0 includes layout_toolbar, which lands in slot 3
        // and becomes the toolbar binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {3},
            new int[] {com.rallevex.copydata.R.layout.layout_toolbar});
        // Ids without bound expressions are pinned to slots 4 to 7 so the constructor can cast
        // each by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.titleText, 4);
        sViewsWithIds.put(com.rallevex.copydata.R.id.contentFrame, 5);
        sViewsWithIds.put(com.rallevex.copydata.R.id.recyclerView, 6);
        sViewsWithIds.put(com.rallevex.copydata.R.id.progressBar, 7);
    }
    @Nullable
    public final android.view.View.OnClickListener mCallback10;

    public FragmentSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must be told 8 slots, because the constructor reads up to bindings[7].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FragmentSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 is the toolbar binding and 1 is the transferLive LiveData, as
        // dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.rallevex.copydata.databinding.LayoutToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.toolbarBinding);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 still satisfies every mask in executeBindings, since 8 & 0xe, 8
                // & 0xc and 8 & 0x8 are all nonzero, so a full pass follows.
                mDirtyFlags = 8L;
        }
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
        // Work still waiting in the nested toolbar also counts as pending here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar shares the owner so its LiveData observers follow the same lifecycle.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((com.rallevex.copydata.ui.activity.select.SelectFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rallevex.copydata.ui.activity.select.SelectFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is covered by 0xe and 0xc, so a new model causes transferLive to be fetched
            // again and the toolbar to be given the model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.rallevex.copydata.databinding.LayoutToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelTransferLive((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbar(com.rallevex.copydata.databinding.LayoutToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTransferLive(androidx.lifecycle.LiveData<java.lang.Long> ViewModelTransferLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is in 0xe but not 0xc, so a changed transfer value only refreshes
                    // the title text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock keeps a change made during
            // this pass for the following one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = mViewModel;
        java.lang.Long viewModelTransferLiveGetValue = null;
        long viewModelTransferLiveJavaLangObjectNullViewModelTransferLiveGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Long> viewModelTransferLive = null;

        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.transferLive
                    viewModelTransferLive = viewModel.getTransferLive();
                }
                // Observation in slot 1 follows whichever LiveData the model now returns; a null
                // model or LiveData ends it.
                updateLiveDataRegistration(1, viewModelTransferLive);


                if (viewModelTransferLive != null) {
                    // read viewModel.transferLive.getValue()
                    viewModelTransferLiveGetValue = viewModelTransferLive.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.transferLive.getValue())
                viewModelTransferLiveJavaLangObjectNullViewModelTransferLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTransferLiveGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionButton.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbarBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Gets the unboxed value, so a missing model, a missing LiveData or a null value
            // arrives here as 0.
            ViewBindings.bindSizeTime(this.titleText, viewModelTransferLiveJavaLangObjectNullViewModelTransferLiveGetValue);
        }
        executeBindingsOn(toolbarBinding);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = mViewModel;



        // A click while no model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.checkConnectionState();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.transferLive
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
