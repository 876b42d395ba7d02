/*
 * Connects a selection layout to a SelectFileViewModel. The constructor finds the views with
 * mapBindings, passes them to the FragmentSelectAppBinding base and marks everything dirty.
 * setViewModel and the LiveData change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and refreshes only the affected
 * views and the nested toolbar binding. A click on the confirm button comes back through
 * _internalCallbackOnClick, which reports RESULT_OK to the view model when one is set.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

public class FragmentSelectAppBindingImpl extends FragmentSelectAppBinding implements ClickListener.Callback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The view array has six slots; slot 0 is the root, whose included layout_select_toolbar
        // is placed in slot 3, where the constructor reads the toolbar binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_select_toolbar"},
            new int[] {3},
            new int[] {com.rallevex.copydata.R.layout.layout_select_toolbar});
        // Views that have an id but no bound expression still get fixed slots (recyclerView 4,
        // progressBar 5), so the constructor can cast them by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.recyclerView, 4);
        sViewsWithIds.put(com.rallevex.copydata.R.id.progressBar, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;

    public FragmentSelectAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must be the highest slot index used below plus one, or the read of
        // bindings[5] would go past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentSelectAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed slots: 0 for the toolbar binding and 1 for the
        // selectedCountText LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.rallevex.copydata.databinding.LayoutSelectToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbarBinding);
        this.emptyText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, yet it lies inside every mask in executeBindings (8 & 0xe,
                // 8 & 0xc and 8 & 0x8 all give 8), so the next pass runs all three branches,
                // including attaching mCallback7.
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
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the only variable id accepted here and it is routed to setViewModel; any other id
        // changes nothing and returns false.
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
        // The field is assigned before the flag so the next pass reads the new model; bit 0x4 lies
        // in both 0xe and 0xc, so the count LiveData is looked up again and the toolbar receives
        // the model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.rallevex.copydata.databinding.LayoutSelectToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedCountText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbar(com.rallevex.copydata.databinding.LayoutSelectToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectedCountText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSelectedCountText, int fieldId) {
        // Bit 0x2 lies in 0xe but not in 0xc, so a new count text refreshes the text view without
        // handing the model to the toolbar again.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Copying and zeroing inside the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being wiped unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = mViewModel;
        java.lang.String viewModelSelectedCountTextJavaLangObjectNull = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSelectedCountText = null;
        java.lang.String viewModelSelectedCountTextGetValue = null;

        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectedCountText
                    viewModelSelectedCountText = viewModel.getSelectedCountText();
                }
                // Moves observation in slot 1 to the current LiveData, or stops observing when the
                // model or its LiveData is null.
                updateLiveDataRegistration(1, viewModelSelectedCountText);


                if (viewModelSelectedCountText != null) {
                    // read viewModel.selectedCountText.getValue()
                    viewModelSelectedCountTextGetValue = viewModelSelectedCountText.getValue();
                }
                // If the model, the LiveData or its value is missing, this stays null and the text
                // view is given null.
                viewModelSelectedCountTextJavaLangObjectNull = (viewModelSelectedCountTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.confirmButton.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbarBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, viewModelSelectedCountTextJavaLangObjectNull);
        }
        executeBindingsOn(toolbarBinding);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.setResult(android.app.Activity.RESULT_OK);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.selectedCountText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
