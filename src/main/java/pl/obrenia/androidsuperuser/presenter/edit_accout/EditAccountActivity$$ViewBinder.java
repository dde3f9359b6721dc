/*
 * Fills the edit-account screen's view fields from a layout and clears them again. bind looks each
 * view up by resource id in the given source, checks it against the field's declared type and
 * stores it on the target. unbind sets every one of those fields back to null. The two methods
 * must cover the same fields, and bind must run before any code reads them.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.MyTextInputLayout;

/**
 * Works for EditAccountActivity or any subclass, since it only writes the package-visible fields
 * declared there.
 */
public class EditAccountActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.edit_accout.EditAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused as scratch for every lookup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) finder.castView(view, R.id.cover, "field 'cover'");
    // The field names don't follow the ids here: enter_page fills pageTitle, and type fills
    // accountType just below.
    view = (View) finder.findRequiredView(source, R.id.enter_page, "field 'pageTitle'");
    target.pageTitle = (EditText) finder.castView(view, R.id.enter_page, "field 'pageTitle'");
    view = (View) finder.findRequiredView(source, R.id.type, "field 'accountType'");
    target.accountType = (AppCompatSpinner) finder.castView(view, R.id.type, "field 'accountType'");
    view = (View) finder.findRequiredView(source, R.id.enter_location, "field 'location'");
    target.location = (EditText) finder.castView(view, R.id.enter_location, "field 'location'");
    view = (View) finder.findRequiredView(source, R.id.enter_website, "field 'website'");
    target.website = (EditText) finder.castView(view, R.id.enter_website, "field 'website'");
    view = (View) finder.findRequiredView(source, R.id.enter_short_bio, "field 'shortBio'");
    target.shortBio = (EditText) finder.castView(view, R.id.enter_short_bio, "field 'shortBio'");
    view = (View) finder.findRequiredView(source, R.id.enter_email, "field 'contactEmail'");
    target.contactEmail = (EditText) finder.castView(view, R.id.enter_email, "field 'contactEmail'");
    view = (View) finder.findRequiredView(source, R.id.enter_phone_number, "field 'contactPhone'");
    target.contactPhone = (EditText) finder.castView(view, R.id.enter_phone_number, "field 'contactPhone'");
    view = (View) finder.findRequiredView(source, R.id.enter_referral, "field 'referralCode'");
    target.referralCode = (EditText) finder.castView(view, R.id.enter_referral, "field 'referralCode'");
    view = (View) finder.findRequiredView(source, R.id.referral_counter, "field 'referralCharacterCounter'");
    target.referralCharacterCounter = (TextView) finder.castView(view, R.id.referral_counter, "field 'referralCharacterCounter'");
    view = (View) finder.findRequiredView(source, R.id.short_bio_counter, "field 'shortBioCharacterCounter'");
    target.shortBioCharacterCounter = (TextView) finder.castView(view, R.id.short_bio_counter, "field 'shortBioCharacterCounter'");
    // Each text field also gets its MyTextInputLayout wrapper bound from here on. The activity
    // shows and hides field errors through these wrappers, not through the EditTexts.
    view = (View) finder.findRequiredView(source, R.id.page_title_input, "field 'pageTitleInput'");
    target.pageTitleInput = (MyTextInputLayout) finder.castView(view, R.id.page_title_input, "field 'pageTitleInput'");
    view = (View) finder.findRequiredView(source, R.id.location_text_input, "field 'locationTextInput'");
    target.locationTextInput = (MyTextInputLayout) finder.castView(view, R.id.location_text_input, "field 'locationTextInput'");
    view = (View) finder.findRequiredView(source, R.id.website_text_input, "field 'websiteTextInput'");
    target.websiteTextInput = (MyTextInputLayout) finder.castView(view, R.id.website_text_input, "field 'websiteTextInput'");
    view = (View) finder.findRequiredView(source, R.id.short_bio_text_input, "field 'shortBioTextInput'");
    target.shortBioTextInput = (MyTextInputLayout) finder.castView(view, R.id.short_bio_text_input, "field 'shortBioTextInput'");
    view = (View) finder.findRequiredView(source, R.id.email_text_input, "field 'emailTextInput'");
    target.emailTextInput = (MyTextInputLayout) finder.castView(view, R.id.email_text_input, "field 'emailTextInput'");
    view = (View) finder.findRequiredView(source, R.id.contact_phone_text_input, "field 'contactPhoneTextInput'");
    target.contactPhoneTextInput = (MyTextInputLayout) finder.castView(view, R.id.contact_phone_text_input, "field 'contactPhoneTextInput'");
    view = (View) finder.findRequiredView(source, R.id.referral_text_input, "field 'referralCodeTextInput'");
    target.referralCodeTextInput = (MyTextInputLayout) finder.castView(view, R.id.referral_text_input, "field 'referralCodeTextInput'");
    view = (View) finder.findRequiredView(source, R.id.edit_account_container, "field 'editAccountContainer'");
    target.editAccountContainer = (FrameLayout) finder.castView(view, R.id.edit_account_container, "field 'editAccountContainer'");
    // progressBar is declared as a plain View, so the found view is stored without castView.
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = view;
  }

  /**
   * Drops every reference set in bind so the target no longer holds the view hierarchy. Any field
   * added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.avatar = null;
    target.cover = null;
    target.pageTitle = null;
    target.accountType = null;
    target.location = null;
    target.website = null;
    target.shortBio = null;
    target.contactEmail = null;
    target.contactPhone = null;
    target.referralCode = null;
    target.referralCharacterCounter = null;
    target.shortBioCharacterCounter = null;
    target.pageTitleInput = null;
    target.locationTextInput = null;
    target.websiteTextInput = null;
    target.shortBioTextInput = null;
    target.emailTextInput = null;
    target.contactPhoneTextInput = null;
    target.referralCodeTextInput = null;
    target.editAccountContainer = null;
    target.progressBar = null;
  }
}
