/*
 * Calls a public method by name through reflection, working out the parameter types for the lookup
 * from the runtime classes of the given arguments.
 */
package splayer.core.service;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ReflectUtils {
    /**
     * Returns null without a lookup when target is null or funcName is empty; a null owner invokes
     * a static method. Lookup and invocation failures propagate as the declared checked
     * exceptions.
     */
    public static Object invokeMethod(Object owner, Class target, String funcName, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (target == null) {
            return null;
        }
        if (TextUtils.isEmpty(funcName)) {
            return null;
        }
        Class[] paramClzList = null;
        if (args != null) {
            paramClzList = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Boxed numbers, booleans and chars map to primitive classes, so the target must
                // declare primitive parameters, and any Context, Map or List maps to that base
                // type; for example {ctx, 5} looks up (Context, int).
                if (args[i] instanceof Context) {
                    paramClzList[i] = Context.class;
                } else if (args[i] instanceof Boolean) {
                    paramClzList[i] = boolean.class;
                } else if (args[i] instanceof Byte) {
                    paramClzList[i] = byte.class;
                } else if (args[i] instanceof Short) {
                    paramClzList[i] = short.class;
                } else if (args[i] instanceof Integer) {
                    paramClzList[i] = int.class;
                } else if (args[i] instanceof Long) {
                    paramClzList[i] = long.class;
                } else if (args[i] instanceof Float) {
                    paramClzList[i] = float.class;
                } else if (args[i] instanceof Double) {
                    paramClzList[i] = double.class;
                } else if (args[i] instanceof Character) {
                    paramClzList[i] = char.class;
                } else if (args[i] instanceof Map) {
                    paramClzList[i] = Map.class;
                } else if (args[i] instanceof List) {
                    paramClzList[i] = List.class;
                } else {
                    // A null element throws NullPointerException here.
                    paramClzList[i] = args[i].getClass();
                }
            }
        }
        Method method = target.getMethod(funcName, paramClzList);
        return method.invoke(owner, args);
    }

}
