// Stands in for Minecraft's GsonHelper: JSON parsing helpers.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonHelper {
    public static JsonObject m_13864_(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
