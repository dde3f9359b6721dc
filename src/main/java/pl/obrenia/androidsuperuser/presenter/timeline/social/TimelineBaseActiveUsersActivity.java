/*
 * Hosts one list of users tied to a post in a single frame container. The intent's type extra
 * selects commenters, sharers or likers, and the post ID extra is passed to the chosen fragment's
 * newInstance.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.R;

public abstract class TimelineBaseActiveUsersActivity extends BaseActivity {
    protected final static String EXTRA_TYPE = "type";
    protected final static String EXTRA_POST_ID = "post_id";

    /**
     * Values for EXTRA_TYPE; any other value makes getFragment throw.
     */
    protected final static int TYPE_COMMENTERS = 0;
    protected final static int TYPE_SHARERS = 1;
    protected final static int TYPE_LIKERS = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would build a second one.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, getFragment()).commit();
        }
    }

    @Nonnull
    private Fragment getFragment() {
        final Intent intent = getIntent();

        final String postId = intent.getStringExtra(EXTRA_POST_ID);
        // A missing type extra defaults to 0, so the screen shows commenters; the post ID is null
        // if its extra is absent.
        final int type = intent.getIntExtra(EXTRA_TYPE, 0);

        final TimelineBaseActiveUsersFragment fragment;

        switch (type) {
            case TYPE_COMMENTERS:
                fragment = TimelineCommentersFragment.newInstance(postId);
                break;
            case TYPE_SHARERS:
                fragment = TimelineSharersFragment.newInstance(postId);
                break;
            case TYPE_LIKERS:
                fragment = TimelineLikersFragment.newInstance(postId);
                break;
            default:
                throw new RuntimeException("Unknown type: " + type);
        }

        return fragment;
    }

}
