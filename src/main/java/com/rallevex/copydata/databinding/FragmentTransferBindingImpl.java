/*
 * Binds a transfer screen to a TransferViewModel. The model's status text LiveData fills the title
 * text, the model is passed on to the included toolbar binding, and clicks on the action button go
 * back to the model as an event. Setters and change callbacks OR bits into mDirtyFlags under this
 * object's lock and then request a rebind. executeBindings later takes and clears that mask and
 * updates only the views whose bits are set. The toolbar is a contained binding, so invalidation,
 * pending checks, the lifecycle owner and execution are all forwarded to it.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.BaseViewModel;
import com.rallevex.copydata.ui.activity.transfer.TransferViewModel;

import callback.ClickListener;
import com.rallevex.copydata.R;

public class FragmentTransferBindingImpl extends FragmentTransferBinding implements ClickListener.Callback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Six slots, the same count passed to mapBindings. Slot 0, the root, includes the toolbar
        // layout, whose binding is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"layout_toolbar"},
            new int[] {3},
            new int[] {R.layout.layout_toolbar});
        // These views have ids but no expressions: the recycler view goes to slot 4 and the
        // progress bar to slot 5, which is where the constructor reads them from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }
    // listeners
    public final View.OnClickListener mCallback7;

    public FragmentTransferBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns a six-element array indexed by the slots
        // declared above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are watched: field 0 is the status text LiveData and field 1 is the
        // toolbar binding, which matches the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (MaterialButton) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[5]
            , (RecyclerView) bindings[4]
            , (LayoutToolbarBinding) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        // Ties the toolbar binding to this one so that its rebinding runs as part of this
        // binding's passes.
        setContainedBinding(this.toolbarBinding);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickListener(this, 1);
        // Sets the full-rebind bit, so the first pass attaches the click listener and binds the
        // text even if no view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x8 is part of both the 0xd and 0xc masks,
                // every step in executeBindings runs on the next pass.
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
        // Reports pending work when the toolbar has unbound changes, even if this binding's own
        // mask is clear.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 14 is the viewModel variable. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (14 == variableId) {
            setViewModel((TransferViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(TransferViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xc, so the next pass re-reads the status LiveData and
            // gives the new model to the toolbar.
            mDirtyFlags |= 0x4L;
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
        // Field ids come from the registrations: 0 is the LiveData registered in executeBindings,
        // and 1 is the toolbar binding.
        switch (localFieldId) {
            case 0 :
                return onChangeData((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeToolbar((LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(MutableLiveData<String> Data, int fieldId) {
        // Only field id 0, meaning the whole object changed, marks the binding dirty. Any other id
        // returns false, and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbar(LayoutToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Before a view model is set, the click is dropped. Otherwise the fixed event id 21 is
        // sent through BaseViewModel.sendEvent.
        BaseViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.sendEvent(21);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so changes that arrive during this
            // pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TransferViewModel viewModel = mViewModel;
        String viewModelDataGetValue = null;

        // 0xd is data 0x1, viewModel 0x4 and full 0x8 together. For example, after setViewModel
        // the mask is 0x4, and 0x4 & 0xd is non-zero, so the LiveData is read again.
        if ((dirtyFlags & 0xdL) != 0) {
                LiveData viewModelData = null;
                if (viewModel != null) {
                    viewModelData = viewModel.getStatusText();
                }
                // Moves the observation in slot 0 to the current model's LiveData, or drops it
                // when that is null, so onChangeData follows the right source.
                updateLiveDataRegistration(0, viewModelData);

                // A null model or null LiveData leaves the value null, which clears the title
                // text.
                if (viewModelData != null) {
                    viewModelDataGetValue = (String) viewModelData.getValue();
                }
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(mCallback7);
        }
        // 0xc is viewModel plus full. A change to the status text alone (0x1) does not pass the
        // model to the toolbar again.
        if ((dirtyFlags & 0xcL) != 0) {
            this.toolbarBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelDataGetValue);
        }
        // Runs last, after the toolbar has received the view model, so the toolbar shows the same
        // model within this pass.
        executeBindingsOn(toolbarBinding);
    }
    // dirty flags: 0x1 data, 0x2 toolbar, 0x4 viewModel, 0x8 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
