/*
 * Declares a recommended-app row's install button, icon and title text plus the bindable AppInfo
 * they show. setApk is left to a subclass. mApk is protected, so code outside the package and its
 * subclasses reads it only through getApk.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import model.AppInfo;

public abstract class ItemRecommendApkBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton installButton;

  @NonNull
  public final ShapeableImageView iconView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The views are stored in the order button, icon, title, which matches the subclass's casts of
   * slots 3, 1 and 2.
   */
  public ItemRecommendApkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton installButton, ShapeableImageView iconView, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.installButton = installButton;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  @Bindable
  protected AppInfo mApk;

  public abstract void setApk(@Nullable AppInfo apk);

  @Nullable
  public AppInfo getApk() {
    return mApk;
  }
}
