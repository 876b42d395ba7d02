/*
 * Checks a class for one marker annotation by walking its annotations with a visitor, and also
 * holds a set of top-level class ids built from annotation names.
 */
package annotation.scan

import a7.SourceElement
import j7.AnnotationClassIds
import j7.JvmAnnotationNames
import s7.KotlinClass
import z7.ClassId

object RepeatableAnnotationScanner {

    /**
     * Collected into a mutable set, so repeated names would collapse into one id.
     */
    val annotationNames = listOf(
        JvmAnnotationNames.a,
        JvmAnnotationNames.k,
        JvmAnnotationNames.l,
        JvmAnnotationNames.d_3,
        JvmAnnotationNames.f,
        JvmAnnotationNames.i
    ).mapTo(mutableSetOf()) { ClassId.topLevel(it) }

    val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    // Visits the class annotations and reports whether the marker annotation is present
    fun hasRepeatableAnnotation(klass: KotlinClass): Boolean {
        // The visitor sets this local, and it is read only after visitAnnotations returns.
        var found = false
        klass.visitAnnotations(object : KotlinClass.KotlinClassVisitor {
            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinClass.KotlinClassAnnotationVisitor? {
                if (classId == AnnotationClassIds.repeatableMarkerId()) {
                    found = true
                }
                // No argument visitor is returned, since only the class id is compared.
                return null
            }

            override fun visitEnd() {}
        }, null)
        return found
    }
}
