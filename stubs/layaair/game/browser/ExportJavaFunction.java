package layaair.game.browser;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LayaAir runtime's bridge between the game's script and Java. The script reaches a
 * Java class by its name ({@link #call}); a value handed back to the script through
 * {@link #CallBackToJS} is recorded in {@link #callbacks} and the log (tag LayaJS), as the engine
 * would hand it to the script's callback.
 */
public class ExportJavaFunction {
    /** Each value handed back: {callback, method, value}. */
    public static final List<Object[]> callbacks = new ArrayList<>();

    public static void CallBackToJS(Object callback, String method, Object value) {
        callbacks.add(new Object[]{callback, method, value});
        Log.i("LayaJS", method + " " + value);
    }

    /** Calls a public static method of a Java class by their names, as the game's script does. */
    public static Object call(String className, String methodName, Object... args) throws Exception {
        for (Method method : Class.forName(className).getMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == args.length && accepts(method.getParameterTypes(), args)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isPrimitive() && args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
