package unnamed;

import com.google.gson.Gson;

import java.util.List;

/**
 * Turns a list into the JSON text that travels as an intent extra, for example the channel upgrade
 * infos handed to the upgrade screen.
 */
public final class ExtraSerializer {
    private static final Gson gson = new Gson();

    private ExtraSerializer() {
    }

    public static String serialize(List<?> list) {
        return gson.toJson(list);
    }
}
