package com.sylarel.snappy.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylarel.snappy.taxi.utilities.VariableConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on the loopback
 * address and port of VariableConstants. It reads the signed-in user's session and bookings from
 * a JSON data file (see README.md), answers POST getSlaveAppointments with that user's bookings
 * of the asked month grouped by day, and serves a plain placeholder picture for each driver
 * picture the data names under pics/.
 */
public class BackendStub {

	private final HttpServer server;
	private final JsonObject session;
	private final JsonArray bookings;

	private BackendStub(JsonObject data, int port) throws IOException {
		session = data.getAsJsonObject("session");
		bookings = data.getAsJsonArray("bookings");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getSlaveAppointments", this::appointments);
		server.createContext("/pics/", this::picture);
		server.start();
	}

	/** Starts the stand-in on the port of VariableConstants.BASE_URL. */
	public static BackendStub start(String dataFile) throws IOException {
		try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			return new BackendStub(JsonParser.parseReader(reader).getAsJsonObject(),
					URI.create(VariableConstants.BASE_URL).getPort());
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void appointments(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		JsonObject reply = new JsonObject();
		String error = check(exchange, form);
		if (error != null) {
			reply.addProperty("errFlag", "1");
			reply.addProperty("errMsg", error);
		} else {
			// the month's bookings grouped by their day, days in date order
			Map<String, JsonObject> days = new TreeMap<String, JsonObject>();
			for (JsonElement element : bookings) {
				JsonObject booking = element.getAsJsonObject();
				String day = booking.get("apntDt").getAsString().substring(0, 10);
				if (!day.startsWith(form.get("ent_appnt_dt") + "-"))
					continue;
				JsonObject group = days.get(day);
				if (group == null) {
					group = new JsonObject();
					group.addProperty("date", day);
					group.add("appointment_id", booking.get("appointment_id"));
					group.add("appt", new JsonArray());
					days.put(day, group);
				}
				group.getAsJsonArray("appt").add(booking);
			}
			JsonArray appointments = new JsonArray();
			for (JsonObject group : days.values())
				appointments.add(group);
			reply.addProperty("errFlag", "0");
			reply.addProperty("errMsg", days.size() + " days with bookings");
			reply.add("appointments", appointments);
		}
		send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Why the request is refused, or null when it is a valid request of the signed-in user. */
	private String check(HttpExchange exchange, Map<String, String> form) {
		if (!"POST".equals(exchange.getRequestMethod()))
			return "POST only";
		for (String field : new String[] { "ent_sess_token", "ent_dev_id", "ent_email",
				"ent_appnt_dt", "ent_user_type", "ent_date_time" })
			if (!form.containsKey(field))
				return "Missing " + field;
		if (!form.get("ent_sess_token").equals(session.get("token").getAsString())
				|| !form.get("ent_dev_id").equals(session.get("device").getAsString())
				|| !form.get("ent_email").equals(session.get("email").getAsString()))
			return "Session expired, please sign in again";
		if (!form.get("ent_appnt_dt").matches("\\d{4}-(0[1-9]|1[0-2])"))
			return "Malformed ent_appnt_dt";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setLenient(false);
			sdf.parse(form.get("ent_date_time"));
		} catch (ParseException e) {
			return "Malformed ent_date_time";
		}
		return null;
	}

	private void picture(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pics/".length());
		for (JsonElement booking : bookings) {
			if (name.equals(booking.getAsJsonObject().get("pPic").getAsString())) {
				// one solid square, its grey taken from the name so drivers look apart
				BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				int grey = 64 + Math.abs(name.hashCode() % 128);
				Graphics graphics = image.getGraphics();
				graphics.setColor(new Color(grey, grey, grey));
				graphics.fillRect(0, 0, 48, 48);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, 200, "image/png", png.toByteArray());
				return;
			}
		}
		send(exchange, 404, "text/plain", "No such picture".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Runs the stand-in alone: BackendStub data.json */
	public static void main(String[] args) throws IOException {
		start(args[0]);
		System.out.println("Backend stand-in on " + VariableConstants.BASE_URL);
	}
}
