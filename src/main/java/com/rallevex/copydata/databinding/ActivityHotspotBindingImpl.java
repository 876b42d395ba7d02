/*
 * Binds the hotspot screen to a HotspotViewModel and to an included toolbar binding. Setting a
 * view model or invalidating sets dirty bits. executeBindings then reads the model's ssid, QR
 * bitmap, password, switch-icon and loading LiveData, registers each under its own local field id
 * so that later changes set a matching bit, and pushes the values into text, image and visibility
 * helpers. The toolbar is a child binding kept in step: it is invalidated, checked for pending
 * work, and given the lifecycle owner and view model.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import app.binding.ViewBindings;

import callback.ClickListener;
import com.rallevex.copydata.R;

public class ActivityHotspotBindingImpl extends ActivityHotspotBinding implements ClickListener.Callback {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 22 slots cover indexes 0 to 21. The toolbar layout is included inside slot 1, and
        // its binding lands in slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"layout_toolbar"},
            new int[] {10},
            new int[] {R.layout.layout_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no expressions take slots 11 to 21. They follow the root (slot
        // 0), the tagged views (1 to 9) and the toolbar (10).
        sViewsWithIds.put(R.id.adContainer, 11);
        sViewsWithIds.put(R.id.dividerTop, 12);
        sViewsWithIds.put(R.id.loadingMask, 13);
        sViewsWithIds.put(R.id.qrLayout, 14);
        sViewsWithIds.put(R.id.descText, 15);
        sViewsWithIds.put(R.id.ssidFrame, 16);
        sViewsWithIds.put(R.id.ssidIcon, 17);
        sViewsWithIds.put(R.id.passwordFrame, 18);
        sViewsWithIds.put(R.id.passwordIcon, 19);
        sViewsWithIds.put(R.id.dividerBottom, 20);
        sViewsWithIds.put(R.id.messageText, 21);
    }
    // listeners
    public final android.view.View.OnClickListener mCallback1;

    public ActivityHotspotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityHotspotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 6 matches ids 0 to 5 in onFieldChange: 0 is the toolbar, and 1 to 5
        // are the LiveData registered in executeBindings.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.view.View) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.rallevex.copydata.databinding.LayoutToolbarBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            );
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.progressIcon.setTag(null);
        this.loadingLayout.setTag(null);
        this.scrollView.setTag(null);
        setContainedBinding(this.toolbar);
        this.titleText.setTag(null);
        this.sdkText.setTag(null);
        this.subtitleText.setTag(null);
        this.tvPasswordTag.setTag(null);
        this.tvSsidTag.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is in every mask in executeBindings. The next pass therefore re-reads
                // all five LiveData and also attaches the click listener and the static texts. The
                // toolbar is invalidated separately because it binds on its own.
                mDirtyFlags = 0x80L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child toolbar counts as pending here, so anything waiting on this
        // binding also waits for the toolbar.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 14 is the only variable id accepted; any other id returns false and changes nothing.
        if (14 == variableId) {
            setViewModel((com.rallevex.copydata.ui.activity.hotspot.HotspotViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.rallevex.copydata.ui.activity.hotspot.HotspotViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in each LiveData mask (0xc2, 0xc4, 0xc8, 0xd0, 0xe0) and in 0xc0. A new
            // view model therefore makes the next pass swap all five LiveData registrations and
            // hand the model to the toolbar. The 0x80-only work is left alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the toolbar so its own LiveData bindings follow the same lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id an object was registered under: 0 for the toolbar, and 1 to 5 for
        // the LiveData registered in executeBindings. Each handler sets the bit 1 << id, so id 3
        // sets 0x8. Only fieldId 0 is acted on.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.rallevex.copydata.databinding.LayoutToolbarBinding) object, fieldId);
            case 1 :
                return onChangeLoadingLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeDetailLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeImageLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeTitleLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbar(com.rallevex.copydata.databinding.LayoutToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is outside every mask below; it only keeps hasPendingBindings true
                    // until the next pass clears it.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadingLiveData(androidx.lifecycle.LiveData LoadingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 1 is registered with the ssid LiveData, so bit 0x2 makes the next pass
                    // re-read it and reset tvSsidTag through the 0xc2 blocks.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDetailLiveData(androidx.lifecycle.LiveData DetailLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 2 holds the QR-code LiveData; bit 0x4 re-reads it and rebinds
                    // progressIcon through the 0xc4 blocks.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeImageLiveData(androidx.lifecycle.LiveData ImageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 3 holds the password LiveData; bit 0x8 refreshes tvPasswordTag through
                    // the 0xc8 blocks.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleLiveData(androidx.lifecycle.LiveData TitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 4 holds the switch-icon LiveData; bit 0x10 refreshes subtitleText
                    // through the 0xd0 blocks.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelState(androidx.lifecycle.MutableLiveData ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 5 holds the loading LiveData; bit 0x20 refreshes loadingLayout
                    // visibility through the 0xe0 blocks.
                    mDirtyFlags |= 0x20L;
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
            // Snapshot and clear under the lock, so bits set by observers during this pass are
            // kept for a later one.
            mDirtyFlags = 0;
        }
        java.lang.String ssidLiveDataGetValue = null;
        java.lang.String passwordLiveDataGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxTitleLiveDataGetValue = 0;
        java.lang.Boolean loadingLiveDataGetValue = null;
        // Read once, so every block in this pass uses the same view model even if setViewModel
        // runs meanwhile.
        com.rallevex.copydata.ui.activity.hotspot.HotspotViewModel viewModel = mViewModel;
        android.graphics.Bitmap imageLiveDataGetValue = null;

        // 0xfe is every bit except the toolbar's 0x1. Each inner mask is one LiveData bit plus
        // 0x40 and 0x80. Example: if only the QR code changed, the flags are 0x04. 0x04 & 0xc4 is
        // nonzero and every other mask gives zero, so only the bitmap is re-read and rebound.
        if ((dirtyFlags & 0xfeL) != 0) {


                if ((dirtyFlags & 0xc2L) != 0) {
                        androidx.lifecycle.LiveData ssidLiveData = (((viewModel) != null) ? (viewModel).getSsid() : null);
                        // Registering under field 1 ties later changes of this LiveData to
                        // onFieldChange id 1. A null view model gives a null LiveData and a null
                        // value.
                        updateLiveDataRegistration(1, ssidLiveData);
                        ssidLiveDataGetValue = (ssidLiveData != null) ? (java.lang.String) ssidLiveData.getValue() : null;
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        androidx.lifecycle.LiveData imageLiveData = (((viewModel) != null) ? (viewModel).getQrCode() : null);
                        updateLiveDataRegistration(2, imageLiveData);
                        imageLiveDataGetValue = (imageLiveData != null) ? (android.graphics.Bitmap) imageLiveData.getValue() : null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        androidx.lifecycle.LiveData passwordLiveData = (((viewModel) != null) ? (viewModel).getPassword() : null);
                        updateLiveDataRegistration(3, passwordLiveData);
                        passwordLiveDataGetValue = (passwordLiveData != null) ? (java.lang.String) passwordLiveData.getValue() : null;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        androidx.lifecycle.LiveData titleLiveData = (((viewModel) != null) ? (viewModel).getSwitchIcon() : null);
                        updateLiveDataRegistration(4, titleLiveData);
                        // safeUnbox turns a missing Integer into 0, so a null view model or an
                        // unset value passes 0 to bindTextRes.
                        androidxDatabindingViewDataBindingSafeUnboxTitleLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(titleLiveData != null ? (java.lang.Integer) titleLiveData.getValue() : null);
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                        androidx.lifecycle.LiveData loadingLiveData = (((viewModel) != null) ? (viewModel).getLoading() : null);
                        updateLiveDataRegistration(5, loadingLiveData);
                        loadingLiveDataGetValue = (loadingLiveData != null) ? (java.lang.Boolean) loadingLiveData.getValue() : null;
                }
        }
        // Done only on a full invalidate, since the listener, title and SDK text do not read the
        // view model.
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(mCallback1);
            ViewBindings.bindAppNameTitle(this.titleText, 1);
            ViewBindings.bindSdkText(this.sdkText, this.sdkText.getResources().getString(R.string.hotspot_sdk_text), this.sdkText.getResources().getString(R.string.hotspot_sdk_text_tiramisu));
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindings.bindBitmap(this.progressIcon, imageLiveDataGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ViewBindings.bindVisibility(this.loadingLayout, loadingLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The toolbar gets the same view model whenever the model changes or everything is
            // invalidated, and this happens before its own pass below.
            this.toolbar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ViewBindings.bindTextRes(this.subtitleText, androidxDatabindingViewDataBindingSafeUnboxTitleLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPasswordTag, passwordLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSsidTag, ssidLiveDataGetValue);
        }
        // Runs the child toolbar's pass at the end of every pass, even when no bit here was set.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.rallevex.copydata.ui.activity.hotspot.HotspotViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click with no view model set does nothing. The model is read at click time, not when
        // the listener was attached.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onButtonClick();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.getSsid()
        flag 2 (0x4L): viewModel.getQrCode()
        flag 3 (0x8L): viewModel.getPassword()
        flag 4 (0x10L): viewModel.getSwitchIcon()
        flag 5 (0x20L): viewModel.getLoading()
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
}
