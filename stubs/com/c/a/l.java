// Stand-in for the validator com.c.a.l (the served com.mobsandgeeks.saripaar Validator under a
// letter): wraps a saripaar Validator on the controller (an Activity), with the not-empty
// annotation com.c.a.b.r registered.
package com.c.a;

import com.c.a.b.r;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.List;

public class l {
    static {
        Validator.registerAnnotation(r.class);
    }

    private final Validator validator;

    public l(Object controller) {
        validator = new Validator(controller);
    }

    // Sets the listener that validation reports to.
    public void a(final c_2 listener) {
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                listener.a();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                List<k> list = new ArrayList<>();
                for (ValidationError error : errors) {
                    list.add(new k(error));
                }
                listener.a(list);
            }
        });
    }

    // Validates the annotated fields and reports to the listener.
    public void a() {
        validator.validate();
    }

    public interface c_2 {
        // Every field passed.
        void a();

        // The fields that failed.
        void a(List<k> errors);
    }
}
