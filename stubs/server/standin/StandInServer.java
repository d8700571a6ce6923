// Stands in for the vendor's web services, the geocoder, YouTube's video feed, Twitter's API and the image hosts: one HTTP server that runs as the JVM's proxy and answers from its data folder, over HTTPS too through a CONNECT proxy.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Dispatches each request on its Host header and path. Registrations, issued tokens and posted
 * statuses are kept for the life of the server.
 */
public class StandInServer {

	private static final String ENVELOPE_START = "<?xml version='1.0' encoding='utf-8'?>"
			+ "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";
	private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	private static final char[] KEY_PASSWORD = "standin".toCharArray();

	private HttpServer mServer;
	private HttpsServer mSecureServer;
	private ServerSocket mSecureProxy;
	private SSLContext mSSLContext;
	private File mDataFolder;
	private Map<String, String> mRegistrations = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private Map<String, String> mTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private List<String> mStatuses = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		StandInServer iStandIn = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("HTTP proxy on port " + iStandIn.getPort() + ", HTTPS proxy on port " + iStandIn.getSecureProxyPort());
	}

	public static StandInServer start(int iPort, File iDataFolder) throws IOException {
		StandInServer iStandIn = new StandInServer();
		iStandIn.mDataFolder = iDataFolder;
		iStandIn.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		iStandIn.mServer.createContext("/", iStandIn::handle);
		iStandIn.mServer.start();
		iStandIn.startSecure();
		return iStandIn;
	}

	/** The same services over HTTPS, with a key made for this run, behind a proxy that answers CONNECT. */
	private void startSecure() throws IOException {
		try {
			File iKeyFile = File.createTempFile("standin", ".p12");
			iKeyFile.delete();
			iKeyFile.deleteOnExit();
			Process iKeytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
					iKeyFile.getPath(), "-storetype", "PKCS12", "-storepass", new String(KEY_PASSWORD), "-alias", "standin",
					"-keyalg", "RSA", "-validity", "30", "-dname", "CN=services.vendor.example", "-ext", "SAN=dns:services.vendor.example")
					.redirectErrorStream(true).start();
			iKeytool.getInputStream().readAllBytes();
			if (iKeytool.waitFor() != 0)
				throw new IOException("keytool made no key");
			KeyStore iKeyStore = KeyStore.getInstance("PKCS12");
			try (InputStream iIn = new FileInputStream(iKeyFile)) {
				iKeyStore.load(iIn, KEY_PASSWORD);
			}
			KeyManagerFactory iKeys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			iKeys.init(iKeyStore, KEY_PASSWORD);
			TrustManagerFactory iTrust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			iTrust.init(iKeyStore);
			mSSLContext = SSLContext.getInstance("TLS", "SunJSSE");
			mSSLContext.init(iKeys.getKeyManagers(), iTrust.getTrustManagers(), null);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		mSecureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mSecureServer.setHttpsConfigurator(new HttpsConfigurator(mSSLContext));
		mSecureServer.createContext("/", this::handle);
		mSecureServer.start();
		mSecureProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread iAcceptor = new Thread(() -> {
			while (!mSecureProxy.isClosed()) {
				try {
					Socket iClient = mSecureProxy.accept();
					new Thread(() -> tunnel(iClient)).start();
				} catch (IOException e) {
					// closed by stop
				}
			}
		});
		iAcceptor.setDaemon(true);
		iAcceptor.start();
	}

	/** Answers a CONNECT request and joins the client to the HTTPS side, whatever host it names. */
	private void tunnel(Socket iClient) {
		try {
			InputStream iIn = iClient.getInputStream();
			// the request's head ends with an empty line
			String iHead = "";
			while (!iHead.endsWith("\r\n\r\n")) {
				int iByte = iIn.read();
				if (iByte < 0)
					throw new IOException("the request ended early");
				iHead += (char) iByte;
			}
			Socket iServer = new Socket(InetAddress.getLoopbackAddress(), mSecureServer.getAddress().getPort());
			iClient.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			new Thread(() -> pipe(iServer, iClient)).start();
			pipe(iClient, iServer);
		} catch (IOException e) {
			close(iClient);
		}
	}

	private static void pipe(Socket iFrom, Socket iTo) {
		try {
			iFrom.getInputStream().transferTo(iTo.getOutputStream());
		} catch (IOException e) {
			// either side closed
		}
		close(iFrom);
		close(iTo);
	}

	private static void close(Socket iSocket) {
		try {
			iSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The port of the proxy for HTTPS. */
	public int getSecureProxyPort() {
		return mSecureProxy.getLocalPort();
	}

	/** Trusts this server's key, for a client of its HTTPS side. */
	public SSLContext getSSLContext() {
		return mSSLContext;
	}

	public void stop() {
		mServer.stop(0);
		mSecureServer.stop(0);
		try {
			mSecureProxy.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Device id -> registration id, as the push service recorded them. */
	public Map<String, String> getRegistrations() {
		return mRegistrations;
	}

	/** The texts of the statuses posted to Twitter, oldest first. */
	public List<String> getStatuses() {
		return mStatuses;
	}

	private void handle(HttpExchange iExchange) throws IOException {
		String iHost = iExchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String iPath = iExchange.getRequestURI().getPath();
		byte[] iBody = iExchange.getRequestBody().readAllBytes();
		try {
			if (iHost.equals("services.vendor.example") && iPath.equals("/MenuService/MenuService.asmx"))
				menu(iExchange, iBody);
			else if (iHost.equals("services.vendor.example") && iPath.equals("/PushNotifications/PushNotificationsService.asmx"))
				register(iExchange, iBody);
			else if (iHost.equals("maps.google.com") && iPath.equals("/maps/geo"))
				geocode(iExchange);
			else if (iHost.equals("gdata.youtube.com") && iPath.startsWith("/feeds/api/videos/"))
				video(iExchange, iPath.substring("/feeds/api/videos/".length()));
			else if (iHost.equals("api.twitter.com") && iPath.equals("/oauth/access_token"))
				accessToken(iExchange, iBody);
			else if (iHost.equals("api.twitter.com") && iPath.equals("/1.1/statuses/update.json"))
				updateStatus(iExchange, iBody);
			else
				image(iExchange, new File(iPath).getName());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Content service: the menu document of the member named in the request, or a SOAP fault. */
	private void menu(HttpExchange iExchange, byte[] iBody) throws Exception {
		String iMemberId = soapValue(iBody, "sMemberId");
		File iMenu = new File(mDataFolder, "menu-" + iMemberId + ".xml");
		if (!iMenu.isFile()) {
			reply(iExchange, 500, "text/xml; charset=utf-8", ENVELOPE_START + "<soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>Unknown member " + iMemberId + "</faultstring></soap:Fault>" + ENVELOPE_END);
			return;
		}
		reply(iExchange, 200, "text/xml; charset=utf-8", ENVELOPE_START + "<GetMenuResponse xmlns='http://menu.vendor.example/'><GetMenuResult>"
				+ Files.readString(iMenu.toPath()).trim() + "</GetMenuResult></GetMenuResponse>" + ENVELOPE_END);
	}

	/** Push service: records the device's registration id and says whether the device was new. */
	private void register(HttpExchange iExchange, byte[] iBody) throws Exception {
		String iPrevious = mRegistrations.put(soapValue(iBody, "sDeviceId"), soapValue(iBody, "sRegistrationId"));
		reply(iExchange, 200, "text/xml; charset=utf-8", ENVELOPE_START
				+ "<InsertAndroidAppInformationResponse xmlns='http://pushnotifications.vendor.example/'><InsertAndroidAppInformationResult>"
				+ (iPrevious == null ? "Inserted" : "Updated")
				+ "</InsertAndroidAppInformationResult></InsertAndroidAppInformationResponse>" + ENVELOPE_END);
	}

	/** Geocoder: "200,8,latitude,longitude" for an address of the table, "602,0,0,0" for any other. */
	private void geocode(HttpExchange iExchange) throws IOException {
		String iAddress = form(iExchange.getRequestURI().getRawQuery()).get("q");
		String iAnswer = "602,0,0,0";
		for (String iLine : Files.readAllLines(new File(mDataFolder, "addresses").toPath())) {
			String[] iFields = iLine.split("\\|");
			// Only an exact text match counts, the last matching line winning, where Google's
			// geocoder also matches looser forms of an address.
			if (iFields[0].equals(iAddress))
				iAnswer = "200,8," + iFields[1] + "," + iFields[2];
		}
		reply(iExchange, 200, "text/plain; charset=utf-8", iAnswer);
	}

	/** YouTube: the Atom entry of a catalogued video, with its thumbnail. */
	private void video(HttpExchange iExchange, String iId) throws IOException {
		for (String iLine : Files.readAllLines(new File(mDataFolder, "videos").toPath())) {
			String[] iFields = iLine.split("\\|");
			if (iFields[0].equals(iId)) {
				// Only id, title and one thumbnail, of the many elements a YouTube entry carries.
				reply(iExchange, 200, "application/atom+xml; charset=utf-8", "<?xml version='1.0' encoding='UTF-8'?>"
						+ "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'>"
						+ "<id>http://gdata.youtube.com/feeds/api/videos/" + iId + "</id><title type='text'>" + iFields[1] + "</title>"
						+ "<media:group><media:title type='plain'>" + iFields[1] + "</media:title>"
						+ "<media:thumbnail url='" + iFields[2] + "' height='90' width='120'/></media:group></entry>");
				return;
			}
		}
		reply(iExchange, 404, "text/plain", "No such video");
	}

	/** Twitter xAuth: a token for a non-empty user name and password. */
	private void accessToken(HttpExchange iExchange, byte[] iBody) throws IOException {
		Map<String, String> iForm = form(new String(iBody, StandardCharsets.UTF_8));
		String iUser = iForm.get("x_auth_username");
		String iPassword = iForm.get("x_auth_password");
		// Any non-empty password passes, where Twitter checks it against the account and grants
		// xAuth only to apps it approved.
		if (iUser == null || iUser.isEmpty() || iPassword == null || iPassword.isEmpty() || !"client_auth".equals(iForm.get("x_auth_mode"))) {
			reply(iExchange, 401, "text/plain", "Invalid user name or password");
			return;
		}
		int iUserId = mTokens.size() + 1;
		mTokens.put(iUserId + "-token", iUser);
		reply(iExchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + iUserId + "-token&oauth_token_secret=" + iUserId
				+ "-secret&user_id=" + iUserId + "&screen_name=" + URLEncoder.encode(iUser, StandardCharsets.UTF_8));
	}

	/** Twitter statuses/update: keeps the status of a known token and returns it. */
	private void updateStatus(HttpExchange iExchange, byte[] iBody) throws IOException {
		// The token alone is looked up; the OAuth signature that Twitter verifies on every call is
		// never checked.
		Matcher iMatcher = OAUTH_TOKEN.matcher(String.valueOf(iExchange.getRequestHeaders().getFirst("Authorization")));
		String iUser = iMatcher.find() ? mTokens.get(URLDecoder.decode(iMatcher.group(1), StandardCharsets.UTF_8)) : null;
		if (iUser == null) {
			reply(iExchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			return;
		}
		String iStatus = form(new String(iBody, StandardCharsets.UTF_8)).get("status");
		// Any text is kept, repeats and over-long ones too, where Twitter refuses a duplicate or
		// over-long status.
		mStatuses.add(iStatus);
		SimpleDateFormat iFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		iFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Ids count up from 1, unlike Twitter's large generated ids.
		int iId = mStatuses.size();
		reply(iExchange, 200, "application/json;charset=utf-8", "{\"id\":" + iId + ",\"id_str\":\"" + iId + "\",\"created_at\":\""
				+ iFormat.format(new Date()) + "\",\"text\":" + json(iStatus) + ",\"source\":\"web\",\"user\":{\"id\":1,\"id_str\":\"1\",\"name\":"
				+ json(iUser) + ",\"screen_name\":" + json(iUser) + "}}");
	}

	/** Image hosts: a file of the images folder, by the name that ends the path. */
	private void image(HttpExchange iExchange, String iName) throws IOException {
		File iImage = new File(new File(mDataFolder, "images"), iName);
		// Every image is sent as image/png whatever its file holds, where a real host sends the
		// file's own type.
		if (iExchange.getRequestMethod().equals("GET") && iImage.isFile())
			reply(iExchange, 200, "image/png", Files.readAllBytes(iImage.toPath()));
		else
			reply(iExchange, 404, "text/plain", "Not found");
	}

	private static String soapValue(byte[] iBody, String iName) throws Exception {
		DocumentBuilderFactory iFactory = DocumentBuilderFactory.newInstance();
		iFactory.setNamespaceAware(true);
		return iFactory.newDocumentBuilder().parse(new ByteArrayInputStream(iBody))
				.getElementsByTagNameNS("*", iName).item(0).getTextContent();
	}

	private static Map<String, String> form(String iEncoded) {
		Map<String, String> iForm = new HashMap<String, String>();
		for (String iPair : iEncoded.split("&")) {
			String[] iParts = iPair.split("=", 2);
			iForm.put(URLDecoder.decode(iParts[0], StandardCharsets.UTF_8),
					iParts.length > 1 ? URLDecoder.decode(iParts[1], StandardCharsets.UTF_8) : "");
		}
		return iForm;
	}

	private static String json(String iText) {
		return "\"" + iText.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}

	private static void reply(HttpExchange iExchange, int iCode, String iType, String iBody) throws IOException {
		reply(iExchange, iCode, iType, iBody.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange iExchange, int iCode, String iType, byte[] iBody) throws IOException {
		iExchange.getResponseHeaders().set("Content-Type", iType);
		iExchange.sendResponseHeaders(iCode, iBody.length);
		OutputStream iOutput = iExchange.getResponseBody();
		iOutput.write(iBody);
		iOutput.close();
	}
}
