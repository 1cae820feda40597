/*
 * Builds form-encoded POST bodies from four shared fields plus request-specific ones, sends them
 * over HttpURLConnection, and turns the replies into ConfigResponse or ServerResponse objects.
 * Each send method calls common, then post, then read on the reply stream. The config path parses
 * the reply with a DOM parser after checking the status; the log path first captures status,
 * header and body, then runs the body through EventParser with SAX before judging the status.
 */
package com.WelreNex.mopub.sdk;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

/**
 * HTTP client of the Postitial server. Both requests are form posts. The config request goes to
 * "<server>/config" and is answered by a "config" element holding "unit" elements; a log request
 * goes to its own log URL and is answered by an "r" element (read by EventParser) and the app's
 * config version in the "X-Config-Version" header. A server that cannot be reached, or a reply
 * that cannot be read, keeps the job queued (ServiceDAOException, ResponseException); an error
 * status from the server drops it (ServiceUnavailableException, ServerException).
 */
public class RequestSender {
    private final String serverUrl;

    public RequestSender(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public ConfigResponse send(ConfigRequest request) throws ServiceUnavailableException, ServiceDAOException {
        // For config requests the app field is the request's own name, while log requests send
        // their appId instead.
        List<NameValuePair> form = common(request.getName(), request);
        try {
            HttpURLConnection connection = post(this.serverUrl + "/config", form);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The first catch below rethrows this unchanged, so a non-200 status stays
                // ServiceUnavailableException rather than becoming ServiceDAOException.
                throw new ServiceUnavailableException("<RequestSender>, config status " + connection.getResponseCode());
            }
            Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(read(connection.getInputStream())))).getDocumentElement();
            ConfigResponse response = new ConfigResponse();
            // A missing attribute reads as an empty string, which parseBoolean turns into false,
            // while parseInt on it throws and fails the whole response.
            response.enabled = Boolean.parseBoolean(config.getAttribute("enabled"));
            response.count = Integer.parseInt(config.getAttribute("count"));
            // The value is in minutes; Postitial multiplies it by 60 * 1000 for the launcher's
            // timeout.
            response.timeoutMinutes = Integer.parseInt(config.getAttribute("timeout"));
            response.status = config.getAttribute("status");
            response.mode = config.getAttribute("mode");
            response.targeting = config.getAttribute("targeting");
            response.schedule = config.getAttribute("schedule");
            response.primaryLimit = Integer.parseInt(config.getAttribute("primary"));
            response.secondaryLimit = Integer.parseInt(config.getAttribute("secondary"));
            // getElementsByTagName matches unit elements at any depth, not only direct children of
            // config.
            NodeList units = config.getElementsByTagName("unit");
            for (int i = 0; i < units.getLength(); i++) {
                Element unit = (Element) units.item(i);
                List<Integer> priorities = new ArrayList<Integer>();
                // A list such as "3, 1,2" gives priorities [3, 1, 2] in that order; an empty
                // attribute splits to one empty string and Integer.valueOf throws.
                for (String type : unit.getAttribute("types").split(",")) {
                    priorities.add(Integer.valueOf(type.trim()));
                }
                response.trackingEntries.add(new AdUnit(Integer.parseInt(unit.getAttribute("id")), priorities,
                        Integer.parseInt(unit.getAttribute("module")), unit.getAttribute("slots")));
            }
            return response;
        } catch (ServiceUnavailableException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceDAOException("<RequestSender>, config: " + e);
        }
    }

    public ServerResponse send(LogEventRequest request) throws ServerException, ResponseException {
        List<NameValuePair> form = common(request.appId, request);
        List<AdTypeGroup> events = request.getEvents();
        // Fields are numbered by list position, so two events give e0.type, e0.count, e0.time and
        // extras as e0.<name>, then the same under e1.
        for (int i = 0; i < events.size(); i++) {
            AdTypeGroup event = events.get(i);
            form.add(new NameValuePair("e" + i + ".type", String.valueOf(event.getType())));
            form.add(new NameValuePair("e" + i + ".count", String.valueOf(event.getCount())));
            form.add(new NameValuePair("e" + i + ".time", event.getTime()));
            for (NameValuePair value : event.getValues()) {
                form.add(new NameValuePair("e" + i + "." + value.getName(), value.getValue()));
            }
        }
        String body;
        int status;
        String configVersion;
        try {
            // A log request's name is the whole log URL, so it is posted to as is, unlike config,
            // which appends /config.
            HttpURLConnection connection = post(request.getName(), form);
            status = connection.getResponseCode();
            configVersion = connection.getHeaderField("X-Config-Version");
            // Statuses of 400 and above carry their body on the error stream, where getInputStream
            // would throw instead.
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            throw new ResponseException("<RequestSender>, log: " + e);
        }
        EventParser parser = new EventParser();
        try {
            // Parsing comes before the status check, so an error reply whose body is not readable
            // XML gives ResponseException, not ServerException.
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(body)), parser);
        } catch (Exception e) {
            throw new ResponseException("<RequestSender>, log reply: " + e);
        }
        AdResponse reply = parser.buildResult();
        // Both checks must pass: 200 with reply status "fail", or 500 with "ok", throws
        // ServerException.
        if (status != HttpURLConnection.HTTP_OK || !"ok".equals(reply.status)) {
            throw new ServerException("<RequestSender>, log status " + status + " " + reply.status);
        }
        return new ServerResponse(configVersion, body);
    }

    private static List<NameValuePair> common(String app, ServerRequest request) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new NameValuePair("app", app));
        form.add(new NameValuePair("module", String.valueOf(request.getModuleVersion())));
        form.add(new NameValuePair("build", request.getBuildId()));
        form.add(new NameValuePair("device", request.getDeviceId()));
        return form;
    }

    private static HttpURLConnection post(String url, List<NameValuePair> form) throws IOException {
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : form) {
            // Pairs are joined with & and each name and value is URL-encoded as UTF-8; a null
            // value is sent as the text "null". For example, app "a b" and module 3 give
            // app=a+b&module=3.
            text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream here means the whole body is written before the caller asks
        // for the response.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read reports end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are always decoded as UTF-8, whatever charset the reply declares.
        return bytes.toString("UTF-8");
    }
}
