/*
 * Declares accessor methods through which an object graph hands out several objects: the
 * blocked-user, comment, insight, hidden-user, contact, subscribed-super-user and auth-token
 * databases, two timeline helpers, a PhoneContactsDao and a Gson. Dagger matches each method to a
 * binding by its return type together with any qualifier on the method.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.PhoneContactsDao;
import com.google.gson.Gson;

import javax.inject.Named;

public interface KcBaseComponent {
    BlockedDao.BlockedUsersDatabase blockedUsersDatabase();

    CommentsDao.CommentsDatabase commentsDatabase();

    InsightsDao.InsightsDatabase insightsDatabase();

    TimelineDao.LocalContactNameProvider localContactNameProvider();

    TimelineDao.TimelineCountHelper provideTimelineCountHelper();

    AuthTokenDao.AuthTokenDatabase provideAuthTokenDatabase();

    @Named("websocket")
    Gson provideGson();

    HiddenUsersDao.HiddenUsersDatabase provideHiddenUsersDatabase();

    ContactsDao.ContactsDatabase provideContactsDatabase();

    SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provideSubscribedSuperUsersDatabase();

    PhoneContactsDao providePhoneContactsDao();
}
