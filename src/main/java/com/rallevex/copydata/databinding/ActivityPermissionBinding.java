/*
 * Holds final references to the permission screen's views and a bindable PermissionViewModel. It
 * has five numbered permIcon views beside five named icons, nine numbered permText views,
 * textView1 and titleText.
 */
package com.rallevex.copydata.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.rallevex.copydata.ui.activity.permission.PermissionViewModel;

/** Views of the permission screen: each group's icon shows its state. */
public abstract class ActivityPermissionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton finishButton;

  @NonNull
  public final AppCompatButton rebuildButton;

  /**
   * The numbered icons have no name of their own; which view each one holds is set only by its
   * position in the constructor call.
   */
  @NonNull
  public final AppCompatImageView permIcon1;

  @NonNull
  public final AppCompatImageView calendarIcon;

  @NonNull
  public final AppCompatImageView permIcon2;

  @NonNull
  public final AppCompatImageView cameraIcon;

  @NonNull
  public final AppCompatImageView permIcon3;

  @NonNull
  public final AppCompatImageView contactIcon;

  @NonNull
  public final AppCompatImageView permIcon4;

  @NonNull
  public final AppCompatImageView locationIcon;

  @NonNull
  public final AppCompatImageView permIcon5;

  @NonNull
  public final AppCompatImageView storageIcon;

  @NonNull
  public final LinearLayoutCompat permissionList;

  @NonNull
  public final AppCompatTextView permText1;

  @NonNull
  public final AppCompatTextView permText2;

  @NonNull
  public final AppCompatTextView permText3;

  @NonNull
  public final AppCompatTextView permText4;

  @NonNull
  public final AppCompatTextView permText5;

  @NonNull
  public final AppCompatTextView permText6;

  @NonNull
  public final AppCompatTextView permText7;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final AppCompatTextView permText8;

  @NonNull
  public final AppCompatTextView permText9;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Null until a value is stored; protected, so only the concrete binding assigns it.
   */
  @Bindable
  protected PermissionViewModel mViewModel;

  /**
   * Arguments are matched by position. The icons alternate permIcon1, calendarIcon, permIcon2,
   * cameraIcon and so on, and textView1 sits between permText7 and permText8. All ten icons share
   * AppCompatImageView and all eleven texts share AppCompatTextView, so a caller must follow this
   * exact order: a swap compiles and binds the wrong view.
   */
  protected ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton finishButton,
      AppCompatButton rebuildButton,
      AppCompatImageView permIcon1,
      AppCompatImageView calendarIcon,
      AppCompatImageView permIcon2,
      AppCompatImageView cameraIcon,
      AppCompatImageView permIcon3,
      AppCompatImageView contactIcon,
      AppCompatImageView permIcon4,
      AppCompatImageView locationIcon,
      AppCompatImageView permIcon5,
      AppCompatImageView storageIcon,
      LinearLayoutCompat permissionList,
      AppCompatTextView permText1,
      AppCompatTextView permText2,
      AppCompatTextView permText3,
      AppCompatTextView permText4,
      AppCompatTextView permText5,
      AppCompatTextView permText6,
      AppCompatTextView permText7,
      AppCompatTextView textView1,
      AppCompatTextView permText8,
      AppCompatTextView permText9,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishButton = finishButton;
    this.rebuildButton = rebuildButton;
    this.permIcon1 = permIcon1;
    this.calendarIcon = calendarIcon;
    this.permIcon2 = permIcon2;
    this.cameraIcon = cameraIcon;
    this.permIcon3 = permIcon3;
    this.contactIcon = contactIcon;
    this.permIcon4 = permIcon4;
    this.locationIcon = locationIcon;
    this.permIcon5 = permIcon5;
    this.storageIcon = storageIcon;
    this.permissionList = permissionList;
    this.permText1 = permText1;
    this.permText2 = permText2;
    this.permText3 = permText3;
    this.permText4 = permText4;
    this.permText5 = permText5;
    this.permText6 = permText6;
    this.permText7 = permText7;
    this.textView1 = textView1;
    this.permText8 = permText8;
    this.permText9 = permText9;
    this.titleText = titleText;
  }

  /**
   * Abstract; the concrete binding decides how the model is stored, and null is accepted.
   */
  public abstract void setViewModel(@Nullable PermissionViewModel viewModel);

  /**
   * Returns the stored model; it is null before any model is set.
   */
  @Nullable
  public PermissionViewModel getViewModel() {
    return mViewModel;
  }
}
