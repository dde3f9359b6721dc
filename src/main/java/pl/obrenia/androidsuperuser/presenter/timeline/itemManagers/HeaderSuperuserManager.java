/*
 * Shows the TimelineHeader item of the timeline: matches() claims it, and createViewHolder()
 * inflates timeline_header and binds its views. bind() then fills in the name, account type,
 * location, website and follower count. The activity Context given to the manager is what the
 * website link uses to open an ACTION_VIEW intent.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment;

public class HeaderSuperuserManager implements ViewHolderManager {
	private Context context;

    @Inject
    public HeaderSuperuserManager(@ForActivity Context context) {
        this.context = context;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof TimelineFragment.TimelineHeader;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        return new HeaderSuperuserViewHolder(layoutInflater.inflate(R.layout.timeline_header, viewGroup, false));
    }

    public class HeaderSuperuserViewHolder extends BaseViewHolder<TimelineFragment.TimelineHeader> {
	    @Bind(R.id.header_username)
	    TextView headerUsername;
	    @Bind(R.id.header_account_type)
	    TextView headerAccountType;
	    @Bind(R.id.header_location)
	    TextView headerLocation;
	    @Bind(R.id.header_website)
	    TextView headerWebsite;
	    @Bind(R.id.header_followers)
	    TextView headerFollowers;
	    @Bind(R.id.dot)
	    View dot;

	    public HeaderSuperuserViewHolder(@Nonnull View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView. They stay null until this runs, so it must
            // come before any bind call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(@Nonnull TimelineFragment.TimelineHeader object) {
            headerUsername.setText(object.getName());
            headerAccountType.setText(object.getAccountType());
            headerLocation.setText(object.getLocation());
	        final String website = object.getWebsite();
	        // Null and empty text both hide the link. Holders are recycled, so the else branch
	        // must reset both views to GONE, or a previous header's website would stay visible.
	        if(!Strings.isNullOrEmpty(website)) {
		        headerWebsite.setVisibility(View.VISIBLE);
		        // The separator dot is shown and hidden together with the website.
		        dot.setVisibility(View.VISIBLE);
			    headerWebsite.setText(website);
			    headerWebsite.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					    // The listener captures this bind call's website value, so rebinding
					    // installs a fresh listener with the new value.
					    String url = website;
					    if (!url.startsWith("http://") && !url.startsWith("https://")) {
						    url = "http://" + url;
					    }
					    context.startActivity(new Intent(Intent.ACTION_VIEW)
							    .setData(Uri.parse(url)));
				    }
			    });
	        } else {
		        headerWebsite.setVisibility(View.GONE);
		        dot.setVisibility(View.GONE);
	        }
            // The follower count goes through PrefixFormat.withSuffix before it is set as text.
            headerFollowers.setText(PrefixFormat.withSuffix(object.getFollowers()));
        }
    }
}
