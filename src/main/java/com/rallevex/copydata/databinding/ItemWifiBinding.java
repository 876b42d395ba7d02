/*
 * Declares a Wi-Fi row's connect button, signal icon and name text together with the bindable
 * WifiItem they show. setWifi is abstract and its work is left to a subclass; getWifi returns the
 * stored item, which may be null.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import model.WifiItem;

public abstract class ItemWifiBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final AppCompatImageView signalIcon;

  @NonNull
  public final AppCompatTextView nameText;

  @Bindable
  public WifiItem mWifi;

  /**
   * The base constructor runs first, then the three views are stored exactly as passed, in the
   * order button, icon, name.
   */
  public ItemWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton connectButton, AppCompatImageView signalIcon, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectButton = connectButton;
    this.signalIcon = signalIcon;
    this.nameText = nameText;
  }

  public abstract void setWifi(@Nullable WifiItem wifi);

  @Nullable
  public WifiItem getWifi() {
    return mWifi;
  }
}
