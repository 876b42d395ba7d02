/*
 * Keeps the permission screen's views in step with a PermissionViewModel. Ten LiveData<Boolean>
 * sources are observed: a requested and a granted value for each of the calendar, camera, contact,
 * location and storage icons. Each change reaches onFieldChange, which sets one bit of mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the object lock
 * and reruns only the reads and view updates whose mask matches. Bit 0x400 from setViewModel and
 * bit 0x800 from invalidateAll are part of every mask, so either one rereads all ten sources;
 * 0x800 also wires the two buttons and the intro text.
 */
package com.rallevex.copydata.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rallevex.copydata.ui.activity.permission.PermissionViewModel;

import app.binding.ViewBindings;

import callback.ClickListener;
import com.rallevex.copydata.R;

/**
 * Acts as the ClickListener.Callback target: each ClickListener built in the constructor holds
 * this object and a source id, and clicks come back through _internalCallbackOnClick with that id.
 */
public class ActivityPermissionBindingImpl extends ActivityPermissionBinding implements ClickListener.Callback {

    /**
     * No other layouts are included, so mapBindings gets null here.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 to 24 of the 25-entry array that mapBindings fills; the constructor
     * reads views back by those slot numbers, so each number here must match the index used there.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 9);
        sViewsWithIds.put(R.id.permIcon5, 10);
        sViewsWithIds.put(R.id.permText8, 11);
        sViewsWithIds.put(R.id.permText9, 12);
        sViewsWithIds.put(R.id.permIcon3, 13);
        sViewsWithIds.put(R.id.permText5, 14);
        sViewsWithIds.put(R.id.permText6, 15);
        sViewsWithIds.put(R.id.permIcon1, 16);
        sViewsWithIds.put(R.id.permText1, 17);
        sViewsWithIds.put(R.id.permText2, 18);
        sViewsWithIds.put(R.id.permIcon2, 19);
        sViewsWithIds.put(R.id.permText3, 20);
        sViewsWithIds.put(R.id.permText4, 21);
        sViewsWithIds.put(R.id.permIcon4, 22);
        sViewsWithIds.put(R.id.permText7, 23);
        sViewsWithIds.put(R.id.permissionList, 24);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener mCallback15;
    /**
     * mCallback15 carries source id 1 and is attached to rebuildButton; mCallback16 carries source
     * id 2 and is attached to finishButton. Both are attached only when bit 0x800 is set in
     * executeBindings.
     */
    public final View.OnClickListener mCallback16;
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * Collects the root and its views into a 25-slot array with mapBindings, then hands that array
     * to the constructor below.
     */
    public ActivityPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 10 as the count of observed local fields, one per LiveData registered in
     * executeBindings under ids 0 to 9, then casts each slot to its view type in the order the
     * base class expects.
     */
    public ActivityPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (AppCompatButton) bindings[8]
            , (AppCompatButton) bindings[7]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[19]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[13]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (AppCompatImageView) bindings[1]
            , (LinearLayoutCompat) bindings[24]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[23]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[9]
            );
        // Views found through binding tags get their tags reset to null once located; setRootTag
        // then records this binding on the root view.
        this.finishButton.setTag(null);
        this.rebuildButton.setTag(null);
        this.calendarIcon.setTag(null);
        this.cameraIcon.setTag(null);
        this.contactIcon.setTag(null);
        this.locationIcon.setTag(null);
        this.storageIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new ClickListener(this, 1);
        mCallback16 = new ClickListener(this, 2);
        // Construction ends with a full invalidation, so the first pass attaches listeners,
        // registers all ten LiveData and sets every icon.
        invalidateAll();
    }

    /**
     * Overwrites mDirtyFlags with 0x800 instead of ORing it in. Dropping other pending bits loses
     * nothing, because every mask tested in executeBindings includes 0x800 (for example 0xc01 and
     * 0xd00).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Reports true after any change, new view model or invalidation until executeBindings clears
     * the flags; the read happens under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 14, the same id setViewModel announces with notifyPropertyChanged,
     * and returns false for any other id so the caller knows nothing was set. A value of the wrong
     * type fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((PermissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting bit 0x400, so the rebind it requests reads the new
     * object. Because 0x400 is in every group mask, all ten LiveData registrations move to the new
     * object; passing null clears them and leaves every unboxed value false.
     */
    @Override
    public void setViewModel(@Nullable PermissionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration in executeBindings, 0 to 9, and
     * each case sets bit 1 << id. For instance, a change on local field 3, cameraGrantedLiveData,
     * sets 0x8. Unknown ids return false, so no rebind follows.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCameraRequestedLiveData((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCalendarGrantedLiveData((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLocationRequestedLiveData((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCameraGrantedLiveData((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelCalendarRequestedLiveData((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelContactGrantedLiveData((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelStorageRequestedLiveData((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelContactRequestedLiveData((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelLocationGrantedLiveData((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelStorageGrantedLiveData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below marks its bit only when fieldId is 0 and then returns true so a rebind
     * is scheduled; any other fieldId returns false and leaves the flags alone. Bit 0x1 is read by
     * the camera requested group and the cameraIcon visibility update.
     */
    public final boolean onChangeViewModelCameraRequestedLiveData(LiveData<Boolean> ViewModelCameraRequestedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the calendar granted group and the calendarIcon state image.
     */
    public final boolean onChangeViewModelCalendarGrantedLiveData(LiveData<Boolean> ViewModelCalendarGrantedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the location requested group and the locationIcon visibility.
     */
    public final boolean onChangeViewModelLocationRequestedLiveData(LiveData<Boolean> ViewModelLocationRequestedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds the camera granted group and the cameraIcon state image.
     */
    public final boolean onChangeViewModelCameraGrantedLiveData(LiveData<Boolean> ViewModelCameraGrantedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds the calendar requested group and the calendarIcon visibility.
     */
    public final boolean onChangeViewModelCalendarRequestedLiveData(LiveData<Boolean> ViewModelCalendarRequestedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds the contact granted group and the contactIcon state image.
     */
    public final boolean onChangeViewModelContactGrantedLiveData(LiveData<Boolean> ViewModelContactGrantedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds the storage requested group and the storageIcon visibility.
     */
    public final boolean onChangeViewModelStorageRequestedLiveData(LiveData<Boolean> ViewModelStorageRequestedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds the contact requested group and the contactIcon visibility.
     */
    public final boolean onChangeViewModelContactRequestedLiveData(LiveData<Boolean> ViewModelContactRequestedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds the location granted group, tested with mask 0xd00, and the locationIcon
     * state image.
     */
    public final boolean onChangeViewModelLocationGrantedLiveData(LiveData<Boolean> ViewModelLocationGrantedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 feeds the storage granted group, tested with mask 0xe00, and the storageIcon state
     * image.
     */
    public final boolean onChangeViewModelStorageGrantedLiveData(LiveData<Boolean> ViewModelStorageGrantedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock before doing any work. A change that arrives
     * mid-pass then sets a fresh bit and triggers another pass instead of being cleared unseen.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All reads start as null and all unboxed values as false. A missing view model, a missing
        // LiveData or a LiveData with no value yet each end up as false on the views.
        Boolean ViewModelCameraRequestedLiveDataGet = null;
        LiveData<Boolean> ViewModelCameraRequestedLiveData = null;
        Boolean ViewModelCalendarGrantedLiveDataGet = null;
        LiveData<Boolean> ViewModelCalendarGrantedLiveData = null;
        Boolean ViewModelLocationRequestedLiveDataGet = null;
        LiveData<Boolean> ViewModelCameraGrantedLiveData = null;
        Boolean ViewModelCameraGrantedLiveDataGet = null;
        LiveData<Boolean> ViewModelLocationRequestedLiveData = null;
        LiveData<Boolean> ViewModelCalendarRequestedLiveData = null;
        Boolean ViewModelCalendarRequestedLiveDataGet = null;
        LiveData<Boolean> ViewModelContactGrantedLiveData = null;
        Boolean ViewModelContactGrantedLiveDataGet = null;
        Boolean ViewModelStorageRequestedLiveDataGet = null;
        LiveData<Boolean> ViewModelStorageRequestedLiveData = null;
        Boolean ViewModelContactRequestedLiveDataGet = null;
        LiveData<Boolean> ViewModelContactRequestedLiveData = null;
        Boolean ViewModelLocationGrantedLiveDataGet = null;
        LiveData<Boolean> ViewModelLocationGrantedLiveData = null;
        Boolean ViewModelStorageGrantedLiveDataGet = null;
        LiveData<Boolean> ViewModelStorageGrantedLiveData = null;
        // mViewModel is read once into a local, so every group in this pass works on the same
        // object even if setViewModel runs meanwhile.
        PermissionViewModel ViewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStorageGrantedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCameraRequestedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarGrantedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLocationRequestedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCameraGrantedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarRequestedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStorageRequestedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelContactRequestedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelContactGrantedLiveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLocationGrantedLiveDataGet = false;

        // 0xfff covers all twelve flag bits; when none are set the read section is skipped and no
        // view update below matches either.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each group runs when its own bit, the view model bit 0x400 or the invalidate bit
            // 0x800 is set. Example: a change to cameraRequestedLiveData alone gives flags 0x1.
            // 0x1 & 0xc01 is nonzero while every other mask yields 0, so only this group and its
            // view update run.
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.cameraRequestedLiveData
                        ViewModelCameraRequestedLiveData = ViewModel.getCameraRequestedLiveData();
                    }
                    // Registers the current LiveData as local field 0, replacing any earlier
                    // registration, so its later changes arrive as onFieldChange(0, ...); with a
                    // null view model the slot is cleared instead.
                    updateLiveDataRegistration(0, ViewModelCameraRequestedLiveData);


                    // getValue can return null before any value is set; safeUnbox turns that null
                    // into false.
                    if (ViewModelCameraRequestedLiveData != null) {
                        // read ViewModel.cameraRequestedLiveData.getValue()
                        ViewModelCameraRequestedLiveDataGet = ViewModelCameraRequestedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.cameraRequestedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCameraRequestedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelCameraRequestedLiveDataGet);
            }
            // Calendar granted: local field 1, mask 0xc02; its value drives calendarIcon through
            // bindIconByState.
            if ((dirtyFlags & 0xc02L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.calendarGrantedLiveData
                        ViewModelCalendarGrantedLiveData = ViewModel.getCalendarGrantedLiveData();
                    }
                    updateLiveDataRegistration(1, ViewModelCalendarGrantedLiveData);


                    if (ViewModelCalendarGrantedLiveData != null) {
                        // read ViewModel.calendarGrantedLiveData.getValue()
                        ViewModelCalendarGrantedLiveDataGet = ViewModelCalendarGrantedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.calendarGrantedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarGrantedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelCalendarGrantedLiveDataGet);
            }
            // Location requested: local field 2, mask 0xc04; its value drives locationIcon through
            // bindImageVisibility.
            if ((dirtyFlags & 0xc04L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.locationRequestedLiveData
                        ViewModelLocationRequestedLiveData = ViewModel.getLocationRequestedLiveData();
                    }
                    updateLiveDataRegistration(2, ViewModelLocationRequestedLiveData);


                    if (ViewModelLocationRequestedLiveData != null) {
                        // read ViewModel.locationRequestedLiveData.getValue()
                        ViewModelLocationRequestedLiveDataGet = ViewModelLocationRequestedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.locationRequestedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLocationRequestedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelLocationRequestedLiveDataGet);
            }
            // Camera granted: local field 3, mask 0xc08; its value drives cameraIcon through
            // bindIconByState.
            if ((dirtyFlags & 0xc08L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.cameraGrantedLiveData
                        ViewModelCameraGrantedLiveData = ViewModel.getCameraGrantedLiveData();
                    }
                    updateLiveDataRegistration(3, ViewModelCameraGrantedLiveData);


                    if (ViewModelCameraGrantedLiveData != null) {
                        // read ViewModel.cameraGrantedLiveData.getValue()
                        ViewModelCameraGrantedLiveDataGet = ViewModelCameraGrantedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.cameraGrantedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCameraGrantedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelCameraGrantedLiveDataGet);
            }
            // Calendar requested: local field 4, mask 0xc10; its value drives calendarIcon through
            // bindImageVisibility.
            if ((dirtyFlags & 0xc10L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.calendarRequestedLiveData
                        ViewModelCalendarRequestedLiveData = ViewModel.getCalendarRequestedLiveData();
                    }
                    updateLiveDataRegistration(4, ViewModelCalendarRequestedLiveData);


                    if (ViewModelCalendarRequestedLiveData != null) {
                        // read ViewModel.calendarRequestedLiveData.getValue()
                        ViewModelCalendarRequestedLiveDataGet = ViewModelCalendarRequestedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.calendarRequestedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarRequestedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelCalendarRequestedLiveDataGet);
            }
            // Contact granted: local field 5, mask 0xc20; its value drives contactIcon through
            // bindIconByState.
            if ((dirtyFlags & 0xc20L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.contactGrantedLiveData
                        ViewModelContactGrantedLiveData = ViewModel.getContactGrantedLiveData();
                    }
                    updateLiveDataRegistration(5, ViewModelContactGrantedLiveData);


                    if (ViewModelContactGrantedLiveData != null) {
                        // read ViewModel.contactGrantedLiveData.getValue()
                        ViewModelContactGrantedLiveDataGet = ViewModelContactGrantedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.contactGrantedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelContactGrantedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelContactGrantedLiveDataGet);
            }
            // Storage requested: local field 6, mask 0xc40; its value drives storageIcon through
            // bindImageVisibility.
            if ((dirtyFlags & 0xc40L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.storageRequestedLiveData
                        ViewModelStorageRequestedLiveData = ViewModel.getStorageRequestedLiveData();
                    }
                    updateLiveDataRegistration(6, ViewModelStorageRequestedLiveData);


                    if (ViewModelStorageRequestedLiveData != null) {
                        // read ViewModel.storageRequestedLiveData.getValue()
                        ViewModelStorageRequestedLiveDataGet = ViewModelStorageRequestedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.storageRequestedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelStorageRequestedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelStorageRequestedLiveDataGet);
            }
            // Contact requested: local field 7, mask 0xc80; its value drives contactIcon through
            // bindImageVisibility.
            if ((dirtyFlags & 0xc80L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.contactRequestedLiveData
                        ViewModelContactRequestedLiveData = ViewModel.getContactRequestedLiveData();
                    }
                    updateLiveDataRegistration(7, ViewModelContactRequestedLiveData);


                    if (ViewModelContactRequestedLiveData != null) {
                        // read ViewModel.contactRequestedLiveData.getValue()
                        ViewModelContactRequestedLiveDataGet = ViewModelContactRequestedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.contactRequestedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelContactRequestedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelContactRequestedLiveDataGet);
            }
            // Location granted, local field 8: mask 0xd00 is 0x800 | 0x400 | 0x100, the same
            // three-bit pattern as the groups above, with its own bit now in the top hex digit.
            if ((dirtyFlags & 0xd00L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.locationGrantedLiveData
                        ViewModelLocationGrantedLiveData = ViewModel.getLocationGrantedLiveData();
                    }
                    updateLiveDataRegistration(8, ViewModelLocationGrantedLiveData);


                    if (ViewModelLocationGrantedLiveData != null) {
                        // read ViewModel.locationGrantedLiveData.getValue()
                        ViewModelLocationGrantedLiveDataGet = ViewModelLocationGrantedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.locationGrantedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLocationGrantedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelLocationGrantedLiveDataGet);
            }
            // Storage granted, local field 9: mask 0xe00 is 0x800 | 0x400 | 0x200.
            if ((dirtyFlags & 0xe00L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.storageGrantedLiveData
                        ViewModelStorageGrantedLiveData = ViewModel.getStorageGrantedLiveData();
                    }
                    updateLiveDataRegistration(9, ViewModelStorageGrantedLiveData);


                    if (ViewModelStorageGrantedLiveData != null) {
                        // read ViewModel.storageGrantedLiveData.getValue()
                        ViewModelStorageGrantedLiveDataGet = ViewModelStorageGrantedLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.storageGrantedLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelStorageGrantedLiveDataGet = ViewDataBinding.safeUnbox(ViewModelStorageGrantedLiveDataGet);
            }
        }
        // Listeners and the intro text are set only on a full invalidation. A new view model does
        // not need them again, because the click handler reads mViewModel at click time. Both the
        // default and the tiramisu string are passed to ViewBindings.bindSdkText.
        if ((dirtyFlags & 0x800L) != 0) {
            this.finishButton.setOnClickListener(mCallback16);
            this.rebuildButton.setOnClickListener(mCallback15);
            ViewBindings.bindSdkText(this.textView1, this.textView1.getResources().getString(R.string.permission_screen_text), this.textView1.getResources().getString(R.string.permission_screen_text_tiramisu));
        }
        // Each icon takes two updates: its granted value goes to bindIconByState and its requested
        // value goes to bindImageVisibility. Every update uses the same mask as the group that
        // computed its value, so it never applies an untouched default false.
        if ((dirtyFlags & 0xc02L) != 0) {
            ViewBindings.bindIconByState(this.calendarIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarGrantedLiveDataGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            ViewBindings.bindImageVisibility(this.calendarIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelCalendarRequestedLiveDataGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            ViewBindings.bindIconByState(this.cameraIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelCameraGrantedLiveDataGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            ViewBindings.bindImageVisibility(this.cameraIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelCameraRequestedLiveDataGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            ViewBindings.bindIconByState(this.contactIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelContactGrantedLiveDataGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            ViewBindings.bindImageVisibility(this.contactIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelContactRequestedLiveDataGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            ViewBindings.bindIconByState(this.locationIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelLocationGrantedLiveDataGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            ViewBindings.bindImageVisibility(this.locationIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelLocationRequestedLiveDataGet);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            ViewBindings.bindIconByState(this.storageIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelStorageGrantedLiveDataGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            ViewBindings.bindImageVisibility(this.storageIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelStorageRequestedLiveDataGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 comes from mCallback15 on rebuildButton and id 2 from mCallback16 on
        // finishButton. mViewModel is copied to a local once, and a click while no view model is
        // set does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                PermissionViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.rebuildAndNotify();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                PermissionViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.notifyFinish();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.cameraRequestedLiveData
        flag 1 (0x2L): viewModel.calendarGrantedLiveData
        flag 2 (0x4L): viewModel.locationRequestedLiveData
        flag 3 (0x8L): viewModel.cameraGrantedLiveData
        flag 4 (0x10L): viewModel.calendarRequestedLiveData
        flag 5 (0x20L): viewModel.contactGrantedLiveData
        flag 6 (0x40L): viewModel.storageRequestedLiveData
        flag 7 (0x80L): viewModel.contactRequestedLiveData
        flag 8 (0x100L): viewModel.locationGrantedLiveData
        flag 9 (0x200L): viewModel.storageGrantedLiveData
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
