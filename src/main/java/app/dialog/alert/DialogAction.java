package app.dialog.alert;

/**
 * What a PromptDialog button does when it is tapped. The dialog closes on its own afterwards.
 */
public interface DialogAction {
    public void onAction();
}
