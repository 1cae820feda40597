package co.talletix.android.internal.data;

import android.os.Parcelable;

import java.util.HashMap;

/**
 * One request for the RequestManager: its type picks the Operation, and its parameters are held in
 * memory under their extra keys until the Operation reads them.
 */
public class Request {
	private final int _requestType;
	private final HashMap<String, Parcelable> _params = new HashMap<String, Parcelable>();

	public Request(int requestType) {
		_requestType = requestType;
	}

	public int getRequestType() {
		return _requestType;
	}

	public void put(String key, Parcelable value) {
		_params.put(key, value);
	}

	public Parcelable getParcelable(String key) {
		return _params.get(key);
	}
}
