/*
 * Shows a light-themed dialog with a close button and a custom board layout that holds an image
 * and a message, reporting either a failure or a success that names a nickname. Each of the three
 * init methods builds and shows the dialog on first use and caches the image and text views found
 * in the layout, or re-shows the existing dialog, then fills in its own content. dismiss closes
 * the dialog and drops it, so the next init call inflates a fresh layout.
 */
package com.teltenex.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;

public class GetHelloTicketBoardDialog {
    private Activity mActivity;
    /**
     * Null until an init method runs and again after dismiss; while non-null, the cached image and
     * text views belong to this dialog's layout.
     */
    private MaterialDialog dialog;

    private ImageView imageView;
    private TextView textView;

    private boolean isShowingDialog;

    public GetHelloTicketBoardDialog(Activity activity) {
        mActivity = activity;
    }


    public void initFailedView() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .negativeText(R.string.action_close)
                    .negativeColor(R.color.text_grey)
                    .customView(R.layout.get_helloticket_board, false)
                    .show();
            // Views are looked up only when the dialog is built, and the else branch relies on
            // these cached references.
            View view = dialog.getCustomView();
            imageView = (ImageView) view.findViewById(R.id.hello_ticket_type);
            textView = (TextView) view.findViewById(R.id.text_tips_message);
            isShowingDialog = true;

        } else {
            dialog.show();
            isShowingDialog = true;
        }


        imageView.setImageResource(R.drawable.ticket_word_vie);
        textView.setText(mActivity.getString(R.string.tips_not_get_hello_ticket));
    }

    public void initFailedView(String message) {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .negativeText(R.string.action_close)
                    .negativeColor(R.color.text_grey)
                    .customView(R.layout.get_helloticket_board, false)
                    .show();
            View view = dialog.getCustomView();
            imageView = (ImageView) view.findViewById(R.id.hello_ticket_type);
            textView = (TextView) view.findViewById(R.id.text_tips_message);
            isShowingDialog = true;

        } else {
            dialog.show();
            isShowingDialog = true;
        }


        imageView.setImageResource(R.drawable.ticket_word_vie);
        textView.setText(message);
    }

    public void initView(Context context, String nickName, int ticketType) {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .negativeText(R.string.action_close)
                    .negativeColor(R.color.text_grey)
                    .customView(R.layout.get_helloticket_board, false)
                    .show();
            View view = dialog.getCustomView();
            imageView = (ImageView) view.findViewById(R.id.hello_ticket_type);
            textView = (TextView) view.findViewById(R.id.text_tips_message);
            isShowingDialog = true;
        } else {
            // A reused dialog keeps whatever image the previous call set, because this method only
            // changes the text.
            dialog.show();
            isShowingDialog = true;
        }


        // Swaps the literal {nick_name} placeholder in the localized string for the nickname; a
        // null nickName makes String.replace throw NullPointerException.
        textView.setText(mActivity.getString(R.string.tips_get_hello_ticket).replace("{nick_name}", nickName));
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes the next init call rebuild the dialog and look up its
            // views again.
            dialog = null;
        }
    }


}
