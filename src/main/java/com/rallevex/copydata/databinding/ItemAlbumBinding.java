/*
 * Base binding for an album row. It holds the row's check box, images, count, size, position and
 * title views together with the bound AlbumItem, and leaves setItem abstract so the concrete
 * binding can mark itself dirty and rebind.
 */
package com.rallevex.copydata.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import model.AlbumItem;

public abstract class ItemAlbumBinding extends ViewDataBinding {
    public final MaterialCheckBox checkBox;
    public final View container;
    public final AppCompatImageView fileType;
    public final ShapeableImageView icon;
    public final AppCompatTextView itemCount;
    public final AppCompatTextView itemSize;
    public final AppCompatTextView position;
    public final AppCompatTextView title;
    /**
     * Null until setItem is first called. getItem returns it as it is.
     */
    public AlbumItem mItem;

    /**
     * The views arrive already cast from the subclass's mapped slots. _localFieldCount is the
     * number of observable fields the subclass watches.
     */
    public ItemAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               MaterialCheckBox checkBox, View container, AppCompatImageView fileType,
                               ShapeableImageView icon, AppCompatTextView itemCount,
                               AppCompatTextView itemSize, AppCompatTextView position,
                               AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.container = container;
        this.fileType = fileType;
        this.icon = icon;
        this.itemCount = itemCount;
        this.itemSize = itemSize;
        this.position = position;
        this.title = title;
    }

    /**
     * An implementation must store the item and schedule a rebind, since the rows read only mItem
     * when they bind.
     */
    public abstract void setItem(AlbumItem item);

  @Nullable
  public AlbumItem getItem() {
    return mItem;
  }
}
