// Stand-in for the dealer's web service (YamahaIFS api and smsapi), which can't be had here.
// JDK only; run it as: java stubs/DealerServer.java stubs/dealer-data.properties PORT
// (PORT 0 picks a free one). It listens on 127.0.0.1 only, answers from the data file and from
// what it was sent, and prints one line for each thing it keeps (punched job cards, feedback, SMS).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * Every request goes through one handler that picks a reply by the end of the path, so any prefix
 * before /YamahaIFS or /smsapi is accepted, and a RuntimeException there becomes a 500 reply.
 * Punched job cards and issued tokens live only in memory, so a restart forgets them. The same
 * login.<user> entries check both the DealerCredential login and the smsapi token grant. A token
 * from /smsapi/token must come back as a bearer Authorization header before sendSingleSms will
 * keep a message.
 */
public class DealerServer {

    private static final String[] DEALER_FIELDS = {"DealerName", "SR_VerySatisfied", "SR_Satisfied", "SR_Average",
            "SR_Disatisfied", "SR_VeryDissatisfied", "Question1", "Question2", "Question3", "Question4", "Question5",
            "Namskar", "Footer", "MobileNo"};
    private static final String[] JOB_CARD_FIELDS = {"Name", "FrameNo", "Service", "RegNo", "Model", "MobileNo"};

    private final Properties data = new Properties();
    private final Set<String> punched = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();

    public static void main(String[] args) throws IOException {
        DealerServer server = new DealerServer();
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(args[0])), StandardCharsets.UTF_8)) {
            server.data.load(reader);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "{\"Message\":\"An error has occurred.\"}");
            }
        });
        http.start();
        System.out.println("listening on 127.0.0.1:" + http.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/YamahaIFS/api/DealerCredential")) {
            String alerts = data.getProperty("alerts." + q.get("u"), "");
            String column1 = !isLogin(q.get("u"), q.get("p")) ? "Invalid user"
                    : alerts.isEmpty() ? "Mobile no not found" : alerts;
            reply(exchange, 200, "[" + json(Map.of("Column1", column1)) + "]");
        } else if (path.endsWith("/YamahaIFS/api/Dealer")) {
            String prefix = "dealer." + q.get("d") + ".";
            if (data.getProperty(prefix + "DealerName") == null) {
                reply(exchange, 200, "[]");
                return;
            }
            Map<String, Object> dealer = new LinkedHashMap<>();
            for (String field : DEALER_FIELDS) {
                dealer.put(field, data.getProperty(prefix + field, ""));
            }
            reply(exchange, 200, "[" + json(dealer) + "]");
        } else if (path.endsWith("/YamahaIFS/api/JCD/1")) {
            String prefix = "jobcard." + q.get("DealerCode") + "." + q.get("JCno") + ".";
            if (data.getProperty(prefix + "Name") == null) {
                reply(exchange, 200, "null");
                return;
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("JobCardNo", q.get("JCno"));
            for (String field : JOB_CARD_FIELDS) {
                card.put(field, data.getProperty(prefix + field, ""));
            }
            card.put("JcStatus", punched.contains(q.get("DealerCode") + "/" + q.get("JCno"))
                    ? "Job Card already Punched" : "Open");
            reply(exchange, 200, "[" + json(card) + "]");
        } else if (path.endsWith("/YamahaIFS/api/Update/1")) {
            if (!punched.add(q.get("dc") + "/" + q.get("jc"))) {
                reply(exchange, 200, message("Job Card already Punched"));
                return;
            }
            System.out.println("KEPT punched " + q);
            reply(exchange, 200, message("Job Card Punched"));
        } else if (path.endsWith("/YamahaIFS/api/FeedBack/1")) {
            System.out.println("KEPT feedback " + q);
            reply(exchange, 200, message("Feedback Saved"));
        } else if (path.endsWith("/smsapi/token") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"password".equals(form.get("grant_type")) || !isLogin(form.get("username"), form.get("password"))) {
                reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":86399}");
        } else if (path.endsWith("/smsapi/api/sms/sendSingleSms") && "POST".equals(exchange.getRequestMethod())) {
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!authorization.toLowerCase().startsWith("bearer ") || !tokens.contains(authorization.substring(7))) {
                reply(exchange, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
                return;
            }
            System.out.println("KEPT sms " + json(new LinkedHashMap<>(form)));
            reply(exchange, 200, "{\"Status\":\"Sent\",\"MobileNo\":\"" + escape(form.get("MobileNo")) + "\"}");
        } else {
            reply(exchange, 404, "{\"Message\":\"No HTTP resource was found that matches the request URI.\"}");
        }
    }

    private boolean isLogin(String username, String password) {
        return password != null && password.equals(data.getProperty("login." + username));
    }

    private static String message(String message) {
        return "{\"Message\":\"" + escape(message) + "\",\"Error\":null}";
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return values;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String json(Map<String, ?> object) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, ?> entry : object.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append('"').append(escape(entry.getKey())).append("\":\"").append(escape(String.valueOf(entry.getValue()))).append('"');
        }
        return out.append('}').toString();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
