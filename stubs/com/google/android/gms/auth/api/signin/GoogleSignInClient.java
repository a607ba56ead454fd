/*
 * Stand-in for GoogleSignInClient (play-services-auth): its sign-in intent carries back one fixed
 * local account, and signOut forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in: signs the fixed local account in and out. */
public class GoogleSignInClient {
    /** The account that every sign-in returns. */
    public static final String LOCAL_ACCOUNT = "local.user@localhost";
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** The sign-in screen's intent; its result is this intent itself, holding the local account. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, LOCAL_ACCOUNT);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut(context);
        return Tasks.forResult(null);
    }
}
