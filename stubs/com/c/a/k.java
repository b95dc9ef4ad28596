// Stand-in for the validator com.c.a's validation error (the served saripaar ValidationError
// under a letter): wraps saripaar's ValidationError.
package com.c.a;

import android.content.Context;
import android.view.View;

import com.mobsandgeeks.saripaar.ValidationError;

public class k {
    private final ValidationError error;

    k(ValidationError error) {
        this.error = error;
    }

    // The view that failed.
    public View a() {
        return error.getView();
    }

    // The messages of the failed rules.
    public String a(Context context) {
        return error.getCollatedErrorMessage(context);
    }
}
