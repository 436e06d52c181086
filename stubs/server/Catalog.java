// Part of the stand-in server for the taxi company's web service and Google's map services (see
// TaxiServer.java): it replaces servers that can't be had here.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lists the stand-in server serves: the countries the company works in (countryInformation)
 * and the ready-made messages a passenger can send to the driver (messageInformation), in the
 * language of the country asked for.
 */
final class Catalog {

	private Catalog() {
	}

	private static final Object[][] COUNTRIES = {
			{ 55, "Brasil", "BR", new String[] { "(__) _____-____", "(__) ____-____" } },
			{ 351, "Portugal", "PT", new String[] { "___ ___ ___" } },
			{ 54, "Argentina", "AR", new String[] { "(__) ____-____" } },
			{ 1, "Estados Unidos", "US", new String[] { "(___) ___-____" } } };

	private static final String[] MESSAGES_PT = { "Estou a caminho.", "Estou aguardando na portaria.",
			"Vou demorar alguns minutos.", "Por favor, buzine quando chegar.", "Estou com bagagem.",
			"Estou do outro lado da rua." };
	private static final String[] MESSAGES_ES = { "Estoy en camino.", "Estoy esperando en la entrada.",
			"Voy a demorar unos minutos.", "Por favor, toque la bocina al llegar.", "Tengo equipaje.",
			"Estoy del otro lado de la calle." };
	private static final String[] MESSAGES_EN = { "I am on my way.", "I am waiting at the entrance.",
			"I will be a few minutes late.", "Please honk when you arrive.", "I have luggage.",
			"I am across the street." };

	/** {"countries":[{"areaCode":55,"name":"Brasil","isoCode":"BR","masks":[{"mask":"(__) _____-____"}]}]} */
	static Map<String, Object> countries() {
		List<Object> list = new ArrayList<Object>();
		for (Object[] c : COUNTRIES) {
			List<Object> masks = new ArrayList<Object>();
			for (String mask : (String[]) c[3]) {
				masks.add(Json.obj("mask", mask));
			}
			list.add(Json.obj("areaCode", c[0], "name", c[1], "isoCode", c[2], "masks", masks));
		}
		return Json.obj("countries", list);
	}

	/**
	 * {"messages":[{"messageCode":"1","message":"..."}]}: Spanish for AR, English for US,
	 * Portuguese for any other value (BR, PT, or whatever else the app sends).
	 */
	static Map<String, Object> messages(String isoCode) {
		String[] texts = "AR".equalsIgnoreCase(isoCode) ? MESSAGES_ES
				: "US".equalsIgnoreCase(isoCode) ? MESSAGES_EN : MESSAGES_PT;
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < texts.length; i++) {
			list.add(Json.obj("messageCode", Integer.toString(i + 1), "message", texts[i]));
		}
		return Json.obj("messages", list);
	}
}
