// Stand-in for the sign-in SDK's dialogs: small choice dialogs shown through the FragmentManager.
// A choice answers onfull; a dialog dismissed without one answers onError.
package com.galtetec.loginsdk.loginutils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.galtetec.loginsdk.callback.DialogInterface;

import java.util.function.IntFunction;

public class LoginDialogInit {
    private static final LoginDialogInit instance = new LoginDialogInit();
    private static final String[] types = {"guest", "google", "facebook"};
    private static final String[] providerIds = {"firebase", "google.com", "facebook.com"};

    public static LoginDialogInit getInstance() {
        return instance;
    }

    public void onLoginDialog(DialogInterface dialogInterface, FragmentManager fragmentManager) {
        show("login", new String[]{"Guest", "Google", "Facebook"},
                which -> LoginUtils.getInstance().signIn(null, types[which], providerIds[which]),
                dialogInterface, fragmentManager);
    }

    /**
     * Binds the signed-in account to Google or Facebook: the same uid under the new type.
     */
    public void bingDialog(DialogInterface dialogInterface, FragmentManager fragmentManager) {
        show("bind", new String[]{"Google", "Facebook"}, which -> {
            String uid = LoginUtils.getInstance().signedInUid();
            return uid == null ? null : LoginUtils.getInstance().signIn(uid, types[which + 1], providerIds[which + 1]);
        }, dialogInterface, fragmentManager);
    }

    public void onSwitchDialog(DialogInterface dialogInterface, FragmentManager fragmentManager) {
        show("switch", new String[]{"Close", "Log out", "Switch account"}, which ->
                which == 0 ? "Login close" : which == 1 ? "Login out"
                        : LoginUtils.getInstance().signIn(null, types[1], providerIds[1]),
                dialogInterface, fragmentManager);
    }

    /**
     * chooser turns the chosen index into the answer, or null when there is none to give.
     */
    private void show(String tag, String[] choices, IntFunction<String> chooser, DialogInterface answer,
                      FragmentManager fragmentManager) {
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.choices = choices;
        dialog.chooser = chooser;
        dialog.answer = answer;
        dialog.show(fragmentManager, tag);
    }

    public static class ChoiceDialog extends DialogFragment {
        private String[] choices;
        private IntFunction<String> chooser;
        private DialogInterface answer;
        private boolean answered = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setItems(choices, (dialog, which) -> {
                answered = true;
                String data = chooser.apply(which);
                if (data == null) {
                    answer.onError("not signed in");
                } else {
                    answer.onfull(data);
                }
            }).create();
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!answered) {
                answered = true;
                answer.onError("dialog dismissed");
            }
        }
    }
}
