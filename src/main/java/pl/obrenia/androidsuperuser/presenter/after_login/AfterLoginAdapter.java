/*
 * Shows the after-login list in a RecyclerView: a header with the new-account price, then either a
 * marker row followed by one row per account, or a single empty-state row. Each new list arrives
 * through call, replaces the items and is handed to the changes detector together with this
 * adapter. getItemViewType picks one of four view types from the item's class, and
 * onCreateViewHolder inflates the matching layout. Holders bind item data and wire click streams
 * to the injected Listener; recycle drops those subscriptions and pending image loads.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.dagger.ForApplication;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AfterLoginAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Action1<ImmutableList<BaseCustomView>>, ChangesDetector.ChangesAdapter  {

    /**
     * These constants link getItemViewType to onCreateViewHolder; a new item class needs a case in
     * both, or one of them throws.
     */
    public static final int TYPE_HEADER_VIEW = 0;
    public static final int TYPE_ACCOUNT_VIEW = 1;
    public static final int TYPE_NOT_EMPTY_VIEW = 2;
    public static final int TYPE_EMPTY_VIEW = 3;
    @Nonnull
    private final Listener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        BaseViewHolder viewHolder;

        // Each branch inflates with attachToRoot false so that RecyclerView attaches the row
        // itself; any value other than the four constants throws.
        switch (viewType) {
            case TYPE_HEADER_VIEW:
                View headerItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_view, parent, false);
                viewHolder = new HeaderBaseViewHolder(headerItemView);
                break;
            case TYPE_ACCOUNT_VIEW:
                View accountItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_account_view, parent, false);
                viewHolder = new AccountBaseViewHolder(accountItemView);
                break;
            case TYPE_NOT_EMPTY_VIEW:
                View notEmptyItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_not_empty_view, parent, false);
                viewHolder = new NotEmptyBaseViewHolder(notEmptyItemView);
                break;
            case TYPE_EMPTY_VIEW:
                View emptyItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_empty_view, parent, false);
                viewHolder = new EmptyBaseViewHolder(emptyItemView);
                break;
            default:
                throw new RuntimeException("Unknown view type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder was created for getItemViewType(position), so each subclass receives the item
        // class it casts to, e.g. AccountBaseViewHolder only ever gets SuperUserData.
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Clearing the click subscription and image load before the superclass hook stops a reused
        // row from firing clicks for its previous item.
        holder.recycle();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {

        int type;
        // Checks run in the order shown; an item that matches none of them, such as a new
        // BaseCustomView subclass, throws with its class name.
        BaseCustomView account = items.get(position);

        if (account instanceof AfterLoginPresenter.HeaderListElement) {

            type = TYPE_HEADER_VIEW;

        } else if (account instanceof SuperUserData) {

            type = TYPE_ACCOUNT_VIEW;

        } else if (account instanceof AfterLoginPresenter.NotEmptyListElement) {

            type = TYPE_NOT_EMPTY_VIEW;

        } else if (account instanceof AfterLoginPresenter.EmptyListElement){

            type = TYPE_EMPTY_VIEW;

        } else {
            throw new RuntimeException("Unknown item type: " + account.getClass());
        }

        return type;
    }

    /**
     * Starts empty, so getItemCount returns 0 until the first call delivers a list.
     */
    @Nonnull
    private ImmutableList<BaseCustomView> items = ImmutableList.of();
    @Nonnull
    private final Picasso picasso;
    @Nonnull
    private final ChangesDetector<BaseCustomView, BaseCustomView> changesDetector;
    private Resources resources;

    @Inject
    public AfterLoginAdapter(@Nonnull Picasso picasso, @Nonnull Listener listener, @Nonnull @ForApplication Resources resources) {
        this.picasso = picasso;
        this.listener = listener;
        this.resources = resources;
        // The detector is built over SimpleDetector, whose Detectable contract BaseCustomView
        // implements with equals.
        changesDetector = new ChangesDetector<>(new SimpleDetector<BaseCustomView>());
    }

    @Override
    public void call(ImmutableList<BaseCustomView> accountResponses) {
        // Items are replaced before newData, so any notification the detector sends to this
        // adapter already reads the new list through getItemCount and onBindViewHolder.
        this.items = accountResponses;
        this.changesDetector.newData(this, this.items, false);
    }

    /**
     * Supplies the observers that row clicks are forwarded to: account rows send their
     * SuperUserData, and the header sends the raw click event.
     */
    public interface Listener {
        @Nonnull
        public Observer<SuperUserData> accountClickAction();
        @Nonnull
        public Observer<Object> newAccountClickAction();
    }

    public class AccountBaseViewHolder extends BaseViewHolder {

        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.account_container)
        View accountItem;
        private Subscription subscription;

        public AccountBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(@Nonnull BaseCustomView itemAccount) {
            // Recycling first means a rebind without an onViewRecycled in between does not leave
            // two click subscriptions or a stale image load on the row.
            recycle();
            final SuperUserData item = (SuperUserData) itemAccount;
            final String avatarUrl = item.getAvatarUrl();
            // A null or empty URL skips Picasso and shows the placeholder directly; a failed load
            // also falls back to the same placeholder.
            if (!Strings.isNullOrEmpty(avatarUrl)) {
                picasso.load(avatarUrl)
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .into(avatar);
            } else {
                avatar.setImageResource(R.drawable.avatar_placeholder);
            }
            name.setText(item.getName());
            // Unpaid accounts are drawn at half opacity but keep their click subscription, so
            // their clicks still reach the listener.
            accountItem.setAlpha(item.getPaidAccount() ? 1f : 0.5f);
            // Each click is mapped to this row's SuperUserData, so the observer receives the
            // account itself rather than the click event.
            subscription = RxView.clicks(accountItem)
                    .map(new MapClickToAccountData(item))
                    .subscribe(listener.accountClickAction());
        }

        @Override
        public void recycle() {
            // Loading a null path into avatar makes Picasso drop any pending request for that
            // view, so a slow image for the previous account cannot land on the reused row.
            picasso.load((String) null)
                    .into(avatar);

            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

        /**
         * Captures the item at bind time; a new instance is made on every bind, so it always
         * matches the row's current account.
         */
        private class MapClickToAccountData implements Func1<Object, SuperUserData> {
            private final SuperUserData item;

            public MapClickToAccountData(SuperUserData item) {
                this.item = item;
            }

            @Override
            public SuperUserData call(Object onClickEvent) {
                return item;
            }
        }
    }

    public class HeaderBaseViewHolder extends BaseViewHolder {

        @Bind(R.id.create_new_account)
        View createNewAccount;
        @Bind(R.id.create_account_price_text)
        TextView priceTextView;
        private Subscription subscription;

        public HeaderBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(@Nonnull BaseCustomView item) {
            // A non-header item leaves the price text unchanged but still gets a click
            // subscription below.
            if(item instanceof AfterLoginPresenter.HeaderListElement) {
                int accountPrice = ((AfterLoginPresenter.HeaderListElement) item).getAccountPrice();
                // The price is divided with integer division before formatting, e.g. 1999 becomes
                // "19" and 50 becomes "0".
                priceTextView.setText(resources.getString(R.string.create_new_account_continuation, String.valueOf(accountPrice / 100)));
            }
            // Runs after the text is set and only drops the old click subscription, so the header
            // never holds two at once.
            recycle();
            subscription = RxView.clicks(createNewAccount)
                    .subscribe(listener.newAccountClickAction());
        }

        @Override
        public void recycle() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }
    }

    /**
     * Marker row placed before the account rows; it has nothing to bind and nothing to release.
     */
    public class NotEmptyBaseViewHolder extends BaseViewHolder {

        public NotEmptyBaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull BaseCustomView item) {

        }

        @Override
        public void recycle() {

        }
    }

    /**
     * Row shown when the account list is null or empty; like NotEmptyBaseViewHolder, it only
     * displays its layout.
     */
    public class EmptyBaseViewHolder extends BaseViewHolder {

        public EmptyBaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull BaseCustomView item) {

        }

        @Override
        public void recycle() {

        }
    }

}
