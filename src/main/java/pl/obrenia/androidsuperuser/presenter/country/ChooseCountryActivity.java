/*
 * Shows a searchable list of countries grouped under header rows and returns the chosen one to the
 * caller as an activity result. onCreate binds the views, attaches the injected adapter and loads
 * the full list. Typing in the search field goes through onTextChanged, which asks the country
 * helper for matches and swaps them into the adapter. The mIsSearching flag, set by the search and
 * cancel clicks, drives updateSearchComponents, which switches the toolbar between title mode and
 * search mode. Tapping a country stores it and finishes, and finish turns that field into
 * RESULT_OK with an extra, or into RESULT_CANCELED when nothing was picked.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.KeyboardHelper;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryHelper;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryModel;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryWithHeader;

public class ChooseCountryActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent extra key under which finish puts the chosen CountryModel for the caller.
     */
    public static final String SELECTED_COUNTRY_EXTRA = "SELECTED_COUNTRY_EXTRA";

    @Bind(R.id.choose_country_list_view)
    ListView mCountryListView;
    @Bind (R.id.choose_country_edittext)
    EditText mSearchEditText;
    @Bind (R.id.choose_country_search)
    ImageView mSearch;
    @Bind (R.id.choose_country_actionbar_title)
    TextView mActionBarTitle;
    @Bind (R.id.choose_country_arrow)
    ImageView mArrowBack;
    @Bind (android.R.id.empty)
    TextView mNoResults;
    @Bind (R.id.search_cancel)
    ImageView mCancelSearch;

    @Inject
    ChooseCountryListAdapter mAdapter;
    @Inject
    CountryHelper mCountryHelper;
    @Inject
    Resources mResources;

    /**
     * Full header-grouped list loaded once in onCreate; later filtering replaces the adapter's
     * data, not this field.
     */
    List<CountryWithHeader> mCountriesWithHeader;
    /**
     * Stays null until a row is tapped; finish reads it to pick the result code.
     */
    CountryModel mSelectedCountry;

    /**
     * False means title mode, true means search mode; updateSearchComponents reads it to set every
     * toolbar view.
     */
    private boolean mIsSearching = false;

    @OnItemClick(R.id.choose_country_list_view)
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Header rows consume their own taps in the adapter, so items reaching here are country
        // rows; checkNotNull throws if the list returns null for the position.
        mSelectedCountry = Preconditions.checkNotNull((CountryWithHeader) adapterView.getItemAtPosition(pos)).country;
        finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setFastScrollAlwaysVisible(boolean value) {
        // setFastScrollAlwaysVisible exists only from Honeycomb on, so on older devices this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mCountryListView.setFastScrollAlwaysVisible(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_country_activity);
        // Binding must come before the lines below, which use the bound view fields; mAdapter and
        // mCountryHelper must already be injected by then.
        ButterKnife.bind(this);

        mCountryListView.setAdapter(mAdapter);
        mCountriesWithHeader = mCountryHelper.getCountriesWithHeader();

        // The initial list below is set directly through swapData, not through the watcher.
        mSearchEditText.addTextChangedListener(this);

        mAdapter.swapData(mCountriesWithHeader);

        // Starts in title mode: the arrow stays non-clickable and non-focusable until
        // updateSearchComponents enables it in search mode.
        mArrowBack.setClickable(false);
        mArrowBack.setFocusable(false);

        // Hidden at first; onTextChanged shows it only when a query yields no rows.
        mNoResults.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Both a row tap and the toolbar back click end here, so the result is always set just
        // before the activity closes.
        if (mSelectedCountry != null) {
            Intent data = new Intent();
            data.putExtra(SELECTED_COUNTRY_EXTRA, mSelectedCountry);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }

        // setResult must come before super.finish so the result travels back with it.
        super.finish();
    }

    @OnClick(R.id.choose_country_search)
    public void onChooseCountrySearchClicked() {
        // The flag is set first because updateSearchComponents reads it; focus is requested after
        // the field has become visible.
        mIsSearching = true;
        updateSearchComponents();
        KeyboardHelper.showKeyboard(this);
        mSearchEditText.requestFocus();
    }

    @OnClick(R.id.search_cancel)
    public void onCancelSearchClick() {
        mIsSearching = false;
        // Clearing the text together with the explicit empty-query call below restores the full
        // list, hides the no-results label and brings back the always-visible fast-scroll thumb.
        mSearchEditText.setText("");
        updateSearchComponents();
        onTextChanged("", 0, 0, 0);
        KeyboardHelper.hideKeyboard(this);
    }

    private void updateSearchComponents() {
        mArrowBack.setClickable(mIsSearching);
        mArrowBack.setFocusable(mIsSearching);
        mArrowBack.setImageDrawable(mIsSearching ? mResources.getDrawable(R.drawable.ic_ab_search) : mResources.getDrawable(R.drawable.ic_ab_back));
        mSearch.setVisibility(mIsSearching ? View.GONE : View.VISIBLE);
        mCancelSearch.setVisibility(mIsSearching ? View.VISIBLE : View.GONE);
        mActionBarTitle.setVisibility(mIsSearching ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden field's layout space; the arrow shows the
        // search icon in search mode and the back icon otherwise.
        mSearchEditText.setVisibility(mIsSearching ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.choose_country_actionbar_back)
    public void onChooseCountryBackClicked() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change re-queries the helper with the whole current text. For example, a query with
        // no matches gives size 0, so the no-results label becomes visible and the list is
        // emptied.
        List<CountryWithHeader> data = mCountryHelper.getCountries(s.toString());
        mNoResults.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter.swapData(data);
        // The fast-scroll thumb stays permanently visible only for an empty query, that is, the
        // unfiltered list.
        if (TextUtils.isEmpty(s)) {
            setFastScrollAlwaysVisible(true);
        } else {
            setFastScrollAlwaysVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing to do here
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {
        // Builds a per-activity Dagger component from the application component and the activity
        // module, injects this activity's fields with it and returns it to the caller.
        Component component = DaggerChooseCountryActivity_Component.builder().applicationComponent(applicationComponent).activityModule(activityModule).build();

        component.inject(this);
        return component;
    }

    @ActivitySingleton
    @dagger.Component (dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull ChooseCountryActivity activity);
    }
}
