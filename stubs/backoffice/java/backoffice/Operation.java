// Back-office stand-in (not the app): one operation of the shop's back office.
package backoffice;

import com.google.gson.JsonObject;

/**
 * Answers one operation: reads the request (its JSON body, context already checked) and the
 * shop's state, may change the state, and returns the JSON answer (see BackOffice.ok / fail).
 */
public interface Operation {
    JsonObject answer(JsonObject request, BackOffice office);
}
