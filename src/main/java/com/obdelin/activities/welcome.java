/*
 * Runs the home screen: it fills a three-row menu, shows a photo and text taken from the
 * HomeMenuItem singleton, and rotates an ad banner. A CountDownTimer ticks every 15 seconds, picks
 * a random ad index into mAddNo and starts an InitTaskContentPic download, which caches each
 * bitmap in its ad entry. The ad click listener reads the same mAddNo to open that ad's
 * destination URL, and list clicks switch tabs on the shared tab host. The back key asks before
 * killing the process, the refresh icon asks before calling restart on the parent, and onDestroy
 * stops the timer and the latest download.
 */
package com.obdelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.locateus.LocateUs;
import com.android.soap.Adds;
import com.android.soap.HomeMenuItem;
import com.cyvidex.eyecaremtown.EyeDoc;
import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class welcome extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
	static TextView mTextViewName = null;
	/**
	 * Static so the static adapter can read it; onCreate rebuilds it before the adapter is
	 * attached, and getCount uses its length.
	 */
	private static String[] DATA = null;
	private ImageView mAddImageView = null;
	private ListView mListView = null;
	/**
	 * Read once, when the activity object is constructed, so a later reassignment of
	 * EyeDoc.tabHost is not seen here.
	 */
	private TabHost mTabHost = EyeDoc.tabHost;
	/**
	 * Index of the ad most recently picked by the timer; a click opens this ad even if its bitmap
	 * has not finished loading.
	 */
	private int mAddNo = 0;
	private CountDownTimer mCountDownTimer;
	private ImageView mHomePhotoImageView = null;
	private Random mRandom = new Random();
	private TextView mContentView = null;
	private InitTaskContentPic mInitTaskContentPic;
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = null;
	private ImageView mRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();

		// More than one contact gives the "Locate Us" label; zero or one gives "Contact Us". Both
		// arrays take entries 1 and 3 of the resource array.
		if(LocateUs.getInstance().getContacts().size() > 1)
		{
			DATA = new String[] { getResources().getStringArray(R.array.hometablistvalues)[1], "Locate Us", getResources().getStringArray(R.array.hometablistvalues)[3] };
		}
		else
		{
			DATA = new String[] { getResources().getStringArray(R.array.hometablistvalues)[1], "Contact Us", getResources().getStringArray(R.array.hometablistvalues)[3] };
		}

		mAddImageView = (ImageView) findViewById(R.id.mHomeAddImage);
		 mContentView = (TextView) findViewById(R.id.mHomeProvider);

		mListView = (ListView) findViewById(R.id.mListViewName);
		mListView.setAdapter(new EfficiantAdapter(welcome.this));
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mHomePhotoImageView = (ImageView) findViewById(R.id.mHomeImagetree);
		mRefresh = ((ImageView) findViewById(R.id.mHomeRefresh));
		mRefresh.setOnClickListener(this);
		performOperation();
	}

	private void setContent()
	{
		mContentView.setText(HomeMenuItem.getInstance().getContent());

	}

	private void setPhoto()
	{
		// With no photo URL, the image keeps whatever the layout set.
		if (HomeMenuItem.getInstance().getPhotoUrl() != null)
		{
			// The download runs off the main thread. On failure the bitmap is null, which clears
			// the image.
			new AsyncTask<String, Void, Bitmap>()
			{
				@Override
				protected Bitmap doInBackground(String... iUrls)
				{
					return LoadImageFromWebOperations(iUrls[0]);
				}

				@Override
				protected void onPostExecute(Bitmap iBitmap)
				{
					mHomePhotoImageView.setImageBitmap(iBitmap);
				}
			}.execute(HomeMenuItem.getInstance().getPhotoUrl());

		}
	}

	/**
	 * Any exception, including a bad URL or an undecodable stream, is printed and yields null.
	 */
	private Bitmap LoadImageFromWebOperations(String url)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream is = (InputStream) new URL(url).getContent();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception e)
		{
			System.out.println("Exc=" + e);
		}
		return bitmap;
	}

	private void performOperation()
	{
		setPhoto();
		setContent();
		
		int CountDown = HomeMenuItem.getInstance().getAddList().size();
		System.out.println("countdown ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ :"+CountDown);
		// Shows a randomly chosen ad every 15 seconds
		mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 15000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				System.out.println("maddno" + mAddNo);
				System.out.println("home add size:" + HomeMenuItem.getInstance().getAddList().size());
				System.out.println("image view:" + String.valueOf(mAddImageView));

				HomeMenuItem iHomeMenuItem = HomeMenuItem.getInstance();
				if (iHomeMenuItem != null && iHomeMenuItem.getAddList().size() > 0)
				{
					// Picks uniformly from 0 to size-1 (size 4 gives 0..3), so the same ad can
					// repeat on consecutive ticks.
					mAddNo = mRandom.nextInt(iHomeMenuItem.getAddList().size());
					System.out.println(mAddNo);
					System.out.println(HomeMenuItem.getInstance().getAddList().get(mAddNo).getImageUrl());
					String[] params = { iHomeMenuItem.getAddList().get(mAddNo).getImageUrl() };
					mInitTaskContentPic = new InitTaskContentPic();
					mInitTaskContentPic.execute(params);

				}
				else
				{
					((ImageView) findViewById(R.id.mHomeAddImage)).setVisibility(View.GONE);
					((ProgressBar) findViewById(R.id.mHomeAddProgressBar)).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish()
			{

			}
		}.start();
		mAddImageView.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				try
				{
					// Any failure, such as a null or unparsable destination or no app to handle
					// the intent, falls to the toast.
					Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeMenuItem.getInstance().getAddList().get(mAddNo).getDestinationUrl()));
					startActivity(mIntent);
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "please try latter", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> iAdapterView, View iView, int iPosition, long iId)
			{
				System.out.println("posssssssssssssssssssssssssssssssss" + iId);
				// getItemId returns the position, so row 0 opens tab 1, row 1 tab 2 and row 2 tab
				// 3; default only runs if DATA had more than three rows.
				switch ((int) iId)
				{
					case 0:
						mTabHost.setCurrentTab(1);
						break;
					case 1:
						mTabHost.setCurrentTab(2);
						break;
					case 2:
						mTabHost.setCurrentTab(3);
						break;

					default:
						mTabHost.setCurrentTab(0);
						break;
				}
			}
		});
	}

	boolean exists(String URLName)
	{
		boolean iExists = false;
		try
		{
			// This static setting affects every HttpURLConnection in the process, and a 3xx reply
			// then counts as not existing. Only a 200 reply to HEAD gives true.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				iExists = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return iExists;
	}

	@Override
	public void onBackPressed()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed with back; Quit stops the tracker before killing the
		// process, because nothing runs after killProcess.
		builder.setMessage("Do you wish to Quit?").setCancelable(false).setPositiveButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				mGoogleAnalyticsTracker.stop();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Static, so it has no activity reference and reads the static DATA array instead.
	 */
	private static class EfficiantAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		/**
		 * Shared across getView calls; it only holds the holder of the row being bound at that
		 * moment.
		 */
		ViewHolder	holder;

		public EfficiantAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return DATA.length;
		}

		public Object getItem(int iPosition)
		{
			return iPosition;
		}

		public long getItemId(int iPosition)
		{
			return iPosition;
		}

		public View getView(int iPosition, View convertView, ViewGroup iParent)
		{
			// New rows get their holder stored as the tag, and recycled rows reuse it, so
			// findViewById runs once per inflated row.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.row, null);
				holder = new ViewHolder();
				holder.mText = (TextView) convertView.findViewById(R.id.mRowTextView);
				holder.mImage = (ImageView) convertView.findViewById(R.id.mRowImageArrow);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mText.setText(DATA[iPosition]);

			holder.mImage.setImageResource(R.drawable.arr);
			return convertView;
		}

		class ViewHolder
		{
			TextView mText;
			ImageView mImage;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			if (mGoogleAnalyticsTracker == null)
			{
				mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
			}
			// MEMBER_ID must parse as an int; a NumberFormatException is caught here with any
			// other error.
			mGoogleAnalyticsTracker.trackEvent("View Screen", "Android", "Home", Integer.parseInt(getResources().getString(R.string.MEMBER_ID)));
			mGoogleAnalyticsTracker.dispatch();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onClick(View v)
	{
		// Only the refresh icon is handled; other views give no response.
		if (v == mRefresh)
		{
			showExitConfirmDialog(this);
		}

	}
	private void showExitConfirmDialog(Context iContext)
  {
    AlertDialog.Builder iBuilder = new AlertDialog.Builder(iContext);
    // Yes assumes this activity is hosted in an EyeDoc parent; any other parent, or none, throws
    // in the button handler.
    iBuilder.setMessage("Do you want to refresh the app?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        ((EyeDoc)getParent()).restart();
      }
    }).setNegativeButton("No", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {

      }
    });
    AlertDialog iAlertDialog = iBuilder.create();
    iAlertDialog.show();
  }
	/**
	 * A new instance is created per tick, because an AsyncTask can only be executed once.
	 */
	class InitTaskContentPic extends AsyncTask<String, Void, Bitmap>
	{

		@Override
		protected void onPreExecute()
		{
			((ImageView) findViewById(R.id.mHomeAddImage)).setVisibility(View.GONE);
			((ProgressBar) findViewById(R.id.mHomeAddProgressBar)).setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			Bitmap bm = null;

			try
			{
				// Linear search for the entry whose image URL equals the requested one; a cached
				// bitmap is returned at once. With no match the result is null, and a null image
				// URL throws and also ends in null.
				for (int i = 0; i < HomeMenuItem.getInstance().getAddList().size(); i++)
				{
					Adds mAdds = HomeMenuItem.getInstance().getAddList().get(i);
					if (mAdds.getImageUrl().equals(params[0]))
					{
						if (mAdds.getImageBitmap() != null) return mAdds.getImageBitmap();

						// Each matching entry without a bitmap downloads separately, so duplicate
						// URLs cause repeated downloads, with bm holding the last one.
						InputStream is = (InputStream) new URL(params[0]).getContent();
						bm = BitmapFactory.decodeStream(is);
						is.close();
						mAdds.setImageBitmap(bm);
						// Writes the same entry object back to its slot; the bitmap is already
						// stored by setImageBitmap.
						HomeMenuItem.getInstance().getAddList().set(i, mAdds);
					}
				}
				return bm;
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			// On failure the ad is made INVISIBLE, not GONE, so its layout space is kept.
			if (result == null)
			{
				((ImageView) findViewById(R.id.mHomeAddImage)).setVisibility(View.INVISIBLE);
				((ProgressBar) findViewById(R.id.mHomeAddProgressBar)).setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Unable to connect to internet", Toast.LENGTH_SHORT).show();
			}
			else
			{
				((ImageView) findViewById(R.id.mHomeAddImage)).setImageBitmap(result);
				((ProgressBar) findViewById(R.id.mHomeAddProgressBar)).setVisibility(View.GONE);
				((ImageView) findViewById(R.id.mHomeAddImage)).setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onDestroy()
	{
    // Only the latest task is held here. cancel(false) lets an in-flight download finish, but
    // onPostExecute is then skipped, so destroyed views are not touched.
    if((mInitTaskContentPic != null) && (mInitTaskContentPic.getStatus() == AsyncTask.Status.RUNNING))
    {
      mInitTaskContentPic.cancel(false);
    }
    if(mCountDownTimer != null)
    {
      // Without this the timer would keep ticking after the activity is destroyed and start new
      // downloads.
      mCountDownTimer.cancel();
    }
		super.onDestroy();
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
