/*
 * Shows one insights metric as a filled line chart, along with its total and growth figures.
 * newInstance stores an int chart type and a page title as arguments. onCreateView uses the type
 * to pick a ChartPresenter from the injected InsightsPresenter. onFragmentViewCreated styles the
 * chart, sets the titles, and subscribes to the presenter's data, empty, growth, error, total and
 * type-change streams, each bound to the fragment lifecycle. These streams share the progress bar,
 * chart progress, empty view and chart container, and they toggle their visibility, so the latest
 * event decides which of these shows.
 */
package pl.obrenia.androidsuperuser.presenter.insights.chart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.ChartData;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsPresenter;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

import rx.Observable;
import rx.functions.Action1;

public class InsightsChartFragment extends BaseFragment {

   /**
    * Argument keys for the chart type and the page title. newInstance writes both; onCreateView
    * and onFragmentViewCreated read them back.
    */
   private static final String ARG_CHART_TYPE = "arg_chart_position";
   private static final String ARG_PAGE_TITLE = "arg_page_title";

   @Bind(R.id.chart) LineChart chart;
   @Bind(R.id.insights_chart_empty) View emptyView;
   @Bind(R.id.insights_chart_subtitle) TextView subTitle;
   @Bind(R.id.insights_chart_total) TextView totalText;
   @Bind(R.id.growth_text_view) TextView growthText;
   @Bind(R.id.progress_bar) View progressBar;
   @Bind(R.id.chart_container) View chartContainer;
   @Bind(R.id.chart_progress) View chartProgress;
   @Bind(R.id.chart_description) TextView chartDescription;
   @Bind(R.id.chart_description_empty) TextView chartDescriptionEmpty;
   @Bind(R.id.empty_view_text) TextView emptyViewText;

   @BindColor(R.color.chart_axis_text_color) int axisTextColor;
   @BindColor(R.color.chart_fill_color) int chartFillColor;
   @BindColor(android.R.color.white) int backgroundColor;
   @BindColor(R.color.growth_plus) int growthPlus;
   @BindColor(R.color.growth_minus) int growthMinus;

   @Inject InsightsPresenter insightsPresenter;

   /**
    * Chosen per chart type in onCreateView. Every subscription in onFragmentViewCreated reads from
    * it, so onCreateView must run first.
    */
   private InsightsPresenter.ChartPresenter presenter;
   /**
    * Last value from the type-change stream. It stays null until the first value arrives, and it
    * decides whether a new value counts as a switch.
    */
   private String menuTitle;

   /**
    * position is later passed to setUpChartTitlesAndDescription, which accepts only 1 to 6 and
    * throws for anything else.
    */
   @Nonnull
   public static Fragment newInstance(int position, @Nonnull String pageTitle) {
      InsightsChartFragment insightsChartFragment = new InsightsChartFragment();
      Bundle args = new Bundle();
      args.putInt(ARG_CHART_TYPE, position);
      args.putString(ARG_PAGE_TITLE, pageTitle);
      insightsChartFragment.setArguments(args);
      return insightsChartFragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // insightsPresenter must already be injected here. The layout is inflated without attaching
      // it to container, which leaves that to the fragment manager.
      int chartType = getArguments().getInt(ARG_CHART_TYPE);
      presenter = insightsPresenter.getPresenterFor(chartType);
      return inflater.inflate(R.layout.insights_chart_fragment, container, false);
   }

   @Override
   public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
      // Styling comes before any subscription, so the first data set is drawn on a configured
      // chart.
      setUpChart();

      Bundle arguments = getArguments();
      int chartType = arguments.getInt(ARG_CHART_TYPE);
      String pageTitle = arguments.getString(ARG_PAGE_TITLE);
      // Shown first, but setUpChartTitlesAndDescription further down overwrites subTitle for every
      // accepted chart type, so this text lasts only until that call.
      subTitle.setText(pageTitle);

      presenter.dataObservable()
            .compose(this.<ImmutableList<ChartData>>lifecycleMainObservable().bindLifecycle())
            .subscribe(new Action1<ImmutableList<ChartData>>() {
               @Override
               public void call(@Nonnull ImmutableList<ChartData> chartData) {
                  // New data hides every loading indicator and the empty view, and shows the chart
                  // container, before the chart is redrawn.
                  progressBar.setVisibility(View.GONE);
                  emptyView.setVisibility(View.GONE);
                  chartProgress.setVisibility(View.GONE);
                  chartContainer.setVisibility(View.VISIBLE);
                  invalidateChart(chartData);
               }
            });

