/*
 * Contract for the adapter's row holders: bind fills a row from one list item, and recycle
 * releases what bind set up before the row is reused.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import javax.annotation.Nonnull;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(@Nonnull BaseCustomView item);

    public abstract void recycle();
}
