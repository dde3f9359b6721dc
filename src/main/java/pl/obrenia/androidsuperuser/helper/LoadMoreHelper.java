/*
 * Produces an Rx predicate that, on each scroll event, decides whether the list's end is close
 * enough to fetch more items. The event value is ignored; the decision reads only the layout
 * manager's visible range and the adapter's item count.
 */
package pl.obrenia.androidsuperuser.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import javax.annotation.Nonnull;

import rx.functions.Func1;

public class LoadMoreHelper {

    @Nonnull
    public static Func1<Object, Boolean> needLoadMore(@Nonnull final LinearLayoutManager layoutManager,
            @Nonnull final RecyclerView.Adapter<?> adapter) {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object recyclerScrollEvent) {
                return isNeedLoadMore(layoutManager, adapter);
            }
        };
    }

    /**
     * Needs both visible positions; before layout or with an empty list they are NO_POSITION and
     * the answer is false. It loads when the last visible index plus the visible span plus 2
     * reaches the item count. Example: first 10 and last 15 give a span of 5, and 15 + 5 + 2 = 22,
     * so it triggers whenever the adapter holds 22 items or fewer.
     */
    private static boolean isNeedLoadMore(@Nonnull LinearLayoutManager layoutManager, @Nonnull RecyclerView.Adapter<?> adapter) {
        boolean needLoad = false;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                int countsOnPage = lastVisibleItemPosition - firstVisibleItemPosition;
                if (lastVisibleItemPosition + countsOnPage + 2 >= adapter.getItemCount()) {
                    needLoad = true;
                }
            }
        }
        return needLoad;
    }
}
