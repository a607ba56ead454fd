/*
 * Stand-in for GoogleSignInAccount (play-services-base): a local account known by its email.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/** Stand-in: the local account that GoogleSignIn signed in. */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
