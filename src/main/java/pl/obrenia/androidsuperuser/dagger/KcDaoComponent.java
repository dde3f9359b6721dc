/*
 * Declares no-argument accessors for a KarolService and for the DAOs covering drafts, super users,
 * auth tokens, blocked users, users, contacts, the current user, subscriptions, hidden users,
 * insights and post counts. An implementer returns each by type.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.retrofit.KarolService;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.UsersDao;

public interface KcDaoComponent {

    KarolService karolService();

    DraftDao asyncDraftDao();

    SuperUsersDao superUsersDao();

    AuthTokenDao authTokenDao();

    BlockedDao blockedDao();

    UsersDao usersDao();

    ContactsDao contactsDao();

    /**
     * This returns the DAO type itself, not the nested CurrentUserDatabase type that the module
     * factory supplies.
     */
    CurrentUserDao currentUserDao();

    SubscribedSuperUsersDao subscribedSuperUsersDao();

    HiddenUsersDao hiddenUsersDao();

    InsightsDao insightsDao();

    PostCountDao postCountDao();
}
