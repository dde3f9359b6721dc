/*
 * Abstract RecyclerView row holder whose subclasses fill the wrapped item view from an adapter
 * item and later release it.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import javax.annotation.Nonnull;

abstract class BaseViewHolder extends RecyclerView.ViewHolder {
  public BaseViewHolder(@Nonnull final View itemView) {
    super(itemView);
  }

  abstract protected void bind(@Nonnull final TimelineSinglePostsPresenter.AdapterItem adapterItem);

  /**
   * Counterpart to bind, for the subclass to release whatever bind attached to the view.
   */
  abstract protected void recycle();
}
