/*
 * Holds the title row's extra view and the bindable title string. setTitle is left to a subclass;
 * getTitle returns the stored value, which may be null.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemContactTitleBinding extends ViewDataBinding {
  @NonNull
  public final View titleView;

  @Bindable
  public String mTitle;

  public ItemContactTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }
}
