/*
 * Holds final references to the receive screen's views and one bindable HotspotViewModel. The
 * views are fixed by the constructor. The view model is read through getViewModel and changed only
 * through the abstract setViewModel, which a concrete subclass implements.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.rallevex.copydata.ui.activity.hotspot.HotspotViewModel;

/** Views of the receive screen: hotspot name, password, QR code and state. */
public abstract class ActivityHotspotBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final FrameLayout passwordFrame;

  @NonNull
  public final FrameLayout ssidFrame;

  @NonNull
  public final AppCompatImageView progressIcon;

  @NonNull
  public final AppCompatImageView ssidIcon;

  @NonNull
  public final AppCompatImageView passwordIcon;

  @NonNull
  public final LinearLayoutCompat loadingLayout;

  @NonNull
  public final View loadingMask;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * toolbar is the binding of an included layout rather than a view, so its own views are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView sdkText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView tvSsidTag;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView tvPasswordTag;

  @NonNull
  public final ConstraintLayout qrLayout;

  /**
   * Null until a value is stored; getViewModel returns whatever is held here, and because it is
   * protected only a subclass can assign it.
   */
  @Bindable
  protected HotspotViewModel mViewModel;

  /**
   * The twenty-two arguments after _localFieldCount are matched by position. Seven are
   * AppCompatTextView, and three each are FrameLayout, AppCompatImageView and plain View, so a
   * swap within one type compiles and silently binds the wrong view.
   */
  protected ActivityHotspotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer,
      AppCompatButton actionButton,
      ConstraintLayout contentLayout,
      View dividerBottom,
      View dividerTop,
      FrameLayout passwordFrame,
      FrameLayout ssidFrame,
      AppCompatImageView progressIcon,
      AppCompatImageView ssidIcon,
      AppCompatImageView passwordIcon,
      LinearLayoutCompat loadingLayout,
      View loadingMask,
      NestedScrollView scrollView,
      LayoutToolbarBinding toolbar,
      AppCompatTextView messageText,
      AppCompatTextView sdkText,
      AppCompatTextView subtitleText,
      AppCompatTextView titleText,
      AppCompatTextView tvSsidTag,
      AppCompatTextView descText,
      AppCompatTextView tvPasswordTag,
      ConstraintLayout qrLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.passwordFrame = passwordFrame;
    this.ssidFrame = ssidFrame;
    this.progressIcon = progressIcon;
    this.ssidIcon = ssidIcon;
    this.passwordIcon = passwordIcon;
    this.loadingLayout = loadingLayout;
    this.loadingMask = loadingMask;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.messageText = messageText;
    this.sdkText = sdkText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tvSsidTag = tvSsidTag;
    this.descText = descText;
    this.tvPasswordTag = tvPasswordTag;
    this.qrLayout = qrLayout;
  }

  public abstract void setViewModel(@Nullable HotspotViewModel viewModel);

  /**
   * Returns the stored model with no side effects; it is null before any model is set.
   */
  @Nullable
  public HotspotViewModel getViewModel() {
    return mViewModel;
  }
}
