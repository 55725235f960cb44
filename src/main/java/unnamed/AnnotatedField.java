/*
 * Pairs a reflected field, held as a plain Object, with the annotation found on that field, in one
 * immutable holder.
 */
package unnamed;

import java.lang.annotation.Annotation;

final class AnnotatedField {
	public AnnotatedField(Object field, Annotation annotation) {
		super();
		this.field = field;
		this.annotation = annotation;
	}
	public final Object field;
	public final Annotation annotation;
}
