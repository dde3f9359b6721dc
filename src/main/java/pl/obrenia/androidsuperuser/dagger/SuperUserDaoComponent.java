/*
 * Declares no-argument accessors for the super-user accounts, insights, account, cards, billing,
 * timeline, comments, active-user, admins and blasts DAOs, so a dependent can obtain each by type.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

public interface SuperUserDaoComponent {

    SuperUserAccountsDao superUserAccountsDao();

    SuperUserInsightsDao superUserInsightsDao();

    AccountDao accountDao();

    CardsDao cardsDao();

    BillingDao billingDao();

    /**
     * An implementer must supply every accessor declared here, so adding a method widens what each
     * implementation has to provide.
     */
    TimelineDao asyncTimelineDao();

    CommentsDao asyncCommentsDao();

    TimelineActiveUsersDao timelineActiveUsersDao();

    AdminsDao adminsDao();

    BlastsDao blastsDao();

}
