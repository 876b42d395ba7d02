/*
 * Binds one AppInfo to a row with an icon, a title and an install button. setApk and invalidateAll
 * raise a dirty bit and request a rebind. executeBindings copies and clears the bits under the
 * lock, passes the whole AppInfo to the button and title helpers, and passes only its icon value
 * to bindImageUrl. How the button and title handle a null AppInfo is left to ViewBindings.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ViewBindings;


import model.AppInfo;

public class ItemRecommendApkBindingImpl extends ItemRecommendApkBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id. The slots are the root in 0, the icon in 1, the title in 2 and
        // the install button in 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    public ItemRecommendApkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemRecommendApkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.installButton.setTag(null);
        this.iconView.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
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
        // Any id other than 2 returns false and stores nothing.
        if (2 == variableId) {
            setApk((AppInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setApk(@Nullable AppInfo Apk) {
        this.mApk = Apk;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        if ((dirtyFlags & 0x3L) != 0) {

            // mApk is read only when a bit was set, and only after the flags were cleared, so a
            // setApk arriving meanwhile triggers another pass.
            AppInfo apk = mApk;
            ViewBindings.bindApkButton(this.installButton, apk);
            // The null check keeps getIcon from being called on a null AppInfo; in that case
            // bindImageUrl receives null.
            ViewBindings.bindImageUrl(this.iconView, apk != null ? apk.getIcon() : null);
            ViewBindings.bindApkText(this.titleText, apk);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): apk
        flag 1 (0x2L): null
    flag mapping end*/
}
