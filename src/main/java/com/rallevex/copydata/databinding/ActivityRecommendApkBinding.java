/*
 * Abstract binding base that holds three views of its layout and a RecommendApkViewModel. The
 * constructor only stores the views; subclasses implement setViewModel so that assigning the model
 * can also schedule a rebind, and getViewModel returns whatever was last stored.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.rallevex.copydata.ui.activity.recommend.RecommendApkViewModel;

public abstract class ActivityRecommendApkBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Written by the subclass's setViewModel and read at click time; null until a model is set.
   */
  public RecommendApkViewModel mViewModel;

  public ActivityRecommendApkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, RecyclerView recyclerView, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  public abstract void setViewModel(@Nullable RecommendApkViewModel viewModel);

  @Nullable
  public RecommendApkViewModel getViewModel() {
    return mViewModel;
  }
}
