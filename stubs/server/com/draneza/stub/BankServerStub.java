/*
 * Stand-in for the bank's open API (HTTP POST, JSON) and its MCIS service (HTTP POST, a GBK
 * message: "MCIS0100", the XML's length as 5 digits, then the XML), for local runs and tests.
 * Every answer is computed from the data file (system property draneza.stub.data, default
 * stubs/server/bank-data.json) and the request; the address is the system property
 * draneza.server (default http://127.0.0.1:18089).
 *
 * Services (paths below the address):
 *   /app/usercardinfo      the cards of the user named in the "userid" request header
 *   /app/debitbalsearch    {userid, lmtamt} -> {"balance"} of that user's debit card
 *   /app/creditbalsearch   {userid, lmtamt} -> balance, points and limits of that credit card
 *   /app/debitbankquery    {userid, limitamt, stdate, endate, pageno} -> up to 10 deals from
 *                          record number pageno; reply pageno = number of matching deals
 *   /mciscsp               MCIS tasks t05501 (contracts of an ID number) and t05502 (toll
 *                          records of an ETC card in a date range, by record numbers)
 *
 * Run: mvn test-compile exec:java   (tests call startOnce()).
 */
package com.draneza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class BankServerStub {

    public static final String PROP_SERVER = "draneza.server";
    public static final String PROP_DATA = "draneza.stub.data";
    /** JVM-wide marker: Robolectric sandboxes may load this class more than once. */
    public static final String PROP_STARTED = "draneza.stub.started";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18089";
    public static final String DEFAULT_DATA = "stubs/server/bank-data.json";

    private static final Charset GBK = Charset.forName("GBK");
    private static final String MCIS_HEADER = "MCIS0100";
    private static final int DEAL_PAGE_SIZE = 10;
    private static final String[] CARD_FIELDS =
            {"userid", "accno", "alias", "trntyp", "lmtamt", "time", "ifncal", "probank", "accdef"};
    private static final String[] CREDIT_FIELDS =
            {"balance", "xfjf", "ztxe", "ztkyed", "qxxe", "kyqxed", "fqed", "fqkye"};
    private static final String[] DEAL_FIELDS = {"trandate", "trantime", "currency", "amt", "billflag",
            "oppsopeno", "oppsopen", "oppsopename", "oppsopenacc", "remark", "postscript", "reveflag"};
    private static final String[] TRANSIT_FIELDS =
            {"ETC_CAR_LICENSE", "ETC_DATE_TIME", "ETC_ENTER", "ETC_OUT", "ETC_AMT"};

    private final JsonObject data;
    private final String basePath;

    private BankServerStub(JsonObject data, String basePath) {
        this.data = data;
        this.basePath = basePath;
    }

    // ------------------------------------------------------------------ start

    public static void main(String[] args) throws Exception {
        HttpServer server = start(false);
        System.out.println("BankServerStub listening on " + address() + " (data " + dataPath() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        new CountDownLatch(1).await();
    }

    /** Starts the server once per JVM (daemon threads); later calls, from any class loader, return. */
    public static void startOnce() {
        synchronized (System.getProperties()) {
            if (System.getProperty(PROP_STARTED) != null) {
                return;
            }
            final Object[] outcome = new Object[1];
            // Threads inherit daemon status: starting from a daemon thread makes the server's
            // dispatcher a daemon, so it never keeps a test JVM alive.
            Thread starter = new Thread(() -> {
                try {
                    outcome[0] = start(true);
                } catch (Throwable t) {
                    outcome[0] = t;
                }
            }, "bank-stub-starter");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the bank stub", e);
            }
            if (outcome[0] instanceof BindException) {
                System.err.println("BankServerStub: " + address()
                        + " is in use; assuming a stand-in already listens there");
            } else if (outcome[0] instanceof Throwable) {
                throw new IllegalStateException("bank stub failed to start on " + address(),
                        (Throwable) outcome[0]);
            }
            System.setProperty(PROP_STARTED, address());
        }
    }

    private static String address() {
        return System.getProperty(PROP_SERVER, DEFAULT_SERVER);
    }

    private static Path dataPath() {
        return Paths.get(System.getProperty(PROP_DATA, DEFAULT_DATA)).toAbsolutePath();
    }

    private static HttpServer start(boolean daemon) throws IOException {
        URI uri = URI.create(address());
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        JsonElement parsed = JsonParser.parseString(
                new String(Files.readAllBytes(dataPath()), StandardCharsets.UTF_8));
        if (!parsed.isJsonObject()) {
            throw new IOException("data file is not a JSON object: " + dataPath());
        }
        BankServerStub stub = new BankServerStub(parsed.getAsJsonObject(), path);

        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        AtomicInteger count = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bank-stub-" + count.incrementAndGet());
            t.setDaemon(daemon);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!basePath.isEmpty()) {
                path = path.startsWith(basePath) ? path.substring(basePath.length()) : "";
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean known = path.equals("/app/usercardinfo") || path.equals("/app/debitbalsearch")
                    || path.equals("/app/creditbalsearch") || path.equals("/app/debitbankquery")
                    || path.equals("/mciscsp");
            if (!known) {
                sendJson(ex, 404, error("no such service: " + path));
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                sendJson(ex, 405, error("use POST"));
            } else if (path.equals("/mciscsp")) {
                byte[] reply = (MCIS_HEADER + framed(mcis(new String(body, GBK)))).getBytes(GBK);
                send(ex, 200, "text/xml; charset=GBK", reply);
            } else {
                JsonObject req = parseObject(new String(body, StandardCharsets.UTF_8));
                JsonObject reply;
                switch (path) {
                    case "/app/usercardinfo":
                        reply = cardList(ex.getRequestHeaders().getFirst("userid"));
                        break;
                    case "/app/debitbalsearch":
                        reply = balance(req, ex, "debit");
                        break;
                    case "/app/creditbalsearch":
                        reply = balance(req, ex, "credit");
                        break;
                    default:
                        reply = dealQuery(req, ex);
                        break;
                }
                sendJson(ex, 200, reply);
            }
            System.out.println("BankServerStub: " + ex.getRequestMethod() + " " + ex.getRequestURI()
                    + " -> " + ex.getResponseCode());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error("stub error: " + e));
        } finally {
            ex.close();
        }
    }

    private static String framed(String xml) {
        return String.format("%05d", xml.length()) + xml;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=UTF-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ open API (JSON)

    private JsonObject cardList(String userid) {
        JsonArray list = new JsonArray();
        JsonObject user = findUser(userid);
        if (user != null) {
            for (JsonElement e : array(user, "cards")) {
                JsonObject card = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String f : CARD_FIELDS) {
                    String v = f.equals("userid") ? str(user, "userid") : str(card, f);
                    item.addProperty(f, v == null ? "" : v);
                }
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageno", 1);
        reply.addProperty("rcdcnt", list.size());
        reply.add("saplist", list);
        return reply;
    }

    private JsonObject balance(JsonObject req, HttpExchange ex, String cardType) {
        JsonObject card = findCard(userOf(req, ex), str(req, "lmtamt"));
        if (card == null) {
            return error("未找到该卡");
        }
        if (!cardType.equals(str(card, "cardtype")) || str(card, "balance") == null) {
            return error("debit".equals(cardType) ? "该卡不是借记卡" : "该卡不是信用卡");
        }
        JsonObject reply = new JsonObject();
        if ("debit".equals(cardType)) {
            reply.addProperty("balance", str(card, "balance"));
        } else {
            for (String f : CREDIT_FIELDS) {
                String v = str(card, f);
                reply.addProperty(f, v == null ? "" : v);
            }
        }
        return reply;
    }

    private JsonObject dealQuery(JsonObject req, HttpExchange ex) {
        JsonObject card = findCard(userOf(req, ex), str(req, "limitamt"));
        if (card == null || !"debit".equals(str(card, "cardtype"))) {
            return error("未找到该借记卡");
        }
        String from = toYmd(str(req, "stdate"));
        String to = toYmd(str(req, "endate"));
        if (from == null || to == null) {
            return error("查询日期格式错误");
        }
        int start = 1;
        String pageno = str(req, "pageno");
        if (pageno != null && !pageno.trim().isEmpty()) {
            try {
                start = Math.max(1, Integer.parseInt(pageno.trim()));
            } catch (NumberFormatException e) {
                return error("pageno格式错误");
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : array(card, "deals")) {
            JsonObject deal = e.getAsJsonObject();
            String d = toYmd(str(deal, "trandate"));
            if (d != null && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                matches.add(deal);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < matches.size() && page.size() < DEAL_PAGE_SIZE; i++) {
            JsonObject item = new JsonObject();
            for (String f : DEAL_FIELDS) {
                String v = str(matches.get(i), f);
                item.addProperty(f, v == null ? "" : v);
            }
            page.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageno", matches.size());
        reply.addProperty("record_count", page.size());
        reply.add("saplist", page);
        return reply;
    }

    private static String userOf(JsonObject req, HttpExchange ex) {
        String u = str(req, "userid");
        return u != null && !u.isEmpty() ? u : ex.getRequestHeaders().getFirst("userid");
    }

    private JsonObject findUser(String userid) {
        if (userid == null) {
            return null;
        }
        for (JsonElement e : array(data, "users")) {
            if (userid.trim().equals(str(e.getAsJsonObject(), "userid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findCard(String userid, String lmtamt) {
        JsonObject user = findUser(userid);
        if (user == null || lmtamt == null) {
            return null;
        }
        for (JsonElement e : array(user, "cards")) {
            if (lmtamt.trim().equals(str(e.getAsJsonObject(), "lmtamt"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errmsg", msg);
        return o;
    }

    // ------------------------------------------------------------------ MCIS (GBK XML)

    /** Thrown for a message the service cannot read. */
    private static final class BadMessage extends Exception {
        private static final long serialVersionUID = 1L;

        BadMessage(String why) {
            super(why);
        }
    }

    /** Returns the reply XML (without the frame) for a decoded request message. */
    private String mcis(String message) {
        String task = "";
        try {
            int at = message.indexOf("<?xml");
            if (at < 0) {
                throw new BadMessage("no <?xml");
            }
            Element root = parseXml(message.substring(at)).getDocumentElement();
            if (!"MCIS".equals(root.getTagName())) {
                throw new BadMessage("root is not MCIS");
            }
            Element head = child(root, "HEAD");
            Element body = child(root, "BODY");
            String code = head == null ? null : text(head, "TASK_CODE");
            if (code == null || body == null) {
                throw new BadMessage("no TASK_CODE or BODY");
            }
            task = code;
            StringBuilder out = new StringBuilder();
            if ("t05501".equals(code)) {
                contracts(body, out);
            } else if ("t05502".equals(code)) {
                transits(body, out);
            } else {
                throw new BadMessage("unknown task " + code);
            }
            return mcisReply(task, "00", "交易成功", out.toString());
        } catch (BadMessage e) {
            return mcisReply(task, "99", "报文格式错误", "");
        }
    }

    private void contracts(Element body, StringBuilder out) throws BadMessage {
        String cardNo = text(body, "ETC_CARDNO");
        String idno = text(body, "ETC_USERID");
        if (idno == null) {
            throw new BadMessage("no ETC_USERID");
        }
        StringBuilder rows = new StringBuilder();
        int n = 0;
        for (JsonElement e : array(data, "contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (!idno.isEmpty() && idno.equalsIgnoreCase(str(c, "idno"))) {
                n++;
                rows.append("<ETC_CONTRACT>");
                tag(rows, "ETC_LICENSE", str(c, "ETC_LICENSE"));
                tag(rows, "ETC_CAR_LICENSE", str(c, "ETC_CAR_LICENSE"));
                rows.append("</ETC_CONTRACT>");
            }
        }
        tag(out, "ETC_CARDNO_RET", cardNo == null ? "" : cardNo);
        tag(out, "ETC_CONTRACT_SUM", String.valueOf(n));
        out.append(rows);
    }

    private void transits(Element body, StringBuilder out) throws BadMessage {
        String license = text(body, "ETC_LICENSE");
        String from = toYmd(text(body, "ETC_START"));
        String to = toYmd(text(body, "ETC_END"));
        if (license == null || from == null || to == null) {
            throw new BadMessage("ETC_LICENSE, ETC_START or ETC_END missing or bad");
        }
        int first = number(text(body, "ETC_START_NO"), 1);
        int last = number(text(body, "ETC_END_NO"), Integer.MAX_VALUE);
        StringBuilder rows = new StringBuilder();
        int seen = 0;
        int n = 0;
        for (JsonElement e : array(data, "transits")) {
            JsonObject t = e.getAsJsonObject();
            if (!license.equals(str(t, "ETC_LICENSE"))) {
                continue;
            }
            String d = toYmd(str(t, "ETC_DATE_TIME"));
            if (d == null || d.compareTo(from) < 0 || d.compareTo(to) > 0) {
                continue;
            }
            seen++;
            if (seen < first || seen > last) {
                continue;
            }
            n++;
            rows.append("<ETC_DETAIL>");
            for (String f : TRANSIT_FIELDS) {
                String v = str(t, f);
                tag(rows, f, v == null ? "" : v);
            }
            rows.append("</ETC_DETAIL>");
        }
        tag(out, "ETC_SUM", String.valueOf(n));
        out.append(rows);
    }

    private static String mcisReply(String task, String code, String msg, String body) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><MCIS><HEAD>");
        tag(x, "TASK_CODE", task);
        tag(x, "ERR_CODE", code);
        tag(x, "ERR_MSG", msg);
        return x.append("</HEAD><BODY>").append(body).append("</BODY></MCIS>").toString();
    }

    private static Document parseXml(String xml) throws BadMessage {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            return b.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new BadMessage("bad XML: " + e.getMessage());
        }
    }

    private static Element child(Element parent, String name) {
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element && name.equals(((Element) list.item(i)).getTagName())) {
                return (Element) list.item(i);
            }
        }
        return null;
    }

    /** Trimmed text of the first descendant named name, or null if there is none. */
    private static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static int number(String s, int dflt) throws BadMessage {
        if (s == null || s.isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new BadMessage("not a number: " + s);
        }
    }

    private static void tag(StringBuilder out, String name, String value) {
        out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ helpers

    private static final Pattern YMD_SEPARATED = Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})");
    private static final Pattern YMD_PLAIN = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(?!\\d)");

    /** A date as yyyyMMdd, from yyyyMMdd or y-M-d (also / or .), time after it ignored; else null. */
    static String toYmd(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        Matcher m = YMD_SEPARATED.matcher(s);
        if (!m.lookingAt()) {
            m = YMD_PLAIN.matcher(s);
            if (!m.lookingAt()) {
                return null;
            }
        }
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(m.group(3));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return null;
        }
        return String.format("%s%02d%02d", m.group(1), month, day);
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
