/*
 * Binds a settings screen that has seven buttons and an included toolbar layout to a
 * SettingViewModel. The constructor resolves the inflated views into a 19-slot array and passes
 * them to the superclass. It then builds one ClickListener per button, with ids 1 to 7, and calls
 * invalidateAll. Setters and toolbar change notifications OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes a snapshot of the flags under the lock, clears them, and
 * does only the work whose bits are set. It attaches the button listeners on a full invalidate and
 * hands the view model to the toolbar when the view model changes or on a full invalidate.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.rallevex.copydata.ui.activity.BaseViewModel;

import callback.ClickListener;

/**
 * Each ClickListener is built with this object as its Callback, so every button click comes back
 * into _internalCallbackOnClick on this binding.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding
    implements ClickListener.Callback {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes layout_toolbar, and that layout's binding is stored at index
        // 8 of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {8},
            new int[] {com.rallevex.copydata.R.layout.layout_toolbar});
        // Views that are only reached by id go to indices 9 to 18. mapBindings fills indices 0 to
        // 7 from the binding tags on the views themselves.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.scrollView, 9);
        sViewsWithIds.put(com.rallevex.copydata.R.id.rootLayout, 10);
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView9, 11);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline1, 12);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline2, 13);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline3, 14);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline4, 15);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline5, 16);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline6, 17);
        sViewsWithIds.put(com.rallevex.copydata.R.id.guideline7, 18);
    }
    // click listeners, each forwarding its id to _internalCallbackOnClick
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback6;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback7;

    public ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 19 must cover every index used here, 0 through 18; a larger index would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, that is, the one observed child: the toolbar, as local
        // field 0 in onFieldChange. The casts do not run in index order, so each one must match
        // the parameter in the same position of the superclass constructor.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.ScrollView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.rallevex.copydata.databinding.LayoutToolbarBinding) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // These views were found through their binding tags, and clearing the tags leaves them
        // free for other use.
        this.button5.setTag(null);
        this.button7.setTag(null);
        this.button2.setTag(null);
        this.button3.setTag(null);
        this.button6.setTag(null);
        this.button1.setTag(null);
        this.button4.setTag(null);
        this.mainLayout.setTag(null);
        // Registers the included toolbar binding as a child of this binding, so the library ties
        // its updates to this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback6 = new ClickListener(this, 6);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new ClickListener(this, 2);
        mCallback7 = new ClickListener(this, 7);
        // Sets the full-refresh bit, so the first executeBindings attaches the listeners and gives
        // the toolbar its view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Any other pending bits are dropped
                // because 0x4 already passes both tests in executeBindings: 0x4 & 0x4 and 0x4 &
                // 0x6 are both nonzero.
                mDirtyFlags = 0x4L;
        }
        // The toolbar's own bindings are not covered by this binding's flags, so it has to be
        // invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is pending work when this binding has any dirty bit set or when the included
        // toolbar has pending bindings of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted. Any other id returns false so the caller knows the
        // value was not stored here.
        if (14 == variableId) {
            setViewModel((com.rallevex.copydata.ui.activity.setting.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.rallevex.copydata.ui.activity.setting.SettingViewModel ViewModel) {
        // The field is written before the bit is set, so the next executeBindings reads the new
        // model. A null model is allowed; clicks then do nothing.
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
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.rallevex.copydata.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbar(com.rallevex.copydata.databinding.LayoutToolbarBinding ToolbarObj, int fieldId) {
        // Only field id 0 marks bit 0x1 and reports a change; any other field id is ignored.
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
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.copydata.ui.activity.setting.SettingViewModel viewModel = mViewModel;
        // The listeners never change, so they are attached only on a full invalidate, not on every
        // view-model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button5.setOnClickListener(mCallback5);
            this.button7.setOnClickListener(mCallback7);
            this.button2.setOnClickListener(mCallback2);
            this.button3.setOnClickListener(mCallback3);
            this.button6.setOnClickListener(mCallback6);
            this.button1.setOnClickListener(mCallback1);
            this.button4.setOnClickListener(mCallback4);
        }
        // The mask 0x6 is the view-model bit 0x2 plus the invalidate bit 0x4. After setViewModel
        // alone the flags are 0x2: the listener block is skipped and only the toolbar gets the new
        // model.
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbar.setViewModel(viewModel);
        }
        // This runs the toolbar's pending bindings after its view model is set, so the toolbar
        // shows the new model in the same pass.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mViewModel when the click happens and passes a fixed code to onClick.
        // Source 1 sends 6, 2 sends 7, 3 sends 8, 4 sends 11, 5 sends 9, 6 sends 10 and 7 sends
        // 1110. For example, tapping button4 calls onClick(11).
        switch (sourceId) {
            case 1: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // If no view model has been set, or it was set to null, the click is dropped
                // instead of throwing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(6);
                }
                break;
            }
            case 2: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(7);
                }
                break;
            }
            case 3: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(8);
                }
                break;
            }
            case 4: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(11);
                }
                break;
            }
            case 5: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(9);
                }
                break;
            }
            case 6: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(10);
                }
                break;
            }
            case 7: {
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(1110);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
