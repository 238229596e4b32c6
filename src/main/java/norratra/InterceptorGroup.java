/*
 * Fills the given map with IInterceptor classes keyed by integer.
 */
package norratra;

import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Map;

public interface InterceptorGroup {
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
