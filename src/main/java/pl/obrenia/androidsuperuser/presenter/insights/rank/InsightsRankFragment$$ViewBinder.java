/*
 * Connects an InsightsRankFragment to its inflated view. bind finds the rank list, the progress
 * view and the user's place, followers and avatar views by id in the source, casting each one to
 * its field type. unbind sets all five fields back to null.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class InsightsRankFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.insights.rank.InsightsRankFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rank_recyclerview, "field 'rankRecyclerView'");
    target.rankRecyclerView = (RecyclerView) finder.castView(view, R.id.rank_recyclerview, "field 'rankRecyclerView'");
    // progressView is declared as a plain View, so it is assigned without castView. A missing id
    // still fails in findRequiredView with the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.rank_progress_view, "field 'progressView'");
    target.progressView = view;
    view = (View) finder.findRequiredView(source, R.id.rank_you_place, "field 'userPlace'");
    target.userPlace = (TextView) finder.castView(view, R.id.rank_you_place, "field 'userPlace'");
    view = (View) finder.findRequiredView(source, R.id.rank_you_followers, "field 'userFollowers'");
    target.userFollowers = (TextView) finder.castView(view, R.id.rank_you_followers, "field 'userFollowers'");
    view = (View) finder.findRequiredView(source, R.id.rank_you_avatar, "field 'userAvatar'");
    target.userAvatar = (ImageView) finder.castView(view, R.id.rank_you_avatar, "field 'userAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.rankRecyclerView = null;
    target.progressView = null;
    target.userPlace = null;
    target.userFollowers = null;
    target.userAvatar = null;
  }
}