      presenter.emptyObservable()
            .doOnNext(new Action1<Object>() {
               @Override
               public void call(Object s) {
                  progressBar.setVisibility(View.GONE);
                  chartProgress.setVisibility(View.GONE);
               }
            })
            .compose(this.lifecycleMainObservable().bindLifecycle())
            .subscribe(RxView.visibility(emptyView));

      presenter.growthObservable()
            .compose(this.<Double>lifecycleMainObservable().bindLifecycle())
            .subscribe(new Action1<Double>() {
               @Override
               public void call(Double value) {
                  // Example: 0.1234 formats as 12.3% in an English locale, with at most one
                  // fraction digit. Only values above zero get the plus color and the
                  // ic_arrow_plus icon, so 0 is shown the same way as a drop.
                  NumberFormat percentFormat = NumberFormat.getPercentInstance();
                  percentFormat.setMaximumFractionDigits(1);
                  growthText.setText(percentFormat.format(value));
                  growthText.setTextColor(value > 0 ? growthPlus : growthMinus);
                  growthText.setCompoundDrawablesWithIntrinsicBounds(value > 0 ? R.drawable.ic_arrow_plus : R.drawable.ic_arrow_red_down, 0, 0, 0);
               }
            });

      presenter.errorObservable()
            .doOnNext(new Action1<Object>() {
               @Override
               public void call(Object s) {
                  progressBar.setVisibility(View.GONE);
               }
            })
            .compose(this.lifecycleMainObservable().bindLifecycle())
            .subscribe(new Action1<Object>() {
               @Override
               public void call(Object o) {
                  emptyView.setVisibility(View.VISIBLE);
               }
            });

      presenter.totalObservable()
            .compose(this.<Integer>lifecycleMainObservable().bindLifecycle())
            .subscribe(new Action1<Integer>() {
               @Override
               public void call(Integer integer) {
                  // -1 marks a total that cannot be shown as a number
                  if (integer == -1) {
                     // The total shows a fixed symbol instead of a number, and the empty view
                     // appears with its explanatory string.
                     totalText.setText("\u221E");
                     emptyView.setVisibility(View.VISIBLE);
                     emptyViewText.setText(R.string.chart_empty_view_text);
                  }
                  else {
                     // Any other value, including 0 or other negatives, is printed as a plain
                     // integer.
                     totalText.setText(String.valueOf(integer));
                  }
               }
            });

      // Throws for a chart type outside 1 to 6, by which point all the streams above are already
      // subscribed.
      setUpChartTitlesAndDescription(chartType);

      Observable<String> typeObservable = presenter.getTypeChangeObservable()
            .compose(this.<String>lifecycleMainObservable().bindLifecycle());

