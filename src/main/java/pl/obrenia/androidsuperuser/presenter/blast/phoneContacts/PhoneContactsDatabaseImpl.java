/*
 * Reads the device address book through the Android contacts provider for the phone-contacts DAO.
 * getAllPhoneContacts lists every phone-number row that has a display name, sorted by name.
 * getPhoneContactForUri turns a contact lookup URI into a name and a phone number with two
 * queries, and phoneContactsChangedObservable emits when the contact tables change. The list is
 * empty when the contacts permission is missing or the provider returns no cursor.
 */
package pl.obrenia.androidsuperuser.presenter.blast.phoneContacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.ThreeParams;
import com.garririx.model.PhoneContactsDao;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.rx.RxContentObserver;

import rx.Observable;

public class PhoneContactsDatabaseImpl implements PhoneContactsDao.PhoneContactsDatabase {

    /**
     * Honeycomb and later use the primary display name column and older releases fall back to the
     * plain display name; the InlinedApi warning is suppressed for that reason.
     */
    @SuppressLint("InlinedApi")
    public static final String DISPLAY_NAME_COLUMN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY :
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    @Nonnull
    private final ContentResolver contentResolver;
    @Nonnull
    private final Context context;

    @Inject
    public PhoneContactsDatabaseImpl(@Nonnull @ForApplication Context context,
                                     @Nonnull ContentResolver contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }

    @Nonnull
    @Override
    public Observable<Object> phoneContactsChangedObservable() {
        // Both the contacts and raw contacts tables are watched, so an edit to either one produces
        // an emission.
        return RxContentObserver.fromUri(contentResolver,
                ContactsContract.Contacts.CONTENT_URI,
                ContactsContract.RawContacts.CONTENT_URI);
    }

    @Nonnull
    @Override
    public List<PhoneContact> getAllPhoneContacts() {
        // Without READ_CONTACTS the provider query would throw a SecurityException, so an empty
        // list is returned instead.
        if (!hasContactsPermissions()) {
            return ImmutableList.of();
        }

        final List<PhoneContact> phoneContacts = Lists.newArrayList();
        // The column order here is the order read by index below: id, name, number, type,
        // thumbnail.
        final String[] projection = {
                ContactsContract.Contacts._ID,
                DISPLAY_NAME_COLUMN,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
        };

        // Rows without a name are filtered out, and names are sorted with the locale's collation.
        // Each row is one phone number, so a contact with two numbers appears twice.
        final Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, DISPLAY_NAME_COLUMN + " IS NOT NULL", null,
                DISPLAY_NAME_COLUMN + " COLLATE LOCALIZED ASC");

        if (cursor == null) {
            return ImmutableList.of();
        }

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    String contactId = cursor.getString(0);
                    final String name = cursor.getString(1);
                    final String number = cursor.getString(2);
                    final int phoneType = cursor.getInt(3);
                    final String thumbUri = cursor.getString(4);

                    phoneContacts.add(new PhoneContact(contactId, name, number, phoneType, thumbUri));
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // Returning an immutable copy keeps callers from changing the list.
        return ImmutableList.copyOf(phoneContacts);
    }

    @Nullable
    @Override
    public PhoneContactsDao.PhoneContactToShare getPhoneContactForUri(@Nonnull String uri) {

        @javax.annotation.Nullable
        final BothParams<String, String> phoneContactsData = getPhoneContactsDataForUri(uri);
        // Returns null when the lookup finds no contact or the contact has no phone number.
        if (phoneContactsData != null) {
            final String number = getPhoneNumberForId(phoneContactsData.param1());
            if (number != null) {
                return new PhoneContactsDao.PhoneContactToShare(phoneContactsData.param2(), number);
            }
        }
        return null;
    }

    @Nullable
    private BothParams<String, String> getPhoneContactsDataForUri(@Nonnull String uri) {
        final Uri lookupUri = Uri.parse(uri);
        // A URI with fewer than three path segments makes get(2) throw IndexOutOfBoundsException.
        final List<String> lookupKeys = lookupUri.getPathSegments();
        // the third path segment holds the contact lookup key
        final Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                lookupKeys.get(2));
        final Cursor cursor = contentResolver.query(contactUri, null, null, null, null);

        if (cursor != null) {
            try {
                // Only the first matching row is read. getColumnIndex finds the positions because
                // the query requests all columns.
                if (cursor.moveToFirst()) {
                    final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    return BothParams.of(id,name);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Nullable
    private String getPhoneNumberForId(@Nonnull String id) {

        if (id != null) {
            // Only the first phone row of the contact is returned, so with several numbers the
            // provider's default order decides which one is used.
            final Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    protected boolean hasContactsPermissions() {

        // Checks against the context given at construction; the method is protected so a subclass
        // can replace the check.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
