/*
 * Wraps a Callback and a fixed source id into a View.OnClickListener, so one callback object can
 * serve many views and tell them apart by id.
 */
package callback;

import android.view.View;

/** A binding's click listener: it hands the click to the binding with the id of its source. */
public final class ClickListener implements View.OnClickListener {
  final Callback mListener;
  final int mSourceId;

  public ClickListener(Callback listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
  }

  public interface Callback {
    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
  }
}
