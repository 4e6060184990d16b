// Stand-in for firebase-auth (not served): the result of a successful phone sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
