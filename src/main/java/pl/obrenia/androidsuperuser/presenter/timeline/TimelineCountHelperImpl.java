/*
 * Implements TimelineDao.TimelineCountHelper with an injectable no-argument constructor;
 * resetTimelineBadgeCount has an empty body, so calling it changes nothing.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import com.garririx.api.timeline.dao.TimelineDao;

import javax.inject.Inject;

public class TimelineCountHelperImpl implements TimelineDao.TimelineCountHelper {

    @Inject
    public TimelineCountHelperImpl() {
    }

    @Override
    public void resetTimelineBadgeCount() {
    }
}
