/*
 * Builds the login result JSON that the game's callback receives, under the keys uid, name,
 * session_id, game_channel_id, is_guest and others.
 */
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result that the game receives.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String gameChannelId,
                                               boolean isGuest, String others) {
        try {
            return new JSONObject().put("uid", uid).put("name", name).put("session_id", sessionID)
                    .put("game_channel_id", gameChannelId).put("is_guest", isGuest).put("others", others);
        } catch (JSONException e) {
            // The keys are fixed literals and the values are strings or a boolean, so the checked
            // JSONException is rethrown unchecked; a null value simply leaves its key out.
            throw new IllegalStateException(e);
        }
    }
}
