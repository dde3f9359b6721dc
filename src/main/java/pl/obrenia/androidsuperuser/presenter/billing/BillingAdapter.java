/*
 * Feeds a RecyclerView from an ImmutableList of BillingBaseItems that the presenter pushes through
 * call(). The item's class chooses one of four view types, each with its own layout and holder;
 * only plan rows bind data, and the others show fixed layouts. A ChangesDetector compares each new
 * list with the one before and tells the adapter which rows changed. A click on a plan row sends
 * the bound plan, and a click on a coupon or footer row sends the clicked View.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.BillingPlan;

import rx.Observer;
import rx.functions.Action1;

/**
 * Rows of the billing screen: a header, one row per plan, the coupon row and the support footer.
 * Clicks go to the Listener's observers.
 */
public class BillingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Action1<ImmutableList<BillingPresenter.BillingBaseItem>>, ChangesDetector.ChangesAdapter {

    public interface Listener {
        Observer<BillingPlan> clickBillingItemObserver();

        Observer<Object> clickCouponItemObserver();

        Observer<Object> onFooterClick();
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAN = 1;
    private static final int TYPE_COUPON = 2;
    private static final int TYPE_FOOTER = 3;

    @Nonnull
    private final LayoutInflater inflater;
    @Nonnull
    private final Picasso picasso;
    @Nonnull
    private final Resources resources;
    @Nonnull
    private final Listener listener;
    @Nonnull
    private final ChangesDetector<BillingPresenter.BillingBaseItem, BillingPresenter.BillingBaseItem> changesDetector;
    /**
     * Starts empty, so getItemCount() is 0 until the first call().
     */
    @Nonnull
    private ImmutableList<BillingPresenter.BillingBaseItem> items = ImmutableList.of();

    @Inject
    public BillingAdapter(@Nonnull LayoutInflater inflater,
                          @Nonnull Picasso picasso,
                          @Nonnull Resources resources,
                          @Nonnull Listener listener) {
        this.inflater = inflater;
        this.picasso = picasso;
        this.resources = resources;
        this.listener = listener;
        this.changesDetector = new ChangesDetector<>(new SimpleDetector<BillingPresenter.BillingBaseItem>());
    }

    /**
     * Any item that is not a plan, coupon or footer maps to the header type. A list of header,
     * plan, plan, coupon, footer gives types 0, 1, 1, 2, 3.
     */
    @Override
    public int getItemViewType(int position) {
        final BillingPresenter.BillingBaseItem item = items.get(position);
        if (item instanceof BillingPlan) {
            return TYPE_PLAN;
        } else if (item instanceof BillingPresenter.CouponItem) {
            return TYPE_COUPON;
        } else if (item instanceof BillingPresenter.BillingFooterItem) {
            return TYPE_FOOTER;
        }
        return TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PLAN:
                // attachToRoot is false because the RecyclerView adds the row view itself.
                return new PlanViewHolder(inflater.inflate(R.layout.billing_plan_item, parent, false));
            case TYPE_COUPON:
                // The observer is fetched from the listener once, when the holder is made, and
                // reused for every click on that holder.
                return new ClickViewHolder(inflater.inflate(R.layout.billing_coupon_item, parent, false),
                        listener.clickCouponItemObserver());
            case TYPE_FOOTER:
                return new ClickViewHolder(inflater.inflate(R.layout.billing_footer_item, parent, false),
                        listener.onFooterClick());
            default:
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                // this holder keeps no state.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.billing_header_item, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only plan holders need binding. The cast holds because the holder's type came from
        // getItemViewType for the same item.
        if (holder instanceof PlanViewHolder) {
            ((PlanViewHolder) holder).bind((BillingPlan) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void call(ImmutableList<BillingPresenter.BillingBaseItem> items) {
        // items is replaced before the detector runs, because the notifications it sends lead the
        // RecyclerView to read getItemCount() and bind from the new list.
        this.items = items;
        changesDetector.newData(this, items, false);
    }

    private static class ClickViewHolder extends RecyclerView.ViewHolder {

        /**
         * Used for coupon and footer rows, which carry no data of their own.
         */
        ClickViewHolder(@Nonnull View itemView, @Nonnull final Observer<Object> clickObserver) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickObserver.onNext(view);
                }
            });
        }
    }

    /**
     * Non-static so it can reach the adapter's listener, resources and Picasso.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.billing_plan_icon)
        ImageView icon;
        @Bind(R.id.billing_plan_credits)
        TextView credits;
        @Bind(R.id.billing_plan_price)
        TextView price;

        /**
         * Set by bind(). A click sends whichever plan was bound last, since holders are reused
         * across positions.
         */
        private BillingPlan plan;

        PlanViewHolder(@Nonnull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The plan observer is asked from the listener on each click, unlike the
                    // coupon and footer observers.
                    listener.clickBillingItemObserver().onNext(plan);
                }
            });
        }

        void bind(@Nonnull BillingPlan plan) {
            this.plan = plan;
            credits.setText(resources.getString(R.string.credits_format, plan.getCredits()));
            price.setText(resources.getString(R.string.price_format, plan.getPrice()));
            // A null or empty URL loads the bundled drawable directly. Otherwise the same drawable
            // shows while loading and if the download fails.
            if (Strings.isNullOrEmpty(plan.getIconUrl())) {
                picasso.load(R.drawable.ic_super_mini).into(icon);
            } else {
                picasso.load(plan.getIconUrl())
                        .placeholder(R.drawable.ic_super_mini)
                        .error(R.drawable.ic_super_mini)
                        .into(icon);
            }
        }
    }
}
