/*
 * Base for every list item: both detector checks, matches and same, delegate to equals, so the two
 * checks always agree for any pair of items.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import com.qualarel.detector.SimpleDetector;

import javax.annotation.Nonnull;

public abstract class BaseCustomView implements SimpleDetector.Detectable<BaseCustomView> {
    @Override
    public boolean matches(@Nonnull BaseCustomView item) {
        return this.equals(item);
    }

    @Override
    public boolean same(@Nonnull BaseCustomView item) {
        return this.equals(item);
    }
}
