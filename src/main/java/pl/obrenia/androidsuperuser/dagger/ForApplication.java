package pl.obrenia.androidsuperuser.dagger;

import javax.inject.Qualifier;

/**
 * Marks something that has application scope as opposed to global-to-apps.
 */
@Qualifier
public @interface ForApplication {
}
