/*
 * Shows billing transactions in a RecyclerView. call replaces the whole list and hands it to a
 * ChangesDetector, which notifies this adapter of what changed. Each ViewHolder fills one row: an
 * avatar loaded with Picasso, the credits or topic, price, user name, formatted date, a success
 * marker hidden for failed transactions, and the transaction description. The inflater, Picasso
 * and Resources come in through the injected constructor and are shared by all holders.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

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
import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.TransactionsHistory;

import rx.Subscription;
import rx.functions.Action1;

public class BillingHistoryAdapter extends RecyclerView.Adapter<BillingHistoryAdapter.ViewHolder>
        implements Action1<ImmutableList<TransactionsHistory.Transaction>>, ChangesDetector.ChangesAdapter {

    /**
     * Full month name, two-digit day and two-digit year, formatted in the default locale.
     */
    private final String DATE_FORMAT = "MMMM dd, yy";
    /**
     * Compared with equals on this constant, so any other state, including null, shows the success
     * marker.
     */
    private final String STATE_FAILED = "failed";

    @Nonnull
    private final LayoutInflater inflater;

    @Nonnull
    private final Picasso picasso;

    @Nonnull
    private final Resources resources;

    @Nonnull
    private ImmutableList<TransactionsHistory.Transaction> items;

    @Nonnull
    private final ChangesDetector<TransactionsHistory.Transaction, TransactionsHistory.Transaction> changesDetector;

    @Inject
    public BillingHistoryAdapter(@Nonnull LayoutInflater inflater,
                                 @Nonnull Picasso picasso,
                                 @Nonnull Resources resources) {
        // Starting empty means getItemCount returns 0 before the first list arrives.
        this.items = ImmutableList.of();
        this.inflater = inflater;
        this.picasso = picasso;
        this.resources = resources;
        this.changesDetector = new ChangesDetector<>(new SimpleDetector<TransactionsHistory.Transaction>());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        return new ViewHolder(inflater.inflate(R.layout.billing_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void call(ImmutableList<TransactionsHistory.Transaction> transactions) {
        this.items = transactions;
        changesDetector.newData(this, items, false);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_avatar)
        ImageView avatar;

        @Bind(R.id.credits_text_view)
        TextView credits;

        @Bind(R.id.price_text_view)
        TextView price;

        @Bind(R.id.name_text_view)
        TextView name;

        @Bind(R.id.date_text_view)
        TextView date;

        @Bind(R.id.failure_reason_text_view)
        TextView failureReason;

        @Bind(R.id.success_text_view)
        TextView success;

        private Subscription subscription;
        private TransactionsHistory.Transaction transaction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * recycle runs first so a reused row drops the previous avatar before the new one loads.
         */
        public void bind(TransactionsHistory.Transaction transaction) {
            recycle();

            this.transaction = transaction;

            loadAvatar();

            TransactionsHistory.Plan plan = transaction.getPlan();
            // Without a plan, the credits view shows the transaction topic instead of a credit
            // count.
            if (plan != null) {
                credits.setText(resources.getString(R.string.credits_format, plan.credits()));
            } else {
                credits.setText(transaction.getTopic());
            }

            price.setText(resources.getString(R.string.billing_history_price, transaction.getAmount()));

            name.setText(transaction.getUser().name());

            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between rows.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            date.setText(dateFormat.format(new Date(transaction.getCreatedAtMilliseconds())));
            if (STATE_FAILED.equals(transaction.getState())) {
                success.setVisibility(View.GONE);
            } else {
                success.setVisibility(View.VISIBLE);
            }

            failureReason.setText(transaction.getTransactionDescription());
        }


        private void loadAvatar() {
            // If either the avatar or its url is null, the bundled person icon is shown. Otherwise
            // that same icon is the placeholder while loading and the fallback on error.
            if (transaction.getUser().avatar() == null ||
                    transaction.getUser().avatar().url() == null) {
                picasso.load(R.drawable.ic_person_grey_48dp)
                        .into(avatar);
            } else {
                picasso.load(transaction.getUser().avatar().url())
                        .placeholder(R.drawable.ic_person_grey_48dp)
                        .error(R.drawable.ic_person_grey_48dp)
                        .into(avatar);
            }
        }

        /**
         * Called from bind, and public so it can also be called on its own to clear a row.
         */
        public void recycle() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
            // Loading a null path cancels any pending Picasso request for avatar and clears its
            // image.
            picasso.load((String) null).into(avatar);
        }

    }
}
