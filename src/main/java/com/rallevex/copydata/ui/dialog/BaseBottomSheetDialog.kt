/*
 * Subclasses give only a layout id. onCreateView inflates it without attaching, since the fragment
 * adds the returned view to its container itself.
 */
package com.rallevex.copydata.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet whose content is the layout getLayoutId() names. */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)
}
