// Stand-in for the app's backend (PubApi.HOST, app.camera.ApiEndpoints), Baidu OCR/translate/body
// segmentation, WeChat OAuth and the update JSON: one local HTTP server that every host the code
// calls points at through the system property "scanner.host" (default http://127.0.0.1:8765).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String DEFAULT_HOST = "http://127.0.0.1:8765";

    private static StandInServer running;

    public final int port;
    private final HttpServer http;
    private final File dir;
    private final ExecutorService jobs = Executors.newFixedThreadPool(2);
    private final AtomicInteger ids = new AtomicInteger(1);
    /** Conversion jobs by key: RUNNING, then the file made or the reason it failed (a key never given: failed). */
    private final Map<String, Object> converts = new ConcurrentHashMap<>();
    private static final Object RUNNING = new Object();
    private final Map<String, String> tiPdfs = new ConcurrentHashMap<>();
    /** Phones and WeChat ids bound after login, by token + "/phone" or "/openId". */
    private final Map<String, String> bound = new ConcurrentHashMap<>();
    /** Unpaid orders by number: member (login key) and plan code; and each paid member's VIP end (ms). */
    private final Map<String, String[]> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> vipUntil = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.getInteger("scanner.port", portOf(System.getProperty("scanner.host", DEFAULT_HOST))));
        System.out.println("stand-in server on http://127.0.0.1:" + s.port);
    }

    /**
     * Starts the server on the port of "scanner.host" once per JVM and returns that port. Robolectric
     * loads this class again in each sandbox: there the port is already bound by the first copy.
     */
    public static synchronized int startDefault() throws IOException {
        int port = portOf(System.getProperty("scanner.host", DEFAULT_HOST));
        if (running == null) {
            try {
                running = start(port);
            } catch (java.net.BindException alreadyServed) {
                return port;
            }
        }
        return running.port;
    }

    static int portOf(String host) {
        int p = URI.create(host).getPort();
        return p < 0 ? 80 : p;
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        // POI logs through log4j-api, which has no provider here: its simple logger keeps quiet
        System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        dir = Files.createTempDirectory("standin").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        http.setExecutor(Executors.newFixedThreadPool(4));
        table();
        http.createContext("/", this::handle);
        http.start();
    }

    private void table() {
        // Baidu AI: token, OCR (same answer for the three models), body segmentation
        routes.put("/oauth/2.0/token", r -> obj("access_token", "standin-" + Integer.toHexString(r.field("client_id").hashCode()), "expires_in", 2592000));
        Route baiduOcr = r -> {
            List<Object> words = new ArrayList<>();
            for (Ocr.Line l : Ocr.lines(r.save(dir, Base64.getMimeDecoder().decode(r.field("image")), ".jpg"), r.field("language_type"))) {
                words.add(obj("words", l.text, "location", obj("left", l.x, "top", l.y, "width", l.w, "height", l.h)));
            }
            return obj("log_id", System.nanoTime(), "direction", 0, "words_result_num", words.size(), "words_result", words);
        };
        routes.put("/rest/2.0/ocr/v1/accurate_basic", baiduOcr);
        routes.put("/rest/2.0/ocr/v1/general_basic", baiduOcr);
        routes.put("/rest/2.0/ocr/v1/handwriting", baiduOcr);
        routes.put("/rest/2.0/image-classify/v1/body_seg", r -> {
            BufferedImage img = Images.read(Base64.getMimeDecoder().decode(r.field("image")));
            return obj("log_id", System.nanoTime(), "foreground", Base64.getEncoder().encodeToString(Images.png(Images.keyOutBackground(img))));
        });
        // Baidu text translation: no translator here, each line comes back as it was sent
        routes.put("/api/trans/vip/translate", r -> {
            List<Object> out = new ArrayList<>();
            for (String line : r.field("q").split("\n")) {
                out.add(obj("src", line, "dst", line));
            }
            return obj("from", r.field("from"), "to", r.field("to"), "trans_result", out);
        });
        // WeChat OAuth: refused, there is no WeChat here
        Route wx = r -> obj("errcode", 40029, "errmsg", "invalid code: no WeChat here");
        routes.put("/sns/oauth2/access_token", wx);
        routes.put("/sns/userinfo", wx);

        // the backend's recognition jobs
        routes.put("/scanner/api/identify/text/pictureTextTi", r -> {
            File img = r.file(dir);
            int[] size = Images.size(img);
            List<Object> lines = new ArrayList<>();
            for (Ocr.Line l : Ocr.lines(img, null)) {
                lines.add(obj("text", l.text, "score", l.conf / 100.0, "type", "text", "angle", 0, "direction", 0, "handwritten", 0,
                        "position", List.of(l.x, l.y, l.x + l.w, l.y, l.x + l.w, l.y + l.h, l.x, l.y + l.h)));
            }
            String result = Json.write(obj("width", size[0], "height", size[1], "angle", 0, "lines", lines));
            return obj("code", 200, "message", "success", "data", obj("result", result));
        });
        routes.put("/scanner/api/identify/text/excel", r -> obj("status", 200, "code", 200, "data", r.url(Office.linesToXls(Ocr.cells(r.file(dir)), out("xls")))));
        routes.put("/scanner/api/identify/text/excel-ti", r -> {
            List<List<String>> rows = Ocr.cells(r.file(dir));
            return obj("code", 200, "data", obj("url", r.url(Office.linesToXls(rows, out("xls"))), "json", obj("result", obj("rows", rows))));
        });
        routes.put("/scanner/api/identify/image/quickCalc", r -> obj("code", 200, "data", obj("json", obj("Items", Ocr.checkSums(r.file(dir))))));
        routes.put("/scanner/api/identify/image/imageTrans", r -> {
            File img = r.file(dir);
            StringBuilder text = new StringBuilder();
            for (Ocr.Line l : Ocr.lines(img, null)) {
                text.append(text.length() == 0 ? "" : "\n").append(l.text);
            }
            String data = Json.write(obj("sumSrc", text.toString(), "sumDst", text.toString(),
                    "pasteImg", Base64.getEncoder().encodeToString(Images.readBytes(img))));
            return obj("status", 200, "data", obj("data", data));
        });
        // watermark removal and exam-paper cleanup: the image is handed back
        routes.put("/scanner/api/identify/image/watermarkRemove-ti", r -> obj("status", 200, "data", obj("fileUrl", r.url(r.file(dir)))));
        routes.put("/scanner/api/identify/image/paperRemoval", r -> obj("code", 200, "data", Json.write(obj("fileUrl", r.url(r.file(dir))))));
        routes.put("/scanner/api/convert/base64Text2Docx", r -> {
            String text = new String(Base64.getMimeDecoder().decode(r.field("text")), StandardCharsets.UTF_8);
            return obj("code", 200, "data", r.url(Office.textToDocx(List.of(text.split("\n")), out("docx"))));
        });

        // PDF and Office conversions: upload answers a key, the status URLs are polled
        convert("/scanner/api/identify/pdf/converter/pdf2excel/upload", in -> Office.linesToXls(Office.pdfRows(in), out("xls")));
        convert("/scanner/api/identify/pdf/converter/pdf2ppt/upload", in -> Office.pdfToPpt(in, out("ppt")));
        convert("/scanner/api/identify/pdf/converter/word2pdf/upload", in -> Office.linesToPdf(Office.wordLines(in), out("pdf")));
        convert("/scanner/api/identify/pdf/converter/excel2pdf/upload", in -> Office.linesToPdf(Office.excelLines(in), out("pdf")));
        convert("/scanner/api/identify/pdf/converter/ppt2pdf/upload", in -> Office.pptToPdf(in, out("pdf")));
        routes.put("/scanner/api/identify/pdf/converter/getConvertStatus", r -> {
            Object v = converts.getOrDefault(r.query("fileNo"), "no such conversion");
            if (v instanceof File) {
                return obj("status", 200, "data", obj("status", 2, "fileStorageUrl", r.url((File) v)));
            }
            return obj("status", 200, "data", v == RUNNING ? obj("status", 1) : obj("status", 3, "message", v));
        });
        routes.put("/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word", r -> {
            File in = r.file(dir);
            String key = submit(() -> {
                List<String> lines = Office.pdfLines(in);
                tiPdfs.put(in.getName(), Office.linesToPdf(lines, out("pdf")).getName());
                return Office.textToDocx(lines, out("docx"));
            }, in.getName());
            return obj("status", 200, "code", 200, "data", key);
        });
        routes.put("/scanner/api/identify/pdf/converter/ti/getConvertStatus", r -> {
            String key = r.query("fileNo");
            Object v = converts.getOrDefault(key, "no such conversion");
            if (v instanceof File) {
                return obj("status", 200, "data", obj("State", "JS_Complete", "url", r.url((File) v), "pdfUrl", r.url(new File(dir, tiPdfs.get(key)))));
            }
            return obj("status", 200, "data", v == RUNNING ? obj("State", "JS_Running") : obj("State", "JS_Failed", "reason", "转换失败"));
        });

        // account: login, user info, binding; a user is built from what was sent and is not VIP
        // unless an order of theirs was paid
        routes.put("/scan/api/member/loginUuid", r -> login("uuid:" + r.field("code")));
        routes.put("/scan/api/member/loginPhone", r -> login("phone:" + r.field("code")));
        routes.put("/scan/api/member/loginWx", r -> login("wx:" + r.field("code")));
        routes.put("/scan/api/member/loginOneClick", r -> login("oneclick:" + r.field("token")));
        routes.put("/scan/api/member/info", r -> login(Json.unhex(r.header("token"))));
        routes.put("/scan/api/member/bindPhone", r -> {
            bound.put(r.header("token") + "/phone", r.field("phone"));
            return login(Json.unhex(r.header("token")));
        });
        routes.put("/scan/api/member/bindWx", r -> {
            bound.put(r.header("token") + "/openId", r.field("openId"));
            return login(Json.unhex(r.header("token")));
        });
        routes.put("/scan/api/member/bindOaid", r -> obj("status", 200, "code", 200, "message", "ok"));
        // payments: each order is kept (member, plan); Alipay's notification (notify_url) that an
        // order is paid makes its member VIP for the plan's months from then
        Route ali = r -> obj("code", 200, "message", "ok", "data", "app_id=standin&out_trade_no=" + order(r)
                + "&product_code=" + r.field("code") + "&timestamp=" + System.currentTimeMillis()
                + "&notify_url=" + URLEncoder.encode("http://" + r.header("Host") + "/scan/api/pay/aliNotify", StandardCharsets.UTF_8));
        routes.put("/scan/api/pay/ali", ali);
        routes.put("/scan/api/pay/aliRound", ali);
        routes.put("/scan/api/pay/aliRoundSign", ali);
        routes.put("/scan/api/pay/aliNotify", r -> {
            String[] paid = orders.remove(r.field("out_trade_no"));
            if (paid != null) {
                vipUntil.put(paid[0], ZonedDateTime.now().plusMonths(Settings.months(paid[1])).toInstant().toEpochMilli());
            }
            return paid != null ? "success" : "fail";
        });
        routes.put("/scan/api/pay/wx", r -> obj("code", 200, "data", obj("orderNum", order(r), "appid", "standin", "mch_id", "standin",
                "prepay_id", "prepay-" + r.field("code"), "nonce_str", Long.toHexString(System.nanoTime()), "timestamp", System.currentTimeMillis() / 1000, "sign", "standin")));
        routes.put("/scan/api/pay/info", r -> obj("vipTypes2", Settings.vipTypes()));
        routes.put("/scan/api/cos/token", r -> {
            long now = System.currentTimeMillis() / 1000;
            String t = Integer.toHexString(r.header("token").hashCode());
            return obj("status", 200, "data", obj("credentials", obj("tmpSecretId", "id-" + t, "tmpSecretKey", "key-" + t, "sessionToken", "session-" + t),
                    "startTime", now, "expiredTime", now + 1800));
        });
        // remote config, app list, update check
        routes.put("/scan/open/config", r -> Settings.config());
        routes.put("/scan/open/appList", r -> Settings.appList());
        // the version offered: none newer (0) unless a test sets the system property standin.latestVersion
        routes.put("/scan/open/version", r -> {
            int v = Integer.getInteger("standin.latestVersion", 0);
            return obj("version_code", v, "version_name", v == 0 ? "" : "v" + v, "msg", "", "title", "", "url", "", "type", "", "force", false, "force_upload_version", "");
        });
        // reports, feedback and the crop upload only need an answer
        Route ok = r -> obj("status", 200, "code", 200, "message", "ok");
        routes.put("/scan/api/report", ok);
        routes.put("/scan/open/memberSuggest/add", ok);
        routes.put("/scan/api/upload/crop", ok);
    }

    private void convert(String path, Office.Job job) {
        routes.put(path, r -> {
            File in = r.file(dir);
            return obj("status", 200, "code", 200, "data", submit(() -> job.run(in), in.getName()));
        });
    }

    private String submit(java.util.concurrent.Callable<File> job, String key) {
        converts.put(key, RUNNING);
        jobs.submit(() -> {
            try {
                converts.put(key, job.call());
            } catch (Throwable t) {
                converts.put(key, "convert failed: " + t);
            }
        });
        return key;
    }

    private String order(Request r) {
        String no = "" + ids.getAndIncrement();
        orders.put(no, new String[]{Json.unhex(r.header("token")), r.field("code")});
        return no;
    }

    private Map<String, Object> login(String key) {
        String token = Json.hex(key);
        String sent = key.substring(key.indexOf(':') + 1);
        Long vip = vipUntil.get(key);
        Map<String, Object> user = obj("id", (key.hashCode() & 0x7fffff) + 1, "nickname", "user" + Math.abs(key.hashCode() % 100000),
                "headimgurl", "", "openId", bound.getOrDefault(token + "/openId", key.startsWith("wx:") ? sent : ""),
                "phone", bound.getOrDefault(token + "/phone", key.startsWith("phone:") ? sent : ""),
                "uuid", key.startsWith("uuid:") ? sent : "", "isVip", vip == null ? 0 : 1, "expirationDateMillis", vip == null ? "" : "" + vip,
                "expirationDate", vip == null ? "" : LocalDate.ofInstant(Instant.ofEpochMilli(vip), ZoneId.systemDefault()).toString(), "memberPoints", 0, "token", token);
        return obj("status", 200, "code", 200, "message", "ok", "token", token, "data", user);
    }

    private File out(String ext) {
        return new File(dir, "out" + ids.getAndIncrement() + "." + ext);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Request r = new Request(ex);
            if (r.path.startsWith("/files/")) {
                File f = new File(dir, r.path.substring(7));
                if (f.getParentFile().equals(dir) && f.isFile()) {
                    reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                    return;
                }
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (r.path.endsWith(".html")) {
                // the policy and agreement pages (PubApi.YINSI, XIEYI...) opened in a WebView
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + name + "</h3><p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(r.path);
            if (route == null) {
                status = 404;
                body = Json.write(obj("status", 404, "code", 404, "message", "no such endpoint: " + r.path)).getBytes(StandardCharsets.UTF_8);
            } else {
                body = Json.write(route.answer(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable t) {
            status = 500;
            body = Json.write(obj("status", 500, "code", 500, "message", String.valueOf(t))).getBytes(StandardCharsets.UTF_8);
        }
        reply(ex, status, "application/json; charset=utf-8", body);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    interface Route {
        Object answer(Request r) throws Exception;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One request: query, headers, and the fields and file of a form, multipart or JSON body. */
    static class Request {
        final String path;
        final HttpExchange ex;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        byte[] file;
        String fileName = "upload";

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            decodeForm(ex.getRequestURI().getRawQuery(), query);
            fields.putAll(query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.contains("json")) {
                Json.readFlat(new String(body, StandardCharsets.UTF_8), fields);
            } else {
                decodeForm(new String(body, StandardCharsets.ISO_8859_1), fields);
            }
        }

        String field(String name) {
            return fields.getOrDefault(name, "");
        }

        String query(String name) {
            return query.getOrDefault(name, "");
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The uploaded file, saved under the server's folder. */
        File file(File dir) throws IOException {
            if (file == null) {
                throw new IOException("no file part");
            }
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            return save(dir, file, ext);
        }

        File save(File dir, byte[] data, String ext) throws IOException {
            File f = File.createTempFile("upload", ext.replaceAll("[^.A-Za-z0-9]", ""), dir);
            Files.write(f.toPath(), data);
            return f;
        }

        /** Download address of a file the server holds, on the host the client called. */
        String url(File f) {
            return "http://" + header("Host") + "/files/" + f.getName();
        }

        private static void decodeForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                Matcher m = name.matcher(part.substring(0, split));
                if (!m.find()) {
                    continue;
                }
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(2) != null) {
                    file = bytes;
                    fileName = URLDecoder.decode(m.group(2), StandardCharsets.UTF_8);
                } else {
                    fields.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
