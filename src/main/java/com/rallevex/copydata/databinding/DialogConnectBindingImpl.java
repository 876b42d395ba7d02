/*
 * Binds a text string two ways to the connect dialog's input field, and enables the confirm button
 * only when the text has at least 8 characters. setText stores the string and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings pushes the text and the enabled state when either
 * bit is set, and attaches the watcher only on a full invalidate. When the user types, the watcher
 * reads the field and calls setText, which schedules the next pass.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

public class DialogConnectBindingImpl extends DialogConnectBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // textView7 and action_view are reached by id at indices 4 and 5. Indices 0 to 3 are
        // filled from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallevex.copydata.R.id.textView7, 4);
        sViewsWithIds.put(com.rallevex.copydata.R.id.action_view, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots hold indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is watched, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.confirmButton.setTag(null);
        this.container.setTag(null);
        this.inputEdit.setTag(null);
        // rootLayout is kept only by this class; the base type has no field for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 8, the text, is accepted.
        if (8 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        int intTextLength = 0;
        boolean boolIntTextLengthGreaterThanOrEqualInt8 = false;

        // The length is computed only when the text or full-refresh bit is set, and null text
        // counts as length 0. Examples: "abcdefgh" has length 8 and enables the button, "abc"
        // disables it, and null disables it.
        if ((dirtyFlags & 0x3L) != 0) {



                if (text != null) {
                    // read text.length()
                    intTextLength = text.length();
                }


                // read (text.length()) >= (8)
                boolIntTextLengthGreaterThanOrEqualInt8 = (intTextLength) >= (8);
            // Records which result of the length comparison was taken, setting 0x8 for true or 0x4
            // for false, in the local copy of the flags only.
            if((dirtyFlags & 0x3L) != 0) {
                if(boolIntTextLengthGreaterThanOrEqualInt8) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setEnabled(boolIntTextLengthGreaterThanOrEqualInt8);
            // The data binding adapter leaves the field alone when its current text already equals
            // the value. That stops the watcher-to-setText-to-rebind loop from repeating for the
            // same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, text);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The watcher is attached only on a full invalidate, so it is installed once and not
            // again on each text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textWatcher);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): text.length() >= 8 is false
        flag 3 (0x8L): text.length() >= 8 is true
    flag mapping end*/
    public androidx.databinding.InverseBindingListener textWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of text
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEdit);
            // text
            java.lang.String text = mText;
            if (DialogConnectBindingImpl.this != null) {
                DialogConnectBindingImpl.this.setText(textString);
            }
        }
    };
}
