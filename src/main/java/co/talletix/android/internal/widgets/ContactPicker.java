/*
 * Lists device contacts that have an email address in a ListView and returns the chosen address by
 * list position. The constructor binds an adapter that has no cursor yet, then starts loader 0 on
 * the activity's support LoaderManager. That loader calls onCreateLoader, which builds an email
 * query sorted by display name; onLoadFinished swaps the result into the adapter and onLoaderReset
 * removes it. getContactEmail reads whatever cursor the adapter holds, so it relies on a load
 * having finished.
 */
package co.talletix.android.internal.widgets;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.AdapterView;
import android.widget.ListView;

import co.talletix.android.sdk.R;

public class ContactPicker implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Columns the query returns. It must include every FROM_COLUMNS entry, because the adapter
	 * binds those by name, and DATA, which getContactEmail reads.
	 */
	String[] PROJECTION = new String[] {
	        ContactsContract.CommonDataKinds.Email._ID,
	        // The name column the adapter binds (FROM_COLUMNS), so the loaded cursor holds it.
	        FROM_COLUMNS[0],
	        ContactsContract.CommonDataKinds.Email.PHOTO_ID,
	        ContactsContract.CommonDataKinds.Email.DATA,
	        ContactsContract.CommonDataKinds.Email.CONTACT_ID
	    };
	    
	    private static final String SELECTION = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ?";
	    
	    private String mSearchString = "'a'";
	    
	    private String[] mSelectionArgs = { mSearchString };
	    
	    private FragmentActivity _activity;
	    
		/**
		 * The first entry fills text1 and the second fills text2 of each row, pairing index for
		 * index with TO_IDS; DISPLAY_NAME_PRIMARY is used on Honeycomb and later.
		 */
		private static final String[] FROM_COLUMNS = new String[] {
	        Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
	            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY :
	            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
	        ContactsContract.CommonDataKinds.Email.DATA        
	    };
	    
	    private static final int[] TO_IDS = {
	        android.R.id.text1,
	        android.R.id.text2
	    };
	    
	    // Define global mutable variables
	    // Define a ListView object
	    ListView mContactsList;
	    // A content URI for the selected contact
	    Uri mContactUri;
	    // An adapter that binds the result Cursor to the ListView
	    private SimpleCursorAdapter mCursorAdapter;
	    	    
	    public ContactPicker(FragmentActivity activity, ListView contactList){
	    	_activity =  activity;
	    	mContactsList = contactList;

	    	mCursorAdapter = new SimpleCursorAdapter(
	                activity,              
	                R.layout.contact_list_item,
	                null,                  
	                FROM_COLUMNS, 
	                TO_IDS,
	                0);
	    	mContactsList.setAdapter(mCursorAdapter);
	    	_activity.getSupportLoaderManager().initLoader(0, null, this);
	    }
	    
	    /**
	     * Called by the LoaderManager for loader 0. It first rebuilds the selection argument by
	     * wrapping mSearchString in % wildcards, so "'a'" becomes "%'a'%", and SELECTION then
	     * leaves out rows whose DATA contains that text.
	     */
	    @Override
	    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	        // Starts the query
	        mSelectionArgs[0] = "%"+mSearchString+"%";	        
	        return new CursorLoader(
	                _activity,
	                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
	                PROJECTION,
	                SELECTION,
	                mSelectionArgs,
	                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " ASC"
	        );
	    }
	    
	    @Override
	    public void onLoaderReset(Loader<Cursor> loader) {
	        // Delete the reference the Loader to the in-use cursor
	        mCursorAdapter.swapCursor(null);
	    }
	    
	    @Override
	    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
	        // Put the result Cursor in the adapter for the ListView
	        mCursorAdapter.swapCursor(cursor);
	    }
	    
	    
	    public void setListener(AdapterView.OnItemClickListener listener){
	    	mContactsList.setOnItemClickListener(listener);
	    }
	    
	    /**
	     * The index is a ListView position, which matches the cursor row because the adapter shows
	     * rows in cursor order; an index the cursor cannot move to returns an empty string.
	     */
	    public String getContactEmail(int index)
	    {
	    	Cursor c = mCursorAdapter.getCursor();
	    	String email = "";
	    	if(c.moveToPosition(index))
	    	{
	    		email = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	    	}
	    	return email;
	    }

}
