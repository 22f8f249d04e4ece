/*
 * Builds a remote action from an explicit list instead of annotations. Callers declare name and
 * parameter-count pairs through chained addMethod calls. beforeApply then registers each
 * non-abstract method in the class hierarchy that matches a declared pair, under its Java name
 * with an empty desc and both flags false. The declarations are cleared afterwards, so later
 * addMethod calls only count for a later beforeApply.
 */
package com.galrelix.logistics.common.direct;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NamedAction extends AbstractAction {

	/**
	 * Used as a set of declared pairs; each key maps to itself.
	 */
	private final Map<NamedMethod, NamedMethod> namedMethodMap = new HashMap<NamedMethod, NamedMethod>();

	class NamedMethod {
		private final String methodName;

		private final int argNum;

		NamedMethod(String methodName, int argNum) {
			this.methodName = methodName;
			this.argNum = argNum;
		}

		/**
		 * Equal when both name and count match.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof NamedMethod) {
				NamedMethod nm = (NamedMethod) obj;
				if (nm.methodName.equals(this.methodName)
						&& nm.argNum == this.argNum) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		public int hashCode() {
			// Example: ("a", 12) and ("a1", 2) both hash "a12", and equals still tells them apart.
			return (methodName + argNum).hashCode();
		}
	}

	public NamedAction(Object instance) {
		super(instance);
	}

	public NamedAction(Class clazz) {
		super(clazz);
	}

	public NamedAction(String className) {
		super(className);
	}

	public NamedAction(String remoteName, Class clazz) {
		super(clazz);
		this.setRemoteName(remoteName);
	}

	public NamedAction(String remoteName, String className) {
		super(className);
		this.setRemoteName(remoteName);
	}

	public NamedAction(String remoteName, Class clazz, boolean lazyInit) {
		this(remoteName, clazz);
		this.setLazyInit(lazyInit);
	}

	public NamedAction(final String remoteName, String className,
			boolean lazyInit) {
		this(remoteName, className);
		this.setLazyInit(lazyInit);
	}

	/**
	 * argNum is the declared parameter count, which includes the user map that invoke appends, so
	 * a method called with one client argument needs addMethod(name, 2); repeating a pair throws.
	 */
	public NamedAction addMethod(String methodName, int argNum) {
		NamedMethod namedMethod = new NamedMethod(methodName, argNum);
		if (namedMethodMap.containsKey(namedMethod)) {
			throw new ExtDirectException("duplicate declaration method: "
					+ methodName + " with same parameters number");
		}
		namedMethodMap.put(namedMethod, namedMethod);
		return this;
	}

	void beforeApply() {
		// register only the methods declared through addMethod
		AbstractAction.MethodResolver resolver = new AbstractAction.MethodResolver() {
			ExtDirectMethod resolve(Method method) {
				NamedMethod newNamedMethod = new NamedMethod(method.getName(),
						method.getParameterTypes().length);
				NamedMethod foundMethod = namedMethodMap.get(newNamedMethod);
				if (foundMethod != null) {
					// A matching method that is not public makes applyMethod throw.
					return new ExtDirectMethod(method, "", false, false);
				} else {
					return null;
				}
			}
		};
		applyMethodsRecursively(this.getClazz(), resolver);
		// Cleared after registration, so the declarations take effect only for this pass.
		namedMethodMap.clear();
	}
}
