/*
 * Base type that holds typed references to the agreement dialog's two buttons, its scroll view and
 * its three text views; the layout binds no variables.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DialogPrivaryAgreementBinding extends ViewDataBinding {
  public final MaterialButton agreeButton;

  public final MaterialButton cancelButton;

  public final NestedScrollView scrollView;

  public final AppCompatTextView titleView;

  public final AppCompatTextView contentView;

  public final AppCompatTextView linkView;

  public DialogPrivaryAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton agreeButton, MaterialButton cancelButton, NestedScrollView scrollView,
      AppCompatTextView titleView, AppCompatTextView contentView, AppCompatTextView linkView) {
    // The references are final and set once, so they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.cancelButton = cancelButton;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.linkView = linkView;
  }
}
