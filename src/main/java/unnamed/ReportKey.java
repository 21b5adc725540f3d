/*
 * Runtime-retained marker for fields and types. It names the key a field is reported under, as
 * used by DeviceReportInfo.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ReportKey {

    /**
     * @return 字段名
     */
    String value() default "";
}
