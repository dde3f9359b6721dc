/*
 * Builds a UsersAndContactsDao from three DAOs. Each get pulls a CurrentUserDao, a ContactsDao and
 * a UsersDao from their providers and passes them to the module's provideUsersAndContactsDao,
 * which decides how they are combined. The result is checked for null and returned, and nothing is
 * kept between calls.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.UsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KcBaseModule_ProvideUsersAndContactsDaoFactory
    implements Factory<UsersAndContactsDao> {
  private final KcBaseModule module;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  private final Provider<UsersDao> usersDaoProvider;

  public KcBaseModule_ProvideUsersAndContactsDaoFactory(
      KcBaseModule module,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<UsersDao> usersDaoProvider) {
    // All four asserts work only when assertions are enabled; otherwise a null is stored and fails
    // at the first get.
    assert module != null;
    this.module = module;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert usersDaoProvider != null;
    this.usersDaoProvider = usersDaoProvider;
  }

  @Override
  public UsersAndContactsDao get() {
    // The providers are queried in the module method's parameter order: current user, contacts,
    // then users.
    UsersAndContactsDao provided =
        module.provideUsersAndContactsDao(
            currentUserDaoProvider.get(), contactsDaoProvider.get(), usersDaoProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UsersAndContactsDao> create(
      KcBaseModule module,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<UsersDao> usersDaoProvider) {
    // Gives the same result as calling the constructor directly, so either route yields an
    // equivalent factory.
    return new KcBaseModule_ProvideUsersAndContactsDaoFactory(
        module, currentUserDaoProvider, contactsDaoProvider, usersDaoProvider);
  }
}
