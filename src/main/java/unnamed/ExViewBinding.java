package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 액티비티를 위한 view 바인딩 정의. target 에 따라 view 를 찾을 위치를 지정한다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ExViewBinding {
	// Chooses which view container the annotated field is looked up in.
	ViewTarget type();
}
