/*
 * Worker-thread task that downloads a VAST media file to a fixed path on external storage. On
 * success it reports an InterstitialShowCallback holding the file. A missing file, a bad URL or an
 * I/O error is logged and reported as a failed AdResult.
 */
package com.WelreNex.mopub.sdk;

import android.os.Environment;

import com.mopub.mobileads.MoPubInterstitial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

final class VideoCacheTask implements Runnable
{
	final InterstitialListener owner;
	private String url;
	final MoPubInterstitial interstitial;

	VideoCacheTask(InterstitialListener owner, String url, MoPubInterstitial interstitial)
	{
		this.owner = owner;
		this.url = url;
		this.interstitial = interstitial;
	}

	@Override
	public void run()
	{
		try
		{
			// Fixed cache directory under external storage, shared by every download.
			final File root = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/ads/vast-mopub");

			// create the directory structure if it doesn't exist
			root.mkdirs();
			// The name is the package name, then "-video-cache-file", then ".mp4" only if the URL
			// ends in .mp4 in any case. For package "com.example.app" and a URL ending ".MP4",
			// that gives "com.example.app-video-cache-file.mp4", so each download overwrites the
			// last one.
			final File mediaFile = new File(root, owner.owner.owner.getContext().getPackageName() + "-video-cache-file" +
					(url.toLowerCase().endsWith(".mp4") ? ".mp4" : ""));

			// FileOutputStream truncates an existing file before the new download is written.
			final OutputStream stream = new FileOutputStream(mediaFile);

			FileDownloader.download(stream, url);

			final InterstitialShowCallback show = new InterstitialShowCallback(this, mediaFile);

			// Success is reported only after download returns, so the file is complete before it
			// is shown.
			owner.owner.callback.call(new AdResult(true, false, show));
		}
		catch (final FileNotFoundException e)
		{
			WebAdController.LOG.e(e);

			owner.owner.callback.call(new AdResult(false, false, null));
		}
		catch (MalformedURLException e)
		{
			WebAdController.LOG.e(e);

			owner.owner.callback.call(new AdResult(false, false, null));
		}
		catch (IOException e)
		{
			WebAdController.LOG.e(e);

			owner.owner.callback.call(new AdResult(false, false, null));
		}
	}
}
