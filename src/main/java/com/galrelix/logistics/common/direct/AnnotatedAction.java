/*
 * Builds a remote action from annotations. Without an explicit name, the action's remote name is
 * the @ExtRemoteAction name, or the class name when the class has no such annotation. beforeApply
 * registers every method carrying @ExtRemoteMethod, under the annotation's name or under the Java
 * name when that is empty. Constructors that take a name set it directly and skip the class
 * annotation.
 */
package com.galrelix.logistics.common.direct;

import java.lang.reflect.Method;

public class AnnotatedAction extends AbstractAction {

	public AnnotatedAction(Object instance) {
		super(instance);
		this.constructByAnnotation(this.getClazz());
	}

	public AnnotatedAction(Class clazz) {
		super(clazz);
		constructByAnnotation(clazz);
	}

	public AnnotatedAction(String className) {
		super(className);
		constructByAnnotation(Utils.getClassByName(className));
	}

	public AnnotatedAction(String name, Object instance) {
		super(instance);
		this.setRemoteName(name);
	}

	public AnnotatedAction(String name, String desc, Object instance) {
		super(instance);
		this.setDesc(desc);
		this.setRemoteName(name);
	}

	public AnnotatedAction(String name, Class clazz) {
		super(clazz);
		this.setRemoteName(name);
	}

	public AnnotatedAction(String name, String className) {
		super(className);
		this.setRemoteName(name);
	}

	private void constructByAnnotation(Class clazz) {
		ExtRemoteAction annotation = (ExtRemoteAction) clazz
				.getAnnotation(ExtRemoteAction.class);
		String remoteName;
		// An annotation left at its default name yields an empty remote name, not the class name.
		if (annotation != null) {
			remoteName = annotation.name();
		} else {
			remoteName = clazz.getName();
		}
		this.setRemoteName(remoteName);
	}

	private void constructByAnnotation(String name, Class clazz) {
		this.setRemoteName(name);
	}

	void beforeApply() {
		// register every method carrying @ExtRemoteMethod
		AbstractAction.MethodResolver resolver = new AbstractAction.MethodResolver() {
			ExtDirectMethod resolve(Method method) {
				ExtRemoteMethod annotation = method
						.getAnnotation(ExtRemoteMethod.class);
				if (annotation != null) {
					String remoteName = annotation.name();
					// An empty name selects the constructor that uses the Java method name as the
					// remote name.
					if ("".equals(remoteName)) {
						return new ExtDirectMethod(method, annotation.desc(),
								annotation.formHandler(), annotation.authority());
					} else {
						return new ExtDirectMethod(remoteName, method,
								annotation.desc(), annotation.formHandler(),
								annotation.authority());
					}
				}
				return null;
			}
		};
		// Walks the wrapped class and its superclasses; a non-public annotated method makes
		// registration throw.
		applyMethodsRecursively(this.getClazz(), resolver);
	}
}
