/*
 * Binds the select pages' top bar to a SelectFileViewModel. The title text and the select-all
 * label come from two LiveData of the view model, and the two buttons report clicks back to it.
 * Each executeBindings pass registers both LiveData again, so their changes reach onFieldChange.
 * That sets a dirty bit and leads to another pass, which updates only the affected view.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.rallevex.copydata.BR;
import com.rallevex.copydata.ui.activity.select.SelectFileViewModel;

import app.binding.ViewBindings;
import callback.ClickListener;

public class LayoutSelectToolbarBindingImpl extends LayoutSelectToolbarBinding implements ClickListener.Callback {
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * The bits are 0x1 for a title LiveData change, 0x2 for a label LiveData change, 0x4 for a
     * replaced view model and 0x8 for a full redraw.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSelectToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LayoutSelectToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local field slots: slot 0 watches the title LiveData and slot 1 watches
        // the label LiveData.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.backButton.setTag(null);
        this.selectAllButton.setTag(null);
        this.titleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // _internalCallbackOnClick tells these ids apart: 1 is the back button, and any other id
        // is select-all.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.viewmodel == variableId) {
            setViewModel((SelectFileViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Slot 0 maps to 0x1 and every other slot maps to 0x2. Returning true makes the change
            // count, so another pass follows.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectFileViewModel viewModel = mViewModel;
        LiveData<String> title = null;
        LiveData<Integer> label = null;
        if (viewModel != null) {
            title = viewModel.getPageTitleLive();
            label = viewModel.getSelectAllLabel();
        }
        // Registering on every pass moves the observers when the view model or its LiveData is
        // replaced; a null value drops the old observer.
        updateLiveDataRegistration(0, title);
        updateLiveDataRegistration(1, label);
        // 0xd is 0x1, 0x4 or 0x8: a title change, a new view model or a redraw. With no view
        // model, the title is cleared.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title != null ? title.getValue() : null);
        }
        // 0xe is 0x2, 0x4 or 0x8. A null label or a null value leaves the button's last text in
        // place.
        if ((dirtyFlags & 0xeL) != 0 && label != null && label.getValue() != null) {
            ViewBindings.bindTextRes(this.selectAllButton, label.getValue());
        }
        // Listeners are set only on a full redraw. They read mViewModel when the click comes, so a
        // later view model needs no new listener.
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
            this.selectAllButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SelectFileViewModel viewModel = mViewModel;
        // Clicks before any view model is set do nothing.
        if (viewModel == null) return;
        if (sourceId == 1) {
            viewModel.setResult(-1);
        } else {
            viewModel.onSelectAllClick();
        }
    }
}
