// Stand-in for xUtils 2.x (com.lidroid.xutils): the body fields of a request; multipart/form-data when a
// file is among them, else a url-encoded form.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    private boolean isMultipart() {
        for (Object v : values) {
            if (v instanceof File) {
                return true;
            }
        }
        return false;
    }

    public String getContentType() {
        return isMultipart() ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The fields as k=v&k=v, UTF-8 url-encoded (files left out). */
    public String toQueryString() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (values.get(i) instanceof File) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                    .append(values.get(i) == null ? "" : URLEncoder.encode((String) values.get(i), "UTF-8"));
        }
        return sb.toString();
    }

    public void writeBody(OutputStream out) throws IOException {
        if (!isMultipart()) {
            out.write(toQueryString().getBytes("UTF-8"));
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            Object v = values.get(i);
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (v instanceof File) {
                File file = (File) v;
                // This stub guesses the part's type from the file name, whereas xUtils's own
                // FileBody sends application/octet-stream unless a type is given.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\n\r\n").append(v == null ? "" : v);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
