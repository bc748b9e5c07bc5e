// Part of the stand-in for the app's API server (not its real code): the benefit services' links and pages, and the member's service requests (concierge, identity theft, travel coupon).
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static apistub.PartnerActions.array;
import static apistub.PartnerActions.intOf;
import static apistub.PartnerActions.no;
import static apistub.PartnerActions.objects;
import static apistub.PartnerActions.slice;

/**
 * The benefit services: the partner sites' links (from catalog.json, each carrying the member's id
 * so the partner knows the member), the cellular, hearing care and motor club pages, the member's travel
 * bookings ("travelTransactions", by GENID), and the requests members send (kept in the member's
 * "requests": concierge mail, identity theft forms, the travel coupon claim).
 */
public class ServiceActions {

    private static final String[] TRAVEL = {"carInfo", "flightInfo", "airbnbInfo", "hotelInfo", "packageInfo"};

    public static void register(Map<String, Action> actions) {
        actions.put("travelServiceInfo_0", ServiceActions::travel);
        actions.put("fetchTravelTransactionInfos", ServiceActions::travelTransactions);
        actions.put("travel_coupon_claim", ServiceActions::travelCoupon);
        actions.put("ticket_xpress_all_links", (request, store) -> ticketLinks(request, store, false));
        actions.put("ticket_xpress_all_links_js", (request, store) -> ticketLinks(request, store, true));
        actions.put("fetchTicketExpressInfo", (request, store) ->
                Action.ok("", new JSONObject().put("url", link(store, request, store.catalog.optString("ticketExpressURL")))));
        actions.put("getCashRewardsLink", (request, store) -> Action.ok("",
                new JSONObject().put("cashback_link", link(store, request, store.catalog.optString("cashRewardsLink")))));
        actions.put("getSavingXpressLink", (request, store) -> Action.ok("",
                new JSONObject().put("cashback_link", link(store, request, store.catalog.optString("savingXpressLink")))));
        actions.put("cashBackRewardPage", ServiceActions::cashBackPage);
        actions.put("cellularInfo", (request, store) -> Action.ok("success", copy(store.catalog.optJSONObject("cellular"))));
        actions.put("HearingCare", ServiceActions::hearing);
        actions.put("motorClubInfo", (request, store) -> Action.ok("", copy(store.catalog.optJSONObject("motorClub"))));
        actions.put("conciergeEmail", (request, store) -> mail(request, store, "concierge",
                "Your message was sent to My Concierge. We will reply by email."));
        actions.put("identityFormRequest", (request, store) -> mail(request, store, "identityTheftReport",
                "Your identity theft report was sent. A restoration specialist will contact you."));
        actions.put("identityTheftRequest", ServiceActions::identityTheft);
        actions.put("/identitytheft/restorationprocess", ServiceActions::identityTheft);
        actions.put("/api/raw/cellular_care.html", (request, store) -> page(store.catalog.optJSONObject("cellular"),
                "content", "additionalInfo", "terms"));
        actions.put("/api/raw/hearing_care.html", (request, store) -> page(store.catalog.optJSONObject("hearing"), "html"));
    }

    /** One of the pages the app's web views show (the cellular and hearing care pages), from the catalog's HTML parts. */
    private static JSONObject page(JSONObject source, String... parts) throws JSONException {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        for (String part : parts) {
            html.append(source == null ? "" : source.optString(part));
        }
        return new JSONObject().put("_html", html.append("</body></html>").toString());
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return object == null ? new JSONObject() : new JSONObject(object.toString());
    }

    /** A partner site's address for the signed-in member: the catalog's address with the member's id. */
    private static String link(Store store, JSONObject request, String url) throws JSONException {
        JSONObject member = store.requireMember(request);
        return url + (url.contains("?") ? "&" : "?") + "member=" + member.optString("genId");
    }

