/*
 * Exposes a class's methods as a remote action. Methods are kept in a table keyed by remote name
 * and then by declared parameter count. A subclass's beforeApply builds a MethodResolver and
 * passes it to applyMethodsRecursively, which registers each non-abstract method the resolver
 * accepts. At call time, invoke finds the entry by name and client argument count and appends a
 * map of the current thread user's codes as one extra argument. It creates the instance with the
 * no-arg constructor if none was supplied, calls the method reflectively, and turns failures into
 * ExtDirectException.
 */
package com.galrelix.logistics.common.direct;

import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.to.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAction extends RemoteObject {

	protected static Log logInfo = LogFactory.getLog(AbstractAction.class);

	private Class clazz = null;

	private Object instance = null;

	private boolean lazyInit = false;

	/**
	 * Remote name to (declared parameter count to method); counts include the trailing user-map
	 * parameter that invoke appends, so a two-argument call is stored under 3.
	 */
	private final Map<String, Map<Integer, ExtDirectMethod>> methodMap = new HashMap<String, Map<Integer, ExtDirectMethod>>();

	/**
	 * Returns the entry to register for a reflected method, or null to leave it out.
	 */
	abstract class MethodResolver {
		abstract ExtDirectMethod resolve(Method method);
	}

	/**
	 * Subclasses fill methodMap here by passing their resolver to applyMethodsRecursively.
	 */
	abstract void beforeApply();

	AbstractAction(Object instance) {
		this(instance.getClass());
		// Set after the class constructor runs, so isInstantiated is already true and init never
		// replaces a supplied instance.
		this.instance = instance;
	}

	AbstractAction(Class clazz) {
		super(clazz.getName());
		this.clazz = clazz;
	}

	/**
	 * Unlike the other constructors this one uses RemoteObject's no-arg constructor and sets the
	 * remote name afterwards.
	 */
	AbstractAction(String className) {
		this.clazz = Utils.getClassByName(className);
		this.setRemoteName(clazz.getName());
	}

	Class getClazz() {
		return clazz;
	}

	boolean isLazyInit() {
		return lazyInit;
	}

	/**
	 * True once an instance was passed in or init has run.
	 */
	boolean isInstantiated() {
		if (instance != null) {
			return true;
		}
		return false;
	}

	void setLazyInit(boolean lazyInit) {
		this.lazyInit = lazyInit;
	}

	public Map<String, Map<Integer, ExtDirectMethod>> getMethodMap() {
		return methodMap;
	}

	/**
	 * Needs an accessible no-arg constructor; any failure is rethrown as ExtDirectException with
	 * the class name.
	 */
	void init() {
		try {
			instance = clazz.newInstance();
		} catch (Exception e) {
			throw new ExtDirectException("error while instantiation class "
					+ clazz.getCanonicalName() + " object", e);
		}
	}

	/**
	 * Null when the name is unknown or no method of that name has exactly argNum declared
	 * parameters.
	 */
	private ExtDirectMethod lookupMethod(final String methodName,
			final int argNum) {
		Map<Integer, ExtDirectMethod> methods = methodMap.get(methodName);
		if (methods != null) {
			return methods.get(argNum);
		}
		return null;
	}

	/**
	 * argNum is the client's argument count; one is added for the appended user map, and null
	 * comes back when nothing matches.
	 */
	public Class[] getParametersType(final String methodName, final int argNum) {
		ExtDirectMethod extDirectMethod = lookupMethod(methodName, argNum + 1);
		if (extDirectMethod != null) {
			return extDirectMethod.getMethod().getParameterTypes();
		}
		return null;
	}

	/**
	 * Example: a call with args of size 2 looks up key 3; unlike the private overload this throws
	 * instead of returning null.
	 */
	public ExtDirectMethod lookupMethod(String methodName, List args) {
		int argNum = args.size();

		ExtDirectMethod method = this.lookupMethod(methodName, argNum + 1);
		if (method == null) {
			throw new ExtDirectException("requested method '" + methodName
					+ "' with requested number of argument(s):" + argNum + ""
					+ " is not found");
		}
		return method;
	}

	/**
	 * Appends the current user's userCode and companyCode, the last argument of every remote
	 * method, and invokes the method registered for the name and argument count.
	 */
	public Object invoke(String methodName, List args) {
		ExtDirectMethod method = lookupMethod(methodName, args);
		// When no user is stored the map stays empty rather than null, so the argument count still
		// matches the registered method.
		User user = (User) ThreadLocalUtils.get(CommonDataSupport.CURRENT_USER);
		Map<String, String> userParams = new HashMap<String, String>();
		if (user != null) {
			userParams.put("userCode", user.getUserCode());
			userParams.put("companyCode", user.getWorkUnit());
		}
		// Copied so the caller's list is not modified by the extra argument.
		List fullArgs = new ArrayList(args);
		fullArgs.add(userParams);
		return invoke(method, fullArgs);
	}

	public Object invoke(ExtDirectMethod method, List args) {
		if (!isInstantiated()) {
			init();
		}

		try {
			return method.getMethod().invoke(instance, args.toArray());
		} catch (InvocationTargetException inve) {
			inve.printStackTrace();
			logInfo.error("excute function invoke() InvocationTargetException:",
					inve);
			throw new ExtDirectException(
					"requested method '"
							+ method.getRemoteName()
							+ "' invoke error",
					inve.getTargetException().getCause() == null ? inve
							.getTargetException().getMessage() : inve
							.getTargetException().getCause().getMessage());
		} catch (IllegalAccessException ille) {
			ille.printStackTrace();
			logInfo.error("excute function invoke() IllegalAccessException:",
					ille);
			throw new ExtDirectException("requested method '"
					+ method.getRemoteName() + "' invoke error",
					ille.getCause() == null ? ille.getMessage() : ille
							.getCause().getMessage());
		}
	}

	/**
	 * The public check runs before the slot check, so a non-public method the resolver accepts
	 * throws even if its slot is already taken.
	 */
	private void applyMethod(ExtDirectMethod extMethod) {
		Method method = extMethod.getMethod();
		String remoteName = extMethod.getRemoteName();
		int argNum = method.getParameterTypes().length;

		checkIfPublic(method);
		// The first method registered for a name and count keeps the slot; later ones with the
		// same pair are skipped without error.
		if (checkIfExistWithSameArguments(remoteName, argNum)) {
			Map<Integer, ExtDirectMethod> extMethods = methodMap.get(remoteName);
			if (extMethods == null) {
				extMethods = new HashMap<Integer, ExtDirectMethod>();
				methodMap.put(remoteName, extMethods);
			}
			extMethods.put(argNum, extMethod);
		}
	}

	/**
	 * Recurses to the superclass before scanning this class, so ancestors are registered first
	 * and, with first-wins slots, keep a name and count over a subclass method; recursion ends at
	 * a null superclass.
	 */
	void applyMethodsRecursively(Class clazz, MethodResolver resolver) {
		if (clazz != null) {
			applyMethodsRecursively(clazz.getSuperclass(), resolver);
			for (Method method : clazz.getDeclaredMethods()) {
				if (!Modifier.isAbstract(method.getModifiers())) {
					ExtDirectMethod extDirectMethod = resolver.resolve(method);
					if (extDirectMethod != null) {
						applyMethod(extDirectMethod);
					} else {
						// Methods the resolver rejects are still registered when their toString
						// contains "$Proxy", with an empty desc, formHandler false and authority
						// true.
						if (method.toString().indexOf("$Proxy") > -1) {
							applyMethod(new ExtDirectMethod(method, "", false,
									true));
						}
					}
				}
			}
		}
	}

	private void checkIfPublic(Method method) {
		if (!Modifier.isPublic(method.getModifiers())) {
			throw new ExtDirectException("specified method: "
					+ clazz.getCanonicalName() + "#" + method.getName()
					+ " must be declared as public");
		}
	}

	/**
	 * Returns true when no method is yet registered for this name and count, that is, when the
	 * slot is free.
	 */
	private boolean checkIfExistWithSameArguments(String remoteName, int argNum) {
		ExtDirectMethod method = lookupMethod(remoteName, argNum);
		if (method == null)
			return true;
		else
			return false;
	}
}
