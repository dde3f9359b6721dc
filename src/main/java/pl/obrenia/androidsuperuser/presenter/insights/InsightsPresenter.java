/*
 * Turns a chart filter position and per-chart graph responses into observable streams for a view.
 * The outer presenter owns one BehaviorSubject of filter positions. Its constructor forwards each
 * position to the DAO as is, and also as a filter name. Each ChartPresenter takes one chart type's
 * stream of responses or errors from the DAO and splits it into successes, errors and progress.
 * Successes are held in a BehaviorSubject and combined with the latest filter position from the
 * DAO to build labelled chart points, totals and growth.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import com.qualarel.rx.ResponseOrError;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.GraphResponse;
import pl.obrenia.androidsuperuser.api.model.ChartData;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.rx.RxFunctions;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Presenter for graphs insights.
 */
public class InsightsPresenter {

	/**
	 * Picked per filter position in ChartPresenter: day uses "HH:mm", week uses the weekday name,
	 * and lifetime, month and any other position use "MM/dd".
	 */
	private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("MM/dd");
	private static final SimpleDateFormat sSimpleDateFormatForDay = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat sSimpleDateFormatForWeek = new SimpleDateFormat("EEE");

	@Nonnull
	private final SuperUserInsightsDao superUserInsightsDao;
	@Nonnull
	private final BehaviorSubject<Integer> filterSubject = BehaviorSubject.create();

	@Inject
	public InsightsPresenter(@Nonnull SuperUserInsightsDao superUserInsightsDao) {
		this.superUserInsightsDao = superUserInsightsDao;

		// Every position pushed through filterObserver reaches the DAO's position observer
		// unchanged.
		filterSubject.subscribe(superUserInsightsDao.filterPositionObserver());

		filterSubject.map(new Func1<Integer, String>() {
			@Override
			public String call(Integer position) {
				String s;
				// Unboxing a null position here throws NullPointerException; any position outside
				// 1 to 3, for example 7 or -1, maps to "lifetime", the same as 0.
				switch (position) {
					case 0:
						s = "lifetime";
						break;
					case 1:
						s = "day";
						break;
					case 2:
						s = "week";
						break;
					case 3:
						s = "month";
						break;
					default:
						s = "lifetime";
						break;
				}
				return s;
			}
		}).subscribe(superUserInsightsDao.getInsightsFilterType());
	}

	@Nonnull
	public ChartPresenter getPresenterFor(@Nonnull Integer chartType) {
		return new ChartPresenter(chartType);
	}

	@Nonnull
	public Observer<Integer> filterObserver() {
		return filterSubject;
	}

	@Nonnull
	public Observable<Integer> filterObservable() {
		return filterSubject;
	}

	public class ChartPresenter {

		@Nonnull
		private final BehaviorSubject<GraphResponse> charResponseObservable = BehaviorSubject.create();
		@Nonnull
		private final Observable<ResponseOrError<GraphResponse>> charResponseErrorObservable;
		@Nonnull
		private final Observable<String> typeChangeObservable;
		@Nonnull
		private final Observable<ImmutableList<ChartData>> chartDataObservable;

		public ChartPresenter(@Nonnull Integer chartType) {
			final SuperUserInsightsDao.InsightCharDao insightCharDao = superUserInsightsDao.forChartType(chartType);

			charResponseErrorObservable = insightCharDao.getCharResponseErrorObservable();
			// Only successes are forwarded here; errorObservable and progressObservable read
			// errors and progress from the raw stream.
			charResponseErrorObservable.compose(ResponseOrError.<GraphResponse>onlySuccess())
					.subscribe(charResponseObservable);

			typeChangeObservable = insightCharDao.typeChangeObservable();

			// combineLatest emits only once both sources have emitted. startWith(0) lets the first
			// response render with the "MM/dd" format before the DAO reports any position, and a
			// later position change rebuilds the list from the last response.
			chartDataObservable = Observable
					.combineLatest(
							superUserInsightsDao.filterPositionObservable().startWith(0),
							charResponseObservable,
							new Func2<Integer, GraphResponse, ImmutableList<ChartData>>() {
								@Override
								public ImmutableList<ChartData> call(Integer integer, GraphResponse graphResponse) {
									SimpleDateFormat currentDateFormat;
									switch (integer) {
										case 1:
											currentDateFormat = sSimpleDateFormatForDay;
											break;
										case 2:
											currentDateFormat = sSimpleDateFormatForWeek;
											break;
										case 3:
										case 0:
										default:
											currentDateFormat = sSimpleDateFormat;
											break;
									}
									ImmutableList<Long[]> data = graphResponse.getData();

									ImmutableList<ChartData> list;
									// A null or empty data list yields an empty chart list, which
									// dataObservable drops and emptyObservable reports as true.
									if (data == null || data.isEmpty()) {
										list = ImmutableList.of();
									} else {
										ArrayList<ChartData> temp = new ArrayList<>();
										for (Long[] item : data) {
											// item[0] is read as seconds and scaled to
											// milliseconds, for example 90 becomes 90000, then
											// formatted in the default time zone; item[1] is the
											// plotted value.
											String dateFormat = currentDateFormat.format(item[0] * 1000L);
											temp.add(new ChartData(item[1], dateFormat));
										}

										list = ImmutableList.copyOf(temp);
									}
									return list;
								}
							});
		}

		@Nonnull
		public Observable<String> getTypeChangeObservable() {
			return typeChangeObservable;
		}

		@Nonnull
		public Observable<ImmutableList<ChartData>> dataObservable() {
			// Empty lists are dropped so the view keeps its last chart; emptyObservable reports
			// the empty state instead.
			return chartDataObservable.filter(new Func1<ImmutableList<ChartData>, Boolean>() {
				@Override
				public Boolean call(ImmutableList<ChartData> chartDatas) {
					return !chartDatas.isEmpty();
				}
			});
		}

		@Nonnull
		public Observable<Integer> totalObservable() {
			return charResponseObservable.map(new Func1<GraphResponse, Integer>() {
				@Override
				public Integer call(GraphResponse graphResponse) {
					return graphResponse.getTotal();
				}
			});
		}

		@Nonnull
		public Observable<Double> growthObservable() {
			return charResponseObservable.map(new Func1<GraphResponse, Double>() {
				@Override
				public Double call(GraphResponse graphResponse) {
					return graphResponse.getGrowth();
				}
			});
		}

		@Nonnull
		public Observable<Boolean> emptyObservable() {
			// distinctUntilChanged emits only when emptiness flips, so successive non-empty
			// responses do not re-emit false.
			return chartDataObservable
					.map(RxFunctions.<ChartData>isListEmpty())
					.distinctUntilChanged();
		}

		@Nonnull
		public Observable<Boolean> progressObservable() {
			// Progress comes from the same response-or-error stream, wrapped in a one-element list
			// for the combining helper.
			return ResponseOrError.combineProgressObservable(ImmutableList.of(ResponseOrError.transform(charResponseErrorObservable)));
		}

		@Nonnull
		public Observable<Throwable> errorObservable() {
			// Null throwables are filtered out so subscribers see only actual errors.
			return charResponseErrorObservable
					.compose(ResponseOrError.<GraphResponse>onlyError())
					.filter(new Func1<Throwable, Boolean>() {
						@Override
						public Boolean call(Throwable throwable) {
							return throwable != null;
						}
					});
		}
	}

}
