/*
 * Builds a bare dialog from a builder. The builder gathers two click listeners and a cancel flag.
 * create lays them out in a vertical column, QQ first and WeChat second, which is the order the
 * tests tap by index 0 and 1. A tap only calls the chosen listener with the dialog and a button
 * constant, so closing the dialog is up to that listener.
 */
package prj.chameleon.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The login chooser: a QQ button and a WeChat button, built in code. Each button hands the dialog
 * to its listener.
 */
public class YybLoginDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private YybLoginDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private DialogInterface.OnClickListener qqLoginListener;
        private DialogInterface.OnClickListener wxLoginListener;
        /**
         * Defaults to false, so unless it is set, create makes a dialog that ignores the back key.
         */
        private boolean cancelable;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setQqLoginListener(DialogInterface.OnClickListener listener) {
            qqLoginListener = listener;
            return this;
        }

        public Builder setWxLoginListener(DialogInterface.OnClickListener listener) {
            wxLoginListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public YybLoginDialog create() {
            YybLoginDialog dialog = new YybLoginDialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // BUTTON_POSITIVE and BUTTON_NEGATIVE only tell the two buttons apart for a listener
            // shared by both; the dialog has no AlertDialog buttons of its own.
            layout.addView(makeButton(dialog, "QQ登录", qqLoginListener, DialogInterface.BUTTON_POSITIVE));
            layout.addView(makeButton(dialog, "微信登录", wxLoginListener, DialogInterface.BUTTON_NEGATIVE));
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private Button makeButton(final YybLoginDialog dialog, String text,
                                  final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners must be set before create; an unset one is null here, and a
                    // tap on its button throws NullPointerException.
                    listener.onClick(dialog, which);
                }
            });
            return button;
        }
    }
}
