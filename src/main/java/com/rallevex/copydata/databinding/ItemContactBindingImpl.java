/*
 * Binds a ContactItem to a row with a name, a phone number and a checkbox, and writes checkbox
 * clicks back into the contact. setContact or invalidateAll raises a dirty bit and requests a
 * rebind. executeBindings copies and clears the bits under the lock, reads name, phone and
 * selection once, and pushes them into the three views. The checkbox listener is attached only on
 * a full invalidation, so a new contact does not re-attach it. Because the listener reads mContact
 * on each click, it always follows the contact that was set last.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.copydata.R;

import model.ContactItem;

public class ItemContactBindingImpl extends ItemContactBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id container fills slot 4 of the five-slot array, and the constructor
        // passes that slot on as divider.
        sViewsWithIds.put(R.id.container, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of contact.isSelected()
            //         is contact.setSelected((isSelected))
            boolean callbackArg_0 = checkBox.isChecked();
            // localize variables for thread safety
            // contact
            ContactItem contact = mContact;
            // contact != null
            boolean contactJavaLangObjectNull = false;



            // With no contact set, the click still toggles the checkbox, but nothing is recorded
            // anywhere.
            contactJavaLangObjectNull = (contact) != (null);
            if (contactJavaLangObjectNull) {



                contact.setSelected((callbackArg_0));
            }
        }
    };

    public ItemContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.checkBox.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, and that pass also attaches checkedListener.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 4 returns false and stores nothing.
        if (4 == variableId) {
            setContact((ContactItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(@Nullable ContactItem Contact) {
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
        ContactItem contact = mContact;
        java.lang.String contactName = null;
        java.lang.String contactPhone = null;
        boolean contactSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null contact clears the name and phone to null and unchecks the box.
                if (contact != null) {
                    // read contact.getName()
                    contactName = contact.getName();
                    // read contact.getPhone()
                    contactPhone = contact.getPhone();
                    // read contact.isSelected()
                    contactSelected = contact.isSelected();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, contactSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, contactPhone);
        }
        // Only bit 0x2 installs the listener, so a plain setContact never replaces it; the null
        // first argument means no extra OnCheckedChangeListener is set.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkedListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
