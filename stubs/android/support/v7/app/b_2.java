// Stand-in for the Android support library's AlertDialog under the short name b_2
// (android.support.v7.app), with its builder a_2, on the platform's android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b_2 extends android.app.AlertDialog {

    protected b_2(Context context) {
        super(context);
    }

    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;

        public a_2(Context context) {
            this.context = context;
        }

        // setTitle
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        // setMessage
        public a_2 a(int messageId) {
            return b(context.getText(messageId));
        }

        // setMessage
        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        // setView
        public a_2 b(View view) {
            this.view = view;
            return this;
        }

        // setPositiveButton
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            return a(context.getText(textId), listener);
        }

        // setPositiveButton
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        // setNegativeButton
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            return b(context.getText(textId), listener);
        }

        // setNegativeButton
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        // setNeutralButton
        public a_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        // create
        public b_2 b() {
            b_2 dialog = new b_2(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            return dialog;
        }

        // show
        public b_2 c() {
            b_2 dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
