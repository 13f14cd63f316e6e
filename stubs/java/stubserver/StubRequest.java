/*
 * Part of the replacement for the app API server and the school server (see ReplacementServer):
 * reads one HTTP request the way the app sends it. Volley posts application/x-www-form-urlencoded
 * (UTF-8) to paths ending in "?", AsyncHttpClient posts multipart/form-data (file parts) or
 * urlencoded, and downloads/pages come as GET with a query string. Query and body fields are
 * merged; file parts are kept apart.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubRequest {

    /** One uploaded file of a multipart body. */
    static final class Part {
        String field;
        String filename;
        String contentType;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    private StubRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static StubRequest read(HttpExchange ex) throws IOException {
        StubRequest q = new StubRequest(ex.getRequestMethod(), ex.getRequestURI().getPath());
        q.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            q.parseMultipart(body, boundary(type));
        } else if (body.length > 0) {
            q.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The text field, or "" when it was not sent. */
    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    int num(String key, int otherwise) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The file parts sent under a field (AsyncHttpClient may add "[]" to array fields). */
    List<Part> files(String field) {
        List<Part> r = new ArrayList<>();
        for (Part p : files) {
            if (p.field.equals(field) || p.field.equals(field + "[]")) {
                r.add(p);
            }
        }
        return r;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                String b = piece.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int dataStart = headEnd + 4;
            if (headEnd < 0 || headEnd > end) {
                headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                dataStart = headEnd + 2;
            }
            if (headEnd >= 0 && headEnd <= end) {
                addPart(new String(body, start, headEnd - start, StandardCharsets.UTF_8),
                        Arrays.copyOfRange(body, Math.min(dataStart, end), end));
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = "";
        String type = null;
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                disposition = line.substring(20).trim();
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        Matcher n = NAME.matcher(disposition);
        if (!n.find()) {
            return;
        }
        Matcher f = FILENAME.matcher(disposition);
        if (f.find()) {
            Part p = new Part();
            p.field = n.group(1);
            String name = f.group(1);
            // Keep the last path segment only: some clients send the full local path.
            p.filename = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            p.contentType = type == null ? "application/octet-stream" : type;
            p.data = data;
            files.add(p);
        } else {
            params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
