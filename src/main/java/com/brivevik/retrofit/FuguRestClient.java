package com.brivevik.retrofit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Retrofit services of the backend, whose address is the system property "fugu.url".
 */
public class FuguRestClient {
    public interface InitService {
        @POST("/init")
        void init(@Body TypedString body, Callback<String> callback);
    }

    public interface ApiService {
        @POST("/identify")
        void identify(@Body TypedString body, Callback<String> callback);

        @POST("/event")
        void event(@Body TypedString body, Callback<String> callback);
    }

    /**
     * Hands the reply body on as text.
     */
    static class StringConverter implements Converter {
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                InputStream in = body.in();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            return new TypedString(String.valueOf(object));
        }
    }

    static RestAdapter getRestAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("fugu.url", "http://localhost:8080"))
                .setConverter(new StringConverter())
                .build();
    }

    public static InitService getInitService() {
        return getRestAdapter().create(InitService.class);
    }

    public static ApiService getApiService() {
        return getRestAdapter().create(ApiService.class);
    }
}
