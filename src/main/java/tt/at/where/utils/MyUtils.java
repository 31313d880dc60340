/*
 * Shows toasts and unwraps the server's JSON replies.
 */
package tt.at.where.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The server answers {"success": true|false, "msg": "...", "data": {...}}. Returns the data
	 * part when the reply reports success; otherwise toasts msg and returns null.
	 */
	public static String ofData(Context context, String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			// A missing or non-boolean success counts as false, and a missing msg toasts an empty
			// string.
			if (json.optBoolean("success")) {
				return json.getString("data");
			}
			showToast(context, json.optString("msg"));
		} catch (JSONException e) {
			// Malformed JSON, or success without a data field, ends here and returns null without
			// a toast.
			e.printStackTrace();
		}
		return null;
	}
}
