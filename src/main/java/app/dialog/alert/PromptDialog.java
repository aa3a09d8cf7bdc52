package app.dialog.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

/**
 * A plain two-button alert with an icon, a title, a message and coloured button texts. It is set
 * up through the public fields of DialogBuilder and shown with DialogBuilder.show().
 */
public class PromptDialog {
    public final AlertDialog dialog;

    public PromptDialog(final DialogBuilder builder) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(builder.context);
        alertBuilder.setTitle(builder.title);
        alertBuilder.setMessage(builder.message);
        // 0 means no icon was given.
        if (builder.iconRes != 0) {
            alertBuilder.setIcon(builder.iconRes);
        }
        alertBuilder.setCancelable(builder.cancelable);
        alertBuilder.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (builder.positiveAction != null) {
                    builder.positiveAction.onAction();
                }
            }
        });
        // The second button is only added when it has a text.
        if (builder.negativeText != null) {
            alertBuilder.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (builder.negativeAction != null) {
                        builder.negativeAction.onAction();
                    }
                }
            });
        }
        dialog = alertBuilder.create();
    }

    /**
     * Shows the dialog, then colours the buttons (they exist only once the dialog is shown).
     */
    public void show(DialogBuilder builder) {
        dialog.show();
        setButtonColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE), builder.positiveColor);
        setButtonColor(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder.negativeColor);
    }

    private static void setButtonColor(Button button, String color) {
        // Colours are strings such as "#FF6633"; a missing button or colour is left as it is.
        if (button != null && color != null) {
            button.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Holds the settings of a PromptDialog. Every field is optional except the context.
     */
    public static class DialogBuilder {
        public final Context context;
        public String title;
        public String message;
        public String positiveText;
        public String positiveColor;
        public String negativeText;
        public String negativeColor;
        public int iconRes;
        public boolean cancelable = true;
        public DialogAction positiveAction;
        public DialogAction negativeAction;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public PromptDialog show() {
            PromptDialog promptDialog = new PromptDialog(this);
            promptDialog.show(this);
            return promptDialog;
        }
    }
}
