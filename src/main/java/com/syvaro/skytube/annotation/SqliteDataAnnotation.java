/*
 * Marker for fields, kept at runtime so reflection can read it, with an optional columnname string
 * attribute.
 */
package com.syvaro.skytube.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被标记的对应表类的变量，将自动存入数据。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SqliteDataAnnotation {
    String columnname() default "";
}
