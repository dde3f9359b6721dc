/*
 * Filter predicate that keeps every non-null Throwable and drops null ones.
 */
package pl.obrenia.androidsuperuser.rx;

import rx.functions.Func1;

public class FilterThrowableFunc implements Func1<Throwable, Boolean> {

    @Override
    public Boolean call(Throwable throwable) {
        return throwable != null;
    }
}
