/*
 * Binds the top bar: the enabled flag decides whether the back button is shown, and a click sends
 * -1 through the view model's sendEvent. The setters set a dirty bit and request a rebind.
 * executeBindings reads and clears the bits and touches only what they cover.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.copydata.BR;
import com.rallevex.copydata.ui.activity.BaseViewModel;

import callback.ClickListener;

public class LayoutToolbarBindingImpl extends LayoutToolbarBinding implements ClickListener.Callback {
    private final View.OnClickListener mCallback1;
    /**
     * The bits are 0x1 for a view model set, 0x2 for enabled set and 0x4 for a full redraw.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private LayoutToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no local field slots: nothing here observes LiveData, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.backButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setViewModel((BaseViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 drives no view update. The click handler reads mViewModel when the click
            // comes, so a new view model takes effect at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 means enabled changed or a redraw. Only Boolean.FALSE hides the button; null (as
        // before setEnabled is called) and TRUE both show it. For example, setEnabled(false) gives
        // GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backButton.setVisibility(Boolean.FALSE.equals(mEnabled) ? View.GONE : View.VISIBLE);
        }
        // The listener is set only on a full redraw, such as the one the constructor requests.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        BaseViewModel viewModel = mViewModel;
        // Clicks before a view model is set do nothing.
        if (viewModel != null) {
            viewModel.sendEvent(-1);
        }
    }
}
