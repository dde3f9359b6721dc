/*
 * Shows ContactType rows in a RecyclerView and tracks which contacts the user has picked. New
 * lists arrive through call, the Action1 that the activity subscribes to the presenter's stream.
 * call swaps items and hands the list and this adapter to the changes detector. Each inner
 * ViewHolder reads and writes the adapter's shared checkedContacts set and draws a picked row with
 * the selected drawable and colour. After every toggle it pushes the set's size to the
 * CounterListener's observer.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;

import rx.Observer;
import rx.functions.Action1;

public class AddAdminsAdapter extends RecyclerView.Adapter<AddAdminsAdapter.ViewHolder>
        implements Action1<ImmutableList<ContactType>>, ChangesDetector.ChangesAdapter {

    @Nonnull
    private final LayoutInflater inflater;
    @Nonnull
    private final Picasso picasso;
    @Nonnull
    private ImmutableList<ContactType> items = ImmutableList.of();
    /**
     * Kept apart from items, so a contact stays picked when a new list, such as a search result,
     * leaves it out, and getSelectedContacts still returns it; membership relies on ContactType
     * equality.
     */
    private Set<ContactType> checkedContacts = new HashSet<>();
    @Nonnull
    private final ChangesDetector<ContactType, ContactType> changesDetector;

    @Nonnull
    private CounterListener listener;

    /**
     * counterObserver is asked for anew on every toggle, so an implementation may route the count
     * to whichever observer is current.
     */
    public interface CounterListener {
        Observer<Integer> counterObserver();
    }

    @Override
    public AddAdminsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddAdminsAdapter.ViewHolder(
                inflater.inflate(R.layout.item_add_admin, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddAdminsAdapter.ViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Inject
    public AddAdminsAdapter(@Nonnull LayoutInflater inflater,
                            @Nonnull Picasso picasso,
                            @Nonnull CounterListener listener) {
        this.inflater = inflater;
        this.picasso = picasso;
        this.listener = listener;
        changesDetector = new ChangesDetector<>(new SimpleDetector<ContactType>());
    }

    public List<ContactType> getSelectedContacts() {
        // Returns a copy, so later toggles don't change the caller's list; the order follows
        // HashSet iteration, not the display order.
        return ImmutableList.copyOf(checkedContacts);
    }

    @Override
    public void call(ImmutableList<ContactType> adminData) {
        // items is replaced before the detector runs, so any position lookups it triggers already
        // see the new list.
        items = adminData;
        changesDetector.newData(this, items, false);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.item_container)
        View itemContainer;

        @BindColor(R.color.admin_add_selected_item)
        int selectedColor;
        @BindColor(android.R.color.white)
        int unselectedColor;

        private ContactType item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are reused for different contacts, so both branches set the background and
         * avatar instead of relying on what the previous contact left.
         */
        public void bind(ContactType item) {
            this.item = item;

            if (isChecked()) {
                picasso.load(R.drawable.user_selected).into(avatar);
                itemContainer.setBackgroundColor(selectedColor);
            } else {
                itemContainer.setBackgroundColor(unselectedColor);
                loadAvatar();
            }

            name.setText(item.getName());
        }

        public void loadAvatar() {
            if (item.getAvatar() != null) {
                // Remote avatars are scaled to 150 by 150 pixels and cropped to fill, and they
                // fall back to the placeholder when loading fails.
                picasso.load(item.getAvatar().url).resize(150, 150).centerCrop()
                        .error(R.drawable.user_placeholder).into(avatar);
            } else {
                picasso.load(R.drawable.user_placeholder).into(avatar);
            }
        }

        @OnClick(R.id.item_container)
        public void onAlbumClick() {

            boolean checked = isChecked();
            if (checked) {
                checkedContacts.remove(item);
                loadAvatar();
                itemContainer.setBackgroundColor(unselectedColor);
            } else {
                checkedContacts.add(item);
                picasso.load(R.drawable.user_selected).into(avatar);
                itemContainer.setBackgroundColor(selectedColor);
            }

            listener.counterObserver().onNext(checkedContacts.size());
        }

        private boolean isChecked() {
            return checkedContacts.contains(item);
        }
    }
}
