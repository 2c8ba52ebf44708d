/* Stand-in for Google Play services' GoogleSignInAccount (GMS sign-in): tokens made from the chosen account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getServerAuthCode() {
        return "gp-code." + email;
    }

    public String getIdToken() {
        return "gp-id." + email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
