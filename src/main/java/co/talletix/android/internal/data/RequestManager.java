package co.talletix.android.internal.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.talletix.android.internal.data.exceptions.ConnectionException;
import co.talletix.android.internal.data.exceptions.DataException;
import co.talletix.android.internal.data.operations.Operation;
import co.talletix.android.internal.data.operations.RewardDiscardOperation;
import co.talletix.android.internal.data.operations.RewardGetOperation;
import co.talletix.android.internal.data.operations.RewardRedeemOperation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request's Operation, picked by the request type, on a worker thread and reports the
 * result or the error to the listener on the main thread.
 */
public class RequestManager {

	public interface RequestListener {
		void onRequestFinished(Request request, Bundle resultData);
		void onRequestConnectionError(Request request, int statusCode);
		void onRequestDataError(Request request);
	}

	private static RequestManager _instance;
	private final Context _context;
	private final ExecutorService _executor = Executors.newSingleThreadExecutor();
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	private RequestManager(Context context) {
		_context = context.getApplicationContext();
	}

	public static synchronized RequestManager from(Context context) {
		if (_instance == null) {
			_instance = new RequestManager(context);
		}
		return _instance;
	}

	public void execute(final Request request, final RequestListener listener) {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bundle result = getOperation(request.getRequestType()).execute(_context, request);
					_mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestFinished(request, result);
						}
					});
				} catch (final ConnectionException e) {
					_mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestConnectionError(request, e.getStatusCode());
						}
					});
				} catch (DataException | RuntimeException e) {
					_mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestDataError(request);
						}
					});
				}
			}
		});
	}

	private static Operation getOperation(int requestType) {
		switch (requestType) {
		case TalletixRequestFactory.REQUEST_TYPE_DISCARD:
			return new RewardDiscardOperation();
		case TalletixRequestFactory.REQUEST_TYPE_REDEEM:
			return new RewardRedeemOperation();
		default:
			return new RewardGetOperation();
		}
	}
}
