/*
 * Binds the media-selection layout to a SelectFileViewModel, writing the model's selectedCountText
 * into titleText. The constructor fills six view slots via mapBindings, passes them to
 * FragmentSelectMediaBinding and marks everything dirty. Setting the model or a LiveData update
 * ORs bits into mDirtyFlags; executeBindings later clears them under the lock and runs only the
 * branches they select, including pushing the model into the included toolbar. The action button's
 * click goes through mCallback4 to _internalCallbackOnClick, which passes RESULT_OK to the model
 * if one is set.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

public class FragmentSelectMediaBindingImpl extends FragmentSelectMediaBinding implements ClickListener.Callback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Six slots; slot 0 is the root, whose included layout_select_toolbar is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_select_toolbar"},
            new int[] {3},
            new int[] {com.rallevex.copydata.R.layout.layout_select_toolbar});
        // recyclerView and progressBar have no bound expressions but get slots 4 and 5 so the
        // constructor can cast them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.recyclerView, 4);
        sViewsWithIds.put(com.rallevex.copydata.R.id.progressBar, 5);
    }
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public FragmentSelectMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 has to reach bindings[5], the highest index read in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentSelectMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed slots: 0 for the toolbar binding, 1 for
        // selectedCountText, matching onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.rallevex.copydata.databinding.LayoutSelectToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.toolbarBinding);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0x8 alone is enough for a full pass, because 8 & 0xe, 8 & 0xc and 8
                // & 0x8 are all 8.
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
        // 14 is the only accepted variable id; any other returns false without changing state.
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
        // Stored first so the next pass reads it; bit 0x4 sits in both 0xe and 0xc, so the count
        // LiveData is fetched again and the toolbar gets the model.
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
        // Bit 0x2 is in 0xe but outside 0xc, so new count text refreshes titleText only.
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
            // Taking and zeroing the flags in one locked step means changes made during this pass
            // wait for the next one rather than being lost.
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
                // Switches slot 1 to the LiveData the model returns now, or stops observing if
                // either is null.
                updateLiveDataRegistration(1, viewModelSelectedCountText);


                if (viewModelSelectedCountText != null) {
                    // read viewModel.selectedCountText.getValue()
                    viewModelSelectedCountTextGetValue = viewModelSelectedCountText.getValue();
                }
                // Left null when the model, LiveData or value is missing, so titleText then
                // receives null.
                viewModelSelectedCountTextJavaLangObjectNull = (viewModelSelectedCountTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbarBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelSelectedCountTextJavaLangObjectNull);
        }
        executeBindingsOn(toolbarBinding);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.rallevex.copydata.ui.activity.select.SelectFileViewModel viewModel = mViewModel;



        // Without a model the click has no effect.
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
