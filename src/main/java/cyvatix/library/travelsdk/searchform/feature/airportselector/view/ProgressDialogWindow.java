/*
 * A non-cancelable progress dialog showing an optional message and a spinner. The message is read
 * from the "arg_message" argument in onCreate and applied once the view is inflated. Back-key
 * releases go to the hosting activity's back handling rather than closing the dialog. An optional
 * dismiss listener is called before the fragment's own dismiss handling. The instance is retained
 * across configuration changes, and it saves no instance state.
 */
package cyvatix.library.travelsdk.searchform.feature.airportselector.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cyvatix.common.ui.spinner.Spinner;
import cyvatix.library.travelsdk.searchform.R;

public class ProgressDialogWindow extends DialogFragment {
    public TextView tvMessage;
    public Spinner activityIndicator;
    /**
     * Static, so it is shared by every instance. It is read only in onCreateView, so it must be
     * set before the view is created.
     */
    public static boolean showActivityIndicator = true;
    public String message;
    public DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps message and onDismissListener across configuration changes.
        // This pairs with the dismiss-message clearing in onDestroyView.
        setRetainInstance(true);
        // setting dialog style
        setStyle(DialogFragment.STYLE_NO_TITLE, cyvatix.common.ui.R.style.Dialog_Alert);
        // Outside touches and the back key cannot dismiss the dialog; back presses are routed
        // through the key listener below instead.
        setCancelable(false);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_progress, container, false);
        tvMessage = (TextView) root.findViewById(R.id.tvMessage);
        if (message != null) {
            tvMessage.setText(message);
        }
        activityIndicator = (Spinner) root.findViewById(R.id.progressBar);
        if (!showActivityIndicator)
            activityIndicator.setVisibility(View.INVISIBLE);

        // Only the back key's ACTION_UP is consumed, and only while attached to an activity. Every
        // other event returns false.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    return true;
                }
            }
            return false;
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs before the fragment's own dismiss handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    public final void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("arg_message");
        }
    }

}
