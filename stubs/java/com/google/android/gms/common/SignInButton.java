/* Stand-in for Play services' SignInButton (Google sign-in needs the Play services app): a plain "Sign in with Google" button. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(SIZE_STANDARD);
    }

    public void setSize(int size) {
        setText("Sign in with Google");
    }
}
