/*
 * Declares what a Dagger component built on this interface must expose: the provisions inherited
 * from WebsocketComponent, one accessor for each DAO listed here, and the Thumbor client.
 * Consumers that depend on this component can only reach these types through these methods. Adding
 * a new DAO to the graph therefore also needs an accessor here before downstream code can use it.
 */
package com.qualarel.garririx.dagger;

import com.qualarel.chat.provider.WebsocketComponent;
import com.garririx.api.notifications.NotificationsDao;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.AmazonDao;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.DeviceDao;
import com.garririx.model.FeedbackDao;
import com.garririx.model.LocationDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.UsersDao;
import com.garririx.model.sinch.SinchDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.squareup.pollexor.Thumbor;

/**
 * Because this extends WebsocketComponent, implementers must also satisfy every provision that
 * interface declares.
 */
public interface DaoComponent extends WebsocketComponent {
    AmazonDao amazonAvatarHelperDao();
    /**
     * These three accessor names have an async prefix that their return types CommentsDao,
     * DraftDao and TimelineDao do not.
     */
    CommentsDao asyncCommentsDao();
    DraftDao asyncDraftDao();
    TimelineDao asyncTimelineDao();
    AuthTokenDao authTokenDao();
    BlockedDao blockedDao();
    ContactsDao contactsDao();
    /**
     * Returns the com.garririx.model CurrentUserDao, not the chat package type with the same
     * simple name.
     */
    CurrentUserDao currentUserDao();
    DeviceDao deviceDao();
    FeedbackDao feedbackDao();
    HiddenUsersDao hiddenUsersDao();
    InsightsDao insightsDao();
    LocationDao locationDao();
    NotificationsDao notificationsDao();
    PhoneContactsDao phoneContactsDao();
    PostCountDao postCountDao();
    SinchDao sinchDao();
    SubscribedSuperUsersDao subscribedSuperUsersDao();
    SuperUsersDao superUsersDao();
    Thumbor thumbor();
    TimelineActiveUsersDao timelineActiveUsersDao();
    UsersAndContactsDao usersAndContactsDao();
    UsersDao usersDao();
}
