package server;

// The location area's methods of the backend stand-in: uploadLonLat keeps the position the app
// reports (lat, lon) on the user record.

import com.alibaba.fastjson.JSONObject;

class Places {

    static void register(Server s) {
        s.methods.put("uploadLonLat", req -> {
            JSONObject u = s.user(req);
            u.put("lat", req.get("lat"));
            u.put("lon", req.get("lon"));
            return Server.ok("上传成功");
        });
    }
}
