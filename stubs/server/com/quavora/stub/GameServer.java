/*
 * Stand-in for the game's SOAP server, which is not here. It answers the "response" call on
 * ManagerServicePort on a loopback port with the messages ActionXML and UsersAction handle:
 * userRegister, userLogin, synchroCToS and getBillboard. Players live in memory, with a few
 * others seeded at start so the ranking and speed dating have someone else. Not part of the app:
 * it builds with the tests, or runs on its own (main, port from args[0], default 8080).
 */
package com.quavora.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GameServer {
	public static final String CONTEXT = "/CleverKidsServer/";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SERVICE_NS = "http://webservice.kidsgame.example/";
	/** Diamonds a new player starts with: enough to unlock a 50-diamond round or buy a 100 one. */
	public static final long START_DIAMONDS = 100;

	private final HttpServer http;
	private final Map<String, JsonObject> players = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonArray> rounds = new LinkedHashMap<String, JsonArray>();
	private final Random random = new Random();
	private long nextId = 1;

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(CONTEXT + "ManagerServicePort", this::handle);
		addPlayer("小明", "logo1.png", 1200);
		addPlayer("小红", "logo2.png", 950);
		addPlayer("小刚", "logo1.png", 700);
		addPlayer("小丽", "logo2.png", 400);
	}

	public static GameServer start(int port) throws IOException {
		GameServer server = new GameServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for the "cleverkids.server" property. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
	}

	/** A copy of what is stored for this player, or null. */
	public synchronized JsonObject player(String userId) {
		JsonObject user = players.get(userId);
		return user == null ? null : user.deepCopy();
	}

	public static void main(String[] args) throws IOException {
		GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.getBaseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("POST a SOAP envelope");
			}
			body = envelope("<ns2:responseResponse xmlns:ns2=\"" + SERVICE_NS + "\"><return>"
					+ escape(answer(readArg0(exchange.getRequestBody()))) + "</return></ns2:responseResponse>");
		} catch (Exception e) {
			status = 500;
			body = envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The text of arg0 in the "response" element, the Body's first child. */
	private static String readArg0(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = factory.newDocumentBuilder().parse(in);
		Element body = firstElement(document.getDocumentElement());
		if (body == null || !SOAP_ENV.equals(body.getNamespaceURI()) || !"Body".equals(body.getLocalName())) {
			throw new IllegalArgumentException("no SOAP Body");
		}
		Element call = firstElement(body);
		if (call == null || !"response".equals(call.getLocalName())) {
			throw new IllegalArgumentException("unknown operation");
		}
		for (Element arg = firstElement(call); arg != null; arg = nextElement(arg)) {
			if ("arg0".equals(arg.getLocalName())) {
				return arg.getTextContent();
			}
		}
		throw new IllegalArgumentException("no arg0");
	}

	/** The answer to one message; "" (ignored by the client) for anything it does not know. */
	private synchronized String answer(String message) {
		JsonObject model = JsonParser.parseString(message).getAsJsonObject();
		if (!"UsersAction".equals(text(model, "actionName"))) {
			return "";
		}
		JsonElement object = model.get("object");
		if (object != null && object.isJsonPrimitive()) {
			object = JsonParser.parseString(object.getAsString());
		}
		JsonObject payload = object != null && object.isJsonObject() ? object.getAsJsonObject() : new JsonObject();
		String method = String.valueOf(text(model, "methodName"));
		if (method.equals("userRegister")) {
			return userRegister(payload);
		} else if (method.equals("userLogin")) {
			return userLogin(payload);
		} else if (method.equals("synchroCToS")) {
			return synchroCToS(payload);
		} else if (method.equals("getBillboard")) {
			return model("getBillboard", ranking(null));
		}
		return "";
	}

	/** para1 nickname, para2 logo: makes the player and sends everything back as a self sync. */
	private String userRegister(JsonObject parameter) {
		String nickname = text(parameter, "para1");
		String logo = text(parameter, "para2");
		JsonObject user = addPlayer(nickname == null || nickname.isEmpty() ? "玩家" + nextId : nickname,
				"logo2.png".equals(logo) ? "logo2.png" : "logo1.png", 0);
		String userId = user.get("userId").getAsString();
		rounds.put(userId, startRounds(userId));
		JsonArray userList = new JsonArray();
		userList.add(user.deepCopy());
		userList.addAll(ranking(userId));
		return userData(userId, true, userList, rounds.get(userId));
	}

	/** para1 "userId@password": para1 "1" and para2 the user id, or para1 "0". */
	private String userLogin(JsonObject parameter) {
		String login = String.valueOf(text(parameter, "para1"));
		int at = login.indexOf('@');
		JsonObject user = at < 0 ? null : players.get(login.substring(0, at));
		JsonObject answer = new JsonObject();
		if (user != null && user.get("userPassword").getAsString().equals(login.substring(at + 1))) {
			answer.addProperty("para1", "1");
			answer.addProperty("para2", user.get("userId").getAsString());
		} else {
			answer.addProperty("para1", "0");
		}
		return model("userLogin", answer);
	}

	/** Keeps the uploaded player and rounds, and answers with the others and the round list. */
	private String synchroCToS(JsonObject vo) {
		JsonObject sent = null;
		if (vo.has("userList") && vo.get("userList").isJsonArray()) {
			for (JsonElement element : vo.getAsJsonArray("userList")) {
				if (element.isJsonObject()) {
					sent = element.getAsJsonObject();
					break;
				}
			}
		}
		String userId = sent == null ? text(vo, "userId") : text(sent, "userId");
		JsonObject user = userId == null ? null : players.get(userId);
		if (user != null && user.get("userPassword").getAsString().equals(text(sent, "userPassword"))) {
			for (String field : new String[] { "userNickname", "userLogo", "userDiamond", "userScore" }) {
				if (sent.has(field) && !sent.get(field).isJsonNull()) {
					user.add(field, sent.get(field));
				}
			}
			JsonElement roundList = vo.get("roundList");
			if (roundList != null && roundList.isJsonArray() && hasData(roundList.getAsJsonArray())) {
				rounds.put(userId, roundList.getAsJsonArray().deepCopy());
			}
			rerank();
		}
		JsonArray roundList = user == null ? null : rounds.get(userId);
		return userData(userId, false, ranking(userId), roundList == null ? startRounds(userId) : roundList);
	}

	private JsonObject addPlayer(String nickname, String logo, long score) {
		long id = nextId++;
		JsonObject user = new JsonObject();
		user.addProperty("id", id);
		user.addProperty("userId", String.valueOf(100000 + id));
		user.addProperty("userPassword", String.format("%06d", random.nextInt(1000000)));
		user.addProperty("userNickname", nickname);
		user.addProperty("userLogo", logo);
		user.addProperty("userDiamond", START_DIAMONDS);
		user.addProperty("userScore", score);
		user.addProperty("userRank", 0);
		user.addProperty("registTime", LocalDate.now().toString());
		players.put(user.get("userId").getAsString(), user);
		rerank();
		return user;
	}

	/** Rank 1 is the highest score; ties keep the order of registration. */
	private void rerank() {
		List<JsonObject> list = new ArrayList<JsonObject>(players.values());
		list.sort((a, b) -> Long.compare(b.get("userScore").getAsLong(), a.get("userScore").getAsLong()));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).addProperty("userRank", i + 1);
		}
	}

	/** Copies of the players by rank, without the excluded one and without passwords. */
	private JsonArray ranking(String exclude) {
		List<JsonObject> list = new ArrayList<JsonObject>(players.values());
		list.sort((a, b) -> Long.compare(a.get("userRank").getAsLong(), b.get("userRank").getAsLong()));
		JsonArray array = new JsonArray();
		for (JsonObject user : list) {
			if (!user.get("userId").getAsString().equals(exclude)) {
				JsonObject copy = user.deepCopy();
				copy.addProperty("userPassword", "");
				array.add(copy);
			}
		}
		return array;
	}

	/** Twelve rounds: scene 1 holds 1-4, scene 2 holds 5-12; 1, 5 and 9 are open. */
	private static JsonArray startRounds(String userId) {
		JsonArray list = new JsonArray();
		for (int i = 1; i <= 12; i++) {
			JsonObject round = new JsonObject();
			round.addProperty("id", i);
			round.addProperty("userId", userId);
			round.addProperty("sceneNumber", i <= 4 ? 1 : 2);
			round.addProperty("roundNumber", i);
			round.addProperty("roundName", "第" + i + "关");
			round.addProperty("roundType", i);
			round.addProperty("roundState", i == 1 || i == 5 || i == 9 ? 1 : -1);
			list.add(round);
		}
		return list;
	}

	/** The client's own test: a list whose first entry has an id above 0 holds data. */
	private static boolean hasData(JsonArray list) {
		if (list.size() == 0 || !list.get(0).isJsonObject()) {
			return false;
		}
		JsonElement id = list.get(0).getAsJsonObject().get("id");
		return id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber() && id.getAsLong() > 0;
	}

	private static String userData(String userId, boolean synchroSelf, JsonArray userList, JsonArray roundList) {
		JsonObject vo = new JsonObject();
		vo.addProperty("userId", userId);
		vo.addProperty("synchroSelf", synchroSelf);
		vo.add("userList", userList);
		vo.add("roundList", roundList);
		return model("userDataSToC", vo);
	}

	/** ModelDriven's format: the payload travels as JSON text inside the model. */
	private static String model(String methodName, JsonElement payload) {
		JsonObject model = new JsonObject();
		model.addProperty("actionName", "UsersAction");
		model.addProperty("methodName", methodName);
		model.addProperty("object", payload.toString());
		return model.toString();
	}

	private static String text(JsonObject object, String name) {
		JsonElement element = object == null ? null : object.get(name);
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV
				+ "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstElement(Node parent) {
		return parent == null ? null : element(parent.getFirstChild());
	}

	private static Element nextElement(Element element) {
		return element(element.getNextSibling());
	}

	/** This node, or the first element after it. */
	private static Element element(Node node) {
		for (; node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}
}
