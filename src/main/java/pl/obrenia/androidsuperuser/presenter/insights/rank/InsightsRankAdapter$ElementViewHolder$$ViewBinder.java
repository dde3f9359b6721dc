/*
 * Connects an ElementViewHolder to its row layout: bind finds the place, name and followers text
 * views and the avatar image by id inside the source view, casting each one to its field's type.
 * It then reads four text colours from the resources of the source's context into the holder's int
 * fields. unbind clears only the four view references, and the colour ints keep their values.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class InsightsRankAdapter$ElementViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.insights.rank.InsightsRankAdapter.ElementViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the row,
    // and castView fails in the same way if the view has the wrong type, so a changed layout shows
    // up on the first bind.
    view = (View) finder.findRequiredView(source, R.id.rank_item_place, "field 'place'");
    target.place = (TextView) finder.castView(view, R.id.rank_item_place, "field 'place'");
    view = (View) finder.findRequiredView(source, R.id.rank_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.rank_item_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.rank_item_followers, "field 'followers'");
    target.followers = (TextView) finder.castView(view, R.id.rank_item_followers, "field 'followers'");
    view = (View) finder.findRequiredView(source, R.id.rank_item_avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.rank_item_avatar, "field 'avatar'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.rankYouTextColor = res.getColor(R.color.rank_you_item_text_color);
    target.rankNameTextColor = res.getColor(R.color.rank_item_name_text_color);
    target.rankFollowersTextColor = res.getColor(R.color.rank_item_followers_text_color);
    target.rankNumberTextColor = res.getColor(R.color.rank_item_number_text_color);
  }

  @Override
  public void unbind(T target) {
    target.place = null;
    target.name = null;
    target.followers = null;
    target.avatar = null;
  }
}
