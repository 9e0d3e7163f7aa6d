/*
 * Turns the server's JSON reply into a list of file addresses, one per element of its "data"
 * array.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Typography {
	public String fileurl;

	public static List<Typography> getListCourse(String response, List<Typography> list)
			throws JSONException {
		JSONArray data = new JSONObject(response).getJSONArray("data");
		if (list == null)
			list = new ArrayList<Typography>();
		// A list passed in is refilled in place. For example, data [{fileurl:v1},{fileurl:v2}]
		// gives two items, v1 then v2; a missing "data" or "fileurl" throws JSONException.
		list.clear();
		for (int i = 0; i < data.length(); i++) {
			Typography typography = new Typography();
			typography.fileurl = data.getJSONObject(i).getString("fileurl");
			list.add(typography);
		}
		return list;
	}
}
