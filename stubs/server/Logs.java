package server;

// Stand-in for the app's log collection (log.upload): "common" (the device's fields) and "data" (a JSON
// array of events) come gzipped and Base64-encoded (the app's LogCompressor); they are decompressed and
// each event is kept in the table "logs" with the common fields and the uploading user.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

class Logs {

    static void register(final Server s) {
        s.methods.put("log.upload", req -> {
            JSONArray events = JSON.parseArray(decompress(req.get("data")));
            if (events == null || events.isEmpty()) {
                return Server.result(1, "日志为空");
            }
            JSONObject common = JSON.parseObject(decompress(req.get("common")));
            for (Object o : events) {
                JSONObject event = (JSONObject) o;
                event.put("common", common);
                event.put("userId", req.get("userId"));
                event.put("logId", s.nextId("logs", "logId"));
                s.table("logs").add(event);
            }
            return Server.ok("ok");
        });
    }

    /** Base64, then gunzip, as UTF-8 text; text that is not Base64 (the app's fallback) is taken as it is. */
    static String decompress(String text) {
        byte[] zipped;
        try {
            zipped = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return text;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return new String(Server.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return text;
        }
    }
}
