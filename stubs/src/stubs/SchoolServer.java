/*
 * Stand-in for the school server, which cannot be had here. A small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) that answers the app's sync with the schools that
 * stubs/schools.json assigns to the asking IMEI, and accepts and keeps the visits the app posts.
 * The tests and the README's start command run it in-process and point the app at it through
 * the system property solrelio.server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {

    /** One accepted visit: its text fields and its pictures, by part name. */
    public static class Submission {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> pictures = new LinkedHashMap<>();

        public JSONObject json(String field) throws Exception {
            return new JSONObject(fields.get(field));
        }
    }

    private static SchoolServer running;

    public final List<Submission> submissions = Collections.synchronizedList(new ArrayList<Submission>());
    private final JSONObject data;
    private final HttpServer server;

    public SchoolServer(File dataFile, int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/get_mea_schools_with_teachers/", this::sync);
        server.createContext("/api/school_lat_long", this::submit);
        server.start();
    }

    /**
     * Starts the server once per class loader on a free port and points the app at it; later
     * calls return the same server with its submissions cleared.
     */
    public static synchronized SchoolServer start() throws Exception {
        if (running == null) {
            running = new SchoolServer(new File("stubs/schools.json"), 0);
            System.setProperty("solrelio.server", "http://127.0.0.1:" + running.server.getAddress().getPort() + "/api");
        }
        running.submissions.clear();
        return running;
    }

    private JSONObject mea(String imei) throws Exception {
        JSONArray meas = data.getJSONArray("meas");
        for (int i = 0; i < meas.length(); i++)
            if (meas.getJSONObject(i).getString("mea_imei").equals(imei))
                return meas.getJSONObject(i);
        return null;
    }

    private boolean isAssigned(String imei, String emisCode) throws Exception {
        JSONArray schools = data.getJSONArray("schools");
        for (int i = 0; i < schools.length(); i++) {
            JSONObject school = schools.getJSONObject(i);
            if (school.getString("mea_imei").equals(imei) && school.getString("emis_code").equals(emisCode))
                return true;
        }
        return false;
    }

    /** GET ...?sec_key=..&mea_imei=IMEI: the MEA's details and the schools assigned to the IMEI. */
    private void sync(HttpExchange exchange) throws IOException {
        try {
            String imei = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("mea_imei="))
                    imei = URLDecoder.decode(pair.substring(9), "UTF-8");
            JSONObject answer = new JSONObject();
            JSONArray assigned = new JSONArray();
            JSONObject mea = mea(imei);
            if (mea != null) {
                for (String key : new String[]{"mea_id", "mea_name", "mea_district", "is_random"})
                    answer.put(key, mea.getString(key));
                JSONArray schools = data.getJSONArray("schools");
                for (int i = 0; i < schools.length(); i++) {
                    JSONObject school = new JSONObject(schools.getJSONObject(i).toString());
                    if (school.remove("mea_imei").equals(imei)) {
                        // The app stores the school's extra data as text.
                        school.put("school_json_data", school.getJSONObject("school_json_data").toString());
                        assigned.put(school);
                    }
                }
            }
            answer.put("schools", assigned);
            reply(exchange, 200, answer);
        } catch (Exception e) {
            reply(exchange, 500, error(e.toString()));
        }
    }

    /**
     * POST multipart/form-data with activity_data, app_details and the pictures. A visit to a
     * school that is no longer assigned to the IMEI is kept but answered as outdated.
     */
    private void submit(HttpExchange exchange) throws IOException {
        Submission submission = new Submission();
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary="))
                throw new IllegalArgumentException("multipart/form-data expected");
            parseMultipart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), submission);
            JSONObject activity = submission.json("activity_data");
            JSONObject appDetails = submission.json("app_details");
            String imei = appDetails.getString("mea_imei_code");
            String emisCode = activity.getJSONObject("head_teacher_info").getString("school_emis_code");
            if (mea(imei) == null) {
                reply(exchange, 403, error("This device is not registered"));
                return;
            }
            submissions.add(submission);
            JSONObject answer = new JSONObject();
            if (isAssigned(imei, emisCode)) {
                answer.put("status", "success");
                answer.put("message", "Visit Submitted Successfully");
            } else {
                answer.put("status", "outdated");
                answer.put("message", "Visit Submitted\nYour school list is outdated, please sync");
            }
            reply(exchange, 200, answer);
        } catch (Exception e) {
            reply(exchange, 400, error("Visit could not be read: " + e.getMessage()));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Submission submission) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        if (start < 0)
            throw new IllegalArgumentException("no parts");
        while (true) {
            start += delimiter.length();
            if (text.startsWith("--", start))
                return;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0)
                throw new IllegalArgumentException("unterminated part");
            String headers = text.substring(start, headersEnd);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename="))
                submission.pictures.put(name, content);
            else
                submission.fields.put(name, new String(content, StandardCharsets.UTF_8));
            start = next + 2;
        }
    }

    private static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", "error");
            answer.put("message", message);
        } catch (Exception ignored) {
        }
        return answer;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
