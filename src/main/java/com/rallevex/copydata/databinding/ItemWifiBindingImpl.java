/*
 * Binds one Wi-Fi list row: the network's ssid goes into nameText and signalIcon always gets the
 * same drawable. setWifi and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and updates only the views they cover.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.copydata.BR;

import model.WifiItem;

public class ItemWifiBindingImpl extends ItemWifiBinding {
    /**
     * Bit 0x1 means the wifi item changed and 0x2 means a full redraw. Starting with every bit set
     * keeps hasPendingBindings true until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemWifiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemWifiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.connectButton.setTag(null);
        this.signalIcon.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // This makes the first pass fill the row even if setWifi is never called; with no item,
        // nameText is set to null and shows nothing.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.wifi == variableId) {
            setWifi((WifiItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setWifi(@Nullable WifiItem Wifi) {
        this.mWifi = Wifi;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.wifi);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared in one locked step, so a setter that runs during binding
        // sets its bit for the next pass and the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WifiItem wifi = mWifi;
        // 0x3 is 0x1 or 0x2, so a new item or a full redraw both rewrite the name and the icon.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, wifi != null ? wifi.getSsid() : null);
            this.signalIcon.setImageResource(com.rallevex.copydata.R.drawable.ic_signal_done);
        }
    }
}
