/*
 * Binds the scan layout to a ScanViewModel and to the included toolbar's own binding. The
 * loadingState LiveData controls linearLayout's visibility, and the two buttons call requestScan
 * and showError. The toolbar binding is enabled and given the same view model. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also reach the toolbar binding,
 * so the two stay in step.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.scan.ScanViewModel;
import com.rallevex.copydata.ui.widget.ScanOverlay;

import app.binding.ViewBindings;

import callback.ClickListener;
import com.rallevex.copydata.R;

public class ActivityScanBindingImpl extends ActivityScanBinding implements ClickListener.Callback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 11-slot include table puts layout_toolbar inside slot 1, the content layout, and
        // stores its binding in slot 6, which the constructor casts to LayoutToolbarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_toolbar"},
            new int[] {6},
            new int[] {R.layout.layout_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previewView, 7);
        sViewsWithIds.put(R.id.scanOverlay, 8);
        sViewsWithIds.put(R.id.titleText, 9);
        sViewsWithIds.put(R.id.textView1, 10);
    }
    // listeners
    public final View.OnClickListener mCallback1;
    /**
     * The numbering is crossed: mCallback1 carries source id 2 and goes on appCompatButton, which
     * calls requestScan. mCallback2 carries source id 1 and goes on materialButton, which calls
     * showError.
     */
    public final View.OnClickListener mCallback2;
    // dirty flag
    public long mDirtyFlags = -1L;

    public ActivityScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 for the toolbar binding and 1 for loadingState, matching the
        // cases of onFieldChange.
        super(bindingComponent, root, 2
            , (MaterialButton) bindings[3]
            , (AppCompatButton) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (LinearLayoutCompat) bindings[4]
            , (PreviewView) bindings[7]
            , (ScanOverlay) bindings[8]
            , (LayoutToolbarBinding) bindings[6]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[9]
            );
        this.materialButton.setTag(null);
        this.appCompatButton.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.linearLayout.setTag(null);
        // Slot 6 holds a binding rather than a view, so it is linked as a contained binding
        // instead of having a tag reset.
        setContainedBinding(this.toolbarBinding);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 2);
        mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x8, which every mask in executeBindings includes, and invalidates the
                // toolbar binding too, so its own views are redone in the same pass.
                mDirtyFlags = 0x8L;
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
        // Pending work in the toolbar binding counts as pending here, even when this binding's own
        // flags are clear.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((ScanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same lifecycle owner, so any LiveData it observes follows
        // the same lifecycle as this binding.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((LayoutToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingState((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, which none of the masks 0xe, 0x8 or 0xc contain; the rebind it causes only
     * reaches executeBindingsOn(toolbarBinding) at the end.
     */
    public final boolean onChangeToolbar(LayoutToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, so the next pass rereads loadingState and reapplies linearLayout's visibility.
     */
    public final boolean onChangeViewModelLoadingState(MutableLiveData<Boolean> ViewModelLoadingState, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScanViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelLoadingState = null;
        Boolean viewModelLoadingStateGetValue = null;

        // 0xe is 0x2 | 0x4 | 0x8: a new loading value, a new view model or a full invalidation
        // rereads loadingState.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                // Registers loadingState as local field 1, replacing any earlier one; with no view
                // model the slot is cleared and the value stays null.
                updateLiveDataRegistration(1, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read ViewModel.loadingState.getValue()
                    viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
                }
        }
        // Only a full invalidation sets the text size, the listeners, the toolbar's enabled flag
        // and the app-name text. Clicks read mViewModel at click time, so a new view model needs
        // none of these again.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindings.bindButtonTextSize(this.materialButton, 0);
            this.materialButton.setOnClickListener(mCallback2);
            this.appCompatButton.setOnClickListener(mCallback1);
            this.toolbarBinding.setEnabled(Boolean.TRUE);
            ViewBindings.bindAppNameFormatted(this.textView2, 1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The Boolean goes to bindVisibility as is, not unboxed, so it may be null when there
            // is no view model or no value yet.
            ViewBindings.bindVisibility(this.linearLayout, viewModelLoadingStateGetValue);
        }
        // 0xc is 0x4 | 0x8: a new view model or a full invalidation passes the model down, while a
        // loadingState change alone does not.
        if ((dirtyFlags & 0xcL) != 0) {
            this.toolbarBinding.setViewModel(viewModel);
        }

        // Runs after the toolbar's variables are set above, so the toolbar binding applies them in
        // this same pass.
        executeBindingsOn(toolbarBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 comes from mCallback2 on materialButton and id 2 from mCallback1 on
        // appCompatButton; a click with no view model set does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showError();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.requestScan();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.loadingState
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
