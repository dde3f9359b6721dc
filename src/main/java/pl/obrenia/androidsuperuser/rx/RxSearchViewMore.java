/*
 * Turns a SearchView's query text changes into an Observable of Strings.
 */
package pl.obrenia.androidsuperuser.rx;

import android.support.v7.widget.SearchView;

import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.qualarel.rx.functions.Functions1;

import javax.annotation.Nonnull;

import rx.Observable;

/**
 * SearchView query text as Strings, over rxbinding's RxSearchView.
 */
public class RxSearchViewMore {

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private RxSearchViewMore() {
    }

    @Nonnull
    public static Observable<String> queryTextChanges(@Nonnull SearchView searchView) {
        // Each emitted CharSequence is mapped to a String.
        return RxSearchView.queryTextChanges(searchView).map(Functions1.<CharSequence>toStringFunction());
    }
}
