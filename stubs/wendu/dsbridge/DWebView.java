/* Stand-in for DSBridge's web view (wendu.dsbridge): the page calls _dsbridge.call(method, json, callbackName). */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

public class DWebView extends WebView {
    private Object object;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_dsbridge");
    }

    /**
     * Keeps only the last object and ignores the namespace, unlike DSBridge, which registers each
     * object under its own namespace.
     */
    public void addJavascriptObject(Object object, String namespace) {
        this.object = object;
    }

    @JavascriptInterface
    public String call(String method, String json, String callback) throws Exception {
        Object arg = new JSONTokener(json).nextValue();
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                if (m.getParameterTypes().length == 1) {
                    return String.valueOf(m.invoke(object, arg));
                }
                CompletionHandler<Object> handler = value -> evaluateJavascript(callback + "("
                        + (value instanceof String ? JSONObject.quote((String) value) : value) + ")", null);
                post(() -> {
                    try {
                        m.invoke(object, arg, handler);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
            }
        }
        return null;
    }
}
