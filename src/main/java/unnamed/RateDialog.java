/*
 * Dialog with a custom layout that shows the app version name in its title, message and footer and
 * sends clicks on four views to one handler. The close and rate buttons dismiss it, rate first
 * opening the market page for this package; the publisher button and link open the publisher page
 * and leave the dialog up. show and onStop clear and set the owner's dialogClosed flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class RateDialog extends ExAlertDialog implements View.OnClickListener {
    private final boolean showNote;
    final ActivityDialogs owner;

    public RateDialog(ActivityDialogs activityDialogs, Context context) {
        super(context);
        this.showNote = false;
        this.owner = activityDialogs;
    }

    @Override
    protected final View createView(Context context) {
        // Inflated with no parent view.
        return LayoutInflater.from(context).inflate(DrawableResIds.iconSecond, null, false);
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        // One version name string fills the placeholders of the title, message and footer
        // resources.
        String versionName = this.owner.settings.getVersionName();
        setIcon(HandleStyles.rateIcon);
        setTitle(this.owner.context.getString(PrefKey.rateTitle, new Object[]{versionName}));
        ((TextView) findCustomView(ViewIds.messageText)).setText(this.owner.context.getString(PrefKey.rateMessage, new Object[]{versionName}));
        // The note view keeps its layout visibility unless showNote is set, and the constructor
        // sets showNote false.
        if (this.showNote) {
            TextView textView = (TextView) findCustomView(ViewIds.noteText);
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.owner.context.getString(PrefKey.rateNote));
        }
        ((TextView) findCustomView(ViewIds.footerText)).setText(this.owner.context.getString(PrefKey.rateFooter, new Object[]{versionName}));
        findCustomView(ViewIds.rateButton).setOnClickListener(this);
        findCustomView(ViewIds.closeButton).setOnClickListener(this);
        findCustomView(ViewIds.publisherButton).setOnClickListener(this);
        findCustomView(ViewIds.publisherLink).setOnClickListener(this);
    }

    @Override
    public final void show() {
        // show clears dialogClosed and onStop sets it, so the owner can tell when a shown dialog
        // has stopped.
        this.owner.dialogClosed = false;
        super.show();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        this.owner.dialogClosed = true;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.closeButton) {
            dismiss();
        } else if (id == ViewIds.rateButton) {
            Market.openMarketPage(this.owner.context, this.owner.context.getPackageName());
            dismiss();
        } else if (id == ViewIds.publisherButton || id == ViewIds.publisherLink) {
            // No dismiss here, so the dialog stays up after the publisher page opens.
            Market.openPublisherMarket(this.owner.context, "Example+Publisher");
        }
    }
}
