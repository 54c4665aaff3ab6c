/*
 * Dialog button handler that dismisses its dialog for any action code except 0, which leaves the
 * dialog untouched by this listener.
 */
package app.ui;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    public final int action;

    public DismissClickListener(int action) {
        this.action = action;
    }


    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
