// Stand-in for SafeWebViewBridge's cn.pedant.SafeWebViewBridge.InjectedChromeClient: exposes the public static
// methods of a class to the page's JavaScript under a name, through prompt() instead of addJavascriptInterface.
package cn.pedant.SafeWebViewBridge;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each public static method of the class whose first parameter is a WebView becomes
 * {@code window.<injectedName>.<method>(args...)} in the page (the WebView is passed first, the JS arguments after).
 * The page's call runs {@code prompt("SafeWebViewBridge:" + JSON {method, args})}; the answer is JSON
 * {@code {code: 200, result}} or {@code {code: 500, result: error}}, and the JS function returns the result or
 * throws the error. The object is injected as the page loads (progress above 25%).
 */
public class InjectedChromeClient extends WebChromeClient {

    private static final String PROMPT_PREFIX = "SafeWebViewBridge:";

    /** Methods by "name/number of JS arguments". */
    private final Map<String, Method> methods = new HashMap<>();
    private final String injectJs;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        Set<String> names = new LinkedHashSet<>();
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int modifiers = method.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
                    && params.length > 0 && params[0] == WebView.class) {
                methods.put(method.getName() + "/" + (params.length - 1), method);
                names.add(method.getName());
            }
        }
        StringBuilder js = new StringBuilder("javascript:(function(){if(window." + injectedName + ")return;"
                + "function call(m,a){var r=JSON.parse(prompt('" + PROMPT_PREFIX + "'+JSON.stringify("
                + "{method:m,args:Array.prototype.slice.call(a)})));"
                + "if(r.code!==200)throw new Error(r.result);return r.result;}var b={};");
        for (String name : names) {
            js.append("b.").append(name).append("=function(){return call('").append(name).append("',arguments);};");
        }
        injectJs = js.append("window.").append(injectedName).append("=b;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 25) {
            view.loadUrl(injectJs);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(call(view, message.substring(PROMPT_PREFIX.length())));
        return true;
    }

    /** Runs one call from the page and answers it as JSON. */
    private String call(WebView view, String json) {
        JSONObject answer = new JSONObject();
        try {
            try {
                JSONObject request = new JSONObject(json);
                JSONArray jsArgs = request.optJSONArray("args");
                int count = jsArgs == null ? 0 : jsArgs.length();
                Method method = methods.get(request.getString("method") + "/" + count);
                if (method == null) {
                    throw new NoSuchMethodException(request.getString("method") + " with " + count + " arguments");
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                args[0] = view;
                for (int i = 0; i < count; i++) {
                    args[i + 1] = convert(jsArgs.get(i), types[i + 1]);
                }
                Object value = method.invoke(null, args);
                answer.put("code", 200).put("result", value == null ? JSONObject.NULL : value);
            } catch (InvocationTargetException e) {
                answer.put("code", 500).put("result", String.valueOf(e.getCause()));
            } catch (Exception e) {
                answer.put("code", 500).put("result", String.valueOf(e));
            }
        } catch (JSONException impossible) {
            // put with a non-null name and a valid value does not throw
        }
        return answer.toString();
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        return value;
    }

    /** The file chooser of older WebViews: there is none here, so the upload is cancelled. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
