package co.talletix.android.internal.data.operations;

import android.content.Context;
import android.os.Bundle;

import co.talletix.android.internal.data.Request;
import co.talletix.android.internal.data.exceptions.ConnectionException;
import co.talletix.android.internal.data.exceptions.DataException;

/**
 * Runs one request's back-end work and returns its result as a Bundle; failures come back as the
 * two checked exceptions.
 */
public interface Operation {
	/**
	 * Execute the operation. Perform network connection, access databases, do
	 * all operations related to gathering data. All back end connectivity should
	 * happen here (network connections, databases, etc.)
	 */
	public Bundle execute(Context context, Request request) 
			throws ConnectionException, DataException;
}
