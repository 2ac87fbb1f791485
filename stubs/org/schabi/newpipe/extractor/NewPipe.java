// Stand-in for NewPipe Extractor's entry point (org.schabi.newpipe.extractor.NewPipe, ~0.21). The real
// extractor scrapes YouTube through a Downloader the app hands it; this one reads the stand-in server's
// extractor JSON (stubs/standin/StandInServer.java, /extractor/) at the base URL the app hands it.
package org.schabi.newpipe.extractor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import java.io.IOException;
import java.util.function.Supplier;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class NewPipe {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(InfoItem.class, (JsonDeserializer<InfoItem>) (json, type, context) -> context.deserialize(
                    json, InfoItem.InfoType.valueOf(json.getAsJsonObject().get("infoType").getAsString()).itemClass))
            .create();
    private static Supplier<String> baseUrl = () -> "";

    private NewPipe() {
    }

    /** baseUrl gives the extractor JSON's base URL (ending in "/") when a page is read. */
    public static void init(final Supplier<String> baseUrl) { NewPipe.baseUrl = baseUrl; }

    /** Reads route (with its query, plus the given name/value pairs) as type. */
    public static <T> T fetch(final Class<T> type, final String route, final String... query)
            throws IOException, ExtractionException {
        final HttpUrl.Builder url = HttpUrl.get(baseUrl.get() + route).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            final String body = response.body().string();
            // Every failure status, 404 included, becomes a plain ExtractionException carrying the
            // code and body. The library throws subclasses such as ContentNotAvailableException
            // instead.
            if (!response.isSuccessful()) {
                throw new ExtractionException(response.code() + " " + body);
            }
            return GSON.fromJson(body, type);
        }
    }
}