      typeObservable.subscribe(new Action1<String>() {
         @Override
         public void call(String s) {
            // The first value, while menuTitle is still null, or a repeat of the current value
            // shows the chart. A different value hides the container as INVISIBLE, which keeps its
            // layout space, and shows chartProgress until the next data or empty event clears it.
            // Example: A then B shows progress, and B again shows the chart.
            if (menuTitle != null && !menuTitle.equals(s)) {
               chartContainer.setVisibility(View.INVISIBLE);
               emptyView.setVisibility(View.GONE);
               chartProgress.setVisibility(View.VISIBLE);
            }
            else {
               chartContainer.setVisibility(View.VISIBLE);
               chartProgress.setVisibility(View.GONE);
            }

            // Stored after the comparison, so the next value is compared with this one.
            menuTitle = s;
         }
      });
   }

   /**
    * Each item becomes one point whose x index is its position in the list and whose x label is
    * its label; for example, three items get indices 0, 1 and 2.
    */
   private void invalidateChart(@Nonnull ImmutableList<ChartData> chartData) {
      List<Entry> yVals = new ArrayList<>();
      List<String> xVals = new ArrayList<>();
      int index = 0;
      for (ChartData data : chartData) {
         yVals.add(new Entry(data.getValue(), index++));
         xVals.add(data.getLabel());
      }

      // Draws only a filled area: zero line width and circle size, no value text, and a fill at
      // alpha 125 out of 255, about half opacity.
      LineDataSet lineDataSet = new LineDataSet(yVals, "");
      lineDataSet.setColor(chartFillColor);
      lineDataSet.setLineWidth(0);
      lineDataSet.setCircleSize(0);
      lineDataSet.setDrawCircleHole(false);
      lineDataSet.setFillAlpha(125);
      lineDataSet.setFillColor(chartFillColor);
      lineDataSet.setDrawValues(false);
      lineDataSet.setDrawFilled(true);

      ArrayList<LineDataSet> dataSets = new ArrayList<>();
      dataSets.add(lineDataSet);

      LineData lineData = new LineData(xVals, dataSets);
      // setData replaces whatever the chart held before, and invalidate makes it redraw with the
      // new entries.
      chart.setData(lineData);
      chart.invalidate();
   }

   @Override
   public void onResume() {
      super.onResume();
      // If the empty view is already showing, the chartProgress left by a type change is cleared,
      // so the two are not on screen together.
      if (emptyView.getVisibility() == View.VISIBLE) {
         chartProgress.setVisibility(View.GONE);
      }
   }

   private void setUpChart() {
      // The chart is display-only: touch, drag and scale are off, and the right axis, legend and
      // description are hidden. Labels sit on the bottom x axis and the left y axis, in the axis
      // color at size 12.
      chart.setBackgroundColor(backgroundColor);
      chart.setTouchEnabled(false);
      chart.setDragEnabled(false);
      chart.setScaleEnabled(false);
      XAxis xAxis = chart.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setTextColor(axisTextColor);
      xAxis.setTextSize(12f);
      xAxis.setDrawLabels(true);
      xAxis.setDrawGridLines(false);
      // Keeps the first and last x labels from being clipped at the chart edges.
      xAxis.setAvoidFirstLastClipping(true);
      chart.setGridBackgroundColor(backgroundColor);
      YAxis axisRight = chart.getAxisRight();
      axisRight.setEnabled(false);
      YAxis axisLeft = chart.getAxisLeft();
      axisLeft.setTextColor(axisTextColor);
      axisLeft.setTextSize(12f);
      axisLeft.setDrawLabels(true);
      axisLeft.setDrawAxisLine(false);
      chart.getLegend().setEnabled(false);
      chart.setDescription(null);
   }

   public void setUpChartTitlesAndDescription(int position) {
      // Each accepted position sets the subtitle and puts the same description into both
      // description views, so the empty state shows the same text as the chart.
      switch (position) {
         case 1:
            subTitle.setText(R.string.insights_total_followers_subtitle);
            chartDescription.setText(R.string.insights_total_followers_description);
            chartDescriptionEmpty.setText(R.string.insights_total_followers_description);
            break;
         case 2:
            subTitle.setText(R.string.insights_new_followers_subtitle);
            chartDescription.setText(R.string.insights_new_followers_description);
            chartDescriptionEmpty.setText(R.string.insights_new_followers_description);
            break;
         case 3:
            subTitle.setText(R.string.insights_new_referrals_title);
            chartDescription.setText(R.string.insights_new_referrals_description);
            chartDescriptionEmpty.setText(R.string.insights_new_referrals_description);
            break;
         case 4:
            subTitle.setText(R.string.insights_total_impressions_title);
            chartDescription.setText(R.string.insights_total_impressions_description);
            chartDescriptionEmpty.setText(R.string.insights_total_impressions_description);
            break;
         case 5:
            subTitle.setText(R.string.insights_post_reach_title);
            chartDescription.setText(R.string.insights_post_reach_description);
            chartDescriptionEmpty.setText(R.string.insights_post_reach_description);
            break;
         case 6:
            subTitle.setText(R.string.insights_people_engaged_title);
            chartDescription.setText(R.string.insights_people_engaged_description);
            chartDescriptionEmpty.setText(R.string.insights_people_engaged_description);
            break;
         default:
            // Any other position, such as 0 or 7, is rejected with a RuntimeException.
            throw new RuntimeException("Invalid position");
      }
   }

   @Override
   protected void inject(@Nonnull FragmentActivity activity) {
      // Builds a component that depends on the activity's component and on a FragmentModule for
      // this fragment, then fills the @Inject fields, insightsPresenter among them.
      Component component = DaggerInsightsChartFragment_Component.builder()
            .component(MainActivity.component(activity)).fragmentModule(new FragmentModule(this))
            .build();
      component.inject(this);
   }

   /**
    * Fragment-scoped component whose only method injects an InsightsChartFragment; its bindings
    * come from MainActivity.Component and FragmentModule.
    */
   @FragmentSingleton
   @dagger.Component(dependencies = MainActivity.Component.class, modules = FragmentModule.class)
   interface Component {

      void inject(@Nonnull InsightsChartFragment fragment);
   }
}
