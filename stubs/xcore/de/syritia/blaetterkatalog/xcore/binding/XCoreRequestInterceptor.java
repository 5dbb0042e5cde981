// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the OkHttp interceptor the engine adds to requests for catalog data
// (article summary and articles). The stand-in sends each request unchanged.
package de.syritia.blaetterkatalog.xcore.binding;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class XCoreRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
