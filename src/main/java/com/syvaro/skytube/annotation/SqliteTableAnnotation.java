/*
 * Runtime-retained marker with a required tablename array and optional queryColumn and
 * resultClass; it declares no @Target, so it is not limited to fields.
 */
package com.syvaro.skytube.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * 被标记的类需要与数据库交互的TABLE名称。<br/>
 * 标记自定义实体类创建的TABLE名称。<br/>
 * 该注解还包括查询的字段及查询结果包装的对象类
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SqliteTableAnnotation {
    String[] tablename();
    String queryColumn() default "";
    Class resultClass() default Object.class;
}
