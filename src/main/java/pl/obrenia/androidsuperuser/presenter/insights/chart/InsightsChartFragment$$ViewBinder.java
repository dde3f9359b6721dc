/*
 * Wires an InsightsChartFragment to its layout. bind looks up eleven required views by id in the
 * given source, casts those held in TextView or LineChart fields, and stores them on the target.
 * It then reads five colors from the resources of the source's context. unbind clears the view
 * references again, so the target holds no view afterwards; the int color fields are left as they
 * are.
 */
package pl.obrenia.androidsuperuser.presenter.insights.chart;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;

import pl.obrenia.androidsuperuser.R;

public class InsightsChartFragment$$ViewBinder<T extends InsightsChartFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    // The quoted field name is the description handed to the finder for its error when the id is
    // not found. castView then narrows the view to the field's type.
    final View chartView = (View) finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = (LineChart) finder.castView(chartView, R.id.chart, "field 'chart'");
    final View emptyView = (View) finder.findRequiredView(source, R.id.insights_chart_empty, "field 'emptyView'");
    // Fields typed as plain View take the found view without a cast.
    target.emptyView = emptyView;
    final View subTitleView = (View) finder.findRequiredView(source, R.id.insights_chart_subtitle, "field 'subTitle'");
    target.subTitle = (TextView) finder.castView(subTitleView, R.id.insights_chart_subtitle, "field 'subTitle'");
    final View totalTextView = (View) finder.findRequiredView(source, R.id.insights_chart_total, "field 'totalText'");
    target.totalText = (TextView) finder.castView(totalTextView, R.id.insights_chart_total, "field 'totalText'");
    final View growthTextView = (View) finder.findRequiredView(source, R.id.growth_text_view, "field 'growthText'");
    target.growthText = (TextView) finder.castView(growthTextView, R.id.growth_text_view, "field 'growthText'");
    final View progressBarView = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = progressBarView;
    final View chartContainerView = (View) finder.findRequiredView(source, R.id.chart_container, "field 'chartContainer'");
    target.chartContainer = chartContainerView;
    final View chartProgressView = (View) finder.findRequiredView(source, R.id.chart_progress, "field 'chartProgress'");
    target.chartProgress = chartProgressView;
    final View chartDescriptionView = (View) finder.findRequiredView(source, R.id.chart_description, "field 'chartDescription'");
    target.chartDescription = (TextView) finder.castView(chartDescriptionView, R.id.chart_description, "field 'chartDescription'");
    final View chartDescriptionEmptyView = (View) finder.findRequiredView(source, R.id.chart_description_empty, "field 'chartDescriptionEmpty'");
    target.chartDescriptionEmpty = (TextView) finder.castView(chartDescriptionEmptyView, R.id.chart_description_empty, "field 'chartDescriptionEmpty'");
    final View emptyViewTextView = (View) finder.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'");
    target.emptyViewText = (TextView) finder.castView(emptyViewTextView, R.id.empty_view_text, "field 'emptyViewText'");
    // Colors are resolved from the resources of the source's context. The background is the
    // platform white; the others are app color resources.
    final Resources res = finder.getContext(source).getResources();
    target.axisTextColor = res.getColor(R.color.chart_axis_text_color);
    target.chartFillColor = res.getColor(R.color.chart_fill_color);
    target.backgroundColor = res.getColor(android.R.color.white);
    target.growthPlus = res.getColor(R.color.growth_plus);
    target.growthMinus = res.getColor(R.color.growth_minus);
  }

  @Override
  public void unbind(T target) {
    // Only the eleven view fields are reset to null; the color ints set in bind stay on the
    // target.
    target.chart = null;
    target.emptyView = null;
    target.subTitle = null;
    target.totalText = null;
    target.growthText = null;
    target.progressBar = null;
    target.chartContainer = null;
    target.chartProgress = null;
    target.chartDescription = null;
    target.chartDescriptionEmpty = null;
    target.emptyViewText = null;
  }
}
