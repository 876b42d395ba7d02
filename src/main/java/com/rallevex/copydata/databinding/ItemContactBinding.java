/*
 * Declares the contact row's checkbox, divider, name and phone views plus the bindable ContactItem
 * they show. setContact is left to a subclass; getContact returns whatever was last stored,
 * possibly null.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import model.ContactItem;

public abstract class ItemContactBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView phoneText;

  /**
   * Read by getContact and, in the subclass, by both the bind pass and the checkbox write-back
   * listener.
   */
  @Bindable
  public ContactItem mContact;

  public ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBox, View divider, AppCompatTextView nameText,
      AppCompatTextView phoneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.divider = divider;
    this.nameText = nameText;
    this.phoneText = phoneText;
  }

  public abstract void setContact(@Nullable ContactItem contact);

  @Nullable
  public ContactItem getContact() {
    return mContact;
  }
}
