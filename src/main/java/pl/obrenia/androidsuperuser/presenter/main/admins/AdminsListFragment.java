/*
 * Shows a page's admins in a RecyclerView, with progress, empty-state and error feedback, and lets
 * the user remove admins or open a screen to add more. onFragmentViewCreated subscribes to the
 * DAO's admins stream. Successful responses replace the admins field and refresh the adapter, the
 * loading state drives the progress bar, and errors from loading or removing appear as snackbars.
 * The adapter and view holder read the outer admins field and push remove requests back to the
 * DAO. The add button passes the current admins' getUserJid values to the add screen. Dependencies
 * come from inject, built on MainActivity's component.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;
import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.qualarel.rx.ResponseOrError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.AdminResponse;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.admins.add_admin.AddAdminsListActivity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The page's admins (AdminsDao). An admin other than the owner can be removed; "add" opens
 * AddAdminsListActivity with the current admins, which it hides from the contacts.
 */
public class AdminsListFragment extends BaseNavigationFragment {

    /**
     * Filled by the view binder after the layout is inflated; they are null before binding and
     * after unbind.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.empty_view) View emptyView;
    @Bind(R.id.progress_bar) View progressBar;
    @Bind(R.id.fab) View addButton;
    @Bind(R.id.container) View container;

    /**
     * Set by the component built in inject.
     */
    @Inject AdminsDao adminsDao;
    @Inject Picasso picasso;
    @Inject Resources resources;
    @Inject @ForActivity Context context;

    /**
     * Replaced as a whole on each successful response, never edited in place. It starts empty, so
     * the adapter reports zero items before the first load.
     */
    @Nonnull
    private ImmutableList<ContactType> admins = ImmutableList.of();

    public static Fragment newInstance() {
        return new AdminsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admins_list, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Both the inflater and the layout manager use the injected activity context.
        final AdminsAdapter adapter = new AdminsAdapter(LayoutInflater.from(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Bound to the lifecycle before share(), so one upstream subscription feeds the success,
        // progress and error chains below, and all of them stop together.
        final Observable<ResponseOrError<AdminResponse>> adminsObservable = adminsDao.getAdminsErrorObservable()
                .compose(this.<ResponseOrError<AdminResponse>>lifecycleMainObservable().bindLifecycle())
                .share();

        adminsObservable.compose(ResponseOrError.<AdminResponse>onlySuccess())
                .map(new Func1<AdminResponse, ImmutableList<ContactType>>() {
                    @Override
                    public ImmutableList<ContactType> call(AdminResponse adminResponse) {
                        // A response with no user list becomes an empty list, keeping admins
                        // non-null.
                        return adminResponse.getUsers() == null
                                ? ImmutableList.<ContactType>of() : adminResponse.getUsers();
                    }
                })
                .subscribe(new Action1<ImmutableList<ContactType>>() {
                    @Override
                    public void call(ImmutableList<ContactType> users) {
                        // The field is replaced before notifyDataSetChanged so the adapter reads
                        // the new list. An empty response sets the empty view VISIBLE; two users
                        // set it GONE.
                        admins = users;
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });

        // Progress is derived from the one shared admins stream and toggles the progress bar's
        // visibility.
        ResponseOrError.combineProgressObservable(ImmutableList.of(ResponseOrError.transform(adminsObservable)))
                .subscribe(RxView.visibility(progressBar));

        // Load errors and removal errors share one path: both are mapped to a message with the
        // resources and shown as a snackbar in the container.
        Observable.merge(adminsObservable.compose(ResponseOrError.<AdminResponse>onlyError()),
                adminsDao.getRemoveAdminErrorObservable()
                        .compose(this.<ResponseOrError<Object>>lifecycleMainObservable().bindLifecycle())
                        .compose(ResponseOrError.onlyError()))
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        RxView.clicks(addButton)
                .compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void ignore) {
                        // Collected from admins at click time. Two loaded admins give a list of
                        // their two user JIDs; before the first load the list is empty.
                        final ArrayList<String> adminJids = new ArrayList<>();
                        for (ContactType admin : admins) {
                            adminJids.add(admin.getUserJid());
                        }
                        // The list travels as a string-array extra under
                        // AddAdminsListActivity.EXTRA_USER_JID.
                        startActivity(AddAdminsListActivity.newIntent(context)
                                .putStringArrayListExtra(AddAdminsListActivity.EXTRA_USER_JID, adminJids));
                    }
                });
    }

    @Nonnull
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nonnull
    @Override
    public String getTitle() {
        return getString(R.string.menu_admins);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The parent component comes from the host activity through MainActivity.component. Both
        // builder values must be set before build().
        DaggerAdminsListFragment_Component.builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @FragmentSingleton
    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = FragmentModule.class
    )
    interface Component {
        void inject(@Nonnull AdminsListFragment fragment);
    }

    /**
     * An inner class, so it reads the fragment's current admins field on every call instead of
     * holding its own copy.
     */
    private class AdminsAdapter extends RecyclerView.Adapter<AdminViewHolder> {
        @Nonnull
        private final LayoutInflater inflater;

        AdminsAdapter(@Nonnull LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public AdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdminViewHolder(inflater.inflate(R.layout.item_admin, parent, false));
        }

        @Override
        public void onBindViewHolder(AdminViewHolder holder, int position) {
            // position is below getItemCount, which is admins.size(), because both read the same
            // field.
            holder.bind(admins.get(position));
        }

        @Override
        public int getItemCount() {
            return admins.size();
        }
    }

    private class AdminViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final View remove;

        AdminViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            remove = itemView.findViewById(R.id.button_cancel);
        }

        /**
         * Runs on every bind, including when a holder is recycled for another admin, so every view
         * and the click listener are reset here.
         */
        void bind(@Nonnull final ContactType admin) {
            name.setText(admin.getName());
            if (admin.getAvatar() != null) {
                // The avatar is scaled to 150 by 150 pixels and center-cropped. A failed load
                // shows the placeholder, and so does a missing avatar in the branch below.
                picasso.load(admin.getAvatar().url).resize(150, 150).centerCrop()
                        .error(R.drawable.user_placeholder).into(avatar);
            } else {
                picasso.load(R.drawable.user_placeholder).into(avatar);
            }
            // The page's owner stays an admin.
            remove.setVisibility(admin.isOwner() ? View.GONE : View.VISIBLE);
            // Each bind sets a new listener that captures this admin, so a recycled holder removes
            // the admin it now shows. The request goes to the DAO, and removal errors come back
            // through the snackbar chain above.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adminsDao.removeAdminObserver().onNext(admin);
                }
            });
        }
    }
}
