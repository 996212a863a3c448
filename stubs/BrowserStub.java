/*
 * Stand-in for the browser that shows an applet: the AppletStub of the example's Applet and the
 * AppletContext it hands on. showDocument(url) and showDocument(url, target) print the URL (and
 * the target) to standard output and open nothing. It answers only the members that are called.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BrowserStub implements InvocationHandler {
	/** Returns one object that is both the AppletStub and its AppletContext. */
	public static AppletStub create() {
		return (AppletStub)Proxy.newProxyInstance(BrowserStub.class.getClassLoader(),
			new Class[] {AppletStub.class, AppletContext.class}, new BrowserStub());
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("getAppletContext"))
			return proxy;
		if (name.equals("showDocument")) {
			System.out.println("showDocument " + args[0] + (args.length > 1 ? " " + args[1] : ""));
			return null;
		}
		// Other members throw here; a browser's stub and context answer them.
		throw new UnsupportedOperationException("BrowserStub has no " + name);
	}
}
