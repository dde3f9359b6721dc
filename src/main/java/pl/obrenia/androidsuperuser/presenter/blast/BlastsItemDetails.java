/*
 * Shows the sending, sent, delivered and seen counts for one blast and closes on a tap. newIntent
 * packs those values into intent extras; inject reads them back, wraps them in a Module and builds
 * a Component that injects the context, resources and presenter. onCreate then binds the views and
 * subscribes each TextView to the presenter's matching observable, so inject must have run before
 * onCreate reaches the presenter.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import dagger.Provides;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsItemDetailsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

import rx.functions.Action1;

public class BlastsItemDetails extends BaseActivity {

  /**
   * These keys are shared by newIntent, which writes the extras, and inject, which reads them;
   * renaming one on only one side leaves the value missing.
   */
  private static final String EXTRA_DIALOG_BLAST_ID = "extra_dialog_blast";
  private static final String EXTRA_DIALOG_SENDING = "extra_dialog_sending";
  private static final String EXTRA_DIALOG_SENT = "extra_dialog_sent";
  private static final String EXTRA_DIALOG_DELIVERED = "extra_dialog_delivered";
  private static final String EXTRA_DIALOG_SEEN = "extra_dialog_seen";

  @Inject @ForActivity Context context;
  @Inject Resources resources;

  @Inject BlastsItemDetailsPresenter presenter;

  @Bind(R.id.blasts_item_details_main_layout) View mainLayout;
  @Bind(R.id.blasts_item_details_container) LinearLayout container;
  @Bind(R.id.blasts_item_details_sending) TextView sending;
  @Bind(R.id.blasts_item_details_sent) TextView sent;
  @Bind(R.id.blasts_item_details_delivered) TextView delivered;
  @Bind(R.id.blasts_item_details_seen) TextView seen;
  @Bind(R.id.blasts_item_details_ok) TextView okText;

  @Nonnull
  public static Intent newIntent(@Nonnull Context context, @Nonnull BlastsPresenter.BlastsItemDetailsData dialogData) {
    return new Intent(context, BlastsItemDetails.class)
        .putExtra(EXTRA_DIALOG_BLAST_ID, dialogData.blastId())
        .putExtra(EXTRA_DIALOG_SENDING, dialogData.sending())
        .putExtra(EXTRA_DIALOG_SENT, dialogData.sent())
        .putExtra(EXTRA_DIALOG_DELIVERED, dialogData.delivered())
        .putExtra(EXTRA_DIALOG_SEEN, dialogData.seen());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before ButterKnife.bind, which looks up the annotated views in it.
    setContentView(R.layout.dialog_text_message);
    ButterKnife.bind(this);

    // RxTextView.text gives an action that sets the TextView's text to each emitted value; each
    // subscription goes through the lifecycle transformer before subscribing.
    presenter.sendingObservable()
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(RxTextView.text(sending));

    presenter.sentObservable()
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(RxTextView.text(sent));

    presenter.deliveredObservable()
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(RxTextView.text(delivered));

    presenter.seenObservable()
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(RxTextView.text(seen));

    // Tapping outside the dialog or on "ok" closes it
    RxView.clicks(mainLayout)
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object o) {
            // ActivityCompat.finishAfterTransition plays the exit transition where the platform
            // supports it and otherwise just finishes the activity.
            ActivityCompat.finishAfterTransition(BlastsItemDetails.this);
          }
        });

    RxView.clicks(okText)
        .compose(lifecycleMainObservable().bindLifecycle())
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object o) {
            ActivityCompat.finishAfterTransition(BlastsItemDetails.this);
          }
        });
  }

  @Nonnull
  @Override
  public BaseActivityComponent inject(
      @Nonnull MainApplication.ApplicationComponent applicationComponent,
      @Nonnull ActivityModule activityModule) {
    // getSerializableExtra returns null for a missing key, so an intent not built by newIntent
    // passes nulls into the data object.
    BlastsPresenter.BlastsItemDetailsData dialogData =
        new BlastsPresenter.BlastsItemDetailsData(
            (Long) getIntent().getSerializableExtra(EXTRA_DIALOG_BLAST_ID),
            (Integer) getIntent().getSerializableExtra(EXTRA_DIALOG_SENDING),
            (Integer) getIntent().getSerializableExtra(EXTRA_DIALOG_SENT),
            (Integer) getIntent().getSerializableExtra(EXTRA_DIALOG_DELIVERED),
            (Integer) getIntent().getSerializableExtra(EXTRA_DIALOG_SEEN));

    // The module carries the intent data into the graph so the presenter can receive it as a
    // dependency.
    Component component =
        DaggerBlastsItemDetails_Component.builder()
            .applicationComponent(applicationComponent)
            .activityModule(activityModule)
            .module(new Module(dialogData))
            .build();

    // Assigns the injected fields, including presenter, which onCreate subscribes to.
    component.inject(this);

    // The component is returned as a BaseActivityComponent.
    return component;
  }

  @dagger.Module
  static class Module {

    @Nonnull
    private final BlastsPresenter.BlastsItemDetailsData dialogData;

    public Module(@Nonnull BlastsPresenter.BlastsItemDetailsData dialogData) {
      // Throws NullPointerException on null, so a module always holds data.
      this.dialogData = Preconditions.checkNotNull(dialogData);
    }

    @Provides
    @Nonnull
    BlastsPresenter.BlastsItemDetailsData provideDialogData() {
      return dialogData;
    }
  }

  @ActivitySingleton
  @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = {ActivityModule.class, BlastsItemDetails.Module.class})
  public interface Component extends BaseActivityComponent {

    void inject(@Nonnull BlastsItemDetails activity);
  }
}
