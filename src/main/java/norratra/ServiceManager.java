package norratra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's router. AppBase fills its table at start: each path (or, for services found by type,
 * the interface name) maps to a class. A service class is created once, gets its init hook with
 * the app context and is handed out from then on; an activity class is started with the extras
 * of the postcard. ARouter, Router, ServiceRouter and RouteLauncher are other names for it.
 */
public final class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<String, Class<?>> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private Context appContext;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public static IFFMPEGService getFfmpegService() {
        return (IFFMPEGService) INSTANCE.build("/ffmpeg/FFMPEDGService").navigation();
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void register(String path, Class<?> target) {
        routes.put(path, target);
    }

    public void register(Class<?> type, Class<?> target) {
        routes.put(type.getName(), target);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        Class<?> target = routes.get(type.getName());
        return target == null ? null : (T) provide(target);
    }

    /**
     * Starts the activity of the postcard's path (for a result when an activity and a request code
     * of 0 or more are given) and returns null, or returns the service of that path. Without an
     * activity the start uses the app context and a new task.
     */
    Object navigation(Context context, Postcard postcard, int requestCode) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            return provide(target);
        }
        Context starter = context != null ? context : appContext;
        Intent intent = new Intent(starter, target);
        intent.putExtras(postcard.getExtras());
        if (starter instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) starter).startActivityForResult(intent, requestCode);
                return null;
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
        return null;
    }

    private synchronized Object provide(Class<?> target) {
        Object service = services.get(target);
        if (service == null) {
            try {
                service = target.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + target.getName(), e);
            }
            if (service instanceof IBaseService) {
                ((IBaseService) service).init(appContext);
            }
            services.put(target, service);
        }
        return service;
    }
}
