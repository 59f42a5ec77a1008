// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter (setXxx) that takes the value of the task attribute xxx from the workflow; a
 * CLASS value must name a class of the type in typeConstraints.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskAttribute
{
  TaskAttributeType type() default TaskAttributeType.STRING;

  String typeConstraints() default "";

  boolean required() default false;
}
