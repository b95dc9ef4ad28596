// Stand-in for the validator com.c.a's not-empty rule annotation (the served
// com.mobsandgeeks.saripaar's @NotEmpty under a letter). com.c.a.l registers it with saripaar,
// which checks the annotated field's text with the rule below: empty text fails. message,
// messageResId and sequence are the elements saripaar reads from every rule annotation.
package com.c.a.b;

import com.mobsandgeeks.saripaar.AnnotationRule;
import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(r.a_2.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface r {
    int sequence() default -1;

    int messageResId() default -1;

    String message() default "This field is required";

    class a_2 extends AnnotationRule<r, String> {
        protected a_2(r annotation) {
            super(annotation);
        }

        @Override
        public boolean isValid(String text) {
            return text != null && !text.isEmpty();
        }
    }
}
