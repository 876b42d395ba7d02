/*
 * Base type for the connect dialog's binding. It holds typed references to the confirm button,
 * container, input field, clear icon and one extra view, and it keeps the bound text string; the
 * subclass decides how setText records a value and schedules a rebind.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DialogConnectBinding extends ViewDataBinding {
  public final MaterialButton confirmButton;

  public final FrameLayout container;

  public final AppCompatEditText inputEdit;

  public final View actionView;

  public final AppCompatImageView clearIcon;

  /**
   * Holds the last text pushed in, either through setText or back from the input field. getText
   * returns it, and it is null until something is set.
   */
  public String mText;

  public DialogConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, FrameLayout container, AppCompatEditText inputEdit,
      AppCompatImageView clearIcon, View actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.container = container;
    this.inputEdit = inputEdit;
    this.clearIcon = clearIcon;
    this.actionView = actionView;
  }

  /**
   * Implementations must store the value in mText so that getText and the binding pass both see
   * it.
   */
  public abstract void setText(String text);

  public String getText() {
    return mText;
  }
}
