/*
 * Stand-in for the lottery result web pages that com.pelralin.dailycash539.ParserLotteryData reads:
 * the ASP.NET month history form (/lotto/DailyCash/history.aspx, posted per ROC year and month),
 * the paged draw list (/listlto539bbk.asp?indexpage=N) and the address it checks connectivity and
 * the date against (/). A small HTTP server on 127.0.0.1 builds the pages from a data file of draws
 * (stubs/lottery/draws.csv: date yyyy/MM/dd, period, five numbers; made by make_draws.py).
 * Point the app at it with -Ddailycash539.lottery.base=<the URL that start returns>.
 */
package lottery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotterySite {

    private static final int PAGE_ROWS = 50;
    private static final String WEEKDAYS = "一二三四五六日";
    private static final String F = "D539Control_history1";

    private final List<String[]> draws = new ArrayList<>(); // newest first: date, period, n1..n5
    private final Map<String, String> hidden = new HashMap<>(); // ASP.NET hidden fields the form must echo

    /** Starts the site on a free port of 127.0.0.1 with the draws of the data file; returns its base URL. */
    public static String start(File data) throws IOException {
        LotterySite site = new LotterySite();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && Character.isDigit(line.charAt(0))) site.draws.add(line.split(","));
        }
        site.draws.sort((a, b) -> b[0].compareTo(a[0]));
        SecureRandom random = new SecureRandom();
        // The hidden fields are random bytes drawn once per start and then kept fixed for the
        // server's run, unlike ASP.NET, where __VIEWSTATE carries the page's serialized control
        // state and changes with it.
        for (String name : new String[]{"__VIEWSTATE", "__VIEWSTATEGENERATOR", "__EVENTVALIDATION"}) {
            byte[] bytes = new byte[name.equals("__VIEWSTATEGENERATOR") ? 4 : 48];
            random.nextBytes(bytes);
            site.hidden.put(name, Base64.getEncoder().encodeToString(bytes));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", site::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String page;
        if (path.equals("/lotto/DailyCash/history.aspx")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean echoed = true;
            for (Map.Entry<String, String> field : hidden.entrySet()) {
                // A POST passes only if it echoes all three hidden values exactly; no MAC is
                // computed over the view state as ASP.NET does, and any other method, GET
                // included, skips the check.
                echoed &= !exchange.getRequestMethod().equals("POST") || field.getValue().equals(form.get(field.getKey()));
            }
            if (echoed) {
                page = historyPage(form);
            } else {
                status = 500;
                page = "<html><body>Validation of viewstate MAC failed.</body></html>";
            }
        } else if (path.equals("/listlto539bbk.asp")) {
            String query = exchange.getRequestURI().getQuery();
            page = listPage(query != null && query.startsWith("indexpage=") ? Integer.parseInt(query.substring(10)) : 1);
        } else {
            page = "<html><body>ok</body></html>";
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The month form: the asked ROC year and month when the query button is posted, else this month. */
    private String historyPage(Map<String, String> form) {
        LocalDate today = LocalDate.now();
        int year = today.getYear() - 1911;
        int month = today.getMonthValue();
        if (form.containsKey(F + "$btnSubmit") && "radYM".equals(form.get(F + "$chk"))) {
            year = Integer.parseInt(form.get(F + "$dropYear"));
            month = Integer.parseInt(form.get(F + "$dropMonth"));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>今彩539 歷史開獎</title></head><body>\n"
                + "<form method=\"post\" action=\"history.aspx\" id=\"form1\">\n");
        for (Map.Entry<String, String> field : hidden.entrySet()) {
            html.append(String.format("<input type=\"hidden\" name=\"%1$s\" id=\"%1$s\" value=\"%2$s\" />\n", field.getKey(), field.getValue()));
        }
        html.append("<input type=\"radio\" name=\"" + F + "$chk\" value=\"radYM\" checked=\"checked\" />\n");
        int firstYear = draws.isEmpty() ? year : Integer.parseInt(draws.get(draws.size() - 1)[0].substring(0, 4)) - 1911;
        html.append(select("dropYear", Math.min(firstYear, year), Math.max(today.getYear() - 1911, year), year));
        html.append(select("dropMonth", 1, 12, month));
        html.append("<input type=\"submit\" name=\"" + F + "$btnSubmit\" value=\"查詢\" />\n");
        StringBuilder rows = new StringBuilder();
        int row = 0;
        for (String[] draw : draws) {
            if (Integer.parseInt(draw[0].substring(0, 4)) - 1911 != year || Integer.parseInt(draw[0].substring(5, 7)) != month) continue;
            rows.append("<tr><td><span id=\"" + F + "_dlQuery_D539_DrawTerm_" + row + "\">" + draw[1] + "</span></td>"
                    + "<td><span id=\"" + F + "_dlQuery_D539_DDate_" + row + "\">" + year + draw[0].substring(4) + "</span></td><td>");
            for (int ball = 1; ball <= 5; ball++) {
                rows.append(String.format("<span id=\"%s_dlQuery_SNo%d_%d\">%02d</span> ", F, ball, row, Integer.parseInt(draw[1 + ball])));
            }
            rows.append("</td></tr>\n");
            row++;
        }
        html.append("<span id=\"" + F + "_Label1\">" + (row == 0 ? "查無資料" : "") + "</span>\n");
        html.append("<table id=\"" + F + "_dlQuery\">\n").append(rows).append("</table>\n</form></body></html>\n");
        return html.toString();
    }

    private static String select(String name, int from, int to, int selected) {
        StringBuilder html = new StringBuilder("<select name=\"" + F + "$" + name + "\" id=\"" + F + "_" + name + "\" class=\"txt_01\">");
        for (int value = from; value <= to; value++) {
            html.append("<option" + (value == selected ? " selected=\"selected\"" : "") + " value=\"" + value + "\">" + value + "</option>");
        }
        return html.append("</select>\n").toString();
    }

    /** Page index (from 1) of the draw list, PAGE_ROWS draws a page, newest first; past the end only the header row. */
    private String listPage(int index) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>今彩539 開獎號碼</title></head><body>\n"
                + "<div>今彩539</div>\n<div>第 " + index + " 頁</div>\n"
                + "<table><tbody><tr><td><table class=\"auto-style4\"><tbody>\n<tr><td>日期</td><td>中獎號碼</td></tr>\n");
        for (int i = (index - 1) * PAGE_ROWS; i >= 0 && i < Math.min(index * PAGE_ROWS, draws.size()); i++) {
            String[] draw = draws.get(i);
            LocalDate date = LocalDate.parse(draw[0].replace('/', '-'));
            html.append(String.format("<tr><td>%s(%c)</td><td>%02d, %02d, %02d, %02d, %02d</td></tr>\n", draw[0],
                    WEEKDAYS.charAt(date.getDayOfWeek().getValue() - 1), Integer.parseInt(draw[2]), Integer.parseInt(draw[3]),
                    Integer.parseInt(draw[4]), Integer.parseInt(draw[5]), Integer.parseInt(draw[6])));
        }
        return html.append("</tbody></table></td><td></td></tr></tbody></table>\n</body></html>\n").toString();
    }
}