    private static JSONObject travel(JSONObject request, Store store) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject travel = copy(store.catalog.optJSONObject("travel"));
        for (String service : TRAVEL) {
            JSONObject info = travel.optJSONObject(service);
            info = info == null ? new JSONObject() : info;
            data.put(service, info.put("url", link(store, request, info.optString("url"))));
        }
        return Action.ok("", data);
    }

    private static JSONObject travelTransactions(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        List<JSONObject> bookings = new ArrayList<>();
        for (JSONObject booking : objects(store.catalog.optJSONArray("travelTransactions"))) {
            if (booking.optString("GENID").equalsIgnoreCase(member.optString("genId"))) {
                bookings.add(booking);
            }
        }
        bookings.sort((a, b) -> b.optString("booking_date").compareTo(a.optString("booking_date")));
        return Action.ok("", new JSONObject().put("travel_transactions",
                slice(bookings, intOf(request, "offset", 0), intOf(request, "limit", PartnerActions.PAGE))));
    }

    /** The $50 travel coupon: one claim per member, with a name, an address and an email. */
    private static JSONObject travelCoupon(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject claim = request.optJSONObject("data");
        claim = claim == null ? new JSONObject() : claim;
        for (String key : new String[]{"name", "address", "city", "state", "zip", "email"}) {
            if (claim.optString(key).trim().isEmpty()) {
                return no("Please fill in your name, address and email.");
            }
        }
        if (Store.find(member.optJSONArray("requests"), "kind", "travelCoupon") != null) {
            return no("You have already claimed your travel coupon.");
        }
        record(member, "travelCoupon", claim);
        return Action.ok("Thank you! Your claim was received. The coupon will be sent to " + claim.optString("email") + ".",
                new JSONObject());
    }

    private static JSONObject ticketLinks(JSONObject request, Store store, boolean withScript) throws JSONException {
        JSONObject links = copy(store.catalog.optJSONObject("ticketLinks"));
        JSONObject data = new JSONObject();
        for (Iterator<String> types = links.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONObject info = links.getJSONObject(type);
            String url = link(store, request, info.optString("url"));
            data.put(type, withScript ? info.put("url", url) : url);
        }
        String wanted = request.optString("link_type");
        if (!wanted.isEmpty()) {
            if (!data.has(wanted)) {
                return no("This ticket service is not offered.");
            }
            data.put("link", withScript ? data.getJSONObject(wanted).optString("url") : data.optString(wanted));
        }
        return Action.ok("", data);
    }

    private static JSONObject cashBackPage(JSONObject request, Store store) throws JSONException {
        JSONObject page = copy(store.catalog.optJSONObject("cashBackPage"));
        for (String key : new String[]{"page_url", "shop_url", "enroll_url"}) {
            page.put(key, link(store, request, page.optString(key)));
        }
        return Action.ok("", page);
    }

    private static JSONObject hearing(JSONObject request, Store store) throws JSONException {
        JSONObject page = copy(store.catalog.optJSONObject("hearing"));
        page.remove("html");
        return Action.ok("", page.put("getStarted", link(store, request, page.optString("getStarted"))));
    }

    private static void record(JSONObject member, String kind, JSONObject fields) throws JSONException {
        JSONObject request = copy(fields);
        for (String key : new String[]{"action", "username", "password", "_encrypted"}) {
            request.remove(key);
        }
        array(member, "requests").put(request.put("kind", kind).put("date", Store.now()));
    }

    /** A message form (concierge or identity theft report): the member's contact details and a message. */
    private static JSONObject mail(JSONObject request, Store store, String kind, String done) throws JSONException {
        JSONObject member = store.requireMember(request);
        if (request.optString("email").trim().isEmpty() || !request.optString("email").contains("@")) {
            return no("Please enter a valid email address.");
        }
        if (request.optString("message").trim().isEmpty()) {
            return no("Please write your message.");
        }
        record(member, kind, request);
        return Action.ok(done, new JSONObject());
    }

    /**
     * The identity theft restoration forms (form 3 activates the service, form 4 asks for the
     * certificate of coverage), as JSON or form-encoded. The member is the request's genId (or the
     * form's genid).
     */
    private static JSONObject identityTheft(JSONObject request, Store store) throws JSONException {
        JSONObject member = request.has("genId") || request.has("username")
                ? store.requireMember(request) : store.memberByGenId(request.optString("genid"));
        if (member == null) {
            return no("We could not find your membership.");
        }
        if (!request.optString("form").equals("3") && !request.optString("form").equals("4")) {
            return no("This form is not known.");
        }
        for (String key : new String[]{"f_name", "l_name", "address", "city", "state", "zip", "email"}) {
            if (request.optString(key).trim().isEmpty()) {
                return no("Please complete every field of the form.");
            }
        }
        record(member, request.optString("form").equals("3") ? "identityTheftActivation" : "identityTheftCertificate", request);
        return Action.ok(request.optString("form").equals("3")
                ? "Your identity theft restoration service is being activated."
                : "Your certificate of coverage will be sent to " + request.optString("email") + ".", new JSONObject());
    }
}
