package pl.obrenia.androidsuperuser.dagger;

import javax.inject.Qualifier;

/**
 * Marks something that has activity scope.
 */
@Qualifier
public @interface ForActivity {
}
