/*
 * Marker annotation for fields with no attributes, kept at runtime so reflection can find the
 * fields that carry it.
 */
package com.ralsadex.payment.checkout.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamsField {
}
