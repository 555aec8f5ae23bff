/*
 * Helpers that turn JSON text into objects with Gson. fromJsonChecked returns null for blank
 * input, and it also returns null when parsing fails, after logging the text and the target class
 * name under the "eid" tag. The list parsers do no blank check and catch nothing, so Gson's
 * exceptions reach their callers.
 */
package ect.emessager.main.user;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ect.emessager.sim.Logger;
import ect.emessager.main.user.model.CauseEntry;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JsonUtil {
    public static <T> T fromJson2(final String json, final Class<T> clazz) {
        return (T) fromJsonChecked(json, clazz, null);
    }

    /**
     * Blank means null, empty or whitespace only. For example, "  " returns null before Gson is
     * ever created.
     */
    public static <T> T fromJsonChecked(final String json, final Class<T> clazz, final String path) {
        if (isBlank(json)) {
            return null;
        }
        final GsonBuilder builder = new GsonBuilder();
        if (isBlank(path)) {}
        final Gson gson = builder.create();
        try {
            T o = gson.fromJson(json, clazz);
            return o;
        } catch (Exception e) {
            Logger.error("eid", new StringBuilder(json).append(" 无法转换为 ").append(clazz.getName()).append(" 对象!").append(e.getMessage()).toString());
        }
        return null;
    }

    public static LinkedList<CauseEntry> parseEntityList(final String inputStr) {
        // A Class object cannot express LinkedList<CauseEntry>, so the subclass token supplies the
        // full parameterised Type.
        Type listType = new EntityListToken().getType();
        Gson gson = new Gson();
        LinkedList<CauseEntry> entitys = (LinkedList<CauseEntry>) gson.fromJson(inputStr, listType);
        return entitys;
    }

    public static <T> LinkedList fromJsonType(final String inputStr, final Type listType) {
        Gson gson = new Gson();

        // The cast is unchecked, so listType alone decides what the elements really are.
        final LinkedList<CauseEntry> entitys = (LinkedList<CauseEntry>) gson.fromJson(inputStr, listType);
        return entitys;
    }

    private static boolean isBlank(final String str) {
        // trim() drops leading and trailing characters up to and including space, so a tab-only
        // string also counts as blank.
        return (str == null) || "".equals(str.trim());
    }
}
