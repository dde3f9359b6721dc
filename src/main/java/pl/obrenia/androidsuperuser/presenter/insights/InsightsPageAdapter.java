/*
 * Supplies the seven insights pages: position 0 is the rank fragment and positions 1 to 6 are
 * chart fragments. Each chart fragment receives its position and its tab title. Titles come from
 * string resources through getPageTitle, which both getItem and the tab strip use, so a page and
 * its tab always show the same text.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.insights.chart.InsightsChartFragment;
import pl.obrenia.androidsuperuser.presenter.insights.rank.InsightsRankFragment;
import pl.obrenia.androidsuperuser.view.FixedFragmentStatePagerAdapter;

public class InsightsPageAdapter extends FixedFragmentStatePagerAdapter {

  /**
   * Must equal the number of cases in getPageTitle (positions 0 to 6). A larger count would make
   * getPageTitle throw for the extra positions.
   */
  private static final int FRAGMENTS_COUNT = 7;
  private final Resources resources;

  public InsightsPageAdapter(FragmentManager fm, Resources resources) {
    super(fm);
    this.resources = resources;
  }

  @Override public Fragment getItem(int position) {
    // For example, position 3 creates a chart fragment with position 3 and the new-referrals
    // title; position 0 ignores the title and returns the rank fragment.
    return position == 0 ?
        InsightsRankFragment.newInstance() :
        InsightsChartFragment.newInstance(position, getPageTitle(position).toString());
  }

  @Override public int getCount() {
    return FRAGMENTS_COUNT;
  }

  @Override public CharSequence getPageTitle(int position) {
    String title;
    switch (position) {
      case 0:
        title = resources.getString(R.string.insights_rank_title);
        break;
      case 1:
        title = resources.getString(R.string.insights_total_followers_title);
        break;
      case 2:
        title = resources.getString(R.string.insights_new_followers_title);
        break;
      case 3:
        title = resources.getString(R.string.insights_new_referrals_title);
        break;
      case 4:
        title = resources.getString(R.string.insights_total_impressions_title);
        break;
      case 5:
        title = resources.getString(R.string.insights_post_reach_title);
        break;
      case 6:
        title = resources.getString(R.string.insights_people_engaged_title);
        break;
      // Any position outside 0 to 6 throws, and so does getItem for such a position, since it asks
      // for the title.
      default:
        throw new RuntimeException("Invalid position");
    }
    return title;
  }
}
