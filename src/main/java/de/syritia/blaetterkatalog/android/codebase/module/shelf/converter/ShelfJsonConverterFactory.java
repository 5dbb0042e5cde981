/*
 * Retrofit asks each factory in turn, and returning null from either method passes the type on.
 * Only exact JSONObject parameters and exact String bodies are handled here.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.json.JSONObject;

/**
 * Retrofit converters for the catalog server's plain answers: a JSONObject parameter (a form
 * field or query) is sent as its JSON text, and a String response is the body's text as it came.
 * Other types are left to the next factory.
 */
public class ShelfJsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Identity check: subclasses of JSONObject and other types are not matched.
        if (type == JSONObject.class) {
            return new Converter<JSONObject, String>() {
                @Override
                public String convert(JSONObject value) {
                    return value.toString();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    try {
                        // Reads the whole body into memory and decodes it by the response charset,
                        // which is UTF-8 by default.
                        return value.string();
                    } finally {
                        // Closing in finally frees the connection even when reading fails.
                        value.close();
                    }
                }
            };
        }
        return null;
    }
}
