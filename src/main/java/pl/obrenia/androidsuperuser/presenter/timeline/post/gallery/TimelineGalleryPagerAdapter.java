/*
 * Feeds the gallery pager. As an RxJava Action1 it receives the attachment list, swaps it in and
 * notifies the pager. The pager then calls getItem to build one TimelineGalleryElement per
 * attachment URL. Being a FragmentStatePagerAdapter, it keeps only pages near the current one as
 * live fragments and saves state for the rest.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garririx.api.retrofit.model.Attachment;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;

public class TimelineGalleryPagerAdapter extends FragmentStatePagerAdapter
        implements Action1<List<Attachment>> {

    /**
     * Starts empty, so getCount is 0 until the first list arrives.
     */
    @Nonnull
    private List<Attachment> mAttachments = ImmutableList.of();

    @Inject
    public TimelineGalleryPagerAdapter(@Nonnull FragmentManager fm) {
        super(fm);
    }

    @Override
    public void call(List<Attachment> attachments) {
        // A null list throws NullPointerException. The list is stored as given, not copied, so
        // later changes to it by the caller show through here.
        mAttachments = Preconditions.checkNotNull(attachments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and getCount()-1, the range the pager asks for.
        final String attachment = mAttachments.get(position).url();
        return TimelineGalleryElement.newInstance(attachment);
    }

    @Override
    public int getCount() {
        return mAttachments.size();
    }
}
